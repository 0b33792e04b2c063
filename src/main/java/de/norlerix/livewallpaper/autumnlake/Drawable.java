/*
 * Mirrors drawable resource IDs from the generated R class as plain int constants. The values are
 * copied literals rather than references, so each one must equal the ID the Android build assigns
 * to the resource of the same name. Otherwise a lookup loads a different image or finds none. No
 * two constants here share a value. Declaration order is loose, but the numbers rise with the
 * alphabetical order of the resource names.
 */
package de.norlerix.livewallpaper.autumnlake;

/** Wrapped class for the values that are declared in the R.java file. */
public final class Drawable
{
	/**
	 * ahornbranch has the lowest value, 2130837504. ahornbranch_summer, declared much further
	 * down, is 2130837505, because the numbers follow names rather than position in this file.
	 */
	public static final int ahornbranch = 2130837504;
	public static final int background = 2130837513;
	/**
	 * Variant names such as background_summer6 are separate resources with their own ID, here one
	 * above the base name (2130837513 and 2130837514). Choosing a variant means choosing its
	 * constant; nothing is derived from the base value.
	 */
	public static final int background_summer6 = 2130837514;
	public static final int birken1_blur03 = 2130837515;
	public static final int birken1_summer4 = 2130837516;
	public static final int bush1 = 2130837518;
	public static final int bush1_summer = 2130837519;
	public static final int infotext = 2130837559;
	public static final int leaf1_vertical = 2130837560;
	public static final int leaf1_vertical_green = 2130837561;
	public static final int leaf3_ahorn_2_green = 2130837562;
	public static final int leaf_ahorn = 2130837563;
	public static final int leaf_birke1 = 2130837564;
	public static final int leaf_birke1_green = 2130837565;
	public static final int leaf_birke2 = 2130837566;
	public static final int leaf_birke2_green = 2130837567;
	public static final int multileaves_final = 2130837573;
	public static final int multileaves_green = 2130837574;
	public static final int redtree1 = 2130837576;
	public static final int redtree1_summer = 2130837577;
	public static final int sky_blue1 = 2130837585;
	public static final int sky_blue2 = 2130837586;
	public static final int sky_evening1 = 2130837587;
	public static final int sky_evening2 = 2130837588;
	public static final int sky_std = 2130837589;
	public static final int smallwhiteempty = 2130837590;
	public static final int sparklelight = 2130837591;
	public static final int ahornbranch_summer = 2130837505;
	public static final int yellow_edit = 2130837598;
	public static final int yellow_settings = 2130837599;
	public static final int yellowbutton = 2130837600;
	/**
	 * The five regen_a frames have consecutive values 2130837578 to 2130837582 only because their
	 * names sort together. Refer to them by name, since a resource whose name sorts between them
	 * would break arithmetic on the IDs.
	 */
	public static final int regen_a1 = 2130837578;
	public static final int regen_a2 = 2130837579;
	public static final int regen_a3 = 2130837580;
	public static final int regen_a4 = 2130837581;
	public static final int regen_a5 = 2130837582;
	public static final int sign1 = 2130837583;
	public static final int eraser1 = 2130837551;
	/**
	 * water1 to water4 are consecutive as well (2130837594 to 2130837597), for the same reason of
	 * name order.
	 */
	public static final int water1 = 2130837594;
	public static final int water2 = 2130837595;
	public static final int water3 = 2130837596;
	public static final int water4 = 2130837597;
	public static final int sky_back_blue_std = 2130837584;
	public static final int moonandstars = 2130837572;
	/**
	 * light1a to light4a run from 2130837568 to 2130837571 because their names sort directly after
	 * one another.
	 */
	public static final int light1a = 2130837568;
	public static final int light2a = 2130837569;
	public static final int light3a = 2130837570;
	public static final int light4a = 2130837571;
	public static final int himmel_back = 2130837553;
	  
	  /**
	   * The icon and text constants follow the same rule. For example, icon512pro is 2130837557,
	   * between icon512 and icon512promo, matching the order of their names.
	   */
	  public static final int icon256 = 2130837555;

	public static final int icon512 = 2130837556;

	public static final int icon512pro = 2130837557;

	//promo icon
	public static final int icon512promo = 2130837558;

	//texts
	public static final int protext = 2130837575;
	public static final int bonustext = 2130837517;
	
	/**
	 * The com_facebook_ constants share one numbering with the wallpaper's own images, interleaved
	 * by name. For example, com_facebook_usersettingsfragment_background_gradient is 2130837550,
	 * just below eraser1 at 2130837551.
	 */
	public static final int com_facebook_usersettingsfragment_background_gradient = 2130837550;

	public static final int com_facebook_button_grey_normal = 2130837524;

	public static final int com_facebook_button_check_off = 2130837521;

	public static final int com_facebook_button_check = 2130837520;

	public static final int com_facebook_close = 2130837526;

	public static final int com_facebook_button_grey_pressed = 2130837525;

	public static final int com_facebook_button_grey_focused = 2130837523;

	public static final int com_facebook_button_check_on = 2130837522;

	public static final int com_facebook_logo = 2130837535;

	public static final int com_facebook_list_divider = 2130837528;

	public static final int com_facebook_picker_item_background = 2130837536;

	public static final int com_facebook_picker_top_button = 2130837543;

	public static final int com_facebook_picker_list_selector_disabled = 2130837542;

	public static final int com_facebook_picker_list_pressed = 2130837539;

	public static final int com_facebook_place_default_icon = 2130837544;

	public static final int com_facebook_list_section_header_background = 2130837529;

	public static final int com_facebook_picker_list_focused = 2130837537;

	public static final int com_facebook_picker_list_selector_background_transition = 2130837541;

	public static final int com_facebook_loginbutton_blue = 2130837530;

	public static final int com_facebook_loginbutton_blue_pressed = 2130837533;

	public static final int com_facebook_profile_picture_blank_square = 2130837547;

	public static final int com_facebook_picker_list_selector = 2130837540;

	public static final int com_facebook_picker_list_longpressed = 2130837538;

	public static final int com_facebook_loginbutton_blue_normal = 2130837532;

	public static final int com_facebook_loginbutton_blue_focused = 2130837531;

	public static final int com_facebook_icon = 2130837527;

	public static final int com_facebook_top_background = 2130837548;

	public static final int facebook_teaser = 2130837552;

	public static final int com_facebook_top_button = 2130837549;

	public static final int com_facebook_profile_picture_blank_portrait = 2130837546;

	public static final int com_facebook_loginbutton_silver = 2130837534;

	public static final int com_facebook_profile_default_icon = 2130837545;

	public static final int arrow_right_60 = 2130837512;

	/**
	 * The ambilwarna_ and arrow constants fill 2130837506 to 2130837512, because their names sort
	 * directly after ahornbranch_summer.
	 */
	public static final int ambilwarna_cursor = 2130837508;

	public static final int tango_arrows_custom = 2130837592;

	public static final int ambilwarna_arrow_down = 2130837506;

	public static final int arrow_left_60 = 2130837511;

	public static final int ambilwarna_arrow_right = 2130837507;

	public static final int ambilwarna_hue = 2130837509;

	public static final int ambilwarna_target = 2130837510;

	/**
	 * This is the last declaration, but not the highest value; that is yellowbutton, 2130837600.
	 */
	public static final int teaser_edit_mode_320 = 2130837593;
}
