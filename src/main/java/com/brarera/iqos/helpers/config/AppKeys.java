/*
 * Collects string constants in one public class and ten nested static classes, so other code can
 * name a literal such as "should_show" by a field instead of repeating it. It declares no methods
 * and no mutable state. Every member is a public static final String set from a literal, which
 * makes each one a compile-time constant that the Java compiler copies into every class that reads
 * it. Values mix lower snake case, upper snake case and mixed case, and several distinct fields
 * hold equal strings, both within the outer class and across the nested classes.
 */
package com.brarera.iqos.helpers.config;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance carries
 * no data of its own. Every member is static and is reached through the class name, for example
 * AppKeys.shouldShow or AppKeys.ViewKeys.title.
 */
public class AppKeys {

    /**
     * Because each field here is a compile-time constant, a class that reads it stores a copy of
     * the literal in its own class file. A changed value therefore reaches other classes only when
     * they are recompiled. Java string comparison with equals is case-sensitive, so "should_show"
     * and "SHOULD_SHOW" never match each other.
     */
    public static final String shouldShow = "should_show";
    /**
     * Field names follow no single convention. DEVICE_CUSTOMIZER is upper case and shouldShow is
     * camel case, and neither tells the case of the value, so read the literal itself before
     * matching against it.
     */
    public static final String DEVICE_CUSTOMIZER = "DEVICE_CUSTOMIZER";
    public static final String colors = "COLORS";
    public static final String positions = "POSITIONS";
    public static final String angle = "angle";
    /**
     * The value is mixed case and must be matched exactly as written. An upper- or lower-cased
     * copy of it is a different key under equals.
     */
    public static final String wirelessEmulator = "iQOSWirelessEmulator";
    public static final String controlId = "controlId";
    public static final String section = "section";
    public static final String dynamicSection = "DYNAMIC_SECTION";
    public static final String segments = "SEGMENTS";
    public static final String caps = "CAPS";
    /**
     * The value here is the plural "DEVICES". ViewKeys.device further down holds "DEVICE", so the
     * two fields look alike but are separate keys.
     */
    public static final String device = "DEVICES";
    public static final String maskImage = "mask_image";
    public static final String inputType = "input_type";
    /**
     * The value "default" differs from defaultLabel's "Default" only by the first letter's case.
     * The two are distinct under equals and would collide only under equalsIgnoreCase.
     */
    public static final String defaultValue = "default";
    public static final String defaultCapitalized = "default_capitalized";
    /**
     * The values of email and phone are identical to emailField and phoneField further down. For
     * example, email.equals(emailField) is true, so either name reaches the same map entry or
     * branch.
     */
    public static final String numericType = "numeric";
    public static final String email = "email";
    public static final String phone = "phone";
    public static final String alertIconImage = "alert_icon_image";
    public static final String alertImage = "alert_image";
    public static final String consumerLevelImage = "consumer_level_image";
    public static final String visible = "visible";
    public static final String activeImage = "active_image";
    public static final String disabledImage = "disabled_image";
    public static final String watermarkText = "watermark_text";
    /**
     * Lookups compare the literal, not the field name, so any source of this key must use the
     * exact string "ARTICLE_GIUD" as it stands here.
     */
    public static final String articleGuid = "ARTICLE_GIUD";
    public static final String helpButtonsForPopups = "HELP_BUTTONS_FOR_POPUPS";
    public static final String buttonHelpPopup = "BUTTON_HELP_POPUP";
    public static final String buttonHelpBanner = "BUTTON_HELP_BANNER";
    /**
     * The modifier order "final static" has the same meaning as "static final" in Java. Fields
     * written either way behave identically.
     */
    public final static String position = "position";
    public static final String options = "options";
    public final static String leftImage = "left_image";
    public final static String activeLeftImage = "active_left_image";
    public final static String activeRightImage = "active_right_image";
    public static final String activePageImage = "active_page_image";
    public static final String inactivePageImage = "inactive_page_image";
    public final static String activeDotImage = "active_dot_image";
    public final static String inactiveDotImage = "inactive_dot_image";
    public static final String rightImage = "right_image";
    /**
     * The upper-case field name holds a lower snake case value, "accessory_image".
     */
    public static final String ACCESSORY = "accessory_image";
    public static final String inputsNumber = "inputs_number";
    public static final String confirmPopup = "confirm_popup";
    public static final String isReversed = "isReversed";
    public static final String available = "AVAILABLE";
    public static final String level = "level";
    public final static String itemsPerDay = "ITEMS_PER_DAY";
    public static final String itemsData = "ITEMS_DATA";
    public static final String contentType = "CONTENT_TYPE";
    public static final String isSubmitted = "IS_SUBMITTED";
    public static final String itemSectionLink = "item_section_link";
    /**
     * These two values use a leading capital with no separators, unlike most neighbours, so they
     * match only "MinAnswerCount" and "MaxAnswerCount" spelled exactly.
     */
    public static final String minAnswerCount = "MinAnswerCount";
    public static final String maxAnswerCount = "MaxAnswerCount";
    public static final String validationRegexp = "validation_regexp";
    public static final String mandatory = "mandatory";
    public final static String video = "VIDEO";
    public final static String gallery = "gallery";
    public final static String color = "color";
    public static final String borderColor = "border_color";
    public final static String titleText = "title_text";
    public static final String subtitleText = "subtitle_text";
    public final static String descriptionText = "description_text";
    public static final String separatorImage = "separator_image";
    /**
     * Several keys come as a lower-case form and an upper-case LOCALIZED_ form: video_url,
     * video_guid, url, url_in_app and sso_link. Each pair is two independent strings, and nothing
     * in this class links one to the other.
     */
    public final static String videoUrl = "video_url";
    public final static String localizedVideoUrl = "LOCALIZED_VIDEO_URL";
    public final static String videoGuid = "video_guid";
    public final static String localizedVideoGuid = "LOCALIZED_VIDEO_GUID";
    public static final String playImage = "play_image";
    public static final String fullscreenImage = "fullscreen_image";
    public final static String url = "url";
    public final static String localizedUrl = "LOCALIZED_URL";
    public final static String urlInApp = "url_in_app";
    public final static String localizedUrlInApp = "LOCALIZED_URL_IN_APP";
    public final static String parameters = "parameters";
    public static final String bodyParameters = "body_parameters";
    public final static String headers = "headers";
    /**
     * requestParameters holds "REQUEST_PARAMETERS", a separate string from both parameters
     * ("parameters") and analyticsParameters ("PARAMETERS").
     */
    public final static String requestParameters = "REQUEST_PARAMETERS";
    public final static String buyButtonUrl = "buy_button_url";
    public static final String popups = "POPUPS";
    public static final String coming = "COMING";
    public static final String isApproved = "IsApproved";
    public static final String approveComment = "ApproveComment";
    /**
     * The plain and _M variants here are four separate keys. This class neither relates nor
     * converts their values; homeContentRefreshIntervalM and bleErrorNotificationIntervalM carry
     * the same suffix.
     */
    public static final String validSessionActivePeriod = "VALID_SESSION_ACTIVE_PERIOD";
    public static final String validSessionSleepPeriod = "VALID_SESSION_SLEEP_PERIOD";
    public static final String validSessionActivePeriodM = "VALID_SESSION_ACTIVE_PERIOD_M";
    public static final String validSessionSleepPeriodM = "VALID_SESSION_SLEEP_PERIOD_M";
    public static final String corruptedStorageErrorsLimit = "CORRUPTED_STORAGE_ERRORS_LIMIT";
    public static final String homeContentRefreshIntervalM = "HOME_CONTENT_MINIMUM_REFRESH_INTERVAL_M";
    public static final String ENTITY_TYPE = "ENTITY_TYPE";
    /**
     * The upper snake case keys ending in _POPUP form one group here, while PopupKeys further down
     * holds two lower snake case keys. The two groups never share a value.
     */
    public static final String serviceErrorPopup = "SERVICE_ERROR_POPUP";
    public static final String initializingProgressPopup = "INITIALIZING_PROGRESS_POPUP";
    public static final String authenticationProgressPopup = "AUTHENTICATION_PROGRESS_POPUP";
    public static final String internetConnectionLostPopup = "INTERNET_CONNECTION_LOST_POPUP";
    public static final String logOutConfirmPopup = "LOG_OUT_CONFIRM_POPUP";
    public static final String configurationUpdatePopup = "CONFIGURATION_UPDATE_POPUP";
    public static final String updatingConfigProgressPopup = "UPDATING_CONFIG_PROGRESS_POPUP";
    public static final String updatingContentProgressPopup = "UPDATING_CONTENT_PROGRESS_POPUP";
    public static final String autocompleterSourceFailurePopup = "AUTOCOMPLETER_SOURCE_FAILURE_POPUP";
    public static final String noBleSupportPopup = "NO_BLE_SUPPORT_POPUP";
    public static final String noLocationsSupportPopup = "NO_LOCATIONS_SUPPORT_POPUP";
    public static final String noLocationsForScanSupportPopup = "NO_LOCATIONS_FOR_SCAN_SUPPORT_POPUP";
    public static final String isLocationsPopupShown = "IS_LOCATIONS_POPUP_SHOWN";
    public static final String noBleFoundedPopup = "NO_BLE_FOUNDED_POPUP";
    public static final String multipleBleFoundedPopup = "MULTIPLE_BLE_FOUNDED_POPUP";
    public static final String blePairingFailPopup = "BLE_PAIRING_FAIL_POPUP";
    public static final String doNotUseAppPopup = "DO_NOT_USE_APP_POPUP";
    /**
     * answers is lower case, while questionGuid just below holds upper snake case "QUESTION_GUID",
     * so the two do not follow one pattern.
     */
    public static final String answers = "answers";
    public static final String questionGuid = "QUESTION_GUID";
    public static final String enterPinTimeInterval = "ENTER_PIN_TIME_INTERVAL";
    public static final String detailPicture = "DETAIL_PICTURE";
    public static final String statusBarColor = "STATUS_BAR_COLOR";
    public static final String daysToLoad = "DAYS_TO_LOAD";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String interestId = "InterestId";
    public static final String convertedPercent = "converted_percent";
    public static final String sso_link = "sso_link";
    public static final String localizedSsoLink = "LOCALIZED_SSO_LINK";
    /**
     * EXPIRY_DATE is upper case in the field name, but its value "ExpiryDate" is mixed case. The
     * separate expired field holds "EXPIRED", a different key.
     */
    public static final String EXPIRY_DATE = "ExpiryDate";
    public static final String campaignUrlPersonal = "CampaignUrlPersonal";
    public static final String registrationWebViewIsFromLogin = "REGISTRATION_WEB_VIEW_IS_FROM_LOGIN";
    public static final String NOTIFICATION_TEXT = "NOTIFICATION_TEXT";
    public static final String notifications = "NOTIFICATIONS";
    public static final String notificationsList = "NOTIFICATIONS_LIST";
    public static final String filterKey = "filter_key";
    public static final String questionSubCategory1 = "question_sub_category_1";
    public static final String gaEvent = "GA_EVENT";
    /**
     * analyticsParameters holds "PARAMETERS" and parameters holds "parameters". The two differ
     * only in case, so they count as separate keys under equals.
     */
    public static final String analyticsParameters = "PARAMETERS";
    public static final String eventId = "eventId";
    public static final String carouselGallery = "CAROUSEL_GALLERY";
    public static final String carouselButtonsGallery = "CAROUSEL_BUTTONS_GALLERY";
    public static final String visualBigImage = "visual_big_image";
    public static final String checkbox = "CHECKBOX";
    public static final String noScreenStack = "no_screen_stack";
    public static final String actionType = "action_type";
    public static final String noPadding = "no_padding";
    /**
     * contentTypeCode ("CONTENT_TYPE_CODE") and contentType ("CONTENT_TYPE") are distinct strings,
     * even though one value is a prefix of the other. A startsWith test would match both.
     */
    public static final String contentTypeCode = "CONTENT_TYPE_CODE";
    public static final String products = "PRODUCTS";
    public static final String testimonials = "TESTIMONIALS";
    public static final String overlayImage = "overlay_image";
    /**
     * CATEGORIES_LIST, QUESTIONS_LIST and LIST hold values equal to their own names, and LIST is a
     * suffix of the other two. An endsWith("LIST") test would match all three.
     */
    public static final String CATEGORIES_LIST = "CATEGORIES_LIST";
    public static final String QUESTIONS_LIST = "QUESTIONS_LIST";
    public static final String LIST = "LIST";
    public static final String DEFAULT_LOCALIZATION = "DEFAULT_LOCALIZATION";
    public static final String consumerProfileOptions = "consumer_profile_options";
    public static final String type = "type";
    public static final String icon = "icon";
    public static final String readonly = "readonly";
    public static final String dateFormat = "date_format";
    public static final String consumerType = "CONSUMER_TYPE";
    public static final String consumerTypeCode = "CONSUMER_TYPE_CODE";
    public static final String packageRefreshInterval = "PACKAGE_REFRESH_INTERVAL";
    public static final String debugConfigMode = "DEBUG_CONFIG_MODE";
    public static final String contentWhiteList = "CONTENT_WHITE_LIST";
    public static final String consumptionSendDataInterval = "CONSUMPTION_SEND_DATA_INTERVAL";
    public static final String consumptionMaxRecordsPerRequest = "CONSUMPTION_MAX_RECORDS_PER_REQUEST";
    public static final String disableLifeDataCollection = "DISABLE_LIFE_DATA_COLLECTION";
    public static final String disableErrorsCollection = "DISABLE_ERRORS_COLLECTION";
    public static final String disableErrorsSending = "DISABLE_ERRORS_SENDING";
    public static final String disableConsumptionDataCollection = "DISABLE_CONSUMPTION_DATA_COLLECTION";
    public static final String confirmHolderFwUpdatePopup = "CONFIRM_HOLDER_FW_UPDATE_POPUP";
    public static final String forceUpdatePopup = "FORCE_UPDATE_POPUP";
    public static final String forceCriticalUpdatePopup = "FORCE_CRITICAL_UPDATE_POPUP";
    public static final String messageUnknownServerError = "MESSAGE_UNKNOWN_SERVER_ERROR";
    public static final String messageNoInternet = "MESSAGE_NO_INTERNET";
    public static final String homeNameTitle = "HOME_NAME_TITLE";
    public static final String messageServerTimeout = "MESSAGE_SERVER_TIMEOUT";
    /**
     * items holds "ITEMS", the same value as ViewKeys.items, so the two fields compare equal
     * although they sit in different classes.
     */
    public static final String items = "ITEMS";
    public static final String menuList = "MENU_LIST";
    /**
     * section_link, config_section and subSectionLink are three separate keys. The snake case
     * field names are legal Java identifiers and carry no extra meaning.
     */
    public final static String section_link = "section_link";
    public final static String config_section = "config_section";
    public final static String contentId = "content_id";
    public static final String subSectionLink = "sub_section_link";
    public static final String action = "action";
    public static final String descriptionStyle = "description_style";
    public static final String description = "description";
    public static final String homeScreenTile = "home_screen_tile";
    public static final String name = "name";
    public static final String key = "key";
    public static final String headline = "headline";
    public static final String subtitle = "subtitle";
    public static final String claimedImage = "claimed_image";
    public static final String price = "price";
    /**
     * phoneField and emailField repeat the values of phone and email above. Changing one of a pair
     * does not change the other, so the two would then stop matching.
     */
    public static final String phoneField = "phone";
    public static final String textPopup = "text_popup";
    public static final String emailField = "email";
    public static final String opened = "OPENED";
    public static final String defaultHolder = "DEFAULT_HOLDER";
    public static final String leftMenuImage = "left_menu_image";
    public static final String profileImage = "profile_image";
    public static final String unknownDevice = "UNKNOWN_DEVICE";
    public static final String osPairedDeviceName = "OS_PAIRED_DEVICE_NAME";
    public static final String selectedCategoryImage = "selected_category_image";
    public static final String questionImage = "question_image";
    public static final String activeQuestionImage = "active_question_image";
    public static final String selectedQuestionImage = "selected_question_image";
    public static final String autoSlide = "auto_slide";
    public static final String invalidImage = "invalid_image";
    public static final String meterMultiplier = "meter_multiplier";
    public static final String maxImageCount = "max_image_count";
    public static final String deleteIcon = "delete_icon";
    public static final String addButtonImage = "add_button_image";
    public static final String maxImageSize = "max_image_size";
    public static final String tintColor = "tint_color";
    public static final String trackColor = "track_color";
    public static final String updateOnDemand = "update_on_demand";
    /**
     * The dotted value "com.brarera.configuration" is a plain string. It is not the Java package
     * of this class, which is com.brarera.iqos.helpers.config, and nothing ties the two together.
     */
    public static final String pkg = "com.brarera.configuration";
    public static final String shouldShowSoftGateKey = "SHOULD_SHOW_SOFT_GATE_KEY";
    public static final String hidePageIndicator = "hide_page_indicator";
    public static final String allowReopen = "allow_reopen";
    public static final String contentTypeHeaderMap = "CONTENT_TYPE_HEADER_MAP";
    public static final String contentTypeMap = "CONTENT_TYPE_MAP";
    public static final String configMap = "CONFIG_MAP";
    /**
     * Each key in this run is a separate upper snake case string. This class sets no boolean
     * defaults; only the key names live here.
     */
    public static final String disableManageConsumptionData = "DISABLE_MANAGE_CONSUMPTION_DATA";
    public static final String consumptionAnalyticsEnabled = "CONSUMPTION_ANALYTICS_ENABLED";
    public static final String enableDataAnonymizationExperience = "ENABLE_DATA_ANONYMIZATION_EXPERIENCE";
    public static final String enableDataAnonymizationHolderLifeData = "ENABLE_DATA_ANONYMIZATION_HOLDER_LIFE_DATA";
    public static final String enableDataAnonymizationChargerLifeData = "ENABLE_DATA_ANONYMIZATION_CHARGER_LIFE_DATA";
    public static final String enableDataAnonymizationErrors = "ENABLE_DATA_ANONYMIZATION_ERRORS";
    public static final String copytextFile = "copytext_file";
    public static final String assetsFile = "assets_file";
    public static final String gmbLocaleCode = "gmb_locale_code";
    /**
     * A Java identifier cannot begin with a digit, so the number moves to the end of the field
     * name while the value keeps it first, "23_locale". videoTestScreen23 in ScreenKeys follows
     * the same pattern.
     */
    public static final String locale23 = "23_locale";
    /**
     * The value "Default" is capitalised, which keeps it distinct from defaultValue's "default"
     * and from defaultCapitalized's "default_capitalized".
     */
    public static final String defaultLabel = "Default";
    /**
     * The image and style keys in this block come in base, active and selected forms for
     * categories and questions. Each form is its own literal, so adding a new state means adding a
     * new field rather than deriving a name.
     */
    public static final String categoryImage = "category_image";
    public static final String activeCategoryImage = "active_category_image";
    public static final String answerImage = "answer_image";
    public static final String answerText = "answer_text";
    public static final String answerStyle = "answer_style";
    public static final String questionText = "question_text";
    public static final String categoryText = "category_text";
    public static final String categoryStyle = "category_style";
    public static final String activeCategoryStyle = "active_category_style";
    public static final String selectedCategoryStyle = "selected_category_style";
    public static final String questionStyle = "question_style";
    public static final String activeQuestionStyle = "active_question_style";
    public static final String selectedQuestionStyle = "selected_question_style";
    public static final String defaultCharger = "DEFAULT_CHARGER";
    public static final String defaultRegistering = "DEFAULT_REGISTERING";
    public static final String completed = "COMPLETED";
    public static final String positionInList = "POSITION_IN_LIST";
    public static final String replaceTileListener = "REPLACE_TILE_LISTENER";
    public static final String tileAccepted = "TILE_ACCEPTED";
    public static final String contentInfo = "CONTENT_INFO";
    /**
     * These values use mixed case without separators, for example "CodentifyID" and "IsBLEDevice".
     * They match only when spelled and cased exactly as written.
     */
    public static final String productKey = "ProductKey";
    public static final String parentCodentifyId = "ParentCodentifyID";
    public static final String codentifyId = "CodentifyID";
    public static final String parentProductId = "ParentProductID";
    public static final String isBleDevice = "IsBLEDevice";
    public static final String deviceType = "DeviceType";
    public static final String deviceSerialNumber = "DeviceSerialNumber";
    public static final String firstAppLaunch = "FIRST_APP_LAUNCH";
    public static final String bleErrorNotificationIntervalM = "BLE_ERROR_NOTIFICATION_INTERVAL_M";
    public static final String healthWarningHeightsPercentOfScreen = "HEALTH_WARNING_HEIGHTS_PERCENT_OF_SCREEN";
    public static final String contentName = "contentName";
    public final static String expired = "EXPIRED";
    public static final String background = "BACKGROUND";
    public static final String text = "text";
    public final static String errorText = "error_text";
    /**
     * separator holds "SEPARATOR", while separatorImage holds "separator_image". They are
     * different keys despite the shared stem.
     */
    public final static String separator = "SEPARATOR";
    /**
     * value, minValue, maxValue, minCount, maxCount and step are lower-case keys. ViewKeys.VALUE
     * holds "VALUE", which differs from value only in case.
     */
    public final static String value = "value";
    public final static String minValue = "min_value";
    public final static String maxValue = "max_value";
    public final static String minCount = "min_count";
    public final static String maxCount = "max_count";
    public final static String step = "step";
    public final static String image = "image";
    public final static String errorImage = "error_image";
    public final static String synchronous = "synchronous";
    public final static String style = "style";
    public static final String activeStyle = "active_style";
    public static final String disabledStyle = "disabled_style";
    public static final String invalidStyle = "invalid_style";
    public static final String button_text = "button_text";
    /**
     * buttons holds "BUTTONS", and the lower snake case button_text field holds "button_text".
     * ViewKeys.button holds the singular "BUTTON".
     */
    public final static String buttons = "BUTTONS";
    /**
     * The outer date holds "DATE", the same string as ScreenKeys.date. ViewKeys.date holds
     * lower-case "date", which does not match either of them.
     */
    public final static String date = "DATE";

