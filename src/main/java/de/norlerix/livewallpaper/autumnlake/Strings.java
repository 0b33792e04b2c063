package de.norlerix.livewallpaper.autumnlake;

/** Wrapped class for the values that are declared in the R.java file. */
public final class Strings
{
	/**
	 * String resource IDs, numbered consecutively from the start of the string range.
	 */
	public static final int mainlib = 2130968576;
	public static final int mountainsummer = 2130968577;
	public static final int mountainsummer_settings = 2130968578;
}
