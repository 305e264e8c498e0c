/*
 * Runs a timed letter puzzle: the letters of a word sit as tiles on a wheel, and the player taps
 * or drags them in order into a row of answer slots, and filling the layout's last slot checks the
 * guess. updateLayout builds the wheel, the timer sectors, the first borders and the word lists,
 * and startGame then calls setupRound, which picks a word and builds its tiles. Touches go from
 * touchDown, touchDragged and touchUp into handleTouchAt, which calls placeTileInSlot or
 * removeChosenTile. A full row runs finishSelection and checkWord, then onWordSolved or
 * onWordFailed, and their animations lead to restartRound and the next set of tiles. State shared
 * by these steps: selectedIndices holds the row across gestures, chosenSlots and the drag pieces
 * cover one gesture, and inputEnabled gates all input while a check or a rebuild is under way.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.cube.LetterTile;
import app.cube.SectorShape;
import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.FourLetterWords;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;
import com.alrilin.gdx.utils.AssetCache;

import game.wordconnect.AngleIndicatorActor;

import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import popup.HelpPopupFragment;

import java.util.ArrayList;
import java.util.Arrays;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Three tile sets are indexed by slot number 1 to 5: wordTile are the wheel letters, emptySlot are
 * the placeholders under them, and firstTile to fifthTile with borderSlot form the answer row. The
 * fourth wheel tile and placeholder are built only for layouts 2 and 3, and the fifth only for
 * layout 3.
 */
public class FourLettersScene extends PuzzleScreen implements InputProcessor {

    /**
     * True from a solved word until pickNewWord runs. restartRound and slideTutorialOut read it to
     * tell a solved word from one still open.
     */
    boolean needsNewWord;

    /**
     * Blink task started by onTick in the last seconds. updateTimerCircle cancels it once the
     * clock is back at 5 or more.
     */
    Timer.Task timerTask;
    /**
     * Sector drawn by the wheel: its fraction is the share of time used, animated by ValueAction,
     * and its colour turns red for the warning.
     */
    SectorShape circleFill;
    /**
     * Holds circleGroup and is rotated half a turn about its centre; positionTiles places the
     * wheel letters from its centre and size.
     */
    private Container<Image> wheelCircle;
    /**
     * Gray sector shown only while updateTimerCircle animates the fill after a solve; resumeTimer
     * hides it again.
     */
    private Container<Image> backCircle;

    /**
     * Line piece that follows the finger from the last tile touched, or null when no drag is live.
     */
    AngleIndicatorActor dragPiece;

    /**
     * Wheel tile numbers in row order: entry i is the tile in answer slot i + 1. It outlives
     * single gestures and is renewed only by pickNewWord or restartRound.
     */
    ArrayList<Integer> selectedIndices;
    /**
     * Wheel tiles picked during the current gesture, in order. Renewed by resetSelection, which
     * touchDown runs whenever a previous gesture left picks.
     */
    ArrayList<Integer> chosenSlots;
    /**
     * Pieces already pinned between two tiles of the current drag; undoLastTile takes the newest
     * back as the live piece.
     */
    ArrayList<AngleIndicatorActor> droppedPieces;
    FourLetterWords wordLibrary;

    /**
     * Copy of the chosen list entry: element 0 supplies the letters, and a guess equal to any
     * element counts as correct.
     */
    String[] currentWord;
    /**
     * Tier 1 to 5. It picks the word group and the layout odds in pickNewWord and the value
     * updateTimerCircle passes to engine.setLevel.
     */
    int difficulty;
    Image questionLabel;
    /**
     * Shuffled one-character strings of currentWord[0]; wheel tile n and placeholder n show
     * letters.get(n - 1).
     */
    ArrayList<String> letters;

    /**
     * Colour index given to every tile of a word, drawn anew in pickNewWord.
     */
    int randomSeed;
    boolean touchConsumed;
    private Image circleGroup;
    private SectorShape backCircleFill;
    /** Correct words in the current run of four, 0 to 3. */
    int cycleProgress;
    /** The screen's tween manager, the one the tile sequences run on. */
    final aurelienribon.tweenengine.TweenManager rootGroup = tweens;
    /**
     * Static backdrop for the wheel, kept at child index 0 of the layer.
     */
    Image circleBackground;

    ArrayList<String[]> easyWordsA;
    ArrayList<String[]> easyWordsB;
    ArrayList<String[]> easyWordsC;
    ArrayList<String[]> midWordsA;
    ArrayList<String[]> midWordsB;
    ArrayList<String[]> midWordsC;
    ArrayList<String[]> hardWordsA;
    ArrayList<String[]> hardWordsB;
    ArrayList<String[]> hardWordsC;
    /**
     * 1 (modeOne), 2 (modeTwo) or 3: the wheel and the answer row have layoutMode + 2 places, so
     * 3, 4 or 5 letters.
     */
    int layoutMode;
    /**
     * When set, filling the last slot during a drag over several tiles leaves the check to touchUp
     * through finishPending.
     */
    boolean animating;
    /**
     * Tier and slot constants; the switch in getSlotCenter uses the slot ones as case labels,
     * which Java allows because they are final fields set to literals.
     */
    private final int tierOne = 1;
    private final int tierTwo = 2;
    private final int tierThree = 3;
    private final int tierFour = 4;
    private final int tierFive = 5;
    private final int slotOne = 1;
    private final int slotTwo = 2;
    private final int slotThree = 3;
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * When true, restartRound offers a missed word again with its letters reshuffled; config
     * getSkipFourLetters() == 1 turns it off.
     */
    boolean hintsEnabled;
    boolean warningShown;
    /**
     * Set in updateLayout when the player has never dragged letters, has never seen the popup and
     * has at least one star on this level; setupRound then opens the help popup.
     */
    boolean showDragHint;
    /**
     * Number of pickNewWord calls so far; while it is 0 or 1 the layout is forced to modeTwo.
     */
    int roundIndex;
    /**
     * Turned off by config getDisableLettersDrag() == 1; without it no drag pieces are made,
     * touchDragged does nothing and touchUp returns early.
     */
    boolean dragEnabled;
    /**
     * Mirrors the draggedLetters preference so placeTileInSlot writes it once.
     */
    boolean draggedBefore;
    /**
     * True while the current touch has picked at least one tile; tapping an already chosen wheel
     * tile clears it.
     */
    boolean selectionActive;
    /**
     * Solved words since updateLayout; onWordSolved raises difficulty when it reaches 5, 10, 15 or
     * 20.
     */
    int solvedCount;
    /**
     * Set when the last slot fills while animating; touchUp then schedules the check, and
     * removeChosenTile or resetSelection clear it.
     */
    boolean finishPending;
    /**
     * Set by undoLastTile during a drag and cleared at touchDown; submitSelection reads it to hand
     * back a selection that is down to one tile after an undo.
     */
    boolean undoPending;

    /**
     * Answer tiles by slot, filled in order from first to fifth by placeTileInSlot; each records
     * its wheel tile in tileIndex.
     */
    LetterTile firstTile;
    LetterTile secondTile;
    LetterTile thirdTile;
    LetterTile fourthTile;
    LetterTile fifthTile;
    /**
     * Placeholders behind the wheel tiles; showGlow marks a wheel tile taken by a drag.
     */
    LetterTile emptySlot1;
    LetterTile emptySlot2;
    LetterTile emptySlot3;
    LetterTile emptySlot4;
    LetterTile emptySlot5;
    /**
     * Answer-row outlines, hidden while a tile covers them; borderSlot5 is made only by the
     * five-letter layout.
     */
    Image borderSlot1;
    Image borderSlot2;
    Image borderSlot3;
    Image borderSlot4;
    Image borderSlot5;
    /**
     * Wheel tiles, hidden while their letter sits in the answer row.
     */
    LetterTile wordTile1;
    LetterTile wordTile2;
    LetterTile wordTile3;
    LetterTile wordTile4;
    LetterTile wordTile5;
    private final Token tokenMarker = new Token() {};
    /**
     * Sprite scale for the current layout, set by layoutBorders and then by buildTileButtons.
     */
    private float tileScale = 1.0f;

    /**
     * updateLayout sets these to true and false; submitSelection combines them with undoPending to
     * decide whether a released selection is handed back.
     */
    boolean multiSelectEnabled;
    boolean singleSelectAllowed;
    /**
     * Starts at 1 in updateLayout and goes up by one after each run of four correct words.
     */
    int cycleCount;
    /**
     * Gate for every touch handler and for removeChosenTile and undoLastTile; off from a full row
     * until buildTileButtons turns it on 0.2 s after new tiles appear.
     */
    public boolean inputEnabled;
    /**
     * Pointer that started the gesture, or -1 after resetSelection, so drags and lifts are ignored
     * until the next touchDown.
     */
    int activePointer = -1;
    /**
     * Last touch in stage coordinates. Live drag pieces hold this same object as their end point,
     * so set() moves the line once updateAngle runs.
     */
    Vector2 dragPoint = new Vector2();
    /**
     * Box centred on the touchDown point, 12% of a border's size; the drag line shows and the glow
     * appears only once the finger leaves it.
     */
    Rectangle dragBounds = new Rectangle();

    public FourLettersScene(Context context, PauseScreen gameScreen, int stage) {
        super(context, gameScreen, stage);
    }

    /**
     * Pauses the host; showHintDialog calls it so the game waits behind the help popup.
     */
    @Override
    public void clearProgress() {
        host.setPaused(true);
    }

    /**
     * Undoes clearProgress by unpausing the host once the popup is closed.
     */
    public void unlockInput() {
        host.setPaused(false);
    }

    /**
     * Runs from a timer task after the row fills; input stays off until buildTileButtons turns it
     * on again for the next set of tiles.
     */
    void finishSelection() {
        inputEnabled = false;
        checkWord();
    }


    /**
     * Records that the drag popup was shown, which keeps showDragHint false in later updateLayout
     * calls, then resumes the game.
     */
    void markDragPopupShown() {
        ((AlrilinApplication) engine.getHostView().getActivity().getApplication()).putPrefInt("showedLettersDragPopup", 1);
        unlockInput();
    }

    /**
     * Adds the letter of wheel tile index to the answer row. handleTouchAt passes fromTile true,
     * with fromPath true for a tap and false for a drag; restoreAllChosen passes true and false to
     * rebuild the row. It also keeps the drag line pieces and, once the layout's last slot is
     * filled, schedules the check.
     */
    void placeTileInSlot(int index, boolean fromPath, boolean fromTile) {
        // Two or more tiles in one gesture means a drag; the draggedLetters preference is written
        // once so updateLayout stops offering the drag hint.
        if (chosenSlots.size() > 1 && !draggedBefore) {
            draggedBefore = true;
            ((AlrilinApplication) engine.getHostView().getActivity().getApplication()).putPrefInt("draggedLetters", 1);
        }

        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.7f);

        // The new tile goes to the first empty slot from first to fifth, centred over that slot's
        // border, which it hides.
        LetterTile tile = new LetterTile();

        tile.getStyle().up = new TextureRegionDrawable(engine.createSprite("four_letters/word_chosen.png", tileScale));

        engine.drawLabel(tile, "four_letters/word_chosen.png", tileScale);

        int placedSlot = 1;