    /**
     * A static nested class, so its members are reached as AppKeys.LoaderKeys.gif without any
     * AppKeys instance. percentageWheel is its own literal "percentage_wheel", not built from
     * percentage and wheel. Editing either of those two leaves it unchanged.
     */
    public static class LoaderKeys {
        public static final String mediaLoader = "MEDIA_LOADER";
        public final static String percentage = "percentage";
        public static final String wheel = "wheel";
        public static final String percentageWheel = "percentage_wheel";
        public static final String gif = "gif";
        public static final String testGuid = "test_guid";
    }

    /**
     * These two values are lower snake case, unlike the outer _POPUP keys. A lookup that
     * upper-cases its input would therefore miss them.
     */
    public static class PopupKeys {
        public static final String notValidPhoneApp = "not_valid_phone_app";
        public static final String onUnregisterPopup = "on_unregister_popup";
    }

    /**
     * Holds the key "justification" together with the three values left, right and center. Nothing
     * here restricts a justification to those three strings.
     */
    public static class AlignmentKeys {

        public static final String justification = "justification";
        public final static String left = "left";
        public static final String right = "right";
        public static final String center = "center";

    }

    /**
     * Each value is upper snake case and equal to the spelled-out field name, for example
     * getDebugLog holding "GET_DEBUG_LOG".
     */
    public static class ActionKeys {
        public static final String logOut = "LOG_OUT";
        public static final String unregister = "UNREGISTER";
        public static final String loginUnregistered = "LOGIN_UNREGISTERED";
        public final static String getDebugLog = "GET_DEBUG_LOG";
    }

