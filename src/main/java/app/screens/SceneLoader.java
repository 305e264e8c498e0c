/*
 * Base libGDX Screen that holds a stage, a one-thread executor, a timer, an input multiplexer, a
 * tween manager and an asset tracker, and keeps the current screen size and the height left below
 * the top bar. render and pause only forward to renderFrame and onPaused, which subclasses
 * override. The sprite helpers look up an image by file name in the scene's atlas, fall back to a
 * whole texture, and size the result from screen width over design width, with extra factors on
 * tablets. dispose releases the assets, the timer, the HUD stage, the scene, the sound session and
 * the stage.
 */
package app.screens;

import android.content.Context;

import app.host.EngineHost;
import app.host.PlayerHost;

import app.utils.AppConstants;

import assets.AssetTracker;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.gdx.utils.SoundManager;

import display.Preferences;

import com.badlogic.gdx.utils.async.AsyncExecutor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class SceneLoader<T extends EngineHost, B extends ResponsiveScreen<T>, G extends PausePopupScreen<T>, H extends WorldScreen<T>> implements Screen {
  public Stage stage;
  public H hudStage;
  public float screenWidth;
  public float screenHeight;
  public float usableHeight;
  public final AsyncExecutor spriteBatch = new AsyncExecutor(1);
  /**
   * dispose stops and clears pool; timer is the same object.
   */
  public final Timer pool = new Timer();
  public final InputMultiplexer tweens = new InputMultiplexer();
  // The names the brain-game screen uses for the timer and the input multiplexer above.
  public final Timer timer = pool;
  public final InputMultiplexer inputMultiplexer = tweens;
  public final TweenManager tweenManager = new TweenManager();
  public float usableWidth;
  public float stageHeight;
  public final AssetTracker disposables = new AssetTracker();
  public PlayerHost settings;
  public G scene;
  public T game;
  public B screen;
  public Context context;

  public SceneLoader(Context context) {
    this.context = context;
    SoundManager manager = SoundManager.getInstance();
    manager.reload();
    this.stage = new Stage(new ScreenViewport());
    // Taken at once so the sprite helpers have a width even before onEnter runs.
    updateScreenSize();
  }

  /**
   * Called once the screen is built, before it is shown: the screen size is taken again. The brain
   * games call it onEnter, Blox initialize.
   */
  public void onEnter() {
    updateScreenSize();
  }

  public void initialize() {
    onEnter();
  }

  @Override
  public void show() {
  }

  /**
   * Each frame is drawn by renderFrame.
   */
  @Override
  public void render(float delta) {
    renderFrame(delta);
  }

  public void renderFrame(float delta) {
  }

  @Override
  public void pause() {
    onPaused();
  }

  /** Called when the application pauses the screen. */
  public void onPaused() {
  }

  @Override
  public void hide() {
  }

  protected void updateScreenSize() {
    this.screenWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
    this.screenHeight = com.badlogic.gdx.Gdx.graphics.getHeight();
    int topBarHeight = Preferences.topBarHeight;
    // When no top bar height is stored (0), 1% of the height is reserved instead. For example,
    // height 2000 gives usable 1980 with bar 0, and 1880 with bar 120.
    this.usableHeight = this.screenHeight - (topBarHeight == 0 ? 0.01f * this.screenHeight : (float) topBarHeight);
    this.usableWidth = this.screenWidth;
    this.stageHeight = this.screenHeight;
  }

  /**
   * The region and fit methods are alternate names that forward to the loadTexture and placeSprite
   * families.
   */
  public Sprite getRegion(String id) {
    return loadTexture(id);
  }

  public Sprite getScaledRegion(String id, float scale) {
    return loadTextureScaled(id, scale);
  }

  public Sprite getSizedRegion(String id, float width, float height) {
    return loadTextureSized(id, width, height);
  }

  public void fitToRegion(Actor actor, String id) {
    placeSprite(actor, id);
  }

  public void fitToScaledRegion(Actor actor, String id, float scale) {
    placeSpriteScaled(actor, id, scale);
  }

  /**
   * Like loadTextureSized: the computed size is kept when either dimension is 0.
   */
  public void fitToSizedRegion(Actor actor, String id, float width, float height) {
    placeSprite(actor, id);
    if (!(width == 0.0f || height == 0.0f)) {
      actor.setSize(width, height);
    }
  }

  public void placeSprite(Actor newSprite, String name) {
    placeSpriteScaled(newSprite, name, 1.0f);
  }

  public void placeSpriteScaled(Actor newSprite, String name, float spriteSize) {
    placeSpriteScaledXY(newSprite, name, spriteSize, spriteSize);
  }

  /**
   * Sizes the actor exactly as loadTextureScaledXY would size the sprite, but keeps only the size.
   * Width is screenWidth × image width ÷ design width, times any tablet factor, times 0.55.
   */
  public void placeSpriteScaledXY(Actor newSprite, String name, float spriteSizeX, float spriteSizeY) {
    float currentDesignWidth;
    float worldHeight;
    float currentDesignWidth2 = AppConstants.designWidth;
    // Small screens divide by 41.667% of the design width. For example, designWidth 750 gives
    // 312.5, and a 100-pixel atlas image on a 1080-wide screen becomes 345.6 before the factors.
    if (ResponsiveScreen.screenSize == 0) {
      currentDesignWidth = currentDesignWidth2 * 0.41667f;
    } else {
      currentDesignWidth = currentDesignWidth2;
    }
    // The atlas key is the part after the first slash, without .png; for example, ui/star.png
    // becomes star. A name with no slash is used whole, since indexOf gives -1.
    String substring = name.substring(name.indexOf("/") + 1).replace(".png", "");
    TextureAtlas levelData = this.scene.tiledMap;
    // scene must be set before any sprite helper runs. When its tiledMap is null, or the key is
    // missing from it, the file is loaded as a whole texture and divided by the full design width.
    Sprite sprite = levelData != null ? levelData.createSprite(substring) : null;
    if (sprite == null) {
      sprite = new Sprite(this.scene.getTexture(name));
      currentDesignWidth = AppConstants.designWidth;
    }
    // Covers calls made before any size was taken or resize arrived.
    if (this.screenWidth == 0.0f) {
      this.screenWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
      this.screenHeight = com.badlogic.gdx.Gdx.graphics.getHeight();
    }
    float right = (this.screenWidth * sprite.getWidth()) / currentDesignWidth;
    float worldHeight2 = right;
    // Height keeps the image's aspect ratio; for example, a 200 × 100 image at width 345.6 gets
    // height 172.8.
    float worldWidth = (sprite.getHeight() / sprite.getWidth()) * right;
    // On tablets (not_tablet false), the screen_width integer picks an extra factor: 800 and 600
    // give 0.85, 720 gives 0.71, and any other value gives 1. Every branch uses the aspect-ratio
    // height.
    if (!this.context.getResources().getBoolean(R.bool.not_tablet)) {
      worldHeight = worldWidth;
      if (this.context.getResources().getInteger(R.integer.screen_width) != 800) {
        if (this.context.getResources().getInteger(R.integer.screen_width) == 720) {
          spriteSizeX *= 0.71f;
          spriteSizeY *= 0.71f;
        } else if (this.context.getResources().getInteger(R.integer.screen_width) == 600) {
          worldHeight = worldWidth;
          spriteSizeX *= 0.85f;
          spriteSizeY *= 0.85f;
        }
      } else {
        worldHeight = worldWidth;
        spriteSizeX *= 0.85f;
        spriteSizeY *= 0.85f;
      }
    } else {
      worldHeight = worldWidth;
    }
    // Both sides take the extra 0.55 factor; for example, 345.6 × 0.55 = 190.08 wide.
    newSprite.setSize(worldHeight2 * (spriteSizeX * 0.55f), worldHeight * (spriteSizeY * 0.55f));
  }

  public Sprite loadTexture(String name) {
    return loadTextureScaled(name, 1.0f);
  }

  public Sprite loadTextureScaled(String name, float spriteSize) {
    return loadTextureScaledXY(name, spriteSize, spriteSize);
  }

  /**
   * Same lookup and sizing as placeSpriteScaledXY, applied to the new sprite, which is returned.
   */
  public Sprite loadTextureScaledXY(String name, float spriteSizeX, float spriteSizeY) {
    float currentDesignWidth;
    float worldWidth;
    float worldHeight;
    float currentDesignWidth2 = AppConstants.designWidth;
    if (ResponsiveScreen.screenSize == 0) {
      currentDesignWidth = currentDesignWidth2 * 0.41667f;
    } else {
      currentDesignWidth = currentDesignWidth2;
    }
    String substring = name.substring(name.indexOf("/") + 1).replace(".png", "");
    TextureAtlas levelData = this.scene.tiledMap;
    Sprite sprite = levelData != null ? levelData.createSprite(substring) : null;
    if (sprite == null) {
      sprite = new Sprite(this.scene.getTexture(name));
      currentDesignWidth = AppConstants.designWidth;
    }
    if (this.screenWidth == 0.0f) {
      this.screenWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
      this.screenHeight = com.badlogic.gdx.Gdx.graphics.getHeight();
    }
    float right = (this.screenWidth * sprite.getWidth()) / currentDesignWidth;
    float worldWidth2 = right;
    float worldHeight2 = (sprite.getHeight() / sprite.getWidth()) * right;
    if (!this.context.getResources().getBoolean(R.bool.not_tablet)) {
      worldWidth = worldHeight2;
      if (this.context.getResources().getInteger(R.integer.screen_width) != 800) {
        if (this.context.getResources().getInteger(R.integer.screen_width) == 720) {
          spriteSizeX *= 0.71f;
          spriteSizeY *= 0.71f;
        } else if (this.context.getResources().getInteger(R.integer.screen_width) == 600) {
          // The 600 branch sets the size and returns early, with the same numbers the shared path
          // below would give.
          worldHeight = worldHeight2;
          spriteSizeX *= 0.85f;
          spriteSizeY *= 0.85f;
          sprite.setSize(worldWidth2 * (spriteSizeX * 0.55f), (spriteSizeY * 0.55f) * worldHeight);
          return sprite;
        }
      } else {
        worldWidth = worldHeight2;
        spriteSizeX *= 0.85f;
        spriteSizeY *= 0.85f;
      }
    } else {
      worldWidth = worldHeight2;
    }
    worldHeight = worldWidth;
    sprite.setSize(worldWidth2 * (spriteSizeX * 0.55f), (spriteSizeY * 0.55f) * worldHeight);
    return sprite;
  }

  /**
   * The given width and height replace the computed size only when both are non-zero; for example,
   * (50, 0) keeps the scaled size.
   */
  public Sprite loadTextureSized(String name, float w, float h) {
    Sprite newSprite = loadTexture(name);
    if (!(w == 0.0f || h == 0.0f)) {
      newSprite.setSize(w, h);
    }
    return newSprite;
  }

  @Override
  public void resize(int width, int height) {
    // Only the raw size changes here; usableHeight, usableWidth and stageHeight keep their old
    // values until updateScreenSize runs.
    this.screenWidth = (float) width;
    this.screenHeight = (float) height;
  }

  @Override
  public void dispose() {
    // Asset release has its own try, so if it fails the timer, HUD, scene, sound session and stage
    // are still released. Failures in either try are reported to Crashlytics and not rethrown.
    try {
      this.disposables.clear();
      this.disposables.release();
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    this.pool.stop();
    this.pool.clear();
    try {
      // hudStage and scene may never have been set, hence the null checks.
      if (this.hudStage != null) {
        this.hudStage.clear();
        this.hudStage.dispose();
      }
      if (this.scene != null) {
        this.scene.dispose();
      }
      SoundManager.getInstance().release(SoundManager.sessionId);
    } catch (Exception e2) {
      FirebaseCrashlytics.getInstance().recordException(e2);
    }
    Stage stage = this.stage;
    if (stage != null) {
      stage.dispose();
    }
  }

  @Override
  public void resume() {
  }
}
