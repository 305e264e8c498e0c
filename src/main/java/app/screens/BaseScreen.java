package app.screens;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.TaskGuard;

import app.ui.PauseScreen;
import app.utils.RandomUtil;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import java.util.ArrayList;

/**
 * Stage with a screen viewport. Tasks posted through the helpers below are wrapped by the shared
 * TaskGuard, which resetActions and clearActions switch on and off.
 */
public class BaseScreen extends Stage {

	public long classId;
	protected final TaskGuard actions;
	public TextureAtlas tiledMap;
	public PauseScreen host;
	public Context context;
	public float screenWidth;
	public float screenHeight;
	/** The level this screen belongs to, set by the game screen. */
	public int gameType;

	public BaseScreen(Context context, PauseScreen world) {
		super(new ScreenViewport());
		// Every instance of the same subclass gets the same id, which is used as the owner key for
		// sounds.
		classId = this.getClass().getName().hashCode();
		actions = new TaskGuard();
		host = world;
		this.context = context;
		// Taken once at construction and not refreshed afterwards.
		screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
	}

	public void loadAssets() {

	}

	public void show() {

	}
	
	public void playWhooshSound() {
		SoundManager2.getInstance().playSound(classId, "soundFX/whosh.mp3", 0.3f);
	}

	public void postOnMainThread(Runnable task) {
		Gdx.app.postRunnable(actions.guard(task));
	}

	public void addWrappedAction(Timer timer, Timer.Task task) {
		timer.postTask(actions.wrap(task));
	}

	public void resetActions() {
		actions.enable();
	}

	public Timer.Task wrapDelayed(Timer timer, Timer.Task task, float delay) {
		return timer.scheduleTask(actions.wrap(task), delay);
	}

	public Timer.Task wrapSized(Timer timer, Timer.Task task, float delay, float interval) {
		return timer.scheduleTask(actions.wrap(task), delay, interval);
	}

	public Timer.Task wrapRepeated(Timer timer, Timer.Task task, float delay, float interval, int repeatCount) {
		return timer.scheduleTask(actions.wrap(task), delay, interval, repeatCount);
	}

	public void loadAsset(String asset) {
		AssetCache.getInstance().loadTexture(asset);
	}

	/**
	 * Shuffles in place. Each slot c swaps with a slot picked from c to count-1; for example, with
	 * 3 items the first pick is from 0 to 2. An empty list is left unchanged.
	 */
	public void shuffleIntegers(ArrayList<Integer> all) {
		int count = all.size();
		for (int c = 0; c < count; c++) {
			int r = RandomUtil.nextInt(count - c) + c;
			int t = all.get(r);
			all.set(r, all.get(c));
			all.set(c, t);
		}
	}

	/**
	 * Same in-place swap scheme as shuffleIntegers.
	 */
	public void shuffleStrings(ArrayList<String> all) {
		int count = all.size();
		for (int c = 0; c < count; c++) {
			int r = RandomUtil.nextInt(count - c) + c;
			String t = all.get(r);
			all.set(r, all.get(c));
			all.set(c, t);
		}
	}

	/**
	 * Stops the guard and clears all actors before the map and the stage are released.
	 */
	@Override
	public void dispose() {
		actions.stop();
		clear();
		if (tiledMap != null && getSkin().find(tiledMap) == null) {
			tiledMap.dispose();
		}
		super.dispose();
	}

	public void clearActions() {
		actions.disable();
	}

	public void addStyle(String id, Texture texture) {
		AssetCache.getInstance().putTexture(id, texture);
	}

	// rounds the actor's position to whole pixels
	public void ensureIntegerSize(Actor actor) {
		// Only Image, Label and ImageButton are changed, and null is ignored. The int cast truncates
		// toward zero, so -2.7 becomes -2 and 3.9 becomes 3.
		if (actor != null && (actor instanceof Image || actor instanceof Label || actor instanceof ImageButton)) {
			int xi = (int) actor.getX();
			int yi = (int) actor.getY();
			actor.setPosition(xi, yi);
		}
	}

