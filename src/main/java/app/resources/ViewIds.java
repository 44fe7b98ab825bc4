/*
 * Holds one integer identifier for each named view, layout, action or option, as public static
 * final int fields with no methods. Names are declared in character-code order, so uppercase names
 * and underscores sort before lowercase letters. Values rise by one along that order, from
 * 2131296256 at the top to 2131298442 at the bottom. Most fields take their value in the
 * declaration itself. A few are declared without a value and get it in the static block at the
 * end. Those fields behave differently at compile time, as the comments at each one explain.
 */
package app.resources;

/**
 * The class has no state and no methods, and it declares no constructor, so Java supplies a public
 * no-argument one. Code reads the fields statically. Names that differ only in letter case or
 * spelling are separate fields with separate values, so picking a near match silently picks a
 * different number.
 */
public final class ViewIds {
  /**
   * This is the lowest value in the class. Uppercase names come first because their character
   * codes sort below those of lowercase letters. Because the field is initialised with a literal,
   * it is a compile-time constant: code in other classes gets 2131296256 copied in when it is
   * compiled, so changing it here only takes effect once those classes are rebuilt.
   */
  public static final int ALT = 2131296256;

  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  public static final int CTRL = 2131296259;

  public static final int FUNCTION = 2131296260;

  public static final int META = 2131296261;

  public static final int QAButton = 2131296262;

  public static final int SHIFT = 2131296263;

  public static final int SYM = 2131296264;

  /**
   * This follows SYM even though it is in mixed case. Its second letter 'i' has a higher character
   * code than 'Y', and its value 2131296265 is SYM's 2131296264 plus one.
   */
  public static final int SignatureViewLayout = 2131296265;

  public static final int TOP_END = 2131296266;

  public static final int TOP_START = 2131296267;

  /**
   * The lowercase names start here. Its value 2131296268 continues straight on from TOP_START's
   * 2131296267.
   */
  public static final int accessibility_action_clickable_span = 2131296268;

  public static final int accessibility_custom_action_0 = 2131296269;

  public static final int accessibility_custom_action_1 = 2131296270;

  /**
   * Ordering compares names as strings, not by their number suffix, so _10 through _19 sit between
   * _1 and _2. For example, _1 is 2131296270, _10 is 2131296271 and _2 is 2131296281. The suffix
   * digit gives no way to compute the value; read the field instead.
   */
  public static final int accessibility_custom_action_10 = 2131296271;

  public static final int accessibility_custom_action_11 = 2131296272;

  public static final int accessibility_custom_action_12 = 2131296273;

  public static final int accessibility_custom_action_13 = 2131296274;

  public static final int accessibility_custom_action_14 = 2131296275;

  public static final int accessibility_custom_action_15 = 2131296276;

  public static final int accessibility_custom_action_16 = 2131296277;

  public static final int accessibility_custom_action_17 = 2131296278;

  public static final int accessibility_custom_action_18 = 2131296279;

  public static final int accessibility_custom_action_19 = 2131296280;

  /**
   * It comes only after _19 (2131296280) because string comparison puts "2" after every "1…"
   * suffix. _20 follows it at 2131296282.
   */
  public static final int accessibility_custom_action_2 = 2131296281;

  public static final int accessibility_custom_action_20 = 2131296282;

  public static final int accessibility_custom_action_21 = 2131296283;

  public static final int accessibility_custom_action_22 = 2131296284;

  public static final int accessibility_custom_action_23 = 2131296285;

  public static final int accessibility_custom_action_24 = 2131296286;

  public static final int accessibility_custom_action_25 = 2131296287;

  public static final int accessibility_custom_action_26 = 2131296288;

  public static final int accessibility_custom_action_27 = 2131296289;

  public static final int accessibility_custom_action_28 = 2131296290;

  public static final int accessibility_custom_action_29 = 2131296291;

  public static final int accessibility_custom_action_3 = 2131296292;

  public static final int accessibility_custom_action_30 = 2131296293;

  public static final int accessibility_custom_action_31 = 2131296294;

  public static final int accessibility_custom_action_4 = 2131296295;

  public static final int accessibility_custom_action_5 = 2131296296;

  public static final int accessibility_custom_action_6 = 2131296297;

  public static final int accessibility_custom_action_7 = 2131296298;

  public static final int accessibility_custom_action_8 = 2131296299;

  public static final int accessibility_custom_action_9 = 2131296300;

  public static final int account_delivery_icon = 2131296301;

  public static final int account_title_tv = 2131296302;

  public static final int account_tv = 2131296303;

  public static final int accounts_layout = 2131296304;

  public static final int accounts_title_tv = 2131296305;

  /**
   * A name ending in a digit with no separator, such as action0, sorts by plain characters like
   * the rest. It lands between accessibility-related names and action_bar, and the value follows
   * that position.
   */
  public static final int action0 = 2131296306;

  public static final int action_bar = 2131296307;

  public static final int action_bar_activity_content = 2131296308;

  public static final int action_bar_container = 2131296309;

  public static final int action_bar_root = 2131296310;

  public static final int action_bar_spinner = 2131296311;

  public static final int action_bar_subtitle = 2131296312;

  public static final int action_bar_title = 2131296313;

  public static final int action_container = 2131296314;

  public static final int action_context_bar = 2131296315;

  public static final int action_divider = 2131296316;

  public static final int action_image = 2131296317;

  public static final int action_menu_divider = 2131296318;

  public static final int action_menu_presenter = 2131296319;

  public static final int action_mode_bar = 2131296320;

  public static final int action_mode_bar_stub = 2131296321;

  public static final int action_mode_close_button = 2131296322;

  public static final int action_settings = 2131296323;

  public static final int action_text = 2131296324;

  public static final int actions = 2131296325;

  public static final int activity_chooser_view_content = 2131296326;

  public static final int ad_icon = 2131296327;

  public static final int ad_message = 2131296328;

  public static final int add = 2131296329;

  public static final int add_imageview = 2131296330;

  public static final int add_img = 2131296331;

  public static final int add_layout = 2131296332;

  public static final int add_more = 2131296333;

  public static final int add_text = 2131296334;

  public static final int additional_btn = 2131296335;

  public static final int additional_detail_layout = 2131296336;

  public static final int additional_icon = 2131296337;

  public static final int additional_layout = 2131296338;

  public static final int additional_switch_img = 2131296339;

  public static final int additional_tv = 2131296340;

  public static final int address_tv = 2131296341;

  public static final int adjust_height = 2131296342;

  public static final int adjust_view = 2131296343;

  public static final int adjust_width = 2131296344;

  public static final int agree_btn = 2131296345;

  public static final int agree_layout = 2131296346;

  public static final int aid = 2131296347;

  public static final int alertTitle = 2131296348;

  public static final int all = 2131296349;

  /**
   * A field whose name is an ordinary word is still just an integer here. Its value 2131296350
   * comes only from its place in the sorted list, between all and amount_img.
   */
  public static final int always = 2131296350;

  public static final int amount_img = 2131296351;

  public static final int amount_text = 2131296352;

  public static final int announce_tv = 2131296353;

  public static final int append_layout = 2131296354;

  public static final int apply_mobile_bank_no = 2131296355;

  public static final int apply_mobile_bank_yes = 2131296356;

  public static final int apply_mobile_no = 2131296357;

  public static final int apply_mobile_yes = 2131296358;

  public static final int apply_status_layout = 2131296359;

  public static final int apply_status_tv = 2131296360;

  public static final int apply_type_tv = 2131296361;

  public static final int arrow = 2131296362;

  public static final int arrow_image = 2131296363;

  public static final int async = 2131296364;

  public static final int auto = 2131296365;

  public static final int automatic = 2131296366;

  public static final int available_date = 2131296367;

  public static final int available_img = 2131296368;

  public static final int available_layout = 2131296369;

  public static final int available_line_layout = 2131296370;

  public static final int back_layout = 2131296371;

  public static final int background = 2131296372;

  public static final int background_half_circle = 2131296373;

  public static final int bank_aco_background = 2131296374;

  public static final int bank_aco_icon = 2131296375;

  public static final int bank_setting_detail_layout = 2131296376;

  public static final int bank_setting_detail_stock_layout = 2131296377;

  public static final int bank_setting_detail_subbroker_layout = 2131296378;

  public static final int bank_setting_icon = 2131296379;

  public static final int bank_setting_layout = 2131296380;

  public static final int bank_setting_switch_img = 2131296381;

  public static final int bank_setting_tv = 2131296382;

  public static final int bank_statement_layout = 2131296383;

  public static final int bankbook_image = 2131296384;

  /**
   * bankid (2131296385) sorts after bankbook_image because the comparison stops at the first
   * differing character, 'b' before 'i'. The underscore elsewhere in the name plays no part.
   */
  public static final int bankid = 2131296385;

  public static final int banner_layout = 2131296386;

  public static final int barrier = 2131296387;

  public static final int basic_data_layout = 2131296388;

  public static final int basicinfo_detail_layout = 2131296389;

  public static final int basicinfo_icon = 2131296390;

  public static final int basicinfo_layout = 2131296391;

  public static final int basicinfo_switch_img = 2131296392;

  public static final int basicinfo_tv = 2131296393;

  public static final int beginning = 2131296394;

  public static final int beneficiary_info_layout = 2131296395;

  public static final int bid_layout = 2131296396;

  public static final int bidirection_layout = 2131296397;

  public static final int big_title = 2131296398;

  public static final int birthday_tv = 2131296399;

  public static final int blocking = 2131296400;

  public static final int bold = 2131296401;

  public static final int bottom = 2131296402;

  public static final int box_count = 2131296403;

  public static final int branch_address = 2131296404;

  public static final int branch_location_img = 2131296405;

  public static final int branch_name = 2131296406;

  public static final int branch_phone = 2131296407;

  public static final int branchs_sp = 2131296408;

  public static final int branchs_type_sp = 2131296409;

  public static final int browser_actions_header_text = 2131296410;

  public static final int browser_actions_menu_item_icon = 2131296411;

  public static final int browser_actions_menu_item_text = 2131296412;

  public static final int browser_actions_menu_items = 2131296413;

  public static final int browser_actions_menu_view = 2131296414;

  public static final int btn_birthday_L = 2131296415;

  public static final int btn_close = 2131296416;

  /**
   * Unlike its neighbours, this field has no value in its declaration and gets 2131296417 in the
   * static block. So it is not a compile-time constant. It cannot serve as a case label in a
   * switch statement. Other classes read it at run time rather than copying in a literal, and
   * reading it first runs ViewIds' static initialisation. Its value fills the gap between
   * btn_close 2131296416 and btn_layout 2131296418.
   */
  public static final int btn_confirm;

  public static final int btn_layout = 2131296418;

  public static final int btn_left = 2131296419;

  public static final int btn_resend = 2131296420;

  public static final int btn_reset = 2131296421;

  public static final int btn_right = 2131296422;

  public static final int btn_send = 2131296423;

  public static final int btn_unlock = 2131296424;

  public static final int buttomView = 2131296425;

  public static final int button = 2131296426;

  public static final int buttonPanel = 2131296427;

  /**
   * Digit suffixes with a leading zero, such as 01 to 03, keep string and numeric order the same.
   * Their values 2131296428 to 2131296430 therefore rise in step with the suffix, unlike the
   * unpadded accessibility actions above.
   */
  public static final int button_01 = 2131296428;

  public static final int button_02 = 2131296429;

  public static final int button_03 = 2131296430;

  /**
   * The uppercase part after "button_" sorts before "button_account" because 'I' and 'O' have
   * lower character codes than 'a'. That is why this run of INTO and OUT names sits between
   * button_03 (2131296430) and button_account (2131296455).
   */
  public static final int button_INTO_EXCHANGE_add2 = 2131296431;

  public static final int button_INTO_EXCHANGE_add3 = 2131296432;

  public static final int button_INTO_EXCHANGE_camera1 = 2131296433;

  public static final int button_INTO_EXCHANGE_camera2 = 2131296434;

  public static final int button_INTO_EXCHANGE_camera3 = 2131296435;

  public static final int button_INTO_EXCHANGE_delete1 = 2131296436;

  public static final int button_INTO_EXCHANGE_delete2 = 2131296437;

  public static final int button_INTO_EXCHANGE_delete3 = 2131296438;

  public static final int button_INTO_EXCHANGE_groupDelete_2 = 2131296439;

  public static final int button_INTO_EXCHANGE_groupDelete_3 = 2131296440;

  public static final int button_INTO_NT_add2 = 2131296441;

  public static final int button_INTO_NT_add3 = 2131296442;

  public static final int button_INTO_NT_camera1 = 2131296443;

  public static final int button_INTO_NT_camera2 = 2131296444;

  public static final int button_INTO_NT_camera3 = 2131296445;

  public static final int button_INTO_NT_delete1 = 2131296446;

  public static final int button_INTO_NT_delete2 = 2131296447;

  public static final int button_INTO_NT_delete3 = 2131296448;

  public static final int button_INTO_NT_groupDelete_2 = 2131296449;

  public static final int button_INTO_NT_groupDelete_3 = 2131296450;

  /**
   * OUT_EXCHANGE and OUT_NT have only one camera and delete field each. The INTO groups above have
   * three camera fields, and their add and groupDelete fields begin at 2, so code that loops over
   * index suffixes must use a different range for each group.
   */
  public static final int button_OUT_EXCHANGE_camera1 = 2131296451;

  public static final int button_OUT_EXCHANGE_delete1 = 2131296452;

  public static final int button_OUT_NT_camera1 = 2131296453;

  public static final int button_OUT_NT_delete1 = 2131296454;

  public static final int button_account = 2131296455;

  public static final int button_account_confirm = 2131296456;

  public static final int button_accounts = 2131296457;

  public static final int button_apply = 2131296458;

  public static final int button_back = 2131296459;

  public static final int button_basic_data = 2131296460;

  public static final int button_birth = 2131296461;

  public static final int button_birth_date = 2131296462;

  public static final int button_camera = 2131296463;

  public static final int button_camera01 = 2131296464;

  public static final int button_camera02 = 2131296465;

  public static final int button_camera03 = 2131296466;

  public static final int button_camera04 = 2131296467;

  public static final int button_camera05 = 2131296468;

  public static final int button_cancel = 2131296469;

  public static final int button_capture = 2131296470;

  public static final int button_clear = 2131296471;

  public static final int button_confirm = 2131296472;

  public static final int button_confirm_next = 2131296473;

  public static final int button_confirm_sending = 2131296474;

  public static final int button_continue = 2131296475;

  /**
   * Underscores sort below lowercase letters but above digits. So button_continue1_1 to _4
   * (2131296477 to 2131296480) sit right after button_continue1 and before button_continue2.
   */
  public static final int button_continue1 = 2131296476;

  public static final int button_continue1_1 = 2131296477;

  public static final int button_continue1_2 = 2131296478;

  public static final int button_continue1_3 = 2131296479;

  public static final int button_continue1_4 = 2131296480;

  public static final int button_continue2 = 2131296481;

  public static final int button_continue2_1 = 2131296482;

  public static final int button_continue2_2 = 2131296483;

  public static final int button_continue2_3 = 2131296484;

