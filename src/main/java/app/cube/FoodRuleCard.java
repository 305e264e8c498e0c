/*
 * Builds and animates a food character card for the rules screen, either as one large rule card or
 * as a grid tile that carries a count label. The caller fills screen, type and count and then
 * calls buildRuleCard or buildRulesGrid, and both copy those values into N0, F0 and H0 through
 * takeFields before anything else reads them. Each build stacks an eyes image K0 and a mouth image
 * L0 on a body button J0. The grid build also puts J0 and the count label O0 inside a backing
 * ImageButton I0 that starts at scale zero. scheduleAnimations runs the entrance sequence on I0
 * and a wobble, and animateRulesOut lifts J0 out of the grid and passes the card to
 * N0.spawnTileEffect. B0 and ready are cleared by buildRulesGrid and animateGridIn, and markDone
 * sets them again when those animations end.
 */
package app.cube;

import app.talbelor.RulesScreen;

import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.utils.Timer;

import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.BaseTween;

import aurelienribon.tweenengine.Tween;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;

import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;


import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Locale;

public class FoodRuleCard extends ImageButton
{
    public boolean B0;
    public Button J0;
    public boolean M0;
    public int C0;
    Label O0;
    public int F0;
    public Image K0, L0;
    public RulesScreen N0;
    public int E0, D0;
    public int H0;
    public int G0;
    // Fields the rules screen sets and reads: screen, type (food 1..10) and count are taken over
    // by the build methods; lastVariant/level hold the grid row and column, pairIndex and stage
    // the other two traits the rules test; ready and locked gate taps.
    public RulesScreen screen;
    public int type;
    public int count;
    public int lastVariant;
    public int level;
    public int pairIndex;
    public int stage;
    public boolean ready;
    public boolean locked;

    /**
     * Transform is switched on so that scale applies to the card and all its children, and the
     * centred origin makes them pivot about the middle.
     */
    public FoodRuleCard()
    {
        super(new ImageButton.ImageButtonStyle());
        setTransform(true);
        setOrigin(Align.center);
    }

    /**
     * Loops J0 forever between a squashed (0.95 × 1.07) and a stretched (1.07 × 0.95) scale, 0.7 s
     * each, so one cycle takes 1.4 s. Each call adds a new forever action on top of any already
     * running on J0, so J0 must be built first.
     */
    public void wobbleRules()
    {
        Action sz = Actions.scaleTo(.95f, 1.07f, .7f);
        Action sz1 = Actions.scaleTo(1.07f, .95f, .7f);
        RepeatAction sz2 = Actions.forever(Actions.sequence(sz, sz1));
        J0.addAction(sz2);

        // Types 6, 7 and 8 get only the wobble, and the face blink is skipped for them.
        if(F0 == 7 || F0 == 8 || F0 == 6)
            return;

        animateFace();
    }

    /**
     * Runs one blink of the eyes K0 after a random pause and then calls itself again, so the blink
     * keeps looping for as long as K0 acts.
     */
    public void animateFace()
    {
        float f = 1.3f;

        // val picks the pause: 0 gives 1.3 s, 1 gives 1.7 s, and any other value gives 0.9 s. The
        // same f is used both before and after the blink.
        int val = RandomUtil.nextInt(3);
        if(val == 0)
            f = 1.3f;
        else if(val == 1)
            f = 1.7f;
        else
            f = 0.9f;

        // val2 chooses a single blink (0) or a double blink (any other value).
        int val2 = RandomUtil.nextInt(2);

        DelayAction sz1 = Actions.delay(f);
        DelayAction sz2 = Actions.delay(f);
        DelayAction sz3 = Actions.delay(0.2f);

        // A blink squeezes K0's height to zero in 0.15 s and restores it in 0.15 s, keeping the
        // width at 1.
        Action sz4 = Actions.scaleTo(1f, 0f, 0.15f);
        Action sz5 = Actions.scaleTo(1f, 1f, 0.15f);

        // For these types the eyes also shift while they close and shift back while they open, so
        // each pair returns K0 to where it started. The shift is a tenth of K0's height, so a
        // height of 40 moves the eyes 4 units. Type 9 moves +y first, type 2 moves +y twice as far
        // (0.2), and types 3, 4, 1 and 10 move −y first.
        if (F0 == 9 || F0 == 3 || F0 == 4 || F0 == 2 || F0 == 1 || F0 == 10)
        {
            MoveByAction mb1 = Actions.moveBy(0f, K0.getHeight() * 0.1f, 0.15f);
            MoveByAction mb2 = Actions.moveBy(0f, -K0.getHeight() * 0.1f, 0.15f);
            MoveByAction mb3 = Actions.moveBy(0f, -K0.getHeight() * 0.1f, 0.15f);
            MoveByAction mb4 = Actions.moveBy(0f, K0.getHeight() * 0.1f, 0.15f);

            if(F0 == 9)
            {
                sz4 = Actions.parallel(sz4, mb1);
                sz5 = Actions.parallel(sz5, mb2);
            }
            else if(F0 == 2)
            {
                mb1 = Actions.moveBy(0f, K0.getHeight() * 0.2f, 0.15f);
                mb2 = Actions.moveBy(0f, -K0.getHeight() * 0.2f, 0.15f);
                sz4 = Actions.parallel(sz4, mb1);
                sz5 = Actions.parallel(sz5, mb2);
            }
            else
            {
                sz4 = Actions.parallel(sz4, mb3);
                sz5 = Actions.parallel(sz5, mb4);
            }
        }

        // Both branches end in an action that restarts animateFace and returns true so it
        // completes at once, and each round draws a fresh pause and blink count. The double blink
        // repeats close, open and a 0.2 s gap twice. Example: val 1 with val2 0 gives 1.7 + 0.15 +
        // 0.15 + 1.7 = 3.7 s per round.
        final Action sz = (val2 == 0) ?
                Actions.sequence(sz1, sz4, sz5, sz2, new Action()
                {
                    public boolean act(float delta)
                    {
                        animateFace();
                        return true;
                    }
                }) :

                Actions.sequence(sz1, Actions.repeat(2, Actions.sequence(sz4, sz5, sz3)), sz2, new Action()
                {
                    public boolean act(float delta)
                    {
                        animateFace();
                        return true;
                    }
                });

        K0.addAction(sz);
    }

