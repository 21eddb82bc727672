package com.sellelor.blzb;

public final class R {
    public static final class drawable {
        public static final int account_center=0x7f020000;
        public static final int add=0x7f020001;
        public static final int clean_edittext=0x7f020002;
        public static final int close_black=0x7f020003;
        public static final int close_white=0x7f020004;
        public static final int customer_service=0x7f020005;
        public static final int float_background_left=0x7f020006;
        public static final int float_background_right=0x7f020007;
        public static final int float_img=0x7f020008;
        public static final int float_left=0x7f020009;
        public static final int float_right=0x7f02000a;
        public static final int go_back=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int idcard=0x7f02000d;
        public static final int jpush_ic_richpush_actionbar_back=0x7f02000e;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f02000f;
        public static final int jpush_richpush_btn_selector=0x7f020010;
        public static final int jpush_richpush_progressbar=0x7f020011;
        public static final int l_account_bottom_shape=0x7f020012;
        public static final int l_account_top_shape=0x7f020013;
        public static final int l_arrow_left_black=0x7f020014;
        public static final int l_arrow_right=0x7f020015;
        public static final int l_arrow_right_black=0x7f020016;
        public static final int l_arrow_right_white=0x7f020017;
        public static final int l_base_border_shape=0x7f020018;
        public static final int l_base_color_of_login_shape=0x7f020019;
        public static final int l_base_color_shape=0x7f02001a;
        public static final int l_base_content_of_account_shape=0x7f02001b;
        public static final int l_base_content_of_login_shape=0x7f02001c;
        public static final int l_base_login_first_shape=0x7f02001d;
        public static final int l_base_seek_bar_bg=0x7f02001e;
        public static final int l_bind_phone=0x7f02001f;
        public static final int l_card_shape=0x7f020020;
        public static final int l_change_pwd=0x7f020021;
        public static final int l_clean_edittext=0x7f020022;
        public static final int l_close_black=0x7f020023;
        public static final int l_dialog_bg=0x7f020024;
        public static final int l_dialog_cancel=0x7f020025;
        public static final int l_dialog_ensure=0x7f020026;
        public static final int l_drop_down=0x7f020027;
        public static final int l_edit_bg_of_login_shape=0x7f020028;
        public static final int l_edittext_bg=0x7f020029;
        public static final int l_enter_game_round_rectangle_shape=0x7f02002a;
        public static final int l_fast_game=0x7f02002b;
        public static final int l_find_back_account=0x7f02002c;
        public static final int l_float_account=0x7f02002d;
        public static final int l_float_custom_service=0x7f02002e;
        public static final int l_float_exit=0x7f02002f;
        public static final int l_float_gift_bag=0x7f020030;
        public static final int l_float_img=0x7f020031;
        public static final int l_float_left=0x7f020032;
        public static final int l_float_menu_bg=0x7f020033;
        public static final int l_float_right=0x7f020034;
        public static final int l_go_back=0x7f020035;
        public static final int l_grey_bg=0x7f020036;
        public static final int l_hide_float_normal=0x7f020037;
        public static final int l_hide_float_selected=0x7f020038;
        public static final int l_hide_layout_bg=0x7f020039;
        public static final int l_idcard=0x7f02003a;
        public static final int l_key_stroke_white_solid_shape=0x7f02003b;
        public static final int l_loading_img=0x7f02003c;
        public static final int l_login_icon=0x7f02003d;
        public static final int l_login_type_round_rectangle_shape=0x7f02003e;
        public static final int l_menu_bg=0x7f02003f;
        public static final int l_my_gift_bag=0x7f020040;
        public static final int l_ok_splash=0x7f020041;
        public static final int l_password=0x7f020042;
        public static final int l_pay_fail=0x7f020043;
        public static final int l_pay_success=0x7f020044;
        public static final int l_pay_type_alipay=0x7f020045;
        public static final int l_pay_type_unionpay=0x7f020046;
        public static final int l_pay_type_wx=0x7f020047;
        public static final int l_phone=0x7f020048;
        public static final int l_phone_login=0x7f020049;
        public static final int l_progress_bar_bg=0x7f02004a;
        public static final int l_pwd_change_pwd=0x7f02004b;
        public static final int l_qq=0x7f02004c;
        public static final int l_radiobutton_selector=0x7f02004d;
        public static final int l_real_name_verify=0x7f02004e;
        public static final int l_recevie_bag=0x7f02004f;
        public static final int l_recharge_record=0x7f020050;
        public static final int l_record_bg=0x7f020051;
        public static final int l_refresh=0x7f020052;
        public static final int l_right_arrow=0x7f020053;
        public static final int l_seek_bar_thumb_shape=0x7f020054;
        public static final int l_select_off=0x7f020055;
        public static final int l_select_on=0x7f020056;
        public static final int l_server_role_select_spinner_bg=0x7f020057;
        public static final int l_service_phone=0x7f020058;
        public static final int l_shake_phone=0x7f020059;
        public static final int l_toast_bg=0x7f02005a;
        public static final int l_user_id=0x7f02005b;
        public static final int l_user_name=0x7f02005c;
        public static final int l_verify=0x7f02005d;
        public static final int l_verifybutton_bg=0x7f02005e;
        public static final int l_wallet=0x7f02005f;
        public static final int login_icon=0x7f020060;
        public static final int password=0x7f020061;
        public static final int pay_fail=0x7f020062;
        public static final int pay_success=0x7f020063;
        public static final int pay_type_alipay=0x7f020064;
        public static final int pay_type_unionpay=0x7f020065;
        public static final int pay_type_wx=0x7f020066;
        public static final int phone=0x7f020067;
        public static final int qq_login=0x7f020068;
        public static final int quit=0x7f020069;
        public static final int select_off=0x7f02006a;
        public static final int select_on=0x7f02006b;
        public static final int splash=0x7f02006c;
        public static final int user_name=0x7f02006d;
        public static final int verify=0x7f02006e;
        public static final int wallet=0x7f02006f;
        public static final int wechat_login=0x7f020070;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;

