package d;

/**
 * Target of ExamStateReceiver's default branch.
 */
public interface a0_2 {
    void k();
}
