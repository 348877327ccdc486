/*
 * Groups fixed integer identifiers into nested classes by kind: layouts, font tables, integers,
 * views, colors, dimensions, drawables, booleans, font attributes, a scan entry, strings and text
 * styles. Every int field is a static final literal, so the compiler copies it into each class
 * that reads it, and a changed value only reaches code rebuilt against this file. The FontFamily
 * tables tie into FontAttrs: their index constants pick array positions whose elements equal the
 * matching FontAttrs ids. Some field names repeat across nested classes with different values, so
 * each reference must name its nested class.
 */
package com.brarera.iqos.reader;

public final class ResourceIds 
{
    /**
     * Layout identifiers; the values ascend but skip one number after
     * notification_action_tombstone, so none can be found by adding an offset to another.
     */
    public static final class NotificationLayouts
    {
        public static final int notification_action = 2130968688;
        public static final int notification_action_tombstone = 2130968689;
        public static final int notification_media_action = 2130968691;
        public static final int notification_media_cancel_action = 2130968692;
        public static final int notification_template_big_media = 2130968693;
        public static final int notification_template_big_media_custom = 2130968694;
        public static final int notification_template_big_media_narrow = 2130968695;
        public static final int notification_template_big_media_narrow_custom = 2130968696;
        public static final int notification_template_custom_big = 2130968697;
        public static final int notification_template_icon_group = 2130968698;
        public static final int notification_template_lines_media = 2130968699;
        public static final int notification_template_media = 2130968700;
        public static final int notification_template_media_custom = 2130968701;
        public static final int notification_template_part_chronometer = 2130968702;
        public static final int notification_template_part_time = 2130968703;
    }
    
    /**
     * Holds two attribute tables and the indexes into them; the arrays list ids, while the int
     * fields below are array positions, not ids, read together as FontFamily[FontFamily_x].
     */
    public static final class FontFamily
    {
        /**
         * Element order is fixed by the index constants below: entry 0 equals
         * FontAttrs.fontProviderAuthority, 1 fontProviderPackage, 2 fontProviderQuery, 3
         * fontProviderCerts, 4 fontProviderFetchStrategy and 5 fontProviderFetchTimeout, so
         * reordering the elements would mismatch every lookup.
         */
        public static final int[] FontFamily = {
                        2130772223,
                        2130772224,
                        2130772225,
                        2130772226,
                        2130772227,
                        2130772228
                    };
        
        /**
         * Entry 0 equals FontAttrs.fontStyle, 1 FontAttrs.font and 2 FontAttrs.fontWeight; this is
         * not name order, so the index constants follow these positions rather than the alphabet.
         */
        public static final int[] FontFamilyFont = {
                        2130772229,
                        2130772230,
                        2130772231
                    };
        
        /**
         * Indexes into the FontFamily array, listed by name rather than by value; for example
         * FontFamily[FontFamily_fontProviderCerts] is FontFamily[3], which holds 2130772226, the
         * same id as FontAttrs.fontProviderCerts. Each index from 0 to 5 is used exactly once,
         * matching the six-element array.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * Indexes into FontFamilyFont; FontFamilyFont[FontFamilyFont_font] is element 1,
         * 2130772230, equal to FontAttrs.font. The three cover positions 0 to 2 once each.
         */
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
    }
    
    /**
     * Integer ids; neither name appears in any other group of this file.
     */
    public static final class IntegerIds
    {
        public static final int cancel_button_image_alpha = 2131492874;
        public static final int status_bar_notification_info_maxnum = 2131492884;
    }
    
