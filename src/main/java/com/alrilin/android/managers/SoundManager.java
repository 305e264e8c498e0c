/*
 * Plays short sound effects from assets through one shared SoundPool, caching sample ids per owner
 * key so each owner can preload its files and later unload them together. init must run first to
 * create the pool and its load-complete listener. playSound works on a background thread: it plays
 * a sample that is already loaded, or loads a missing one and marks it to play once the pool
 * reports the load done. Nothing plays while PlayerManager reports sound effects switched off. The
 * last four methods forward game-side calls to the libGDX sound manager and to SoundManager2.
 */
package com.alrilin.android.managers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class SoundManager {
    private static SoundManager instance;

    /**
     * Static, so the listener and every caller share one pool; at most 10 streams play at once.
     */
    static SoundPool soundPool;

    private Context context;
    private Hashtable<Integer, Hashtable<String, Integer>> loadedSounds = new Hashtable<>();
    // Sample ids that should play as soon as their load completes.
    private final Set<Integer> pendingPlays = new HashSet<>();

    private SoundManager() {}

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Locks the same set as loadSound's load-and-mark step, so a completion cannot be
                // checked before its id has been added.
                synchronized (pendingPlays) {
                    if (pendingPlays.remove(sampleId))
                        soundPool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });
    }

    public void playSound(final int uniqueId, final String soundFile) {
        if (!PlayerManager.getInstance().isSoundEffectsON2())
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!PlayerManager.getInstance().isSoundEffectsON2())
                    return;

                // Three cases: an unknown owner gets a table and the call is retried; an unknown
                // file is loaded with play-on-load; a known file plays unless its id is -1 from a
                // failed load.
                if (loadedSounds.get(uniqueId) != null) {
                    if (loadedSounds.get(uniqueId).get(soundFile) == null) {
                        loadSound(uniqueId, soundFile, true);
                    } else {
                        int soundId = loadedSounds.get(uniqueId).get(soundFile);
                        if (soundId != -1)
                            soundPool.play(soundId, 1, 1, 1, 0, 1);
                    }
                } else {
                    loadedSounds.put(uniqueId, new Hashtable<String, Integer>());
                    // The retry starts another thread, which then takes the load branch.
                    playSound(uniqueId, soundFile);
                }
            }
        }).start();
    }

    private void loadSound(int uniqueId, String soundFile, boolean playOnLoad) {
        if (loadedSounds == null)
            loadedSounds = new Hashtable<>();
        if (loadedSounds.get(uniqueId) == null)
            loadedSounds.put(uniqueId, new Hashtable<String, Integer>());
        // -1 stays stored when the asset cannot be opened, so later plays of that file are skipped
        // and never reloaded.
        int soundId = -1;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(soundFile);
            synchronized (pendingPlays) {
                soundId = soundPool.load(afd, 1);
                if (playOnLoad)
                    pendingPlays.add(soundId);
            }
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadedSounds.get(uniqueId).put(soundFile, soundId);
    }

    /**
     * Empties the owner's table but keeps the owner's entry; ids of -1 were never loaded and are
     * not unloaded.
     */
    public void unloadSounds(int uniqueId) {
        if (loadedSounds == null)
            return;
        if (loadedSounds.get(uniqueId) != null) {
            Hashtable<String, Integer> sounds = loadedSounds.get(uniqueId);
            if (sounds != null) {
                Enumeration<String> keys = sounds.keys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    int id = sounds.get(key);
                    if (id != -1)
                        soundPool.unload(id);
                    sounds.remove(key);
                }
            }
        }
    }

    public SoundManager preloadSounds(int uniqueId, String... sounds) {
        if (sounds != null) {
            for (String s : sounds)
                loadSound(uniqueId, s, false);
        }
        // Returns the singleton so that calls can be chained.
        return instance;
    }

    // The game-side calls ShapeSortScreen makes here: effects go to the libGDX sound manager under
    // the screen's owner key, the level switches to SoundManager2's rating checks.

    public void playSound(long owner, String soundFile, float volume) {
        com.alrilin.gdx.utils.SoundManager.getInstance().playSound(owner, soundFile, volume);
    }

    public void playWrongSound(long owner) {
        com.alrilin.gdx.utils.SoundManager.getInstance().playWrongSound(owner);
    }

    public boolean isReducedLevel(int gameType) {
        return SoundManager2.getInstance().isHardMode(gameType);
    }

    public boolean isShortLevel(int gameType) {
        return SoundManager2.getInstance().isMediumMode(gameType);
    }
}