        public static final int AppTheme=0x7f080002;

        public static final int MyDialogStyle=0x7f080000;

        public static final int L_MyDialog=0x7f080008;

        public static final int L_Transparent=0x7f080009;

        public static final int OkGame_Dialog_theme=0x7f080003;

        public static final int OkGame_Transparent=0x7f080004;

        public static final int OkGame_PopupWindow_Animation=0x7f080005;

        public static final int OkGame_float_MyDialog=0x7f080006;

        public static final int OkGame_float_animation=0x7f080007;

        public static final int dialogWindowAnim=0x7f08000a;
    }
    public static final class anim {
        public static final int dialog_enter_anim=0x7f050000;
        public static final int l_dialog_enter_anim=0x7f050001;
        public static final int l_float_menu_enter=0x7f050002;
        public static final int l_float_menu_exit=0x7f050003;
        public static final int l_popup_window_exit=0x7f050004;
        public static final int popup_window_exit=0x7f050005;
    }
    public static final class dimen {
        public static final int okgame_base_height=0x7f0a0001;
        public static final int okgame_base_width=0x7f0a0000;
        public static final int okgame_distance_edit_text_summary=0x7f0a0004;
        public static final int okgame_edit_height=0x7f0a0003;
        public static final int okgame_edit_text_size=0x7f0a0006;
        public static final int okgame_ensure_text_size=0x7f0a0007;
        public static final int okgame_summary_text_size=0x7f0a0005;
        public static final int okgame_user_center_text_size=0x7f0a0002;
    }
    public static final class string {
        public static final int app_name=0x7f090003;
        public static final int hours_ago=0x7f090000;
        public static final int just_now=0x7f090001;
        public static final int minutes_ago=0x7f090002;
    }
    public static final class color {

        public static final int lgame_white=0x7f070000;

        public static final int lgame_black=0x7f070001;

        public static final int lgame_viewbackground=0x7f070002;

        public static final int lgame_theme_blue=0x7f070004;

        public static final int lgame_theme_yellow=0x7f070005;

        public static final int lgame_theme_green=0x7f070006;

        public static final int lgame_light_grey=0x7f070007;

        public static final int lgame_menu_bg=0x7f070008;

        public static final int lgame_transparent=0x7f070009;

        public static final int lgame_background=0x7f070003;

        public static final int lgame_verifyBackgroundColor=0x7f07000a;

        public static final int lgame_transparent_background=0x7f07000b;

        public static final int lgame_disabled=0x7f07000c;

        public static final int okgame_white=0x7f07000d;

        public static final int okgame_black=0x7f07000e;

        public static final int okgame_theme_blue=0x7f07000f;

        public static final int okgame_theme_yellow=0x7f070010;

