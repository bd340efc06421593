/*
 * Holds a flat table of named int constants and nothing else: 168 static final fields and no
 * methods. Every value shares the upper half 0x7f02, and the lower halves cover 0x0000 to 0x00a7
 * with each number used once, so the 168 fields leave no gap. Each field's value is one more than
 * the previous field's, except that notification_template_icon_bg holds 0x00a7 between 0x0099 and
 * 0x009a. Eighteen fields are blank finals whose values come from the static block at the end.
 */
package com.jalrenia;

/**
 * Final, with no constructor written, so it cannot be subclassed and has only the implicit public
 * no-argument constructor; every field is static, so instances carry no state.
 */
public final class DrawableResources {
    /**
     * Starts the run at 0x0000; since values here climb by one per declared field, a field's low
     * half can be found by counting, e.g. abc_textfield_search_material is the 59th field and
     * holds 0x003a, which is 58.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020000;
    public static final int abc_btn_borderless_material = 0x7f020001;
    public static final int abc_btn_check_material = 0x7f020002;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020004;
    public static final int abc_btn_default_mtrl_shape = 0x7f020005;
    public static final int abc_btn_radio_material = 0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020007;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020008;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f020009;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f02000a;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000c;
    public static final int abc_cab_background_internal_bg = 0x7f02000d;
    public static final int abc_cab_background_top_material = 0x7f02000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f02000f;
    public static final int abc_dialog_material_background_dark = 0x7f020010;
    public static final int abc_dialog_material_background_light = 0x7f020011;
    /**
     * Initialized fields like this one are compile-time constants, so Java copies each number into
     * the classes that read it when they are compiled; a value changed here is not seen by those
     * classes until they are recompiled as well.
     */
    public static final int abc_edit_text_material = 0x7f020012;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020013;
    public static final int abc_ic_clear_mtrl_alpha = 0x7f020014;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020015;
    public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f020016;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020017;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020018;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f020019;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f02001c;
    public static final int abc_ic_search_api_mtrl_alpha = 0x7f02001d;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f02001e;
    public static final int abc_item_background_holo_dark = 0x7f02001f;
    public static final int abc_item_background_holo_light = 0x7f020020;
    public static final int abc_list_divider_mtrl_alpha = 0x7f020021;
    public static final int abc_list_focused_holo = 0x7f020022;
    public static final int abc_list_longpressed_holo = 0x7f020023;
    public static final int abc_list_pressed_holo_dark = 0x7f020024;
    public static final int abc_list_pressed_holo_light = 0x7f020025;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f020026;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f020027;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f020028;
    public static final int abc_list_selector_disabled_holo_light = 0x7f020029;
    public static final int abc_list_selector_holo_dark = 0x7f02002a;
    public static final int abc_list_selector_holo_light = 0x7f02002b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02002c;
    public static final int abc_popup_background_mtrl_mult = 0x7f02002d;
    public static final int abc_ratingbar_full_material = 0x7f02002e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f02002f;
    public static final int abc_spinner_textfield_background_material = 0x7f020030;
    public static final int abc_switch_thumb_material = 0x7f020031;
    public static final int abc_switch_track_mtrl_alpha = 0x7f020032;
    public static final int abc_tab_indicator_material = 0x7f020033;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f020034;
    public static final int abc_text_cursor_mtrl_alpha = 0x7f020035;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f020036;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f020037;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020038;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f020039;
    public static final int abc_textfield_search_material = 0x7f02003a;
    /**
     * First of eighteen blank finals, with no initializer here; the static block sets it to
     * 0x7f02003b, directly after abc_textfield_search_material at 0x003a, and it sits ahead of
     * background even though its name sorts later. Blank finals are read from this class at run
     * time rather than copied into callers, and cannot be used as switch case labels.
     */
    public static final int jalrenia_splash;
    /**
     * background, background_slide, banner and banner_slide take 0x003c, 0x003d, 0x003e and
     * 0x0040; banner_shadow keeps its initializer and fills 0x003f between them.
     */
    public static final int background;
    public static final int background_slide;
    public static final int banner;
    public static final int banner_shadow = 0x7f02003f;
    public static final int banner_slide;
    public static final int book_shadow;
    public static final int btn_media_player = 0x7f020042;
    public static final int btn_media_player_disabled = 0x7f020043;
    public static final int btn_media_player_disabled_selected = 0x7f020044;
    public static final int btn_media_player_pressed = 0x7f020045;
    public static final int btn_media_player_selected = 0x7f020046;
    public static final int category_name_tag = 0x7f020047;
    /**
     * Blank final, assigned 0x7f020048 in the static block, between category_name_tag (0x0047) and
     * common_full_open_on_phone (0x0049).
     */
    public static final int category_slide_shadow;
    public static final int common_full_open_on_phone = 0x7f020049;
    /**
     * The sign-in groups follow one pattern: a base name, then _disabled, _focused, _normal and
     * _pressed on the next four values, so the dark icon group spans 0x004a to 0x004e and the
     * light one 0x004f to 0x0053; eight such groups, plus common_ic_googleplayservices at 0x005e,
     * fill 0x004a to 0x0072.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f02004a;
    public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02004b;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f02004c;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f02004d;
    public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02004e;
    public static final int common_google_signin_btn_icon_light = 0x7f02004f;
    public static final int common_google_signin_btn_icon_light_disabled = 0x7f020050;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f020051;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f020052;
    public static final int common_google_signin_btn_icon_light_pressed = 0x7f020053;
    public static final int common_google_signin_btn_text_dark = 0x7f020054;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f020055;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f020056;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f020057;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f020058;
    public static final int common_google_signin_btn_text_light = 0x7f020059;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f02005a;
    public static final int common_google_signin_btn_text_light_focused = 0x7f02005b;
    public static final int common_google_signin_btn_text_light_normal = 0x7f02005c;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f02005d;
    public static final int common_ic_googleplayservices = 0x7f02005e;
    public static final int common_plus_signin_btn_icon_dark = 0x7f02005f;
    public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f020060;
    public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020061;
    public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020062;
    public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020063;
    public static final int common_plus_signin_btn_icon_light = 0x7f020064;
    public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020065;
    public static final int common_plus_signin_btn_icon_light_focused = 0x7f020066;
    public static final int common_plus_signin_btn_icon_light_normal = 0x7f020067;
    public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020068;
    public static final int common_plus_signin_btn_text_dark = 0x7f020069;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f02006a;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f02006b;
    public static final int common_plus_signin_btn_text_dark_normal = 0x7f02006c;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02006d;
    public static final int common_plus_signin_btn_text_light = 0x7f02006e;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f02006f;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f020070;
    public static final int common_plus_signin_btn_text_light_normal = 0x7f020071;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f020072;
    public static final int credit = 0x7f020073;
    public static final int custom_splash = 0x7f020074;
    public static final int delete = 0x7f020075;
    public static final int delete2 = 0x7f020076;
    public static final int delete_button = 0x7f020077;
    public static final int delete_button_normal = 0x7f020078;
    public static final int delete_button_pressed = 0x7f020079;
    public static final int deletebn = 0x7f02007a;
    public static final int drop_shadow = 0x7f02007b;
    public static final int edittext_rounded_corner = 0x7f02007c;
    /**
     * email and facebook are blank finals at 0x007d and 0x007f, with error_html's initialized
     * 0x007e between them.
     */
    public static final int email;
    public static final int error_html = 0x7f02007e;
    public static final int facebook;
    public static final int hlv_overscroll_edge = 0x7f020080;
    public static final int hlv_overscroll_glow = 0x7f020081;
    public static final int html_back = 0x7f020082;
    public static final int html_back_button = 0x7f020083;
    public static final int html_back_disabled = 0x7f020084;
    public static final int html_back_disabled2 = 0x7f020085;
    public static final int html_back_pressed = 0x7f020086;
    public static final int html_close = 0x7f020087;
    /**
     * Blank final set to 0x7f020088 in the static block; the other html_close entries keep their
     * initializers at 0x0087, 0x0089 and 0x008a around it.
     */
    public static final int html_close_button;
    public static final int html_close_disabled = 0x7f020089;
    public static final int html_close_pressed = 0x7f02008a;
    public static final int html_forward = 0x7f02008b;
    public static final int html_forward_button = 0x7f02008c;
    public static final int html_forward_disabled = 0x7f02008d;
    public static final int html_forward_pressed = 0x7f02008e;
    public static final int html_forward_pressed2 = 0x7f02008f;
    public static final int ic_launcher = 0x7f020090;
    public static final int icon_delete = 0x7f020091;
    public static final int launcher = 0x7f020092;
    public static final int login_logo = 0x7f020093;
    public static final int logo_jalrenia = 0x7f020094;
    public static final int logo_jalrenia_button = 0x7f020095;
    /**
     * Blank final with id 0x0096, between logo_jalrenia_button (0x0095) and
     * media_button_background (0x0097).
     */
    public static final int logo_bg;
    public static final int media_button_background = 0x7f020097;
    /**
     * new_ribbon and no_image are blank finals at 0x0098 and 0x0099, continuing directly after
     * media_button_background at 0x0097.
     */
    public static final int new_ribbon;
    public static final int no_image;
    /**
     * The single field out of sequence: it holds 0x00a7, the highest value in the class, yet sits
     * between no_image (0x0099) and powered_by_google_dark (0x009a). The next unused low half is
     * 0x00a8.
     */
    public static final int notification_template_icon_bg = 0x7f0200a7;
    public static final int powered_by_google_dark = 0x7f02009a;
    public static final int powered_by_google_light = 0x7f02009b;
    /**
     * The three blank finals here take 0x009c, 0x009d and 0x009e, after powered_by_google_light at
     * 0x009b and before seekbar at 0x009f.
     */
    public static final int preview_indicator_selected;
    public static final int preview_indicator_unselected;
    public static final int scrubber_control_normal_holo;
    public static final int seekbar = 0x7f02009f;
    public static final int shadow = 0x7f0200a0;
    public static final int shelf = 0x7f0200a1;
    public static final int shelf_launcher = 0x7f0200a2;
    public static final int splash = 0x7f0200a3;
    /**
     * twitter and update_ribbon are blank finals at 0x00a4 and 0x00a5, after splash at 0x00a3 and
     * before youtube_play at 0x00a6.
     */
    public static final int twitter;
    public static final int update_ribbon;
    public static final int youtube_play = 0x7f0200a6;

    static {
        jalrenia_splash = 0x7f02003b;
        background = 0x7f02003c;
        background_slide = 0x7f02003d;
        banner = 0x7f02003e;
        banner_slide = 0x7f020040;
        book_shadow = 0x7f020041;
        category_slide_shadow = 0x7f020048;
        email = 0x7f02007d;
        facebook = 0x7f02007f;
        html_close_button = 0x7f020088;
        logo_bg = 0x7f020096;
        new_ribbon = 0x7f020098;
        no_image = 0x7f020099;
        preview_indicator_selected = 0x7f02009c;
        preview_indicator_unselected = 0x7f02009d;
        scrubber_control_normal_holo = 0x7f02009e;
        twitter = 0x7f0200a4;
        update_ribbon = 0x7f0200a5;
    }
}
