/*
 * Mirrors view IDs from the generated R class as int constants. The class declares 72 constants
 * with distinct values that form one unbroken run from 2131034112 to 2131034183. Unlike the
 * drawable and layout tables, the numbers do not follow the alphabetical order of the names, so
 * sorting reveals nothing. Each value must simply equal the ID the build assigns to the view of
 * that name.
 */
package de.norlerix.livewallpaper.autumnlake;

/** Wrapped class for the values that are declared in the R.java file. */
public final class Id
{
	/**
	 * Declaration order is unrelated to value: daymood_type (2131034173) comes first, while small
	 * (2131034112) holds the lowest value.
	 */
	public static final int daymood_type = 2131034173;
	public static final int com_facebook_picker_title_bar = 2131034144;
	public static final int pickFriendsButton = 2131034163;
	public static final int com_facebook_picker_title_bar_stub = 2131034143;
	public static final int com_facebook_login_activity_progress_bar = 2131034132;
	public static final int picker_subtitle = 2131034147;
	public static final int com_facebook_placepickerfragment_search_box_stub = 2131034145;
	public static final int com_facebook_usersettingsfragment_login_button = 2131034150;
	public static final int com_facebook_picker_activity_circle = 2131034131;
	public static final int com_facebook_usersettingsfragment_profile_name = 2131034149;
	public static final int com_facebook_picker_checkbox = 2131034134;
	public static final int com_facebook_usersettingsfragment_logo_image = 2131034148;
	public static final int com_facebook_picker_profile_pic_stub = 2131034136;
	public static final int fragment_container = 2131034165;
	public static final int com_facebook_picker_list_view = 2131034130;
	public static final int com_facebook_picker_title = 2131034137;
	public static final int com_facebook_picker_done_button = 2131034141;
	public static final int com_facebook_picker_checkbox_stub = 2131034138;
	/**
	 * small, normal and large take the first three values, with small at 2131034112, normal at
	 * 2131034113 and large at 2131034114, an order that is not alphabetical.
	 */
	public static final int large = 2131034114;
	public static final int normal = 2131034113;
	public static final int com_facebook_picker_list_section_header = 2131034139;
	public static final int ambilwarna_viewContainer = 2131034119;
	public static final int com_facebook_picker_row_activity_circle = 2131034133;
	public static final int com_facebook_picker_divider = 2131034142;
	public static final int com_facebook_picker_image = 2131034135;
	public static final int checkBoxShowSummer = 2131034129;
	public static final int com_facebook_picker_top_bar = 2131034140;
	public static final int small = 2131034112;
	public static final int GenericTextView = 2131034166;
	public static final int adViewText = 2131034116;
	public static final int adViewFrame = 2131034115;
	public static final int adViewThankText = 2131034117;
	public static final int ambilwarna_viewSatBri = 2131034120;
	public static final int facebook_login_button = 2131034164;
	public static final int ambilwarna_viewHue = 2131034121;
	public static final int ambilwarna_pref_widget_kotak = 2131034127;
	public static final int ambilwarna_dialogView = 2131034118;
	public static final int postPhotoButton = 2131034162;
	public static final int ambilwarna_warnaLama = 2131034125;
	public static final int ambilwarna_warnaBaru = 2131034126;
	public static final int ambilwarna_state = 2131034124;
	public static final int productinfo = 2131034170;
	public static final int ambilwarna_target = 2131034123;
	public static final int swipe_type = 2131034182;
	public static final int toggle_moodcolor = 2131034172;
	public static final int arrow_right = 2131034152;
	public static final int profilePicture = 2131034161;
	public static final int greeting = 2131034160;
	public static final int ImageView01 = 2131034128;
	public static final int ambilwarna_cursor = 2131034122;
	/**
	 * The button constants are not a sequence: button1 is 2131034153, button2 2131034154, button3
	 * 2131034155, button2_1 2131034157 and button4 2131034158. Code must not step through them by
	 * adding one.
	 */
	public static final int button2 = 2131034154;
	public static final int dismiss_button = 2131034167;
	public static final int main_ui_container = 2131034159;
	public static final int sunset_type = 2131034176;
	public static final int arrow_left = 2131034151;
	public static final int search_box = 2131034146;


	public static final int editUserText1 = 2131034168;
	public static final int editUserText2 = 2131034169;
	

	/**
	 * The toggle_ and _type constants occupy 2131034171 to 2131034183 but interleave; for example,
	 * daymood_type at 2131034173 sits between toggle_moodcolor and toggle_raining.
	 */
	public static final int toggle_amoledgreen = 2131034178;
	public static final int toggle_lightalarm = 2131034177;
	public static final int toggle_animation = 2131034179;

	public static final int toggle_touch = 2131034180;

	public static final int toggle_shake = 2131034181;
	public static final int button2_1 = 2131034157;
	public static final int toggle_raining = 2131034174;
	public static final int toggle_sign = 2131034175;
	public static final int toggle_summer = 2131034171;
	public static final int toggle_analytics = 2131034183;
	public static final int draw_select_buttons_layout = 2131034156;
	public static final int button3 = 2131034155;
	public static final int button4 = 2131034158;
	/**
	 * Each constant must be both unique and current, since a duplicated or stale value makes a
	 * lookup return a different view or none.
	 */
	public static final int button1 = 2131034153;
}
