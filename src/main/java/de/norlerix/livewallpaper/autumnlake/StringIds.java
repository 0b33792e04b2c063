/*
 * Integer IDs for the app's string resources, so code can pass them to getString without referring
 * to R.
 */
package de.norlerix.livewallpaper.autumnlake;

/** Wrapped class for the values that are declared in the R.java file. */
public final class StringIds
{
	/**
	 * String resource IDs of the app's texts; res/values/public.xml pins each value.
	 */
	public static final int app_name_free = 2131099652;
	/**
	 * The values rise with the names' alphabetical order and skip numbers between entries, and no
	 * constant here holds the skipped ones; each value must match the ID the resource build gives
	 * the same-named string, or lookups return another text or fail.
	 */
	public static final int autumnlake_full_package_name = 2131099653;
	public static final int extrapromo_link_name = 2131099657;
	public static final int extrapromo_post_link = 2131099658;
	public static final int extrapromo_pre_link = 2131099659;
	public static final int extrapromo_starttext = 2131099660;
	public static final int free_version_backgrounds_restriction = 2131099662;
	public static final int fullversion_link_name = 2131099663;
	public static final int fullversion_post_link = 2131099664;
	public static final int fullversion_pre_link = 2131099665;
	public static final int fullversion_promo_endtext = 2131099666;
	public static final int promo_endtext = 2131099669;
	public static final int sharetext_free = 2131099679;
	public static final int sharetext_free_summer = 2131099680;
	public static final int sharetext_full = 2131099681;
	public static final int spaceworld_free_package_name = 2131099682;
	public static final int summer_fall_pro_only = 2131099683;
}
