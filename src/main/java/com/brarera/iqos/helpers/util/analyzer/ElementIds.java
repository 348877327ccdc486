/*
 * String keys for named elements, one public static final constant each, and in every case the
 * value is the field's own name with the same spelling and case. As compile-time constants they
 * are inlined into any class that reads them, so a class sees a changed value only after it is
 * recompiled too. Literals are interned, so two of these constants are equal by reference, but
 * strings built at run time must be compared with equals.
 */
package com.brarera.iqos.helpers.util.analyzer;

/**
 * The only constructor is private and the class is top-level with no nested types, so it can be
 * neither instantiated nor subclassed; it serves only as a namespace for the static fields.
 */
public class ElementIds {

    /**
     * This key and LOGIN_INPUT, declared at the very bottom, are unrelated strings; field order
     * and the blank-line groups have no effect at run time, so a search for keys with one prefix
     * must cover the whole class.
     */
    public static final String LOGIN_INPUT_BOTTOM_IMAGE = "LOGIN_INPUT_BOTTOM_IMAGE";
    public static final String PASSWORD_INPUT = "PASSWORD_INPUT";


    /**
     * Differs from PASSWORD_INPUT only by the _BOTTOM_IMAGE suffix, but the two strings share no
     * link, so a lookup on one never finds the other.
     */
    public static final String PASSWORD_INPUT_BOTTOM_IMAGE = "PASSWORD_INPUT_BOTTOM_IMAGE";
    public static final String LOGIN_BUTTON = "LOGIN_BUTTON";
    public static final String FORGOT_PASSWORD_LINK = "FORGOT_PASSWORD_LINK";
    public static final String TITLE = "TITLE";
    public static final String SUBTITLE = "SUBTITLE";
    public static final String EMAIL_INPUT = "EMAIL_INPUT";
    public static final String EMAIL_INPUT_BOTTOM_IMAGE = "EMAIL_INPUT_BOTTOM_IMAGE";
    public static final String SEND_EMAIL = "SEND_EMAIL";
    public static final String TOP_HEADER = "TOP_HEADER";
    public static final String NO_DEVICES_TITLE = "NO_DEVICES_TITLE";
    public static final String ADD_DEVICE_BUTTON = "ADD_DEVICE_BUTTON";
    public static final String SHADOW = "SHADOW";
    public static final String USER_ICON = "USER_ICON";
    public static final String VIEW_PROFILE_LINK = "VIEW_PROFILE_LINK";
    /**
     * DEVICE and DEVICES just below differ by one letter and are distinct keys; string comparison
     * is exact, so a missing or extra S matches nothing.
     */
    public static final String DEVICE = "DEVICE";

    public static final String DEVICES = "DEVICES";
    public static final String ERROR_IMAGE = "ERROR_IMAGE";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String DEVICE_IMAGE = "DEVICE_IMAGE";
    public static final String BATTERY_VALUE = "BATTERY_VALUE";
    public static final String BATTERY_IMAGE = "BATTERY_IMAGE";
    public static final String IMAGE = "IMAGE";
    public static final String FIND_STORE_BUTTON = "FIND_STORE_BUTTON";

    public static final String CLOSE_BUTTON = "CLOSE_BUTTON";

    public static final String BACKGROUND = "BACKGROUND";
    public static final String SHADOW_IMAGE = "SHADOW_IMAGE";
    public static final String PROGRESS_BAR = "PROGRESS_BAR";
    public static final String TRACK_GRADIENT = "TRACK_GRADIENT";
    /**
     * Lower-case in both name and value, like converted_percent, the positions_ and
     * position_color_ keys, submit_email and required_minimal_age; matching is case-sensitive, so
     * an upper-cased form such as BACKGROUND_COLOR would not equal it.
     */
    public static final String background_color = "background_color";
    public static final String border_color = "border_color";

    public static final String NAVIGATION = "NAVIGATION";
    public static final String DISCOVER_BUTTON = "DISCOVER_BUTTON";
    public static final String SUPPORT_BUTTON = "SUPPORT_BUTTON";

    public static final String DATE_CONFIGURATION = "DATE_CONFIGURATION";
    public static final String ITEMS = "ITEMS";
    public static final String ITEMS_DATA = "ITEMS_DATA";
    public static final String NOTIFICATIONS = "NOTIFICATIONS";

    public static final String NOTIFICATIONS_LIST = "NOTIFICATIONS_LIST";
    public static final String LEFT_IMAGE = "LEFT_IMAGE";
    public static final String CLEAR_TABLE_BUTTON = "CLEAR_TABLE_BUTTON";
    public static final String HIDE_BUTTON = "HIDE_BUTTON";
    public static final String UNSEEN_NOTIIFICATIONS_BANNER = "UNSEEN_NOTIIFICATIONS_BANNER";
    public static final String COUNTER = "COUNTER";
    public static final String WATCH_VIDEO_BUTTON = "WATCH_VIDEO_BUTTON";
    public static final String BODY = "BODY";
    public static final String RELATED_CONTENT = "RELATED_CONTENT";

