/*
 * Builds and runs an onboarding popup for the flow tutorial. showFlowPopup picks a green or an
 * orange variant, adds a pattern image, a hidden continue button and sprites, then queues delayed
 * timer tasks that start looping animations and finally fade the button in. The green chain runs
 * pulseStroke, then replaySwipeRight, then animateSwipeRight; the orange chain runs
 * replaySwipeLeft, which leads to animateOrangeSwipe, alongside animateLeaf. The sprite fields and
 * margin are written by showFlowPopup and read by those later methods, so it must run first.
 * Pressing the fully visible button hides the popup and returns control to the screen and its
 * host.
 */
package app.popup;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.gdx.utils.AssetCache;

import app.talbelor.FlowTutorialScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class FlowOnboardingPopup extends Dialog {

    FlowTutorialScreen screen;
    float scale;

    /**
     * Filled in by showFlowPopup; strokeSprite is created only in the green variant, and only the
     * green chain (pulseStroke, animateSwipeRight) reads it.
     */
    Image strokeSprite, leafSprite, swipeSprite;
    Button panel;

    /**
     * Horizontal gap between the centred pattern and each side of the popup, reused to place the
     * button and sprites.
     */
    float margin;

    public FlowOnboardingPopup(FlowTutorialScreen flowTutorialScreen, Window.WindowStyle style, float scale) {
        super("",style);
        // Transform is on so scale and rotation of the popup apply to its children when drawn.
        setTransform(true);

        // Initialize params
        this.screen = flowTutorialScreen;
        this.scale = scale;
    }

    /**
     * patternType 0 selects green; any other value, negative ones included, selects orange. Layout
     * reads getWidth and getHeight, so the popup must already be sized.
     */
    public void showFlowPopup(int patternType){

        String patternName;
        if(patternType==0){
            patternName = "flow/onboarding/popFlowGreen.png";
        }else{
            patternName = "flow/onboarding/popFlowOrange.png";
        }

        // The pattern is drawn at scale minus 0.1 (scale 1.0 gives 0.9), and trackScaled gets the
        // same path and factor.
        Image pattern = new Image(screen.assets.getScaledRegion(patternName, scale-0.1f));
        screen.assets.trackScaled(pattern, patternName, scale-0.1f);

        // Example: popup width 600 and pattern width 500 give a margin of 50.
        margin = (getWidth()-pattern.getWidth())/2f;

        // Align 1 is centre; putting the centre half a pattern height plus margin below the top
        // leaves the pattern's top edge one margin below the popup's top, matching the side gaps.
        pattern.setPosition(getWidth()/2, getHeight()-pattern.getHeight()/2-margin, 1);
        addActor(pattern);

        // A fresh ButtonStyle per popup, so setting its up and down drawables touches no other
        // button.
        panel = new Button(new Button.ButtonStyle());

        panel.getStyle().up = new TextureRegionDrawable(screen.assets.getScaledRegion(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f));
        panel.getStyle().down = new TextureRegionDrawable(screen.assets.getScaledRegion(AssetCache.AssetPaths.pausePopupWhiteWideBtnPressedAlias, scale*0.78f));

        screen.assets.trackScaled(panel, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f);
        // The bottom gap equals the side gap: popup width 600 and button width 400 give x 100 and
        // y 100.
        panel.setPosition(getWidth()/2f-panel.getWidth()/2f, (getWidth()-panel.getWidth())/2);

        // Set color
        panel.setColor(Color.valueOf("#5654ff"));
        // Alpha is zeroed after setColor, which set an opaque colour; the button starts invisible
        // and the listener uses this alpha as its gate.
        panel.getColor().a = 0.0f;

        panel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // touchUp also fires when a press is released outside the button; isOver drops
                // those releases.
                if (!isOver(panel, x, y)) return;

                // Only react once the button is fully visible
                if(panel.getColor().a == 1.0f) {
                    // fadeIn ends at alpha exactly 1, so while the button is still fading in,
                    // presses do nothing. After it is visible, the popup fades out over 0.2s, the
                    // screen is notified, and the host is unpaused with input unblocked.
                    FlowOnboardingPopup.this.hide(Actions.fadeOut(0.2f));
                    screen.onOnboardingClosed();

                    screen.host.setPaused(false);
                    screen.host.setInputBlocked(false);
                }
            }
        });

        Actor continueLabel = new Image(screen.getTexture("continueBtn"));

        // Align 1 centres the label in the button's local space; as a child it moves and fades
        // with the button.
        continueLabel.setPosition(panel.getWidth()/2.0f, panel.getHeight()/2.0f, 1);
        panel.addActor(continueLabel);
        addActor(panel);

        if(patternType==0){
            AnalyticsTracker.getInstance().logItemName("OpenPopup", "FlowGreen");

            strokeSprite = new Image(screen.assets.getRegion("flow/onboarding/popFlowStroke.png"));
            screen.assets.track(strokeSprite, "flow/onboarding/popFlowStroke.png");

            // The stroke sits two margins from the left edge and stays hidden until pulseStroke
            // raises its alpha.
            strokeSprite.setPosition(margin*2f, getHeight()/2f-strokeSprite.getHeight()/3f);
            strokeSprite.getColor().a = 0.0f;
            addActor(strokeSprite);

            // Leaf
            leafSprite = new Image(screen.assets.getRegion("flow/onboarding/popFlowLeafGreen.png"));
            screen.assets.track(leafSprite, "flow/onboarding/popFlowLeafGreen.png");

            leafSprite.setPosition(strokeSprite.getY()+strokeSprite.getWidth()/2f-leafSprite.getWidth()/2f,
                    strokeSprite.getX()+strokeSprite.getHeight()*0.6f-leafSprite.getHeight());
            // addActorBefore draws the leaf beneath the stroke.
            addActorBefore(strokeSprite,leafSprite);

            // Swipe
            swipeSprite = new Image(screen.assets.getRegion("flow/onboarding/popSwipeUp.png"));
            screen.assets.track(swipeSprite, "flow/onboarding/popSwipeUp.png");

            // The same expression is the snap-back target in animateSwipeRight, so each loop
            // restarts here.
            swipeSprite.setPosition(getWidth()-margin*1.5f-swipeSprite.getWidth(), leafSprite.getX());
            swipeSprite.getColor().a=0f;
            addActor(swipeSprite);

            // Green timeline: at 2s pulseStroke, 1s later replaySwipeRight, 0.5s of fade-in, then
            // animateSwipeRight, which fades the button in 2.5s later, about 6s after opening.
            screen.wrapDelayed(screen.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    pulseStroke();
                }
            }, 2.0f);
        }else{
            AnalyticsTracker.getInstance().logItemName("OpenPopup", "FlowOrange");

            // Leaf
            leafSprite = new Image(screen.assets.getRegion("flow/onboarding/popFlowLeafOrange.png"));
            screen.assets.track(leafSprite, "flow/onboarding/popFlowLeafOrange.png");

            swipeSprite = new Image(screen.assets.getRegion("flow/onboarding/popSwipeRight.png"));
            screen.assets.track(swipeSprite, "flow/onboarding/popSwipeRight.png");

            // The swipe sprite stays hidden until replaySwipeLeft fades it in.
            swipeSprite.setPosition(margin*1.4f+leafSprite.getWidth()/2f, panel.getX()*2f+panel.getHeight());
            swipeSprite.getColor().a = 0.0f;
            addActor(swipeSprite);

            // The leaf's y is derived from the swipe sprite, so the swipe is placed first;
            // animateLeaf's snap-back repeats this expression.
            leafSprite.setPosition(margin*1.2f,
                    swipeSprite.getX()+swipeSprite.getHeight()-panel.getX());
            // The leaf is drawn beneath the swipe sprite.
            addActorBefore(swipeSprite, leafSprite);
            leafSprite.addAction(Actions.fadeIn(0.5f));

            // Orange timeline: at 1s the swipe fades in over 0.5s, then animateOrangeSwipe fades
            // the button in 3s later (about 4.5s); at 1.5s the leaf loop starts.
            screen.wrapDelayed(screen.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    replaySwipeLeft();
                }
            }, 1.0f);

            screen.wrapDelayed(screen.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    animateLeaf();
                }
            }, 1.5f);
        }
    }

    /**
     * Loops forever: a 1s move, a 0.3s pause, then a one-shot action that snaps the sprite back.
     * Its act returns true, so it finishes in one frame and the sequence restarts.
     */
    void animateSwipeRight(){
        Action appearOut = new Action() {
            @Override
            public boolean act(float delta) {
                swipeSprite.setPosition(FlowOnboardingPopup.this.getWidth()-margin*1.5f-swipeSprite.getWidth(), leafSprite.getX());
                return true;
            }
        };

        Action moveRight = Actions.moveTo(swipeSprite.getY(), strokeSprite.getX(), 1.0f);
        Action delay = Actions.delay(0.3f);
        Action seq = Actions.sequence(moveRight, delay, appearOut);
        Action action = Actions.forever(seq);
        swipeSprite.addAction(action);

        // Other animations
        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                panel.addAction(Actions.fadeIn(0.5f));
            }
        }, 2.5f);
    }

    /**
     * Same loop shape for the leaf: a 2.5s glide toward an x built from the button's position and
     * width minus the leaf's width, a 0.3s pause, then a snap back to its initial spot.
     */
    void animateLeaf(){
        Action moveRight = Actions.moveTo(panel.getY()+panel.getWidth()-leafSprite.getWidth(), leafSprite.getX(), 2.5f);
        Action delay = Actions.delay(0.3f);

        Action appearOut = new Action() {
            @Override
            public boolean act(float delta) {
                leafSprite.setPosition(margin*1.2f,
                        swipeSprite.getX()+swipeSprite.getHeight()-panel.getX());
                return true;
            }
        };

        Action seq = Actions.sequence(moveRight, delay, appearOut);
        Action action = Actions.forever(seq);
        leafSprite.addAction(action);
    }

    /**
     * Same loop for the orange swipe sprite, with the button fading in 3s later.
     */
    void animateOrangeSwipe(){
        Action moveRight = Actions.moveTo(panel.getY()+panel.getWidth()-swipeSprite.getWidth(), swipeSprite.getX(), 2.5f);
        Action delay = Actions.delay(0.3f);

        Action appearOut = new Action() {
            @Override
            public boolean act(float delta) {
                swipeSprite.setPosition(margin*1.5f+leafSprite.getWidth()/2f, panel.getX()*2f+panel.getHeight());
                return true;
            }
        };

        Action seq = Actions.sequence(moveRight, delay, appearOut);
        Action action = Actions.forever(seq);
        swipeSprite.addAction(action);

        // Other animations
        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                panel.addAction(Actions.fadeIn(0.5f));
            }
        }, 3f);
    }

    // Replay swipe
    void replaySwipeRight(){
        // Fades the hidden swipe sprite in over 0.5s; the trailing one-shot action then starts the
        // looping move once.
        swipeSprite.addAction(Actions.sequence(Actions.fadeIn(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                animateSwipeRight();
                return true;
            }
        }));
    }

    void replaySwipeLeft(){
        swipeSprite.addAction(Actions.sequence(Actions.fadeIn(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                animateOrangeSwipe();
                return true;
            }
        }));
    }

    // Util animations
    void pulseStroke(){
        // Loops the stroke's alpha up to 0.98 and down to 0.4, 0.3s each, so one pulse takes 0.6s
        // and the stroke never returns to its starting alpha of 0.
        Action fadeOut = Actions.alpha(0.98f, 0.3f);
        Action fadeIn = Actions.alpha(0.4f, 0.3f);
        Action seq = Actions.sequence(fadeOut, fadeIn);
        Action action = Actions.forever(seq);
        strokeSprite.addAction(action);

        // One second into the pulsing, the swipe hint starts.
        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                replaySwipeRight();
            }
        }, 1.0f);
    }


    // How FlowTutorialScreen puts the popup up
    /**
     * Puts the popup on the stage and fades it in once the lead-in action has run, as
     * Dialog.show does, but keeps the size the screen gave the popup instead of packing it.
     */
    public void addTo(com.badlogic.gdx.scenes.scene2d.Stage stage, Action leadIn) {
        stage.addActor(this);
        stage.setKeyboardFocus(this);
        // The lead-in action finishes before the 0.4s fade starts.
        addAction(Actions.sequence(leadIn, Actions.fadeIn(0.4f, com.badlogic.gdx.math.Interpolation.fade)));
    }
}
