package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.gdx.utils.ElementState;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cube.CardGridBoard;
import app.cube.CrackOverlay;
import app.cube.CubeActor;
import app.cube.HexButton;
import app.cube.MatchBoard;
import app.cube.MemoryCard;
import app.cube.MenuButton;
import app.cube.PinActor;
import app.cube.PinballStage;
import app.cube.RainDropActor;
import app.cube.SafePathView;
import app.screens.PuzzleScreen;
import app.talbelor.PartialMatchScreen;
import moves.LevelState;
import popup.HelpPopupFragment;

/**
 * Levels played by taps (GameRunTest's launcher, frames and taps) for the rules several levels
 * share and rules of their own: the first-play tutorials end after their right answers, Sudoku
 * brings up no yes/no over its blocks, Speed Pack judges the cell tapped, Cube takes a swipe right
 * after a bonus, Safe Path scores only the paths that miss its spikes, Four Letters spells its
 * words left to right in English, Rain Drops counts each answer for its accuracy, and Path
 * Reverse keeps a dot it took on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelsPlayTest {

    static final int PINBALL = 1;
    static final int PARTIAL_MATCH = 3;
    static final int SPEED_MATCH = 8;
    static final int SPEED_PACK = 10;
    static final int CUBE = 17;
    static final int TRAIL = 14;
    static final int SAFE_PATH = 18;
    static final int FOUR_LETTERS = 21;
    static final int RAIN_DROPS = 22;
    static final int PATH_REVERSE = 24;
    static final int CRAZY_FEET = 29;
    static final int MIGRATION = 43;

    /**
     * Partial Match and Speed Match open as a tutorial on the first play: its answer buttons take
     * taps, and after ten right answers the tutorial hands over to the real game.
     */
    @Test
    public void firstPlayTutorialsEndAfterRightAnswers() {
        for (int type : new int[]{PARTIAL_MATCH, SPEED_MATCH}) {
            GameRunTest game = new GameRunTest();
            game.start(type);
            assertTrue(game.screen.tutorial);
            PuzzleScreen level = game.screen.scene;
            for (int right = 1; right <= 10; right++) {
                assertTrue(game.frameUntil(() -> level instanceof PartialMatchScreen
                        ? ((PartialMatchScreen) level).canAnswer : LevelsPlayTest.<Boolean>field(level, "inputEnabled"), 5));
                Actor button = rightButton(level);
                assertTrue(game.frameUntil(() -> button.isVisible() && !button.hasActions(), 2));
                game.tap(button);
                assertEquals(right, level.correctCount);
            }
            assertTrue(game.frameUntil(() -> shadowOf(game.launcher).peekNextStartedActivity() != null, 10));
            Intent next = shadowOf(game.launcher).getNextStartedActivity();
            assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra(AndroidLauncher.EXTRA_FROM_TUTORIAL, false));
        }
    }

    /**
     * Path Reverse: the start dot the player taps turns green and stays on the board, its image
     * and the green overlay drawn on it.
     */
    @Test
    public void pathReverseKeepsATakenDotOnTheBoard() {
        GameRunTest game = new GameRunTest();
        game.start(PATH_REVERSE);
        PuzzleScreen level = game.screen.scene;
        assertTrue(game.frameUntil(() -> field(level, "inputEnabled"), 10));
        List<MenuButton> dots = field(level, "dots");
        MenuButton start = dots.get(dots.size() - 1);
        game.tap(start);
        assertTrue(game.screen.score > 0);
        assertNotNull(start.pressedSprite);
        assertTrue(start.getImage().isDescendantOf(start));
        assertTrue(start.pressedSprite.isDescendantOf(start));
    }

    /** Sudoku (0) is played by dragging its tray blocks: no yes/no buttons come up over them. */
    @Test
    public void sudokuShowsNoYesNoOverItsBlocks() {
        GameRunTest game = new GameRunTest();
        game.start(0);
        game.frames(60);
        assertFalse(game.screen.scene.yesButton.isVisible() || game.screen.scene.noButton.isVisible());
    }

    /**
     * Pinball's first play opens on its tutorial: the ball runs the hint path and the hand points
     * at the pin where it stopped.
     */
    @Test
    public void firstPinballOpensItsTutorial() {
        GameRunTest game = new GameRunTest();
        game.start(PINBALL);
        PuzzleScreen level = game.screen.scene;
        assertTrue(game.frameUntil(() -> {
            PinballStage board = field(level, "board");
            return board != null && board.handHint != null && board.handHint.getColor().a > 0;
        }, 15));
    }

    /**
     * A new player's first Pinball on an xhdpi phone plays its tutorial through to the game: on
     * each of the three tutorial boards the ball's end point takes the tap (on the first two the
     * hand points at it once the hint ball has stopped there), and the game's first board played
     * right scores and stores the player's level.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void firstPinballAtXhdpiPlaysItsTutorialThrough() {
        GameRunTest game = new GameRunTest();
        game.start(PINBALL);
        PuzzleScreen level = game.screen.scene;
        PinballStage[] board = new PinballStage[1];
        for (int round = 1; round <= 4; round++) {
            PinballStage before = board[0];
            assertTrue(game.frameUntil(() -> {
                board[0] = field(level, "board");
                return board[0] != before && board[0].inputEnabled && board[0].startPin != null;
            }, 15));
            assertEquals(round <= 2, board[0].handHint != null);
            game.tap(endPoint(board[0]));
            assertTrue(game.frameUntil(() -> field(level, "board") != board[0], 10));
        }
        assertTrue(game.screen.score > 0);
        assertTrue(PlayerManager.getInstance().getLevelProgress(PINBALL) > 0);
    }

    /**
     * A new player's first Crazy Feet points the first step out with a hand and "Tap here": a tap
     * on the words is the step's tap, which scores and takes the hint away. Each step moves the
     * tiles down one row, so the step shown next (the coloured tile in the row above) is the one
     * to tap then, and it scores too, step after step.
     */
    @Test
    public void firstCrazyFeetTakesATapOnTapHere() {
        GameRunTest game = new GameRunTest();
        game.start(CRAZY_FEET);
        PuzzleScreen level = game.screen.scene;
        assertTrue(game.frameUntil(() -> field(level, "tapLabel") != null, 8));
        Actor step = field(level, "tapLabel");
        List<CrackOverlay> shown = field(level, "column2");
        List<CrackOverlay> above = field(level, "column3");
        for (int score = 50; score <= 250; score += 50) {
            int next = above.indexOf(above.stream().filter(tile -> tile.active).findFirst().get());
            CrackOverlay left = shown.get(next);
            game.tap(step);
            int scored = score;
            assertTrue(game.frameUntil(() -> game.screen.score == scored, 2));
            assertNull(field(level, "tapLabel"));
            // the tiles move down a row: the step that was shown next is the one to tap now
            assertTrue(game.frameUntil(() -> shown.get(next) != left, 2));
            step = shown.get(next);
        }
    }

    /**
     * Speed Pack: a tap on a cell that is free on the other board scores; a tap on one whose place
     * is taken there does not, and counts as wrong.
     */
    @Test
    public void speedPackJudgesTheTappedCell() {
        GameRunTest game = new GameRunTest();
        game.start(SPEED_PACK);
        PuzzleScreen level = game.screen.scene;
        for (boolean right : new boolean[]{true, false}) {
            CardGridBoard[] board = new CardGridBoard[1];
            assertTrue(game.frameUntil(() -> {
                for (Actor actor : level.getActors()) {
                    if (actor instanceof CardGridBoard && ((CardGridBoard) actor).interactive && actor.isTouchable()) {
                        board[0] = (CardGridBoard) actor;
                    }
                }
                return board[0] != null;
            }, 5));
            game.frames(20);
            MemoryCard cell = null;
            for (int column = 0; column < board[0].cardSpec.size(); column++) {
                List<MemoryCard> specs = board[0].cardSpec.get(column);
                for (int row = 0; row < specs.size(); row++) {
                    if (specs.get(row).empty && specs.get(row).occupiedElsewhere != right) {
                        cell = board[0].cardGrid.get(column).get(row);
                    }
                }
            }
            assertNotNull(cell);
            int before = game.screen.score;
            game.tap(cell);
            assertTrue(game.frameUntil(() -> board[0].getStage() == null, 5));
            assertEquals(right, game.screen.score > before);
        }
        assertEquals(1, level.correctCount);
        assertEquals(1, level.wrongCount);
    }

    /**
     * Safe Path: a path dragged between the two dots around the spikes adds the board's points and
     * counts as right; one across a spike adds none, counts as wrong and shakes the board back to
     * where it was; the third board ends the game in the score screen.
     */
    @Test
    public void safePathScoresPathsThatMissTheSpikes() {
        GameRunTest game = new GameRunTest();
        game.start(SAFE_PATH);
        PuzzleScreen level = game.screen.scene;
        for (int round = 1; round <= 3; round++) {
            assertTrue(game.frameUntil(() -> {
                MatchBoard board = field(level, "board");
                return board != null && board.isDone && !board.hasActions();
            }, 15));
            MatchBoard board = field(level, "board");
            List<SafePathView> tiles = new ArrayList<>();
            board.pathGrid.forEach(tiles::addAll);
            SafePathView start = tiles.stream().filter(tile -> tile.hasEndpointA).findFirst().get();
            SafePathView end = tiles.stream().filter(tile -> tile.hasEndpointB).findFirst().get();
            List<SafePathView> path = route(tiles, start, end, tile -> tile.hasCustomColor);
            if (round == 2) {
                SafePathView spike = tiles.stream().filter(tile -> tile.hasCustomColor).findFirst().get();
                List<SafePathView> toSpike = route(tiles, start, spike, tile -> tile == end);
                path = route(tiles, spike, end, toSpike::contains);
                path.addAll(0, toSpike.subList(0, toSpike.size() - 1));
            }
            float x = board.getX();
            int before = game.screen.score;
            drag(game, path);
            if (round == 2) {
                game.frames(40);
                assertEquals(x, board.getX(), 0.01f);
            }
            assertTrue(game.frameUntil(() -> field(level, "board") != board || !game.screen.running, 10));
            assertEquals(round != 2, game.screen.score > before);
        }
        assertTrue(game.frameUntil(() -> shadowOf(game.launcher).peekNextStartedActivity() != null, 10));
        assertEquals(OnScoreActivity.class.getName(), shadowOf(game.launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, level.correctCount);
        assertEquals(1, level.wrongCount);
    }

    /**
     * Four Letters in English: each key shows its letter, the letters tapped fill the answer row
     * from the left, so it reads as they were tapped, and each word spelled scores. Twenty words
     * take the level up to its hardest word groups, of which the English list fills only two.
     */
    @Test
    public void fourLettersSpellsLeftToRightInEnglish() {
        GameRunTest game = new GameRunTest();
        game.start(FOUR_LETTERS);
        PuzzleScreen level = game.screen.scene;
        String[] slots = {"firstTile", "secondTile", "thirdTile", "fourthTile", "fifthTile"};
        for (int word = 1; word <= 20; word++) {
            assertTrue(game.frameUntil(() -> {
                // the drag help the level shows once, closed by its button as the player does
                for (Fragment popup : game.launcher.getFragmentManager().getFragments()) {
                    if (popup instanceof HelpPopupFragment && popup.isAdded()) {
                        LevelsPlayTest.<View>field(field(popup, "binding"), "primaryButton").performClick();
                    }
                }
                return LevelsPlayTest.<Boolean>field(level, "inputEnabled") && lettersStill(level);
            }, 8));
            String answer = LevelsPlayTest.<String[]>field(level, "currentWord")[0];
            List<String> letters = new ArrayList<>(field(level, "letters"));
            int before = game.screen.score;
            float x = -1;
            for (int i = 0; i < answer.length(); i++) {
                int tile = 0;
                while (!letters.get(tile).equalsIgnoreCase(answer.substring(i, i + 1))) {
                    tile++;
                }
                // the key shows its letter, in a font that holds it
                Label face = LevelsPlayTest.<Container<Label>>field(field(level, "wordTile" + (tile + 1)), "currentLabel").getActor();
                assertEquals(letters.get(tile), face.getText().toString());
                assertTrue(face.getWidth() > 0);
                letters.set(tile, "");
                game.tap(field(level, "wordTile" + (tile + 1)));
                if (i < answer.length() - 1) {
                    Actor placed = field(level, slots[i]);
                    assertTrue(placed.getX() > x);
                    x = placed.getX();
                }
            }
            assertTrue(game.frameUntil(() -> game.screen.score > before, 3));
        }
        assertEquals(20, level.correctCount);
    }

    /**
     * Rain Drops: an answer typed on the keypad that a falling drop carries pops it and counts as
     * right, one that no drop carries counts as wrong, whatever stage the level has reached; the
     * score screen's accuracy and stars come from these counts.
     */
    @Test
    public void rainDropsCountsEachAnswer() {
        GameRunTest game = new GameRunTest();
        game.start(RAIN_DROPS);
        PuzzleScreen level = game.screen.scene;
        Table pad = field(level, "numberPad");
        for (int answer = 1; answer <= 9; answer++) {
            assertTrue(game.frameUntil(() -> LevelsPlayTest.<Boolean>field(level, "answerEnabled") && fallingDrop(level) != null, 6));
            int value = fallingDrop(level).answer;
            if (answer % 3 == 0) {
                // a value no drop carries
                value += 6;
                for (boolean carried = true; carried; ) {
                    value++;
                    carried = false;
                    for (Actor actor : level.getActors()) {
                        carried |= actor instanceof RainDropActor && ((RainDropActor) actor).answer == value;
                    }
                }
            }
            type(game, pad, value);
            game.frames(5);
        }
        assertEquals(6, level.correctCount);
        assertEquals(3, level.wrongCount);
    }

    /** The first drop falling in view, or null. */
    static RainDropActor fallingDrop(PuzzleScreen level) {
        for (Actor actor : level.getActors()) {
            if (actor instanceof RainDropActor && ((RainDropActor) actor).getState() == ElementState.ACTIVE
                    && actor.getY() < level.getHeight() * 0.95f) {
                return (RainDropActor) actor;
            }
        }
        return null;
    }

    /** A value typed on Rain Drops' keypad by its digit keys, then its enter key. */
    static void type(GameRunTest game, Table pad, int value) {
        for (char digit : String.valueOf(value).toCharArray()) {
            for (Actor key : pad.getChildren()) {
                if (key instanceof TextButton && ((TextButton) key).getText().toString().equals(String.valueOf(digit))) {
                    game.tap(key);
                }
            }
        }
        for (Actor key : pad.getChildren()) {
            if (key instanceof ImageButton) {
                game.tap(key);
            }
        }
    }

    /**
     * Cube: right swipes in a row bring the bonus ("x2") over the cube, and a swipe right after it
     * still moves the next cube, the bonus's burst taking no touches.
     */
    @Test
    public void cubeTakesASwipeRightAfterABonus() {
        GameRunTest game = new GameRunTest();
        game.start(CUBE);
        PuzzleScreen level = game.screen.scene;
        boolean bonus = false;
        for (int move = 0; move < 20; move++) {
            CubeActor[] cube = new CubeActor[1];
            assertTrue(game.frameUntil(() -> {
                cube[0] = field(level, "cube");
                return cube[0] != null && cube[0].finished && cube[0].state2 != null
                        && LevelsPlayTest.<Boolean>field(level, "started") && !LevelsPlayTest.<Boolean>field(level, "inputLocked");
            }, 5));
            LevelState rule = cube[0].state2;
            int direction = rule.up ? 1 : rule.down ? 2 : rule.right ? 3 : rule.left ? 4 : 0;
            int answers = level.correctCount + level.wrongCount;
            if (direction == 0) {
                // a cube with no way out is left alone
                assertTrue(game.frameUntil(() -> level.correctCount + level.wrongCount > answers, 5));
                continue;
            }
            int right = level.correctCount;
            swipe(game, cube[0].localToScreenCoordinates(new Vector2(cube[0].getWidth() / 2, cube[0].getHeight() / 2)), direction);
            assertEquals(right + 1, level.correctCount);
            if (bonus) {
                return;
            }
            bonus = LevelsPlayTest.<Integer>field(level, "combo") > 1;
        }
        throw new AssertionError("no bonus in twenty moves");
    }

    /**
     * Migration: the flying bird and the four walking around it each stand apart, none drawn over
     * another, bird after bird as the player swipes them away. The swipes start in the screen's
     * middle, where the countdown ran.
     */
    @Test
    public void migrationFlockBirdsStandApart() {
        GameRunTest game = new GameRunTest();
        game.start(MIGRATION);
        PuzzleScreen level = game.screen.scene;
        for (int flock = 0; flock < 8; flock++) {
            assertTrue(game.frameUntil(() -> LevelsPlayTest.<Boolean>field(level, "awaitingInput"), 5));
            List<Actor> birds = new ArrayList<>();
            for (String name : new String[]{"mainSprite", "centerSprite", "rightSprite", "leftSprite", "lowerSprite"}) {
                birds.add(field(field(level, "currentBird"), name));
            }
            for (Actor bird : birds) {
                for (Actor other : birds) {
                    assertTrue(bird == other || Vector2.dst(bird.getX(), bird.getY(), other.getX(), other.getY()) > bird.getWidth() / 2);
                }
            }
            // a swipe the way the bird flies
            swipe(game, level.stageToScreenCoordinates(new Vector2(level.getWidth() / 2, level.getHeight() / 2)), field(level, "correctDirection"));
            assertEquals(flock + 1, level.correctCount);
        }
    }

    /**
     * Trail goes on after one late frame (a busy phone) while a solved trail's walker shrinks
     * away: the next trail's walker stays on the board and lays out its arrows.
     */
    @Test
    public void trailGoesOnAfterALateFrame() throws InterruptedException {
        GameRunTest game = new GameRunTest();
        game.start(TRAIL);
        PuzzleScreen level = game.screen.scene;
        assertTrue(game.frameUntil(() -> LevelsPlayTest.<Boolean>field(level, "inputEnabled"), 25));
        Actor arrow = LevelsPlayTest.<List<ImageButton>>field(level, "arrows").get(0);
        tapGoal(game, level);
        // the solved trail's arrows leave as its walker starts shrinking; then a frame 400 ms late
        assertTrue(game.frameUntil(() -> arrow.getStage() == null, 3));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        game.frames(1);
        assertTrue(game.frameUntil(() -> !LevelsPlayTest.<List<ImageButton>>field(level, "arrows").isEmpty(), 5));
        assertNotNull(LevelsPlayTest.<Actor>field(level, "walker").getStage());
    }

    /**
     * Trail on a low-density phone (the host's default display): the steps popup that pauses the
     * game at the first two-step arrow keeps the size its texts and Continue were laid out at, so
     * Continue takes the player's tap, the popup goes and the next trail takes taps.
     */
    @Test
    public void trailStepsPopupContinueTakesATap() {
        GameRunTest game = new GameRunTest();
        game.start(TRAIL);
        PuzzleScreen level = game.screen.scene;
        List<Actor> popup = new ArrayList<>();
        while (popup.isEmpty()) {
            assertTrue(game.frameUntil(() -> {
                for (Actor a : level.engine.getAssets().getActors()) if (a instanceof app.popup.TrailStepsPopup) popup.add(a);
                return !popup.isEmpty() || LevelsPlayTest.<Boolean>field(level, "inputEnabled");
            }, 25));
            if (popup.isEmpty()) {
                tapGoal(game, level);
                assertTrue(game.frameUntil(() -> !LevelsPlayTest.<Boolean>field(level, "inputEnabled"), 3));
            }
        }
        Actor cont = field(popup.get(0), "continueButton");
        assertTrue(game.frameUntil(() -> cont.getColor().a == 1, 3));
        game.tap(cont);
        assertTrue(game.frameUntil(() -> popup.get(0).getStage() == null, 3));
        int right = level.correctCount;
        tapGoal(game, level);
        assertTrue(game.frameUntil(() -> level.correctCount == right + 1, 5));
    }

    /** A tap on the cell the trail's arrows lead to. */
    static void tapGoal(GameRunTest game, PuzzleScreen level) {
        for (List<HexButton> row : LevelsPlayTest.<List<List<HexButton>>>field(level, "cells")) {
            for (HexButton cell : row) {
                if (cell.row == LevelsPlayTest.<Integer>field(level, "goalRow") && cell.col == LevelsPlayTest.<Integer>field(level, "goalCol")) {
                    game.tap(cell);
                }
            }
        }
    }

    /** The shortest row of neighbouring tiles from one tile to another, passing none of the barred. */
    static List<SafePathView> route(List<SafePathView> tiles, SafePathView from, SafePathView to, Predicate<SafePathView> barred) {
        Map<SafePathView, SafePathView> previous = new HashMap<>();
        ArrayDeque<SafePathView> queue = new ArrayDeque<>(List.of(from));
        previous.put(from, from);
        while (!queue.isEmpty()) {
            SafePathView tile = queue.poll();
            for (SafePathView next : tiles) {
                if (Math.abs(next.lastSideA - tile.lastSideA) + Math.abs(next.lastSideB - tile.lastSideB) == 1
                        && !previous.containsKey(next) && (next == to || !barred.test(next))) {
                    previous.put(next, tile);
                    queue.add(next);
                }
            }
        }
        LinkedList<SafePathView> path = new LinkedList<>();
        for (SafePathView tile = to; tile != from; tile = previous.get(tile)) {
            path.addFirst(tile);
        }
        path.addFirst(from);
        return path;
    }

    /** The end point the ball stops on from the launch pin, turned by the walls (sides 4 and 5) it meets. */
    static PinActor endPoint(PinballStage board) {
        Array<Array<PinActor>> pins = field(board, "pins");
        int row = 0;
        while (!pins.get(row).contains(board.startPin, true)) {
            row++;
        }
        int column = pins.get(row).indexOf(board.startPin, true);
        // 0 right, 1 left, 2 down, 3 up
        int direction = board.startPin.lives;
        while (true) {
            column += direction == 0 ? 1 : direction == 1 ? -1 : 0;
            row += direction == 3 ? 1 : direction == 2 ? -1 : 0;
            PinActor pin = pins.get(row).get(column);
            if (pin.side == 3 && !pin.stuck) {
                return pin;
            }
            if (pin.side == 5) {
                direction = new int[]{3, 2, 1, 0}[direction];
            } else if (pin.side == 4) {
                direction = new int[]{2, 3, 0, 1}[direction];
            }
        }
    }

    /** A finger down on the first tile, moved across the others and lifted on the last. */
    static void drag(GameRunTest game, List<SafePathView> tiles) {
        InputProcessor input = Gdx.input.getInputProcessor();
        Vector2 point = new Vector2();
        for (int i = 0; i < tiles.size(); i++) {
            SafePathView tile = tiles.get(i);
            point = tile.getStage().stageToScreenCoordinates(tile.localToStageCoordinates(new Vector2(tile.getWidth() / 2, tile.getHeight() / 2)));
            if (i == 0) {
                input.touchDown((int) point.x, (int) point.y, 0, 0);
            }
            input.touchDragged((int) point.x, (int) point.y, 0);
            game.frames(1);
        }
        input.touchUp((int) point.x, (int) point.y, 0, 0);
        game.frames(1);
    }

    /** A finger down on the point, dragged 200 pixels and lifted: 1 up, 2 down, 3 right, 4 left. */
    static void swipe(GameRunTest game, Vector2 from, int direction) {
        Vector2 to = from.cpy().add(direction == 3 ? 200 : direction == 4 ? -200 : 0, direction == 2 ? 200 : direction == 1 ? -200 : 0);
        Gdx.input.getInputProcessor().touchDown((int) from.x, (int) from.y, 0, 0);
        game.frames(1);
        Gdx.input.getInputProcessor().touchDragged((int) to.x, (int) to.y, 0);
        game.frames(1);
        Gdx.input.getInputProcessor().touchUp((int) to.x, (int) to.y, 0, 0);
        game.frames(1);
    }

    /** The letters on the wheel once they stand still and show. */
    static boolean lettersStill(PuzzleScreen level) {
        for (int i = 1; i <= 5; i++) {
            Actor tile = field(level, "wordTile" + i);
            if (tile != null && (tile.hasActions() || !tile.isVisible())) {
                return false;
            }
        }
        return field(level, "wordTile1") != null;
    }

    static Actor rightButton(PuzzleScreen level) {
        if (level instanceof PartialMatchScreen) {
            int type = field(level, "lastType");
            return type == 0 ? level.yesButton : type == 1 ? level.noButton : level.partialButton;
        }
        boolean match = field(level, "isMatch");
        return match ? level.yesButton : level.noButton;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
