package app.core;

import android.util.Log;

/**
 * The one controller of the SDK: its error reporter.
 */
public final class Sdk {

    private static final Sdk CONTROLLER = new Sdk();

    private final ErrorReporter errorReporter = new ErrorReporter();

    public static Sdk controller() {
        return CONTROLLER;
    }

    public ErrorReporter errorReporter() {
        return errorReporter;
    }

    /**
     * Logs failures under the tag "Sdk".
     */
    public static final class ErrorReporter {
        public void report(final String type, final String detail) {
            Log.e("Sdk", type + " failed: " + detail);
        }
    }
}