  public static final int button_continue2_4 = 2131296485;

  public static final int button_continue3 = 2131296486;

  public static final int button_ctbc_account = 2131296487;

  public static final int button_ctbc_customer = 2131296488;

  public static final int button_delete = 2131296489;

  public static final int button_delete01 = 2131296490;

  public static final int button_delete02 = 2131296491;

  public static final int button_delete03 = 2131296492;

  public static final int button_delete04 = 2131296493;

  public static final int button_delete05 = 2131296494;

  public static final int button_delete06 = 2131296495;

  public static final int button_delete07 = 2131296496;

  public static final int button_delete08 = 2131296497;

  public static final int button_delete09 = 2131296498;

  public static final int button_delete10 = 2131296499;

  public static final int button_forgot_password = 2131296500;

  public static final int button_go = 2131296501;

  public static final int button_image_step1 = 2131296502;

  public static final int button_image_step2 = 2131296503;

  public static final int button_image_step3 = 2131296504;

  public static final int button_invest_fix = 2131296505;

  public static final int button_invest_forget = 2131296506;

  public static final int button_layout = 2131296507;

  public static final int button_light = 2131296508;

  public static final int button_logout = 2131296509;

  public static final int button_nav = 2131296510;

  public static final int button_negative = 2131296511;

  public static final int button_newaccount = 2131296512;

  public static final int button_next = 2131296513;

  public static final int button_not_ctbc_customer = 2131296514;

  public static final int button_online_bank = 2131296515;

  public static final int button_phone = 2131296516;

  public static final int button_positive = 2131296517;

  public static final int button_question_data = 2131296518;

  public static final int button_question_online_start = 2131296519;

  public static final int button_remove = 2131296520;

  public static final int button_replay = 2131296521;

  public static final int button_reserve = 2131296522;

  public static final int button_reserve_confirm = 2131296523;

  public static final int button_reset = 2131296524;

  public static final int button_return = 2131296525;

  public static final int button_search = 2131296526;

  public static final int button_send = 2131296527;

  public static final int button_setPW = 2131296528;

  public static final int button_signvideo = 2131296529;

  /**
   * Two fields with nearly identical names exist: this one is 2131296530 and
   * button_statment_control just below is 2131296531. They are separate values, so code looking up
   * one will not match the other.
   */
  public static final int button_statement_control = 2131296530;

  public static final int button_statment_control = 2131296531;

  public static final int button_subborker_sending = 2131296532;

  public static final int button_temp = 2131296533;

  public static final int button_tour_confirm = 2131296534;

  public static final int button_upload = 2131296535;

  public static final int button_upload_img = 2131296536;

  public static final int button_verification2 = 2131296537;

  public static final int button_visit_date = 2131296538;

  public static final int call_service = 2131296539;

  public static final int call_tv = 2131296540;

  public static final int cameraPreviewView = 2131296541;

  public static final int camera_status = 2131296542;

  public static final int camera_view = 2131296543;

  public static final int cancel_action = 2131296544;

  public static final int cancel_btn = 2131296545;

  public static final int cancel_button = 2131296546;

  public static final int cb_derivatives1 = 2131296547;

  public static final int cb_derivatives2 = 2131296548;

  public static final int cb_derivatives3 = 2131296549;

  public static final int cb_derivatives4 = 2131296550;

  public static final int cb_experience_bond = 2131296551;

  public static final int cb_experience_derivatives = 2131296552;

  public static final int cb_experience_fund = 2131296553;

  public static final int cb_experience_stock = 2131296554;

  /**
   * cb_financial1 to cb_financial7 are all declared without a value and are assigned 2131296555 to
   * 2131296561 in the static block. They sit between cb_experience_stock 2131296554 and
   * cb_marketing 2131296562. Like every field assigned in that block, none of them is a
   * compile-time constant, so none can be a switch case label.
   */
  public static final int cb_financial1;

  public static final int cb_financial2;

  public static final int cb_financial3;

  public static final int cb_financial4;

  public static final int cb_financial5;

  public static final int cb_financial6;

  public static final int cb_financial7;

  public static final int cb_marketing = 2131296562;

  public static final int cb_normalchina = 2131296563;

  public static final int cb_normalhk = 2131296564;

  public static final int cb_normaltw = 2131296565;

  public static final int cb_normalus = 2131296566;

  public static final int cb_privacy = 2131296567;

  public static final int cb_professionalchina = 2131296568;

  public static final int cb_professionalhk = 2131296569;

  public static final int cb_professionaltw = 2131296570;

  public static final int cb_professionalus = 2131296571;

  public static final int cb_purpose1 = 2131296572;

  public static final int cb_purpose2 = 2131296573;

  public static final int cb_purpose3 = 2131296574;

  public static final int cb_purpose4 = 2131296575;

  public static final int cb_purpose5 = 2131296576;

  public static final int cb_purpose6 = 2131296577;

  public static final int cb_purpose7 = 2131296578;

  public static final int cb_purpose8 = 2131296579;

  public static final int cb_reason1 = 2131296580;

  /**
   * cb_reason10 (2131296581) sits between cb_reason1 and cb_reason2 because of string order.
   * cb_reason2 therefore gets 2131296582, not 2131296581.
   */
  public static final int cb_reason10 = 2131296581;

  public static final int cb_reason2 = 2131296582;

  public static final int cb_reason3 = 2131296583;

  public static final int cb_reason4 = 2131296584;

  public static final int cb_reason5 = 2131296585;

  public static final int cb_reason6 = 2131296586;

  public static final int cb_reason7 = 2131296587;

  public static final int cb_reason8 = 2131296588;

  public static final int cb_reason9 = 2131296589;

  public static final int cb_saveId = 2131296590;

  public static final int cb_source1 = 2131296591;

  /**
   * In the source group the numbers 12 and 9 do not appear. The _cal variants sort right after
   * their plain twin, for example cb_source1_cal at 2131296595 right after cb_source13 at
   * 2131296594. That is why the plain and _cal fields interleave.
   */
  public static final int cb_source10 = 2131296592;

  public static final int cb_source11 = 2131296593;

  public static final int cb_source13 = 2131296594;

  public static final int cb_source1_cal = 2131296595;

  public static final int cb_source2 = 2131296596;

  public static final int cb_source2_cal = 2131296597;

  public static final int cb_source3 = 2131296598;

  public static final int cb_source3_cal = 2131296599;

  public static final int cb_source4 = 2131296600;

  public static final int cb_source4_cal = 2131296601;

  public static final int cb_source5 = 2131296602;

  public static final int cb_source5_cal = 2131296603;

  public static final int cb_source6 = 2131296604;

  public static final int cb_source6_cal = 2131296605;

  public static final int cb_source7 = 2131296606;

  public static final int cb_source7_cal = 2131296607;

  public static final int cb_source8 = 2131296608;

  public static final int cb_source8_cal = 2131296609;

  public static final int center = 2131296610;

  public static final int centerCrop = 2131296611;

  public static final int center_horizontal = 2131296612;

  public static final int center_vertical = 2131296613;

  public static final int chains = 2131296614;

  public static final int change_user_data = 2131296615;

  public static final int checkbox = 2131296616;

  public static final int checkbox_1 = 2131296617;

  /**
   * checkbox_13 (2131296618) comes right after checkbox_1 and before checkbox_2, again by string
   * order. There is no checkbox_9 through checkbox_12 field.
   */
  public static final int checkbox_13 = 2131296618;

  public static final int checkbox_2 = 2131296619;

  public static final int checkbox_3 = 2131296620;

  public static final int checkbox_4 = 2131296621;

  public static final int checkbox_5 = 2131296622;

  public static final int checkbox_6 = 2131296623;

  public static final int checkbox_7 = 2131296624;

  public static final int checkbox_8 = 2131296625;

  /**
   * An uppercase letter after the underscore makes these fields sort before checkbox_OUT_… and
   * before every lowercase suffix. 'I' (73) is below 'O' (79), which is below 'a' (97).
   */
  public static final int checkbox_Information1 = 2131296626;

  public static final int checkbox_Information2 = 2131296627;

  public static final int checkbox_Information3 = 2131296628;

  public static final int checkbox_OUT_EXCHANGE_same = 2131296629;

  public static final int checkbox_OUT_NT_same = 2131296630;

  public static final int checkbox_agree = 2131296631;

  public static final int checkbox_business = 2131296632;

  public static final int checkbox_company_stock = 2131296633;

  public static final int checkbox_deposit = 2131296634;

  public static final int checkbox_donask = 2131296635;

  public static final int checkbox_experienceInside = 2131296636;

  public static final int checkbox_experienceOutside = 2131296637;

  public static final int checkbox_inherit = 2131296638;

  public static final int checkbox_investment = 2131296639;

  public static final int checkbox_no_job = 2131296640;

  public static final int checkbox_not_agree = 2131296641;

  public static final int checkbox_not_customer = 2131296642;

  public static final int checkbox_other = 2131296643;

  public static final int checkbox_other_assets = 2131296644;

  public static final int checkbox_other_assets_1 = 2131296645;

  public static final int checkbox_other_assets_2 = 2131296646;

  public static final int checkbox_other_assets_3 = 2131296647;

  public static final int checkbox_other_assets_4 = 2131296648;

  public static final int checkbox_other_assets_5 = 2131296649;

  public static final int checkbox_other_assets_6 = 2131296650;

  public static final int checkbox_other_assets_7 = 2131296651;

  public static final int checkbox_path5 = 2131296652;

  public static final int checkbox_pension = 2131296653;

  public static final int checkbox_phone_home = 2131296654;

  public static final int checkbox_profitLoss1 = 2131296655;

  public static final int checkbox_profitLoss2 = 2131296656;

  public static final int checkbox_profitLoss3 = 2131296657;

  public static final int checkbox_profitLoss4 = 2131296658;

  public static final int checkbox_profitLoss5 = 2131296659;

  public static final int checkbox_profitLoss6 = 2131296660;

  public static final int checkbox_purpose1 = 2131296661;

  public static final int checkbox_purpose2 = 2131296662;

  public static final int checkbox_purpose3 = 2131296663;

  public static final int checkbox_purpose4 = 2131296664;

  public static final int checkbox_purpose5 = 2131296665;

  public static final int checkbox_purpose6 = 2131296666;

  public static final int checkbox_purpose7 = 2131296667;

  public static final int checkbox_purpose8 = 2131296668;

  public static final int checkbox_real_estate = 2131296669;

  public static final int checkbox_reason1 = 2131296670;

  public static final int checkbox_reason2 = 2131296671;

  public static final int checkbox_reason3 = 2131296672;

  public static final int checkbox_reason4 = 2131296673;

  public static final int checkbox_reason5 = 2131296674;

  public static final int checkbox_reason6 = 2131296675;

  public static final int checkbox_reason7 = 2131296676;

  public static final int checkbox_reason8 = 2131296677;

  public static final int checkbox_reason_1 = 2131296678;

  public static final int checkbox_reason_2 = 2131296679;

  public static final int checkbox_rent = 2131296680;

  public static final int checkbox_salary = 2131296681;

  public static final int checkbox_same_add = 2131296682;

  public static final int checkbox_same_add_CAL = 2131296683;

  public static final int checkbox_same_add_L = 2131296684;

  public static final int checkbox_source1 = 2131296685;

  public static final int checkbox_source13 = 2131296686;

  public static final int checkbox_source2 = 2131296687;

  public static final int checkbox_source3 = 2131296688;

  public static final int checkbox_source4 = 2131296689;

  public static final int checkbox_source5 = 2131296690;

  public static final int checkbox_source6 = 2131296691;

  public static final int checkbox_source7 = 2131296692;

  public static final int checkbox_source8 = 2131296693;

  /**
   * checkbox_sourcesFunds and checkbox_sourcesOfFunds are separate families with different
   * members. The first has 1 to 11, and the second has 1 to 8, 10, 11 and 13. The same index does
   * not give the same value in both: checkbox_sourcesFunds1 is 2131296694 and
   * checkbox_sourcesOfFunds1 is 2131296705.
   */
  public static final int checkbox_sourcesFunds1 = 2131296694;

  public static final int checkbox_sourcesFunds10 = 2131296695;

  public static final int checkbox_sourcesFunds11 = 2131296696;

  public static final int checkbox_sourcesFunds2 = 2131296697;

  public static final int checkbox_sourcesFunds3 = 2131296698;

  public static final int checkbox_sourcesFunds4 = 2131296699;

  public static final int checkbox_sourcesFunds5 = 2131296700;

  public static final int checkbox_sourcesFunds6 = 2131296701;

  public static final int checkbox_sourcesFunds7 = 2131296702;

  public static final int checkbox_sourcesFunds8 = 2131296703;

  public static final int checkbox_sourcesFunds9 = 2131296704;

  public static final int checkbox_sourcesOfFunds1 = 2131296705;

  public static final int checkbox_sourcesOfFunds10 = 2131296706;

  public static final int checkbox_sourcesOfFunds11 = 2131296707;

  public static final int checkbox_sourcesOfFunds13 = 2131296708;

  public static final int checkbox_sourcesOfFunds2 = 2131296709;

  public static final int checkbox_sourcesOfFunds3 = 2131296710;

  public static final int checkbox_sourcesOfFunds4 = 2131296711;

  public static final int checkbox_sourcesOfFunds5 = 2131296712;

  public static final int checkbox_sourcesOfFunds6 = 2131296713;

  public static final int checkbox_sourcesOfFunds7 = 2131296714;

  public static final int checkbox_sourcesOfFunds8 = 2131296715;

  public static final int checkbox_strategy1 = 2131296716;

  public static final int checkbox_strategy2 = 2131296717;

  public static final int checkbox_strategy3 = 2131296718;

  public static final int checkbox_suggest_inside = 2131296719;

  public static final int checkbox_suggest_outside = 2131296720;

  public static final int checkbox_trading_experience_1 = 2131296721;

  public static final int checkbox_trading_experience_2 = 2131296722;

  public static final int checkbox_trading_experience_3 = 2131296723;

  public static final int checkbox_trading_experience_4 = 2131296724;

  public static final int checkbox_trading_experience_4_1 = 2131296725;

  public static final int checkbox_trading_experience_4_2 = 2131296726;

  public static final int checkbox_trading_experience_4_3 = 2131296727;

  public static final int checkbox_trading_experience_4_4 = 2131296728;

  public static final int checked = 2131296729;

  public static final int chip = 2131296730;

  public static final int chip1 = 2131296731;

  public static final int chip2 = 2131296732;

  public static final int chip3 = 2131296733;

  public static final int chip_group = 2131296734;

  public static final int chronometer = 2131296735;

  public static final int cid_title_tv = 2131296736;

  public static final int cid_tv = 2131296737;

  public static final int circlePageIndicator = 2131296738;

  public static final int cl_button = 2131296739;

  public static final int cl_videoPlay = 2131296740;

  public static final int clear_img = 2131296741;

  public static final int clear_text = 2131296742;

  public static final int clip_horizontal = 2131296743;

  public static final int clip_vertical = 2131296744;

  public static final int clock_layout = 2131296745;

  public static final int close = 2131296746;

  public static final int closeButton = 2131296747;

  public static final int close_btn = 2131296748;

