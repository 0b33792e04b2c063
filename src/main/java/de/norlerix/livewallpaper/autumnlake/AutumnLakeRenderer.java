/*
 * Draws the lake scene and reacts to settings changes. loadTextures must run first: it loads every
 * texture, choosing green or autumn variants from the config's isSummer. addSprites then builds
 * the sprite list from those textures under the shared lock, in a fixed order that ends with the
 * rain layers. The settings callbacks (setToggle, setSliderValue, setSkyType, setLightFlag) mostly
 * pause or unpause existing sprites or set the inherited changed flag, and updateSwayFactor ties
 * the wave period to phase and rain. The lock guards the sprite lists and windSprites, which
 * addRainLayers replaces on each build.
 */
package de.norlerix.livewallpaper.autumnlake;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.CycleAnimator;
import com.bridevan.wallpaper.mainlib.FloatingSprite;
import com.bridevan.wallpaper.mainlib.ImageLoader;
import com.bridevan.wallpaper.mainlib.Logger;
import com.bridevan.wallpaper.mainlib.AnalyticsHost;
import com.bridevan.wallpaper.mainlib.SensorInput;
import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.SpriteLoader;
import com.bridevan.wallpaper.mainlib.StateCallback;
import com.bridevan.wallpaper.mainlib.GlTexture;
import com.bridevan.wallpaper.mainlib.WallpaperScene;
import com.bridevan.wallpaper.mainlib.WaveAnimator;
import com.bridevan.wallpaper.mainlib.WindSprite;

import java.util.ArrayList;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

public class AutumnLakeRenderer extends WallpaperScene {

    /**
     * Used only by the WindCurveSprite that addSprites adds for non-free builds.
     */
    private GlTexture moonLayer;
    // sky gradients background layers
    private GlTexture skyLayer;
    private GlTexture waterLayer1, waterLayer2, waterLayer3, waterLayer4;
    private GlTexture regenLayer1, regenLayer2, regenLayer3, regenLayer4,
            regenLayer5;

    /**
     * Holds the WaveAnimator built in addSprites. It is null until then, which is why
     * updateSwayFactor checks it before setting the period.
     */
    private CycleAnimator waveLayer;

    private GlTexture signTexture;
    private GlTexture sparkleLayer;

    private Sprite lightSprite = null;

    private Sprite gradientLayer;
    private Sprite cloudLayer;

    // tree textures
    private GlTexture ahornBranchLayer, redTreeLayer, birchLayer,
            bushLayer;

    /**
     * The default of 8 selects the standard blue sky. In the free version, updateSkyBackground and
     * addSkyLayers narrow this value to 6 or 8.
     */
    private int skyType = 8;

    private GlTexture leafTexture1, leafTexture2, leafTexture3, leafTexture4;

    // foliage sprites
    FloatingSprite branchSprites;

    private FloatingSprite treeSprites, grassSprites, bushSprites;

    /**
     * Holds the leaf sprites added by addLeaves, so that the next call can take exactly those back
     * out of the scene list.
     */
    protected final ArrayList leafSprites = new ArrayList();

    /**
     * Holds the rain layer sprites. It is null until addRainLayers first runs and is replaced by a
     * new list on each build.
     */
    private ArrayList windSprites = null;

    private float windScale = 0;

    /**
     * Set by toggle 0 and read by updateSwayFactor to shorten the wave period.
     */
    private boolean raining = false;

    private boolean waterEnabled = false;
    /**
     * The sign, moon and sun sprites only receive a value when both this toggle flag and
     * lightEnabled allow it; see setToggle case 4 and setLightFlag.
     */
    private boolean signLightEnabled = true;
    private boolean lightEnabled = true;
    private SpriteLoader prefsLoader = null;

    /**
     * The default of 5 gives each wind sprite a level of 1.25 through applyWindLevel.
     */
    private int windLevel = 5;


