/*
 * Draws a faint parallax sky over a word-game screen: three clouds drift left and wrap around, and
 * an airplane image crosses the screen at one of two heights. onEnter (or onResumeGame) builds the
 * clouds and the plane and queues the first flight. spawnFlyer starts a flight whose last action
 * calls scheduleNextFlyer, which queues spawnFlyer again, so flights repeat in a loop. The stopped
 * flag breaks that loop: onLeaveGame sets it, and only the task queued in onResumeGame clears it.
 * lastDirection carries the previous flight height between flights, and titleLabel, built in
 * buildLayers, supplies the flight heights, so buildLayers must run before any flight.
 */
package app.scene.parallax;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.screens.WordConnectScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

public class BaggageCloudScene extends WordConnectScreen {
    Image firstCloud;
    Image secondCloud;
    Image thirdCloud;
    Image flyingSprite;

    /**
     * Holds the height (1 or 2) of the previous flight, not its direction; -1 means no flight yet,
     * so spawnFlyer keeps its random height.
     */
    int lastDirection;
    public Image titleLabel;

    /**
     * While true, spawnFlyer returns at once and a finishing flight does not schedule the next
     * one.
     */
    boolean stopped = false;

    public BaggageCloudScene(Context game, PauseScreen pause) {
        super(game, pause);

        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
    }

