package com.bridevan.wallpaper.mainlib;

/**
 * Scatters a few more particles around a new one, one every INTERVAL ms, each up to rangeX and
 * rangeY pixels of the background away from it, then asks the renderer to re-sort.
 */
public class ParticleSpawner extends Thread {

	private static final int COUNT = 4;
	private static final int INTERVAL = 50;

	private final AbstractWallpaperRenderer renderer;
	private final int rangeX, rangeY;
	private final Particle source;

	public ParticleSpawner(AbstractWallpaperRenderer renderer, int rangeX, int rangeY, Particle source) {
		this.renderer = renderer;
		this.rangeX = rangeX;
		this.rangeY = rangeY;
		this.source = source;
	}

	@Override
	public void run() {
		for (int i = 0; i < COUNT; i++) {
			try {
				sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			float ox = (float) (Math.random() * 2 - 1) * rangeX / Math.max(1, renderer.getSurfaceWidth());
			float oy = (float) (Math.random() * 2 - 1) * rangeY / Math.max(1, renderer.getSurfaceHeight());
			renderer.addDrawable(source.copy(ox, oy), false);
		}
		renderer.markDirty();
	}
}