    public AutumnLakeRenderer(Context context, AnalyticsHost settings, StateCallback listener, Class activityClass, Handler handler, AlarmManager alarmManager, SensorInput sensorInput) {
        super(context, settings, listener, activityClass, handler, alarmManager, sensorInput);
    }

    private void updateSkyBackground(GL10 gl) {
        // In the free version any value other than 6 becomes 8, so only the standard sky and the
        // first evening sky are possible. For example, skyType 2 in the free build loads
        // sky_back_blue_std.
        if (settings.createConfig().isFreeVersion() && skyType != 6) {
            skyType = 8;
        }
        switch (skyType) {
            case 1:
                skyLayer = loadLayer(gl,
                        Drawable.sky_blue1);
                break;
            case 2:
                skyLayer = loadLayer(gl,
                        Drawable.sky_blue2);
                break;
            case 3:
            case 4:
                skyLayer = loadLayer(gl, Drawable.himmel_back);
                break;
            case 6:
                skyLayer = loadLayer(gl,
                        Drawable.sky_evening1);
                break;
            case 7:
                skyLayer = loadLayer(gl,
                        Drawable.sky_evening2);
                break;
            case 5:
            case 8:
            default:
                // Values 5 and 8, and any unlisted value such as 0 or 9, all fall back to the
                // standard blue sky.
                skyLayer = loadLayer(gl,
                        Drawable.sky_back_blue_std);
        }
    }

    private void addSkyLayers(ArrayList sprites) {
        // A second free-version clamp: any value other than 8 becomes 6. Once updateSkyBackground
        // has run, the value is already 6 or 8, so this step leaves it unchanged.
        if (settings.createConfig().isFreeVersion() && skyType != 8) {
            skyType = 6;
        }
        // White is set first, so sky types 1 to 5, 8 and any unlisted value end on white. Only
        // types 6 and 7 replace it.
        glState.setClearColor(Color.WHITE);
        switch (skyType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
                break; // already set
            case 6:
                glState.setClearColor(0xFFAAAA);
                break;
            case 7:
                glState.setClearColor(0xFFA0A0);
                break;
        }

        if (skyLayer != null) {
            // When skyLayer is null, no gradient sprite is added and gradientLayer keeps its
            // earlier value.
            gradientLayer = new GroundSprite(this, scene, skyLayer, 0, 0, 0.994f, 0.25f);
            sprites.add(gradientLayer);
        }
    }

    private void applyWindLevel(int level) {
        // The integer level is divided by 4.0f to give a fraction: level 2 gives 0.5, and the
        // default 5 gives 1.25. The lock stops addRainLayers from replacing the list mid-loop.
        // Java monitors are reentrant, so a call from inside addSprites, which already holds the
        // lock, does not block.
        synchronized (lock) {
            if (windSprites != null) {
                for (WindSprite sprite : ((ArrayList<WindSprite>)windSprites)) {
                    sprite.setWindLevel(level/4.0f);
                }
            }
        }
    }

    private void setRainEnabled(boolean enabled) {
        // Under the lock, like applyWindLevel, so a rebuild of the list never runs beside it.
        synchronized (lock) {
            if (windSprites != null) {
                for (WindSprite sprite : ((ArrayList<WindSprite>)windSprites)) {
                    sprite.setPaused(enabled);
                }
            }
        }
    }

    @Override
    public void start() {
        super.start();
        // Schedules one sprite update one second after start. Each call creates its own Timer
        // thread, which the task ends once it has run.
        Timer timer = new Timer();
        timer.schedule(new SpriteUpdateTask(this, timer), 1000);
    }

    @Override
    public void setSkyType(int type) {
        // Only a real change sets changed, so sending the same sky type again does nothing.
        if (skyType != type) {
            skyType = type;
            changed = true;
        }
    }

    @Override
    public void setSliderValue(int id, float value) {
        switch (id) {
            case 0:
                // The cast truncates toward zero: 3.9 becomes 3 and yields a wind level of 0.75.
                // Any other id is ignored.
                windLevel = (int)value;
                applyWindLevel(windLevel);
                break;
        }
    }

