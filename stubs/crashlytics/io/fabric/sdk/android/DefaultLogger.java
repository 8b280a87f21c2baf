/*
 * Stand-in for the Fabric crash-reporting SDK's logger: it holds the log level it is given.
 */
package io.fabric.sdk.android;

public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