	/**
	 * Looks only at direct children and returns the first match, or null if there is none.
	 */
	public Actor findChildByName(Group grp, String name) {
		for (Actor child : grp.getChildren()) {
			if (child != null && child.getName() != null && child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Searches only top-level stage actors, not their descendants.
	 */
	public Actor findActorByName(String name) {
		for (Actor child : getActors()) {
			if (child != null && child.getName() != null && child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	public Label.LabelStyle getStyle(String id) {
		return AssetCache.getInstance().getStyle(id);
	}

	public Skin getSkin() {
		return AssetCache.getInstance().getStore();
	}

	public Texture getTexture(String id) {
		return AssetCache.getInstance().getTexture(id);
	}

	/**
	 * With no map, this returns a new TextureAtlas that is not stored, so each call gets a different one.
	 */
	public TextureAtlas getOrCreateTiledMap() {
		if (tiledMap == null)
			return new TextureAtlas();
		return tiledMap;
	}

	public void loadTiledMap(String map) {
		if (tiledMap != null && getSkin().find(tiledMap) == null)
			tiledMap.dispose();
		this.tiledMap = new TextureAtlas(map);
	}

	/**
	 * When cache is true, the map is added to the shared skin under its path.
	 */
	public void loadMapAndCache(String map, boolean cache) {
		loadTiledMap(map);
		if (cache)
			getSkin().add(map, tiledMap);
	}

	/**
	 * Unlike getOrCreateTiledMap, this stores the new empty map so the listener stays attached.
	 */
	public void addMapListener(Array<TextureAtlas.AtlasRegion> entries) {
		if (tiledMap == null)
			tiledMap = new TextureAtlas();
		tiledMap.getRegions().addAll(entries);
	}

	public float getScreenWidth() {
		return screenWidth;
	}

	public float getScreenHeight() {
		return screenHeight;
	}

	/** Width and height of the stage in world units. */
	public float getStageWidth() {
		return getWidth();
	}

	public float getStageHeight() {
		return getHeight();
	}

	/** Height and width of the viewport on screen, used to flip touch coordinates. */
	public float getViewportHeight() {
		return getViewport().getScreenHeight();
	}

	public float getViewportWidth() {
		return getViewport().getScreenWidth();
	}

	/** The root group of this stage, where the screens insert actors at a given depth. */
	public Group getStage() {
		return getRoot();
	}

	public Group getLayer() {
		return getRoot();
	}

	public Group stage() {
		return getRoot();
	}

	/** Size of the area the screen lays its actors out in. */
	public float getAreaWidth() {
		return screenWidth;
	}

	public float getAreaHeight() {
		return screenHeight;
	}

	public void addAction(com.badlogic.gdx.scenes.scene2d.Action action) {
		getRoot().addAction(action);
	}

	/** Per-frame steps of the screen; act runs them after the actors. */
	public void update(float delta) {
	}

	public void update() {
	}

	/** Re-reads the layout; screens that depend on the level state override it. */
	public void refresh() {
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		update();
		update(delta);
	}

	// The show hook the Blox game layer overrides.
	public void onShow() {
		show();
	}

	/** Same as wrapDelayed and wrapSized, under the name some screens call them by. */
	public Timer.Task scheduleTask(Timer timer, Timer.Task task, float delay) {
		return wrapDelayed(timer, task, delay);
	}

	public Timer.Task scheduleTask(Timer timer, Timer.Task task, float delay, float interval) {
		return wrapSized(timer, task, delay, interval);
	}

	// The same helpers under the names other level screens call them by.

	public Timer.Task schedule(Timer timer, Timer.Task task, float delay) {
		return wrapDelayed(timer, task, delay);
	}

	public void addGameActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
		addActor(actor);
	}

	public void addToStage(com.badlogic.gdx.scenes.scene2d.Actor actor) {
		addActor(actor);
	}

	public Group getRootGroup() {
		return getRoot();
	}

	public Group getBoardGroup() {
		return getRoot();
	}

	/** Runs the task on the render thread, as the dialogs' listeners need for the game state. */
	public void runOnGameThread(Runnable task) {
		com.badlogic.gdx.Gdx.app.postRunnable(task);
	}

	public float getViewWidth() {
		return screenWidth;
	}

	public float context_width() {
		return screenWidth;
	}

	public float getWidthOffset() {
		return screenWidth;
	}

	public float getHeightOffset() {
		return screenHeight;
	}

	public Label.LabelStyle getLabelStyle(String id) {
		return getStyle(id);
	}

	public Label.LabelStyle getTextStyle(String id) {
		return getStyle(id);
	}

	public void setPaused(boolean paused) {
		host.setPaused(paused);
	}

	// CrackOverlay looks its overlay up among a group's children
	public Actor findActorByName(Group grp, String name) {
		return findChildByName(grp, name);
	}

	/** Snaps a text picture to whole pixels once placed, as ensureIntegerSize does. */
	public void prepareLabel(Actor actor) {
		ensureIntegerSize(actor);
	}

	// The frame step after drawing, where a screen drawn by another one (the
	// sysalor interludes of CityMemoryScreen) advances its own tweens.
	public void render() {
	}
}
