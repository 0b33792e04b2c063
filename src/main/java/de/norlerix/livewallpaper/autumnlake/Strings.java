package de.norlerix.livewallpaper.autumnlake;

/** Wrapped class for the values that are declared in the R.java file. */
public final class Strings
{
	/**
	 * XML resource IDs (res/xml), numbered consecutively from the start of the xml range.
	 */
	public static final int mainlib = 2130968576;
	public static final int mountainsummer = 2130968577;
	public static final int mountainsummer_settings = 2130968578;
}
