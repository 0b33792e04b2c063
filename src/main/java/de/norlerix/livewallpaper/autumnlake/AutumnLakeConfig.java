/*
 * Supplies the fixed settings of the autumn lake wallpaper to the shared wallpaper library by
 * overriding AppConfig getters for colours, timing, layout fractions, store and analytics strings,
 * preference keys and which scene layers are on. Most getters return constants. The seasonal ones
 * (colours, postcard, background, layer 6, share text, referrer and promo queries) branch on
 * isSummer, which reads isFreeVersion and a static override flag written by setSummerOverride.
 * Because that flag is static, every instance sees the same value. createLayer builds the
 * light-alarm engine, and createPromoView builds the promo block of views.
 */
package de.norlerix.livewallpaper.autumnlake;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.ProductInfoPreference;
import com.bridevan.wallpaper.mainlib.SunriseState;
import com.bridevan.wallpaper.mainlib.GlTexture;
import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;

import de.norlerix.livewallpaper.autumnlake.activity.StartSettingsActivity;
import de.norlerix.livewallpaper.autumnlake.activity.TransparentLightAlarmActivity;

import javax.microedition.khronos.opengles.GL10;

public class AutumnLakeConfig extends AppConfig {

    /**
     * Static, so a value set through setSummerOverride on any instance is seen by every
     * AutumnLakeConfig in the process. It is read only on the non-free branch of isSummer.
     */
    private static boolean summerOverride = false;

    @Override
    public int getBackgroundColor() {
        return Color.DKGRAY;
    }

    private boolean isSummerDefault() {
        return true;
    }

    @Override
    public boolean isSummer() {
        // Free builds always take the default, which is true. Only when isFreeVersion is false
        // does the shared override decide. Every seasonal getter below goes through this method,
        // so their results can change after a call to setSummerOverride.
        return isFreeVersion() ? isSummerDefault() : isSummerOverride();
    }

    private boolean isSummerOverride() {
        return summerOverride;
    }

    @Override
    public float[] getSpeeds() {
        // A new one-element array is built on each call, so a caller that changes it does not
        // affect later calls.
        return new float[]{4.0f};
    }

    @Override
    public int getDurationMs() {
        return 7000;
    }

    @Override
    public int getFrameLimit() {
        return 50000;
    }

    @Override
    public int getInitialFrame() {
        return 0;
    }

    @Override
    public float getFadeRate() {
        return 0.01f;
    }

    @Override
    public float getMinAlpha() {
        return 0.15f;
    }

    @Override
    public float getMaxAlpha() {
        return 0.85f;
    }

    @Override
    public int getAlphaLow() {
        return 191;
    }

    @Override
    public int getAlphaHigh() {
        return 230;
    }

    @Override
    public float getDensity() {
        return 0.5f;
    }

    @Override
    public int getMaxSpriteCount() {
        return 8192;
    }

    @Override
    public float getOffsetA() {
        return -1.1f;
    }

    @Override
    public float getOffsetB() {
        return -0.15166666f;
    }

    @Override
    public float getOffsetC() {
        return -0.15166666f;
    }

    @Override
    public float getRatioA() {
        return 0.57f;
    }

    @Override
    public float getFirstTextX() {
        return 0.676f;
    }

    @Override
    public float getFirstTextY() {
        return 0.6945f;
    }

    @Override
    public float getFirstTextWidth() {
        return 0.183f;
    }

    @Override
    public float getFirstTextHeight() {
        return 0.0514f;
    }

    @Override
    public float getSecondTextX() {
        return 0.676f;
    }

    @Override
    public float getSecondTextY() {
        return 0.78f;
    }

    @Override
    public float getSecondTextWidth() {
        return 0.183f;
    }

    @Override
    public float getSecondTextHeight() {
        return 0.0514f;
    }

    @Override
    public float getShakeAmount() {
        return 0.0f;
    }

    @Override
    public float getTextAlpha() {
        return 0.7f;
    }

    @Override
    public int getButtonDrawable() {
        return Drawable.yellowbutton;
    }

    @Override
    public int getSettingsButtonDrawable() {
        return Drawable.yellow_settings;
    }

