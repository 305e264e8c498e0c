/*
 * Tracks the music stream volume as a 0-to-1 fraction and reports it to a VolumeListener. register
 * reads the starting value, reports it once, then subscribes to changes under the system settings
 * URI. Each onChange re-reads the volume and reports only when the fraction differs from
 * currentVolume, which is the state shared by these calls. unregister stops further onChange
 * calls.
 */
package app.audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private final VolumeCalculator volumeCalculator;
    private final VolumeListener listener;
    /**
     * Last reported fraction; it stays 0 until register reads the real value.
     */
    private float currentVolume;

    public VolumeObserver(Handler handler, Context context,
                          VolumeCalculator volumeCalculator,
                          VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeCalculator = volumeCalculator;
        this.listener = listener;
    }

    private float readVolume() {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maximumVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeCalculator.computeRatio(streamVolume, maximumVolume);
    }

    private boolean hasVolumeChanged(float newVolume) {
        // Exact float comparison holds here because equal stream and max integers always give the
        // same quotient, e.g. 7 of 15 yields the same float each time.
        return newVolume != currentVolume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(currentVolume);
    }

    public void register() {
        // The value is read and reported before subscribing, so the first onChange compares
        // against a real reading rather than the default 0.
        currentVolume = readVolume();
        notifyListener();

        // Watch all system settings; onChange re-reads the volume on each update.
        context.getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI,
                        true,
                        this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolume();
        if (hasVolumeChanged(newVolume)) {
            currentVolume = newVolume;
            notifyListener();
        }
    }
}