        public static final int okgame_theme_green=0x7f070011;

        public static final int okgame_light_grey=0x7f070013;

        public static final int okgame_high_light_grey=0x7f070014;

        public static final int okgame_menu_bg=0x7f070015;

        public static final int okgame_transparent=0x7f070016;

        public static final int okgame_transparent_background=0x7f070017;

        public static final int okgame_menu_float_background=0x7f070018;

        public static final int okgame_dialog_button=0x7f070019;

        public static final int okgame_background=0x7f070012;

        public static final int okgame_base_color=0x7f07001a;

        public static final int okgame_base_stroke_color=0x7f07001b;

        public static final int okgame_base_dialog_text_color=0x7f07001c;

        public static final int okgame_login_title_color=0x7f07001d;

        public static final int okgame_light_black=0x7f07001e;

        public static final int okgame_hide_float_color=0x7f07001f;
    }
    public static final class id {

        public static final int AddBtn=0x7f0b00e1;

        public static final int BindAccountBtn=0x7f0b005b;

        public static final int IDCardBtn=0x7f0b0084;

        public static final int IDCardET=0x7f0b0083;

        public static final int PayBtn=0x7f0b00c9;

        public static final int actionbarLayoutId=0x7f0b000d;

        public static final int addCardRlLayout=0x7f0b00e2;

        public static final int againPasswordET=0x7f0b0070;

        public static final int againpasswordET=0x7f0b005a;

        public static final int amount=0x7f0b010c;

        public static final int amountTV=0x7f0b00c7;

        public static final int base_goBack=0x7f0b0020;

        public static final int base_title=0x7f0b001f;

        public static final int bindPhoneBtn=0x7f0b0062;

        public static final int button1=0x7f0b0000;

        public static final int button2=0x7f0b0001;

        public static final int button3=0x7f0b0002;

        public static final int button4=0x7f0b0004;

        public static final int button5=0x7f0b0006;

        public static final int button6=0x7f0b0005;

        public static final int button7=0x7f0b0003;

        public static final int button_updata=0x7f0b0048;

        public static final int cancelBtn=0x7f0b0027;

        public static final int card=0x7f0b00e3;

        public static final int cardRB=0x7f0b00de;

        public static final int changeBtn=0x7f0b00c0;

        public static final int changesUserPasswordBtn=0x7f0b00cc;

        public static final int closeImgBtn=0x7f0b0057;

        public static final int contentFrame=0x7f0b0023;

        public static final int contentTV=0x7f0b00bd;

        public static final int context=0x7f0b010f;

        public static final int copyOrderId=0x7f0b010d;

        public static final int delete=0x7f0b0125;

        public static final int deleteUnionInfo=0x7f0b0118;

        public static final int dialog_cancel=0x7f0b002e;

        public static final int dialog_exit=0x7f0b002d;

        public static final int forgetPasswordBtn=0x7f0b0071;

        public static final int fullWebView=0x7f0b0013;

        public static final int goBackImgBtn=0x7f0b00bf;

        public static final int goForgetpasswordBtn=0x7f0b00ba;

        public static final int goNoticeBtn=0x7f0b00be;

        public static final int goOneKeyLoginBtn=0x7f0b00bb;

        public static final int goPhoneRegisterBtn=0x7f0b00d9;

        public static final int goRegisterBtn=0x7f0b00b9;

        public static final int holder=0x7f0b0124;

        public static final int icon=0x7f0b0007;

        public static final int id_base_account=0x7f0b0014;

        public static final int id_frg_bind_phone_layout=0x7f0b005d;

        public static final int id_frg_change_account_layout=0x7f0b0063;

        public static final int id_frg_forget_pwd_layout=0x7f0b006f;

        public static final int id_frg_phone_change_phone_layout=0x7f0b00ca;

        public static final int id_frg_pwd_change_pwd_layout=0x7f0b00d0;

        public static final int id_frg_real_name_validate_layout=0x7f0b00d5;

        public static final int id_frg_unbinding_user_phone_layout=0x7f0b005e;

        public static final int id_host_parent_layout=0x7f0b001c;

        public static final int id_item_pay_record_layout=0x7f0b0109;

        public static final int id_loginView=0x7f0b009e;

        public static final int idcardET=0x7f0b00df;

        public static final int image=0x7f0b010e;

        public static final int imageView=0x7f0b00a1;

        public static final int image_arrow=0x7f0b00e4;

