/*
 * Drives SoundManager2's game choices from config XML parsed straight into the ConfigManager
 * singleton, whose parsed values SoundManager2 then reflects. Each test first parses the keys it
 * checks, because the shared singleton keeps whatever earlier parses stored. The tests cover the
 * week games list, disabled games, per-game server limits with default fallback, the quickMode and
 * startHard switches, and the long-term score bonus.
 */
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

        // The list is split on commas and spaces are trimmed, while the empty entry and the
        // non-numeric "x" are dropped rather than becoming zero or an error.
        assertEquals(Arrays.asList(3, 7), games.getWeekGames());
        assertTrue(games.isAvailable(7));
        assertFalse(games.isAvailable(8));
        // Game 8 is a speed game, but disabled: the speed area never draws it.
        for (int i = 0; i < 50; i++) {
            // Fifty draws are a sampling check that fails as soon as any draw returns 8.
            assertNotEquals(8, games.getRandomGameInArea(4));
        }
        List<Object> items = games.getGameItems();
        // The list holds Objects, with the today marker first and then the category title, so
        // contains(8) looks for the boxed Integer 8.
        assertEquals(SoundManager2.TODAY_GAMES_ITEM, items.get(0));
        assertEquals("Memory", items.get(1));
        assertFalse(items.contains(8));
    }

    @Test
    public void serverMetricsReplaceTheDefaultLimits() throws Exception {
        ConfigManager.getInstance().parseXml("<xml><games><game><gameType>31</gameType><maxLevel>40</maxLevel><maxPlays>0</maxPlays></game></games></xml>");

        assertEquals(40, games.getMaxLevel(31));
        // A limit the server leaves at 0 falls back to the default.
        assertEquals(10, games.getMaxPlays(31));
        // Game 30 is not in the server's list, so its max level stays at the default 20.
        assertEquals(20, games.getMaxLevel(30));
    }

    @Test
    public void quickModeAndStartHardComeFromTheConfig() throws Exception {
        ConfigManager.getInstance().parseXml("<xml><quickMode>1</quickMode><startHard>0</startHard></xml>");
        // Setting quickMode to 1 turns on both bonus mode and premium.
        assertTrue(games.isBonusMode());
        assertTrue(games.isPremium());

        ConfigManager.getInstance().parseXml("<xml><quickMode>0</quickMode><startHard>1</startHard></xml>");
        assertFalse(games.isBonusMode());
        // startHard makes every game skip its easiest levels.
        assertTrue(games.isFirstPlay(12));
        assertTrue(games.skipsEasyLevels(28));
    }

    @Test
    public void longTermBonusGrowsWithPlaysUpToItsCap() throws Exception {
        ConfigManager.getInstance().parseXml("<xml><disableLongTermScoreBonus>0</disableLongTermScoreBonus></xml>");
        // Two plays qualify for the bonus, while one play does not.
        assertTrue(games.hasBonus(31, 2));
        assertFalse(games.hasBonus(31, 1));
        assertEquals(15, games.getBonus(3));
        // Three plays give 15, and forty plays reach the cap of 100.
        assertEquals(100, games.getBonus(40));

        ConfigManager.getInstance().parseXml("<xml><disableLongTermScoreBonus>1</disableLongTermScoreBonus></xml>");
        // With the bonus disabled, even five plays give none.
        assertFalse(games.hasBonus(31, 5));
    }
}