    /**
     * View identifiers sorted by name, not value; menu_scan, menu_stop and menu_send_log share
     * names with ApplicationStrings fields but hold different numbers, so code that expects a view
     * id must take the ViewIds one.
     */
    public static final class ViewIds
    {
        public static final int action0 = 2131689884;
        public static final int action_container = 2131689879;
        public static final int action_divider = 2131689888;
        public static final int action_image = 2131689880;
        public static final int action_text = 2131689881;
        public static final int actions = 2131689896;
        public static final int async = 2131689547;
        public static final int blocking = 2131689548;
        public static final int cancel_action = 2131689885;
        public static final int chronometer = 2131689893;
        public static final int end_padder = 2131689898;
        public static final int forever = 2131689549;
        public static final int icon = 2131689587;
        public static final int icon_group = 2131689897;
        public static final int info = 2131689894;
        public static final int italic = 2131689550;
        public static final int line1 = 2131689480;
        public static final int line3 = 2131689481;
        public static final int media_actions = 2131689887;
        public static final int menu_refresh = 2131690091;
        public static final int menu_scan = 2131690092;
        public static final int menu_send_log = 2131690094;
        public static final int menu_stop = 2131690093;
        public static final int normal = 2131689507;
        public static final int notification_background = 2131689715;
        public static final int notification_main_column = 2131689890;
        public static final int notification_main_column_container = 2131689889;
        public static final int right_icon = 2131689895;
        public static final int right_side = 2131689891;
        public static final int status_bar_latest_event_content = 2131689886;
        public static final int text = 2131689490;
        public static final int text2 = 2131689491;
        public static final int time = 2131689892;
        public static final int title = 2131689494;
    }
    
    /**
     * Color identifiers; notification_action_color_filter sits apart at 2131558400, below the run
     * the others share, so the group is not one block.
     */
    public static final class ColorIds
    {
        public static final int notification_action_color_filter = 2131558400;
        public static final int notification_icon_bg_color = 2131558466;
        public static final int notification_material_background_media_default_color = 2131558467;
        public static final int primary_text_default_material_dark = 2131558472;
        public static final int ripple_material_light = 2131558477;
        public static final int secondary_text_default_material_dark = 2131558482;
        public static final int secondary_text_default_material_light = 2131558483;
    }
    
    /**
     * Dimension identifiers sorted by name; the values fall in three separate runs, e.g.
     * notification_right_side_padding_top (2131296283) lies well below
     * compat_button_inset_horizontal_material (2131296420), so list order says nothing about value
     * order.
     */
    public static final class DimenIds
    {
        public static final int compat_button_inset_horizontal_material = 2131296420;
        public static final int compat_button_inset_vertical_material = 2131296421;
        public static final int compat_button_padding_horizontal_material = 2131296422;
        public static final int compat_button_padding_vertical_material = 2131296423;
        public static final int compat_control_corner_material = 2131296424;
        public static final int notification_action_icon_size = 2131296492;
        public static final int notification_action_text_size = 2131296493;
        public static final int notification_big_circle_margin = 2131296494;
        public static final int notification_content_margin_start = 2131296285;
        public static final int notification_large_icon_height = 2131296495;
        public static final int notification_large_icon_width = 2131296496;
        public static final int notification_main_column_padding_top = 2131296286;
        public static final int notification_media_narrow_margin = 2131296287;
        public static final int notification_right_icon_size = 2131296497;
        public static final int notification_right_side_padding_top = 2131296283;
        public static final int notification_small_icon_background_padding = 2131296498;
        public static final int notification_small_icon_size_as_large = 2131296499;
        public static final int notification_subtext_size = 2131296500;
        public static final int notification_top_pad = 2131296501;
        public static final int notification_top_pad_large_text = 2131296502;
    }
    
    /**
     * Drawable identifiers; notification_template_icon_bg and notification_template_icon_low_bg
     * (2130838219 and 2130838220) lie far above the others, which run from 2130837827 to
     * 2130837837.
     */
    public static final class DrawableIds
    {
        public static final int notification  =  2130837827;
        public static final int notification_action_background = 2130837828;
        public static final int notification_bg = 2130837829;
        public static final int notification_bg_low = 2130837830;
        public static final int notification_bg_low_normal = 2130837831;
        public static final int notification_bg_low_pressed = 2130837832;
        public static final int notification_bg_normal = 2130837833;
        public static final int notification_bg_normal_pressed = 2130837834;
        public static final int notification_icon_background = 2130837835;
        public static final int notification_template_icon_bg = 2130838219;
        public static final int notification_template_icon_low_bg = 2130838220;
        public static final int notification_tile_bg = 2130837836;
        public static final int notify_panel_notification_icon_bg = 2130837837;
    }
    
