package com.bridevan.wallpaper.mainlib.gl;

import android.service.wallpaper.WallpaperService;

import com.bridevan.wallpaper.mainlib.AppConfig;

/**
 * Live wallpaper service whose engines draw with OpenGL ES (AbstractWallpaperEngine). Subclasses
 * name the app's configuration.
 */
public abstract class AbstractWallpaperService extends WallpaperService {
	public abstract AppConfig getSettings();
}