    /**
     * B0 and ready are always changed as a pair in this class.
     */
    public void markDone()
    {
        B0 = true;
        ready = true;
    }

    /**
     * N0 must already have been set by takeFields.
     */
    void finishRound()
    {
        N0.spawnTileEffect(this);
    }

    /**
     * Maps F0 to the part of the asset name. Any value outside 1..10, including an unset 0, falls
     * back to the same name as 10.
     */
    public String getFoodName()
    {
        String foodName = "pizza";

        if(F0 == 10) foodName = "pizza";
        else if(F0 == 9) foodName = "broc";
        else if(F0 == 8) foodName = "choco";
        else if(F0 == 7) foodName = "candyr";
        else if(F0 == 6) foodName = "candyg";
        else if(F0 == 5) foodName = "grapes";
        else if(F0 == 4) foodName = "gapple";
        else if(F0 == 3) foodName = "apple";
        else if(F0 == 2) foodName = "burger";
        else if(F0 == 1) foodName = "melon";

        return foodName;
    }

    /**
     * Builds the large card: J0 is the body at full size, centred on this card, with eyes K0 and
     * mouth L0 centred inside J0, and then the wobble starts. Each loaded texture is passed to
     * N0.assets together with the actor that shows it.
     */
    public void buildRuleCard()
    {
        // This must run first, because everything below reads N0 and F0, which are set only here.
        takeFields();
        String ruleImage = String.format("rules_%s.png", getFoodName());
        J0 = new Button(new TextureRegionDrawable(N0.assets.loadTexture(ruleImage)));
        N0.assets.registerTexture(J0, ruleImage);
        J0.setOrigin(Align.center);
        J0.setTransform(true);
        J0.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        addActor(J0);

        String foodName = getFoodName();
        // Types 6 and 7 share one candy face and type 4 uses the apple face, so only the body
        // image differs for them.
        foodName = (F0 == 7 || F0 == 6) ? "candy" : (F0 == 4) ? "apple" : foodName;
        String eyesImg = String.format("eyes_%s.png", foodName);
        K0 = new Image(N0.assets.loadTexture(eyesImg));
        N0.assets.registerTexture(K0, eyesImg);
        K0.setPosition(J0.getWidth() * 0.5f, J0.getHeight() * 0.5f, Align.center);
        K0.setOrigin(Align.center);
        J0.addActor(K0);

        foodName = getFoodName();
        foodName = (F0 == 7 || F0 == 6) ? "candy" : (F0 == 4) ? "apple" : foodName;
        String mouthImg = String.format("mouth_%s.png", foodName);
        L0 = new Image(N0.assets.loadTextureScaled(mouthImg, 1f));
        N0.assets.registerTextureScaled(L0, mouthImg, 1f);
        L0.setOrigin(Align.center);
        L0.setPosition(J0.getWidth() * 0.5f, J0.getHeight() * 0.5f, Align.center);
        J0.addActor(L0);
        // wobbleRules uses both J0 and K0, so it is called only after both exist.
        wobbleRules();
    }

