/*
 * Runs a swipe puzzle in which a bird sprite faces its flying direction while a separate walking
 * direction is also handed to BirdFlock, and the player must swipe the flying direction.
 * updateLayout resets the multiplier and creates both history lists, which launchBird relies on.
 * onShow calls buildUi, which fades in the question label and launches the first bird. Touches
 * flow from touchDown (anchor) through touchDragged (classify) to touchUp (commit) into
 * handleSwipe, which closes input and calls onCorrect or onWrong; both of these launch the next
 * bird, so each bird takes exactly one answer.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.cube.BirdFlock;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Receives raw libGDX input; the key, mouse and scroll callbacks return false so those events are
 * left unhandled.
 */
public class MigrationScreen extends PuzzleScreen implements InputProcessor {
    Image questionLabel;
    /**
     * The single bird on stage; launchBird detaches the previous one before building the next.
     */
    BirdFlock currentBird;

    /**
     * Holds the slot (1 to 7) of each launched bird in launch order, used to stop one slot
     * appearing three times running.
     */
    ArrayList<Integer> directionHistory;
    // 1 when the walking and flying directions differ, 0 when they match
    ArrayList<Integer> answerHistory;

    /**
     * Opened by enableTouch at the end of launchBird and closed by the first swipe that
     * handleSwipe accepts.
     */
    boolean awaitingInput;
    /**
     * Direction codes are 1 up, 2 down, 3 right, 4 left, matching both birdImagePath and the swipe
     * classifier in touchDragged.
     */
    int correctDirection;

    /**
     * One style object reused for every bird; launchBird swaps its imageUp before each BirdFlock
     * is built.
     */
    ImageButton.ImageButtonStyle spawnConfig;
    /**
     * Starts at 1 in updateLayout and rises by one on every fourth consecutive correct answer.
     */
    int multiplier;
    /**
     * 0 means no swipe has been classified since the last touchDown; otherwise a direction code 1
     * to 4.
     */
    int swipeDirection;
    private Vector2 swipeDelta;
    private Vector2 touchAnchor;
    private final int minimumBirdId = 1,maximumBirdId = 0;
    /**
     * The dominant axis of a swipe must exceed twice the other axis; the pixel threshold is
     * replaced by a tenth of the screen width in updateLayout.
     */
    int swipeRatio = 2,swipeThreshold = 70;

    public MigrationScreen(Context context, PauseScreen gameScreen, int topicId) {
        super(context, gameScreen, topicId);
    }
    /**
     * True when the last two entries are equal, but only once the list holds at least two.
     * Example: [0, 1, 1] gives true, while [1, 0] gives false.
     */
    boolean endsWithRepeat(ArrayList<Integer> history){
        if(history.size() < 2){
            return false;
        }else{
            boolean foundRepeat = true;
            int lastBird = history.get(history.size()-1);
            for(int i = history.size()-1;i>=history.size()-2;i--){
                // lastBird is an int, so each Integer from the list is unboxed and compared by
                // value rather than by reference.
                if(lastBird != history.get(i)){
                    foundRepeat =false;
                }
            }
            return foundRepeat;
        }
    }

    @Override
    public void onShow() {
        buildUi();
    }

