/*
 * Drives app start-up from the splash activity, built either from the package's launch intent or
 * directly. It must start the home activity exactly once, either when its timer fires within 2.5
 * seconds or at once when its root view is tapped. The home and scanner screens must then inflate
 * their bindings.
 */
package com.example.smansaparexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app from the manifest's launcher activity, as a user's tap on the icon does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensHomeOnceAfterTimer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.smansaparexam");
        // setup runs create, start and resume, so the splash timer is already pending when the
        // looper clock is advanced.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = controller.get();
        assertNotNull(splash.binding);
        // Advancing the main looper clock by 2500 ms must be enough for the splash delay to
        // elapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A further 3000 ms must start nothing, so the timer opens home only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNotNull(home.binding);
        assertNotNull(Robolectric.buildActivity(ScanQrActivity.class).setup().get().binding);
    }

    @Test
    public void tapOnSplashOpensHomeAtOnceAndTimerDoesNotAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.binding.getRoot().performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Idling past the timer after the tap starts nothing, so the tap both opens home and stops
        // the timer from opening it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
