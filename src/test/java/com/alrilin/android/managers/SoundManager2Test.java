package com.alrilin.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundManager2Test {

    private final SoundManager2 games = SoundManager2.getInstance();

    @Test
    public void weekGamesAndDisabledGamesComeFromTheConfig() throws Exception {
        ConfigManager.getInstance().parseXml("<xml><weekGames>3, 7,,x</weekGames><disabledGames>8</disabledGames></xml>");

        assertEquals(Arrays.asList(3, 7), games.getWeekGames());
        assertTrue(games.isAvailable(7));
        assertFalse(games.isAvailable(8));
        // Game 8 is a speed game, but disabled: the speed area never draws it.
        for (int i = 0; i < 50; i++) {
            assertNotEquals(8, games.getRandomGameInArea(4));
        }
        List<Object> items = games.getGameItems();
        assertEquals(300, items.get(0));
        assertEquals("Memory", items.get(1));
        assertFalse(items.contains(8));
    }

    @Test
    public void serverMetricsReplaceTheDefaultLimits() throws Exception {
        ConfigManager.getInstance().parseXml("<xml><games><game><gameType>31</gameType><maxLevel>40</maxLevel><maxPlays>0</maxPlays></game></games></xml>");

        assertEquals(40, games.getMaxLevel(31));
        // A limit the server leaves at 0 falls back to the default.
        assertEquals(10, games.getMaxPlays(31));
        assertEquals(20, games.getMaxLevel(30));
    }
}