    @Override
    public void onIntParam(int id, int value) {
        // no-op
    }

    @Override
    public void setToggle(int id, boolean enabled) {
        switch (id) {
            case 0:
                // Pauses or unpauses every rain layer together with the same flag.
                setRainEnabled(enabled);
                // Rain also shortens the water period, so the sway factor is recalculated at once.
                raining = enabled;
                updateSwayFactor();
                break;
            // Switches branches and trees together, as setTreesEnabled does.
            case 1:
                if (branchSprites != null) {
                    branchSprites.setPaused(enabled);
                }
                if (treeSprites != null) {
                    treeSprites.setPaused(enabled);
                }
                break;
            case 2:
                if (grassSprites != null) {
                    grassSprites.setPaused(enabled);
                }
                break;
            case 3:
                if (bushSprites != null) {
                    bushSprites.setPaused(enabled);
                }
                break;
            case 4:
                // The flag is stored even when a sprite is missing, so setLightFlag can apply it
                // later. The combined value is pushed only once the light, moon and sun sprites
                // all exist.
                signLightEnabled = enabled;
                if (lightSprite != null && moonSprite != null && sunSprite != null) {
                    setLightEnabled(enabled && lightEnabled);
                }
                break;
            case 5:
                if (cloudLayer != null) {
                    cloudLayer.setPaused(enabled);
                }
                break;
            case 6:
                // Acts only when the current season differs from the requested one. changed is
                // raised only if isSummer now matches the request, which does not happen when
                // isSummer ignores the override, as it does in free builds.
                if (getConfig().isSummer() != enabled) {
                    getConfig().setSummerOverride(enabled);
                    changed |= getConfig().isSummer() == enabled;
                }
        }
    }

    @Override
    protected void addSprites(ArrayList sprites) {
        synchronized (lock) {
            // The base sprites go in first. The order of the adds below sets the order of the
            // list, so the later entries sit after the sky, water and trees.
            super.addSprites(sprites);

            // Only non-free builds get the moon-and-stars sprite.
            if (!settings.createConfig().isFreeVersion()) {
                sprites.add(new WindCurveSprite(this, scene, moonLayer, 0, 0, 0.991f,
                        0.25f));
            }

            // A large, faint purple overlay made from the white texture.
            cloudLayer = new BranchSprite(this, scene, whiteLayer, 0, 0,
                    -1000, 2.0f);
            cloudLayer.setTint(0x7700FF);
            cloudLayer.setAlpha(0.075f);
            sprites.add(cloudLayer);

            addSkyLayers(sprites);

            // Cycles the four water textures. Its period is set just after this by
            // updateSwayFactor, which needs waveLayer to exist.
            waveLayer = new WaveAnimator(scene, 1050, waterLayer1,
                    waterLayer2, waterLayer3, waterLayer4, 0, 0.33f, 1f);
            sprites.add(waveLayer);
            waveLayer.setDepth(0.9910f);

            // Called at this point, after waveLayer exists, so that the current phase and rain
            // state reach the new animator.
            updateSwayFactor();

            // The branch and tree sprites both use ahornBranchLayer, with slightly different
            // offsets, durations and depths, and both are mirrored.
            branchSprites = new FloatingSprite(scene, 11111, ahornBranchLayer,
                    0.60f, -0.45f, -0.700f, 112f, 1.5f, false, 2f, false);

            sprites.add(branchSprites);
            branchSprites.setDepth(-0.805f);
            branchSprites.setMirrored(true);

            treeSprites = new SunTimedSprite(this, scene, 18700, ahornBranchLayer,
                    0.58f, -0.545f, -0.815f, 121f, 1.5f, false, 2.1f, false);

            sprites.add(treeSprites);
            treeSprites.setDepth(-0.804f);
            treeSprites.setMirrored(true);

            grassSprites = new FloatingSprite(scene, 8640, redTreeLayer, 0.77f,
                    0.692f, 0.83f, -2.5f, 5f);
            sprites.add(grassSprites);

            sprites.add(new FloatingSprite(scene, 11640,
                    birchLayer, 1.2f, 0.759f, 0.783f,
                    -1.5f, 3f));

            bushSprites = new FloatingSprite(scene, 10440, bushLayer, 0.5f,
                    0.948f, 0.82f, -1.5f, 3.4f);
            sprites.add(bushSprites);
            bushSprites.setStatic(false);

            // Uses the sign texture. setLightEnabled pauses this sprite together with the moon and
            // sun sprites.
            lightSprite = new FloatingSprite(scene, 10440,
                    signTexture, 0.37f, 0.77f, 1.09f,
                    -1f, 0f);
            sprites.add(lightSprite);
            lightSprite.setDepth(-0.1f);

            // Rain layers are added last; addRainLayers rebuilds windSprites, replacing any earlier
            // list.
            addRainLayers(sprites);

            refresh();

            spritesDirty = false;
        }


    }