    /**
     * Picks a slot and whether the walking and flying directions agree, records both in the
     * histories, replaces the current bird and reopens input.
     */
    void launchBird() {
        int newPosition = randomSlot();
        int birdType = 0;
        // The first bird always has matching directions, so answerHistory starts with 0.
        if (directionHistory.size() == 0) {
            birdType = 1;
        } else if (directionHistory.size() == 1) {
            // The second bird is a coin flip between matching and differing directions.
            if(RandomUtil.nextInt(2) == 0){
                birdType = 1;
            }else {
                birdType = 0;
            }
        }else{
            // From the third bird on, the choice depends only on the stage number, then the two
            // checks below may override it.
            int checkPairThreshold = 80;
            if(getStageNumber()> checkPairThreshold){
                birdType = 1;
            }else {
                birdType = 0;
            }
            // break a run of matching directions
            if (answerHistory.get(answerHistory.size() - 1) == 0 && endsWithRepeat(answerHistory)) {
                birdType = 0;
            }
            int prevBirdSlot = directionHistory.get(directionHistory.size() - 1);
            // Example: slots [4, 5, 5] with a new draw of 5 is redrawn until it differs; a single
            // earlier 5 would be allowed.
            if (prevBirdSlot == newPosition) {
                if (endsWithRepeat(directionHistory)) {
                    while (prevBirdSlot == newPosition) {
                        newPosition = randomSlot();
                    }
                }

            }
        }
        int flyDirection;
        int walkDirection;
        int answerType;

        // Differing case: the walking direction is redrawn until it no longer equals the flying
        // one.
        if (birdType == 0) {
            flyDirection = randomDirection();
            walkDirection = randomDirection();
            while (flyDirection == walkDirection) {
                walkDirection = randomDirection();
            }
            answerType = 1;
        } else {
            walkDirection = randomDirection();
            flyDirection = walkDirection;
            answerType = 0;
        }

        // The flying direction is always the answer, whichever case was chosen.
        correctDirection = flyDirection;
        directionHistory.add(newPosition);
        answerHistory.add(answerType);
        if(currentBird != null){
            currentBird.clearChildren();
            currentBird.clear();
            currentBird.remove();
            currentBird = null;
        }
        // The sprite image follows the flying direction and starts fully transparent through
        // Color.CLEAR.
        Sprite birdSprite = engine.loadSprite(birdImagePath(flyDirection));
        birdSprite.setColor(com.badlogic.gdx.graphics.Color.CLEAR);
        com.badlogic.gdx.graphics.Color birdColor = birdSprite.getColor();
        birdColor.a = 0;

        spawnConfig.imageUp = new TextureRegionDrawable(birdSprite);
        TextRenderer.getInstance().logDebug("DIRECTION",flyDirection+"  "+walkDirection+"  "+newPosition);
        currentBird = new BirdFlock(spawnConfig,newPosition, walkDirection, flyDirection,this, ColorPalette.getBlack());
        float[] generatedPoint = randomBirdPosition(newPosition);
        currentBird.setPosition(generatedPoint[0], generatedPoint[1]);
        currentBird.startAnimation();
        this.addActor(currentBird);
        // The bird's centre is the slot position plus the main sprite's offset plus half the
        // sprite size.
        touchPoint = new PointF(generatedPoint[0]+currentBird.mainSprite.getX()+ birdSprite.getWidth()/2.0f,generatedPoint[1]+currentBird.mainSprite.getY()+ birdSprite.getHeight()/2.0f);
        // Input opens only after the new bird is on stage, so a swipe never judges a bird that is
        // not shown.
        enableTouch();
    }

    String birdImagePath(int direction) {
        switch (direction) {
            case 4:
                return "migration/birdLeft.png";
            case 2:
                return "migration/birdDown.png";
            case 3:
                return "migration/birdRight.png";
            default:
                // Direction 1 and any unknown code show the upward image.
                return "migration/birdUp.png";
        }
    }

    /**
     * Each slot owns a box given in screen percentages; slots outside 1 to 7 collapse to the
     * single point 40%.
     */
    int maxXPercent(int slot) {
        switch (slot) {
            case 1:
            case 2:
                return 65;
            case 3:
                return 80;
            case 4:
                return 57;
            case 5:
                return 65;
            case 6:
                return 80;
            case 7:
                return 55;
            default:
                return 40;
        }
    }

    int maxYPercent(int slot) {
        switch (slot) {
            case 1:
                return 65;
            case 2:
                return 80;
            case 3:
                return 60;
            case 4:
                return 80;
            case 5:
            case 6:
            case 7:
                return 70;
            default:
                return 40;
        }
    }

