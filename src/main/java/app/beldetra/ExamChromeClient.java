/*
 * Drives the exam browser's page loading bar from WebView progress reports. While progress is
 * below 100 the bar is shown and set to the reported value, and at 100 it is hidden. It reaches
 * the bar through the activity's view binding, so it must only receive callbacks after that
 * binding is assigned.
 */
package app.beldetra;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.smansaparexam.ExamBrowserActivity;

import app.binding.ActivityExamBrowserBinding;

public final class ExamChromeClient extends WebChromeClient {
    public final ExamBrowserActivity activity;

    public ExamChromeClient(ExamBrowserActivity activityContext) {
        this.activity = activityContext;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        // Progress runs from 0 to 100. A value of 40 shows the bar filled to 40, while exactly 100
        // falls through to hide it.
        if (newProgress < 100) {
            ExamBrowserActivity examBrowserActivityContext = this.activity;
            ActivityExamBrowserBinding examBrowserActivityBinding = examBrowserActivityContext.binding;
            if (examBrowserActivityBinding != null) {
                examBrowserActivityBinding.pageLoadingBar.setVisibility(View.VISIBLE);
                examBrowserActivityBinding.pageLoadingBar.setProgress(newProgress);
                return;
            }
            // An unassigned binding throws here instead of silently skipping the update.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ExamBrowserActivity examBrowserActivityContext2 = this.activity;
        ActivityExamBrowserBinding examBrowserActivityBinding3 = examBrowserActivityContext2.binding;
        if (examBrowserActivityBinding3 != null) {
            examBrowserActivityBinding3.pageLoadingBar.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
