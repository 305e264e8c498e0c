/*
 * Builds and runs the in-game pause menu: a scalable group holding four stacked image buttons
 * (play, retry, close, tutorial) that start transparent and are faded in by animateButtonsIn. Each
 * button's touchUp listener acts only when the release lands inside the button and no earlier tap
 * has been accepted. The shared actionTaken flag then blocks every button until an
 * ENABLE_GAME_PAUSE_POPUP_BUTTONS bus event clears it through onEvent. When callback is set, each
 * button hands its event to it; otherwise the button posts to the event bus, schedules work on the
 * host's gameTimer or calls the host view to restart, exit or show a tutorial. Callers must size
 * the group and call buildButtons before animating, because layout reads this group's width and
 * the animate methods use the button fields.
 */
package app.popup;

import app.host.EngineHost;
import app.talbelor.WordConnectScreen;
import app.screens.PausePopupScreen;
import app.utils.EventBus;
import app.font.DeviceFlags;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * T is only passed through to PausePopupScreen<T>; the popup itself never uses it directly.
 */
public class PausePopup <T extends EngineHost> extends Group
        implements EventBus.Listener<Object> {

    ImageButton playButton;
    ImageButton retryButton;
    ImageButton closeButton;
    ImageButton tutorialButton;
    /**
     * Shared by all four listeners. The first accepted tap sets it, and only onEvent clears it, so
     * a second tap on any button is ignored until the bus re-enables the buttons.
     */
    boolean actionTaken = false;
    /**
     * Set at the end of buildButtons, once all four buttons exist and have been added to the
     * group.
     */
    private boolean built = false;
    /**
     * Layout variant taken from the constructor. Value 1 draws the upper background sprite at 1.07
     * and the separator at 0.92 of scale, and centres button contents at 53 % of button height
     * instead of 50 %.
     */
    private int mode = 0;
    private boolean locked = false;

    PausePopupScreen<T> screen;

    /**
     * Multiplies every sprite size here; the buttons use 70 % of it.
     */
    float scale;

    /**
     * When non-null, this replaces each button's built-in behaviour. It receives the raw
     * InputEvent only after the shared guard, the click sound and the crash key have run.
     */
    public EventListener callback = null;

    /**
     * Registers on the bus at construction, so the re-enable event reaches this popup before any
     * button exists; the buttons are built later by buildButtons.
     */
    public PausePopup(PausePopupScreen<T> screen, float s, int m) {
        super();
        this.setTransform(true);
        this.screen=screen;
        this.scale=s;
        EventBus.getInstance().register(EventBus.BusEvent.ENABLE_GAME_PAUSE_POPUP_BUTTONS, this);
        mode=m;
    }
    /**
     * Maps the screen's layer to a preference key, e.g. layer 14 gives forceTutorialTrail. Any
     * other layer gives null, which applyTutorialFlag treats as showing the tutorial in place.
     */
    private String tutorialPrefKey(int layer) {
        switch (layer) {
            case 1:  return "forceTutorialPinball";
            case 14: return "forceTutorialTrail";
            case 20: return "forceTutorialSlicer";
            case 23: return "forceTutorialLiner";
            case 37: return "forceTutorialConnect";
            default: return null;
        }
    }

    /**
     * Two outcomes. An unmapped
     * layer shows the tutorial in place. Every other mapped layer stores its flag and then
     * restarts.
     */
    private void applyTutorialFlag() {
        // The layer is read at tap time, not at construction.
        String key = tutorialPrefKey(screen.layer);

        if (key == null) {
            screen.world.getHostView().showTutorial();
            return;
        }

        ((AlrilinApplication) screen.context.getApplicationContext())
                .getPreferences().edit().putInt(key, 1).commit();

        // restart the game so that the forced tutorial is shown
        EventBus.getInstance().post(EventBus.BusEvent.DEVICE_KEY_PRESSED, 4);
        // The bus post, unpause and restart run in the same order as in the retry button's delayed
        // task.
        screen.world.getHostView().setPaused(false);
        screen.world.getHostView().restartGame();
    }

    @Override
    public void onEvent(EventBus.BusEvent event, Object data) {
        // Ignores both the event type and the data, so any delivered event clears the guard; the
        // constructor registers this listener for ENABLE_GAME_PAUSE_POPUP_BUTTONS alone.
        actionTaken = false;
    }
    public void animateButtonsIn(){
        // Each button waits 0.1 s and then fades over 0.15 s, so all four reach full opacity
        // together 0.25 s after the call.
        playButton.addAction(Actions.sequence(Actions.delay(0.1F), Actions.fadeIn(0.15F)));
        retryButton.addAction(Actions.sequence(Actions.delay(0.1F), Actions.fadeIn(0.15F)));
        closeButton.addAction(Actions.sequence(Actions.delay(0.1F), Actions.fadeIn(0.15F)));
        tutorialButton.addAction(Actions.sequence(Actions.delay(0.1F), Actions.fadeIn(0.15F)));
    }
    public void animateButtonsOut(){
        // A 0.01 s fade hides the buttons almost at once. They stay in the group and stay
        // touchable.
        playButton.addAction(Actions.fadeOut(0.01F));
        retryButton.addAction(Actions.fadeOut(0.01F));
        closeButton.addAction(Actions.fadeOut(0.01F));
        tutorialButton.addAction(Actions.fadeOut(0.01F));
    }
    /**
     * label names a texture fetched through screen.getTexture and placed as the inner icon; img is
     * a sprite path drawn as the outer image. Returns a transparent button with no listener, so
     * the caller must add the listener, name and position.
     */
    public ImageButton createPauseButton(String label, String img){
        Actor icon;
        ImageButton btn = new ImageButton(new ImageButton.ImageButtonStyle());

        if(this.mode==1){
            btn.getStyle().imageUp = new TextureRegionDrawable(screen.world.createSprite("pause_popup/whiteWideBtn.png", scale*0.7f));
            btn.getStyle().imageDown = new TextureRegionDrawable(screen.world.createSprite("pause_popup/whiteWideBtnP.png", scale*0.7f));
            screen.world.drawLabel(btn, "pause_popup/whiteWideBtn.png", scale*0.7f);
        }else{
            btn.getStyle().imageUp = new TextureRegionDrawable(screen.world.createSprite("pause_popup/whiteWideBtn.png", scale*0.7f));
            btn.getStyle().imageDown = new TextureRegionDrawable(screen.world.createSprite("pause_popup/whiteWideBtnP.png", scale*0.7f));
            screen.world.drawLabel(btn, "pause_popup/whiteWideBtn.png", scale*0.7f);
        }

        // Tints the button's background image.
        btn.getImage().setColor(Color.valueOf("#5654ff"));
        Image label1;
        final Image imageActor = new Image(screen.world.createSprite(img, 0.9f));
        screen.world.drawLabel(imageActor, img, 0.9f);
        label1 = imageActor;
        label1.setScaling(Scaling.fit);
        // Example: on a 400-wide button the image's right edge sits 7 % in, at x = 372, so its x
        // is 372 minus its width. Vertically it is centred on 53 % of the height in mode 1 and on
        // 50 % otherwise.
        label1.setPosition(btn.getWidth()-btn.getWidth()*0.07f-label1.getWidth(), btn.getHeight()*(mode==1 ? 0.53f : 0.5f)-label1.getHeight()/2);
        // mirror the layout for right-to-left text
        if(DeviceFlags.isRtl){
            label1.setPosition(btn.getWidth()*0.07f, btn.getHeight()*(mode==1 ? 0.53f : 0.5f)-label1.getHeight()/2);
        }

        final Image imageActor2 = new Image(screen.getTexture(label));
        icon = imageActor2;
        // The icon's right edge sits 23 % in from the right, at x = 308 on a 400-wide button, so
        // it lies left of the image (right of it in RTL).
        icon.setPosition(btn.getWidth()-btn.getWidth()*0.23f-icon.getWidth(), btn.getHeight()*(mode==1 ? 0.53f : 0.5f)-icon.getHeight()/2);
        if(DeviceFlags.isRtl){
            icon.setPosition(btn.getWidth()*0.23f, btn.getHeight()*(mode==1 ? 0.53f : 0.5f)-icon.getHeight()/2);
        }
        // The icon is added before the image, so the image draws over the icon where they overlap.
        btn.addActor(imageActor2);
        btn.addActor(imageActor);
        // The images only draw the button: a tap lands on the button, whose name the callback reads.
        for (Actor child : btn.getChildren()) child.setTouchable(Touchable.disabled);
        // The button starts fully transparent; only animateButtonsIn makes it visible.
        btn.getColor().a = 0;
        return btn;
    }
    public void buildButtons(){
        // Neither sprite is added to the group here; their heights only set the vertical spacing
        // of the buttons.
        Sprite buttonsBg1 = screen.world.createSprite("pause_popup/pausePopUpper.png", scale*((mode==1) ? 1.07f : 1));
        Sprite buttonsBgSep = screen.world.createSprite("pause_popup/pause_buttons_seperator.png", scale*((mode==1) ? 0.92f : 1));

        // The tutorial button is built first because its position anchors the whole stack.
        tutorialButton = createPauseButton("p_tutorial_btn", "pause_popup/p_tutorial_btn.png");
        tutorialButton.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                super.touchUp(event, x, y, pointer, button);
                // Hit test in the button's local coordinates: a touch that starts on the button
                // but is released outside its bounds does nothing.
                Rectangle hit1 = new Rectangle(0, 0, tutorialButton.getWidth(), tutorialButton.getHeight());
                if(hit1.contains(x, y)){
                    if(actionTaken) return;
                    actionTaken=true;

                    FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Show Game Tutorial From Pause");
                    SoundManager2.getInstance().playSound(SoundManager.sessionId);
                    if (callback != null) {
                        callback.handle(event);
                    } else {
                        AnalyticsTracker.getInstance().logMappedEvent("OpenTutorialFromPause");
                        applyTutorialFlag();
                    }

                }
            }
        });
        this.tutorialButton.setTransform(true);
        tutorialButton.setName("pause_popup/p_tutorial_btn.png");

        // The offsets are the two sprites' drawn heights (the loader's size, as the buttons'), not their pixels.
        tutorialButton.setPosition(this.getWidth() / 2 - tutorialButton.getWidth() / 2,buttonsBg1.getHeight() * 1.65f );


        closeButton = createPauseButton("p_close_btn", "pause_popup/p_close_btn.png");
        this.closeButton.setTransform(true);
        closeButton.setName("pause_popup/p_close_btn.png");

        // The buttons stack upward: close's bottom equals the tutorial button's top plus one
        // separator height. A tutorial button at 165 that is 80 high, with a separator 10 high,
        // puts close at 255; retry and play repeat this step above.
        closeButton.setPosition(this.getWidth() / 2 - closeButton.getWidth() / 2,tutorialButton.getY()+tutorialButton.getHeight()+buttonsBgSep.getHeight() );
        closeButton.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                super.touchUp(event, x, y, pointer, button);
                Rectangle hit1 = new Rectangle(0, 0, closeButton.getWidth(), closeButton.getHeight());
                if(hit1.contains(x, y)){
                    if(actionTaken) return;
                    actionTaken=true;
                    FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Close Game From Pause");
                    SoundManager2.getInstance().playSound(SoundManager.sessionId);
                    if (callback != null) {
                        callback.handle(event);
                    } else {
                        // Sound is switched off before anything else in the quit path.
                        SoundManager.getInstance().setEnabled(false);
                        AnalyticsTracker.getInstance().logMappedEvent("QuitGameFromPause");
                        EventBus.getInstance().post(EventBus.BusEvent.DEVICE_KEY_PRESSED, 4);
                        // clear() drops every task already queued on the host timer, leaving only
                        // the exit task below. That task releases the sound session and exits the
                        // view 0.35 s after the tap.
                        screen.host.gameTimer.clear();
                        screen.host.gameTimer.scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                SoundManager.getInstance().release(SoundManager.sessionId);
                                screen.world.getHostView().exitGame(4);
                            }
                        }, 0.35f);
                    }
                }
            }
        });


        retryButton = createPauseButton("p_retry_btn", "pause_popup/p_retry_btn.png");
        this.retryButton.setTransform(true);
        retryButton.setName("pause_popup/p_retry_btn.png");
        retryButton.setPosition(this.getWidth() / 2 - retryButton.getWidth() / 2,closeButton.getY()+closeButton.getHeight()+buttonsBgSep.getHeight() );
        retryButton.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                super.touchUp(event, x, y, pointer, button);
                Rectangle hit1 = new Rectangle(0, 0, retryButton.getWidth(), retryButton.getHeight());
                if(hit1.contains(x, y)){
                    if(actionTaken) return;
                    // Runs after the guard but before the callback test, so the static saved state
                    // is cleared even when a callback handles the tap.
                    WordConnectScreen.savedState=null;
                    actionTaken=true;
                    FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Retry Game From Pause");
            SoundManager2.getInstance().playSound(SoundManager.sessionId);
                    if(callback!=null){
                        callback.handle(event);
                    }else{
                        // If the host or its timer is null, nothing is scheduled and actionTaken
                        // stays true, so every button stays blocked until the re-enable event
                        // arrives.
                        if(screen.host!=null){
                        if(screen.host.gameTimer!=null){
                        screen.host.gameTimer.clear();
                        screen.host.gameTimer.scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Runs 0.1 s after the tap, once the other host timer tasks have
                                // been cleared. It uses the same post, unpause and restart order
                                // as applyTutorialFlag.
                                AnalyticsTracker.getInstance().logMappedEvent("RetryGameFromPause");
                                EventBus.getInstance().post(EventBus.BusEvent.DEVICE_KEY_PRESSED,4);
                                screen.world.getHostView().setPaused(false);
                                screen.world.getHostView().restartGame();
                            }
                        }, 0.1f);
                        }
                        }

                    }

                }
            }
        });

        playButton = createPauseButton("p_play_btn", "pause_popup/p_play_btn.png");
        this.playButton.setTransform(true);
        playButton.setName("pause_popup/p_play_btn.png");

        playButton.setPosition(this.getWidth() / 2 - playButton.getWidth() / 2,retryButton.getY()+retryButton.getHeight()+buttonsBgSep.getHeight() );
        playButton.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                super.touchUp(event, x, y, pointer, button);
                Rectangle hit1 = new Rectangle(0, 0, playButton.getWidth(), playButton.getHeight());
                if(hit1.contains(x, y)){
                    if(actionTaken) return;
                    FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Resume Game From Pause");
            SoundManager2.getInstance().playSound(SoundManager.sessionId);
                    actionTaken=true;
                    if(callback!=null){
                        callback.handle(event);
                    }else{
                        // Without a callback, play only posts the bus event; it does not unpause
                        // or restart anything itself.
                        EventBus.getInstance().post(EventBus.BusEvent.DEVICE_KEY_PRESSED,4);
                    }
                }
            }
        });


        addActor(playButton);
        addActor(retryButton);
        addActor(closeButton);
        addActor(tutorialButton);
        // This flips only after all four buttons are created, positioned and added, so isBuilt
        // tells callers when the animate methods can run.
        built=true;
    }
    public boolean isLocked() {
        return this.locked;
    }
    public boolean isBuilt(){
        return built;
    }
    public void setLocked(boolean b){
        this.locked=b;
    }
}
