/*
 * Shows one of two tutorial popups for a shooting screen, each started by a public entry method,
 * showBombTutorial or showHoldTutorial. Each entry lays out an instruction label and sprites, then
 * queues delayed timer tasks. The bomb chain blinks a marker over a bomb. The hold chain slides a
 * hand onto a touch spot, then starts a ripple and a looping bullet. Both chains end in
 * showContinueButton, which builds the button and fades it in through resetPanel. Pressing the
 * fully visible button hides the popup, tells the screen the tutorial closed, unpauses the host
 * and unblocks its input.
 */
package app.popup;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.gdx.utils.AssetCache;

import app.font.DeviceFlags;
import app.talbelor.SelleLorScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ShootingTutorialPopup extends Dialog {

    SelleLorScreen screen;
    float scale;

    /**
     * mainSprite and markerSprite hold different images in the two tutorials; touchSprite and
     * handSprite are set only by showHoldTutorial.
     */
    Image mainSprite, markerSprite, touchSprite, handSprite;
    Button panel;

    /**
     * Written by startPointerAnimation and read by resetPointer, so resetPointer must not run
     * before it.
     */
    PointF startPosition;

    public ShootingTutorialPopup(SelleLorScreen armyScreen, Window.WindowStyle style, float scale) {
        super("",style);
        setTransform(true);

        // Initialize params
        this.screen = armyScreen;
        this.scale = scale;
    }

    /**
     * Bomb timeline: the marker blink starts at 0.6s, and the button is built 0.8s later (1.4s),
     * then fades in over 0.3s.
     */
    public void showBombTutorial(){
        // Label
        Label instructionLabel = new Label(DeviceFlags.getInstance().formatText(screen.context.getString(com.lordenex.mindpal.R.string.dont_shoot_bombs)), screen.getStyle("ball_army/armyPopupTextStyle"));
        instructionLabel.pack();

        instructionLabel.setAlignment(1);
        instructionLabel.setOrigin(0.5f, 1f);
        // Opaque grey, about 0.31 on each colour channel.
        instructionLabel.setColor(80f/255f,80f/255f,80f/255f,1f);

        addActor(instructionLabel);
        instructionLabel.x0(getWidth()*0.5f, getHeight()*0.92f-(instructionLabel.f()*2/3f), 4);

        //Bomb
        mainSprite = new Image(screen.assets.getScaledRegion("bomb.png", 1.4f));
        // The bomb is drawn at a factor of 1.4, and trackScaled gets the same path and factor.
        screen.assets.trackScaled(mainSprite, "bomb.png", 1.4f);
        // Origin 1 is centre, so any scaling or rotation pivots on the bomb's middle.
        mainSprite.setOrigin(1);
        addActor(mainSprite);
        mainSprite.setPosition(getWidth()*0.5f, getHeight()*0.5f, 1);

        // Bomb No
        markerSprite = new Image(screen.assets.getRegion("bombNo.png"));
        screen.assets.track(markerSprite, "bombNo.png");
        addActor(markerSprite);

        // The marker starts invisible and only appears through fadeOutPointer's alpha loop.
        markerSprite.getColor().a = 0;
        // getX(1) and getY(1) give the bomb's centre; align 1 puts the marker's centre there.
        markerSprite.setPosition(mainSprite.getX(1), mainSprite.getY(1), 1);

        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                fadeOutPointer();
            }
        }, 0.6f);
    }

    void showContinueButton(){

        panel = new Button(new Button.ButtonStyle());

        panel.getStyle().up = new TextureRegionDrawable(screen.assets.getScaledRegion(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f));
        panel.getStyle().down = new TextureRegionDrawable(screen.assets.getScaledRegion(AssetCache.AssetPaths.pausePopupWhiteWideBtnPressedAlias, scale*0.78f));

        screen.assets.trackScaled(panel, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f);
        // Align 4 is bottom: the button is centred horizontally with its bottom edge at 4% of the
        // popup height, e.g. y 40 for height 1000.
        panel.setPosition(getWidth()/2, getHeight()*0.04f, 4);

        // Set color
        panel.setColor(Color.valueOf("#5654ff"));
        // It starts transparent; resetPanel fades it in, and the listener below waits for full
        // alpha.
        panel.getColor().a = 0.0f;

        panel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);

                // Only react once the button is fully visible
                if(panel.getColor().a == 1.0f && x >= 0 && y >= 0 && x < panel.getWidth() && y < panel.getHeight()) {
                    ShootingTutorialPopup.this.a2(Actions.fadeOut(0.2f));
                    screen.onTutorialClosed();

                    screen.host.setPaused(false);
                    screen.host.setInputBlocked(false);
                }
            }
        });

        Actor continueLabel = new Image(screen.getSkinRegion("continueBtn"));

        // Align 1 centres the label in the button; as a child it fades along with the button.
        continueLabel.setPosition(panel.getWidth()/2.0f, panel.getHeight()/2.0f, 1);
        panel.addActor(continueLabel);
        addActor(panel);

        resetPanel();
    }

    /**
     * Hold timeline: the hand at 0.75s, the ripple 0.8s later, the bullet loop 0.15s after that,
     * and the button 0.7s later, about 2.4s in total.
     */
    public void showHoldTutorial(){

        Label instructionLabel = new Label(
                DeviceFlags.getInstance().formatText(screen.context.getString(com.lordenex.mindpal.R.string.hold_to_keep_shooting)),
                screen.getStyle(("ball_army/armyPopupTextStyle"))
        );
        instructionLabel.pack();

        instructionLabel.setAlignment(1);
        instructionLabel.setOrigin(0.5f, 1f);
        instructionLabel.setColor(80f/255f,80f/255f,80f/255f,1f);

        addActor(instructionLabel);
        instructionLabel.x0(getWidth()*0.5f, getHeight()*0.92f-(instructionLabel.f()*2/3f), 4);

        // Target
        mainSprite = new Image(screen.assets.getRegion("play1.png"));
        screen.assets.track(mainSprite, "play1.png");
        addActor(mainSprite);
        mainSprite.setPosition(getWidth()*0.5f, getHeight()*0.5f, 1);

        touchSprite = new Image(screen.assets.getRegion("touch.png"));
        screen.assets.track(touchSprite, "touch.png");
        addActor(touchSprite);
        // The touch spot is centred horizontally with its centre 1.3 target heights below the
        // target's centre: for a target 100 high centred at y 500, that is y 370.
        touchSprite.setPosition(getWidth()*0.5f, mainSprite.getY(1)-(mainSprite.getHeight()*1.3f), 1);
        touchSprite.setColor(Color.g);

        markerSprite = new Image(screen.assets.getRegion("bullet.png"));

        screen.assets.track(markerSprite, "bullet.png");
        U0(0,markerSprite);

        markerSprite.setPosition(mainSprite.getX(1), mainSprite.getY(1), 1);
        markerSprite.p0(Color.B.e());

        handSprite = new Image(screen.assets.getRegion("hand2.png"));
        screen.assets.track(handSprite, "hand2.png");
        addActor(handSprite);
        handSprite.setOrigin(1);

        handSprite.setRotation(15f);
        // The hand is tilted 15 degrees about its centre, offset right and down from the touch
        // centre by 0.7 of its width and 0.4 of its height, and hidden until animateHand.
        handSprite.setPosition(touchSprite.getX(1)+handSprite.getWidth()*0.7f, touchSprite.getY(1)-(handSprite.getHeight()*0.4f), 1);
        handSprite.getColor().a = 0.0f;

        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateHand();
            }
        }, 0.75f);
    }

    public void startPointerAnimation(){
        // The marker's centre is recorded after layout so each loop pass can return it there.
        startPosition = new PointF(markerSprite.getX(1), markerSprite.getY(1));
        markerSprite.getColor().a = 1.0f;

        // Each pass moves up 2.3 target heights in 0.3s while, in parallel, a 0.2s wait and a 0.1s
        // fade-out also end at 0.3s; then resetPointer puts the marker back, opaque. A target 100
        // high gives a 230 rise.
        Action pathPoint1 = Actions.moveBy(0f, mainSprite.getHeight()*2.3f, 0.3f);
        Action pathPoint2 = Actions.delay(0.2f);
        Action reset = Actions.fadeOut(0.1f);

        Action once = Actions.parallel(pathPoint1, Actions.sequence(pathPoint2, reset));
        Action action = Actions.sequence(once, new Action() {

            @Override
            public boolean act(float delta) {
                resetPointer();
                return true;
            }
        });

        markerSprite.addAction(Actions.forever(action));

        // Wait for animation
        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                showContinueButton();
            }
        }, 0.7f);
    }

    public void animateHand() {
        // The fade-in runs in parallel with the move-and-shrink sequence, since they are separate
        // actions.
        handSprite.addAction(Actions.fadeIn(0.4f));
        // Slides the hand's centre to just right of and below the touch centre over 0.6s, then
        // shrinks it to 0.75 over 0.2s; the 0.8s total matches the ripple delay below.
        Action handMove = Actions.moveToAligned(touchSprite.getX(1)+handSprite.getWidth()*0.12f, touchSprite.getY(1)-(handSprite.getHeight()*0.12f), 1, 0.6f);
        Action handAppearProcess = Actions.scaleTo(0.75f, 0.75f, 0.2f);
        Action handAnim = Actions.sequence(handMove, handAppearProcess);
        handSprite.addAction(handAnim);

        // Show ripple
        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                showTouchRipple();
            }
        }, 0.8f);
    }

    public void showTouchRipple(){

        touchSprite.setColor(Color.CHARTREUSE.cpy());

        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                startPointerAnimation();
            }
        }, 0.15f);

        // A second image of the touch spot, stacked on the same centre, serves as the ripple.
        Image ripple = new Image(screen.assets.getRegion("touch.png"));
        screen.assets.track(ripple, "touch.png");

        ripple.setColor(Color.g);
        ripple.setOrigin(1);
        U0(0,ripple);
        ripple.setPosition(touchSprite.getX(1), touchSprite.getY(1), 1);

        // Each ripple cycle grows to 1.45 while fading out over 0.6s, then within 0.001s snaps
        // back to scale 1 at full alpha, so it repeats about every 0.6s.
        Action rippleAppear = Actions.scaleTo(1.45f, 1.45f, 0.6f);
        Action wait = Actions.fadeOut(0.6f);
        Action rippleFadeOut = Actions.scaleTo(1f, 1f, 0.001f);
        Action rippleFadeOutWait = Actions.fadeIn(0.001f);

        Action rippleOnce = Actions.parallel(rippleAppear, wait);
        Action rippleFadeOutOnce = Actions.parallel(rippleFadeOut, rippleFadeOutWait);
        Action rippleAnim = Actions.sequence(rippleOnce, rippleFadeOutOnce);
        Action rippleAction = Actions.forever(rippleAnim);

        ripple.addAction(rippleAction);
    }

    public void resetPointer(){
        // Relies on startPosition from startPointerAnimation.
        markerSprite.setPosition(startPosition.x, startPosition.y, 1);
        markerSprite.getColor().a = 1f;
    }

    public void fadeOutPointer(){

        // The marker loops from its current alpha up to this alpha and then out, 0.4s each, so one
        // blink lasts 0.8s.
        Action pathPoint1 = Actions.alpha(0.74509805f, 0.4f);
        Action reset = Actions.fadeOut(0.4f);

        Action once = Actions.sequence(pathPoint1, reset);
        Action action = Actions.forever(once);

        markerSprite.addAction(action);

        // Wait for animation
        screen.wrapDelayed(screen.host.timer, new Timer.Task() {
            @Override
            public void run() {
                showContinueButton();
            }
        }, 0.8f);
    }

    public void resetPanel(){
        // Requires panel from showContinueButton; the button is made visible from alpha 0 and
        // fades to 1 over 0.3s, the alpha the click check waits for.
        panel.setVisible(true);
        panel.setVisible(true);

        panel.getColor().a=0f;
        panel.getColor().a=0f;

        panel.addAction(Actions.fadeIn(0.3f));
        panel.addAction(Actions.fadeIn(0.3f));
    }

}
