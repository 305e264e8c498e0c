/*
 * Draws one score badge: a background image, an optional shadow and a text label, all centred on
 * the group's origin, so the group's position is the badge's centre. Setters store values that
 * layout turns into actors; setIconTint, setTextColor and setTextAnimated also update actors that
 * already exist, while fontScale and regionName are only read by layout. The badge stays hidden
 * until popIn, popInBig or bounceIn shows it; each one captures the current position, rises by
 * slideDistance and hides at the end, and popInBig also removes the badge.
 */
package app.blox.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import app.font.DeviceFlags;

import app.game.GameScreen;

import app.blox.util.BloxLayout;

import app.ui.LocalizedLabel;

public class ScoreBadge extends Group {

    /**
     * Chosen in layout: SMALL uses the small sprite without shadow at 0.65, NORMAL the default
     * sprite with shadow at 0.65, and WIDE the wide sprite with shadow at 0.66.
     */
    public enum BadgeSize {
        SMALL,
        NORMAL,
        WIDE
    }

    private final BadgeSize size;

    private Image badgeImage;
    private LocalizedLabel valueLabel;
    private String labelText;
    private Color textColor;
    private String regionName;

    private Color iconTint;
    private float fontScale = 1f;
    /**
     * How far every animation rises; 60 until layout replaces it with half a cell size.
     */
    private float slideDistance = 60f;

    public ScoreBadge(BadgeSize size) {
        this.size = size;
        this.textColor = Color.WHITE.cpy();
        this.regionName = AssetPaths.bloxNormal;
        // Transparent until setIconTint is called, so a badge laid out without a tint shows no
        // background.
        this.iconTint = Color.CLEAR.cpy();
        setVisible(false);
    }

    public void setIconTint(Color color) {
        this.iconTint = color;
        if (badgeImage != null) {
            badgeImage.setColor(color);
        }
    }

    // -------------------------------------------------------------------------
    // Animations
    // -------------------------------------------------------------------------