    public static final class BoolIds
    {
        public static final int abc_action_bar_embed_tabs = 2131427329;
    }
    
    /**
     * Attribute ids that the FontFamily and FontFamilyFont arrays repeat as elements; the two are
     * separate literals, so changing one here without the matching array element breaks the index
     * lookups.
     */
    public static final class FontAttrs
    {
        public static final int font = 2130772230;
        public static final int fontProviderAuthority = 2130772223;
        public static final int fontProviderCerts = 2130772226;
        public static final int fontProviderFetchStrategy = 2130772227;
        public static final int fontProviderFetchTimeout = 2130772228;
        public static final int fontProviderPackage = 2130772224;
        public static final int fontProviderQuery = 2130772225;
        public static final int fontStyle = 2130772229;
        public static final int fontWeight = 2130772231;
    }
    
    public static final class ScanIds
    {
        public static final int device_scan = 2131755008;
    }
    
    /**
     * String identifiers sorted by name; status_bar_notification_info_overflow and
     * application_running_text hold the lowest values (2131230757 and 2131230758), so list
     * position does not follow value.
     */
    public static final class ApplicationStrings
    {
        public static final int application_running_text = 2131230758;
        public static final int bluetooth_service_channel_name = 2131230789;
        public static final int ble_not_supported = 2131230788;
        public static final int connected = 2131230796;
        public static final int disconnected = 2131230802;
        public static final int error_bluetooth_not_supported = 2131230803;
        public static final int label_data = 2131230818;
        public static final int label_device_address = 2131230819;
        public static final int label_state = 2131230820;
        public static final int menu_connect = 2131230824;
        public static final int menu_disconnect = 2131230825;
        public static final int menu_forget_device = 2131230826;
        public static final int menu_scan = 2131230827;
        public static final int menu_send_log = 2131230828;
        public static final int menu_stop = 2131230829;
        public static final int no_data = 2131230835;
        public static final int state_connected = 2131230847;
        public static final int state_connecting = 2131230848;
        public static final int state_disconnected = 2131230849;
        public static final int state_disconnecting = 2131230850;
        public static final int state_init_user_value = 2131230851;
        public static final int state_ready_to_use = 2131230852;
        public static final int status_bar_notification_info_overflow = 2131230757;
        public static final int title_devices = 2131230877;
        public static final int unknown_characteristic = 2131230879;
        public static final int unknown_device = 2131230880;
        public static final int unknown_service = 2131230881;
    }
    
    /**
     * Style identifiers; the two Line2 entries (2131362076 and 2131362077) lie outside the run
     * 2131361937 to 2131361946 that holds the other ten.
     */
    public static final class NotificationTextAppearance
    {
        public static final int TextAppearance_Compat_Notification  =  2131361937;
        public static final int TextAppearance_Compat_Notification_Info  =  2131361938;
        public static final int TextAppearance_Compat_Notification_Info_Media  =  2131361939;
        public static final int TextAppearance_Compat_Notification_Line2  =  2131362076;
        public static final int TextAppearance_Compat_Notification_Line2_Media  =  2131362077;
        public static final int TextAppearance_Compat_Notification_Media  =  2131361940;
        public static final int TextAppearance_Compat_Notification_Time  =  2131361941;
        public static final int TextAppearance_Compat_Notification_Time_Media  =  2131361942;
        public static final int TextAppearance_Compat_Notification_Title  =  2131361943;
        public static final int TextAppearance_Compat_Notification_Title_Media  =  2131361944;
        public static final int Widget_Compat_NotificationActionContainer  =  2131361945;
        public static final int Widget_Compat_NotificationActionText  =  2131361946;
    }
}