    @Override
    protected void addRandomLeaf(ArrayList sprites, float x, float y) {
        float scale;
        GlTexture leafTexture;
        int duration = 25814;
        // A single random draw picks the texture, scale and duration. Below 0.35 (35%) gives leaf
        // 1, below 0.6 (25%) gives leaf 2, below 0.7 (10%) gives leaf 3, and the rest (30%) gives
        // leaf 4. The last two use the shorter 17000 duration. For example, a draw of 0.65 gives
        // leafTexture3 at scale 0.055, lasting 17000.
        double random = Math.random();
        if (random < 0.35) {
            leafTexture = leafTexture1;
            scale = 0.02f;
        } else if (random < 0.6) {
            leafTexture = leafTexture2;
            scale = 0.076f;
        } else if (random < 0.7) {
            leafTexture = leafTexture3;
            scale = 0.055f;
            duration = 17000;
        } else {
            leafTexture = leafTexture4;
            scale = 0.021f;
            duration = 17000;
        }
        synchronized (lock) {
            // The new leaf is inserted at index 0, ahead of every existing sprite, and
            // spritesDirty marks the list as changed.
            sprites.add(0, new WindSprite(scene, duration, leafTexture,
                    scale, -0.80f, x, y, false, 27.5f));
            spritesDirty = true;
        }

    }

