package app.popup;

import android.content.SharedPreferences;

import app.talbelor.TrailTutorialScreen;

import com.badlogic.gdx.utils.v0_2;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;

import app.font.DeviceFlags;
import app.utils.AppConstants;

import j4.k_2;

import l4.e_2;
import l4.b0_2;

import m4.j_2;

import d4.b_2;

/**
 * Popup that explains the two-step or three-step trail tutorial. Continue records that it was seen
 * and resumes the parent screen.
 */
public class TrailStepsPopup extends e_2{
    l4.a_2 continueButton;
    float scale;
    l4.g_2 stepsImage;
    TrailTutorialScreen parentScreen;
    public TrailStepsPopup(TrailTutorialScreen parentScreen, b0_2.d_2 bgTexture, float scale){
        super("",bgTexture );
        this.o1(true);
        this.parentScreen=parentScreen;
        this.scale = scale;
    }
    /**
     * steps equal to retryCount selects the two-step texts, image and "popup2steps" key. Any other
     * value shows the three-step texts and image. Only initialStep writes "popup3steps".
     */
    public void buildPopup(int steps){
        continueButton = new l4.a_2(new l4.a_2.b_2());
        continueButton.U1().a = new j_2(parentScreen.world.createSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f));
        continueButton.U1().b = new j_2(parentScreen.world.createSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnPressedAlias, scale*0.78f));
        parentScreen.world.drawLabel(continueButton, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias, scale*0.78f);

        continueButton.x0(this.O()/2, this.A()*0.04f, 4);
        continueButton.p0(b_2.q("#5654ff"));
        continueButton.y().d = 0;
        continueButton.m(new m4.a_2(){
            @Override
            public void g(k_2 event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);

                SharedPreferences tempPrefs = ((AlrilinApplication) parentScreen.context.getApplicationContext()).getPreferences();

                // the button only reacts once it has faded in completely
                if(continueButton.y().d == 1){
                    // apply() writes asynchronously, unlike the commit() used in PausePopup.
                    if(steps== AppConstants.retryCount) tempPrefs.edit().putInt("popup2steps", 1).apply();
                    else if(steps== AppConstants.initialStep) tempPrefs.edit().putInt("popup3steps", 1).apply();
                    TrailStepsPopup.this.a2(k4.b0_2.k(0.2f));
                    // After the closing action starts, the parent resumes and its popup and input
                    // locks are released.
                    parentScreen.resumeAfterPopup();
                    parentScreen.host.setPopupShowing(false);
                    parentScreen.host.setInputLocked(false);
                }
            }
        });
        S0(continueButton);

        j4.f_2 continueButtonIcon = new l4.g_2(parentScreen.getTexture("continueBtn"));
        continueButtonIcon.x0(continueButton.O()/2, continueButton.A()/2, 1);

        continueButton.S0(continueButtonIcon);

        l4.j_2 titleLabel = new l4.j_2(DeviceFlags.getInstance().formatTitle( parentScreen.context.getString(
                (steps== AppConstants.retryCount) ? R.string.t2_steps : R.string.t3_steps))
                , parentScreen.getStyle("trailBoldFontStyle"));
        l4.d_2 tLabel = new l4.d_2<>(titleLabel);
        tLabel.u0(1);
        tLabel.o1(true);
        ((l4.j_2) tLabel.x1()).S0();
        ((l4.j_2) tLabel.x1()).Z0(1);
        tLabel.t0(0.5f, 1);
        ((l4.j_2) tLabel.x1()).p0(b_2.q("#000000"));
        tLabel.z0(1.3f);
        S0(tLabel);

        // The title is placed just below 96.5% of popup height. For a height of 500 and f() of 30,
        // y = 482.5 - 30 = 452.5.
        tLabel.x0(this.O()*0.5f, this.A()*0.965f-tLabel.f(), 4);

        String stepsImagePath = (steps== AppConstants.retryCount) ? "trail/popup_2step.png" : "trail/popup_3step.png";
        stepsImage = new l4.g_2(parentScreen.world.createSprite(stepsImagePath, 1.4f));
        parentScreen.world.drawLabel(stepsImage, stepsImagePath, 1.4f);
        stepsImage.u0(1);
        S0(stepsImage);
        stepsImage.p0(ColorPalette.fromRgb(10.0f, 100.0f, 129.0f));
        stepsImage.x0(O()*0.5f, A()*0.66f,  1);


        l4.j_2 descLabel = new l4.j_2(DeviceFlags.getInstance().formatText(parentScreen.context.getString(
                (steps== AppConstants.retryCount) ? R.string.t2_steps_desc : R.string.t3_steps_desc))
                , parentScreen.getStyle("trailPopupBody"));
        descLabel.S0();
        descLabel.Z0(1);
        descLabel.t0(0.5f, 1);
        descLabel.p0(b_2.q("#000000"));
        S0(descLabel);
        // The two-step text sits further below the image. For f() of 40, the offset is 56 instead
        // of 48.
        float pushFactor= steps== AppConstants.retryCount ? 1.4f: 1.2f;
        descLabel.x0(O()*0.5f, stepsImage.R()-descLabel.f()*pushFactor, 4);

        // Continue is enabled 0.2 s after building, on the host's gameTimer.
        parentScreen.wrapDelayed(parentScreen.host.gameTimer, new v0_2.a_2() {
            @Override
            public void run() {
                enableContinue();
            }
        }, 0.2f);

    }
    /**
     * Resets d to 0 before starting the 0.3 s action, so the handler's check on d starts closed
     * each time this runs.
     */
    public void enableContinue(){
        continueButton.G0(true);
        continueButton.y().d = 0;
        continueButton.k(k4.b0_2.j(0.3f));
    }
}
