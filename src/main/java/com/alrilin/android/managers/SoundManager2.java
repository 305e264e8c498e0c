package com.alrilin.android.managers;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.alrilin.android.models.Game;
import com.alrilin.android.models.XMLData;

import java.util.ArrayList;
import java.util.Locale;

import app.utils.RandomUtil;

/**
 * The catalogue of the brain games: for each game type (the level number GameScreen builds) its
 * name, its brain area, how a session of it runs (timed or by rounds) and how it is shown in the
 * games list. Limits the server sends (games metrics, week games, extra trials) come through
 * ConfigManager and win over the values here.
 *
 * Areas: 1 memory, 2 attention, 3 flexibility, 4 speed, 5 problem solving, 6 math, 7 language, as
 * the stats screens number them.
 */
public class SoundManager2 {

    /** The today-games row of the games list; GamesListAdapter draws an Integer 300 as that row. */
    public static final int TODAY_GAMES_ITEM = 300;

    private static final int MEMORY = 1, ATTENTION = 2, FLEXIBILITY = 3, SPEED = 4, PROBLEM_SOLVING = 5, MATH = 6, LANGUAGE = 7;
    private static final String[] AREA_NAMES = {"", "Memory", "Attention", "Flexibility", "Speed", "Problem Solving", "Math", "Language"};

    /**
     * One row per game type: name, area, seconds of a timed session (0 for a game played by
     * rounds), rounds of an untimed session, whether the game's rating follows its level rather
     * than its score, and its colour.
     */
    private static final Object[][] GAMES = {
            {"Sudoku", PROBLEM_SOLVING, 0, 1, true, "#3d8fd6"},           // 0
            {"Pinball", PROBLEM_SOLVING, 0, 3, true, "#2f9e8f"},          // 1
            {"City Memory", MEMORY, 0, 3, true, "#e5794b"},               // 2
            {"Partial Match", ATTENTION, 60, 0, false, "#8c5cc7"},        // 3
            {"Word Pairs", LANGUAGE, 60, 0, false, "#4a9f4f"},            // 4
            {"Square Numbers", MATH, 60, 0, false, "#d9534f"},            // 5
            {"Unique Shapes", ATTENTION, 60, 0, false, "#f0ad4e"},        // 6
            {"Card Memory", MEMORY, 0, 3, true, "#5b7bd5"},               // 7
            {"Speed Match", SPEED, 60, 0, false, "#e95d8c"},              // 8
            {"Speed Match Plus", SPEED, 60, 0, false, "#c94f78"},         // 9
            {"Speed Pack", SPEED, 60, 0, false, "#37a3b8"},               // 10
            {"Number Order", SPEED, 60, 0, false, "#6c8e3c"},             // 11
            {"Shape Sort", FLEXIBILITY, 60, 0, false, "#b5651d"},         // 12
            {"Building", LANGUAGE, 0, 5, false, "#8d6e63"},               // 13
            {"Trail", FLEXIBILITY, 0, 3, true, "#26a69a"},                // 14
            {"Missing Shape", PROBLEM_SOLVING, 60, 0, false, "#7e57c2"},  // 15
            {"Two Back", MEMORY, 60, 0, false, "#ef5350"},                // 16
            {"Cube", PROBLEM_SOLVING, 60, 0, false, "#42a5f5"},           // 17
            {"Safe Path", MEMORY, 0, 3, true, "#66bb6a"},                 // 18
            {"Pattern Memory", ATTENTION, 0, 5, false, "#ffa726"},        // 19
            {"Slicer", PROBLEM_SOLVING, 0, 3, true, "#ab47bc"},           // 20
            {"Four Letters", LANGUAGE, 90, 0, false, "#5c6bc0"},          // 21
            {"Rain Drops", MATH, 60, 0, false, "#29b6f6"},                // 22
            {"Liner", PROBLEM_SOLVING, 0, 3, true, "#9ccc65"},            // 23
            {"Path Reverse", MEMORY, 0, 3, true, "#ec407a"},              // 24
            {"Hexa", PROBLEM_SOLVING, 0, 3, true, "#8d6e63"},             // 25
            {"Estimation", MATH, 0, 5, false, "#26c6da"},                 // 26
            {"Brain Shift", FLEXIBILITY, 60, 0, false, "#d4e157"},        // 27
            {"Disk Stack", PROBLEM_SOLVING, 0, 5, false, "#ff7043"},      // 28
            {"Crazy Feet", SPEED, 60, 0, false, "#78909c"},               // 29
            {"Rules", FLEXIBILITY, 45, 0, false, "#7e57c2"},              // 30
            {"Color Match", ATTENTION, 60, 0, false, "#ef5350"},          // 31
            {"Processing", LANGUAGE, 0, 3, false, "#5c6bc0"},             // 32
            {"Word Search", LANGUAGE, 240, 0, false, "#43a047"},          // 33
            {"Chalkboard", MATH, 60, 0, false, "#37474f"},                // 34
            {"Flow", ATTENTION, 60, 0, false, "#00897b"},                 // 35
            {"Talbe Lor", SPEED, 60, 0, false, "#3949ab"},                // 36
            {"Word Connect", LANGUAGE, 0, 2, true, "#573c73"},            // 37
            {"Square", PROBLEM_SOLVING, 0, 3, true, "#f4511e"},           // 38
            {"Chalkboard Plus", MATH, 60, 0, false, "#263238"},           // 39
            {"Brevity", LANGUAGE, 0, 5, false, "#6d4c41"},                // 40
            {"Drawn Numbers", MATH, 60, 0, false, "#1e88e5"},             // 41
            {"Word Scramble", LANGUAGE, 90, 0, false, "#8e24aa"},         // 42
            {"Migration", ATTENTION, 60, 0, false, "#039be5"},            // 43
            {"Typo Fix", LANGUAGE, 0, 3, false, "#c62828"},               // 44
            {"Migration Plus", ATTENTION, 60, 0, false, "#0277bd"},       // 45
    };

