package com.fennotra.news;

/**
 * Build switches read by the app. Kept as plain source, since the Maven build does not generate
 * one.
 */
public final class BuildConfig {
    /** Shows the help and example panels on the group class screen. */
    public static final boolean allowGroupclassHelp = true;
    /** The sign-in field takes an e-mail address (the login call sends it as "email"). */
    public static final boolean useUsernameForLogin = false;
    /** Offers the e-mailed sign-in link (passwordless sign-in) on the pre-login screen. */
    public static final boolean useMobileLoginLink = true;
}
