/*
 * Draws a small theme menu that drops in under the tutorial overlay's menu button, with three
 * coloured dots for the day, night and wood themes and a ring marking the current one. A dot press
 * logs an analytics event and calls game.setTheme with 0, 1 or 2. setTheme here recolours the
 * panel and moves the ring. present and dismiss set the public presented flag and run short
 * slide-and-fade animations, with the shadow background's alpha handled apart from the group's.
 * The dots must be laid out before the ring is placed, since the ring copies the chosen dot's
 * centre.
 */
package app.blox.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.gdx.utils.AssetCache;

import app.game.GameScreen;

import app.font.DeviceFlags;

import app.theme.ThemeColors;

import app.ui.LocalizedLabel;

public class ThemePickerPanel extends Group {
    public final Rectangle bounds = new Rectangle();
    public final Vector2 position = new Vector2();
    /**
     * Records whether present or dismiss was called last; the animations don't change it.
     */
    public boolean presented = false;

    private final GameScreen game;
    private final Image background;
    private final Image titleIcon;
    private final LocalizedLabel themeLabel;
    private final Image dayButton;
    private final Image nightButton;
    private final Image woodButton;
    private final Image selectionMarker;

    public ThemePickerPanel(final GameScreen game, final TutorialOverlay tutorial) {
        this.game = game;
        // The shadow layer is tinted translucent black, and the animations set its alpha
        // separately from the group's.
        background = new Image(game.getGameContext().getScaledSprite(AssetCache.Keys.TP_BG_SHADOW, 1.27f));
        game.getGameContext().applySpriteScaled(background, AssetCache.Keys.TP_BG_SHADOW, 1.27f);
        background.setColor(ThemeColors.translucentBlackColor());

        titleIcon = new Image(game.getGameContext().getScaledSprite(AssetCache.Keys.TP_BG, 1.27f));
        game.getGameContext().applySpriteScaled(titleIcon, AssetCache.Keys.TP_BG, 1.27f);
        titleIcon.setColor(ThemeColors.whiteOrDarkShadeColor(game.getThemeStore().getTheme()));

        Rectangle menuBtn = tutorial.menuButtonBounds(false);
        // The panel hangs from the menu button: its left edge is 0.9 panel widths left of the
        // button's centre, and its top meets panelBounds.y. With button x 900, width 100 and a
        // 400-wide panel, x = 950 - 360 = 590, so the button centre falls at 90% of the panel's
        // width.
        position.set(menuBtn.x + menuBtn.width * 0.5f - background.getWidth() * 0.9f,
                tutorial.panelBounds.y - background.getHeight());
        // bounds copies position, so resetting to bounds later returns the panel to the same
        // resting spot.
        bounds.set(position.x, position.y, background.getWidth(), background.getHeight());
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        setPosition(position.x, position.y);
        setOrigin(Align.center);
        // Starts hidden and transparent until present is called.
        setVisible(false);
        getColor().a = 0f;

        themeLabel = new LocalizedLabel(
                game.getContext().getString(R.string.bs_select_theme),
                AssetCache.Keys.BOLD);
        themeLabel.setColor(ThemeColors.lightBlueGrayColor(game.getThemeStore().getTheme()));
        // The title text is centred at 72% of the panel height, above the dot row at 35%.
        themeLabel.setPosition(bounds.width * 0.5f, bounds.height * 0.72f, Align.center);

        dayButton = new Image(game.getGameContext().getScaledSprite("controllerImages/circleFilledSmall.png", 0.4f));
        game.getGameContext().applySpriteScaled(dayButton, "controllerImages/circleFilledSmall.png", 0.4f);
        dayButton.setColor(ThemeColors.whiteColor());
        dayButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The theme switches on touch down, without waiting for release; the event is
                // logged before the change.
                super.touchDown(event, x, y, pointer, button);
                AnalyticsTracker.getInstance().logMappedEvent("SetBloxDayTheme");
                game.setTheme(0);
            }
        });

        nightButton = new Image(game.getGameContext().getScaledSprite("controllerImages/circleFilledSmall.png", 0.4f));
        game.getGameContext().applySpriteScaled(nightButton, "controllerImages/circleFilledSmall.png", 0.4f);
        nightButton.setColor(ThemeColors.navyGrayColor());
        nightButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                AnalyticsTracker.getInstance().logMappedEvent("SetBloxNightTheme");
                game.setTheme(1);
            }
        });

        woodButton = new Image(game.getGameContext().getScaledSprite("controllerImages/circleFilledSmall.png", 0.4f));
        game.getGameContext().applySpriteScaled(woodButton, "controllerImages/circleFilledSmall.png", 0.4f);
        woodButton.setColor(ThemeColors.rustColor());
        woodButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                AnalyticsTracker.getInstance().logMappedEvent("SetBloxWoodTheme");
                game.setTheme(2);
            }
        });

        // The ring is a separate sprite, scaled 2.1 while the dots use 0.4.
        selectionMarker = new Image(game.getGameContext().getScaledSprite(AssetCache.Keys.CIRCLE_BORDER, 2.1f));
        game.getGameContext().applySpriteScaled(selectionMarker, AssetCache.Keys.CIRCLE_BORDER, 2.1f);
        selectionMarker.setColor(ThemeColors.brightBlueColor());

        // Dots are placed first because updateMarker reads their centres.
        layoutButtons();
        updateMarker();

        addActor(background);
        addActor(titleIcon);
        addActor(themeLabel);
        // The ring is added before the dots, so the dots draw over it.
        addActor(selectionMarker);
        addActor(dayButton);
        addActor(nightButton);
        addActor(woodButton);
    }

    private void animateHide() {
        // Any show still running is dropped, so the hide starts from the current state.
        clearActions();
        background.clearActions();
        // Over 0.15 s the panel drops 50 units and fades out, while the shadow's alpha is zeroed
        // at once at the start. Afterwards the panel is hidden and moved back to its resting spot.
        addAction(sequence(
                parallel(
                        moveTo(position.x, position.y - 50f, 0.15f),
                        fadeOut(0.15f),
                        run(() -> background.addAction(alpha(0f, 0f)))
                ),
                run(() -> {
                    setVisible(false);
                    setPosition(bounds.x, bounds.y);
                })
        ));
    }

    private void animateShow() {
        // The show starts 50 units below the resting spot, visible but fully transparent, shadow
        // included.
        setPosition(position.x, position.y - 50f);
        setVisible(true);
        getColor().a = 0f;
        background.getColor().a = 0f;

        clearActions();
        background.clearActions();
        // The panel rises and fades in over 0.15 s; at 0.135 s, just before the end, the shadow's
        // alpha jumps to 0.5.
        addAction(
                parallel(
                        moveTo(position.x, position.y, 0.15f),
                        fadeIn(0.15f),
                        sequence(
                                delay(0.135f),
                                run(() -> background.addAction(alpha(0.5f, 0f)))
                        )
                )
        );
    }

    private void updateMarker() {
        int theme = game.getThemeStore().getTheme();
        float x = 0f;
        float y = 0f;

        // 0 = day, 1 = night, 2 = wood
        switch (theme) {
            case 0:
                x = dayButton.getX(Align.center);
                y = dayButton.getY(Align.center);
                break;
            case 1:
                x = nightButton.getX(Align.center);
                y = nightButton.getY(Align.center);
                break;
            case 2:
                x = woodButton.getX(Align.center);
                y = woodButton.getY(Align.center);
                break;
        }

        // Any other theme value leaves x and y at 0, so the ring sits at the panel's bottom-left
        // corner.
        selectionMarker.setPosition(x, y, Align.center);
    }

    private void layoutButtons() {
        // With a 400-wide panel and 40-wide dots, spacing = 100 - 6 = 94, centreX = 200 and rightX
        // = 306. The outer dots sit 6 units further out than the quarter marks, and all three
        // share the row at 35% height.
        float centerY = bounds.height * 0.35f;
        float spacing = bounds.width * 0.25f - nightButton.getWidth() * 0.15f;
        float centerX = bounds.width * 0.5f;
        float rightX = bounds.width * 0.75f + nightButton.getWidth() * 0.15f;

        // Day and wood buttons swap sides when the layout is mirrored
        dayButton.setPosition(DeviceFlags.rtl ? spacing : rightX, centerY, Align.center);
        nightButton.setPosition(centerX, centerY, Align.center);
        woodButton.setPosition(DeviceFlags.rtl ? rightX : spacing, centerY, Align.center);
    }

    public void dismiss() {
        // The flag changes at once, before the hide animation ends.
        presented = false;
        animateHide();
    }

    public void present() {
        // The flag changes at once, before the show animation ends.
        presented = true;
        animateShow();
    }

    /**
     * Recolours the title and text for the given theme. The ring's position is read from the theme
     * store, not from the argument.
     */
    public void setTheme(int theme) {
        titleIcon.setColor(ThemeColors.whiteOrDarkShadeColor(theme));
        themeLabel.setColor(ThemeColors.lightBlueGrayColor(theme));
        updateMarker();
    }
}
