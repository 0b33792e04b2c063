/*
 * Abstract OpenGL ES 1.x renderer for a live wallpaper that subclasses finish through four
 * abstract scene hooks. onSurfaceCreated stores the GL handle and runs setupWallpaper, which
 * builds textures, sprites, the overlay buttons and the effect layer. onSurfaceChanged then sets a
 * pixel projection and fits the background to the view. Each onDrawFrame applies pending
 * resolution and text changes, throttles to the target frame rate, runs the hourly rating check
 * and draws the drawables list back to front under renderLock. Touch calls and setters arrive from
 * other threads and only set flags or edit lists under renderLock, which the next frame picks up.
 */
package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;
import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;
import com.bridevan.wallpaper.mainlib.activity.RateDialogActivity;
import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;
import com.bridevan.wallpaper.mainlib.activity.WallpaperActivityUtil;
import com.bridevan.wallpaper.mainlib.gl.SceneObserver;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Instances are built without a GL context; nothing draws until onSurfaceCreated has run
 * setupWallpaper and set ready.
 */
public abstract class AbstractWallpaperRenderer implements SceneObserver {

    protected final Context context;

    protected AnalyticsHost settings;

    protected final Handler handler;

    protected final AlarmManager alarmManager;

    /**
     * While true, launchDrawingEditor returns without opening or closing the editor.
     */
    boolean suspended = false;

    /**
     * Starts at 1 and is replaced in onSurfaceChanged, which also turns a height of 0 into 1.
     */
    protected int viewWidth = 1;

    protected int viewHeight = 1;

    /**
     * Kept between 1 and 9 by setQualityLevel.
     */
    protected int qualityLevel = 5;

    /**
     * loadBitmap passes 5 minus this value to BitmapLoader, so the default of 5 passes 0 and each
     * decreaseResolution call adds one.
     */
    protected int resolutionLevel = 5;

    /**
     * Kept between 0 and maxScrollFactor by setScrollFactor; getScrollOffset multiplies it by the
     * width the background overhangs the view.
     */
    protected float scrollFactor = 0;

    protected Sprite foregroundQuad;

    protected Sprite scrollQuadFirst = null;

    protected GlTexture scrollTextureFirst = null;

    protected Sprite scrollQuadSecond = null;

    protected GlTexture scrollTextureSecond = null;

    protected Sprite glowQuad;

    protected Sprite backgroundQuad;

    protected GlTexture backgroundTexture;

    protected Sprite shareIconQuad = null;

    /**
     * Every GlTexture made by this class is added here so releaseResources can release them all in
     * one pass.
     */
    protected final ArrayList textures = new ArrayList();

    protected SensorInput sensorInput;

    /**
     * Guards drawables, the menu buttons and sprite bitmaps, which the GL thread and touch or
     * settings callers both change.
     */
    protected final Object renderLock = new Object();

    /**
     * onDrawFrame draws from the last index down to index 0, so entries near the front are drawn
     * last and end up on top.
     */
    protected final ArrayList drawables = new ArrayList();

    protected GlTexture particleTexture;

    protected GlTexture defaultTexture;

    protected GL10 gl = null;

    protected boolean resolutionChanged = false;

    private long lastFrameTime = 0;

    /**
     * -1 means no FPS measuring window has started yet.
     */
    private long fpsWindowStart = -1;

    private int fpsFrames = 0;

    /**
     * Each spawnBurst adds 6, and a new burst starts only while this is at most 100.
     */
    int pendingParticles = 0;

    private long lastParticleSpawn = 0;

    /**
     * At the default of 20 the frame budget in onDrawFrame is 1000 / 20 = 50 ms.
     */
    private int targetFps = 20;

    protected boolean ready = false;

    private boolean swipeEnabled = false;

    private SwipeDetector swipeGesture = null;

    protected GlTexture particleSourceTexture = null;

    /**
     * Made by AppConfig.createLayer in setupWallpaper; the old layer is released before each
     * replacement.
     */
    public SunriseState effectRenderer = null;

    /**
     * When set, the next frame re-sorts drawables before drawing.
     */
    protected boolean needsRedraw = false;

    private int ambientColor = Color.WHITE;

    boolean visible = true;

    private boolean backgroundLoaded = false;

    /**
     * -1 makes the first frame run the rating check but skip the hourly counter, because that part
     * needs a positive value.
     */
    private long nextRateDialogTime = -1;

    private int rateCounter;

    protected int drawCount = 0;

    public boolean screenshotRequested = false;

    /**
     * Starts true so the first frame renders the text sprites.
     */
    private boolean layoutDirty = true;

    protected boolean dimmed = false;

    protected String primaryImageName = null;

    protected String secondaryImageName = null;

    protected boolean imagesSet = false;

    Class activityClass;

    private int primaryTextColor;

    private int secondaryTextColor;

    private Typeface typeface = null;

    private OverlayButton writeButton = null;

    private OverlayButton postcardButton = null;

    private OverlayButton menuButton = null;

    private OverlayButton extraButton = null;

    private GlTexture writeButtonTexture = null;

    private GlTexture menuButtonTexture = null;

    private GlTexture extraButtonTexture = null;

    private boolean menuOpen = false;

    private BroadcastReceiver connectivityReceiver = null;

    protected GlTexture overrideTexture = null;

    /**
     * 0.5 is neutral and skips the foreground overlay pass; above it lightens, below it darkens,
     * negative disables it.
     */
    private float overlayAlpha = 0.5F;

    protected ArrayList userEditObjects = new ArrayList(6);

    private float maxScrollFactor = 1f;

    protected StateCallback listener;

    /**
     * Counts consecutive frames slower than the slow-frame threshold; a non-slow frame resets it
     * to 0.
     */
    int slowFrameCount = 0;

    boolean alertShown = false;

    /**
     * Set to true once the reduce-resolution dialog has been requested, so later slow streaks do
     * not request it again while set.
     */
    Boolean alertPending = false;

