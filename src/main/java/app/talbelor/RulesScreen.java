/*
 * Runs a layered-rules puzzle on a 4×4 grid of FoodRuleCard tiles, where each level adds one rule
 * to ruleTypes. The player taps the cards the newest rule selects, then falls back through older
 * rules until every card is locked. startGame calls buildLevel: generateLevel picks a rule and
 * rolls 16 cell specs until the rule chain suits the level, buildGrid turns the specs into
 * tappable cards, and setupRuleUi presents the rule, a preview card and a continue button. The
 * continue tap starts a timer chain (fadeOutRuleUi, fadeOutTiles, startRulePlay) that starts the
 * countdown bar. Correct taps are scored and lead to advanceLevel, which rebuilds the grid, or to
 * rollbackToPreviousRule.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import app.cube.ExplodeEffect;
import app.cube.FoodRuleCard;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.EngineHost;
import app.host.GameHost;
import app.quiz.Margins;
import app.screens.PuzzleScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.ui.PauseScreen;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Locale;
import com.badlogic.gdx.utils.Timer;

/**
 * Keeps level, rule and UI state in package-private fields shared by the click listeners, tween
 * timelines, scene2d actions and timer tasks below, so most methods read values that another
 * method set earlier in the level's flow.
 */
public class RulesScreen extends PuzzleScreen implements InputProcessor {
    Container<Label> hintLabel;
    Label ruleNumberLabel;
    Image ruleBoard;
    FoodRuleCard previewTile;
    /**
     * Shuffled cell specs cut into 4 rows of 4; each copy also carries its row in left and its
     * column in top, and buildGrid reads one row list per grid row.
     */
    ArrayList<ArrayList<Margins>> specRows;
    /**
     * The 16 cards of the current grid indexed [row][column]; every loop over it assumes exactly 4
     * rows of 4.
     */
    ArrayList<ArrayList<FoodRuleCard>> tiles;
    /**
     * One rule type per call to generateLevel, oldest first; entry 0 comes from level 1 and is 0
     * or 1, which selects every unlocked card.
     */
    ArrayList<Integer> ruleTypes;
    /**
     * The 16 specs built by generateLevel, grouped by ascending value until shuffleCells
     * randomises their order; createPreviewTile also samples from it.
     */
    ArrayList<Margins> cellSpecs;
    /**
     * Number of cells per value, indexed by the value 1 to 10; index 0 is a placeholder that
     * countCells skips.
     */
    ArrayList<Integer> cellCounts;
    /**
     * Unlocked cards the active rule still accepts; tryMatchTile removes from it, and an empty
     * list after a correct tap makes play fall back to an older rule.
     */
    ArrayList<FoodRuleCard> unsolvedTiles;
    /**
     * Position of the active rule in ruleTypes; generateLevel points it at the newest rule and
     * rollbackToPreviousRule only moves it down.
     */
    int ruleIndex;
    int ruleType;
    /**
     * Vertical centre for the rule text, fixed on level 1 from the board's position and reused
     * when later levels slide new text in.
     */
    float textY;
    boolean previewSet;
    int stageCount;
    /**
     * 12 or 13, chosen once in updateLayout; it is level 8's rule and also the attribute override
     * given to the outlier value in every level.
     */
    int extraRuleType;
    /**
     * Counts failed levels; onLevelFailed clears it only when it reaches two.
     */
    int mistakeCount;
    int mistakeRecovery;
    /**
     * Level being played, 1 to 14; it selects the rule type, the value exclusions, the acceptance
     * test for the rule chain, the timer settings and the base score.
     */
    int currentLevel;
    int startLevel;
    /**
     * Largest count among unlocked cards, or -1 when none is unlocked; under rule 0 only cards
     * with this count are accepted.
     */
    int maxUnsolvedValue;
    /**
     * Smallest count among unlocked cards, or 11 when none is unlocked; under rule 1 only cards
     * with this count are accepted.
     */
    int minUnsolvedValue;
    float scaleFactor;
    /**
     * Not added to the stage; buildGrid takes the cell width, height and spacing from its fitted
     * size.
     */
    Image gridFrame;
    Button continueButton;
    Label continueLabel;
    /**
     * Countdown fill drawn in front of progressTrack; its x scale is the share of time left, which
     * awardScore turns into a bonus.
     */
    Image progressFill2;
    Image progressTrack;
    float layoutScale;
    int stepCounter;

    public RulesScreen(Context context, PauseScreen listener, int levelId) {
        super(context, listener, levelId);
    }

    /**
     * Shuffles in place by swapping each position i with a random position from i to the end (the
     * Fisher–Yates scheme), giving every order equal chance when nextInt(k) yields 0 to k-1.
     */
    public void shuffleCells(ArrayList<Margins> cells) {
        int n = cells.size();
        for (int i = 0; i < n; i++) {
            int j = RandomUtil.nextInt(n - i) + i;
            Margins tmp = cells.get(j);
            cells.set(j, cells.get(i));
            cells.set(i, tmp);
        }
    }

    /**
     * Copies only the four attributes the rules test; left and top, which hold grid position in
     * specRows, are not carried over.
     */
    Margins copyCell(Margins src) {
        Margins dst = new Margins();
        dst.bottom = src.bottom;
        dst.right = src.right;
        dst.padX = src.padX;
        dst.padY = src.padY;
        return dst;
    }

    /**
     * The order matters: buildGrid reads the specRows that generateLevel fills, and setupRuleUi
     * needs the ruleType it set and, through the preview card, its cellSpecs.
     */
    public void buildLevel() {
        generateLevel();
        buildGrid();
        setupRuleUi();
    }

