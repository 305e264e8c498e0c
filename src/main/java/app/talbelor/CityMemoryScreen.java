/*
 * Runs a city-memory round loop on a scene2d stage. A panel slides in, a row of bag slots grows
 * in, and each target city's name appears beside a slot to be memorised; pressing the wide button
 * hides them and sends the panel away. One of three interlude scenes is then picked, never either
 * of the last two. When closeOverlayAndReshuffle is called, the player gets a grid of city buttons
 * that mixes some memorised cities with distractors, toggles choices and confirms. Scoring sorts
 * every option into correct, wrong or missed lists, marks the buttons, moves the level and leads
 * through finishRound and slideOutBoard to a new round; the shared lists, level and submitMode,
 * ordered by timer tasks, tween callbacks and scene2d actions, tie these steps together.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundPlayer;
import com.alrilin.android.managers.WordCache;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import app.sysalor.SysaLorScreen;
import ui.liner.WordActor;
import app.sysalor.BagGameScene;
import app.sysalor.SpeedMatchScreen;

import app.font.DeviceFlags;
import app.font.FontManager;

import app.host.GameSession;
import app.ui.PauseScreen;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import app.sheet.GameDialogFragment;

import app.utils.RandomUtil;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CityMemoryScreen extends PuzzleScreen
{
    /**
     * Group holding the background, header, row strips and divider. buildBoard rebuilds it each
     * round, and the slide tweens move it as one actor; it sits at index 0 of the root, so
     * everything else draws over it.
     */
    Group citiesPanel;

    /**
     * City names read from the easycities and hardcities string-array resources by loadCityArrays.
     * loadAssets renders a text texture for every name and stores it under that same name as the
     * style key.
     */
    String[] easyCities;
    String[] hardCities;

    /**
     * firstCount is how many cities are memorised, totalCount how many of them come back as
     * buttons, and shownCount the total number of buttons; generateCities sets all three from
     * level.
     */
    int totalCount;
    int shownCount;
    int firstCount;

    /**
     * Memorise-phase actors. cityTags[i] belongs to bagSlots[i] and targetCities[i]; infoButtons
     * is filled only when DeviceFlags.isLtr is set.
     */
    ArrayList<Image> bagSlots;
    ArrayList<Image> cityTags;
    ArrayList<ImageButton> infoButtons;
    /**
     * targetCities is this round's memorised set. shownCities gathers every target since
     * updateLayout, so a city is never picked as a target twice in one session.
     */
    ArrayList<String> targetCities;
    ArrayList<String> shownCities;

    /**
     * One option button and one name label per cityOrder entry, at the same index; selectCity, the
     * mark methods, finishRound and clearLists all index by that alignment.
     */
    ArrayList<ImageButton> cityButtons;
    ArrayList<Image> cityLabels;

    /**
     * cityOrder is the shuffled option list the buttons are built from. selectedCities holds the
     * names currently toggled on.
     */
    ArrayList<String> cityOrder;
    ArrayList<String> selectedCities;

    /**
     * Filled by submitAnswer: selected targets, selected distractors, and targets left unselected.
     */
    ArrayList<String> correctPicks;
    ArrayList<String> wrongPicks;
    ArrayList<String> missedCities;

    Image hintIcon;
    /**
     * Consecutive rounds that were not perfect; decreaseLevel lowers the level when this reaches
     * 2, and advanceLevel resets it.
     */
    int failStreak;

    Image questionLabel;
    /**
     * Runs from 1 to 11. It picks the row in generateCities' table and, from 11, the eighth bag
     * slot in buildBagRow.
     */
    int level;

    ImageButton submitButton;
    /**
     * submitMode false means the wide button ends the memorise phase; true means it scores the
     * selection. awaitingResult and answerCorrect gate onYesPressed and onNoPressed.
     */
    boolean submitMode;
    boolean awaitingResult;
    boolean answerCorrect;

    /**
     * sceneIndex names the open interlude (0 bag scene, 1 SysaLorScreen, 2 SpeedMatchScreen), and
     * closeOverlayAndReshuffle reads it to know which one to slide away. multiplier starts at 1 in
     * updateLayout and is raised in onCorrectAnswer.
     */
    int sceneIndex;
    int multiplier;
    private Image headerLabel;

    /**
     * lastScenes records every interlude index picked this session so showRandomScene can avoid
     * the last two. Each interlude field is non-null only from its opening until its slide-out
     * ends, and draw and act skip it while it is null.
     */
    ArrayList<Integer> lastScenes;
    SpeedMatchScreen flightScene;
    SysaLorScreen otherScene;
    BagGameScene luggageScene;
    /**
     * Text drawn over submitButton. showConfirmButton and showPlayButton each remove the previous
     * one before making a new one, so only one is on the stage at a time.
     */
    Image confirmLabel;
    Image pressCitiesLabel;


    public CityMemoryScreen(Context context, PauseScreen screen, int id)
    {
        super(context,screen,id);
    }

    /**
     * Sets the counts for the level, then picks firstCount distinct targets that are in neither
     * targetCities nor shownCities, shuffles them and records them in shownCities. In the table
     * shownCount minus totalCount is 2 at every level. Odd levels ask about every memorised city,
     * even levels leave one out, and level 11 leaves two out. For example, level 4 memorises 4
     * cities, asks about 3 of them and shows 5 buttons.
     */
    void generateCities()
    {
        if(level==1)
        {
            firstCount=2;
            totalCount=2;
            shownCount=firstCount+2;
        }
        else if(level==2)
        {
            firstCount=3;
            totalCount=2;
            shownCount=firstCount+1;
        }
        else if(level==3)
        {
            firstCount=3;
            totalCount=3;
            shownCount=firstCount+2;
        }
        else if(level==4)
        {
            firstCount=4;
            totalCount=3;
            shownCount=firstCount+1;
        }
        else if(level==5)
        {
            firstCount=4;
            totalCount=4;
            shownCount=firstCount+2;
        }
        else if(level==6)
        {
            firstCount=5;
            totalCount=4;
            shownCount=firstCount+1;
        }
        else if(level==7)
        {
            firstCount=5;
            totalCount=5;
            shownCount=firstCount+2;
        }
        else if(level==8)
        {
            firstCount=6;
            totalCount=5;
            shownCount=firstCount+1;
        }
        else if(level==9)
        {
            firstCount=6;
            totalCount=6;
            shownCount=firstCount+2;
        }
        else if(level==10)
        {
            firstCount=7;
            totalCount=6;
            shownCount=firstCount+1;
        }
        else if(level==11)
        {
            firstCount=8;
            totalCount=6;
            shownCount=firstCount;
        }

        targetCities= new ArrayList<>();

        // Up to level 4 every target comes from the easy list.
        if(level<=4)
        {
            for (int i = 0; i < firstCount; i++)
            {
                String createdCity=easyCities[RandomUtil.nextInt(easyCities.length)];

                while (containsString(createdCity,targetCities) || containsString(createdCity,shownCities))
                {
                    createdCity=easyCities[RandomUtil.nextInt(easyCities.length)];

                }

                targetCities.add(createdCity);
            }
        }
        else
        {
            // The first cities of the round still come from the easy list
            int count=2+RandomUtil.nextInt(2);

            // Level 5 fixes count at 3, so three of its four targets are easy ones.
            if(level==5) count=3;

            for (int i = 0; i < firstCount; i++)
            {
                String createdCity=hardCities[RandomUtil.nextInt(hardCities.length)];

                // Indexes below count draw from the easy list and later ones from the hard list.
                // The retry loop keeps the same pool, so a clash never moves a slot to the other
                // list.
                if(i<count)
                {
                    createdCity=easyCities[RandomUtil.nextInt(easyCities.length)];
                }

                // Redraws until the name is in neither list. The loop has no cap, so the chosen
                // pool must still hold an unused name.
                while (containsString(createdCity,targetCities) || containsString(createdCity,shownCities))
                {
                    createdCity=hardCities[RandomUtil.nextInt(hardCities.length)];

                    if(i<count)
                    {
                        createdCity=easyCities[RandomUtil.nextInt(easyCities.length)];
                    }
                }

                targetCities.add(createdCity);
            }
        }

        // The order here decides which bag slot each city is shown beside, because showCityTags
        // pairs targetCities[i] with bagSlots[i].
        shuffleStrings(targetCities);

        // Recording the targets lets later calls of generateCities exclude them.
        for (int i = 0; i < targetCities.size(); i++)
        {
            shownCities.add(targetCities.get(i));
        }
    }

    /**
     * Builds the answer options after the interlude. It reshuffles targetCities and takes its
     * first totalCount entries, so which memorised cities are asked is random, then adds
     * shownCount minus totalCount distractors and shuffles the whole list. At level 4 that gives 3
     * of the 4 targets plus 2 distractors. It ends in showPressCitiesLabel, which builds the
     * buttons from cityOrder.
     */
    void regenerateOptions()
    {
        shuffleStrings(targetCities);

        cityOrder=new ArrayList<>();

        for (int i = 0; i < totalCount; i++)
        {
            cityOrder.add(targetCities.get(i));
        }

        int optionsLeft=shownCount-totalCount;

        for (int i = 0; i < optionsLeft; i++)
        {
            // Distractors come from the easy list. When getStageNumber() is at most 65 and level
            // is 5 or more, they come from the hard list instead, and foundHard keeps the retries
            // in that list.
            String createdCity=easyCities[RandomUtil.nextInt(easyCities.length)];

            boolean foundHard=false;

            if(getStageNumber()<=65)
            {
                if(level>=5)
                {
                    createdCity=hardCities[RandomUtil.nextInt(hardCities.length)];
                    foundHard=true;
                }
            }

            // The check runs against all of targetCities, not only the asked ones, so a memorised
            // city left out of cityOrder never returns as a distractor. As a result, any selected
            // name that is not a target counts as wrong during scoring.
            while (containsString(createdCity,targetCities) || containsString(createdCity,cityOrder))
            {
                createdCity=easyCities[RandomUtil.nextInt(easyCities.length)];

                if(foundHard)
                {
                    createdCity=hardCities[RandomUtil.nextInt(hardCities.length)];
                }
            }
            cityOrder.add(createdCity);
        }

        // Mixes targets and distractors, so a target's button position says nothing about its
        // role.
        shuffleStrings(cityOrder);

        showPressCitiesLabel();
    }

    /**
     * Opens the bag slots one after another, 0.075 s apart, with a card sound for each. Only the
     * last slot's timeline ends in showCityTags, so the names appear after the whole row is in.
     * With 7 slots, the last one starts at 0.45 s.
     */
    void animateBagsIn()
    {
        SoundManager.getInstance().setPlayFilter("soundFX/airport.mp3");

        float delay=0;
        for (int i = 0; i < bagSlots.size(); i++)
        {
            Image bagSlot = bagSlots.get(i);
            // Alignment 18 is top-right in libGDX's Align flags, so the slot opens from its right
            // edge; left-to-right layouts use 10, top-left.
            bagSlot.setOrigin(18);

            if (DeviceFlags.isLtr)
            {
                bagSlot.setOrigin(10);
            }

            // Collapsed to zero width. snapTo, a type-2 tween toward (1, 1) lasting 0.2 s, follows
            // after the wait.
            bagSlot.setScaleX(0.f);

            Tween snapTo = Tween.to(bagSlot, 2, 0.2f)//
            .target(1, 1)//
            .ease(TweenEquations.easeOutCubic);

            // The first push is a tween of length delay with no target values, which acts as the
            // pause that staggers the slots.
            BaseTween seq = Timeline.createSequence()//
               .push(Tween.to(bagSlot, -1, delay))
               .push(snapTo);

            // The card sound uses the same delay as the slot, so each sound matches its own slot.
            wrapDelayed(host.gameTimer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    playCardSound();
                }
            },delay);

            // For the last slot the sequence is rebuilt with the same snapTo plus the callback. It
            // replaces the one built above before anything starts it, so each slot starts exactly
            // one sequence.
            if (i == bagSlots.size() - 1)
            {
                seq = Timeline.createSequence()//
                   .push(Tween.to(bagSlot, -1, delay))
                   .push(snapTo)//
                   .push(Tween.call(new TweenCallback()
                   {
                       @Override
                       public void onEvent(int type, BaseTween<?> action)
                       {
                           showCityTags();
                       }
                   }));
            }

            delay+=0.075f;

            seq.start(tweens);
        }
    }

    /**
     * Fades in one name image for each target, next to the bag slot at the same index, then shows
     * the continue button after 0.75 s. getTexture(city) finds the texture loadAssets rendered
     * under that city name. Info buttons are added only in left-to-right layouts.
     */
    void showCityTags()
    {
        SoundPlayer.getInstance().playSessionSound(SoundManager.sessionId, "soundFX/airding.mp3", 0.2f);

        for (int i = 0; i < targetCities.size(); i++)
        {
            // bagSlots has 7 entries, or 8 from level 11. That covers firstCount at every level:
            // at most 7 below level 11 and 8 at it.
            Image bagSlot = bagSlots.get(i);

            String city=targetCities.get(i);

            Image cityTag = new Image(getTexture(city));
            cityTag.setOrigin(1f, 0.5f);
            cityTag.setName(city);
            cityTag.setColor(ColorPalette.getBlack());
            cityTag.getColor().a = 0;

            // The tag's right edge sits 0.45 slot widths right of the screen centre. For example,
            // on a 1080 px screen with a 400 px slot and a 180 px tag, x = 540 + 180 − 180 = 540.
            cityTag.setPosition((screenWidth*0.5f)  +  (bagSlot.getWidth()*0.45f) -cityTag.getWidth(),
              bagSlot.getY()+(bagSlot.getHeight()*0.1f));

            if(DeviceFlags.isLtr)
            {
                // Left-to-right layouts use a fixed left edge at 13% of the screen width instead.
                cityTag.setPosition(screenWidth*0.13f,
                  bagSlot.getY()+(bagSlot.getHeight()*0.1f));
            }

            addActor(cityTag);
            cityTag.addAction(Actions.fadeIn(0.3f));

            cityTags.add(cityTag);

            if (DeviceFlags.isLtr)
            {
                ImageButton infoBtn= new ImageButton(new ImageButton.ImageButtonStyle());
                infoBtn.getStyle().imageUp= new TextureRegionDrawable(gameHost.loadSprite("baggage/infoCircleBtn.png"));
                infoBtn.getStyle().imageDown= new TextureRegionDrawable(gameHost.loadSprite("baggage/infoCircleBtnP.png"));
                infoBtn.getColor().a = 0;
                gameHost.showLabel(infoBtn,"baggage/infoCircleBtn.png");
                infoBtn.setTransform(true);

                // The listener captures this iteration's city, so each button opens its own city's
                // info. getOnGameBtnTouch chooses the trigger: 1 acts on a finished tap and 0 on
                // touch-down, and any other value fires neither.
                infoBtn.addListener(new ActorGestureListener()
                {
                    @Override
                    public void tap(InputEvent event,float x, float y, int pointer, int button)
                    {
                        super.tap(event,x, y, pointer, button);

                        if(ConfigManager.getInstance().getConfig().getOnGameBtnTouch()==1)
                        {
                            showCityInfo(city);
                        }
                    }

                    @Override
                    public void touchDown(InputEvent event,float x, float y, int pointer, int button)
                    {
                        super.touchDown(event,x, y, pointer, button);
                        if(ConfigManager.getInstance().getConfig().getOnGameBtnTouch()==0)
                        {
                            showCityInfo(city);
                        }
                    }
                });

                infoBtn.addAction(Actions.fadeIn(0.3f));


                // Placed at the slot's right side, 0.42 slot widths right of centre and slightly
                // higher than the tag.
                infoBtn.setPosition(screenWidth*0.5f  +  (bagSlot.getWidth()*0.42f),
                  bagSlot.getY()+(bagSlot.getHeight()*0.19f));

                addActor(infoBtn);

                infoButtons.add(infoBtn);
            }

        }

        // Gives the 0.3 s tag fades time to end before the continue button fades in.
        wrapDelayed(host.gameTimer, new Timer.Task()
        {
            @Override
            public void run()
            {
                showPlayButton();
            }
        },0.75f);
    }

    /**
     * Rebuilds the wide button for the answer phase and centres it at 14% of the height, with the
     * confirm text centred on it. It sets submitMode so the next press scores, and fades both in
     * from alpha 0 over 0.3 s.
     */
    void showConfirmButton()
    {
        rebuildSubmitButton();

        if (confirmLabel != null) confirmLabel.remove();

        confirmLabel = new Image(getTexture("confirm"));
        confirmLabel.setTouchable(Touchable.disabled);
        confirmLabel.getColor().a = 0;
        submitButton.getColor().a = 0;
        submitButton.setPosition(screenWidth*0.5f,getHeight()*0.14f, 1);
        // The button's centre point; align 1 (centre) puts the label's middle on it.
        confirmLabel.setPosition(submitButton.getX() + submitButton.getWidth() / 2,
          submitButton.getY() + submitButton.getHeight() / 2, 1);
        prepareLabel(confirmLabel);
        addActor(confirmLabel);

        submitButton.setVisible(true);
        confirmLabel.setVisible(true);

        submitMode=true;
        submitButton.addAction(Actions.fadeIn(0.3f));
        confirmLabel.addAction(Actions.fadeIn(0.3f));
    }

    /**
     * Sets up the same button for the memorise phase, centred at 8% of the screen height with the
     * continue text. Clearing submitMode makes the next press hide the bags and start the
     * interlude.
     */
    void showPlayButton()
    {
        rebuildSubmitButton();

        submitMode=false;

        if (confirmLabel != null) confirmLabel.remove();

        confirmLabel = new Image(getTexture("playLabel"));
        confirmLabel.setPosition(screenWidth*0.5f,screenHeight*0.08f, 1);
        prepareLabel(confirmLabel);
        confirmLabel.setTouchable(Touchable.disabled);

        submitButton.setPosition(screenWidth*0.5f,screenHeight*0.08f, 1);

        addActor(confirmLabel);

        submitButton.getColor().a = 0;
        submitButton.setVisible(true);

        confirmLabel.getColor().a = 0;
        confirmLabel.setVisible(true);
        submitButton.addAction(Actions.fadeIn(0.4f));
        confirmLabel.addAction(Actions.fadeIn(0.4f));
    }

    /**
     * Fades in the question text and hint icon, then starts the bag row. The row starts 0.4 s late
     * when gameHost.getLives() is 1, and at once otherwise.
     */
    void startRoundAnimation()
    {
        questionLabel.addAction(Actions.fadeIn(0.3f));

        // Removing and re-adding the icon puts it at the end of the stage's actor list, so it
        // draws over anything added since updateLayout.
        hintIcon.remove();
        addActor(hintIcon);
        hintIcon.addAction(Actions.fadeIn(0.3f));

        if (gameHost.getLives() == 1)
        {
            wrapDelayed(host.gameTimer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    animateBagsIn();
                }
            }, 0.4f);
        }
        else
        {
            animateBagsIn();
        }
    }

    /**
     * Builds the option button at index city and its name label in a two-column grid. Even indexes
     * use circleStartPositionLeft, odd ones circleStartPositionRight, and each pair of indexes is
     * one row, 1.2 circle heights below the previous. The button starts one circle width further
     * out than its column and tweens in over 0.3 s; the label fades in after 0.2 s.
     */
    void createCityButton(final int city)
    {
        Image circle = new Image(gameHost.loadSprite(AssetCache.AssetPaths.circleButton()));
        gameHost.showLabel(circle,AssetCache.AssetPaths.circleButton());

        float circleStartPositionLeft = (screenWidth * 0.5f) + (circle.getWidth() * 0.52f);

        float circleStartPositionRight = (screenWidth * 0.5f) - (circle.getWidth() * 0.52f);

        float verticalStartPosition=(screenHeight * 0.5f) + (circle.getHeight() * 0.5f);

        // More options start the first row higher. For example, with 8 options and 100 px circles,
        // row centres sit 150, 30, −90 and −210 px from mid-screen.
        if(cityOrder.size()>=7)
        {
            verticalStartPosition=(screenHeight * 0.5f) + (circle.getHeight() * 1.5f);
        }
        else if(cityOrder.size()>=5)
        {
            verticalStartPosition=(screenHeight * 0.5f) + (circle.getHeight() * 1.0f);
        }

        ImageButton cityBtn = new ImageButton(new ImageButton.ImageButtonStyle());
        cityBtn.getStyle().imageUp= new TextureRegionDrawable(gameHost.loadSprite(AssetCache.AssetPaths.circleButton()));
        cityBtn.getStyle().imageDown= new TextureRegionDrawable(gameHost.loadSprite(AssetCache.AssetPaths.circleButtonPressed()));
        gameHost.showLabel(cityBtn,AssetCache.AssetPaths.circleButton());
        cityBtn.setTransform(true);

        cityBtn.addListener(new ActorGestureListener()
        {
            @Override
            public void tap(InputEvent event,float x, float y, int pointer, int button)
            {
                super.tap(event,x, y, pointer, button);

                if(ConfigManager.getInstance().getConfig().getOnGameBtnTouch()==1)
                {
                    // The 0 to 7 range covers the options the level table can produce, which
                    // number at most 8.
                    if (city >= 0 && city <= 7) selectCity(city);
                }
            }

            @Override
            public void touchDown(InputEvent event,float x, float y, int pointer, int button)
            {
                super.touchDown(event,x, y, pointer, button);
                if(ConfigManager.getInstance().getConfig().getOnGameBtnTouch()==0)
                {
                    if (city >= 0 && city <= 7) selectCity(city);
                }
            }

        });

        cityBtn.getColor().a = 0;

        float xNew;

        // Even indexes start one width beyond circleStartPositionLeft and odd ones one width
        // beyond circleStartPositionRight, on opposite sides of the centre.
        if (city % 2 == 0)
        {
            xNew = circleStartPositionLeft + (circle.getWidth() * 1f);
        }
        else
        {
            xNew = circleStartPositionRight - (circle.getWidth() * 1f);
        }

        float yNew=verticalStartPosition;

        // Row index is city / 2: indexes 2–3 drop one step, 4–5 two steps, and 6–7 three steps.
        if(city>=6)
        {
            yNew=verticalStartPosition - (circle.getHeight() * 1.2f * 3);
        }
        else if(city>=4)
        {
            yNew=verticalStartPosition - (circle.getHeight() * 1.2f * 2);
        }
        else if(city>=2)
        {
            yNew=verticalStartPosition - (circle.getHeight() * 1.2f);
        }

        cityBtn.setPosition(xNew,yNew, 1);

        addActor(cityBtn);

        cityBtn.setOrigin(1);
        cityBtn.addAction(Actions.fadeIn(.15f));

        Tween centerCircle;

        if (city % 2 == 0)
        {
            // The target x is the column minus half the button width. Taken as a left edge, that
            // puts the button's centre on the column.
            centerCircle = Tween.to(cityBtn, 1, 0.3f)//
            .target(circleStartPositionLeft - (cityBtn.getWidth() / 2),cityBtn.getY())//
            .ease(TweenEquations.easeOutCubic);
        }
        else
        {
            centerCircle = Tween.to(cityBtn, 1, 0.3f)//
            .target(circleStartPositionRight - (cityBtn.getWidth() / 2),//
               cityBtn.getY())//
            .ease(TweenEquations.easeOutCubic);
        }

        centerCircle.start(tweens);

        // Column the button slides into
        float circleTargetX = (city % 2 == 0) ? circleStartPositionLeft : circleStartPositionRight;

        // The label image is loaded through gameHost.loadSprite under the option's name.
        String city1 = cityOrder.get(city);

        Image cityTag = new Image(gameHost.loadSprite(city1));
        cityTag.setOrigin(1f, 0.5f);
        // This light blue is the unselected state; selectCity restores the same colour, #c8ebf7,
        // on deselect, and black marks a selected or scored option.
        cityTag.setColor(ColorPalette.fromRgb(200, 235, 247));
        cityTag.getColor().a = 0;
        cityTag.setPosition((circle.getWidth() * 0.4f) + circleTargetX - (cityTag.getWidth() / 2), yNew, 1);


        // Left-to-right layouts anchor the label's left edge (align 8, vertically centred) 0.4
        // circle widths left of the column.
        if(DeviceFlags.isLtr)
        {
            cityTag.setOrigin(0f, 0.5f);

            cityTag.setPosition(circleTargetX - (circle.getWidth() * 0.4f) , yNew, 8);
        }

        float scaleValue=1f;

        // Shrinks the label in 0.05 steps until its scaled width is at most 65% of the button
        // width, re-centring y on yNew each step. For example, a 200 px label on a 150 px button
        // has a 97.5 px limit; scale 0.5 gives 100 px, so it stops at 0.45 (90 px) after 11 steps.
        while (cityTag.getWidth()*scaleValue>cityBtn.getWidth()*0.65f)
        {
                scaleValue=scaleValue-0.05f;
                cityTag.setScale(scaleValue);
                cityTag.setY(yNew - (((cityTag.getHeight() *scaleValue) / 2)));
        }

        prepareLabel(cityTag);

        cityTag.setTouchable(Touchable.disabled);
        addActor(cityTag);
        cityTag.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.3f)));

        // Added last, and buttons are built in index order, so both lists stay aligned with
        // cityOrder.
        cityButtons.add(cityBtn);
        cityLabels.add(cityTag);
    }

    /**
     * Toggles option city in selectedCities by name and swaps its sprite and label colour to
     * match. regenerateOptions checks every distractor against cityOrder, so names there are
     * distinct and a name identifies exactly one option.
     */
    void selectCity(int city)
    {
        SoundPlayer.getInstance().playClickSound(SoundManager.sessionId);

        String city1 = cityOrder.get(city);

        boolean cityAdded = false;

        for (int j = 0; j < selectedCities.size(); j++)
        {
            if (selectedCities.get(j).equals(city1)) cityAdded = true;
        }

        // An option already selected is removed; the removal loop stops at the first match, which
        // is the only one, since a name is added only when it is absent.
        if (cityAdded)
        {
            for (int j = 0; j < selectedCities.size(); j++)
            {
                if (selectedCities.get(j).equals(city1))
                {
                    selectedCities.remove(j);
                    break;
                }
            }

            cityLabels.get(city).setColor(com.badlogic.gdx.graphics.Color.valueOf("#c8ebf7"));

            cityButtons.get(city).getStyle().imageUp=  new TextureRegionDrawable(gameHost.loadSprite(AssetCache.AssetPaths.circleButton()));
        }
        else
        {
            selectedCities.add(cityOrder.get(city));
            cityLabels.get(city).setColor(ColorPalette.getBlack());
            cityButtons.get(city).getStyle().imageUp= new TextureRegionDrawable(gameHost.loadSprite(AssetCache.AssetPaths.circleButtonSelected()));
        }
    }

    /**
     * Handles both phases of the wide button. In submitMode it scores the selection and runs the
     * result animations; otherwise it ends the memorise phase and hands over to
     * showResultSequence. An empty selection only shows a toast and leaves the buttons active.
     */
    void submitAnswer()
    {
        SoundPlayer.getInstance().playClickSound(SoundManager.sessionId);

        if (submitMode)
        {
            if (selectedCities == null || selectedCities.size() == 0)
            {
                // Toast must be shown on the Android UI thread, while scene2d input arrives on the
                // libGDX render thread; runOnUiThread bridges the two.
                gameHost.getHostView().getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(context, context.getString(R.string.choose_cities_first), Toast.LENGTH_SHORT).show();
                    }
                });

                return;
            }
            // From here on the city buttons ignore touches, so the selection cannot change while
            // the results play.
            hideSubmitButtons();
            resetButtons();

            correctPicks = new ArrayList<>();
            wrongPicks = new ArrayList<>();
            missedCities = new ArrayList<>();

            // Each option lands in at most one list. A selected target is correct, a selected
            // distractor is wrong, an unselected target is missed, and an unselected distractor is
            // in none. For example, with targets A, B, C, distractors D, E and selection A, D,
            // correct is A, wrong is D, and missed is B and C.
            for (int i = 0; i < cityOrder.size(); i++)
            {
                String tag = cityOrder.get(i);
                if (containsString(tag, selectedCities))
                {
                    if (containsString(tag, targetCities))
                    {
                        correctPicks.add(tag);
                    }
                    else
                    {
                        wrongPicks.add(tag);
                    }
                }

                if (containsString(tag, targetCities) && !containsString(tag, selectedCities))
                {
                    missedCities.add(tag);
                }
            }

            WordCache.getInstance().storeCorrect(correctPicks);
            WordCache.getInstance().storeMissed(missedCities);

            boolean hasCorrect = correctPicks.size() > 0;
            boolean hasWrong = wrongPicks.size() > 0;
            boolean hasMissed = missedCities.size() > 0;

            // hintCount grows by the correct picks, while moveCount and wrongCount grow by wrong
            // plus missed, so a miss weighs the same as a wrong pick.
            hintCount = hintCount + correctPicks.size();

            moveCount = moveCount + wrongPicks.size() + missedCities.size();
            correctCount += correctPicks.size();
            wrongCount += wrongPicks.size() + missedCities.size();

            // delay adds up the phases that run, and finishRound waits for the total: 0.95 s for
            // correct, 0.85 for wrong and 0.85 for missed. All three give 2.65 s.
            float delay = 0;

            if (hasCorrect)
            {
                playCorrectAnimation();
                delay += 0.95f;
            }

            // When correct marks play first, wrong marks wait 0.65 s so the two don't start
            // together.
            if (hasWrong)
            {
                if (hasCorrect)
                {
                    wrapDelayed(host.gameTimer, new Timer.Task()
                    {
                        @Override
                        public void run()
                        {
                            showWrongPicks();
                        }
                    }, 0.65f);
                }
                else
                {
                    showWrongPicks();
                }
                delay += 0.85f;
            }

            // Missed marks start 0.7 s after one earlier phase, or 1.6 s when both ran. The
            // selection is non-empty and holds only cityOrder names, so at least one of hasCorrect
            // and hasWrong is true here.
            if (hasMissed)
            {
                if ((hasCorrect && !hasWrong) || (!hasCorrect && hasWrong))
                {
                    wrapDelayed(host.gameTimer, new Timer.Task()
                    {
                        @Override
                        public void run()
                        {
                            showMissedCities();
                        }
                    }, 0.7f);
                }
                else if (hasCorrect && hasWrong)
                {
                    wrapDelayed(host.gameTimer, new Timer.Task()
                    {
                        @Override
                        public void run()
                        {
                            showMissedCities();
                        }
                    }, 1.6f);
                }
                delay += 0.85;
            }

            if (correctPicks.size() > 0)
            {
                addCorrectScore();
            }

            // Only a round with no wrong and no missed pick raises the level. Any other result
            // goes to decreaseLevel, which lowers the level only after two such rounds in a row.
            if (!hasWrong && !hasMissed)
            {
                advanceLevel();
            }
            else
            {
                decreaseLevel();
            }

            wrapDelayed(host.gameTimer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    finishRound();
                }
            }, delay);
        }
        else
        {
            // Ends the memorise phase: hides the button, fades out bags, tags, info buttons, hint
            // and question, and starts the panel's exit 0.05 s later.
            submitMode = true;
            confirmLabel.setVisible(false);
            submitButton.setVisible(false);

            gameHost.resetGame();

            for (int i = 0; i < bagSlots.size(); i++)
            {
                bagSlots.get(i).addAction(Actions.fadeOut(0.1f));

            }

            for (int i = 0; i < cityTags.size(); i++)
            {
                cityTags.get(i).addAction(Actions.fadeOut(0.25f));
            }

            for (int i = 0; i < infoButtons.size(); i++)
            {
                infoButtons.get(i).addAction(Actions.fadeOut(0.25f));
            }

            hintIcon.addAction(Actions.fadeOut(0.25f));
            questionLabel.addAction(Actions.fadeOut(0.25f));

            wrapDelayed(host.gameTimer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    showResultSequence();
                }
            }, 0.05f);
        }
    }

    /**
     * Counts a streak in chainLength. Starting from a streak of 0, the call that finds it at 3
     * resets it and raises multiplier, so every 4th correct answer in a row shows x2, x3 and so
     * on. Both paths then call gameHost.setLives with multiplier × 50 and raise the session's
     * volume by one over getLevel().
     */
    @Override
    public void onCorrectAnswer()
    {
        if (chainLength == 3)
        {
            chainLength = 0;
            multiplier++;
            SoundPlayer.getInstance().playSuccessSound(SoundManager.sessionId);

            showNumberBubble(String.format(Locale.ENGLISH,"x%d", multiplier));
        }
        else
        {
            chainLength++;
            showResultIndicator(true);
            SoundPlayer.getInstance().playCorrectSound(SoundManager.sessionId);
        }

        gameHost.setLives(multiplier*50);
        ((GameSession) gameHost).setVolume(((GameSession) gameHost).getLevel() + 1);
    }

    /**
     * Breaks the streak, plays the wrong feedback, and clears awaitingResult so later yes/no
     * presses are ignored.
     */
    @Override
    public void onWrongAnswer()
    {
        chainLength = 0;

        showResultIndicator(false);

        SoundPlayer.getInstance().playWrongSound(SoundManager.sessionId);
        awaitingResult = false;
    }

    /**
     * Score based on correct minus wrong minus missed, with a floor of 1. For example, 4 correct,
     * 1 wrong and 0 missed give 3, so setLives(1050) and setVolume(getLevel() + 3); 1 correct and
     * 2 missed give −1, raised to 1.
     */
    @Override
    public void addCorrectScore()
    {
        int correct = correctPicks.size() - wrongPicks.size() - missedCities.size();
        if (correct <= 0) correct = 1;

        gameHost.setLives(correct*350);
        ((GameSession) gameHost).setVolume(((GameSession) gameHost).getLevel() + correct);
    }

    @Override
    public boolean touchDown(int mouseX, int mouseY, int pointer, int button)
    {
        return super.touchDown(mouseX, mouseY, pointer, button);
    }

    /**
     * Returns 0 for a name that is not found. All callers pass names from correctPicks, wrongPicks
     * or missedCities, and those lists are built from cityOrder.
     */
    int indexOfCity(String city)
    {
        for (int i = 0; i < cityOrder.size(); i++)
        {
            if (cityOrder.get(i).equals(city)) return i;
        }
        return 0;
    }

    /**
     * Matches with equals, so list must be non-null and hold no null entries.
     */
    boolean containsString(String city, ArrayList<String>list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).equals(city)) return true;
        }
        return false;
    }

    /**
     * Opens the word dialog (type 6) for the city with an empty dismiss callback, then logs the
     * opening under the content type OpenStarAbout.
     */
    void showCityInfo(String city)
    {
        SoundPlayer.getInstance().playClickSound(SoundManager.sessionId);
        GameDialogFragment.newInstanceWithWord(6,
              city,
              () ->
              {

              },levelId)//
         .show(gameHost.getHostView().getActivity().getFragmentManager(), "");
        AnalyticsTracker.getInstance().logContentType("OpenStarAbout",city);
    }

    /**
     * Acts only while gameHost runs and a result is awaited, and uses up awaitingResult on the
     * first press. A yes counts as correct when answerCorrect is false and as wrong otherwise;
     * onNoPressed is the mirror.
     */
    @Override
    public void onYesPressed()
    {
        if(gameHost.isRunning())
        {
            if (awaitingResult)
            {
                awaitingResult = false;
                if (!answerCorrect)
                {
                    onCorrectAnswer();
                    return;
                }

                onWrongAnswer();
            }
        }
    }

    @Override
    public void onNoPressed()
    {
        if(gameHost.isRunning())
        {
            if (awaitingResult)
            {
                awaitingResult = false;

                if (answerCorrect)
                {
                    onCorrectAnswer();
                    return;
                }
                onWrongAnswer();
            }
        }
    }

    /**
     * Turns off touch on every option button but leaves the sprites, so the mark methods can still
     * restyle them.
     */
    void resetButtons()
    {
        for (int i = 0; i < cityButtons.size(); i++)
        {
            cityButtons.get(i).setTouchable(Touchable.disabled);
        }
    }

    /**
     * Removes the panel and memorise actors and nulls their lists. buildBagRow creates the lists
     * again, so it has to run before the next animateBagsIn or showCityTags.
     */
    void disposeBoard()
    {
        citiesPanel.remove();

        for (int i = 0; i < bagSlots.size(); i++)
        {
            bagSlots.get(i).remove();
        }

        for (int i = 0; i < cityTags.size(); i++)
        {
            cityTags.get(i).remove();
        }

        for (int i = 0; i < infoButtons.size(); i++)
        {
            infoButtons.get(i).remove();
        }

        bagSlots=null;
        cityTags=null;
        infoButtons=null;
    }

    /**
     * Drops the per-round name lists and removes option buttons and labels. The loop runs over
     * cityOrder's size and indexes cityButtons and cityLabels, which createCityButton filled once
     * per cityOrder entry. generateCities makes targetCities again before it is next read.
     */
    void clearLists()
    {
        targetCities=null;
        correctPicks=null;
        wrongPicks=null;
        missedCities=null;
        selectedCities=null;

        for (int i = 0; i < cityOrder.size(); i++)
        {
            cityButtons.get(i).remove();
            cityLabels.get(i).remove();
        }
    }

    /**
     * Builds the panel background and header strip, both tinted #2F2671. The header's top-left
     * corner (align 10) goes on the background's bottom (align 4), so it hangs below the
     * background. The group is sized to both, placed with its top at 90% of the screen height, and
     * kept hidden until slideInPanel.
     */
    void buildBoard()
    {
        citiesPanel= new Group();

        Image panelBg = new Image(gameHost.createSprite(AssetCache.AssetPaths.panelBackgroundPath,1.1f));
        gameHost.drawLabel(panelBg,AssetCache.AssetPaths.panelBackgroundPath,1.1f);
        panelBg.setColor(com.badlogic.gdx.graphics.Color.valueOf("#2F2671"));
        panelBg.setPosition(0,0);

        headerLabel = new Image(gameHost.createSprite(AssetCache.AssetPaths.panelRowPath,1.1f));
        gameHost.drawLabel(headerLabel,AssetCache.AssetPaths.panelRowPath,1.1f);
        headerLabel.setColor(com.badlogic.gdx.graphics.Color.valueOf("#2F2671"));
        headerLabel.setPosition(0,panelBg.getY(4),10);

        citiesPanel.setSize(headerLabel.getWidth(),panelBg.getHeight()+ headerLabel.getHeight());

        citiesPanel.addActor(panelBg);
        citiesPanel.addActor(headerLabel);
        citiesPanel.setPosition(screenWidth/2f- citiesPanel.getWidth()/2, (screenHeight*0.9f)- citiesPanel.getHeight());

        citiesPanel.setVisible(false);

        // Index 0 puts the panel behind every other actor on the stage.
        getRoot().addActorAt(0,citiesPanel);
    }

    /**
     * Starts the session music and turns off the two answer buttons, so this game takes no touches
     * through them.
     */
    @Override
    public void prepareControls()
    {
        SoundManager.getInstance().playMusic(SoundManager.sessionId);

        leftButton.setTouchable(Touchable.disabled);
        rightButton.setTouchable(Touchable.disabled);
    }

    /**
     * Draws this stage first, then any open interlude on top, only while the host is not paused.
     * luggageScene is drawn but has no render call here.
     */
    @Override
    public void draw()
    {
        super.draw();

        if(!host.isPaused())
        {
            if(flightScene!=null) flightScene.draw();

            if(luggageScene!=null) luggageScene.draw();

            if(otherScene!=null) otherScene.draw();

            // The interludes advance their own tweens after drawing (their render step).
            if(flightScene!=null) flightScene.render();
            if(otherScene!=null) otherScene.render();
        }
    }

    /**
     * First entry into the loop: sound, then slideInPanel, which leads to startRoundAnimation.
     */
    @Override
    public void startGame()
    {
        playSpaceSound();
        slideInPanel();
    }

    /**
     * Interludes advance only through this call, so pausing the host freezes them together with
     * this stage.
     */
    @Override
    public void act(float delta)
    {
        super.act(delta);
        if(!host.isPaused())
        {
            if(flightScene!=null)
            {
                flightScene.act(delta);
            }

            if(luggageScene!=null)
            {
                luggageScene.act(delta);
            }

            if(otherScene!=null)
            {
                otherScene.act(delta);
            }
        }
    }

    /**
     * Starts the answer phase. It pops the prompt, makes fresh selection, button and label lists,
     * shows the confirm button, and builds one option button per cityOrder entry in index order.
     */
    void showPressCitiesLabel()
    {
        pressCitiesLabel = new Image(getTexture("pressCitiesLabel"));
        pressCitiesLabel.setPosition(screenWidth*0.5f ,screenHeight*0.8f, 1);
        prepareLabel(pressCitiesLabel);
        pressCitiesLabel.setTouchable(Touchable.disabled);
        pressCitiesLabel.setOrigin(1);
        pressCitiesLabel.getColor().a = 0;
        addActor(pressCitiesLabel);
        pressCitiesLabel.addAction(Actions.fadeIn(0.2f));
        // Pops to 1.2× and back over 0.4 s alongside the 0.2 s fade.
        pressCitiesLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f),Actions.scaleTo(1f, 1f, 0.2f)));

        selectedCities = new ArrayList<String>();
        cityButtons = new  ArrayList<ImageButton>();
        cityLabels = new ArrayList<Image>();

        showConfirmButton();

        for (int i = 0; i < cityOrder.size(); i++)
        {
            createCityButton(i);
        }
    }

    /**
     * Looks up each wrong name's button through indexOfCity and marks it.
     */
    void showWrongPicks()
    {
        SoundPlayer.getInstance().playWrongSound(SoundManager.sessionId);

        for (int i = 0; i < wrongPicks.size(); i++)
        {
            int index = indexOfCity(wrongPicks.get(i));

            markWrong(index);
        }
    }

    /**
     * Same lookup for the missed names, shown with the missed sprite.
     */
    void showMissedCities()
    {
        playCardSound();

        for (int i = 0; i < missedCities.size(); i++)
        {
            int index = indexOfCity(missedCities.get(i));
            markMissed(index);
        }
    }

    /**
     * Sends the panel away after the memorise phase. The first tween targets the spot slideInPanel
     * left it at, so it acts as a 0.2 s hold before the whoosh. The panel then drops below the
     * screen in 0.1 s, and endGame runs.
     */
    void showResultSequence()
    {
        Tween cityTagUp = Tween.to(citiesPanel, 1, 0.2f)//
          .target(screenWidth*0.5f- citiesPanel.getWidth()/2, (screenHeight*0.92f)-(citiesPanel.getHeight()))//
          .ease(TweenEquations.easeOutCubic);

        Tween cityTagDown = Tween.to(citiesPanel, 1, 0.1f)//
          .target(screenWidth*0.5f - citiesPanel.getWidth()/2, 0-citiesPanel.getHeight());

        BaseTween seq = Timeline.createSequence()//
            .push(cityTagUp)
            .push(Tween.call(new TweenCallback()
            {
              @Override
              public void onEvent(int type, BaseTween<?> action)
              {
                playWhooshSound();
              }
            }))
          .push(cityTagDown)
          .push(Tween.call(new TweenCallback()
          {
              @Override
              public void onEvent(int type, BaseTween<?> action)
              {
                  endGame();
              }
          }));

        seq.start(tweens);
    }

    /**
     * Queues the sounds, music, the theme's tiled map and images, and renders text textures under
     * the keys used later. These are the question, continue, press-cities and confirm prompts,
     * correct and wrong (upper-cased in left-to-right layouts), and one texture per city name.
     */
    @Override
    public void loadAssets()
    {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(classId,"soundFX/correct6.mp3",
          "soundFX/whosh.mp3","soundFX/multiplier3.mp3", "soundFX/wrong4.mp3","soundFX/airding.mp3",
          "soundFX/card.wav","soundFX/multiplier4.mp3");

        SoundManager.getInstance().loadMusic(classId,"soundFX/space.mp3");

        loadTiledMap("baggage/"+gameHost.getSettings().theme);
        loadAsset("baggage/infoCircleBtn.png");
        loadAsset("baggage/infoCircleBtnP.png");

        addStyle("questionLabel", TextRenderer.getInstance().renderText(context.getString(R.string.remember_these_cities), -2f, DeviceFlags.isLtr?0.95f:1.1f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));
        addStyle("playLabel", TextRenderer.getInstance().renderText(context.getString(R.string.continue_w), -2f, 1f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));

        addStyle("pressCitiesLabel", TextRenderer.getInstance().renderText(context.getString(R.string.press_cities), -2f, 1f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));
        addStyle("confirm", TextRenderer.getInstance().renderText(context.getString(R.string.enter), -2f, 1f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));

        loadAsset("controllerImages/gameFlatBtn.png");
        loadAsset("controllerImages/gameFlatBtnP.png");

        loadAsset("controllerImages/gameBlueBtn.png");
        loadAsset("controllerImages/gameBlueBtnP.png");

        // Must come before the two loops, which walk easyCities and hardCities.
        loadCityArrays();

        for(String city:easyCities)
        {
            addStyle(city, TextRenderer.getInstance().renderText(city, -2f, 0.98f, ContextCompat.getColor(context, R.color.colorWhite), "romanStyle"));
        }

        for(String city:hardCities)
        {
            addStyle(city, TextRenderer.getInstance().renderText(city, -2f, 0.98f, ContextCompat.getColor(context, R.color.colorWhite), "romanStyle"));
        }


        getSkin().add("numberLabelStyle",
            FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getGameLabelBoldFont(-3,1.1f),ColorPalette.getBlack()));

        loadAsset("speed_match_imgs/whiteCard.png");

        String correctText = context.getString(R.string.correct);

        if(DeviceFlags.isLtr)
        {
            correctText=correctText.toUpperCase();
        }

        addStyle("correct", TextRenderer.getInstance().renderText(correctText, -3f, 0.69f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelExtraBoldStyle"));

        String wrongText = context.getString(R.string.wrong);

        if(DeviceFlags.isLtr)
        {
            wrongText=wrongText.toUpperCase();
        }

        addStyle("wrong", TextRenderer.getInstance().renderText(wrongText, -3f, 0.69f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelExtraBoldStyle"));

        getSkin().add("wrong", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getGameLabelBoldFont(-3,0.7f),ColorPalette.getBlack()));

        addStyle(context.getString(R.string.press_bags_from_small_to_big), TextRenderer.getInstance().renderTextScaled(context.getString(R.string.press_bags_from_small_to_big), -2f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));

        addStyle(context.getString(R.string.press_bags_from_big_to_small), TextRenderer.getInstance().renderTextScaled(context.getString(R.string.press_bags_from_big_to_small), -2f, Color.rgb(242, 241, 160), "gameLabelBoldStyle"));

    }

    /**
     * Resets the session and builds the first round. Level is rank minus 1, except that a result
     * of 1 or less becomes 2, or 5 when hasPlayedBefore(levelId) is true. For example, rank 1 or 2
     * gives 2 (or 5), and rank 4 gives 3.
     */
    @Override
    public void updateLayout()
    {
        super.updateLayout();

        hasHint=true;
        PlayerManager.getInstance();
        multiplier=1;
        // Made once here and kept across rounds; generateCities and showRandomScene add to them.
        shownCities =new ArrayList<String>();
        lastScenes =new ArrayList<Integer>();

        if(rank==1)
        {
            level=1;
        }
        else
        {
            level=rank;
        }

        level=level-1;

        if(SoundPlayer.getInstance().hasPlayedBefore(levelId)&&level<=1)
        {
            level=5;
        }
        else if(level<=1)
        {
            level=2;
        }

        // buildBoard must come first because buildBagRow and the label placement below read
        // citiesPanel and headerLabel. generateCities comes before the bag row, which is sized by
        // level.
        buildBoard();
        generateCities();

        buildBagRow();

        questionLabel = new Image(getTexture("questionLabel"));
        questionLabel.setOrigin(1f, 0.5f);
        // Right-aligned 0.3 panel widths right of centre, 0.68 panel heights below the panel's
        // centre; left-to-right layouts use a left edge at 0.26 panel widths.
        questionLabel.setPosition(screenWidth*0.5f+citiesPanel.getWidth()*0.3f-questionLabel.getWidth(), citiesPanel.getY(1)-citiesPanel.getHeight()*0.68f-questionLabel.getHeight()/2);

        if(DeviceFlags.isLtr)
        {
            questionLabel.setPosition(citiesPanel.getWidth()*0.26f, citiesPanel.getY(1)-citiesPanel.getHeight()*0.68f-questionLabel.getHeight()/2);
        }

        prepareLabel(questionLabel);
        questionLabel.getColor().a = 0;
        addActor(questionLabel);

        hintIcon = new Image(gameHost.loadSprite(AssetCache.AssetPaths.hintIconPath));
        gameHost.showLabel(hintIcon,AssetCache.AssetPaths.hintIconPath);
        hintIcon.setColor(ColorPalette.getBlack());
        // Near the panel's right end, level with the question text; left-to-right layouts use the
        // left end.
        hintIcon.setPosition(citiesPanel.getX()+ citiesPanel.getWidth()-(citiesPanel.getWidth()*0.1f), questionLabel.getY()+(questionLabel.getHeight()/2), 1);

        if(DeviceFlags.isLtr)
        {
            hintIcon.setPosition(citiesPanel.getX()+ (citiesPanel.getWidth()*0.1f), questionLabel.getY()+(questionLabel.getHeight()/2), 1);
        }

        hintIcon.getColor().a = 0;
        addActor(hintIcon);

        rebuildSubmitButton();

        WordCache.getInstance().clear();
    }

    /**
     * Replaces the wide button. The old button's tweens are killed and its actions and listeners
     * cleared before removal, so a pending fade no longer reaches it and it can no longer call
     * submitAnswer. The new button starts hidden at alpha 0.
     */
    void rebuildSubmitButton()
    {
        if (submitButton != null)
        {
            tweens.killTarget(submitButton);
            submitButton.clear();
            submitButton.remove();
        }

        submitButton = new ImageButton(new ImageButton.ImageButtonStyle());

        Sprite up = gameHost.loadSprite("controllerImages/purpleWideBtn.png");
        Sprite down = gameHost.loadSprite("controllerImages/purpleWideBtnP.png");
        submitButton.getStyle().up = new TextureRegionDrawable(up);
        submitButton.getStyle().down = new TextureRegionDrawable(down);
        gameHost.showLabel(submitButton, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias);

        submitButton.addListener(new ActorGestureListener()
        {
            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int buttonNum)
            {
                super.tap(event, x, y, pointer, buttonNum);
                if (ConfigManager.getInstance().getConfig().getOnGameBtnTouch() == 1)
                {
                    submitAnswer();
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int buttonNum)
            {
                super.touchDown(event, x, y, pointer, buttonNum);
                if (ConfigManager.getInstance().getConfig().getOnGameBtnTouch() == 0)
                {
                    submitAnswer();
                }
            }
        });

        submitButton.setPosition(screenWidth*0.5f, screenHeight*0.08f, 1);
        submitButton.getColor().a = 0;
        submitButton.setVisible(false);
        addActor(submitButton);
    }

    /**
     * Shows the correct sprite with a black label and a pulse to 0.9, 1.05 and back to 1 over 0.25
     * s.
     */
    void markCorrect(int city)
    {
        ImageButton cityBtn = cityButtons.get(city);
        cityBtn.getStyle().imageUp= new TextureRegionDrawable(gameHost.loadSprite(AssetCache.AssetPaths.circleButtonCorrect()));

        cityLabels.get(city).setColor(ColorPalette.getBlack());
        cityBtn.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f),Actions.scaleTo(1.05f, 1.05f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /**
     * Same pulse as markCorrect, with the wrong sprite.
     */
    void markWrong(int city)
    {
        ImageButton cityBtn = cityButtons.get(city);
        cityBtn.getStyle().imageUp= new TextureRegionDrawable(gameHost.loadSprite(AssetCache.AssetPaths.circleButtonWrong()));
        cityLabels.get(city).setColor(ColorPalette.getBlack());
        cityBtn.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f),Actions.scaleTo(1.05f, 1.05f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /**
     * Same pulse again, with the missed sprite.
     */
    void markMissed(int city)
    {
        ImageButton cityBtn = cityButtons.get(city);
        cityBtn.getStyle().imageUp= new TextureRegionDrawable(gameHost.loadSprite(AssetCache.AssetPaths.circleButtonMissed()));
        cityLabels.get(city).setColor(ColorPalette.getBlack());
        cityBtn.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f),Actions.scaleTo(1.05f, 1.05f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /**
     * One success sound, then each correct name's button is marked.
     */
    void playCorrectAnimation()
    {
        SoundPlayer.getInstance().playSuccessSound(SoundManager.sessionId);

        for (int i = 0; i < correctPicks.size(); i++)
        {
            int index = indexOfCity(correctPicks.get(i));

            markCorrect(index);
        }
    }

    /**
     * Fades the prompt and labels. Each button moves one width outward while fading, after 0.1 s:
     * even indexes, whose column lies right of centre, move right, and odd ones move left.
     * slideOutBoard follows at 0.35 s, after those 0.3 s moves have finished.
     */
    void finishRound()
    {
        pressCitiesLabel.addAction(Actions.fadeOut(0.4f));

        for (int i = 0; i < cityLabels.size(); i++)
        {
            cityLabels.get(i).addAction(Actions.fadeOut(0.1f));

            ImageButton cityBtn = cityButtons.get(i);

            float exitPositionX = cityBtn.getX() - cityBtn.getWidth();

            if (i % 2 == 0)
            {
                exitPositionX = cityBtn.getX() + cityBtn.getWidth();
            }

            MoveToAction moveOut = Actions.moveTo(exitPositionX, cityBtn.getY(), 0.2f);
            AlphaAction fadeOut = Actions.fadeOut(0.2f);

            cityBtn.addAction(//
              Actions.parallel(//
                Actions.sequence(Actions.delay(0.1f), moveOut),
                Actions.sequence(Actions.delay(0.1f), fadeOut)
              )
            );
        }

        wrapDelayed(host.gameTimer, new Timer.Task()
        {
            @Override
            public void run()
            {
                slideOutBoard();
            }
        }, 0.35f);
    }

    /**
     * Builds the row strips inside citiesPanel and the bag slots on the stage, 7 of each or 8 from
     * level 11. Strip i sits (i + 1) strip heights below the header's bottom, each strip 1.3 times
     * its sprite height, and slot i sits 1.1 slot heights below slot i − 1. Slots start at alpha
     * 100/255 and zero x-scale, ready for animateBagsIn.
     */
    void buildBagRow()
    {
        bagSlots = new ArrayList<Image>();
        cityTags = new ArrayList<Image>();
        infoButtons = new ArrayList<ImageButton>();

        Image lastBag = null;

        int slotCount = 7;
        if (level >= 11) slotCount = 8;
        for (int i = 0; i < slotCount; i++)
        {
            lastBag = new Image(gameHost.createSprite(AssetCache.AssetPaths.panelRowPath,1.1f));
            gameHost.drawLabel(lastBag,AssetCache.AssetPaths.panelRowPath,1.1f);
            lastBag.setColor(com.badlogic.gdx.graphics.Color.valueOf("#2F2671"));
            lastBag.setOrigin(0.5f, 1f);
            lastBag.setHeight(lastBag.getHeight()*1.3f);

            citiesPanel.addActor(lastBag);
            lastBag.setPosition(citiesPanel.getWidth()*0.5f-lastBag.getWidth()/2,headerLabel.getY(4) - (i + 1) * (lastBag.getHeight()));

            Image bagSlot = new Image(gameHost.createSprite(AssetCache.AssetPaths.bagSlotPath,1.1f));
            gameHost.drawLabel(bagSlot,AssetCache.AssetPaths.bagSlotPath,1.1f);
            bagSlot.getColor().a = 100 / 255f;
            bagSlot.setOrigin(1f, 1f);
            bagSlot.setPosition(screenWidth*0.5f-bagSlot.getWidth()/2, citiesPanel.getY(4)-(citiesPanel.getHeight()*1.7f)-(i*bagSlot.getHeight()*1.1f));
            bagSlot.setScaleX(0.f);

            bagSlots.add(bagSlot);
            addActor(bagSlot);
        }

        Image divider = new Image(gameHost.createSprite(AssetCache.AssetPaths.panelBottomPath,1.1f));
        gameHost.drawLabel(divider,AssetCache.AssetPaths.panelBottomPath,1.1f);
        divider.setColor(com.badlogic.gdx.graphics.Color.valueOf("#2F2671"));
        // The divider's top-left goes on the last strip's bottom. lastBag is non-null here because
        // the loop runs at least 7 times.
        divider.setPosition(0,lastBag.getY(4),10);
        citiesPanel.addActor(divider);
    }

    void playSpaceSound()
    {
        SoundPlayer.getInstance().playSound("soundFX/space.mp3",1);
    }

    /**
     * Both arrays must be filled before loadAssets' city loops and before generateCities.
     */
    void loadCityArrays()
    {
        easyCities= context.getResources().getStringArray(R.array.easycities);
        hardCities= context.getResources().getStringArray(R.array.hardcities);
    }

    /**
     * Stops the music and clears the memorise actors before the interlude opens.
     */
    void endGame()
    {
        SoundManager.getInstance().stopMusic(SoundManager.sessionId);
        disposeBoard();
        showRandomScene();
    }

    /**
     * Picks an interlude index from 0 to 2 that differs from the last two picks. After two rounds
     * only one index qualifies, and the loop repeats until RandomUtil returns it. Each interlude
     * becomes gameHost's listener, is set up and hidden, snaps to one screen height below, is made
     * visible by a one-shot action, and slides up over 0.25 s.
     */
    void showRandomScene()
    {
        sceneIndex = RandomUtil.nextInt(3);

        int lastSceneIndex1=-1;
        int lastSceneIndex2=-1;

        if(lastScenes.size()>0)
        {
            lastSceneIndex1=lastScenes.get(lastScenes.size()-1);

            if(lastScenes.size()>1)
            {
                lastSceneIndex2=lastScenes.get(lastScenes.size()-2);
            }
        }

        // Avoid repeating either of the last two scenes
        while (sceneIndex == lastSceneIndex1 || sceneIndex==lastSceneIndex2)
        {
            sceneIndex = RandomUtil.nextInt(3);
        }

        lastScenes.add(sceneIndex);

        // The bag interlude keeps the music and switches the play filter; the other two turn the
        // music off.
        if (sceneIndex == 0)
        {
            SoundManager.getInstance().setPlayFilter("soundFX/luggage.mp3");

            luggageScene = new BagGameScene(context, host);
            luggageScene.stage = this;

            gameHost.setListener(luggageScene);

            luggageScene.setupLevel();
            luggageScene.getRoot().setVisible(false);
            luggageScene.addAction(Actions.sequence(//
              Actions.moveTo(0, -screenHeight),//
              new Action()
              {
                  // Returning true ends this action at once, so the root becomes visible only
                  // after the instant move below the screen and never shows a frame at its old
                  // spot.
                  @Override
                  public boolean act(float delta)
                  {
                      luggageScene.getRoot().setVisible(true);
                      return true;
                  }
              },
              Actions.moveTo(0, 0, 0.25f)));
        }
        else if (sceneIndex == 1)
        {
            SoundManager.getInstance().setMusicPlaying(false);
            otherScene = new SysaLorScreen(context, host);
            gameHost.setListener(otherScene);
            otherScene.game=this;
            otherScene.startLevel();
            otherScene.getRoot().setVisible(false);
            otherScene.addAction(Actions.sequence(//
              Actions.moveTo(0, -screenHeight),//
              new Action()
              {
                  @Override
                  public boolean act(float delta)
                  {
                      otherScene.getRoot().setVisible(true);
                      return true;
                  }
              },
              Actions.moveTo(0, 0, 0.25f)));
        }
        else if (sceneIndex == 2)
        {
            SoundManager.getInstance().setMusicPlaying(false);
            flightScene = new SpeedMatchScreen(context, host);
            flightScene.game=this;
            gameHost.setListener(flightScene);
            flightScene.setup();
            flightScene.getRoot().setVisible(false);
            flightScene.addAction(Actions.sequence(//
              Actions.moveTo(0, -screenHeight),//
              new Action()
              {
                  @Override
                  public boolean act(float delta)
                  {
                      flightScene.getRoot().setVisible(true);
                      return true;
                  }
              },
              Actions.moveTo(0, 0, 0.25f)));
        }
    }

    /**
     * Slides the open interlude down over 0.15 s, then nulls its field, which stops draw and act
     * from calling it. regenerateOptions builds the answer grid 0.3 s later. Only the interlude
     * matching sceneIndex is touched, so sceneIndex must still name the one showRandomScene
     * opened.
     */
    public void closeOverlayAndReshuffle()
    {
        playWhooshSound();
        if (sceneIndex == 0)
        {
            luggageScene.addAction(Actions.sequence(//
              Actions.moveTo(0, -screenHeight, 0.15f),
              new Action()
              {
                  @Override
                  public boolean act(float delta)
                  {
                      luggageScene = null;
                      return true;
                  }
              }//
            ));
        }
        else if (sceneIndex == 2)
        {
            flightScene.addAction(Actions.sequence(//
              Actions.moveTo(0, -screenHeight, 0.15f),
              new Action()
              {
                  @Override
                  public boolean act(float delta)
                  {
                      flightScene = null;
                      return true;
                  }
              }//
            ));
        }
        else if (sceneIndex == 1)
        {
            otherScene.addAction(Actions.sequence(//
              Actions.moveTo(0, -screenHeight, 0.15f),
              new Action()
              {
                  @Override
                  public boolean act(float delta)
                  {
                      otherScene = null;
                      return true;
                  }
              }//
            ));
        }

        wrapDelayed(host.gameTimer, new Timer.Task()
        {
            @Override
            public void run()
            {
                regenerateOptions();
            }
        }, 0.3f);
    }

    /**
     * Needs both actors to exist, so it runs only after showConfirmButton or showPlayButton.
     */
    void hideSubmitButtons()
    {
        confirmLabel.setVisible(false);
        submitButton.setVisible(false);
    }

    /**
     * Caps level at 11, clears the fail streak and saves level for levelId.
     */
    void advanceLevel()
    {
        failStreak = 0;
        if (level < 11) level++;
        PlayerManager.getInstance().saveProgress(level,levelId);
    }

    /**
     * For example, two imperfect rounds in a row at level 4 drop it to 3 and restart the count,
     * while level never goes below 1. The level is saved either way.
     */
    void decreaseLevel()
    {
        failStreak++;
        if (level > 1&&failStreak>=2)
        {
            level--;
            failStreak=0;
        }
        PlayerManager.getInstance().saveProgress(level,levelId);
    }

    /**
     * When gameHost.getLives() equals gameHost.getMoves(), the host is hidden and no new round
     * starts. Otherwise it clears the last round, rebuilds the panel, targets and bag row in that
     * order, and slides the panel in, which leads back to startRoundAnimation.
     */
    void slideOutBoard()
    {
        if(gameHost.getLives()==gameHost.getMoves())
        {
            gameHost.hide();
            return;
        }

        clearLists();
        gameHost.onExit();
        gameHost.stopTimer();

        buildBoard();

        // submitButton stays from the answer phase; this centres it and confirmLabel again at 8%
        // of the height for the next round.
        submitButton.setPosition(screenWidth*0.5f, screenHeight*0.08f, 1);
        confirmLabel.setPosition(submitButton.getX() + submitButton.getWidth() / 2,
        submitButton.getY() + submitButton.getHeight() / 2, 1);

        playSpaceSound();
        generateCities();
        buildBagRow();

        slideInPanel();
    }

    /**
     * Starts the panel just below the screen, raises its top to 94% of the height in 0.2 s, then
     * lets it settle at 92% in 0.4 s before startRoundAnimation runs.
     */
    void slideInPanel()
    {
        citiesPanel.setPosition(screenWidth*0.5f - citiesPanel.getWidth()/2, 0- citiesPanel.getHeight());
        citiesPanel.setVisible(true);

        playWhooshSound();

        Tween cityTagUp = Tween.to(citiesPanel, 1, 0.2f)//
            .target(citiesPanel.getX(), (screenHeight*0.94f)-(citiesPanel.getHeight()))//
            .ease(TweenEquations.easeInCubic);

        Tween cityTagDown = Tween.to(citiesPanel, 1, 0.4f)//
            .target(citiesPanel.getX(), (screenHeight*0.92f)-(citiesPanel.getHeight()))//
            .ease(TweenEquations.easeOutCubic);

        BaseTween seq = Timeline.createSequence()//
             .push(cityTagUp)
             .push(cityTagDown)
             .push(Tween.call(new TweenCallback()
             {
                 @Override
                 public void onEvent(int type, BaseTween<?> action)
                 {
                     startRoundAnimation();
                 }
             }));

        seq.start(tweens);
    }

    /**
     * The session's sprite loading under the names the interlude scenes (SpeedMatchScreen,
     * SysaLorScreen, BagGameScene) call it by. Each call goes to world when it is made.
     */
    public class SceneAssets
    {
        public Sprite loadTexture(String path)
        {
            return world.loadSprite(path);
        }

        /**
         * The scaled loadTexture, loadScaledTexture and loadSprite all go to world.createSprite.
         * The three-argument register, fitActor and attachActor all go to world.drawLabel.
         */
        public Sprite loadTexture(String path, float scale)
        {
            return world.createSprite(path, scale);
        }

        public Sprite loadScaledTexture(String path, float scale)
        {
            return world.createSprite(path, scale);
        }

        public Sprite loadSprite(String path, float scale)
        {
            return world.createSprite(path, scale);
        }

        public void registerActor(Actor actor, String path)
        {
            world.showLabel(actor, path);
        }

        public void register(Actor actor, String path)
        {
            world.showLabel(actor, path);
        }

        public void register(Actor actor, String path, float scale)
        {
            world.drawLabel(actor, path, scale);
        }

        public void fitActor(Actor actor, String path, float scale)
        {
            world.drawLabel(actor, path, scale);
        }

        public void attachActor(Actor actor, String path, float scale)
        {
            world.drawLabel(actor, path, scale);
        }
    }

    /**
     * sceneLoader is the same instance as assets, so both names reach one world.
     */
    public final SceneAssets assets = new SceneAssets();
    public final SceneAssets sceneLoader = assets;

    /** The answer buttons by side: no sits left of centre, yes right of it. */
    WordActor leftButton, rightButton;

    /**
     * Aliases the superclass's buttons by side, so prepareControls can turn them off.
     */
    @Override
    public void createYesNoButtons()
    {
        super.createYesNoButtons();
        leftButton = noButton;
        rightButton = yesButton;
    }

    // Once the answer buttons are built, the music starts and they stay off until the panel is in

    @Override
    public void buildControls() {
        super.buildControls();
        prepareControls();
    }
}
