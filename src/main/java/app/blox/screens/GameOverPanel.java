/*
 * Shows the score badges that pop up over the board. The panel adds itself to the game stage,
 * takes its size from bounds, and builds a reusable small score badge and a wide new-best badge.
 * It then adds short-lived badges when asked. showBadge and showBadgeAt pick a routine by an
 * integer type, and the routines read the score, best score or coin total from ServiceHub, tint by
 * the current theme index and start a pop animation after the given delay. Badges made per call
 * use popInBig, which removes them when done, while the two built here are kept and recoloured by
 * refreshValues.
 */
package app.blox.screens;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import app.font.DeviceFlags;

import app.game.GameScreen;

import app.theme.ServiceHub;
import app.theme.ThemeColors;

import app.blox.util.ScoreTexts;

public class GameOverPanel extends Group {

    // -------------------------------------------------------------------------
    // Layout
    // -------------------------------------------------------------------------

    public Rectangle bounds = new Rectangle();

    /**
     * Centre of the normal-size badges of addScoreRow, addCoinBadges and addBadgeOnly, at half the
     * panel's width and height; a 720 by 400 panel gives (360, 200).
     */
    private final Vector2 badgeCenter = new Vector2(); // primary score position
    /**
     * Centre of the small secondary badges, 36% up the panel, below the primary: (360, 144) for a
     * 720 by 400 panel.
     */
    private final Vector2 secondaryCenter = new Vector2();
    /**
     * Kept for the panel's life and reused by updateBadge; its bounceIn hides it without removing
     * it.
     */
    private final ScoreBadge scoreBadge;
    /**
     * Shown by popInBest; popIn hides it and puts it back where it started, so it can be shown
     * again.
     */
    private final ScoreBadge bestBadge;
    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    private final GameScreen game;

    public GameOverPanel(final GameScreen game) {
        this.game = game;
        this.game.getStage().addActor(this);
        // layoutTop runs before bounds is read, so the size and position set next come from bounds
        // as it stands after that call.
        game.getTableLayout().layoutTop(this);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        setPosition(bounds.x, bounds.y);
        // Children use the panel's local coordinates, so these centres are relative to the panel,
        // not the screen.
        badgeCenter.set(bounds.width * 0.5f, bounds.height * 0.5f);

        secondaryCenter.set(bounds.width * 0.5f, bounds.height * 0.36f);

        scoreBadge = new ScoreBadge(ScoreBadge.BadgeSize.SMALL);
        scoreBadge.setRegionName(AssetPaths.scoreSmallFont);
        scoreBadge.setTextColor(ThemeColors.smallBadgeTextColor(game.getThemeStore().getThemeIndex()));
        // Colour and region are set before layout so the new label is built with them; useAltFont
        // turns off the 2x font here and, inside ScoreBadge, the small text lift.
        scoreBadge.layout(game, !DeviceFlags.useAltFont);

        // The new-best badge sits 48% up the panel, between the primary centre at 50% and the
        // secondary at 36%.
        final Vector2 newBestPos = new Vector2(bounds.width * 0.5f, bounds.height * 0.48f);

        bestBadge = new ScoreBadge(ScoreBadge.BadgeSize.WIDE);
        bestBadge.setPosition(newBestPos.x, newBestPos.y);
        // Font scale, text and region are only stored until showWith lays the badge out, so they
        // must come before that call.
        bestBadge.setFontScale(0.86f);
        bestBadge.setText(game.getContext().getString(R.string.bs_new_best_score));
        bestBadge.setRegionName(AssetPaths.scoreWideFont);

        bestBadge.setTextColor(
                ThemeColors.bestBadgeTextColor(
                        game.getThemeStore().getThemeIndex()
                )
        );

        bestBadge.setIconTint(
                ThemeColors.bestBadgeColor(
                        game.getThemeStore().getThemeIndex()
                )
        );

        bestBadge.showWith(game);

        addActor(scoreBadge);
        addActor(bestBadge);
    }

    /**
     * Builds a throwaway small badge with the signed score at position. The text is set before
     * layout, so it goes straight into the new label, and popInBig removes the badge when its
     * animation ends.
     */
    private void addSmallBadge(Vector2 position, float delay, int score) {
        ScoreBadge badge = new ScoreBadge(ScoreBadge.BadgeSize.SMALL);
        badge.setPosition(position.x, position.y);
        badge.setRegionName(AssetPaths.scoreSmallFont);
        badge.setTextColor(ThemeColors.smallBadgeTextColor(game.getThemeStore().getThemeIndex()));
        badge.setTextAnimated(ScoreTexts.getSignedPoints(score), !DeviceFlags.useAltFont);
        badge.layout(game, !DeviceFlags.useAltFont);
        badge.popInBig(delay);
        addActor(badge);
    }

    /**
     * Reuses scoreBadge instead of building one: its label already exists, so setTextAnimated
     * updates it in place, and bounceIn starts from the new position and returns there when
     * hidden.
     */
    private void updateBadge(Vector2 position, float delay, int score) {
        ScoreBadge badge = scoreBadge;
        badge.setPosition(position.x, position.y);
        badge.setTextAnimated(ScoreTexts.getSignedPoints(score), !DeviceFlags.useAltFont);
        badge.bounceIn(delay);
    }

    public void popInBest(float delay) {
        bestBadge.popIn(delay);
    }