    /**
     * Only stores collaborators and loads the optional font; all GL work waits for
     * onSurfaceCreated.
     */
    public AbstractWallpaperRenderer(Context context, AnalyticsHost settings, StateCallback listener,
                                     Class activityClass, Handler handler, AlarmManager alarmManager,
                                     SensorInput sensorInput) {
        this.context = context;
        this.settings = settings;
        this.handler = handler;
        this.alarmManager = alarmManager;
        this.sensorInput = sensorInput;
        this.activityClass = activityClass;

        this.listener = listener;

        // Both text colours start at the configured default text colour.
        primaryTextColor = getConfig().getTextColor();
        secondaryTextColor = getConfig().getTextColor();

        String typefacePath = getConfig().getFontPath();
        // With no font path the typeface stays null and is passed on as null to the buttons and
        // text rendering.
        if (typefacePath != null) {
            typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
        }
    }

    /**
     * Picks one uniform scale that makes a width x height image cover a vw x vh view. Example: a
     * 400x800 image in a 720x1280 view gives 720 / 400 = 1.8, and 800 * 1.8 = 1440 still covers
     * 1280, so 1.8 is returned. A 1600x2000 image gives scale 1, so the shrink branch runs: 1280 /
     * 2000 = 0.64, and 1600 * 0.64 = 1024 is at least 720, so 0.64 is returned.
     */
    private float computeScale(int width, int height, int vw, int vh) {
        float scaleF = 1f;
        float bgScaleHorizontal = 1f;
        float bgScaleVertical = 1f;

        // Calculate the scaling of the background image so it matches the GL view
        if (width < vw) {
            bgScaleHorizontal = (float) (vw) / width;
        }
        // Apply scaling to vertical dimension 
        if (height * bgScaleHorizontal < vh) {
            // We need to stretch vertically
            bgScaleVertical = (float) vh / height;
            // Use the vertical scaling factor
            scaleF = bgScaleVertical;
        } else {
            // Use the horizontal scaling factor
            scaleF = bgScaleHorizontal;
        }

        // No upscaling needed: shrink to fit while still covering the view
        if (scaleF <= 1f) {
            // Scale to fit
            if (height > vh) {
                bgScaleVertical = (float) vh / height;
                // Use the vertical scaling factor
                scaleF = bgScaleVertical;
            }
            // If shrinking to the view height leaves the image narrower than the view, the width
            // factor replaces it; it is larger than the height factor, so the height still covers.
            if (width * scaleF < vw) {
                bgScaleHorizontal = (float) (vw) / width;
                // Use the horizontal scaling factor
                scaleF = bgScaleHorizontal;
            }
        }
        return scaleF;
    }

    /**
     * The third argument is 5 minus resolutionLevel, which is 0 at the default level.
     */
    public Bitmap loadBitmap(int id, Bitmap.Config config) {
        return BitmapLoader.load(id, context.getResources(), 5 - resolutionLevel,
                config);
    }

    public GlTexture createDefaultTexture(GL10 gl, int id) {
        return createTexture(gl, id, false);
    }

