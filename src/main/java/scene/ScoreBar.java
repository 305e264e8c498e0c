/*
 * A rounded progress bar. Its frame is a backdrop plus two end caps, and its fill is made of three
 * images. buildLayout must run after setSize, because it reads the width and takes the height as
 * barHeight. applyProgress maps a percent to pixels. Up to one barHeight, the fill grows by
 * scaling its two cap images. Past that length, it widens fillLeft and slides fillBase to the new
 * end, and returns how long that second stage waits. Outside RTL layouts the whole bar is rotated
 * 180° about its centre, so the fill runs from the other side.
 */
package scene;

import com.alrilin.gdx.utils.AssetCache;

import app.game.GameScreen;

import com.badlogic.gdx.graphics.g2d.Sprite;

import app.font.DeviceFlags;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.theme.ThemeColors;

public class ScoreBar extends Group {
    Image backdrop;
    Image leftCap;
    Image rightCap;

    Group fillGroup;
    Image fillLeft;
    Image fillRight;
    Image fillBase;

    private final GameScreen game;
    /**
     * Taken from the height in buildLayout. It is the diameter of the caps and the length up to
     * which the fill grows only by scaling.
     */
    private float barHeight;

    public ScoreBar(GameScreen game) {
        this.game = game;
    }

    private boolean hasMissingViews() {
        return backdrop == null || leftCap == null || rightCap == null
                || fillLeft == null || fillRight == null || fillBase == null;
    }

    private void resetFill() {
        fillLeft.clearActions();
        fillRight.clearActions();
        fillBase.clearActions();
        fillGroup.setVisible(false);
        fillLeft.setWidth(0);
        // Back to zero width and half height, which is the same state buildLayout starts the fill
        // images in.
        fillRight.setScale(0.0f, 0.5f);
        fillBase.setScale(0.0f, 0.5f);
        fillBase.setPosition(0, 0);
    }

    // Returns the delay used before the fill grows past the end cap.
    public float applyProgress(float percent) {
        float capDelay = 0.0f;

        // Percent outside 0–100, or views not yet built, leaves the bar untouched and returns 0.
        if (hasMissingViews() || percent < 0 || percent > 100) {
            return capDelay;
        }

        // For example, percent 25 on a 400-wide bar gives 100 pixels.
        float progressPixels = (percent / 100.0f) * getWidth();
        if (progressPixels < 0) {
            progressPixels = 0;
        }
        if (progressPixels > getWidth() || percent >= 100) {
            progressPixels = getWidth();
        }

        // Zero percent hides and resets the fill instead of animating it to zero.
        if (percent == 0) {
            resetFill();
            return capDelay;
        }

        fillGroup.setVisible(true);

        float scaleX = progressPixels / barHeight;
        // scaleY climbs from 0.5 to 1 as scaleX climbs from 0 to 1. For example, barHeight 38 and
        // 19 pixels give scaleX 0.5 and scaleY 0.75.
        float scaleY = (0.5f * scaleX) + 0.5f;

        if (scaleX > 1 || progressPixels >= barHeight) {
            scaleX = 1;
            scaleY = 1;
        }

        fillRight.clearActions();
        fillRight.addAction(Actions.scaleTo(scaleX, scaleY, 0.15f));

        fillBase.clearActions();
        fillBase.addAction(Actions.scaleTo(scaleX, scaleY, 0.15f));

        // Length beyond one barHeight is drawn by extending fillLeft. This waits 0.1125 while
        // fillRight.getScaleX() is not yet 1, and that wait is returned to the caller.
        if (progressPixels >= barHeight) {
            float overflow = progressPixels - barHeight;
            // getScaleX is read before the scaleTo just added has run. It therefore shows the
            // scale from the previous update, and a bar already at full cap size does not wait.
            float alignDelay = fillRight.getScaleX() != 1.0f ? 0.112500004f : 0.0f;

            fillLeft.clearActions();
            fillLeft.addAction(Actions.delay(alignDelay,
                    Actions.parallel(
                            Actions.run(() -> fillBase.addAction(Actions.moveToAligned(fillLeft.getX() + overflow,
                                    fillBase.getY(1), 1, 0.15f))),
                            Actions.sizeTo(overflow, fillLeft.getHeight(), 0.15f))));

            capDelay = alignDelay;
        }
        return capDelay;
    }

    public void buildLayout() {
        // Align 1 (centre), so the 180° rotation at the end of buildLayout turns the bar in place.
        setOrigin(1);
        barHeight = getHeight();

        Sprite capSprite = game.getAssets().getRegion(AssetCache.AssetPaths.bloxEdgeBall);
        Group barFrame = new Group();
        barFrame.setSize(getWidth(), getHeight());

        backdrop = new Image(game.getAssets().getDrawable("whiteLayer"));
        // The backdrop is one barHeight shorter and centred, so it spans from h/2 to W − h/2. The
        // caps at 0 and at W − h then cover both rounded ends.
        backdrop.setSize(barFrame.getWidth() - barHeight, barFrame.getHeight());
        backdrop.setPosition(barFrame.getWidth() * 0.5f, barFrame.getHeight() * 0.5f, 1);

        leftCap = new Image(capSprite);
        leftCap.setSize(barHeight, barHeight);
        leftCap.setPosition(0, 0);

        rightCap = new Image(capSprite);
        rightCap.setSize(barHeight, barHeight);
        rightCap.setPosition(backdrop.getWidth(), 0);

        barFrame.addActor(backdrop);
        barFrame.addActor(leftCap);
        barFrame.addActor(rightCap);
        addActor(barFrame);

        fillGroup = new Group();
        fillGroup.setSize(barFrame.getWidth(), barFrame.getHeight());

        fillLeft = new Image(game.getAssets().getDrawable("whiteLayer"));
        fillLeft.setSize(0, fillGroup.getHeight());
        // Starts at the middle of the left cap, so fillLeft's growth begins under the cap's
        // centre.
        fillLeft.setPosition(barHeight * 0.5f, 0);

        fillRight = new Image(capSprite);
        fillRight.setSize(barHeight, barHeight);
        fillRight.setPosition(0, 0);
        // Align 8 (left): scaling grows the image from its left edge and keeps it centred
        // vertically.
        fillRight.setOrigin(8);
        fillRight.setScale(0.0f, 0.5f);

        fillBase = new Image(capSprite);
        fillBase.setSize(barHeight, barHeight);
        fillBase.setPosition(0, 0);
        fillBase.setOrigin(8);
        fillBase.setScale(0.0f, 0.5f);

        fillGroup.addActor(fillLeft);
        fillGroup.addActor(fillRight);
        fillGroup.addActor(fillBase);
        fillGroup.setVisible(false);

        addActor(fillGroup);
        // The bar fills from the other side in left-to-right layouts
        if (!DeviceFlags.isRtl) {
            setRotation(180);
        }
    }

    public void resetBar() {
        resetFill();
    }

    /**
     * Frame pieces take the background colour and fill pieces take the fill colour. Nothing
     * changes before buildLayout.
     */
    public void applyTheme(int mode) {
        if (hasMissingViews()) {
            return;
        }
        backdrop.setColor(ThemeColors.barBackgroundColor(mode));
        leftCap.setColor(ThemeColors.barBackgroundColor(mode));
        rightCap.setColor(ThemeColors.barBackgroundColor(mode));
        fillLeft.setColor(ThemeColors.barFillColor(mode));
        fillRight.setColor(ThemeColors.barFillColor(mode));
        fillBase.setColor(ThemeColors.barFillColor(mode));
    }
}