    /**
     * Rebuilds unsolvedTiles for the active ruleType, testing each unlocked card with the same
     * test filterCellsByRule applies to specs (pairIndex for bottom, count for right, type for
     * padY, stage for padX). Types 0 and 1 take every unlocked card. Example: under type 5,
     * unlocked cards with counts 3, 4 and 7 give a list holding the 3 and the 7.
     */
    public void collectRuleTargets() {
        unsolvedTiles = new ArrayList<>();
        int type = ruleType;
        if (type == 0 || type == 1) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (!t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        // Rules 0 and 1 accept only the current extreme count, so the bound is refreshed here
        // before any tap is judged against it.
        if (type == 1) computeMinValue();
        if (type == 0) computeMaxValue();
        if (type == 3) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.pairIndex == 1 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 4) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.pairIndex == 2 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 5) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.count % 2 != 0 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 6) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.count % 2 == 0 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 7) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.count == 9 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 8) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.stage == 1 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 9) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.type == 5 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 10) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.stage == 3 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 13) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.type == 7 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 12) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.type == 6 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 14) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.count == 10 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 19) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.type == 2 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 17) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.count == 1 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 18) {
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int colIdx = 0; colIdx < 4; colIdx++) {
                    FoodRuleCard t = row.get(colIdx);
                    if (t.stage != 1 && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        // Type 15 takes the largest count over all 16 cards, locked ones included, so once every
        // top-valued card is locked the list is empty and play rolls back. Example: with both 10s
        // locked no card qualifies even if 9s remain unlocked.
        if (type == 15) {
            int maxCount = -1;
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int z = 0; z < 4; z++) {
                    int value = row.get(z).count;
                    if (value > maxCount) {
                        maxCount = value;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int z = 0; z < 4; z++) {
                    FoodRuleCard t = row.get(z);
                    if (t.count == maxCount && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
        if (type == 16) {
            // Starts at 12, above the highest cell value of 10, so the first card scanned always
            // lowers it.
            int minCount = 12;
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int z = 0; z < 4; z++) {
                    int value = row.get(z).count;
                    if (value < minCount) {
                        minCount = value;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                ArrayList<FoodRuleCard> row = tiles.get(i);
                for (int z = 0; z < 4; z++) {
                    FoodRuleCard t = row.get(z);
                    if (t.count == minCount && !t.locked) {
                        unsolvedTiles.add(t);
                    }
                }
            }
        }
    }

    /**
     * Creates the 16 cards from specRows as a centred 4×4 block, gives each one the tap handler
     * that drives scoring, rollback and level advance, then collects the active rule's targets.
     */
    public void buildGrid() {
        // Example: a 100-unit frame gives 15-unit gaps and a 445-unit wide block, so the first
        // card's centre sits 172.5 units left of stage centre, since cards are placed by their
        // centre.
        float spacing = this.gridFrame.getWidth() * 0.15f;
        float gridW = this.gridFrame.getWidth() * 4.0f;
        float gaps = 3.0f * spacing;
        float gridH = this.gridFrame.getHeight() * 4.0f + gaps;
        float centerY = getStageHeight() * 0.45f;
        float startX = getStageWidth() * 0.5f - (gridW + gaps) * 0.5f + this.gridFrame.getWidth() * 0.5f;
        // Row 0 is placed lowest; each later row moves up by one cell height plus the spacing, and
        // x restarts at startX.
        float curY = centerY - gridH * 0.5f - this.gridFrame.getHeight() * 0.5f;
        float curX = startX;
        for (int row = 0; row < 4; row++) {
            ArrayList<FoodRuleCard> cols = new ArrayList<>();
            ArrayList<Margins> colSpecs = this.specRows.get(row);
            if (row >= 1) {
                curY += this.gridFrame.getHeight() + spacing;
                curX = startX;
            }
            for (int col = 0; col < 4; col++) {
                Margins spec = colSpecs.get(col);
                final FoodRuleCard card = new FoodRuleCard();
                card.screen = this;
                card.getStyle().up = new TextureRegionDrawable(this.host.getScaledRegion("rules/rules_emptygrid.png", 1.1f));
                this.host.fitScaledSize(card, "rules/rules_emptygrid.png", 1.1f);
                card.setPosition(curX, curY, 1);
                // lastVariant and level hold the card's row and column; the next four copy the
                // spec's rule attributes so collectRuleTargets can test cards as filterCellsByRule
                // tests specs.
                card.lastVariant = row;
                card.level = col;
                card.pairIndex = spec.bottom;
                card.count = spec.right;
                card.type = spec.padY;
                card.stage = spec.padX;
                // Cards start invisible; fadeOutTiles later animates their alpha to about 0.2 once
                // the rule has been presented.
                card.getColor().a = 0.0f;
                card.addListener(new ClickListener() {
                    @Override
                    public void touchUp(InputEvent batch, float touchX, float touchY, int pointer, int button) {
                        super.touchUp(batch, touchX, touchY, pointer, button);
                        FoodRuleCard foodRuleCard = card;
                        // Taps on locked cards or on cards whose ready flag is off are ignored.
                        if (!foodRuleCard.locked && foodRuleCard.ready) {
                            RulesScreen.this.touchPoint = new PointF(RulesScreen.this.ruleBoard.getX(1), RulesScreen.this.ruleBoard.getY(1));
                            if (RulesScreen.this.tryMatchTile(card)) {
                                FoodRuleCard foodRuleCard2 = card;
                                // Locking before the min and max refresh keeps this card out of
                                // the new bounds and stops a repeat tap from scoring it again.
                                foodRuleCard2.ready = false;
                                foodRuleCard2.locked = true;
                                RulesScreen.this.playPopSound();
                                card.animateRulesOut();
                                // Both bounds are refreshed whatever the active rule, so a later
                                // fall back to rule 0 or 1 starts from the remaining cards.
                                RulesScreen.this.computeMaxValue();
                                RulesScreen.this.computeMinValue();
                                RulesScreen.this.awardScore();
                                RulesScreen.this.undoCount++;
                                RulesScreen.this.correctCount++;
                                // A finished grid takes priority over rollback;
                                // rollbackToPreviousRule relies on at least one card still being
                                // unlocked.
                                if (RulesScreen.this.allTilesSolved()) {
                                    RulesScreen.this.advanceLevel();
                                    return;
                                }
                                // The active rule has no targets left, so play passes to the
                                // nearest older rule that still has some.
                                if (RulesScreen.this.unsolvedTiles.size() == 0) {
                                    RulesScreen.this.rollbackToPreviousRule();
                                    return;
                                }
                            } else {
                                // A wrong tap leaves the card unlocked and in unsolvedTiles, so it
                                // can be tapped again later.
                                RulesScreen.this.hintCount++;
                                RulesScreen.this.wrongCount++;
                                card.animateGridIn();
                                SoundManager2.getInstance().playError(SoundManager.sessionId);
                            }
                        }
                    }
                });
                addActor(card);
                curX += this.gridFrame.getWidth() + spacing;
                cols.add(card);
            }
            this.tiles.add(cols);
        }
        collectRuleTargets();
    }

    /**
     * Picks this level's rule, appends it to ruleTypes, then rolls 16 cell specs until the stacked
     * rules suit the level, and finally shuffles the specs into specRows.
     */
    public void generateLevel() {
        // Level 1 uses rule 0 on a roll of 80 or less and rule 1 otherwise; levels outside 1 to 14
        // fall to rule 0.
        int assignedRuleType = 1;
        this.stepCounter = 1;
        this.specRows = null;
        this.tiles = null;
        this.specRows = new ArrayList<>();
        this.tiles = new ArrayList<>();
        int level = this.currentLevel;
        if (level == 1) {
            if (randomPercent() <= 80) {
                assignedRuleType = 0;
            }
        } else if (level == 2) {
            assignedRuleType = randomPercent() <= 60 ? 3 : 4;
        } else if (level == 3) {
            assignedRuleType = RandomUtil.nextInt(2) == 0 ? 5 : 6;
        } else if (level == 4) {
            assignedRuleType = 7;
        } else if (level == 5) {
            assignedRuleType = 8;
        } else if (level == 6) {
            assignedRuleType = 9;
        } else if (level == 7) {
            assignedRuleType = 10;
        } else if (level == 8) {
            // Level 8 uses the 12 or 13 picked in updateLayout, which also marks the outlier cells
            // its rule matches.
            assignedRuleType = this.extraRuleType;
        } else if (level == 9) {
            assignedRuleType = 14;
        } else if (level == 10) {
            assignedRuleType = 19;
        } else if (level == 11) {
            assignedRuleType = 15;
        } else if (level == 12) {
            assignedRuleType = 16;
        } else if (level == 13) {
            assignedRuleType = 18;
        } else if (level == 14) {
            assignedRuleType = 17;
        } else {
            assignedRuleType = 0;
        }
        this.ruleType = assignedRuleType;
        // ruleTypes grows by one on every call, including the rebuild after advanceLevel, so level
        // n normally plays against n stacked rules with the newest active first.
        this.ruleTypes.add(Integer.valueOf(assignedRuleType));
        this.ruleIndex = this.ruleTypes.size() - 1;
        // Regenerate until the earlier rules leave few enough of them without matching cells for this level.
        while (true) {
            // Each value 1 to 10 starts with one cell, giving 10 of the 16; index 0 keeps list
            // index equal to value.
            this.cellCounts = null;
            this.cellCounts = new ArrayList<>();
            this.cellCounts.add(Integer.valueOf(0));
            for (int k = 0; k < 10; k++) {
                this.cellCounts.add(Integer.valueOf(1));
            }

            // Below level 10 a roll of 80 or less removes one value entirely: below level 8, rolls
            // up to 35 remove 4, up to 70 remove 2 and higher ones remove 5; levels 8 and 9 always
            // remove 5.
            if (this.currentLevel < 10) {
                if (randomPercent() <= 80) {
                    if (this.currentLevel < 8) {
                        int roll = randomPercent();
                        if (roll <= 35) {
                            this.cellCounts.set(4, Integer.valueOf(0));
                        } else if (roll <= 70) {
                            this.cellCounts.set(2, Integer.valueOf(0));
                        } else {
                            this.cellCounts.set(5, Integer.valueOf(0));
                        }
                    } else {
                        this.cellCounts.set(5, Integer.valueOf(0));
                    }
                }
            } else if (randomPercent() <= 40) {
                // From level 10 a roll of 40 or less removes two different values from 2 to 5,
                // otherwise one; the inner loop redraws until the second differs from the first.
                int firstEmpty = RandomUtil.nextInt(4) + 2;
                int secondEmpty = RandomUtil.nextInt(4) + 2;
                while (secondEmpty == firstEmpty) {
                    secondEmpty = RandomUtil.nextInt(4) + 2;
                }
                this.cellCounts.set(firstEmpty, Integer.valueOf(0));
                this.cellCounts.set(secondEmpty, Integer.valueOf(0));
            } else {
                this.cellCounts.set(RandomUtil.nextInt(4) + 2, Integer.valueOf(0));
            }

            // The outlier is a still-present value from 2 to 4; the redraw loop ends because at
            // most two values from 2 to 5 are removed, leaving at least one of 2, 3 and 4.
            int outlierValue = RandomUtil.nextInt(3) + 2;
            while (this.cellCounts.get(outlierValue).intValue() == 0) {
                outlierValue = RandomUtil.nextInt(3) + 2;
            }
            int outlierRuleType1;
            int outlierRuleType2;
            // The two other values from 2 to 4 are paired with the two variant rules. Example:
            // outlier 3 gives value 2 the first variant and value 4 the second.
            if (outlierValue == 2) {
                outlierRuleType2 = 3;
                outlierRuleType1 = 4;
            } else if (outlierValue == 3) {
                outlierRuleType2 = 2;
                outlierRuleType1 = 4;
            } else if (outlierValue == 4) {
                outlierRuleType2 = 2;
                outlierRuleType1 = 3;
            } else {
                outlierRuleType2 = 0;
                outlierRuleType1 = 0;
            }

            // With extraRuleType at 12 or 13, these redraws leave the other two of 11, 12 and 13
            // as the variants, in random order, so each present value from 2 to 4 gets a different
            // override.
            int firstVariant = pickRandomRuleType();
            while (firstVariant == this.extraRuleType) {
                firstVariant = pickRandomRuleType();
            }
            int secondVariant = pickRandomRuleType();
            while (secondVariant == this.extraRuleType || secondVariant == firstVariant) {
                secondVariant = pickRandomRuleType();
            }

            // Rules whose targets come from one value get two copies of it before filling, so they
            // start with at least two targets: value 9 for rule 7, 8 for rule 19, 6 for rule 9,
            // and the outlier for rules 11 to 13.
            if (assignedRuleType == 7) {
                this.cellCounts.set(9, Integer.valueOf(2));
            }
            if (assignedRuleType == 19) {
                this.cellCounts.set(8, Integer.valueOf(2));
            }
            if (assignedRuleType == 9) {
                this.cellCounts.set(6, Integer.valueOf(2));
            }
            if (assignedRuleType == 12 || assignedRuleType == 13 || assignedRuleType == 11) {
                this.cellCounts.set(outlierValue, Integer.valueOf(2));
            }
            // Fill the remaining cells with values that are not excluded.
            while (countCells() < 16) {
                // slot++ turns a draw of 0 to 9 into a value from 1 to 10, and removed values are
                // redrawn. Example: with value 5 removed, 9 cells exist and 7 more are spread over
                // the other nine values.
                int slot = RandomUtil.nextInt(10);
                while (true) {
                    slot++;
                    if (this.cellCounts.get(slot).intValue() != 0) {
                        break;
                    }
                    slot = RandomUtil.nextInt(10);
                }
                this.cellCounts.set(slot, Integer.valueOf(this.cellCounts.get(slot).intValue() + 1));
            }
            onGridBuilt();
            this.cellSpecs = new ArrayList<>();
            // Specs come out grouped by ascending value; the table fixes bottom, padX and padY per
            // value, with values 2 to 4 setting only padX 3 before overrides.
            for (int value = 1; value < this.cellCounts.size(); value++) {
                int copies = this.cellCounts.get(value).intValue();
                for (int n = 0; n < copies; n++) {
                    Margins cell = new Margins();
                    cell.right = value;
                    if (value == 1) {
                        cell.padY = 4;
                        cell.padX = 1;
                        cell.bottom = 1;
                    } else if (value >= 2 && value <= 4) {
                        cell.padX = 3;
                    } else if (value == 5) {
                        cell.padY = 1;
                        cell.padX = 1;
                        cell.bottom = 2;
                    } else if (value == 6) {
                        cell.padY = 5;
                        cell.padX = 1;
                        cell.bottom = 4;
                    } else if (value == 7) {
                        cell.padY = 3;
                        cell.padX = 1;
                        cell.bottom = 2;
                    } else if (value == 8) {
                        cell.padY = 2;
                        cell.padX = 2;
                        cell.bottom = 5;
                    } else if (value == 9) {
                        cell.padY = 9;
                        cell.padX = 2;
                        cell.bottom = 1;
                    } else if (value == 10) {
                        cell.padY = 10;
                        cell.padX = 2;
                        cell.bottom = 5;
                    }
                    // The outlier and its two partner values take the bottom and padY of their
                    // assigned type: 13 sets 2 and 7, 12 sets 1 and 6, 11 sets 3 and 8, matching
                    // the padY tests in filterCellsByRule and changing which rules 3 and 4 see.
                    int overrideType = 0;
                    boolean applyOverride = false;
                    if (value == outlierValue) {
                        overrideType = this.extraRuleType;
                        applyOverride = true;
                    } else if (value == outlierRuleType2) {
                        overrideType = firstVariant;
                        applyOverride = true;
                    } else if (value == outlierRuleType1) {
                        overrideType = secondVariant;
                        applyOverride = true;
                    }
                    if (applyOverride) {
                        if (overrideType == 13) {
                            cell.bottom = 2;
                            cell.padY = 7;
                        } else if (overrideType == 12) {
                            cell.bottom = 1;
                            cell.padY = 6;
                        } else if (overrideType == 11) {
                            cell.bottom = 3;
                            cell.padY = 8;
                        }
                    }
                    this.cellSpecs.add(cell);
                }
            }
            // The check runs on copies so that removing cells leaves cellSpecs intact for the grid
            // and the preview card.
            ArrayList<Margins> allCells = new ArrayList<>();
            for (int idx = 0; idx < this.cellSpecs.size(); idx++) {
                Margins src = this.cellSpecs.get(idx);
                Margins dup = new Margins();
                dup.right = src.right;
                dup.padY = src.padY;
                dup.padX = src.padX;
                dup.bottom = src.bottom;
                allCells.add(dup);
            }
            // Level 1 has only its own rule, which matches every cell, so no check is needed.
            if (this.currentLevel == 1) {
                break;
            }
            ArrayList<Integer> invalidRules = new ArrayList<>();
            // Replays play order: from the newest rule down, each rule claims its matches from
            // what is left, and a rule with nothing to claim is recorded by its 1-based number.
            // Rules 0 and 1 return the pool itself, emptying it. Example with rules [0, 3]: rule 3
            // removes the bottom 1 cells and rule 0 takes the rest; if none had bottom 1, rule 2
            // would be recorded.
            for (int m = this.ruleTypes.size() - 1; m >= 0; m--) {
                ArrayList<Margins> matchCells = filterCellsByRule(this.ruleTypes.get(m).intValue(), allCells);
                if (matchCells.size() != 0 && matchCells == allCells || matchCells.size() != 0 && matchCells.size() == allCells.size()) {
                    allCells = new ArrayList<>();
                } else if (matchCells.size() != 0 && allCells.size() != 0) {
                    removeMatchingCells(matchCells, allCells);
                } else {
                    invalidRules.add(Integer.valueOf(m + 1));
                }
            }
            // Acceptance by level: up to 4, every rule must claim cells; 5 and 6 allow one empty
            // rule numbered 1 or 2; 7 and 8 allow up to two, numbered 1 to 3; from 9 any result is
            // kept.
            if (this.currentLevel <= 4) {
                if (invalidRules.size() > 0) {
                    continue;
                }
            } else if (this.currentLevel != 5 && this.currentLevel != 6) {
                if (this.currentLevel >= 7 && this.currentLevel <= 8) {
                    if (invalidRules.size() > 2) {
                        continue;
                    }
                    if (invalidRules.size() == 2) {
                        int first = invalidRules.get(0);
                        int second = invalidRules.get(1);
                        if (first >= 4 || second >= 4) {
                            continue;
                        }
                    } else if (invalidRules.size() == 1 && invalidRules.get(0).intValue() >= 4) {
                        continue;
                    }
                }
            } else if (invalidRules.size() > 1 || invalidRules.size() == 1 && invalidRules.get(0).intValue() >= 3) {
                continue;
            }
            break;
        }
        // The shuffled specs are cut into rows of four, row by row, and each copy records its row
        // and column.
        shuffleCells(this.cellSpecs);
        int cellIdx = 0;
        for (int rowIdx = 0; rowIdx < 4; rowIdx++) {
            ArrayList<Margins> rowSpec = new ArrayList<>();
            this.specRows.add(rowSpec);
            for (int colIdx = 0; colIdx < 4; colIdx++) {
                Margins src2 = this.cellSpecs.get(cellIdx);
                Margins dup2 = new Margins();
                dup2.bottom = src2.bottom;
                dup2.right = src2.right;
                dup2.padY = src2.padY;
                dup2.padX = src2.padX;
                dup2.left = rowIdx;
                dup2.top = colIdx;
                rowSpec.add(dup2);
                cellIdx++;
            }
        }
    }

    /**
     * Replaces any earlier preview with a new example card for the active rule and slides it in
     * from beyond the left edge, overshooting to 55% of the stage width before easing back to the
     * centre; the timeline runs on tweenManager.
     */
    public void showPreviewTile() {
        // The old card's tweens are stopped before the reference is replaced.
        if (this.previewTile != null) {
            clearActorTweens(this.previewTile);
            this.previewTile = null;
        }
        this.previewTile = createPreviewTile();
        this.previewTile.buildRuleCard();
        this.previewTile.setPosition((-getStageWidth()) * 0.2f, getStageHeight() * 0.4f, 1);
        this.previewTile.setRotation(5.0f);
        addActor(this.previewTile);
        Tween a1 = Tween.to(this.previewTile, 1, 0.2f).target((getStageWidth() * 0.55f) - (this.previewTile.getWidth() / 2.0f), this.previewTile.getY()).ease(TweenEquations.easeInCubic);
        Tween a2 = Tween.to(this.previewTile, 1, 0.2f).target((getStageWidth() * 0.5f) - (this.previewTile.getWidth() / 2.0f), this.previewTile.getY()).ease(TweenEquations.easeOutCubic);
        Tween a3 = Tween.to(this.previewTile, 6, 0.3f).target(0.0f);
        Timeline s1 = Timeline.createParallel().push(a2).push(a3);
        Timeline.createSequence().push(a1).push(s1).start(this.tweenManager);
    }

    /**
     * Stops the old cards' tweens, then runs the same three steps as buildLevel for the level
     * advanceLevel has just set.
     */
    public void restartLevel() {
        for (int i = 0; i < 4; i++) {
            ArrayList<FoodRuleCard> row = this.tiles.get(i);
            for (int j = 0; j < 4; j++) {
                clearActorTweens(row.get(j));
            }
        }
        this.tiles = null;
        this.generateLevel();
        buildGrid();
        setupRuleUi();
    }

    /**
     * Used after a rollback: the hint label shows the rule-number text with ruleIndex + 1, the
     * number of the rule now active (index 1 shows 2), slides in from the left, then eases its
     * scale to 0.65 over 0.6 s.
     */
    public void showRuleNumber() {
        String num = String.format(Locale.ENGLISH, "%s %d", this.context.getString(R.string.apply_rule_number), Integer.valueOf(this.ruleIndex + 1));
        this.hintLabel.getActor().setText(DeviceFlags.getInstance().process(num));
        this.hintLabel.getActor().pack();
        this.hintLabel.setPosition(-this.hintLabel.getActor().getWidth() * 1.4f, this.hintLabel.getY(1), 1);
        this.hintLabel.setScale(0.8f);
        Tween a1 = Tween.to(this.hintLabel, 1, 0.24f).target((getStageWidth() * 0.5f) - ((this.hintLabel.getWidth() * 1.4f) / 2.0f), this.hintLabel.getY());
        Tween a2 = Tween.to(this.hintLabel, 2, 0.6f).target(0.65f, 0.65f).ease(TweenEquations.easeOutCubic);
        Timeline.createSequence().push(a1).push(a2).start(this.tweenManager);
    }

    /**
     * Recolours the fill every frame: red from 6 time units left, pink otherwise.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        Actor fill = this.progressFill2;
        if (fill != null) {
            // The alpha is saved and restored because setColor replaces all four channels, which
            // would undo the bar's fade-in and fade-out.
            float alpha = fill.getColor().a;
            // The bar switches to the alert colour during the last seconds.
            if (this.host.getCurrentTime() <= 6) {
                this.progressFill2.setColor(Color.RED.cpy());
            } else {
                this.progressFill2.setColor(Color.valueOf("#ef74ec"));
            }
            this.progressFill2.getColor().a = alpha;
        }
    }

    /**
     * Dismisses the rule presentation: drops the button references, moves the preview card
     * slightly left and then past the right edge, and starts fadeOutRuleUi after 0.05 s. It needs
     * previewTile, which setupRuleUi creates at 0.7 s, before the button appears at 1.2 s.
     */
    public void hideContinueButton() {
        SoundManager2.getInstance().playTap(SoundManager.sessionId);
        Button button = this.continueButton;
        if (button != null) {
            clearActorTweens(button);
            this.continueButton = null;
            this.continueLabel = null;
        }
        Tween a1 = Tween.to(this.previewTile, 1, 0.2f).target((getStageWidth() * 0.45f) - (this.previewTile.getWidth() / 2.0f), this.previewTile.getY()).ease(TweenEquations.easeOutCubic);
        Tween a2 = Tween.to(this.previewTile, 6, 0.2f).target(5.0f);
        Timeline s1 = Timeline.createParallel().push(a1).push(a2);
        Tween a3 = Tween.to(this.previewTile, 1, 0.2f).target((getStageWidth() * 1.2f) - (this.previewTile.getWidth() / 2.0f), this.previewTile.getY()).ease(TweenEquations.easeInCubic);
        Timeline.createSequence().push(s1).push(a3).start(this.tweenManager);
        // fadeOutRuleUi starts the chain that leads through fadeOutTiles to startRulePlay.
        wrapDelayed(this.game.timer, new Timer.Task() {
            @Override
            public void run() {
                RulesScreen.this.fadeOutRuleUi();
            }
        }, 0.05f);
        wrapDelayed(this.game.timer, new Timer.Task() {
            @Override
            public void run() {
                RulesScreen.this.playWhooshSound();
            }
        }, 0.2f);
    }

    /**
     * Called when a grid is cleared: stops the running shrink, snaps the fill to the share of time
     * left over 0.05 s, then fades fill and track out.
     */
    public void startProgressAnimation() {
        progressFill2.clearActions();
        this.tweenManager.killTarget(progressFill2);
        // Example: 12 time units left of a 30 limit gives an x scale of 0.4; the cast makes it a
        // float division.
        Action als = Actions.sequence(Actions.scaleTo(((float) this.host.getCurrentTime()) / this.host.getTimeLimit(), 1.0f, 0.05f), Actions.delay(0.15f), Actions.fadeOut(0.1f));
        progressFill2.addAction(als);
        Action als2 = Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(0.1f));
        progressTrack.addAction(als2);
    }

    @Override
    public void onLevelFailed() {
        // mistakeRecovery only counts down toward zero here and is cleared together with
        // mistakeCount.
        int mistakes = ++this.mistakeCount;
        if (this.mistakeRecovery > 0) {
            this.mistakeRecovery--;
        }
        // Two failures in a row drop the player back one level.
        if (mistakes == 2) {
            mistakeCount = 0;
            this.mistakeRecovery = 0;
            // Level 1 is the floor, and the lowered level is saved at once.
            if (this.currentLevel > 1) {
                this.currentLevel--;
            }
            PlayerManager.getInstance().saveRulesLevel(this.currentLevel, this.gameId);
        }
        showResultIndicator(false);
        SoundManager2.getInstance().playError(SoundManager.sessionId);
    }

    /**
     * Spec-side twin of collectRuleTargets: returns copies of the cells in pool that a rule
     * selects. Types 15 and 16 pick the cells holding the largest or smallest value present in
     * pool, so their result depends on what newer rules removed first. An unlisted type returns an
     * empty list.
     */
    ArrayList<Margins> filterCellsByRule(int ruleType, ArrayList<Margins> pool) {
        // Returning pool itself instead of a copy lets generateLevel detect these rules by
        // identity and empty the pool.
        if (ruleType == 0 || ruleType == 1) {
            return pool;
        }
        ArrayList<Margins> filtered = new ArrayList<>();
        if (ruleType == 3) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.bottom == 1) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 4) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.bottom == 2) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 5) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.right % 2 != 0) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 6) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.right % 2 == 0) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 7) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.right == 9) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 8) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padX == 1) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 9) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padY == 5) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 10) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padX == 3) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 13) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padY == 7) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 11) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padY == 8) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 12) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padY == 6) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 14) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.right == 10) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 19) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padY == 2) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 17) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.right == 1) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 18) {
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.padX != 1) {
                    filtered.add(copyCell(c));
                }
            }
        }
        // Starts at -1, below every cell value, so any non-empty pool sets it.
        if (ruleType == 15) {
            int max = -1;
            for (int i = 0; i < pool.size(); i++) {
                int v = pool.get(i).right;
                if (v > max) {
                    max = v;
                }
            }
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.right == max) {
                    filtered.add(copyCell(c));
                }
            }
        }
        if (ruleType == 16) {
            int min = 12;
            for (int i = 0; i < pool.size(); i++) {
                int v = pool.get(i).right;
                if (v < min) {
                    min = v;
                }
            }
            for (int i = 0; i < pool.size(); i++) {
                Margins c = pool.get(i);
                if (c.right == min) {
                    filtered.add(copyCell(c));
                }
            }
        }
        return filtered;
    }

    /**
     * Maps a roll of 0, 1 or 2 to rule type 13, 12 or 11; any other roll gives 0.
     */
    int pickRandomRuleType() {
        int r = RandomUtil.nextInt(3);
        int variant = r == 0 ? 13 : 0;
        if (r == 1) {
            variant = 12;
        }
        if (r == 2) {
            return 11;
        }
        return variant;
    }

    /**
     * Builds an invisible example card: some rules get a fixed card type, others draw random
     * cellSpecs entries until one satisfies the rule and show its padY. Each draw ends because a
     * matching value generateLevel never removes is present; only 2 to 5 are ever removed, so
     * value 1 serves rules 3, 5 and 8.
     */
    FoodRuleCard createPreviewTile() {
        FoodRuleCard tile = new FoodRuleCard();
        tile.screen = this;
        tile.getStyle().up = new TextureRegionDrawable(this.host.getScaledRegion("rules/rules_grid.png", 1.1f));
        this.host.fitScaledSize(tile, "rules/rules_grid.png", 1.1f);
        tile.getColor().a = 0.0f;
        Margins m1;
        if (this.ruleType == 0) {
            tile.type = 10;
            return tile;
        } else if (this.ruleType == 1) {
            tile.type = 4;
            return tile;
        } else if (this.ruleType == 3) {
            // Assumes cellSpecs holds exactly 16 specs, as generateLevel guarantees.
            m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            while (m1.bottom != 1) {
                m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            }
            tile.type = m1.padY;
            return tile;
        } else if (this.ruleType == 4) {
            m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            while (m1.bottom != 2) {
                m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            }
            tile.type = m1.padY;
            return tile;
        } else if (this.ruleType == 5) {
            m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            while (m1.right % 2 == 0) {
                m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            }
            tile.type = m1.padY;
            return tile;
        } else if (this.ruleType == 6) {
            m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            while (m1.right % 2 != 0) {
                m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            }
            tile.type = m1.padY;
            return tile;
        } else if (this.ruleType == 7) {
            tile.type = 9;
            return tile;
        } else if (this.ruleType == 8) {
            m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            while (m1.padX != 1) {
                m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            }
            tile.type = m1.padY;
            return tile;
        } else if (this.ruleType == 9) {
            tile.type = 5;
            return tile;
        } else if (this.ruleType == 10) {
            m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            while (m1.padX != 3) {
                m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            }
            tile.type = m1.padY;
            return tile;
        } else if (this.ruleType == 12) {
            tile.type = 6;
            return tile;
        } else if (this.ruleType == 13) {
            tile.type = 7;
            return tile;
        } else if (this.ruleType == 14) {
            tile.type = 10;
            return tile;
        } else if (this.ruleType == 15) {
            tile.type = 10;
            return tile;
        } else if (this.ruleType == 16) {
            tile.type = 4;
            return tile;
        } else if (this.ruleType == 17) {
            tile.type = 4;
            return tile;
        } else if (this.ruleType == 18) {
            // Rule 18 selects padX other than 1; the preview looks for padX 2, held by values 8 to
            // 10, which are never removed.
            m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            while (m1.padX != 2) {
                m1 = this.cellSpecs.get(RandomUtil.nextInt(16));
            }
            tile.type = m1.padY;
            return tile;
        } else if (this.ruleType == 19) {
            tile.type = 2;
            return tile;
        } else {
            return tile;
        }
    }

    /**
     * Sums the counts of values 1 to 10; generateLevel fills until this reaches 16.
     */
    int countCells() {
        int count = 0;
        for (int i = 1; i < this.cellCounts.size(); i++) {
            count += this.cellCounts.get(i).intValue();
        }
        return count;
    }

    /**
     * Shows the active rule's text from the rules string array indexed by ruleType, so the array
     * needs entries up to 19. Level 1 creates the board and labels; later levels reuse them, which
     * works because updateLayout always starts play at level 1. Both paths schedule the preview at
     * 0.7 s and the continue button at 1.2 s.
     */
    public void setupRuleUi() {
        String[] rulesTexts = this.context.getResources().getStringArray(R.array.rules);
        String ruleText = rulesTexts[this.ruleType];
        // The hint label made in updateLayout is replaced here by one holding the rule text.
        if (this.currentLevel == 1) {
            this.ruleBoard = new Image(this.host.getRegion("rules/rules_rec.png"));
            this.host.fitSize(this.ruleBoard, "rules/rules_rec.png");
            this.ruleBoard.setColor(ColorPalette.getWhite());
            this.ruleBoard.setWidth(this.screenWidth);
            this.ruleBoard.setOrigin(1);
            this.ruleBoard.setPosition(getStageWidth() * 0.5f, getStageHeight() * 0.65f, 1);
            this.ruleBoard.getColor().a = 0.0f;
            addActor(this.ruleBoard);
            String firstRule = String.format(Locale.ENGLISH, "%s 1", this.context.getString(R.string.rule_number));
            this.ruleNumberLabel = new Label(DeviceFlags.getInstance().process(firstRule), getTextStyle("rulesTextStyle"));
            this.ruleNumberLabel.setAlignment(1);
            this.ruleNumberLabel.pack();
            this.ruleNumberLabel.setFontScale(0.65f);
            this.ruleNumberLabel.setColor(ColorPalette.fromRgb(242.0f, 241.0f, 160.0f));
            this.ruleNumberLabel.setPosition(getStageWidth() * 0.5f, this.ruleBoard.getY(1) + (this.ruleBoard.getHeight() * 0.17f), 1);
            this.ruleNumberLabel.getColor().a = 0.0f;
            addActor(this.ruleNumberLabel);
            this.textY = this.ruleBoard.getY(1) - (this.ruleBoard.getHeight() * 0.16f);
            this.hintLabel = new Container<>(new Label(DeviceFlags.getInstance().process(ruleText), getTextStyle("rulesTextStyle")));
            this.hintLabel.setTransform(true);
            this.hintLabel.setScale(0.65f);
            this.hintLabel.getActor().setAlignment(1);
            this.hintLabel.getActor().pack();
            this.hintLabel.setOrigin(1);
            this.hintLabel.setColor(Color.valueOf("#6f6f6f"));
            this.hintLabel.setColor(ColorPalette.getBlack());
            this.hintLabel.setPosition(getStageWidth() * 0.5f, this.textY, 1);
            this.hintLabel.getColor().a = 0.0f;
            addActor(this.hintLabel);
            // The board settles at alpha 90/255; the number label follows after 0.3 s and the rule
            // text after 0.6 s.
            this.ruleBoard.addAction(Actions.alpha(0.3529412f, 0.3f));
            this.ruleNumberLabel.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.3f)));
            this.hintLabel.addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeIn(0.6f)));
        } else {
            // Brings the board back from where fadeOutRuleUi moved and squashed it, to 65% of the
            // stage height at full scale.
            ParallelAction als = Actions.parallel(Actions.moveTo((getStageWidth() * 0.5f) - (this.ruleBoard.getWidth() / 2.0f), (getStageHeight() * 0.65f) - (this.ruleBoard.getHeight() / 2.0f), 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f));
            this.ruleBoard.addAction(als);
            // Later levels number the rule by currentLevel.
            String text = String.format(Locale.ENGLISH, "%s %d", this.context.getString(R.string.rule_number), Integer.valueOf(this.currentLevel));
            this.ruleNumberLabel.setText(DeviceFlags.getInstance().process(text));
            this.ruleNumberLabel.pack();
            this.ruleNumberLabel.addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeIn(0.25f)));
            this.hintLabel.setScale(0.65f);
            this.hintLabel.getActor().setText(DeviceFlags.getInstance().process(ruleText));
            this.hintLabel.getActor().pack();
            // The text starts beyond the right edge and, after a 0.2 s tween with no target
            // values, slides to the centre.
            this.hintLabel.setPosition(getStageWidth() + this.hintLabel.getActor().getWidth(), this.textY, 1);
            final Tween a2 = Tween.to(this.hintLabel, 1, 0.3f).target((getStageWidth() * 0.5f) - (this.hintLabel.getWidth() / 2.0f), this.hintLabel.getY()).ease(TweenEquations.easeOutCubic);
            Timeline.createSequence().push(Tween.to(this.hintLabel, -1, 0.2f)).push(a2).start(this.tweenManager);
            wrapDelayed(this.game.timer, new Timer.Task() {
                @Override
                public void run() {
                    RulesScreen.this.playWhooshSound();
                }
            }, 0.2f);
        }
        // These delays run on both paths, after the board and text have started animating.
        wrapDelayed(this.game.timer, new Timer.Task() {
            @Override
            public void run() {
                RulesScreen.this.showPreviewTile();
            }
        }, 0.7f);
        wrapDelayed(this.game.timer, new Timer.Task() {
            @Override
            public void run() {
                RulesScreen.this.showContinueButton();
            }
        }, 1.2f);
    }

    /**
     * Rules 0 and 1 accept a card only when its count equals the current max or min among unlocked
     * cards, so cards sharing that value can all be tapped before the bound moves. Example under
     * rule 1 with unlocked counts 2, 2 and 6: both 2s pass, then computeMinValue moves the bound
     * to 6.
     */
    public boolean tryMatchTile(FoodRuleCard tile) {
        int i;
        if (ruleType == 0) {
            if (tile.count != this.maxUnsolvedValue) {
                return false;
            }
            for (i = 0; i < this.unsolvedTiles.size(); i++) {
                if (this.unsolvedTiles.get(i) == tile) {
                    this.unsolvedTiles.remove(i);
                    break;
                }
            }
            return true;
        } else if (this.ruleType == 1) {
            if (tile.count != this.minUnsolvedValue) {
                return false;
            }
            for (i = 0; i < this.unsolvedTiles.size(); i++) {
                if (this.unsolvedTiles.get(i) == tile) {
                    this.unsolvedTiles.remove(i);
                    break;
                }
            }
            return true;
        } else {
            // Other rules accept exactly the cards still in unsolvedTiles, removing the match.
            for (i = 0; i < this.unsolvedTiles.size(); i++) {
                if (this.unsolvedTiles.get(i) == tile) {
                    this.unsolvedTiles.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True only when all 16 cards are locked.
     */
    public boolean allTilesSolved() {
        boolean done = true;
        for (int i = 0; i < 4; i++) {
            ArrayList<FoodRuleCard> row = this.tiles.get(i);
            for (int j = 0; j < 4; j++) {
                if (!row.get(j).locked) {
                    done = false;
                }
            }
        }
        return done;
    }

    // Hook called once the cell counts are final; nothing to adjust here.
    public void onGridBuilt() {
    }

    public void markPreviewSet() {
        this.previewSet = true;
    }

    /**
     * Moves the board and rule text up to 75% of the stage height, squashing the board to 85% of
     * its height, then hands over to fadeOutTiles.
     */
    public void fadeOutRuleUi() {
        this.ruleNumberLabel.addAction(Actions.fadeOut(0.05f));
        ParallelAction als = Actions.parallel(Actions.moveTo((getStageWidth() * 0.5f) - (this.ruleBoard.getWidth() / 2.0f), (getStageHeight() * 0.75f) - (this.ruleBoard.getHeight() / 2.0f), 0.2f), Actions.scaleTo(1.0f, 0.85f, 0.2f));
        this.ruleBoard.addAction(als);
        MoveToAction moveAction2 = Actions.moveTo((getStageWidth() * 0.5f) - (this.hintLabel.getWidth() / 2.0f), (getStageHeight() * 0.75f) - (this.hintLabel.getHeight() / 2.0f), 0.2f);
        this.hintLabel.addAction(moveAction2);
        // The first rule waits 0.4 s before the tiles change, later rules 0.2 s.
        if (this.ruleTypes.size() == 1) {
            wrapDelayed(this.game.timer, new Timer.Task() {
                @Override
                public void run() {
                    RulesScreen.this.fadeOutTiles();
                }
            }, 0.4f);
            return;
        }
        wrapDelayed(this.game.timer, new Timer.Task() {
            @Override
            public void run() {
                RulesScreen.this.fadeOutTiles();
            }
        }, 0.2f);
    }

    /**
     * Picks one of three pop sounds from a roll of 0 to 2; a roll of 2 keeps the default path.
     */
    void playTapSound() {
        int r = RandomUtil.nextInt(3);
        String soundPath = "soundFX/boardpop.mp3";
        if (r == 0) {
            soundPath = "soundFX/boardpop2.mp3";
        } else if (r == 1) {
            soundPath = "soundFX/boardpop3.mp3";
        }
        SoundManager2.getInstance().play(SoundManager.sessionId, soundPath, 0.6f);
    }

    /**
     * Plays a burst at the card's centre shifted right by a tenth of its width, tinted by type:
     * green for 4, 9 and 6, red for 3, 7 and 1, yellow for 10 and 2, blue for 8 and 5; other types
     * keep the effect's own tint.
     */
    public void spawnTileEffect(FoodRuleCard tile) {
        ExplodeEffect e = new ExplodeEffect(this.host);
        this.host.fitSize(e, "pixel.png");
        e.setLocation(tile.getX(1) + (tile.getWidth() * 0.1f), tile.getY(1));
        if (tile.type == 4 || tile.type == 9 || tile.type == 6) {
            e.tint = ColorPalette.fromRgb(91.0f, 220.0f, 97.0f);
        } else if (tile.type == 3 || tile.type == 7 || tile.type == 1) {
            e.tint = ColorPalette.fromRgb(255.0f, 53.0f, 31.0f);
        } else if (tile.type == 10 || tile.type == 2) {
            e.tint = ColorPalette.fromRgb(250.0f, 209.0f, 83.0f);
        } else if (tile.type == 8 || tile.type == 5) {
            e.tint = ColorPalette.fromRgb(73.0f, 180.0f, 255.0f);
        }
        e.shape = 0;
        e.noRing = true;
        e.duration = 0.6f;
        addActor(e);
        e.playEffect();
    }

    /**
     * Begins timed play: places the bar and starts it shrinking, starts the host timer and lets
     * each card schedule its own animations.
     */
    public void startRulePlay() {
        this.layoutProgressBar();
        this.playTapSound();
        this.markPreviewSet();
        this.host.startTimer();
        for (int row = 0; row < 4; row++) {
            ArrayList<FoodRuleCard> cards = this.tiles.get(row);
            for (int col = 0; col < 4; col++) {
                cards.get(col).scheduleAnimations();
            }
        }
    }

    /**
     * Runs when every card is locked: resets the timer, animates the bar out, switches pro mode on
     * once level 11 or above is cleared, raises and saves the level, then fades the grid and
     * rebuilds it 0.32 s later, just after the 0.3 s fade.
     */
    public void advanceLevel() {
        boolean proMode = ((AlrilinApplication) this.context.getApplicationContext()).getPreferences().getBoolean("proInRules", false);
        this.host.stopTimer();
        // Pro mode passes 20 instead of 30 as the second timer argument, and its first argument
        // drops to 8 from level 6 rather than level 8.
        if (proMode) {
            if (this.currentLevel >= 6) {
                this.host.configureTimer(8, 20);
            } else {
                this.host.configureTimer(10, 20);
            }
        } else {
            if (this.currentLevel >= 8) {
                this.host.configureTimer(8, 30);
            } else {
                this.host.configureTimer(10, 30);
            }
            // Outside pro mode, levels 6 to 8 top the clock up to at least 20: 14 left adds 6.
            if (this.currentLevel >= 6 && this.currentLevel <= 8 && this.host.getCurrentTime() < 20) {
                this.host.addTime(20 - this.host.getCurrentTime());
            }
        }
        this.startProgressAnimation();
        this.playChimeSound();
        // commit writes the preference synchronously, so the next awardScore already doubles the
        // bonus.
        if (this.currentLevel >= 11) {
            ((AlrilinApplication) this.context.getApplicationContext()).getPreferences().edit().putBoolean("proInRules", true).commit();
        }
        // The level is capped at 14, so clears at 14 save 14 and call markCompleted each time.
        if (this.currentLevel < 14) {
            this.currentLevel++;
        }
        PlayerManager.getInstance().saveRulesLevel(this.currentLevel, this.gameId);
        if (this.currentLevel == 14) {
            this.host.markCompleted();
        }
        // The rule text slides off the left edge while the cards fade out.
        Tween.to(this.hintLabel, 1, 0.3f).target(-this.hintLabel.getActor().getWidth(), this.hintLabel.getY()).ease(TweenEquations.easeOutCubic).start(this.tweenManager);
        for (int row = 0; row < 4; row++) {
            ArrayList<FoodRuleCard> cards = this.tiles.get(row);
            for (int col = 0; col < 4; col++) {
                cards.get(col).addAction(Actions.alpha(0.0f, 0.3f));
            }
        }
        // The rebuild waits until the fade has finished, so the new grid does not appear over
        // visible old cards.
        wrapDelayed(this.game.timer, new Timer.Task() {
            @Override
            public void run() {
                RulesScreen.this.restartLevel();
            }
        }, 0.32f);
    }

    /**
     * Steps ruleIndex back to the nearest older rule that still has targets. The loop ends because
     * index 0 holds rule 0 or 1, which targets every unlocked card, and the tap handler has
     * already ruled out a fully locked grid. Example: with rules [0, 5, 8] at index 2, finishing
     * rule 8 with no unlocked odd counts left ends at index 0.
     */
    public void rollbackToPreviousRule() {
        if (this.ruleIndex > 0) {
            this.ruleIndex--;
        }
        this.ruleType = this.ruleTypes.get(this.ruleIndex).intValue();
        collectRuleTargets();
        while (this.unsolvedTiles.size() == 0) {
            if (this.ruleIndex > 0) {
                this.ruleIndex--;
            }
            this.ruleType = this.ruleTypes.get(this.ruleIndex).intValue();
            collectRuleTargets();
        }
        // The new rule number is shown only after the old text has slid off the right edge,
        // through an action that runs once and returns true.
        MoveToAction slideOut = Actions.moveTo(getStageWidth() + (this.hintLabel.getActor().getWidth() / 2.0f), this.hintLabel.getY(), 0.3f);
        this.hintLabel.addAction(Actions.sequence(slideOut, new Action() {
            @Override
            public boolean act(float delta) {
                RulesScreen.this.showRuleNumber();
                return true;
            }
        }));
        this.playWhooshSound();
        SoundManager2.getInstance().playRollback(SoundManager.sessionId);
        showResultIndicator(true);
        // The board fades to black over 0.3 s, holds 0.4 s and fades back to the colour it had
        // when the rollback started.
        Color currentColor = this.ruleBoard.getColor();
        ColorAction toBlack = Actions.color(ColorPalette.getBlack(), 0.3f);
        ColorAction toWhite = Actions.color(currentColor, 0.3f);
        this.ruleBoard.addAction(Actions.sequence(toBlack, Actions.delay(0.4f), toWhite));
    }

    @Override
    public void awardScore() {
        // Base points by level: 250 for 1 and 2, 300 for 3 to 5, 400 for 6 to 9, 500 from 10, 200
        // otherwise.
        int base = 200;
        if (this.currentLevel >= 1 && this.currentLevel <= 2) {
            base = 250;
        } else if (this.currentLevel >= 3 && this.currentLevel <= 5) {
            base = 300;
        } else if (this.currentLevel >= 6 && this.currentLevel <= 9) {
            base = 400;
        } else if (this.currentLevel >= 10) {
            base = 500;
        }
        // Bonus grows with the time left on the progress bar.
        int remainBonus = (int) (progressFill2.getScaleX() / progressTrack.getScaleX() * 50.0f);
        // Pro mode doubles only the time bonus. Example: level 4 with the fill at half the track's
        // scale gives 300 + 25, or 300 + 50 in pro mode; a third of the bar gives 16 after
        // truncation.
        if (((AlrilinApplication) this.context.getApplicationContext()).getPreferences().getBoolean("proInRules", false)) {
            remainBonus *= 2;
        }
        this.host.addScore(base + remainBonus);
        // Also counts the grid as solved on the host, which requires host to be a GameHost.
        EngineHost engineHost = this.host;
        ((GameHost) engineHost).setSolvedCount(((GameHost) engineHost).getSolvedCount() + 1);
    }

    /**
     * Deletes from target every cell equal to some source cell in all four rule attributes. Source
     * holds copies, so matching is by value rather than identity, and every duplicate is removed.
     */
    public void removeMatchingCells(ArrayList<Margins> source, ArrayList<Margins> target) {
        for (int i = 0; i < source.size(); i++) {
            Margins s = source.get(i);
            for (int j = 0; j < target.size(); j++) {
                Margins t = target.get(j);
                if (s.right == t.right && s.bottom == t.bottom && s.padX == t.padX && s.padY == t.padY) {
                    target.remove(j);
                    // Stepping j back re-checks the element that moved into the freed slot.
                    j--;
                }
            }
        }
    }

    /**
     * Called by collectRuleTargets for rule 0 and after every correct tap; locked cards never
     * count.
     */
    public void computeMaxValue() {
        this.maxUnsolvedValue = -1;
        for (int i = 0; i < 4; i++) {
            ArrayList<FoodRuleCard> row = this.tiles.get(i);
            for (int j = 0; j < 4; j++) {
                FoodRuleCard t = row.get(j);
                int v = t.count;
                if (v > this.maxUnsolvedValue && !t.locked) {
                    this.maxUnsolvedValue = v;
                }
            }
        }
    }

    /**
     * Called by collectRuleTargets for rule 1 and after every correct tap; 11 is above the highest
     * value of 10.
     */
    public void computeMinValue() {
        this.minUnsolvedValue = 11;
        for (int i = 0; i < 4; i++) {
            ArrayList<FoodRuleCard> row = this.tiles.get(i);
            for (int j = 0; j < 4; j++) {
                FoodRuleCard t = row.get(j);
                int v = t.count;
                if (v < this.minUnsolvedValue && !t.locked) {
                    this.minUnsolvedValue = v;
                }
            }
        }
    }

    /**
     * Registers the screen's sounds under classId, loads the tiled map from the rules folder named
     * in the host config, and adds the label styles the labels below look up by name.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.classId, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/chime2.mp3", "soundFX/pop0.mp3", "soundFX/pop0.mp3", "soundFX/boardpop.mp3", "soundFX/boardpop2.mp3", "soundFX/boardpop3.mp3");
        loadTiledMap("rules/" + this.host.getConfig().assetFolder);
        // A larger font scale is used when DeviceFlags.largeText is set.
        getSkin().add("rulesTextStyle", FontManager.getInstance().createStyle(FontManager.getInstance().getFontWithScale("gameLabelBoldStyle", -3, DeviceFlags.largeText ? 0.85f : 0.8f), ColorPalette.getBlack()));
        getSkin().add("rulesNumberStyle", FontManager.getInstance().createStyle(FontManager.getInstance().getDefaultFont(-2, 1.0f), ColorPalette.getBlack()));
    }

    /**
     * Resets session state and builds actors that live for the whole screen: the sizing template
     * gridFrame, the first hint label and the two-layer progress bar. The rank is kept in
     * startLevel, but play restarts at level 1 with an empty rule list.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();
        this.stageCount = 1;
        this.scaleFactor = 1.0f;
        // A rank of 0 is also mapped to 1 below.
        if (this.rank == 1) {
            this.currentLevel = 1;
        } else {
            this.currentLevel = this.rank;
        }
        this.ruleTypes = new ArrayList<>();
        if (this.currentLevel == 0) {
            this.currentLevel = 1;
        }
        this.startLevel = this.currentLevel;
        this.currentLevel = 1;
        this.layoutScale = 1.0f;
        // Devices whose not_tablet resource is false get layoutScale 1.236.
        if (!this.context.getResources().getBoolean(R.bool.not_tablet)) {
            this.layoutScale = 1.236f;
        }
        // A roll of 0 gives 13 and 1 gives 12; the choice holds for the whole session.
        this.extraRuleType = 0;
        int r = RandomUtil.nextInt(2);
        if (r == 0) {
            this.extraRuleType = 13;
        }
        if (r == 1) {
            this.extraRuleType = 12;
        }
        // Loaded at the 1.1 scale the cards use, so grid spacing matches card size.
        this.gridFrame = new Image(this.host.getScaledRegion("rules/rules_grid.png", 1.1f));
        this.host.fitScaledSize(this.gridFrame, "rules/rules_grid.png", 1.1f);
        this.hintLabel = new Container<>(new Label(DeviceFlags.getInstance().process(this.context.getString(R.string.tap_on_the_final_grid)), getTextStyle("rulesTextStyle")));
        this.hintLabel.setTransform(true);
        this.hintLabel.getActor().pack();
        this.hintLabel.getActor().setAlignment(1);
        this.hintLabel.setScale(0.6f);
        this.hintLabel.setColor(ColorPalette.getBlack());
        this.hintLabel.setPosition(getStageWidth() * 0.5f, getStageHeight() * 0.885f, 1);
        this.hintLabel.getColor().a = 0.0f;
        this.hintLabel.setOrigin(1);
        addActor(this.hintLabel);
        this.progressFill2 = new Image(this.host.getRegion("rules/barBigFull3.png"));
        this.host.fitSize(this.progressFill2, "rules/barBigFull3.png");
        // Left-middle origin makes x scaling shrink the fill toward its left end.
        this.progressFill2.setOrigin(0.0f, 0.5f);
        this.progressFill2.setWidth(this.screenWidth);
        this.progressFill2.setColor(Color.valueOf("#ef74ec"));
        this.progressFill2.getColor().a = 0.0f;
        addActor(this.progressFill2);
        // Same region and width as the fill, in a darker colour, so the shrinking fill reveals it.
        this.progressTrack = new Image(this.host.getRegion("rules/barBigFull3.png"));
        this.host.fitSize(this.progressTrack, "rules/barBigFull3.png");
        this.progressTrack.setOrigin(0.0f, 0.5f);
        this.progressTrack.setWidth(this.screenWidth);
        this.progressTrack.setColor(Color.valueOf("#704a7e"));
        this.progressTrack.getColor().a = 0.0f;
        // The track is drawn behind the fill.
        getRoot().addActorBefore(this.progressFill2, this.progressTrack);
    }

    /**
     * Lets each card rebuild itself for play and animates it to alpha 50/255, then starts play
     * 0.25 s later.
     */
    public void fadeOutTiles() {
        for (int i = 0; i < 4; i++) {
            ArrayList<FoodRuleCard> row = this.tiles.get(i);
            for (int j = 0; j < 4; j++) {
                FoodRuleCard t = row.get(j);
                t.buildRulesGrid();
                t.addAction(Actions.alpha(0.19607843f, 0.2f));
            }
        }
        wrapDelayed(this.game.timer, new Timer.Task() {
            @Override
            public void run() {
                RulesScreen.this.startRulePlay();
            }
        }, 0.25f);
    }

    /**
     * Builds the continue button at 20% of the stage height with its label as a child and fades it
     * in over 0.4 s; a tap runs hideContinueButton, which leads to play.
     */
    public void showContinueButton() {
        Sprite btnSprite = host.getRegion(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);
        Sprite btnSpritePressed = host.getRegion(AssetCache.AssetPaths.pausePopupWhiteWideBtnPressed);

        continueButton = new Button(new Button.ButtonStyle());
        continueButton.setTransform(true);
        continueButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchUp(batch, x, y, pointer, button);
                RulesScreen.this.hideContinueButton();
            }
        });
        continueButton.getStyle().up = new TextureRegionDrawable(btnSprite);
        continueButton.getStyle().down = new TextureRegionDrawable(btnSpritePressed);
        host.fitSize(continueButton, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);
        continueButton.setOrigin(1);
        continueButton.getColor().a = 0.0f;
        continueButton.setPosition(getStageWidth() * 0.5f, getStageHeight() * 0.2f, 1);
        addActor(continueButton);
        // The origin is reset to the half-unit point after positioning, replacing the centre
        // origin set above.
        continueButton.setOrigin(0.5f, 0.5f);
        continueButton.getColor().a = 0.0f;
        continueLabel = new Label(DeviceFlags.getInstance().process(context.getString(R.string.continue_w)), getTextStyle("rulesTextStyle"));
        continueLabel.setColor(Color.valueOf("#5654ff"));
        continueLabel.setPosition(continueButton.getWidth() / 2.0f, continueButton.getHeight() * 0.52f, 1);
        continueLabel.setAlignment(1);
        continueLabel.setFontScale(0.6f);
        continueLabel.setAlignment(1);
        continueLabel.pack();
        continueButton.add(continueLabel);
        continueButton.addAction(Actions.fadeIn(0.4f));
    }

    /**
     * Puts the fill's bottom-left corner at the stage's left edge, at the board's bottom minus the
     * bar height plus 7.5% of the board height, centres the track on it, and fades in the fill
     * fully and the track to alpha 80/255.
     */
    public void layoutProgressBar() {
        progressFill2.setPosition(0.0f, (ruleBoard.getY(4) - progressFill2.getHeight()) + ((ruleBoard.getHeight() * 0.15f) / 2.0f), 12);
        progressTrack.setPosition(progressFill2.getX(1), progressFill2.getY(1), 1);
        progressFill2.addAction(Actions.fadeIn(0.3f));
        progressTrack.addAction(Actions.alpha(0.3137255f, 0.3f));
        // The fill shrinks to zero over the remaining time.
        progressFill2.addAction(Actions.scaleTo(0.0f, 1.0f, this.host.getCurrentTime() - 1));
    }

    // The game starts on buildLevel's grid.
    @Override
    public void startGame() {
        super.startGame();
        buildLevel();
    }
}