    /**
     * Holds two lower-case values, "over" and "under". The outer key overlayImage is a separate
     * string.
     */
    public static class OverlayPositionKeys {
        public static final String over = "over";
        public static final String under = "under";
    }

    /**
     * screenBottom and contentBottom repeat the exact values of the same-named fields in
     * HwModeKeys. The terms keys contain an ampersand as part of the value, so they must be
     * matched verbatim, and in a URL query or XML the ampersand must be escaped under those
     * formats' own rules.
     */
    public static class BottomKeys {
        public final static String screenBottom = "screen_bottom";
        public final static String contentBottom = "content_bottom";
        public final static String termsAndCondCheckboxPosition = "TERMS&COND_CHECKBOX_POSITION";
        public final static String termsAndCondCheckboxPreTicked = "TERMS&COND_CHECKBOX_PRE_TICKED";
    }

    /**
     * screenBottom and contentBottom here equal the BottomKeys fields of the same names, so either
     * class's constant matches the same string. hwMode exists only in this class.
     */
    public static class HwModeKeys {
        public static final String screenBottom = "screen_bottom";
        public static final String contentBottom = "content_bottom";
        public static final String hwMode = "hw_mode";
    }

    /**
     * zero is the one-character string "0", not the int 0. For example, ZeroKeys.zero.equals(0) is
     * false, because equals receives an Integer, while ZeroKeys.zero.equals("0") is true.
     */
    public static class ZeroKeys {
        public static final String zero = "0";
    }

