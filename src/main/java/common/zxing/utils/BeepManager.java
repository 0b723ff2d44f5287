/*
 * Beeps for 200 ms on the music stream at full volume and vibrates for 200 ms; the tone generator
 * is built on the first beep, reused after that, and freed by close.
 */
package common.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * A short beep and vibration when a code is read.
 */
public class BeepManager {
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void playBeepSoundAndVibrate() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    public void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Cleared so that a later beep builds a new generator instead of using the released
            // one.
            toneGenerator = null;
        }
    }
}