    @Override
    protected void loadTextures(GL10 gl) {
        // prepare and the base textures load before the scene textures. The inherited fields
        // whiteLayer, infoLayer and multiLeaves are also filled here.
        prepare();

        super.loadTextures(gl);

        // Each leaf and landscape texture has a summer file and an autumn file, chosen from
        // isSummer, so a season switch needs the textures reloaded.
        leafTexture1 = loadLayer(gl, getConfig().isSummer() ? Drawable.leaf1_vertical_green : Drawable.leaf1_vertical);
        leafTexture2 = loadLayer(gl, getConfig().isSummer() ? Drawable.leaf3_ahorn_2_green : Drawable.leaf_ahorn);
        leafTexture3 = loadLayer(gl, getConfig().isSummer() ? Drawable.leaf_birke1_green : Drawable.leaf_birke1);
        leafTexture4 = loadLayer(gl, getConfig().isSummer() ? Drawable.leaf_birke2_green : Drawable.leaf_birke2);
        multiLeaves = loadLayer(gl, getConfig().isSummer() ? Drawable.multileaves_green : Drawable.multileaves_final);

        // moon and stars
        moonLayer = loadLayer(gl, Drawable.moonandstars);

        updateSkyBackground(gl);

        // landscape
        ahornBranchLayer = loadLayer(gl, getConfig().isSummer() ? Drawable.ahornbranch_summer : Drawable.ahornbranch);

        redTreeLayer = loadLayer(gl, getConfig().isSummer() ? Drawable.redtree1_summer : Drawable.redtree1);
        // blendMode 1 is set on the tree, bush, rain, info, sign and sparkle textures. The sky,
        // water, leaf and moon textures keep the mode they were loaded with.
        redTreeLayer.blendMode = 1;

        birchLayer = loadLayer(gl, getConfig().isSummer() ? Drawable.birken1_summer4 : Drawable.birken1_blur03);
        birchLayer.blendMode = 1;

        bushLayer = loadLayer(gl, getConfig().isSummer() ? Drawable.bush1_summer : Drawable.bush1);
        bushLayer.blendMode = 1;

        regenLayer1 = loadLayer(gl, Drawable.regen_a1);
        regenLayer1.blendMode = 1;

        regenLayer2 = loadLayer(gl, Drawable.regen_a2);
        regenLayer2.blendMode = 1;

        regenLayer3 = loadLayer(gl, Drawable.regen_a3);
        regenLayer3.blendMode = 1;

        regenLayer4 = loadLayer(gl, Drawable.regen_a4);
        regenLayer4.blendMode = 1;

        regenLayer5 = loadLayer(gl, Drawable.regen_a5);
        regenLayer5.blendMode = 1;

        whiteLayer = loadLayer(gl, Drawable.smallwhiteempty);

        waterLayer1 = loadLayer(gl, Drawable.water1);

        waterLayer2 = loadLayer(gl, Drawable.water2);

        waterLayer3 = loadLayer(gl, Drawable.water3);

        waterLayer4 = loadLayer(gl, Drawable.water4);

        infoLayer = loadLayer(gl, Drawable.infotext);
        infoLayer.blendMode = 1;

        updateSkyBackground(gl);

        signTexture = loadLayer(gl, Drawable.sign1);
        signTexture.blendMode = 1;

        sparkleLayer = loadLayer(gl, Drawable.sparklelight);
        sparkleLayer.blendMode = 1;
    }

    @Override
    public void setTreesEnabled(boolean enabled) {
        if (branchSprites != null) {
            branchSprites.setPaused(enabled);
        }
        if (treeSprites != null) {
            treeSprites.setPaused(enabled);
        }
    }