    /**
     * Some names here repeat outer fields but hold different values: device is "DEVICE" against
     * the outer "DEVICES", subtitle is "SUBTITLE" against "subtitle", description is "DESCRIPTION"
     * against "description", and date is "date" against "DATE". Inside this class body a simple
     * name resolves to the nested field first, so reaching the outer one needs AppKeys.device.
     */
    public static class ViewKeys {
        public static final String counter = "COUNTER";
        public static final String hsCounter = "HS_COUNTER";
        public static final String cigarettesCounter = "CIGARETTES_COUNTER";
        public static final String device = "DEVICE";
        public static final String deviceImage = "DEVICE_IMAGE";
        public static final String deviceName = "DEVICE_NAME";
        public static final String batteryValue = "BATTERY_VALUE";
        public static final String learnMore = "LEARN_MORE";
        public static final String button = "BUTTON";
        public static final String submitButton = "SUBMIT_BUTTON";
        public static final String thankYouMessage = "THANK_YOU_MESSAGE";
        public static final String place = "PLACE";
        public static final String rsvpButton = "RSVP_BUTTON";
        public static final String switchControl = "SWITCH";
        public static final String arrow = "ARROW";
        public static final String dashboardButton = "DASHBOARD_BUTTON";
        public static final String manageMyProgressButton = "MANAGE_MY_PROGRESS_BUTTON";
        /**
         * registrationUrl and loginUrl hold lower snake case values, unlike most ViewKeys entries,
         * so matching them needs the exact lower-case spelling.
         */
        public static final String registrationUrl = "registration_url";
        public static final String loginUrl = "login_url";
        public static final String unseenNotificationCounter = "UNSEEN_NOTIFICATION_COUNTER";
        public static final String dateConfiguration = "DATE_CONFIGURATION";
        public static final String backButton = "BACK_BUTTON";
        public static final String navigationTitle = "NAVIGATION_TITLE";
        public static final String title = "TITLE";
        public final static String message = "MESSAGE";
        public static final String subtitle = "SUBTITLE";
        public static final String listItem = "LIST_ITEM";
        public static final String description = "DESCRIPTION";
        public static final String gradient = "GRADIENT";
        public static final String historyItem = "HISTORY_ITEM";
        public static final String watchVideoButton = "WATCH_VIDEO_BUTTON";
        /**
         * items here holds "ITEMS", identical to the outer AppKeys.items.
         */
        public static final String items = "ITEMS";
        public static final String connected = "CONNECTED";
        public static final String disconnected = "DISCONNECTED";
        public static final String paired = "PAIRED";
        public static final String unpaired = "UNPAIRED";
        public static final String registering = "REGISTERING";
        public static final String osPaired = "OS_PAIRED";
        /**
         * The field is named secure but holds "secure_input". bigInput, date, combo and chooser
         * just below are also lower case, while giid is upper case.
         */
        public final static String secure = "secure_input";
        public static final String bigInput = "big_input";
        public static final String date = "date";
        public static final String combo = "combo";
        public static final String giid = "GIID";
        public static final String chooser = "chooser";
        public static final String pageIndicator = "PAGE_INDICATOR";
        /**
         * INTEREST_VIEW and VALUE use upper-case field names, unlike the camel case around them.
         * VALUE ("VALUE") differs from the outer value ("value") only in case.
         */
        public static final String INTEREST_VIEW = "INTEREST_VIEW";
        public static final String VALUE = "VALUE";
    }