    /**
     * The texture is registered before loading, so releaseResources also frees placeholders. A
     * null bitmap gives a 1x1 upload with placeholder set to true. A loaded bitmap is recycled
     * right after its upload call.
     */
    public GlTexture createTextureWithConfig(GL10 gl, int id, boolean repeat, Bitmap.Config config) {
        GlTexture ret = new GlTexture(gl);
        textures.add(ret);

        Bitmap b = loadBitmap(id, config);
        if (b != null) {
            ret.upload(b, repeat);
            b.recycle();
            ret.placeholder = false;
        } else {
            ret.upload(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
            ret.placeholder = true;
        }
        return ret;
    }

    /**
     * repeat is not passed on: this always uploads with false and ARGB_8888.
     */
    public GlTexture createTexture(GL10 gl, int id, boolean repeat) {
        return createTextureWithConfig(gl, id, false, Bitmap.Config.ARGB_8888);
    }

    /**
     * Starts a burst only when the scene is ready, at most 100 particles are pending, a source
     * texture exists and more than 70 ms have passed since the last burst. Six particles are added
     * in two groups of three, at x 0.2 to 0.3 and 0.7 to 0.8.
     */
    public void spawnBurst() {
        if (ready && pendingParticles <= 100 && particleSourceTexture != null
                && lastParticleSpawn + 70L < SystemClock.elapsedRealtime()) {
            int burstPeriod = getConfig().getBurstPeriod();
            float[] offsetsX = {0.2F, 0.25F, 0.3F, 0.7F, 0.75F, 0.8F};
            float[] offsetsY = {-0.2F, -0.25F, -0.3F, -0.225F, -0.275F, -0.32F};
            float[] phases = {0.0F, 0.5F, 0.0F, 0.0F, 0.5F, 0.0F};
            float[] scales = {0.7F, 0.7F, 0.3F, 0.7F, 0.7F, 0.3F};
            int count = offsetsX.length;
            pendingParticles += count;
            for (int i = 0; i < count; i++) {
                // The lock is taken once per particle, so a frame may be drawn between two
                // insertions.
                synchronized (renderLock) {
                    TimedAnimation sprite = new BurstParticle(this, gl, burstPeriod, particleSourceTexture, 0.7F,
                            offsetsX[i], offsetsY[i], -0.4F, scales[i], 0, phases[i], getConfig().getBurstStyle());
                    sprite.setOverlay(true);
                    sprite.setBlendMode(AppConfig.instance.getBurstBlendMode());
                    // Inserting at index 0 puts each particle among the last drawn, on top, until
                    // the next sort moves it.
                    drawables.add(0, sprite);
                }
            }
            lastParticleSpawn = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Bubble sort that shrinks the scanned range by one after each pass, so an empty or
     * single-item list ends after one pass. An overlay is never moved behind a non-overlay for
     * depth alone. Since onDrawFrame draws from the end, deeper non-overlays are drawn first and
     * overlays last. With reverse set, d1 and d2 swap roles, which gives the mirror order:
     * non-overlays first by descending depth, then overlays.
     */
    public static void sortDrawables(ArrayList draw, boolean reverse) {
        int upper = draw.size() - 1;
        boolean swapped = true;
        // Bubble sort: overlays first, then by ascending depth (or the opposite when reversed)
        while (swapped) {
            swapped = false;
            for (int i = 0; i < upper; i++) {
                Drawable d1 = (Drawable) draw.get(reverse ? i + 1 : i);
                Drawable d2 = (Drawable) draw.get(reverse ? i : i + 1);
                if (!d1.isOverlay() && d2.isOverlay()
                        || d1.getDepth() > d2.getDepth() && (!d1.isOverlay() || d2.isOverlay())) {
                    draw.set(i, reverse ? d1 : d2);
                    draw.set(i + 1, reverse ? d2 : d1);
                    swapped = true;
                }
            }
            upper--;
        }
    }

    /**
     * Modes: 0 is standard alpha, 1 is premultiplied alpha, 2 is additive, 3 darkens by source
     * colour, 4 darkens by source alpha, and 6 multiplies the destination by source alpha. Mode 5
     * and unknown values leave the previous blend function in effect.
     */
    public static void setBlendMode(GL10 gl, int mode) {

        switch (mode) {
            case 0:
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case 1:
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case 2:
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                break;
            case 3:
                gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_COLOR);
                break;
            case 4:
                gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case 6:
                gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_ALPHA);
                break;
            default:
                break;
        }
    }

    /**
     * Registers only when the live wallpaper flag is set. The receiver is kept so releaseResources
     * can unregister it before setupWallpaper registers a new one.
     */
    private void registerConnectivityReceiver() {
        if (WallpaperActivityUtil.liveWallpaperEnabled) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            connectivityReceiver = new ConnectivityReceiver(this);
            context.registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    public void onSwipeState(int index, boolean enabled) {
    }

    /**
     * AlertCallback receives the user's answer; the dialog is requested only while neither
     * alertPending nor alertShown is set.
     */
    private void showReduceResolutionDialog() {
        synchronized (alertPending) {
            if (!alertPending && !alertShown) {
                alertPending = true;
                InfoMessageActivity.show(context,
                        context.getString(StringIds.app_name),
                        context.getString(StringIds.reduce_resolution_question),
                        context.getString(StringIds.yes), context.getString(StringIds.no),
                        new AlertCallback(this));
            }
        }
    }

    /**
     * Returns early before setupWallpaper has made the buttons. Otherwise it shows every menu
     * button and notifies the listener under renderLock.
     */
    private void showMenu() {
        if (menuButton == null) {
            return;
        }
        Analytics.logEvent("menu_onscreen");
        synchronized (renderLock) {
            this.menuOpen = true;
            writeButton.setVisible(true);
            postcardButton.setVisible(true);
            menuButton.setVisible(true);
            if (extraButton != null) {
                extraButton.setVisible(true);
            }
            listener.finish();
        }
    }

    /**
     * Reverse of showMenu. It is called by setupWallpaper, by screenshots, by setVisible(false)
     * and by any touch move that does not open the menu.
     */
    final void hideMenu() {
        if (menuButton == null) {
            return;
        }
        synchronized (renderLock) {
            this.menuOpen = false;
            writeButton.setVisible(false);
            postcardButton.setVisible(false);
            menuButton.setVisible(false);
            if (extraButton != null) {
                extraButton.setVisible(false);
            }
            listener.finish();
        }
    }

    /**
     * Null is ignored. Removal takes renderLock, so it never overlaps a frame's drawing loop.
     */
    public void removeDrawable(Drawable drawable) {
        if (drawable != null) {
            synchronized (renderLock) {
                drawables.remove(drawable);
            }
        }
    }

    /**
     * Appends at the end, where it is drawn first and so lies behind the rest. It keeps that place
     * until a sort, which only happens when redraw is requested or needsRedraw is set elsewhere.
     */
    public void addDrawable(Drawable drawable, boolean redraw) {
        if (drawable != null) {
            synchronized (renderLock) {
                drawables.add(drawable);
                if (redraw) {
                    needsRedraw = true;
                }
            }
        }
    }

    /**
     * When textEnabled is false, the images are hidden without clearing the stored names, and scroll
     * sprites must already exist.
     */
    public void setImages(String primary, String secondary,
                          int primaryTextColor,
                          int secondaryTextColor,
                          boolean textEnabled) {
        // Nothing changes when the layout is clean, images are already set and both names and
        // colours match. Example: two identical calls mark the layout dirty only the first time.
        if (textEnabled) {
            if (!layoutDirty
                    && this.imagesSet == textEnabled
                    && (this.primaryImageName != null && this.primaryImageName.compareTo(primary) == 0)
                    && (this.secondaryImageName != null && this.secondaryImageName
                    .compareTo(secondary) == 0)
                    && this.primaryTextColor == primaryTextColor
                    && this.secondaryTextColor == secondaryTextColor) {
                // No redraw necessary.
                layoutDirty = false;
            } else {
                // Only the stored values and the layoutDirty flag change here; refreshImages
                // renders the text on the next frame.
                primaryImageName = primary;
                secondaryImageName = secondary;
                this.primaryTextColor = primaryTextColor;
                this.secondaryTextColor = secondaryTextColor;
                imagesSet = true;
                layoutDirty = true;
            }
        } else {
            imagesSet = false;
            scrollQuadFirst.setVisible(false);
            scrollQuadSecond.setVisible(false);
        }
    }

    /**
     * Called last inside renderLock in setupWallpaper, after the base sprites and buttons are in
     * the list.
     */
    protected abstract void buildDrawables(ArrayList drawables);

    /**
     * Called from setupWallpaper unless the free version is configured, and again from setDimmed
     * when the dimmed state changes.
     */
    protected abstract void arrangeDrawables(ArrayList drawables);

    /**
     * Runs after the button textures are made but before this call creates the background, scroll
     * and share icon sprites. defaultTexture and overrideTexture are read right after it.
     */
    protected abstract void initScene(GL10 gl);

    /**
     * Receives touch coordinates as fractions of the background size, with the scroll offset
     * included in x.
     */
    protected abstract void handleDragDrawables(ArrayList drawables, float curX, float curY);

    /**
     * Ignored until the scene is ready and an effect layer exists; the render mode comes from
     * AppConfig.
     */
    public void updateEffects(int theme, int transitionMs, int sunriseMs, int sunsetMs, boolean lightAlarm) {
        if (!isReady() || effectRenderer == null) {
            return;
        }
        effectRenderer.update(theme, transitionMs, sunriseMs, sunsetMs, lightAlarm, getConfig().getRenderMode());
    }

    protected void onResolutionChanged() {
    }

    protected boolean handleSwipe(float x, float y, boolean landscape) {
        return false;
    }

    public void onOffsetChanged(int xOffset, int yOffset) {

    }

    public void onIndexChanged(int aPageIndex) {
    }

    /**
     * The orthographic projection maps GL units to pixels with y growing downward. Depth testing
     * is off, so list order alone sets what lies on top.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, final int width, int height) {
        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        if (height == 0) { // Prevent divide by zero
            height = 1;
        }
        this.viewWidth = width;
        this.viewHeight = height;
        gl.glViewport(0, 0, width, height);

        gl.glEnable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Reset on every surface change.
        drawCount = 0;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0.0F, width, height, 0.0F, 0.0F, 1.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        if (backgroundQuad != null) {
            // Load the background once, afterwards only rescale it
            if (!backgroundLoaded) {
                Bitmap b = BitmapLoader.loadScaled(getConfig().getBackgroundRes(), context.getResources(),
                        Math.max(width, height), Math.max(width, height), resolutionLevel,
                        getConfig().getBitmapConfig());

                boolean imageSet = b != null;

                if (b != null) {
                    // The background size scales the configured maximum texture size by the ratio
                    // of the bitmap height to the minimum texture size. For example, a bitmap
                    // twice the minimum height doubles both maximum dimensions.
                    float imageScale = (float) b.getHeight() / getConfig().getMinTextureSize();

                    int bgWidth = (int) (getConfig().getMaxTextureWidth() * imageScale);
                    int bgHeight = (int) (imageScale * getConfig().getMaxTextureHeight());

                    imageSet = backgroundQuad.setBitmap(b, bgWidth, bgHeight,
                            getConfig().isBackgroundRepeated());
                    float scaleF = computeScale(bgWidth, bgHeight, width, height);
                    backgroundQuad.setScale(scaleF);
                    b.recycle();
                }
                // A failed load puts in a blank view-sized bitmap and leaves backgroundLoaded
                // false, so the next surface change tries the load again.
                if (!imageSet) {
                    Bitmap em = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    backgroundQuad.setBitmap(em, width, height, false);
                } else {
                    backgroundLoaded = true;
                }
            } else {
                // Later surface changes, such as rotations, only rescale the bitmap already
                // loaded.
                float scaleF = computeScale(backgroundQuad.getBitmapWidth(), backgroundQuad.getBitmapHeight(), width,
                        height);
                backgroundQuad.setScale(scaleF);
            }
        }
        ImageLoader oRenderer = getOverlayRenderer(true);
        if (oRenderer != null) {
            oRenderer.refresh();
        }
        // The background size may have changed, so the text sprites must be laid out again.
        layoutDirty = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Starts frame timing here so the first frame's elapsed time does not count from zero.
        lastFrameTime = SystemClock.elapsedRealtime();
        this.gl = gl;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glClearColor(0, 0, 0, 0.5f);
        setupWallpaper(gl);
    }

    public void animateVisibility(boolean show, int duration, int delay) {
    }

    /**
     * onSettingsChanged runs only when the value actually changes.
     */
    public void setSwipeEnabled(boolean enabled) {
        if (swipeEnabled != enabled) {
            swipeEnabled = enabled;
            onSettingsChanged();
        }
    }

    /**
     * Returns false unless the menu is open and a background exists. Buttons are tried in order
     * and the first that handles the event stops the rest.
     */
    public boolean handleMenuTouch(MotionEvent event) {
        boolean handled = false;
        synchronized (renderLock) {
            if (menuOpen && backgroundQuad != null) {
                boolean buttonHit = writeButton.handleTouch(event, viewWidth, viewHeight, (int) getScrollOffset(),
                        backgroundQuad.getWidth(), backgroundQuad.getHeight())
                        || postcardButton.handleTouch(event, viewWidth, viewHeight, (int) getScrollOffset(),
                        backgroundQuad.getWidth(), backgroundQuad.getHeight())
                        || menuButton.handleTouch(event, viewWidth, viewHeight, (int) getScrollOffset(),
                        backgroundQuad.getWidth(), backgroundQuad.getHeight());
                handled = extraButton != null
                        ? buttonHit || extraButton.handleTouch(event, viewWidth, viewHeight,
                        (int) getScrollOffset(), backgroundQuad.getWidth(), backgroundQuad.getHeight())
                        : buttonHit;
            }
            return handled;
        }
    }

    /**
     * Returns false when it could not run, with no background, a non-positive width or null text.
     * refreshImages then keeps the layout dirty and retries. Rendering text or hiding the sprite
     * returns true. Example: a 1000x2000 background with maxWidthScale 0.5 and heightScale 0.1
     * gives limits of 500 and 200. A 1000x100 text bitmap then fits at height 50, so targetScaleH
     * is 50 / 2000 = 0.025.
     */
    public boolean updateTextSprite(String text, Sprite target, int textColor, float x, float y, float width,
                                    float maxWidthScale, float heightScale, float alpha) {
        boolean result;

        if (backgroundQuad == null) {
            result = false;
        } else {
            float maxWidth = backgroundQuad.getWidth() * maxWidthScale;
            float maxHeight = backgroundQuad.getHeight() * heightScale;
            if (maxWidth <= 0 || text == null) {
                result = false;
            } else {
                Bitmap b = BitmapUtil.renderText(text, textColor, typeface, maxWidth);

                if (b == null) {
                    // Hide if nothing is rendered
                    target.setVisible(false);
                    result = true;
                } else {
                    float numPixelsWidth = b.getWidth();
                    float numPixelsHeight = b.getHeight();

                    // Height the text would have once scaled so its width matches maxWidth.
                    float desHeight = numPixelsHeight / (numPixelsWidth / maxWidth);

                    float targetScaleH;
                    if (desHeight <= maxHeight) {
                        // Scale the text relative to the height of the background
                        targetScaleH = desHeight / backgroundQuad.getHeight();
                    } else {
                        targetScaleH = heightScale;
                    }

                    Bitmap b2 = BitmapUtil.copyBitmap(b);
                    float drawHeight = b2.getHeight() / numPixelsHeight * targetScaleH;
                    // Centres the text within its band. In the example above, (0.1 - 0.025) / 2 =
                    // 0.0375 is added to y.
                    float yOffsetAdjustment = (heightScale - targetScaleH) / 2f;

                    synchronized (renderLock) {
                        target.setBitmap(b2, b2.getWidth(), b2.getHeight(), false);
                        target.setBounds(x, yOffsetAdjustment + y, width, drawHeight);
                        target.setAlpha(alpha);
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Every setting is read from the shared AppConfig instance, so subclasses may override this to
     * supply another.
     */
    protected AppConfig getConfig() {
        return AppConfig.instance;
    }

    /**
     * Builds the whole scene, and reloadResources calls it again after releaseResources. Steps run
     * in order: receiver, textures, initScene, sprites, buttons, hiding the menu, then the
     * drawables list and effect layer under renderLock. Only then is ready set and the listener
     * told.
     */
    protected void setupWallpaper(GL10 gl) {
        registerConnectivityReceiver();
        backgroundTexture = new GlTexture(gl);
        // Every texture made here is added to textures, so releaseResources frees it.
        backgroundTexture.filter = 1;
        textures.add(backgroundTexture);

        scrollTextureFirst = new GlTexture(gl);
        scrollTextureFirst.filter = getConfig().getTextureFilter();
        textures.add(scrollTextureFirst);
        scrollTextureSecond = new GlTexture(gl);
        scrollTextureSecond.filter = getConfig().getTextureFilter();
        textures.add(scrollTextureSecond);

        writeButtonTexture = createDefaultTexture(gl, getConfig().getButtonDrawable());
        menuButtonTexture = createDefaultTexture(gl, getConfig().getSettingsButtonDrawable());
        if (getConfig().hasExtraButton()) {
            extraButtonTexture = createDefaultTexture(gl,
                    getConfig()
                            .getEditDrawable());
        }
        initScene(gl);

        backgroundQuad = new Sprite(this.gl, backgroundTexture);
        scrollQuadFirst = new Sprite(this.gl, scrollTextureFirst);
        scrollQuadSecond = new Sprite(this.gl, scrollTextureSecond);
        scrollQuadFirst.setVisible(getConfig().getScrollVisible());
        scrollQuadSecond.setVisible(getConfig().getSecondScrollVisible());

        // The share icon uses overrideTexture when initScene or a subclass has set one, and
        // defaultTexture otherwise.
        shareIconQuad = new IconSprite(this, this.gl, overrideTexture != null ? overrideTexture
                : defaultTexture, 0.1f,
                0.1f, -100f,
                0.134f);
        shareIconQuad.setScreenAligned(true);
        int buttonTextColor = getConfig().getHighlightColor();
        // The write and postcard buttons share writeButtonTexture and differ only in their second
        // placement value, 0.1 versus 0.22; menu and extra buttons follow the same pattern.
        writeButton = new WriteOnSandButton(this, this.gl, writeButtonTexture, context
                .getString(StringIds.writeonsandbutton), buttonTextColor, typeface, 0.08f, 0.1f,
                getConfig().getButtonScale(), 0.1f, 0.8f);
        writeButton.setHighlight(true, 0.4f);
        writeButton.setAlpha(getConfig().getButtonAlpha());

        postcardButton = new SendPostcardButton(this, this.gl, writeButtonTexture, context
                .getString(StringIds.sendpostcardbutton), buttonTextColor, typeface, 0.08f, 0.22f,
                getConfig().getButtonScale(), 0.1f, 0.8f);
        postcardButton.setHighlight(true, 0.4f);
        postcardButton.setAlpha(getConfig().getButtonAlpha());

        menuButton = new MenuToggleButton(this, this.gl, menuButtonTexture, "", Color.RED, typeface, 0.8f, 0.1f,
                getConfig()
                        .getButtonScale(), 0.1f, 0.8f);
        menuButton.setHighlight(true, 0.7f);
        menuButton.setAlpha(getConfig().getButtonAlpha());

        if (getConfig().hasExtraButton()) {
            extraButton = new ExtraButton(this, this.gl, extraButtonTexture, "", Color.RED, typeface, 0.8f, 0.22f,
                    getConfig()
                            .getButtonScale(), 0.1f, 0.8f);
            extraButton.setHighlight(true, 0.7f);
            extraButton.setAlpha(getConfig().getButtonAlpha());
        }
        // Buttons start hidden; a recognized swipe in handleTouchMove shows them.
        hideMenu();

        synchronized (renderLock) {
            // The list is rebuilt from scratch, so drawables from an earlier setup are dropped,
            // including bursts and particles.
            drawables.clear();
            drawables.add(backgroundQuad);
            backgroundQuad.setZOrder(0.91F);

            drawables.add(scrollQuadFirst);
            // The scroll sprites start hidden; refreshImages shows them once either stored name is
            // non-empty.
            scrollQuadFirst.setVisible(false);

            drawables.add(scrollQuadSecond);
            scrollQuadSecond.setVisible(false);

            drawables.add(shareIconQuad);
            shareIconQuad.setVisible(false);

            drawables.add(writeButton);
            drawables.add(postcardButton);
            drawables.add(menuButton);
            if (extraButton != null) {
                drawables.add(extraButton);
            }

            // The previous surface's layer would keep its alarm posted beside the new one.
            if (effectRenderer != null) {
                effectRenderer.release();
            }
            effectRenderer = getConfig().createLayer(this.gl, defaultTexture, handler, alarmManager,
                    context, false);

            if (!getConfig().isFreeVersion()) {
                arrangeDrawables(drawables);
            }

            buildDrawables(drawables);
        }
        // Set only after the scene is built, so touch handlers and updateEffects see ready only
        // once every sprite exists.
        ready = true;
        listener.accept(this);
    }

    /**
     * Runs the swipe particle check first and then swipe and menu handling; the result is whether
     * a swipe was recognized.
     */
    public boolean handleTouch(float touchX, float touchY) {
        handleDragStart(touchX, touchY);
        return handleTouchMove(touchX, touchY);
    }

    public boolean handleTouchDown(float touchX, float touchY) {
        return false;
    }

    /**
     * If the editor activity is already open it is finished, not opened a second time.
     */
    protected void launchDrawingEditor(Context context, final ArrayList odrawables) {
        if (suspended) {
            return;
        }
        if (DrawSurfaceActivity.instance == null) {
            sendDrawablesToEditor(odrawables);
        } else {
            DrawSurfaceActivity.instance.finish();
        }
    }

    public void resumeEditor() {
        launchDrawingEditor(context, userEditObjects);
    }

    public void setEffectColor(int color) {
        if (effectRenderer != null) {
            effectRenderer.setColor(color);
        }
    }

    /**
     * Removes every entry equal to one in the given list, under renderLock; onDrawFrame calls it
     * from inside the lock, which Java allows because locks are reentrant.
     */
    protected void removeDrawables(final ArrayList drawables) {
        synchronized (renderLock) {
            this.drawables.removeAll(drawables);
        }
    }

    /**
     * Runs on the GL thread, so the full reload for a resolution change happens here, where the
     * context is current, before anything is drawn.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (resolutionChanged) {
            reloadResources();
            resolutionChanged = false;
        }

        refreshImages();

        // Example: 20 fps gives a 50 ms budget and a slow threshold of 111 ms; 5 fps gives 200 ms
        // for both.
        int frameBudgetMs = 1000 / targetFps;

        int slowFrameThresholdMs = Math.max(frameBudgetMs, 111);

        long currFrameTime = SystemClock.elapsedRealtime();

        // Check if we should trigger a rate activity
        if (currFrameTime > nextRateDialogTime) {
            RateDialogActivity.checkAndShow(context,
                    settings.createConfig(), false);
            // Not on first run
            if (nextRateDialogTime > 0) {
                Analytics.flush();

                rateCounter += (currFrameTime - nextRateDialogTime) / (60L * 60L * 1000L);

                if (++rateCounter >= 5) {
                    try {
                        AdStatus.create(settings)
                                .display(context, false);
                        Analytics.setRated(true);
                    } catch (Exception e) {
                    }

                    rateCounter = 0;
                }
            }

            // One hour minus one minute
            nextRateDialogTime = currFrameTime + 60L * 60L * 1000L - 60L * 1000L;
        }

        if (getConfig().isDebugEnabled() || getConfig().isFpsLoggingEnabled()) {
            if (fpsWindowStart < 0) {
                fpsWindowStart = currFrameTime;
            }

            // Limit the logging to once every second
            if (currFrameTime > fpsWindowStart + 1000) {
                int elapsedSeconds = (int) ((currFrameTime - fpsWindowStart) / 1000L);
                Log.i(getConfig().getLogTag(), "FPS: " + fpsFrames / elapsedSeconds);
                fpsFrames = 0;
                fpsWindowStart += elapsedSeconds * 1000;
            }
            fpsFrames++;
        }

        // lastFrameTime is taken after the previous frame's sleep, so this measures one frame's
        // drawing plus the time until this call.
        long elapsedFrame = currFrameTime - lastFrameTime;

        if (elapsedFrame > slowFrameThresholdMs) {
            slowFrameCount++;
        } else {
            slowFrameCount = 0;
            // Example: 30 ms elapsed against a 50 ms budget sleeps 20 ms. Times between the budget
            // and the slow threshold neither sleep nor count as slow.
            if (elapsedFrame < frameBudgetMs) {
                try {
                    Thread.sleep((frameBudgetMs - elapsedFrame));
                } catch (InterruptedException e) {
                }
            }
        }

        // Too many slow frames in a row: offer to reduce the resolution
        if (slowFrameCount > 100) {
            showReduceResolutionDialog();
        }
        lastFrameTime = SystemClock.elapsedRealtime();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        synchronized (renderLock) {
            if (needsRedraw) {
                redrawAll();
                needsRedraw = false;
            }

            int xOffset = (int) getScrollOffset();
            // getScrollOffset is -1 without a background and negative when the background is
            // narrower than the view; both clamp to 0.
            if (xOffset < 0) {
                xOffset = 0;
            }
            int vw = viewWidth;
            int vh = viewHeight;

            int bgw = backgroundQuad != null ? backgroundQuad.getWidth() : viewWidth;
            int bgh = backgroundQuad != null ? backgroundQuad.getHeight() : viewHeight;

            // Hides the menu and shows the share icon before drawing, so the capture below
            // includes the icon and no buttons.
            if (screenshotRequested) {
                hideMenu();
                if (getConfig().getShareOnScreenshot()) {
                    shareIconQuad.setVisible(true);
                }
            }

            if (effectRenderer != null) {
                ambientColor = effectRenderer.getColor();
                // Color.rgb sets alpha to 255, so only the effect colour's RGB reaches the
                // drawables.
                ambientColor = Color.rgb(Color.red(ambientColor), Color.green(ambientColor), Color.blue(ambientColor));
            }

            ArrayList toRemove = null;

            for (int i = drawables.size() - 1; i >= 0; i--) {
                Drawable d = null;
                try {
                    d = (Drawable) drawables.get(i);
                } catch (IndexOutOfBoundsException e) {
                    // The list may shrink while drawing; the entry is removed below
                }
                // Null or dead entries are collected and removed after drawing, not during the
                // loop, so indexes stay valid.
                if (d != null && d.isAlive()) {
                    setBlendMode(gl, d.getBlendMode());
                    d.setAmbientColor(ambientColor);
                    d.draw(vw, vh, xOffset, bgw, bgh);
                    continue;
                }

                if (toRemove == null) {
                    toRemove = new ArrayList();
                }

                toRemove.add(d);
            }

            if (glowQuad != null) {
                setBlendMode(this.gl, 0);
                glowQuad.draw(vw, vh, xOffset, bgw, bgh);
            }

            if (overlayAlpha >= 0F && foregroundQuad != null && overlayAlpha != 0.5f) { // Additional overlay
                // rendering
                int blendMode;

                float alphaF;

                // Lighten or darken the image depending on the user setting
                // for
                // the overlay alpha - 50% means leave it alone.
                if (overlayAlpha > 0.5f) {
                    alphaF = (overlayAlpha - 0.5f) / (0.5F);
                    blendMode = 2;
                } else {
                    alphaF = 1 - (overlayAlpha / (0.5F));
                    blendMode = 3;
                }
                setBlendMode(gl, blendMode);

                int alpha = (int) (alphaF * 191.0F);
                foregroundQuad.setTint(Color.rgb(alpha, alpha, alpha));

                foregroundQuad.setAlpha(0.50F);
                foregroundQuad
                        .draw(vw, vh, xOffset, bgw, bgh);
            }

            // The capture runs after the glow and foreground passes, so it matches the finished
            // frame; the share icon is hidden again straight away.
            if (screenshotRequested) {
                Bitmap screenshot = BitmapUtil.captureScreen(0, 0, vw, vh, this.gl);
                shareIconQuad.setVisible(false);
                screenshotRequested = false;
                Analytics.logEvent("share_screenshot");
                BitmapUtil.saveShare(context, screenshot, getConfig().getPostcardFile(),
                        getConfig().isFreeVersion(), ShareUriHelper.uriFor(BitmapUtil.prefs(context)));
                screenshot.recycle();
            }

            if (toRemove != null) {
                removeDrawables(toRemove);
            }

        }
    }

    /**
     * Null checks allow calls before setupWallpaper has created the scroll sprites.
     */
    protected void setDrawablesVisible(boolean vis) {
        if (scrollQuadFirst != null) {
            scrollQuadFirst.setVisible(vis);
        }
        if (scrollQuadSecond != null) {
            scrollQuadSecond.setVisible(vis);
        }
    }

    /**
     * layoutDirty is tested once without the lock to skip locking on clean frames, and again
     * inside it before any work.
     */
    protected void refreshImages() {
        if (layoutDirty) {
            synchronized (renderLock) {
                if (layoutDirty) {
                    setDrawablesVisible((primaryImageName != null && primaryImageName
                            .compareTo("") != 0)
                            || (secondaryImageName != null && secondaryImageName.compareTo("") != 0));
                    // Because of short-circuiting, the second sprite is only updated once the
                    // first succeeds. The layout stays dirty, to be retried next frame, until both
                    // return true.
                    layoutDirty = !(updateTextSprite(primaryImageName, scrollQuadFirst,
                            primaryTextColor,
                            getConfig().getFirstTextX(),
                            getConfig().getFirstTextY(),
                            getConfig().getFirstTextWidth(),
                            getConfig().getFirstTextWidth(),
                            getConfig().getFirstTextHeight(), getConfig().getTextAlpha())) || !(updateTextSprite(
                            secondaryImageName,
                            scrollQuadSecond, secondaryTextColor,
                            getConfig().getSecondTextX(),
                            getConfig().getSecondTextY(),
                            getConfig().getSecondTextWidth(),
                            getConfig().getSecondTextWidth(), getConfig().getSecondTextHeight(),
                            getConfig().getTextAlpha()));
                    needsRedraw = true;
                }
            }
        }
    }

    /**
     * Returns null here, so onSurfaceChanged skips the overlay refresh unless a subclass returns a
     * loader.
     */
    public ImageLoader getOverlayRenderer(boolean create) {
        return null;
    }

    /**
     * Example: with the default maximum of 1, 1.3 is stored as 1 and -0.2 as 0.
     */
    public void setScrollFactor(float scrollFactor) {
        if (scrollFactor < 0f) {
            scrollFactor = 0f;
        } else if (scrollFactor > this.maxScrollFactor) {
            scrollFactor = this.maxScrollFactor;
        }
        this.scrollFactor = scrollFactor;
    }

    public float getScrollFactor() {
        return this.scrollFactor;
    }

    /**
     * Works only when swipes are enabled and a detector is set. A hit adds a particle just above
     * the detector's point. A ParticleSpawner is then started with 1.25 times the configured swipe
     * distance for both of its first two arguments.
     */
    protected void handleDragStart(float xPos, float yPos) {
        if (swipeEnabled && swipeGesture != null) {
            if (swipeGesture.hitTest(xPos, yPos)) {

                Particle p = new Particle(gl, 10000, particleTexture, getConfig().getParticleLife(),
                        swipeGesture.getX(), swipeGesture.getY() - 0.01f, 0, 0);

                synchronized (renderLock) {
                    drawables.add(p);
                    needsRedraw = true;
                }

                new ParticleSpawner(this, (int) (getConfig().getSwipeDistance() * 1.25f),
                        (int) (getConfig().getSwipeDistance() * 1.25f),
                        p).start();
            }
        }
    }

    /**
     * Not checked; onDrawFrame divides 1000 by it, so 25 gives a 40 ms budget.
     */
    public void setFrameRate(int fps) {
        targetFps = fps;
    }

    public boolean handleTouchRelease(float xPos, float yPos) {
        return handleTouchUp(xPos, yPos);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. The launch is
     * posted 160 ms later through the handler, and the list goes in under a fixed extra key.
     */
    protected void sendDrawablesToEditor(final ArrayList odrawables) {
        if (!isReady() || handler == null) {
            return;
        }
        Intent intent = new Intent(context, getConfig().getPreviewActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra(
                "de.norlerix.livewallpaper.summercreek.drawobjparcel", odrawables);
        handler.postDelayed(new IntentLauncher(this, intent), 160);
    }

    /**
     * Requests the renderer to reduce the resolution.
     */
    public void decreaseResolution(boolean persist) {
        // No lower bound is applied here. The new level takes effect on the next frame through
        // reloadResources, and persisting stores it as a float under "resolution".
        resolutionLevel--;
        resolutionChanged = true;
        if (persist) {
            BitmapUtil.prefs(context).edit().putFloat("resolution", resolutionLevel).commit();
        }
    }

    /**
     * Runs from onDrawFrame on the GL thread. The scene is torn down, rebuilt at the current size,
     * and the last visibility is applied again so the new effect layer starts or pauses to match.
     */
    protected void reloadResources() {
        synchronized (renderLock) {
            releaseResources();
            setupWallpaper(gl);
            onSurfaceChanged(gl, viewWidth, viewHeight);
            setVisible(visible);
        }
    }

    /**
     * Values below 1 become 1 and above 9 become 9 before onResolutionChanged runs under the lock.
     */
    public void setQualityLevel(int aLevel) {
        if (aLevel < 1) {
            aLevel = 1;
        } else if (aLevel > 9) {
            aLevel = 9;
        }
        synchronized (renderLock) {
            qualityLevel = aLevel;
            onResolutionChanged();
        }
    }

    /**
     * Maps a slider position between 1 and 9 to the particle scale.
     */
    public void setBlurStrength(int strength) {
        if (strength < 1) {
            strength = 1;
        } else if (strength > 9) {
            strength = 9;
        }

        // Maps 1 to 0.5^4 = 0.0625, 5 to 1 and 9 to 1.5^4 = 5.0625.
        float blur = (float) Math.pow(0.5f + (strength - 1) / 8f, 4);

        synchronized (renderLock) {
            Particle.setGlobalScale(blur);
        }
    }

    public void setResolutionLevel(int textureLevel, boolean persist) {
        // Only a real change marks the resolution changed, so repeating the current level does not
        // reload resources.
        if (this.resolutionLevel != textureLevel) {
            this.resolutionLevel = textureLevel;
            resolutionChanged = true;

            if (persist) {
                BitmapUtil.prefs(context).edit()
                        .putFloat("resolution", textureLevel)
                        .commit();
            }
        }

    }

    public void setResolution(int resolution) {
        setResolutionLevel(resolution, false);
    }

    public void markDirty() {
        needsRedraw = true;
    }

    /**
     * Only sorts; onDrawFrame calls it inside renderLock when needsRedraw is set.
     */
    public void redrawAll() {
        sortDrawables(drawables, false);
    }

    /**
     * The value is kept in visible so reloadResources can apply it again to a rebuilt effect
     * layer.
     */
    public void setVisible(boolean show) {
        synchronized (renderLock) {
            visible = show;

            if (show) {
                if (effectRenderer != null) {
                    effectRenderer.start();
                }
            } else {
                if (effectRenderer != null) {
                    effectRenderer.pause();
                }
                hideMenu();
            }
        }
    }

    /**
     * Runs only when the scene is ready, a background exists, no editor is open, touch is allowed
     * in this version and the background height is positive. Example: a 2000-wide background in a
     * 1000-wide view at scroll factor 0.5 has offset 500, so a touch at x 300 maps to 800 / 2000 =
     * 0.4.
     */
    protected boolean handleTouchUp(float xPos, float yPos) {
        boolean handledTouch = false;
        if (isReady() && backgroundQuad != null
                && DrawSurfaceActivity.instance == null
                && (!getConfig().isFreeVersion() || getConfig()
                .supportsTouch())
                && backgroundQuad.getHeight() > 0) {
            float x = (getScrollOffset() + xPos)
                    / backgroundQuad.getWidth();
            float y = yPos / backgroundQuad.getHeight();
            // Only touches above the configured threshold, as a fraction of background height,
            // reach the drag hook and count as handled.
            if (y < getConfig().getThreshold()) {
                handleDragDrawables(drawables, x, y);
                handledTouch = true;
            }
        }

        return handledTouch;
    }

    public void onFocusChanged(boolean inFocus) {
    }

    protected boolean handleTouchMove(float tx, float ty) {
        boolean ret = false;

        if (isReady() && backgroundQuad != null && backgroundQuad.getHeight() > 0) {
            float x = (getScrollOffset() + tx) / backgroundQuad.getWidth();
            float y = ty / backgroundQuad.getHeight();
            ret = handleSwipe(x, y, viewWidth > viewHeight);
        }

        // A recognized swipe opens the menu only if it is closed, no editor is open and the
        // activity is not resumed. Any other move, including a second swipe while the menu is
        // open, closes it.
        if (ret && !menuOpen && DrawSurfaceActivity.instance == null && !WallpaperActivityUtil.resumed) {
            showMenu();
        } else {
            hideMenu();
        }

        return ret;
    }

    /**
     * Launched like the editor: as a new task and delayed 160 ms through the handler, and only
     * once the scene is ready.
     */
    protected void openTextDialog() {
        if (!isReady() || handler == null) {
            return;
        }
        Intent intent = new Intent(context, TextDisplayDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handler.postDelayed(new IntentLauncher(this, intent), 160);
    }

    /**
     * Only a change triggers arrangeDrawables.
     */
    public void setDimmed(final boolean dimmed) {
        if (this.dimmed != dimmed) {
            this.dimmed = dimmed;
            arrangeDrawables(drawables);
        }
    }

    /**
     * Frees user drawings, every registered texture and the effect layer, then unregisters the
     * receiver. Clearing backgroundLoaded makes the next onSurfaceChanged load the background
     * again, and clearing ready blocks touch and effect updates until setupWallpaper runs.
     */
    public void releaseResources() {
        recycleUserDrawings();
        if (textures != null) {
            for (int i = 0; i < textures.size(); i++) {
                GlTexture t = (GlTexture) textures.get(i);
                if (t != null) {
                    t.release();
                }
            }
            textures.clear();
        }
        if (effectRenderer != null) {
            effectRenderer.release();
            effectRenderer = null;
        }

        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        // Ensure the background is loaded again
        backgroundLoaded = false;
        ready = false;
    }

    protected void onSettingsChanged() {
    }

    public void onPowerChanged(boolean isPowered) {
    }

    /**
     * Read each frame by onDrawFrame; see overlayAlpha for how values map to lightening or
     * darkening.
     */
    public void setOverlayAlpha(float overlayAlpha) {
        this.overlayAlpha = overlayAlpha;
    }

    public void setSuspended(boolean suspend) {
        this.suspended = suspend;
    }

    /**
     * Recycles each stored bitmap, from the end of the list, and then empties the list.
     */
    protected void recycleUserDrawings() {
        // Destroy bitmaps containing user drawings
        ArrayList<UserEditObject> odrawables = (ArrayList<UserEditObject>) userEditObjects;
        if (odrawables != null) {
            int len = odrawables.size();
            for (int i = len - 1; i >= 0; i--) {
                UserEditObject next = odrawables.get(i);
                Bitmap b = next.bitmap;
                if (b != null) {
                    b.recycle();
                }
            }
            odrawables.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Pixels the background is scrolled. Example: a 2000-wide background, a 1000-wide view and
     * factor 0.5 give 500; -1 means no background yet.
     */
    public float getScrollOffset() {
        return backgroundQuad != null ? (backgroundQuad.getWidth() - viewWidth)
                * scrollFactor : -1;
    }

    /**
     * -1 until setupWallpaper has created the background sprite.
     */
    public int getSurfaceWidth() {
        return backgroundQuad != null ? backgroundQuad.getWidth() : -1;
    }

    public int getSurfaceHeight() {
        return backgroundQuad != null ? backgroundQuad.getHeight() : -1;
    }

    /**
     * Asks for the overlay loader without creating one.
     */
    public ImageLoader getDefaultOverlayRenderer() {
        return getOverlayRenderer(false);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }
}
