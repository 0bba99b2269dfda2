package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the SDK 35
 * runtime lacks, so WallpaperManager cannot load under test without it. Never instantiated.
 */
public final class WallpaperDescription {
}
