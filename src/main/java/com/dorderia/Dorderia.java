package com.dorderia;

/**
 * Settings of the SDK that its network calls read.
 */
public final class Dorderia {

    /**
     * Connect and read timeout of the SDK's connections, in milliseconds.
     */
    private static final int NETWORK_TIMEOUT_MS = 60 * 1000;

    /**
     * No instances: the class only holds static settings.
     */
    private Dorderia() {}

    /**
     * Returns 60000, that is 60 * 1000 ms, one minute.
     */
    public static int getNetworkTimeout() {
        return NETWORK_TIMEOUT_MS;
    }
}
