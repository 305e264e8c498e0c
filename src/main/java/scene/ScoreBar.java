package scene;

import com.alrilin.gdx.utils.AssetCache;

import app.game.GameScreen;

import e4.k_2;

import app.font.DeviceFlags;

import j4.j_2;

import k4.b0_2;

import l4.g_2;

import app.theme.ThemeColors;

/**
 * Progress bar made of a backdrop between two end caps, plus a fill group drawn from three pieces.
 */
public class ScoreBar extends j_2 {
    g_2 backdrop;
    g_2 leftCap;
    g_2 rightCap;

    j_2 fillGroup;
    g_2 fillLeft;
    g_2 fillRight;
    g_2 fillBase;

    private final GameScreen game;
    private float barHeight;

    public ScoreBar(GameScreen game) {
        this.game = game;
    }

    private boolean hasMissingViews() {
        return backdrop == null || leftCap == null || rightCap == null
                || fillLeft == null || fillRight == null || fillBase == null;
    }

    private void resetFill() {
        fillGroup.G0(false);
        fillLeft.H0(0);
        fillRight.A0(0.0f, 0.5f);
        fillBase.A0(0.0f, 0.5f);
        fillBase.w0(0, 0);
    }

    // Returns the delay used before the fill grows past the end cap.
    public float applyProgress(float percent) {
        float capDelay = 0.0f;

        // Before buildLayout, or for a percent outside 0..100, the bar is left as it is and the
        // delay is 0.
        if (hasMissingViews() || percent < 0 || percent > 100) {
            return capDelay;
        }

        // Maps percent to pixels along O(); for example 50 percent of 400 gives 200. Any percent
        // of 100 or more is pinned to O().
        float progressPixels = (percent / 100.0f) * O();
        if (progressPixels < 0) {
            progressPixels = 0;
        }
        if (progressPixels > O() || percent >= 100) {
            progressPixels = O();
        }

        // Zero hides and resets the fill instead of animating it.
        if (percent == 0) {
            resetFill();
            return capDelay;
        }

        fillGroup.G0(true);

        // Below barHeight only the cap pieces grow. With barHeight 38 and 19 pixels, scaleX is 0.5
        // and scaleY is 0.75. From barHeight on, both are held at 1.
        float scaleX = progressPixels / barHeight;
        float scaleY = (0.5f * scaleX) + 0.5f;

        if (scaleX > 1 || progressPixels >= barHeight) {
            scaleX = 1;
            scaleY = 1;
        }

        fillRight.o();
        fillRight.k(b0_2.K(scaleX, scaleY, 0.15f));

        fillBase.o();
        fillBase.k(b0_2.K(scaleX, scaleY, 0.15f));

        // Length beyond one barHeight is drawn by extending fillLeft. This waits 0.1125 while
        // fillRight.H() is not yet 1, and that wait is returned to the caller.
        if (progressPixels >= barHeight) {
            float overflow = progressPixels - barHeight;
            float alignDelay = fillRight.H() != 1.0f ? 0.112500004f : 0.0f;

            fillLeft.o();
            fillLeft.k(b0_2.i(alignDelay,
                    b0_2.w(
                            b0_2.J(() -> fillBase.k(b0_2.t(fillLeft.P() + overflow,
                                    fillBase.S(1), 1, 0.15f))),
                            b0_2.S(overflow, fillLeft.A(), 0.15f))));

            capDelay = alignDelay;
        }
        return capDelay;
    }

    public void buildLayout() {
        u0(1);
        // barHeight and every piece size come from O() and A(), so the bar must already be sized
        // with D0, as ScoreView does.
        barHeight = A();

        k_2 capSprite = game.getAssets().getRegion(AssetCache.AssetPaths.bloxEdgeBall);
        j_2 barFrame = new j_2();
        barFrame.D0(O(), A());

        backdrop = new g_2(game.getAssets().getDrawable("whiteLayer"));
        // The backdrop is shorter than the frame by one barHeight. For a frame of 400 and a
        // barHeight of 38, it is 362 and rightCap is placed at 362.
        backdrop.D0(barFrame.O() - barHeight, barFrame.A());
        backdrop.x0(barFrame.O() * 0.5f, barFrame.A() * 0.5f, 1);

        leftCap = new g_2(capSprite);
        leftCap.D0(barHeight, barHeight);
        leftCap.w0(0, 0);

        rightCap = new g_2(capSprite);
        rightCap.D0(barHeight, barHeight);
        rightCap.w0(backdrop.O(), 0);

        barFrame.S0(backdrop);
        barFrame.S0(leftCap);
        barFrame.S0(rightCap);
        S0(barFrame);

        fillGroup = new j_2();
        fillGroup.D0(barFrame.O(), barFrame.A());

        fillLeft = new g_2(game.getAssets().getDrawable("whiteLayer"));
        fillLeft.D0(0, fillGroup.A());
        // fillLeft starts with zero width and is offset by half a barHeight.
        fillLeft.w0(barHeight * 0.5f, 0);

        fillRight = new g_2(capSprite);
        fillRight.D0(barHeight, barHeight);
        fillRight.w0(0, 0);
        fillRight.u0(8);
        fillRight.A0(0.0f, 0.5f);

        fillBase = new g_2(capSprite);
        fillBase.D0(barHeight, barHeight);
        fillBase.w0(0, 0);
        fillBase.u0(8);
        fillBase.A0(0.0f, 0.5f);

        fillGroup.S0(fillLeft);
        fillGroup.S0(fillRight);
        fillGroup.S0(fillBase);
        // Stays hidden until a non-zero progress is applied.
        fillGroup.G0(false);

        S0(fillGroup);
        // The bar fills from the other side in left-to-right layouts
        if (!DeviceFlags.isRtl) {
            y0(180);
        }
    }

    public void resetBar() {
        resetFill();
    }

    public void applyTheme(int mode) {
        // Does nothing until buildLayout has created the pieces.
        if (hasMissingViews()) {
            return;
        }
        backdrop.p0(ThemeColors.barBackgroundColor(mode));
        leftCap.p0(ThemeColors.barBackgroundColor(mode));
        rightCap.p0(ThemeColors.barBackgroundColor(mode));
        fillLeft.p0(ThemeColors.barFillColor(mode));
        fillRight.p0(ThemeColors.barFillColor(mode));
        fillBase.p0(ThemeColors.barFillColor(mode));
    }
}
