/*
 * A puzzle tile whose state3 advances on each click while the actor animates a further -90 degree
 * turn. The busy flag blocks clicks until that turn finishes, so state and rotation move in step.
 * applyRotation sets the rotation that matches the current state directly. createImage and
 * animateFlip build the picture and a short scale bounce, and both need the tile to be on a
 * PuzzleScreen stage.
 */
package game.ui;

import host.GameHost;
import app.screens.BaseScreen;
import app.screens.PuzzleScreen;

import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;
import com.alrilin.gdx.utils.SoundManager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui.liner.WordActor;

public class RotatableTile extends WordActor {

    public boolean busy;
    public boolean clickAccepted;
    public int type;
    public int state3;

    public boolean locked;

    public Image image;

    public void clearBusy() {
        this.busy = false;
    }

    public void setReady() {
        this.clickAccepted = true;
    }

    public void applyRotation() {

        // Sets an absolute rotation from the state. States with no branch, such as type 1 state 1
        // or type 2 state 2, leave the rotation unchanged. For type 2 this matches the click cycle
        // 2, 3, 1, 0, turning -90 each step: 0, -90, -180, -270.
        if (this.type==1) {
            if (this.state3==0) {
                this.setRotation(-90);
            }
        } else if (this.type==2) {
            if (this.state3==3) {
                this.setRotation(-90);
            } else if (this.state3==1) {
                this.setRotation(-180);
            } else if (this.state3==0) {
                this.setRotation(-270);
            }
        }
    }

    public void animateFlip() {
        PuzzleScreen ps = (PuzzleScreen) this.getStage();

        // Scales to 1.1 and then 0.9, 0.1 seconds each, and only after both does the callback set
        // clickAccepted.
        Tween A = Tween.to(this, 2, 0.1f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween B = Tween.to(this, 2, 0.1f).target(0.9f, 0.9f);
        Tween C = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int source, BaseTween<?> action) {
                setReady();
            }
        });

        Timeline seq = Timeline.createSequence().push(A).push(B).push(C);
        // Runs on the screen's tween manager, so it only advances while that manager is being
        // updated.
        seq.start(ps.tweens);
    }

    public void onClick() {
        if (this.busy) {
            return;
        }
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/click5.mp3", 0.2f);
        // Set before the rotation starts and cleared by the action after it ends, so clicks in
        // between are ignored.
        this.busy = true;

        // Type 1 toggles between 0 and 1, and type 2 cycles 2 to 3 to 1 to 0 and back to 2. Any
        // other type or state keeps state3 unchanged but still rotates.
        if (this.type == 1) {
            if (this.state3 == 0) {
                this.state3 = 1;
            } else {
                this.state3 = 0;
            }
        } else if (this.type == 2) {
            if (this.state3 == 2) {
                this.state3 = 3;
            } else if (this.state3==3) {
                this.state3 = 1;
            } else if (this.state3==1) {
                this.state3 = 0;
            } else if (this.state3==0) {
                this.state3 = 2;
            }
        }

        this.addAction(Actions.sequence(Actions.rotateBy(-90, 0.2f), new Action() {
            @Override
            public boolean act(float delta) {
                clearBusy();
                return true;
            }
        }));
    }

    public void createImage() {
        PuzzleScreen ps = (PuzzleScreen) this.getStage();
        // Any type other than 2 uses the type one sprite.
        String cacheKey = AssetPaths.tileTypeOne;

        if (this.type==2) {
            cacheKey = AssetPaths.tileTypeTwo;
        }

        this.image = new Image(((GameHost) ps.world).loadSprite(cacheKey));
        ((GameHost) ps.world).showLabel(this.image, cacheKey);
        this.image.setOrigin(1);
        this.image.setPosition((float)this.getWidth() * 0.5F, (float)this.getHeight() * 0.5F, 1);
        this.addActor(this.image);

        this.getColor().a = 0.0F;

        Action action = Actions.sequence(Actions.delay(0.4F), Actions.alpha(0.0f, 0.2f));

        this.image.addAction(action);
    }
}
