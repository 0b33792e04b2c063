/*
 * Fixed resource ids that library code passes wherever Android expects a string id, such as the
 * toast in Logger.openStoreLink. The values are compile-time constants, so callers hold copies of
 * them; changing one here only takes effect in code that is compiled again. An id that does not
 * resolve to a packaged string makes the lookup fail when the text is requested.
 */
package com.bridevan.wallpaper.mainlib;

/**
 * String resource ids of the library's texts. They must match the packaged string resources
 * (res/values/public.xml pins them).
 */
public final class StringIds {
	/**
	 * This is the text of the toast that Logger.openStoreLink shows when no activity can open a
	 * store link.
	 */
	public static final int activity_not_found = 0x7f060000; // 2131099648
	public static final int ad_blocker = 0x7f060001; // 2131099649
	public static final int ad_nocon = 0x7f060002; // 2131099650
	public static final int app_name = 0x7f060003; // 2131099651
	public static final int autumnlake_full_package_name = 0x7f060005; // 2131099653
	public static final int completed_friends_wall_upload = 0x7f060006; // 2131099654
	public static final int dismiss_light_alarm = 0x7f060007; // 2131099655
	public static final int error = 0x7f060008; // 2131099656
	public static final int facebook_user_logout_info = 0x7f06000d; // 2131099661
	public static final int live_wallpaper_feature_no = 0x7f060013; // 2131099667
	public static final int no = 0x7f060014; // 2131099668
	public static final int rate_get_full = 0x7f060016; // 2131099670
	public static final int rate_later = 0x7f060017; // 2131099671
	public static final int rate_message = 0x7f060018; // 2131099672
	public static final int rate_never = 0x7f060019; // 2131099673
	public static final int rate_now = 0x7f06001a; // 2131099674
	public static final int rate_title = 0x7f06001b; // 2131099675
	public static final int reduce_resolution_question = 0x7f06001c; // 2131099676
	public static final int save = 0x7f06001d; // 2131099677
	public static final int sendpostcardbutton = 0x7f06001e; // 2131099678
	public static final int text_color = 0x7f060024; // 2131099684
	public static final int userstringinit1 = 0x7f060025; // 2131099685
	public static final int userstringinit2 = 0x7f060026; // 2131099686
	public static final int wallpaper_choose = 0x7f060027; // 2131099687
	public static final int welcome = 0x7f060028; // 2131099688
	public static final int writeonsandbutton = 0x7f060029; // 2131099689
	public static final int yes = 0x7f06002a; // 2131099690
}
