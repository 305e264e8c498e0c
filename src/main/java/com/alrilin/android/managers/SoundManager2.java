package com.alrilin.android.managers;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.alrilin.android.models.Game;
import com.alrilin.android.models.XMLData;
import com.lordenex.mindpal.R;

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
    /** Blox's game type (its scores and score screen). */
    public static final int BLOX_GAME = 300;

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
            {"Trail", FLEXIBILITY, 60, 0, true, "#26a69a"},               // 14
            {"Missing Shape", PROBLEM_SOLVING, 60, 0, false, "#7e57c2"},  // 15
            {"Two Back", MEMORY, 60, 0, false, "#ef5350"},                // 16
            {"Cube", PROBLEM_SOLVING, 60, 0, false, "#42a5f5"},           // 17
            {"Safe Path", MEMORY, 0, 3, true, "#66bb6a"},                 // 18
            {"Pattern Memory", ATTENTION, 60, 0, false, "#ffa726"},       // 19
            {"Slicer", PROBLEM_SOLVING, 60, 0, true, "#ab47bc"},          // 20
            {"Four Letters", LANGUAGE, 90, 0, false, "#5c6bc0"},          // 21
            {"Rain Drops", MATH, 0, 1, false, "#29b6f6"},                 // 22
            {"Liner", PROBLEM_SOLVING, 0, 2, true, "#9ccc65"},            // 23
            {"Path Reverse", MEMORY, 0, 3, true, "#ec407a"},              // 24
            {"Hexa", PROBLEM_SOLVING, 0, 3, true, "#8d6e63"},             // 25
            {"Estimation", MATH, 0, 5, false, "#26c6da"},                 // 26
            {"Brain Shift", FLEXIBILITY, 60, 0, false, "#d4e157"},        // 27
            {"Disk Stack", PROBLEM_SOLVING, 60, 0, false, "#ff7043"},     // 28
            {"Crazy Feet", SPEED, 60, 0, false, "#78909c"},               // 29
            {"Rules", FLEXIBILITY, 45, 0, false, "#7e57c2"},              // 30
            {"Color Match", ATTENTION, 60, 0, false, "#ef5350"},          // 31
            {"Processing", LANGUAGE, 0, 3, false, "#5c6bc0"},             // 32
            {"Word Search", LANGUAGE, 240, 0, false, "#43a047"},          // 33
            {"Chalkboard", MATH, 60, 0, false, "#37474f"},                // 34
            {"Flow", ATTENTION, 60, 0, false, "#00897b"},                 // 35
            {"Talbe Lor", SPEED, 60, 0, false, "#3949ab"},                // 36
            {"Word Connect", LANGUAGE, 0, 2, true, "#573c73"},            // 37
            {"Square", PROBLEM_SOLVING, 60, 0, true, "#f4511e"},          // 38
            {"Chalkboard Plus", MATH, 60, 0, false, "#263238"},           // 39
            {"Brevity", LANGUAGE, 60, 0, false, "#6d4c41"},               // 40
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
        if (gameType == BLOX_GAME && context != null) {
            return context.getString(R.string.menu_title_blox);
        }
        return isGame(gameType) ? (String) GAMES[gameType][0] : String.format(Locale.ENGLISH, "Game %d", gameType);
    }

    /**
     * A game's name; the today-games row is named as the daily tab ("Today").
     */
    public String getItemName(int gameType) {
        if (gameType == TODAY_GAMES_ITEM && context != null) {
            return context.getString(R.string.menu_title_daily);
        }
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

    // ---- Game side: the screens play their effects and read their session rules through the
    // catalogue. Effects go to the libGDX SoundManager, which keeps them per session; the owner
    // ids the screens pass (classId, SoundManager.sessionId, ...) name that session.

    private static final String CORRECT = "soundFX/correct6.mp3";
    private static final String WRONG = "soundFX/wrong4.mp3";
    private static final String MULTIPLIER = "soundFX/multiplier3.mp3";
    private static final String LEVEL_UP = "soundFX/multiplier4.mp3";
    private static final String WIN = "soundFX/chime2.mp3";
    private static final String TAP = "soundFX/pop0.mp3";
    private static final String WHOOSH = "soundFX/whosh.mp3";

    /** The rating from which a player counts as strong in a game (gold), and as good (silver). */
    private static final int GOLD_RATING = 300, SILVER_RATING = 200;

    public static SoundManager2 instance() {
        return instance;
    }

    private static com.alrilin.gdx.utils.SoundManager effects() {
        return com.alrilin.gdx.utils.SoundManager.getInstance();
    }

    public void playSound(long owner, String sound, float volume) {
        effects().playSound(owner, sound, volume);
    }

    public void playSound(long owner, String sound, float volume, float volume2) {
        effects().playSoundVolume(owner, sound, volume, volume2);
    }

    /**
     * The int is the priority the caller asks for; the pool plays every effect at priority 1.
     */
    public void playSound(long owner, String sound, int priority, float volume) {
        effects().playSound(owner, sound, volume);
    }

    public void playSound(Context context, String sound, float volume) {
        effects().playSound(com.alrilin.gdx.utils.SoundManager.sessionId, sound, volume);
    }

    public void play(long owner, String sound, float volume) {
        playSound(owner, sound, volume);
    }

    public void play(long owner, String sound, int volume) {
        playSound(owner, sound, volume);
    }

    public void playSfx(long owner, String sound, float volume) {
        playSound(owner, sound, volume);
    }

    public void playSoundAtVolume(long owner, String sound, float volume) {
        playSound(owner, sound, volume);
    }

    /** A tap on a button or tile. */
    public void playSound(long owner) {
        playSound(owner, TAP, 0.5f);
    }

    public void playClick(long owner) {
        playSound(owner);
    }

    public void playClickSound(long owner) {
        playSound(owner);
    }

    public void playTap(long owner) {
        playSound(owner);
    }

    public void playTapSound(long owner) {
        playSound(owner);
    }

    public void playSoundFx(long owner) {
        playSound(owner);
    }

    public void playEffect(long owner) {
        playSound(owner);
    }

    public void playReleaseEffect(long owner) {
        playSound(owner);
    }

    public void playWhoosh(long owner) {
        playSound(owner, WHOOSH, 0.3f);
    }

    /** A right answer. */
    public void playCorrect(long owner) {
        playSound(owner, CORRECT, 0.6f);
    }

    public void playCorrectSound(long owner) {
        playCorrect(owner);
    }

    public void onCorrect(long owner) {
        playCorrect(owner);
    }

    public void playSuccess(long owner) {
        playCorrect(owner);
    }

    public void playSuccessSound(long owner) {
        playCorrect(owner);
    }

    public void playSolvedSound(long owner) {
        playCorrect(owner);
    }

    public void playPairSound(long owner) {
        playCorrect(owner);
    }

    /** A wrong answer, a mistake or a lost round. */
    public void playWrong(long owner) {
        playSound(owner, WRONG, 0.6f);
    }

    public void playWrongSound(long owner) {
        playWrong(owner);
    }

    public void onWrong(long owner) {
        playWrong(owner);
    }

    public void playError(long owner) {
        playWrong(owner);
    }

    public void playErrorSound(long owner) {
        playWrong(owner);
    }

    public void playErrorFeedback(Context context) {
        playWrong(com.alrilin.gdx.utils.SoundManager.sessionId);
    }

    public void playLoseSound(long owner) {
        playWrong(owner);
    }

    public void playTimeUpSound(long owner) {
        playWrong(owner);
    }

    public void playRollback(long owner) {
        playWrong(owner);
    }

    /** A rising multiplier or streak. */
    public void playMultiplier(long owner) {
        playSound(owner, MULTIPLIER, 0.6f);
    }

    public void playMultiplierSound(long owner) {
        playMultiplier(owner);
    }

    public void onMultiplier(long owner) {
        playMultiplier(owner);
    }

    public void playStreak(long owner) {
        playMultiplier(owner);
    }

    public void playStreakSound(long owner) {
        playMultiplier(owner);
    }

    public void playCombo(long owner) {
        playMultiplier(owner);
    }

    public void playComboSound(long owner) {
        playMultiplier(owner);
    }

    public void playMilestone(long owner) {
        playMultiplier(owner);
    }

    public void playRoundSound(long owner) {
        playMultiplier(owner);
    }

    /** A bonus or a new level reached. */
    public void playBonus(long owner) {
        playSound(owner, LEVEL_UP, 0.6f);
    }

    public void playBonusSound(long owner) {
        playBonus(owner);
    }

    public void playLevelUp(long owner) {
        playBonus(owner);
    }

    public void playChainWin(long owner) {
        playBonus(owner);
    }

    /** A solved board or a won round. */
    public void playWin(long owner) {
        playSound(owner, WIN, 0.7f);
    }

    public void playWinSound(long owner) {
        playWin(owner);
    }

    public void onPuzzleSolved(long owner) {
        playWin(owner);
    }

    public void playRoundWonSound(long owner) {
        playWin(owner);
    }

    public void playMusic(String music, float volume) {
        effects().loadMusic(com.alrilin.gdx.utils.SoundManager.sessionId, music);
        effects().playMusic(com.alrilin.gdx.utils.SoundManager.sessionId, music, volume, true);
    }

    /** Loops the music the screen loaded for its session at the given volume. */
    public void playMusic(long owner, float volume) {
        effects().playLoaded(owner, volume, true);
    }

    public void playLoop(long owner, float volume) {
        effects().playLoaded(owner, volume, true);
    }

    public void startSounds(long owner) {
        effects().resumeMusic(owner);
    }

    public void resumeSounds(long owner) {
        effects().resumeMusic(owner);
    }

    public void stopSounds(long owner) {
        effects().pause(owner);
    }

    public void stopSound(long owner) {
        effects().pause(owner);
    }

    public void pauseSound(long owner) {
        effects().pause(owner);
    }

    public void pauseSounds(long owner) {
        effects().pause(owner);
    }

    public void stopMusic(long owner) {
        effects().stopMusic(owner);
    }

    public void release(long owner) {
        effects().release(owner);
    }

    public void releaseSounds(long owner) {
        effects().release(owner);
    }

    public boolean isSoundOn() {
        return PlayerManager.getInstance().isSoundEffectsON2();
    }

    public boolean isMusicOn() {
        return PlayerManager.getInstance().isMusicON2();
    }

    // ---- Session rules the game screens read.

    /**
     * Quick mode (config quickMode): sessions run shorter, so each right answer is worth more
     * points.
     */
    public boolean isBonusMode() {
        return config().getQuickMode() == 1;
    }

    public boolean isBonusActive() {
        return isBonusMode();
    }

    public boolean isBoostActive() {
        return isBonusMode();
    }

    public boolean isFastMode() {
        return isBonusMode();
    }

    public boolean isPremium() {
        return isBonusMode();
    }

    /**
     * The player's rating of a game (1 to 399, from PlayerManager.getGameRating); 0 when the
     * player cannot be read yet.
     */
    private int rating(int gameType) {
        try {
            return PlayerManager.getInstance().getGameRating(gameType);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A player rated gold in the game (from 300): the screens scale the session's score target
     * down the most.
     */
    public boolean isGoldStar(int gameType) {
        return rating(gameType) >= GOLD_RATING;
    }

    /**
     * A player rated silver in the game (200 to 299): the screens scale the target down less.
     */
    public boolean isSilverStar(int gameType) {
        int rating = rating(gameType);
        return rating >= SILVER_RATING && rating < GOLD_RATING;
    }

    public boolean isGoldRating(int gameType) { return isGoldStar(gameType); }
    public boolean hasGoldStars(int gameType) { return isGoldStar(gameType); }
    public boolean isExcellent(int gameType) { return isGoldStar(gameType); }
    public boolean isHighScore(int gameType) { return isGoldStar(gameType); }
    public boolean isHard(int gameType) { return isGoldStar(gameType); }
    public boolean isHardMode(int gameType) { return isGoldStar(gameType); }
    public boolean isEasy(int gameType) { return isGoldStar(gameType); }
    public boolean isEasyLevel(int gameType) { return isGoldStar(gameType); }
    public boolean isShortRound(int gameType) { return isGoldStar(gameType); }
    public boolean isHeavyPenalty(int gameType) { return isGoldStar(gameType); }
    public boolean hasStrongPenalty(int gameType) { return isGoldStar(gameType); }
    public boolean hasLargePenalty(int gameType) { return isGoldStar(gameType); }
    public boolean hasMajorPenalty(int gameType) { return isGoldStar(gameType); }
    public boolean hasBonus(int gameType) { return isGoldStar(gameType); }
    public boolean isPerfect(int gameType) { return isGoldStar(gameType); }
    public boolean usesShortTime(int gameType) { return isGoldStar(gameType); }
    public boolean hasShortTimer(long gameType) { return isGoldStar((int) gameType); }

    public boolean isSilverRating(int gameType) { return isSilverStar(gameType); }
    public boolean hasSilverStars(int gameType) { return isSilverStar(gameType); }
    public boolean isGood(int gameType) { return isSilverStar(gameType); }
    public boolean isMediumScore(int gameType) { return isSilverStar(gameType); }
    public boolean isMedium(int gameType) { return isSilverStar(gameType); }
    public boolean isMediumMode(int gameType) { return isSilverStar(gameType); }
    public boolean isMediumLevel(int gameType) { return isSilverStar(gameType); }
    public boolean isMediumRound(int gameType) { return isSilverStar(gameType); }
    public boolean isLightPenalty(int gameType) { return isSilverStar(gameType); }
    public boolean hasMildPenalty(int gameType) { return isSilverStar(gameType); }
    public boolean hasSmallPenalty(int gameType) { return isSilverStar(gameType); }
    public boolean hasMinorPenalty(int gameType) { return isSilverStar(gameType); }
    public boolean hasPenalty(int gameType) { return isSilverStar(gameType); }
    public boolean isGameEnabled(int gameType) { return isSilverStar(gameType); }
    public boolean usesReducedTime(int gameType) { return isSilverStar(gameType); }
    public boolean hasMediumTimer(long gameType) { return isSilverStar((int) gameType); }

    /**
     * Whether the game skips its easiest levels: the config starts every game hard (startHard),
     * or the player has already reached silver in it.
     */
    public boolean startsHard(int gameType) {
        return config().getStartHard() == 1 || rating(gameType) >= SILVER_RATING;
    }

    public boolean isFirstPlay(int gameType) { return startsHard(gameType); }
    public boolean isNewLevel(int gameType) { return startsHard(gameType); }
    public boolean isUnlocked(int gameType) { return startsHard(gameType); }
    public boolean hasPlayedBefore(int gameType) { return startsHard(gameType); }
    public boolean isAdvanced(int gameType) { return startsHard(gameType); }
    public boolean isAudioOn(int gameType) { return startsHard(gameType); }
    public boolean isFreshStage(int gameType) { return startsHard(gameType); }
    public boolean hasBonusStart(int gameType) { return startsHard(gameType); }
    public boolean skipsEasyLevels(int gameType) { return startsHard(gameType); }
    public boolean isReturningPlayer(long gameType) { return startsHard((int) gameType); }

    /** Word Connect's own start flag (startWordConnectHard), else the common rule. */
    public boolean isExperiencedPlayer(int gameType) {
        return config().getStartWordConnectHard() == 1 || startsHard(gameType);
    }

    /** Extra rounds the config grants the game (see getBoostRounds). */
    public int getExtraRounds(int gameType) { return getBoostRounds(gameType); }
    public int getExtraRoundCount(int gameType) { return getBoostRounds(gameType); }
    public int getExtraLineCount(int gameType) { return getBoostRounds(gameType); }
    public boolean hasDoubleRounds(int gameType) { return getBoostRounds(gameType) > 1; }

    /** Rounds of the session played as extra rounds, and whether there are any. */
    public boolean isRaceEnabled(int gameType) { return isBoosted(gameType); }
    public int getRaceProgress(int gameType) { return getBoostRounds(gameType); }
    public boolean hasSavedState(int gameType) { return isBoosted(gameType); }
    public int getSavedState(int gameType) { return getBoostRounds(gameType); }

    /**
     * The last extra round is a larger bonus round when the config turns on bonuses for pro
     * players (enableBonusInPro) and the player is subscribed.
     */
    public boolean hasBonusRound() {
        return config().getEnableBonusInPro() == 1 && PlayerManager.getInstance().isSubscribed();
    }

    public boolean hasExtraBonus() { return hasBonusRound(); }
    public boolean isBonusRoundEnabled() { return hasBonusRound(); }

    /** The two Chalkboard games, whose boards grow in challenge steps. */
    public boolean isChallengeGame(int gameType) {
        return gameType == 34 || gameType == 39;
    }

    /** A game played by rounds rather than against the clock. */
    public boolean isMultiRoundGame(int gameType) {
        return !isTimed(gameType);
    }

    /** Seconds the level's countdown runs: the game's session time. */
    public int countForLevel(int gameType) {
        return getMaxTime(gameType);
    }

    /**
     * The long-term score bonus, unless the config disables it (disableLongTermScoreBonus): for a
     * game the player has levelled up in.
     */
    public boolean hasBonus(int gameType, int playerLevel) {
        return config().getDisableLongTermScoreBonus() != 1 && playerLevel > 1;
    }

    /** 5 points for each earlier play of the game, at most 100. */
    public int getBonus(int plays) {
        return Math.min(plays * 5, 100);
    }

    /**
     * A banner sits at the edge of the game screen for players who do not subscribe while the
     * config shows the score banner; the screens then keep a wider margin.
     */
    public boolean isBannerShown() {
        return config().getScoreBanner() == 1 && !PlayerManager.getInstance().isSubscribed();
    }

    public boolean hasBottomInset() { return isBannerShown(); }

    /** Estimation's help strip follows the config's timer mode. */
    public boolean isHelpEnabled() {
        return config().getTimerMode() == 1;
    }

    /** Loads the common effects played through this catalogue into the current session. */
    public void prepareGame(int gameType) {
        effects().loadSounds(com.alrilin.gdx.utils.SoundManager.sessionId, CORRECT, WRONG, MULTIPLIER, LEVEL_UP, WIN, TAP, WHOOSH);
    }

    /** The player's best score in the game, 0 when there is none yet. */
    public int getBestScore(int gameType) {
        return PlayerManager.getInstance().getBestScoreFor(gameType);
    }

    public boolean isCompleted(int gameType) { return startsHard(gameType); }
}
