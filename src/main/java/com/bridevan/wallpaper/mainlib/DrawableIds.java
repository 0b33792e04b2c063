/*
 * Names drawables by literal int ids that all share the 0x7f02 high half and differ in the low
 * half. The trailing numbers repeat each value in decimal.
 */
package com.bridevan.wallpaper.mainlib;

public final class DrawableIds {
	/**
	 * Every value in this class is distinct. A new entry needs an unused low half, or two names
	 * would refer to the same drawable.
	 */
	public static final int ambilwarna_arrow_down = 0x7f020002; // 2130837506
	public static final int ambilwarna_arrow_right = 0x7f020003; // 2130837507
	public static final int ambilwarna_cursor = 0x7f020004; // 2130837508
	public static final int ambilwarna_hue = 0x7f020005; // 2130837509
	public static final int ambilwarna_target = 0x7f020006; // 2130837510
	public static final int arrow_left_60 = 0x7f020007; // 2130837511
	public static final int arrow_right_60 = 0x7f020008; // 2130837512
	public static final int bonustext = 0x7f02000d; // 2130837517
	/**
	 * The com_facebook block runs consecutively from 0x7f020010 to 0x7f02002e and mostly has no
	 * decimal comment. Its decimal is 2130837504 plus the low half, so 0x7f020010 is 2130837520.
	 */
	public static final int com_facebook_button_check = 0x7f020010; // 2130837520
	public static final int com_facebook_button_check_off = 0x7f020011;
	public static final int com_facebook_button_check_on = 0x7f020012;
	public static final int com_facebook_button_grey_focused = 0x7f020013;
	public static final int com_facebook_button_grey_normal = 0x7f020014;
	public static final int com_facebook_button_grey_pressed = 0x7f020015;
	public static final int com_facebook_close = 0x7f020016;
	public static final int com_facebook_icon = 0x7f020017;
	public static final int com_facebook_list_divider = 0x7f020018;
	public static final int com_facebook_list_section_header_background = 0x7f020019;
	public static final int com_facebook_loginbutton_blue = 0x7f02001a;
	public static final int com_facebook_loginbutton_blue_focused = 0x7f02001b;
	public static final int com_facebook_loginbutton_blue_normal = 0x7f02001c;
	public static final int com_facebook_loginbutton_blue_pressed = 0x7f02001d;
	public static final int com_facebook_loginbutton_silver = 0x7f02001e;
	public static final int com_facebook_logo = 0x7f02001f;
	public static final int com_facebook_picker_item_background = 0x7f020020;
	public static final int com_facebook_picker_list_focused = 0x7f020021;
	public static final int com_facebook_picker_list_longpressed = 0x7f020022;
	public static final int com_facebook_picker_list_pressed = 0x7f020023;
	public static final int com_facebook_picker_list_selector = 0x7f020024;
	public static final int com_facebook_picker_list_selector_background_transition = 0x7f020025;
	public static final int com_facebook_picker_list_selector_disabled = 0x7f020026;
	public static final int com_facebook_picker_top_button = 0x7f020027;
	public static final int com_facebook_place_default_icon = 0x7f020028;
	public static final int com_facebook_profile_default_icon = 0x7f020029;
	public static final int com_facebook_profile_picture_blank_portrait = 0x7f02002a;
	public static final int com_facebook_profile_picture_blank_square = 0x7f02002b;
	public static final int com_facebook_top_background = 0x7f02002c;
	public static final int com_facebook_top_button = 0x7f02002d;
	public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02002e;
	/**
	 * eraser1 follows directly after the com_facebook block. The entries after it jump to
	 * 0x7f020047, 0x7f020056 and 0x7f020058.
	 */
	public static final int eraser1 = 0x7f02002f; // 2130837551
	public static final int protext = 0x7f020047; // 2130837575
	public static final int smallwhiteempty = 0x7f020056; // 2130837590
	public static final int tango_arrows_custom = 0x7f020058; // 2130837592
}