        public static final int imgRichpushBtnBack=0x7f0b000f;

        public static final int imgView=0x7f0b0010;

        public static final int indication=0x7f0b011f;

        public static final int indicator=0x7f0b0021;

        public static final int item_delete=0x7f0b0112;

        public static final int item_record=0x7f0b0111;

        public static final int iv_listview_header_arrow=0x7f0b011b;

        public static final int k_account_login_back=0x7f0b0085;

        public static final int k_account_login_register=0x7f0b008c;

        public static final int k_account_register_account_name=0x7f0b0096;

        public static final int k_account_register_back=0x7f0b0094;

        public static final int k_account_register_now=0x7f0b0098;

        public static final int k_account_register_psw=0x7f0b0097;

        public static final int k_account_register_random=0x7f0b0095;

        public static final int k_account_register_tip=0x7f0b0099;

        public static final int k_dialog_auto_login_account=0x7f0b0025;

        public static final int k_dialog_auto_login_switch_account=0x7f0b0026;

        public static final int k_dialog_down_load_install=0x7f0b002b;

        public static final int k_dialog_down_load_name=0x7f0b0028;

        public static final int k_dialog_down_load_progress=0x7f0b002a;

        public static final int k_dialog_down_load_seekBar=0x7f0b0029;

        public static final int k_dialog_gift_bag_select_cancel=0x7f0b0036;

        public static final int k_dialog_gift_bag_select_drop_down1=0x7f0b0030;

        public static final int k_dialog_gift_bag_select_drop_down2=0x7f0b0033;

        public static final int k_dialog_gift_bag_select_ensure=0x7f0b0038;

        public static final int k_dialog_gift_bag_select_role=0x7f0b0034;

        public static final int k_dialog_gift_bag_select_role_rl=0x7f0b0032;

        public static final int k_dialog_gift_bag_select_server=0x7f0b0031;

        public static final int k_dialog_gift_bag_select_sever_rl=0x7f0b002f;

        public static final int k_dialog_server_or_role_close=0x7f0b003d;

        public static final int k_dialog_server_or_role_listView=0x7f0b003e;

        public static final int k_dialog_server_or_role_text=0x7f0b003c;

        public static final int k_frg_gift_bag_my_gift_bag_listView=0x7f0b007f;

        public static final int k_frg_gift_bag_receiveGiftBag_listView=0x7f0b0081;

        public static final int k_frg_gift_bag_receiveGiftBag_noData=0x7f0b0082;

        public static final int k_frg_login_account_pwd_account_input=0x7f0b008f;

        public static final int k_frg_login_account_pwd_back=0x7f0b008d;

        public static final int k_frg_login_account_pwd_forget_password=0x7f0b0091;

        public static final int k_frg_login_account_pwd_login=0x7f0b0092;

        public static final int k_frg_login_account_pwd_password_input=0x7f0b0090;

        public static final int k_frg_login_account_pwd_register=0x7f0b0093;

        public static final int k_frg_login_account_pwd_userImg=0x7f0b008e;

        public static final int k_frg_login_account_switch_account=0x7f0b009b;

        public static final int k_frg_login_account_switch_enter_game=0x7f0b009c;

        public static final int k_frg_login_account_switch_login_other_account=0x7f0b009d;

        public static final int k_frg_login_account_switch_userImg=0x7f0b009a;

        public static final int k_frg_login_first_account_login=0x7f0b00a5;

        public static final int k_frg_login_first_back=0x7f0b009f;

        public static final int k_frg_login_first_fast_game=0x7f0b00a0;

        public static final int k_frg_login_first_phone_login=0x7f0b00a2;

        public static final int k_frg_login_first_use_other=0x7f0b00a4;

        public static final int k_frg_login_phone_code_back=0x7f0b00a6;

        public static final int k_frg_login_phone_code_fetch_code=0x7f0b00a9;

        public static final int k_frg_login_phone_code_input=0x7f0b00a8;

        public static final int k_frg_login_phone_code_login=0x7f0b00aa;

        public static final int k_frg_login_phone_code_phone_num=0x7f0b00a7;

        public static final int k_frg_login_phone_pwd_back=0x7f0b00b1;

        public static final int k_frg_login_phone_pwd_forget_password=0x7f0b00b5;

        public static final int k_frg_login_phone_pwd_login=0x7f0b00b6;

        public static final int k_frg_login_phone_pwd_password_input=0x7f0b00b4;

