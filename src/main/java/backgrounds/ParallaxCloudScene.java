package backgrounds;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.screens.WordConnectScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

/**
 * Level 41 background: three rows of clouds at different depths. The far row is small, faint and
 * slow, the near row big, clearer and fast, so the rows drift left past each other and wrap back
 * in from the right.
 */
public class ParallaxCloudScene extends WordConnectScreen {
    Image farCloud;
    Image middleCloud;
    Image nearCloud;

    public ParallaxCloudScene(Context game, PauseScreen pause) {
        super(game, pause);

        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
    }

    @Override
    public void onEnter() {
        // Rows from the top: far at 88% of screen height, middle at 74%, near at 60%.
        farCloud = addCloud("grammarCloud3.png", 0.8f, screenHeight * 0.88f);
        middleCloud = addCloud("grammarCloud2.png", 1.1f, screenHeight * 0.74f);
        nearCloud = addCloud("grammarCloud1.png", 1.4f, screenHeight * 0.6f);

        // Nearer rows are less transparent.
        farCloud.addAction(Actions.alpha(0.15686275f, 0.2f));
        middleCloud.addAction(Actions.alpha(0.23529412f, 0.2f));
        nearCloud.addAction(Actions.alpha(0.3529412f, 0.2f));
    }

    Image addCloud(String name, float scale, float y) {
        Image cloud = new Image(game.createSprite(name, scale));
        game.drawLabel(cloud, name, scale);
        cloud.setPosition(screenWidth * (RandomUtil.nextInt(100) / 100f), y, Align.center);
        cloud.getColor().a = 0f;
        addActor(cloud);
        return cloud;
    }

    @Override
    public void onExit() {
        farCloud.addAction(Actions.fadeOut(1.5f));
        middleCloud.addAction(Actions.fadeOut(1.5f));
        nearCloud.addAction(Actions.fadeOut(1.5f));
    }

    @Override
    public void update() {
        super.update();
        // While the host is paused, the clouds hold their positions.
        if (host.isPaused()) return;

        float delta = Gdx.graphics.getDeltaTime();
        // 10, 20 and 40 px per second from far to near.
        moveCloud(farCloud, delta * 10);
        moveCloud(middleCloud, delta * 20);
        moveCloud(nearCloud, delta * 40);
    }

    /**
     * A cloud whose right edge passed the left screen edge re-enters with its left edge at the
     * right screen edge.
     */
    void moveCloud(Image cloud, float step) {
        if (cloud == null) {
            return;
        }
        if (cloud.getX(Align.center) < -cloud.getWidth() * 0.5f) {
            cloud.setPosition(screenWidth + cloud.getWidth() * 0.5f, cloud.getY(Align.center), Align.center);
        } else {
            cloud.setPosition(cloud.getX(Align.center) - step, cloud.getY(Align.center), Align.center);
        }
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        for (int i = 1; i <= 3; i++) {
            loadAsset("grammarCloud" + i + ".png");
        }
    }
}