  public static final int close_button = 2131296749;

  public static final int collapseActionView = 2131296750;

  public static final int com_facebook_body_frame = 2131296751;

  public static final int com_facebook_button_xout = 2131296752;

  public static final int com_facebook_device_auth_instructions = 2131296753;

  public static final int com_facebook_fragment_container = 2131296754;

  public static final int com_facebook_login_fragment_progress_bar = 2131296755;

  public static final int com_facebook_smart_instructions_0 = 2131296756;

  public static final int com_facebook_smart_instructions_or = 2131296757;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296758;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296759;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296760;

  public static final int company_address_layout = 2131296761;

  public static final int company_address_layout_line = 2131296762;

  public static final int company_info_detail_layout = 2131296763;

  public static final int company_info_icon = 2131296764;

  public static final int company_info_layout = 2131296765;

  public static final int company_info_switch_img = 2131296766;

  public static final int company_info_tv = 2131296767;

  public static final int confirm_btn = 2131296768;

  public static final int confirm_button = 2131296769;

  public static final int confirm_password_et = 2131296770;

  public static final int confirm_password_tv = 2131296771;

  public static final int confirmation_code = 2131296772;

  public static final int congrat_image = 2131296773;

  public static final int constraintLayout = 2131296774;

  public static final int contact_first_layout = 2131296775;

  public static final int contact_img = 2131296776;

  public static final int contact_tv = 2131296777;

  public static final int container = 2131296778;

  public static final int content = 2131296779;

  public static final int contentPanel = 2131296780;

  public static final int content_wall = 2131296781;

  public static final int coordinator = 2131296782;

  public static final int crash_reporting_present = 2131296783;

  public static final int credit_InvestmentAdvisor = 2131296784;

  public static final int credit_account_qouta_layout = 2131296785;

  public static final int credit_futures_layout = 2131296786;

  public static final int credit_item_layout = 2131296787;

  public static final int credit_stock_layout = 2131296788;

  public static final int custom = 2131296789;

  public static final int customPanel = 2131296790;

  public static final int cut = 2131296791;

  public static final int dark = 2131296792;

  public static final int dataBinding = 2131296793;

  public static final int data_confirm_dot_img = 2131296794;

  public static final int data_confirm_img = 2131296795;

  public static final int data_confirm_tv = 2131296796;

  public static final int data_img = 2131296797;

  public static final int data_tv = 2131296798;

  public static final int date = 2131296799;

  public static final int datePicker = 2131296800;

  public static final int date_img = 2131296801;

  public static final int date_picker_actions = 2131296802;

  public static final int date_title_tv = 2131296803;

  public static final int date_tv = 2131296804;

  public static final int dateline_layout = 2131296805;

  public static final int dateline_line = 2131296806;

  public static final int decor_content_parent = 2131296807;

  public static final int default_activity_button = 2131296808;

  public static final int derivatives_layout = 2131296809;

  public static final int descp_text = 2131296810;

  public static final int design_bottom_sheet = 2131296811;

  public static final int design_menu_item_action_area = 2131296812;

  public static final int design_menu_item_action_area_stub = 2131296813;

  public static final int design_menu_item_text = 2131296814;

  public static final int design_navigation_view = 2131296815;

  public static final int detail_layout = 2131296816;

  public static final int dialog_button = 2131296817;

  public static final int dimensions = 2131296818;

  public static final int direct = 2131296819;

  public static final int disableHome = 2131296820;

  public static final int display_always = 2131296821;

  public static final int display_layout = 2131296822;

  public static final int display_layout_tour = 2131296823;

  public static final int distance = 2131296824;

  public static final int divide2 = 2131296825;

  public static final int divide3 = 2131296826;

  public static final int divide4 = 2131296827;

  public static final int divide5 = 2131296828;

  public static final int divide6 = 2131296829;

  public static final int divider = 2131296830;

  public static final int divider0 = 2131296831;

  public static final int divider1 = 2131296832;

  public static final int divider2 = 2131296833;

  public static final int divider3 = 2131296834;

  public static final int divider4 = 2131296835;

  public static final int divider5 = 2131296836;

  public static final int divider6 = 2131296837;

  public static final int down_line = 2131296838;

  public static final int drawer_layout = 2131296839;

  public static final int dropdown_menu = 2131296840;

  public static final int due_date_title_tv = 2131296841;

  public static final int due_date_tv = 2131296842;

  public static final int duty_layout = 2131296843;

  public static final int duty_layout_line = 2131296844;

  public static final int editText_account = 2131296845;

  public static final int editText_event_sn = 2131296846;

  public static final int editText_id = 2131296847;

  public static final int editText_intro_bank_eid = 2131296848;

  public static final int editText_intro_sn = 2131296849;

  public static final int editText_phone = 2131296850;

  public static final int editText_search = 2131296851;

  public static final int editText_verification = 2131296852;

  public static final int edit_query = 2131296853;

  /**
   * The INTO_EXCHANGE edit fields come in three parallel sets of account, bank and bank_sub,
   * numbered 1 to 3. Within each set the values run 1, 2, 3 before moving to the next kind. So
   * account2 (2131296855) and bank2 (2131296858) differ by three.
   */
  public static final int edittext_INTO_EXCHANGE_account1 = 2131296854;

  public static final int edittext_INTO_EXCHANGE_account2 = 2131296855;

  public static final int edittext_INTO_EXCHANGE_account3 = 2131296856;

  public static final int edittext_INTO_EXCHANGE_bank1 = 2131296857;

  public static final int edittext_INTO_EXCHANGE_bank2 = 2131296858;

  public static final int edittext_INTO_EXCHANGE_bank3 = 2131296859;

  public static final int edittext_INTO_EXCHANGE_bank_sub1 = 2131296860;

  public static final int edittext_INTO_EXCHANGE_bank_sub2 = 2131296861;

  public static final int edittext_INTO_EXCHANGE_bank_sub3 = 2131296862;

  public static final int edittext_INTO_NT_account1 = 2131296863;

  public static final int edittext_INTO_NT_account2 = 2131296864;

  public static final int edittext_INTO_NT_account3 = 2131296865;

  public static final int edittext_INTO_NT_bank1 = 2131296866;

  public static final int edittext_INTO_NT_bank2 = 2131296867;

  public static final int edittext_INTO_NT_bank3 = 2131296868;

  public static final int edittext_INTO_NT_bank_sub1 = 2131296869;

  public static final int edittext_INTO_NT_bank_sub2 = 2131296870;

  public static final int edittext_INTO_NT_bank_sub3 = 2131296871;

  public static final int edittext_Information3 = 2131296872;

  public static final int edittext_OUT_EXCHANGE_account1 = 2131296873;

  public static final int edittext_OUT_EXCHANGE_bank1 = 2131296874;

  public static final int edittext_OUT_EXCHANGE_bank_sub1 = 2131296875;

  public static final int edittext_OUT_NT_account1 = 2131296876;

  public static final int edittext_OUT_NT_bank1 = 2131296877;

  public static final int edittext_OUT_NT_bank_sub1 = 2131296878;

  public static final int edittext_Quota = 2131296879;

  public static final int edittext_account = 2131296880;

  public static final int edittext_add_census = 2131296881;

  public static final int edittext_add_census_CAL = 2131296882;

  public static final int edittext_add_contact = 2131296883;

  public static final int edittext_add_contact_CAL = 2131296884;

  public static final int edittext_address = 2131296885;

  public static final int edittext_apply = 2131296886;

  public static final int edittext_apply2 = 2131296887;

  public static final int edittext_average_deposit = 2131296888;

  public static final int edittext_career = 2131296889;

  public static final int edittext_ccname = 2131296890;

  public static final int edittext_ccphone = 2131296891;

  public static final int edittext_ccship = 2131296892;

  /**
   * The _CAL suffix is just part of the name. Such fields keep their own places in the sort, for
   * example edittext_chinese_name_CAL at 2131296893 and edittext_chinese_name_last_CAL right after
   * it.
   */
  public static final int edittext_chinese_name_CAL = 2131296893;

  public static final int edittext_chinese_name_last_CAL = 2131296894;

  public static final int edittext_company_name_emp = 2131296895;

  public static final int edittext_consultancy5 = 2131296896;

  public static final int edittext_customer_add = 2131296897;

  public static final int edittext_customer_mobile_CAL = 2131296898;

  public static final int edittext_customer_name = 2131296899;

  public static final int edittext_customer_phone = 2131296900;

  public static final int edittext_customer_phone_company_CAL = 2131296901;

  public static final int edittext_customer_phone_extension_CAL = 2131296902;

  public static final int edittext_customer_phone_home_CAL = 2131296903;

  public static final int edittext_customer_post = 2131296904;

  public static final int edittext_email = 2131296905;

  public static final int edittext_email_CAL = 2131296906;

  public static final int edittext_english_add_census = 2131296907;

  public static final int edittext_english_add_contact = 2131296908;

  public static final int edittext_english_name_CAL = 2131296909;

  public static final int edittext_english_name_first_CAL = 2131296910;

  public static final int edittext_englishname = 2131296911;

  public static final int edittext_event_sn = 2131296912;

  public static final int edittext_experienceInside_money = 2131296913;

  public static final int edittext_experienceInside_year = 2131296914;

  public static final int edittext_experienceOutside_money = 2131296915;

  public static final int edittext_experienceOutside_year = 2131296916;

  public static final int edittext_hk_idnumber = 2131296917;

  public static final int edittext_id = 2131296918;

  public static final int edittext_idnumber_CAL = 2131296919;

  public static final int edittext_intro_sn = 2131296920;

  public static final int edittext_name = 2131296921;

  public static final int edittext_other_assets_1 = 2131296922;

  public static final int edittext_other_assets_2 = 2131296923;

  public static final int edittext_other_assets_3 = 2131296924;

  public static final int edittext_other_assets_4 = 2131296925;

  public static final int edittext_other_assets_5 = 2131296926;

  public static final int edittext_other_assets_6 = 2131296927;

  public static final int edittext_other_assets_7 = 2131296928;

  public static final int edittext_other_assets_7text = 2131296929;

  public static final int edittext_other_bank = 2131296930;

  public static final int edittext_passportnumber_CAL = 2131296931;

  public static final int edittext_phone_home = 2131296932;

  public static final int edittext_phone_mobile = 2131296933;

  public static final int edittext_profitLoss6 = 2131296934;

  public static final int edittext_purpose8 = 2131296935;

  public static final int edittext_quota = 2131296936;

  public static final int edittext_real_estate = 2131296937;

  public static final int edittext_real_have = 2131296938;

  public static final int edittext_reason = 2131296939;

  public static final int edittext_source = 2131296940;

  public static final int edittext_sourcesFunds10 = 2131296941;

  public static final int edittext_sourcesFunds11 = 2131296942;

  public static final int edittext_sourcesOfFunds_8 = 2131296943;

  public static final int edittext_strategy3 = 2131296944;

  public static final int edittext_suggest_name = 2131296945;

  public static final int edittext_taxnum_CAL = 2131296946;

  public static final int edittext_trading_experience_2 = 2131296947;

  public static final int edittext_trading_experience_3 = 2131296948;

  public static final int edittext_trading_experience_4_1 = 2131296949;

  public static final int edittext_trading_experience_4_2 = 2131296950;

  public static final int edittext_trading_experience_4_3 = 2131296951;

  public static final int edittext_trading_experience_4_4 = 2131296952;

  public static final int edittext_trading_experience_4_4text = 2131296953;

  public static final int edittext_username_bank = 2131296954;

  public static final int eighth_line_pressed = 2131296955;

  public static final int emailEditText = 2131296956;

  public static final int email_layout = 2131296957;

  public static final int email_title_tv = 2131296958;

  public static final int email_tv = 2131296959;

  public static final int end = 2131296960;

  public static final int end_padder = 2131296961;

  public static final int enterAlways = 2131296962;

  public static final int enterAlwaysCollapsed = 2131296963;

  public static final int enviroment_tv = 2131296964;

  public static final int et_add_census_L = 2131296965;

  public static final int et_add_contact_L = 2131296966;

  public static final int et_aid = 2131296967;

  public static final int et_chinese_name_L = 2131296968;

  public static final int et_chinese_name_last_L = 2131296969;

  public static final int et_company_address = 2131296970;

  public static final int et_company_name = 2131296971;

  public static final int et_company_position = 2131296972;

  public static final int et_company_tel = 2131296973;

  public static final int et_cpw = 2131296974;

  public static final int et_customer_mobile_L = 2131296975;

  public static final int et_customer_phone_company_L = 2131296976;

  public static final int et_customer_phone_extension_L = 2131296977;

  public static final int et_customer_phone_home_L = 2131296978;

  public static final int et_email_L = 2131296979;

  public static final int et_emergency_contact = 2131296980;

  public static final int et_emergency_tel = 2131296981;

  public static final int et_employer_name = 2131296982;

  public static final int et_english_name_L = 2131296983;

  public static final int et_english_name_first_L = 2131296984;

  public static final int et_idnumber_L = 2131296985;

  public static final int et_passportnumber_L = 2131296986;

  public static final int et_pep = 2131296987;

  public static final int et_phone_home = 2131296988;

  public static final int et_phone_mobile = 2131296989;

  public static final int et_position = 2131296990;

  public static final int et_profitin = 2131296991;

  public static final int et_purpose_others = 2131296992;

  public static final int et_pw = 2131296993;

  public static final int et_reason = 2131296994;

  public static final int et_relation = 2131296995;

  public static final int et_relation_holder_L = 2131296996;

  public static final int et_search = 2131296997;

  public static final int et_shareholder_name = 2131296998;

  public static final int et_source = 2131296999;

  public static final int et_source_others_cal = 2131297000;

  public static final int exitUntilCollapsed = 2131297001;

  public static final int expand_activities_button = 2131297002;

  public static final int expand_layout = 2131297003;

  public static final int expanded_menu = 2131297004;

  public static final int experience_bond_layout = 2131297005;

  public static final int experience_derivatives_layout = 2131297006;

  public static final int experience_fund_layout = 2131297007;

  public static final int experience_stock_layout = 2131297008;

  public static final int extend_credit_account_layout = 2131297009;

  public static final int extend_credit_btn = 2131297010;

  public static final int fade = 2131297011;

  public static final int fifth_line = 2131297012;

  public static final int fifth_line_pressed = 2131297013;

  public static final int file_name = 2131297014;

  public static final int fill = 2131297015;

  public static final int fill_horizontal = 2131297016;

  public static final int fill_vertical = 2131297017;

  public static final int filled = 2131297018;

  public static final int financial_first = 2131297019;

  public static final int financial_second = 2131297020;

  public static final int financial_third = 2131297021;

  public static final int fingerprint_icon = 2131297022;

  public static final int fingerprint_layout = 2131297023;

  /**
   * This field is assigned 2131297024 in the static block rather than in its declaration. It is
   * therefore not a compile-time constant, and the first read of it triggers ViewIds' class
   * initialisation. The value lies between fingerprint_layout 2131297023 and fingerprint_text
   * 2131297025.
   */
  public static final int fingerprint_switchbutton;

  public static final int fingerprint_text = 2131297025;

  public static final int finish_date_img = 2131297026;

