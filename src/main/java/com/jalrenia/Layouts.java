/*
 * Holds named int constants for layouts, one per field, declared in alphabetical order. Their
 * values rise by exactly one per field, from 2130903040 to 2130903123, eighty-four in all. The
 * class has no methods or state, and other code reads these fields as identifiers. Each is a
 * static final int set from a literal, so javac copies the number into every class that reads it.
 * A changed value here reaches those classes only after they are recompiled too.
 */
package com.jalrenia;

/**
 * Declared final so it cannot be subclassed. It still gets the implicit public no-argument
 * constructor, but an instance carries nothing, since every field is static.
 */
public final class Layouts {
    /**
     * The abc_ names take the lowest twenty-five values, 2130903040 through 2130903064. A field's
     * position in the class equals its value minus 2130903040, so this first field is position 0.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;

    public static final int buttons = 2130903065;
    public static final int control_panel = 2130903066;
    public static final int dialog_html = 2130903067;
    public static final int dialog_image = 2130903068;
    public static final int dialog_youtube = 2130903069;
    public static final int drawer_list_item = 2130903070;
    public static final int drawer_panel = 2130903071;

    /**
     * No two fields share a value, so any of them can serve as a case label in a single switch
     * statement without a duplicate-label compile error.
     */
    public static final int fullscreen = 2130903072;
    public static final int fullscreen_html = 2130903073;
    public static final int fullscreen_menu = 2130903074;

    public static final int image_loader = 2130903075;

    /**
     * menu_item is at offset 36 (2130903076 − 2130903040). The rule holds past the blank lines,
     * which only separate groups visually and skip no numbers.
     */
    public static final int menu_item = 2130903076;
    public static final int menu_vertical = 2130903077;
    public static final int metro_3 = 2130903078;
    public static final int metro_item = 2130903079;
    /**
     * This range never overlaps the Strings constants, which start at 2131034112, or the Integers
     * ones, so a value here can never equal a constant from those classes.
     */
    public static final int notification_media_action = 2130903080;
    public static final int notification_media_cancel_action = 2130903081;
    public static final int notification_template_big_media = 2130903082;
    public static final int notification_template_big_media_narrow = 2130903083;
    public static final int notification_template_lines = 2130903084;
    public static final int notification_template_media = 2130903085;
    public static final int notification_template_part_chronometer = 2130903086;
    public static final int notification_template_part_time = 2130903087;
    public static final int select_dialog_item_material = 2130903088;
    public static final int select_dialog_multichoice_material = 2130903089;
    public static final int select_dialog_singlechoice_material = 2130903090;
    /**
     * Ordering is by character code: shelf3_main_shelf precedes shelf_3 because the digit sorts
     * before the underscore. Both keep the one-step increase, at 2130903091 and 2130903092.
     */
    public static final int shelf3_main_shelf = 2130903091;
    public static final int shelf_3 = 2130903092;
    public static final int shelf_3_book_item = 2130903093;
    public static final int shelf_jalrenia_credit = 2130903094;
    public static final int shelf_book_item = 2130903095;
    public static final int shelf_category_item = 2130903096;
    public static final int shelf_credit = 2130903097;
    public static final int shelf_default_splash_screen = 2130903098;
    public static final int shelf_facebook_dialog = 2130903099;
    public static final int shelf_http_image = 2130903100;
    public static final int shelf_main_shelf = 2130903101;
    public static final int shelf_main_shelf_search = 2130903102;
    public static final int shelf_preview_dialog = 2130903103;
    public static final int shelf_scroll_shelf = 2130903104;
    public static final int shelf_select_branch = 2130903105;
    public static final int shelf_slide_menu = 2130903106;
    public static final int shelf_splash_screen = 2130903107;
    public static final int slidingmenumain = 2130903108;
    public static final int support_simple_spinner_dropdown_item = 2130903109;
    public static final int thumbnail_item = 2130903110;
    public static final int toc_item = 2130903111;
    public static final int toc_listview = 2130903112;
    public static final int video_player = 2130903113;
    public static final int video_player_grid = 2130903114;
    public static final int video_youtube_overlay = 2130903115;
    public static final int view_it_now = 2130903116;
    public static final int view_it_now_download_dialog = 2130903117;
    public static final int view_it_now_download_dialog_grid_preview = 2130903118;
    public static final int view_it_now_offline = 2130903119;
    public static final int view_it_now_offline_splash = 2130903120;
    public static final int view_it_now_product_item = 2130903121;
    public static final int view_it_now_products = 2130903122;
    /**
     * view_it_now_update holds the highest value, 2130903123, which is offset 83 and closes the
     * run of eighty-four fields.
     */
    public static final int view_it_now_update = 2130903123;
}
