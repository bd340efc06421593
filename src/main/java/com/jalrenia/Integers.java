/*
 * Holds eight named int constants whose values run from 2131296256 to 2131296263 with no gaps or
 * repeats, though the declaration order does not follow the numeric order.
 */
package com.jalrenia;

public final class Integers {
    public static final int abc_config_activityDefaultDur = 2131296259;
    public static final int abc_config_activityShortDur = 2131296260;
    public static final int abc_max_action_buttons = 2131296256;
    public static final int cancel_button_image_alpha = 2131296261;
    public static final int google_play_services_version = 2131296262;

    public static final int preview_indicator_margin = 2131296257;
    public static final int preview_indicator_size = 2131296258;

    public static final int status_bar_notification_info_maxnum = 2131296263;
}