  public static final int finish_hint_layout = 2131297027;

  public static final int finish_hint_layout1 = 2131297028;

  public static final int finish_hint_layout2 = 2131297029;

  public static final int finish_img = 2131297030;

  public static final int finish_tv_layout = 2131297031;

  public static final int first_button_layout = 2131297032;

  public static final int first_hint_layout = 2131297033;

  public static final int first_line = 2131297034;

  public static final int first_line_layout = 2131297035;

  public static final int first_step_layout = 2131297036;

  public static final int first_text_layout = 2131297037;

  public static final int fitCenter = 2131297038;

  public static final int fitToContents = 2131297039;

  public static final int fitXY = 2131297040;

  public static final int fixed = 2131297041;

  public static final int floating = 2131297042;

  public static final int focusFrame = 2131297043;

  public static final int forever = 2131297044;

  public static final int forth_step_layout = 2131297045;

  public static final int fourth_confirm_btn = 2131297046;

  public static final int fourth_layout = 2131297047;

  public static final int fourth_line = 2131297048;

  public static final int fourth_line_pressed = 2131297049;

  public static final int frame_layout = 2131297050;

  public static final int function_layout = 2131297051;

  public static final int futures_layout = 2131297052;

  public static final int ghost_view = 2131297053;

  public static final int ghost_view_holder = 2131297054;

  public static final int gifImageView_pl = 2131297055;

  public static final int glide_custom_view_target_tag = 2131297056;

  public static final int go_camera = 2131297057;

  public static final int go_gallery = 2131297058;

  public static final int go_map = 2131297059;

  public static final int go_nav = 2131297060;

  public static final int gone = 2131297061;

  public static final int green_line = 2131297062;

  public static final int group_dateline = 2131297063;

  public static final int group_divider = 2131297064;

  public static final int group_nationality = 2131297065;

  public static final int group_property = 2131297066;

  public static final int groups = 2131297067;

  public static final int have_ctbc_no = 2131297068;

  public static final int have_ctbc_yes = 2131297069;

  public static final int headFrame = 2131297070;

  public static final int header = 2131297071;

  public static final int hidden_music_panel = 2131297072;

  public static final int hide_view = 2131297073;

  public static final int hideable = 2131297074;

  public static final int hint = 2131297075;

  public static final int hint1 = 2131297076;

  public static final int hint3 = 2131297077;

  public static final int home = 2131297078;

  public static final int homeAsUp = 2131297079;

  /**
   * iVTitleIcon0 to iVTitleIcon4 come before icon because 'V' (86) has a lower character code than
   * 'c' (99). That puts them first among the names starting with 'i'.
   */
  public static final int iVTitleIcon0 = 2131297080;

  public static final int iVTitleIcon1 = 2131297081;

  public static final int iVTitleIcon2 = 2131297082;

  public static final int iVTitleIcon3 = 2131297083;

  public static final int iVTitleIcon4 = 2131297084;

  public static final int icon = 2131297085;

  public static final int icon_group = 2131297086;

  public static final int icon_only = 2131297087;

  public static final int id_layout = 2131297088;

  public static final int id_statement_icon = 2131297089;

  public static final int id_statement_layout = 2131297090;

  public static final int id_statement_switch_img = 2131297091;

  public static final int id_statement_tv = 2131297092;

  public static final int id_title_tv = 2131297093;

  public static final int id_tv = 2131297094;

  public static final int ids = 2131297095;

  public static final int ifRoom = 2131297096;

  public static final int image = 2131297097;

  public static final int image01 = 2131297098;

  /**
   * image010 (2131297099) sorts right after image01 and before image02 because the comparison is
   * by characters. There is no image04.
   */
  public static final int image010 = 2131297099;

  public static final int image02 = 2131297100;

  public static final int image03 = 2131297101;

  public static final int image05 = 2131297102;

  public static final int image06 = 2131297103;

  public static final int image07 = 2131297104;

  public static final int image08 = 2131297105;

  public static final int image09 = 2131297106;

  public static final int imageView = 2131297107;

  public static final int imageView10 = 2131297108;

  public static final int imageView3 = 2131297109;

  public static final int imageView4 = 2131297110;

  public static final int imageView5 = 2131297111;

  public static final int imageView6 = 2131297112;

  public static final int imageView7 = 2131297113;

  public static final int imageView8 = 2131297114;

  public static final int imageView9 = 2131297115;

  public static final int imageView_frame = 2131297116;

  public static final int imageView_timer = 2131297117;

  public static final int image_01 = 2131297118;

  public static final int image_02 = 2131297119;

  public static final int image_03 = 2131297120;

  public static final int image_04 = 2131297121;

  public static final int image_05 = 2131297122;

  public static final int image_06 = 2131297123;

  public static final int image_07 = 2131297124;

  public static final int image_08 = 2131297125;

  public static final int image_09 = 2131297126;

  public static final int image_10 = 2131297127;

  public static final int image_Contactted = 2131297128;

  public static final int image_INTO_EXCHANGE1 = 2131297129;

  public static final int image_INTO_EXCHANGE2 = 2131297130;

  public static final int image_INTO_EXCHANGE3 = 2131297131;

  public static final int image_INTO_EXCHANGE_title = 2131297132;

  public static final int image_INTO_NT1 = 2131297133;

  public static final int image_INTO_NT2 = 2131297134;

  public static final int image_INTO_NT3 = 2131297135;

  public static final int image_OUT_EXCHANGE1 = 2131297136;

  public static final int image_OUT_EXCHANGE_title = 2131297137;

  public static final int image_OUT_NT1 = 2131297138;

  public static final int image_PWD_success = 2131297139;

  public static final int image_QA = 2131297140;

  public static final int image_account = 2131297141;

  public static final int image_clock = 2131297142;

  public static final int image_contacted = 2131297143;

  /**
   * image_data_Check (2131297144) and image_data_check (2131297145) differ only in the case of one
   * letter. The uppercase 'C' sorts first. They are distinct values, so a case-insensitive match
   * between names would confuse them.
   */
  public static final int image_data_Check = 2131297144;

  public static final int image_data_check = 2131297145;

  public static final int image_email_check = 2131297146;

  public static final int image_error = 2131297147;

  public static final int image_finger = 2131297148;

  public static final int image_no = 2131297149;

  public static final int image_not_customer = 2131297150;

  public static final int image_ok = 2131297151;

  public static final int image_question_online_check = 2131297152;

  public static final int image_refresh = 2131297153;

  public static final int image_reserve = 2131297154;

  public static final int image_trash = 2131297155;

  public static final int img_fingerprint = 2131297156;

  public static final int img_no_job_description = 2131297157;

  public static final int img_notification = 2131297158;

  public static final int info = 2131297159;

  public static final int information_img = 2131297160;

  public static final int inline = 2131297161;

  public static final int input_data_layout = 2131297162;

  public static final int introducer_code_layout = 2131297163;

  public static final int invisible = 2131297164;

  public static final int italic = 2131297165;

  public static final int item_touch_helper_previous_elevation = 2131297166;

  public static final int ivTriangle = 2131297167;

  /**
   * iv_AD (2131297168) and iv_ad (2131297169) are likewise two fields that differ only in case,
   * with the uppercase one sorting first.
   */
  public static final int iv_AD = 2131297168;

  public static final int iv_ad = 2131297169;

  public static final int iv_greyline = 2131297170;

  public static final int iv_icon = 2131297171;

  public static final int iv_left = 2131297172;

  public static final int iv_line = 2131297173;

  public static final int iv_selectbid = 2131297174;

  public static final int iv_step1_1 = 2131297175;

  public static final int iv_step1_2 = 2131297176;

  public static final int iv_step2 = 2131297177;

  public static final int iv_step3 = 2131297178;

  public static final int keycode_layout = 2131297179;

  public static final int keycode_tv = 2131297180;

  public static final int labeled = 2131297181;

  public static final int laouyt_account = 2131297182;

  public static final int large = 2131297183;

  public static final int largeLabel = 2131297184;

  public static final int last_five_id_et = 2131297185;

  public static final int last_five_id_tv = 2131297186;

  public static final int last_text = 2131297187;

  public static final int layout_above = 2131297188;

  public static final int layout_button = 2131297189;

  public static final int layout_company = 2131297190;

  public static final int layout_contact = 2131297191;

  public static final int layout_content = 2131297192;

  public static final int layout_employment = 2131297193;

  public static final int layout_fill = 2131297194;

  public static final int layout_institution = 2131297195;

  public static final int layout_others = 2131297196;

  public static final int layout_pep = 2131297197;

  public static final int layout_phone = 2131297198;

  public static final int layout_profitin = 2131297199;

  public static final int layout_progressBar = 2131297200;

  public static final int layout_relation = 2131297201;

  public static final int layout_reserve = 2131297202;

  public static final int layout_sms = 2131297203;

  public static final int layout_statement_control = 2131297204;

  public static final int layout_stock = 2131297205;

  public static final int layout_thank = 2131297206;

  public static final int layout_underline = 2131297207;

  public static final int layout_visit = 2131297208;

  public static final int layout_webview = 2131297209;

  public static final int layoutline3 = 2131297210;

  public static final int layoutline_customer_line = 2131297211;

  public static final int layoutline_customer_spinner_view = 2131297212;

  public static final int layoutline_line_ship = 2131297213;

  public static final int layoutline_pw = 2131297214;

  public static final int layoutline_pwLine = 2131297215;

  public static final int layoutline_title = 2131297216;

  public static final int left = 2131297217;

  public static final int light = 2131297218;

  public static final int line1 = 2131297219;

  public static final int line3 = 2131297220;

  public static final int line_01 = 2131297221;

  public static final int line_02 = 2131297222;

  public static final int line_03 = 2131297223;

  public static final int line_layout = 2131297224;

  public static final int line_view = 2131297225;

  public static final int linearLayout_parents = 2131297226;

  public static final int linearLayout_title = 2131297227;

  public static final int linearlayout = 2131297228;

  public static final int linearlayout123 = 2131297229;

  public static final int linearlayout5 = 2131297230;

  public static final int linearlayout_INTO_EXCHANGE_bank_inxm2 = 2131297231;

  public static final int linearlayout_INTO_EXCHANGE_bank_inxm3 = 2131297232;

  public static final int linearlayout_INTO_EXCHANGE_bank_line1 = 2131297233;

  public static final int linearlayout_INTO_EXCHANGE_bank_line2 = 2131297234;

  public static final int linearlayout_INTO_EXCHANGE_bank_line3 = 2131297235;

  public static final int linearlayout_INTO_EXCHANGE_bankline_inxm2 = 2131297236;

  public static final int linearlayout_INTO_EXCHANGE_bankline_inxm3 = 2131297237;

  public static final int linearlayout_INTO_EXCHANGE_view = 2131297238;

  public static final int linearlayout_INTO_EXCHANGE_view2 = 2131297239;

  public static final int linearlayout_INTO_EXCHANGE_view3 = 2131297240;

  public static final int linearlayout_INTO_NT_bank_inxm2 = 2131297241;

  public static final int linearlayout_INTO_NT_bank_inxm3 = 2131297242;

  public static final int linearlayout_INTO_NT_bank_line1 = 2131297243;

  public static final int linearlayout_INTO_NT_bank_line2 = 2131297244;

  public static final int linearlayout_INTO_NT_bank_line3 = 2131297245;

  public static final int linearlayout_INTO_NT_bankline_inxm2 = 2131297246;

  public static final int linearlayout_INTO_NT_bankline_inxm3 = 2131297247;

  public static final int linearlayout_INTO_NT_view2 = 2131297248;

  public static final int linearlayout_INTO_NT_view3 = 2131297249;

  public static final int linearlayout_OUT_EXCHANGE_bank_line1 = 2131297250;

  public static final int linearlayout_OUT_EXCHANGE_view = 2131297251;

  public static final int linearlayout_OUT_NT_bank_line1 = 2131297252;

  public static final int linearlayout_add_census = 2131297253;

  public static final int linearlayout_add_contact = 2131297254;

  public static final int linearlayout_add_contact_line = 2131297255;

  public static final int linearlayout_add_customer = 2131297256;

  public static final int linearlayout_button_line = 2131297257;

  public static final int linearlayout_continue = 2131297258;

  public static final int linearlayout_ctbc = 2131297259;

  public static final int linearlayout_deadline = 2131297260;

  public static final int linearlayout_end = 2131297261;

  public static final int linearlayout_experience = 2131297262;

  public static final int linearlayout_experienceInside = 2131297263;

  public static final int linearlayout_experienceOutside = 2131297264;

  public static final int linearlayout_fail = 2131297265;

  public static final int linearlayout_first_add_contact_line = 2131297266;

  public static final int linearlayout_frequency = 2131297267;

  public static final int linearlayout_image = 2131297268;

  public static final int linearlayout_image_1to2 = 2131297269;

  public static final int linearlayout_image_2to3 = 2131297270;

  public static final int linearlayout_keycode = 2131297271;

  public static final int linearlayout_msg = 2131297272;

  public static final int linearlayout_msg_line = 2131297273;

  public static final int linearlayout_ntd_template = 2131297274;

  public static final int linearlayout_other_assets = 2131297275;

  public static final int linearlayout_other_assets_1 = 2131297276;

  public static final int linearlayout_other_assets_2 = 2131297277;

  public static final int linearlayout_other_assets_3 = 2131297278;

  public static final int linearlayout_other_assets_4 = 2131297279;

  public static final int linearlayout_other_assets_5 = 2131297280;

  public static final int linearlayout_other_assets_6 = 2131297281;

  public static final int linearlayout_other_assets_7 = 2131297282;

  public static final int linearlayout_others = 2131297283;

  public static final int linearlayout_phone_home = 2131297284;

  public static final int linearlayout_phone_home_line = 2131297285;

  public static final int linearlayout_playing = 2131297286;

  public static final int linearlayout_property = 2131297287;

  public static final int linearlayout_quota = 2131297288;

  public static final int linearlayout_radiobutton_real_have = 2131297289;

  public static final int linearlayout_real_estate = 2131297290;

  public static final int linearlayout_recommandAgentID = 2131297291;

  public static final int linearlayout_recommandBID = 2131297292;

  public static final int linearlayout_referrals = 2131297293;

  public static final int linearlayout_ship = 2131297294;

  public static final int linearlayout_signvideo = 2131297295;

  public static final int linearlayout_source = 2131297296;

  public static final int linearlayout_sourcesFunds10 = 2131297297;

  public static final int linearlayout_sub = 2131297298;

  public static final int linearlayout_subborker_template = 2131297299;

  public static final int linearlayout_suggest_Y = 2131297300;

  public static final int linearlayout_title_line = 2131297301;

  public static final int linearlayout_trading_experience_2 = 2131297302;

  public static final int linearlayout_trading_experience_3 = 2131297303;

  public static final int linearlayout_trading_experience_4 = 2131297304;

  public static final int linearlayout_trading_experience_4_1 = 2131297305;

  public static final int linearlayout_trading_experience_4_2 = 2131297306;

  public static final int linearlayout_trading_experience_4_3 = 2131297307;

  public static final int linearlayout_trading_experience_4_4 = 2131297308;