        public static final int k_frg_login_phone_pwd_phone_input=0x7f0b00b3;

        public static final int k_frg_login_phone_pwd_use_code_login=0x7f0b00b7;

        public static final int k_frg_login_phone_pwd_userImg=0x7f0b00b2;

        public static final int k_frg_my_gift_bag_receiveGiftBag_noData=0x7f0b0080;

        public static final int k_frg_phone_login_fetch_code=0x7f0b00ae;

        public static final int k_frg_phone_login_phone_num=0x7f0b00ad;

        public static final int k_frg_phone_login_tip=0x7f0b00af;

        public static final int k_frg_phone_login_type_userImg=0x7f0b00ac;

        public static final int k_frg_phone_login_use_pwd=0x7f0b00b0;

        public static final int k_frg_protocol_web_view=0x7f0b00cf;

        public static final int k_gift_bag_show_detail_key=0x7f0b0101;

        public static final int k_gift_bag_show_detail_value=0x7f0b0102;

        public static final int k_item_gift_bag_description=0x7f0b00ff;

        public static final int k_item_gift_bag_detail_code=0x7f0b0079;

        public static final int k_item_gift_bag_detail_copy=0x7f0b007a;

        public static final int k_item_gift_bag_detail_leaveCount=0x7f0b0075;

        public static final int k_item_gift_bag_detail_leaveTime=0x7f0b0076;

        public static final int k_item_gift_bag_detail_listView=0x7f0b007b;

        public static final int k_item_gift_bag_detail_name=0x7f0b0074;

        public static final int k_item_gift_bag_detail_operate=0x7f0b0077;

        public static final int k_item_gift_bag_detail_showCode_ll=0x7f0b0078;

        public static final int k_item_gift_bag_name=0x7f0b00fc;

        public static final int k_item_gift_bag_operate=0x7f0b0100;

        public static final int k_item_gift_bag_progress=0x7f0b00fe;

        public static final int k_item_gift_bag_seekBar=0x7f0b00fd;

        public static final int k_item_my_gift_bag_name=0x7f0b0103;

        public static final int k_item_my_gift_bag_operate=0x7f0b0106;

        public static final int k_item_my_gift_bag_pick_time=0x7f0b0105;

        public static final int k_item_my_gift_bag_progress=0x7f0b0104;

        public static final int k_item_server_role_select_text=0x7f0b0113;

        public static final int k_phone_login_back=0x7f0b00ab;

        public static final int k_phone_login_use_pwd=0x7f0b008b;

        public static final int k_server_and_role_drop_down=0x7f0b012a;

        public static final int k_server_and_role_text=0x7f0b0129;

        public static final int k_view_text_tv=0x7f0b012d;

        public static final int l_account_base_account_name=0x7f0b001a;

        public static final int l_account_base_account_name_layout=0x7f0b0019;

        public static final int l_account_base_back=0x7f0b0016;

        public static final int l_account_base_change_account=0x7f0b001b;

        public static final int l_account_base_close=0x7f0b0017;

        public static final int l_account_base_fragment_host=0x7f0b001e;

        public static final int l_account_base_line=0x7f0b0018;

        public static final int l_account_base_title=0x7f0b0015;

        public static final int l_account_base_version=0x7f0b001d;

        public static final int l_bind_phone_layout=0x7f0b005c;

        public static final int l_center=0x7f0b004b;

        public static final int l_dialog_hide_float_cancel=0x7f0b0039;

        public static final int l_dialog_hide_float_ensure=0x7f0b003a;

        public static final int l_dialog_switch_account_account=0x7f0b003f;

        public static final int l_dialog_switch_change_account=0x7f0b0040;

        public static final int l_dialog_tip_cancel=0x7f0b0041;

        public static final int l_dialog_tip_ensure=0x7f0b0037;

        public static final int l_dialog_tip_message=0x7f0b0035;

        public static final int l_dialog_tip_two_ensure=0x7f0b0043;

        public static final int l_dialog_tip_two_message=0x7f0b0042;

        public static final int l_dialog_update_layout=0x7f0b0046;

        public static final int l_dialog_web_close=0x7f0b004a;

        public static final int l_dialog_web_title=0x7f0b0049;

        public static final int l_fl_view=0x7f0b0050;

        public static final int l_float_menu_img_account=0x7f0b004c;