    /**
     * Pops a normal badge with the best-score combo text at badgeCenter and, unless the user type
     * is 2, a small signed-score badge at secondaryCenter, both after the same delay.
     */
    public void addScoreRow(float delay) {
        final int score = ServiceHub.getInstance().getScore();
        final int bestScore = ServiceHub.getInstance().getBestScore();

        final int theme = game
                .getStateHolder()
                .getThemeIndex();

        final ScoreBadge primary = new ScoreBadge(
                ScoreBadge.BadgeSize.NORMAL
        );

        primary.setPosition(
                badgeCenter.x,
                badgeCenter.y
        );

        primary.setFontScale(0.86f);

        primary.setRegionName(
                AssetPaths.scoreWideFont
        );

        primary.setIconTint(
                ThemeColors.scoreBadgeColor(theme)
        );
        primary.setText(ScoreTexts.getComboText(game.getContext(), bestScore));
        primary.showWith(game);
        primary.popInBig(delay);
        addActor(primary);

        if (BloxUserManager.INSTANCE.getUserType() != 2) {

            ScoreBadge secondary =
                    new ScoreBadge(ScoreBadge.BadgeSize.SMALL);

            secondary.setPosition(secondaryCenter.x, secondaryCenter.y);
            secondary.setFontScale(0.84f);
            secondary.setRegionName(AssetPaths.scoreSmallFont);

            secondary.setIconTint(
                    ThemeColors.scoreBadgeColor(theme)
            );

            secondary.setTextAnimated(ScoreTexts.getSignedPoints(score), !DeviceFlags.useAltFont);
            secondary.layout(game, !DeviceFlags.useAltFont);
            secondary.popInBig(delay);
            addActor(secondary);
        }
    }

    /**
     * Type 1 pops a small badge with the current score at position, 2 the score row, 3 and 4 the
     * coin badges, 5 the new-best badge; other values do nothing, and only type 1 uses position.
     */
    public void showBadge(Vector2 position, float delay, int badgeType) {
        switch (badgeType) {
            case 1: {
                final int score = ServiceHub.getInstance().getScore();
                addSmallBadge(position, delay, score);
                break;
            }
            case 2: {
                addScoreRow(delay);
                break;
            }
            case 3:
            case 4: {
                addCoinBadges(delay);
                break;
            }
            case 5:
                popInBest(delay);
                break;
        }
    }

    /**
     * Same layout as addScoreRow, but the large badge shows streak text for the coin total and
     * both badges take the coin colour; the small one still shows the signed score.
     */
    public void addCoinBadges(float delay) {

        final int score = ServiceHub.getInstance().getScore();
        final int totalCoins =
                ServiceHub.getInstance().getCoins();

        // Big centered coin badge
        final ScoreBadge primary =
                new ScoreBadge(
                        ScoreBadge.BadgeSize.NORMAL
                );

        primary.setPosition(
                badgeCenter.x,
                badgeCenter.y
        );

        primary.setFontScale(0.86f);
        primary.setRegionName(
                AssetPaths.scoreWideFont
        );

        // Total coins text
        primary.setText(
                ScoreTexts.getStreakText(
                        game.getContext(),
                        totalCoins
                )
        );

        primary.setIconTint(
                ThemeColors.coinBadgeColor(
                        game.getStateHolder()
                                .getThemeIndex()
                )
        );

        primary.showWith(game);
        primary.popInBig(delay);
        addActor(primary);

        if (BloxUserManager.INSTANCE.getUserType() != 2) {

            ScoreBadge secondary =
                    new ScoreBadge(ScoreBadge.BadgeSize.SMALL);

            secondary.setPosition(secondaryCenter.x, secondaryCenter.y);
            secondary.setFontScale(0.84f);
            secondary.setRegionName(AssetPaths.scoreSmallFont);

            secondary.setIconTint(
                    ThemeColors.coinBadgeColor(
                            game.getThemeStore().getThemeIndex()
                    )
            );

            secondary.setTextAnimated(ScoreTexts.getSignedPoints(score), !DeviceFlags.useAltFont);
            secondary.layout(game, !DeviceFlags.useAltFont);
            secondary.popInBig(delay);
            addActor(secondary);
        }
    }

    /**
     * Pops only the normal badge at badgeCenter with the default combo text and the score colour;
     * no score is read and no secondary badge is added.
     */
    public void addBadgeOnly(float delay) {

        final int theme = game.
                getStateHolder()
                .getThemeIndex();

        final ScoreBadge primary =
                new ScoreBadge(
                        ScoreBadge.BadgeSize.NORMAL
                );

        primary.setPosition(
                badgeCenter.x,
                badgeCenter.y
        );

        primary.setFontScale(0.86f);
        primary.setRegionName(
                AssetPaths.scoreWideFont
        );

        primary.setIconTint(
                ThemeColors.scoreBadgeColor(theme)
        );

        // Big centered score badge
        primary.setText(
                ScoreTexts.getDefaultComboText(
                        game.getContext()
                )
        );

        primary.showWith(game);

        primary.popInBig(delay);

        addActor(primary);
    }

    /**
     * Type 1 moves and re-animates the kept scoreBadge with the given score; type 2 ignores pos
     * and score and calls addBadgeOnly; any other type does nothing.
     */
    public void showBadgeAt(Vector2 pos, float delay, int type, int score) {
        switch (type) {
            case 1: {
                updateBadge(pos, delay, score);
                break;
            }
            case 2: {
                addBadgeOnly(delay);
                break;
            }
        }
    }

    /**
     * Recolours only the two badges built in the constructor; badges already popping from the add
     * methods keep the colours they were made with.
     */
    public void refreshValues(int theme) {
        scoreBadge.setTextColor(ThemeColors.smallBadgeTextColor(theme));
        bestBadge.setIconTint(ThemeColors.bestBadgeColor(theme));
        bestBadge.setTextColor(ThemeColors.bestBadgeTextColor(theme));

    }

}