    /**
     * Most values here are upper snake case screen identifiers. progressMessage
     * ("ProgressMessage") and videoTestScreen23 ("23_VIDEO_TEST_SCREEN") break that pattern and
     * must be matched as written.
     */
    public static class ScreenKeys {
        public static final String rrpStore = "RRP_STORE";
        public static final String questionTypeSingle = "QUESTION_TYPE_SINGLE";
        public static final String questionTypeMultiple = "QUESTION_TYPE_MULTIPLE";
        public static final String questionTypeTumbler = "QUESTION_TYPE_TUMBLER";
        /**
         * Both values contain an ampersand as part of the key. termsAndCond is also a prefix of no
         * other key here, while acceptedTermsAndCond is its own string.
         */
        public static final String termsAndCond = "TERMS&COND";
        public static final String acceptedTermsAndCond = "ACCEPTED_TERMS&COND";
        public final static String rrpLifestyle = "RRP_LIFESTYLE";
        public final static String discoverLifestyle = "DISCOVER_LIFESTYLE";
        public final static String discoverNewsEvents = "DISCOVER_NEWS_EVENTS";
        public static final String discover = "DISCOVER";
        public final static String discoverProducts = "DISCOVER_PRODUCTS";
        /**
         * discoverDetail and discoverDetail1 differ only by the trailing digit. The second is a
         * separate key, not a numbered copy generated from the first.
         */
        public final static String discoverDetail = "DISCOVER_DETAIL";
        public final static String discoverDetail1 = "DISCOVER_DETAIL1";
        public final static String rrpProductMarketing = "RRP_PRODUCT_MARKETING";
        public final static String rrpGeneral = "RRP_GENERAL";
        public final static String milestone = "MILESTONE";
        public final static String pairingMilestone = "PAIRING_MILESTONE";
        public final static String rrpTestimonial = "RRP_TESTIMONIAL";
        public final static String softGate = "SOFT_GATE";
        public final static String softGateDatePicker = "SOFT_GATE_DATE_PICKER";
        public final static String landingPage = "LANDING_PAGE";
        public final static String setupPinScreen = "SETUP_PIN_SCREEN";
        public final static String enterPinScreen = "ENTER_PIN_SCREEN";
        public final static String rrpDetail = "RRP_DETAIL";
        public final static String home = "HOME";
        public final static String supportApp = "SUPPORT_APP";
        public static final String rrpAbout = "RRP_ABOUT";
        /**
         * The digit comes first in the value but last in the field name, because Java identifiers
         * cannot begin with a digit.
         */
        public static final String videoTestScreen23 = "23_VIDEO_TEST_SCREEN";
        public static final String moreAboutMap = "MORE_ABOUT_MAP";
        public static final String softGateFailure = "SOFT_GATE_FAILURE";
        public static final String profileDevelopment = "PROFILE_DEVELOPMENT";
        public static final String profilingWelcome = "PROFILING_WELCOME";
        public static final String profilingProgressBar = "PROFILING_PROGRESS_BAR";
        public static final String profilingManageProgress = "PROFILING_MANAGE_PROGRESS";
        public static final String profilingDevice = "PROFILING_DEVICE";
        public static final String smokesPerDay = "SMOKES_PER_DAY";
        public static final String heatStickTrackerConsumption = "HEAT_STICK_TRACKER_CONSUMPTION";
        public static final String heatStickTrackerHistory = "HEAT_STICK_TRACKER_HISTORY";
        public static final String combustibleConsumption = "COMBUSTIBLE_CONSUMPTION";
        public static final String interests = "INTERESTS";
        public static final String profileInterests = "PROFILE_INTERESTS";
        public static final String pairIqos = "PAIR_IQOS";
        public static final String onboarding = "ONBOARDING";
        public static final String onboardingImage = "ONBOARDING_IMAGE";
        public static final String onboardingVideoText = "ONBOARDING_VIDEO_TEXT";
        public static final String pairBluetoothHome = "PAIR_BLUETOOTH_HOME";
        public static final String pairBluetoothNaming = "PAIR_BLUETOOTH_NAMING";
        public static final String pairBluetoothScan = "PAIR_BLUETOOTH_SCAN";
        public static final String deviceManuallyRegister = "DEVICE_MANUALLY_REGISTER";
        public static final String pairBluetoothConnect = "PAIR_BLUETOOTH_CONNECT";
        public static final String sectionNotFound = "SECTION_NOT_FOUND";
        public static final String notification = "NOTIFICATION";
        public static final String unseenNotification = "UNSEEN_NOTIFICATION";
        public static final String supportHeets = "SUPPORT_HEETS";
        public static final String menuLeft = "MENU_LEFT";
        public static final String menuRight = "MENU_RIGHT";
        public static final String forgotPassword = "FORGOT_PASSWORD";
        public static final String holderFwUpdate = "HOLDER_FW_UPDATE";
        public static final String verifyAge = "VERIFY_AGE";