        public static final int l_float_menu_img_custom_service=0x7f0b004f;

        public static final int l_float_menu_img_exit=0x7f0b004e;

        public static final int l_float_menu_img_gift_bag=0x7f0b004d;

        public static final int l_float_view_icon_imageView=0x7f0b0051;

        public static final int l_frg_base_change_pwd_password=0x7f0b0052;

        public static final int l_frg_base_change_pwd_phone=0x7f0b0053;

        public static final int l_frg_change_account_input=0x7f0b0064;

        public static final int l_frg_change_account_pwd_once_input=0x7f0b0065;

        public static final int l_frg_change_account_pwd_twice_input=0x7f0b0066;

        public static final int l_frg_custom_service_phone_layout=0x7f0b0069;

        public static final int l_frg_custom_service_qqGroup_layout=0x7f0b006a;

        public static final int l_frg_custom_service_qq_layout=0x7f0b0068;

        public static final int l_frg_find_back_account_layout=0x7f0b006b;

        public static final int l_frg_find_back_password_layout=0x7f0b006c;

        public static final int l_frg_find_back_service_layout=0x7f0b006d;

        public static final int l_frg_forget_account_listView=0x7f0b006e;

        public static final int l_frg_gift_bag_listView=0x7f0b0072;

        public static final int l_frg_gift_bag_my_gift_bag=0x7f0b007d;

        public static final int l_frg_gift_bag_noData=0x7f0b0073;

        public static final int l_frg_gift_bag_receive=0x7f0b007c;

        public static final int l_frg_gift_bagr_gift_bag=0x7f0b007e;

        public static final int l_frg_login_account_type_account_name=0x7f0b0087;

        public static final int l_frg_login_account_type_forget_psw=0x7f0b0089;

        public static final int l_frg_login_account_type_psw=0x7f0b0088;

        public static final int l_frg_login_account_type_userImg=0x7f0b0086;

        public static final int l_frg_payView_top=0x7f0b00c5;

        public static final int l_frg_qq_web_service_webView=0x7f0b00d4;

        public static final int l_hide_float_img=0x7f0b00ef;

        public static final int l_hide_float_text=0x7f0b00f0;

        public static final int l_item_forget_account_copy=0x7f0b00f7;

        public static final int l_item_forget_account_game=0x7f0b00f6;

        public static final int l_item_forget_account_last_time=0x7f0b00f5;

        public static final int l_item_forget_account_name=0x7f0b00f3;

        public static final int l_item_forget_account_phone=0x7f0b00f4;

        public static final int l_item_forget_account_swipe_menu_layout=0x7f0b00f1;

        public static final int l_item_forget_account_user_id=0x7f0b00f2;

        public static final int l_item_gift_bag_description=0x7f0b00f9;

        public static final int l_item_gift_bag_endTime=0x7f0b00fb;

        public static final int l_item_gift_bag_name=0x7f0b00f8;

        public static final int l_item_gift_bag_operate=0x7f0b00fa;

        public static final int l_real_name_ensure=0x7f0b0067;

        public static final int l_real_name_input_id=0x7f0b00d7;

        public static final int l_real_name_input_name=0x7f0b00d6;

        public static final int l_real_name_tip=0x7f0b00d8;

        public static final int l_toast_text=0x7f0b0126;

        public static final int l_user_center_account=0x7f0b00e6;

        public static final int l_user_center_custom_service=0x7f0b00e7;

        public static final int l_user_center_gift_bag=0x7f0b0055;

        public static final int l_user_center_img_account=0x7f0b0054;

        public static final int l_user_center_switch_account=0x7f0b0056;

        public static final int l_user_info_account_id=0x7f0b00e8;

        public static final int l_user_info_bind_phone=0x7f0b00eb;

        public static final int l_user_info_change_pwd=0x7f0b00e9;

        public static final int l_user_info_img_account=0x7f0b00ea;

        public static final int l_user_info_real_name_verify=0x7f0b00ed;

        public static final int l_user_info_recharge_record=0x7f0b00ee;

        public static final int l_user_info_unbind_phone=0x7f0b00ec;

        public static final int l_view_record_drop_down=0x7f0b0128;

        public static final int l_view_record_input=0x7f0b0127;

        public static final int l_view_switch_drop_down=0x7f0b012c;

        public static final int l_view_switch_input=0x7f0b012b;

        public static final int loadview=0x7f0b003b;

        public static final int loginBtn=0x7f0b00bc;