  public static final int linearlayout_yearIncome = 2131297309;

  public static final int listMode = 2131297310;

  public static final int list_item = 2131297311;

  public static final int listview = 2131297312;

  public static final int llContent = 2131297313;

  public static final int ll_area = 2131297314;

  public static final int ll_old_password = 2131297315;

  public static final int ll_picker = 2131297316;

  public static final int login_btn = 2131297317;

  public static final int logo = 2131297318;

  public static final int logo_img = 2131297319;

  public static final int mail_img = 2131297320;

  public static final int mail_tv = 2131297321;

  public static final int main_image_view = 2131297322;

  public static final int main_layout = 2131297323;

  public static final int make_call = 2131297324;

  public static final int masked = 2131297325;

  public static final int media_actions = 2131297326;

  public static final int medium_risk_review_layout = 2131297327;

  public static final int message = 2131297328;

  public static final int messenger_send_button = 2131297329;

  public static final int middle = 2131297330;

  public static final int mini = 2131297331;

  public static final int mobile_bankbook_layout = 2131297332;

  public static final int mobilephone_layout = 2131297333;

  public static final int mobilephone_title_tv = 2131297334;

  public static final int mobilephone_tv = 2131297335;

  public static final int modify_confirm_btn = 2131297336;

  public static final int modify_credit_btn = 2131297337;

  public static final int modify_data_btn = 2131297338;

  public static final int modify_data_layout = 2131297339;

  public static final int modify_data_line = 2131297340;

  public static final int modify_docs_btn = 2131297341;

  public static final int modify_docs_layout = 2131297342;

  public static final int modify_docs_line = 2131297343;

  public static final int modify_property_btn = 2131297344;

  public static final int monthPicker = 2131297345;

  public static final int month_grid = 2131297346;

  public static final int month_navigation_bar = 2131297347;

  public static final int month_navigation_fragment_toggle = 2131297348;

  public static final int month_navigation_next = 2131297349;

  public static final int month_navigation_previous = 2131297350;

  public static final int month_title = 2131297351;

  public static final int msg_tv = 2131297352;

  public static final int mtrl_calendar_day_selector_frame = 2131297353;

  public static final int mtrl_calendar_days_of_week = 2131297354;

  public static final int mtrl_calendar_frame = 2131297355;

  public static final int mtrl_calendar_main_pane = 2131297356;

  public static final int mtrl_calendar_months = 2131297357;

  public static final int mtrl_calendar_selection_frame = 2131297358;

  public static final int mtrl_calendar_text_input_frame = 2131297359;

  public static final int mtrl_calendar_year_selector_frame = 2131297360;

  public static final int mtrl_card_checked_layer_id = 2131297361;

  public static final int mtrl_child_content_container = 2131297362;

  public static final int mtrl_internal_children_alpha_tag = 2131297363;

  public static final int mtrl_motion_snapshot_view = 2131297364;

  public static final int mtrl_picker_fullscreen = 2131297365;

  public static final int mtrl_picker_header = 2131297366;

  public static final int mtrl_picker_header_selection_text = 2131297367;

  public static final int mtrl_picker_header_title_and_selection = 2131297368;

  public static final int mtrl_picker_header_toggle = 2131297369;

  public static final int mtrl_picker_text_input_date = 2131297370;

  public static final int mtrl_picker_text_input_range_end = 2131297371;

  public static final int mtrl_picker_text_input_range_start = 2131297372;

  public static final int mtrl_picker_title_text = 2131297373;

  public static final int multiUploadLayout = 2131297374;

  public static final int multiply = 2131297375;

  public static final int music_current_time = 2131297376;

  public static final int music_pause = 2131297377;

  public static final int music_play = 2131297378;

  public static final int music_progressbar = 2131297379;

  public static final int music_remain_time = 2131297380;

  public static final int music_stop = 2131297381;

  public static final int music_title = 2131297382;

  public static final int name_layout = 2131297383;

  public static final int name_title_tv = 2131297384;

  public static final int name_tv = 2131297385;

  public static final int national_tv = 2131297386;

  public static final int nationality_layout = 2131297387;

  public static final int nav_branchservice = 2131297388;

  public static final int nav_cbs = 2131297389;

  public static final int nav_ebank_intro = 2131297390;

  public static final int nav_fb = 2131297391;

  public static final int nav_fut_contract = 2131297392;

  public static final int nav_insight = 2131297393;

  public static final int nav_invest = 2131297394;

  public static final int nav_line = 2131297395;

  public static final int nav_sec_contract = 2131297396;

  public static final int nav_service = 2131297397;

  public static final int nav_setting = 2131297398;

  public static final int nav_stock_intro = 2131297399;

  public static final int nav_view = 2131297400;

  public static final int navigation_header_container = 2131297401;

  public static final int never = 2131297402;

  public static final int never_display = 2131297403;

  public static final int new_credit_btn = 2131297404;

  public static final int new_password_et = 2131297405;

  public static final int new_password_tv = 2131297406;

  public static final int nextButton = 2131297407;

  public static final int noScroll = 2131297408;

  public static final int no_match = 2131297409;

  public static final int nojob_icon = 2131297410;

  public static final int none = 2131297411;

  public static final int normal = 2131297412;

  public static final int not_online_open_img = 2131297413;

  public static final int not_online_open_text = 2131297414;

  /**
   * This field gets 2131297415 in the static block, so it is not a compile-time constant. It sits
   * between not_online_open_text 2131297414 and notification_background 2131297416.
   */
  public static final int not_support_text;

  public static final int notification_background = 2131297416;

  public static final int notification_main_column = 2131297417;

  public static final int notification_main_column_container = 2131297418;

  /**
   * This field is assigned 2131297419 in the static block. So it is read at run time and is not
   * usable as a switch case label. Its neighbours are notification_main_column_container at
   * 2131297418 and notification_text at 2131297420.
   */
  public static final int notification_switchbutton;

  public static final int notification_text = 2131297420;

  public static final int number_tv = 2131297421;

  public static final int numberbar1 = 2131297422;

  public static final int off = 2131297423;

  public static final int old_password_et = 2131297424;

  public static final int old_password_tv = 2131297425;

  public static final int on = 2131297426;

  public static final int onAttachStateChangeListener = 2131297427;

  public static final int onDateChanged = 2131297428;

  public static final int online_chat = 2131297429;

  public static final int open_account_btn = 2131297430;

  public static final int open_account_em_layout = 2131297431;

  public static final int open_account_employment_layout = 2131297432;

  public static final int open_account_id_layout = 2131297433;

  public static final int open_account_idstatement_layout = 2131297434;

  public static final int open_account_layout = 2131297435;

  public static final int open_account_pro_layout = 2131297436;

  public static final int open_account_profile_layout = 2131297437;

  public static final int open_account_understanding_layout = 2131297438;

  public static final int open_credit_account_layout = 2131297439;

  public static final int open_description = 2131297440;

  public static final int open_futures_layout = 2131297441;

  public static final int open_graph = 2131297442;

  public static final int open_subbrokerage_layout = 2131297443;

  public static final int other_service_img = 2131297444;

  public static final int other_service_item_layout = 2131297445;

  public static final int other_service_layout = 2131297446;

  public static final int other_service_more = 2131297447;

  public static final int other_service_text = 2131297448;

  public static final int otp_banner_title = 2131297449;

  public static final int outline = 2131297450;

  public static final int packed = 2131297451;

  public static final int page = 2131297452;

  public static final int pager = 2131297453;

  public static final int parallax = 2131297454;

  public static final int parent = 2131297455;

  public static final int parentPanel = 2131297456;

  public static final int parentViewPage = 2131297457;

  public static final int parentViewPager = 2131297458;

  public static final int parent_matrix = 2131297459;

  public static final int parent_scrollview = 2131297460;

  public static final int pass_date_title_tv = 2131297461;

  public static final int pass_date_tv = 2131297462;

  public static final int password_toggle = 2131297463;

  public static final int pd_reset_tv = 2131297464;

  public static final int peekHeight = 2131297465;

  public static final int percent = 2131297466;

  public static final int phone_layout = 2131297467;

  public static final int picker_birth = 2131297468;

  public static final int picker_issue_date = 2131297469;

  public static final int pin = 2131297470;

  public static final int play_music_panel = 2131297471;

  public static final int previousButton = 2131297472;

  public static final int processing_img = 2131297473;

  public static final int prod = 2131297474;

  public static final int progressBar = 2131297475;

  public static final int progress_bar = 2131297476;

  public static final int progress_bar_layout = 2131297477;

  public static final int progress_check_tv = 2131297478;

  public static final int progress_circular = 2131297479;

  public static final int progress_detail_layout = 2131297480;

  public static final int progress_detail_layout_cal = 2131297481;

  public static final int progress_horizontal = 2131297482;

  public static final int progress_icon = 2131297483;

  public static final int progress_layout = 2131297484;

  public static final int progress_switch_img = 2131297485;

  public static final int progress_tv = 2131297486;

  public static final int pw_img = 2131297487;

  public static final int pw_tv = 2131297488;

  public static final int qa1_text1 = 2131297489;

  public static final int qa1_text2 = 2131297490;

  public static final int qa1_text3 = 2131297491;

  public static final int qa1_upper_text = 2131297492;

  public static final int qa2_bar = 2131297493;

  public static final int qa2_card = 2131297494;

  public static final int qa2_image = 2131297495;

  public static final int qa2_text1 = 2131297496;

  public static final int qa3_bar = 2131297497;

  public static final int qa3_image = 2131297498;

  public static final int qa3_mobile = 2131297499;

  public static final int qa3_text1 = 2131297500;

  public static final int qa4_bar = 2131297501;

  public static final int qa4_image = 2131297502;

  public static final int qa4_list = 2131297503;

  public static final int qa4_text1 = 2131297504;

  public static final int query_btn = 2131297505;

  public static final int question_data_layout = 2131297506;

  public static final int question_detail_beneficiary_layout = 2131297507;

  public static final int question_detail_funds_layout = 2131297508;

  public static final int question_detail_layout = 2131297509;

  public static final int question_detail_layout_others = 2131297510;

  public static final int question_detail_layout_stock = 2131297511;

  public static final int question_detail_risk_layout = 2131297512;

  public static final int question_detail_trade_layout = 2131297513;

  public static final int question_icon = 2131297514;

  public static final int question_img = 2131297515;

  public static final int question_layout = 2131297516;

  public static final int question_online_img = 2131297517;

  public static final int question_online_line = 2131297518;

  public static final int question_online_tv = 2131297519;

  public static final int question_switch_img = 2131297520;

  public static final int questtion_tv = 2131297521;

  public static final int radio = 2131297522;

  public static final int radiobutton_INTO_EXCHANGE_CTBC1 = 2131297523;

  public static final int radiobutton_INTO_EXCHANGE_CTBC2 = 2131297524;

  public static final int radiobutton_INTO_EXCHANGE_CTBC3 = 2131297525;

  public static final int radiobutton_INTO_EXCHANGE_Other1 = 2131297526;

  public static final int radiobutton_INTO_EXCHANGE_Other2 = 2131297527;

  public static final int radiobutton_INTO_EXCHANGE_Other3 = 2131297528;

  public static final int radiobutton_INTO_NT_CTBC1 = 2131297529;

  public static final int radiobutton_INTO_NT_CTBC2 = 2131297530;

  public static final int radiobutton_INTO_NT_CTBC3 = 2131297531;

  public static final int radiobutton_INTO_NT_Other1 = 2131297532;

  public static final int radiobutton_INTO_NT_Other2 = 2131297533;

  public static final int radiobutton_INTO_NT_Other3 = 2131297534;

  public static final int radiobutton_OUT_EXCHANGE_CTBC1 = 2131297535;

  public static final int radiobutton_OUT_EXCHANGE_Other1 = 2131297536;

  public static final int radiobutton_OUT_NT_CTBC1 = 2131297537;

  public static final int radiobutton_OUT_NT_Other1 = 2131297538;

  public static final int radiobutton_OverseasFund1 = 2131297539;

  public static final int radiobutton_OverseasFund2 = 2131297540;

  public static final int radiobutton_OverseasFund3 = 2131297541;

  /**
   * The double underscore makes this group sort after radiobutton_OverseasFund3 (2131297541) and
   * before radiobutton_address (2131297545). '_' (95) lies between 'O' (79) and 'a' (97). The
   * single-underscore radiobutton_yearIncome1 to 4 further down are separate fields with values
   * 2131297617 to 2131297620.
   */
  public static final int radiobutton__yearIncome1 = 2131297542;

  public static final int radiobutton__yearIncome2 = 2131297543;

  public static final int radiobutton__yearIncome3 = 2131297544;

  public static final int radiobutton_address = 2131297545;

  public static final int radiobutton_bank_statement_M = 2131297546;

  public static final int radiobutton_bank_statement_R = 2131297547;

  public static final int radiobutton_consultancy1_1 = 2131297548;

  public static final int radiobutton_consultancy1_2 = 2131297549;

  public static final int radiobutton_consultancy1_3 = 2131297550;

  public static final int radiobutton_consultancy2_1 = 2131297551;

  public static final int radiobutton_consultancy2_2 = 2131297552;

  public static final int radiobutton_consultancy2_3 = 2131297553;

  public static final int radiobutton_consultancy3_1 = 2131297554;

  public static final int radiobutton_consultancy3_2 = 2131297555;

  public static final int radiobutton_consultancy3_3 = 2131297556;

  public static final int radiobutton_consultancy4_1 = 2131297557;

  public static final int radiobutton_consultancy4_2 = 2131297558;

  public static final int radiobutton_consultancy4_3 = 2131297559;

  public static final int radiobutton_consultancy5_1 = 2131297560;

  public static final int radiobutton_consultancy5_2 = 2131297561;

  public static final int radiobutton_consultancy5_3 = 2131297562;

  public static final int radiobutton_ctbc_intro_n = 2131297563;

  public static final int radiobutton_ctbc_intro_y = 2131297564;

  public static final int radiobutton_deadline1 = 2131297565;

  public static final int radiobutton_deadline2 = 2131297566;

  public static final int radiobutton_deadline3 = 2131297567;

  public static final int radiobutton_deadline4 = 2131297568;

  public static final int radiobutton_experience1 = 2131297569;

  public static final int radiobutton_experience2 = 2131297570;

  public static final int radiobutton_experience3 = 2131297571;

  public static final int radiobutton_experience4 = 2131297572;

  public static final int radiobutton_experience5 = 2131297573;

  public static final int radiobutton_fail1 = 2131297574;

  public static final int radiobutton_fail2 = 2131297575;

  public static final int radiobutton_familyYearIncome1 = 2131297576;

  public static final int radiobutton_familyYearIncome2 = 2131297577;

  public static final int radiobutton_familyYearIncome3 = 2131297578;

  public static final int radiobutton_familyYearIncome4 = 2131297579;

  public static final int radiobutton_familyYearIncome5 = 2131297580;

  public static final int radiobutton_frequency1 = 2131297581;

  public static final int radiobutton_frequency2 = 2131297582;

  public static final int radiobutton_frequency3 = 2131297583;

  public static final int radiobutton_frequency4 = 2131297584;

