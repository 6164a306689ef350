package com.example.smansaparexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExamBrowserTest {
    private ExamBrowserActivity start() {
        Intent intent = new Intent().putExtra("EXTRA_URL", "https://cbt.example.sch.id/candycbt/index.php").putExtra("EXTRA_PASS", "rahasia");
        return Robolectric.buildActivity(ExamBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void startLoadsExamLockedDown() {
        ExamBrowserActivity a = start();
        assertEquals("https://cbt.example.sch.id/candycbt/index.php", shadowOf(a.binding.webViewExam).getLastLoadedUrl());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(1, a.preferenceManager.prefs.getInt("key_exam_state", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.examActive);
    }

    @Test
    public void headsetAfterArmingShowsViolation() {
        ExamBrowserActivity a = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.binding.overlayViolation.getVisibility());
        assertEquals(1, a.preferenceManager.prefs.getInt("key_violation_count", 0));
        a.binding.btnUnlockViolation.performClick();
        assertEquals(View.GONE, a.binding.overlayViolation.getVisibility());
    }
}