        public static final int logoImg=0x7f0b012e;

        public static final int newPasswordET=0x7f0b00d2;

        public static final int next_button_updata=0x7f0b0047;

        public static final int oldPasswordET=0x7f0b00d1;

        public static final int oneKeyLoginBtn=0x7f0b00c1;

        public static final int orderId=0x7f0b010a;

        public static final int passwordET=0x7f0b0059;

        public static final int payRecordListView=0x7f0b00c3;

        public static final int payRecord_noRecord=0x7f0b00c4;

        public static final int pb_listview_header=0x7f0b011a;

        public static final int phoneET=0x7f0b005f;

        public static final int phoneRegisterBtn=0x7f0b00ce;

        public static final int popLayoutId=0x7f0b000b;

        public static final int popup_clear_record=0x7f0b0122;

        public static final int popup_recycler=0x7f0b0121;

        public static final int productNameTV=0x7f0b00c6;

        public static final int promptTV=0x7f0b0120;

        public static final int pushPrograssBar=0x7f0b0012;

        public static final int pwdchangesPwdBtn=0x7f0b00d3;

        public static final int registerBtn=0x7f0b00da;

        public static final int result_updata=0x7f0b0045;

        public static final int rlRichpushTitleBar=0x7f0b000e;

        public static final int select=0x7f0b0110;

        public static final int shapeLoadingView=0x7f0b011e;

        public static final int status=0x7f0b010b;

        public static final int swipe_menu_layout=0x7f0b0107;

        public static final int text=0x7f0b0009;

        public static final int textView=0x7f0b00cb;

        public static final int textView2=0x7f0b002c;

        public static final int textView3=0x7f0b008a;

        public static final int textView4=0x7f0b00a3;

        public static final int time=0x7f0b000a;

        public static final int timeET=0x7f0b00e0;

        public static final int tipTV=0x7f0b00c2;

        public static final int title=0x7f0b0008;

        public static final int top=0x7f0b0044;

        public static final int tvRichpushTitle=0x7f0b0011;

        public static final int tv_listview_footer_text=0x7f0b0119;

        public static final int tv_listview_header_last_update_time=0x7f0b011d;

        public static final int tv_listview_header_state=0x7f0b011c;

        public static final int typeLV=0x7f0b00c8;

        public static final int typeRG=0x7f0b00dd;

        public static final int unbindingPhoneBtn=0x7f0b00db;

        public static final int unionInfoLV=0x7f0b00e5;

        public static final int unionNameTV=0x7f0b0116;

        public static final int unionNumberTV=0x7f0b0117;

        public static final int union_item_layout=0x7f0b0115;

        public static final int union_swipe_menu_layout=0x7f0b0114;

        public static final int unioncardET=0x7f0b00dc;

        public static final int userImg=0x7f0b00b8;

        public static final int userNameET=0x7f0b0058;

        public static final int verifyBtn=0x7f0b00cd;

        public static final int verifyET=0x7f0b0060;

        public static final int verifyTv=0x7f0b0061;

        public static final int view_content=0x7f0b0123;

        public static final int viewpager=0x7f0b0022;

        public static final int walletImg=0x7f0b0108;

        public static final int webview=0x7f0b0024;

