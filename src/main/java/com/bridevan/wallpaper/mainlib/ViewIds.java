/*
 * Names views by literal int ids that share the 0x7f05 high half, with distinct low halves.
 * Entries are listed mostly by name rather than by value, and the trailing numbers are the decimal
 * form, which is 2131034112 plus the low half.
 */
package com.bridevan.wallpaper.mainlib;

public final class ViewIds {
	public static final int adViewFrame = 0x7f050003; // 2131034115
	public static final int adViewText = 0x7f050004; // 2131034116
	public static final int adViewThankText = 0x7f050005; // 2131034117
	/**
	 * The ambilwarna views occupy 0x7f050006 to 0x7f05000f, in a different order from their names.
	 */
	public static final int ambilwarna_cursor = 0x7f05000a;
	public static final int ambilwarna_dialogView = 0x7f050006;
	public static final int ambilwarna_pref_widget_kotak = 0x7f05000f;
	public static final int ambilwarna_state = 0x7f05000c;
	public static final int ambilwarna_target = 0x7f05000b;
	public static final int ambilwarna_viewContainer = 0x7f050007;
	public static final int ambilwarna_viewHue = 0x7f050009;
	public static final int ambilwarna_viewSatBri = 0x7f050008;
	public static final int ambilwarna_warnaBaru = 0x7f05000e;
	public static final int ambilwarna_warnaLama = 0x7f05000d;
	public static final int arrow_left = 0x7f050027; // 2131034151
	public static final int arrow_right = 0x7f050028; // 2131034152
	public static final int button1 = 0x7f050029; // 2131034153
	public static final int button2 = 0x7f05002a; // 2131034154
	/**
	 * button2_1 sits between button3 and button4 by value, so value order does not follow name
	 * order.
	 */
	public static final int button2_1 = 0x7f05002d; // 2131034157
	public static final int button3 = 0x7f05002b; // 2131034155
	public static final int button4 = 0x7f05002e; // 2131034158
	/**
	 * The com_facebook views span 0x7f050012 to 0x7f050026.
	 */
	public static final int com_facebook_login_activity_progress_bar = 0x7f050014;
	public static final int com_facebook_picker_activity_circle = 0x7f050013;
	public static final int com_facebook_picker_checkbox = 0x7f050016;
	public static final int com_facebook_picker_checkbox_stub = 0x7f05001a;
	public static final int com_facebook_picker_divider = 0x7f05001e;
	public static final int com_facebook_picker_done_button = 0x7f05001d;
	public static final int com_facebook_picker_image = 0x7f050017;
	public static final int com_facebook_picker_list_section_header = 0x7f05001b;
	public static final int com_facebook_picker_list_view = 0x7f050012;
	public static final int com_facebook_picker_profile_pic_stub = 0x7f050018;
	public static final int com_facebook_picker_row_activity_circle = 0x7f050015;
	public static final int com_facebook_picker_title = 0x7f050019;
	public static final int com_facebook_picker_title_bar = 0x7f050020;
	public static final int com_facebook_picker_title_bar_stub = 0x7f05001f;
	public static final int com_facebook_picker_top_bar = 0x7f05001c;
	public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f050021;
	public static final int com_facebook_usersettingsfragment_login_button = 0x7f050026;
	public static final int com_facebook_usersettingsfragment_logo_image = 0x7f050024;
	public static final int com_facebook_usersettingsfragment_profile_name = 0x7f050025;
	public static final int draw_select_buttons_layout = 0x7f05002c; // 2131034156
	public static final int facebook_login_button = 0x7f050034; // 2131034164
	public static final int fragment_container = 0x7f050035; // 2131034165
	public static final int greeting = 0x7f050030; // 2131034160
	/**
	 * small, normal and large hold the three lowest values, 2131034112 to 2131034114 in decimal.
	 */
	public static final int large = 0x7f050002; // 2131034114 
	public static final int main_ui_container = 0x7f05002f; // 2131034159
	public static final int normal = 0x7f050001; // 2131034113
	public static final int pickFriendsButton = 0x7f050033; // 2131034163
	public static final int picker_subtitle = 0x7f050023; // 2131034147
	public static final int postPhotoButton = 0x7f050032; // 2131034162
	public static final int profilePicture = 0x7f050031; // 2131034161
	public static final int search_box = 0x7f050022; // 2131034146
	public static final int small = 0x7f050000; // 2131034112
	/**
	 * This entry and the three below have no decimal comment and take the highest values,
	 * 0x7f050036 to 0x7f050039. dismiss_button comes before editUserText1 by value.
	 */
	public static final int GenericTextView = 0x7f050036;
	
	public static final int editUserText1 = 0x7f050038;
	public static final int editUserText2 = 0x7f050039;
	public static final int dismiss_button = 0x7f050037;
}
