package com.bridevan.wallpaper.mainlib.gl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * What the wallpaper engine's GL thread tells the scene, the three calls of
 * GLSurfaceView.Renderer: a new surface, a size change, and each frame.
 */
public interface SceneObserver {
	void onSurfaceCreated(GL10 gl, EGLConfig config);
	void onSurfaceChanged(GL10 gl, int width, int height);
	void onDrawFrame(GL10 gl);
}