  public static final int radiobutton_frequency5 = 2131297585;

  public static final int radiobutton_frequency6 = 2131297586;

  public static final int radiobutton_half = 2131297587;

  public static final int radiobutton_marry_n = 2131297588;

  public static final int radiobutton_marry_y = 2131297589;

  public static final int radiobutton_not_taiwan = 2131297590;

  public static final int radiobutton_one = 2131297591;

  public static final int radiobutton_one_and_half = 2131297592;

  public static final int radiobutton_others1 = 2131297593;

  public static final int radiobutton_others2 = 2131297594;

  public static final int radiobutton_property1 = 2131297595;

  public static final int radiobutton_property2 = 2131297596;

  public static final int radiobutton_property3 = 2131297597;

  public static final int radiobutton_property4 = 2131297598;

  public static final int radiobutton_property5 = 2131297599;

  public static final int radiobutton_real_estate = 2131297600;

  public static final int radiobutton_real_estate_have = 2131297601;

  public static final int radiobutton_real_estate_not = 2131297602;

  public static final int radiobutton_record1 = 2131297603;

  public static final int radiobutton_record2 = 2131297604;

  public static final int radiobutton_referralsN = 2131297605;

  public static final int radiobutton_referralsY = 2131297606;

  public static final int radiobutton_securities1 = 2131297607;

  public static final int radiobutton_securities2 = 2131297608;

  public static final int radiobutton_securities3 = 2131297609;

  public static final int radiobutton_sex_f = 2131297610;

  public static final int radiobutton_sex_m = 2131297611;

  public static final int radiobutton_stock = 2131297612;

  public static final int radiobutton_suggest_N = 2131297613;

  public static final int radiobutton_suggest_Y = 2131297614;

  public static final int radiobutton_taiwan_only = 2131297615;

  public static final int radiobutton_tax = 2131297616;

  public static final int radiobutton_yearIncome1 = 2131297617;

  public static final int radiobutton_yearIncome2 = 2131297618;

  public static final int radiobutton_yearIncome3 = 2131297619;

  public static final int radiobutton_yearIncome4 = 2131297620;

  public static final int radiogroup_INTO_EXCHANGE_bank_1 = 2131297621;

  public static final int radiogroup_INTO_EXCHANGE_bank_2 = 2131297622;

  public static final int radiogroup_INTO_EXCHANGE_bank_3 = 2131297623;

  public static final int radiogroup_INTO_NT_bank_1 = 2131297624;

  public static final int radiogroup_INTO_NT_bank_2 = 2131297625;

  public static final int radiogroup_INTO_NT_bank_3 = 2131297626;

  public static final int radiogroup_OUT_EXCHANGE_bank_1 = 2131297627;

  public static final int radiogroup_OUT_NT_bank_1 = 2131297628;

  public static final int radiogroup_OverseasFund = 2131297629;

  public static final int radiogroup_address = 2131297630;

  public static final int radiogroup_apply_mobile = 2131297631;

  public static final int radiogroup_apply_mobile_bank = 2131297632;

  public static final int radiogroup_bank_statement = 2131297633;

  public static final int radiogroup_consultancy1 = 2131297634;

  public static final int radiogroup_consultancy2 = 2131297635;

  public static final int radiogroup_consultancy3 = 2131297636;

  public static final int radiogroup_consultancy4 = 2131297637;

  public static final int radiogroup_consultancy5 = 2131297638;

  public static final int radiogroup_ctbc_intro = 2131297639;

  public static final int radiogroup_deadline = 2131297640;

  public static final int radiogroup_experience = 2131297641;

  public static final int radiogroup_fail = 2131297642;

  public static final int radiogroup_familyYearIncome = 2131297643;

  public static final int radiogroup_frequency = 2131297644;

  public static final int radiogroup_have_ctbc = 2131297645;

  public static final int radiogroup_marry = 2131297646;

  public static final int radiogroup_others = 2131297647;

  public static final int radiogroup_property = 2131297648;

  public static final int radiogroup_real_estate = 2131297649;

  public static final int radiogroup_reason = 2131297650;

  public static final int radiogroup_record = 2131297651;

  public static final int radiogroup_referrals = 2131297652;

  public static final int radiogroup_securities = 2131297653;

  public static final int radiogroup_sex = 2131297654;

  public static final int radiogroup_suggest = 2131297655;

  public static final int radiogroup_tax = 2131297656;

  public static final int radiogroup_yearIncome = 2131297657;

  public static final int ratingBar = 2131297658;

  public static final int rb_apply = 2131297659;

  public static final int rb_beneficiary_no = 2131297660;

  public static final int rb_beneficiary_yes = 2131297661;

  public static final int rb_company_no = 2131297662;

  public static final int rb_company_yes = 2131297663;

  public static final int rb_etrade_no = 2131297664;

  public static final int rb_etrade_yes = 2131297665;

  public static final int rb_favorite1 = 2131297666;

  public static final int rb_favorite2 = 2131297667;

  public static final int rb_favorite3 = 2131297668;

  public static final int rb_favorite_large = 2131297669;

  public static final int rb_favorite_medium = 2131297670;

  public static final int rb_favorite_small = 2131297671;

  public static final int rb_institution_no = 2131297672;

  public static final int rb_institution_yes = 2131297673;

  public static final int rb_normal = 2131297674;

  public static final int rb_open_other_account_no = 2131297675;

  public static final int rb_open_other_account_yes = 2131297676;

  public static final int rb_pep_no = 2131297677;

  public static final int rb_pep_yes = 2131297678;

  public static final int rb_period_long = 2131297679;

  public static final int rb_period_medium = 2131297680;

  public static final int rb_period_short = 2131297681;

  public static final int rb_pro_1 = 2131297682;

  public static final int rb_pro_10 = 2131297683;

  public static final int rb_pro_11 = 2131297684;

  public static final int rb_pro_2 = 2131297685;

  public static final int rb_pro_3 = 2131297686;

  public static final int rb_pro_4 = 2131297687;

  public static final int rb_pro_5 = 2131297688;

  public static final int rb_pro_6 = 2131297689;

  public static final int rb_pro_7 = 2131297690;

  public static final int rb_pro_8 = 2131297691;

  public static final int rb_pro_9 = 2131297692;

  public static final int rb_professional = 2131297693;

  public static final int rb_profileno = 2131297694;

  public static final int rb_profileyes = 2131297695;

  public static final int rb_profit_both = 2131297696;

  public static final int rb_profit_lost = 2131297697;

  public static final int rb_profit_profit = 2131297698;

  public static final int rb_profitin_no = 2131297699;

  public static final int rb_profitin_yes = 2131297700;

  public static final int rb_q1_1 = 2131297701;

  public static final int rb_q1_2 = 2131297702;

  public static final int rb_q1_3 = 2131297703;

  public static final int rb_q1_4 = 2131297704;

  public static final int rb_q1_5 = 2131297705;

  public static final int rb_q2_1 = 2131297706;

  public static final int rb_q2_2 = 2131297707;

  public static final int rb_q2_3 = 2131297708;

  public static final int rb_q2_4 = 2131297709;

  public static final int rb_q2_5 = 2131297710;

  public static final int rb_q3_1 = 2131297711;

  public static final int rb_q3_2 = 2131297712;

  public static final int rb_q3_3 = 2131297713;

  public static final int rb_q3_4 = 2131297714;

  public static final int rb_q3_5 = 2131297715;

  public static final int rb_reason_education = 2131297716;

  public static final int rb_reason_funds = 2131297717;

  public static final int rb_reason_idle_funds = 2131297718;

  public static final int rb_reason_investment = 2131297719;

  public static final int rb_reason_other = 2131297720;

  public static final int rb_reason_regular = 2131297721;

  public static final int rb_reason_tax_reduction = 2131297722;

  public static final int rb_reason_wealth = 2131297723;

  public static final int rb_reject = 2131297724;

  public static final int rb_reject_no = 2131297725;

  public static final int rb_reject_yes = 2131297726;

  public static final int rb_relation_no = 2131297727;

  public static final int rb_relation_yes = 2131297728;

  public static final int rb_risk_high = 2131297729;

  public static final int rb_risk_low = 2131297730;

  public static final int rb_risk_medium = 2131297731;

  public static final int rb_salescontectno = 2131297732;

  public static final int rb_salescontectyes = 2131297733;

  public static final int rb_salesvisitno = 2131297734;

  public static final int rb_salesvisityes = 2131297735;

  public static final int rb_taxstatusno = 2131297736;

  public static final int rb_taxstatusyes = 2131297737;

  public static final int rb_trade_no = 2131297738;

  public static final int rb_trade_yes = 2131297739;

  public static final int rb_ustax = 2131297740;

  public static final int rb_ustaxno = 2131297741;

  public static final int rb_ustaxyes = 2131297742;

  /**
   * rdg_SelectType comes first among the rdg names because its uppercase 'S' sorts before every
   * lowercase letter.
   */
  public static final int rdg_SelectType = 2131297743;

  public static final int rdg_beneficiary = 2131297744;

  public static final int rdg_company = 2131297745;

  public static final int rdg_derivatives_trade = 2131297746;

  public static final int rdg_etrade = 2131297747;

  /**
   * This field is assigned 2131297748 in the static block, between rdg_etrade 2131297747 and
   * rdg_institution 2131297749. As a field without a literal initialiser it is not a constant
   * variable, so it cannot label a switch case.
   */
  public static final int rdg_favorite;

  public static final int rdg_institution = 2131297749;

  public static final int rdg_open_other_account = 2131297750;

  public static final int rdg_pep = 2131297751;

  public static final int rdg_period = 2131297752;

  public static final int rdg_pro = 2131297753;

  public static final int rdg_profile = 2131297754;

  public static final int rdg_profit = 2131297755;

  public static final int rdg_profitin = 2131297756;

  public static final int rdg_q1 = 2131297757;

  public static final int rdg_q2 = 2131297758;

  public static final int rdg_q3 = 2131297759;

  public static final int rdg_reject = 2131297760;

  public static final int rdg_relation = 2131297761;

  public static final int rdg_risk = 2131297762;

  public static final int rdg_salescontect = 2131297763;

  public static final int rdg_salesvisit = 2131297764;

  public static final int rdg_taxstatus = 2131297765;

  public static final int rdg_ustax = 2131297766;

  public static final int reason_fifth = 2131297767;

  public static final int reason_first = 2131297768;

  public static final int reason_fourth = 2131297769;

  public static final int reason_second = 2131297770;

  public static final int reason_third = 2131297771;

  public static final int recyclerView = 2131297772;

  public static final int red_frame = 2131297773;

  /**
   * The relativeLayou prefix without a final 't' forms its own run, distinct from relativeLayout
   * below. relativeLayou01 is 2131297774 while relativeLayout is 2131297815, so the two prefixes
   * never share values.
   */
  public static final int relativeLayou01 = 2131297774;

  public static final int relativeLayou02 = 2131297775;

  public static final int relativeLayou2 = 2131297776;

  public static final int relativeLayou_branch = 2131297777;

  public static final int relativeLayou_defult = 2131297778;

  public static final int relativeLayou_defult1 = 2131297779;

  /**
   * relativeLayou_defult10 (2131297780) comes right after _defult1 and before _defult2 by string
   * order. The same holds for the _image and _mark runs below.
   */
  public static final int relativeLayou_defult10 = 2131297780;

  public static final int relativeLayou_defult2 = 2131297781;

  public static final int relativeLayou_defult3 = 2131297782;

  public static final int relativeLayou_defult4 = 2131297783;

  public static final int relativeLayou_defult5 = 2131297784;

  public static final int relativeLayou_defult6 = 2131297785;

  public static final int relativeLayou_defult7 = 2131297786;

  public static final int relativeLayou_defult8 = 2131297787;

  public static final int relativeLayou_defult9 = 2131297788;

  public static final int relativeLayou_id = 2131297789;

  public static final int relativeLayou_image = 2131297790;

  public static final int relativeLayou_image1 = 2131297791;

  public static final int relativeLayou_image10 = 2131297792;

  public static final int relativeLayou_image2 = 2131297793;

  public static final int relativeLayou_image3 = 2131297794;

  public static final int relativeLayou_image4 = 2131297795;

  public static final int relativeLayou_image5 = 2131297796;

  public static final int relativeLayou_image6 = 2131297797;

  public static final int relativeLayou_image7 = 2131297798;

  public static final int relativeLayou_image8 = 2131297799;

  public static final int relativeLayou_image9 = 2131297800;

  public static final int relativeLayou_keycode = 2131297801;

  public static final int relativeLayou_mark = 2131297802;

  public static final int relativeLayou_mark1 = 2131297803;

  public static final int relativeLayou_mark10 = 2131297804;

  public static final int relativeLayou_mark2 = 2131297805;

  public static final int relativeLayou_mark3 = 2131297806;

  public static final int relativeLayou_mark4 = 2131297807;

  public static final int relativeLayou_mark5 = 2131297808;

  public static final int relativeLayou_mark6 = 2131297809;

  public static final int relativeLayou_mark7 = 2131297810;

  public static final int relativeLayou_mark8 = 2131297811;

  public static final int relativeLayou_mark9 = 2131297812;

  public static final int relativeLayou_statment_control = 2131297813;

  public static final int relativeLayou_tour = 2131297814;

  public static final int relativeLayout = 2131297815;

  public static final int relativeLayout1 = 2131297816;

  public static final int relativeLayout10 = 2131297817;

  public static final int relativeLayout2 = 2131297818;

  public static final int relativeLayout3 = 2131297819;

  public static final int relativeLayout4 = 2131297820;

  public static final int relativeLayout5 = 2131297821;

  public static final int relativeLayout6 = 2131297822;

  public static final int relativeLayout7 = 2131297823;

  public static final int relativeLayout8 = 2131297824;

  public static final int relativeLayout9 = 2131297825;

  public static final int relativeLayout_near = 2131297826;

  public static final int relativeLayout_phone = 2131297827;

  public static final int relativeLayout_title = 2131297828;

  public static final int relativelayout_INTO_EXCHANGE_title = 2131297829;

  public static final int relativelayout_OUT_EXCHANGE_title = 2131297830;

  public static final int relativelayout_main = 2131297831;

  public static final int relativelayout_statment_control = 2131297832;

  public static final int reserve_modify_btn = 2131297833;

  public static final int reserve_modify_layout = 2131297834;

  public static final int reserve_modify_line = 2131297835;

  public static final int review_line = 2131297836;

  public static final int revision_date = 2131297837;

  public static final int right = 2131297838;

  public static final int right_icon = 2131297839;

  public static final int right_side = 2131297840;

  public static final int risk_notice_button_confirm_signing = 2131297841;

  public static final int risk_notice_button_music = 2131297842;

  public static final int risk_notice_detail_layout = 2131297843;

  public static final int risk_notice_icon = 2131297844;

  public static final int risk_notice_layout = 2131297845;

  public static final int risk_notice_layout_webview = 2131297846;

  public static final int risk_notice_layoutline_progressBar = 2131297847;

  public static final int risk_notice_play_music_panel = 2131297848;

  public static final int risk_notice_scrollView = 2131297849;

  public static final int risk_notice_switch_img = 2131297850;

