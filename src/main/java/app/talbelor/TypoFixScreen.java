/*
 * Runs a typo-finding round game on a libGDX stage. Each round an envelope slides up and opens, a
 * stack of tile images rises out of it, and a text actor laid over the top tile shows a passage
 * whose mistakes the player taps. Control passes through a timed chain (onEnter, createEnvelope,
 * playEnvelopeAnimation, buildLetters, animateLetters, then createBoard and showMistakesLabels),
 * where each step is started by an action, tween callback or game-timer task and relies on actors
 * made by the step before. The flags tapEnabled, gridLocked and showingHint are shared by touch
 * handling, dialog callbacks and timers to gate input. Once every mistake is found the text moves
 * up and a tip or Continue button appears; Continue drops the top tile, removes it from
 * letterQueue and then ends the game or starts the next round.
 */
package app.talbelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

import app.cube.FrameAnimation;
import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.quiz.TypoFix;
import app.quiz.TypoQuestion;
import app.screens.PuzzleScreen;
import app.sheet.GameDialogFragment;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.TextFormatter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.QuestionCache;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import game.level.LevelScreen;

import popup.HelpPopupFragment;

import java.util.List;
import java.util.Locale;

import static com.alrilin.gdx.utils.AssetNames.Keys.ANIM_X;
import static com.alrilin.gdx.utils.AssetNames.Keys.DARK_LABEL;
import static com.alrilin.gdx.utils.AssetNames.Keys.DARK_PANEL;
import static com.alrilin.gdx.utils.AssetNames.Keys.DARK_SM_LABEL;
import static com.alrilin.gdx.utils.AssetNames.Keys.DARK_TOP_LABEL;
import static com.alrilin.gdx.utils.AssetNames.Keys.ENVELOPE_CLOSED;
import static com.alrilin.gdx.utils.AssetNames.Keys.ENVELOPE_OPEN;
import static com.alrilin.gdx.utils.AssetNames.Keys.INFO_ICON;
import static com.alrilin.gdx.utils.AssetNames.Keys.LIGHT_PANEL;
import static com.alrilin.gdx.utils.AssetNames.Keys.TILE_ASSET1;
import static com.alrilin.gdx.utils.AssetNames.Keys.TILE_ASSET2;

public class TypoFixScreen extends PuzzleScreen implements InputProcessor {

    /**
     * Difficulty level, seeded from rank in updateLayout and forced to at least 1 there;
     * adjustLevel never lowers it below 1 or raises it above 15.
     */
    int level;
    private ParticleEffect effectAssets;

    /**
     * The current round's question, replaced by computeRound each round and handed to the text
     * actor in createBoard.
     */
    TypoQuestion wordList;
    /**
     * Tile sprite key picked in updateLayout: TILE_ASSET2 normally, TILE_ASSET1 when compactHeader
     * is set.
     */
    String tileTextureFile;


    /**
     * roundWordCount is the count passed to the question cache, set by computeRound from level and
     * stage number.
     */
    int roundWordCount, startLevel;
    /**
     * Stage position of gridTable, subtracted from stage-space targets so tiles, which are
     * children of gridTable, land at the intended stage y; updateLetterPositions resets it to
     * zero.
     */
    final Vector2 boardOffset = new Vector2();

    /**
     * Pooled explosion effects still playing; render draws and updates them and frees each one
     * once it completes.
     */
    public Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<>();
    public ParticleEffectPool explosionEffect;

    /**
     * Set in updateLayout on tablet-flagged devices or when the large tile would be taller than
     * 75% of the view; it selects the smaller tile and tighter text bounds in createBoard.
     */
    boolean compactHeader = false;

    /**
     * wordsCorrect and totalWords count the current round; totalItems adds up totalWords over
     * every round and is read by adjustLevel.
     */
    int wordsCorrect;
    int totalWords;
    int totalItems;

    Image envelopeOpen, envelopeClosed;
    FrameAnimation envelopeItem;
    LevelScreen typoTextActor;
    ImageButton hintActor;
    LocalizedLabel findText, wordDoneText;
    Image infoIcon;
    Image wrongMarker;

    Button gridTable;
    LocalizedLabel hintText;

    /**
     * Checked first in touchDown; while false every touch is swallowed and never reaches the text
     * actor.
     */
    boolean tapEnabled;
    /**
     * Set once the tip dialog has been shown, so the next restartRound also brings up the Continue
     * popup.
     */
    boolean showingHint;
    /**
     * Set by showWrongMarker so only one wrong marker is placed; only startBoard clears it.
     */
    boolean gridLocked;

    /**
     * The stacked tile images, bottom first; index 0 is the topmost on screen and the last entry
     * is the tile the text sits on. clearRound removes one entry per round.
     */
    Array<Image> letterQueue;

    /**
     * The Continue button that ends a round; non-null means it is already showing, which
     * showContinuePopup uses to avoid a duplicate.
     */
    Button continuePanel;
    LocalizedLabel continueLabel;


    public TypoFixScreen(Context context, PauseScreen parent, int level) {
        super(context, parent, level);
    }

