package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene base of a wallpaper: joins the renderer's hooks to the names the scenes use. Its fields
 * are the renderer's own under the scene's names (lock is renderLock, scene is gl, glState and
 * windStrength are the effect renderer, backgroundLayer the background quad); changed asks for a
 * full reload and spritesDirty for a re-sort on the next frame; phase follows the quality level
 * and leavesEnabled the falling leaves. start() runs after each setup of the scene. The brightness
 * overlay (foregroundQuad) is made from the white texture; moonSprite and sunSprite stay empty
 * until a scene makes them.
 */
public abstract class WallpaperScene extends AbstractWallpaperRenderer {

	protected final Object lock = renderLock;

	protected GL10 scene;

	protected boolean changed = false, spritesDirty = false, leavesEnabled = false;

	protected int phase = 5;

	protected GlTexture whiteLayer, multiLeaves, infoLayer;

	protected Sprite moonSprite, sunSprite;

	protected SunriseState glState;

	/** Public: read from the scene's own sprites in another package. */
	public Sprite backgroundLayer;

	public SunriseState windStrength;

	protected WallpaperScene(Context context, AnalyticsHost settings, StateCallback listener, Class activityClass,
							 Handler handler, AlarmManager alarmManager, SensorInput sensorInput) {
		super(context, settings, listener, activityClass, handler, alarmManager, sensorInput);
	}

	@Override
	protected final void initScene(GL10 g) {
		loadTextures(g);
		defaultTexture = whiteLayer;
		overrideTexture = infoLayer;
		particleSourceTexture = multiLeaves;
	}

	@Override
	protected final void buildDrawables(ArrayList d) {
		glState = windStrength = effectRenderer;
		backgroundLayer = backgroundQuad;
		addSprites(d);
	}

	@Override
	protected final void arrangeDrawables(ArrayList d) {
		addLeaves(d);
	}

	@Override
	protected final void handleDragDrawables(ArrayList d, float x, float y) {
		addRandomLeaf(d, x, y);
	}

	@Override
	protected boolean handleSwipe(float x, float y, boolean landscape) {
		return acceptsPoint(x, y, landscape);
	}

	@Override
	protected void removeDrawables(ArrayList d) {
		removeSprites(d);
	}

	@Override
	protected void setupWallpaper(GL10 g) {
		super.setupWallpaper(g);
		start();
	}

	@Override
	public void onSwipeState(int i, boolean b) {
		setToggle(i, b);
	}

	@Override
	public void onIndexChanged(int i) {
		setSkyType(i);
	}

	@Override
	protected void onResolutionChanged() {
		phase = qualityLevel;
		updateSwayFactor();
	}

	@Override
	public ImageLoader getOverlayRenderer(boolean reset) {
		return createPrefsLoader(reset);
	}

	@Override
	public void setDimmed(boolean b) {
		leavesEnabled = b;
		super.setDimmed(b);
	}

	@Override
	public void onDrawFrame(GL10 g) {
		if (changed) {
			changed = false;
			resolutionChanged = true;
		}
		if (spritesDirty) {
			spritesDirty = false;
			needsRedraw = true;
		}
		super.onDrawFrame(g);
	}

	public boolean handleMotionEvent(MotionEvent e) {
		return handleMenuTouch(e);
	}

	public ImageLoader getImageLoader() {
		return getDefaultOverlayRenderer();
	}

	public void setEventLevel(int i, float v) {
		setSliderValue(i, v);
	}

	public void setEventOption(int i, int v) {
		onIntParam(i, v);
	}

	public void setFirstFlowerEnabled(boolean b) {
		setTreesEnabled(b);
	}

	public void setSecondFlowerEnabled(boolean b) {
		setGrassEnabled(b);
	}

	/** Only the visibility is used; the flag's type and colour are not drawn. */
	public void setFlag(boolean visible, int type, int color) {
		setLightFlag(visible);
	}

	protected GlTexture loadLayer(GL10 g, int id) {
		return createDefaultTexture(g, id);
	}

	protected void prepare() {
		scene = gl;
	}

	protected void refresh() {
		redrawAll();
	}

	protected void loadTextures(GL10 g) {
	}

	/**
	 * The brightness overlay: a screen-covering quad of the white texture, drawn by the renderer
	 * after everything else.
	 */
	protected void addSprites(ArrayList d) {
		foregroundQuad = new Sprite(scene, whiteLayer, 0, 0, -1000, 2f);
	}

	protected void removeSprites(ArrayList d) {
		super.removeDrawables(d);
	}

	public void start() {
	}

	protected abstract void addLeaves(ArrayList d);

	protected abstract void addRandomLeaf(ArrayList d, float x, float y);

	protected abstract boolean acceptsPoint(float x, float y, boolean landscape);

	protected abstract void updateSwayFactor();

	protected abstract void setLightFlag(boolean b);

	public abstract void setToggle(int i, boolean b);

	public abstract void setSliderValue(int i, float v);

	public abstract void onIntParam(int i, int v);

	public abstract void setSkyType(int t);

	public abstract void setTreesEnabled(boolean b);

	public abstract void setGrassEnabled(boolean b);

	public abstract void setWaterEnabled(boolean b);

	public abstract ImageLoader createPrefsLoader(boolean reset);
}
