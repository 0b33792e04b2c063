/*
 * Names layouts by literal int ids that share the 0x7f03 high half, with distinct low halves. The
 * trailing numbers are the decimal form, which is 2130903040 plus the low half.
 */
package com.bridevan.wallpaper.mainlib;

public final class LayoutIds {
	public static final int ad_frame = 0x7f030000; // 2130903040
	public static final int ambilwarna_dialog = 0x7f030001; // 2130903041
	public static final int ambilwarna_pref_widget = 0x7f030002; // 2130903042
	/**
	 * The com_facebook layouts run consecutively from 0x7f030004 to 0x7f030010, so 0x7f030010 is
	 * 2130903056 in decimal.
	 */
	public static final int com_facebook_friendpickerfragment = 0x7f030004; // 2130903044
	public static final int com_facebook_login_activity_layout = 0x7f030005; // 2130903045
	public static final int com_facebook_picker_activity_circle_row = 0x7f030006; // 2130903046
	public static final int com_facebook_picker_checkbox = 0x7f030007;
	public static final int com_facebook_picker_image = 0x7f030008;
	public static final int com_facebook_picker_list_row = 0x7f030009;
	public static final int com_facebook_picker_list_section_header = 0x7f03000a;
	public static final int com_facebook_picker_search_box = 0x7f03000b;
	public static final int com_facebook_picker_title_bar = 0x7f03000c;
	public static final int com_facebook_picker_title_bar_stub = 0x7f03000d;
	public static final int com_facebook_placepickerfragment = 0x7f03000e;
	public static final int com_facebook_placepickerfragment_list_row = 0x7f03000f;
	public static final int com_facebook_usersettingsfragment = 0x7f030010; // 2130903056
	/**
	 * These continue directly after the com_facebook block, with one value skipped before
	 * start_settings.
	 */
	public static final int draw_surface_frame = 0x7f030011; // 2130903057
	public static final int draw_surface_multi_frame = 0x7f030012; // 2130903058
	public static final int facebook_main = 0x7f030013; // 2130903059
	public static final int image_with_text = 0x7f030014; // 2130903060
	public static final int start_settings = 0x7f030016; // 2130903062
	public static final int sunalarm = 0x7f030017; // 2130903063
	public static final int textuser_settings = 0x7f030018; // 2130903064
}