    /**
     * Builds the grid tile: backing I0 tinted with fromRgb(95, 33, 122), a scaled-down body J0
     * with its face, and count label O0 near the top left. I0 ends at scale zero and stays
     * invisible until animateRulesIn runs on it.
     */
    public void buildRulesGrid()
    {
        takeFields();
        // Cleared here; markDone sets them again once the entrance sequence in animateRulesIn
        // finishes.
        B0 = false;
        ready = false;
        I0 = new ImageButton(new TextureRegionDrawable(N0.assets.loadTextureScaled("rules/rules_grid.png", 1.1f)));
        N0.assets.registerTextureScaled(I0, "rules/rules_grid.png", 1.1f);
        I0.setOrigin(Align.center);
        I0.setTransform(true);
        I0.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        I0.getImage().setColor(ColorPalette.fromRgb(95f, 33f, 122f));
        addActor(I0);

        // Sets a scale per type for the body and face images, from 0.3 for type 5 up to 0.44 for
        // type 8, while types 1 and 10 keep the default 0.4. The same scale is used for J0, K0 and
        // L0 so that the face stays matched to the body.
        float scale = ((F0 == 3 || F0 == 4)) ? 0.32f : 0.4f;
        if (F0 == 5)
            scale = 0.3f;
        if (F0 == 2)
            scale = 0.36f;
        if (F0 == 9)
            scale = 0.35f;
        if (F0 == 6 || F0 == 7)
            scale = 0.425f;
        if (F0 == 8)
            scale = 0.44f;

        String img = String.format("rules_%s.png", getFoodName());
        J0 = new Button(new TextureRegionDrawable(N0.assets.loadTextureScaled(img, scale)));
        N0.assets.registerTextureScaled(J0, img, scale);
        J0.setOrigin(Align.center);
        J0.setTransform(true);
        // J0 is centred at 60% of I0's width and 45% of its height, right of the count label that
        // sits near the top left.
        J0.setPosition(I0.getWidth() * 0.6f, I0.getHeight() * 0.45f, Align.center);
        I0.addActor(J0);

        String foodName = getFoodName();
        foodName = (F0 == 7 || F0 == 6) ? "candy" : (F0 == 4) ? "apple" : foodName;
        String eyesImg = String.format("eyes_%s.png", foodName);
        K0 = new Image(N0.assets.loadTextureScaled(eyesImg, scale));
        N0.assets.registerTextureScaled(K0, eyesImg, scale);
        K0.setOrigin(Align.center);
        K0.setPosition(J0.getWidth() * 0.5f, J0.getHeight() * 0.5f, Align.center);
        J0.addActor(K0);

        foodName = getFoodName();
        foodName = (F0 == 7 || F0 == 6) ? "candy" : (F0 == 4) ? "apple" : foodName;
        String mouthImg = String.format("mouth_%s.png", foodName);
        L0 = new Image(N0.assets.loadTextureScaled(mouthImg, scale * 1f));
        N0.assets.registerTextureScaled(L0, mouthImg, scale * 1f);
        L0.setPosition(J0.getWidth() * 0.5f, J0.getHeight() * 0.5f, Align.center);
        L0.setOrigin(Align.center);
        J0.addActor(L0);

        // Locale.ENGLISH keeps the digits the same whatever the device locale is.
        String _enemyCount = String.format(Locale.ENGLISH, "%d", H0);
        O0 = new Label(_enemyCount, N0.getStyle("rulesNumberStyle"));
        O0.getStyle().fontColor = ColorPalette.getBlack();
        O0.setFontScale(1f);
        O0.setAlignment(Align.left);

        // A count with two or more digits moves the label centre from 18% to 23% of I0's width.
        // For example, a count of 12 has length 2 and uses 0.23.
        O0.setPosition(I0.getWidth() * ((_enemyCount.length() > 1) ? 0.23f : 0.18f), I0.getHeight() * 0.77f, Align.center);
        I0.addActor(O0);
        I0.setScale(0.f);
    }

    /**
     * Also passes the colour to the button's image, so tinting the card tints what getImage shows.
     * The image is skipped while getImage returns null.
     */
    @Override
    public void setColor(Color newColor)
    {
        super.setColor(newColor);
        if (getImage() != null)
            getImage().setColor(newColor);
    }

    public ImageButton I0;

    /**
     * Starts the entrance sequence either at once or 0.2 s later, then schedules one wobble after
     * 0.2, 0.4 or 0.6 s, each chosen by a random pick, so cards built together don't move in step.
     * It must run after buildRulesGrid, since both paths use I0, J0 and K0.
     */
    public void scheduleAnimations()
    {
        if (RandomUtil.nextInt(2) == 0)
            animateRulesIn();
        else
            N0.wrapDelayed(N0.host.stageGroup, new Timer.Task()
            {
                @Override
                public void run()
                {
                    animateRulesIn();
                }
            }, 0.2f);

        int val = RandomUtil.nextInt(3);
        if (val == 0)
            N0.wrapDelayed(N0.host.stageGroup, new Timer.Task()
            {
                @Override
                public void run()
                {
                    wobbleRules();
                }
            }, 0.2f);
        if (val == 1)
            N0.wrapDelayed(N0.host.stageGroup, new Timer.Task()
            {
                @Override
                public void run()
                {
                    wobbleRules();
                }
            }, 0.4f);
        if (val == 2)
            N0.wrapDelayed(N0.host.stageGroup, new Timer.Task()
            {
                @Override
                public void run()
                {
                    wobbleRules();
                }
            }, 0.6f);
    }

