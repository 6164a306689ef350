/*
 * Applies one exam-state transition to the exam browser's flags, chosen by kind: arming
 * monitoring, landing on a dashboard, finishing, or starting. Kinds 5 and 6 also persist exam
 * state 2 or 1 through preferenceManager, while kind 4 only clears the started flag.
 */
package app.beldetra;

import com.example.smansaparexam.ExamBrowserActivity;

/**
 * kind 3 arms monitoring, 4 a dashboard page, 5 the exam completed, 6 the exam started.
 */
public final class ExamStateRunnable implements Runnable {
    public final ExamBrowserActivity activity;
    public final int kind;

    public ExamStateRunnable(ExamBrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ExamBrowserActivity a = activity;
        switch (kind) {
            case 3:
                a.examActive = true;
                return;
            case 4:
                a.examActive = true;
                a.examFinished = false;
                a.resetAllowed = false;
                a.resetBlocked = false;
                a.reportSuppressed = false;
                a.preferenceManager.saveStartedFlag(false);
                return;
            // examFinished is raised last, after both values have been saved.
            case 5:
                a.resetAllowed = false;
                a.resetBlocked = false;
                a.reportSuppressed = true;
                a.preferenceManager.saveStartedFlag(false);
                a.preferenceManager.saveExamState(2);
                a.examFinished = true;
                return;
            // Any kind other than 3, 4 or 5 is treated as the exam starting.
            default:
                a.resetAllowed = true;
                a.resetBlocked = true;
                a.reportSuppressed = false;
                a.preferenceManager.saveStartedFlag(true);
                a.preferenceManager.saveExamState(1);
                a.examActive = true;
        }
    }
}
