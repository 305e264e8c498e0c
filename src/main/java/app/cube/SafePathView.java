/*
 * A single cell of a safe-path grid, drawn as an ImageButton whose textures come from the level's
 * asset store at this view's scale. The enterFrom methods collapse the cell to zero width toward
 * its centre and then hand over to showDangerStar, showHighAlert or resetToSafe, which expand it
 * back using the saved homePoint and startPoint and restore the grid texture. Glow groups are
 * chains of small glow images leading in from one side of the cell, and an endpoint image can be
 * added in the middle. arm, checkCompleted and complete form the completion path: an armed cell,
 * once the level reports it is done, tints green and adds itself to the level's path. level must
 * be assigned before any method that loads textures.
 */
package app.cube;

import android.graphics.PointF;

import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SafePathView extends ImageButton {

    /**
     * Size factor passed to every getRegion and applySize call; glows use 0.7 of it and the danger
     * star 0.6.
     */
    public float scale;

    public int variant = 0;

    public Image dangerStar;
    public Image endpoint;

    public boolean flagG;
    public boolean gridDirty;
    public boolean hasCustomColor;
    public boolean hasEndpointA;
    public boolean hasEndpointB;
    public boolean flagT;
    public boolean flagL;
    public boolean flagH;
    public boolean flagI;
    public boolean completed;
    public boolean flagJ;
    public boolean flagM;
    public boolean flagO;
    public boolean flagQ;
    public boolean armed;
    public Color savedColor;
    public ImageButton glowGroupA;
    public ImageButton glowGroupB;
    int glowSideA;
    int glowSideB;

    public int lastSideA = -1;
    public int lastSideB = -1;

    public int slotA;
    public int slotB;
    MatchBoard level;
    /**
     * Holds the scale from before a collapse (x is scaleX, y is scaleY), not a position.
     */
    PointF startPoint;
    /**
     * Position from before a collapse; the collapse moves x by half the width, so the follow-up
     * steps move back here.
     */
    PointF homePoint;

    public void clearGlowA() {
        // clear drops the group's children and actions, remove detaches it from this cell, and
        // nulling the field makes tintGlows and the builders see no group.
        if (glowGroupA != null) {
            glowGroupA.clear();
            glowGroupA.remove();
            glowGroupA = null;
        }
    }

    public void clearGlowB() {
        if (glowGroupB != null) {
            glowGroupB.clear();
            glowGroupB.remove();
            glowGroupB = null;
        }
    }

    public void reset() {
        clearActions();
        clearGlowA();
        clearGlowB();
        // A cell with a custom colour keeps it; any other cell goes back to the default cell
        // colour.
        if (!hasCustomColor) {
            setColor(Color.valueOf("#694d81"));
        }
    }

    public void arm() {
        // Arming twice is a no-op, so a second call cannot undo the state that complete set.
        if (armed) {
            return;
        }
        armed = true;
        completed = false;
        // Actions on both the cell and its image are cleared, so a colour action still running
        // cannot repaint the image after it is set below.
        clearActions();
        getImage().clearActions();
        clearGlowA();
        clearGlowB();
        getImage().setColor(Color.valueOf("#694d81"));
    }

    public void restoreGridTexture() {
        getStyle().imageUp = new TextureRegionDrawable(level.gameScreen.assets.getRegion("safe_path/gridPath.png", scale));
        gridDirty = false;
    }

    public void tintGlows() {
        // The cell turns black at once and its image fades to green after 0.1 s over 0.3 s; the
        // endpoint and glows do the opposite, starting green and fading to black, so the highlight
        // passes from them to the cell.
        Color tint = Color.valueOf("#0ecd88");

        setColor(ColorPalette.getBlack());
        ColorAction a1 = Actions.color(tint, 0.3f);
        Action a2 = Actions.sequence(Actions.delay(0.1f), a1);
        getImage().addAction(a2);

        if (hasEndpointA || hasEndpointB) {
            float s = endpoint.getScaleY();
            Tween ba = Tween.to(this, 2, 0.2f).target(s * 1.6f, s * 1.6f).ease(TweenEquations.easeOutCubic);
            Tween bb = Tween.to(this, 2, 0.1f).target(s * 1.6f, s).ease(TweenEquations.easeInCubic
);
            Timeline.createSequence().push(ba).push(bb);
            endpoint.setColor(tint);
            ColorAction a3 = Actions.color(ColorPalette.getBlack(), 0.3f);
            Action a4 = Actions.sequence(Actions.delay(0.1f), a3);
            endpoint.addAction(a4);
        }

        if (glowGroupA != null) {
            glowGroupA.setColor(tint);
            ColorAction a5 = Actions.color(ColorPalette.getBlack(), 0.3f);
            Action a6 = Actions.sequence(Actions.delay(0.1f), a5);
            glowGroupA.getImage().addAction(a6);
            // Each child glow gets its own action, because colour actions on the group's image do
            // not reach the extra glow images.
            for (Actor child : glowGroupA.getChildren()) {
                child.setColor(tint);
                ColorAction a7 = Actions.color(ColorPalette.getBlack(), 0.3f);
                child.addAction(Actions.sequence(Actions.delay(0.1f), a7));
            }
        }
        if (glowGroupB != null) {
            glowGroupB.setColor(tint);
            ColorAction a8 = Actions.color(ColorPalette.getBlack(), 0.3f);
            Action a9 = Actions.sequence(Actions.delay(0.1f), a8);
            glowGroupB.getImage().addAction(a9);
            for (Actor child : glowGroupB.getChildren()) {
                child.setColor(tint);
                ColorAction a10 = Actions.color(ColorPalette.getBlack(), 0.3f);
                child.addAction(Actions.sequence(Actions.delay(0.1f), a10));
            }
        }
    }

    public void pulseEndpoint() {
        // Fades only an existing endpoint on a cell flagged as an endpoint; nothing is removed, so
        // the image stays attached at zero alpha.
        if ((hasEndpointA || hasEndpointB) && endpoint != null) {
            endpoint.addAction(Actions.fadeOut(0.15f));
        }
    }

    @Override
    public void setColor(Color color) {
        // Also tints the button's image, because the drawn texture follows the image's colour
        // rather than the button's; the null check covers a button without an image.
        super.setColor(color);
        if (getImage() != null) {
            getImage().setColor(color);
        }
    }

    // Collapses horizontally toward the center, then returns to the plain look.
    public void enterFromTop() {
        // The grid texture is set before the collapse so each flip starts from the plain look.
        getStyle().imageUp = new TextureRegionDrawable(level.gameScreen.assets.getRegion("safe_path/gridPath.png", scale));
        homePoint = new PointF(getX(), getY());
        startPoint = new PointF(getScaleX(), getScaleY());
        // Only x scale goes to zero while the y scale stays; the move and the sequence are added
        // as separate actions so the slide runs alongside the collapse. With a width of 80 the
        // cell slides 40 to the right over 0.07 s, which keeps it shrinking toward its own centre
        // when the scale origin is at the left edge.
        ScaleToAction a1 = Actions.scaleTo(0, startPoint.y, 0.07f);
        MoveToAction t1 = Actions.moveTo(getX() + getWidth() * 0.5f, getY(), 0.07f);
        Action act = Actions.sequence(a1, new Action() {
            @Override
            public boolean act(float delta) {
                resetToSafe();
                return true;
            }
        });
        addAction(t1);
        addAction(act);
    }

    public void checkCompleted() {
        // armed is cleared before complete, so a level that stays done triggers the sound and
        // complete only once per arm.
        if (armed && level.isDone) {
            armed = false;
            level.playPopSound();
            complete();
        }
    }

    public void complete() {
        ColorAction a1 = Actions.color(Color.valueOf("#0ecd88"), 0.2f);
        getImage().addAction(a1);
        completed = true;
        // The level keeps the list of finished cells; complete adds this cell without checking
        // whether it is already there.
        level.addToPath(this);
    }

    public void buildGlowA(int side) {
        clearGlowA();
        // Side codes 1 to 4 put the group at the bottom centre, top centre, left middle or right
        // middle edge, and two more glows step inward from it; any other code leaves an empty
        // group at (0, 0).
        glowSideA = side;
        glowGroupA = new ImageButton(new ImageButton.ImageButtonStyle());
        glowGroupA.getStyle().imageUp = new TextureRegionDrawable(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
        level.gameScreen.assets.applySize(glowGroupA, "safe_path/smallGlow.png", scale * 0.7f);
        addActor(glowGroupA);
        if (glowSideA == 1) {
            glowGroupA.setPosition(getWidth() * 0.5f, 0, 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            // Child positions are local to the group and measured from its centre: with a cell
            // height of 100 the two extra glows sit 24.5 and 49 above the edge glow.
            actorB.setPosition(glowGroupA.getWidth() * 0.5f, glowGroupA.getHeight() * 0.5f + (getHeight() * 0.24499999f), 1);
            glowGroupA.addActor(actorB);
            Actor actorC = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorC, "safe_path/smallGlow.png", scale * 0.7f);
            actorC.setPosition(glowGroupA.getWidth() * 0.5f, glowGroupA.getHeight() * 0.5f + (getHeight() * 0.24499999f * 2), 1);
            glowGroupA.addActor(actorC);
            return;
        }
        if (glowSideA == 2) {
            glowGroupA.setPosition(getWidth() * 0.5f, getHeight(), 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            actorB.setPosition(glowGroupA.getWidth() * 0.5f, glowGroupA.getHeight() * 0.5f - (getHeight() * 0.24499999f), 1);
            glowGroupA.addActor(actorB);
            Actor actorC = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorC, "safe_path/smallGlow.png", scale * 0.7f);
            actorC.setPosition(glowGroupA.getWidth() * 0.5f, glowGroupA.getHeight() * 0.5f - (getHeight() * 0.24499999f * 2), 1);
            glowGroupA.addActor(actorC);
            return;
        }
        if (glowSideA == 3) {
            glowGroupA.setPosition(0, getHeight() * 0.5f, 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            actorB.setPosition(glowGroupA.getWidth() * 0.5f + (getWidth() * 0.24499999f), glowGroupA.getHeight() * 0.5f, 1);
            glowGroupA.addActor(actorB);
            Actor actorC = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorC, "safe_path/smallGlow.png", scale * 0.7f);
            actorC.setPosition(glowGroupA.getWidth() * 0.5f + (getWidth() * 0.24499999f * 2), glowGroupA.getHeight() * 0.5f, 1);
            glowGroupA.addActor(actorC);
            return;
        }
        if (glowSideA == 4) {
            glowGroupA.setPosition(getWidth(), getHeight() * 0.5f, 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            actorB.setPosition(glowGroupA.getWidth() * 0.5f - (getWidth() * 0.24499999f), glowGroupA.getHeight() * 0.5f, 1);
            glowGroupA.addActor(actorB);
            Actor actorC = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorC, "safe_path/smallGlow.png", scale * 0.7f);
            actorC.setPosition(glowGroupA.getWidth() * 0.5f - (getWidth() * 0.24499999f * 2), glowGroupA.getHeight() * 0.5f, 1);
            glowGroupA.addActor(actorC);
        }
    }

    public void buildGlowB(int side) {
        clearGlowB();
        // For the same side code B starts from the edge opposite to A (1 is top, 2 bottom, 3
        // right, 4 left) and adds just one inner glow, so an A chain and a B chain can meet.
        glowSideB = side;
        glowGroupB = new ImageButton(new ImageButton.ImageButtonStyle());
        glowGroupB.getStyle().imageUp = new TextureRegionDrawable(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
        level.gameScreen.assets.applySize(glowGroupB, "safe_path/smallGlow.png", scale * 0.7f);
        addActor(glowGroupB);
        if (glowSideB == 1) {
            glowGroupB.setPosition(getWidth() * 0.5f, getHeight(), 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            // With a cell height of 100 the one inner glow sits 24.5 below the top-edge glow.
            actorB.setPosition(glowGroupB.getWidth() * 0.5f, glowGroupB.getHeight() * 0.5f - (getHeight() * 0.24499999f), 1);
            glowGroupB.addActor(actorB);
            return;
        }
        if (glowSideB == 2) {
            glowGroupB.setPosition(getWidth() * 0.5f, 0, 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            actorB.setPosition(glowGroupB.getWidth() * 0.5f, glowGroupB.getHeight() * 0.5f + (getHeight() * 0.24499999f), 1);
            glowGroupB.addActor(actorB);
            return;
        }
        if (glowSideB == 3) {
            glowGroupB.setPosition(getWidth(), getHeight() * 0.5f, 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            actorB.setPosition(glowGroupB.getWidth() * 0.5f - (getWidth() * 0.24499999f), glowGroupB.getHeight() * 0.5f, 1);
            glowGroupB.addActor(actorB);
            return;
        }
        if (glowSideB == 4) {
            glowGroupB.setPosition(0, getHeight() * 0.5f, 1);
            Actor actorB = new Image(level.gameScreen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
            level.gameScreen.assets.applySize(actorB, "safe_path/smallGlow.png", scale * 0.7f);
            actorB.setPosition(glowGroupB.getWidth() * 0.5f + (getWidth() * 0.24499999f), glowGroupB.getHeight() * 0.5f, 1);
            glowGroupB.addActor(actorB);
        }
    }

    public SafePathView() {
        // A scale of 1 loads textures at their base size.
        this(1);
    }

    // Collapses horizontally toward the center, then reveals the danger star.
    public void enterFromBottom() {
        // The image colour is saved before the flip darkens the cell.
        savedColor = getImage().getColor();
        getStyle().imageUp = new TextureRegionDrawable(level.gameScreen.assets.getRegion("safe_path/gridPath.png", scale));
        homePoint = new PointF(getX(), getY());
        startPoint = new PointF(getScaleX(), getScaleY());
        ScaleToAction a1 = Actions.scaleTo(0, startPoint.y, 0.07f);
        MoveToAction t1 = Actions.moveTo(getX() + getWidth() * 0.5f, getY(), 0.07f);
        Action act = Actions.sequence(a1, new Action() {
            @Override
            public boolean act(float delta) {
                showDangerStar();
                return true;
            }
        });
        addAction(t1);
        addAction(act);
    }

    /**
     * Cells flagged with neither endpoint get no endpoint image.
     */
    public void addEndpoint() {
        if (!hasEndpointA && !hasEndpointB) {
            return;
        }
        endpoint = new Image(level.gameScreen.assets.getRegion("safe_path/endpoint.png", scale));
        level.gameScreen.assets.applySize(endpoint, "safe_path/endpoint.png", scale);
        // Starts fully transparent and fades in over 0.15 s at the cell centre.
        endpoint.getColor().a = 0;
        addActor(endpoint);
        endpoint.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        endpoint.addAction(Actions.fadeIn(0.15f));
    }

    public SafePathView(float scale) {
        super(new ImageButtonStyle());
        this.scale = scale;
        // A Group only draws with scale and rotation when transform is on, so the collapse and
        // expand actions need this.
        setTransform(true);
    }

    public void enterFromSide() {
        savedColor = getImage().getColor();
        // Same collapse as enterFromBottom but ends in showHighAlert.
        getStyle().imageUp = new TextureRegionDrawable(level.gameScreen.assets.getRegion("safe_path/gridPath.png", scale));
        homePoint = new PointF(getX(), getY());
        startPoint = new PointF(getScaleX(), getScaleY());
        ScaleToAction a1 = Actions.scaleTo(0, startPoint.y, 0.07f);
        MoveToAction t1 = Actions.moveTo(getX() + getWidth() * 0.5f, getY(), 0.07f);
        Action act = Actions.sequence(a1, new Action() {
            @Override
            public boolean act(float delta) {
                showHighAlert();
                return true;
            }
        });
        addAction(t1);
        addAction(act);
    }

    /**
     * Runs as the second half of enterFromBottom and needs homePoint and startPoint from it.
     */
    public void showDangerStar() {
        setColor(Color.valueOf("#442c56"));
        dangerStar = new Image(level.gameScreen.assets.getRegion("safe_path/dangerStar.png", scale * 0.6f));
        level.gameScreen.assets.applySize(dangerStar, "safe_path/dangerStar.png", scale * 0.6f);
        // A centred origin lets any later scaling or rotation of the star stay on the cell centre.
        dangerStar.setOrigin(dangerStar.getWidth() / 2.0f, dangerStar.getHeight() / 2.0f);
        // The star is drawn partly transparent here, while showHighAlert leaves it at its loaded
        // alpha.
        dangerStar.getColor().a = 0.78f;
        dangerStar.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(dangerStar);
        // Expands back to the saved scale and slides back to the saved position over the same 0.07
        // s as the collapse, then restores the grid texture.
        ScaleToAction a1 = Actions.scaleTo(startPoint.x, startPoint.y, 0.07f);
        MoveToAction t1 = Actions.moveTo(homePoint.x, homePoint.y, 0.07f);
        Action act = Actions.sequence(a1, new Action() {
            @Override
            public boolean act(float delta) {
                restoreGridTexture();
                return true;
            }
        });
        addAction(t1);
        addAction(act);
    }

    public void resetToSafe() {
        setColor(Color.valueOf("#694d81"));

        if (dangerStar != null) {
            // Detaches the star from the cell while the field still keeps it.
            dangerStar.remove();
        }
        // Both axes go to the current y scale, which the collapse left unchanged, so a cell that
        // was 1 by 1 collapses to 0 by 1 and comes back as 1 by 1.
        ScaleToAction a1 = Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        MoveToAction t1 = Actions.moveTo(homePoint.x, homePoint.y, 0.07f);
        Action act = Actions.sequence(a1, new Action() {
            @Override
            public boolean act(float delta) {
                restoreGridTexture();
                return true;
            }
        });
        addAction(t1);
        addAction(act);
    }

    public void showHighAlert() {
        // Differs from showDangerStar only in the cell colour and the star's alpha.
        setColor(Color.valueOf("#ea1291"));

        dangerStar = new Image(level.gameScreen.assets.getRegion("safe_path/dangerStar.png", scale * 0.6f));
        level.gameScreen.assets.applySize(dangerStar, "safe_path/dangerStar.png", scale * 0.6f);
        dangerStar.setOrigin(dangerStar.getWidth() / 2.0f, dangerStar.getHeight() / 2.0f);
        dangerStar.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(dangerStar);
        ScaleToAction a1 = Actions.scaleTo(startPoint.x, startPoint.y, 0.07f);
        MoveToAction t1 = Actions.moveTo(homePoint.x, homePoint.y, 0.07f);
        Action act = Actions.sequence(a1, new Action() {
            @Override
            public boolean act(float delta) {
                restoreGridTexture();
                return true;
            }
        });
        addAction(t1);
        addAction(act);
    }

    // Cell state the safe path screen copies from its grid cells.
    public boolean highlighted;
    public boolean selected;
    public boolean visited;
    public boolean blocked;
    public boolean locked;
    public boolean marked;
    public boolean onPath;
    public boolean active;
    public boolean hidden;
}