        public static final String login = "LOGIN";

        public static final String resetPasswordNativeForm = "RESET_PASSWORD_NATIVE_FORM";
        public static final String survey = "SURVEY";
        public static final String surveyTile = "SURVEY_TILE";
        public static final String surveyTileSingle = "SURVEY_TILE_SINGLE";
        public static final String surveyTileMultiple = "SURVEY_TILE_MULTIPLE";
        public static final String videoGuidedTrial = "VIDEO_GUIDED_TRIAL";
        /**
         * testimonials holds "TESTIMONIALS", the same value as the outer AppKeys.testimonials
         * field.
         */
        public static final String testimonials = "TESTIMONIALS";
        public static final String global = "GLOBAL";

        public static final String textScreen = "TEXT_SCREEN";

        public static final String eventSmall = "EVENT_SMALL";
        public static final String videoSmall = "VIDEO_SMALL";
        public static final String moreAbout = "MORE_ABOUT";
        public static final String moreAboutText = "MORE_ABOUT_TEXT";
        public static final String moreAboutText2 = "MORE_ABOUT_TEXT_2";
        public static final String moreAboutText3 = "MORE_ABOUT_TEXT_3";
        public static final String resetPassword = "RESET_PASSWORD";
        public static final String verticalLinearContent = "VERTICAL_LINEAR_CONTENT";
        public static final String registration = "REGISTRATION";
        public static final String mediaLoaderTestScreen = "MEDIA_LOADER_TEST_SCREEN";