    /**
     * LEFT and RIGHT are bare words; keys such as LEFT_IMAGE, LEFT_TITLE or RIGHT_ARROW are whole
     * separate literals and are not built here by joining a direction to a suffix.
     */
    public static final String LEFT ="LEFT";
    public static final String RIGHT ="RIGHT";


    public static final String HEADER = "HEADER";
    public static final String DATE = "DATE";
    public static final String PLACE = "PLACE";
    public static final String HW = "HW";

    public static final String SAVE_BUTTON = "SAVE_BUTTON";


    public static final String FORM_CONTROLS = "FORM_CONTROLS";

    public static final String NO_DEVICES_IMAGE = "NO_DEVICES_IMAGE";
    public static final String NO_DEVICES_SUBTITLE = "NO_DEVICES_SUBTITLE";
    public static final String ADD_BUTTON = "ADD_BUTTON";

    public static final String MODEL = "MODEL";

    public static final String NAME = "NAME";

    public static final String ITEMS_CONFIGURATION = "ITEMS_CONFIGURATION";
    public static final String CONNECTION_STATE = "CONNECTION_STATE";
    public static final String PAIR_BUTTON = "PAIR_BUTTON";

    public static final String UNPAIR_BUTTON = "UNPAIR_BUTTON";
    public static final String UNREGISTER_BUTTON = "UNREGISTER_BUTTON";

    public static final String TOP_RIGHT_BUTTON = "TOP_RIGHT_BUTTON";

    public static final String SERIAL_NUMBER = "SERIAL_NUMBER";

    public static final String HAPTIC_PROFILE = "HAPTIC_PROFILE";
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String VALUE = "VALUE";

    public static final String BOTTOM_BACKGROUND = "BOTTOM_BACKGROUND";

    public static final String converted_percent = "converted_percent";
    public static final String DAYS_TO_LOAD = "DAYS_TO_LOAD";
    public static final String LOGO = "LOGO";
    public static final String NAME_TITLE = "NAME_TITLE";
    public static final String MESSAGE_TITLE = "MESSAGE_TITLE";
    public static final String MANAGE_MY_PROGRESS_BUTTON = "MANAGE_MY_PROGRESS_BUTTON";
    public static final String DASHBOARD_BUTTON = "DASHBOARD_BUTTON";

    public static final String BACKGROUND_TOP = "BACKGROUND_TOP";

    /**
     * The _CONVERTED keys, here and for EDIT_BUTTON and BACK_BUTTON further down, are independent
     * strings; nothing in this class ties them to their unsuffixed counterparts.
     */
    public static final String CLOSE_BUTTON_CONVERTED = "CLOSE_BUTTON_CONVERTED";
    public static final String SEGMENTS = "SEGMENTS";
    /**
     * The two positions_ keys use a plural prefix while the two colour keys below use the singular
     * position_; each value copies its name exactly, so the spelling has to be kept as it is.
     */
    public static final String positions_max = "positions_max";
    public static final String positions_min = "positions_min";
    public static final String position_color_hs = "position_color_hs";
    public static final String position_color_cc = "position_color_cc";

    public static final String CIGARETTES_COUNTER = "CIGARETTES_COUNTER";
    public static final String HS_COUNTER = "HS_COUNTER";
    public static final String NEGATIVE = "NEGATIVE";
    public static final String POSITIVE = "POSITIVE";
    public static final String TEXT = "TEXT";

    public static final String HISTORY_ITEM = "HISTORY_ITEM";
    public static final String NO_HISTORY_ITEM = "NO_HISTORY_ITEM";
    public static final String DAY_TEXT = "DAY_TEXT";
    public static final String MONTH_TEXT = "MONTH_TEXT";

    /**
     * The numbered TEXT_ keys join the digit with an underscore, while DESCRIPTION_TEXT2 and
     * DESCRIPTION_TEXT3 further down append it directly; because each value copies its name, the
     * two styles produce different strings.
     */
    public static final String TEXT_1 = "TEXT_1";
    public static final String TEXT_2 = "TEXT_2";

    public static final String TEXT_3 = "TEXT_3";

    public static final String HOLDER_IMAGE = "HOLDER_IMAGE";
    public static final String CHARGER_IMAGE = "CHARGER_IMAGE";

    public static final String SKIP_BUTTON = "SKIP_BUTTON";
    public static final String SYNC_BUTTON = "SYNC_BUTTON";

    public static final String DEVICE_RENAME_INPUT = "DEVICE_RENAME_INPUT";
    public static final String ERROR_TEXT = "ERROR_TEXT";
    public static final String BACK_IMAGE = "BACK_IMAGE";

    public static final String DEVICE_CUSTOMIZER = "DEVICE_CUSTOMIZER";

    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String CHECKBOX = "CHECKBOX";

    public static final String CHECKBOX_TEXT = "CHECKBOX_TEXT";
    public static final String RSVP_BUTTON = "RSVP_BUTTON";

