package com.alrilin.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alrilin.android.AlrilinApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A player's scores kept in preferences: read back after a reload, and restored from the backup
 * copy after a reset.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {
    private static final int GAME = 7;

    private PlayerManager pm;

    @Before
    public void setUp() {
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        UserManager.getInstance().init(app);
        pm = PlayerManager.getInstance();
        pm.init(app);
    }

    @Test
    public void newPlayerScoreIsReadBackAfterReloadFromPreferences() {
        pm.createNewPlayer();
        assertEquals(0, pm.countScoresOfGame(GAME));
        assertFalse(pm.isSubscribed());

        pm.setCurrentGamesDate2("2026-12-17");
        pm.addLocalScore(1200, GAME);
        pm.addHighScore(1200, GAME);
        pm.addHighScore(900, GAME);

        // Drop the player in memory and read it back from the JSON in preferences.
        pm.loadPlayer();
        assertEquals(1, pm.countScoresOfGame(GAME));
        assertEquals(1200, pm.getHighScore(GAME));
        assertEquals(2, pm.getScoreRank(900, GAME));
    }

    @Test
    public void backupCopyRestoresThePlayerAfterAReset() {
        pm.createNewPlayer();
        pm.setCurrentGamesDate2("2026-12-17");
        pm.addLocalScore(500, GAME);

        pm.finishSession();  // backup, then reset
        assertEquals(0, pm.countScoresOfGame(GAME));

        pm.restoreSession();
        assertEquals(1, pm.countScoresOfGame(GAME));
        pm.loadPlayer();
        assertTrue(pm.countScoresOfGame(GAME) == 1);
    }
}
