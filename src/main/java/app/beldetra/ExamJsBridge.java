/*
 * Lets exam page JavaScript signal three events: dashboard loaded, exam started and exam
 * completed. Each one posts an ExamStateRunnable with its own kind number to the activity's UI
 * thread.
 */
package app.beldetra;

import android.webkit.JavascriptInterface;

import com.example.smansaparexam.ExamBrowserActivity;

public final class ExamJsBridge {
    public final ExamBrowserActivity activity;

    public ExamJsBridge(ExamBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so the work is handed to
     * runOnUiThread rather than done here.
     */
    @JavascriptInterface
    public final void onDashboardLoaded() {
        ExamBrowserActivity examBrowserActivity = this.activity;
        examBrowserActivity.runOnUiThread(new ExamStateRunnable(examBrowserActivity, 4));
    }

    @JavascriptInterface
    public final void onExamCompleted() {
        ExamBrowserActivity examBrowserActivity = this.activity;
        examBrowserActivity.runOnUiThread(new ExamStateRunnable(examBrowserActivity, 5));
    }

    @JavascriptInterface
    public final void onExamStarted() {
        ExamBrowserActivity examBrowserActivity = this.activity;
        examBrowserActivity.runOnUiThread(new ExamStateRunnable(examBrowserActivity, 6));
    }
}
