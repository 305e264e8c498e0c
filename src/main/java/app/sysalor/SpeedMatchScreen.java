/*
 * Runs a true-or-false speed round: each card shows a planet, an equation or a plane, a statement
 * appears above it, and the player taps one of two buttons to judge the statement. setup builds
 * the board and buttons and deals the first card. newRound picks a card kind and whether the
 * statement holds, slides the card in from the right, and only then arms input through
 * enableAnswer. A tap clears awaitingAnswer, is scored against reverseOrder, deals the next card
 * and slides the answered one off to the left, until enough correct answers close the overlay.
 */
package app.sysalor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.talbelor.CityMemoryScreen;
import app.screens.BaseScreen;
import app.ui.PauseScreen;

import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;



import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.liner.WordActor;

public class SpeedMatchScreen extends BaseScreen implements InputProcessor {

    /**
     * Supplies the asset loader, the delayed-task helper and the close call; it must be assigned
     * before setup, since setup and every card builder dereference it.
     */
    public CityMemoryScreen game;

    public SpeedMatchScreen(Context context,PauseScreen pauseScreen) {
        super(context,pauseScreen);
    }

    /**
     * Drives only the feedback badge timelines; render advances it and dispose kills them.
     */
    public TweenManager tweenManager = new TweenManager() ;
    Group board;

    /**
     * The card most recently dealt. It stays the entering card until its slide-in ends, when
     * enableAnswer copies it into baseCard, the card being judged and the one slideOutOldCard
     * removes.
     */
    ImageButton activeCard;
    ImageButton baseCard;
    /**
     * Counts correct answers only; wrong answers leave it unchanged, so a session lasts until
     * maxRounds correct answers.
     */
    int roundIndex;
    int maxRounds;
    int cardCount;
    Image equationLabel;
    ImageButton correctButton;
    ImageButton wrongButton;
    String resultText;
    Image resultLabel;

    /**
     * The buttons must already exist, because resetButtonAlpha dereferences both before the first
     * card is dealt.
     */
    void resetRound(){

        resetButtonAlpha();
        newRound();
    }

    void begin(){
        resetRound();
    }

    /**
     * correctButton's bottom-left corner sits 4% of its width right of the screen centre.
     * wrongButton, placed by its bottom-right corner, ends 4% of its width left of centre. Both
     * sit at 5% of the screen height and forward touchUp to the tap handlers, which ignore taps
     * until a card is armed.
     */
    void buildButtons(){
        float y = screenHeight *0.05f;

        correctButton = new WordActor();
        correctButton.getStyle().up = new TextureRegionDrawable(game.assets.loadScaledTexture("controllerImages/gameBlueBtn.png",0.9f));
        correctButton.getStyle().down = new TextureRegionDrawable(game.assets.loadScaledTexture("controllerImages/gameBlueBtnP.png",0.9f));
        game.assets.fitActor(correctButton,"controllerImages/gameBlueBtn.png",0.9f);
        correctButton.setOrigin(0,0);
        correctButton.addListener(new ClickListener(){
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onCorrectTapped();
            }
        });
        correctButton.setPosition(screenWidth*0.5f + correctButton.getWidth() * 0.04f,y+0f);
        correctButton.getStyle().imageUp = new TextureRegionDrawable(new Sprite(getTexture("correct")));
        addActor(correctButton);

