/*
 * Shows a trail tutorial dialog in a two-step or a three-step variant, chosen by comparing steps
 * with AppConstants.retryCount. buildPopup places a title, a tinted illustration, a description
 * and a continue button, all positioned from the dialog's current size, so the dialog must be
 * sized first. The continue button starts transparent and is faded in by enableContinue, which is
 * scheduled 0.2 s after building. Accepting stores a preference flag, hides the dialog and hands
 * control back to the parent screen and its host.
 */
package app.popup;

import android.content.SharedPreferences;

import app.talbelor.TrailTutorialScreen;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;

import app.font.DeviceFlags;
import app.utils.AppConstants;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TrailStepsPopup extends Dialog{
    Button continueButton;
    float scale;
    Image stepsImage;
    TrailTutorialScreen parentScreen;
    /**
     * Empty title with the given window style; all content is added later by buildPopup.
     */
    public TrailStepsPopup(TrailTutorialScreen parentScreen, Window.WindowStyle bgTexture, float scale){
        super("",bgTexture );
        this.setTransform(true);
        this.parentScreen=parentScreen;
        this.scale = scale;
    }
    /**
     * When steps equals retryCount, it uses the two-step title, description and image, push factor
     * 1.4 and the popup2steps flag. Any other value gets the three-step assets, but only
     * initialStep stores popup3steps.
     */
    public void buildPopup(int steps){
        continueButton = new Button(new Button.ButtonStyle());
        continueButton.getStyle().up = new TextureRegionDrawable(parentScreen.world.createSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f));
        continueButton.getStyle().down = new TextureRegionDrawable(parentScreen.world.createSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnPressedAlias, scale*0.78f));
        parentScreen.world.drawLabel(continueButton, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f);

        // Align 4 is bottom in libGDX, so the button is bottom-centred at 4 % of the dialog's
        // height.
        continueButton.setPosition(this.getWidth()/2, this.getHeight()*0.04f, 4);
        continueButton.setColor(Color.valueOf("#5654ff"));
        continueButton.getColor().a = 0;
        continueButton.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // Preferences are fetched on every release, including taps that are ignored below.
                SharedPreferences tempPrefs = ((AlrilinApplication) parentScreen.context.getApplicationContext()).getPreferences();

                // the button only reacts once it has faded in completely
                if(continueButton.getColor().a == 1){
                    // A steps value matching neither constant stores no flag, but the dialog still
                    // closes.
                    if(steps== AppConstants.retryCount) tempPrefs.edit().putInt("popup2steps", 1).apply();
                    else if(steps== AppConstants.initialStep) tempPrefs.edit().putInt("popup3steps", 1).apply();
                    // The 0.2 s fade starts first; the screen then resumes and the host's popup
                    // and input-lock flags are cleared.
                    TrailStepsPopup.this.hide(Actions.fadeOut(0.2f));
                    parentScreen.resumeAfterPopup();
                    parentScreen.host.setPopupShowing(false);
                    parentScreen.host.setInputLocked(false);
                }
            }
        });
        addActor(continueButton);

        Actor continueButtonIcon = new Image(parentScreen.getTexture("continueBtn"));
        // Centred (align 1) inside the button; as the button's child it moves and fades with it.
        continueButtonIcon.setPosition(continueButton.getWidth()/2, continueButton.getHeight()/2, 1);

        continueButton.addActor(continueButtonIcon);

        Label titleLabel = new Label(DeviceFlags.getInstance().formatTitle( parentScreen.context.getString(
                (steps== AppConstants.retryCount) ? R.string.t2_steps : R.string.t3_steps))
                , parentScreen.getStyle("trailBoldFontStyle"));
        Container tLabel = new Container<>(titleLabel);
        tLabel.setOrigin(1);
        tLabel.setTransform(true);
        ((Label) tLabel.getActor()).pack();
        ((Label) tLabel.getActor()).setAlignment(1);
        tLabel.setOrigin(0.5f, 1);
        ((Label) tLabel.getActor()).setColor(Color.valueOf("#000000"));
        tLabel.setScale(1.3f);
        addActor(tLabel);

        // Example: with a dialog 1000 high and a title 60 high, the title's bottom lands at 905,
        // so its top sits 3.5 % below the dialog's top.
        tLabel.setPosition(this.getWidth()*0.5f, this.getHeight()*0.965f-tLabel.getPrefHeight(), 4);

        String stepsImagePath = (steps== AppConstants.retryCount) ? "trail/popup_2step.png" : "trail/popup_3step.png";
        stepsImage = new Image(parentScreen.world.createSprite(stepsImagePath, 1.4f));
        parentScreen.world.drawLabel(stepsImage, stepsImagePath, 1.4f);
        stepsImage.setOrigin(1);
        addActor(stepsImage);
        stepsImage.setColor(ColorPalette.fromRgb(10.0f, 100.0f, 129.0f));
        // Centred on 66 % of the dialog's height.
        stepsImage.setPosition(getWidth()*0.5f, getHeight()*0.66f,  1);


        Label descLabel = new Label(DeviceFlags.getInstance().formatText(parentScreen.context.getString(
                (steps== AppConstants.retryCount) ? R.string.t2_steps_desc : R.string.t3_steps_desc))
                , parentScreen.getStyle("trailPopupBody"));
        descLabel.pack();
        descLabel.setAlignment(1);
        descLabel.setOrigin(0.5f, 1);
        descLabel.setColor(Color.valueOf("#000000"));
        addActor(descLabel);
        float pushFactor= steps== AppConstants.retryCount ? 1.4f: 1.2f;
        // Example: with a description 50 high and push factor 1.4, its bottom sits 70 below the
        // image's y, so its top is 20 below the image's bottom edge; at 1.2 the gap is 10.
        descLabel.setPosition(getWidth()*0.5f, stepsImage.getY()-descLabel.getHeight()*pushFactor, 4);

        // Hands the enableContinue task to the screen's wrapDelayed with the host's gameTimer and
        // a 0.2 s delay.
        parentScreen.wrapDelayed(parentScreen.host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                enableContinue();
            }
        }, 0.2f);

    }
    /**
     * Resets alpha to 0 before the 0.3 s fade, so a repeated call restarts the fade and taps stay
     * ignored until it ends.
     */
    public void enableContinue(){
        continueButton.setVisible(true);
        continueButton.getColor().a = 0;
        continueButton.addAction(Actions.fadeIn(0.3f));
    }
}
