package com.bridevan.wallpaper.mainlib.gl;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper engine that draws its surface with OpenGL ES 1 on its own thread, like GLSurfaceView:
 * the thread owns the EGL context for one surface and calls the SceneObserver. Render mode 1 draws
 * continuously (the scene paces itself), mode 0 only after requestRender. Where EGL is not usable
 * (no display, or a host without GL such as Robolectric) the thread logs that and ends; the scene
 * is then driven by calling its SceneObserver directly.
 */
public abstract class AbstractWallpaperEngine extends WallpaperService.Engine {

	private SceneObserver observer;

	private GLThread thread = null;

	private volatile int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	private boolean attached = false;

	public AbstractWallpaperEngine(WallpaperService s) {
		s.super();
	}

	public void setSceneObserver(SceneObserver observer) {
		this.observer = observer;
	}

	public void setRenderMode(int mode) {
		renderMode = mode;
		requestRender();
	}

	public void requestRender() {
		GLThread t = thread;
		if (t != null) {
			synchronized (t) {
				t.renderRequested = true;
				t.notifyAll();
			}
		}
	}

	/**
	 * StateCallback.finish for the engine: the menu changed, so the next frame is drawn.
	 */
	public void finish() {
		requestRender();
	}

	@Override
	public void onCreate(SurfaceHolder holder) {
		super.onCreate(holder);
		attached = true;
	}

	/**
	 * The system attaches the engine (and then calls onCreate) right after creating it; an engine
	 * nobody attached, as in runs without a wallpaper manager, is no preview.
	 */
	@Override
	public boolean isPreview() {
		return attached && super.isPreview();
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		stopThread();
		if (observer != null) {
			thread = new GLThread(holder);
			thread.start();
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		GLThread t = thread;
		if (t != null) {
			synchronized (t) {
				t.width = width;
				t.height = height;
				t.sizeChanged = true;
				t.notifyAll();
			}
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		// The surface is gone once this returns, so the thread must have let go of it.
		stopThread();
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onDestroy() {
		stopThread();
		super.onDestroy();
	}

	private void stopThread() {
		GLThread t = thread;
		thread = null;
		if (t != null) {
			synchronized (t) {
				t.done = true;
				t.notifyAll();
			}
			if (t != Thread.currentThread()) {
				try {
					t.join();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * One EGL display, context and window surface for the holder's surface, made current on this
	 * thread for its whole life.
	 */
	private class GLThread extends Thread {
		final SurfaceHolder holder;
		int width, height;
		boolean sizeChanged = false, renderRequested = true, done = false;
		EGL10 egl;
		EGLDisplay display = null;
		EGLContext context = null;
		EGLSurface surface = null;

		GLThread(SurfaceHolder holder) {
			super("WallpaperGLThread");
			this.holder = holder;
		}

		/**
		 * Returns the config of a current context and surface, or null (logged) when EGL cannot
		 * give them, e.g. on a host without GL whose EGL has no native part.
		 */
		private EGLConfig startEgl() {
			try {
				egl = (EGL10) EGLContext.getEGL();
				display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
				EGLConfig[] configs = new EGLConfig[1];
				int[] count = new int[1];
				if (display != null && display != EGL10.EGL_NO_DISPLAY && egl.eglInitialize(display, new int[2])
						&& egl.eglChooseConfig(display, new int[]{EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
						EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_NONE}, configs, 1, count) && count[0] > 0) {
					context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
					surface = egl.eglCreateWindowSurface(display, configs[0], holder, null);
					if (context != null && context != EGL10.EGL_NO_CONTEXT && surface != null
							&& surface != EGL10.EGL_NO_SURFACE && egl.eglMakeCurrent(display, surface, surface, context)) {
						return configs[0];
					}
				}
				Log.w("WallpaperGLThread", "no EGL display, config or surface, nothing is drawn");
			} catch (RuntimeException | LinkageError e) {
				Log.w("WallpaperGLThread", "EGL not available, nothing is drawn: " + e);
			}
			return null;
		}

		@Override
		public void run() {
			EGLConfig config = startEgl();
			try {
				if (config == null) {
					return;
				}
				GL10 gl = (GL10) context.getGL();
				observer.onSurfaceCreated(gl, config);
				while (true) {
					boolean resized;
					int w, h;
					synchronized (this) {
						while (!done && !sizeChanged && !renderRequested && (renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY || width == 0)) {
							wait();
						}
						if (done) {
							break;
						}
						resized = sizeChanged;
						w = width;
						h = height;
						sizeChanged = false;
						renderRequested = false;
					}
					if (resized) {
						observer.onSurfaceChanged(gl, w, h);
					}
					if (w > 0) {
						observer.onDrawFrame(gl);
						egl.eglSwapBuffers(display, surface);
					}
				}
			} catch (InterruptedException e) {
			} finally {
				if (display != null && display != EGL10.EGL_NO_DISPLAY) {
					egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
						egl.eglDestroySurface(display, surface);
					}
					if (context != null && context != EGL10.EGL_NO_CONTEXT) {
						egl.eglDestroyContext(display, context);
					}
					egl.eglTerminate(display);
				}
			}
		}
	}
}
