/*
 * Each wallpaper subclasses this to supply the abstract values, while the concrete methods give
 * library defaults that a subclass may override. The static instance is read directly by helpers
 * such as BitmapUtil.prefs and BitmapUtil.saveShare, so it must be set before they run, or they
 * throw a NullPointerException. Analytics instead keeps the config that the first host returns
 * from AnalyticsHost.createConfig. Besides that static field, the class holds no state: each value
 * is asked for on demand through its getter.
 */
package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

/**
 * The app's configuration: each wallpaper supplies the abstract values, the library the defaults.
 */
public abstract class AppConfig {

	/** The configuration of the running app, set by the service and the activities. */
	public static AppConfig instance;

	public abstract int getBackgroundColor();
	public abstract boolean isSummer();
	public abstract float[] getSpeeds();
	public abstract int getDurationMs();
	public abstract int getFrameLimit();
	public abstract int getInitialFrame();
	public abstract float getFadeRate();
	public abstract float getMinAlpha();
	public abstract float getMaxAlpha();
	public abstract int getAlphaLow();
	public abstract int getAlphaHigh();
	public abstract float getDensity();
	public abstract int getMaxSpriteCount();
	public abstract float getOffsetA();
	public abstract float getOffsetB();
	public abstract float getOffsetC();
	public abstract float getRatioA();
	public abstract float getFirstTextX();
	public abstract float getFirstTextY();
	public abstract float getFirstTextWidth();
	public abstract float getFirstTextHeight();
	public abstract float getSecondTextX();
	public abstract float getSecondTextY();
	public abstract float getSecondTextWidth();
	public abstract float getSecondTextHeight();
	public abstract float getShakeAmount();
	public abstract float getTextAlpha();
	public abstract int getButtonDrawable();
	public abstract int getSettingsButtonDrawable();
	public abstract String getFreeSettingsPackage();
	public abstract String getFullSettingsPackage();
	public abstract String getFreeAppRaterPackage();
	public abstract String getFullAppRaterPackage();
	public abstract String getAnalyticsId();
	public abstract float getButtonScale();
	public abstract float getButtonAlpha();
	public abstract int getPaletteIndex();
	public abstract int getHighlightColor();
	public abstract int getEditDrawable();
	public abstract boolean isPreviewOnly();
	public abstract boolean isPromoEnabled();
	public abstract boolean hasTeaser();
	public abstract boolean isAmazon();
	public abstract boolean isTrialBuild();
	public abstract float getPromoScale();
	public abstract boolean showsTutorial();
	/**
	 * Analytics.init logs this key after the package name. It takes the key from the config of
	 * whichever host first reached Analytics.get, so keys from later hosts are never logged.
	 */
	public abstract String getAnalyticsKey();
	public abstract String getFontPath();
	public abstract float getWindowScale();
	public abstract float getWindowOffset();
	public abstract int getIconRes();
	public abstract Class getPreviewActivityClass();
	public abstract String getVersionTag();
	public abstract int getPromoTextRes();
	public abstract int getTeaserImageRes();
	public abstract boolean showsFullUpgrade();
	public abstract boolean isCompactLayout();
	public abstract String getPostcardFile();
	public abstract boolean supportsTouch();
	public abstract boolean usesFullscreen();
	public abstract String getStoreUrl();
	public abstract boolean isFreeVersion();
	public abstract String getReferrerParams();
	public abstract boolean isShareEnabled();
	public abstract boolean isRateEnabled();
	public abstract String getPromoQuery();
	public abstract int getSecondaryTextRes();
	public abstract boolean isHighDensity();
	public abstract boolean isHighRes();
	public abstract String[] getPreferenceKeys();
	public abstract String[] getAlwaysAvailableKeys();
	public abstract String[] getHiddenKeys();
	public abstract int getPreferencesXmlRes();
	public abstract int getTextColor();
	public abstract int getSecondaryColor();
	public abstract float getThreshold();
	public abstract int getMaxTextureWidth();
	public abstract int getMaxTextureHeight();
	public abstract int getMinTextureSize();
	public abstract boolean showPromoBackground();
	public abstract int getBackgroundRes();
	public abstract boolean usesSummerPalette();
	public abstract boolean[] getLayerFlags();
	public abstract int[] getCounters();
	public abstract String getPackageName();
	public abstract SunriseState createLayer(GL10 gl, GlTexture texture, Handler handler, AlarmManager alarmManager, Context context, boolean liveActivated);
	/**
	 * BitmapUtil.saveShare puts this text into the share intent as EXTRA_TEXT, beside the postcard
	 * image.
	 */
	public abstract String getShareText(Context context);
	public abstract void setSummerOverride(boolean value);
	public abstract View createPromoView(Context context, Bitmap bitmap, String text, String linkName, String packageName);
	/**
	 * Names the SharedPreferences file that BitmapUtil.prefs opens with MODE_MULTI_PROCESS.
	 * ShareUriHelper.remember writes the latest postcard Uri into that same file.
	 */
	public abstract String getSettingsPackage();
	public abstract int[] getColorPalette();
	public abstract Class getStartActivityClass();
	public abstract boolean usesAdvancedSettings();

	// Plain library defaults for the values no override supplies.
	public int getBurstPeriod() { return 2000; }
	public int getBurstStyle() { return 0; }
	public int getBurstBlendMode() { return 0; }
	public int getRenderMode() { return 0; }
	/**
	 * The default keeps 8 bits for each of alpha, red, green and blue, so 4 bytes a pixel. A 1024
	 * by 1024 image therefore takes 4 MB once decoded.
	 */
	public Bitmap.Config getBitmapConfig() { return Bitmap.Config.ARGB_8888; }
	public boolean isBackgroundRepeated() { return false; }
	/**
	 * 1 is also the value GlTexture.filter starts with, which samples linearly; 0 there takes the
	 * nearest texel.
	 */
	public int getTextureFilter() { return 1; }
	public boolean hasExtraButton() { return true; }
	public boolean getScrollVisible() { return false; }
	public boolean getSecondScrollVisible() { return false; }
	public boolean isDebugEnabled() { return false; }
	public boolean isFpsLoggingEnabled() { return false; }
	/**
	 * BitmapUtil.saveShare logs under this tag when the postcard file cannot be written.
	 */
	public String getLogTag() { return "LiveWallpaper"; }
	public boolean getShareOnScreenshot() { return true; }
	public int getParticleLife() { return 3000; }
	public float getSwipeDistance() { return 100f; }
	public boolean getDefaultTouchEnabled() { return true; }
	public boolean getDefaultShakeEnabled() { return true; }
	public boolean getDefaultOrientationEnabled() { return true; }
	public boolean hasFreeTulips() { return false; }
	public boolean getDefaultRabbitEnabled() { return false; }
	public boolean hasFreeFalling() { return false; }
	public boolean getDefaultFallingEnabled() { return true; }
	public int getFixedTheme() { return 0; }
	public String getDefaultSunsetType() { return "continue"; }
	public float getPreviewScrollFactor() { return 0.5f; }
	/**
	 * Taken as a resolution level, 5 gives BitmapLoader.loadScaled a shift of max(0, 5 - 5) = 0,
	 * so an image keeps the size its bound allows. Level 3 would halve both sides twice more,
	 * turning 2048 into 512.
	 */
	public float getDefaultResolution() { return 5f; }
	public boolean isDebug() { return false; }
	public boolean isSensorsEnabled() { return true; }
	public boolean isLogging() { return false; }
}
