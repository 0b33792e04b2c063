package de.norlerix.livewallpaper.autumnlake;

/**
 * Test-only configuration of a paid build, so tests reach the pro paths; the shipped config stays free.
 */
public class PaidConfig extends AutumnLakeConfig {
	@Override
	public boolean isFreeVersion() {
		return false;
	}

	/** The wallpaper service with the paid configuration. */
	public static class PaidWallpaper extends DroidTecLiveWallpaper {
		@Override
		public AutumnLakeConfig createConfig() {
			return new PaidConfig();
		}
	}
}