    @Override
    public String getFreeSettingsPackage() {
        // The free and full packages differ only in their middle segment. getSettingsPackage picks
        // between them by build.
        return "de.norlerix.livewallpaper.autumnlake.free.settings";
    }

    @Override
    public String getFullSettingsPackage() {
        return "de.norlerix.livewallpaper.autumnlake.full.settings";
    }

    @Override
    public String getFreeAppRaterPackage() {
        return "de.norlerix.livewallpaper.autumnlake.free.apprater";
    }

    @Override
    public String getFullAppRaterPackage() {
        return "de.norlerix.livewallpaper.autumnlake.full.apprater";
    }

    @Override
    public String getAnalyticsId() {
        return "YOUR_APP_ID";
    }

    @Override
    public float getButtonScale() {
        return 0.3f;
    }

    @Override
    public float getButtonAlpha() {
        return 0.2f;
    }

    @Override
    public int getPaletteIndex() {
        return 1;
    }

    @Override
    public int getHighlightColor() {
        // The result follows isSummer on every call: autumn gives rgb(236,122,65) and summer gives
        // rgb(255,247,79).
        return  !isSummer() ? Color.rgb(236, 122, 65) : Color.rgb(255, 247,79);
    }

    @Override
    public int getEditDrawable() {
        return Drawable.yellow_edit;
    }

    @Override
    public boolean isPreviewOnly() {
        return false;
    }

    @Override
    public boolean isPromoEnabled() {
        return false;
    }

    @Override
    public boolean hasTeaser() {
        return false;
    }

    @Override
    public boolean isAmazon() {
        return false;
    }

    @Override
    public boolean isTrialBuild() {
        return false;
    }

    @Override
    public float getPromoScale() {
        return 0.41f;
    }

    @Override
    public boolean showsTutorial() {
        return false;
    }

    @Override
    public String getAnalyticsKey() {
        // The checks run in order: trial build first, then the free version split by season, with
        // the last key kept for a full, non-trial build. With the flags as written here (not
        // trial, free, summer by default), the second of the four keys is returned.
        return isTrialBuild() ? "UA-00000000-1" : isFreeVersion() ? isSummer() ? "UA-00000000-2" : "UA-00000000-3" : "UA-00000000-4";
    }

    @Override
    public String getFontPath() {
        return "fonts/Beryliumbold.ttf";
    }

    @Override
    public float getWindowScale() {
        return 0.75f;
    }

