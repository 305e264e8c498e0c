/*
 * Shows a one-line theme hint bubble under the tutorial overlay's menu button, hidden until expand
 * is called. expand and collapse set the public expanded flag and run slide-and-fade animations.
 * The bubble's resting spot is fixed at construction from the menu button and the overlay's panel
 * bounds.
 */
package app.blox.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;

import app.game.GameScreen;

import app.font.DeviceFlags;

import app.ui.LocalizedLabel;

public class ThemeTipPanel extends Group {
    public final Rectangle bounds = new Rectangle();
    public final Vector2 position = new Vector2();
    public boolean expanded = false;

    public ThemeTipPanel(final GameScreen game, final TutorialOverlay tutorial) {
        Actor background = new Image(game.getGameContext().getScaledSprite(AssetCache.Keys.TP_HELP_BG, 1.2f));
        game.getGameContext().applySpriteScaled(background, AssetCache.Keys.TP_HELP_BG, 1.2f);

        Rectangle menuBtn = tutorial.menuButtonBounds(false);
        // The bubble's left edge is 0.94 of its width left of the button's centre, and its top
        // sits 8% of its height below panelBounds.y.
        position.set(menuBtn.x + menuBtn.width * 0.5f - background.getWidth() * 0.94f,
                tutorial.panelBounds.y - background.getHeight() * 1.08f);
        bounds.set(position.x, position.y, background.getWidth(), background.getHeight());
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        setPosition(position.x, position.y);
        setOrigin(Align.center);
        setVisible(false);
        getColor().a = 0f;

        LocalizedLabel helpLabel = new LocalizedLabel(
                game.getContext().getString(R.string.bs_themeTipViewText),
                AssetCache.Keys.SCORE_NORMAL);
        helpLabel.setColor(Color.BLACK.cpy());

        // The text hugs one side: its right edge at 94% of the width in left-to-right layouts, its
        // left edge at 5% in right-to-left ones.
        float tipX = DeviceFlags.rtl
                ? bounds.width * 0.05f + helpLabel.getPrefWidth() * 0.5f
                : bounds.width * 0.94f - helpLabel.getPrefWidth() * 0.5f;
        helpLabel.setPosition(tipX, bounds.height * 0.45f, Align.center);

        addActor(background);
        addActor(helpLabel);
    }

    public void animateCollapse() {
        clearActions();
        // Fades out over 0.25 s, then zeroes alpha, puts the bubble back at its resting spot and
        // hides it.
        addAction(sequence(
                fadeOut(0.25f),
                run(() -> {
                    getColor().a = 0f;
                    setPosition(position.x, position.y);
                    setVisible(false);
                })
        ));
    }

    public void animateExpand() {
        // Starts 80 units below its resting spot, visible but fully transparent.
        setPosition(position.x, position.y - 80f);
        setVisible(true);
        getColor().a = 0f;

        clearActions();
        // After a 0.3 s delay it fades in over 0.2 s while rising over 0.4 s, so it is fully
        // opaque before it stops moving.
        addAction(sequence(
                delay(0.3f),
                parallel(fadeIn(0.2f), moveTo(position.x, position.y, 0.4f))
        ));
    }

    public void collapse() {
        // The flag changes at once; the animation finishes later.
        expanded = false;
        animateCollapse();
    }

    public void expand() {
        expanded = true;
        animateExpand();
    }
}
