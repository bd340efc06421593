/*
 * Holds a flat table of named int constants and nothing else: 99 static final fields and no
 * methods. Every value shares the upper half 0x7f06, and the lower halves cover 0x0000 to 0x0062
 * with each number used once, so the 99 fields leave no gap. Fields are listed by name while
 * values follow another order, and three of them are blank finals assigned in the static block at
 * the end.
 */
package com.jalrenia;

/**
 * Final and without a written constructor, so it cannot be extended and has only the implicit
 * public no-argument constructor; all fields are static, so an instance holds nothing.
 */
public final class DimenResources {
    /**
     * Value order departs from name order: this first field is 0x0010, while 0x0000 goes to
     * abc_alert_dialog_button_bar_height and 0x0001 to the default action bar height below.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f060010;
    public static final int abc_action_bar_default_height_material = 0x7f060001;
    public static final int abc_action_bar_default_padding_material = 0x7f060002;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f060014;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f060011;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f060012;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f060015;
    public static final int abc_action_bar_progress_bar_size = 0x7f060003;
    public static final int abc_action_bar_stacked_max_height = 0x7f060016;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f060017;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f060018;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f060019;
    public static final int abc_action_button_min_height_material = 0x7f06001a;
    public static final int abc_action_button_min_width_material = 0x7f06001b;
    public static final int abc_action_button_min_width_overflow_material = 0x7f06001c;
    /**
     * Lowest value in the class, 0x0000; the block 0x0000 to 0x000f is spread over sixteen fields,
     * including the four dialog_fixed sizes at 0x0008 to 0x000b and title_text_size at 0x000f.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f060000;
    public static final int abc_button_inset_horizontal_material = 0x7f06001d;
    public static final int abc_button_inset_vertical_material = 0x7f06001e;
    public static final int abc_button_padding_horizontal_material = 0x7f06001f;
    public static final int abc_button_padding_vertical_material = 0x7f060020;
    public static final int abc_config_prefDialogWidth = 0x7f060006;
    public static final int abc_control_corner_material = 0x7f060021;
    public static final int abc_control_inset_material = 0x7f060022;
    public static final int abc_control_padding_material = 0x7f060023;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f060024;
    public static final int abc_dialog_min_width_major = 0x7f060025;
    public static final int abc_dialog_min_width_minor = 0x7f060026;
    public static final int abc_dialog_padding_material = 0x7f060027;
    public static final int abc_dialog_padding_top_material = 0x7f060028;
    public static final int abc_disabled_alpha_material_dark = 0x7f060029;
    public static final int abc_disabled_alpha_material_light = 0x7f06002a;
    public static final int abc_dropdownitem_icon_width = 0x7f06002b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f06002c;
    public static final int abc_dropdownitem_text_padding_right = 0x7f06002d;
    public static final int abc_edit_text_inset_bottom_material = 0x7f06002e;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f06002f;
    public static final int abc_edit_text_inset_top_material = 0x7f060030;
    public static final int abc_floating_window_z = 0x7f060031;
    public static final int abc_list_item_padding_horizontal_material = 0x7f060032;
    public static final int abc_panel_menu_list_width = 0x7f060033;
    public static final int abc_search_view_preferred_width = 0x7f060034;
    public static final int abc_search_view_text_min_width = 0x7f060007;
    /**
     * Holds 0x0013, last of the short run 0x0010 to 0x0013 shared with the content inset and the
     * navigation start and overflow end paddings; the run resumes at 0x0014 with the icon vertical
     * padding.
     */
    public static final int abc_switch_padding = 0x7f060013;
    public static final int abc_text_size_body_1_material = 0x7f060035;
    public static final int abc_text_size_body_2_material = 0x7f060036;
    public static final int abc_text_size_button_material = 0x7f060037;
    public static final int abc_text_size_caption_material = 0x7f060038;
    public static final int abc_text_size_display_1_material = 0x7f060039;
    public static final int abc_text_size_display_2_material = 0x7f06003a;
    public static final int abc_text_size_display_3_material = 0x7f06003b;
    public static final int abc_text_size_display_4_material = 0x7f06003c;
    public static final int abc_text_size_headline_material = 0x7f06003d;
    public static final int abc_text_size_large_material = 0x7f06003e;
    public static final int abc_text_size_medium_material = 0x7f06003f;
    public static final int abc_text_size_menu_material = 0x7f060040;
    public static final int abc_text_size_small_material = 0x7f060041;
    public static final int abc_text_size_subhead_material = 0x7f060042;
    /**
     * Among the text sizes, the two _toolbar entries sit in the low block at 0x0004 and 0x0005,
     * while the rest run 0x0035 to 0x0043 in name order.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f060004;
    public static final int abc_text_size_title_material = 0x7f060043;
    public static final int abc_text_size_title_material_toolbar = 0x7f060005;
    public static final int book_delete_margin = 0x7f060044;
    public static final int book_delete_size = 0x7f060045;
    public static final int book_height = 0x7f060046;
    public static final int book_margin_bottom = 0x7f060047;
    public static final int book_margin_side = 0x7f060048;
    public static final int book_margin_top = 0x7f060049;
    public static final int book_progress_margin = 0x7f06004a;
    public static final int book_progress_margin_bottom = 0x7f06004b;
    public static final int book_ribbon_size = 0x7f06004c;
    public static final int book_title_text_pad = 0x7f06004d;
    public static final int book_width = 0x7f06004e;
    /**
     * Blank final; the static block gives it 0x7f06004f, the slot right after book_width at
     * 0x004e. Not being a compile-time constant, it is read from this class at run time instead of
     * being copied into callers, and it cannot be used as a switch case label.
     */
    public static final int category_slide_shadow_width;
    /**
     * Initialized fields such as this one are compile-time constants that Java copies into each
     * reading class, so a changed value here reaches those classes only after they are recompiled.
     */
    public static final int description_text_size = 0x7f06000c;
    public static final int dialog_fixed_height_major = 0x7f060008;
    public static final int dialog_fixed_height_minor = 0x7f060009;
    public static final int dialog_fixed_width_major = 0x7f06000a;
    public static final int dialog_fixed_width_minor = 0x7f06000b;
    public static final int disabled_alpha_material_dark = 0x7f060050;
    public static final int disabled_alpha_material_light = 0x7f060051;
    public static final int menu_header_padding = 0x7f060052;
    public static final int menu_header_textsize = 0x7f060053;
    public static final int menu_icon_size = 0x7f060054;
    public static final int menu_item_padding_left_right = 0x7f060055;
    public static final int menu_item_padding_top_bottom = 0x7f060056;
    public static final int menu_item_textpadding = 0x7f060057;
    public static final int menu_item_textsize = 0x7f060058;
    public static final int menu_width = 0x7f060059;
    public static final int notification_large_icon_height = 0x7f06005a;
    public static final int notification_large_icon_width = 0x7f06005b;
    public static final int notification_subtext_size = 0x7f06005c;
    /**
     * Both preview_image fields are blank finals, set to 0x000d and 0x000e, between
     * description_text_size (0x000c) and title_text_size (0x000f) in the low block.
     */
    public static final int preview_image_land;
    public static final int preview_image_port;
    public static final int shelf_book_column_width = 0x7f06005d;
    public static final int shelf_book_title = 0x7f06005e;
    public static final int shelf_category_title = 0x7f06005f;
    public static final int shelf_progress_height = 0x7f060060;
    public static final int shelf_vertical_spacing = 0x7f060061;
    public static final int title_text_size = 0x7f06000f;
    /**
     * Highest value in the class, 0x0062; the next unused low half is 0x0063.
     */
    public static final int youtube_error_text_size = 0x7f060062;

    static {
        category_slide_shadow_width = 0x7f06004f;
        preview_image_land = 0x7f06000d;
        preview_image_port = 0x7f06000e;
    }
}
