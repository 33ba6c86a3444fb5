package android.app.wallpaper;

/**
 * Test-environment patch, not app code: Robolectric 4.18.1's ShadowWallpaperManager keeps fields of
 * this Android 16 type, which the SDK 35 runtime used here lacks, so WallpaperManager cannot load
 * without it. The fields stay null under SDK 35.
 */
public final class WallpaperDescription {
}
