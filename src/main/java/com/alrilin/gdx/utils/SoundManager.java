/*
 * Singleton holding the game's audio. Short effects are loaded into one Android SoundPool and
 * longer tracks are opened as libGDX Music; both are filed in tables keyed by the static
 * sessionId. reload releases the current pool, disposes the session's tracks, empties both tables
 * and builds a fresh pool. Playing checks the player's music and effects switches in
 * PlayerManager. The enabled and playFilter fields decide whether resumeMusic restarts tracks, and
 * which ones.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.Gdx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;

import java.util.Enumeration;
import java.util.Hashtable;

public class SoundManager {

    public static long sessionId = System.currentTimeMillis();

    /**
     * Owner ids the screens pass for their effects. Every method below works on the current
     * sessionId whatever id it is given, so these only name the caller.
     */
    public static final long effects = 0L, sfxChannel = 0L, sharedOwner = 0L, soundSession = 0L,
            commonGroupId = 0L, soundContext = 0L;
    /**
     * Null until reload builds it; an effect loaded before then fails, is stored as -1 and never
     * plays.
     */
    static SoundPool soundPool;

    private static SoundManager instance = new SoundManager();

    /**
     * Session, then effect path, then the SoundPool sample id; -1 marks a load that failed.
     */
    private Hashtable<Long, Hashtable<String, Integer>> soundIds = new Hashtable<Long, Hashtable<String, Integer>>();
    /**
     * Session, then track path, then the open Music.
     */
    private Hashtable<Long, Hashtable<String, Music>> musics = new Hashtable<Long, Hashtable<String, Music>>();

    /**
     * After setEnabled(false), the next resumeMusic restarts nothing; resumeMusic sets this back
     * to true when it ends, so only that one resume is skipped.
     */
    private boolean enabled = true;
    /**
     * When set, resumeMusic restarts only the track with this path; setEnabled clears it.
     */
    private String playFilter = null;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return instance;
    }

    public void release(long sessionId) {

        // The pool is released but the field keeps it, so effects need reload to build a new pool
        // before they can play again.
        if (soundPool != null)
            soundPool.release();

        // Disposes every track of the current session before the tables are replaced.
        final Enumeration<Long> playersKeys2 = musics.keys();
        while (playersKeys2.hasMoreElements()) {
            Long key = playersKeys2.nextElement();
            if (key.longValue() == SoundManager.sessionId) {
                Hashtable<String, Music> aMusics = (Hashtable<String, Music>) musics.get(key);
                if (aMusics != null) {
                    Enumeration<String> mKeys = aMusics.keys();
                    while (mKeys.hasMoreElements()) {
                        String sound = mKeys.nextElement();
                        Music p = (Music) aMusics.get(sound);
                        p.dispose();
                        aMusics.remove(sound);
                    }
                    musics.remove(key);
                }
            }
        }

        // Both tables start empty afterwards, so every later load opens its files again.
        soundIds = new Hashtable<Long, Hashtable<String, Integer>>();
        musics = new Hashtable<Long, Hashtable<String, Music>>();

        sessionId = System.currentTimeMillis();
    }

    public void reload() {
        release(sessionId);
        // At most 10 effects sound at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(10).build();
    }

    public void loadMusic(long sessionId, String... musicNames) {

        // The try wraps the whole loop: a file that fails to open is logged and reported, and the
        // names after it are not loaded, while tracks opened before it stay stored.
        try {
            Hashtable<String, Music> aMusics = musics.get(SoundManager.sessionId);
            if (aMusics == null)
                aMusics = new Hashtable<String, Music>();

            for (String musicName : musicNames) {

                Music music = aMusics.get(musicName);
                // Names already loaded in this session are skipped, so loading twice opens each
                // file once.
                if (music != null)
                    continue;

                Music m = Gdx.audio.newMusic(Gdx.files.internal(musicName));
                aMusics.put(musicName, m);
                // The table is stored back after each new track, which registers a table freshly
                // created for this session.
                musics.put(SoundManager.sessionId, aMusics);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void loadSoundFx(long sessionId, int maxStreams, String... soundFxNames) {

        Hashtable<String, Integer> anIds = soundIds.get(SoundManager.sessionId);
        if (anIds == null)
            anIds = new Hashtable<String, Integer>();

        for (String soundFxName : soundFxNames) {
            Integer id = anIds.get(soundFxName);
            if (id == null) {
                int soundID = -1;
                try {
                    final Context context = UserManager.getInstance().getContext();
                    // The descriptor is closed once load returns. SoundPool decodes the sample in
                    // the background, so a play right after loading can be silent.
                    try (AssetFileDescriptor afd = context.getAssets().openFd(soundFxName)) {
                        soundID = soundPool.load(afd, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed load is stored as -1, so it is not retried and playback skips it.
                anIds.put(soundFxName, soundID);
                soundIds.put(SoundManager.sessionId, anIds);
            }
        }
    }

    public void loadSounds(long sessionId, String... soundNames) {
        loadSoundFx(sessionId, -1, soundNames);
    }

    public void playMusic(long sessionId, final String musicName, final float volume, final boolean looping) {

        // The switch check and play run on a new thread each call; a name not loaded in this
        // session plays nothing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                PlayerManager manager = PlayerManager.getInstance();
                if (!manager.isMusicON2()) return;

                Hashtable<String, Music> aMusics = musics.get(SoundManager.sessionId);
                if (aMusics != null) {
                    Music music = aMusics.get(musicName);
                    if (music != null) {
                        music.setLooping(looping);
                        music.setVolume(volume);
                        music.play();
                    }
                }
            }
        }).start();
    }

    public void playSound(long sessionId, final String soundFX, final float volumeFX) {
        playSoundVolume(SoundManager.sessionId, soundFX, volumeFX, 1.0f);
    }

    public void playSoundVolume(long sessionId, final String soundFX, final float volumeFX, float volume2) {

        try {
            PlayerManager manager = PlayerManager.getInstance();
            if (!manager.isSoundEffectsON2()) return;

            Hashtable<String, Integer> anIds = soundIds.get(SoundManager.sessionId);
            if (anIds != null) {
                Integer id = anIds.get(soundFX);
                if (id != -1)
                    soundPool.play(id, volumeFX, volumeFX, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void resumeMusic(long sessionId) {

        // Only tracks of the current session are restarted, and only when both this manager and
        // the player's music switch allow it.
        if (enabled && PlayerManager.getInstance().isMusicON2()) {
            final Enumeration<Long> playersKeys2 = musics.keys();
            while (playersKeys2.hasMoreElements()) {
                Long key = playersKeys2.nextElement();

                if (key.longValue() == SoundManager.sessionId) {
                    Hashtable<String, Music> aMusics = (Hashtable<String, Music>) musics.get(key);
                    if (aMusics != null) {
                        Enumeration<String> mKeys = aMusics.keys();
                        while (mKeys.hasMoreElements()) {
                            String sound = mKeys.nextElement();
                            if (playFilter != null)
                                if (!playFilter.equals(sound))
                                    continue;
                            Music p = (Music) aMusics.get(sound);
                            p.play();
                        }
                    }
                }
            }
        }

        // Resets enabled whether or not anything was restarted.
        enabled = true;
    }

    public void setPlayFilter(String playFilter) {
        enabled = true;
        this.playFilter = playFilter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        playFilter = null;
    }

    public void pause(long sessionId) {

        final Enumeration<Long> playersKeys = soundIds.keys();
        while (playersKeys.hasMoreElements()) {
            Long key = playersKeys.nextElement();

            if (key.longValue() == SoundManager.sessionId) {
                Hashtable<String, Integer> aIDs = soundIds.get(key);
                if (aIDs != null) {
                    Enumeration<String> sKeys = aIDs.keys();
                    while (sKeys.hasMoreElements()) {
                        String sound = sKeys.nextElement();
                        // The one path "soundFX/correct6.mp3" is left alone by both loops here and
                        // by stopMusic.
                        if (!sound.equals("soundFX/correct6.mp3")) {
                            int soundId = aIDs.get(sound);
                            soundPool.pause(soundId);
                        }
                    }
                }
            }
        }

        final Enumeration<Long> playersKeys2 = musics.keys();
        while (playersKeys2.hasMoreElements()) {
            Long key = playersKeys2.nextElement();

            if (key.longValue() == SoundManager.sessionId) {
                Hashtable<String, Music> aMusics = (Hashtable<String, Music>) musics.get(key);
                if (aMusics != null) {
                    Enumeration<String> mKeys = aMusics.keys();
                    while (mKeys.hasMoreElements()) {
                        String sound = mKeys.nextElement();
                        // Playing tracks are stopped, not paused, so a later play starts them from
                        // the beginning.
                        if (aMusics.get(sound).isPlaying())
                            if (!sound.equals("soundFX/correct6.mp3"))
                                aMusics.get(sound).stop();
                    }
                }
            }
        }
    }

    public void stopMusic(long sessionId) {
        final Enumeration<Long> playersKeys2 = musics.keys();
        while (playersKeys2.hasMoreElements()) {
            Long key = playersKeys2.nextElement();

            if (key.longValue() == SoundManager.sessionId) {
                Hashtable<String, Music> aMusics = (Hashtable<String, Music>) musics.get(key);
                if (aMusics != null) {
                    Enumeration<String> mKeys = aMusics.keys();
                    while (mKeys.hasMoreElements()) {
                        String sound = mKeys.nextElement();
                        if (aMusics.get(sound).isPlaying())
                            if (!sound.equals("soundFX/correct6.mp3"))
                                aMusics.get(sound).stop();
                    }
                }
            }
        }
    }

    /**
     * preload and load are other names for loadSounds.
     */
    public void preload(long sessionId, String... soundFxNames) {
        loadSounds(sessionId, soundFxNames);
    }

    public void load(long sessionId, String... soundFxNames) {
        loadSounds(sessionId, soundFxNames);
    }

    public void playWrongSound(long sessionId) {
        // The wrong-answer effect always plays at volume 0.6.
        playSound(sessionId, "soundFX/wrong4.mp3", 0.6f);
    }

    /**
     * Plays every track loaded in this session at the given volume, when music is on.
     */
    public void playLoaded(long sessionId, float volume, boolean looping) {
        // Unlike resumeMusic, this ignores enabled and playFilter and checks only the player's
        // music switch.
        Hashtable<String, Music> aMusics = musics.get(SoundManager.sessionId);
        if (aMusics == null || !PlayerManager.getInstance().isMusicON2())
            return;
        for (Music music : aMusics.values()) {
            music.setLooping(looping);
            music.setVolume(volume);
            music.play();
        }
    }

    /**
     * Resumes the session's music, or stops it and keeps it from resuming.
     */
    public void setMusicPlaying(boolean playing) {
        // setEnabled clears playFilter first. With playing false, enabled stays false after the
        // stop, so the next resumeMusic is skipped as well.
        setEnabled(playing);
        if (playing)
            resumeMusic(sessionId);
        else
            stopMusic(sessionId);
    }

    public void playMusic(long sessionId) {
        // Without a name this restarts through resumeMusic, so enabled and playFilter apply.
        resumeMusic(sessionId);
    }
}
