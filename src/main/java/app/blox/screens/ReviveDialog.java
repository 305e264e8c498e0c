/*
 * Runs the revive popup: a full-screen group whose actors buildLayout makes, which slideIn moves
 * up from below and slideOut or hideDialog moves away. When slideIn arrives, the config-chosen
 * mode either pulses a heart or runs a six-second sand timer whose sequence then calls
 * screen.restoreAfterRevive. The watch-ad button pauses that timer and calls
 * screen.watchAdToRevive, and stopTimer resumes it. The skip button cancels the timer's sequence
 * and restores at once. The watchingAd and skipping flags block repeated taps until they are
 * cleared.
 */
package app.blox.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import app.game.GameScreen;

import app.theme.EventManager;
import app.theme.ThemeColors;

import app.cube.SectorShape;

import app.ui.LocalizedLabel;

public class ReviveDialog extends Group {
    /**
     * Must be set before buildLayout: the button builders read its layoutType and assets, and the
     * timer and handlers call restoreAfterRevive and watchAdToRevive on it.
     */
    public BloxGameLayer screen;

    // Actors
    private Image background;
    private LocalizedLabel titleLabel;

    /**
     * Heart pulsed in idle mode; built in both modes but only added to the dialog in idle mode.
     */
    private Image timerIcon;

    /**
     * Sector drawable that the ReviveTimer fills from fraction 0 to 1, drawn through sandImage.
     */
    private SectorShape sandFill;
    private Image glassTop;
    /**
     * Carries the timer's action sequence, so clearing its actions cancels both the countdown and
     * the restore queued after it.
     */
    private Image sandImage;
    /**
     * Whole seconds left, rewritten on every timer update.
     */
    private LocalizedLabel countdownLabel;
    /**
     * Null until startReviveTimer runs, which happens only in active mode; onWatchAd and stopTimer
     * check for that.
     */
    private ReviveTimer reviveTimer;

    private ImageButton watchAdButton;
    private Image watchAdIcon;
    private LocalizedLabel watchAdLabel;
    private ImageButton skipButton;
    private LocalizedLabel skipLabel;
    /**
     * Values of reviveMode: buildLayout picks modeActive when the config's revive timer value is 1
     * and modeIdle for any other value.
     */
    private final int modeIdle = 0;
    private final int modeActive = 1;

    // Layout
    private final Rectangle bounds = new Rectangle();
    private final GameScreen game;

    // Flags
    public boolean watchingAd = false;
    /**
     * Tap guards set by the handlers on the first tap; slideOut and resetState clear both, and
     * stopTimer and hideDialog clear watchingAd only.
     */
    public boolean skipping = false;

    // Config
    public int reviveMode = modeIdle;

