/*
 * Runs the Blox play screen. It builds background, game, HUD and overlay layers, and picks the
 * game layer and overlay by BloxUserManager's tutorial step. A GameContext adapter gives the
 * layers the screen's sprite helpers, stage, timer and layers, and the short getters below give
 * the same objects to callers under other names. The expected order is constructor, finishLoading
 * (assets, confetti, loaded flag), initialize, then show; restart disposes the layers and rebuilds
 * them in place. Each frame, render draws the background, then either the game layer with confetti
 * or the overlay, then the HUD and the top stage.
 */
package app.game;

import callbacks.ActivityCallbacks;

import app.blox.screens.TableLayout;
import app.theme.EventManager;
import app.theme.SaveManager;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;

import app.screens.PuzzleScreen;
import app.screens.SceneLoader;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.blox.screens.BlockCell;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.blox.gdx.layers.base.BloxBackgroundLayer;
import com.lordenex.blox.gdx.layers.base.BloxCompositeLayer;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;
import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.gdx.utils.ActorAccessor;
import com.alrilin.gdx.utils.AssetCache;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import com.badlogic.gdx.graphics.Texture;

import host.GameContext;
import core.GameHost;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Group;

import screens.BaseScreen;
import screens.GemGoalScreen;
import screens.TargetScoreScreen;

import app.saving.Saveable;

import theme.ThemeStore;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import androidx.core.content.ContextCompat;
import app.host.PlayerHost;
import android.content.SharedPreferences;
import com.alrilin.android.AlrilinApplication;
import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Inherited fields used throughout: screen is the background layer, scene the game layer and
 * hudStage the HUD. The others are stage, pool (the Timer), tweens (given to libGDX as the input
 * processor) and spriteBatch.
 */
