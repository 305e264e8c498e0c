package com.alrilin.gdx.utils;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for the games' music (SoundManager.loadMusic -> libGDX Gdx.audio.newMusic ->
 * MediaPlayer.setDataSource on an asset's file descriptor): Robolectric's MediaPlayer plays only
 * sources a test has described, and throws "Don't know what to do with dataSource" for any other,
 * so music such as soundFX/water.mp3 and park.mp3 would not load though the assets are there.
 * This takes every source as a clip of the default length (1 s). Robolectric also schedules a
 * looping clip's next pass twice at each pass's end, so the passes would double until the main
 * looper never went idle; a start drops the pass still scheduled. robolectric.properties registers it for
 * every test and the start runner.
 */
@Implements(MediaPlayer.class)
public class ShadowAssetMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo());
        }
        super.doSetDataSource(dataSource);
    }

    @Override
    public void doStart() {
        getHandler().removeMessages(MEDIA_EVENT);
        super.doStart();
    }
}