  public static final int risk_notice_tv = 2131297851;

  public static final int risk_notice_webview = 2131297852;

  public static final int rlOutsideBackground = 2131297853;

  public static final int rlParentForAnimate = 2131297854;

  public static final int rl_ad = 2131297855;

  public static final int rl_data_confirm = 2131297856;

  public static final int rl_email = 2131297857;

  public static final int rl_finish_date = 2131297858;

  public static final int rl_finish_date_cal = 2131297859;

  public static final int rl_pwd = 2131297860;

  public static final int rl_question_online = 2131297861;

  public static final int rl_review = 2131297862;

  public static final int rl_start_date = 2131297863;

  public static final int rl_underline = 2131297864;

  public static final int rl_upload = 2131297865;

  public static final int rounded = 2131297866;

  public static final int row_index_key = 2131297867;

  public static final int save_non_transition_alpha = 2131297868;

  public static final int save_overlay_view = 2131297869;

  public static final int scale = 2131297870;

  public static final int screen = 2131297871;

  public static final int scroll = 2131297872;

  public static final int scrollIndicatorDown = 2131297873;

  public static final int scrollIndicatorUp = 2131297874;

  public static final int scrollView = 2131297875;

  public static final int scroll_text = 2131297876;

  public static final int scroll_view = 2131297877;

  public static final int scrollable = 2131297878;

  public static final int search_badge = 2131297879;

  public static final int search_bar = 2131297880;

  public static final int search_button = 2131297881;

  public static final int search_close_btn = 2131297882;

  public static final int search_edit_frame = 2131297883;

  public static final int search_go_btn = 2131297884;

  public static final int search_mag_icon = 2131297885;

  public static final int search_plate = 2131297886;

  public static final int search_src_text = 2131297887;

  public static final int search_voice_btn = 2131297888;

  public static final int second_confirm_btn = 2131297889;

  public static final int second_layout = 2131297890;

  public static final int second_line = 2131297891;

  public static final int second_line_pressed = 2131297892;

  public static final int second_step_layout = 2131297893;

  public static final int select_dialog_listview = 2131297894;

  public static final int selected = 2131297895;

  public static final int send_mail = 2131297896;

  public static final int serial_number = 2131297897;

  public static final int service_description_tv = 2131297898;

  public static final int service_description_tv1 = 2131297899;

  public static final int service_description_tv2 = 2131297900;

  public static final int service_tv = 2131297901;

  public static final int settlement_account_layout = 2131297902;

  public static final int seventh_line = 2131297903;

  public static final int shadow1 = 2131297904;

  public static final int shadow2 = 2131297905;

  public static final int shape_id = 2131297906;

  public static final int share_img = 2131297907;

  public static final int shortcut = 2131297908;

  public static final int showCustom = 2131297909;

  public static final int showHome = 2131297910;

  public static final int showTitle = 2131297911;

  public static final int show_hint_img = 2131297912;

  public static final int show_img = 2131297913;

  public static final int sign_date = 2131297914;

  public static final int sign_img = 2131297915;

  public static final int sign_item_layout = 2131297916;

  public static final int sign_layout = 2131297917;

  public static final int sign_more = 2131297918;

  public static final int sign_text = 2131297919;

  public static final int signature_img = 2131297920;

  public static final int signature_view = 2131297921;

  public static final int signvideo_layout = 2131297922;

  public static final int sit = 2131297923;

  public static final int sixth_line = 2131297924;

  public static final int sixth_line_pressed = 2131297925;

  public static final int skipCollapsed = 2131297926;

  public static final int slide = 2131297927;

  public static final int small = 2131297928;

  public static final int smallLabel = 2131297929;

  public static final int snackbar_action = 2131297930;

  public static final int snackbar_text = 2131297931;

  public static final int snap = 2131297932;

  public static final int snapMargins = 2131297933;

  public static final int source_fifth = 2131297934;

  public static final int source_first = 2131297935;

  public static final int source_fourth = 2131297936;

  public static final int source_second = 2131297937;

  public static final int source_third = 2131297938;

  public static final int sp_county = 2131297939;

  public static final int sp_district = 2131297940;

  public static final int sp_issue_place = 2131297941;

  public static final int sp_issue_type = 2131297942;

  public static final int space_buttom = 2131297943;

  public static final int space_top = 2131297944;

  public static final int spacer = 2131297945;

  public static final int specialist_image = 2131297946;

  public static final int spinner_accounts = 2131297947;

  public static final int spinner_add_census_CAL = 2131297948;

  public static final int spinner_add_contact_CAL = 2131297949;

  public static final int spinner_area = 2131297950;

  public static final int spinner_birthlocation_CAL = 2131297951;

  public static final int spinner_birthlocation_L = 2131297952;

  public static final int spinner_career = 2131297953;

  public static final int spinner_census_area = 2131297954;

  public static final int spinner_census_cac = 2131297955;

  public static final int spinner_company_area = 2131297956;

  public static final int spinner_company_city = 2131297957;

  public static final int spinner_company_duty = 2131297958;

  public static final int spinner_company_phone_country = 2131297959;

  public static final int spinner_company_phone_country_L = 2131297960;

  public static final int spinner_contact_area = 2131297961;

  public static final int spinner_contact_cac = 2131297962;

  public static final int spinner_contenttype = 2131297963;

  public static final int spinner_country = 2131297964;

  public static final int spinner_country_CAL = 2131297965;

  public static final int spinner_country_L = 2131297966;

  public static final int spinner_customer_area = 2131297967;

  public static final int spinner_customer_cac = 2131297968;

  public static final int spinner_customer_post = 2131297969;

  public static final int spinner_divided_bank = 2131297970;

  public static final int spinner_education = 2131297971;

  public static final int spinner_education_level = 2131297972;

  public static final int spinner_employment = 2131297973;

  public static final int spinner_experience = 2131297974;

  public static final int spinner_experience_bond = 2131297975;

  public static final int spinner_experience_derivatives = 2131297976;

  public static final int spinner_experience_fund = 2131297977;

  public static final int spinner_experience_stock = 2131297978;

  public static final int spinner_frequency = 2131297979;

  public static final int spinner_highest_quota = 2131297980;

  public static final int spinner_home_phone_country = 2131297981;

  public static final int spinner_home_phone_country_L = 2131297982;

  public static final int spinner_income = 2131297983;

  public static final int spinner_income_CAL = 2131297984;

  public static final int spinner_industry = 2131297985;

  public static final int spinner_industry_CAL = 2131297986;

  public static final int spinner_intro_bid = 2131297987;

  public static final int spinner_join_company = 2131297988;

  public static final int spinner_live_country = 2131297989;

  public static final int spinner_marital = 2131297990;

  public static final int spinner_mobile_country = 2131297991;

  public static final int spinner_mobile_country_L = 2131297992;

  public static final int spinner_phone = 2131297993;

  public static final int spinner_phonecode = 2131297994;

  public static final int spinner_position = 2131297995;

  public static final int spinner_prefer_duration = 2131297996;

  public static final int spinner_property = 2131297997;

  public static final int spinner_property_CAL = 2131297998;

  public static final int spinner_quota = 2131297999;

  public static final int spinner_recommandAgentID = 2131298000;

  public static final int spinner_recommandBID = 2131298001;

  public static final int spinner_sex = 2131298002;

  public static final int spinner_sex_L = 2131298003;

  public static final int spinner_ship = 2131298004;

  public static final int spinner_source = 2131298005;

  public static final int spinner_source_country = 2131298006;

  public static final int spinner_taxarea = 2131298007;

  public static final int spinner_time = 2131298008;

  public static final int spinner_trade_age = 2131298009;

  public static final int spinner_trade_capital_scale = 2131298010;

  public static final int spinner_trade_edu_lv = 2131298011;

  public static final int spinner_trade_experience = 2131298012;

  public static final int spinner_trade_f_experience = 2131298013;

  public static final int spinner_trade_frequency = 2131298014;

  public static final int spinner_trade_gearing = 2131298015;

  public static final int spinner_trade_icome = 2131298016;

  public static final int spinner_trade_impact = 2131298017;

  public static final int spinner_trade_impact1 = 2131298018;

  public static final int spinner_trade_prefer = 2131298019;

  public static final int spinner_trade_property = 2131298020;

  public static final int spinner_trade_quota = 2131298021;

  public static final int spinner_trade_time = 2131298022;

  public static final int spinner_trade_type = 2131298023;

  public static final int spinner_trade_weight = 2131298024;

  public static final int spinner_visitcontent = 2131298025;

  public static final int spinner_visitlocation = 2131298026;

  public static final int splash_screen = 2131298027;

  public static final int split_action_bar = 2131298028;

  public static final int spread = 2131298029;

  public static final int spread_inside = 2131298030;

  public static final int src_atop = 2131298031;

  public static final int src_in = 2131298032;

  public static final int src_over = 2131298033;

  public static final int standard = 2131298034;

  public static final int start = 2131298035;

  public static final int start_date_dot_img = 2131298036;

  public static final int start_date_img = 2131298037;

  public static final int start_date_tv = 2131298038;

  public static final int statement_button_confirm_signing = 2131298039;

  public static final int statement_button_music = 2131298040;

  public static final int statement_data_usage_layout = 2131298041;

  public static final int statement_detail_layout = 2131298042;

  public static final int statement_download = 2131298043;

  public static final int statement_icon = 2131298044;

  public static final int statement_layout = 2131298045;

  public static final int statement_layout_webview = 2131298046;

  public static final int statement_linearlayout_continue = 2131298047;

  public static final int statement_play_music_panel = 2131298048;

  public static final int statement_scrollView = 2131298049;

  public static final int statement_switch_img = 2131298050;

  public static final int statement_tv = 2131298051;

  public static final int statement_webview = 2131298052;

  public static final int statment_control_img = 2131298053;

  public static final int status_bar_latest_event_content = 2131298054;

  public static final int status_img = 2131298055;

  public static final int step_layout = 2131298056;

  public static final int stock_aco_icon = 2131298057;

  public static final int stock_layout = 2131298058;

  public static final int stretch = 2131298059;

  public static final int subBrokerage_layout = 2131298060;

  public static final int subaccount_listview = 2131298061;

  public static final int subaco_intro_icon = 2131298062;

  public static final int subbrokerage_open_layout = 2131298063;

  public static final int submenuarrow = 2131298064;

  public static final int submit_area = 2131298065;

  public static final int subscript_layout = 2131298066;

  public static final int subscript_text = 2131298067;

  public static final int swiperefresh = 2131298068;

  /**
   * This field gets 2131298069 from the static block, between swiperefresh 2131298068 and
   * switch_subscript 2131298070. It is not inlined into other classes the way literal-initialised
   * fields are.
   */
  public static final int switch_btn_layout;

  public static final int switch_subscript = 2131298070;

  /**
   * tVTitle0 to tVTitle4 come before tabMode because 'V' (86) sorts below 'a' (97).
   */
  public static final int tVTitle0 = 2131298071;

  public static final int tVTitle1 = 2131298072;

  public static final int tVTitle2 = 2131298073;

  public static final int tVTitle3 = 2131298074;

  public static final int tVTitle4 = 2131298075;

  public static final int tabMode = 2131298076;

  public static final int tag_accessibility_actions = 2131298077;

  public static final int tag_accessibility_clickable_spans = 2131298078;

  public static final int tag_accessibility_heading = 2131298079;

  public static final int tag_accessibility_pane_title = 2131298080;

  public static final int tag_screen_reader_focusable = 2131298081;

  public static final int tag_transition_group = 2131298082;

  public static final int tag_unhandled_key_event_manager = 2131298083;

  public static final int tag_unhandled_key_listeners = 2131298084;

  public static final int ten_times_img = 2131298085;

  public static final int ten_times_text = 2131298086;

  public static final int test_checkbox_android_button_tint = 2131298087;

  public static final int test_checkbox_app_button_tint = 2131298088;

  public static final int test_radiobutton_android_button_tint = 2131298089;

  public static final int test_radiobutton_app_button_tint = 2131298090;

  public static final int text = 2131298091;

  public static final int text1 = 2131298092;

  public static final int text2 = 2131298093;

  public static final int text3 = 2131298094;

  public static final int text4 = 2131298095;

  public static final int text5 = 2131298096;

  public static final int text6 = 2131298097;

  public static final int text7 = 2131298098;

  public static final int text8 = 2131298099;

  public static final int text9 = 2131298100;

  public static final int textEnd = 2131298101;

  public static final int textSpacerNoButtons = 2131298102;

  public static final int textSpacerNoTitle = 2131298103;

  public static final int textStart = 2131298104;

  public static final int textView = 2131298105;

  public static final int textView01 = 2131298106;

  public static final int textView1 = 2131298107;

  public static final int textView10 = 2131298108;

  public static final int textView11 = 2131298109;

  public static final int textView12 = 2131298110;

  public static final int textView13 = 2131298111;

  public static final int textView14 = 2131298112;

  public static final int textView15 = 2131298113;

  public static final int textView16 = 2131298114;

  public static final int textView17 = 2131298115;

  public static final int textView18 = 2131298116;

  public static final int textView19 = 2131298117;

  /**
   * textView1_3 (2131298118) follows textView19 and precedes textView2. '_' (95) is above every
   * digit, so it sorts after all textView1 followed by a digit.
   */
  public static final int textView1_3 = 2131298118;

  public static final int textView2 = 2131298119;

  public static final int textView20 = 2131298120;

  public static final int textView29 = 2131298121;

  public static final int textView3 = 2131298122;

  public static final int textView30 = 2131298123;

  public static final int textView4 = 2131298124;

  public static final int textView5 = 2131298125;

  public static final int textView6 = 2131298126;

  public static final int textView7 = 2131298127;

  public static final int textView9 = 2131298128;

  public static final int textView_BID = 2131298129;

  public static final int textView_BID_NAME = 2131298130;

  public static final int textView_account = 2131298131;

  public static final int textView_bank = 2131298132;

  public static final int textView_button_hint = 2131298133;

  public static final int textView_cpw = 2131298134;

  public static final int textView_ctbc_sub_code = 2131298135;

  public static final int textView_dialogText1 = 2131298136;

  public static final int textView_download = 2131298137;

  public static final int textView_keycode = 2131298138;

  public static final int textView_logout = 2131298139;

  public static final int textView_msg = 2131298140;

  public static final int textView_noData = 2131298141;

  public static final int textView_preview = 2131298142;

  public static final int textView_reserve = 2131298143;

  public static final int textView_reserve2 = 2131298144;

  public static final int textView_subbank = 2131298145;

  public static final int textView_supplement = 2131298146;

  public static final int textView_timer = 2131298147;

  public static final int textView_timmer = 2131298148;

  public static final int textView_title = 2131298149;

  public static final int textView_warn = 2131298150;

  public static final int textWatcher = 2131298151;

  public static final int text_add_census = 2131298152;

  public static final int text_add_contact = 2131298153;

  public static final int text_birth = 2131298154;

  public static final int text_email = 2131298155;

  public static final int text_id = 2131298156;

  public static final int text_input_end_icon = 2131298157;

  public static final int text_input_start_icon = 2131298158;

  public static final int text_name = 2131298159;

  public static final int text_or = 2131298160;

