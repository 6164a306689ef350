/*
 * Installs a CrashLogHandler as the process-wide uncaught exception handler at application start,
 * handing it whichever handler was installed before.
 */
package com.example.smansaparexam;

import android.app.Application;

import app.beldetra.CrashLogHandler;

public final class ExamApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, defaultHandler));
    }
}