    /**
     * Called from every button and back press of the tip dialog: records that the tip was shown so
     * maybeShowTip will not offer it again, blocks taps, marks showingHint for restartRound, and
     * re-enables the board 0.3 s later.
     */
    private void showTypoFixTip() {
        ((AlrilinApplication) context.getApplicationContext()).putPrefInt("showedTyposFixTip", 1);
        tapEnabled = false;
        showingHint = true;

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                TypoFixScreen.this.startBoard();
            }
        }, 0.3f);
    }

    /**
     * Allow Interaction with the board
     */
    private void startBoard() {
        // gridLocked must be reset here; otherwise showWrongMarker stays blocked after the first
        // wrong tap.
        tapEnabled = true;
        gridLocked = false;
        // Passes the text actor's current selection on to its listener once interaction is
        // re-enabled.
        typoTextActor.sendSelectedToListener();
    }

    /**
     * Runs 0.6 s after revealMistakes: the tip dialog is shown only if the tip was never shown,
     * the player has a level for game 44, lives equal 3 and no typo fix has been opened; in every
     * other case the Continue popup appears directly.
     */
    private void maybeShowTip() {
        tapEnabled = true;
        PlayerManager pm = PlayerManager.getInstance();
        int showedTypoFixTip = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("showedTyposFixTip", 0);
        int seenTypoFix = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("seenTypoFix", 0);
        if (showedTypoFixTip == 0 && (pm.getGameLevel(44) >= 0) && engine.getLives() == 3 && seenTypoFix == 0) {
            showTipDialog();
        } else {
            showContinuePopup();
        }
    }


    @Override
    public void playWhooshSound() {
        // Plays under classId, so stopSounds(classId) and resumeSounds(classId) also act on it.
        SoundManager2.getInstance().playSound(classId, "soundFX/whosh.mp3", 1, 0.3f);
    }

    public void playEnvelopeSound() {
        // Plays under the shared session id rather than classId, so onPause's pauseSounds on that
        // id affects it.
        SoundManager2.getInstance().playSoundAtVolume(SoundManager.sessionId, "soundFX/envelope.mp3", 0.2f);
    }

    /**
     * Ends a round: reports words, removes the Continue panel, fades the find label, then makes
     * the top tile and the text actor hop up by 7.5% of the tile height over 0.4 s and drop below
     * the screen over 0.2 s. The text actor's timeline plays the whoosh between hop and drop and
     * calls clearRound at the very end, so clearRound runs only after the drop finishes.
     */
    public void animateRoundOut() {
        playPopSound();
        tapEnabled = false;
        reportWords();
        if (continuePanel != null) {
            clearActorTweens(continuePanel);
            continuePanel = null;
            continueLabel = null;
        }
        findText.addAction(Actions.fadeOut(0.3f));
        Actor fl = letterQueue.get(letterQueue.size - 1);
        // Example: a tile 600 high hops up 45 units before falling to y = -600.
        float offset = fl.getHeight() * 0.075f;
        Tween flapJump = Tween.to(fl, 1, 0.4f).target(fl.getX(), fl.getY() + offset).ease(TweenEquations.easeOutCubic);
        Tween flapDrop = Tween.to(fl, 1, 0.2f).target(fl.getX(), -fl.getHeight());
        Timeline.createSequence()
                .push(flapJump)
                .push(flapDrop).start(tweens);

        Tween topFlapJump = Tween.to(typoTextActor, 1, 0.4f).target(typoTextActor.getX(), typoTextActor.getY() + offset).ease(TweenEquations.easeOutCubic);
        // The text actor drops to minus the tile's height, not its own, so it leaves the screen
        // with the tile.
        Tween topFlapDrop = Tween.to(typoTextActor, 1, 0.2f).target(typoTextActor.getX(), -fl.getHeight());
        Timeline.createSequence()
                .push(topFlapJump)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> actionBase) {
                        TypoFixScreen.this.playWhooshSound();
                    }
                }))
                .push(topFlapDrop)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> actionBase) {
                        TypoFixScreen.this.clearRound();
                    }
                }))
                .start(tweens);
    }

    /**
     * Removes the wrong-tap marker; setting it to null lets showWrongMarker place a new one.
     */
    public void clearWrongMarker() {
        if (wrongMarker != null) {
            clearActorTweens(wrongMarker);
            wrongMarker = null;
        }
    }


    /**
     * Runs when the typo explanation dialog closes: clears the text selection, re-enables taps
     * after 0.15 s, and if the tip dialog has run, shows the Continue popup after 0.3 s and clears
     * showingHint so that happens once.
     */
    public void restartRound() {
        engine.scheduleClearSelection();
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                TypoFixScreen.this.allowInput2();
            }
        }, 0.15f);

        if (showingHint) {
            showingHint = false;
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    TypoFixScreen.this.showContinuePopup();
                }
            }, 0.3f);
        }
    }

    /**
     * Builds the Continue button below the screen and slides it up; calling it again while a panel
     * exists only re-enables taps. Tapping it starts animateRoundOut.
     */
    public void showContinuePopup() {

        tapEnabled = true;
        if (continuePanel != null) return;
        continuePanel = new Button(new Button.ButtonStyle());
        // Up and down states use different panel sprites stretched by the same 1.08 by 1.05
        // factors, and fitToStretchedTexture sizes the button to that same stretch so the images
        // fit.
        continuePanel.getStyle().up = new TextureRegionDrawable(engine.getStretchedSprite(DARK_PANEL, 1.08f, 1.05f));
        continuePanel.getStyle().down = new TextureRegionDrawable(engine.getStretchedSprite(LIGHT_PANEL, 1.08f, 1.05f));

        engine.fitToStretchedTexture(continuePanel, DARK_PANEL, 1.08f, 1.05f);
        continuePanel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchUp(batch, x, y, pointer, button);
                TypoFixScreen.this.animateRoundOut();
            }
        });
        continuePanel.setOrigin(Align.center);
        continuePanel.setTransform(true);
        continuePanel.setColor(ColorPalette.ACCENT.cpy());
        // Starts centered at 10% of the view height below the bottom edge and moves to 7% above it
        // in 0.3 s, e.g. from -100 to 70 on a 1000-high view.
        continuePanel.setPosition(viewWidth * 0.5f, -viewHeight * 0.1f, Align.center);
        addActor(continuePanel);

        continueLabel = new LocalizedLabel(context.getString(R.string.continue_w), DARK_LABEL);
        // Label coordinates are local to the panel, so half the panel size centers it.
        continueLabel.setPosition(continuePanel.getWidth() / 2, continuePanel.getHeight() / 2, Align.center);
        continueLabel.setColor(ColorPalette.labelColor());
        continueLabel.getActor().setFontScale(0.9f);
        continuePanel.addActor(continueLabel);
        float y = viewHeight * 0.07f;
        float x = viewWidth * 0.5f;
        continuePanel.addAction(Actions.moveToAligned(x, y, Align.center, 0.3f));

    }

    @Override
    public void playPopSound() {
        SoundManager2.getInstance().playSound(classId, "soundFX/pop0.mp3", 1, 0.8f);
    }

    /**
     * Reuses findText, already faded out by revealMistakes, for the tap-to-learn message: alpha is
     * set to 0 and it scales from 1.1 down to 1 over 0.3 s while fading in over 0.2 s.
     */
    public void showTapHint() {
        findText.clearActions();
        findText.getColor().a = 0;
        findText.setText(context.getString(R.string.tap_mistakes_to_learn));
        findText.setScale(1.1f);
        findText.addAction(Actions.scaleTo(1, 1f, 0.3f));
        findText.addAction(Actions.fadeIn(0.2f));
    }


    /**
     * Acts only while the text actor reports needsLayout. If the player has accepted the hint cost
     * before (stored preference equals 1) and canShowHint holds, the hint is revealed at once;
     * otherwise a yes/no dialog is shown first.
     */
    public void onHintClicked() {
        if (typoTextActor != null && typoTextActor.needsLayout) {
            AnalyticsTracker.getInstance().logMappedEvent("TyposHintAttempt");
            SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
            int hasSeenHintAlert = prefs.getInt("typosHintAlert", 0);
            if (hasSeenHintAlert == 1 && canShowHint()) {
                markHintShown();
                return;
            }
            if (canShowHint()) {
                try {
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment
                            .createWithResIds(-1, R.string.hint_will_deduct, R.string.no, R.string.yes);
                    final TypoFixScreen screen = this;
                    // The secondary button stores the acceptance so later hints skip the dialog,
                    // then reveals a hint; the work is posted to the main thread.
                    alertDialogFragment.secondaryClickListener = view -> {
                        screen.postOnMainThread(() -> {
                                    prefs.edit().putInt("typosHintAlert", 1).apply();
                                    screen.blockInput();
                                    screen.markHintShown();
                                }
                        );
                    };
                    // The primary button and cancelling only call blockInput; no hint is revealed.
                    alertDialogFragment.primaryClickListener = view -> screen.postOnMainThread(screen::blockInput);
                    alertDialogFragment.cancelCallback = (d, which) -> screen.blockInput();

                    // Shown with the Android fragment manager of the host activity.
                    alertDialogFragment.show(this.engine.getHostView().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
                    AnalyticsTracker.getInstance().logMappedEvent("TyposHintAlert");
                } catch (IllegalStateException ex) {
                    //ignore
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
                // Runs straight after show returns, not after the player answers.
                allowInput();
            }
        }
    }

    /**
     * Places an X marker near a wrong tap. touchPoint is relative to the text actor's center, so
     * it is added to that center to get stage coordinates.
     */
    public void showWrongMarker(Vector2 touchPoint) {
        if (wrongMarker != null || gridLocked) return;
        gridLocked = true;
        Vector2 viewPoint = new Vector2(typoTextActor.getX(Align.center) + touchPoint.x, typoTextActor.getY(Align.center) + touchPoint.y);
        wrongMarker = new Image(engine.getScaledSprite(ANIM_X, 0.55f));
        engine.fitToScaledTexture(wrongMarker, ANIM_X, 0.55f);
        wrongMarker.setOrigin(0.22f, 1f);
        // With origin at (0.22, 1), the marker starts 1.4 heights below the point and rises to 1.1
        // heights below in 0.4 s while fading in over 0.35 s; for a 100-high marker that is a
        // 30-unit rise.
        wrongMarker.setPosition(viewPoint.x - wrongMarker.getWidth() * 0.22f, viewPoint.y - wrongMarker.getHeight() * 1.4f);
        wrongMarker.getColor().a = 0f;
        addActor(wrongMarker);

        AlphaAction del = Actions.fadeIn(0.35f);
        SequenceAction seq = Actions.sequence(
                Actions.moveTo(viewPoint.x - wrongMarker.getWidth() * 0.22f, viewPoint.y - wrongMarker.getHeight() * 1.1f, 0.4f)
                );
        wrongMarker.addAction(seq);
        wrongMarker.addAction(del);

    }

    /**
     * Opens the explanation dialog for the tapped mistake: the group index picks the TypoFix from
     * the question, and the wrong and right words are formatted and shown with its definition.
     */
    public void showTypoFix(int groupIndex, Vector2 touchPoint, String wrongWord) {
        if (typoTextActor != null) {
            tapEnabled = false;

            ((AlrilinApplication) context.getApplicationContext()).putPrefInt("seenTypoFix", 1);
            TypoFix wtm = (TypoFix) wordList.getFixes().get(groupIndex);
            String rightWord = wtm.getCorrection();
            String wW = TextFormatter.formatWord(wrongWord);
            String rW = TextFormatter.formatWord(rightWord);

            AnalyticsTracker.getInstance().logTermEvent("OpenTypoFix", wW, 44);
            String wrongWRi = "\u274c " + wW, rightRi = "\u2705 " + rW;
            // Builds a quoted two-line pair, cross mark with the wrong word and check mark with
            // the right one, followed by a blank line and the definition; it becomes the report
            // manager's query.
            String fullTip = String.format(Locale.ENGLISH, "\"%s\n%s\" \n\n%s", wrongWRi, rightRi, wtm.getDefinition());
            WordReportManager.getInstance().setQuery(fullTip);
            // Closing the dialog posts restartRound to the main thread, which clears the selection
            // and restores input.
            GameDialogFragment dialog = GameDialogFragment.newInstance(6, () -> {
                        TypoFixScreen xfgs = this;
                        xfgs.postOnMainThread(() -> {
                                    xfgs.restartRound();
                                }
                        );
                    }
                    , levelId);
            dialog.show(engine.getHostView().getActivity().getFragmentManager(), "");
            Vector2 viewPoint = new Vector2(typoTextActor.getX(Align.center) + touchPoint.x, typoTextActor.getY(Align.center) + touchPoint.y);
            // A tap in the lower 55% of the view scrolls the engine by 70% of the distance to 85%
            // of the screen height; e.g. with a screen height of 1000 and a tap at y 400, the
            // scroll is (850 - 400) * 0.7 = 315.
            if (viewPoint.y < viewHeight * 0.55f) {
                float yTarget = getScreenHeight() * 0.85f;
                float amount = (yTarget - viewPoint.y) * 0.7f;
                engine.scrollBy(amount);

            }
        }
    }

    /**
     * Swaps the animated envelope for two still images (closed and open) at the same center and
     * scale, moves both to the resting y, then builds one tile per move in gridTable. The last
     * tile's action calls animateLetters, so that step begins only after every tile has arrived.
     */
    public void buildLetters() {
        float targetY = viewHeight * 0.1f + envelopeItem.getHeight() * 0.4f;
        envelopeItem.setVisible(false);
        envelopeClosed = new Image(engine.getSprite(ENVELOPE_CLOSED));
        engine.fitToTexture(envelopeClosed, ENVELOPE_CLOSED);
        envelopeClosed.setPosition(envelopeItem.getX(Align.center), envelopeItem.getY(Align.center), Align.center);
        envelopeClosed.setOrigin(Align.center);
        envelopeClosed.setScale(envelopeItem.baseScale);
        addActor(envelopeClosed);
        envelopeOpen = new Image(engine.getSprite(ENVELOPE_OPEN));
        engine.fitToTexture(envelopeOpen, ENVELOPE_OPEN);
        envelopeOpen.setPosition(envelopeItem.getX(Align.center), envelopeItem.getY(Align.center), Align.center);
        envelopeOpen.setOrigin(Align.center);
        envelopeOpen.setScale(envelopeItem.baseScale);
        addActor(envelopeOpen);
        envelopeClosed.addAction(Actions.moveToAligned(envelopeItem.getX(Align.center), targetY, Align.center, 0.2f));
        envelopeOpen.addAction(Actions.moveToAligned(envelopeItem.getX(Align.center), targetY, Align.center, 0.2f));
        // The grid starts 0.4 envelope heights below the envelope's center and spans the whole
        // view.
        Rectangle gridSpace = new Rectangle(0, envelopeItem.getY(Align.center) - envelopeItem.getHeight() * 0.4f, viewWidth, viewHeight);

        gridTable = new Button(new Button.ButtonStyle());
        gridTable.setSize(gridSpace.width, gridSpace.height);
        gridTable.setPosition(gridSpace.x, gridSpace.y);
        gridTable.setFillParent(true);
        // Inserted right after the open envelope in stage order, so the tiles draw in front of
        // both envelope images.
        getStage().addActorAfter(envelopeOpen, gridTable);
        boardOffset.set(gridTable.getX(), gridTable.getY());
        Image tempTile = new Image(engine.getScaledSprite(tileTextureFile, 1.1f));
        engine.fitToScaledTexture(tempTile, tileTextureFile, 1.1f);
        tempTile.setOrigin(Align.center);
        tempTile.setScale(0.78f);
        float tileH = tempTile.getHeight();
        float TILE_MARGIN = 0.02f;
        // Tiles stack 2% of the scaled tile height apart, each lower than the one before; with
        // tileH 500 the step is 10, so tile 2 rests 20 units under tile 0.
        float step = TILE_MARGIN * tileH;
        for (int i = 0; i < engine.getMoves(); i++) {
            Image sprite = new Image(engine.getScaledSprite(tileTextureFile, 1.1f));
            engine.fitToScaledTexture(sprite, tileTextureFile, 1.1f);
            sprite.setOrigin(Align.center);
            sprite.setScale(0.78f);
            sprite.setPosition(viewWidth * 0.5f, -sprite.getHeight() * 0.8f, Align.center);
            gridTable.addActor(sprite);
            // Stage-space target minus boardOffset.y, because the tile's coordinates are local to
            // gridTable.
            float ty = viewHeight * 0.5f - i * step - boardOffset.y; // tile y
            // Tiles start below the screen and leave one after another, 0.1 s apart.
            DelayAction del = Actions.delay(i * 0.1f);
            MoveToAction targetAm = Actions.moveToAligned(viewWidth * 0.5f, ty, Align.center, 0.35f);
            Action action = Actions.sequence(del, targetAm);
            if (i == engine.getMoves() - 1) {
                action = Actions.sequence(del, targetAm, Actions.run(this::animateLetters));
            }
            sprite.addAction(action);
            letterQueue.add(sprite);
        }
    }


    /**
     * Moves gridTable to the origin and shifts each tile up by the old offset so its stage
     * position is unchanged; boardOffset then becomes (0, 0), so later targets need no correction.
     */
    public void updateLetterPositions() {
        gridTable.setPosition(0, 0);
        gridTable.setSize(viewWidth, viewHeight);
        for (int i = 0; i < letterQueue.size; i++) {
            Actor actor = letterQueue.get(i);
            actor.setPosition(actor.getX(Align.center), actor.getY(Align.center) + boardOffset.y, Align.center);
        }
        boardOffset.set(gridTable.getX(), gridTable.getY());
    }

    /**
     * Refreshes the found count and pulses the count label. When every mistake is found it hides
     * the hint button, stops this screen's sounds, shows the result indicator at the label, turns
     * on autoAdvance (which makes canShowHint false), and runs revealMistakes after 0.5 s.
     */
    public void onEnvelopeOpened() {
        updateMistakesText();

        Action action = Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1f, 0.2f));
        wordDoneText.clearActions();
        wordDoneText.addAction(action);
        if (wordsCorrect == totalWords) {
            hintActor.setVisible(false);
            SoundManager2.getInstance().stopSounds(classId);
            touchPoint = new PointF(wordDoneText.getX(), wordDoneText.getY());
            showResultIndicator(true);
            typoTextActor.autoAdvance = true;
            wrapDelayed(this.host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    TypoFixScreen.this.revealMistakes();
                }
            }, 0.5f);
        }

    }

    public void updateMistakesText() {
        // The found count is taken from the text actor when one exists; otherwise the last value
        // is kept.
        if (typoTextActor != null)
            wordsCorrect = typoTextActor.getFoundCount();

        // Example: with 1 of 3 found the label reads the localized mistakes-found text followed by
        // ": 1/3".
        String format = String.format(Locale.ENGLISH, "%s: %d/%d", context.getString(R.string.mistakes_found), wordsCorrect, totalWords);
        wordDoneText.setText(format);
    }


    @Override
    public void showResultAt(boolean n, PointF touch) {
        // Stores the touch as a stage point by adding the text actor's center; the boolean
        // argument is not used here.
        touchPoint = new PointF(typoTextActor.getX(Align.center) + touch.x, typoTextActor.getY(Align.center) + touch.y);
    }

    /**
     * Grows both envelope images to 1.3 times the base scale and sends them below the screen,
     * hiding them at the end of the closed image's timeline. The animated envelope is moved there
     * at once, and the tiles tween to scale 1 and to a stack centered at 45% of the view height.
     * The board and labels are built 0.4 s later, once the tiles have mostly settled.
     */
    public void animateLetters() {
        // Must run first: it zeroes boardOffset, which the tile targets below subtract.
        updateLetterPositions();
        Tween infoIn = Tween.to(envelopeClosed, 2, 0.3f)
                .target(envelopeItem.baseScale * 1.3f, envelopeItem.baseScale * 1.3f).ease(TweenEquations.easeOutCubic);
        Tween infoMove = Tween.to(envelopeClosed, 1, 0.2f)
                .target(envelopeItem.getX(Align.center) - envelopeClosed.getWidth() / 2,
                        -envelopeItem.getHeight() * 0.8f - envelopeClosed.getHeight() / 2);
        Timeline.createSequence()
                .push(infoIn)
                .push(infoMove)
                .push(Tween.call((i, actionBase) -> hideEnvelopeSprites()))
                .start(this.engine.getTweenManager());
        infoIn = Tween.to(envelopeOpen, 2, 0.3f)
                .target(envelopeItem.baseScale * 1.3f, envelopeItem.baseScale * 1.3f).ease(TweenEquations.easeOutCubic);
        infoMove = Tween.to(envelopeOpen, 1, 0.2f)
                .target(envelopeItem.getX(Align.center) - envelopeClosed.getWidth() / 2,
                        -envelopeItem.getHeight() * 0.8f - envelopeClosed.getHeight() / 2);
        Timeline.createSequence()
                .push(infoIn)
                .push(infoMove)
                .start(this.engine.getTweenManager());
        envelopeItem.setScale(envelopeItem.baseScale * 1.3f, envelopeItem.baseScale * 1.3f);
        envelopeItem.setPosition(envelopeItem.getX(Align.center), -envelopeItem.getHeight() * 0.8f, Align.center);
        Actor actorT = new Image(engine.getSprite(tileTextureFile));
        engine.fitToTexture(actorT, tileTextureFile);
        float tH = actorT.getHeight();
        float TILE_MARGIN = 0.025f;
        // The step here is 2.5% of the unscaled tile height, not the 2% used in buildLetters, so
        // the stack spreads slightly as it settles.
        float step = TILE_MARGIN * tH;
        for (int i = 0; i < letterQueue.size; i++) {
            Actor actor = letterQueue.get(i);
            actor.setOrigin(Align.center);
            infoIn = Tween.to(actor, 2, 0.3f)
                    .target(1, 1).ease(TweenEquations.easeOutCubic);
            float ty = viewHeight * 0.45f - i * step - boardOffset.y; // tile y
            infoMove = Tween.to(actor, 1, 0.3f)
                    .target(actor.getX(), ty - actor.getHeight() / 2).ease(TweenEquations.easeOutCubic);
            Timeline.createParallel()
                    .push(infoIn)
                    .push(infoMove)
                    .start(this.engine.getTweenManager());
        }


        wrapDelayed(this.host.gameTimer, new Timer.Task() {
            @Override
            public void run() {

                TypoFixScreen.this.createBoard();
            }
        }, 0.4f);

        wrapDelayed(this.host.gameTimer, new Timer.Task() {
            @Override
            public void run() {

                TypoFixScreen.this.showMistakesLabels();
            }
        }, 0.4f);
    }

    /**
     * Draws the pooled effects after the stage, removing and freeing those that completed; the
     * index is decremented after removeIndex so the element shifted into that slot is not skipped.
     */
    @Override
    public void render() {
        super.render();
        // draw explosion particle effects
        getBatch().begin();
        for (int i = 0; i < activeEffects.size; i++) {
            ParticleEffectPool.PooledEffect effect = activeEffects.get(i);
            effect.draw(getBatch());
            if (effect.isComplete()) {
                activeEffects.removeIndex(i--);
                effect.free();
            }
        }
        getBatch().end();

        // Effects advance only while the host is not paused; they are still drawn when paused, so
        // they freeze in place.
        if (!host.isPaused())
            for (ParticleEffectPool.PooledEffect effect : activeEffects)
                effect.update(Gdx.graphics.getDeltaTime());

    }

    /**
     * Starts the first round: pick the question, bring in the envelope, then enable taps.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        computeRound();
        createEnvelope();
        allowInput2();
    }

    /**
     * Each pause adds one to undoCount and undoTotal, which adjustLevel and the session totals
     * read.
     */
    @Override
    public void onPause() {
        undoCount++;
        SoundManager2.getInstance().pauseSounds(SoundManager.sessionId);
        undoTotal++;
    }

    /**
     * Each resume adds one to hintCount and hintTotal; adjustLevel lowers the level once hintCount
     * reaches 3.
     */
    @Override
    public void onResume() {
        hintCount++;
        hintTotal++;
        SoundManager2.getInstance().resumeSounds(classId);
    }

    @Override
    public void onLevelEnd() {
        adjustLevel();
    }

    /**
     * Only in review mode: adds one report item per fix in the current question, marked correct
     * when the fix is not a typo.
     */
    public void reportWords() {
        if (DeviceFlags.reviewMode && typoTextActor != null) {
            List<TypoFix> words = typoTextActor.groupModel.getFixes();
            for (int i = 0; i < words.size(); i++) {
                TypoFix tml = words.get(i);
                ContentReportItem item = new ContentReportItem();
                item.setWord(TextFormatter.normalizeWord(tml.getWord()));
                item.setWordDefinition(tml.getDefinition());
                item.setAttributedString(true);
                item.setCorrectAnswer(!tml.isTypo());
                WordReportManager.getInstance().addReportItem(item);
            }
        }
    }


    /**
     * Places the find label and the found-count label in the gap between the top tile and 93% of
     * the view height, with the find label in the upper half and the count in the lower half.
     * Example: view height 1000, top tile center 450 and height 600 give a text top of 762, a gap
     * of 168, halves of 84, the count at 804 and the find label at 888.
     */
    public void showMistakesLabels() {
        Actor first = letterQueue.get(0);
        float yG = viewHeight * 0.93f;
        float textYTop = first.getY(Align.center) + 0.52f * first.getHeight();
        float totalH = yG - textYTop;
        float SM_HEIGHT = totalH / 2;
        float textY = textYTop + SM_HEIGHT * 0.5f;


        findText = new LocalizedLabel(context.getString(R.string.find_email_mistakes), DARK_TOP_LABEL);
        findText.getColor().a = 0;
        findText.setAlignedPosition(viewWidth * 0.5f, textYTop + 1.5f * SM_HEIGHT, Align.center);
        // Added at stage index 0 so it draws behind all other actors.
        getStage().addActorAt(0, findText);

        wordDoneText = new LocalizedLabel(context.getString(R.string.mistakes_found), DARK_SM_LABEL);
        wordDoneText.setAlignedPosition(viewWidth * 0.45f, textY, Align.center);
        wordDoneText.getColor().a = 0;
        addActor(wordDoneText);
        updateMistakesText();

        infoIcon = new Image(engine.getSprite(INFO_ICON));
        engine.fitToTexture(infoIcon, INFO_ICON);
        infoIcon.setColor(ColorPalette.highlight());
        infoIcon.getColor().a = 0;
        infoIcon.setPosition(viewWidth * 0.45f, textY, Align.center);
        getStage().addActorAfter(wordDoneText, infoIcon);
        findText.addAction(Actions.fadeIn(1));
        wordDoneText.addAction(Actions.fadeIn(1));
        // Fades the icon to about 0.35 alpha rather than full.
        infoIcon.addAction(Actions.alpha(0.3f / 0.85f, 1));


        // The hint button is created 1 s later and is positioned from infoIcon, so infoIcon must
        // exist first.
        wrapDelayed(this.host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                TypoFixScreen.this.createHintButton();

            }
        }, 1f);

    }

    /**
     * Tears down the finished round: removes the top tile from letterQueue and drops references to
     * the text, labels, icon and hint button. When lives equal moves the level is adjusted and the
     * game finishes; otherwise the engine starts the next round and nextRound builds it on the
     * remaining tiles.
     */
    public void clearRound() {
        if (letterQueue != null) {
            // The last entry is the tile that animateRoundOut dropped off screen.
            Actor actor = letterQueue.get(letterQueue.size - 1); // last tile in the queue
            clearActorTweens(actor);
            letterQueue.removeIndex(letterQueue.size - 1);
        }
        if (typoTextActor != null) {
            clearActorTweens(typoTextActor);
            typoTextActor = null;
        }
        if (findText != null) {
            clearActorTweens(findText);
            findText = null;
        }
        if (wordDoneText != null) {
            clearActorTweens(wordDoneText);
            wordDoneText = null;
        }
        if (infoIcon != null) {
            clearActorTweens(infoIcon);
            infoIcon = null;
        }

        if (hintActor != null) {
            clearActorTweens(hintActor);
            clearActorTweens(hintText);
            hintActor = null;
            hintText = null;
        }

        if (engine.getLives() == engine.getMoves()) {
            adjustLevel();
            engine.finishGame();
        } else {
            engine.startNextRound();
            nextRound();
        }
    }

    public void vibrate() {
        engine.vibrate(100);
    }

    /**
     * Lowers the level by one when hintCount is 3 or more; otherwise raises it when undoCount is
     * at least one less than totalItems. Example: with totalItems 4, three counted pauses raise
     * level 5 to 6. The level is saved only when one of the two branches applies.
     */
    public void adjustLevel() {
        if (hintCount >= 3) {
            if (level > 1) {
                level--;
            }
            PlayerManager.getInstance().setLevelIndex(level, levelId);
        } else if (undoCount >= totalItems - 1) {
            if (level < 15) {
                level++;
            }
            PlayerManager.getInstance().setLevelIndex(level, levelId);
        }
    }


    /**
     * Resets the round counts and picks how many words the question should hold from level and
     * stage number; levels 1 and 2 always use 1, and higher levels use 2 or 3 on early stages and
     * 1 past the cut-off. Example: level 7 on stage 55 falls in the level <= 8 branch and, being
     * over 40 but not over 60, gets 3.
     */
    public void computeRound() {
        totalWords = 0;
        wordsCorrect = 0;
        roundWordCount = 1;
        int STAGE = getStageNumber();
        if (level <= 2) {
            roundWordCount = 1;
        } else if (level <= 4) {
            if (STAGE <= 40)
                roundWordCount = 2;
            else
                roundWordCount = 1;
        } else if (level <= 6) {
            if (STAGE <= 50)
                roundWordCount = 2;
            else
                roundWordCount = 1;
        } else if (level <= 8) {
            if (STAGE <= 40)
                roundWordCount = 2;
            else if (STAGE <= 60)
                roundWordCount = 3;
            else
                roundWordCount = 1;
        } else if (level <= 10) {
            if (STAGE <= 40)
                roundWordCount = 2;
            else if (STAGE <= 70)
                roundWordCount = 3;
            else
                roundWordCount = 1;
        } else if (level <= 12) {
            if (STAGE <= 35)
                roundWordCount = 2;
            else if (STAGE <= 70)
                roundWordCount = 3;
            else
                roundWordCount = 1;
        } else if (level <= 14) {
            if (STAGE <= 35)
                roundWordCount = 2;
            else if (STAGE <= 70)
                roundWordCount = 3;
            else
                roundWordCount = 1;
        } else {
            if (STAGE <= 30)
                roundWordCount = 2;
            else if (STAGE <= 75)
                roundWordCount = 3;
            else
                roundWordCount = 1;
        }
        // The cache must already be loaded; updateLayout reloads it before the first round.
        wordList = QuestionCache.getSharedInstance().pickRandomQuestion(roundWordCount);
        totalWords = wordList.getFixes().size();
        // totalItems grows every round and is never reset here.
        totalItems += totalWords;
    }

    /**
     * Creates the text actor, styles it, and lays out the question text inside the top tile. Its
     * font styles come from loadAssets, and it needs letterQueue to hold at least one tile.
     */
    public void createBoard() {
        typoTextActor = new LevelScreen();
        typoTextActor.getStyle().up = new TextureRegionDrawable(engine.getSprite("pixel.png"));
        engine.fitToTexture(typoTextActor, "pixel.png");
        typoTextActor.lineMode = levelId;
        typoTextActor.groupModel = wordList;
        typoTextActor.shrinkToFit = true;
        typoTextActor.indentFirst = false;
        typoTextActor.marginRatio = 0f;
        typoTextActor.spacing = 1;
        if (DeviceFlags.reviewMode)
            typoTextActor.spacing = 1.05f;
        typoTextActor.textStyle = ColorPalette.rgb(228, 243, 245);// text color
        typoTextActor.hoverStyle = ColorPalette.highlight();
        typoTextActor.accentStyle = ColorPalette.rgb(58, 220, 255);
        typoTextActor.idleStyle = ColorPalette.rgb(16, 28, 65);
        typoTextActor.failStyle = ColorPalette.rgb(255, 209, 23);// yellow
        typoTextActor.highlightStyle = ColorPalette.rgb(16, 28, 65);
        typoTextActor.normalStyle = ColorPalette.TEXT_NORMAL;
        typoTextActor.defaultStyle = ColorPalette.TEXT_DEFAULT;
        typoTextActor.owner = this;
        Actor en = letterQueue.get(letterQueue.size - 1);
        // Insets the text 5% from each side, 7% from the bottom, and uses 84.5% of the height, so
        // its top sits 91.5% up the tile; e.g. a 400 by 600 tile gives a 360 by 507 area starting
        // 20 and 42 units in. Compact layout uses 7.5% and 82% instead.
        Rectangle textBounds = new Rectangle(en.getX() + en.getWidth() * 0.05f,
                en.getY() + en.getHeight() * 0.07f,
                en.getWidth() * 0.9f, en.getHeight() * 0.845f);
        if (compactHeader)
            textBounds.set(textBounds.x, en.getY() + en.getHeight() * 0.075f, textBounds.width, en.getHeight() * 0.82f);
        typoTextActor.setText(wordList.getText(), 0, textBounds, DARK_LABEL);
        // The actor's y is the top of the bounds, since the text is laid out downward from there.
        typoTextActor.setPosition(textBounds.getX(), textBounds.getY() + textBounds.getHeight());
        addActor(typoTextActor);
        typoTextActor.animateIn(0.4f);
    }

    /**
     * Builds the two-frame envelope animation below the screen and slides it up past its resting
     * point, back down, then slightly up, so it bounces over 0.7 s; after a 0.1 s pause
     * playEnvelopeAnimation opens it.
     */
    public void createEnvelope() {
        String cardArt;
        cardArt = String.format(Locale.ENGLISH, "Envelope_02.png");
        envelopeItem = new FrameAnimation();
        envelopeItem.baseName = "Envelope";
        envelopeItem.startFrame = 1;
        envelopeItem.endFrame = 2;
        envelopeItem.frameDigits = 2;
        envelopeItem.listener = this;
        envelopeItem.fps = 12;


        envelopeItem.baseScale = 1.1f;
        envelopeItem.setOrigin(Align.center);
        envelopeItem.loadFrames(cardArt);
        // The center starts 0.6 envelope heights below the bottom edge, so it is fully off screen.
        envelopeItem.setPosition(viewWidth * 0.5f, -envelopeItem.getHeight() * 0.6f, Align.center);
        addActor(envelopeItem);
        playWhooshSound();
        Action envAction = Actions.sequence(Actions.moveToAligned(envelopeItem.getX(Align.center), viewHeight * 0.5f + envelopeItem.getHeight() * 0.2f, Align.center, 0.3f),
                Actions.moveToAligned(envelopeItem.getX(Align.center), viewHeight * 0.5f + envelopeItem.getHeight() * 0.15f, Align.center, 0.2f),
                Actions.moveToAligned(envelopeItem.getX(Align.center), viewHeight * 0.5f + envelopeItem.getHeight() * 0.18f, Align.center, 0.2f),
                Actions.delay(0.1f),
                Actions.run(this::playEnvelopeAnimation));
        envelopeItem.addAction(envAction);
    }

    /**
     * Builds the hint button with yellow-tinted up and down sprites, centered at the info icon's
     * height with its center 0.2 of its width in from the right edge, and fades it in. Tapping it
     * calls onHintClicked.
     */
    public void createHintButton() {
        hintActor = new ImageButton(new ImageButton.ImageButtonStyle());
        Sprite buttonNormal = engine.getSprite("typos/search_hintBtn.png");
        buttonNormal.setColor(ColorPalette.rgb(255, 209, 23));
        hintActor.getStyle().up = new TextureRegionDrawable(buttonNormal);
        buttonNormal = engine.getSprite("typos/search_hintBtnP.png");
        buttonNormal.setColor(ColorPalette.rgb(255, 209, 23));
        hintActor.getStyle().down = new TextureRegionDrawable(buttonNormal);
        engine.fitToTexture(hintActor, "typos/search_hintBtn.png");
        hintActor.setOrigin(Align.center);
        float offset = 0.2f;
        hintActor.setPosition(viewWidth - hintActor.getWidth() * offset,
                infoIcon.getY(Align.center),
                Align.center);
        hintActor.getColor().a = 0;
        hintActor.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchUp(batch, x, y, pointer, button);
                TypoFixScreen.this.onHintClicked();
            }
        });
        hintActor.setTransform(true);
        addActor(hintActor);
        hintText = new LocalizedLabel(context.getString(R.string.hint), "dotsLabelStyle");
        hintText.getActor().pack();
        // The label is positioned in the button's local space, slightly left of center at 40% of
        // its width.
        hintText.setPosition(hintActor.getWidth() * 0.4f, hintActor.getHeight() / 2, Align.center);
        hintText.setColor(ColorPalette.rgb(42, 42, 42));
        hintActor.addActor(hintText);
        hintActor.addAction(Actions.fadeIn(0.4f));

    }

    /**
     * Fades the labels, then after 0.15 s moves every tile and the text actor up by the same
     * amount, so the top tile's upper edge ends just under where the find label sits (0.95 of its
     * preferred height below its center). The tap hint appears at 0.3 s and the tip or Continue
     * choice at 0.6 s.
     */
    public void revealMistakes() {
        infoIcon.addAction(Actions.fadeOut(0.15f));
        wordDoneText.addAction(Actions.fadeOut(0.15f));
        findText.addAction(Actions.fadeOut(0.3f));
        float DELAY = 0.15f;
        Image first = letterQueue.get(0);
        // findText is still placed here even while it fades, so its position is a valid reference.
        float fy = findText.getY(Align.center) - findText.getPrefHeight() * 0.95f;
        float ty = first.getY(Align.center) + first.getHeight() * 0.5f;
        float diff = fy - ty;
        for (int i = 0; i < letterQueue.size; i++) {
            Image actor = letterQueue.get(i);
            MoveByAction move = Actions.moveBy(0, diff, 0.3f);
            Action action2 = Actions.sequence(Actions.delay(DELAY), move);
            actor.addAction(action2);
        }
        MoveByAction move = Actions.moveBy(0, diff, 0.3f);
        Action action2 = Actions.sequence(Actions.delay(DELAY), move);
        typoTextActor.addAction(action2);
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                TypoFixScreen.this.showTapHint();
            }
        }, 0.3f);
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                TypoFixScreen.this.maybeShowTip();
            }
        }, 0.3f * 2);


    }

    public void hideEnvelopeSprites() {
        envelopeOpen.setVisible(false);
        envelopeClosed.setVisible(false);
    }

    /**
     * Picks the next question and slides the remaining tiles into place; clearRound has already
     * removed the used tile.
     */
    public void nextRound() {
        tapEnabled = true;
        computeRound();
        animateLetterIn();
    }

    /**
     * Sends the first pointer to the text actor in its local coordinates; the screen y is flipped
     * against the screen height because input y runs downward while stage y runs upward.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Returning true while taps are disabled marks the event as handled, so super never sees
        // it.
        if (!tapEnabled) return true;
        if (typoTextActor != null && pointer == 0) {
            Vector2 v2 = typoTextActor.stageToLocal(new Vector2(x, getScreenHeight() - y));
            typoTextActor.handleTouch(v2);
        }
        return super.touchDown(x, y, pointer, button);
    }

    /**
     * Gives each found word an equal share of a round value that rises 200 per level above 1; e.g.
     * level 3 with 2 words gives (400 + 11000) / 2 = 5700 per word, and the play count grows by
     * one per call.
     */
    @Override
    public void updateProgress() {
        int progress = ((level - 1) * 200 + 11000) / totalWords;
        engine.setProgressStep(progress);
        // the found word's points: a round found in full is worth the same at any word count
        engine.addScore(progress);

        ((GameHost) engine).setPlayCount(((GameHost) engine).getPlayCount() + 1);
    }

    /**
     * A hint may be offered only while the text actor exists and needs layout, the round is not
     * auto-advancing, and neither the revealed nor the found count has reached totalWords.
     */
    boolean canShowHint() {
        return typoTextActor != null && typoTextActor.needsLayout && !typoTextActor.autoAdvance && typoTextActor.getRevealedCount() != totalWords && !(typoTextActor.getFoundCount() == totalWords);
    }

    public void allowInput2() {
        tapEnabled = true;
    }

    /**
     * Moves the remaining tiles to a stack centered at 45% of the view height. No boardOffset is
     * subtracted here, which relies on updateLetterPositions having zeroed it in the first round.
     */
    public void animateLetterIn() {
        Actor actorT = new Image(engine.getSprite(tileTextureFile));
        engine.fitToTexture(actorT, tileTextureFile);
        float tH = actorT.getHeight();
        float TILE_MARGIN = 0.025f;
        float step = TILE_MARGIN * tH;
        for (int i = 0; i < letterQueue.size; i++) {
            Actor actor = letterQueue.get(i);
            float ty = viewHeight * 0.45f - i * step; // tile y
            MoveToAction targetAm = Actions.moveToAligned(viewWidth * 0.5f, ty, Align.center, 0.3f);
            actor.addAction(targetAm);
        }

        // The board and labels both wait 0.35 s, slightly less than the 0.3 s move plus the 0.4 s
        // used in the first round.
        wrapDelayed(this.host.gameTimer, new Timer.Task() {
            @Override
            public void run() {

                TypoFixScreen.this.createBoard();
            }
        }, 0.35f);
        wrapDelayed(this.host.gameTimer, new Timer.Task() {
            @Override
            public void run() {

                TypoFixScreen.this.showMistakesLabels();
            }
        }, 0.35f);
    }

    /**
     * Preloads sounds and textures, registers the four label styles that createBoard,
     * showMistakesLabels and createHintButton look up by key, and loads the explosion effect.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().preload(classId, "soundFX/envelope.mp3", "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/ready1.mp3"
                , "soundFX/multiplier4.mp3");
        loadTiledMap("typos/" + engine.getConfig().mapName);
        loadAsset("typos/search_hintBtn.png");
        loadAsset("typos/search_hintBtnP.png");
        loadAsset(ANIM_X);
        // The envelope's two sides and the info icon, which the typos atlas lacks
        loadAsset(ENVELOPE_CLOSED);
        loadAsset(ENVELOPE_OPEN);
        loadAsset(INFO_ICON);

        final String DEFAULT_LABEL_STYLE = "romanStyle";
        String fontStyle = DEFAULT_LABEL_STYLE;
        // Review mode switches the main text to the bold style; otherwise it uses the roman style.
        fontStyle = DeviceFlags.reviewMode ? "gameLabelBoldStyle" : fontStyle;
        getSkin().add(DARK_LABEL,
                FontManager.getInstance().createLabelStyle(FontManager.getInstance().getFont(fontStyle, -2, 1.2f, false, ""), ColorPalette.labelColor()));
        getSkin().add(DARK_SM_LABEL,
                FontManager.getInstance().createLabelStyle(FontManager.getInstance().getFont("gameLabelBoldStyle", -2, 0.9f, false, ""), ColorPalette.rgb(193, 244, 255)));
        getSkin().add(DARK_TOP_LABEL,
                FontManager.getInstance().createLabelStyle(FontManager.getInstance().getFont("gameLabelStyle", -2, 1.0f, false, ""), ColorPalette.labelColor()));
        getSkin().add("dotsLabelStyle",
                FontManager.getInstance().createLabelStyle(FontManager.getInstance().getScaledFont("gameLabelExtraBoldStyle", -2, DeviceFlags.reviewMode ? 0.9f : 0.85f), ColorPalette.labelColor()));

        // create an explosion particle effect
        this.effectAssets = new ParticleEffect();
        this.effectAssets.load(Gdx.files.internal("ball_army/explode"), Gdx.files.internal("ball_army"));
        // The pool starts empty and keeps at most 20 freed effects for reuse.
        this.explosionEffect = new ParticleEffectPool(effectAssets, 0, 20);
        // Reset to a new empty array here, replacing the one made at field initialization.
        activeEffects = new Array<>();
    }

    /**
     * Picks the tile size and starting level and resets per-session state; it must run before the
     * first round because letterQueue and the question cache are set up here.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();
        tileTextureFile = TILE_ASSET2;
        // Compact layout is forced when the not_tablet resource is false; otherwise it is used
        // only when the scaled large tile would exceed 75% of the view height.
        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            compactHeader = true;
        } else {
            Image sp = new Image(engine.getScaledSprite(tileTextureFile, 1.1f));
            engine.fitToScaledTexture(sp, tileTextureFile, 1.1f);
            sp.setOrigin(Align.center);
            if (sp.getHeight() > viewHeight * 0.75f)
                compactHeader = true;
        }
        if (compactHeader) {
            tileTextureFile = TILE_ASSET1;
        }
        startLevel = 1;
        initialLevel = rank;
        level = initialLevel;
        // Ranks of zero or below start at level 1; a positive rank is used as given.
        if (level == 1)
            level = 1;
        if (level <= 0)
            level = 1;
        QuestionCache.getSharedInstance().reload();
        letterQueue = new Array<>();
    }


    /**
     * Plays the envelope's frame animation with its sound and moves it to just below the resting
     * y, 5% of its height lower; buildLetters then takes over and lifts the still images back to
     * that y.
     */
    public void playEnvelopeAnimation() {
        envelopeItem.play();
        this.playEnvelopeSound();
        float targetY = viewHeight * 0.1f + envelopeItem.getHeight() * 0.4f;
        Action action2 = Actions.sequence(Actions.moveToAligned(envelopeItem.getX(Align.center), targetY - envelopeItem.getHeight() * 0.05f, Align.center, 0.3f),
                Actions.run(this::buildLetters));
        envelopeItem.addAction(action2);
    }

    /**
     * Shows the help popup; each button and the back action post showTypoFixTip to the main
     * thread, so any way of closing it leads to the same path.
     */
    void showTipDialog() {
        HelpPopupFragment d = HelpPopupFragment.newInstance(3);
        final TypoFixScreen screen = this;
        d.secondaryClickListener = view -> {
            screen.postOnMainThread(() ->
                    screen.showTypoFixTip()
            );
        };
        d.primaryClickListener = view -> {
            screen.postOnMainThread(() ->
                    screen.showTypoFixTip()
            );
        };
        d.backCallback = (dialogInterface, i) -> {
            screen.postOnMainThread(() ->
                    screen.showTypoFixTip()
            );
        };
        d.show(this.engine.getHostView().getActivity().getFragmentManager(), HelpPopupFragment.class.getName());

    }

    /**
     * Stores the hint-cost acceptance and reveals one more hint in the text actor; once every word
     * is revealed the hint button is hidden, which canShowHint would also now refuse.
     */
    public void markHintShown() {

        ((AlrilinApplication) context.getApplicationContext()).getPreferences().edit().putInt("typosHintAlert", 1).apply();
        if (typoTextActor != null) {
            typoTextActor.revealHint();
            if (typoTextActor.getRevealedCount() == totalWords) {
                hintActor.setVisible(false);
            }
        }
    }


    // The names game.level.LevelScreen calls
    public void showWrongMark(Vector2 touchPoint) {
        // Forwards to showWrongMarker, so the gridLocked and existing-marker checks apply.
        showWrongMarker(touchPoint);
    }

    public void clearWrongMark() {
        clearWrongMarker();
    }

    /** Pauses and resumes over the session. */
    int undoTotal, hintTotal;
    /** The level the session starts from: the player's rank in this game. */
    int initialLevel;

    // The game's end adjusts the level
    @Override
    public void stopGame() {
        // After the base class stops the game, the level is adjusted and saved through onLevelEnd.
        super.stopGame();
        onLevelEnd();
    }

    // The game's start brings in the first round's envelope
    @Override
    public void onGameStart() {
        // The first round is built the same way as entering the screen.
        onEnter();
    }

    @Override
    public void dispose() {
        // Releases the loaded particle effect if loadAssets created it.
        super.dispose();
        if (effectAssets != null) {
            effectAssets.dispose();
        }
    }
}
