/*
 * Handles the result of the finished-text script run by ExamWebViewClient. When the result
 * contains FINISHED, the activity flags and saved state get the same finished values used for
 * finish URLs.
 */
package app.beldetra;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.webkit.ValueCallback;

import com.example.smansaparexam.ExamBrowserActivity;

public final class FinishedCheckCallback implements ValueCallback<String> {
    public final ExamBrowserActivity activity;

    public FinishedCheckCallback(ExamBrowserActivity examBrowserActivity) {
        this.activity = examBrowserActivity;
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(String result) {
        // evaluateJavascript delivers a JSON-encoded value with quotes around strings, so a
        // substring check is used instead of equality. A null or NORMAL result changes nothing.
        if (result == null || !StringsKt.contains(result, "FINISHED", false)) {
            return;
        }
        ExamBrowserActivity examBrowserActivity = this.activity;
        examBrowserActivity.resetAllowed = false;
        examBrowserActivity.reportSuppressed = true;
        examBrowserActivity.resetBlocked = false;
        SecurePrefs preferenceManager = examBrowserActivity.preferenceManager;
        if (preferenceManager != null) {
            preferenceManager.saveStartedFlag(false);
            preferenceManager.saveExamState(2);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
        throw null;
    }
}