    /**
     * Runs a sequence on I0 with tween type 2: to 1.1 in 0.14 s, to 0.9 in 0.07 s, then to 1 in
     * 0.1 s (0.31 s in all), and finally markDone. The timeline is started on N0.actionQueue and
     * advances only as that manager is updated.
     */
    public void animateRulesIn()
    {
        Tween __cardPeek1Action = Tween.to(I0, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutQuad);
        Tween __cardPeek2Action = Tween.to(I0, 2, 0.07f).target(0.9f, 0.9f);
        Tween __cardPopAction = Tween.to(I0, 2, 0.1f).target(1, 1).ease(TweenEquations.easeOutQuad);
        Tween __cardCallbackAction = Tween.call(new TweenCallback()
        {
            @Override
            public void onEvent(int type, BaseTween<?> action)
            {
                markDone();
            }
        });

        Timeline.createSequence().push(__cardPeek1Action).push(__cardPeek2Action).push(__cardPopAction).push(__cardCallbackAction).start(N0.actionQueue);
    }

    /**
     * Lifts the body out of the grid. I0 goes to 1.1 in 0.25 s and then to 0 in 0.1 s, and its
     * image fades out after 0.15 s. J0 loses its actions and face, moves onto this card and is
     * tweened to 1.4 over 0.4 s, and then finishRound passes the card to N0.
     */
    public void animateRulesOut()
    {
        Tween __cardPeekAction = Tween.to(I0, 2, 0.15f).target(0.9f, 0.9f).ease(TweenEquations.easeOutQuad);
        Tween __cardPeekAction2 = Tween.to(I0, 2, 0.25f).target(1.1f, 1.1f).ease(TweenEquations.easeOutQuad);
        Tween __cardRollupAction = Tween.to(I0, 2, 0.1f).target(0, 0).ease(TweenEquations.easeOutQuad);

        Timeline.createSequence().push(__cardPeekAction2).push(__cardRollupAction).start(N0.actionQueue);

        I0.getImage().addAction(Actions.delay(0.15f, Actions.fadeOut(0.2f)));

        // Clearing J0's actions stops the wobble, and clearing its children removes K0 and L0, so
        // the body carries on without a face.
        J0.clearActions();
        O0.clearActions();
        J0.clearChildren();

        // Group.addActor first removes J0 from its current parent I0.
        addActor(J0);
        // J0 now lies in the card's space: shift it by the grid's place so it stays where it was.
        J0.moveBy(I0.getX(), I0.getY());
        Tween __cardPopAction = Tween.to(J0, 2, 0.4f).target(1.4f, 1.4f).ease(TweenEquations.easeOutQuad);
        __cardPopAction.start(N0.actionQueue);

        finishRound();
    }

    /**
     * Shakes the card sideways and then calls markDone. With a width of 100 it moves −6, then
     * +12/−12 three times, then +6, ending where it started after 0.03 + 6 × 0.04 + 0.03 = 0.30 s.
     * Meanwhile I0's image fades out and back in over 0.35 s, so I0 must already exist.
     */
    public void animateGridIn()
    {
        B0 = false;
        ready = false;
        addAction(Actions.sequence(
                Actions.moveBy(-getWidth() * .06f, 0, .03f),
                Actions.repeat(3, Actions.sequence(Actions.moveBy(getWidth() * .12f, 0, .04f), Actions.moveBy(-getWidth() * .12f, 0, .04f))),
                Actions.moveBy(getWidth() * .06f, 0, .03f), new Action()
        {
            public boolean act(float dt)
            {
                markDone();
                return true;
            }
        }));

        Action sz = Actions.sequence(Actions.fadeOut(.1f), Actions.delay(.075f), Actions.fadeIn(.175f));
        I0.getImage().addAction(sz);
    }

    /**
     * Reads the colour back from the image when there is one, to match what setColor last gave it.
     */
    @Override
    public Color getColor()
    {
        if (getImage() != null)
            return getImage().getColor();
        return super.getColor();
    }

    /**
     * Copies screen, type and count into N0, F0 and H0, so later changes to those public fields
     * take effect only at the next build.
     */
    void takeFields()
    {
        N0 = screen;
        F0 = type;
        H0 = count;
    }
}
