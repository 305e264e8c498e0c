package app.audio.volume;

/**
 * Told by VolumeObserver the music stream level, as a ratio from 0 to 1.
 */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
