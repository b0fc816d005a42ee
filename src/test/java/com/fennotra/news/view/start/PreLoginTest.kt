/*
 * Drives the sign-in choice screen: the base and auth URL settings kept in Vars, the logo taps
 * that reveal the settings dialog, and the routes to password and passwordless sign-in. Each test
 * starts the app and waits for PreLoginActivity. Most then call host.pointAppAtServer so requests
 * reach host.server. Vars holds these settings statically, so @Before clears them and no test
 * inherits another's values.
 */
package com.fennotra.news.view.start

import android.view.View
import android.widget.EditText
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Vars
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-in choice screen, its hidden server setting, and the passwordless link. */
@RunWith(RobolectricTestRunner::class)
class PreLoginTest {
    private val host = AppHost()

    // the server setting lives in memory only: a new start of the app begins with the default one
    @Before
    fun freshStart() {
        Vars.BASE_URL = null
        Vars.OKTA_AUTH_URL = null
    }

    @After
    fun close() = host.close()

    /**
     * Returns the choice screen without pointing the app at the server. Tests that send requests
     * either call pointAppAtServer or type the address themselves.
     */
    private fun preLogin(): PreLoginActivity {
        host.startApp()
        return host.waitFor(PreLoginActivity::class.java)
    }

    @Test
    fun choosesSignInMethod() {
        val screen = preLogin()
        host.pointAppAtServer(screen)
        // With the server set, the passwordless button is shown.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_passwordless_sign_in).visibility)
        screen.findViewById<View>(R.id.btn_sign_in).performClick()
        host.waitFor(LoginActivity::class.java)
    }

    @Test
    fun signInGoesToTheOktaPageWhenOneIsSet() {
        val screen = preLogin()
        host.pointAppAtServer(screen)
        // A non-empty auth URL makes Sign in leave the app. The intent is recorded in host.outside
        // instead of opening LoginActivity.
        screen.findViewById<EditText>(R.id.okta_url_edit).setText("https://sso.example/login")
        screen.findViewById<View>(R.id.ok).performClick()
        screen.findViewById<View>(R.id.btn_sign_in).performClick()
        assertTrue(host.waitUntil { host.outside.any { it.data != null } })
        // The configured URL is kept, and a next parameter carrying the app's login link is
        // appended to it.
        assertEquals("https://sso.example/login?next=englishapp://app/login", host.outside.last { it.data != null }.data.toString())
    }

    @Test
    fun serverDialogOpensOnEighthTapAndSavesNormalisedUrl() {
        val screen = preLogin()
        val dialog = screen.findViewById<View>(R.id.url_dialog)
        assertEquals(View.GONE, dialog.visibility)
        val logo = screen.findViewById<View>(R.id.logo)
        // Seven taps leave the dialog hidden and the eighth shows it, so the threshold is exactly
        // eight.
        repeat(7) { logo.performClick() }
        assertEquals(View.GONE, dialog.visibility)
        logo.performClick()
        assertEquals(View.VISIBLE, dialog.visibility)

        // typed without the trailing slash: saved with it, and the rebuilt client talks to that server
        screen.findViewById<EditText>(R.id.base_url_edit).setText(host.server.baseUrl.trimEnd('/'))
        // An empty auth URL keeps Sign in on the in-app login screen.
        screen.findViewById<EditText>(R.id.okta_url_edit).setText("")
        screen.findViewById<View>(R.id.ok).performClick()
        assertEquals(host.server.baseUrl, Vars.BASE_URL)
        assertEquals("", Vars.OKTA_AUTH_URL)
        screen.findViewById<View>(R.id.btn_sign_in).performClick()
        val login = host.waitFor(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.atxt_user_email).setText("learner@example.com")
        login.findViewById<EditText>(R.id.etxt_user_password).setText("learner123")
        login.findViewById<View>(R.id.btn_sign_in).performClick()
        host.waitFor(LearnerHomeActivity::class.java)
    }

    @Test
    fun serverDialogRules() {
        val screen = preLogin()
        host.pointAppAtServer(screen)
        // a host without scheme gets https://
        screen.findViewById<EditText>(R.id.base_url_edit).setText("api.example.org/v2")
        screen.findViewById<View>(R.id.ok).performClick()
        // A missing scheme becomes https, the path is kept and a trailing slash is added.
        assertEquals("https://api.example.org/v2/", Vars.BASE_URL)
        // the next start of the screen shows the changed setting, so it can be reset
        host.launch(PreLoginActivity::class.java)
        val again = host.top
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.url_dialog).visibility)
        // cancel puts back the default server and hides the dialog
        again.findViewById<View>(R.id.cancel).performClick()
        // Cancel writes the default base URL and an empty auth URL. The auth setting is therefore
        // empty afterwards, not null as @Before left it.
        assertEquals("https://android.lessons.example/", Vars.BASE_URL)
        assertEquals("", Vars.OKTA_AUTH_URL)
        assertEquals(View.GONE, again.findViewById<View>(R.id.url_dialog).visibility)
    }

    @Test
    fun sendsPasswordlessLink() {
        val screen = preLogin()
        host.pointAppAtServer(screen)
        screen.findViewById<View>(R.id.btn_passwordless_sign_in).performClick()
        val passwordless = host.waitFor(PasswordlessSignInActivity::class.java)
        passwordless.findViewById<EditText>(R.id.atxt_user_email).setText("learner@example.com")
        passwordless.findViewById<View>(R.id.btn_passwordless_sign_in).performClick()
        // The message argument lists the screen's texts if the check fails.
        assertTrue(host.texts().toString(), host.shows("We sent you an e-mail with a link to sign in."))
        // After the confirmation the screen closes itself. Either finishing or destroyed is
        // accepted, depending on how far the host has run.
        assertTrue(host.waitUntil { passwordless.isFinishing || passwordless.isDestroyed })
        // Sending the link stores no token; only opening the link signs in.
        assertEquals("", Interactors.cacheManager.userToken)
    }

    @Test
    fun passwordlessEmptyAndUnknownEmail() {
        val screen = preLogin()
        host.pointAppAtServer(screen)
        screen.findViewById<View>(R.id.btn_passwordless_sign_in).performClick()
        val passwordless = host.waitFor(PasswordlessSignInActivity::class.java)
        // Tapping with an empty field shows a prompt, and an unknown address shows a different
        // message.
        passwordless.findViewById<View>(R.id.btn_passwordless_sign_in).performClick()
        assertTrue(host.texts().toString(), host.shows("Please enter your e-mail address."))
        passwordless.findViewById<EditText>(R.id.atxt_user_email).setText("nobody@example.com")
        passwordless.findViewById<View>(R.id.btn_passwordless_sign_in).performClick()
        assertTrue(host.texts().toString(), host.shows("We could not find an account with this e-mail address."))
        // Unlike a successful send, an unknown address leaves the passwordless screen on top.
        assertEquals(PasswordlessSignInActivity::class.java, host.top.javaClass)
        // back returns to the sign-in choice
        passwordless.onBackPressed()
        host.waitFor(PreLoginActivity::class.java)
    }
}
