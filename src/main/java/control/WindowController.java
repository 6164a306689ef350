package control;

/**
 * Hides the system bars of the exam window; one implementation per API range.
 */
public interface WindowController {
    void setup();

    void applyImmersive();
}
