/*
 * Controls one music track by starting, stopping, looping and setting volume, and releases it
 * through dispose.
 */
package audio;

import com.badlogic.gdx.utils.Disposable;

public interface MusicPlayer extends Disposable {
	void play();
	void stop ();
	void setLooping(boolean looping);
	boolean isPlaying();
	void setVolume (float volume);

	@Override
	void dispose();

	interface Listener {}
}
