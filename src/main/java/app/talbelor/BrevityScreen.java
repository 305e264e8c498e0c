/*
 * Runs a timed word puzzle in which a sentence card is shown and the player taps its wrong word,
 * with sentences from WordManager questions or from BrevityManager depending on
 * DeviceFlags.useWordApi. loadAssets must run before buildUi and startGame: it loads the word
 * source, fonts and particle effects, while buildUi builds the prompt, the answer panel and the
 * parallax scenery that startGame and showNextWord then animate and fill. Each round goes
 * pickWord, showNextWord, then onCorrect or onWrong, dismissCard and, on the game timer,
 * nextRound. The transitioning and finished flags let onExit and onTimeUp wait for a running card
 * change so the game ends from nextRound, and rank drives both the difficulty bands and the score.
 */
package app.talbelor;

import android.content.Context;

import app.host.EngineHost;
import app.quiz.BriefQuestion;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.gdx.utils.BrevityManager;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.WordManager;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.level.LevelScreen;

import app.font.DeviceFlags;
import app.font.FontManager;

import java.util.Iterator;
import java.util.Random;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BrevityScreen extends PuzzleScreen implements InputProcessor {
    /**
     * Difficulty band 1, 2 or 3 that pickWord picks for the current card; addScore also scores by
     * it.
     */
    int difficulty;
    /**
     * Player rank set by buildUi from savedLevel (at least 1) and moved one step at a time by
     * adjustDifficulty, which stops raising it at 15 and lowering it at 1; pickWord's bands and
     * addScore both read it.
     */
    int rank;
    /** Sound owner key the screen's effects are loaded and played under. */
    long soundKey = soundCategory;
    /** The pause control of the running session: its pause state and game timer. */
    PauseScreen gameController = pauseScreen;
    /** The level saved for this game, the rank buildUi starts from. */
    int savedLevel = PlayerManager.getInstance().getGameLevel(gameId);
    /**
     * The card on screen for the current round; showNextWord replaces it, and onExit and touchDown
     * only act on it while its needsLayout flag is set.
     */
    LevelScreen questionCard;
    Image questionBackground, answerBackground;
    Image mountainsImage, treesImage, cloudsImage;
    Image answerGlow;
    Container<Label> questionLabel;
    /**
     * Starting font scale of the prompt label; buildUi lowers it in 0.01 steps until the prompt
     * fits.
     */
    float fontScale = 0.77f;
    /**
     * Touch state written by touchDown: the pointer, the flipped touch position, and a drag flag
     * and frame count it resets.
     */
    int touchPointer = -1;
    BrevityManager brevityManager;
    boolean dragging;
    int streakCount;
    int touchFrames;
    Vector2 lastTouch;
    /**
     * currentWord is the sentence put on the card; word and wordDefinition are only filled on the
     * WordManager path and go into reportWord.
     */
    String currentWord, word, wordDefinition;
    BriefQuestion apiWord;
    Random random;
    private ParticleEffect explosionGroup;
    /**
     * Pool of explosion effects; effects taken from it go into activeEffects, which render draws
     * and returns to the pool when they complete.
     */
    public ParticleEffectPool explosion;
    public Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<ParticleEffectPool.PooledEffect>();
    private ParticleEffect snowEffect;
    /**
     * True when the config's getRemoveSnow() is 0; gates loading, starting, drawing and updating
     * the snow effect.
     */
    private boolean showSnow;
    /**
     * Time from host.getCurrentTime() when the current card was shown (host.getGameDuration()
     * before the first card); onExit only lets an open card play out when it is at least 6.
     */
    int readTime;
    /**
     * finished asks nextRound to end the game instead of showing another card; transitioning is
     * set by pause, cleared by nextRound, and makes onExit defer to nextRound.
     */
    boolean finished, transitioning;

    public BrevityScreen(Context context, PauseScreen engine, int levelId) {
        super(context, engine, levelId);
        random = new Random();
        // Created empty here so render, buildUi and dispose can use it; its files are only loaded
        // in loadAssets when showSnow is set.
        snowEffect = new ParticleEffect();
    }

    @Override
    public void onRoundAdvanced() {
        // Counts consecutive advances: every third plays the streak sound and restarts the count,
        // the others play the round sound, so advances 1 and 2 sound a round and advance 3 a
        // streak; onWrong also resets the count to 0.
        streakCount++;
        if (streakCount == 3) {
            SoundManager2.getInstance().playStreakSound(soundKey);
            streakCount = 0;
        } else {
            SoundManager2.getInstance().playRoundSound(soundKey);
        }
    }

    @Override
    public void pause() {
        // Marks a card change as running, so an onExit that comes before the next nextRound only
        // sets finished and the game ends from nextRound.
        transitioning = true;
    }

    @Override
    public void onExit() {
        // While a card change is running, leave once it has finished
        if (transitioning) {
            finished = true;
            return;
        }
        // When readTime is at least 6 and the card is still laid out, the card counts as missed:
        // finished is set, the word is reported wrong and the card goes to its ready phase instead
        // of the game ending here.
        if (readTime >= 6) {
            if (questionCard != null && questionCard.needsLayout) {
                finished = true;
                if (DeviceFlags.useWordApi) {
                    reportWord(false);
                }
                questionCard.beginReadyPhase();
                return;
            }
        }
        // No card change running and no open card to close, so the game ends at once.
        host.finishGame();
    }

    @Override
    public void render() {
        // Snow is drawn in its own batch pass before super.render, so it sits behind the stage.
        getBatch().begin();
        if (showSnow) {
            snowEffect.draw(getBatch());
        }
        getBatch().end();
        super.render();


        // Pooled effects are drawn after the stage so they appear on top; a completed effect is
        // removed through the iterator while drawing and freed back to the explosion pool.
        getBatch().begin();
        Iterator<ParticleEffectPool.PooledEffect> op = activeEffects.iterator();
        while (op.hasNext()) {
            ParticleEffectPool.PooledEffect particleEffect = op.next();
            particleEffect.draw(getBatch());

            if (particleEffect.isComplete()) {
                op.remove();
                particleEffect.free();
            }
        }
        getBatch().end();

        // Effects only advance while the game is not paused, so pausing freezes the snow and
        // explosions in place.
        if (!gameController.isPaused()) {
            if (snowEffect != null && showSnow) {
                snowEffect.update(Gdx.graphics.getDeltaTime());
            }
            op = activeEffects.iterator();
            while (op.hasNext()) {
                op.next().update(Gdx.graphics.getDeltaTime());
            }
        }
    }

    public void addBackgroundLayers() {
        // The layers drift at different speeds over the whole game
        float parallaxStart = host.getGameDuration() + 10;
        treesImage = new Image(host.getTexture("brevity/brevity_trees.png"));
        host.showLabel(treesImage, "brevity/brevity_trees.png");
        treesImage.setOrigin(0.5f, 0f);
        // Align 4 places the trees by their bottom centre at 60% of the width on the screen
        // bottom.
        treesImage.setPosition(screenWidth * 0.6f, 0, 4);
        addActor(treesImage);
        treesImage.addAction(Actions.moveBy(-screenWidth * 0.2f, 0, parallaxStart));
        mountainsImage = new Image(host.getTexture("brevity/brevity_mountains.png"));
        host.showLabel(mountainsImage, "brevity/brevity_mountains.png");
        mountainsImage.setOrigin(0.5f, 0f);
        mountainsImage.setPosition(screenWidth * 0.525f, treesImage.getHeight() * 0.4f, 4);
        // Inserted before the trees so the mountains draw behind them, raised by 40% of the tree
        // height.
        getRoot().addActorBefore(treesImage, mountainsImage);
        mountainsImage.addAction(Actions.moveBy(-screenWidth * 0.05f, 0, parallaxStart));
        cloudsImage = new Image(host.getTexture("brevity/brevity_clouds.png"));
        host.showLabel(cloudsImage, "brevity/brevity_clouds.png");
        cloudsImage.setOrigin(0.5f, 0f);
        cloudsImage.setPosition(screenWidth * 0.65f, mountainsImage.getY(1) + mountainsImage.getHeight() * 0.8f, 4);
        // Index 0 puts the clouds behind every other actor, starting 80% of the mountain height
        // above the mountains' centre.
        getRoot().addActorAt(0, cloudsImage);
        cloudsImage.addAction(Actions.moveBy(-screenWidth * 0.3f, 0, parallaxStart));
    }

    @Override
    public void startGame() {
        // Picks the first word now; the panel fade starts at 0.2 and the first card at 0.5 on the
        // game timer, and both need the actors buildUi made.
        pickWord();
        animateScenery();
        wrapDelayed(gameController.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                animateBackgroundIn();
            }
        }, 0.2f);


        wrapDelayed(gameController.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showNextWord();
            }
        }, 0.5f);
    }

    void reportWord(boolean correct) {
        // Reports the card's word and definition with whether it was answered right; only in
        // WordManager mode, the only path that fills word and wordDefinition.
        if (!DeviceFlags.useWordApi) {
            return;
        }
        ContentReportItem contentReportItem = new ContentReportItem();
        contentReportItem.setWord(word);
        contentReportItem.setWordDefinition(wordDefinition);
        contentReportItem.setCorrectAnswer(correct);
        contentReportItem.setAttributedString(true);
        WordReportManager.getInstance().addReportItem(contentReportItem);
    }

    public void adjustDifficulty() {
        // Many errors with few moves lowers rank, many moves with few errors raises it, and each
        // change is saved; e.g. errorCount 5 and moveCount 1 at rank 3 saves rank 2. Between the
        // two cases nothing is saved, and at the limits 1 and 15 the unchanged rank is saved
        // again.
        if (errorCount >= 4 && moveCount <= 2) {
            if (rank > 1) {
                rank--;
            }
            PlayerManager.getInstance().saveRank(rank, gameId);
            return;
        } else if (moveCount >= 4 && errorCount <= 2) {
            if (rank < 15) {
                rank++;
            }
            PlayerManager.getInstance().saveRank(rank, gameId);
            return;
        }
    }

    public void pickWord() {
        // Maps rank and a 1 to 100 roll to a band; from rank 7 the roll is split three ways, e.g.
        // at rank 9 or 10 rolls 1-30 give 2, 31-70 give 3 and 71-100 give 1.
        difficulty = 1;
        int chance = rollPercent();
        if (rank <= 2) {
            // difficulty 1 word size
            difficulty = 1;
        } else if (rank <= 4) {
            // 70%:30% = 1:2 form difficulty
            if (chance <= 30) {
                difficulty = 2;
            } else {
                difficulty = 1;
            }
        } else if (rank <= 6) {
            // 60%:40% = 1:2 form difficulty
            if (chance <= 40) {
                difficulty = 2;
            } else {
                difficulty = 1;
            }
        } else if (rank <= 8) {
            // 1:(2:3) form difficulty
            if (chance <= 35) {
                //2
                difficulty = 2;
            } else if (chance <= 70) {
                //3
                difficulty = 3;
            } else {
                //1
                difficulty = 1;
            }
        } else if (rank <= 10) {
            //1:(2:3) form difficulty
            if (chance <= 30) {
                difficulty = 2;
            } else if (chance <= 70) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (rank <= 12) {
            // 1:(2:3) form difficulty
            if (chance <= 40) {
                // Ranks 11 and 12 split 40:40:20 between bands 2, 3 and 1.
                difficulty = 2;
            } else if (chance <= 80) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (rank <= 14) {
            // 1:(2:3) form difficulty
            if (chance <= 30) {
                difficulty = 2;
            } else if (chance <= 80) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else {
            // 1:(2:3) form difficulty
            if (chance <= 35) {
                // Rank 15 and any higher rank taken from savedLevel split 35:50:15 between bands
                // 2, 3 and 1.
                difficulty = 2;
            } else if (chance <= 85) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        }
        // The WordManager question gives the sentence, the phrase reported as the word and its
        // explanation; the local path only yields the sentence and needs brevityManager from
        // loadAssets.
        if (DeviceFlags.useWordApi) {
            apiWord = WordManager.getInstance().nextQuestion(difficulty);
            currentWord = apiWord.getSentence();
            word = apiWord.getShortPhrase();
            wordDefinition = apiWord.getExplanation();
        } else {
            currentWord = brevityManager.pickBrevity(context, difficulty);
        }
    }

    public void showNextWord() {
        if (questionCard != null) {
            // Drops the old card's tweens before a new card replaces it.
            clearActorTweens(questionCard);
            questionCard = null;
        }
        questionCard = new LevelScreen();
        questionCard.getCardStyle().up = new TextureRegionDrawable(host.getTexture("pixel.png"));
        host.showLabel(questionCard, "pixel.png");
        questionCard.lineMode = gameId;
        // the card's brevity rules (tap the extra words) are its line mode 38
        questionCard.lineMode = 38;
        questionCard.shrinkToFit = true;
        questionCard.indentFirst = false;
        questionCard.marginRatio = 0.0f;
        questionCard.spacing = 1;
        // Wider spacing for WordManager sentences.
        if (DeviceFlags.useWordApi) {
            questionCard.spacing = 1.4f;
        }
        questionCard.textStyle = ColorPalette.fromRgb(81, 82, 126);
        questionCard.hoverStyle = ColorPalette.getBlack();
        // Dark purple/blue text
        questionCard.normalStyle = ColorPalette.fromRgb(125, 76, 199);
        questionCard.accentStyle = ColorPalette.getWhite();
        questionCard.defaultStyle = ColorPalette.fromRgb(125, 76, 199);
        questionCard.owner = this;
        // The card fills the answer panel minus 6% on each side and 7% at top and bottom; a 500 by
        // 300 panel at (100, 200) gives a 440 by 258 area at (130, 221).
        Rectangle questionBounds = new Rectangle(answerBackground.getX() + answerBackground.getWidth() * 0.06f, answerBackground.getY() + answerBackground.getHeight() * 0.07f,
                answerBackground.getWidth() * 0.88f, answerBackground.getHeight() * 0.86f);
        // Uses the brevityLabelStyle created in loadAssets.
        questionCard.setText(currentWord, !DeviceFlags.useWordApi ? 1 : 0, questionBounds, "brevityLabelStyle");
        questionCard.setPosition(questionBounds.x, questionBounds.y + questionBounds.height, 1);
        addActor(questionCard);
        questionCard.animateStaggerIn(0.3f);
        // Stamps when this card appeared; onExit compares it to 6.
        readTime = host.getCurrentTime();
    }

    public void dismissCard() {
        questionCard.resetWords(0.3f);
        // nextRound is scheduled 0.4 later on the game timer, after the 0.3 passed to resetWords.
        wrapDelayed(gameController.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                nextRound();
            }
        }, 0.4f);
    }

    public void animateBackgroundIn() {
        // Fades the answer panel to about 70% opacity and the glow to full, both from the 0 alpha
        // buildUi gave them.
        answerBackground.addAction(Actions.alpha(0.69803923f, 0.3f));
        answerGlow.addAction(Actions.fadeIn(0.3f));
    }

    public void nextRound() {
        // Clears the running card change; if onExit came during it, finished is set and the game
        // ends here instead of showing another card.
        transitioning = false;
        if (finished) {
            host.finishGame();
            return;
        }
        pickWord();
        showNextWord();


    }

    @Override
    public void onCorrect() {
        // Counts a right answer in the counters adjustDifficulty reads, then reports and clears
        // the card.
        undoCount++;
        moveCount++;
        correctCount++;
        if (DeviceFlags.useWordApi) {
            reportWord(true);
        }
        dismissCard();
    }

    public void animateScenery() {
        // Fade in the stage background
        questionBackground.addAction(Actions.alpha(0.36078432f, 0.3f));
        // Then show the instruction text
        Action labelAct = Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.3f));
        // The label starts at alpha 0 from buildUi, so it appears 0.2 after the panel's fade
        // begins.
        questionLabel.addAction(labelAct);
    }

    @Override
    public void onWrong() {
        // A wrong answer breaks the streak onRoundAdvanced counts and raises errorCount, which can
        // lower rank in adjustDifficulty.
        streakCount = 0;
        hintCount++;
        errorCount++;
        wrongCount++;
        if (DeviceFlags.useWordApi) {
            reportWord(false);
        }
        dismissCard();
    }

    @Override
    public void onRoundComplete() {
        // The large penalty is checked first and wins over the small one: a getScore2() of 1000
        // becomes 700 or 800 before setMode; with neither, nothing is scaled. adjustDifficulty
        // then runs on the round's counts.
        if (SoundManager2.getInstance().hasLargePenalty(gameId)) {
            ((EngineHost) host).setMode((int) (((EngineHost) host).getScore2() * 0.7f));
        } else if (SoundManager2.getInstance().hasSmallPenalty(gameId)) {
            ((EngineHost) host).setMode((int) (((EngineHost) host).getScore2() * 0.8f));
        }
        adjustDifficulty();

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Flip y so it counts from the bottom of the screen
        Vector2 touchPoint = new Vector2(screenX, getViewportHeight() - screenY);
        lastTouch = touchPoint;
        dragging = false;
        touchFrames = 0;
        touchPointer = pointer;
        // Only a card that still needs layout gets the touch, in its local coordinates; returning
        // false leaves the event unhandled for other processors.
        if (questionCard != null && questionCard.needsLayout) {
            Vector2 stageTouch = questionCard.stageToLocal(touchPoint);
            questionCard.handleTouch(stageTouch);
        }
        return false;
    }

    @Override
    public void addScore() {
        // Score is 1500 × (0.5 + 0.15 × difficulty) + 20 × rank: difficulty 2 at rank 5 gives 1500
        // × 0.8 + 100 = 1300.
        int puzzleLevel = difficulty;
        int rankLevel = rank;
        double scoreFormula = (puzzleLevel * 0.15) + 0.5;
        int intialScore = 1500;
        int score = (int) (intialScore * scoreFormula) + (rankLevel * 20);
        host.addScore(score);
        ((EngineHost) host).setVolume(((EngineHost) host).getLevel() + 1);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        // All sounds are loaded under soundKey, the same key onRoundAdvanced plays them with.
        SoundManager.getInstance().loadSounds(soundKey, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/ready1.mp3", "soundFX/pop0.mp3", "soundFX/card.wav", "soundFX/multiplier4.mp3");
        loadTiledMap("brevity/" + host.getProfile().mapName);
        loadAsset("brevity/brevity_trees.png");
        loadAsset("brevity/brevity_mountains.png");
        // added: addBackgroundLayers draws the cloud layer too
        loadAsset("brevity/brevity_clouds.png");
        loadAsset("brevity/label_widerec.png");
        // The prompt font, at scale 1.3, is semi-bold for WordManager words and roman for local
        // ones; buildUi uses it as brevityQuestionLabelStyle.
        String questionFontName = "semiBoldStyle";
        if (!DeviceFlags.useWordApi) {
            questionFontName = "romanStyle";
        }
        getSkin().add("brevityQuestionLabelStyle", FontManager.getInstance().createLabelStyle(FontManager.getInstance().getFont(questionFontName, -2, 1.3f), ColorPalette.getBlack()));
        String letterTiles2 = "four_letters/ra2.png";
        loadAsset(letterTiles2);


        // The card font, at scale 1.1, becomes brevityLabelStyle, which showNextWord passes to the
        // card.
        String answerFontName = "gameLabelBoldStyle";
        if (!DeviceFlags.useWordApi) {
            answerFontName = "romanStyle";
        }

        getSkin().add("brevityLabelStyle", FontManager.getInstance().createLabelStyle(FontManager.getInstance().getFont(answerFontName, -2, 1.1f), ColorPalette.getBlack()));
        // Loads only the word source pickWord will use.
        if (DeviceFlags.useWordApi) {
            WordManager.getInstance().loadWords();
        } else {
            brevityManager = BrevityManager.getInstance();
            brevityManager.load(context);
        }
        // Resets the round flags and rebuilds the effect list so a reload starts without leftover
        // state or effects.
        readTime = host.getGameDuration();
        finished = false;
        transitioning = false;
        explosionGroup = new ParticleEffect();
        explosionGroup.load(Gdx.files.internal("ball_army/explode"), Gdx.files.internal("ball_army"));
        // No effects are made up front and at most 20 free ones are kept.
        explosion = new ParticleEffectPool(explosionGroup, 0, 20);
        activeEffects = new Array<ParticleEffectPool.PooledEffect>();
        showSnow = ConfigManager.getInstance().getConfig().getRemoveSnow() == 0;
        if (showSnow) {
            snowEffect.load(Gdx.files.internal("brevity/snowEffect"), Gdx.files.internal("brevity"));
            ParticleEmitter emitter = snowEffect.getEmitters().first();
            // The first emitter starts just past the top right corner, at 105% of the screen width
            // and height.
            emitter.setPosition(Gdx.graphics.getWidth() * 1.05f, Gdx.graphics.getHeight() * 1.05f);
            // Scale the emitters' values to the screen density
            for (ParticleEmitter emitter2 : snowEffect.getEmitters()) {
                float firstRange = emitter2.getXScale().getHighMax();
                float secondRange = emitter2.getYScale().getHighMax();
                // setHigh sets both high minimum and maximum, so each emitter's scale becomes its
                // old high maximum times getScale().
                emitter2.getXScale().setHigh(firstRange * getScale());
                emitter2.getYScale().setHigh(secondRange * getScale());
            }
        }
    }

    @Override
    public void buildUi() {
        super.buildUi();
        // The saved level becomes the rank, with anything 0 or below raised to 1; no upper limit
        // is applied here.
        if (savedLevel == 1) {
            rank = 1;
        } else {
            rank = savedLevel;
        }
        if (rank <= 0) {
            rank = 1;
        }
        questionBackground = new Image(host.getScaledTexture("brevity/label_widerec.png", 1.1f));
        host.drawLabel(questionBackground, "brevity/label_widerec.png", 1.1f);
        questionBackground.setColor(ColorPalette.fromRgb(95, 75, 155));
        // Dark purple
        questionBackground.getColor().a = 0;
        questionBackground.setPosition(screenWidth * 0.5f, screenHeight * 0.84f, 1);
        addActor(questionBackground);
        String prompt = context.getString(R.string.tap_on_the_wrong_word);
        questionLabel = new Container<Label>(
                new Label(DeviceFlags.getTextFormatter().format(prompt), getStyle("brevityQuestionLabelStyle")));
        questionLabel.setTransform(true);
        questionLabel.getActor().pack();
        questionLabel.getActor().setFontScale(fontScale);
        questionLabel.setColor(ColorPalette.getBlack());
        questionLabel.getColor().a = 0;
        questionLabel.setPosition(questionBackground.getX(1), questionBackground.getY(1), 1);
        // Shrink the prompt until it fits inside its background
        float textMaxWidth = questionBackground.getWidth() * 0.94f;
        // Stops once the preferred width is below 94% of the background width, e.g. under 470 for
        // a 500-wide background.
        while (questionLabel.getActor().getPrefWidth() >= textMaxWidth) {
            fontScale = fontScale - 0.01f;
            questionLabel.getActor().setFontScale(fontScale);
        }
        addActor(questionLabel);
        answerBackground = new Image(host.getScaledTexture("brevity/brevity_rec.png", 1.1f));
        host.drawLabel(answerBackground, "brevity/brevity_rec.png", 1.1f);
        answerBackground.setPosition(screenWidth * 0.5f, screenHeight * 0.54f, 1);
        answerBackground.getColor().a = 0;
        addActor(answerBackground);
        answerGlow = new Image(host.getScaledTexture("brevity/brevity_glow.png", 1.1f));
        host.drawLabel(answerGlow, "brevity/brevity_glow.png", 1.1f);
        answerGlow.setPosition(answerBackground.getX(1), answerBackground.getY(1), 1);
        answerGlow.getColor().a = 0;
        // The glow is centred on the answer panel and drawn behind it.
        getRoot().addActorBefore(answerBackground, answerGlow);
        if (showSnow) {
            // Snow only runs when loadAssets loaded it.
            snowEffect.start();
        }
        // Scenery comes last: the trees go on top of the stage, the mountains just behind them and
        // the clouds behind everything.
        addBackgroundLayers();
    }


    /**
     * A roll from 1 to 100 for the difficulty bands of pickWord.
     */
    int rollPercent() {
        return RandomUtil.nextInt(100) + 1;
    }

    // Time running out goes through onExit (the open card first, or the end)

    @Override
    public void onTimeUp() {
        // The superclass time-up handling runs first, then onExit decides whether to end now or
        // after the open card.
        super.onTimeUp();
        onExit();
    }

    @Override
    public void dispose() {
        // Disposes the explosion template and the snow effect after the superclass.
        super.dispose();
        if (explosionGroup != null) {
            explosionGroup.dispose();
        }
        if (snowEffect != null) {
            snowEffect.dispose();
        }
    }
}