        if (firstTile == null) {
            firstTile = tile;
            tile.setPosition(borderSlot1.getX() + borderSlot1.getWidth() / 2f, borderSlot1.getY() + borderSlot1.getHeight() / 2f, Align.center);

            borderSlot1.setVisible(false);
            placedSlot = 1;
        } else if (secondTile == null) {
            secondTile = tile;
            tile.setPosition(borderSlot2.getX() + borderSlot2.getWidth() / 2f, borderSlot2.getY() + borderSlot2.getHeight() / 2f, Align.center);

            borderSlot2.setVisible(false);
            placedSlot = 2;
        } else if (thirdTile == null) {
            thirdTile = tile;
            tile.setPosition(borderSlot3.getX() + borderSlot3.getWidth() / 2f, borderSlot3.getY() + borderSlot3.getHeight() / 2f, Align.center);

            borderSlot3.setVisible(false);

            // showsTrail marks the layout's last slot: slot 3 for modeOne, 4 for modeTwo, 5 for
            // layout 3.
            placedSlot = 3;
            if (layoutMode == modeOne) {
                thirdTile.showsTrail = true;
            }
        } else if (fourthTile == null) {
            fourthTile = tile;
            tile.setPosition(borderSlot4.getX() + borderSlot4.getWidth() / 2f, borderSlot4.getY() + borderSlot4.getHeight() / 2f, Align.center);
            borderSlot4.setVisible(false);

            placedSlot = 4;
            if (layoutMode == modeTwo) {
                fourthTile.showsTrail = true;
            }
        } else if (fifthTile == null) {
            fifthTile = tile;
            tile.setPosition(borderSlot5.getX() + borderSlot5.getWidth() / 2f, borderSlot5.getY() + borderSlot5.getHeight() / 2f, Align.center);
            borderSlot5.setVisible(false);

            placedSlot = 5;
            if (layoutMode == 3) {
                fifthTile.showsTrail = true;
            }
        }

        tile.scale = tileScale;
        // Every wheel tile carries the same colorIndex, so wheel tile 1 stands for all.
        tile.colorIndex = wordTile1.colorIndex;
        tile.owner = this;
        if (index == 1) {
            tile.word = wordTile1.word;
            // Only a drag (fromPath false) lights the placeholder under the taken wheel tile; taps
            // and rebuilds leave it dark.
            if (!fromPath)
                emptySlot1.showGlow();
        }

        if (index == 2) {
            tile.word = wordTile2.word;
            if (!fromPath)
                emptySlot2.showGlow();
        }
        if (index == 3) {
            tile.word = wordTile3.word;
            if (!fromPath)
                emptySlot3.showGlow();
        }
        if (index == 4) {
            tile.word = wordTile4.word;
            if (!fromPath)
                emptySlot4.showGlow();
        }
        if (index == 5) {
            tile.word = wordTile5.word;
            if (!fromPath)
                emptySlot5.showGlow();
        }

        // tileIndex lets a later tap on this answer tile send its letter back to the right wheel
        // tile.
        tile.tileIndex = index;

        tile.hasBlur = true;
        tile.owner = this;
        tile.buildLabel();
        this.addActor(tile);

        boolean isComplete = false;

        // Complete when the slot just filled is the layout's last; in modeTwo, for example, the
        // letter placed in slot 4 triggers the check.
        if (layoutMode == modeOne && placedSlot == 3
                || layoutMode == modeTwo && placedSlot == 4
                || layoutMode == 3 && placedSlot == 5) {
            isComplete = true;
        }

        // Drag pieces are kept only while a drag-enabled selection is live, and a rebuild from
        // restoreAllChosen (fromTile false) adds none.
        if (dragEnabled && selectionActive) {
            // On a tap the first piece starts hidden at this tile; touchDragged shows it once the
            // finger leaves dragBounds.
            if (fromPath && fromTile) {
                createDragPiece(index, true, isComplete);
            } else if (fromTile) {
                if (dragPiece != null) {
                    dragPiece.endPoint = getSlotCenter(index);
                    dragPiece.updateAngle();
                    droppedPieces.add(dragPiece);

                    createDragPiece(index, false, isComplete);
                }
            }

        }