    /** Used for a game that has no metrics from the server. */
    private static final int DEFAULT_MAX_LEVEL = 20, DEFAULT_MAX_PLAYS = 10;

    private static final SoundManager2 instance = new SoundManager2();

    private Context context;

    private SoundManager2() {}

    public static SoundManager2 getInstance() {
        return instance;
    }

    public static SoundManager2 get() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private static boolean isGame(int gameType) {
        return gameType >= 0 && gameType < GAMES.length;
    }

    private static XMLData config() {
        return ConfigManager.getInstance().getData();
    }

    public String getGameName(int gameType) {
        return isGame(gameType) ? (String) GAMES[gameType][0] : String.format(Locale.ENGLISH, "Game %d", gameType);
    }

    public String getItemName(int gameType) {
        return getGameName(gameType);
    }

    public String getLevelName(int gameType) {
        return getGameName(gameType);
    }

    /**
     * The name Crashlytics records for the running game, without spaces, e.g. "ColorMatch".
     */
    public String getScreenName(int gameType) {
        return getGameName(gameType).replace(" ", "");
    }

    /**
     * The area of a game, 0 for an unknown game type.
     */
    public int getArea(int gameType) {
        return isGame(gameType) ? (Integer) GAMES[gameType][1] : 0;
    }

    public String getAreaName(int area) {
        return area > 0 && area < AREA_NAMES.length ? AREA_NAMES[area] : "";
    }

    public int getCategoryId(int gameType) {
        return getArea(gameType);
    }

    /**
     * The content type of analytics events: the area's name.
     */
    public String getContentType(int categoryId) {
        return getAreaName(categoryId);
    }

    public int getAreaGameCount(int area) {
        return getAreaGames(area).size();
    }

    /**
     * A random game of the area that the config has not disabled; -1 when the area has none.
     */
    public int getRandomGameInArea(int area) {
        ArrayList<Integer> games = getAreaGames(area);
        if (games.isEmpty()) {
            return -1;
        }
        return games.get(RandomUtil.nextInt(games.size()));
    }

    private ArrayList<Integer> getAreaGames(int area) {
        ArrayList<Integer> disabled = parseIds(config().getDisabledGames());
        ArrayList<Integer> games = new ArrayList<>();
        for (int gameType = 0; gameType < GAMES.length; gameType++) {
            if (getArea(gameType) == area && !disabled.contains(gameType)) {
                games.add(gameType);
            }
        }
        return games;
    }

    /**
     * The games list: the today-games row, then each area's name followed by its games.
     */
    public ArrayList<Object> getGameItems() {
        ArrayList<Object> items = new ArrayList<>();
        items.add(TODAY_GAMES_ITEM);
        for (int area = 1; area < AREA_NAMES.length; area++) {
            ArrayList<Integer> games = getAreaGames(area);
            if (!games.isEmpty()) {
                items.add(getAreaName(area));
                items.addAll(games);
            }
        }
        return items;
    }

