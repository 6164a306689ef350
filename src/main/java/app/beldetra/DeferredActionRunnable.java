package app.beldetra;

import com.example.smansaparexam.SplashActivity;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * kind 10 sends one GET to the exam URL held in target, kind 11 moves the splash in target on to
 * Home.
 */
public final class DeferredActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                // Lets the exam server see the resumed session; a failure is ignored, the browser
                // opens anyway.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL((String) target).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception ignored) {
                }
                return;
            default:
                ((SplashActivity) target).goToHome();
        }
    }
}
