/*
 * Plays a 1.5 second emergency ringback tone on the alarm stream; if the tone generator cannot be
 * created, the failure is ignored.
 */
package sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Sounds a short alarm tone when a violation is shown.
 */
public final class AlarmSoundHelper {
    public final Context context;

    public AlarmSoundHelper(Context context) {
        this.context = context;
    }

    public final synchronized void playAlarm() {
        try {
            // 100 is the top of ToneGenerator's 0 to 100 volume range.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
            tone.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 1500);
        } catch (RuntimeException ignored) {
        }
    }
}
