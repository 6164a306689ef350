package app.beldetra;

/**
 * Target of ExamStateReceiver's default branch.
 */
public interface BroadcastDelegate {
    void onBroadcast();
}
