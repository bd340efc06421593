/*
 * Holds named int constants for strings, declared in alphabetical order but numbered in two runs.
 * The first run has forty-six values, 2131034112 to 2131034157, and the second has twenty-three,
 * 2131034158 to 2131034180, for sixty-nine fields in all. Sorting by name interleaves the two
 * runs, so the values jump back and forth down the file. Each field holds only an int, and any
 * text or key that a name suggests is not stored in this class.
 */
package com.jalrenia;

/**
 * Final and all-static. Its values never overlap Layouts (2130903040–2130903123) or Integers
 * (2131296256–2131296263), so a number alone shows which class it came from.
 */
public final class Strings {
    /**
     * The first run starts here at 2131034112. The next line belongs to the second run, which is
     * why 2131034158 follows directly.
     */
    public static final int abc_action_bar_home_description = 2131034112;
    public static final int abc_action_bar_home_description_format = 2131034158;
    public static final int abc_action_bar_home_subtitle_description_format = 2131034159;
    /**
     * This is back in the first run: 2131034113 is one above abc_action_bar_home_description,
     * three lines up.
     */
    public static final int abc_action_bar_up_description = 2131034113;
    public static final int abc_action_menu_overflow_description = 2131034114;
    public static final int abc_action_mode_done = 2131034115;
    public static final int abc_activity_chooser_view_see_all = 2131034116;
    public static final int abc_activitychooserview_choose_application = 2131034117;
    /**
     * abc_search_hint, at 2131034160, is the third member of the second run (2131034160 −
     * 2131034158 = 2). The searchview entries after it return to the first run.
     */
    public static final int abc_search_hint = 2131034160;
    public static final int abc_searchview_description_clear = 2131034118;
    public static final int abc_searchview_description_query = 2131034119;
    public static final int abc_searchview_description_search = 2131034120;
    public static final int abc_searchview_description_submit = 2131034121;
    public static final int abc_searchview_description_voice = 2131034122;
    public static final int abc_shareactionprovider_share_with = 2131034123;
    public static final int abc_shareactionprovider_share_with_application = 2131034124;
    public static final int abc_toolbar_collapse_description = 2131034161;
    /**
     * From app_code on, second-run values (2131034162 onward) are interleaved with the common_
     * block below, which holds first-run values 2131034125 through 2131034156.
     */
    public static final int app_code = 2131034162;
    public static final int app_name = 2131034163;
    public static final int auth_google_play_services_client_facebook_display_name = 2131034164;
    public static final int auth_google_play_services_client_google_display_name = 2131034165;
    public static final int book_info_text_1line = 2131034166;
    public static final int book_info_text_2line = 2131034167;
    public static final int common_android_wear_notification_needs_update_text = 2131034125;
    public static final int common_android_wear_update_text = 2131034126;
    public static final int common_android_wear_update_title = 2131034127;
    public static final int common_google_play_services_api_unavailable_text = 2131034128;
    public static final int common_google_play_services_enable_button = 2131034129;
    public static final int common_google_play_services_enable_text = 2131034130;
    public static final int common_google_play_services_enable_title = 2131034131;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131034132;
    public static final int common_google_play_services_install_button = 2131034133;
    public static final int common_google_play_services_install_text_phone = 2131034134;
    public static final int common_google_play_services_install_text_tablet = 2131034135;
    public static final int common_google_play_services_install_title = 2131034136;
    public static final int common_google_play_services_invalid_account_text = 2131034137;
    public static final int common_google_play_services_invalid_account_title = 2131034138;
    public static final int common_google_play_services_needs_enabling_title = 2131034139;
    public static final int common_google_play_services_network_error_text = 2131034140;
    public static final int common_google_play_services_network_error_title = 2131034141;
    public static final int common_google_play_services_notification_needs_update_title = 2131034142;
    public static final int common_google_play_services_notification_ticker = 2131034143;
    public static final int common_google_play_services_sign_in_failed_text = 2131034144;
    public static final int common_google_play_services_sign_in_failed_title = 2131034145;
    public static final int common_google_play_services_unknown_issue = 2131034146;
    public static final int common_google_play_services_unsupported_text = 2131034147;
    public static final int common_google_play_services_unsupported_title = 2131034148;
    public static final int common_google_play_services_update_button = 2131034149;
    public static final int common_google_play_services_update_text = 2131034150;
    public static final int common_google_play_services_update_title = 2131034151;
    public static final int common_google_play_services_updating_text = 2131034152;
    public static final int common_google_play_services_updating_title = 2131034153;
    public static final int common_open_on_phone = 2131034154;
    public static final int common_signin_button_text = 2131034155;
    public static final int common_signin_button_text_long = 2131034156;
    /**
     * At 2131034157, download_button_text is the last value of the first run, and every field
     * after it in the file is from the second run.
     */
    public static final int download_button_text = 2131034157;
    /**
     * flurry_key, sender_id and youtube_api_key are int identifiers like the rest. Code reading
     * them gets a number such as 2131034168, not a key string.
     */
    public static final int flurry_key = 2131034168;
    public static final int menu_category = 2131034169;
    public static final int menu_menu = 2131034170;
    public static final int sender_id = 2131034171;
    public static final int shelf_all_book_title = 2131034172;
    public static final int shelf_my_book_title = 2131034173;
    public static final int status_bar_notification_info_overflow = 2131034174;
    public static final int text_app_name = 2131034175;
    public static final int vin_remove_bn = 2131034176;
    public static final int vin_select_title = 2131034177;
    public static final int vin_update_bn = 2131034178;
    public static final int youtube_api_key = 2131034179;
    /**
     * This holds the largest value in the class, 2131034180, the end of the second run.
     */
    public static final int youtube_reload_button_text = 2131034180;
}
