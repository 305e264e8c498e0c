/*
 * Lays out a grid of path cells as a scene2d group and runs a game on it in which the player links
 * the start cell to the end cell through adjacent cells. buildBoard copies cardGrid into pathGrid,
 * puts a background under each cell and records the bonus, start and end cells. canSelect,
 * addToPath and trimPathTo grow or cut selectedCards, and endPath either drops the path or passes
 * it to finishPath. evaluateResult then judges the bonus cells, and timed tasks posted through
 * gameScreen.wrapDelayed chain the animations into the screen's level, hint, enter and leave
 * calls.
 */
package app.cube;

import android.graphics.PointF;

import app.talbelor.SafePathScreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MatchBoard extends Group {

    /**
     * buildBoard compares width with lastSideA and height with lastSideB to pick corner
     * backgrounds, and getTileHeight and getTileWidth multiply by them, so both must be set before
     * buildBoard.
     */
    public int width, height;
    /**
     * buildBoard reads cardGrid as rows of template cards; pathGrid receives the copies that are
     * actually drawn, in the same row and column order.
     */
    public ArrayList<ArrayList<SafePathView>> pathGrid, cardGrid;

    ArrayList<ArrayList<Image>> tileGrid;
    /**
     * Cells whose hasCustomColor is set. evaluateResult judges the level by their completed flags,
     * and the reveal animations move each of them.
     */
    ArrayList<SafePathView> bonusCards;

    /**
     * Cells of the current path in the order they were picked. It is null before the first pick
     * and after endPath drops a path, so addToPath creates it on demand.
     */
    public ArrayList<SafePathView> selectedCards;

    SafePathView startCard, endCard;
    public SafePathScreen gameScreen;
    ImageButton currentTile;

    public int moves;
    float speed;

    /**
     * finishPath clears isDone when it accepts a path and onRevealDone sets it again. allCorrect
     * holds the last verdict of evaluateResult, which showResultEffect reads to choose the screen
     * call.
     */
    public boolean isLocked, isDone, allCorrect, isPaused;

    public MatchBoard() {

        // Scale and rotation set on the board apply to its children when they are drawn;
        // getTileWidth and getTileHeight include getScaleX and getScaleY.
        this.setTransform(true);
    }

    public void flipEndpoints() {

        if (endCard != null)
            endCard.pulseEndpoint();

        if (startCard != null)
            startCard.pulseEndpoint();
    }

    /**
     * Replays the opening reveal. Bonus cells drop in from the top and the endpoints are marked at
     * once; after 0.2 s onRevealDone enables the hint and sets isDone.
     */
    public void restartPath() {

        playCardSound();

        for (int i = 0; i < bonusCards.size(); i++) {

            bonusCards.get(i).enterFromTop();
        }

        highlightEndpoints();
        gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
            @Override
            public void run() {

                onRevealDone();
            }
        }, 0.2f);
    }

    /**
     * Bonus cells re-enter from the top, and 0.2 s later the screen gets onEnterScreen if
     * allCorrect is true, otherwise onLeaveScreen. allCorrect must therefore already hold the
     * verdict of evaluateResult.
     */
    public void showResultEffect() {

        playCardSound();

        for (int i = 0; i < bonusCards.size(); i++) {

            bonusCards.get(i).enterFromTop();
        }

        if (allCorrect) {

            gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
                @Override
                public void run() {

                    gameScreen.onEnterScreen();
                }
            }, 0.2f);
        } else {

            gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
                @Override
                public void run() {

                    gameScreen.onLeaveScreen();
                }
            }, 0.2f);
        }
    }

    /**
     * gameScreen, cardGrid, width and height must be set first, and each call replaces pathGrid,
     * tileGrid and bonusCards. Every template card is copied field by field into a new cell sized
     * to the gridPath texture.
     */
    public void buildBoard(float scale) {

        speed = 1.f;
        pathGrid = new ArrayList<>();
        tileGrid = new ArrayList<>();
        bonusCards = new ArrayList<>();
        TextureRegion s = gameScreen.assets.getRegion("safe_path/gridPath.png", scale);
        Rectangle bounds = new Rectangle(
                getY(),
                getX(),
                (int) s.getRegionWidth(),
                (int) s.getRegionHeight()
        );

        for (int i = 0; i < cardGrid.size(); i++) {

            ArrayList<SafePathView> row = new ArrayList<>();
            ArrayList<Image> tileRow = new ArrayList<>();
            ArrayList<SafePathView> rowIn = cardGrid.get(i);
            for (int k = 0; k < rowIn.size(); k++) {
                SafePathView card = rowIn.get(k);
                SafePathView copy = new SafePathView(scale);

                copy.getStyle().imageUp = new TextureRegionDrawable(gameScreen.assets.getRegion("safe_path/gridPath.png", scale));

                gameScreen.assets.setActorSize(copy, "safe_path/gridPath.png", scale);
                copy.setOrigin(0, 0);

                copy.lastSideA = card.lastSideA;
                copy.lastSideB = card.lastSideB;
                copy.armed = card.armed;

                copy.hasEndpointA = card.hasEndpointA;
                copy.hasEndpointB = card.hasEndpointB;
                copy.flagO = card.flagO;
                copy.hasCustomColor = card.hasCustomColor;
                copy.level = this;

                TextRenderer.getInstance().logDebug("Touch" ,"###  " + i +"   " +k+ "   " + copy.lastSideA + "   " + copy.lastSideB + "     " + copy.hasEndpointB + "   " + copy.hasEndpointA);
                copy.setColor(Color.valueOf("#694d81"));
                addActor(copy);

                // Column k runs along x and row i along y, so with 64-pixel cells the cell at i=2,
                // k=3 sits at (192, 128).
                copy.setPosition(copy.getWidth() * k, copy.getHeight() * i);


                // kept for measuring the tile size in getTileWidth() / getTileHeight()
                currentTile = copy;

                // corner tiles get their own rounded background
                String path = "safe_path/gridPathBack.png";
                // The four checks run one after another, so the last one that matches wins. With
                // width 5 and height 4, lastSideA 4 with lastSideB 0 gets the top-left background;
                // on a 1×1 board all four match and bottom-right is used.
                if (copy.lastSideA == width - 1 && copy.lastSideB == 0)
                    path = "safe_path/gridPathBackTopLeft.png";

                if (copy.lastSideA == width - 1 && copy.lastSideB == height - 1)
                    path = "safe_path/gridPathBackTopRight.png";

                if (copy.lastSideA == 0 && copy.lastSideB == 0)
                    path = "safe_path/gridPathBackBottomLeft.png";

                if (copy.lastSideA == 0 && copy.lastSideB == height - 1)
                    path = "safe_path/gridPathBackBottomRight.png";

                Image img = new Image(gameScreen.assets.getRegion(path, scale));
                gameScreen.assets.setActorSize(img, path, scale);


                // Index 0 puts every background beneath all cells, which are appended with
                // addActor.
                addActorAt(0, img);
                img.setColor(ColorPalette.fromRgb(39, 8, 66));

                float x = copy.getX() + copy.getWidth() * 0.5f;
                float y = copy.getY() + copy.getHeight() * 0.5f;

                // Centred on the midpoint of the cell, so a background of a different size from
                // its cell still lines up with it.
                img.setPosition( x, y , Align.center);

                row.add(copy);


                if (copy.hasCustomColor)
                    bonusCards.add(copy);

                // If several cards carry the same endpoint flag, the last one in row order is
                // kept.
                if (copy.hasEndpointA)
                    startCard = copy;

                if (copy.hasEndpointB) {

                    endCard = copy;
                }
                tileRow.add(img);
            }
            pathGrid.add(row);
            tileGrid.add(tileRow);
        }
    }


    /**
     * An empty path accepts only an endpoint cell, and a path that already holds both endpoints
     * accepts nothing. Otherwise p must match the last picked cell in one coordinate and differ by
     * exactly one in the other: after (2,3), the cells (2,4), (2,2), (1,3) and (3,3) pass, while
     * the diagonal (3,4) fails.
     */
    public boolean canSelect(SafePathView p) {

        if (selectedCards == null || selectedCards.size() == 0) {

            if (p.hasEndpointA || p.hasEndpointB)
                return true;
        } else {

            boolean found = false;
            boolean found1 = false;

            for (int i = 0; i < selectedCards.size(); i++) {
                SafePathView pK = selectedCards.get(i);
                if (pK.hasEndpointA)
                    found = true;
                if (pK.hasEndpointB)
                    found1 = true;
            }

            // the path already connects both endpoints
            if (found && found1)
                return false;


            SafePathView last = selectedCards.get(selectedCards.size() - 1);

            if (
                    p.lastSideA == last.lastSideA
                            &&
                            (
                                    p.lastSideB == last.lastSideB + 1 || p.lastSideB == last.lastSideB - 1

                            )
            ) {

                return true;
            } else if (p.lastSideB == last.lastSideB &&
                    (p.lastSideA == last.lastSideA + 1 || p.lastSideA == last.lastSideA - 1)) {
                return true;
            }
        }

        return false;
    }

    public void playCardSound() {

        SoundManager2.getInstance().playSound(gameScreen.context, "soundFX/card.wav", 0.4f);
    }

    public void playPopSound() {

        SoundManager2.getInstance().playSound(gameScreen.context, "soundFX/pop0.mp3", 0.5f);

    }

    /**
     * Shakes the board in three 0.05 s steps: to x minus 1.5% of the tile width and y plus 1.5% of
     * the tile height, then the mirror offset, then back to the position at call time. With
     * getTileWidth at 400 the x offset is 6. It needs buildBoard to have run, because currentTile
     * is read.
     */
    public void playSparkle() {

        PointF origin = new PointF(getX(), getY());

        Tween m1 = Tween.to(MatchBoard.this, 1, 0.05f)
                .target(origin.x - getTileWidth() * 0.015f, origin.y + getTileHeight() * 0.015f)
                .ease(TweenEquations.easeOutCubic);
        Tween m2 = Tween.to(MatchBoard.this, 1, 0.05f)
                .target(origin.x + getTileWidth() * 0.015f, origin.y - getTileHeight() * 0.015f)
                .ease(TweenEquations.easeOutCubic);

        Tween m3 = Tween.to(MatchBoard.this, 1, 0.05f)
                .target(origin.x, origin.y)
                .ease(TweenEquations.easeOutCubic);

        Timeline.createSequence()
                .push(m1)
                .push(m2)
                .push(m3)
                .start(gameScreen.tweenManager);
    }

    /**
     * evaluateResult moves completed bonus cells in from the side itself, so only the cells not
     * yet completed come in from the bottom here.
     */
    public void revealUnmatched() {

        playCardSound();

        for (int i = 0; i < bonusCards.size(); i++) {

            SafePathView v = bonusCards.get(i);
            if (!v.completed)
                v.enterFromBottom();
        }
    }

    public void highlightEndpoints() {

        if (endCard != null)
            endCard.addEndpoint();

        if (startCard != null)
            startCard.addEndpoint();
    }

    /**
     * Bonus cells leave from the side, and 1.9 s later restartPath replays the reveal.
     */
    public void startFailAnimation() {

        playCardSound();

        for (int i = 0; i < bonusCards.size(); i++) {

            bonusCards.get(i).enterFromSide();
        }

        gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
            @Override
            public void run() {

                restartPath();
            }
        }, 1.9f);
    }

    @Override
    public void act(float pSecondsElapsed) {

        super.act(pSecondsElapsed);

    }

    /**
     * Glow codes join the last cell and p on the side they share: 3 if p's lastSideB is one more,
     * 4 if it is one less, 1 if p's lastSideA is one more, 2 if it is one less. A p that is not
     * adjacent is still appended, but gets no glow.
     */
    public void addToPath(SafePathView p) {

        if (selectedCards == null)
            selectedCards = new ArrayList<>();

        if (selectedCards.size() != 0) {

            // join the new tile to the previous one on the side they share
            SafePathView last = selectedCards.get(selectedCards.size() - 1);

            if (p.lastSideA == last.lastSideA && p.lastSideB == last.lastSideB + 1) {

                last.buildGlowB(3);
                p.buildGlowA(3);
            } else if (p.lastSideA == last.lastSideA && p.lastSideB == last.lastSideB - 1) {

                last.buildGlowB(4);
                p.buildGlowA(4);
            } else if (p.lastSideB == last.lastSideB && p.lastSideA == last.lastSideA + 1) {
                last.buildGlowB(1);
                p.buildGlowA(1);
            } else if (p.lastSideB == last.lastSideB && p.lastSideA == last.lastSideA - 1) {

                last.buildGlowB(2);
                p.buildGlowA(2);
            }
        }

        // The first cell of a new path starts with no glow on either side, which clears anything
        // left from an earlier path.
        if (selectedCards.size() == 0) {

            p.glowSideA = -1;
            p.glowSideB = -1;
            p.clearGlowB();
            p.clearGlowA();
        }
        selectedCards.add(p);
    }

    /**
     * Tints each path cell in the order it was picked, 0.0425 s apart, then resets and runs
     * showResultEffect 0.7 s after that. For 10 cells the tints start at 0 and go up to 0.3825 s,
     * in ends at 0.425, and both closing tasks fire at 1.125 s.
     */
    public void animateWinPath() {

        float in = 0.f;

        for (int i = 0; i < selectedCards.size(); i++) {
            SafePathView selectedCard = selectedCards.get(i);
            gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
                @Override
                public void run() {

                    selectedCard.tintGlows();
                }
            }, in);
            in = (float) (in + 0.0425);
        }

        gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
            @Override
            public void run() {

                resetSelection();
            }
        }, in + 0.7f);
        gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
            @Override
            public void run() {

                showResultEffect();
            }
        }, in + 0.7f);
    }

    /**
     * Does nothing unless the path holds both endpoint cells. If it does, it clears isDone, hides
     * the hint and calls evaluateResult 0.1 s later.
     */
    public void finishPath() {

        boolean hasA = false, hasB = false;
        for (int i = 0; i < selectedCards.size(); i++) {

            SafePathView card = selectedCards.get(i);

            if (card.hasEndpointA) {

                hasA = true;
            }

            if (card.hasEndpointB) {

                hasB = true;
            }
        }

        if (hasA && hasB) {

            isDone = false;
            gameScreen.hideHint();
            gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
                @Override
                public void run() {

                    evaluateResult();
                }
            }, 0.1f);
        }
    }

    /**
     * If select has the same grid position as a path cell other than the last one, the path is cut
     * back so that this cell becomes the last. Cut cells are armed again and a pop sound plays.
     * Tapping the current last cell, or a cell off the path, changes nothing.
     */
    public void trimPathTo(SafePathView select) {

        // check if the tile is already part of the path
        boolean trim = false;
        int index = -1;
        if (selectedCards != null) {
            for (int i = 0; i < selectedCards.size(); i++) {

                SafePathView selected = selectedCards.get(i);
                if (selected.lastSideA == select.lastSideA &&
                        selected.lastSideB == select.lastSideB
                        &&
                        i != selectedCards.size() - 1) {

                    trim = true;
                    index = i;
                    // The tapped cell loses its B-side glow because the cell that followed it is
                    // being dropped.
                    select.glowSideB = -1;
                    select.clearGlowB();
                }
            }
        }

        if (trim) {

            for (int i = index + 1; i < selectedCards.size(); i++) {

                selectedCards.get(i).arm();
            }

            // Keeps indices 0 to index: for example, index 2 of a 5-cell path keeps 3 cells and
            // arms the other 2.
            ArrayList<SafePathView> m = new ArrayList<>();
            for (int i = 0; i <= index; i++) {
                m.add(selectedCards.get(i));
            }

            speed = 1.f;
            playPopSound();
            selectedCards = m;
        }
    }

    /**
     * selectedCards must be non-null here; the endpoints pulse after the cells are reset.
     */
    public void resetSelection() {


        for (int i = 0; i < selectedCards.size(); i++) {
            selectedCards.get(i).reset();
        }

        flipEndpoints();
    }

    public void onRevealDone() {

        gameScreen.enableHint();
        gameScreen.pulseQuestion();
        isDone = true;
    }

    /**
     * Called when a path gesture ends. A path that holds both endpoints goes on to finishPath; any
     * other path is discarded, its cells are armed again and selectedCards becomes null.
     */
    public void endPath() {

        boolean hasA = false, hasB = false;
        for (int i = 0; i < selectedCards.size(); i++) {

            SafePathView card = selectedCards.get(i);

            if (card.hasEndpointA) {

                hasA = true;
            }

            if (card.hasEndpointB) {

                hasB = true;
            }
        }

        if (hasA && hasB) {

            finishPath();
        } else {

            for (int i = 0; i < selectedCards.size(); i++) {

                selectedCards.get(i).arm();
            }

            speed = 1.f;
            selectedCards = null;
        }
    }

    /**
     * The level passes only if no bonus cell is completed; an empty bonusCards list passes. On a
     * fail the board shakes, and after 1 s the selection resets and showResultEffect runs. That
     * wait becomes 2 s if some bonus cell is still not completed, and such cells are revealed
     * first, at 0.7 s.
     */
    public void evaluateResult() {

        allCorrect = true;

        for (int i = 0; i < bonusCards.size(); i++) {
            SafePathView v = bonusCards.get(i);
            if (v.completed) {
                allCorrect = false;
                v.enterFromSide();
            }
        }


        if (allCorrect) {

            gameScreen.onLevelUp();
            SoundManager2.getInstance().playSound(gameScreen.context, "soundFX/multiplier3.mp3", 0.4f);

            revealUnmatched();
            animateWinPath();

        } else {

            gameScreen.onLevelDown();


            SoundManager2.getInstance().playErrorFeedback(gameScreen.context);
            playSparkle();
            playCardSound();
            float time;

            boolean foe = false;
            for (int i = 0; i < bonusCards.size(); i++) {
                SafePathView v = bonusCards.get(i);
                if (!v.completed) {
                    foe = true;
                    break;
                }
            }

            if (foe) {
                gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
                    @Override
                    public void run() {

                        revealUnmatched();
                    }
                }, 0.7f);

                time = 2.f;
            } else {

                time = 1.f;
            }

            gameScreen.wrapDelayed(gameScreen.host.timer, new Timer.Task() {
                @Override
                public void run() {

                    resetSelection();
                    showResultEffect();
                }
            }, time);

        }

    }

    /**
     * Last built cell height × board Y scale × width; for example 80 × 0.5 × 6 gives 240.
     * currentTile is null until buildBoard has run.
     */
    public float getTileHeight() {

        return currentTile.getHeight() * getScaleY() * width;
    }

    /**
     * Same as getTileHeight for the X axis, with height as the multiplier.
     */
    public float getTileWidth() {

        return currentTile.getWidth() * getScaleX() * height;
    }

    /** Lets the board and its cells take touches or ignores them all. */
    public void setInteractive(boolean interactive) {
        setTouchable(interactive ? com.badlogic.gdx.scenes.scene2d.Touchable.enabled : com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    }
}