    public void popIn(float delay) {
        clearActions();
        // Alpha is reset because a previous fadeOut left it at 0; scale 0 with children centred on
        // the origin makes the badge grow from its centre.
        getColor().a = 1f;
        setScale(0f);
        setVisible(true);

        // Captured now, so the position has to be set before the call; the final step returns
        // here, so a reused badge does not creep up by slideDistance each time.
        final Vector2 pos = new Vector2(getX(), getY());

        // After the delay, 0.3 s of overshoot to 1.1 and back, a 0.45 s rise, a 1.1 s hold and a
        // 0.6 s fade, 2.45 s in all, and then the badge hides in place.
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(1.1f, 1.1f, 0.15f),
                Actions.scaleTo(1f, 1f, 0.15f),
                Actions.moveTo(pos.x, pos.y + slideDistance, 0.45f),
                Actions.delay(1.1f),
                Actions.fadeOut(0.6f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setPosition(pos.x, pos.y);
                        setVisible(false);
                    }
                }
        ));
    }

    public void popInBig(float delay) {
        clearActions();
        getColor().a = 1f;
        setScale(0f);
        setVisible(true);

        final Vector2 pos = new Vector2(getX(), getY());

        // Quicker than popIn: 1.2 overshoot, 0.4 s hold and 0.3 s fade, 1.45 s after the delay;
        // the badge then removes itself, so it cannot be reused.
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(1.2f, 1.2f, 0.15f),
                Actions.scaleTo(1f, 1f, 0.15f),
                Actions.moveTo(pos.x, pos.y + slideDistance, 0.45f),
                Actions.delay(0.4f),
                Actions.fadeOut(0.3f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setPosition(pos.x, pos.y);
                        setVisible(false);
                        remove();
                    }
                }
        ));
    }

    public void bounceIn(float delay) {
        clearActions();
        getColor().a = 1f;
        setScale(0f);
        setVisible(true);

        final Vector2 pos = new Vector2(getX(), getY());

        // Instead of fading, it swells to 1.3 and shrinks to 0; it ends hidden at its start
        // position, still attached and ready to run again.
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(1.2f, 1.2f, 0.15f),
                Actions.scaleTo(1f, 1f, 0.15f),
                Actions.moveTo(pos.x, pos.y + slideDistance, 0.45f),
                Actions.delay(0.4f),
                Actions.scaleTo(1.3f, 1.3f, 0.15f),
                Actions.scaleTo(0f, 0f, 0.15f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setPosition(pos.x, pos.y);
                        setVisible(false);
                    }
                }
        ));
    }

    // -------------------------------------------------------------------------
    // Layout
    // -------------------------------------------------------------------------

    public void showWith(GameScreen game) {
        // Lays out with the regular font rather than the 2x one.
        layout(game, false);
    }

    public void layout(GameScreen game, boolean useFont2x) {
        String sprite = AssetPaths.scoreLabelBackground;
        String shadow = AssetPaths.scoreLabelBgShadow;
        float scale = 0.65f;
        boolean hasShadow = false;
        float textY = 0f;

        switch (size) {
            case SMALL:
                sprite = AssetPaths.scoreLabelSmallBackground;
                shadow = AssetPaths.scoreLabelSmallBgShadow;
                hasShadow = false;
                break;

            case NORMAL:
                sprite = AssetPaths.scoreLabelBackground;
                shadow = AssetPaths.scoreLabelBgShadow;
                hasShadow = true;
                break;

            case WIDE:
                sprite = AssetPaths.scoreLabelWideBackground;
                shadow = AssetPaths.scoreLabelWideBgShadow;
                scale = 0.66f;
                hasShadow = true;
                break;
        }

        // Lifts the text 2.4 units on the two shadowed sizes, except when the alternate font is in
        // use.
        if (!DeviceFlags.useAltFont) {
            if (size == BadgeSize.NORMAL || size == BadgeSize.WIDE) {
                textY = 2.4f;
            }
        }

        // The shadow is added before the badge image, so it is drawn beneath it.
        if (hasShadow) {
            Image shadowImg = new Image(game.getGameContext().getScaledSprite(shadow, scale));

            game.getGameContext().applySpriteScaled(shadowImg, shadow, scale);

            shadowImg.setPosition(0, 0, Align.center);
            shadowImg.setOrigin(Align.center);
            addActor(shadowImg);
        }

        badgeImage = new Image(game.getGameContext().getScaledSprite(sprite, scale));

        game.getGameContext().applySpriteScaled(badgeImage, sprite, scale);

        badgeImage.setPosition(0, 0, Align.center);
        badgeImage.setOrigin(Align.center);
        badgeImage.setColor(iconTint);

        // The label is built from the stored text, region and font scale, which is why those
        // setters only take effect before layout.
        valueLabel = new LocalizedLabel(labelText, regionName, false, fontScale, useFont2x);

        ((Label) valueLabel.getActor()).setFontScale(fontScale);
        valueLabel.setPosition(0, textY, Align.center);
        valueLabel.setOrigin(Align.center);
        valueLabel.setColor(textColor);
        // Rises then scale with the board: half a cell.
        this.slideDistance = BloxLayout.getHalfCellSize(game);
        addActor(badgeImage);
        addActor(valueLabel);

    }

    // -------------------------------------------------------------------------
    // Setters
    // -------------------------------------------------------------------------

    public void setFontScale(float scale) {
        // Only read by layout; calling it afterwards changes nothing on screen.
        this.fontScale = scale;
    }

    public void setText(String text) {
        setTextAnimated(text, false);
    }

    /**
     * Before layout the text is only stored and used when the label is built; afterwards the
     * existing label is updated.
     */
    public void setTextAnimated(String text, boolean animate) {
        this.labelText = text;
        if (valueLabel != null) {
            valueLabel.setLocalizedTextOptions(text, false, animate);
        }
    }

    public void setTextColor(Color color) {
        this.textColor = color;
        if (valueLabel != null) {
            valueLabel.setColor(color);
        }
    }

    /**
     * Only read by layout when the label is built.
     */
    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