public class GameScreen extends SceneLoader<GameContext, BloxBackgroundLayer, BloxGameLayer, BloxCompositeLayer>
        implements GameHost, Saveable {

    /**
     * Chosen together with the game layer in initLayers and disposed and replaced on every
     * restart, so a reference kept across a restart points to a disposed overlay.
     */
    public BaseScreen overlay;

    public final ThemeStore host;
    /**
     * Null until GameLoader assigns it right after construction; changeGameType, setOverlayActive
     * and getFragmentManager use it directly.
     */
    public ActivityCallbacks settings;
    public final TableLayout helper;
    /**
     * Filled once by spawnConfetti with one pooled effect per colour; startConfetti,
     * finishConfetti, render and dispose all work on this same list.
     */
    private final Array<ParticleEffectPool.PooledEffect> confettiList = new Array<>();

    /**
     * render draws and advances the confetti only while this is true, and clears it once every
     * effect has completed.
     */
    public boolean confettiActive = false;
    /**
     * Set on the render thread at the end of finishLoading; GameLoader.render waits for it before
     * calling initialize.
     */
    public boolean loaded = false;
    private ParticleEffectPool effectPool;

    /**
     * Creates the game screen for the given context and theme store.
     */
    public GameScreen(Context context, ThemeStore host) {
        super(context);
        this.host = host;
        // Each method reads the screen's fields when called, not when the adapter is built. Layers
        // therefore see the settings assigned later and the new layers that restart creates.
        game = new GameContext() {
            @Override
            public ActivityCallbacks getActivityProvider() {
                return settings;
            }

            @Override
            public BloxBackgroundLayer getBackgroundLayer() {
                return screen;
            }

            @Override
            public Stage getStage() {
                return stage;
            }

            @Override
            public Sprite getSizedSprite(String imageName, float width, float height) {
                return loadTextureSized(imageName, width, height);
            }

            @Override
            public Sprite getSprite(String imageName) {
                return loadTexture(imageName);
            }

            @Override
            public Sprite getSpriteScaledXY(String imageName, float width, float height) {
                return loadTextureScaledXY(imageName, width, height);
            }

            @Override
            public Sprite getScaledSprite(String imageName, float scale) {
                return loadTextureScaled(imageName, scale);
            }

            @Override
            public Timer getTimer() {
                // getTimer and getUtility both return the same inherited Timer.
                return pool;
            }

            @Override
            public void applySpriteScaled(Actor actor, String imageName, float scale) {
                placeSpriteScaled(actor, imageName, scale);
            }

            @Override
            public void applySpriteScaledXY(Actor actor, String imageName, float width, float height) {
                placeSpriteScaledXY(actor, imageName, width, height);
            }

            @Override
            public void applySprite(Actor actor, String imageName) {
                placeSprite(actor, imageName);
            }

            @Override
            public float getUsableHeight() {
                return usableHeight;
            }

            @Override public Texture getTexture(String path) {
                return AssetCache.getInstance().getTexture(path);
            }

            @Override
            public float getScale() {
                return PuzzleScreen.computeScale(context);
            }

            @Override
            public ContextCompat getCompat() {
                return null;
            }

            @Override
            public Timer getUtility() {
                return pool;
            }

            @Override
            public TweenManager getActionQueue() {
                // This is the game layer's own TweenManager, not the screen's tweens field that
                // receives input.
                return scene.tweens;
            }

            @Override
            public SharedPreferences getPreferences() {
                // Requires the application object to be an AlrilinApplication; any other type
                // fails the cast with ClassCastException.
                return ((AlrilinApplication) context.getApplicationContext()).getPreferences();
            }

            @Override
            public void putTexture(String key, Texture texture) {
                AssetCache.getInstance().putTexture(key, texture);
            }

            @Override
            public void setActorImage(Actor actor, String name) {
                placeSprite(actor, name);
            }

            @Override
            public void setActorImageSized(Actor actor, String name, float width, float height) {
                placeSpriteScaledXY(actor, name, width, height);
            }

            @Override
            public void setActorImageScaled(Actor actor, String name, float scale) {
                placeSpriteScaled(actor, name, scale);
            }

            @Override
            public PlayerHost getPlayerHost() {
                return null;
            }

            @Override
            public void setHandler(InputProcessor handler) {
                Gdx.input.setInputProcessor(handler);
            }

            @Override
            public Sprite createSprite(String key, float width, float height) {
                return loadTextureSized(key, width, height);
            }
        };
        // Runs after game is assigned, because initLayers hands it to the background layer and to
        // the game layer.
        initLayers();
        helper = new TableLayout(this);
    }

    /**
     * Builds fresh layer objects on each call. The constructor uses it once, and restart disposes
     * the old layers before calling it again.
     */
    private void initLayers() {
        screen = new BloxBackgroundLayer(context, this);
        screen.game = game;
        BloxUserManager userManager = BloxUserManager.INSTANCE;
        // Step 1 pairs SoundManager with TargetScoreScreen, step 2 pairs GroupActor with
        // GemGoalScreen, and any other step uses LevelLayer with BaseScreen. Each game layer gets
        // the shared GameContext as its world.
        switch (userManager.getTutorialStep()) {
            case 1:
                scene = new SoundManager(context, this, 300);
                scene.world = game;
                overlay = new TargetScoreScreen(context, this);
                break;
            case 2:
                scene = new GroupActor(context, this, 300);
                scene.world = game;
                overlay = new GemGoalScreen(context, this);
                break;
            default:
                scene = new LevelLayer(context, this, 300);
                scene.world = game;
                overlay = new BaseScreen(context, this);

        }
        hudStage = new BloxCompositeLayer(context, this);
        // Ready is false only when the step is done and the tutorial is complete: done true and
        // complete true give setReady(false), and any other pair gives true.
        userManager.setReady(!(userManager.isTutorialStepDone() && userManager.isTutorialComplete()));
    }

    /**
     * While the current step is unfinished, opens the overlay: steps 1 and 2 show its intro, other
     * steps the normal view. Once the step is done, it only clears the initialized flag.
     */
    private void toggleMenu() {
        BloxUserManager userManager = BloxUserManager.INSTANCE;
        if (!userManager.isTutorialStepDone()) {
            switch (userManager.getTutorialStep()) {
                case 1:
                case 2:
                    overlay.showIntro();
                    break;
                default:
                    overlay.show();
            }
        } else {
            userManager.setInitialized(false);
        }
    }

    @Override
    public BaseScreen getOverlay() {
        return overlay;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException {
        // The stream layout belongs to the game layer; writeTo produces the matching data through
        // the same layer.
        scene.readFrom(data);
    }

    @Override
    public BloxGameLayer getGameLayer() {
        return scene;
    }

    @Override
    public Resources getResources() {
        return context.getResources();
    }

    @Override
    public void startConfetti(boolean continuous) {
        // Every effect is reset and started, so calling this while confetti is already showing
        // restarts it from the beginning.
        for (ParticleEffect pe : confettiList) {
            pe.reset();
            pe.start();
        }

        // A one-shot burst schedules finishConfetti(true) 1.9 s later. That lets the effects run
        // out but leaves confettiActive set, and render clears it when the last effect completes.
        if (!continuous) {
            game.getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    finishConfetti(true);
                }
            }, 1.9f);
        }
        confettiActive = true;
    }

    @Override
    public void initialize() {
        // Screen size is updated first, before the layers create their sub-layers.
        updateScreenSize();
        PlayerManager.getInstance().setProgress(-1);
        ReviveManager.INSTANCE.loadReviveCount();
        screen.createLayers();
        scene.initLayers();
        overlay.setUp();
        hudStage.createSubLayers();
        BloxUserManager userManager = BloxUserManager.INSTANCE;
        // Step 0 loads the main save when ads are enabled and deletes it otherwise. Steps 1 and 2
        // load the cached event level only if one is active; other steps load nothing.
        switch (userManager.getTutorialStep()) {
            case 0:
                if (userManager.isAdsEnabled()) {
                    SaveManager.getSharedInstance().loadMainSave(this);
                } else {
                    SaveManager.getSharedInstance().deleteMainSave();
                }
                break;
            case 1:
            case 2:
                if (userManager.isCachedEventLevelActive()) {
                    SaveManager.getSharedInstance().loadEventLevel(this);
                }
        }

        // Processors are added in the order top stage, HUD, game layer, overlay, and tweens then
        // becomes the input processor libGDX reports to.
        tweens.addProcessor(stage);
        tweens.addProcessor(hudStage);
        tweens.addProcessor(scene);
        tweens.addProcessor(overlay);
        Gdx.input.setInputProcessor(tweens);
        Tween.registerAccessor(Actor.class, new ActorAccessor<>());
        Tween.registerAccessor(Image.class, new ActorAccessor<>());
    }

    @Override
    public void show() {
        // libGDX calls show when GameLoader sets this screen, so the overlay or intro opens at
        // that moment, and the loaded flag set in GameLoader.create is cleared.
        toggleMenu();
        BloxUserManager.INSTANCE.setLoaded(false);
    }

    @Override
    public void changeGameType(final int gameType) {
        // The new type goes to the theme store, then the activity bridge, then each of the four
        // layers; the sound plays through the game layer before it is re-themed.
        scene.playSound("soundFX/pop0.mp3");
        host.applyTheme(gameType);
        settings.onThemeChanged(gameType);
        screen.setGameType(gameType);
        scene.applyGameType(gameType);
        hudStage.setGameType(gameType);
        overlay.setGameType(gameType);
        // The flag is only written while it is still false, so it is set once and never cleared
        // here.
        if (!UserManager.getInstance().isBloxThemeChanged()) {
            UserManager.getInstance().setBloxThemeChanged(true);
        }
    }

    public void spawnConfetti() {
        // Builds the confetti from the internal effect file. The first emitter is centred on
        // screen, with a spawn height of one and a half screen heights and an upper spawn width of
        // one screen width. Five pooled copies of it are then taken, each with its own tint and
        // launch angle.
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        ParticleEffect confetti = new ParticleEffect();
        // Images named inside the effect file are looked up in the internal animation folder.
        confetti.load(Gdx.files.internal("animation/confetti"), Gdx.files.internal("animation"));

        ((ParticleEmitter)confetti.getEmitters().first()).getSpawnHeight().setHigh(height * 1.5f);
        ((ParticleEmitter)confetti.getEmitters().first()).getSpawnHeight().setLow(height * 1.5f);
        ((ParticleEmitter)confetti.getEmitters().first()).getSpawnWidth().setHigh(width);
        ((ParticleEmitter)confetti.getEmitters().first()).getSpawnWidth().setHigh(width);
        ((ParticleEmitter)confetti.getEmitters().first()).setPosition(width * .5f, height * .5f);


        // Each emitter's X and Y scale highs are multiplied by the device scale: the variable minY
        // holds the X-scale high max and maxY the Y-scale one. For example, a high max of 10 with
        // scale 1.5 becomes 15.
        for (ParticleEmitter emitter : confetti.getEmitters()) {
            float minY = emitter.getXScale().getHighMax();
            float maxY = emitter.getYScale().getHighMax();
            emitter.getXScale().setHigh(minY * PuzzleScreen.computeScale(context));
            emitter.getYScale().setHigh(maxY * PuzzleScreen.computeScale(context));
        }

        float[][] cm = new float[][]{
                new float[]{0.95f, 0.40f, 0.27f},
                new float[]{1f, 0.78f, 0.36f},
                new float[]{0.48f, 0.78f, 0.64f},
                new float[]{0.30f, 0.76f, 0.85f},
                new float[]{0.58f, 0.39f, 0.55f},
        };

        // Launch angles are 25 degrees apart, from -40 to -140, and are paired by index with the
        // colours in cm: effect 0 gets cm[0] and -40.
        float[] ga = {-40, -65, -90, -115, -140};
        // One pooled confetti effect per colour
        effectPool = new ParticleEffectPool(confetti, 0, cm.length);
        for (int i = 0; i < cm.length; i++) {
            ParticleEffectPool.PooledEffect effect = effectPool.obtain();
            ((ParticleEmitter) effect.getEmitters().first()).getTint().setColors(cm[i]);
            ((ParticleEmitter) effect.getEmitters().first()).getAngle().setHigh(ga[i]);
            confettiList.add(effect);
        }
    }

    @Override
    public void finishConfetti(boolean continuous) {
        // Each running effect is allowed to finish its current particles instead of being cut off;
        // already completed effects are left alone.
        for (ParticleEffect pe : confettiList) {
            if (!pe.isComplete())
                pe.allowCompletion();
        }
        // Only a call with false hides the confetti at once; with true the flag stays set until
        // render sees every effect complete.
        if (!continuous)
            confettiActive = false;
    }

    public void finishLoading() {
        // The submitted task only posts the work to the libGDX render thread, where asset and
        // particle loading run. loaded is set last, so GameLoader never sees it before both have
        // finished.
        spriteBatch.submit(() -> {
            Gdx.app.postRunnable(() -> {
                scene.loadAssets();
                spawnConfetti();
                loaded = true;
            });
            return null;
        });
    }

    @Override
    public void dispose() {
        // Errors while disposing the layers are reported to Crashlytics and do not stop the
        // confetti and the asset cache from being released afterwards.
        super.dispose();
        try {
            overlay.dispose();
            hudStage.clear();
            hudStage.dispose();
            scene.dispose();
            screen.dispose();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        effectPool.freeAll(confettiList);
        for (ParticleEffectPool.PooledEffect pe : confettiList) {

            pe.free();
            pe.dispose();
        }
        confettiList.clear();
        AssetCache.getInstance().dispose();
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 0);
        // colour and depth buffers, plus the coverage buffer when coverage sampling is on
        Gdx.gl.glClear((Gdx.graphics.getBufferFormat().coverageSampling ? 32768 : 0) | 0x4100);

        // The background always draws first and stays beneath everything else.
        screen.draw();
        // The game layer and the overlay never draw in the same frame. While the overlay is open,
        // opening or closing, it draws and the game layer's input is locked; otherwise the overlay
        // is hidden and the game layer takes input.
        if (!overlay.isOpen() && !overlay.isOpening() && !overlay.isClosing()) {
            overlay.setHidden(true);
            scene.setInputLocked(false);

            scene.draw();
            // Confetti uses the game layer's batch after the layer has drawn, so it appears above
            // the board.
            if (confettiActive) {
                scene.getBatch().begin();
                for (ParticleEffectPool.PooledEffect ef : confettiList) {
                    ef.draw(scene.getBatch());
                }
                scene.getBatch().end();
            }
            scene.act(delta);

            // After the loop confettiActive stays set while any effect in the list is unfinished.
            if (confettiActive) {
                confettiActive = false;
                for (ParticleEffectPool.PooledEffect pe : confettiList) {
                    // Effects advance after being drawn, so each frame shows the particles as of
                    // the previous update. For example, with four effects complete and one still
                    // running the flag stays true, and it turns false only on the frame all five
                    // report complete.
                    pe.update(delta);
                    confettiActive |= !pe.isComplete();
                }
            }
        } else {
            scene.setInputLocked(true);
            overlay.setHidden(false);

            overlay.draw();
            overlay.act(delta);

        }

        // The HUD draws after either branch, so it sits above both the game layer and the overlay.
        hudStage.draw();
        hudStage.act(delta);

        try {
            if (stage != null) {
                try {
                    // A batch left open by an earlier draw is ended first, since a libGDX
                    // SpriteBatch cannot begin while already drawing. Failures here and in the
                    // stage draw are reported to Crashlytics instead of ending the frame.
                    if (stage.getBatch() != null && stage.getBatch().isDrawing()) {
                        stage.getBatch().end();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                stage.draw();
                stage.act(delta);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void restart() {
        // Tears down all four layers and builds new ones without going through GameLoader, so show
        // is not called again and toggleMenu runs at the end instead.
        overlay.dispose();
        hudStage.clear();
        hudStage.dispose();
        scene.dispose();
        screen.dispose();
        initLayers();
        // The new layers draw from their own atlas and sounds, as finishLoading loads them.
        scene.loadAssets();
        // The revive count is reloaded as in initialize; unlike initialize, there is no
        // screen-size update and no main-save load here.
        ReviveManager.INSTANCE.loadReviveCount();
        if (scene instanceof BloxLevelLayer) {
            ((BloxLevelLayer) scene).loadTargetTexture();
        }
        scene.isFinished = true;
        BloxUserManager userManager = BloxUserManager.INSTANCE;
        // Steps 1 and 2 delete the stored event level; other steps keep their saves.
        switch (userManager.getTutorialStep()) {
            case 1:
            case 2:
                SaveManager.getSharedInstance().deleteEventLevel();
        }
        screen.createLayers();
        scene.initLayers();
        overlay.setUp();
        hudStage.createSubLayers();
        // The processor list is cleared first, so the disposed layers are not left in it beside
        // the new ones.
        tweens.clear();
        tweens.addProcessor(stage);
        tweens.addProcessor(hudStage);
        tweens.addProcessor(scene);
        tweens.addProcessor(overlay);
        Gdx.input.setInputProcessor(tweens);
        toggleMenu();
        // Both level-start events are sent on every restart.
        EventManager.getSharedInstance().reportLevelStart("proceedBlocksEventLevel");
        EventManager.getSharedInstance().reportLevelStart("playBlocksEventLevel");
    }

    @Override
    public Context getContext() {
        return context;
    }

    public Vector2 getScreenSize() {
        return new Vector2(screenWidth, screenHeight);
    }

    @Override
    public GameContext getGameContext() {
        return game;
    }

    @Override
    public ThemeStore getThemeStore() {
        return host;
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException {
        scene.writeTo(data);
    }

    @Override
    public BloxCompositeLayer getHudLayer() {
        return hudStage;
    }

    @Override
    public FragmentManager getFragmentManager() {
        // Goes through the GameContext to the activity bridge, so it needs settings to be assigned
        // first.
        return game.getActivityProvider().getActivity().getFragmentManager();
    }

    @Override
    public TableLayout getTableLayout() {
        return helper;
    }

    @Override
    public void pause() {
        // Called by libGDX on pause: the game layer pauses, then offerQuit runs on it.
        scene.pause();
        scene.offerQuit();
    }

    // Members the layers and actors call on the host under other names.

    /**
     * The world the layers draw with; it is also their EngineHost.
     */
    public GameContext getEngineHost() {
        return game;
    }

    /**
     * The atlas of the current theme, loaded by the game layer.
     */
    public TextureAtlas getAtlas() {
        // Reads the game layer's tiledMap at call time, so after a restart it returns the atlas of
        // the new game layer.
        return scene.tiledMap;
    }

    /**
     * The screen the libGDX Game (GameLoader) shows now.
     */
    public Screen getScreen() {
        // Asks the running application listener instead of this class, and throws
        // ClassCastException if that listener is not a libGDX Game.
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    public Stage getStage() {
        return stage;
    }

    public ThemeStore getStateHolder() {
        return host;
    }

    public ThemeStore getThemeSettings() {
        return host;
    }

    public Context getAppContext() {
        return context;
    }

    public void setTheme(int gameType) {
        changeGameType(gameType);
    }

    /**
     * The event-level layer of steps 1 and 2; null in the classic game.
     */
    public BloxLevelLayer getLevelLayer() {
        return scene instanceof BloxLevelLayer ? (BloxLevelLayer) scene : null;
    }

    /**
     * The board actors that take part in saving, in the order they registered.
     */
    public SaveRegistry getSaveRegistry() {
        return saveRegistry;
    }

    public SaveRegistry getEvents() {
        return saveRegistry;
    }

    /**
     * Final and created with the screen, so getSaveRegistry and getEvents return the same registry
     * for the screen's whole life, across restarts too.
     */
    private final SaveRegistry saveRegistry = new SaveRegistry();

    /**
     * Called with the cleared cells before their animations start. Nothing is counted here: each
     * cell reports its item to the game layer when its clear animation ends (BlockCell).
     */
    public void reportTargetItems(Array<BlockCell> clearedCells) {
        // An empty list leaves the Crashlytics key at its last non-empty value; otherwise only the
        // count is recorded, so three cleared cells set it to 3.
        if (clearedCells.isEmpty()) {
            return;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Last Cleared Items", clearedCells.size);
    }

    /**
     * A won level shows the confetti until it is turned off again.
     */
    public void setCelebrating(boolean celebrating) {
        // true starts confetti in continuous mode, so no finish is scheduled; false stops drawing
        // it at once through finishConfetti(false).
        if (celebrating) {
            startConfetti(true);
        } else {
            finishConfetti(false);
        }
    }

    public void setOverlayActive(boolean active) {
        // Forwards straight to the activity bridge; settings must already be assigned.
        settings.setOverlayVisible(active);
    }

    // Sprite helpers the popups call through BloxGameLayer.assets.

    public Sprite getSprite(String name, float scale) {
        return loadTextureScaled(name, scale);
    }

    public void setSpriteFor(Actor actor, String name, float scale) {
        placeSpriteScaled(actor, name, scale);
    }

    public Texture getTexture(String path) {
        return AssetCache.getInstance().getTexture(path);
    }

    public void setTextureFor(Actor actor, String path) {
        Texture texture = getTexture(path);
        // Only sizes the actor to the texture's pixel size; no image is attached to it.
        actor.setSize(texture.getWidth(), texture.getHeight());
    }

    public void trackScaled(Actor actor, String name, float scale) {
        fitToScaledRegion(actor, name, scale);
    }

    public void track(Actor actor, String name) {
        fitToRegion(actor, name);
    }

    // The names the scene panels (scene.PopupPanel, ScoreBar, ScorePanel,
    // TargetScorePanel, ScoreView) call; like BloxGameLayer.assets they reach the sprites here.

    public GameScreen getAssets() {
        return this;
    }

    /**
     * The theme store the panels read the theme mode from.
     */
    public ThemeStore getSettings() {
        return host;
    }

    /**
     * The Android bridge the panels turn the launcher's overlay and background with.
     */
    public ActivityCallbacks getInput() {
        return settings;
    }

    public Timer getTimer() {
        return pool;
    }

    public com.badlogic.gdx.scenes.scene2d.utils.Drawable getDrawable(String name) {
        // A new SpriteDrawable around a freshly loaded sprite is made on each call; nothing is
        // cached here.
        return new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(loadTexture(name));
    }

    public com.badlogic.gdx.scenes.scene2d.utils.Drawable getScaledDrawable(String name, float scale) {
        return new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(loadTextureScaled(name, scale));
    }

    public void applyScaledSize(Actor actor, String name, float scale) {
        placeSpriteScaled(actor, name, scale);
    }

    // The engine, audio, HUD and stage forms the event-level layer calls.

    /**
     * The screen runs the Blox engine itself: timer, atlas regions and the Android bridge.
     */
    public GameScreen getEngine() {
        return this;
    }

    /**
     * The Android bridge, which shows and hides the launcher's ad overlay and popup background.
     */
    public ActivityCallbacks getAudio() {
        return settings;
    }

    public BloxCompositeLayer getHud() {
        return hudStage;
    }

    public Group getRoot() {
        return stage.getRoot();
    }

    public Sprite createSprite(String name) {
        return loadTexture(name);
    }

    /**
     * The atlas the game layer loaded for this device's size class, cached in the skin as "blox/"
     * plus this id.
     */
    public LevelInfo getLevelInfo() {
        // A new LevelInfo is built on each call from the theme name in the GameContext's theme
        // config.
        return new LevelInfo(game.getThemeConfig().themeName);
    }

    public static class LevelInfo {
        public final String id;

        public LevelInfo(String id) {
            this.id = id;
        }
    }

    // The names the tutorial overlays (screens.TargetScoreScreen, GemGoalScreen) call.

    /**
     * A region of the current theme's atlas, unscaled (the overlays' "whiteLayer" fill).
     */
    public TextureAtlas.AtlasRegion findRegion(String name) {
        // TextureAtlas.findRegion returns null when the name is absent, so callers get null rather
        // than an exception.
        return getAtlas().findRegion(name);
    }

    public Sprite loadRegion(String name) {
        return loadTexture(name);
    }

    public Sprite loadScaledRegion(String name, float scale) {
        return loadTextureScaled(name, scale);
    }

    public void bindRegion(Actor actor, String name) {
        placeSprite(actor, name);
    }

    public void bindScaledRegion(Actor actor, String name, float scale) {
        placeSpriteScaled(actor, name, scale);
    }

    /**
     * The top stage, drawn above the game layer, the overlay and the HUD: popups go on its root.
     */
    public Group getPopupLayer() {
        // Returns the same group as getRoot.
        return stage.getRoot();
    }

    /**
     * The game layer gives every target item its sprite (the event-level layer overrides it).
     */
    public BloxGameLayer getItemTextures() {
        return scene;
    }
}
