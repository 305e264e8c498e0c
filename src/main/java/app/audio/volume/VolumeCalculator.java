/*
 * Turns a volume level into a fraction of max, clamped to 0..1; e.g. 7 of 14 gives 0.5.
 */
package app.audio.volume;

public class VolumeCalculator {

    public float computeRatio(int streamVolume, int max) {
        if (max <= 0 || streamVolume <= 0) {
            return 0;
        }
        float ratio;
        ratio = (float) streamVolume / max;
        return ratio > 1 ? 1 : ratio;
    }
}
