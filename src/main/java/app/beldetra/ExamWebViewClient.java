/*
 * Keeps the exam WebView on the exam site and tracks exam progress from the pages it loads. Each
 * page start and finish stores the URL in the activity's fallbackUrl and shows or hides the
 * loading bar. On finish, URL markers switch the activity flags and the saved exam state to
 * started (1) or finished (2). Two scripts then run: one checks the page text for finished wording
 * through FinishedCheckCallback, and one blocks text selection and clipboard actions. Navigation
 * is limited to http and https links on the configured exam host or its subdomains.
 */
package app.beldetra;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.smansaparexam.ExamBrowserActivity;

import java.util.Locale;

import app.binding.ActivityExamBrowserBinding;

public final class ExamWebViewClient extends WebViewClient {
    public final ExamBrowserActivity activity;
    public final WebView webView;

    public ExamWebViewClient(ExamBrowserActivity examBrowserActivity, WebView webView) {
        this.activity = examBrowserActivity;
        this.webView = webView;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        ExamBrowserActivity examBrowserActivity = this.activity;
        // A null URL is stored as an empty string so the later lowercase and contains checks never
        // see null.
        if (url == null) {
            url = "";
        }
        examBrowserActivity.fallbackUrl = url;
        ActivityExamBrowserBinding examBrowserActivityBinding = examBrowserActivity.binding;
        if (examBrowserActivityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        examBrowserActivityBinding.pageLoadingBar.setVisibility(View.GONE);
        // Markers are matched on the URL lowercased with Locale.ROOT, so results do not depend on
        // the device language.
        String lowerCase = examBrowserActivity.fallbackUrl.toLowerCase(Locale.ROOT);
        // The two marker checks are independent. A URL matching both ends in the finished state,
        // because that check runs second.
        if (StringsKt.contains(lowerCase, "testongoing", false) || StringsKt.contains(lowerCase, "soal.php", false)) {
            examBrowserActivity.resetAllowed = true;
            examBrowserActivity.resetBlocked = true;
            examBrowserActivity.reportSuppressed = false;
            // Each commit is synchronous, so the started state is on disk before this method
            // returns.
            SecurePrefs prefs = examBrowserActivity.preferenceManager;
            if (prefs != null) {
                prefs.saveStartedFlag(true);
                prefs.saveExamState(1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                throw null;
            }
        }
        // Any one of these substrings marks completion. It sets the same flags and state as
        // FinishedCheckCallback.
        if (StringsKt.contains(lowerCase, "pg=selesai", false) || StringsKt.contains(lowerCase, "selesai.php", false) || StringsKt.contains(lowerCase, "selesai=1", false) || StringsKt.contains(lowerCase, "status=selesai", false) || StringsKt.contains(lowerCase, "finish.php", false) || StringsKt.contains(lowerCase, "ujian_selesai", false) || StringsKt.contains(lowerCase, "exam_finished", false)) {
            examBrowserActivity.resetAllowed = false;
            examBrowserActivity.reportSuppressed = true;
            examBrowserActivity.resetBlocked = false;
            SecurePrefs prefs = examBrowserActivity.preferenceManager;
            if (prefs != null) {
                prefs.saveStartedFlag(false);
                prefs.saveExamState(2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                throw null;
            }
        }
        FinishedCheckCallback finishedCheckCallback = new FinishedCheckCallback(examBrowserActivity);
        // The page-text check returns asynchronously, so FinishedCheckCallback may change the
        // state after this method has returned.
        this.webView.evaluateJavascript("(function() {\n    var text = (document.body && document.body.innerText) ? document.body.innerText.toLowerCase() : '';\n    var isFinishedText = (text.indexOf('ujian telah selesai') !== -1 || \n                          text.indexOf('terima kasih telah') !== -1 ||\n                          text.indexOf('anda telah menyelesaikan ujian') !== -1 ||\n                          text.indexOf('tes selesai') !== -1 ||\n                          text.indexOf('lembar jawaban telah dikirim') !== -1);\n    if (isFinishedText) {\n        return 'FINISHED';\n    }\n    return 'NORMAL';\n})();", finishedCheckCallback);
        // Selection stays possible only in inputs and textareas, and context menu, copy, cut and
        // paste events are cancelled. It runs on every finished page because each load replaces
        // the previous document.
        this.webView.evaluateJavascript("(function() {\n    var style = document.createElement('style');\n    style.type = 'text/css';\n    style.innerHTML = '* { -webkit-user-select: none !important; -webkit-touch-callout: none !important; user-select: none !important; } input, textarea { -webkit-user-select: text !important; user-select: text !important; }';\n    document.head.appendChild(style);\n    document.addEventListener('contextmenu', function(e) { e.preventDefault(); }, false);\n    document.addEventListener('copy', function(e) { e.preventDefault(); }, false);\n    document.addEventListener('cut', function(e) { e.preventDefault(); }, false);\n    document.addEventListener('paste', function(e) { e.preventDefault(); }, false);\n})();", null);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        ExamBrowserActivity examBrowserActivity = this.activity;
        if (url == null) {
            url = "";
        }
        examBrowserActivity.fallbackUrl = url;
        ActivityExamBrowserBinding examBrowserActivityBinding = examBrowserActivity.binding;
        if (examBrowserActivityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        examBrowserActivityBinding.pageLoadingBar.setVisibility(View.VISIBLE);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling makes the WebView stop loading any page whose certificate fails, instead of
        // proceeding.
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the WebView load the request itself; returning true cancels it.
        if (webResourceRequest != null) {
            Uri url = webResourceRequest.getUrl();
            if (url != null) {
                String host = url.getHost();
                if (host == null) {
                    host = "";
                }
                String scheme = url.getScheme();
                String schemeOrEmpty = scheme != null ? scheme : "";
                // Any other scheme, or none at all, is blocked with a toast, so links meant for
                // other apps never leave the browser.
                if (!schemeOrEmpty.equals("http") && !schemeOrEmpty.equals("https")) {
                    ExamBrowserActivity examBrowserActivity = this.activity;
                    Toast.makeText(examBrowserActivity, "Akses aplikasi eksternal diblokir!", Toast.LENGTH_SHORT).show();
                    return true;
                }
                ExamBrowserActivity examBrowserActivity2 = this.activity;
                // A blank examHost disables the domain check, so any http or https link loads.
                if (!StringsKt.isBlank(examBrowserActivity2.examHost)) {
                    // The host must equal examHost, or end with a dot plus examHost, ignoring
                    // case. With examHost "a.b", the hosts "a.b" and "x.a.b" pass, but "xa.b"
                    // fails because the dot is required.
                    if (!host.equalsIgnoreCase(examBrowserActivity2.examHost) && !StringsKt.endsWith(host, "." + examBrowserActivity2.examHost, true)) {
                        Toast.makeText(examBrowserActivity2, "Akses internet keluar diblokir! Hanya domain ujian yang diizinkan.", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }
}