    @Override
    public void onEnter() {
        SoundManager2.getInstance().countForLevel(level);

        String texture1, texture2;

        // A coin flip decides which of the first two clouds uses the big texture; the third cloud
        // always uses the small one.
        if (RandomUtil.nextInt(2) == 0) {
            texture1 = "baggage/cloudBig.png";
            texture2 = "baggage/cloud.png";
        } else {
            texture1 = "baggage/cloud.png";
            texture2 = "baggage/cloudBig.png";
        }

        // Rows step down by 10% of screen height: the first cloud sits at 45%, the second near 35%
        // and the third near 25%, and randomYOffset lowers the last two further. For example, a
        // height of 1000 gives 450, 350 and 250 before the offsets.
        float ny = screenHeight * 0.45f;

        firstCloud = new Image(game.createSprite(texture1, 1.4f));
        game.drawLabel(firstCloud, texture1, 1.4f);
        firstCloud.setPosition(randomLeftX(), ny);

        ny -= screenHeight * 0.1f;

        // Each cloud starts fully transparent and reaches alpha a through the 0.2 s actions below.
        firstCloud.getColor().a = 0f;
        getStage().addActorFirst(firstCloud);


        secondCloud = new Image(game.createSprite(texture2, 1.1f));
        game.drawLabel(secondCloud, texture2, 1.1f);
        secondCloud.setPosition(randomFullX(), ny - randomYOffset());

        ny -= screenHeight * 0.1f;


        secondCloud.getColor().a = 0f;
        getStage().addActorFirst(secondCloud);

        thirdCloud = new Image(game.createSprite("baggage/cloud.png", 1.3f));
        game.drawLabel(thirdCloud, "baggage/cloud.png", 1.3f);
        thirdCloud.setPosition(randomRightX(), ny - randomYOffset());

        thirdCloud.getColor().a = 0f;
        getStage().addActorFirst(thirdCloud);


        float a = 0.15686275f;
        firstCloud.addAction(Actions.alpha(a, 0.2f));
        secondCloud.addAction(Actions.alpha(a, 0.2f));
        thirdCloud.addAction(Actions.alpha(a, 0.2f));

        float delay;

        flyingSprite = new Image(game.loadSprite(AssetPaths.baggageAirplane));
        game.showLabel(flyingSprite, AssetPaths.baggageAirplane);

        // Reset so that an earlier session cannot force the height of the first flight.
        lastDirection = -1;

        // Example: nextInt(2) returning 1 gives a 2 s wait before the first flight.
        delay = (float) (1 + RandomUtil.nextInt(2));

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                spawnFlyer();
            }
        }, delay);

    }

    @Override
    public void onExit() {
        firstCloud.addAction(Actions.fadeOut(1.5f));
        secondCloud.addAction(Actions.fadeOut(1.5f));
        thirdCloud.addAction(Actions.fadeOut(1.5f));
    }

    @Override
    public void onResumeGame() {
        // Resuming brings the clouds back to 0.35 alpha, brighter than the value onEnter uses.
        firstCloud.addAction(Actions.alpha(0.35f, 0.3f));
        secondCloud.addAction(Actions.alpha(0.35f, 0.3f));
        thirdCloud.addAction(Actions.alpha(0.35f, 0.3f));

        // The queued task below clears stopped before calling spawnFlyer, because spawnFlyer
        // refuses to run while stopped is true.
        flyingSprite = new Image(game.loadSprite(AssetPaths.baggageAirplane));
        flyingSprite.setScale(0.5f, 0.5f);
        game.showLabel(flyingSprite, AssetPaths.baggageAirplane);

        lastDirection = -1;
        float delay = 1 + RandomUtil.nextInt(2);
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                stopped = false;
                spawnFlyer();
            }
        }, delay);
    }

    @Override
    public void onLeaveGame() {
        float duration = 0.3f;
        firstCloud.addAction(Actions.fadeOut(duration));
        secondCloud.addAction(Actions.fadeOut(duration));
        thirdCloud.addAction(Actions.fadeOut(duration));

        // Set before the fade, so a flight ending during the fade skips scheduleNextFlyer and any
        // pending spawn task returns early.
        stopped = true;

        // hideFlyer runs only after the 0.3 s fade; the custom action returns true, so it runs
        // once.
        flyingSprite.addAction(Actions.sequence(Actions.fadeOut(duration), new Action() {
            @Override
            public boolean act(float delta) {
                hideFlyer();
                return true;
            }
        }));
    }

    @Override
    public void update() {
        super.update();
        // Cloud drift freezes while the host is paused, though super.update still runs.
        if (host.isPaused()) return;

        float delta = Gdx.graphics.getDeltaTime();
        // Clouds move 70 pixels per second whatever the frame rate; a 0.016 s frame moves them
        // about 1.1 pixels.
        float speedC = delta * 70;

        if (firstCloud != null) {
            // getX is the left edge, so this fires once a cloud is fully off the left side, and
            // the cloud re-enters one width past the right edge.
            if (firstCloud.getX() < -firstCloud.getWidth()) {
                firstCloud.setPosition(screenWidth + firstCloud.getWidth(), firstCloud.getY());
            } else {
                firstCloud.setPosition(firstCloud.getX() - speedC, firstCloud.getY());
            }
        }

        if (secondCloud != null) {
            if (secondCloud.getX() < -secondCloud.getWidth()) {
                secondCloud.setPosition(screenWidth + secondCloud.getWidth(), secondCloud.getY());
            } else {
                secondCloud.setPosition(secondCloud.getX() - speedC, secondCloud.getY());
            }
        }

        if (thirdCloud != null) {
            if (thirdCloud.getX() < -thirdCloud.getWidth()) {
                thirdCloud.setPosition(screenWidth + thirdCloud.getWidth(), thirdCloud.getY());
            } else {
                thirdCloud.setPosition(thirdCloud.getX() - speedC, thirdCloud.getY());
            }
        }

    }

    @Override
    public void buildLayers() {
        super.buildLayers();

        // Besides being drawn, this image's height sets both flight heights in spawnFlyer.
        titleLabel = new Image(game.createSprite(AssetPaths.baggageBlankGameSpace, 1.624f));
        game.drawLabel(titleLabel, AssetPaths.baggageBlankGameSpace, 1.624f);
        titleLabel.setColor(Color.valueOf("#346480"));
        titleLabel.setPosition(0, 0);
    }

    public void scheduleNextFlyer() {
        if (flyingSprite == null) return;

        // Keeps the plane invisible during the wait before the next spawnFlyer call; nextInt(3)
        // returning 2 gives a 3 s wait.
        flyingSprite.getColor().a = 0f;
        float delay = 1 + RandomUtil.nextInt(3);
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                spawnFlyer();
            }
        }, delay);
    }

    public void hideFlyer() {
        if (flyingSprite == null) return;

        // clearActions stops any running move or rotation, including a pending end-of-flight
        // action, and remove detaches the image from the stage.
        flyingSprite.getColor().a = 0f;
        flyingSprite.clearActions();
        flyingSprite.remove();
        flyingSprite.setVisible(false);
    }

    public void spawnFlyer() {

        // This check makes a spawn that was queued before onLeaveGame do nothing.
        if (flyingSprite == null || stopped) return;

        // Takes the previous plane off the stage before flyingSprite is replaced by a new Image
        // below; the fresh Image also drops any rotation left from the last flight.
        hideFlyer();

        flyingSprite.getColor().a = 1;

        // Example: a titleLabel 500 pixels tall gives a low flight at 600 and a high flight at
        // 900.
        float flyHeightA = titleLabel.getHeight() * 1.2f;
        float flyHeightB = titleLabel.getHeight() * 1.8f;

        // Direction 3 flies left to right with the right-facing image; direction 4 flies right to
        // left with the default image.
        int direction = 3;
        if (RandomUtil.nextInt(2) == 0) {
            direction = 4;
        }

        int height = 1;
        if (RandomUtil.nextInt(2) == 0) {
            height = 2;
        }

        // Avoid flying at the same height twice in a row
        if (lastDirection != -1) {
            // After the first flight the height always alternates: a previous 1 forces 2 and a
            // previous 2 forces 1, so the random pick only matters while lastDirection is -1.
            if (lastDirection == 1 && height == 1) {
                height = 2;
            } else if (lastDirection == 2 && height == 2) {
                height = 1;
            }
        }

        lastDirection = height;

        if (direction == 4) {
            flyingSprite = new Image(game.loadSprite(AssetPaths.baggageAirplane));
            game.showLabel(flyingSprite, AssetPaths.baggageAirplane);
        } else {
            flyingSprite = new Image(game.loadSprite(AssetPaths.baggageAirplaneRight));
            game.showLabel(flyingSprite, AssetPaths.baggageAirplaneRight);
        }


        // The plane starts one sprite width beyond the screen edge on its entry side; setPosition
        // with Align.center places the sprite's centre there.
        float startRight = screenWidth + flyingSprite.getWidth();
        float startLeft;
        float startHeight = flyHeightA;

        if (direction == 3) {
            startLeft = -flyingSprite.getWidth();
        } else {
            startLeft = startRight;
        }

        if (height == 1) {
            startHeight = flyHeightA;
        } else if (height == 2) {
            startHeight = flyHeightB;
        }

        flyingSprite.setPosition(startLeft, startHeight, Align.center);

        float targetX;
        float targetY;

        // The target lies one width past the opposite edge, so the plane crosses the whole screen
        // in 9.5 s.
        if (direction == 4) {
            targetX = -flyingSprite.getWidth();
        } else {
            targetX = screenWidth + flyingSprite.getWidth();
        }

        // A low flight climbs to the upper height, a high one descends to the lower
        if (height == 1) targetY = flyHeightB;
        else targetY = flyHeightA;

        float angle = 0;

        getStage().addActorFirst(flyingSprite);

        boolean rotate = false;

        // Only low flights tilt, by 15 degrees over 7 s, with the sign following the travel
        // direction; the rotation runs alongside the move because it is added as a separate
        // action.
        if (height == 1) {
            if (direction == 4) {
                angle = -15;
            } else {
                angle = 15;
            }
            rotate = true;
        } else if (height == 2) {
            angle = 0;
            rotate = false;
        }

        MoveToAction moveAction = Actions.moveTo(targetX, targetY, 9.5f);

        if (rotate) {
            RotateByAction rotateAction = Actions.rotateBy(angle, 7);
            flyingSprite.addAction(rotateAction);
        }

        // Runs once, when the move ends; returning true finishes it immediately.
        Action action = new Action() {
            @Override
            public boolean act(float delta) {

                if (stopped) return true;

                scheduleNextFlyer();
                return true;
            }
        };

        Action sequence2 = Actions.sequence(moveAction, action);

        flyingSprite.addAction(sequence2);
    }

    float randomLeftX() {
        // Returns a random x in the left half: nextInt(50) returning 20 gives 0.2 × screenWidth.
        // randomRightX adds 50 to land in the right half, and randomFullX spans the whole width.
        return screenWidth * (RandomUtil.nextInt(50) / 100f);
    }

    float randomFullX() {
        return screenWidth * (RandomUtil.nextInt(100) / 100f);
    }

    float randomRightX() {
        return screenWidth * ((50 + RandomUtil.nextInt(50)) / 100f);
    }


    float randomYOffset() {
        // Callers subtract this, so it lowers a row in steps of 1% of screen height; nextInt(2)
        // returning 1 gives 10 pixels on a 1000-pixel screen.
        return screenHeight * (RandomUtil.nextInt(2) / 100f);
    }



    @Override
    public void dispose() {
        super.dispose();
    }
}
