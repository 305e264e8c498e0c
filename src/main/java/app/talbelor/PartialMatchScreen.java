/*
 * Runs a symbol-comparison game. A colored symbol sits in a clipped panel, and each new symbol
 * slides in from the right while the old one slides out to the left. The player says whether the
 * new symbol matches the last one fully, not at all, or partly. chooseNextSymbol picks the round
 * type from the stage number and the history list, and the answer handlers check the player's
 * choice against lastType. onCorrect or onWrong then scores the answer and usually brings the next
 * symbol, while canAnswer keeps input shut between an answer and the end of the next slide-in.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;

import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;



import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class PartialMatchScreen extends PuzzleScreen
implements InputProcessor {
    Image symbolLabel;
    Button panel;
    Image currentSymbol;
    Image previousSymbol;
    // Round types: same symbol, different symbol, partial match
    private final int typeYes = 0;
    private final int typeNo = 1;
    private final int typePartial = 2;
    /**
     * Round type of the symbol on show, 0 to 2; each answer handler counts as correct only for its
     * own type.
     */
    int lastType;
    int colorIndex;
    int symbolIndex;
    /**
     * Starts at 1 in updateLayout and goes up by one on every fourth answer of a correct streak;
     * it scales the value passed to setLives.
     */
    int multiplier;
    /**
     * Only meaningful for type 2: true when the shape was kept and the color changed, false when
     * the color was kept and the shape changed; it picks the explanation text.
     */
    boolean sameColor;
    String labelText;
    Image glowBack;
    /**
     * Starts with the first symbol index, then gets each chosen round type; lastTwoSame and
     * lastFourSame read its tail.
     */
    ArrayList<Integer> history;
    boolean explainEnabled;
    /**
     * False from each answer until the next symbol has finished sliding in or the explanation
     * dialog closes, so taps during animations are ignored.
     */
    public boolean canAnswer;

    public PartialMatchScreen(Context context, PauseScreen pauseScreen, int index) {
        super(context, pauseScreen, index);
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        this.hasHint = true;
        int explainSetting = ConfigManager.getInstance().getConfig().getPartialMatchExplain();
        // Explanations after a wrong answer are shown only when sound is on and the config setting
        // equals 1; otherwise a wrong answer goes straight on.
        if (this.engine.isSoundEnabled() && explainSetting == 1) {
            this.explainEnabled = true;
        }
        this.multiplier = 1;
        this.glowBack = new Image(this.engine.loadSprite("partial_match/glowBack.png"));
        this.engine.showLabel(this.glowBack, "partial_match/glowBack.png");
        // Alignment 1 places the actor's center at the given point: half way across and 60% up the
        // screen.
        this.glowBack.setPosition(this.screenWidth * 0.5f, this.screenHeight * 0.6f, 1);
        this.addActor(this.glowBack);
        // The frame image is never added to the stage; only its size is used to size the panel.
        Actor frame = new Image(this.engine.loadSprite("partial_match/emptyWhiteRec.png"));
        this.engine.showLabel(frame, "partial_match/emptyWhiteRec.png");
        frame.setPosition(this.glowBack.getX(1), this.glowBack.getY(1), 1);
        this.panel = new Button(new Button.ButtonStyle());
        this.panel.setSize(frame.getWidth(), frame.getHeight());
        this.panel.setPosition(this.screenWidth * 0.5f, this.screenHeight * 0.6f, 1);
        // Clipping hides symbols while they are outside the panel, so the slide-in from the right
        // and the slide-out to the left appear to enter and leave the frame.
        this.panel.setClip(true);
        this.addActor(this.panel);
        this.symbolIndex = this.randomSymbolIndex();
        this.colorIndex = this.randomColorIndex();
        String fileName = this.symbolFileName(this.symbolIndex);
        this.previousSymbol = new Image(this.engine.loadSprite(fileName));
        this.engine.showLabel(this.previousSymbol, fileName);
        this.previousSymbol.setPosition(this.panel.getWidth() / 2.0f, this.panel.getHeight() / 2.0f, 1);
        this.previousSymbol.setColor(this.colorFor(this.colorIndex));
        this.panel.addActor(this.previousSymbol);
        this.history = new ArrayList<>();
        this.history.add(this.symbolIndex);
        this.addSymbolLabel();
    }

    public void addSymbolLabel() {
        this.symbolLabel = new Image(this.getTexture(this.labelText));
        // Centers the label horizontally and puts its bottom below the glow, at the glow's center
        // y minus 0.675 of its height; tablets (not_tablet false) use 0.625, so the label sits a
        // little higher.
        this.symbolLabel.setPosition(this.screenWidth * 0.5f - this.symbolLabel.getWidth() / 2.0f, this.glowBack.getY(1) - this.glowBack.getHeight() * 0.675f - this.symbolLabel.getHeight() / 2.0f);
        if (!this.context.getResources().getBoolean(R.bool.not_tablet)) {
            this.symbolLabel.setPosition(this.screenWidth * 0.5f - this.symbolLabel.getWidth() / 2.0f, this.glowBack.getY(1) - this.glowBack.getHeight() * 0.625f - this.symbolLabel.getHeight() / 2.0f);
        }
        this.symbolLabel.setOrigin(1);
        this.ensureIntegerSize(this.symbolLabel);
        this.addActor(this.symbolLabel);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.classId, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/chime2.mp3", "soundFX/pop0.mp3");
        this.loadTiledMap("partial_match/" + this.engine.getSettings().assetFolder);
        // addSymbolLabel reads labelText, so this has to run before it. Both prompts are rendered
        // here and registered under their own text, which is the same string labelText holds when
        // it is passed to getTexture.
        this.labelText = this.context.getString(R.string.remember_this_symbol);
        this.addStyle(this.context.getString(R.string.remember_this_symbol), TextRenderer.getInstance().renderText(this.labelText, -2.0f, 1.0f, Color.parseColor("#dfd9de"), "gameLabelStyle"));
        this.addStyle(this.context.getString(R.string.is_this_symbol_similar), TextRenderer.getInstance().renderText(this.context.getString(R.string.is_this_symbol_similar), -2.0f, 1.0f, Color.parseColor("#dfd9de"), "gameLabelStyle"));
    }

    public void beginRound() {
        // In compact mode the first question waits 2.5 seconds before it appears.
        if (this.isCompact) {
            this.wrapDelayed(this.host.timer, new Timer.Task() {

                @Override
                public void run() {
                    PartialMatchScreen.this.setupRound();
                }
            }, 2.5f);
        } else {
            this.setupRound();
        }
    }

    public void setupRound() {
        // Layer 3 is not among the layers the base lays the yes/no buttons out for
        // (configureByLevel): the first question brings them in.
        this.layoutYesNoButtons();
        this.enableButtons();
        this.chooseNextSymbol();
        // chooseNextSymbol has to run before this: previousSymbol still points at the old symbol
        // until the new one's slide ends, so this moves the old one out.
        this.slideOutPrevious();
        this.labelText = this.context.getString(R.string.is_this_symbol_similar);
        // The prompt texture changes, so the old label is removed and a new one is built from the
        // question text; the pulse then scales it to 115% and back.
        this.symbolLabel.clear();
        this.symbolLabel.remove();
        this.addSymbolLabel();
        this.symbolLabel.setOrigin(1);
        this.symbolLabel.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.2f)));
    }

    /**
     * True when the last two history entries are equal, but only once history holds at least three
     * entries; for example [4,1,1] gives true and [4,1] gives false.
     */
    public boolean lastTwoSame() {
        if (this.history.size() < 3) {
            return false;
        }
        boolean allSame = true;
        int last = this.history.get(this.history.size() - 1);
        for (int i = this.history.size() - 1; i >= this.history.size() - 2; --i) {
            if (last == this.history.get(i)) continue;
            allSame = false;
        }
        return allSame;
    }

    /**
     * Like lastTwoSame but over the last four entries, and it needs at least five; for example
     * [3,0,0,0,0] gives true.
     */
    public boolean lastFourSame() {
        if (this.history.size() < 5) {
            return false;
        }
        boolean allSame = true;
        int last = this.history.get(this.history.size() - 1);
        for (int i = this.history.size() - 1; i >= this.history.size() - 4; --i) {
            if (last == this.history.get(i)) continue;
            allSame = false;
        }
        return allSame;
    }

    public void chooseNextSymbol() {
        int nextSymbol;
        int type;
        // holds the stage number first, then the next color index
        int value = this.getStageNumber();
        // Up to stage 40 every round starts as type 0 and from 41 to 70 as type 1. Above 70 it is
        // type 2 once history has three entries, otherwise 0 or 1 at random; stage 75 with two
        // entries gives 0 or 1.
        type = 0;
        if (value > 40) {
            type = value > 70 ? (this.history.size() >= 3 ? 2 : (RandomUtil.nextInt(2) == 0 ? 0 : 1)) : 1;
        }
        // avoid repeating the same round type too often
        if (this.history.size() > 0 && this.history.get(this.history.size() - 1) == type) {
            // When the chosen type repeats the last entry, types 0 and 1 switch to one of the
            // other two after four equal entries, and type 2 switches after two. A history ending
            // 1,1,1,1 with type 1 gives 2 or 0.
            if (type == 0) {
                if (this.lastFourSame()) {
                    type = RandomUtil.nextInt(2) == 1 ? 1 : 2;
                }
            } else if (type == 1) {
                if (this.lastFourSame()) {
                    type = RandomUtil.nextInt(2) != 1 ? 2 : 0;
                }
            } else if (type == 2 && this.lastTwoSame()) {
                type = RandomUtil.nextInt(2) != 0 ? 1 : 0;
            }
        }
        // Type 0 keeps both symbol and color. Type 1 redraws both until each differs from the
        // current one, and type 2 changes exactly one of them, chosen at random.
        if (type == 0) {
            nextSymbol = this.symbolIndex;
            value = this.colorIndex;
        } else if (type == 1) {
            // The redraw loops end only when a different index comes up; with 6 symbols and 4
            // colors each draw succeeds with chance 5/6 or 3/4.
            for (nextSymbol = this.randomSymbolIndex(); nextSymbol == this.symbolIndex; nextSymbol = this.randomSymbolIndex()) {
            }
            value = this.randomColorIndex();
            while (value == this.colorIndex) {
                value = this.randomColorIndex();
            }
        } else if (type == 2) {
            if (RandomUtil.nextInt(2) == 0) {
                this.sameColor = false;
                value = this.colorIndex;
                nextSymbol = this.randomSymbolIndex();
                while (nextSymbol == this.symbolIndex) {
                    nextSymbol = this.randomSymbolIndex();
                }
            } else {
                this.sameColor = true;
                nextSymbol = this.symbolIndex;
                value = this.randomColorIndex();
                while (value == this.colorIndex) {
                    value = this.randomColorIndex();
                }
            }
        } else {
            value = 0;
            nextSymbol = value;
        }
        // The new indexes become the reference that the next round compares against.
        this.lastType = type;
        this.symbolIndex = nextSymbol;
        this.colorIndex = value;
        this.history.add(type);
        String fileName = this.symbolFileName(this.symbolIndex);
        this.currentSymbol = new Image(this.engine.loadSprite(fileName));
        this.engine.showLabel(this.currentSymbol, fileName);
        // starts right of the panel and slides into its center
        this.currentSymbol.setPosition(this.panel.getWidth() + this.currentSymbol.getWidth() / 2.0f, this.panel.getHeight() / 2.0f, 1);
        this.currentSymbol.setColor(this.colorFor(this.colorIndex));
        this.panel.addActor(this.currentSymbol);
        // After a 0.15 s pause the symbol moves in 0.15 s to the panel's horizontal center, and
        // then onSymbolShown runs. moveTo positions the bottom-left corner, hence minus half the
        // width.
        Action action2 = Actions.sequence(Actions.delay(0.15f), Actions.moveTo(this.panel.getWidth() / 2.0f - this.currentSymbol.getWidth() / 2.0f, this.currentSymbol.getY(), 0.15f), new Action(){

            @Override
            public boolean act(float delta) {
                PartialMatchScreen.this.onSymbolShown();
                return true;
            }
        });
        this.currentSymbol.addAction(action2);
    }

    /**
     * previousSymbol is switched only here, so a slideOutPrevious started before this point still
     * moves the old symbol.
     */
    public void onSymbolShown() {
        this.canAnswer = true;
        this.previousSymbol = this.currentSymbol;
    }

    @Override
    public void onYesPressed() {
        // canAnswer is cleared before scoring so a second tap cannot count the same symbol twice;
        // yes is right only for type 0.
        if (!this.engine.isRunning() || !this.canAnswer) {
            return;
        }
        this.canAnswer = false;
        if (this.lastType == 0) {
            this.onCorrect();
        } else {
            this.onWrong();
        }
    }

    @Override
    public void onNoPressed() {
        // No is right only for type 1.
        if (!this.engine.isRunning() || !this.canAnswer) {
            return;
        }
        this.canAnswer = false;
        if (this.lastType == 1) {
            this.onCorrect();
        } else {
            this.onWrong();
        }
    }

    @Override
    public void onPartialPressed() {
        // Partial is right only for type 2.
        if (!this.engine.isRunning() || !this.canAnswer) {
            return;
        }
        this.canAnswer = false;
        if (this.lastType == 2) {
            this.onCorrect();
        } else {
            this.onWrong();
        }
    }

    @Override
    public void onCorrect() {
        ++this.undoCount;
        ++this.correctCount;
        // Each correct answer adds one to chainLength. The answer that finds it at 3, the fourth
        // in a row, resets it and raises the multiplier instead, showing for example "x2".
        if (this.chainLength == 3) {
            this.chainLength = 0;
            ++this.multiplier;
            SoundManager2.getInstance().playMultiplierSound(SoundManager.sessionId);
            this.showNumberBubble(String.format(Locale.ENGLISH, "x%d", this.multiplier));
        } else {
            ++this.chainLength;
            this.showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(SoundManager.sessionId);
        }
        // Sets the value to 50 times the multiplier, or 130 times with a boost active; with
        // multiplier 2 that gives 100 or 260.
        if (SoundManager2.getInstance().isBoostActive()) {
            this.engine.setLives(130 * this.multiplier);
        } else {
            this.engine.setLives(50 * this.multiplier);
        }
        ((GameHost)this.engine).setVolume(((GameHost)this.engine).getLevel() + 1);
        // Each correct answer brings the next symbol at once.
        this.chooseNextSymbol();
        this.slideOutPrevious();
        // The first-play tutorial ends after as many right answers as SpeedMatchScreen's: the
        // overlay goes and the game ends, which starts the real game.
        if (this.world.isTutorial() && this.undoCount == 10) {
            this.hideTutorialOverlay();
            this.wrapDelayed(this.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    PartialMatchScreen.this.engine.onStart();
                }
            }, 0.3f);
        }
    }

    public void slideOutPrevious() {
        this.playWhooshSound();
        // Moves the old symbol in 0.12 s to one and a half widths left of the panel's left edge,
        // then removes it from the panel.
        Action action2 = Actions.sequence(Actions.moveTo(0.0f - this.previousSymbol.getWidth() * 3.0f / 2.0f, this.previousSymbol.getY(), 0.12f), new Action(){

            @Override
            public boolean act(float delta) {
                PartialMatchScreen.this.previousSymbol.clear();
                PartialMatchScreen.this.previousSymbol.remove();
                return true;
            }
        });
        this.previousSymbol.addAction(action2);
    }

    public String symbolFileName(int index) {
        // Index 0 maps to tetris1.png; randomSymbolIndex yields 0 to 5, so names run from tetris1
        // to tetris6.
        return String.format(Locale.ENGLISH, "tetris%d.png", index + 1);
    }

    com.badlogic.gdx.graphics.Color colorFor(int index) {
        // Indexes 0 to 4 give fixed RGB colors and any other index gives white; randomColorIndex
        // draws 0 to 3.
        switch (index) {
            case 0: {
                return ColorPalette.fromRgb(253.0f, 42.0f, 42.0f);
            }
            case 1: {
                return ColorPalette.fromRgb(42.0f, 196.0f, 253.0f);
            }
            case 2: {
                return ColorPalette.fromRgb(156.0f, 42.0f, 253.0f);
            }
            case 3: {
                return ColorPalette.fromRgb(251.0f, 215.0f, 45.0f);
            }
            case 4: {
                return ColorPalette.fromRgb(38.0f, 216.0f, 29.0f);
            }
        }
        return ColorPalette.getWhite();
    }

    @Override
    public void onWrong() {
        // A wrong answer breaks the chain without lowering the multiplier.
        this.chainLength = 0;
        ++this.wrongCount;
        // With explanations on, the dialog opens after 0.5 s and canAnswer stays false until it
        // closes.
        if (this.explainEnabled) {
            this.showResultIndicator(false);
            SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);
            this.wrapDelayed(this.host.timer, new Timer.Task() {

                @Override
                public void run() {
                    PartialMatchScreen.this.showPartialMatchDialog();
                }
            }, 0.5f);
        } else {
            ++this.hintCount;
            this.showResultIndicator(false);
            SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);
            // Otherwise the next symbol follows at once, except in compact mode, where the same
            // symbol stays and can be answered again.
            if (!this.isCompact) {
                this.chooseNextSymbol();
                this.slideOutPrevious();
            } else {
                this.canAnswer = true;
            }
        }
    }

    int randomColorIndex() {
        return RandomUtil.nextInt(4);
    }

    int randomSymbolIndex() {
        return RandomUtil.nextInt(6);
    }

    @Override
    public void slideTutorialOut() {
        // Without a boost, a stored penalty for this level cuts score2 to 80% (strong) or 90%
        // (mild) before it is passed to setMode. For example, 500 becomes 400 or 450, with the
        // cast truncating toward zero.
        if (!SoundManager2.getInstance().isBoostActive()) {
            if (SoundManager2.getInstance().hasStrongPenalty(this.levelKey)) {
                ((GameHost)this.engine).setMode((int)(((GameHost)this.engine).getScore2() * 0.8));
            } else if (SoundManager2.getInstance().hasMildPenalty(this.levelKey)) {
                ((GameHost)this.engine).setMode((int)(((GameHost)this.engine).getScore2() * 0.9));
            }
        }
        this.yesButton.setVisible(false);
        this.noButton.setVisible(false);
    }

    void showPartialMatchDialog() {
        try {
            // Type 0 keeps the default text, while type 1 and the two type 2 cases, told apart by
            // sameColor, each pick their own.
            String message = this.context.getString(R.string.partial_match_yes);
            if (this.lastType == 1) {
                message = this.context.getString(R.string.partial_match_no);
            } else if (this.lastType == 2 && this.sameColor) {
                message = this.context.getString(R.string.partial_match_same_shape);
            } else if (this.lastType == 2 && !this.sameColor) {
                message = this.context.getString(R.string.partial_match_same_color);
            }
            AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(message, R.string.continue_w);
            // Every way of closing the dialog blocks input and lets the player answer the same
            // symbol again. The button listeners switch to the game thread first, but the cancel
            // callback does not.
            dialogFragment.secondaryClickListener = view -> this.runOnGameThread(() -> {
                this.blockInput();
                this.canAnswer = true;
            });
            dialogFragment.primaryClickListener = view -> this.runOnGameThread(() -> {
                this.blockInput();
                this.canAnswer = true;
            });
            dialogFragment.cancelCallback = (dialog, which) -> {
                this.blockInput();
                this.canAnswer = true;
            };
            dialogFragment.show(this.engine.getHostView().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
            // While the dialog is open no answer counts. The touchUp events release any answer
            // button still held down, and then input is allowed.
            this.canAnswer = false;
            // release any pressed answer button
            InputEvent touchEvent = new InputEvent();
            touchEvent.setType(InputEvent.Type.touchUp);
            this.yesButton.fire(touchEvent);
            this.noButton.fire(touchEvent);
            this.partialButton.fire(touchEvent);
            this.allowInput();
        }
        catch (IllegalStateException ignored) {
            // If showing the dialog throws IllegalStateException, answering is turned back on so
            // the round can go on without it.
            this.canAnswer = true;
        }
        catch (Exception e) {
            // Any other failure is only recorded with Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // The first symbol comes when the scene is shown (beginRound).
    @Override
    public void onShow() {
        super.onShow();
        beginRound();
    }
}
