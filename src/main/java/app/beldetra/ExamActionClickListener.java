package app.beldetra;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.smansaparexam.ExamBrowserActivity;
import com.example.smansaparexam.HomeActivity;

import app.binding.DialogInputLinkBinding;

/**
 * kind 1 pastes the clipboard into the link field, kinds 2 (Home) and 3 (scanner) clear the saved
 * session, kind 4 clears the exam browser's web data and reloads the exam. The casts depend on
 * kind.
 */
public final class ExamActionClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public ExamActionClickListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                HomeActivity homeActivity = (HomeActivity) first;
                ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
                if (text == null) {
                    Toast.makeText(homeActivity, "Clipboard kosong, salin tautan ujian terlebih dahulu.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((DialogInputLinkBinding) second).etServerUrl.setText(text);
                return;
            case 2:
            case 3:
                AppCompatActivity activity = (AppCompatActivity) second;
                clearSavedData(activity);
                ((Dialog) first).dismiss();
                Toast.makeText(activity, "Data sesi ujian berhasil dihapus.", Toast.LENGTH_SHORT).show();
                if (kind == 2) {
                    ((HomeActivity) activity).refreshExamState();
                }
                return;
            default:
                ExamBrowserActivity examBrowserActivity = (ExamBrowserActivity) second;
                // The saved link, password and state stay: the exam is still running.
                examBrowserActivity.binding.webViewExam.clearCache(true);
                clearWebData();
                ((Dialog) first).dismiss();
                examBrowserActivity.binding.webViewExam.loadUrl(examBrowserActivity.examUrl);
        }
    }

    /**
     * Empties both stores of the saved session and the WebView's data, so the next exam starts clean.
     */
    public static void clearSavedData(AppCompatActivity activity) {
        activity.getSharedPreferences("CANDY_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
        new SecurePrefs(activity).prefs.edit().clear().commit();
        clearWebData();
    }

    private static void clearWebData() {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
