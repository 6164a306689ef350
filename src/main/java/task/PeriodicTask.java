/*
 * Keeps one of two exam browser chores going, chosen by kind. Kind 2 writes the formatted current
 * time to the clock view, and any other kind empties the clipboard when it holds a clip. Each run
 * reposts itself on mainHandler, so the task repeats until removed from that handler.
 */
package task;

import android.content.ClipboardManager;

import com.example.smansaparexam.ExamBrowserActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs every second on the exam browser's mainHandler: kind 2 shows the clock, kind 3 empties the
 * clipboard.
 */
public final class PeriodicTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PeriodicTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        ExamBrowserActivity activity;
        if (kind == 2) {
            activity = (ExamBrowserActivity) first;
            activity.binding.tvClock.setText(((SimpleDateFormat) second).format(new Date()));
        } else {
            // For the clipboard kind the arguments are swapped: first is the clipboard and second
            // the activity.
            activity = (ExamBrowserActivity) second;
            ClipboardManager clipboard = (ClipboardManager) first;
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                clipboard.clearPrimaryClip();
            }
        }
        // Reposting at the end keeps the one-second loop going; a run that throws never reposts
        // and stops the loop.
        activity.mainHandler.postDelayed(this, 1000L);
    }
}
