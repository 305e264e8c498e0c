/*
 * Plays sound instances. Each play and loop call returns a long, and the stop, pause, resume,
 * looping, pitch, volume and pan overloads that take a soundId act on that one instance rather
 * than on every instance.
 */
package audio;

import com.badlogic.gdx.utils.Disposable;

public interface SoundPlayer extends Disposable {
	long play();

	long play(float volume);

	long play(float volume, float pitch, float pan);

	long loop();

	long loop(float volume);

	long loop(float volume, float pitch, float pan);

	void stop();

	void stop(long soundId);

	void pause();

	void pause(long soundId);

	void resume();

	void resume(long soundId);

	@Override
	void dispose();

	void setLooping(long soundId, boolean looping);

	void setPitch(long soundId, float pitch);

	void setVolume(long soundId, float volume);

	void setPan(long soundId, float pan, float volume);
}