    /**
     * Sizes the group to the whole screen but builds no actors, so applyTheme does nothing until
     * buildLayout has run.
     */
    public ReviveDialog(GameScreen game) {
        this.game = game;
        bounds.set(0, 0, game.screenWidth, game.screenHeight);
        setBounds(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
    }

    // ---------------------------------------------------------------
    // Entry point
    private void startRevivePhase() {
        // Called once slideIn's move finishes, so the countdown never runs while the dialog is
        // still sliding.
        if (reviveMode == modeActive) {
            startReviveTimer();
        } else {
            pulseIcon();
        }
    }

    // ---------------------------------------------------------------
    // Timer
    // ---------------------------------------------------------------

    private static class ReviveTimer extends FloatAction {

        private final SectorShape sectorShape;

        /**
         * While true, act skips super.act, so no time passes and the action never reports
         * completion.
         */
        private boolean paused = false;

        public ReviveTimer(
                SectorShape sectorShape,
                float startValue,
                float endValue,
                float duration
        ) {
            // Interpolates startValue to endValue over duration seconds; update receives progress
            // from 0 to 1.
            super(startValue, endValue);

            setDuration(duration);

            this.sectorShape = sectorShape;
        }

        @Override
        public boolean act(float delta) {

            // Returning false keeps an enclosing sequence waiting on this action, so any step
            // queued after it is held as well.
            if (paused) {
                // Do not update timer
                return false;
            }

            return super.act(delta);
        }

        @Override
        protected void update(float progress) {

            super.update(progress);

            // Linear blend of the start and end values: with 0 and 1, progress 0.25 gives a
            // quarter-filled sector.
            float value =
                    getStart()
                            + (getEnd() - getStart()) * progress;

            sectorShape.setFraction(value);
        }

        public void pauseTimer() {
            paused = true;
        }

        public void resumeTimer() {
            paused = false;
        }
    }

    private void startReviveTimer() {

        float duration = 6f;

        reviveTimer = new ReviveTimer(sandFill, 0f, 1f, duration) {
            @Override
            protected void end() {
                // When the countdown ends it hides the sand and logs the event; the sequence's
                // next step then restores the game.
                super.end();
                sandImage.setVisible(false);
                AnalyticsTracker.getInstance().logMappedEvent("timerEndedBloxRevive");
            }

            @Override
            protected void update(float progress) {

                super.update(progress);

                float remainingFraction = 1f - progress;

                // The digits count down from 5, not 6: duration / 1.2 is 5, so progress 0 shows
                // ceil(5.0) = 5, progress 0.5 shows ceil(2.5) = 3 and progress 1 shows 0. This
                // matches the label's initial "5".
                float remainingTime = getDuration() / 1.2f * remainingFraction;

                int displaySeconds = (int) Math.ceil(remainingTime);

                countdownLabel.setText(String.valueOf(displaySeconds));
            }
        };

        // Linear, so the sector and the digits move at a steady rate over the six seconds.
        reviveTimer.setInterpolation(Interpolation.linear);

        // Sequence
        sandImage.setVisible(true);
        // The restore runs only after the timer completes, so it also waits while the timer is
        // paused; onSkipRevive clears these actions to cancel it.
        sandImage.addAction(
                Actions.sequence(
                        reviveTimer,
                        Actions.run(() -> {
                            // Timer done
                            screen.restoreAfterRevive();
                        })
                )
        );
    }

    // ---------------------------------------------------------------
    // Build skip (no ad) button
    // ---------------------------------------------------------------

    private ImageButton buildSkipButton() {

        // Fresh style whose up and pressed drawables are the popup's wide button sprites at 0.9
        // scale.
        ImageButton btn = new ImageButton(new ImageButton.ImageButtonStyle());

        if (screen.layoutType == 1) {
            btn.getStyle().up = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtn.png", 0.9f));
            btn.getStyle().down = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtnP.png", 0.9f));
            screen.assets.setSpriteFor(btn, "pause_popup/whiteWideBtn.png", 0.9f);
        } else {

            btn.getStyle().up = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtn.png", 0.9f));
            btn.getStyle().down = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtnP.png", 0.9f));
            screen.assets.setSpriteFor(btn, "pause_popup/whiteWideBtn.png", 0.9f);
        }

        skipLabel = new LocalizedLabel(game.getContext().getString(R.string.skip), AssetPaths.bloxBold);
        ((Label) skipLabel.getActor()).setFontScale(1.05f);
        // The button still sits at the origin here, so its centre in parent space equals its local
        // centre and the label lands in the middle of the button.
        skipLabel.setPosition(btn.getX(Align.center), btn.getY(Align.center), Align.center);
        btn.addActor(skipLabel);

        return btn;
    }

    // ---------------------------------------------------------------
    // Build watch ad button
    // ---------------------------------------------------------------

    private ImageButton buildWatchAdButton() {

        ImageButton btn = new ImageButton(new ImageButton.ImageButtonStyle());

        if (screen.layoutType == 1) {
            btn.getStyle().up = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtn.png", 0.9f));
            btn.getStyle().down = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtnP.png", 0.9f));
            screen.assets.setSpriteFor(btn, "pause_popup/whiteWideBtn.png", 0.9f);
        } else {

            btn.getStyle().up = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtn.png", 0.9f));
            btn.getStyle().down = new TextureRegionDrawable(screen.assets.getSprite("pause_popup/whiteWideBtnP.png", 0.9f));
            screen.assets.setSpriteFor(btn, "pause_popup/whiteWideBtn.png", 0.9f);
        }
        // The group takes the button's size and is centred the same way while the button is still
        // at the origin, so icon and label are centred on the button.
        HorizontalGroup group = new HorizontalGroup();
        group.setSize(btn.getWidth(), btn.getHeight());
        group.setPosition(btn.getX(Align.center), btn.getY(Align.center), Align.center);
        group.setOrigin(Align.center);
        group.align(Align.center);

        // Icon

        watchAdIcon = new Image(screen.assets.getTexture(AssetPaths.bloxWatchAdIcon));
        screen.assets.setTextureFor(watchAdIcon, AssetPaths.bloxWatchAdIcon);
        // The texture's pixels are its size on a 720-px screen: scaled with the screen's width, as
        // the button is; the group lays the icon out by its drawable's min size, the gap by getWidth.
        float iconScale = game.screenWidth / 720f;
        watchAdIcon.getDrawable().setMinWidth(watchAdIcon.getWidth() * iconScale);
        watchAdIcon.getDrawable().setMinHeight(watchAdIcon.getHeight() * iconScale);
        watchAdIcon.setSize(watchAdIcon.getWidth() * iconScale, watchAdIcon.getHeight() * iconScale);

        XMLData xml = ConfigManager.getInstance().getData();
        // Config text wins; a null or empty value falls back to the localized watch-ad string.
        String btnText = xml.getReviveButton();
        if (btnText == null || btnText.isEmpty()) {
            btnText = game.getContext().getString(R.string.watch_ad);
        }
        watchAdLabel = new LocalizedLabel(btnText, AssetPaths.bloxBold);
        watchAdLabel.getActor().setFontScale(1f);

        // The gap between icon and label is 65% of the scaled icon width; on a 1080-px screen a
        // 60-px texture becomes 90 px wide, giving a 58.5-px gap.
        group.space(watchAdIcon.getWidth() * 0.65f);
        group.addActor(watchAdIcon);
        group.addActor(watchAdLabel);
        btn.addActor(group);

        return btn;
    }

    // ---------------------------------------------------------------
    // Build countdown
    // ---------------------------------------------------------------

    private void buildCountdown() {

        // One theme read colours the loader, the sand and the digits alike.
        int theme = game.getThemeStore().getThemeIndex();

        // 40% of the popup height below its top
        float timerY = background.getY(Align.top) - background.getHeight() * 0.40f;

        // pulsing icon when the timer is off
        timerIcon = new Image(screen.assets.getTexture(AssetPaths.bloxReviveHeart));
        screen.assets.setTextureFor(timerIcon, AssetPaths.bloxReviveHeart);
        timerIcon.setOrigin(Align.center);
        timerIcon.setPosition(background.getX(Align.center), timerY, Align.center);
        // Only idle mode shows the heart.
        if (reviveMode == modeIdle) {
            addActor(timerIcon);
        }

        // loader when the timer is on
        glassTop = new Image(
                game.getGameContext().getSprite(
                                AssetPaths.bloxSkipLoader,
                                1.2f
                        )
        );

        game.getGameContext().applySpriteScaled(
                glassTop,
                AssetPaths.bloxSkipLoader,
                1.2f
        );
        // setColor replaces all four components, so the 0.8 alpha has to be set after it.
        glassTop.setColor(ThemeColors.loaderTrackColor(theme));
        glassTop.setOrigin(Align.center);
        glassTop.getColor().a = 0.8f;
        glassTop.setPosition(background.getX(Align.center), timerY, Align.center);
        // Turned half a turn about its centre, as sandActor is below, so the two loader layers
        // line up.
        glassTop.setRotation(180f);

        sandFill = new SectorShape(
                game.getGameContext().getSprite(
                                AssetPaths.bloxSkipLoader,
                                1.2f
                        )
        );

        // Full sector until the timer's first update sets its own fraction, starting from 0.
        sandFill.setFraction(1f);

        sandFill.setPackedColor(
                ThemeColors.loaderFillColor(theme).toFloatBits()
        );

        sandImage = new Image(sandFill);

        game.getGameContext().applySpriteScaled(
                sandImage,
                AssetPaths.bloxSkipLoader,
                1.2f
        );

        // The image is wrapped in a container because scene2d containers draw without transform by
        // default, and rotation only shows once setTransform(true) is on.
        Container<Image> sandActor = new Container<>(sandImage);
        sandActor.fill();
        sandActor.setSize(sandImage.getWidth(), sandImage.getHeight());
        sandActor.setOrigin(sandActor.getWidth() / 2f, sandActor.getHeight() / 2f);

        sandActor.setTransform(true);
        sandActor.setPosition(background.getX(Align.center), timerY, Align.center);
        sandActor.setRotation(180f);

        // Starts at "5", the same value the timer writes at progress 0.
        countdownLabel =
                new LocalizedLabel(
                        "5",
                        AssetPaths.bloxScoreSemiBold
                );
        ((Label) countdownLabel.getActor()).setFontScale(2.5f);
        // Centred on glassTop's centre, the same point as sandActor, so the digits sit inside the
        // loader.
        countdownLabel.setPosition(
                glassTop.getX(Align.center),
                glassTop.getY(Align.center),
                Align.center
        );

        countdownLabel.setColor(ThemeColors.loaderFillColor(theme));

        // Only active mode shows the loader and the digits.
        if (reviveMode == modeActive) {
            addActor(glassTop);
            addActor(sandActor);
            addActor(countdownLabel);
        }
        // The heart, loader and digits only show the countdown: a tap lands on the button below.
        for (com.badlogic.gdx.scenes.scene2d.Actor shown : new com.badlogic.gdx.scenes.scene2d.Actor[]{timerIcon, glassTop, sandActor, countdownLabel})
            shown.setTouchable(Touchable.disabled);
    }

    // ---------------------------------------------------------------

    private boolean hasMissingActors() {
        // True while any actor that applyTheme colours is still null, that is, before buildLayout
        // has built them all.
        return background == null
                || titleLabel == null

                || watchAdButton == null
                || watchAdIcon == null
                || watchAdLabel == null
                || skipButton == null
                || skipLabel == null



                || glassTop == null
                || sandImage == null
                || countdownLabel == null
                || sandFill == null;
    }

    // ---------------------------------------------------------------
    // Button handlers
    // ---------------------------------------------------------------

    private void onSkipRevive() {
        // A second tap does nothing until slideOut or resetState clears the flag.
        if (skipping) return;
        skipping = true;
        // Restores first, then logs. GameScreen mode 0 logs a high-score event; any other mode submits a
        // level score event.
        sandImage.clearActions();
        // The sand sequence was cleared just before this call, so its own restore step cannot fire
        // a second time.
        screen.restoreAfterRevive();

        AnalyticsTracker.getInstance().logMediumEvent("skipBloxRevive",
                ReviveManager.INSTANCE.getReviveCountString());

        // skip revive
        if (game.getGameLayer().gameMode == 0) {
            AnalyticsTracker.getInstance().logMediumEvent("skipBloxReviveOnHighScore",
                    ReviveManager.INSTANCE.getReviveCountString());
        } else {
            EventManager.getInstance()
                    .SubmitScore("skipBloxReviveOnLevel");
        }


    }

    /**
     * A second tap is ignored until watchingAd is cleared.
     */
    private void onWatchAd() {
        if (watchingAd) return;
        watchingAd = true;
        if (reviveTimer != null) {
            // Freezes the countdown while the ad is handled, until stopTimer resumes it; in idle
            // mode there is no timer and only the ad call runs.
            reviveTimer.pauseTimer();
        }
        screen.watchAdToRevive();

        AnalyticsTracker.getInstance().logMappedEvent("pressWatchAdBloxRevive");
    }

    // ---------------------------------------------------------------
    // Animation
    // ---------------------------------------------------------------

    private void pulseIcon() {
        // Pulses relative to the icon's current scale: two beats up to 1.2 times and back, 0.3 s
        // each, then a 1 s rest, a 1.6 s cycle repeated until actions are cleared. Clearing first
        // stops repeated calls from stacking cycles.
        final float ow = timerIcon.getScaleX(), oh = timerIcon.getScaleY();

        timerIcon.clearActions();
        timerIcon.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(ow * 1.20f, oh * 1.20f, 0.15f),
                Actions.scaleTo(ow,        oh,         0.15f),
                Actions.scaleTo(ow * 1.20f, oh * 1.20f, 0.15f),
                Actions.scaleTo(ow,        oh,         0.15f),
                Actions.delay(1f)
        )));
    }

    // ---------------------------------------------------------------
    // Slide in / out
    // ---------------------------------------------------------------

    public void slideIn() {
        setVisible(true);
        // Parked one screen height below the screen; the group is screen-sized, so centring it at
        // half the screen puts it at 0,0. On a 720 by 1280 screen it rises from y = -1280 to 0 in
        // 0.3 s.
        setPosition(bounds.x, -bounds.height);
        // Cancels any slide-out or hide still running, so it cannot pull the dialog back down.
        clearActions();
        addAction(Actions.sequence(
                Actions.moveToAligned(
                        bounds.width  * 0.5f,
                        bounds.height * 0.5f,
                        Align.center,
                        0.3f
                ),
                Actions.run(() -> startRevivePhase())
        ));
    }

    /**
     * Moves the centre to -bounds.height, so the group ends one and a half screen heights below (y
     * = -1920 on a 1280-high screen). The tap guards are reset only after the move, so the buttons
     * stay blocked while it leaves.
     */
    public void slideOut() {
        clearActions();
        addAction(Actions.sequence(
                Actions.moveToAligned(
                        bounds.width  * 0.5f,
                        -bounds.height,
                        Align.center,
                        0.3f
                ),
                Actions.run(() -> {
                    watchingAd = false;
                    skipping   = false;
                })
        ));
    }

    // ---------------------------------------------------------------
    // Build layout
    // ---------------------------------------------------------------

    public void buildLayout() {

        XMLData xml = ConfigManager.getInstance().getData();
        // Mode must be known before buildCountdown below, which chooses the actors to add by it.
        reviveMode = xml.getBloxReviveTimer() == 1 ? modeActive : modeIdle;
         background = new Image(
                game.getGameContext().getSpriteScaledXY("pause_popup/pausePoppBackground.png", 1.3f, 1.5f));

        game.getGameContext().applySpriteScaled(
                background,
                "pause_popup/pausePoppBackground.png",
                1.3f, 1.5f
        );

        // The background is centred on the screen, and every other actor is placed relative to its
        // edges.
        background.setPosition(bounds.width * 0.5f, bounds.height * 0.5f, Align.center);
        addActor(background);

        // Title
        String reviveTitle = xml.getReviveTitle();
        // Config title wins; a null or empty value falls back to the localized string.
        if (reviveTitle == null || reviveTitle.isEmpty()) {
            reviveTitle = game.getContext().getString(R.string.watch_an_ad_to_revive);
        }
        titleLabel = new LocalizedLabel(reviveTitle, AssetPaths.bloxBold);
        ((Label) titleLabel.getActor()).setFontScale(1.2f);
        // Wrapped to the panel's width, in centred lines, so a long title stays inside the panel.
        float titleWidth = background.getWidth() * 0.9f;
        titleLabel.getActor().setWrap(true);
        titleLabel.getActor().setAlignment(Align.center);
        titleLabel.getActor().setWidth(titleWidth);
        titleLabel.width(titleWidth);
        // Placed 1.15 title heights below the panel's top, with wrapping and width set first, then
        // centred on the panel.
        float titleY = background.getY(Align.top) - titleLabel.getPrefHeight() * 1.15f;
        titleLabel.setPosition(background.getX(Align.center), titleY, Align.center);
        addActor(titleLabel);

        // Watch ad button
        watchAdButton = buildWatchAdButton();
        // Centred 2.5 button heights above the panel's bottom, and the skip button one height
        // above it; with a 100-px button and the bottom at 300 they sit at 550 and 400.
        watchAdButton.setPosition(background.getX(Align.center),
                background.getY(Align.bottom) + watchAdButton.getHeight() * 2.5f, Align.center);
        watchAdButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // touchUp also fires when the finger is released outside, so the release point is
                // checked against the button's local rectangle and a drag off the button cancels
                // the tap.
                Rectangle bounds = new Rectangle(0, 0, watchAdButton.getWidth(), watchAdButton.getHeight());
                if (bounds.contains(x, y)) {
                    onWatchAd();
                }
            }
        });
        addActor(watchAdButton);

        // Skip button
        skipButton = buildSkipButton();
        skipButton.setPosition(background.getX(Align.center),
                background.getY(Align.bottom) + skipButton.getHeight(), Align.center);
        // Same release check as the watch-ad listener, leading to onSkipRevive.
        skipButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Rectangle bounds = new Rectangle(0, 0, watchAdButton.getWidth(), watchAdButton.getHeight());
                if (bounds.contains(x, y)) {
                    onSkipRevive();
                }
            }
        });
        addActor(skipButton);

        // Countdown
        buildCountdown();

        // Colours every built actor once for the current theme.
        applyTheme(game.getThemeStore().getThemeIndex());
    }

    /**
     * Resumes a paused countdown and clears watchingAd so the watch-ad button reacts again;
     * without a timer, in idle mode, only the flag changes.
     */
    public void stopTimer() {
        watchingAd = false;
        if (reviveTimer != null) {
            reviveTimer.resumeTimer();
        }
    }

    /**
     * Does nothing before buildLayout; after it, recolours every built actor for the given theme
     * index.
     */
    public void applyTheme(int theme) {
        // Guard — only apply theme if built
        if (hasMissingActors()) {
            return;
        }

        // Background
        background.setColor(ThemeColors.popupBackgroundColor(theme));

        // Title
        titleLabel.setColor(ThemeColors.popupTitleColor(theme));

        // Buttons
        watchAdButton.getImage()
                .setColor(ThemeColors.adButtonColor());

        watchAdIcon.setColor(Color.WHITE.cpy());
        watchAdLabel.setColor(Color.WHITE.cpy());
        skipButton.getImage().setColor(ThemeColors.skipButtonColor(theme));
        skipLabel.setColor(ThemeColors.skipTextColor(theme));

        // Timer
        glassTop.setColor(ThemeColors.loaderTrackColor(theme));
        // Alpha again after setColor, which resets it to the theme colour's alpha.
        glassTop.getColor().a = 0.8f;

        // The sector takes a packed float colour rather than a Color, hence toFloatBits.
        sandFill.setPackedColor(ThemeColors.loaderFillColor(theme).toFloatBits());
        countdownLabel.setColor(ThemeColors.loaderFillColor(theme));

    }

    /**
     * Waits 0.5 s, slides to the same place as slideOut, then hides. Unlike slideOut it clears
     * only watchingAd, and does so at once, so skipping stays set until resetState or slideOut.
     */
    public void hideDialog() {
        watchingAd = false;
        clearActions();
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveToAligned(bounds.width * 0.5f, -bounds.height, Align.center, 0.3f), Actions.visible(false)));
    }

    /**
     * Makes the dialog ready to slide in again: tap guards cleared, no pending action, and parked
     * below the screen.
     */
    public void resetState() {
        watchingAd = false;
        skipping = false;
        clearActions();
        setPosition(bounds.x, -bounds.height);
    }
}