        wrongButton = new WordActor();
        wrongButton.getStyle().up = new TextureRegionDrawable(game.assets.loadScaledTexture("controllerImages/gameBlueBtn.png",0.9f));
        wrongButton.getStyle().down = new TextureRegionDrawable(game.assets.loadScaledTexture("controllerImages/gameBlueBtnP.png",0.9f));
        game.assets.fitActor(wrongButton,"controllerImages/gameBlueBtn.png",0.9f);
        wrongButton.setOrigin(1,0);
        // 20 = bottom-right alignment
        wrongButton.setPosition(screenWidth*0.5f - wrongButton.getWidth() * 0.04f,y+0f,20);
        wrongButton.getStyle().imageUp = new TextureRegionDrawable(new Sprite(getTexture("wrong")));
        wrongButton.addListener(new ClickListener(){
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onWrongTapped();


            }
        });
        addActor(wrongButton);
    }

    void hideAnswerButtons(){


        // Drops each button two of its own heights below the bottom edge so the moves below slide
        // it up into view.
        correctButton.setY(-correctButton.getHeight()*2);
        wrongButton.setY(-wrongButton.getHeight()*2);

        correctButton.setVisible(true);
        wrongButton.setVisible(true);

        // Keeps the current x and moves back to the resting height set in buildButtons over 0.45
        // s.
        MoveToAction correctAction = Actions.moveTo(correctButton.getX(),screenHeight*0.05f,0.45f);
        correctButton.addAction(correctAction);
        MoveToAction wrongAction = Actions.moveTo(wrongButton.getX(),screenHeight*0.05f,0.45f);
        wrongButton.addAction(wrongAction);

    }

    /**
     * Centre of the feedback badge, at 75.5% of the screen height; set in setup.
     */
    PointF checkPosition;
    /**
     * True only between a card's arrival and the next tap, so taps during a slide or a second tap
     * on the same card do nothing.
     */
    boolean awaitingAnswer;

    void enableAnswer(){

        awaitingAnswer = true;
        // Until this runs, baseCard still refers to the previous card, which slideOutOldCard
        // relies on.
        baseCard = activeCard;
    }

    int randomType(){
        return RandomUtil.randomInt(3);
    }

    int randomDelay(){
        return RandomUtil.randomInt(101);
    }
    /**
     * True when the current statement matches its card (shape 0). The correct button scores only
     * then, and the wrong button scores only when it is false.
     */
    boolean reverseOrder;

    /**
     * Per-card histories of card kind and shape, appended once per newRound and read only for
     * their last two entries.
     */
    ArrayList<Integer> colorHistory;
    ArrayList<Integer> shapeHistory;

    boolean isRepeatingPair() {
        // The two entries are boxed Integers compared with ==, which matches equal values here
        // because autoboxing of values in -128..127 returns cached instances.
        if (shapeHistory.size() < 2) return false;
        return shapeHistory.get(shapeHistory.size() - 1) == shapeHistory.get(shapeHistory.size() - 2);
    }

    void onWrong(){

        // Runs before newRound so that lastType and equationLabel still describe the answered
        // card.
        if(lastType == 2){
            fadeOutLabel();
        }

        // newRound must run before slideOutOldCard: baseCard still names the answered card until
        // the new card's slide-in ends, so the slide removes the old card and not the new one.
        showFeedback(false);
        SoundManager2.getInstance().playSoundFx(SoundManager.sessionId);
        newRound();
        slideOutOldCard();
    }

    void onCorrect(){

        if(lastType == 2){
            fadeOutLabel();
        }

        // Only this path advances roundIndex, so wrong answers add cards without shortening the
        // session.
        roundIndex++;

        showFeedback(true);
        SoundManager2.getInstance().playSound(SoundManager.sessionId);

        // Example: at player level 5 maxRounds is 4, so the fourth correct answer deals no new
        // card, fades the statement and closes the overlay 0.4 s later.
        if(roundIndex >= maxRounds){
            slideOutOldCard();
            resultLabel.addAction(Actions.fadeOut(0.2f));
            game.wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    game.closeOverlayAndReshuffle();

                }
            },0.4f);

        }else {
            newRound();
            slideOutOldCard();
        }

    }



    void newRound(){

        // Counter only; nothing shown here reads it.
        cardCount++;

        activeCard = new ImageButton(new TextureRegionDrawable(game.assets.loadTexture("speed_match_imgs/whiteCard.png")));
        game.assets.registerActor(activeCard,"speed_match_imgs/whiteCard.png");
        // Starts one card width past the right edge, vertically centred near 55.5% of the stage
        // height.
        activeCard.setPosition(getStageWidth()+activeCard.getWidth(),getStageHeight()*0.555f-activeCard.getHeight()/2);

        {
            board.addActor(activeCard);
        }
        activeCard.getImage().setColor (ColorPalette.fromRgb(44, 32, 105));;

        randomDelay();

        // type selects the card kind dispatched below: 0 planet, 1 plane, 2 equation.
        int type = randomType();
        int lastColor = -1;
        int lastLastColor = -1;

        if(colorHistory.size() > 0){
            lastColor = colorHistory.get(colorHistory.size()-1);
            if (colorHistory.size() > 1){
                lastLastColor = colorHistory.get(colorHistory.size()-2);
            }
        }


        // Keep rolling until the type differs from both of the last two
        while (type == lastColor || type == lastLastColor) {
            type = randomType();
        }

        // Once two kinds are recorded they always differ, so only the third kind can pass the
        // loop. For example, a history of 0 then 2 forces 1, and from the third card on the kinds
        // repeat in a fixed rotation.
        colorHistory.add(type);

        // shape decides truth: 0 makes the statement true. If the last two shapes are equal the
        // new one is rerolled to differ, so the same truth value never appears three times
        // running; for example, 1, 1 forces 0.
        int shape = RandomUtil.randomInt(2);

        int last = -1;

        if(shapeHistory.size() > 0){
            last = shapeHistory.get(shapeHistory.size()-1);
        }

        boolean repeatingPair = isRepeatingPair();

        if(repeatingPair) {
            while (last == shape) {
                shape = RandomUtil.randomInt(2);
            }
        }

        shapeHistory.add(shape);

        if(shape == 0){
            reverseOrder = true;
        }else {
            reverseOrder = false;
        }

        // Set before the builders run; the tap handlers later read it to know whether an equation
        // label must fade out.
        lastType = type;
        if(type == 0){

            setPlanetCard();
        }


        if(type == 2){

            setComparisonCard();
        }

        if(type == 1){
            setPlaneCard();
        }

        // The entering card waits 0.15 s, slides to the stage centre in 0.25 s, and only then
        // becomes answerable.
        Action action = Actions.sequence( Actions.delay(0.15f), Actions.moveTo(getStageWidth()*0.5f - activeCard.getWidth()/2,activeCard.getY(),0.25f), new Action() {
            @Override
            public boolean act(float delta) {

                enableAnswer();
                return true;
            }
        });

        // The first card is centred and armed at once, which also points baseCard at it before
        // showResultLabel reads baseCard.
        if(colorHistory.size() == 1){

            activeCard.setPosition(getStageWidth()*0.5f - activeCard.getWidth()/2,activeCard.getY());
            enableAnswer();
        }else {
            activeCard.addAction(action);
        }
        // The equation label is built fully transparent, so it appears only when this task fires
        // 0.25 s later on the host timer.
        if(lastType == 2){
            game.wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {

                    fadeInLabel();
                }
            },0.25f);


        }
        // For later cards baseCard is still the answered card, which sits at the same centred
        // height, so the statement lands in the same place.
        showResultLabel();


    }

    /**
     * Replaces any earlier statement label with a freshly rendered one from resultText, centred
     * horizontally 35% of a card height below baseCard's top. It then pops to 115% over 0.15 s and
     * settles back over 0.2 s.
     */
    void showResultLabel() {
        if (resultLabel != null) {
            resultLabel.remove();
        }
        resultLabel = new Image(
            TextRenderer.getInstance().renderText(resultText, -2, 1f, Color.rgb(242,241,160), "gameLabelBoldStyle"));
        resultLabel.setPosition(
            screenWidth * 0.5f,
            baseCard.getTop() - baseCard.getHeight() * 0.35f,
            1);
        ensureIntegerSize(resultLabel);
        resultLabel.setAlign(1);
        addActor(resultLabel);
        resultLabel.pack();
        resultLabel.addAction(Actions.sequence(
            Actions.scaleTo(1.15f, 1.15f, 0.15f),
            Actions.scaleTo(1.00f, 1.00f, 0.2f)
        ));
    }

    @Override
    public void render () {
        super.render();

        // Tweens freeze while the host is paused, so feedback badges hold their state during a
        // pause.
        if (!host.isPaused()) {
            if (tweenManager != null){
                tweenManager.update(Gdx.graphics.getDeltaTime());
            }
        }
    }

    /**
     * Card kind of the current card (0 planet, 1 plane, 2 equation); compared with 2 to decide
     * label fades.
     */
    int lastType;

    int randomCount(){
        return RandomUtil.randomInt(4)+1;
    }

    // Random value in 1..4 that is not the excluded one
    int pickOtherValue(int exclude) {
        // Rejection sampling: draws 0..3 and retries while the shifted value equals exclude. For
        // example, exclude 3 yields 1, 2 or 4.
        int val = RandomUtil.randomInt(4);
        while (val + 1 == exclude) val = RandomUtil.randomInt(4);
        return val + 1;
    }

    /**
     * Uses the same keys 1–4 as colorForCount, so a count both tints the planet and names its
     * colour.
     */
    String colorName(int count) {
        switch (count) {
            case 1: return context.getString(R.string.green);
            case 2: return context.getString(R.string.blue);
            case 3: return context.getString(R.string.red);
            case 4: return context.getString(R.string.yellow);
            default: return context.getString(R.string.black);
        }
    }

    /**
     * Any count outside 1–4 falls back to white.
     */
    com.badlogic.gdx.graphics.Color colorForCount(int count) {
        switch (count) {
            case 1: return ColorPalette.fromRgb(102, 209, 30);
            case 2: return ColorPalette.fromRgb(45, 171, 237);
            case 3: return ColorPalette.fromRgb(237, 45, 45);
            case 4: return ColorPalette.fromRgb(255, 235, 36);
            default: return ColorPalette.getWhite();
        }
    }

    /**
     * The numbering matches the artwork in setPlaneCard: 1 is left as loaded, 2 is flipped
     * vertically, 3 is rotated -90 and 4 is rotated 90.
     */
    String directionText(int dir) {
        switch (dir) {
            case 1: return context.getString(R.string.top);
            case 2: return context.getString(R.string.bottom);
            case 3: return context.getString(R.string.right);
            case 4: return context.getString(R.string.left);
            default: return context.getString(R.string.top);
        }
    }

    /**
     * Same rejection as pickOtherValue, but it returns the direction text for the chosen value.
     */
    String pickOtherDirectionText(int exclude) {
        int val = RandomUtil.randomInt(4);
        while (val + 1 == exclude) val = RandomUtil.randomInt(4);
        return directionText(val + 1);
    }

    /**
     * Inserts a planet image at child index 2 of the card, tinted by a count of 1–4, and sets
     * resultText to name that colour when reverseOrder is set or a different colour otherwise.
     */
    void setPlanetCard(){

        int no = RandomUtil.randomInt(4)+1;
        String name = String.format(Locale.ENGLISH,"planet%d.png",no);

        ImageButton image = new ImageButton(new TextureRegionDrawable(game.assets.loadTexture(name)));
        game.assets.registerActor(image,name);
        activeCard.addActorAt(2,image);

        image.setPosition(activeCard.getWidth()*0.5f, activeCard.getHeight()*0.54f, 1);

        Image orb = new Image(game.assets.loadTexture(AssetCache.AssetPaths.baggagePlanetOrbit));
        game.assets.registerActor(orb,AssetCache.AssetPaths.baggagePlanetOrbit);
        orb.setPosition(image.getWidth()*0.5f,image.getHeight()*0.5f,1);
        orb.setVisible(false);
        orb.setName("kTagBagRing");
        image.addActor(orb);

        // The ring is shown about once in three cards, in a darker shade keyed by the same count
        // as the planet's tint.
        boolean hasRing = RandomUtil.randomInt(3) == 0;
        int value = randomCount();

        if(hasRing){
            orb.setVisible(true);
            if(value == 3) {
                orb.setColor(ColorPalette.fromRgb(179, 36, 36));
            } else if(value == 2) {
                orb.setColor(ColorPalette.fromRgb(25, 93, 169));
            } else if(value == 4) {
                orb.setColor(ColorPalette.fromRgb(174, 111, 21));
            } else if(value == 1) {
                orb.setColor(ColorPalette.fromRgb(37, 166, 31));
            }
        }

        image.getImage().setColor(colorForCount(value));

        String targetName = reverseOrder ? colorName(value) : colorName(pickOtherValue(value));
        resultText = String.format("%s %s",
            context.getString(R.string.the_bags_color_is),
            targetName);

    }

    void setComparisonCard(){
        // Detaches the label from an earlier equation card before this card gets its own.
        if(equationLabel != null){
            equationLabel.remove();
            equationLabel = null;
        }

        int type = RandomUtil.randomInt(2);
        int op1 = RandomUtil.randomInt(40)+5;
        // op2 always exceeds op1 by 2..31, so only the reverseOrder forms are true. For example,
        // with op1 10 and op2 15, true gives "15 bigger than 10" or "10 smaller than 15", false
        // gives "10 bigger than 15" or "15 smaller than 10".
        int op2 = RandomUtil.randomInt(30)+2+op1;

        String biggerText = context.getString(R.string.bigger_than);
        String smallerText = context.getString(R.string.smaller_than);
        String eq = "";
        if (type == 0) {
            eq = reverseOrder
                ? String.format(Locale.ENGLISH, "%d %s %d", op2, biggerText, op1)
                : String.format(Locale.ENGLISH, "%d %s %d", op1, biggerText, op2);
        } else if (type == 1) {
            eq = reverseOrder
                ? String.format(Locale.ENGLISH, "%d %s %d", op1, smallerText, op2)
                : String.format(Locale.ENGLISH, "%d %s %d", op2, smallerText, op1);
        }

        equationLabel = new Image(TextRenderer.getInstance().renderText(eq, -3, 0.6f, Color.WHITE, "gameLabelBoldStyle"));
        // Stays invisible until fadeInLabel runs, and fadeOutLabel hides it again after the
        // answer.
        equationLabel.getColor().a = 0;

        equationLabel.setAlign(1);
        equationLabel.setPosition(activeCard.getWidth()*0.5f, activeCard.getHeight()*0.5f, 1);

        activeCard.addActor(equationLabel);
        // The statement text is fixed; whether it holds is carried entirely by which equation was
        // built.
        resultText = context.getString(R.string.this_equation_is_correct);
    }

    void setPlaneCard(){

        Sprite s = game.assets.loadTexture(AssetCache.AssetPaths.baggagePlaneIcon);

        // Clears any flip on the sprite so that only direction 2 ends up flipped.
        s.setFlip(false, false);

        Image planeImage = null;
        int planeDirection = RandomUtil.randomInt(4) + 1;
        String facing = "";
        if (planeDirection == 2){
            s.flip(false,true);
            planeImage = new Image(s);
            game.assets.registerActor(planeImage,AssetCache.AssetPaths.baggagePlaneIcon);
            facing = reverseOrder ? directionText(planeDirection) : pickOtherDirectionText(planeDirection);
        }else if(planeDirection == 3){
            planeImage = new Image(s);
            game.assets.registerActor(planeImage,AssetCache.AssetPaths.baggagePlaneIcon);
            planeImage.setAlign(1);
            planeImage.setRotation(-90);
            facing = reverseOrder ? directionText(planeDirection) : pickOtherDirectionText(planeDirection);
        }else if(planeDirection == 4) {
            planeImage = new Image(s);
            game.assets.registerActor(planeImage,AssetCache.AssetPaths.baggagePlaneIcon);
            planeImage.setAlign(1);
            planeImage.setRotation(90);
            facing = reverseOrder ? directionText(planeDirection) : pickOtherDirectionText(planeDirection);
        }else if(planeDirection == 1){
            planeImage = new Image(s);
            game.assets.registerActor(planeImage,AssetCache.AssetPaths.baggagePlaneIcon);
            facing = reverseOrder ? directionText(planeDirection) : pickOtherDirectionText(planeDirection);
        }

        activeCard.addActor(planeImage);
        planeImage.setPosition(activeCard.getWidth()*0.5f,activeCard.getHeight()*0.54f,1);

        // facing is the real direction when reverseOrder is set, otherwise a random different one.
        resultText = String.format(Locale.ENGLISH,"%s %s",
            context.getString(R.string.this_plane_is_facing),
            facing);
    }


    /**
     * Moves baseCard past the left edge over 0.2 s, then detaches it from its parent.
     */
    void slideOutOldCard(){
        playWhooshSound();

        Action slide = Actions.sequence( Actions.moveTo(0.0f - baseCard.getWidth(),baseCard.getY(),0.2f), new Action() {
            @Override
            public boolean act(float delta) {
                baseCard.remove();
                return true;
            }
        });

        baseCard.addAction(slide);
    }
    /**
     * Only equation cards carry an equationLabel, so the lastType check keeps it from touching a
     * label of another card.
     */
    void fadeOutLabel(){
        if (lastType == 2) {
            equationLabel.addAction(Actions.fadeOut(0.1f));

        }
    }
    void fadeInLabel(){
        equationLabel.addAction(Actions.fadeIn(0.1f));

    }




    @Override
    public void dispose () {

        // Stops any running feedback timelines; any exception thrown here is swallowed.
        try{
            tweenManager.killAll();

        }catch (Exception e){

        }
    }

    public void setup() {

        // Cards are added to this full-stage group rather than directly to the screen.
        board = new Group();
        board.setSize(getStageWidth(),getStageHeight());
        board.setPosition(0,0);
        addActor(board);

        // Level 3 or lower gives 3 rounds, levels 4 to 7 give 4, and 8 or higher gives 5.
        int playerLevel = PlayerManager.getInstance().getGameLevel(16);
        if (playerLevel <= 3) {
            maxRounds = 3;
        } else if (playerLevel < 8) {
            maxRounds = 4;
        } else {
            maxRounds = 5;
        }

        randomType();

        colorHistory = new ArrayList<>();
        shapeHistory = new ArrayList<>();

        // Only a placeholder: the first newRound arms its card immediately, which replaces this
        // value.
        baseCard = new ImageButton(new TextureRegionDrawable(game.assets.loadTexture("speed_match_imgs/whiteCard.png")));
        game.assets.registerActor(baseCard,"speed_match_imgs/whiteCard.png");
        baseCard.getImage().setColor(ColorPalette.fromRgb(44, 32, 105));

        baseCard.setPosition(screenWidth*0.5f,screenHeight*0.555f,1);

        checkPosition = new PointF(screenWidth*0.5f ,screenHeight*0.755f);

        // Order matters: the buttons and histories must exist before begin deals the first card,
        // and the entrance slide runs last.
        buildButtons();

        begin();

        hideAnswerButtons();

    }

    void onWrongTapped() {
        if (awaitingAnswer) {
            awaitingAnswer = false;
            // Pressing wrong is the right answer when the statement is false, that is when
            // reverseOrder is false.
            if (reverseOrder) {
                onWrong();
            } else {
                onCorrect();
            }
        }
    }

    void onCorrectTapped() {
        if (awaitingAnswer) {
            awaitingAnswer  = false;
            // Mirror of onWrongTapped: this button scores only when the statement is true.
            if (reverseOrder) {
                onCorrect();
            } else {
                onWrong();
            }
        }
    }

    /**
     * Builds a badge one fifth of the screen width wide, with a green circle and checkmark or a
     * red circle and cross, centred on checkPosition. It is animated on tweenManager and removed
     * when its timeline ends.
     */
    void showFeedback(boolean correct){
        Group group = new Group();
        group.setName("checkGroup");

        float size = screenWidth / 5.0f;
        group.setSize(size, size);

        Sprite circleSprite = new Sprite(getTexture("controllerImages/circleFilledSmall.png"));
        circleSprite.setSize(group.getWidth(), group.getHeight());
        circleSprite.setColor(com.badlogic.gdx.graphics.Color.valueOf("#76D407"));
        if (!correct) {
            circleSprite.setColor(com.badlogic.gdx.graphics.Color.valueOf("#D33A20"));
        }
        Image circle = new Image(new TextureRegionDrawable(circleSprite));
        circle.setSize(circleSprite.getWidth(), circleSprite.getHeight());

        Sprite position = new Sprite(getTexture("controllerImages/checkmarkRounded.png"));
        position.setSize(group.getWidth() * 0.65f, group.getHeight() * 0.65f);

        if (!correct) {
            position = new Sprite(getTexture("controllerImages/crossRounded.png"));
            position.setSize(group.getWidth() * 0.55f, group.getHeight() * 0.55f);
        }

        group.setPosition(
            checkPosition.x,
            checkPosition.y,
            1
        );

        group.setOrigin(group.getWidth()/2, group.getHeight()/2);

        Image image2 = new Image(new TextureRegionDrawable(position));
        image2.setSize(position.getWidth(), position.getHeight());

        circle.setPosition(0, 0);
        image2.setPosition(group.getWidth() / 2, group.getHeight() / 2, 1);

        group.addActor(circle);
        group.addActor(image2);

        addActor(group);
        group.setOrigin(0,0);

        // The timeline runs appear 0.12 s, pulse 0.05 s, wait 0.25 s and disappear 0.06 s, about
        // 0.48 s in all, before the callback removes the group.
        Tween appear = Tween.to(group, 2, 0.12f)
            .target(1,1)
            .ease(TweenEquations.easeOutBack);

        Tween pulse = Tween.to(group, 2, 0.05f)
            .target(0.9f, 0.9f)
            .ease(TweenEquations.easeInOutCubic);

        Tween wait = Tween.to(group, -1, 0.25f);

        Tween disappear = Tween.to(group, 2, 0.06f)
            .target(0, 0);

        Timeline.createSequence()
            .push(appear)
            .push(pulse)
            .push(wait)
            .push(disappear)
            .push(Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int code, BaseTween<?> target) {
                    group.clearActions();
                    group.remove();
                }
            }))
            .start(tweenManager);
    }


    /**
     * Restores full image alpha and touch on both buttons so they respond when a session starts.
     */
    void resetButtonAlpha(){
        correctButton.getImage().getColor().a = 1;
        wrongButton.getImage().getColor().a = 1;
        correctButton.setTouchable(Touchable.enabled);
        wrongButton.setTouchable(Touchable.enabled);
    }

}
