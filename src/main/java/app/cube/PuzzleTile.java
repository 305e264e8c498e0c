package app.cube;

import android.graphics.PointF;

import app.talbelor.MissingShapeLevel;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AppGlobals;
import com.alrilin.gdx.utils.ColorPalette;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PuzzleTile extends Button {
    public MissingShapeLevel game;

    public boolean flipped;
    public boolean locked;
    public boolean tapped;

    public int shapeId;
    public int edgeType;
    public int tier;
    public int colorIndex;

    Image mainLabel;
    Image uniqueLabel;
    Image shapeLabel;
    Image bordLabel;

    String imageName;
    public float fontScale = 1.0f;

    public PuzzleTile(String name) {
        super(new Button.ButtonStyle());

        imageName = name;

        o1(true);
    }

    private Color getColorForIndex() {
        switch (colorIndex) {
            case 1:
                return Color.q("#fbbf00");
            case 2:
                return Color.q("#aeefbd");
            case 3:
                return Color.q("#78ee31");
            case 4:
                return Color.q("#31abfc");
            case 5:
                return Color.q("#f5fc31");
            case 6:
                return Color.q("#31fc82");
            case 7:
                return Color.q("#40e9f3");
            case 8:
                return Color.q("#f7803f");
            case 9:
                return Color.q("#19e2ff");
            case 10:
                return Color.q("#c1fc31");
            case 0:
                return Color.q("#f7603f");
            default:
                return ColorPalette.getDefaultColor();
        }
    }

    public void addLabels() {
        String lettername = getShapeImageName();
        shapeLabel = new Image(game.assets.getScaledRegion(lettername, fontScale));
        game.assets.prepareScaledImage(shapeLabel, lettername, fontScale);
        shapeLabel.p0(ColorPalette.darkColor);
        shapeLabel.y().d = 0.13725491f;
        shapeLabel.x0(O() *0.5f, A() * 0.45f, 1);
        U0(0, shapeLabel);

        String lettername2 = getBorderImageName();
        // The border uses a slightly larger scale than the shape. For example, a fontScale of 1.0
        // becomes 1.005.
        bordLabel = new Image(game.assets.getScaledRegion(lettername2, fontScale + 0.005f));
        game.assets.prepareScaledImage(bordLabel, lettername2, fontScale + 0.005f);
        bordLabel.p0(Color.q("#000000"));
        bordLabel.x0(O() *0.5f, A() * 0.5f, 1);
        S0(bordLabel);
    }

    public void addUniqueLabel() {
        String lettername = getUniqueImageName();
        uniqueLabel = new Image(game.assets.getScaledRegion(lettername, fontScale));
        game.assets.prepareScaledImage(uniqueLabel, lettername, fontScale);
        uniqueLabel.y().d = 0.627451f;
        uniqueLabel.x0(O() *0.5f, A() * 0.5f, 1);
        S0(uniqueLabel);
    }

    public void markSolved() {
        tapped = true;
    }

    public void shakeLabels() {
        // The labels exist only after loadShape has run, and uniqueLabel only when edgeType is not
        // 0. The null checks keep an early call from throwing.
        if (uniqueLabel != null) {
            uniqueLabel.k(Actions.c(0, 0.19f));
        }

        if (bordLabel != null) {
            bordLabel.k(Actions.k(0.19f));
        }

        if (shapeLabel != null) {
            shapeLabel.k(Actions.k(0.19f));
        }
    }

    public Actor findActorByName(String name) {
        // Returns the first child whose B() equals name. Children with a null B() are skipped, and
        // null is returned when nothing matches.
        for (Actor a: g1()) {
            if (a != null) {
                if (a.B() != null) {
                    if (a.B().equals(name)) {
                        return a;
                    }
                }
            }
        }

        return null;
    }

    public Color getLevelColor() {
        switch (colorIndex) {
            case 1:
                return Color.q("#fbbf00");
            case 2:
                return Color.q("#40e9f3");
            case 3:
                return Color.q("#be59c6");
            case 4:
                return Color.q("#02b0db");
            case 0:
                return Color.q("#f7603f");
            default:
                return ColorPalette.getDefaultColor();
        }
    }

    @Override
    public void p0(Color t) {
        super.p0(t);
        // mainLabel is only assigned in loadShape, so calling p0 earlier throws a
        // NullPointerException.
        mainLabel.p0(t);
    }

    String getBorderImageName() {
        String name = String.format(Locale.ENGLISH, "bordshape%d", shapeId);
        if (flipped) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }
        return String.format(Locale.ENGLISH, "%s.png", name);
    }

    String getShapeImageName() {
        String name = String.format(Locale.ENGLISH, "bshape%d", shapeId);
        if (flipped) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }
        return String.format(Locale.ENGLISH, "%s.png", name);
    }

    public String getUniqueImageName() {
        // For example, shapeId 2, flipped, with edgeType 4 gives "shape2fd.png". An edgeType
        // outside 1–4 adds no suffix.
        String name = String.format(Locale.ENGLISH, "shape%d", shapeId);
        if (flipped) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }
        String type = "";
        if (edgeType == 1) {
            type = "l";
        } else if (edgeType == 3) {
            type = "c";
        } else if (edgeType == 2) {
            type = "s";
        } else if (edgeType == 4) {
            type = "d";
        }

        return String.format(Locale.ENGLISH, "%s%s.png",  name, type);
    }

    public void loadShape() {
        mainLabel = new Image(game.assets.getScaledRegion(imageName, fontScale));
        game.assets.prepareScaledImage(mainLabel, imageName, fontScale);
        mainLabel.w0(O() / 2 - mainLabel.O() / 2, A() / 2 - mainLabel.A() / 2);

        v1(mainLabel);

        D0(mainLabel.O(), mainLabel.A());

        p0(getColorForIndex());

        // From tier 7 on, the color comes from a different table keyed by the same colorIndex. For
        // example, index 3 gives #78ee31 below tier 7 and #be59c6 from tier 7. Indexes 5–10 fall
        // back to the default color at tier 7 and above.
        if (tier >= 7) {
            p0(getLevelColor());
        }

        if (edgeType != 0) {
            addUniqueLabel();
        }

        addLabels();
    }

    /**
     * Scales the tile in around its centre, then lets it accept taps.
     */
    public void animateIn() {
        t0(O() / 2.0f, A() / 2.0f);

        Tween b2 = Tween.S(this, 2, 0.14f)
                .O(1.1f, 1.1f).G(TweenEquations.f);
        Tween b3 = Tween.S(this, 2, 0.14f)
                .O(0.9f, 0.9f).G(TweenEquations.f);

        Tween a4 = Tween.F(new TweenCallback() {
            @Override
            public void a(int i, BaseTween<?> actionBase) {
                markSolved();
            }
        });

        Timeline.G()
                .I(b2)
                .I(b3)
                .I(a4)
                .y(game.tweenManager);
    }

    public void scheduleAnimation() {
        // For example, if randomInt(50) returns 20, the delay is 0.20 × 0.55 = 0.11.
        float rnd = (RandomUtil.randomInt(50) / 100.0f) * 0.55f;
        game.wrapDelayed(game.host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateIn();
            }
        }, rnd);
    }

    public void handleTap() {
        // tapped is set by markSolved at the end of animateIn and cleared on the first tap, so
        // taps before the intro ends or repeat taps are ignored.
        if (tapped) {
            tapped = false;

            game.tapPoint = new PointF(P() + (O() / 2.0f), R() + (A() /2.0f));
            SoundManager2.getInstance().playSound(
                    AppGlobals.context, "soundFX/pop0.mp3", 0.6f);

            Tween a1 = Tween.S(this, 2, 0.1f)
                    .O(0.65f, 0.65f).G(TweenEquations.f);
            Tween a2 = Tween.S(this, 2, 0.1f)
                    .O(0.9f, 0.9f).G(TweenEquations.e);

            Tween a3 = Tween.F(new TweenCallback() {
                @Override
                public void a(int i, BaseTween<?> actionBase) {
                    game.onShapeMatched();
                }
            });
            // onShapeMatched fires only when locked is true. Otherwise the tile reports
            // onShapeMissed.
            Tween b = a3;
            if (!locked) {
                b = Tween.F(new TweenCallback() {
                    @Override
                    public void a(int i, BaseTween<?> actionBase) {
                        game.onShapeMissed();
                    }
                });
            }

            Tween a4 = Tween.F(new TweenCallback() {
                @Override
                public void a(int i, BaseTween<?> actionBase) {
                    n();
                    f0();
                }
            });

            // The matched or missed callback fires after the shrink to 0.65 and before the scale
            // back to 0.9.
            Timeline.G()
                    .I(a1)
                    .I(b)
                    .I(a2)
                    .y(game.tweenManager);
        }
    }
}
