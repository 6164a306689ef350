package com.example.smansaparexam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.beldetra.QrCodeAnalyzer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void manualLinkRejectsBadInputAndOpensGoodOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.binding.layoutEntryMethods.getVisibility());
        home.binding.cardInputLink.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.EditText field = dialog.findViewById(R.id.etServerUrl);
        field.setText("ftp://x");
        dialog.findViewById(R.id.btnConfirmInputUrl).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvUrlError).getVisibility());
        field.setText(" https://cbt.example.sch.id ");
        dialog.findViewById(R.id.btnConfirmInputUrl).performClick();
        android.content.Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://cbt.example.sch.id", next.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void qrTextRules() {
        assertEquals(new QrResult("https://a.id/x", "pw"), QrCodeAnalyzer.parse("{\"url\":\"https://a.id/x\",\"exitPassword\":\"pw\"}"));
        assertEquals("YOUR_EXIT_PASSWORD", QrCodeAnalyzer.parse("http://a.id").getExitPassword());
        assertEquals(null, QrCodeAnalyzer.parse("hello"));
        assertEquals(null, QrCodeAnalyzer.parse("{\"title\":\"x\"}"));
    }
}
