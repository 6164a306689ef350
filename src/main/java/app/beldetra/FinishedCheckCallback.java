package app.beldetra;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.webkit.ValueCallback;

import com.example.smansaparexam.ExamBrowserActivity;

/**
 * Receives the result of the finished-text script that ExamWebViewClient injects after each page
 * load.
 */
public final class FinishedCheckCallback implements ValueCallback<String> {
    public final ExamBrowserActivity a;

    public FinishedCheckCallback(ExamBrowserActivity examBrowserActivity) {
        this.a = examBrowserActivity;
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(String str) {
        String str2 = str;
        // evaluateJavascript delivers the result JSON-encoded, with quotes. A null result is
        // ignored.
        if (str2 == null || !StringsKt.contains(str2, "FINISHED", false)) {
            return;
        }
        ExamBrowserActivity examBrowserActivity = this.a;
        // These flags and stored values match the finish-URL branch in ExamWebViewClient, so both
        // ways of detecting the end leave the same state.
        examBrowserActivity.resetAllowed = false;
        examBrowserActivity.reportSuppressed = true;
        examBrowserActivity.resetBlocked = false;
        SecurePrefs preferenceManager = examBrowserActivity.preferenceManager;
        if (preferenceManager != null) {
            preferenceManager.saveStartedFlag(false);
            SecurePrefs preferenceManager2 = examBrowserActivity.preferenceManager;
            if (preferenceManager2 != null) {
                preferenceManager2.saveExamState(2);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
        throw null;
    }
}