    @Override
    public float getWindowOffset() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return Drawable.icon512pro;
    }

    @Override
    public Class getPreviewActivityClass() {
        return DrawSurfaceActivity.class;
    }

    @Override
    public String getVersionTag() {
        return "1v";
    }

    @Override
    public int getPromoTextRes() {
        return StringIds.fullversion_promo_endtext;
    }

    @Override
    public int getTeaserImageRes() {
        return Drawable.teaser_edit_mode_320;
    }

    @Override
    public boolean showsFullUpgrade() {
        // This is tied to the season rather than to isFreeVersion, so the upgrade entry shows only
        // when isSummer is false.
        return !isSummer();
    }

    @Override
    public boolean isCompactLayout() {
        return false;
    }

    @Override
    public String getPostcardFile() {
        return isSummer() ? "summer_postcard.jpg" : "autumn_postcard.jpg";
    }

    @Override
    public boolean supportsTouch() {
        return false;
    }

    @Override
    public boolean usesFullscreen() {
        return true;
    }

    private String getMarketUrl() {
        return "market://details?id=";
    }

    private String getAmazonUrl() {
        return "amzn://apps/android?p=";
    }

    @Override
    public String getStoreUrl() {
        // Both prefixes end with '=', so a package id has to be appended to them to form a usable
        // store link.
        return isAmazon()? getAmazonUrl() : getMarketUrl();
    }

    @Override
    public boolean isFreeVersion() {
        return true;
    }

    @Override
    public String getReferrerParams() {
        // The isAmazon branch gets no referrer at all. Otherwise the value is percent-encoded (%3D
        // for '=', %26 for '&') so that it fits inside one referrer parameter. In summer the
        // source reads detoarlivewallpapersummerlake; in autumn it reads
        // detoarlivewallpaperautumnlake.
        return isAmazon() ? "" : "&referrer=utm_source%3Ddetoarlivewallpaper"+(isSummer() ? "summer" : "autumn")+"lake%26utm_medium%3Dprefsteaser%26utm_campaign%3Dscpromo";
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public boolean isRateEnabled() {
        return true;
    }

    @Override
    public String getPromoQuery() {
        // Carries the same source and medium fields as getReferrerParams, but unencoded, as a path
        // and query of its own, and with a different campaign value.
        return "/?utm_source=detoarlivewallpaper"+(isSummer() ? "summer" : "autumn")+"lake&utm_medium=prefsteaser&utm_campaign=sospromo";
    }

    @Override
    public int getSecondaryTextRes() {
        return StringIds.fullversion_promo_endtext;
    }

    @Override
    public boolean isHighDensity() {
        return false;
    }

    @Override
    public boolean isHighRes() {
        return false;
    }

    @Override
    public String[] getPreferenceKeys() {
        // A fresh array is built per call, and the keys keep the order written. shake_enabled is
        // listed here and also in getHiddenKeys.
        return new String[]{
                "mood_color_enabled",
                "mood_color",
                "toggleevent0",
                "toggleevent1",
                "toggleevent2",
                "toggleevent3",
                "toggleevent4",
                "toggleevent6",
                "toggleevent7",
                "toggleevent8",
                "toggleevent9",
                "toggleevent10",
                "toggleevent11",
                "toggleevent12",
                "toggleevent14",
                "listevent0",
                "seekbarevent0",
                "flag_enabled",
                "flag_type",
                "flag_color",
                "sunset_type",
                "lightalarm_enabled",
                "suntime",
                "sunrise_time",
                "shakeintense",
                "sunset_time",
                "shake_enabled",
                "fps",
                "watermove",
                "sway",
                "falling_enabled",
                "orientation_enabled",
                "brightness"
        };
    }

    @Override
    public String[] getAlwaysAvailableKeys() {
        return new String[]{
                "analytics_enabled",
                "cat_main"
        };
    }

    @Override
    public String[] getHiddenKeys() {
        return new String[]{
                "shake_enabled"
        };
    }

    @Override
    public int getPreferencesXmlRes() {
        return Strings.mountainsummer_settings;
    }

    @Override
    public int getTextColor() {
        // 0xFFCC44AA carries a full alpha byte, so the autumn text colour is opaque, just as
        // Color.WHITE is for summer.
        return !isSummer() ? 0xFFCC44AA :
                Color.WHITE;
    }

    @Override
    public int getSecondaryColor() {
        return !isSummer() ? Color.rgb(170, 170, 170) : Color.rgb(96, 96, 96);
    }

    @Override
    public float getThreshold() {
        return 0.2f;
    }

    @Override
    public int getMaxTextureWidth() {
        return 1600;
    }

    @Override
    public int getMaxTextureHeight() {
        return 1024;
    }

    @Override
    public int getMinTextureSize() {
        return 1024;
    }

    @Override
    public boolean showPromoBackground() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return isSummer()  ? Drawable.background_summer6 : Drawable.background;
    }

    @Override
    public boolean usesSummerPalette() {
        return isSummer();
    }

    @Override
    public boolean[] getLayerFlags() {
        // The fourteen slots start out false. Indices 1, 2, 3, 4, 9, 10, 11 and 13 are always on,
        // index 6 follows the season, and 0, 5, 7, 8 and 12 stay off. A new array is built on each
        // call, so the season is read afresh every time.
        boolean[] enableLayers = new boolean[14];
        enableLayers[1] = true;
        enableLayers[2] = true;
        enableLayers[3] = true;
        enableLayers[4] = true;
        enableLayers[6] = isSummer();
        enableLayers[9] = true;
        enableLayers[10] = true;
        enableLayers[11] = true;
        enableLayers[13] = true;
        return enableLayers;
    }

    @Override
    public int[] getCounters() {
        // Returns a single counter, starting at zero, in a new array on each call.
        return new int[1];
    }

    @Override
    public String getPackageName() {
        return "de.norlerix.livewallpaper.autumnlake";
    }

    @Override
    public SunriseState createLayer(GL10 gl, GlTexture texture, Handler handler, AlarmManager alarmManager, Context context, boolean liveActivated) {
        // Delegates to createLightLayer, which returns the narrower LakeWallpaperEngine type to
        // callers that hold an AutumnLakeConfig.
        return createLightLayer(gl, texture, handler, alarmManager, context, liveActivated);
    }

    @Override
    public String getShareText(Context context) {
        // A three-way choice between free summer, free autumn and the full text. The season only
        // matters for the free build.
        return context.getString(isFreeVersion() ? isSummer() ? StringIds.sharetext_free_summer : StringIds.sharetext_free : StringIds.sharetext_full);
    }

    @Override
    public void setSummerOverride(boolean value) {
      // Writes the static flag, so the change reaches every instance. isSummer only reflects it
      // when isFreeVersion is false.
      summerOverride = value;
    }

    @Override
    public View createPromoView(Context context, Bitmap bitmap, String text, String linkName, String packageName) {
        // Stacks two product views vertically: the full-version offer is added first and the
        // second promo below it, so the full-version entry is always on top.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        View fullVersionView = ProductInfoPreference.createProductView(context, this, null, Drawable.icon512pro, null,
                context.getResources().getString(StringIds.fullversion_pre_link),
                context.getResources().getString(StringIds.fullversion_link_name),
                context.getResources().getString(StringIds.fullversion_post_link),
                context.getResources().getString(StringIds.fullversion_promo_endtext),
                context.getResources().getString(StringIds.autumnlake_full_package_name)
        );

        // A null bitmap switches the whole second view to the built-in resource texts and package.
        // With a bitmap, the caller's text, link name and package are used, and the text before
        // and after the link is empty. The end text comes from resources in both cases.
        View promoView = ProductInfoPreference.createProductView(context, this, bitmap==null ? context.getResources().getString(StringIds.extrapromo_starttext) : text, Drawable.icon512promo, bitmap,
                bitmap==null ? context.getResources().getString(StringIds.extrapromo_pre_link) : "",
                bitmap==null ? context.getResources().getString(StringIds.extrapromo_link_name) : linkName,
                bitmap==null ? context.getResources().getString(StringIds.extrapromo_post_link) : "",
                context.getResources().getString(StringIds.promo_endtext),
                bitmap==null ? context.getResources().getString(StringIds.spaceworld_free_package_name) : packageName);

        layout.addView(fullVersionView);
        layout.addView(promoView);

        return layout;
    }

    @Override
    public String getSettingsPackage() {
        // Picks between the two settings packages by build. The renderer opens its shared
        // preferences under the name returned here.
        return isFreeVersion() ? getFreeSettingsPackage() : getFullSettingsPackage();
    }

    @Override
    public int[] getColorPalette() {
        // Eight entries: two white slots, then five sky tones, with the slate tone filling both of
        // the last two slots.
        return new int[]{
                Color.WHITE,
                Color.WHITE,
                getSkyColorPale(),
                getSkyColorOrange(),
                getSkyColorCoral(),
                getSkyColorMauve(),
                getSkyColorSlate(),
                getSkyColorSlate()
        };
    }

    @Override
    public Class getStartActivityClass() {
        return StartSettingsActivity.class;
    }

    private int getSkyColorPale() {
        return Color.rgb(0xff,0xff,0xd5);
    }

    private int getSkyColorOrange() {
        return Color.rgb(0xf0, 0xaa, 0x5a);
    }

    private int getSkyColorCoral() {
        return Color.rgb(0xff, 0x78, 0x60);
    }

    private int getSkyColorMauve() {
        return Color.rgb(0x8c, 0x5a, 0x5a);
    }

    private int getSkyColorSlate() {
        return Color.rgb(0x4a, 0x4a, 0x54);
    }

    public LakeWallpaperEngine createLightLayer(GL10 gl, GlTexture texture, Handler handler, AlarmManager am, Context context, boolean liveActivated) {
        // Gives the engine TransparentLightAlarmActivity as its activity class and passes every
        // other argument straight through.
        return new LakeWallpaperEngine(gl, texture, handler, am, context, TransparentLightAlarmActivity.class, liveActivated);
    }

    @Override
    public boolean usesAdvancedSettings() {
        return false;
    }
}