    int minXPercent(int slot) {
        switch (slot) {
            case 1:
            case 2:
                return 35;
            case 3:
                return 20;
            case 4:
                return 43;
            case 5:
                return 35;
            case 6:
                return 45;
            case 7:
                return 20;
            default:
                return 40;
        }
    }
    int minYPercent(int slot) {
        switch (slot) {
            case 1:
                return 35;
            case 2:
                return 50;
            case 3:
            case 6:
            case 7:
                return 45;
            default:
                return 40;
        }
    }
    /**
     * Maps the draws 0, 1, 2, 3 to direction codes 1, 2, 3, 4; any other value falls back to 1.
     */
    int randomDirection() {
        int direction = RandomUtil.nextInt(4);
        if(direction ==0){
            return 1;
        }else if(direction ==1){
            return 2;
        }else if(direction ==2){
            return 3;
        }else if(direction ==3){
            return 4;
        }
        return 1;
    }
    @Override
    public void onCorrect() {
        touchPoint = new PointF(this.screenWidth*0.5f,screenHeight*0.87f);
        // Example from multiplier 1 and chain 0: answers one to three raise the chain to 3, the
        // fourth resets it to 0, sets multiplier 2 and shows "x2" instead of the usual indicator.
        if (this.chainLength == 3) {
            this.chainLength = 0;
            multiplier++;
            SoundManager2.getInstance().playMultiplierSound(classId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            this.chainLength++;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(classId);
        }
        // The value grows with the multiplier, e.g. 2 gives 100.
        engine.setLives(multiplier * 50);
        ((GameHost)engine).setVolume(((GameHost) engine).getLevel() + 1);
        launchBird();
    }


    float[] randomBirdPosition(int slot) {
        int xMin = minXPercent(slot);
        int xMax = maxXPercent(slot);
        int yMin = minYPercent(slot);
        int yMax = maxYPercent(slot);
        // Both bounds are inclusive: slot 3 gives nextInt(61), so x runs from 20% to 80%, which is
        // 200 to 800 px on a 1000 px wide screen.
        int randomX = xMin + RandomUtil.nextInt(xMax - xMin + 1);
        int randomY = yMin + RandomUtil.nextInt(yMax - yMin + 1);
        return new float[]{(this.screenWidth * (randomX / 100.0f)), (this.screenHeight * (randomY / 100.0f))};
    }

    @Override
    public void onWrong() {
        // A wrong answer lowers the chain by one without going below zero, rather than resetting
        // it.
        if (this.chainLength != 0) {
            this.chainLength--;
        }
        showResultIndicator(false);
        SoundManager2.getInstance().playWrongSound(classId);
        // The next bird comes 0.25 s later on the host's game timer; input stays closed meanwhile.
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                launchBird();
            }
        }, 0.25f);
    }

    int randomSlot() {
        return RandomUtil.nextInt(7) + 1;
    }

    void handleSwipe(int direction) {
        // Closing the gate first means later releases are ignored until launchBird calls
        // enableTouch again.
        if (engine.isRunning() && awaitingInput) {
            awaitingInput = false;
            if (direction == this.correctDirection) {
                onCorrect();
                undoCount++;
                correctCount++;
            } else {
                onWrong();
                hintCount++;
                wrongCount++;
            }
        }
    }

    void enableTouch() {
        awaitingInput = true;
    }

    @Override
    public void slideTutorialOut() {
        // The bonus check comes first, so the penalty factor applies only without a bonus; e.g.
        // score2 200 gives 140 or 162.
        if (SoundManager2.getInstance().hasBonus(this.levelType)) {
            ((GameHost)engine).setMode((int) (((GameHost) engine).getScore2() * 0.7));
        } else if (SoundManager2.getInstance().hasPenalty(this.levelType)) {
            ((GameHost)engine).setMode((int) (((GameHost) engine).getScore2() * 0.81));
        }
    }

    public void buildUi() {
        playWhooshSound();
        questionLabel = new Image(getTexture("questionLabel"));
        // Centred horizontally, with its centre at 7% of the screen height.
        questionLabel.setPosition((this.screenWidth * 0.5f) - (questionLabel.getWidth() / 2.0f), (this.screenHeight * 0.07f) - (questionLabel.getHeight() / 2.0f));
        ensureIntegerSize(questionLabel);
        com.badlogic.gdx.graphics.Color labelColor = questionLabel.getColor();
        // Actor.getColor returns the actor's own Color, so zeroing alpha here hides the label
        // until the fade-in.
        labelColor.a = 0.0f;
        this.addActor(questionLabel);
        this.questionLabel.addAction(Actions.fadeIn(0.4f));
        launchBird();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int i, int i1, int i2, int i3) {
        if(host.isPaused()){
            return false;
        }
        // i2 is the pointer index; only the first finger starts a gesture, resetting the direction
        // and anchor.
        if(i2 <=0) {
            swipeDirection = 0;
            touchAnchor = new Vector2((float) (i), (float) (i1));
        }
        return false;
    }

    @Override
    public boolean touchUp(int i, int i1, int i2, int i3) {
        if(i2 == 0){
            // A release that never passed the threshold leaves swipeDirection 0 and is ignored.
            if(swipeDirection != 0){
                handleSwipe(swipeDirection);
                swipeDirection =0;
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        if(pointer==0 && !host.isPaused()){
            // A drag with no earlier anchor starts its gesture from the current point.
            if(touchAnchor == null){
                touchAnchor = new Vector2((float) (screenX), (float) (screenY));
                swipeDirection = 0;
            }else{
                float x = (float)screenX;
                float y= (float)screenY;
                swipeDelta = new Vector2((float) (screenX) - touchAnchor.x , (float) (screenY) - touchAnchor.y);
                // Example with threshold 108: a drag of (30, 150) has length about 153, and 150 >
                // 2 × 30 gives 2 (down); a diagonal (100, 100) matches no branch and keeps the
                // previous direction.
                if(Math.sqrt(Math.pow(swipeDelta.x,2) + Math.pow(swipeDelta.y,2)) > swipeThreshold){
                    if(swipeDelta.y > 0 && swipeDelta.y > swipeRatio* Math.abs(swipeDelta.x)){
                        swipeDirection = 2;
                    }else if(swipeDelta.y < 0 && Math.abs(swipeDelta.y) > swipeRatio* Math.abs(swipeDelta.x)){
                        swipeDirection = 1;
                    }else if(swipeDelta.x > 0 && swipeDelta.x > swipeRatio* Math.abs(swipeDelta.y)){
                        swipeDirection = 3;
                    }else if(swipeDelta.x < 0 && Math.abs(swipeDelta.x) > swipeRatio* Math.abs(swipeDelta.y)){
                        swipeDirection = 4;
                    }
                    // The anchor moves after every segment longer than the threshold, so the most
                    // recent qualifying segment decides the swipe.
                    touchAnchor = new Vector2(x, y);
                }
            }
        }

        return false;
    }

    @Override
    public boolean mouseMoved(int i, int i1) {
        return false;
    }

    @Override
    public boolean scrolled(float v, float v2) {
        return false;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.classId, "soundFX/correct6.mp3", "soundFX/whosh.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");
        spawnConfig = new ImageButton.ImageButtonStyle();
        loadTiledMap("migration/" + engine.getSettings().assetName);
        // Renders the question text into the skin under the name that buildUi later fetches with
        // getTexture.
        getSkin().add("questionLabel", TextRenderer.getInstance().renderTextScaled(context.getString(R.string.swipe_in_direction_of_middle_bird), -2.0f, Color.parseColor("#03475E"), "gameLabelBoldStyle"));
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // E.g. a 1080 px wide screen needs a swipe longer than 108 px.
        swipeThreshold = Gdx.graphics.getWidth()/10;
        this.multiplier = 1;
        directionHistory = new ArrayList<>();
        answerHistory = new ArrayList<>();
    }

    /** Game id the score bonus and penalty are looked up by. */
    final int levelType = gameKey;
}
