package android.app.wallpaper;

/**
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this class, which
 * comes with API level 36, in a method signature; on SDK 35 it is missing and WallpaperManager
 * cannot load at all. An empty class of that name lets the shadow load; nothing uses it.
 */
public final class WallpaperDescription {
}