  public static final int text_sex = 2131298161;

  public static final int textinput_counter = 2131298162;

  public static final int textinput_error = 2131298163;

  public static final int textinput_helper_text = 2131298164;

  public static final int textinput_placeholder = 2131298165;

  public static final int textinput_prefix_text = 2131298166;

  public static final int textinput_suffix_text = 2131298167;

  public static final int textview1 = 2131298168;

  public static final int textview10_2 = 2131298169;

  public static final int textview11 = 2131298170;

  public static final int textview1_2 = 2131298171;

  public static final int textview1_4 = 2131298172;

  public static final int textview2 = 2131298173;

  public static final int textview2_2 = 2131298174;

  public static final int textview3 = 2131298175;

  public static final int textview3_2 = 2131298176;

  public static final int textview4 = 2131298177;

  public static final int textview4_2 = 2131298178;

  public static final int textview5 = 2131298179;

  public static final int textview5_2 = 2131298180;

  public static final int textview6_2 = 2131298181;

  public static final int textview7_2 = 2131298182;

  public static final int textview8_2 = 2131298183;

  public static final int textview9_2 = 2131298184;

  public static final int textview_10_3 = 2131298185;

  public static final int textview_2_3 = 2131298186;

  public static final int textview_3_3 = 2131298187;

  public static final int textview_4_3 = 2131298188;

  public static final int textview_5_3 = 2131298189;

  public static final int textview_6_3 = 2131298190;

  public static final int textview_7_3 = 2131298191;

  public static final int textview_8_3 = 2131298192;

  public static final int textview_9_3 = 2131298193;

  public static final int textview_Contact = 2131298194;

  public static final int textview_INTO_EXCHANGE_bank_sub1 = 2131298195;

  public static final int textview_INTO_EXCHANGE_bank_sub2 = 2131298196;

  public static final int textview_INTO_EXCHANGE_bank_sub3 = 2131298197;

  public static final int textview_INTO_NT_bank_sub1 = 2131298198;

  public static final int textview_INTO_NT_bank_sub2 = 2131298199;

  public static final int textview_INTO_NT_bank_sub3 = 2131298200;

  public static final int textview_OUT_EXCHANGE_bank_sub1 = 2131298201;

  public static final int textview_OUT_NT_bank_sub1 = 2131298202;

  public static final int textview_addinvestfile = 2131298203;

  public static final int textview_address = 2131298204;

  public static final int textview_addressfile = 2131298205;

  public static final int textview_agree = 2131298206;

  public static final int textview_back = 2131298207;

  public static final int textview_birth = 2131298208;

  public static final int textview_career_country = 2131298209;

  public static final int textview_ccname = 2131298210;

  public static final int textview_ccphone = 2131298211;

  public static final int textview_contact = 2131298212;

  public static final int textview_contact_address = 2131298213;

  public static final int textview_country = 2131298214;

  public static final int textview_ctbc_intro = 2131298215;

  public static final int textview_ctbc_sub = 2131298216;

  public static final int textview_customer = 2131298217;

  public static final int textview_customer_add = 2131298218;

  public static final int textview_customer_add_baklog = 2131298219;

  public static final int textview_customer_name = 2131298220;

  public static final int textview_customer_name_baklog = 2131298221;

  public static final int textview_customer_phone = 2131298222;

  public static final int textview_customer_phone_baklog = 2131298223;

  public static final int textview_customer_post = 2131298224;

  /**
   * textview_data_notCheck (2131298225) and textview_data_notcheck (2131298226) differ only in
   * letter case and are separate values.
   */
  public static final int textview_data_notCheck = 2131298225;

  public static final int textview_data_notcheck = 2131298226;

  public static final int textview_deadline = 2131298227;

  public static final int textview_disagree = 2131298228;

  public static final int textview_drop_ticket = 2131298229;

  public static final int textview_education = 2131298230;

  public static final int textview_email = 2131298231;

  public static final int textview_email_notcheck = 2131298232;

  public static final int textview_english_add_census = 2131298233;

  public static final int textview_english_add_contact = 2131298234;

  public static final int textview_englishname = 2131298235;

  public static final int textview_event_sn = 2131298236;

  public static final int textview_event_sn_note = 2131298237;

  public static final int textview_experience = 2131298238;

  public static final int textview_fail = 2131298239;

  public static final int textview_finishtime = 2131298240;

  public static final int textview_frequency = 2131298241;

  public static final int textview_id = 2131298242;

  public static final int textview_idcard1 = 2131298243;

  public static final int textview_idcard2 = 2131298244;

  public static final int textview_industry = 2131298245;

  public static final int textview_intro_bank = 2131298246;

  public static final int textview_intro_sn = 2131298247;

  public static final int textview_intro_sn_note = 2131298248;

  public static final int textview_investfile = 2131298249;

  public static final int textview_investfile1 = 2131298250;

  public static final int textview_investfile10 = 2131298251;

  public static final int textview_investfile2 = 2131298252;

  public static final int textview_investfile8 = 2131298253;

  public static final int textview_investfile9 = 2131298254;

  public static final int textview_main = 2131298255;

  public static final int textview_name = 2131298256;

  public static final int textview_next = 2131298257;

  public static final int textview_nojob = 2131298258;

  public static final int textview_notify = 2131298259;

  public static final int textview_others = 2131298260;

  public static final int textview_passport = 2131298261;

  public static final int textview_phone = 2131298262;

  public static final int textview_phone_home = 2131298263;

  public static final int textview_phone_mobile = 2131298264;

  public static final int textview_property = 2131298265;

  public static final int textview_pwWait = 2131298266;

  public static final int textview_quota = 2131298267;

  public static final int textview_reason = 2131298268;

  public static final int textview_recommandAgentID = 2131298269;

  public static final int textview_recommandBID = 2131298270;

  public static final int textview_sex = 2131298271;

  public static final int textview_ship = 2131298272;

  public static final int textview_sms = 2131298273;

  public static final int textview_source = 2131298274;

  public static final int textview_statement_control = 2131298275;

  public static final int textview_status = 2131298276;

  public static final int textview_step1 = 2131298277;

  public static final int textview_step2 = 2131298278;

  public static final int textview_step3 = 2131298279;

  public static final int textview_step4 = 2131298280;

  public static final int textview_tax = 2131298281;

  public static final int textview_time = 2131298282;

  public static final int textview_title = 2131298283;

  public static final int textview_uppertext = 2131298284;

  public static final int textview_yearIncome = 2131298285;

  public static final int third_confirm_btn = 2131298286;

  public static final int third_layout = 2131298287;

  public static final int third_line = 2131298288;

  public static final int third_line_pressed = 2131298289;

  public static final int third_step_layout = 2131298290;

  public static final int third_title = 2131298291;

  public static final int third_verification_btn = 2131298292;

  public static final int three_month_img = 2131298293;

  public static final int time = 2131298294;

  public static final int timer_tv = 2131298295;

  public static final int title = 2131298296;

  public static final int titleDividerNoCustom = 2131298297;

  public static final int title_layout = 2131298298;

  public static final int title_template = 2131298299;

  public static final int title_tv = 2131298300;

  public static final int toast_text = 2131298301;

  public static final int toolbar = 2131298302;

  public static final int top = 2131298303;

  public static final int topLayout = 2131298304;

  public static final int topPanel = 2131298305;

  public static final int top_view = 2131298306;

  public static final int total_stock = 2131298307;

  public static final int touch_layout = 2131298308;

  public static final int touch_outside = 2131298309;

  public static final int transition_current_scene = 2131298310;

  public static final int transition_layout_save = 2131298311;

  public static final int transition_position = 2131298312;

  public static final int transition_scene_layoutid_cache = 2131298313;

  public static final int transition_transform = 2131298314;

  public static final int tv_account = 2131298315;

  public static final int tv_americantax = 2131298316;

  public static final int tv_big_title = 2131298317;

  public static final int tv_bond = 2131298318;

  public static final int tv_branch_name = 2131298319;

  public static final int tv_cal_des = 2131298320;

  public static final int tv_click_me = 2131298321;

  public static final int tv_collectionprofile = 2131298322;

  public static final int tv_content = 2131298323;

  public static final int tv_data_confirm_finish = 2131298324;

  public static final int tv_derivatives = 2131298325;

  public static final int tv_des1 = 2131298326;

  public static final int tv_des2 = 2131298327;

  public static final int tv_des3 = 2131298328;

  public static final int tv_des4 = 2131298329;

  public static final int tv_divided_bank = 2131298330;

  public static final int tv_education = 2131298331;

  public static final int tv_experience = 2131298332;

  public static final int tv_explain = 2131298333;

  public static final int tv_favorite = 2131298334;

  public static final int tv_filter = 2131298335;

  public static final int tv_financial = 2131298336;

  public static final int tv_finish = 2131298337;

  public static final int tv_finishdate = 2131298338;

  public static final int tv_first_statement = 2131298339;

  public static final int tv_frequency = 2131298340;

  public static final int tv_fund = 2131298341;

  public static final int tv_getView = 2131298342;

  public static final int tv_getdropdownview = 2131298343;

  public static final int tv_highest_quota = 2131298344;

  public static final int tv_hint = 2131298345;

  public static final int tv_income = 2131298346;

  public static final int tv_issue_date = 2131298347;

  public static final int tv_issue_place = 2131298348;

  public static final int tv_issue_type = 2131298349;

  public static final int tv_last_three = 2131298350;

  public static final int tv_notice1 = 2131298351;

  public static final int tv_notice2 = 2131298352;

  public static final int tv_open_other_account = 2131298353;

  public static final int tv_paragraph_1 = 2131298354;

  public static final int tv_paragraph_2 = 2131298355;

  public static final int tv_passport = 2131298356;

  public static final int tv_phone_no = 2131298357;

  public static final int tv_prefer_duration = 2131298358;

  public static final int tv_property = 2131298359;

  public static final int tv_reason = 2131298360;

  public static final int tv_recommandBID = 2131298361;

  public static final int tv_reject = 2131298362;

  public static final int tv_remark = 2131298363;

  public static final int tv_slogan = 2131298364;

  public static final int tv_source = 2131298365;

  public static final int tv_start_date_finish = 2131298366;

  public static final int tv_stock = 2131298367;

  public static final int tv_subtitle = 2131298368;

  public static final int tv_taxarea = 2131298369;

  public static final int tv_taxnum = 2131298370;

  public static final int tv_taxstatus = 2131298371;

  public static final int tv_title = 2131298372;

  public static final int tv_title1 = 2131298373;

  public static final int tv_title2 = 2131298374;

  public static final int tv_upload_finish = 2131298375;

  public static final int tv_upload_img_finish = 2131298376;

  public static final int tv_username_bank = 2131298377;

  public static final int twenty_img = 2131298378;

  public static final int type_img = 2131298379;

  public static final int type_text = 2131298380;

  public static final int uat = 2131298381;

  public static final int unchecked = 2131298382;

  public static final int uniform = 2131298383;

  public static final int unknown = 2131298384;

  public static final int unlabeled = 2131298385;

  public static final int unlock_login_tv = 2131298386;

  public static final int up = 2131298387;

  public static final int up_line = 2131298388;

  public static final int upload_count_tv = 2131298389;

  public static final int upload_icon_dot_img = 2131298390;

  public static final int upload_icon_img = 2131298391;

  public static final int upload_img = 2131298392;

  public static final int upload_img_layout = 2131298393;

  public static final int upload_layout = 2131298394;

  public static final int upload_tv = 2131298395;

  public static final int upperline_webview = 2131298396;

  public static final int useLogo = 2131298397;

  public static final int user_data_layout = 2131298398;

  public static final int userid_et = 2131298399;

  public static final int value_added_img = 2131298400;

  public static final int value_added_more = 2131298401;

  public static final int value_added_service_item_layout = 2131298402;

  public static final int value_added_service_layout = 2131298403;

  public static final int value_added_text = 2131298404;

  public static final int verification_btn = 2131298405;

  public static final int verification_et = 2131298406;

  public static final int verification_layout = 2131298407;

  public static final int version_code = 2131298408;

  public static final int version_name = 2131298409;

  public static final int version_sn = 2131298410;

  public static final int videoView = 2131298411;

  public static final int view = 2131298412;

  public static final int view0 = 2131298413;

  public static final int view2 = 2131298414;

  public static final int viewPage_image = 2131298415;

  public static final int viewPager = 2131298416;

  public static final int view_offset_helper = 2131298417;

  public static final int visible = 2131298418;

  public static final int w8ben_layout = 2131298419;

  public static final int warning_layout = 2131298420;

  /**
   * This is the last field left for the static block, where it gets 2131298421, between
   * warning_layout 2131298420 and webview 2131298422.
   */
  public static final int warning_view;

  public static final int webview = 2131298422;

  public static final int webview_layout = 2131298423;

  public static final int wide = 2131298424;

  public static final int withText = 2131298425;

  public static final int withinBounds = 2131298426;

  public static final int wrap = 2131298427;

  public static final int wrap_content = 2131298428;

  public static final int write_data_img = 2131298429;

  public static final int yearPicker = 2131298430;

  public static final int zero_corner_chip = 2131298431;

  /**
   * The zxing names come last because 'z' is the highest lowercase letter. They run from
   * 2131298432 here up to the class's top value.
   */
  public static final int zxing_back_button = 2131298432;

  public static final int zxing_barcode_scanner = 2131298433;

  public static final int zxing_barcode_surface = 2131298434;

  public static final int zxing_camera_error = 2131298435;

  public static final int zxing_decode = 2131298436;

  public static final int zxing_decode_failed = 2131298437;

  public static final int zxing_decode_succeeded = 2131298438;

  public static final int zxing_possible_result_points = 2131298439;

  public static final int zxing_prewiew_size_ready = 2131298440;

  public static final int zxing_status_view = 2131298441;

  /**
   * This is the highest value in the class. A new name sorting after it would take the next number
   * only if the existing order is kept.
   */
  public static final int zxing_viewfinder_view = 2131298442;

  static {
    // This block runs once, when the class is first initialised, and gives each field declared
    // without a value its only assignment. Java's definite-assignment rules need every one of
    // those fields to be set exactly once before the block ends. Leaving one out or setting it
    // twice is a compile error. Reading a literal-initialised field from elsewhere does not start
    // this initialisation, because its value is copied in at compile time. Reading any field
    // assigned here does start it.
    btn_confirm = 2131296417;
    // cb_financial1 through cb_financial7 take seven consecutive values here, 2131296555 to
    // 2131296561. That matches their consecutive declarations in the field list.
    cb_financial1 = 2131296555;
    cb_financial2 = 2131296556;
    cb_financial3 = 2131296557;
    cb_financial4 = 2131296558;
    cb_financial5 = 2131296559;
    cb_financial6 = 2131296560;
    cb_financial7 = 2131296561;
    fingerprint_switchbutton = 2131297024;
    not_support_text = 2131297415;
    notification_switchbutton = 2131297419;
    rdg_favorite = 2131297748;
    switch_btn_layout = 2131298069;
    // The last assignment fills the final gap, so the whole range from 2131296256 to 2131298442
    // has no missing value.
    warning_view = 2131298421;
  }
}
