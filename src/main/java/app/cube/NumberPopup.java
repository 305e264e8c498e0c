/*
 * Number tiles for two screens: local tiles belong to a NumberOrderScreen (orderScreen) and online
 * tiles to a SquareNumbersScene (squareScene). The constructor flag picks which of the two
 * references it sets. A tile starts at scale 0. One of the build methods adds its images and digit
 * label, and layoutAnswerLabels can swap the digits for words. Entrance timelines run on the
 * owning screen's tweenManager and end by setting ready; each tap handler needs ready and clears
 * it first, so a tile reacts to one tap per ready. The answer animations report to the screen and
 * then dispose. remove nulls both screen references, which is why tween callbacks test them before
 * use.
 */
package app.cube;

import app.font.DeviceFlags;
import app.talbelor.NumberOrderScreen;
import app.talbelor.SquareNumbersScene;
import app.screens.BaseScreen;
import app.screens.PuzzleScreen;
import app.ui.LocalizedLabel;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class NumberPopup extends Group {

    public NumberOrderScreen orderScreen;
    public SquareNumbersScene squareScene;
    /**
     * Selects which screen reference is used, the colour set in colorForLevel and the tweenManager
     * that the entrance, exit and highlight timelines start on.
     */
    boolean isOnline;
    Label numberLabel;
    public int number, colorIndex;
    public Color levelColor;
    LocalizedLabel firstWordLabel, secondWordLabel;
    float screenWidth, screenHeight;
    /**
     * Becomes true as a side effect of numberWords for two-word numbers and is never reset.
     * layoutAnswerLabels reads it only after calling numberWords.
     */
    public boolean isCompound = false;
    public boolean spareFlag = false;
    /**
     * Copied from the owning screen in the build methods. The local correct-tap sound plays with
     * it.
     */
    long soundId = 0;

    public Image titleImage;
    Image insideHex;
    Image shadow, blurHex;
    public Image base;

    /**
     * Taps are ignored while this is false. It is set by markReady at the end of an entrance or
     * highlight, or by setActive(true). Each tap and answer handler clears it first, so a second
     * tap during the animation does nothing.
     */
    public boolean ready;

    /**
     * taskManager is cast to SquareNumbersScene when isOnline is true and to NumberOrderScreen
     * otherwise; a mismatched type throws ClassCastException. Local tiles take 0.5 of the screen
     * width when the not_tablet flag is set and 0.4 otherwise, with the height following the base
     * image's aspect. Example: a 1080-wide screen and a 200x230 base on a phone give a width of
     * 540 and a height of 230/200*1080*0.5 = 621.
     */
    public NumberPopup(boolean isOnline, int colorIndex, int number, PuzzleScreen taskManager) {
        this.isOnline = isOnline;
        this.colorIndex = colorIndex;
        this.number = number;
        if (isOnline) {
            this.squareScene = (SquareNumbersScene) taskManager;
        } else {
            this.orderScreen = (NumberOrderScreen) taskManager;
        }
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
        // The group itself takes no hits, but its child actors can.
        setTouchable(Touchable.childrenOnly);
        if (!isOnline) {
            Image baseImage = new Image(this.orderScreen.assets.getRegion("low_pop/hexWhiteFlat.png"));
            this.base = baseImage;
            if (this.orderScreen.context.getResources().getBoolean(R.bool.not_tablet)) {
                setSize(this.screenWidth * 0.5f, ((this.base.getHeight() / this.base.getWidth()) * this.screenWidth) * 0.5f);
            } else {
                setSize(this.screenWidth * 0.4f, ((this.base.getHeight() / this.base.getWidth()) * this.screenWidth) * 0.4f);
            }
            setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
            // Starting at scale 0 around the centre origin keeps the tile invisible until a tween
            // raises its scale.
            setScale(0.0f, 0.0f);
        }
    }

    /**
     * Pushed as the first callback of the local correct-tap timeline; it does nothing.
     */
    private void emptyHook() {
    }

    // Online and local modes use different shades for the same level
    Color colorForLevel(int level) {
        // Levels 1 to 5 map to fixed RGB values, with one set for online tiles and one for local
        // tiles; any other level gets ColorPalette.defaultColor(). For example, level 3 on a local
        // tile gives rgb(95, 218, 34). Local levels 2 and 5 share the same colour.
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    if (level != 4) {
                        return level != 5 ? ColorPalette.defaultColor() : isOnline ? ColorPalette.rgb(120.0f, 167.0f, 17.0f) : ColorPalette.rgb(255.0f, 126.0f, 55.0f);
                    }
                    return isOnline ? ColorPalette.rgb(131.0f, 58.0f, 162.0f) : ColorPalette.rgb(192.0f, 72.0f, 197.0f);
                }
                return isOnline ? ColorPalette.rgb(60.0f, 179.0f, 42.0f) : ColorPalette.rgb(95.0f, 218.0f, 34.0f);
            }
            return isOnline ? ColorPalette.rgb(18.0f, 145.0f, 186.0f) : ColorPalette.rgb(255.0f, 126.0f, 55.0f);
        }
        return isOnline ? ColorPalette.rgb(14.0f, 127.0f, 207.0f) : ColorPalette.rgb(18.0f, 173.0f, 255.0f);
    }

    /**
     * Returns the word for the units digit of a two-word number. For 11 to 19, 1 and 2 use the
     * one_a and two_a strings. For 21 to 29, 31 to 39 and 41 to 49, they use one and two. The
     * strings come through orderScreen's context, so the local screen must be set.
     */
    public String unitsWord() {
        String string;
        int value = this.number;
        if (value > 10 && value < 20) {
            int units = value - 10;
            if (units == 1) {
                string = this.orderScreen.context.getResources().getString(R.string.one_a);
            } else if (units == 2) {
                string = this.orderScreen.context.getResources().getString(R.string.two_a);
            } else if (units == 3) {
                string = this.orderScreen.context.getResources().getString(R.string.three);
            } else if (units == 4) {
                string = this.orderScreen.context.getResources().getString(R.string.four);
            } else if (units == 5) {
                string = this.orderScreen.context.getResources().getString(R.string.five);
            } else if (units == 6) {
                string = this.orderScreen.context.getResources().getString(R.string.six);
            } else if (units == 7) {
                string = this.orderScreen.context.getResources().getString(R.string.seven);
            } else if (units == 8) {
                string = this.orderScreen.context.getResources().getString(R.string.eight);
            } else if (units != 9) {
                // 10 itself never gets here, since it fails value > 10; this return only covers a
                // units digit that is not 1 to 8.
                return "";
            } else {
                string = this.orderScreen.context.getResources().getString(R.string.nine);
            }
            return string;
        }
        int current = this.number;
        int digit = 0;
        // Outside 21..29, this tries 31..39 and then 41..49. Any other value, such as 30 or 55,
        // leaves digit at 0, and the method returns an empty string. Example: 34 skips the first
        // test, gives digit 4 and returns the four string.
        if (current <= 20 || current >= 30) {
            int thirties = this.number;
            if (thirties > 30 && thirties < 40) {
                digit = thirties - 30;
            } else {
                int forties = this.number;
                if (forties > 40 && forties < 50) {
                    digit = forties - 40;
                }
            }
        } else {
            digit = current - 20;
        }
        if (digit == 1) {
            return this.orderScreen.context.getResources().getString(R.string.one);
        }
        if (digit == 2) {
            return this.orderScreen.context.getResources().getString(R.string.two);
        }
        if (digit == 3) {
            return this.orderScreen.context.getResources().getString(R.string.three);
        }
        if (digit == 4) {
            return this.orderScreen.context.getResources().getString(R.string.four);
        }
        if (digit == 5) {
            return this.orderScreen.context.getResources().getString(R.string.five);
        }
        if (digit == 6) {
            return this.orderScreen.context.getResources().getString(R.string.six);
        }
        if (digit == 7) {
            return this.orderScreen.context.getResources().getString(R.string.seven);
        }
        if (digit == 8) {
            return this.orderScreen.context.getResources().getString(R.string.eight);
        }
        if (digit == 9) {
            return this.orderScreen.context.getResources().getString(R.string.nine);
        }
        return "";
    }

    /**
     * Returns one word, or two words for compound numbers. Values up to 10 give a single word, and
     * so does 11 when DeviceFlags.isRtl is set; zero or negative values give an empty string. 20,
     * 30 and 40 also give a single word. Any other value marks the tile compound and pairs
     * unitsWord with a tens suffix. Example: for 23, the result is {three, post_twenty} left to
     * right and {post_twenty, three} right to left. From 50 up, both parts are empty strings.
     */
    public String[] numberWords() {
        String string = "";
        int value = this.number;
        String str = "";
        if (value <= 10 || (DeviceFlags.isRtl && value <= 11)) {
            if (value == 1) {
                string = this.orderScreen.context.getResources().getString(R.string.one);
            } else if (value == 2) {
                string = this.orderScreen.context.getResources().getString(R.string.two);
            } else if (value == 3) {
                string = this.orderScreen.context.getResources().getString(R.string.three);
            } else if (value == 4) {
                string = this.orderScreen.context.getResources().getString(R.string.four);
            } else if (value == 5) {
                string = this.orderScreen.context.getResources().getString(R.string.five);
            } else if (value == 6) {
                string = this.orderScreen.context.getResources().getString(R.string.six);
            } else if (value == 7) {
                string = this.orderScreen.context.getResources().getString(R.string.seven);
            } else if (value == 8) {
                string = this.orderScreen.context.getResources().getString(R.string.eight);
            } else if (value == 9) {
                string = this.orderScreen.context.getResources().getString(R.string.nine);
            } else if (value == 10) {
                string = this.orderScreen.context.getResources().getString(R.string.ten);
            } else if (value == 11 && DeviceFlags.isRtl) {
                string = this.orderScreen.context.getResources().getString(R.string.eleven);
            }
            str = string;
            return new String[]{str};
        }
        if (value == 20 || value == 30 || value == 40) {
            if (value == 20) {
                string = this.orderScreen.context.getResources().getString(R.string.twenty);
            } else if (value == 30) {
                string = this.orderScreen.context.getResources().getString(R.string.thirty);
            } else if (value == 40) {
                string = this.orderScreen.context.getResources().getString(R.string.forty);
            }
            str = string;
            return new String[]{str};
        }
        // The flag is set before the tens test, so values of 50 and above are also marked
        // compound, even though both of their parts are empty.
        this.isCompound = true;
        String units = unitsWord();
        int tensValue = this.number;
        if (tensValue > 10 && tensValue < 20) {
            str = this.orderScreen.context.getResources().getString(R.string.post_ten);
        } else if (tensValue > 20 && tensValue < 30) {
            str = this.orderScreen.context.getResources().getString(R.string.post_twenty);
        } else if (tensValue > 30 && tensValue < 40) {
            str = this.orderScreen.context.getResources().getString(R.string.post_thirty);
        } else if (tensValue > 40 && tensValue < 50) {
            str = this.orderScreen.context.getResources().getString(R.string.post_forty);
        }
        // The word order of the two parts depends on the language direction
        if (DeviceFlags.isRtl) {
            return new String[]{str, units};
        }
        return new String[]{units, str};
    }

    /**
     * Alignment 1 is libGDX's Align.center, so each setPosition with it places the image's centre
     * on the given point. insideHex starts hidden. The shadow is dropped below the group's bottom
     * by 7% of the title image's height.
     */
    public void buildOnlineLayout() {
        this.soundId = this.squareScene.soundId;
        this.isOnline = true;
        Image outsideImage = new Image(this.squareScene.assets.getRegion(AssetCache.AssetPaths.squareOutside));
        this.titleImage = outsideImage;
        this.squareScene.assets.bindImage(this.titleImage, AssetCache.AssetPaths.squareOutside);
        this.titleImage.setPosition(getWidth() * 0.5f, getHeight() * 0.55f, 1);
        this.titleImage.setColor(ColorPalette.neutralColor());
        addActor(this.titleImage);
        Image insideImage = new Image(this.squareScene.assets.getScaledRegion(AssetCache.AssetPaths.squareInside, 1.0f));
        this.insideHex = insideImage;
        this.squareScene.assets.bindScaledImage(insideImage, AssetCache.AssetPaths.squareInside, 1.0f);
        this.insideHex.setColor(colorForLevel(this.colorIndex));
        this.insideHex.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        this.insideHex.setVisible(false);
        addActor(this.insideHex);
        Image shadowImage = new Image(this.squareScene.assets.getRegion(AssetCache.AssetPaths.squareOutside));
        this.shadow = shadowImage;
        this.squareScene.assets.bindImage(this.shadow, AssetCache.AssetPaths.squareOutside);
        this.shadow.setColor(ColorPalette.rgb(252.0f, 190.0f, 164.0f));
        this.shadow.setPosition(getWidth() * 0.5f, (-this.titleImage.getHeight()) * 0.07f, 1);
        // Inserted at index 0 so it draws behind the title image. The blur is inserted at index 0
        // after it, so the final back-to-front order is blur, shadow, title, insideHex, label.
        addActorAt(0, this.shadow);
        Image blurImage = new Image(this.squareScene.assets.getRegion(AssetCache.AssetPaths.squareBlur));
        this.blurHex = blurImage;
        this.squareScene.assets.bindImage(blurImage, AssetCache.AssetPaths.squareBlur);
        this.blurHex.getColor().a = 0.15686275f;
        this.blurHex.setPosition(getWidth() * 0.55f, getHeight() * 0.5f, 1);
        addActorAt(0, this.blurHex);
        // The text is formatted with Locale.ENGLISH so it uses ASCII digits whatever the device
        // locale is.
        Label label = new Label(String.format(Locale.ENGLISH, "%d", Integer.valueOf(this.number)), this.squareScene.getStyle("digitNumbersStyle"));
        this.numberLabel = label;
        label.setOrigin(label.getWidth() * 0.5f, this.numberLabel.getHeight() * 0.5f);
        this.numberLabel.setSize(getWidth(), getHeight());
        this.numberLabel.setColor(ColorPalette.rgb(234.0f, 114.0f, 74.0f));
        RandomUtil.nextInt(31);
        this.numberLabel.setAlignment(1);
        // The label was just sized to the whole group, so both offsets are 0 and it covers the
        // tile, with the text centred by alignment 1.
        this.numberLabel.setPosition((getWidth() * 0.5f) - (this.numberLabel.getWidth() / 2.0f), (getHeight() * 0.5f) - (this.numberLabel.getHeight() / 2.0f));
        this.numberLabel.setText(String.format(Locale.ENGLISH, "%d", Integer.valueOf(this.number)));
        addActor(this.numberLabel);
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        setScale(0.0f, 0.0f);
    }

    /**
     * Reads base, which only the local branch of the constructor creates. The base fills 68% of
     * the group and is centred; for example, a 540x621 group gives a 367.2x422.28 base at (86.4,
     * 99.36). insideHex is sized to 92% of the base width, keeps its own aspect ratio and starts
     * fully transparent.
     */
    public void buildLocalLayout() {
        if (this.isOnline) {
            this.soundId = this.squareScene.soundId;
        } else {
            this.soundId = this.orderScreen.soundId;
        }
        this.levelColor = colorForLevel(this.colorIndex);
        this.base.setSize(getWidth() * 0.68f, getHeight() * 0.68f);
        this.base.setPosition((getWidth() * 0.5f) - (this.base.getWidth() / 2.0f), (getHeight() * 0.5f) - (this.base.getHeight() / 2.0f));
        this.base.setColor(this.levelColor);
        // The blur is 1.1 times the size of the base and is centred at 47% of the height, just
        // below the base. It is added before the base so the base draws over it.
        Image blurImage = new Image(this.orderScreen.assets.getRegion("low_pop/hexBlur.png"));
        this.blurHex = blurImage;
        blurImage.setSize(this.base.getWidth() * 1.1f, this.base.getHeight() * 1.1f);
        this.blurHex.setColor(ColorPalette.rgb(0.0f, 11.0f, 55.0f));
        this.blurHex.getColor().a = 0.15686275f;
        this.blurHex.setPosition((getWidth() * 0.5f) - (this.blurHex.getWidth() / 2.0f), (getHeight() * 0.47f) - (this.blurHex.getHeight() / 2.0f));
        addActor(this.blurHex);
        addActor(this.base);
        Image insideImage = new Image(this.orderScreen.assets.getRegion("low_pop/hexInside.png"));
        this.insideHex = insideImage;
        insideImage.setSize(this.base.getWidth() * 0.92f, ((this.insideHex.getHeight() / this.insideHex.getWidth()) * this.base.getWidth()) * 0.92f);
        this.insideHex.setColor(this.levelColor);
        this.insideHex.setPosition((getWidth() * 0.5f) - (this.insideHex.getWidth() / 2.0f), (getHeight() * 0.5f) - (this.insideHex.getHeight() / 2.0f));
        this.insideHex.getColor().a = 0.0f;
        Label label = new Label(String.format(Locale.ENGLISH, "%d", Integer.valueOf(this.number)), this.orderScreen.getStyle("digitNumbersStyle"));
        this.numberLabel = label;
        label.setOrigin(1);
        // The font scale is (draw + 70) / 100; for example, a draw of 15 gives 0.85.
        this.numberLabel.setFontScale((RandomUtil.nextInt(31) + 70) / 100.0f);
        this.numberLabel.setAlignment(1);
        this.numberLabel.setText(String.format(Locale.ENGLISH, "%d", Integer.valueOf(this.number)));
        TextRenderer.getInstance().logDebug("LowPop", String.format(Locale.ENGLISH, "%d", Integer.valueOf(this.number)));
        this.numberLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.52f, 1);
        addActor(this.numberLabel);
    }

    /**
     * Online tiles use playHighlight instead. Local tiles run two type-2 steps (to 1.1, then to
     * 1.0) of 0.14 s each, and only then become tappable.
     */
    void playEntrance() {
        if (this.isOnline) {
            playHighlight();
            return;
        }
        Tween grow = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween settle = Tween.to(this, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        NumberPopup numberPopup = this;
        Timeline.createSequence().push(grow).push(settle).push(Tween.call((type, source) -> {
            if (numberPopup.orderScreen != null || numberPopup.squareScene != null) {
                numberPopup.markReady();
            }
        })).start(numberPopup.isOnline ? numberPopup.squareScene.tweenManager : numberPopup.orderScreen.tweenManager);
    }

    public void delayedEntrance() {
        // The delay is the draw divided by 100, times 0.55; for example, a draw of 40 waits 0.4 *
        // 0.55 = 0.22 s. Dividing by 100.0f keeps the division from truncating to 0.
        float random = (RandomUtil.nextInt(50) / 100.0f) * 0.55f;
        BaseScreen baseScreen = this.orderScreen;
        // Prefers orderScreen and falls back to squareScene. After remove has nulled both, nothing
        // is scheduled.
        if (baseScreen == null) {
            baseScreen = this.squareScene;
        }
        if (baseScreen != null) {
            baseScreen.wrapDelayed(baseScreen.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    NumberPopup.this.playEntrance();
                }
            }, random);
        }
    }

    /**
     * Runs a type-2 step to 0,0 over 0.15 s. The callback disposes only when orderScreen is still
     * set, so online tiles are left in place, and a tile already removed is not removed again.
     */
    public void playExit() {
        Tween shrink = Tween.to(this, 2, 0.15f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        NumberPopup numberPopup = this;
        Timeline.createSequence().push(shrink).push(Tween.call((type, source) -> {
            if (numberPopup.orderScreen != null) {
                numberPopup.dispose();
            }
        })).start(numberPopup.isOnline ? numberPopup.squareScene.tweenManager : numberPopup.orderScreen.tweenManager);
    }

    /**
     * The three steps take 0.12 + 0.06 + 0.08 = 0.26 s. Only a tile with squareScene set becomes
     * ready afterwards.
     */
    void playHighlight() {
        Tween grow = Tween.to(this, 2, 0.12f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween squeeze = Tween.to(this, 2, 0.06f).target(0.9f, 0.9f);
        Tween settle = Tween.to(this, 2, 0.08f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        NumberPopup numberPopup = this;
        Timeline.createSequence().push(grow).push(squeeze).push(settle).push(Tween.call((type, source) -> {
            if (numberPopup.squareScene != null) {
                numberPopup.markReady();
            }
        })).start(numberPopup.isOnline ? numberPopup.squareScene.tweenManager : numberPopup.orderScreen.tweenManager);
    }

    /**
     * The tile counts a hit on orderScreen only while insideHex is visible.
     */
    public void playCorrectAnswer() {
        this.ready = false;
        if (this.insideHex.isVisible()) {
            NumberOrderScreen screen = this.orderScreen;
            screen.hitCount++;
        }
        // The shake targets are taken from the current x when the tweens are built, so the tile
        // moves around its starting spot, 3% of its width each way.
        Tween shakeRight = Tween.to(this, 1, 0.04f).target(getX() + (getWidth() * 0.03f), getY());
        Tween shakeLeft = Tween.to(this, 1, 0.04f).target(getX() - (getWidth() * 0.03f), getY());
        // One right-and-left pass takes 0.08 s, and repeat(4, 0) replays it with no gap between
        // passes.
        Timeline shake = Timeline.createSequence().push(shakeRight).push(shakeLeft).repeat(4, 0.0f);
        Tween shrink = Tween.to(this, 2, 0.1f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        NumberPopup numberPopup = this;
        // The callback reads the screen fields before dispose, because remove nulls them. Local
        // tiles call clearBoard and then checkRoundClear; online tiles call clearPending and then
        // onRoundEnd.
        Timeline sequence = Timeline.createSequence().push(Tween.to(this, 1, 0.05f).target(getX() - (getWidth() * 0.02f), getY())).push(shake).push(shrink).push(Tween.call((type, source) -> {
            NumberOrderScreen screen = numberPopup.orderScreen;
            if (screen != null) {
                screen.clearBoard();
                numberPopup.orderScreen.checkRoundClear();
                numberPopup.dispose();
                return;
            }
            SquareNumbersScene squareNumbersScene = numberPopup.squareScene;
            if (squareNumbersScene != null) {
                squareNumbersScene.clearPending();
                numberPopup.squareScene.onRoundEnd();
                numberPopup.dispose();
            }
        }));
        PuzzleScreen gameScreen = this.orderScreen;
        // The timeline runs on orderScreen's tweenManager when that screen is set, and on
        // squareScene's otherwise.
        sequence.start((gameScreen == null ? this.squareScene : gameScreen).tweenManager);
    }

    /**
     * The shake offsets use the blur image's width, not the group's. The timeline starts on
     * squareScene's tweenManager, and the callback acts only when squareScene is set.
     */
    public void playWrongAnswer() {
        this.ready = false;
        Tween shakeRight = Tween.to(this, 1, 0.05f).target(getX() + (this.blurHex.getWidth() * 0.03f), getY());
        Tween shakeLeft = Tween.to(this, 1, 0.05f).target(getX() - (this.blurHex.getWidth() * 0.03f), getY());
        Timeline shake = Timeline.createSequence().push(shakeRight).push(shakeLeft).repeat(2, 0.0f);
        Tween shrink = Tween.to(this, 2, 0.15f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        NumberPopup numberPopup = this;
        Timeline.createSequence().push(Tween.to(this, 1, 0.05f).target(getX() - (getWidth() * 0.03f), getY())).push(shake).push(shrink).push(Tween.call((type, source) -> {
            SquareNumbersScene squareNumbersScene = numberPopup.squareScene;
            if (squareNumbersScene != null) {
                squareNumbersScene.clearPending();
                numberPopup.squareScene.onRoundEnd();
                numberPopup.dispose();
            }
        })).start(this.squareScene.tweenManager);
    }

    /**
     * orderScreen.tryConsumeValue decides whether the tap is right. On a right tap, the tile plays
     * the pop sound, hides insideHex, runs two type-2 steps of 0.1 s each, then lets the screen
     * check for a cleared round and disposes. ready stays false on both paths.
     */
    public void handleLocalTap() {
        if (this.ready) {
            this.ready = false;
            if (this.orderScreen.tryConsumeValue(this.number)) {
                SoundManager2.getInstance().playSound(this.soundId, "soundFX/pop0.mp3", 0.25f);
                this.insideHex.setVisible(false);
                Tween grow = Tween.to(this, 2, 0.1f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
                Tween shrink = Tween.to(this, 2, 0.1f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
                final NumberPopup numberPopup = this;
                Timeline.createSequence().push(Tween.call((type, source) -> {
                    numberPopup.emptyHook();
                })).push(grow).push(shrink).push(Tween.call((type, source) -> {
                    NumberOrderScreen numberOrderScreen = numberPopup.orderScreen;
                    if (numberOrderScreen != null) {
                        numberOrderScreen.checkRoundClear();
                        numberPopup.dispose();
                    }
                })).start(this.orderScreen.tweenManager);
                return;
            }
            // On a wrong tap, the tile keeps its place: the base is recoloured, every text and
            // inside layer is hidden, and the screen prepares a replay.
            this.base.setColor(Color.valueOf("#D33A20"));
            this.insideHex.setVisible(false);
            this.numberLabel.setVisible(false);
            // The word labels exist only after layoutAnswerLabels has run, hence the null checks.
            LocalizedLabel firstLabel = this.firstWordLabel;
            if (firstLabel != null) {
                firstLabel.setVisible(false);
            }
            LocalizedLabel secondLabel = this.secondWordLabel;
            if (secondLabel != null) {
                secondLabel.setVisible(false);
            }
            this.orderScreen.prepareReplay();
        }
    }

    /**
     * squareScene.containsChosenValue decides whether the tap is right. On a right tap, the tile
     * recolours every layer before running its animation.
     */
    public void handleOnlineTap() {
        if (this.ready) {
            this.ready = false;
            if (this.squareScene.containsChosenValue(this.number)) {
                SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.6f);
                this.insideHex.setColor(Color.valueOf("#ffeb0a"));
                this.titleImage.setColor(ColorPalette.rgb(254.0f, 231.0f, 38.0f));
                this.shadow.setColor(ColorPalette.rgb(255.0f, 186.0f, 38.0f));
                this.numberLabel.setColor(ColorPalette.defaultColor());
                this.numberLabel.getColor().a = 1.0f;
                // The value is removed before isComplete is asked, so the completion check already
                // counts this tap.
                this.squareScene.removeChosenValue(this.number);
                Tween grow = Tween.to(this, 2, 0.07f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
                Tween squeeze = Tween.to(this, 2, 0.07f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
                BaseTween sequence = Timeline.createSequence().push(grow).push(squeeze);
                if (this.squareScene.isComplete()) {
                    // A chain length of exactly 3 plays the chain-win sound; any other length
                    // plays the plain win sound.
                    if (this.squareScene.chainLength == 3) {
                        SoundManager2.getInstance().playChainWin(SoundManager.sessionId);
                    } else {
                        SoundManager2.getInstance().playWin(SoundManager.sessionId);
                    }
                    final NumberPopup numberPopup = this;
                    // When the round is complete, the plain grow-and-squeeze sequence is replaced
                    // by grow followed by the onSolved callback.
                    sequence = Timeline.createSequence().push(grow).push(Tween.call((type, source) -> {
                        numberPopup.squareScene.onSolved();
                    }));
                }
                sequence.start(this.squareScene.tweenManager);
                return;
            }
            // On a wrong tap, the tile turns the title and shadow to one fixed colour, hides
            // insideHex, greys the digits and hands over to squareScene.onWrongAnswer.
            this.titleImage.setColor(ColorPalette.rgb(211.0f, 58.0f, 32.0f));
            this.shadow.setColor(ColorPalette.rgb(211.0f, 58.0f, 32.0f));
            this.insideHex.setVisible(false);
            this.numberLabel.setColor(ColorPalette.neutralColor());
            this.squareScene.onWrongAnswer();
        }
    }

    @Override
    public boolean remove() {
        // Cancels pending scene2d actions and nulls both screen references, so tween callbacks
        // that fire later skip their screen work. Each child is removed and its field cleared
        // before the group leaves its parent through super.remove.
        clearActions();
        this.orderScreen = null;
        this.squareScene = null;
        Actor inside = this.insideHex;
        if (inside != null) {
            inside.remove();
        }
        this.insideHex = null;
        Actor baseActor = this.base;
        if (baseActor != null) {
            baseActor.remove();
        }
        this.base = null;
        Actor blur = this.blurHex;
        if (blur != null) {
            blur.remove();
        }
        this.blurHex = null;
        Actor label = this.numberLabel;
        if (label != null) {
            label.remove();
        }
        this.numberLabel = null;
        return super.remove();
    }

    /** The popup's own name for remove: stops it, drops the screens and takes it off its parent. */
    public boolean dispose() {
        return remove();
    }

    @Override
    public void act(float f) {
        super.act(f);
    }

    public void layoutAnswerLabels() {
        // Right to left, 12 to 19 keep their digits, and any number from 50 up keeps its digits in
        // either direction. Otherwise the digit label is hidden and one or two word labels replace
        // it.
        if (DeviceFlags.isRtl) {
            int value = this.number;
            if (value >= 12 && value <= 19) {
                return;
            }
        }
        if (this.number >= 50) {
            return;
        }
        this.numberLabel.setVisible(false);
        // numberWords must run before isCompound is read below, since it is what sets the flag.
        String[] words = numberWords();
        LocalizedLabel firstLabel = new LocalizedLabel(words[0], "digitTextStyle");
        this.firstWordLabel = firstLabel;
        firstLabel.getLabel().setAlignment(1);
        // Compound words scale to 0.6 right to left and 0.74 left to right. A single word scales
        // to 0.73 when right to left or above 20, and otherwise keeps its default size.
        if (this.isCompound) {
            this.firstWordLabel.setUniformScale(DeviceFlags.isRtl ? 0.6f : 0.74f);
        } else if (DeviceFlags.isRtl || this.number > 20) {
            this.firstWordLabel.setUniformScale(0.73f);
        }
        // A single word is centred at 52% of the height right to left and 53% left to right. With
        // two words, the first sits at 61% or 63.5%, and the second goes lower, at 42% or 43%.
        // Example: 25 left to right gives {five, post_twenty}, both at scale 0.74, at 0.635 and
        // 0.43 of the height.
        this.firstWordLabel.setPositionAligned(getWidth() * 0.5f, getHeight() * (words.length == 1 ? DeviceFlags.isRtl ? 0.52f : 0.53f : DeviceFlags.isRtl ? 0.61f : 0.635f), 1);
        addActor(this.firstWordLabel);
        if (words.length > 1) {
            LocalizedLabel secondLabel = new LocalizedLabel(words[1], "digitTextStyle");
            this.secondWordLabel = secondLabel;
            secondLabel.getLabel().setAlignment(1);
            if (this.isCompound) {
                this.secondWordLabel.setUniformScale(DeviceFlags.isRtl ? 0.6f : 0.74f);
            } else if (DeviceFlags.isRtl || this.number > 20) {
                this.secondWordLabel.setUniformScale(0.73f);
            }
            this.secondWordLabel.setPositionAligned(getWidth() * 0.5f, getHeight() * (DeviceFlags.isRtl ? 0.42f : 0.43f), 1);
            addActor(this.secondWordLabel);
        }
    }

    /**
     * Called from the entrance and highlight callbacks to let tap handlers act.
     */
    void markReady() {
        this.ready = true;
    }

    /** Set on tiles the order screen keeps out of the target draw. */
    public boolean unusedFlag;

    /** Takes taps (ready) or ignores them. */
    public void setActive(boolean active) {
        // Disabled touch also blocks the children, so an inactive tile takes no hits at all,
        // whatever ready says.
        this.ready = active;
        setTouchable(active ? Touchable.childrenOnly : Touchable.disabled);
    }

    /** Drawing depth; the order screen sorts its tiles by this user object. */
    public void setDepth(int depth) {
        setUserObject(depth);
    }
}
