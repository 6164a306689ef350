/*
 * Writes error messages to the Android log under one fixed tag.
 */
package logging;

import android.util.Log;

public final class Logger {
    public static void error(String message) {
        Log.e("SmansaparExam", message);
    }
}