    /**
     * This week's free games, from the config's comma-separated weekGames.
     */
    public ArrayList<Integer> getWeekGames() {
        return parseIds(config().getWeekGames());
    }

    /**
     * Whether a game is free this week.
     */
    public boolean isAvailable(int gameType) {
        return getWeekGames().contains(gameType);
    }

    // Reads "3,7,12"; empty and unreadable entries are skipped.
    private static ArrayList<Integer> parseIds(String list) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (list == null) {
            return ids;
        }
        for (String id : list.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // not a game id
            }
        }
        return ids;
    }

    public boolean isLevelBased(int gameType) {
        return isGame(gameType) && (Boolean) GAMES[gameType][4];
    }

    public int getMaxLevel(int gameType) {
        Game game = ConfigManager.getInstance().getGame(gameType);
        return game != null && game.getMaxLevel() > 0 ? game.getMaxLevel() : DEFAULT_MAX_LEVEL;
    }

    public int getMaxPlays(int gameType) {
        Game game = ConfigManager.getInstance().getGame(gameType);
        return game != null && game.getMaxPlays() > 0 ? game.getMaxPlays() : DEFAULT_MAX_PLAYS;
    }

    public boolean isTimed(int gameType) {
        return getMaxTime(gameType) > 0;
    }

    /**
     * Seconds of a timed session; 0 for a game played by rounds.
     */
    public int getMaxTime(int gameType) {
        return isGame(gameType) ? (Integer) GAMES[gameType][2] : 0;
    }

    public int getMaxRounds(int gameType) {
        return isGame(gameType) ? (Integer) GAMES[gameType][3] : 1;
    }

    /**
     * The extra rounds the config grants the game's area: extraMemoryTrials for memory games,
     * extraWordTrials for language games, extraPuzzleTrials for problem solving.
     */
    public int getBoostRounds(int gameType) {
        switch (getArea(gameType)) {
            case MEMORY:
                return config().getExtraMemoryTrials();
            case LANGUAGE:
                return config().getExtraWordTrials();
            case PROBLEM_SOLVING:
                return config().getExtraPuzzleTrials();
            default:
                return 0;
        }
    }

    public boolean isBoosted(int gameType) {
        return getBoostRounds(gameType) > 0;
    }

    /**
     * Whether the config shortens the game: shorterHexa for the hexa board (25), shorterGames for
     * every other game.
     */
    public boolean isReduced(int gameType) {
        if (gameType == 25) {
            return config().getShorterHexa() == 1;
        }
        return config().getShorterGames() == 1;
    }

    /**
     * Stars for a finished session: 3 from 85% accuracy, 2 from 50%, else 1. A session without
     * answers gets 1.
     */
    public int getStars(int gameType, int accuracy, int total) {
        if (total <= 0) {
            return 1;
        }
        if (accuracy >= 85) {
            return 3;
        }
        return accuracy >= 50 ? 2 : 1;
    }

    public String getGameColor(int gameType) {
        return isGame(gameType) ? (String) GAMES[gameType][5] : "#3d8fd6";
    }

    public Color getColor(int gameType) {
        return Color.valueOf(getGameColor(gameType));
    }

    public String getBackgroundColor(int gameType) {
        return getGameColor(gameType);
    }

    /**
     * Games drawn on a dark background, whose pause button gets a dark plate.
     */
    public boolean isDarkLevel(int gameType) {
        return gameType == 24 || gameType == 34 || gameType == 39 || gameType == 37;
    }

    /**
     * The HUD panels of a game on a dark background take the highlight colour.
     */
    public boolean isHighlightLevel(int gameType) {
        return isDarkLevel(gameType);
    }

    /**
     * The game's picture in the assets, e.g. "games/game12.png".
     */
    public String getGameImage(int gameType) {
        return String.format(Locale.ENGLISH, "games/game%d.png", gameType);
    }

    /**
     * The game's background in the assets, e.g. "backgrounds/game12.png".
     */
    public String getBackgroundPath(int gameType) {
        return String.format(Locale.ENGLISH, "backgrounds/game%d.png", gameType);
    }

    /**
     * The game's key in the tutorials JSON, e.g. "game12".
     */
    public String getTutorialKey(int gameType) {
        return String.format(Locale.ENGLISH, "game%d", gameType);
    }
}
