package app.beldetra;

import android.content.Context;
import android.util.Log;

/**
 * Stores the stack trace of an uncaught exception for ScanQrActivity to show on its next start,
 * then hands the crash on to the handler that was installed before.
 */
public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashLogHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // commit() so the text is on disk before the process dies.
        context.getSharedPreferences("CRASH_LOG_PREF", Context.MODE_PRIVATE).edit()
                .putString("LAST_CRASH_MESSAGE", Log.getStackTraceString(throwable)).commit();
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
