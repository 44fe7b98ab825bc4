/*
 * Groups named int identifiers as static final fields: most get their value inline, twelve are
 * blank finals set in the static block, and no two fields share a value.
 */
package app.core;

public final class StringResources {

    /**
     * Blank final, so Java requires exactly one assignment in the static block before class
     * initialization ends; leaving it out is a compile error.
     */
    public static final int bankCommonSaleSubTitle;

    /**
     * A static final int with a constant initializer is a compile-time constant, so the number is
     * copied into calling code at compile time and a change here reaches only callers that are
     * recompiled.
     */
    public static final int abc_action_bar_home_description = 2131820548;

    public static final int abc_action_bar_up_description = 2131820549;

    public static final int abc_action_menu_overflow_description = 2131820550;

    public static final int abc_action_mode_done = 2131820551;

    public static final int abc_activity_chooser_view_see_all = 2131820552;

    public static final int abc_activitychooserview_choose_application = 2131820553;

    public static final int abc_capital_off = 2131820554;

    public static final int abc_capital_on = 2131820555;

    public static final int abc_menu_alt_shortcut_label = 2131820556;

    public static final int abc_menu_ctrl_shortcut_label = 2131820557;

    public static final int abc_menu_delete_shortcut_label = 2131820558;

    public static final int abc_menu_enter_shortcut_label = 2131820559;

    public static final int abc_menu_function_shortcut_label = 2131820560;

    public static final int abc_menu_meta_shortcut_label = 2131820561;

    public static final int abc_menu_shift_shortcut_label = 2131820562;

    public static final int abc_menu_space_shortcut_label = 2131820563;

    public static final int abc_menu_sym_shortcut_label = 2131820564;

    public static final int abc_prepend_shortcut_label = 2131820565;

    public static final int abc_search_hint = 2131820566;

    public static final int abc_searchview_description_clear = 2131820567;

    public static final int abc_searchview_description_query = 2131820568;

    public static final int abc_searchview_description_search = 2131820569;

    public static final int abc_searchview_description_submit = 2131820570;

    public static final int abc_searchview_description_voice = 2131820571;

    public static final int abc_shareactionprovider_share_with = 2131820572;

    public static final int abc_shareactionprovider_share_with_application = 2131820573;

    public static final int abc_toolbar_collapse_description = 2131820574;

    /**
     * Every value is written out explicitly, so reordering or inserting fields changes no existing
     * number.
     */
    public static final int common_google_play_services_enable_button = 2131820616;

    public static final int common_google_play_services_enable_text = 2131820617;

    public static final int common_google_play_services_enable_title = 2131820618;

    public static final int common_google_play_services_install_button = 2131820619;

    public static final int common_google_play_services_install_text = 2131820620;

    public static final int common_google_play_services_install_title = 2131820621;

    public static final int common_google_play_services_notification_channel_name = 2131820622;

    public static final int common_google_play_services_notification_ticker = 2131820623;

    public static final int common_google_play_services_unknown_issue = 2131820624;

    public static final int common_google_play_services_unsupported_text = 2131820625;

    public static final int common_google_play_services_update_button = 2131820626;

    public static final int common_google_play_services_update_text = 2131820627;

    public static final int common_google_play_services_update_title = 2131820628;

    public static final int common_google_play_services_updating_text = 2131820629;

    public static final int common_google_play_services_wear_update_text = 2131820630;

    public static final int common_open_on_phone = 2131820631;

    public static final int common_signin_button_text = 2131820632;

    public static final int common_signin_button_text_long = 2131820633;

    /**
     * Not a compile-time constant because it is assigned later; reading it triggers initialization
     * of this class, and it cannot be used as a switch case label.
     */
    public static final int contract_title;

    public static final int content_1;

    public static final int content_2;

    public static final int invalid_lat_long_used;

    public static final int no_address_found;

    /**
     * Inline constant placed among blank finals; unlike neighbours such as content_2, it can be
     * used in a case label.
     */
    public static final int distance_two_point = 2131820641;

    public static final int open_location_setting_service = 2131820722;

    public static final int paragraph_1;

    public static final int paragraph_2;

    public static final int personAgreeSubTitle;

    public static final int remark_1;

    public static final int remark_2;

    public static final int search_menu_title = 2131820774;

    public static final int service_not_available;

    public static final int status_bar_notification_info_overflow = 2131820778;

    static {
        // Assignment order here does not follow declaration order, which has no effect because
        // each blank final is set once and none reads another.
        bankCommonSaleSubTitle = 2131820580;
        content_1 = 2131820635;
        content_2 = 2131820636;
        contract_title = 2131820637;
        invalid_lat_long_used = 2131820672;
        no_address_found = 2131820719;
        paragraph_1 = 2131820723;
        paragraph_2 = 2131820724;
        personAgreeSubTitle = 2131820732;
        remark_1 = 2131820769;
        remark_2 = 2131820770;
        // Every blank final declared above must be assigned here exactly once; a missing or
        // repeated assignment fails to compile.
        service_not_available = 2131820775;
    }
}
