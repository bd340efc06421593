/*
 * Holds a flat table of named int constants and nothing else: 121 static final fields and no
 * methods. Every value shares the upper half 0x7f0a, and the lower halves cover 0x0000 to 0x0078
 * with each number used exactly once, so the 121 fields fill 121 slots with no gap. Fields are
 * declared in name order, not value order. Most get their value in the declaration, and three
 * blank finals get theirs from the static block at the end of the class.
 */
package com.jalrenia;

/**
 * Declared final with no constructor written, so it cannot be subclassed and keeps only the
 * implicit public no-argument constructor; an instance would carry no state, since every field is
 * static.
 */
public final class ColorResources {
    /**
     * Declaration order and value order differ: this first field holds low half 0x006a, while
     * 0x0000 belongs to book_info_text further down. Dark and light pairs sit on consecutive
     * values, here 0x006a and 0x006b.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0a006a;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0a006b;
    /**
     * Fields whose value comes from an initializer are compile-time constants, so Java copies the
     * number into every class that reads them when that class is compiled; changing a value here
     * leaves such readers with the old number until they are recompiled too.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0a000a;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0a006c;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0a006d;
    public static final int abc_primary_text_material_dark = 0x7f0a006e;
    public static final int abc_primary_text_material_light = 0x7f0a006f;
    /**
     * The top block 0x006a to 0x0078 holds fifteen fields, this one among them at 0x0070, while
     * its _normal, _pressed and _selected companions just below sit at 0x000b to 0x000d.
     */
    public static final int abc_search_url_text = 0x7f0a0070;
    public static final int abc_search_url_text_normal = 0x7f0a000b;
    public static final int abc_search_url_text_pressed = 0x7f0a000c;
    public static final int abc_search_url_text_selected = 0x7f0a000d;
    public static final int abc_secondary_text_material_dark = 0x7f0a0071;
    public static final int abc_secondary_text_material_light = 0x7f0a0072;
    public static final int accent_material_dark = 0x7f0a000e;
    public static final int accent_material_light = 0x7f0a000f;
    public static final int background_floating_material_dark = 0x7f0a0010;
    public static final int background_floating_material_light = 0x7f0a0011;
    public static final int background_material_dark = 0x7f0a0012;
    public static final int background_material_light = 0x7f0a0013;
    public static final int bar = 0x7f0a0014;
    public static final int bg_login = 0x7f0a0015;
    /**
     * The bottom block 0x0000 to 0x0009 holds ten fields scattered through the list, such as this
     * one at 0x0000, button_bg at 0x0001 and title_text at 0x0009.
     */
    public static final int book_info_text = 0x7f0a0000;
    public static final int bright_foreground_disabled_material_dark = 0x7f0a0016;
    public static final int bright_foreground_disabled_material_light = 0x7f0a0017;
    public static final int bright_foreground_inverse_material_dark = 0x7f0a0018;
    public static final int bright_foreground_inverse_material_light = 0x7f0a0019;
    public static final int bright_foreground_material_dark = 0x7f0a001a;
    public static final int bright_foreground_material_light = 0x7f0a001b;
    public static final int button_bg = 0x7f0a0001;
    public static final int button_material_dark = 0x7f0a001c;
    public static final int button_material_light = 0x7f0a001d;
    public static final int button_pressed_bg = 0x7f0a0002;
    public static final int button_pressed_text = 0x7f0a0003;
    public static final int button_text = 0x7f0a0004;
    public static final int canvas = 0x7f0a001e;
    public static final int category_bg = 0x7f0a001f;
    public static final int category_header_bg = 0x7f0a0020;
    public static final int category_header_fg = 0x7f0a0021;
    public static final int common_action_bar_splitter = 0x7f0a0022;
    /**
     * The dark and light groups split across blocks: this base name takes 0x0073 in the top block
     * and its four suffixed variants take 0x0023 to 0x0026; the light group follows with 0x0074
     * and 0x0027 to 0x002a.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f0a0073;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0a0023;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0a0024;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0a0025;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0a0026;
    public static final int common_google_signin_btn_text_light = 0x7f0a0074;
    public static final int common_google_signin_btn_text_light_default = 0x7f0a0027;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0a0028;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0a0029;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0a002a;
    public static final int common_plus_signin_btn_text_dark = 0x7f0a0075;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f0a002b;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0a002c;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0a002d;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0a002e;
    public static final int common_plus_signin_btn_text_light = 0x7f0a0076;
    public static final int common_plus_signin_btn_text_light_default = 0x7f0a002f;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0a0030;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f0a0031;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0a0032;
    public static final int credit_bg = 0x7f0a0033;
    public static final int description_text = 0x7f0a0005;
    public static final int dim_foreground_disabled_material_dark = 0x7f0a0034;
    public static final int dim_foreground_disabled_material_light = 0x7f0a0035;
    public static final int dim_foreground_material_dark = 0x7f0a0036;
    public static final int dim_foreground_material_light = 0x7f0a0037;
    public static final int highlighted_text_material_dark = 0x7f0a0038;
    public static final int highlighted_text_material_light = 0x7f0a0039;
    public static final int hint_foreground_material_dark = 0x7f0a003a;
    public static final int hint_foreground_material_light = 0x7f0a003b;
    public static final int link_text_material_dark = 0x7f0a003c;
    public static final int link_text_material_light = 0x7f0a003d;
    public static final int loading_bar = 0x7f0a003e;
    public static final int loading_text = 0x7f0a003f;
    public static final int material_blue_grey_800 = 0x7f0a0040;
    public static final int material_blue_grey_900 = 0x7f0a0041;
    public static final int material_blue_grey_950 = 0x7f0a0042;
    public static final int material_deep_teal_200 = 0x7f0a0043;
    public static final int material_deep_teal_500 = 0x7f0a0044;
    public static final int metro_tag_background = 0x7f0a0045;
    public static final int metro_tag_text = 0x7f0a0046;
    public static final int navigation_bar = 0x7f0a0047;
    public static final int preview_bg = 0x7f0a0006;
    public static final int preview_selected = 0x7f0a0007;
    public static final int preview_unselected = 0x7f0a0008;
    public static final int primary_dark_material_dark = 0x7f0a0048;
    public static final int primary_dark_material_light = 0x7f0a0049;
    public static final int primary_material_dark = 0x7f0a004a;
    public static final int primary_material_light = 0x7f0a004b;
    public static final int primary_text_default_material_dark = 0x7f0a004c;
    public static final int primary_text_default_material_light = 0x7f0a004d;
    public static final int primary_text_disabled_material_dark = 0x7f0a004e;
    public static final int primary_text_disabled_material_light = 0x7f0a004f;
    /**
     * Blank final with no initializer: the static block sets it to 0x7f0a0050, filling the slot
     * between primary_text_disabled_material_light (0x004f) and ripple_material_dark (0x0052).
     * Because it is not a compile-time constant, readers fetch it at run time rather than copying
     * it, and it cannot serve as a switch case label.
     */
    public static final int publizh_progress_color_green_for_select;
    /**
     * Also a blank final, given 0x7f0a0051 by the static block, right after the field above.
     */
    public static final int reader_bg;
    public static final int ripple_material_dark = 0x7f0a0052;
    public static final int ripple_material_light = 0x7f0a0053;
    public static final int secondary_text_default_material_dark = 0x7f0a0054;
    public static final int secondary_text_default_material_light = 0x7f0a0055;
    public static final int secondary_text_disabled_material_dark = 0x7f0a0056;
    public static final int secondary_text_disabled_material_light = 0x7f0a0057;
    public static final int shelf_bg = 0x7f0a0058;
    /**
     * Blank final set to 0x7f0a0059 in the static block, between shelf_bg at 0x0058 and
     * shelf_category_title at 0x005a.
     */
    public static final int shelf_book_bg;
    public static final int shelf_category_title = 0x7f0a005a;
    public static final int shelf_delete_book_button_bg = 0x7f0a005b;
    public static final int shelf_delete_book_button_bg_pressed = 0x7f0a005c;
    public static final int shelf_delete_book_panel_bg = 0x7f0a005d;
    public static final int shelf_text = 0x7f0a005e;
    public static final int splash_bg = 0x7f0a005f;
    public static final int switch_thumb_disabled_material_dark = 0x7f0a0060;
    public static final int switch_thumb_disabled_material_light = 0x7f0a0061;
    /**
     * switch_thumb_material_dark and _light take the last two slots, 0x0077 and 0x0078; the next
     * unused low half is 0x0079.
     */
    public static final int switch_thumb_material_dark = 0x7f0a0077;
    public static final int switch_thumb_material_light = 0x7f0a0078;
    public static final int switch_thumb_normal_material_dark = 0x7f0a0062;
    public static final int switch_thumb_normal_material_light = 0x7f0a0063;
    public static final int title_text = 0x7f0a0009;
    public static final int vin_default_color = 0x7f0a0064;
    public static final int vin_pressed_color = 0x7f0a0065;
    public static final int vin_productlist_bg_color = 0x7f0a0066;
    public static final int youtube_error_text_color = 0x7f0a0067;
    public static final int youtube_pane_background = 0x7f0a0068;
    public static final int youtube_title_text = 0x7f0a0069;

    static {
        publizh_progress_color_green_for_select = 0x7f0a0050;
        reader_bg = 0x7f0a0051;
        shelf_book_bg = 0x7f0a0059;
    }
}