    public static final String UPPER_TEXT = "UPPER_TEXT";

    public static final String CENTER_TITLE = "CENTER_TITLE";
    public static final String LEFT_TITLE = "LEFT_TITLE";
    public static final String RIGHT_TITLE = "RIGHT_TITLE";
    public static final String CENTER_DESCRIPTION = "CENTER_DESCRIPTION";
    public static final String LEFT_DESCRIPTION = "LEFT_DESCRIPTION";
    public static final String RIGHT_DESCRIPTION = "RIGHT_DESCRIPTION";
    public static final String CENTER_ARROW = "CENTER_ARROW";
    public static final String LEFT_ARROW = "LEFT_ARROW";
    public static final String RIGHT_ARROW = "RIGHT_ARROW";
    public static final String HAND_IMAGE = "HAND_IMAGE";
    public static final String CONTACT_BUTTON = "CONTACT_BUTTON";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";
    public static final String WATCH_VIDEO = "WATCH_VIDEO";

    public static final String LANGUAGE_TITLE = "LANGUAGE_TITLE";
    public static final String SCHEDULE_TITLE = "SCHEDULE_TITLE";
    public static final String RIGHT_IMAGE = "RIGHT_IMAGE";
    public static final String submit_email = "submit_email";
    public static final String EDIT_BUTTON = "EDIT_BUTTON";

    public static final String EDIT_BUTTON_CONVERTED = "EDIT_BUTTON_CONVERTED";
    public static final String BACK_BUTTON_CONVERTED = "BACK_BUTTON_CONVERTED";
    public static final String DONE_BUTTON = "DONE_BUTTON";


    public static final String TOP_BACKGROUND = "TOP_BACKGROUND";
    public static final String MANUALLY_REGISTER_BUTTON = "MANUALLY_REGISTER_BUTTON";
    public static final String BLUETOOTH_PAIRING_BUTTON = "BLUETOOTH_PAIRING_BUTTON";
    public static final String SERIAL_NUMBER_INPUT = "SERIAL_NUMBER_INPUT";

    public static final String DEVICE_NAME_BOTTOM_IMAGE = "DEVICE_NAME_BOTTOM_IMAGE";


    public static final String FINAL_FLOW = "FINAL_FLOW";

    public static final String CIRCLE = "CIRCLE";
    public static final String DOTS = "DOTS";

    public static final String SETUP_TITLE_TEXT = "SETUP_TITLE_TEXT";
    public static final String CONFIRM_TITLE_TEXT = "CONFIRM_TITLE_TEXT";
    public static final String KEYBOARD_LAYOUT = "KEYBOARD_LAYOUT";
    public static final String NUMBER_BUTTON = "NUMBER_BUTTON";
    public static final String DELETE_BUTTON = "DELETE_BUTTON";
    public static final String TOUCH_ID_MESSAGE = "TOUCH_ID_MESSAGE";
    public static final String AGREE_BUTTON = "AGREE_BUTTON";
    public static final String BACKGROUND_BOTTOM = "BACKGROUND_BOTTOM";
    public static final String PAGE_INDICATOR = "PAGE_INDICATOR";
    public static final String CLOSE_IMAGE = "CLOSE_IMAGE";
    public static final String GRADIENT = "GRADIENT";
    public static final String TITLE_IMAGE = "TITLE_IMAGE";
    public static final String TITLE_TEXT = "TITLE_TEXT";
    public static final String DESCRIPTION_TEXT = "DESCRIPTION_TEXT";
    public static final String DESCRIPTION_TEXT2 = "DESCRIPTION_TEXT2";
    public static final String DESCRIPTION_TEXT3 = "DESCRIPTION_TEXT3";
    public static final String START_BUTTON = "START_BUTTON";
    public static final String CANCEL_BUTTON = "CANCEL_BUTTON";
    public static final String BOTTOM_TEXT = "BOTTOM_TEXT";
    public static final String CONFIRM_BUTTON = "CONFIRM_BUTTON";
    public static final String DECLINE_BUTTON = "DECLINE_BUTTON";
    public static final String BACK_BUTTON = "BACK_BUTTON";
    public static final String required_minimal_age = "required_minimal_age";
    public static final String BIRTHDAY_BUTTON = "BIRTHDAY_BUTTON";
    public static final String BOTTOM_BUTTON = "BOTTOM_BUTTON";
    public static final String POPUPS = "POPUPS";
    public static final String LEFT_BUTTON = "LEFT_BUTTON";
    public static final String RIGHT_BUTTON = "RIGHT_BUTTON";
    public static final String LOGO_IMAGE = "LOGO_IMAGE";
    /**
     * Related by name to LOGIN_INPUT_BOTTOM_IMAGE at the top of the class, yet declared last; the
     * distance between them changes nothing in how either is used.
     */
    public static final String LOGIN_INPUT = "LOGIN_INPUT";

    /**
     * Declaring any constructor removes the implicit public one, which is what makes new
     * ElementIds() fail to compile outside this class.
     */
    private ElementIds() {

    }

}