        public static final int wvPopwin=0x7f0b000c;

    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int customer_notitfication_layout=0x7f040001;
        public static final int jpush_popwin_layout=0x7f040002;
        public static final int jpush_webview_layout=0x7f040003;
        public static final int l_activity_account_base=0x7f040004;
        public static final int l_activity_base=0x7f040005;
        public static final int l_activity_login_base=0x7f040006;
        public static final int l_activity_web=0x7f040007;
        public static final int l_dialog_auto_login_k=0x7f040008;
        public static final int l_dialog_autologin=0x7f040009;
        public static final int l_dialog_down_load_k=0x7f04000a;
        public static final int l_dialog_exit=0x7f04000b;
        public static final int l_dialog_gift_bag_role_select_k=0x7f04000c;
        public static final int l_dialog_hide_float_view=0x7f04000d;
        public static final int l_dialog_loadview=0x7f04000e;
        public static final int l_dialog_server_or_role_list_k=0x7f04000f;
        public static final int l_dialog_switch_account=0x7f040010;
        public static final int l_dialog_tip=0x7f040011;
        public static final int l_dialog_tip_two=0x7f040012;
        public static final int l_dialog_update=0x7f040013;
        public static final int l_dialog_web=0x7f040014;
        public static final int l_float_menu=0x7f040015;
        public static final int l_float_view=0x7f040016;
        public static final int l_frg_base_change_pwd=0x7f040017;
        public static final int l_frg_bindaccount=0x7f040018;
        public static final int l_frg_bindphone=0x7f040019;
        public static final int l_frg_change_account=0x7f04001a;
        public static final int l_frg_custom_service=0x7f04001b;
        public static final int l_frg_find_back=0x7f04001c;
        public static final int l_frg_forget_account=0x7f04001d;
        public static final int l_frg_forgetpassword=0x7f04001e;
        public static final int l_frg_gift_bag=0x7f04001f;
        public static final int l_frg_gift_bag_detail_k=0x7f040020;
        public static final int l_frg_gift_bag_k=0x7f040021;
        public static final int l_frg_gift_bag_my_gift_bag_k=0x7f040022;
        public static final int l_frg_gift_bag_receive_gift_bag_k=0x7f040023;
        public static final int l_frg_idcard=0x7f040024;
        public static final int l_frg_login_account_k=0x7f040025;
        public static final int l_frg_login_account_pwd_k=0x7f040026;
        public static final int l_frg_login_account_register_k=0x7f040027;
        public static final int l_frg_login_account_switch_k=0x7f040028;
        public static final int l_frg_login_first_k=0x7f040029;
        public static final int l_frg_login_phone_code_k=0x7f04002a;
        public static final int l_frg_login_phone_k=0x7f04002b;
        public static final int l_frg_login_phone_pwd_k=0x7f04002c;
        public static final int l_frg_loginview=0x7f04002d;
        public static final int l_frg_notice=0x7f04002e;
        public static final int l_frg_onekeyview=0x7f04002f;
        public static final int l_frg_payrecord=0x7f040030;
        public static final int l_frg_payview=0x7f040031;
        public static final int l_frg_phone_changes_pwd=0x7f040032;
        public static final int l_frg_phone_registerview=0x7f040033;
        public static final int l_frg_protocol_k=0x7f040034;
        public static final int l_frg_pwd_changes_pwd=0x7f040035;
        public static final int l_frg_qq_web_service=0x7f040036;
        public static final int l_frg_real_name_validate=0x7f040037;
        public static final int l_frg_registerview=0x7f040038;
        public static final int l_frg_unbunding_user_phone=0x7f040039;
        public static final int l_frg_unioncard=0x7f04003a;
        public static final int l_frg_unioninfo=0x7f04003b;
        public static final int l_frg_user_center=0x7f04003c;
        public static final int l_frg_user_info=0x7f04003d;
        public static final int l_hide_float_layout=0x7f04003e;
        public static final int l_item_forget_account=0x7f04003f;
        public static final int l_item_gift_bag=0x7f040040;
        public static final int l_item_gift_bag_k=0x7f040041;
        public static final int l_item_gift_bag_show_detail_k=0x7f040042;
        public static final int l_item_my_gift_bag_k=0x7f040043;
        public static final int l_item_payrecord=0x7f040044;
        public static final int l_item_paytype=0x7f040045;
        public static final int l_item_record=0x7f040046;
        public static final int l_item_server_and_role_select_k=0x7f040047;
        public static final int l_item_unioninfo=0x7f040048;
        public static final int l_listview_footer=0x7f040049;
        public static final int l_listview_header=0x7f04004a;
        public static final int l_loadview=0x7f04004b;
        public static final int l_popup_window_view=0x7f04004c;
        public static final int l_slide_view_merge=0x7f04004d;
        public static final int l_toast_view=0x7f04004e;
        public static final int l_view_record_edit_text=0x7f04004f;
        public static final int l_view_server_and_role_k=0x7f040050;
        public static final int l_view_switch_edit_text=0x7f040051;
        public static final int l_view_text_k=0x7f040052;
        public static final int l_wecome=0x7f040053;
    }
    public static final class attr {
    }
    public static final class animator {
        public static final int l_account_fragment_enter=0x7f060000;
        public static final int l_account_fragment_exit=0x7f060001;
        public static final int l_fragment_enter=0x7f060002;
        public static final int l_fragment_exit=0x7f060003;
        public static final int l_fragment_pop_enter=0x7f060004;
        public static final int l_fragment_pop_exit=0x7f060005;
    }
}