        public static final String article = "ARTICLE";
        public static final String dgtContainer = "DGT_CONTAINER";
        public static final String discoverProductCustomizer = "DISCOVER_PRODUCT_CUSTOMIZER";
        /**
         * The only mixed-case value in ScreenKeys. Upper-casing it to "PROGRESSMESSAGE" would
         * produce a different, unmatched key.
         */
        public static final String progressMessage = "ProgressMessage";
        public static final String triggeredCoachmarks = "TRIGGERED_COACHMARKS";
        public static final String registerWebView = "REGISTER_WEB_VIEW";
        public static final String browserWebView = "BROWSER_WEB_VIEW";
        public static final String notificationData = "NOTIFICATION_DATA";
        public static final String card = "CARD";
        /**
         * Fourteen template keys run from TEMPLATE_A to TEMPLATE_N, each a separate literal.
         * Adding a letter means adding a field; nothing generates them.
         */
        public static final String templateA = "TEMPLATE_A";
        public static final String templateB = "TEMPLATE_B";
        public static final String templateC = "TEMPLATE_C";
        public static final String templateD = "TEMPLATE_D";
        public static final String templateE = "TEMPLATE_E";
        public static final String templateF = "TEMPLATE_F";
        public static final String templateG = "TEMPLATE_G";
        public static final String templateH = "TEMPLATE_H";
        public static final String templateI = "TEMPLATE_I";
        public static final String templateJ = "TEMPLATE_J";
        public static final String templateK = "TEMPLATE_K";
        public static final String templateL = "TEMPLATE_L";
        public static final String templateM = "TEMPLATE_M";
        public static final String templateN = "TEMPLATE_N";
        public static final String surveySingle = "SURVEY_SINGLE";
        public static final String surveyMultiple = "SURVEY_MULTIPLE";
        public static final String supportHome = "SUPPORT_HOME";
        public static final String supportCategory = "SUPPORT_CATEGORY";
        public static final String supportCategoryApp = "SUPPORT_CATEGORY_APP";
        public static final String supportCategoryDetail = "SUPPORT_CATEGORY_DETAIL";
        public static final String intro = "INTRO";
        public static final String supportContact = "SUPPORT_CONTACT";
        public static final String relatedContent = "RELATED_CONTENT";
        public static final String profileSettings = "PROFILE_SETTINGS";
        /**
         * date holds "DATE", equal to the outer AppKeys.date, while ViewKeys.date holds "date".
         */
        public static final String date = "DATE";
        public static final String rrpSupport = "RRP_SUPPORT";
        public static final String profile = "PROFILE";
        public static final String manageYourProgress = "MANAGE_YOUR_PROGRESS";
        public static final String profileGeneral = "PROFILE_GENERAL";
        public static final String profileGeneralDetail = "PROFILE_GENERAL_DETAIL";
        public static final String profileDevice = "PROFILE_DEVICE";
        public static final String profileDeviceDetail = "PROFILE_DEVICE_DETAIL";
        public static final String profileDeviceRename = "PROFILE_DEVICE_RENAME";
        public static final String profileAbout = "PROFILE_ABOUT";
        public static final String rrpTroubleshooting = "RRP_TROUBLESHOOTING";
        public static final String rrpContact = "RRP_CONTACT";
        public static final String rrpLegal = "RRP_LEGAL";
        public static final String rrpCatalog = "RRP_CATALOG";
        public static final String rrpEvents = "RRP_EVENTS";
        public static final String event = "EVENT";

        /**
         * videoScreen holds "VIDEO", the same string as the outer video field, even though the
         * field names differ.
         */
        public static final String videoScreen = "VIDEO";

        public static final String rrpMap = "RRP_MAP";
        public static final String rrpFindStore = "RRP_FIND_STORE";
        public static final String rrpDeviceManagement = "RRP_DEVICE_MANAGEMENT";
        public static final String rrpProfileManagement = "RRP_PROFILE_MANAGEMENT";
        public static final String rrpSupportContactOptions = "RRP_SUPPORT_CONTACT_OPTIONS";
        public static final String rrpHowTo = "RRP_HOW_TO";
        public static final String rrpUserManual = "RRP_USER_MANUAL";
    }
}
