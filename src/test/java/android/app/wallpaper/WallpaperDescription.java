package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in
 * its method signatures, so on SDK 35 every use of WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
