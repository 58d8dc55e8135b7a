// Robolectric 4.18's ShadowWallpaperManager names this SDK 36 class, which the SDK 35 android-all jar lacks, so
// WallpaperManager cannot even load under SDK 35. This empty placeholder only lets that shadow's class link; nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
