/*
 * Builds and drives a grid of MemoryCard actors for two host screens: buildGridCards makes a
 * memory board whose matchable cards are tracked in matchableCards, and buildSpeedGrid makes a
 * speed-pack board with object images, shadows and decorations from buildSuitButtons. Both read
 * cardSpec row by row and fill cardGrid and backImages in parallel. A memory round runs as timed
 * chains on the host timer: revealMatches flips matchable cards, hideCards conceals them and
 * enables taps through onHideFinished, checkRoundComplete and collectMatches count pending cards
 * into matchCount, and revealCards animates the grid and reports that count back. Methods that
 * cast gameHost need the matching screen type, and the size getters need a build to have set
 * lastCard.
 */
package app.cube;

import app.talbelor.MemoryGameScreen;
import app.talbelor.SpeedPackScreen;

import app.screens.PuzzleScreen;

import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;

import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Locale;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CardGridBoard extends Group {
    /**
     * Built cards indexed [row][column], filled row by row by either build method; backImages
     * holds the matching back or shadow images in the same shape.
     */
    public ArrayList<ArrayList<MemoryCard>> cardGrid;
    /**
     * Input rows read by both build methods; buildSpeedGrid also writes selectedFlag and cardId
     * back into these entries.
     */
    public ArrayList<ArrayList<MemoryCard>> cardSpec;
    public int columns;
    public float cardScale = 1.0f;
    public PuzzleScreen gameHost;
    /**
     * Memory boards ignore taps until onHideFinished sets this; on speed boards its value at build
     * time decides whether cards get tap listeners or are disabled.
     */
    public boolean interactive;
    /**
     * Values 1 to 4 pick a placement in buildSuitButtons; any other value leaves the decorations
     * where they were added.
     */
    public int layoutType;
    /**
     * Number of pending matchable cards counted by collectMatches; zero sends revealCards through
     * the full animation, a positive value makes it report at once.
     */
    public int matchCount;
    public int matchedCount;
    /**
     * checkRoundComplete acts only once matchedCount reaches this; neither value is changed in
     * this class.
     */
    public int requiredPairs;
    public int rows;
    public boolean slowMode;
    public boolean suitHidden;
    /**
     * Created by buildSuitButtons; disableSuits and disableSeparators dereference them, so they
     * need that build first.
     */
    Image suitLeft, suitRight, sepLeft, sepRight, suitTop;
    ArrayList<ArrayList<Image>> backImages;
    /**
     * Last card built; every size getter measures it.
     */
    ImageButton lastCard;
    /**
     * First object image on a speed board; cards built after it are inserted just after it in the
     * child order.
     */
    Image firstCobject;
    /**
     * Set once by checkRoundComplete so its completion work runs at most once.
     */
    public boolean finished;
    /**
     * Cards with isMatch set, filled only by buildGridCards; the memory-round methods iterate it.
     */
    ArrayList<MemoryCard> matchableCards;

    /**
     * Plays the reveal on every card row by row, then reports the match count to the host
     */
    public void revealCards() {
        // The chime plays only on the full-reveal path, when no match is pending.
        if (matchCount == 0) {
            SoundManager2.getInstance().playSound(gameHost.classId, "soundFX/chime2.mp3", 0.4f);
        }

        // With pending matches the animation is skipped and the count goes straight to the host.
        if (matchCount > 0) {
            notifyMatches();
            return;
        }

        // Stagger reveal animation row by row
        int rowDelayIndex = 0;
        // Rows are walked from the last index down, each starting 1/15 s after the previous, and
        // each column adds another 1/15 s. Example with 3 rows of 4: row 2 column 0 starts at 0 s,
        // row 0 column 3 at 2/15 + 3/15 = 1/3 s.
        for (int row = cardGrid.size() - 1; row >= 0; row--) {
            ArrayList<MemoryCard> gridRow = cardGrid.get(row);
            final float rowDelay = rowDelayIndex / 15.0f;
            rowDelayIndex++;

            // Show each card in the row left to right
            for (int col = 0; col < gridRow.size(); col++) {
                // Final copies because the Timer.Task bodies capture them.
                final int colIdx = col;
                final int rowIdx = row;
                final MemoryCard cardRef = gridRow.get(colIdx);
                gameHost.wrapDelayed(
                        gameHost.host.timer,
                        new Timer.Task() {
                            @Override
                            public void run() {
                                cardRef.playReveal();
                            }
                        },
                        rowDelay + (colIdx / 15.0f)
                );

                // When rows are equal in length, row 0's last column has the largest delay, so the
                // report is timed from it.
                if (colIdx == gridRow.size() - 1 && rowIdx == 0) {
                    // With matchCount zero the report comes 0.3 s after the last card starts: 1/3
                    // + 0.3 ≈ 0.63 s for 3 rows of 4.
                    if (matchCount == 0) {
                        gameHost.wrapDelayed(
                                gameHost.host.timer,
                                new Timer.Task() {
                                    @Override
                                    public void run() {
                                        notifyMatches();
                                    }
                                },
                                (rowDelay + (colIdx / 15.0f)) + 0.3f
                        );
                    } else {
                        gameHost.wrapDelayed(
                                gameHost.host.timer,
                                new Timer.Task() {
                                    @Override
                                    public void run() {
                                        notifyMatches();
                                    }
                                },
                                (rowDelay + (colIdx / 15.0f)) + 0.15f
                        );
                    }
                }
            }
        }
    }

    /** Hides the suit decorations */
    public void disableSuits() {
        suitLeft.setVisible(false);
        suitRight.setVisible(false);
        sepLeft.setVisible(false);
        sepRight.setVisible(false);
        suitTop.setVisible(false);
    }

    /** Conceals the matchable cards, then enables input after a short delay */
    public void hideCards() {
        // Every matchable card is concealed, and input stays off for 0.2 s until onHideFinished
        // sets interactive; the hint call needs gameHost to be a MemoryGameScreen.
        playCardSound();
        for (int i = 0; i < matchableCards.size(); i++) {
            matchableCards.get(i).conceal();
        }
        ((MemoryGameScreen) gameHost).animateHint();
        gameHost.wrapDelayed(
                gameHost.host.timer,
                new Timer.Task() {
                    @Override
                    public void run() {
                        onHideFinished();
                    }
                },
                0.2f
        );
    }

    /** Hides the separators */
    public void disableSeparators() {
        // Like disableSuits but leaves the suit images and suitTop visible.
        sepLeft.setVisible(false);
        sepRight.setVisible(false);
    }

    /** Notifies the host screen */
    public void notifyHost() {
        ((MemoryGameScreen) gameHost).onRoundStart();
    }

    @Override
    public void setTouchable(Touchable touchable) {
        super.setTouchable(touchable);
    }

    /** Builds the grid of flip cards from the card spec */
    public void buildGridCards() {
        // Fresh lists on each build; matchableCards is filled only by this build method.
        cardGrid = new ArrayList<>();
        backImages = new ArrayList<>();
        matchableCards = new ArrayList<>();
        TextureRegion gridRegion = gameHost.assets.getRegion("memory/gridMatrix.png", this.cardScale);
        final Rectangle bounds = new Rectangle(
                getY(), getX(), (int) gridRegion.getRegionWidth(), (int) gridRegion.getRegionHeight());

        for (int row = 0; row < cardSpec.size(); row++) {
            ArrayList<MemoryCard> gridRow = new ArrayList<>();
            ArrayList<Image> backRow = new ArrayList<>();
            ArrayList<MemoryCard> specRow = cardSpec.get(row);

            for (int col = 0; col < specRow.size(); col++) {
                // The spec entry supplies only indices and flags; a new card actor is made for
                // each cell.
                MemoryCard space = specRow.get(col);
                final MemoryCard card = new MemoryCard();
                card.addListener(
                        new ClickListener() {
                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                super.touchUp(event, x, y, pointer, button);
                                // Taps count only for cards with flipRequested, and only after
                                // onHideFinished has made the board interactive.
                                if (card.flipRequested && interactive) {
                                    ((MemoryGameScreen) gameHost).positionTile(card);
                                }
                            }
                        }
                );
                card.getStyle().imageUp = new TextureRegionDrawable(
                        gameHost.assets.getRegion("memory/gridMatrixRounded.png", this.cardScale));
                gameHost.assets.applySize(card, "memory/gridMatrixRounded.png", this.cardScale);
                // Align.center origin, so the card's scale and rotation pivot on its middle.
                card.setOrigin(1);
                card.cardIndex = space.cardIndex;
                card.cardCount = space.cardCount;
                card.flipRequested = space.flipRequested;
                card.isMatch = space.isMatch;
                card.board = this;
                card.setColor(Color.valueOf("#3e7471"));
                addActor(card);

                // Cells are laid out by column and row with y growing upward, so row 0 is the
                // bottom row.
                card.setPosition(card.getWidth() * col, card.getHeight() * row);
                lastCard = card;

                String cornerPath;
                // The corner texture follows cardIndex and cardCount, not the loop indices, and
                // each later test overrides earlier ones. Example with columns 1 and rows 2: the
                // cell with cardIndex 0 and cardCount 0 first matches the TopLeft test, then the
                // BottomLeft test, which wins.
                if (card.cardIndex == columns - 1 && card.cardCount == 0) {
                    cornerPath = "memory/gridBackRoundedTopLeft.png";
                } else {
                    cornerPath = "memory/gridBackRounded.png";
                }
                if (card.cardIndex == columns - 1 && card.cardCount == rows - 1) {
                    cornerPath = "memory/gridBackRoundedTopRight.png";
                }
                if (card.cardIndex == 0 && card.cardCount == 0) {
                    cornerPath = "memory/gridBackRoundedBottomLeft.png";
                }
                if (card.cardIndex == 0 && card.cardCount == rows - 1) {
                    cornerPath = "memory/gridBackRoundedBottomRight.png";
                }

                Image cardBack = new Image(gameHost.assets.getRegion(cornerPath, this.cardScale * 1.0f));
                gameHost.assets.applySize(cardBack, cornerPath, this.cardScale * 1.0f);
                // Index 0 puts the back behind every actor added so far, including its own card.
                addActorAt(0, cardBack);
                cardBack.setColor(Color.valueOf("#063c3f"));
                cardBack.setPosition(card.getX(1), card.getY(1), 1);

                gridRow.add(card);
                // Only matchable cards join the list the round methods walk.
                if (card.isMatch) {
                    matchableCards.add(card);
                }
                backRow.add(cardBack);
            }
            cardGrid.add(gridRow);
            backImages.add(backRow);
        }
    }

    /** Builds the speed pack grid and its object images */
    public void buildSpeedGrid() {
        // matchableCards is not built here, so memory-round methods that walk it rely on
        // buildGridCards.
        cardGrid = new ArrayList<>();
        backImages = new ArrayList<>();
        TextureRegion gridTileRegion = gameHost.assets.getRegion("speed_pack/grid.png", this.cardScale);
        final Rectangle bounds = new Rectangle(
                getY(), getX(), (int) gridTileRegion.getRegionWidth(), (int) gridTileRegion.getRegionHeight());

        for (int row = 0; row < cardSpec.size(); row++) {
            ArrayList<MemoryCard> gridRow = new ArrayList<>();
            ArrayList<Image> backRow = new ArrayList<>();
            ArrayList<MemoryCard> specRow = cardSpec.get(row);

            for (int col = 0; col < specRow.size(); col++) {
                MemoryCard space = specRow.get(col);
                // The speed pack fills its cells under its own names: an empty cell (and the second
                // half of a two-cell piece, drawn with its first) shows no object, and a placed
                // card shows its slot's object.
                space.selectedFlag = space.empty || space.slot < 0;
                // The object id shown for the cell is its slot number.
                space.cardId = space.slot;
                String cardPath;
                // Only cells carrying an object get the full tile, and only on an interactive
                // board.
                if (!space.selectedFlag && interactive) {
                    cardPath = "speed_pack/gridFull.png";
                } else {
                    cardPath = "speed_pack/grid.png";
                }

                final MemoryCard card = new MemoryCard();
                card.getStyle().imageUp = new TextureRegionDrawable(gameHost.assets.getRegion(cardPath, this.cardScale));
                gameHost.assets.applySize(card, cardPath, this.cardScale);
                // Bottom-left origin, unlike the centred origin of memory cards.
                card.setOrigin(0.0f, 0.0f);
                card.cardIndex = space.cardIndex;
                card.cardCount = space.cardCount;
                card.flipRequested = space.flipRequested;
                card.savedColor = space.savedColor;
                card.matchedFlag = space.matchedFlag;
                card.selectedFlag = space.selectedFlag;
                card.hiddenFlag = space.hiddenFlag;
                card.cardId = space.cardId;
                // SpeedPackScreen.resolveTurn judges the tapped card by it
                card.occupiedElsewhere = space.occupiedElsewhere;
                card.setColor(Color.valueOf("#24888b"));

                if (interactive) {
                    // Taps go to SpeedPackScreen.onGridTapped with this board, so gameHost must be
                    // a SpeedPackScreen here.
                    card.addListener(
                            new ClickListener() {
                                @Override
                                public void touchUp(
                                        InputEvent event
, float x, float y, int pointer, int button) {
                                    super.touchUp(event, x, y, pointer, button);
                                    TextRenderer.getInstance()
                                            .logDebug(
                                                    "Check",
                                                    card.getY()
                                                            + "   "
                                                            + card.getY()
                                                            + CardGridBoard.this.getX()
                                                            + "  |  "
                                                            + card.getX()
                                                            + "  "
                                                            + card.getX()
                                                            + CardGridBoard.this.getY());
                                    ((SpeedPackScreen) gameHost).onGridTapped(card, CardGridBoard.this);
                                }
                            }
                    );
                    if (card.selectedFlag) {
                        card.setColor(Color.valueOf("#f9cc4f"));
                    } else {
                        card.setColor(Color.valueOf("#f9cc4f"));
                    }
                } else {
                    // Non-interactive boards disable both the card and the whole group, so no
                    // touch reaches either.
                    Touchable disabled = Touchable.disabled;
                    card.setTouchable(disabled);
                    setTouchable(disabled);
                }

                card.setPosition(card.getWidth() * col, card.getHeight() * row);

                // Once an object image exists, later cards go right after it in the child order,
                // so they draw above that first image but below every object image added later.
                if (firstCobject != null) {
                    addActorAfter(firstCobject, card);
                } else {
                    addActor(card);
                }

                // Cells with selectedFlag clear (not empty, slot 0 or more) get an object image on
                // top; slot 3 uses "speed_pack/cobject3.png".
                if (!card.selectedFlag) {
                    Image objectImage = new Image(
                            gameHost.assets.getRegion(cobjectImagePath(space), this.cardScale));
                    gameHost.assets.applySize(objectImage, cobjectImagePath(space), this.cardScale);
                    objectImage.setOrigin(0.0f, 0.0f);
                    objectImage.setColor(Color.valueOf("#40fdec"));
                    addActor(objectImage);
                    // Aligned to the card's bottom-left corner, matching the card's zero origin.
                    objectImage.setPosition(card.getX(), card.getY());
                    if (firstCobject == null) {
                        firstCobject = objectImage;
                    }
                }

                lastCard = card;
                // Shadow uses 1.08 times the card scale and goes to index 0, behind everything
                // added so far.
                Image cardShadow = new Image(gameHost.assets.getRegion("speed_pack/gridBack.png", this.cardScale * 1.08f));
                addActorAt(0, cardShadow);
                cardShadow.setColor(Color.valueOf("#4e3022"));
                gameHost.assets.applySize(cardShadow, "speed_pack/gridBack.png", this.cardScale * 1.08f);
                // Centred on the card: a 100-wide card with a 108-wide shadow puts the shadow 4
                // units left of the card.
                cardShadow.setPosition(
                        card.getX() + card.getWidth() * 0.5f - cardShadow.getWidth() / 2.0f,
                        card.getY() + card.getHeight() * 0.5f - cardShadow.getHeight() / 2.0f
                );
                gridRow.add(card);
                backRow.add(cardShadow);
            }
            cardGrid.add(gridRow);
            backImages.add(backRow);
        }
        // Decorations come last because their positions use getCellWidth and getCellHeight, which
        // read lastCard.
        buildSuitButtons();
    }

    /** Returns true if exactly one matchable card is still pending */
    public boolean hasSingleMatchable() {
        // Counts matchable cards still flagged for flipping; false for zero or for two or more.
        int count = 0;
        for (int i = 0; i < matchableCards.size(); i++) {
            MemoryCard card = matchableCards.get(i);
            if (card.isMatch && card.flipRequested) {
                count++;
            }
        }
        return count == 1;
    }

    /** Plays the card flip sound */
    public void playCardSound() {
        SoundManager2.getInstance().playSound(gameHost.classId, "soundFX/card.wav", 0.4f);
    }

    /** Flashes a card with an explosion effect */
    public void flashCard(MemoryCard card) {
        ExplodeEffect explosion = new ExplodeEffect(gameHost.assets);
        gameHost.assets.applyTexture(explosion, "pixel.png");
        // Centred on the card and tinted with the card's colour.
        explosion.setPosition(card.getX(1), card.getY(1), 1);
        explosion.tint = card.cardColor;
        explosion.shape = 0;
        explosion.noRing = true;
        // Roughly half the flashes get the ring.
        if (RandomUtil.nextInt(2) == 0) {
            explosion.noRing = false;
        }
        explosion.duration = 0.5f;
        addActor(explosion);
        explosion.playEffect();
    }

    /** Tells host about the detected matches */
    public void notifyMatches() {
        ((MemoryGameScreen) gameHost).onTapResult(matchCount);
    }

    /** Hides all cards in the grid */
    public void hideAllCards() {
        // Hides cards only; back images stay visible.
        for (int row = 0; row < cardGrid.size(); row++) {
            ArrayList<MemoryCard> gridRow = cardGrid.get(row);
            for (int col = 0; col < gridRow.size(); col++) {
                gridRow.get((col)).setVisible(false);
            }
        }
    }

    /** Runs shrinkToBoard on every card */
    void showAllCards() {
        // checkRoundComplete schedules this 0.3 s after a solve.
        for (int row = 0; row < cardGrid.size(); row++) {
            ArrayList<MemoryCard> gridRow = cardGrid.get(row);
            for (int col = 0; col < gridRow.size(); col++) {
                MemoryCard card = gridRow.get(col);
                card.shrinkToBoard();
            }
        }
    }

    /** Flips back the matchable cards, then conceals them after a delay */
    public void revealMatches() {
        playCardSound();
        // Flips back every matchable card, pending or not.
        for (int i = 0; i < matchableCards.size(); i++) {
            matchableCards.get(i).flipBack();
        }
        // Slow mode keeps them shown 0.3 s longer, 2.2 s instead of 1.9 s, before hideCards.
        float delay = slowMode ? 2.2f : 1.9f;
        gameHost.wrapDelayed(
                gameHost.host.timer,
                new Timer.Task() {
                    @Override
                    public void run() {
                        hideCards();
                    }
                },
                delay
        );
    }

    /** Flips back the pending matchable cards, then reveals the grid after a delay */
    public void collectMatches() {
        playCardSound();
        // Counts and flips back only cards still pending. Example: two pending cards give
        // matchCount 2, so revealCards 1.25 s later skips the animation and reports 2 through
        // notifyMatches.
        int count = 0;
        for (int i = 0; i < matchableCards.size(); i++) {
            MemoryCard card = matchableCards.get(i);
            if (card.isMatch && card.flipRequested) {
                count++;
                card.flipBack();
            }
        }
        matchCount = count;
        gameHost.wrapDelayed(
                gameHost.host.timer,
                new Timer.Task() {
                    @Override
                    public void run() {
                        revealCards();
                    }
                },
                1.25f
        );
    }

    /** Builds the suit decorations and places them around the grid according to the layout type */
    public void buildSuitButtons() {
        // Each call makes five new images and adds them to the group; the fields keep only the
        // latest set.
        suitLeft = new Image(
                gameHost.assets.getRegion("speed_pack/suitButton.png", this.cardScale));
        gameHost.assets.applySize(suitLeft, "speed_pack/suitButton.png", this.cardScale);
        suitRight = new Image(
                gameHost.assets.getRegion("speed_pack/suitButton.png", this.cardScale));
        gameHost.assets.applySize(suitRight, "speed_pack/suitButton.png", this.cardScale);
        sepLeft = new Image(
                gameHost.assets.getRegion("speed_pack/suitSep.png", this.cardScale));
        gameHost.assets.applySize(sepLeft, "speed_pack/suitSep.png", this.cardScale);
        sepRight = new Image(
                gameHost.assets.getRegion("speed_pack/suitSep.png", this.cardScale));
        gameHost.assets.applySize(sepRight, "speed_pack/suitSep.png", this.cardScale);
        suitTop = new Image(
                gameHost.assets.getRegion("speed_pack/suitTop.png", this.cardScale));
        gameHost.assets.applySize(suitTop, "speed_pack/suitTop.png", this.cardScale);

        suitLeft.setColor(Color.valueOf("#000000"));
        suitRight.setColor(Color.valueOf("#000000"));
        sepLeft.setColor(Color.valueOf("#4e3022"));
        sepRight.setColor(Color.valueOf("#4e3022"));
        // Suits and suitTop pivot on their bottom centre, separators on their centre.
        suitLeft.setOrigin(suitLeft.getWidth() * 0.5f, 0.0f);
        suitRight.setOrigin(suitRight.getWidth() * 0.5f, 0.0f);
        sepLeft.setOrigin(sepLeft.getWidth() / 2.0f, sepLeft.getHeight() / 2.0f);
        sepRight.setOrigin(sepRight.getWidth() / 2.0f, sepRight.getHeight() / 2.0f);
        suitTop.setOrigin(suitTop.getWidth() * 0.5f, 0.0f);
        // Each goes to index 0, behind the grid; suitTop, added last, ends up first in the child
        // order.
        addActorAt(0, suitLeft);
        addActorAt(0, suitRight);
        addActorAt(0, sepLeft);
        addActorAt(0, sepRight);
        addActorAt(0, suitTop);

        if (suitHidden) {
            suitTop.setVisible(false);
        }

        // Layout 1: suits centred at 1.04 × getCellHeight near 0.9 and 0.1 of getCellWidth,
        // separators centred on y 0 at a quarter and three quarters of the width, suitTop above
        // the middle. Example: a 50-wide lastCard with rows 4 gives getCellWidth 200, so suitLeft
        // is centred at x 180.
        if (layoutType == 1) {
            suitLeft.setPosition(
                    (getCellWidth() * 0.9f) - (suitLeft.getWidth() / 2.0f),
                    (getCellHeight() * 1.04f) - (suitLeft.getHeight() / 2.0f));
            suitRight.setPosition(
                    (getCellWidth() * 0.1f) - (suitRight.getWidth() / 2.0f),
                    (getCellHeight() * 1.04f) - (suitRight.getHeight() / 2.0f));
            sepLeft.setPosition(
                    (getCellWidth() * 0.25f) - (sepLeft.getWidth() / 2.0f),
                    0.0f - (sepLeft.getHeight() / 2.0f));
            sepRight.setPosition(
                    (getCellWidth() * 0.75f) - (sepRight.getWidth() / 2.0f),
                    0.0f - (sepRight.getHeight() / 2.0f));
            suitTop.setPosition(
                    (getCellWidth() * 0.5f) - (suitTop.getWidth() / 2.0f),
                    getCellHeight() * 1.06f);
            // With three or more columns suitTop sits at 1.04 instead of 1.06 of getCellHeight.
            if (columns >= 3) {
                suitTop.setPosition(
                        (getCellWidth() * 0.5f) - (suitTop.getWidth() / 2.0f),
                        getCellHeight() * 1.04f);
            }
        } else if (layoutType == 2) {
            // Layout 2 flips layout 1 vertically: suits below y 0 by 1.5 of their height,
            // separators at 1.04 × getCellHeight, suitTop mostly below at -0.3 of its height.
            suitLeft.setPosition(
                    (getCellWidth() * 0.9f) - (suitLeft.getWidth() / 2.0f),
                    -suitLeft.getHeight() * 1.5f);
            suitRight.setPosition(
                    (getCellWidth() * 0.1f) - (suitRight.getWidth() / 2.0f),
                    -suitRight.getHeight() * 1.5f);
            sepLeft.setPosition(
                    (getCellWidth() * 0.25f) - (sepLeft.getWidth() / 2.0f),
                    (getCellHeight() * 1.04f) - (sepLeft.getHeight() / 2.0f));
            sepRight.setPosition(
                    (getCellWidth() * 0.75f) - (sepRight.getWidth() / 2.0f),
                    (getCellHeight() * 1.04f) - (sepRight.getHeight() / 2.0f));
            suitTop.setY(-1.0f);
            suitTop.setPosition(
                    (getCellWidth() * 0.5f) - (suitTop.getWidth() / 2.0f),
                    -suitTop.getHeight() * 0.3f);
        } else if (layoutType == 3) {
            // Layout 3 turns every decoration by -90 degrees; suits and suitTop get centred
            // origins first so they rotate about their middles.
            suitLeft.setOrigin(suitLeft.getWidth() * 0.5f, suitLeft.getHeight() * 0.5f);
            suitRight.setOrigin(suitRight.getWidth() * 0.5f, suitRight.getHeight() * 0.5f);
            suitTop.setOrigin(suitTop.getWidth() * 0.5f, suitTop.getHeight() * 0.5f);
            suitLeft.setRotation(-90.0f);
            suitRight.setRotation(-90.0f);
            sepLeft.setRotation(-90.0f);
            sepRight.setRotation(-90.0f);
            suitTop.setRotation(-90.0f);
            // Suits run along the right side near 0.1 and 0.9 of getCellHeight; with four rows
            // they use a centred x at 1.04 of getCellWidth instead.
            suitLeft.setPosition(
                    (getCellWidth() * 1.08f) - suitLeft.getWidth(),
                    (getCellHeight() * 0.1f) - (suitLeft.getHeight() / 2.0f));
            if (rows == 4) {
                suitLeft.setPosition(
                        (getCellWidth() * 1.04f) - (suitLeft.getWidth() / 2.0f),
                        (getCellHeight() * 0.1f) - (suitLeft.getHeight() / 2.0f));
            }
            suitRight.setPosition(
                    (getCellWidth() * 1.08f) - suitRight.getWidth(),
                    (getCellHeight() * 0.9f) - (suitRight.getHeight() / 2.0f));
            if (rows == 4) {
                suitRight.setPosition(
                        (getCellWidth() * 1.04f) - (suitRight.getWidth() / 2.0f),
                        (getCellHeight() * 0.9f) - (suitRight.getHeight() / 2.0f));
            }
            // Separators are centred on x 0 at a quarter and three quarters of getCellHeight.
            sepLeft.setPosition(
                    0.0f - (sepLeft.getWidth() / 2.0f),
                    (getCellHeight() * 0.25f) - (sepLeft.getHeight() / 2.0f));
            sepRight.setPosition(
                    0.0f - (sepRight.getWidth() / 2.0f),
                    (getCellHeight() * 0.75f) - (sepRight.getHeight() / 2.0f));
            suitTop.setPosition(
                    (getCellWidth() * 1.15f) - (suitTop.getWidth() / 2.0f),
                    (getCellHeight() * 0.5f) - (suitTop.getHeight() / 2.0f));
            // For three or four rows suitTop is re-placed by its centre at 1.1 or 1.08 of
            // getCellWidth.
            if (rows == 3) {
                suitTop.setPosition(getCellWidth() * 1.1f, getCellHeight() * 0.5f, 1);
            }
            if (rows == 4) {
                suitTop.setPosition(getCellWidth() * 1.08f, getCellHeight() * 0.5f, 1);
            }
        } else if (layoutType == 4) {
            // Layout 4 matches layout 3 except that suits and separators turn by +90 degrees while
            // suitTop still turns by -90.
            suitLeft.setOrigin(suitLeft.getWidth() * 0.5f, suitLeft.getHeight() * 0.5f);
            suitRight.setOrigin(suitRight.getWidth() * 0.5f, suitRight.getHeight() * 0.5f);
            suitTop.setOrigin(suitTop.getWidth() * 0.5f, suitTop.getHeight() * 0.5f);
            suitLeft.setRotation(90.0f);
            suitRight.setRotation(90.0f);
            sepLeft.setRotation(90.0f);
            sepRight.setRotation(90.0f);
            suitTop.setRotation(-90.0f);
            suitLeft.setPosition(
                    (getCellWidth() * 1.08f) - suitLeft.getWidth(),
                    (getCellHeight() * 0.1f) - (suitLeft.getHeight() / 2.0f));
            if (rows == 4) {
                suitLeft.setPosition(
                        (getCellWidth() * 1.04f) - (suitLeft.getWidth() / 2.0f),
                        (getCellHeight() * 0.1f) - (suitLeft.getHeight() / 2.0f));
            }
            suitRight.setPosition(
                    (getCellWidth() * 1.08f) - suitRight.getWidth(),
                    (getCellHeight() * 0.9f) - (suitRight.getHeight() / 2.0f));
            if (rows == 4) {
                suitRight.setPosition(
                        (getCellWidth() * 1.04f) - (suitRight.getWidth() / 2.0f),
                        (getCellHeight() * 0.9f) - (suitRight.getHeight() / 2.0f));
            }
            sepLeft.setPosition(   0.0f - (sepLeft.getWidth() / 2.0f), (getCellHeight() * 0.25f) - (sepLeft.getHeight() / 2.0f));
            sepRight.setPosition(   0.0f - (sepLeft.getWidth() / 2.0f), (getCellHeight() * 0.75f) - (sepLeft.getHeight() / 2.0f));
            // Default suitTop x here uses suitLeft's width; three and four rows override it as in
            // layout 3.
            suitTop.setPosition(
                    getCellWidth() - suitLeft.getWidth(),
                    (getCellHeight() * 0.5f) - (suitTop.getHeight() / 2.0f));
            if (rows == 3) {
                suitTop.setPosition(getCellWidth() * 1.1f, getCellHeight() * 0.5f, 1);
            }
            if (rows == 4) {
                suitTop.setPosition(getCellWidth() * 1.08f, getCellHeight() * 0.5f, 1);
            }
        }
    }

    /** Once enough pairs are matched and no card is revealed, finishes the round */
    public void checkRoundComplete() {
        if (!finished && matchedCount >= requiredPairs) {
            boolean anyRevealed = false;
            // Any card still face up postpones the check; it returns with finished unchanged, so a
            // later call can try again.
            for (int row = 0; row < cardGrid.size(); row++) {
                ArrayList<MemoryCard> gridRow = cardGrid.get(row);
                for (int col = 0; col < gridRow.size(); col++) {
                    if (gridRow.get((col)).revealed) {
                        anyRevealed = true;
                    }
                }
            }
            if (anyRevealed) return;
            // finished is set before the pending check, so later calls return at the first test
            // whichever branch runs below.
            if (!finished) {
                finished = true;
            }
            // If a matchable card is still pending, collectMatches runs 0.15 s later and the solve
            // steps below are skipped.
            for (int i = 0; i < matchableCards.size(); i++) {
                MemoryCard card = matchableCards.get(i);
                if (card.isMatch && card.flipRequested) {
                    gameHost.wrapDelayed(
                            gameHost.host.timer,
                            new Timer.Task() {
                                @Override
                                public void run() {
                                    collectMatches();
                                }
                            },
                            0.15f
                    );
                    return;
                }
            }
            // With none pending: solve sound, result indicator and bonus on the host, then
            // matchCount is cleared so revealCards at 0.6 s plays the full animation and reports
            // zero.
            SoundManager2.getInstance().onPuzzleSolved(gameHost.classId);
            gameHost.showResultIndicator(true);
            ((MemoryGameScreen) gameHost).addBonusScore();
            matchCount = 0;
            gameHost.wrapDelayed(
                    gameHost.host.timer,
                    new Timer.Task() {
                        @Override
                        public void run() {
                            showAllCards();
                        }
                    },
                    0.3f
            );
            gameHost.wrapDelayed(
                    gameHost.host.timer,
                    new Timer.Task() {
                        @Override
                        public void run() {
                            revealCards();
                        }
                    },
                    0.6f
            );
        }
    }

    /** Called when card hiding is finished, enables interaction */
    public void onHideFinished() {
        ((MemoryGameScreen) gameHost).showTapInstruction();
        // Opens the board to taps, which the buildGridCards listener checks.
        interactive = true;
    }

    /** Adds a short 0.1s action to every back image */
    public void scaleOutRows() {
        for (int row = 0; row < backImages.size(); row++) {
            ArrayList<Image> backRow = backImages.get(row);
            for (int col = 0; col < backRow.size(); col++) {
                // Fades every back image to transparent over 0.1 s; the images stay in the group.
                backRow.get((col)).addAction(Actions.fadeOut(0.1f));
            }
        }
    }

    /** Adds a short 0.1s action to every card */
    public void scaleOutCards() {
        for (int row = 0; row < cardGrid.size(); row++) {
            ArrayList<MemoryCard> gridRow = cardGrid.get(row);
            for (int col = 0; col < gridRow.size(); col++) {
                // Same 0.1 s fade for each card; cards stay in the group.
                gridRow.get((col)).addAction(Actions.fadeOut(0.1f));
            }
        }
    }

    /** Generates the cobject image path from card id */
    public String cobjectImagePath(MemoryCard card) {
        int id = card.cardId;
        // Locale.ENGLISH keeps ASCII digits whatever the device locale: id 12 gives
        // "speed_pack/cobject12.png".
        return String.format(Locale.ENGLISH, "speed_pack/cobject%d.png", id);
    }

    public float getBoardHeight() {
        // Card height times columns; with 60×60 cards, 3 columns and 4 rows, both height getters
        // return 180 and both width getters 240. A NullPointerException follows if no build has
        // set lastCard.
        return lastCard.getHeight() * columns;
    }

    public float getCellHeight() {
        return lastCard.getHeight() * columns;
    }

    public float getBoardWidth() {
        return lastCard.getWidth() * rows;
    }

    public float getCellWidth() {
        return lastCard.getWidth() * rows;
    }
}