    @Override
    protected boolean acceptsPoint(float x, float y, boolean landscape) {
        // Rejects the right edge in landscape, the bottom band in portrait, and the left third.
        // The rest is accepted in steps of sevenths that move lower as x moves right.
        if (x >= 0.87f && landscape || y >= 0.84f && !landscape || x <= 0.33f) {
            return false;
        }
        // Worked cases: landscape x 0.5, y 0.9 passes, since y is above 6/7 (about 0.857). x 0.6,
        // y 0.75 passes, being above 5/7 (about 0.714). x 0.8, y 0.5 passes, being above 3/7
        // (about 0.429). x 0.6, y 0.5 fails.
        if (y > 6f / 7f) {
            return true;
        }
        if (x > 0.54f) {
            if (y > 5f / 7f) {
                return true;
            }
            if (x > 0.7) {
                if (y > 3f / 7f) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void addLeaves(ArrayList sprites) {
        synchronized (lock) {
            // Removes the previous call's leaves first, so repeated calls never stack duplicates.
            for (int i = 0; i < leafSprites.size(); i++) {
                sprites.remove(leafSprites.get(i));
            }
        }
        leafSprites.clear();
        if (leavesEnabled) {
            // Six rounds of four sprites give 24 in all. Each texture's x start steps by 0.1:
            // leafTexture1 runs from -0.8 to -0.3, and leafTexture4 from -0.2 to 0.3.
            for (int i = 0; i < 6; i++) {
                leafSprites.add(new WindSprite(scene, 25814,
                        leafTexture1, 0.0186f, -0.8f + i * 0.1f, -0.15f,
                        false, 25f, -1.3f));
                leafSprites.add(new WindSprite(scene, 25814,
                        leafTexture2, 0.075f, -0.6f + i * 0.1f, -0.15f, false,
                        25f, -1.8f));
                leafSprites.add(new WindSprite(scene, 15000, leafTexture3,
                        0.05f, -0.4f + i * 0.1f, -0.15f, false, 25f, -0.75f));
                leafSprites.add(new WindSprite(scene, 15000, leafTexture4,
                        0.02f, -0.2f + i * 0.1f, -0.15f, false, 50f, 0.0f));


            }
            synchronized (lock) {
                sprites.addAll(leafSprites);
            }
            spritesDirty = true;

        }
    }

    @Override
    public void setGrassEnabled(boolean enabled) {
        if (grassSprites != null) {
            grassSprites.setPaused(enabled);
        }
    }

    @Override
    protected void removeSprites(ArrayList sprites) {
        // Drops the removed sprites from leafSprites first, so the next addLeaves does not try to
        // remove them again.
        leafSprites.removeAll(sprites);
        super.removeSprites(sprites);
    }

    @Override
    protected void setLightFlag(boolean enabled) {
        // Stored even when it is not applied, so toggle 4 can combine it with the sign-light flag
        // later.
        lightEnabled = enabled;
        if (lightSprite != null && signLightEnabled) {
            setLightEnabled(enabled);
        }
    }

    protected void addRainLayers(ArrayList sprites) {
        // A new list replaces the old reference on each call. Five rain layers go in, each with
        // its own duration from 3000 to 10000 and a third argument that falls from 0.155 to 0.120.
        windSprites = new ArrayList(4);
        Logger.addWindLayer(scene, windSprites, regenLayer1, 3000,
                0.155f, -100f);
        Logger.addWindLayer(scene, windSprites, regenLayer3, 4400,
                0.150f, -100f);
        Logger.addWindLayer(scene, windSprites, regenLayer2, 6000,
                0.145f, -100f);
        Logger.addWindLayer(scene, windSprites, regenLayer4, 9000,
                0.140f, -100f);
        Logger.addWindLayer(scene, windSprites, regenLayer5,
                10000, 0.120f,
                -100f);
        // The current windLevel is applied before the sprites join the scene, so rebuilt rain
        // keeps the slider setting.
        applyWindLevel(windLevel);
        sprites.addAll(windSprites);
    }

    @Override
    public void setWaterEnabled(boolean enabled) {
        waterEnabled = enabled;
    }

    @Override
    public ImageLoader createPrefsLoader(boolean reset) {
        // Reuses the existing loader unless reset is requested, and releases the old one before a
        // new one replaces it. Preferences are opened under the config's settings package with
        // MODE_MULTI_PROCESS, which makes Android re-read values written by another process.
        if (prefsLoader == null || reset) {
            if (prefsLoader != null) {
                prefsLoader.release();
            }
            prefsLoader = new SpriteLoader(scene, this, sparkleLayer,
                    context.getSharedPreferences(getConfig().getSettingsPackage(),
                            Context.MODE_MULTI_PROCESS), -1);
        }
        return prefsLoader;
    }

    protected void setLightEnabled(boolean enabled) {
        // Each sprite gets the same flag, and any sprite that is missing is skipped.
        if (lightSprite != null) {
            lightSprite.setPaused(enabled);
        }
        if (moonSprite != null) {
            moonSprite.setPaused(enabled);
        }
        if (sunSprite != null) {
            sunSprite.setPaused(enabled);
        }
    }

    @Override
    protected void updateSwayFactor() {
        synchronized (lock) {
            // A negative phase leaves the period untouched. Phases above 9 make the factor
            // negative: phase 13 gives -0.5 and a period of 100.
            if (phase >= 0) {
                // Example: phase 1 gives a factor of 1.0 and a period of 1600; phase 9 gives 0 and
                // a period of 600. When raining, phase 1 gives 0.73 and a period of 1330.
                float swayFactor = (1.0f - (((phase-1.0f)) / 8.0f));
                if (raining) {
                    swayFactor *= 0.73f;
                }
                if (waveLayer != null) {
                    waveLayer.setPeriod((int)(600f + swayFactor * 1000f));
                }
            }
        }
    }
}