        // A full row turns input off and schedules finishSelection on the game timer through
        // addWrappedAction.
        if (isComplete) {
            if (chosenSlots.size() > 1) {
                // While animating, a drag that fills the row only marks finishPending, and touchUp
                // schedules the check.
                if (animating) {
                    finishPending = true;
                    return;
                }
                inputEnabled = false;
                addWrappedAction(host.gameTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        finishSelection();
                    }
                });
            } else {
                inputEnabled = false;
                addWrappedAction(host.gameTimer, new Timer.Task() {

                    @Override
                    public void run() {
                        finishSelection();
                    }
                });
            }
            return;
        }
    }

    /**
     * Pauses the game and shows help popup 4. Either button or back posts markDragPopupShown
     * through postOnMainThread, which records the popup and unpauses.
     */
    void showHintDialog() {
        clearProgress();
        final FourLettersScene parent = this;

        HelpPopupFragment helpPopupDialog = HelpPopupFragment.newInstance(4);
        helpPopupDialog.secondaryClickListener = v -> parent.postOnMainThread(parent::markDragPopupShown);
        helpPopupDialog.primaryClickListener = v -> parent.postOnMainThread(parent::markDragPopupShown);
        helpPopupDialog.backCallback = (dialog, which) -> parent.postOnMainThread(parent::markDragPopupShown);
        helpPopupDialog.show(engine.getHostView().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
    }

    /**
     * Shows wheel tile slot again after its letter leaves the row; numbers outside 1 to 5 do
     * nothing.
     */
    void restoreTile(int slot) {

        if (slot == 1) {
            wordTile1.setVisible(true);
        }

        if (slot == 3) {
            wordTile3.setVisible(true);
        }
        if (slot == 2) {
            wordTile2.setVisible(true);
        }
        if (slot == 4) {
            wordTile4.setVisible(true);
        }
        if (slot == 5) {
            wordTile5.setVisible(true);
        }

    }

    /**
     * Takes the letter of wheel tile tileIndex out of the answer row. Removing the newest letter
     * clears only its own slot, while removing any other clears the row and rebuilds it from what
     * remains, so the later letters move up one slot. Callers make the wheel tile visible
     * themselves.
     */
    void removeChosenTile(int tileIndex) {
        finishPending = false;

        // Nothing is selected, or input is off while a check is scheduled.
        if (selectedIndices == null || selectedIndices.size() == 0)
            return;

        if (!inputEnabled)
            return;

        if (tileIndex == 1) {
            emptySlot1.hideGlow();
        } else if (tileIndex == 2) {
            emptySlot2.hideGlow();
        } else if (tileIndex == 3) {
            emptySlot3.hideGlow();
        }
        else if (tileIndex == 4) {
            emptySlot4.hideGlow();
        }
        else if (tileIndex == 5) {
            emptySlot5.hideGlow();
        }


        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.7f);

        // A tile's position in selectedIndices is its slot minus one; the loop finds it.
        int selectedIndex = 0;
        for (int i = 0; i < selectedIndices.size(); i++) {
            if (selectedIndices.get(i) == tileIndex) {
                selectedIndex = i;
            }
        }

        // Only the newest letter can leave without shifting the others.
        boolean isEndTile = selectedIndex == selectedIndices.size() - 1;

        selectedIndices.remove(selectedIndex);

        if (isEndTile) {
            // selectedIndex 0 to 4 maps to firstTile through fifthTile.
            if (selectedIndex == 0) {
                if (firstTile != null) {
                    firstTile.remove();
                    firstTile = null;
                }
                borderSlot1.setVisible(true);
            }
            if (selectedIndex == 1) {
                if (secondTile != null) {
                    secondTile.remove();
                    secondTile = null;
                }

                borderSlot2.setVisible(true);
            }
            if (selectedIndex == 2) {
                if (thirdTile != null) {
                    thirdTile.remove();
                    thirdTile = null;
                }
                borderSlot3.setVisible(true);
            }
            if (selectedIndex == 3) {
                if (fourthTile != null) {
                    fourthTile.remove();
                    fourthTile = null;
                }
                borderSlot4.setVisible(true);
                // Repeats the border shown just above for the four- and five-letter layouts.
                if (layoutMode == modeTwo
                        || layoutMode == 3) {
                    borderSlot4.setVisible(true);
                }
            }

            if (selectedIndex == 4) {
                if (fifthTile != null) {
                    fifthTile.remove();
                    fifthTile = null;
                }
                // Slot 5's border is shown again only in the five-letter layout.
                if (layoutMode == 3) {
                    borderSlot5.setVisible(true);
                }
            }
        } else {
            // a tile from the middle was removed: rebuild the whole row from the remaining selection
            if (firstTile != null) {
                firstTile.remove();
                firstTile = null;
            }
            if (secondTile != null) {
                secondTile.remove();
                secondTile = null;
            }
            if (thirdTile != null) {
                thirdTile.remove();
                thirdTile = null;
            }
            if (fourthTile != null) {
                fourthTile.remove();
                fourthTile = null;
            }
            if (fifthTile != null) {
                fifthTile.remove();
                fifthTile = null;
            }

            // Borders for the slots this layout uses come back; restoreAllChosen hides them again
            // as it refills.
            borderSlot1.setVisible(true);
            borderSlot2.setVisible(true);
            borderSlot3.setVisible(true);

            if (borderSlot4 != null && (layoutMode == modeTwo
                    || layoutMode == 3)) {
                borderSlot4.setVisible(true);
            }

            if (borderSlot5 != null && layoutMode == 3) {
                borderSlot5.setVisible(true);
            }

            // For example, selection [3, 1, 2] with tile 1 removed leaves [3, 2]: slot 1 gets tile
            // 3's letter, slot 2 tile 2's, and slot 3's border stays visible.
            restoreAllChosen();
        }
    }

    /**
     * Replays placeTileInSlot with fromPath true and fromTile false, so each letter returns in
     * order with a pop sound but with no glow or drag piece.
     */
    void restoreAllChosen() {
        if (selectedIndices == null || selectedIndices.size() == 0) {
            return;
        }

        for (int i = 0; i < selectedIndices.size(); i++) {
            placeTileInSlot(selectedIndices.get(i), true, false);
        }
    }

    /**
     * Once the clock reads 3 or less, turns the fill red and starts the blink task. warningShown
     * stops it from starting twice until updateTimerCircle clears it.
     */
    @Override
    public void onTick() {
        super.onTick();

        if (engine.getCurrentTime() <= 3) {
            if (!warningShown) {
                warningShown = true;

                circleFill.setRegion(com.badlogic.gdx.graphics.Color.RED);

                // updateCircleColor flips the fill between red and black; the task is scheduled
                // with 0 and 0.35 as its timing arguments.
                timerTask = wrapSized(host.gameTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        updateCircleColor();
                    }
                }, 0, 0.35f);
            }
        }

    }

    /**
     * Builds the first word: the prompt image fades in near the bottom of the screen, the fill
     * starts its countdown, and the tiles appear. A help popup may follow half a second later.
     */
    @Override
    public void setupRound() {
        inputEnabled = false;

        difficulty = 1;
        questionLabel = new Image(getTexture("fourLettersQuestion"));
        questionLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.10f, Align.center);
        ensureIntegerSize(questionLabel);
        // The prompt starts transparent so fadeIn can bring it to full alpha in 0.5 s.
        questionLabel.getColor().a = 0;
        addActor(questionLabel);
        questionLabel.addAction(Actions.fadeIn(0.5f));

        // The fill starts empty and ValueAction grows it to full over engine.getCurrentTime()
        // seconds, so it is full when that time runs out.
        circleFill.setFraction(0.0f);

        final ValueAction action = new ValueAction(circleFill, 0.0f, 1.0f, engine.getCurrentTime());
        action.setStart(0.0f);
        action.setValue(0.0f);
        action.setEnd(1.0f);
        circleGroup.addAction(action);

        // pickNewWord must run before buildTileButtons, which reads layoutMode, letters and
        // randomSeed.
        pickNewWord();

        buildTileButtons();

        if (showDragHint) {
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    showHintDialog();
                }
            }, 0.5f);
        }
    }

    /**
     * Builds the wheel tiles and placeholders for the current letters and layout, lets them grow
     * and fade in, clears any previous gesture and turns input on after 0.2 s. It needs
     * pickNewWord or restartRound to have set letters and layoutMode, and disposeTiles to have
     * cleared the previous tiles.
     */
    void buildTileButtons() {
        layoutBorders();

        // layoutBorders has already sized the borders; the tiles use scale 1.0, or 0.84 in the
        // five-letter layout.
        tileScale = 1.0f;
        if (layoutMode == 3) {
            tileScale = 0.84f;
        }

        wordTile1 = new LetterTile();
        wordTile1.scale = tileScale;

        wordTile1.getStyle().up = new TextureRegionDrawable(engine.createSprite("four_letters/word_button.png", tileScale));
        wordTile1.getStyle().down = new TextureRegionDrawable(engine.createSprite("four_letters/word_buttonP.png", tileScale));

        engine.drawLabel(wordTile1, "four_letters/word_button.png", tileScale);
        // Every wheel tile and placeholder shares randomSeed as its colour and starts transparent
        // for the fade-in.
        wordTile1.colorIndex = randomSeed;
        wordTile1.word = letters.get(0);
        wordTile1.getImage().getColor().a = 0.0f;
        wordTile1.owner = this;
        wordTile1.buildLabel();
        addActor(wordTile1);


        wordTile2 = new LetterTile();
        wordTile2.scale = tileScale;
        wordTile2.getStyle().up = new TextureRegionDrawable(engine.createSprite("four_letters/word_button.png", tileScale));
        wordTile2.getStyle().down = new TextureRegionDrawable(engine.createSprite("four_letters/word_buttonP.png", tileScale));

        engine.drawLabel(wordTile2, "four_letters/word_button.png", tileScale);
        wordTile2.colorIndex = randomSeed;
        wordTile2.word = letters.get(1);
        wordTile2.getImage().getColor().a = 0.0f;
        wordTile2.owner = this;
        wordTile2.buildLabel();
        addActor(wordTile2);


        wordTile3 = new LetterTile();
        wordTile3.scale = tileScale;
        wordTile3.getStyle().up = new TextureRegionDrawable(engine.createSprite("four_letters/word_button.png", tileScale));
        wordTile3.getStyle().down = new TextureRegionDrawable(engine.createSprite("four_letters/word_buttonP.png", tileScale));

        engine.drawLabel(wordTile3, "four_letters/word_button.png", tileScale);
        wordTile3.colorIndex = randomSeed;
        wordTile3.word = letters.get(2);
        wordTile3.getImage().getColor().a = 0.0f;
        wordTile3.owner = this;
        wordTile3.buildLabel();
        addActor(wordTile3);

        // Tile 4 exists only for four or five letters, and tile 5 below only for five; letters
        // must hold that many entries.
        if (layoutMode == modeTwo
                || layoutMode == 3) {
            wordTile4 = new LetterTile();
            wordTile4.scale = tileScale;
            wordTile4.getStyle().up = new TextureRegionDrawable(engine.createSprite("four_letters/word_button.png", tileScale));
            wordTile4.getStyle().down = new TextureRegionDrawable(engine.createSprite("four_letters/word_buttonP.png", tileScale));

            engine.drawLabel(wordTile4, "four_letters/word_button.png", tileScale);
            wordTile4.colorIndex = randomSeed;
            wordTile4.word = letters.get(3);
            wordTile4.getImage().getColor().a = 0.0f;
            wordTile4.owner = this;
            wordTile4.buildLabel();
            addActor(wordTile4);
        }

        if (layoutMode == 3) {
            wordTile5 = new LetterTile();
            wordTile5.scale = tileScale;
            wordTile5.getStyle().up = new TextureRegionDrawable(engine.createSprite("four_letters/word_button.png", tileScale));
            wordTile5.getStyle().down = new TextureRegionDrawable(engine.createSprite("four_letters/word_buttonP.png", tileScale));

            engine.drawLabel(wordTile5, "four_letters/word_button.png", tileScale);
            wordTile5.colorIndex = randomSeed;
            wordTile5.word = letters.get(4);
            wordTile5.getImage().getColor().a = 0.0f;
            wordTile5.owner = this;
            wordTile5.buildLabel();
            addActor(wordTile5);
        }

        // Wheel tiles are positioned before the placeholders, because each placeholder is placed
        // from its wheel tile's final position and size.
        positionTiles();

        // The placeholders share one sprite and go in at child index 1 of the layer, below the
        // wheel tiles added earlier with addActor.
        emptySlot1 = new LetterTile();
        emptySlot1.scale = tileScale;

        Sprite emptySprite = engine.createSprite("four_letters/word_empty.png", tileScale);
        emptySlot1.getStyle().up = new TextureRegionDrawable(emptySprite);

        engine.drawLabel(emptySlot1, "four_letters/word_empty.png", tileScale);

        emptySlot1.getColor().a = 0.0f;
        // Centred on wheel tile 1 and raised by 5% of its height.
        emptySlot1.setPosition(wordTile1.getX() + wordTile1.getWidth() / 2f, wordTile1.getY() + wordTile1.getHeight() / 2f + wordTile1.getHeight() * 0.05f, Align.center);

        emptySlot1.word = letters.get(0);
        emptySlot1.isLowered = true;
        emptySlot1.owner = this;
        emptySlot1.buildLabel();
        emptySlot1.colorIndex = randomSeed;
        getLayer().addActorAt(1, emptySlot1);

        emptySlot2 = new LetterTile();
        emptySlot2.scale = tileScale;
        emptySlot2.getStyle().up = new TextureRegionDrawable(emptySprite);

        engine.drawLabel(emptySlot2, "four_letters/word_empty.png", tileScale);
        emptySlot2.getColor().a = 0.0f;
        emptySlot2.setPosition(wordTile2.getX() + wordTile2.getWidth() / 2f, wordTile2.getY() + wordTile2.getHeight() / 2f + wordTile2.getHeight() * 0.05f, Align.center);

        emptySlot2.word = letters.get(1);
        emptySlot2.isLowered = true;
        emptySlot2.owner = this;
        emptySlot2.buildLabel();
        emptySlot2.colorIndex = randomSeed;
        getLayer().addActorAt(1, emptySlot2);

        emptySlot3 = new LetterTile();
        emptySlot3.scale = tileScale;
        emptySlot3.getStyle().up = new TextureRegionDrawable(emptySprite);

        engine.drawLabel(emptySlot3, "four_letters/word_empty.png", tileScale);
        emptySlot3.getColor().a = 0.0f;
        emptySlot3.setPosition(wordTile3.getX() + wordTile3.getWidth() / 2f, wordTile3.getY() + wordTile3.getHeight() / 2f + wordTile3.getHeight() * 0.05f, Align.center);

        emptySlot3.word = letters.get(2);
        emptySlot3.isLowered = true;
        emptySlot3.owner = this;
        emptySlot3.buildLabel();
        emptySlot3.colorIndex = randomSeed;
        getLayer().addActorAt(1, emptySlot3);

        if (layoutMode == modeTwo
                || layoutMode == 3) {
            emptySlot4 = new LetterTile();
            emptySlot4.scale = tileScale;
            emptySlot4.getStyle().up = new TextureRegionDrawable(emptySprite);

            engine.drawLabel(emptySlot4, "four_letters/word_empty.png", tileScale);
            emptySlot4.getColor().a = 0.0f;
            emptySlot4.setPosition(wordTile4.getX() + wordTile4.getWidth() / 2f, wordTile4.getY() + wordTile4.getHeight() / 2f + wordTile4.getHeight() * 0.05f, Align.center);

            emptySlot4.word = letters.get(3);
            emptySlot4.isLowered = true;
            emptySlot4.owner = this;
            emptySlot4.buildLabel();
            emptySlot4.colorIndex = randomSeed;
            getLayer().addActorAt(1, emptySlot4);
        }

        if (layoutMode == 3) {
            emptySlot5 = new LetterTile();
            emptySlot5.scale = tileScale;
            emptySlot5.getStyle().up = new TextureRegionDrawable(emptySprite);

            engine.drawLabel(emptySlot5, "four_letters/word_empty.png", tileScale);
            emptySlot5.getColor().a = 0.0f;
            emptySlot5.setPosition(wordTile5.getX() + wordTile5.getWidth() / 2f, wordTile5.getY() + wordTile5.getHeight() / 2f + wordTile5.getHeight() * 0.05f, Align.center);

            emptySlot5.word = letters.get(4);
            emptySlot5.isLowered = true;
            emptySlot5.owner = this;
            emptySlot5.buildLabel();
            emptySlot5.colorIndex = randomSeed;
            getLayer().addActorAt(1, emptySlot5);
        }

        // Wheel tiles grow from scale 0 and fade in over 0.2 s; the placeholders are scaled to 1
        // and their alpha rises from 0 to 1 over the same time.
        wordTile1.setScale(0, 0);
        wordTile2.setScale(0, 0);
        wordTile3.setScale(0, 0);

        if (wordTile4 != null)
            wordTile4.setScale(0, 0);

        if (wordTile5 != null)
            wordTile5.setScale(0, 0);


        wordTile1.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
        wordTile2.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
        wordTile3.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));

        if (wordTile4 != null)
            wordTile4.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));

        if (wordTile5 != null)
            wordTile5.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));

        wordTile1.addAction(Actions.fadeIn(0.2f));
        wordTile2.addAction(Actions.fadeIn(0.2f));
        wordTile3.addAction(Actions.fadeIn(0.2f));

        if (wordTile4 != null)
            wordTile4.addAction(Actions.fadeIn(0.2f));
        if (wordTile5 != null)
            wordTile5.addAction(Actions.fadeIn(0.2f));

        emptySlot1.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
        emptySlot2.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
        emptySlot3.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));

        if (emptySlot4 != null)
            emptySlot4.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));

        if (emptySlot5 != null)
            emptySlot5.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));


        emptySlot1.addAction(Actions.alpha(1.0f, 0.2f));
        emptySlot2.addAction(Actions.alpha(1.0f, 0.2f));
        emptySlot3.addAction(Actions.alpha(1.0f, 0.2f));

        if (emptySlot4 != null)
            emptySlot4.addAction(Actions.alpha(1.0f, 0.2f));
        if (emptySlot5 != null)
            emptySlot5.addAction(Actions.alpha(1.0f, 0.2f));

        // Clears drag pieces, glows and the gesture lists left from the previous word.
        resetSelection();

        // Input comes back after 0.2 s, when the appear animations end.
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                enableInput();
            }
        }, 0.2f);
    }

    /**
     * After a solve: sets the engine level from difficulty, stops the red warning if the clock is
     * back at 5 or more, and shows the gray sector at the used share of time. It then slides the
     * fill there in 0.2 s and hands over to resumeTimer.
     */
    void updateTimerCircle() {
        // Tiers 1 and 2 give level 4, tier 3 gives 3, and tiers 4 and 5 give 2.
        if (difficulty <= 2) {
            engine.setLevel(4);
        }
        else if (difficulty <= 3) {
            engine.setLevel(3);
        }
        else {
            engine.setLevel(2);
        }

        // At 5 seconds or more the blink task is cancelled and the fill goes back to black.
        if (engine.getCurrentTime() >= 5) {
            if (warningShown) {
                warningShown = false;
                if (timerTask != null)
                    timerTask.cancel();
            }

            circleFill.setRegion(ColorPalette.getBlack());
        }

        // Drops the running countdown animation so the two do not both set the fraction.
        circleGroup.clearActions();

        // Used share of time; for example, 45 left of 60 gives br = 1 - 45/60 = 0.25.
        final float br = 1.0f - ((float) engine.getCurrentTime()) / ((float) engine.getTotalTime());
        backCircleFill.setFraction(br);
        backCircle.setVisible(true);

        // resumeTimer runs only after the 0.2 s slide, through the sequence's second action, which
        // returns true to end at once.
        final ValueAction action = new ValueAction(circleFill, circleFill.getFraction(), br, 0.2f);
        circleGroup.addAction(Actions.sequence(action, new Action() {
                    @Override
                    public boolean act(float delta) {
                        resumeTimer();

                        return true;
                    }
                }));
    }

    /**
     * Places the wheel tiles around wheelCircle's centre as fractions of its size; the final
     * argument 1 is Align.center. With dragging on, the letters sit a little further apart, and
     * the five-letter layout changes from a cross with a centre tile to a ring of five.
     */
    void positionTiles() {
        if (layoutMode == modeOne) {
            // Three letters form a triangle: one at 24% of the height above the centre, two at 20%
            // of the width to each side and 14% below.
            wordTile1.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.24f,
                    1);
            wordTile2.setPosition(wheelCircle.getX(Align.center) + wheelCircle.getWidth() * 0.2f,
                    wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.14f,
                    1);

            wordTile3.setPosition(wheelCircle.getX(Align.center) - wheelCircle.getWidth() * 0.2f,
                    wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.14f,
                    1);

            if (dragEnabled) {
                wordTile1.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.24f,
                        1);
                wordTile2.setPosition(wheelCircle.getX(Align.center) + wheelCircle.getWidth() * 0.22f,
                        wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.14f,
                        1);

                wordTile3.setPosition(wheelCircle.getX(Align.center) - wheelCircle.getWidth() * 0.22f,
                        wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.14f,
                        1);
            }


        } else if (layoutMode == modeTwo) {
            // Four letters form a cross at 25% of the wheel's size: left, top, right, bottom.
            wordTile1.setPosition(wheelCircle.getX(Align.center) - wheelCircle.getWidth() * 0.25f,
                    wheelCircle.getY(Align.center),
                    1);
            wordTile2.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.25f,
                    1);

            wordTile3.setPosition(wheelCircle.getX(Align.center) + wheelCircle.getWidth() * 0.25f,
                    wheelCircle.getY(Align.center),
                    1);
            wordTile4.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.25f,
                    1);

            if (dragEnabled) {
                wordTile1.setPosition(wheelCircle.getX(Align.center) - wheelCircle.getWidth() * 0.26f,
                        wheelCircle.getY(Align.center),
                        1);
                wordTile2.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.26f,
                        1);

                wordTile3.setPosition(wheelCircle.getX(Align.center) + wheelCircle.getWidth() * 0.26f,
                        wheelCircle.getY(Align.center),
                        1);
                wordTile4.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.26f,
                        1);
            }
        } else if (layoutMode == 3) {
            // Five letters without dragging: a cross at 30% plus one tile in the centre.
            wordTile1.setPosition(wheelCircle.getX(Align.center) - wheelCircle.getWidth() * 0.3f,
                    wheelCircle.getY(Align.center),
                    1);
            wordTile2.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.3f,
                    1);

            wordTile3.setPosition(wheelCircle.getX(Align.center) + wheelCircle.getWidth() * 0.3f,
                    wheelCircle.getY(Align.center),
                    1);
            wordTile4.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.3f,
                    1);

            wordTile5.setPosition(wheelCircle.getX(Align.center),
                    wheelCircle.getY(Align.center),
                    1);

            if (dragEnabled) {
                // Five letters with dragging: a bottom pair at 19% to each side and 24% down, a
                // middle pair at 29% and 6.5% up, and one at the top at 30%.
                wordTile1.setPosition(wheelCircle.getX(Align.center) - wheelCircle.getWidth() * 0.19f,
                        wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.24f,
                        1);
                wordTile2.setPosition(wheelCircle.getX(Align.center) + wheelCircle.getWidth() * 0.19f, wheelCircle.getY(Align.center) - wheelCircle.getHeight() * 0.24f,
                        1);

                wordTile3.setPosition(wheelCircle.getX(Align.center) - wheelCircle.getWidth() * 0.29f,
                        wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.065f,
                        1);
                wordTile4.setPosition(wheelCircle.getX(Align.center) + wheelCircle.getWidth() * 0.29f,
                        wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.065f,
                        1);

                wordTile5.setPosition(wheelCircle.getX(Align.center), wheelCircle.getY(Align.center) + wheelCircle.getHeight() * 0.3f,
                        1);
            }
        }
    }

    /**
     * Alternates the fill between black and com.badlogic.gdx.graphics.Color.F on each 0.35 s tick. The current region's
     * colour tells which one is showing.
     */
    void updateCircleColor() {
        if (com.badlogic.gdx.graphics.Color.RED.equals(circleFill.getRegion())) {
            circleFill.setRegion(ColorPalette.getBlack());
        } else {
            circleFill.setRegion(com.badlogic.gdx.graphics.Color.RED.cpy());
        }
    }

    /**
     * Counts the solve, raises difficulty at 5, 10, 15 and 20 solved words, saves progress, and
     * advances the run of four with a result indicator. The answer row then pops away, which leads
     * to the next word, and the timer circle is redrawn.
     */
    @Override
    public void onWordSolved() {

        this.correctCount++;
        solvedCount++;

        needsNewWord = true;

        // The tests use ==, so each tier change happens once, on the solve that reaches the count;
        // the 10th solve, for example, sets difficulty 3.
        if (solvedCount == 5) {
            difficulty = 2;
        }
        else if (solvedCount == 10) {
            difficulty = 3;
        }
        else if (solvedCount == 15) {
            difficulty = 4;
        }
        else if (solvedCount == 20) {
            difficulty = 5;
        }

        PlayerManager.getInstance().saveProgress(difficulty, levelId);

        // cycleProgress at 3 means this solve is the fourth in a row: the run restarts and
        // cycleCount rises.
        if (cycleProgress == 3) {
            cycleProgress = 0;
            cycleCount++;
            SoundManager2.getInstance().stopSound(SoundManager.sessionId);
            showResultIndicator(true);
        } else {
            cycleProgress++;
            showResultIndicator(true);
            SoundManager2.getInstance().pauseSound(SoundManager.sessionId);
        }

        engine.setLives(500);
        ((GameHost) engine).setVolume(((GameHost) engine).getLevel() + 1);

        // The first answer tile's tween sequence ends by calling restartRound.
        animateTilesIn();

        updateTimerCircle();
    }

    /**
     * Runs when play ends. Easy and medium levels pass getScore2() scaled by 0.65 or 0.75, cut to
     * an int, to setMode. An unsolved word is handed to the engine as tags, and both sectors are
     * made clear.
     */
    @Override
    public void slideTutorialOut() {
        if (SoundManager2.getInstance().isEasyLevel(levelId)) {
            ((GameHost) engine).setMode((int) (((GameHost) engine).getScore2() * 0.65));
        }
        else if (SoundManager2.getInstance().isMediumLevel(levelId)) {
            ((GameHost) engine).setMode((int) (((GameHost) engine).getScore2() * 0.75));
        }

        // needsNewWord is false while the current word has not been solved.
        if (!needsNewWord) {
            engine.setTags(currentWord);
            // the game screen shows these words at the end; their definition may open from there
            definitionsShown = true;
        }

        if (circleFill != null)
            circleFill.setRegion(com.badlogic.gdx.graphics.Color.CLEAR);
        if (backCircleFill != null)
            backCircleFill.setRegion(com.badlogic.gdx.graphics.Color.CLEAR);
    }

    /**
     * Ends the current gesture: fresh chosenSlots, pinned and live drag pieces taken off the
     * stage, every placeholder glow hidden, and no active selection. The answer row and
     * selectedIndices are left as they are.
     */
    void resetSelection() {
        chosenSlots = new ArrayList<>();

        for (int i = 0; i < droppedPieces.size(); i++) {
            AngleIndicatorActor a = droppedPieces.get(i);
            a.remove();
        }

        if (dragPiece != null) {
            dragPiece.remove();
            dragPiece = null;
        }

        if (emptySlot1 != null)
            emptySlot1.hideGlow();
        if (emptySlot2 != null)
            emptySlot2.hideGlow();
        if (emptySlot3 != null)
            emptySlot3.hideGlow();
        if (emptySlot4 != null)
            emptySlot4.hideGlow();
        if (emptySlot5 != null)
            emptySlot5.hideGlow();

        selectionActive = false;
        finishPending = false;
        // -1 matches no pointer, so touchDragged and touchUp ignore events until the next
        // touchDown.
        activePointer = -1;
    }

    /**
     * Counts the miss, breaks the run of four and shows the failure indicator. The answer tiles
     * then play their animations via hideTiles.
     */
    @Override
    public void onWordFailed() {
        wrongCount++;

        cycleProgress = 0;
        showResultIndicator(false);
        // Keeping needsNewWord false lets restartRound offer this word again when hints are on.
        needsNewWord = false;

        SoundManager2.getInstance().release(SoundManager.sessionId);

        hideTiles();
    }

    /**
     * Called from touchUp when no check is pending. With the settings from updateLayout, releasing
     * a selection picked across two or more tiles, or one left after an undo, sends every letter
     * in the row back to the wheel. A plain one-tile tap stays in place.
     */
    void submitSelection() {
        // Only a drag-enabled gesture that picked something is considered.
        if (!dragEnabled || chosenSlots.size() <= 0) {
            return;
        }

        // Every letter is already placed, so nothing is handed back.
        if (selectedIndices.size() >= letters.size()) {
            return;
        }

        // multiSelectEnabled is true and singleSelectAllowed false, so the second test decides:
        // chosenSlots [2, 4] gives true, and [2] gives true only after an undo.
        boolean prepareUndo = singleSelectAllowed && chosenSlots.size() == 1 && undoPending;
        if (multiSelectEnabled && (chosenSlots.size() > 1 || ((chosenSlots.size() == 1) && undoPending))) {
            prepareUndo = true;
        }

        if (prepareUndo) {
            // A copy is needed because removeChosenTile removes entries from selectedIndices
            // during the loop; all letters are handed back, not only those of this gesture.
            ArrayList<Integer> undoItems = new ArrayList<>(selectedIndices);
            for (int xc = 0; xc < undoItems.size(); xc++) {
                Integer val = undoItems.get(xc);

                if (val == 1) {
                    wordTile1.setVisible(true);
                } else if (val == 2) {
                    wordTile2.setVisible(true);
                } else if (val == 3) {
                    wordTile3.setVisible(true);
                } else if (val == 4) {
                    wordTile4.setVisible(true);
                } else if (val == 5) {
                    wordTile5.setVisible(true);
                }

                removeChosenTile(val);
            }
        }
    }

    /**
     * Starts a line piece at wheel tile index whose end is the shared dragPoint, so it follows the
     * finger on later updates. A tap's first piece is hidden. When the row is complete the piece
     * is not set drawing.
     */
    void createDragPiece(int index, boolean hidden, boolean isComplete) {
        dragPiece = new AngleIndicatorActor();
        final Vector2 start = getSlotCenter(index);
        dragPiece.startPoint = start;
        dragPiece.endPoint = dragPoint;
        dragPiece.color = wordTile1.pickColor();
        dragPiece.updateAngle();
        dragPiece.setPosition(start.x, start.y, Align.center);

        getLayer().addActor(dragPiece);

        if (hidden) {
            dragPiece.setVisible(false);
        }

        if (!isComplete) {
            dragPiece.startDrawing();
        }
    }

    /**
     * Chooses the next word and layout from difficulty, takes the entry out of its list, splits
     * and shuffles its letters, and renews the per-word selection state. It reads difficulty and
     * roundIndex and writes layoutMode, randomSeed, currentWord and letters.
     */
    void pickNewWord() {
        needsNewWord = false;

        // Two draws from getStageNumber: randomSlot picks the word group and randomLayout the
        // layout, each compared with the thresholds below.
        int randomSlot = getStageNumber();
        int randomLayout = getStageNumber();

        randomSeed = randomTileIndex();

        int randomCategory;
        // Tier 1 always uses group A; layout draws up to 60 give modeTwo, up to 90 modeOne, and
        // higher ones layout 3.
        if (difficulty == tierOne) {
            randomCategory = 0;
            if (randomLayout <= 60) {
                layoutMode = modeTwo;
            } else if (randomLayout <= 90) {
                layoutMode = modeOne;
            } else {
                layoutMode = 3;
            }
        } else if (difficulty == tierTwo) {
            randomCategory = randomSlot <= 50 ? 0 : 1;
            if (randomLayout <= 60) {
                layoutMode = modeTwo;
            } else if (randomLayout <= 80) {
                layoutMode = modeOne;
            } else {
                layoutMode = 3;
            }
        } else if (difficulty == tierThree) {
            // For example, difficulty 3 with randomSlot 80 gives group 2 (over 70 but not over
            // 85), and randomLayout 50 gives layout 3 (over 45 but not over 90).
            randomCategory = randomSlot <= 70 ? 1
                    : (randomSlot <= 85) ? 2 : 0;
            if (randomLayout <= 45) {
                layoutMode = modeTwo;
            } else if (randomLayout <= 90) {
                layoutMode = 3;
            } else {
                layoutMode = modeOne;
            }
        } else if (difficulty == tierFour) {
            randomCategory = randomSlot <= 50 ? 2 : 1;
            if (randomLayout <= 40) {
                layoutMode = modeTwo;
            } else if (randomLayout <= 90) {
                layoutMode = 3;
            } else {
                layoutMode = modeOne;
            }
        } else if (difficulty == tierFive) {
            randomCategory = randomSlot <= 50 ? 2 : 1;
            if (randomLayout <= 35) {
                layoutMode = modeTwo;
            } else if (randomLayout <= 90) {
                layoutMode = 3;
            } else {
                layoutMode = modeOne;
            }
        } else {
            randomCategory = 0;
        }

        // roundIndex is 0 or 1 on the first two calls, so the first two words use modeTwo whatever
        // was drawn.
        if (roundIndex <= 1) {
            layoutMode = modeTwo;
        }

        // With isLatin, group C is never used: category 2 is folded into group B.
        if (DeviceFlags.isLatin) {
            if (randomCategory == 2) {
                randomCategory = 1;
            }
        }

        // Lists emptied by earlier picks are refilled first, so the index drawn below has entries
        // to choose from as long as wordLibrary has them.
        loadWordLists();

        // These defaults serve modeOne; modeTwo and layout 3 switch to the mid and hard lists.
        ArrayList<String[]> wordListA = easyWordsA;
        ArrayList<String[]> wordListB = easyWordsB;
        ArrayList<String[]> wordListC = easyWordsC;

        if (layoutMode == modeTwo) {
            wordListA = midWordsA;
            wordListB = midWordsB;
            wordListC = midWordsC;
        } else if (layoutMode == 3) {
            wordListA = hardWordsA;
            wordListB = hardWordsB;
            wordListC = hardWordsC;
        }

        if (randomCategory == 0) {
            int index = RandomUtil.nextInt(wordListA.size());
            String[] entry = wordListA.get(index);
            currentWord = Arrays.copyOf(entry, entry.length);

            // Taking the entry out keeps it from coming up again until loadWordLists refills that
            // list.
            wordListA.remove(index);

            // With isLatin, the same first entry is also removed from the other group, so it cannot
            // come up again from there.
            if (DeviceFlags.isLatin) {

                removeWordFrom(currentWord[0], wordListB);
            }
        }

        if (randomCategory == 1){
            int index = RandomUtil.nextInt(wordListB.size());
            String[] entry = wordListB.get(index);
            currentWord = Arrays.copyOf(entry, entry.length);

            wordListB.remove(index);

            if (DeviceFlags.isLatin) {
                removeWordFrom(currentWord[0], wordListA);
            }
        }

        // Group C entries are not removed from any other group.
        if (randomCategory == 2)
        {
            int index = RandomUtil.nextInt(wordListC.size());
            String[] entry = wordListC.get(index);
            currentWord = Arrays.copyOf(entry, entry.length);

            wordListC.remove(index);
        }

        letters = new ArrayList<>();
        final String word = currentWord[0];
        // The letters come from entry 0 only, one character per tile. With isLatin they are
        // upper-cased, which is why checkWord also compares ignoring case.
        for (int index = 0; index < word.length(); index++) {
            final String letter = word.substring(index, index + 1);

            String letter2 = letter;

            if (DeviceFlags.isLatin) {
                letter2 = letter2.toUpperCase();
            }
            letters.add(letter2);
        }

        shuffleStrings(letters);

        // A new word starts with an empty row, no picks and no drag pieces.
        selectedIndices = new ArrayList<>();
        chosenSlots = new ArrayList<>();
        droppedPieces = new ArrayList<>();

        roundIndex++;
    }

    /**
     * Tells whether touchPoint is on tile. Drags use a box inset 7.5% on each side (85% of the
     * tile) or 5% (90%) in the five-letter layout, so a path can pass near a tile without taking
     * it; taps use the tile's full touch bounds. For a 100-unit tile at x 0, the drag box runs
     * from 7.5 to 92.5.
     */
    boolean isTouchOverTile(final Vector2 touchPoint, final LetterTile tile, boolean updatePoints) {
        Rectangle buttonBounds = new Rectangle(tile.getX() + tile.getWidth() * 0.075f, tile.getY() + tile.getHeight() * 0.075f,
                tile.getWidth() * 0.85f,
                tile.getHeight() * 0.85f);

        if (layoutMode == 3) {
            buttonBounds = new Rectangle(tile.getX() + tile.getWidth() * 0.05f, tile.getY() + tile.getHeight() * 0.05f,
                    tile.getWidth() * 0.9f,
                    tile.getHeight() * 0.9f);
        }

        if (updatePoints) {
            buttonBounds = tile.getTouchBounds();
        }

        boolean containsPoint = buttonBounds.contains(touchPoint);

        return containsPoint;
    }

    /**
     * Runs on a solve: the borders come back, and each answer tile swells to 1.2 in 0.1 s and
     * shrinks to 0 in 0.2 s on rootGroup. After 0.3 s the first tile's sequence calls
     * restartRound.
     */
    void animateTilesIn() {

        borderSlot1.setVisible(true);
        borderSlot2.setVisible(true);

        borderSlot3.setVisible(true);

        if (layoutMode == modeTwo
                || layoutMode == 3) {
            borderSlot4.setVisible(true);
        }

        if (layoutMode == 3) {
            borderSlot5.setVisible(true);
        }

        final Cubic bounceOut = TweenEquations.easeOutCubic;
        final Cubic bounceIn = TweenEquations.easeInCubic;

        Tween scaleAction = Tween.to(firstTile, 2, 0.1f)
                .target(1.2f, 1.2f).ease(bounceOut);

        Tween scaleAction2 = Tween.to(firstTile, 2, 0.2f)
                .target(0.0f, 0.0f).ease(bounceIn);

        // The lambda needs a final reference to the scene.
        final FourLettersScene a = this;
        // only the first tile's sequence starts the next round once it finishes
        Timeline.createSequence()
                .push(scaleAction)
                .push(scaleAction2)
                .push(Tween.call((type, source) -> a.restartRound()))
                .start(rootGroup);

        scaleAction = Tween.to(secondTile, 2, 0.1f)
                .target(1.2f, 1.2f).ease(bounceOut);

        scaleAction2 = Tween.to(secondTile, 2, 0.2f)
                .target(0.0f, 0.0f).ease(bounceIn);

        Timeline.createSequence()
                .push(scaleAction)
                .push(scaleAction2)
                .start(rootGroup);

        scaleAction = Tween.to(thirdTile, 2, 0.1f)
                .target(1.2f, 1.2f).ease(bounceOut);

        scaleAction2 = Tween.to(thirdTile, 2, 0.2f)
                .target(0.0f, 0.0f).ease(bounceIn);

        Timeline.createSequence()
                .push(scaleAction)
                .push(scaleAction2)
                .start(rootGroup);


        // The fourth and fifth answer tiles exist only in the longer layouts.
        if (fourthTile != null) {
            scaleAction = Tween.to(fourthTile, 2, 0.1f)
                    .target(1.2f, 1.2f).ease(bounceOut);

            scaleAction2 = Tween.to(fourthTile, 2, 0.2f)
                    .target(0.0f, 0.0f).ease(bounceIn);

            Timeline.createSequence()
                    .push(scaleAction)
                    .push(scaleAction2)
                    .start(rootGroup);
        }


        if (fifthTile != null) {
            scaleAction = Tween.to(fifthTile, 2, 0.1f)
                    .target(1.2f, 1.2f).ease(bounceOut);

            scaleAction2 = Tween.to(fifthTile, 2, 0.2f)
                    .target(0.0f, 0.0f).ease(bounceIn);

            Timeline.createSequence()
                    .push(scaleAction)
                    .push(scaleAction2)
                    .start(rootGroup);
        }
    }

    /**
     * Runs on a miss: the borders come back, every answer tile plays its wrong animation, and 0.3
     * s later each plays its correct animation.
     */
    void hideTiles() {
        borderSlot1.setVisible(true);
        borderSlot2.setVisible(true);

        borderSlot3.setVisible(true);

        if (layoutMode == modeTwo
                || layoutMode == 3) {
            borderSlot4.setVisible(true);
        }

        if (layoutMode == 3) {
            borderSlot5.setVisible(true);
        }

        // A check only runs once the row is full, so the first three tiles are present in every
        // layout.
        firstTile.playWrongAnimation();
        secondTile.playWrongAnimation();
        thirdTile.playWrongAnimation();

        if (fourthTile != null) {
            fourthTile.playWrongAnimation();
        }
        if (fifthTile != null) {
            fifthTile.playWrongAnimation();
        }

        // After the pulse the row shakes and shrinks away; the tile in the layout's last slot
        // (showsTrail) then restarts the round, with the same word when hints are on.
        final LetterTile[] row = {firstTile, secondTile, thirdTile, fourthTile, fifthTile};
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                for (LetterTile tile : row) {
                    if (tile != null) {
                        tile.playCorrectAnimation();
                    }
                }
            }
        }, 0.3f);
    }

    /**
     * Joins the answer letters in slot order 1 upward and compares the result with every entry of
     * currentWord. The matching handler then runs, and the gesture is cleared afterwards. The
     * letters came from wheel tiles, so the guess has as many characters as the layout has slots.
     */
    void checkWord() {
        String currentGuess = null;

        if (layoutMode == modeOne) {
            currentGuess = String.format("%s%s%s", firstTile.word, secondTile.word, thirdTile.word);
        } else if (layoutMode == modeTwo) {
            currentGuess = String.format("%s%s%s%s", firstTile.word, secondTile.word, thirdTile.word, fourthTile.word);
        } else if (layoutMode == 3) {
            currentGuess = String.format("%s%s%s%s%s", firstTile.word, secondTile.word, thirdTile.word, fourthTile.word, fifthTile.word);
        }

        boolean isCorrent = false;
        // An exact or a case-insensitive match counts, the latter for the upper-cased letters used
        // with isLatin; the loop checks every entry.
        for (int i = 0; i < currentWord.length; i++) {
            String word = currentWord[i];
            if (word.equals(currentGuess)) {
                isCorrent = true;
            }
            if (currentGuess.equalsIgnoreCase(word)) {
                isCorrent = true;
            }
        }

        // touchPoint is set to the wheel centre before either result handler runs.
        touchPoint = new PointF(wheelCircle.getX() + wheelCircle.getWidth() / 2f, wheelCircle.getY() + wheelCircle.getHeight() / 2f);

        if (isCorrent == false) {
            onWordFailed();
        } else {
            // A correct guess is logged with WordReportManager before onWordSolved.
            ContentReportItem newReport = new ContentReportItem(currentGuess);
            newReport.setCorrectAnswer(true);
            WordReportManager.getInstance().addReportItem(newReport);

            onWordSolved();
        }

        // Runs after either handler and drops this gesture's drag pieces and glows.
        resetSelection();
    }

    /**
     * Centre of wheel tile slot; any number outside 1 to 5 falls back to tile 1. Tiles 4 and 5
     * exist only in the longer layouts.
     */
    Vector2 getSlotCenter(int slot) {
        Vector2 pos = new Vector2(wordTile1.getX(Align.center), wordTile1.getY(Align.center));

        switch (slot) {
            case slotOne:
                pos = new Vector2(wordTile1.getX(Align.center), wordTile1.getY(Align.center));
                break;
            case slotTwo:
                pos = new Vector2(wordTile2.getX(Align.center), wordTile2.getY(Align.center));
                break;
            case slotThree:
                pos = new Vector2(wordTile3.getX(Align.center), wordTile3.getY(Align.center));
                break;
            case 4:
                pos = new Vector2(wordTile4.getX(Align.center), wordTile4.getY(Align.center));
                break;
            case 5:
                pos = new Vector2(wordTile5.getX(Align.center), wordTile5.getY(Align.center));
                break;
        }

        return pos;
    }

    /**
     * Colour index for a word's tiles, from RandomUtil.nextInt(10).
     */
    int randomTileIndex() {
        int index = RandomUtil.nextInt(10);
        return index;
    }

    /**
     * Applies a touch at point to every tile. updatePoints is true for a tap from touchDown and
     * false for each drag step. A visible wheel tile under the point is picked and placed in the
     * row. A hidden one is given back on a tap, and on a drag it undoes the last pick if it is the
     * previous tile of the path. Finally, a tap on an answer tile sends its letter back to the
     * wheel.
     */
    void handleTouchAt(final Vector2 point, boolean updatePoints) {
        // A tap starts over, so any leftover live piece is removed.
        if (updatePoints && dragPiece != null) {
            dragPiece.remove();
            dragPiece = null;
        }

        if (wordTile1 != null) {
            wordTile1.getTouchBounds();

            if (isTouchOverTile(point, wordTile1, updatePoints)) {
                if (wordTile1.isVisible()) {
                    selectionActive = true;

                    wordTile1.setVisible(false);

                    selectedIndices.add(1);
                    chosenSlots.add(1);
                    placeTileInSlot(1, updatePoints, true);
                } else {
                    if (updatePoints) {
                        selectionActive = false;

                        wordTile1.setVisible(true);
                        removeChosenTile(1);
                    } else if (isLastChosen(1)) {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile2 != null) {
            wordTile2.getTouchBounds();

            if (isTouchOverTile(point, wordTile2, updatePoints)) {
                if (wordTile2.isVisible()) {
                    selectionActive = true;

                    wordTile2.setVisible(false);
                    selectedIndices.add(2);
                    chosenSlots.add(2);
                    placeTileInSlot(2, updatePoints, true);
                } else {
                    if (updatePoints) {
                        selectionActive = false;

                        wordTile2.setVisible(true);
                        removeChosenTile(2);
                    } else if (isLastChosen(2)) {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile3 != null) {
            wordTile3.getTouchBounds();

            if (isTouchOverTile(point, wordTile3, updatePoints)) {
                if (wordTile3.isVisible()) {
                    selectionActive = true;

                    wordTile3.setVisible(false);

                    selectedIndices.add(3);
                    chosenSlots.add(3);
                    placeTileInSlot(3, updatePoints, true);
                } else {
                    if (updatePoints) {
                        selectionActive = false;

                        wordTile3.setVisible(true);
                        removeChosenTile(3);
                    } else if (isLastChosen(3)) {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile4 != null) {
            wordTile4.getTouchBounds();

            if (isTouchOverTile(point, wordTile4, updatePoints)) {
                if (wordTile4.isVisible()) {
                    selectionActive = true;

                    wordTile4.setVisible(false);
                    selectedIndices.add(4);
                    chosenSlots.add(4);
                    placeTileInSlot(4, updatePoints, true);
                } else {
                    if (updatePoints) {
                        selectionActive = false;

                        wordTile4.setVisible(true);
                        removeChosenTile(4);
                    } else if (isLastChosen(4)) {
                        undoLastTile();
                    }
                }
            }
        }

        if (wordTile5 != null) {
            wordTile5.getTouchBounds();

            if (isTouchOverTile(point, wordTile5, updatePoints)) {
                if (wordTile5.isVisible()) {
                    selectionActive = true;

                    wordTile5.setVisible(false);
                    selectedIndices.add(5);
                    chosenSlots.add(5);
                    placeTileInSlot(5, updatePoints, true);
                } else {
                    if (updatePoints) {
                        selectionActive = false;

                        wordTile5.setVisible(true);
                        removeChosenTile(5);
                    } else if (isLastChosen(5)) {
                        undoLastTile();
                    }
                }
            }
        }

        // A tap that gave a tile back leaves no active selection, so this gesture's picks are
        // dropped.
        if (!selectionActive) {
            if (chosenSlots.size() > 0) {
                chosenSlots = new ArrayList<>();
            }
        }

        // Answer tiles under the point go back to the wheel. This runs on drag steps too, with
        // restoreTile before removeChosenTile.
        if (firstTile != null) {
            final Rectangle btnBounds = firstTile.getTouchBounds();

            if (btnBounds.contains(point)) {
                restoreTile(firstTile.tileIndex);
                removeChosenTile(firstTile.tileIndex);
            }
        }

        if (secondTile != null) {
            final Rectangle btnBounds = secondTile.getTouchBounds();

            if (btnBounds.contains(point)) {
                restoreTile(secondTile.tileIndex);
                removeChosenTile(secondTile.tileIndex);
            }
        }

        // The tested slots depend on the layout: the third only with four or five letters, the
        // fourth only with five, and the fifth is not tested.
        if (thirdTile != null && (layoutMode == modeTwo
                || layoutMode == 3)) {
            final Rectangle btnBounds = thirdTile.getTouchBounds();

            if (btnBounds.contains(point)) {
                restoreTile(thirdTile.tileIndex);
                removeChosenTile(thirdTile.tileIndex);
            }
        }

        if (fourthTile != null && layoutMode == 3) {
            final Rectangle btnBounds = fourthTile.getTouchBounds();

            if (btnBounds.contains(point)) {
                restoreTile(fourthTile.tileIndex);
                removeChosenTile(fourthTile.tileIndex);
            }
        }
    }

    /**
     * True when a drag over at least two tiles comes back to the tile picked just before the
     * newest. For example, chosenSlots [2, 4, 1] gives true for 4 and false for 2.
     */
    boolean isLastChosen(int index) {
        int indexOfChosen = chosenSlots.size();
        if (!dragEnabled || !selectionActive || indexOfChosen <= 1) {
            return false;
        }

        if (chosenSlots.get(indexOfChosen - 2) == index) {
            return true;
        }

        return false;
    }

    /**
     * Called 0.2 s after buildTileButtons starts the appear animations.
     */
    void enableInput() {
        inputEnabled = true;
    }

    /**
     * Resizes and centres the answer row for the current layout. Borders are spaced by their O()
     * plus a margin of 20% of O(). Without isLatin, slot 1 is the rightmost and later slots step
     * left. With isLatin, slot 1 is the leftmost and they step right.
     */
    void layoutBorders() {
        // Three borders: slot 4 and, if made, slot 5 are hidden.
        if (layoutMode == modeOne) {
            borderSlot4.setVisible(false);
            if (borderSlot5 != null) {
                borderSlot5.setVisible(false);
            }

            tileScale = 1.0f;

            setBorderImage(borderSlot1, "four_letters/word_border.png", 1.0f);
            setBorderImage(borderSlot2, "four_letters/word_border.png", tileScale);
            setBorderImage(borderSlot3, "four_letters/word_border.png", tileScale);


            float totalWidth;

            float marginPer = 0.2f;
            float margin = borderSlot1.getWidth() * marginPer;
            float startPos =0;

            totalWidth = borderSlot1.getWidth() * 3 + margin * 2;
            startPos = screenWidth * 0.5f + totalWidth * 0.5f - borderSlot1.getWidth() * 0.5f;

            if (DeviceFlags.isLatin) {
                startPos = screenWidth * 0.5f - totalWidth * 0.5f + borderSlot1.getWidth() * 0.5f;
            }

            borderSlot1.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot2.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot3.setPosition(startPos, screenHeight * 0.8f, Align.center);
        } else if (layoutMode == modeTwo) {
            tileScale = 1.0f;
            borderSlot4.setVisible(true);

            if (borderSlot5 != null) {
                borderSlot5.setVisible(false);
            }

            setBorderImage(borderSlot1, "four_letters/word_border.png", tileScale);

            setBorderImage(borderSlot2, "four_letters/word_border.png", tileScale);

            setBorderImage(borderSlot3, "four_letters/word_border.png", tileScale);

            setBorderImage(borderSlot4, "four_letters/word_border.png", tileScale);


            float totalWidth;

            float marginPer = 0.2f;
            float margin = borderSlot1.getWidth() * marginPer;
            float startPos =0;

            // For example, with borders 100 wide, the margin is 20 and totalWidth 460. On a
            // 1080-wide screen without isLatin, the slots sit at x 720, 600, 480 and 360, centred
            // on 540.
            totalWidth = borderSlot1.getWidth() * 4 + margin * 3;
            startPos = screenWidth * 0.5f + totalWidth * 0.5f - borderSlot1.getWidth() * 0.5f;

            if (DeviceFlags.isLatin) {
                startPos = screenWidth * 0.5f - totalWidth * 0.5f + borderSlot1.getWidth() * 0.5f;
            }

            borderSlot1.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot2.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot3.setPosition(startPos, screenHeight * 0.8f, Align.center);


            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot4.setPosition(startPos, screenHeight * 0.8f, Align.center);
        } else if (layoutMode == 3) {
            // borderSlot5 is created the first time a five-letter word appears and reused
            // afterwards.
            if (borderSlot5 == null) {
                borderSlot5 = new Image(engine.createSprite("four_letters/word_border.png", tileScale));
                engine.drawLabel(borderSlot5, "four_letters/word_border.png", tileScale);

                addActor(borderSlot5);
            }

            borderSlot4.setVisible(true);
            borderSlot5.setVisible(true);

            // Five borders use 0.8; buildTileButtons then sets 0.84 for the tiles.
            tileScale = 0.8f;


            setBorderImage(borderSlot1, "four_letters/word_border.png", tileScale);

            setBorderImage(borderSlot2, "four_letters/word_border.png", tileScale);

            setBorderImage(borderSlot3, "four_letters/word_border.png", tileScale);


            setBorderImage(borderSlot4, "four_letters/word_border.png", tileScale);

            setBorderImage(borderSlot5, "four_letters/word_border.png", tileScale);


            float totalWidth;

            float marginPer = 0.2f;
            float margin = borderSlot1.getWidth() * marginPer;
            float startPos =0;

            totalWidth = borderSlot1.getWidth() * 5 + margin * 4;
            startPos = screenWidth * 0.5f + totalWidth * 0.5f - borderSlot1.getWidth() * 0.5f;

            if (DeviceFlags.isLatin) {
                startPos = screenWidth * 0.5f - totalWidth * 0.5f + borderSlot1.getWidth() * 0.5f;
            }

            borderSlot1.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot2.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot3.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot4.setPosition(startPos, screenHeight * 0.8f, Align.center);

            if (!DeviceFlags.isLatin) {
                startPos -= (margin + borderSlot1.getWidth());
            } else {
                startPos += (margin + borderSlot1.getWidth());
            }

            borderSlot5.setPosition(startPos, screenHeight * 0.8f, Align.center);
        }
    }

    /**
     * Clears every tile and builds the next set. After a miss with hints on, the same word comes
     * back. Otherwise a new word is picked.
     */
    public void restartRound() {
        disposeTiles();

        // after a miss the same word is offered again with reshuffled letters
        if (!needsNewWord && hintsEnabled) {
            selectedIndices = new ArrayList<>();
            shuffleStrings(letters);
        }
        else {
            pickNewWord();
        }

        buildTileButtons();
    }

    /**
     * Restarts the countdown from the used share: the gray sector is hidden and the fill runs from
     * br to 1 over the remaining getCurrentTime() seconds. For example, br 0.25 with 45 left fills
     * the last 0.75 over 45 s.
     */
    void resumeTimer() {
        circleGroup.clearActions();
        backCircle.setVisible(false);

        final float br = 1.0f - ((float) engine.getCurrentTime()) / ((float) engine.getTotalTime());

        final ValueAction action2 = new ValueAction(circleFill, br, 1.0f, engine.getCurrentTime());
        circleGroup.addAction(action2);
    }

    /**
     * Starts a gesture. It flips y to stage coordinates, centres dragBounds on the touch, clears
     * any stale selection and applies the touch as a tap. Returning true consumes the event
     * without acting on it.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen y grows downward and stage y upward; with height 1920, screenY 100 becomes 1820.
        dragPoint.set(screenX, getInputHeight() - screenY);

        dragBounds.setX(dragPoint.x - dragBounds.width * 0.5f);
        dragBounds.setY(dragPoint.y - dragBounds.height * 0.5f);

        touchConsumed = false;

        // While a drag across several tiles is live, a new touch is consumed and ignored, so a
        // second finger cannot reset it.
        if (selectionActive && dragEnabled && chosenSlots.size() > 1) {
            return true;
        }

        if (!inputEnabled) {
            return true;
        }
        if (chosenSlots.size() > 0 || dragPiece != null) {
            resetSelection();
        }

        // Only this pointer's drags and lift are handled until resetSelection.
        activePointer = pointer;
        undoPending = false;
        finishPending = false;

        handleTouchAt(dragPoint, true);

        return false;
    }

    /**
     * Follows the gesture's own pointer while a drag-enabled selection is live. The live piece's
     * end moves with the finger, and once it leaves dragBounds the line shows and a single picked
     * tile's placeholder glows. The point is then applied as a drag step.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        dragPoint.set(screenX, getInputHeight() - screenY);

        if (pointer == activePointer && inputEnabled) {
            if (selectionActive && dragEnabled && chosenSlots.size() > 0) {
                boolean touchInside = dragBounds.contains(dragPoint);
                // The glow waits until the finger leaves the start box, so a plain tap leaves the
                // placeholder dark.
                if (!touchInside && chosenSlots.size() == 1) {
                    int i = chosenSlots.get(0);
                    if (i == 1) {
                        emptySlot1.showGlow();
                    } else if (i == 2) {
                        emptySlot2.showGlow();
                    } else if (i == 3) {
                        emptySlot3.showGlow();
                    } else if (i == 4) {
                        emptySlot4.showGlow();
                    } else if (i == 5) {
                        emptySlot5.showGlow();
                    }
                }
                dragPiece.endPoint = dragPoint;
                dragPiece.updateAngle();

                if (!touchInside)
                    dragPiece.setVisible(true);

                handleTouchAt(dragPoint, false);
            }
        }

        return false;
    }

    /**
     * Ends the gesture's own pointer. A pending full row is checked now; otherwise submitSelection
     * may hand the letters back, and the gesture is cleared.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchConsumed = false;

        if (pointer != activePointer || !inputEnabled)
            return false;

        if (!selectionActive || !dragEnabled)
            return false;

        if (finishPending) {
            inputEnabled = false;
            addWrappedAction(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    finishSelection();
                }
            });

        }
        else {
            submitSelection();
            resetSelection();
        }

        return false;
    }

    /**
     * Refills a list from wordLibrary only when it is null or empty; lists with entries left keep
     * them.
     */
    void loadWordLists() {
        if (easyWordsA == null || easyWordsA.size() == 0) {
            easyWordsA = wordLibrary.getThreeLetterGroupA();
        }

        if (easyWordsB == null || easyWordsB.size() == 0) {
            easyWordsB = wordLibrary.getThreeLetterGroupB();
        }
        if (easyWordsC == null || easyWordsC.size() == 0) {
            easyWordsC = wordLibrary.getThreeLetterGroupC();
        }

        if (midWordsA == null || midWordsA.size() == 0) {
            midWordsA = wordLibrary.getFourLetterGroupA();
        }

        if (midWordsB == null || midWordsB.size() == 0) {
            midWordsB = wordLibrary.getFourLetterGroupB();
        }
        if (midWordsC == null || midWordsC.size() == 0) {
            midWordsC = wordLibrary.getFourLetterGroupC();
        }

        if (hardWordsA == null || hardWordsA.size() == 0) {
            hardWordsA = wordLibrary.getFiveLetterGroupA();
        }

        if (hardWordsB == null || hardWordsB.size() == 0) {
            hardWordsB = wordLibrary.getFiveLetterGroupB();
        }
        if (hardWordsC == null || hardWordsC.size() == 0) {
            hardWordsC = wordLibrary.getFiveLetterGroupC();
        }

    }

    /**
     * Takes every answer tile, placeholder and wheel tile off the stage and nulls it, so the null
     * checks on tiles 4 and 5 in buildTileButtons reflect only the new layout.
     */
    void disposeTiles() {
        if (firstTile != null) {
            firstTile.remove();
            firstTile = null;
        }
        if (secondTile != null) {
            secondTile.remove();
            secondTile = null;
        }
        if (thirdTile != null) {
            thirdTile.remove();
            thirdTile = null;
        }
        if (fourthTile != null) {
            fourthTile.remove();
            fourthTile = null;
        }
        if (fifthTile != null) {
            fifthTile.remove();
            fifthTile = null;
        }

        if (emptySlot1 != null) {
            emptySlot1.remove();
            emptySlot1 = null;
        }

        if (emptySlot2 != null) {
            emptySlot2.remove();
            emptySlot2 = null;
        }

        if (emptySlot3 != null) {
            emptySlot3.remove();
            emptySlot3 = null;
        }

        if (emptySlot4 != null) {
            emptySlot4.remove();
            emptySlot4 = null;
        }

        if (emptySlot5 != null) {
            emptySlot5.remove();
            emptySlot5 = null;
        }

        if (wordTile1 != null) {
            wordTile1.remove();
            wordTile1 = null;
        }
        if (wordTile2 != null) {
            wordTile2.remove();
            wordTile2 = null;
        }
        if (wordTile3 != null) {
            wordTile3.remove();
            wordTile3 = null;
        }
        if (wordTile4 != null) {
            wordTile4.remove();
            wordTile4 = null;
        }
        if (wordTile5 != null) {
            wordTile5.remove();
            wordTile5 = null;
        }
    }

    /**
     * Takes tile index out of chosenSlots by position, so undoLastTile leaves the gesture matching
     * the row.
     */
    void removeChosenIndex(int index) {
        int indexToRemove = 0;
        for (int xc = 0; xc < chosenSlots.size(); xc++) {
            if (chosenSlots.get(xc) == index) {
                indexToRemove = xc;
            }
        }

        chosenSlots.remove(indexToRemove);
    }

    /** Animates the fill fraction of a sector shape between two values. */
    public static class ValueAction extends FloatAction {
        SectorShape target;
        /**
         * Fraction restored by reset(); 0 when built with the four-argument constructor.
         */
        public float startValue = 0.0f;

        public ValueAction(SectorShape pieChart, float start, float end, float duration) {
            this(0.0f, pieChart, start, end, duration);
        }

        @Override
        protected void begin() {
            super.begin();
        }

        /**
         * Sets the sector fraction in a straight line between start and end; start 0.25, end 1 at
         * percent 0.5 gives 0.25 + 0.75 × 0.5 = 0.625.
         */
        @Override
        protected void update(float percent) {
            super.update(percent);
            target.setFraction(this.getStart() + (this.getEnd() - this.getStart()) * percent);
        }

        /**
         * Besides the FloatAction state, puts the sector back at startValue if a target is set.
         */
        @Override
        public void reset () {
            super.reset();
            if (target != null)
                    target.setFraction(startValue);
        }

        /**
         * FloatAction holds start and end; the duration is given in seconds.
         */
        public ValueAction(float startValue, SectorShape pieChart, float start, float end, float duraton) {
            super(start, end);
            setDuration(duraton);
            this.target = pieChart;
            this.startValue = startValue;
        }
    }

    /**
     * Loads this screen's sounds, the themed tiled map, the prompt image and shared atlases, and
     * registers the fonts its labels look up by name.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(classId, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",  "soundFX/whosh.mp3",
                "soundFX/chime2.mp3",
                "soundFX/pop0.mp3",
                "soundFX/multiplier4.mp3");

        loadTiledMap("four_letters/" + engine.getSettings().theme);

        // The prompt text is rendered once into an image style that setupRound reads as
        // fourLettersQuestion.
        addStyle("fourLettersQuestion", TextRenderer.getInstance().renderText(context.getString(R.string.create_a_word_from_four_letters), -2f,  DeviceFlags.isLatin? 1f : 1.1f, Color.rgb(143, 125, 108),
                "gameLabelBoldStyle"));

        loadAsset("four_letters/ra2.png");
        loadAsset(AssetCache.AssetPaths.SHARED_UI);
        loadAsset(AssetCache.AssetPaths.SHARED_ICONS);
        loadAsset(AssetCache.AssetPaths.SHARED_EFFECTS);


        getSkin().add("fourLettersFont", FontManager.getInstance().buildFont(
                DeviceFlags.isLatin? "fonts/ProximaNova-Semibold.otf": "gameLabelBoldStyle", -4, DeviceFlags.isLatin? 1.4f : 1.1f, true, context.getString(R.string.fourletters_characters)));
        getSkin().add("fourLettersScoreFont", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getGameLabelBoldFont(-3, 0.8f), com.badlogic.gdx.graphics.Color.WHITE));
        getSkin().add("fourLettersScoreReadFont", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getGameLabelBoldFont(-3, 0.8f), com.badlogic.gdx.graphics.Color.valueOf("#F05F23")));
    }

    /**
     * Sets per-run state: hint and drag flags from config and preferences, fresh copies of the
     * word lists, the timer circle pair and the first four borders. It also sizes dragBounds.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();

        showDragHint = false;
        hintsEnabled = true;

        XMLData config = ConfigManager.getInstance().getConfig();
        int starCount = PlayerManager.getInstance().getLevelStars(levelId);
        if (config.getSkipFourLetters() == 1) {
            hintsEnabled = false;
        }

        dragEnabled = true;
        if (config.getDisableLettersDrag() == 1) {
            dragEnabled = false;
        }

        int showedVar = ((AlrilinApplication) engine.getHostView().getActivity().getApplication()).getPrefInt("showedLettersDragPopup", 0);
        int draggedVar = ((AlrilinApplication)engine.getHostView().getActivity().getApplication()).getPrefInt("draggedLetters", 0);

        // The drag hint needs both preferences still at 0 and at least one star on this level.
        if ((draggedVar == 0) && (showedVar == 0)  && starCount >= 1) {
            showDragHint = true;
        }

        if (draggedVar == 1) {
            this.draggedBefore = true;
        }

        this.selectionActive = false;
        this.multiSelectEnabled = true;
        this.singleSelectAllowed = false;

        animating = false;

        wordLibrary = new FourLetterWords();
        wordLibrary.loadAll(context);

        // Each list is copied, so picks remove entries from these copies rather than from the
        // library's lists.
        easyWordsA = new ArrayList<>(wordLibrary.getThreeLetterGroupA());
        easyWordsB = new ArrayList<>(wordLibrary.getThreeLetterGroupB());
        easyWordsC = new ArrayList<>(wordLibrary.getThreeLetterGroupC());
        midWordsA = new ArrayList<>(wordLibrary.getFourLetterGroupA());
        midWordsB = new ArrayList<>(wordLibrary.getFourLetterGroupB());
        midWordsC = new ArrayList<>(wordLibrary.getFourLetterGroupC());
        hardWordsA = new ArrayList<>(wordLibrary.getFiveLetterGroupA());
        hardWordsB = new ArrayList<>(wordLibrary.getFiveLetterGroupB());
        hardWordsC = new ArrayList<>(wordLibrary.getFiveLetterGroupC());

        int circleIndex = 1;
        cycleCount = circleIndex;

        circleFill = new SectorShape(engine.loadSprite("four_letters/words_big_circle.png"));

        circleGroup = new Image(circleFill);

        engine.showLabel(circleGroup, "four_letters/words_big_circle.png");

        circleGroup.setOrigin(Align.center);
        circleGroup.setPosition(screenWidth * 0.5f, screenHeight * 0.425f, Align.center);

        wheelCircle = new Container<>(circleGroup);
        wheelCircle.fill();
        wheelCircle.setSize(circleGroup.getWidth(), circleGroup.getHeight());
        wheelCircle.setOrigin(wheelCircle.getWidth() / 2.0f, wheelCircle.getHeight() / 2.0f);
        wheelCircle.setTransform(true);
        wheelCircle.setPosition(circleGroup.getX(), circleGroup.getY());

        // Rotated half a turn about the origin set just above, its centre.
        wheelCircle.rotateBy(180.0f);

        circleBackground = new Image(engine.loadSprite("four_letters/words_big_circle_bg.png"));

        engine.showLabel(circleBackground, "four_letters/words_big_circle_bg.png");

        circleBackground.setPosition(wheelCircle.getX() + wheelCircle.getWidth()/2f, wheelCircle.getY() + wheelCircle.getHeight()/2f, Align.center);

        // Child index 0 keeps the backdrop under everything else in the layer.
        getLayer().addActorAt(0, circleBackground);

        backCircleFill = new SectorShape(engine.loadSprite("four_letters/words_big_circle.png"));

        // The back sector is gray and starts empty and hidden until updateTimerCircle uses it.
        backCircleFill.setRegion(com.badlogic.gdx.graphics.Color.GRAY);

        Image backCircleActor = new Image(backCircleFill);

        engine.showLabel(backCircleActor, "four_letters/words_big_circle.png");

        backCircleFill.setFraction(0.0f);
        backCircleActor.setPosition(screenWidth * 0.5f, screenHeight * 0.425f, Align.center);

        backCircle = new Container<>(backCircleActor);
        backCircle.fill();
        backCircle.setSize(backCircleActor.getWidth(), backCircleActor.getHeight());
        backCircle.setOrigin(backCircle.getWidth() / 2.0f, backCircle.getHeight() / 2.0f);
        backCircle.setTransform(true);
        backCircle.setPosition(backCircleActor.getX(), backCircleActor.getY());

        backCircle.rotateBy(180.0f);
        backCircle.setVisible(false);
        addActor(backCircle);

        // Added after backCircle, so the live fill draws on top of the gray one.
        addActor(wheelCircle);
        float totalWidth;

        float marginPer = 0.2f;
        float margin = 0;

        float startPos = 0;

        // The four borders start right to left with 20% margins, as in layoutBorders' four-letter
        // layout without isLatin; layoutBorders places them again for each word.
        borderSlot1 = new Image(engine.loadSprite("four_letters/word_border.png"));
        engine.showLabel(borderSlot1, "four_letters/word_border.png");

        margin = borderSlot1.getWidth() * marginPer;
        totalWidth = borderSlot1.getWidth() * 4 + margin * 3;
        startPos = screenWidth * 0.5f + totalWidth * 0.5f - borderSlot1.getWidth() * 0.5f;

        borderSlot1.setPosition(startPos, screenHeight * 0.8f, Align.center);
        getLayer().addActorAt(1, borderSlot1);

        startPos -= (margin + borderSlot1.getWidth());

        borderSlot2 = new Image(engine.loadSprite("four_letters/word_border.png"));
        engine.showLabel(borderSlot2, "four_letters/word_border.png");
        borderSlot2.setPosition(startPos, screenHeight * 0.8f, Align.center);
        getLayer().addActorAt(1, borderSlot2);

        startPos -= (margin + borderSlot1.getWidth());

        borderSlot3 = new Image(engine.loadSprite("four_letters/word_border.png"));
        engine.showLabel(borderSlot3, "four_letters/word_border.png");
        borderSlot3.setPosition(startPos, screenHeight * 0.8f, Align.center);
        getLayer().addActorAt(1, borderSlot3);

        startPos -= (margin + borderSlot1.getWidth());

        borderSlot4 = new Image(engine.loadSprite("four_letters/word_border.png"));
        engine.showLabel(borderSlot4, "four_letters/word_border.png");
        borderSlot4.setPosition(startPos, screenHeight * 0.8f, Align.center);
        getLayer().addActorAt(1, borderSlot4);

        // Box size for touchDown to centre on the touch point.
        dragBounds.set(0, 0, borderSlot1.getWidth() * 0.12f, borderSlot1.getHeight() * 0.12f);
    }

    /**
     * Removes the first entry of wordGroup whose element 0 equals removeVal; nothing happens when
     * there is none.
     */
    void removeWordFrom(String removeVal, ArrayList<String[]> wordGroup) {
        int indexToRemove = -1;
        for (int i2 = 0; i2 < wordGroup.size(); i2++) {
            String[] wordItem = wordGroup.get(i2);
            String itemVal = wordItem[0];

            if (itemVal.equals(removeVal)) {
                indexToRemove = i2;
                break;
            }
        }

        if (indexToRemove != -1) {
            wordGroup.remove(indexToRemove);
        }
    }

    /**
     * Redraws a border at the given scale; layoutBorders uses it to resize borders for each
     * layout.
     */
    void setBorderImage(Image img, final String asset, float scale) {
        img.setDrawable(new TextureRegionDrawable(engine.createSprite(asset, scale)));
        engine.drawLabel(img, "four_letters/word_border.png", scale);
    }

    /**
     * Called during a drag that returns to the previous tile. It gives back the newest pick and
     * re-opens the line ending there: for path 2, 4, 1, moving back onto 4 returns tile 1, and the
     * piece from 4 follows the finger again.
     */
    void undoLastTile() {
        if (!inputEnabled)
            return;

        // submitSelection reads this on release to hand back a selection left with one tile.
        undoPending = true;

        int removeTile = chosenSlots.get(chosenSlots.size() - 1);

        if (removeTile == 1) {
            wordTile1.setVisible(true);
        } else if (removeTile == 2) {
            wordTile2.setVisible(true);
        } else if (removeTile == 3) {
            wordTile3.setVisible(true);
        } else if (removeTile == 4) {
            wordTile4.setVisible(true);
        } else if (removeTile == 5) {
            wordTile5.setVisible(true);
        }

        removeChosenTile(removeTile);
        removeChosenIndex(removeTile);

        if (dragPiece != null) {
            dragPiece.remove();
            dragPiece = null;
        }

        // The newest pinned piece is taken back as live and ends at the finger again.
        if (droppedPieces.size() > 0) {
            AngleIndicatorActor lastPiece = droppedPieces.get(droppedPieces.size() - 1);
            lastPiece.endPoint = dragPoint;
            lastPiece.updateAngle();
            dragPiece = lastPiece;

            droppedPieces.remove(lastPiece);
        }
    }

    public interface Token {
    }


    /**
     * The group the slots, wheel and dragged pieces are layered in.
     */
    public com.badlogic.gdx.scenes.scene2d.Group getLayer() {
        return getRoot();
    }

    /**
     * Height of the input surface, to turn touch y (top down) into stage y (bottom up).
     */
    float getInputHeight() {
        return com.badlogic.gdx.Gdx.graphics.getHeight();
    }

    // Set once the scene has shown the words of the round; the game screen opens
    // a word's definition only then, and clears it before the score appears.
    public boolean definitionsShown;

    // The game starts with the first word, while the clock is full

    @Override
    public void startGame() {
        // setupRound needs the base screen started first.
        super.startGame();
        setupRound();
    }
}
