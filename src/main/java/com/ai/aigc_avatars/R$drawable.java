/*
 * Maps each drawable name to a fixed integer resource ID that Android resource lookups accept, and
 * holds no state and no logic. It has 562 public static final int constants and a private
 * constructor, so callers only read the fields and never create an instance. Every value has the
 * same upper half, 0x7f07, and the lower 16 bits go up by exactly one per constant, from 0x0006 to
 * 0x0237, so no two names share a value. Each field is a compile-time constant, so Java copies its
 * number into every class that reads it, and a change here reaches a caller only when that caller
 * is recompiled.
 */
package com.ai.aigc_avatars;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated from
 * outside, so its only use is static access such as R$drawable.back, which yields 0x7f070059 with
 * no object and no lookup at run time.
 */
public final class R$drawable {
  /**
   * Android resource IDs use the layout 0xPPTTEEEE: 0x7f is the package byte, 0x07 is the type
   * byte shared by every field here, and the low 16 bits are the entry. This first constant has
   * entry 0x0006, which is 6, and each later line adds one. The abc_ prefix covers 79 consecutive
   * constants up to abc_vector_test at 0x7f070054, since 0x54 minus 0x06 is 78 steps, plus the
   * first.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  public static final int abc_btn_borderless_material = 0x7f070008;
  public static final int abc_btn_check_material = 0x7f070009;
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  public static final int abc_btn_colored_material = 0x7f07000d;
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  public static final int abc_btn_radio_material = 0x7f07000f;
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  public static final int abc_cab_background_top_material = 0x7f070016;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  public static final int abc_control_background_material = 0x7f070018;
  public static final int abc_dialog_material_background = 0x7f070019;
  public static final int abc_edit_text_material = 0x7f07001a;
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  public static final int abc_ic_clear_material = 0x7f07001d;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  public static final int abc_ic_search_api_material = 0x7f070026;
  public static final int abc_ic_voice_search_api_material = 0x7f070027;
  public static final int abc_item_background_holo_dark = 0x7f070028;
  public static final int abc_item_background_holo_light = 0x7f070029;
  public static final int abc_list_divider_material = 0x7f07002a;
  public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
  public static final int abc_list_focused_holo = 0x7f07002c;
  public static final int abc_list_longpressed_holo = 0x7f07002d;
  public static final int abc_list_pressed_holo_dark = 0x7f07002e;
  public static final int abc_list_pressed_holo_light = 0x7f07002f;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
  public static final int abc_list_selector_holo_dark = 0x7f070034;
  public static final int abc_list_selector_holo_light = 0x7f070035;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
  public static final int abc_popup_background_mtrl_mult = 0x7f070037;
  public static final int abc_ratingbar_indicator_material = 0x7f070038;
  public static final int abc_ratingbar_material = 0x7f070039;
  public static final int abc_ratingbar_small_material = 0x7f07003a;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
  public static final int abc_seekbar_thumb_material = 0x7f070040;
  public static final int abc_seekbar_tick_mark_material = 0x7f070041;
  public static final int abc_seekbar_track_material = 0x7f070042;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
  public static final int abc_spinner_textfield_background_material = 0x7f070044;
  public static final int abc_star_black_48dp = 0x7f070045;
  public static final int abc_star_half_black_48dp = 0x7f070046;
  public static final int abc_switch_thumb_material = 0x7f070047;
  public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
  public static final int abc_tab_indicator_material = 0x7f070049;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
  public static final int abc_text_cursor_material = 0x7f07004b;
  public static final int abc_text_select_handle_left_mtrl = 0x7f07004c;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f07004d;
  public static final int abc_text_select_handle_right_mtrl = 0x7f07004e;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
  public static final int abc_textfield_search_material = 0x7f070053;
  public static final int abc_vector_test = 0x7f070054;
  /**
   * The abc_ run ends at 0x54, and the values continue without a gap: agree_default takes entry
   * 0x55, which is 85, and agree_select takes 86. Because every step is exactly one, a caller
   * holding a raw number can find its name by subtracting 0x7f070006 and counting that many
   * constants down from the top.
   */
  public static final int agree_default = 0x7f070055;
  public static final int agree_select = 0x7f070056;
  public static final int avd_hide_password = 0x7f070057;
  public static final int avd_show_password = 0x7f070058;
  /**
   * The value 0x7f070059 has low half 0x59, which is 89. It is a plain int, so a switch can use it
   * in a case label, and comparing it with another ID here by == is enough to show that both name
   * the same drawable.
   */
  public static final int back = 0x7f070059;
  public static final int background_blue_rounded = 0x7f07005a;
  public static final int background_gay_rounded = 0x7f07005b;
  public static final int background_withdraw_account = 0x7f07005c;
  public static final int bd_bg_blur_white = 0x7f07005d;
  public static final int bd_bg_square_round_corner_blue = 0x7f07005e;
  public static final int bd_progress_bar_horizontal_blue = 0x7f07005f;
  public static final int bd_rsp_big_red_heart = 0x7f070060;
  public static final int bd_rsp_small_red_heart = 0x7f070061;
  public static final int bg_login = 0x7f070062;
  public static final int bg_login_button = 0x7f070063;
  public static final int bg_phone_login_button = 0x7f070064;
  public static final int bg_refresh_btn_full = 0x7f070065;
  public static final int bg_round_blue = 0x7f070066;
  public static final int bg_round_white = 0x7f070067;
  public static final int bg_white_corner_12 = 0x7f070068;
  /**
   * The btn_ group holds 8 constants from 0x69 to 0x70, which is 105 to 112. Checked and unchecked
   * pairs sit next to each other, so the IDs within each pair differ by one or two. Code must not
   * use that closeness as a rule, because only the names, not the gaps, carry meaning for a
   * lookup.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f070069;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07006a;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f07006b;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07006c;
  public static final int btn_radio_off_mtrl = 0x7f07006d;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07006e;
  public static final int btn_radio_on_mtrl = 0x7f07006f;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070070;
  /**
   * The canvas_clip_ constants run from 0x71 to 0x77, which is seven IDs. Plain and _press forms
   * sit side by side, as canvas_clip_h at 0x71 and canvas_clip_h_press at 0x72, but canvas_clip_r
   * at 0x73 has no pressed partner, so code that adds one to reach a pressed form would land on
   * canvas_clip_s.
   */
  public static final int canvas_clip_h = 0x7f070071;
  public static final int canvas_clip_h_press = 0x7f070072;
  public static final int canvas_clip_r = 0x7f070073;
  public static final int canvas_clip_s = 0x7f070074;
  public static final int canvas_clip_s_press = 0x7f070075;
  public static final int canvas_clip_v = 0x7f070076;
  public static final int canvas_clip_v_press = 0x7f070077;
  /**
   * The cm_ prefix covers 17 constants from 0x78 to 0x88, one cm_base_ entry followed by 16
   * cm_vip_ entries. For example, cm_vip_buy_success is 0x7c, which is 124, and the last one,
   * cm_vip_rotate_loading, is 0x88, which is 136.
   */
  public static final int cm_base_ic_close_black = 0x7f070078;
  public static final int cm_vip_background_black25 = 0x7f070079;
  public static final int cm_vip_bg_cancel_accident = 0x7f07007a;
  public static final int cm_vip_bg_gradient_ffd6ae_ffe6cd = 0x7f07007b;
  public static final int cm_vip_buy_success = 0x7f07007c;
  public static final int cm_vip_buy_success_btn = 0x7f07007d;
  public static final int cm_vip_buy_success_dialog_close = 0x7f07007e;
  public static final int cm_vip_buy_success_loading_bkg = 0x7f07007f;
  public static final int cm_vip_guide_bkg = 0x7f070080;
  public static final int cm_vip_guide_btn = 0x7f070081;
  public static final int cm_vip_guide_select = 0x7f070082;
  public static final int cm_vip_ic_crop_failed_icon = 0x7f070083;
  public static final int cm_vip_icon_back_black = 0x7f070084;
  public static final int cm_vip_loading_white = 0x7f070085;
  public static final int cm_vip_notification_dialog_close = 0x7f070086;
  public static final int cm_vip_rectangle_ff53b5_16dp = 0x7f070087;
  public static final int cm_vip_rotate_loading = 0x7f070088;
  /**
   * code_editor at 0x89, which is 137, starts a short run of single names and common_ entries up
   * to create_bg at 0x90 and delete_num at 0x91. The values still go up by one per line with
   * nothing skipped, so the run from 0x89 to 0x91 holds nine constants.
   */
  public static final int code_editor = 0x7f070089;
  public static final int common_dialog_close = 0x7f07008a;
  public static final int common_icon_back_black = 0x7f07008b;
  public static final int common_icon_back_white = 0x7f07008c;
  public static final int common_icon_checkbox_n = 0x7f07008d;
  public static final int common_icon_checkbox_s_green = 0x7f07008e;
  public static final int corner = 0x7f07008f;
  public static final int create_bg = 0x7f070090;
  public static final int delete_num = 0x7f070091;
  /**
   * The design_ group has six IDs from 0x92 to 0x97, which is 146 to 151. design_ic_visibility at
   * 0x94 and design_ic_visibility_off at 0x95 are next to each other, and design_password_eye
   * follows at 0x96.
   */
  public static final int design_bottom_navigation_item_background = 0x7f070092;
  public static final int design_fab_background = 0x7f070093;
  public static final int design_ic_visibility = 0x7f070094;
  public static final int design_ic_visibility_off = 0x7f070095;
  public static final int design_password_eye = 0x7f070096;
  public static final int design_snackbar_background = 0x7f070097;
  /**
   * The dialog_vip_remind_ constants fill 0x98 to 0x9c, five values, followed by edit_cursor_color
   * at 0x9d. As elsewhere, each is a separate compile-time constant, so renaming one field here
   * does not touch any number already copied into other compiled classes.
   */
  public static final int dialog_vip_remind_bg = 0x7f070098;
  public static final int dialog_vip_remind_bg_top = 0x7f070099;
  public static final int dialog_vip_remind_btn = 0x7f07009a;
  public static final int dialog_vip_remind_copy = 0x7f07009b;
  public static final int dialog_vip_remind_top = 0x7f07009c;
  public static final int edit_cursor_color = 0x7f07009d;
  /**
   * The gdt_ prefix covers 25 consecutive IDs from 0x9e to 0xb6. 0xb6 minus 0x9e is 24, plus one
   * for the first entry. gdt_ic_play, for example, is 0xaf, which is 175, one step after
   * gdt_ic_pause at 0xae.
   */
  public static final int gdt_ic_back = 0x7f07009e;
  public static final int gdt_ic_browse = 0x7f07009f;
  public static final int gdt_ic_download = 0x7f0700a0;
  public static final int gdt_ic_enter_fullscreen = 0x7f0700a1;
  public static final int gdt_ic_exit_fullscreen = 0x7f0700a2;
  public static final int gdt_ic_express_back_to_port = 0x7f0700a3;
  public static final int gdt_ic_express_close = 0x7f0700a4;
  public static final int gdt_ic_express_enter_fullscreen = 0x7f0700a5;
  public static final int gdt_ic_express_pause = 0x7f0700a6;
  public static final int gdt_ic_express_play = 0x7f0700a7;
  public static final int gdt_ic_express_volume_off = 0x7f0700a8;
  public static final int gdt_ic_express_volume_on = 0x7f0700a9;
  public static final int gdt_ic_native_back = 0x7f0700aa;
  public static final int gdt_ic_native_download = 0x7f0700ab;
  public static final int gdt_ic_native_volume_off = 0x7f0700ac;
  public static final int gdt_ic_native_volume_on = 0x7f0700ad;
  public static final int gdt_ic_pause = 0x7f0700ae;
  public static final int gdt_ic_play = 0x7f0700af;
  public static final int gdt_ic_progress_thumb_normal = 0x7f0700b0;
  public static final int gdt_ic_replay = 0x7f0700b1;
  public static final int gdt_ic_seekbar_background = 0x7f0700b2;
  public static final int gdt_ic_seekbar_progress = 0x7f0700b3;
  public static final int gdt_ic_video_detail_close = 0x7f0700b4;
  public static final int gdt_ic_volume_off = 0x7f0700b5;
  public static final int gdt_ic_volume_on = 0x7f0700b6;
  /**
   * get_code_normal at 0xb7 and get_code_press at 0xb8 are followed by the ic_ run from ic_back at
   * 0xb9 to ic_mtrl_chip_close_circle at 0xc6. The ic_call_ entries alternate between a normal
   * form and a _low form, each one step apart, such as ic_call_answer at 0xba and
   * ic_call_answer_low at 0xbb.
   */
  public static final int get_code_normal = 0x7f0700b7;
  public static final int get_code_press = 0x7f0700b8;
  public static final int ic_back = 0x7f0700b9;
  public static final int ic_call_answer = 0x7f0700ba;
  public static final int ic_call_answer_low = 0x7f0700bb;
  public static final int ic_call_answer_video = 0x7f0700bc;
  public static final int ic_call_answer_video_low = 0x7f0700bd;
  public static final int ic_call_decline = 0x7f0700be;
  public static final int ic_call_decline_low = 0x7f0700bf;
  public static final int ic_clock_black_24dp = 0x7f0700c0;
  public static final int ic_keyboard_black_24dp = 0x7f0700c1;
  public static final int ic_launcher = 0x7f0700c2;
  public static final int ic_mtrl_checked_circle = 0x7f0700c3;
  public static final int ic_mtrl_chip_checked_black = 0x7f0700c4;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0700c5;
  public static final int ic_mtrl_chip_close_circle = 0x7f0700c6;
  /**
   * Three constants close the gap before the ksad_ block: ic_stat_bd_notif_download at 0xc7,
   * img_empty_full at 0xc8 and input_phone at 0xc9, which is 201.
   */
  public static final int ic_stat_bd_notif_download = 0x7f0700c7;
  public static final int img_empty_full = 0x7f0700c8;
  public static final int input_phone = 0x7f0700c9;
  /**
   * The ksad_ prefix is the largest block: 205 consecutive constants from 0xca to 0x196. 0x196 is
   * 406 and 0xca is 202, so there are 204 steps and 205 values. Every line from here to
   * ksad_web_tip_bar_close_button carries that prefix, and the IDs rise by one with none skipped.
   */
  public static final int ksad_ad_dislike_bottom = 0x7f0700ca;
  public static final int ksad_ad_dislike_gray = 0x7f0700cb;
  public static final int ksad_ad_dislike_white = 0x7f0700cc;
  public static final int ksad_ad_hand = 0x7f0700cd;
  public static final int ksad_ad_live_end = 0x7f0700ce;
  public static final int ksad_api_default_app_icon = 0x7f0700cf;
  public static final int ksad_arrow_left = 0x7f0700d0;
  public static final int ksad_author_icon_bg = 0x7f0700d1;
  public static final int ksad_click_wave_bg = 0x7f0700d2;
  public static final int ksad_compliance_view_bg = 0x7f0700d3;
  public static final int ksad_compliance_white_bg = 0x7f0700d4;
  public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0700d5;
  public static final int ksad_coupon_dialog_bg = 0x7f0700d6;
  public static final int ksad_default_app_icon = 0x7f0700d7;
  public static final int ksad_download_progress_mask_bg = 0x7f0700d8;
  public static final int ksad_draw_bottom_bg = 0x7f0700d9;
  public static final int ksad_draw_card_close = 0x7f0700da;
  public static final int ksad_draw_card_white_bg = 0x7f0700db;
  public static final int ksad_draw_concert_light_bg = 0x7f0700dc;
  public static final int ksad_draw_convert_light_press = 0x7f0700dd;
  public static final int ksad_draw_convert_light_unpress = 0x7f0700de;
  public static final int ksad_draw_convert_normal_bg = 0x7f0700df;
  public static final int ksad_draw_download_progress = 0x7f0700e0;
  public static final int ksad_feed_app_download_before_bg = 0x7f0700e1;
  public static final int ksad_feed_download_progress = 0x7f0700e2;
  public static final int ksad_feed_immerse_image_bg = 0x7f0700e3;
  public static final int ksad_feed_immerse_video_bg = 0x7f0700e4;
  public static final int ksad_feed_shake_bg = 0x7f0700e5;
  public static final int ksad_feed_webview_bg = 0x7f0700e6;
  public static final int ksad_ic_arrow_right = 0x7f0700e7;
  public static final int ksad_ic_arrow_right_main_color = 0x7f0700e8;
  public static final int ksad_ic_clock = 0x7f0700e9;
  public static final int ksad_ic_clock_grey = 0x7f0700ea;
  public static final int ksad_ic_default_user_avatar = 0x7f0700eb;
  public static final int ksad_ic_fire = 0x7f0700ec;
  public static final int ksad_ic_reflux_recommend = 0x7f0700ed;
  public static final int ksad_ic_rotate_line = 0x7f0700ee;
  public static final int ksad_ic_rotate_phone = 0x7f0700ef;
  public static final int ksad_ic_shake_hand = 0x7f0700f0;
  public static final int ksad_ic_shake_phone = 0x7f0700f1;
  public static final int ksad_icon_auto_close = 0x7f0700f2;
  /**
   * ksad_image_player_sweep1 and ksad_image_player_sweep2 take 0xf3 and 0xf4. The digit in the
   * name and the gap between the IDs only happen to agree, so code must not build one ID from the
   * other by arithmetic.
   */
  public static final int ksad_image_player_sweep1 = 0x7f0700f3;
  public static final int ksad_image_player_sweep2 = 0x7f0700f4;
  public static final int ksad_install_dialog_bg = 0x7f0700f5;
  public static final int ksad_install_tips_bg = 0x7f0700f6;
  public static final int ksad_install_tips_bottom_bg = 0x7f0700f7;
  public static final int ksad_install_tips_btn_install_bg = 0x7f0700f8;
  public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f0700f9;
  public static final int ksad_install_tips_ic_close = 0x7f0700fa;
  public static final int ksad_interstitail_guide_bg = 0x7f0700fb;
  public static final int ksad_interstitail_guide_landing_page_bg = 0x7f0700fc;
  public static final int ksad_interstitial_actionbar_app_progress = 0x7f0700fd;
  public static final int ksad_interstitial_btn_bg = 0x7f0700fe;
  public static final int ksad_interstitial_btn_voice = 0x7f0700ff;
  public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f070100;
  public static final int ksad_interstitial_close = 0x7f070101;
  public static final int ksad_interstitial_guide_button_img = 0x7f070102;
  public static final int ksad_interstitial_guide_button_img_vertical = 0x7f070103;
  public static final int ksad_interstitial_guide_h_bg = 0x7f070104;
  public static final int ksad_interstitial_guide_v_bg = 0x7f070105;
  public static final int ksad_interstitial_intercept_dialog_bg = 0x7f070106;
  public static final int ksad_interstitial_left_arrow = 0x7f070107;
  public static final int ksad_interstitial_left_slide_bg = 0x7f070108;
  public static final int ksad_interstitial_mute = 0x7f070109;
  public static final int ksad_interstitial_playable_timer_bg = 0x7f07010a;
  public static final int ksad_interstitial_right_arrow = 0x7f07010b;
  public static final int ksad_interstitial_right_slide_bg = 0x7f07010c;
  public static final int ksad_interstitial_toast_bg = 0x7f07010d;
  public static final int ksad_interstitial_toast_logo = 0x7f07010e;
  public static final int ksad_interstitial_unmute = 0x7f07010f;
  public static final int ksad_interstitial_video_play = 0x7f070110;
  public static final int ksad_jinniu_light_sweep = 0x7f070111;
  /**
   * At 0x112, which is 274, the names here repeat the prefix as ksad_ksad_. They are used exactly
   * as they stand; a caller must write the double prefix or the field will not resolve at compile
   * time.
   */
  public static final int ksad_ksad_reward_btn_blue_bg = 0x7f070112;
  public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f070113;
  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f070114;
  public static final int ksad_live_icon_corner_badge_bg = 0x7f070115;
  public static final int ksad_live_top_back = 0x7f070116;
  public static final int ksad_logo_bg_big_radius = 0x7f070117;
  public static final int ksad_logo_gray = 0x7f070118;
  public static final int ksad_logo_white = 0x7f070119;
  public static final int ksad_main_color_card_bg = 0x7f07011a;
  public static final int ksad_message_toast_2_bg = 0x7f07011b;
  public static final int ksad_message_toast_bg = 0x7f07011c;
  public static final int ksad_native_video_duration_bg = 0x7f07011d;
  public static final int ksad_navi_back_selector = 0x7f07011e;
  public static final int ksad_navi_close_selector = 0x7f07011f;
  public static final int ksad_navigation_back = 0x7f070120;
  public static final int ksad_navigation_back_pressed = 0x7f070121;
  public static final int ksad_navigation_close = 0x7f070122;
  public static final int ksad_navigation_close_pressed = 0x7f070123;
  public static final int ksad_notification_control_btn_bg_checked = 0x7f070124;
  public static final int ksad_notification_control_btn_bg_unchecked = 0x7f070125;
  public static final int ksad_notification_default_icon = 0x7f070126;
  public static final int ksad_notification_install_bg = 0x7f070127;
  public static final int ksad_notification_progress = 0x7f070128;
  public static final int ksad_notification_small_icon = 0x7f070129;
  public static final int ksad_page_close = 0x7f07012a;
  public static final int ksad_photo_video_play_icon_2 = 0x7f07012b;
  public static final int ksad_play_again_dialog_img = 0x7f07012c;
  public static final int ksad_play_again_dialog_img_bg = 0x7f07012d;
  public static final int ksad_playable_pre_tips_bg = 0x7f07012e;
  /**
   * The ksad_reward_ entries run from 0x12f to 0x150, which is 34 constants, interrupted by
   * nothing else. For example, ksad_reward_gift is 0x13a, which is 314.
   */
  public static final int ksad_reward_apk_stars_divider = 0x7f07012f;
  public static final int ksad_reward_apk_tags_divider = 0x7f070130;
  public static final int ksad_reward_call_bg = 0x7f070131;
  public static final int ksad_reward_card_bg = 0x7f070132;
  public static final int ksad_reward_card_close = 0x7f070133;
  public static final int ksad_reward_card_tag_bg = 0x7f070134;
  public static final int ksad_reward_card_tag_white_bg = 0x7f070135;
  public static final int ksad_reward_deep_task_icon_bg = 0x7f070136;
  public static final int ksad_reward_deep_task_view_bg = 0x7f070137;
  public static final int ksad_reward_follow_add = 0x7f070138;
  public static final int ksad_reward_follow_arrow_down = 0x7f070139;
  public static final int ksad_reward_gift = 0x7f07013a;
  public static final int ksad_reward_install_btn_bg = 0x7f07013b;
  public static final int ksad_reward_jinniu_close = 0x7f07013c;
  public static final int ksad_reward_live_action_bottom_bg = 0x7f07013d;
  public static final int ksad_reward_live_app_download_bg = 0x7f07013e;
  public static final int ksad_reward_live_download_progress = 0x7f07013f;
  public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f070140;
  public static final int ksad_reward_live_end_bottom_bg = 0x7f070141;
  public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f070142;
  public static final int ksad_reward_open_land_page_time_bg = 0x7f070143;
  public static final int ksad_reward_order_card_coupon_divider = 0x7f070144;
  public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f070145;
  public static final int ksad_reward_origrin_live_button_bg = 0x7f070146;
  public static final int ksad_reward_preload = 0x7f070147;
  public static final int ksad_reward_preview_skip_div = 0x7f070148;
  public static final int ksad_reward_preview_skip_image = 0x7f070149;
  public static final int ksad_reward_red_right_arrow = 0x7f07014a;
  public static final int ksad_reward_reflux_recommand = 0x7f07014b;
  public static final int ksad_reward_reflux_title_close = 0x7f07014c;
  public static final int ksad_reward_step_big_icon_forground = 0x7f07014d;
  public static final int ksad_reward_step_icon_bg_unchecked = 0x7f07014e;
  public static final int ksad_reward_step_icon_checked = 0x7f07014f;
  public static final int ksad_reward_task_dialog_bg = 0x7f070150;
  /**
   * ksad_sdk_logo is 0x151, which is 337. The values that follow, through ksad_splash_vplus_close
   * at 0x16e, are the ksad_seekbar_, ksad_shake_, ksad_skip_ and ksad_splash_ entries in one
   * unbroken run of 30 IDs.
   */
  public static final int ksad_sdk_logo = 0x7f070151;
  public static final int ksad_seekbar_btn_slider = 0x7f070152;
  public static final int ksad_seekbar_btn_slider_gray = 0x7f070153;
  public static final int ksad_shake_center_bg = 0x7f070154;
  public static final int ksad_shake_layout_bg = 0x7f070155;
  public static final int ksad_shake_tips_bg = 0x7f070156;
  public static final int ksad_shake_tips_icon_bg = 0x7f070157;
  public static final int ksad_skip_view_bg = 0x7f070158;
  public static final int ksad_splash_actionbar_bg = 0x7f070159;
  public static final int ksad_splash_bg_slide = 0x7f07015a;
  public static final int ksad_splash_endcard_btn_bg = 0x7f07015b;
  public static final int ksad_splash_endcard_close = 0x7f07015c;
  public static final int ksad_splash_endcard_close_bg = 0x7f07015d;
  public static final int ksad_splash_endcard_giftbox = 0x7f07015e;
  public static final int ksad_splash_endcard_title = 0x7f07015f;
  public static final int ksad_splash_float_white_bg = 0x7f070160;
  public static final int ksad_splash_hand = 0x7f070161;
  public static final int ksad_splash_hand_lb = 0x7f070162;
  public static final int ksad_splash_hand_lt = 0x7f070163;
  public static final int ksad_splash_hand_rb = 0x7f070164;
  public static final int ksad_splash_hand_rt = 0x7f070165;
  public static final int ksad_splash_logo = 0x7f070166;
  public static final int ksad_splash_logo_bg = 0x7f070167;
  /**
   * The mute and unmute constants pair with _pressed forms one step above them: ksad_splash_mute
   * at 0x168 and ksad_splash_mute_pressed at 0x169, and ksad_splash_unmute at 0x16c and
   * ksad_splash_unmute_pressed at 0x16d. ksad_splash_sound_selector sits between the two pairs at
   * 0x16b.
   */
  public static final int ksad_splash_mute = 0x7f070168;
  public static final int ksad_splash_mute_pressed = 0x7f070169;
  public static final int ksad_splash_side_bg = 0x7f07016a;
  public static final int ksad_splash_sound_selector = 0x7f07016b;
  public static final int ksad_splash_unmute = 0x7f07016c;
  public static final int ksad_splash_unmute_pressed = 0x7f07016d;
  public static final int ksad_splash_vplus_close = 0x7f07016e;
  public static final int ksad_split_mini_video_close_btn = 0x7f07016f;
  public static final int ksad_star_checked = 0x7f070170;
  public static final int ksad_star_half = 0x7f070171;
  public static final int ksad_star_unchecked = 0x7f070172;
  public static final int ksad_tips_card_bg = 0x7f070173;
  public static final int ksad_toast_corner_bg = 0x7f070174;
  public static final int ksad_toast_text = 0x7f070175;
  /**
   * The ksad_video_ entries fill 0x176 to 0x190, 27 values. ksad_video_play_165 and
   * ksad_video_play_176 are 0x181 and 0x182, so the numbers in those names do not match their IDs.
   */
  public static final int ksad_video_actionbar_app_progress = 0x7f070176;
  public static final int ksad_video_actionbar_cover_bg = 0x7f070177;
  public static final int ksad_video_actionbar_cover_normal = 0x7f070178;
  public static final int ksad_video_actionbar_cover_pressed = 0x7f070179;
  public static final int ksad_video_actionbar_h5_bg = 0x7f07017a;
  public static final int ksad_video_app_12_bg = 0x7f07017b;
  public static final int ksad_video_app_16_bg = 0x7f07017c;
  public static final int ksad_video_app_20_bg = 0x7f07017d;
  public static final int ksad_video_btn_bg = 0x7f07017e;
  public static final int ksad_video_closedialog_bg = 0x7f07017f;
  public static final int ksad_video_install_bg = 0x7f070180;
  public static final int ksad_video_play_165 = 0x7f070181;
  public static final int ksad_video_play_176 = 0x7f070182;
  public static final int ksad_video_player_back_btn = 0x7f070183;
  public static final int ksad_video_player_exit_fullscreen_btn = 0x7f070184;
  public static final int ksad_video_player_fullscreen_btn = 0x7f070185;
  public static final int ksad_video_player_pause_btn = 0x7f070186;
  public static final int ksad_video_player_pause_center = 0x7f070187;
  public static final int ksad_video_player_play_btn = 0x7f070188;
  public static final int ksad_video_progress = 0x7f070189;
  public static final int ksad_video_progress_normal = 0x7f07018a;
  public static final int ksad_video_reward_deep_task_icon = 0x7f07018b;
  public static final int ksad_video_reward_icon = 0x7f07018c;
  public static final int ksad_video_skip_icon = 0x7f07018d;
  public static final int ksad_video_sound_close = 0x7f07018e;
  public static final int ksad_video_sound_open = 0x7f07018f;
  public static final int ksad_video_sound_selector = 0x7f070190;
  public static final int ksad_web_exit_intercept_dialog_bg = 0x7f070191;
  public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f070192;
  public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f070193;
  public static final int ksad_web_reward_task_img = 0x7f070194;
  public static final int ksad_web_reward_task_text_bg = 0x7f070195;
  public static final int ksad_web_tip_bar_close_button = 0x7f070196;
  /**
   * After the ksad_ block ends at 0x196, lach_tav takes 0x197, which is 407. It is used exactly as
   * it is spelled, and it is followed by launch_background at 0x198, loading_white at 0x199 and
   * mask_wechat_login at 0x19a.
   */
  public static final int lach_tav = 0x7f070197;
  public static final int launch_background = 0x7f070198;
  public static final int loading_white = 0x7f070199;
  public static final int mask_wechat_login = 0x7f07019a;
  /**
   * The material_ group runs from 0x19b to 0x1a4, which is ten constants. The mtrl_ group that
   * follows runs from 0x1a5 to 0x1ad, which is nine more. The two prefixes differ, so a search for
   * one will not find the other.
   */
  public static final int material_cursor_drawable = 0x7f07019b;
  public static final int material_ic_calendar_black_24dp = 0x7f07019c;
  public static final int material_ic_clear_black_24dp = 0x7f07019d;
  public static final int material_ic_edit_black_24dp = 0x7f07019e;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07019f;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0701a0;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0701a1;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0701a2;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0701a3;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0701a4;
  public static final int mtrl_dialog_background = 0x7f0701a5;
  public static final int mtrl_dropdown_arrow = 0x7f0701a6;
  public static final int mtrl_ic_arrow_drop_down = 0x7f0701a7;
  public static final int mtrl_ic_arrow_drop_up = 0x7f0701a8;
  public static final int mtrl_ic_cancel = 0x7f0701a9;
  public static final int mtrl_ic_error = 0x7f0701aa;
  public static final int mtrl_popupmenu_background = 0x7f0701ab;
  public static final int mtrl_popupmenu_background_dark = 0x7f0701ac;
  public static final int mtrl_tabs_default_indicator = 0x7f0701ad;
  /**
   * navigation_empty_icon is 0x1ae. The notification_ entries then run from 0x1af to 0x1b9, which
   * is eleven values, and notify_panel_notification_icon_bg at 0x1ba, which is 442, follows as a
   * separate name.
   */
  public static final int navigation_empty_icon = 0x7f0701ae;
  public static final int notification_action_background = 0x7f0701af;
  public static final int notification_bg = 0x7f0701b0;
  public static final int notification_bg_low = 0x7f0701b1;
  public static final int notification_bg_low_normal = 0x7f0701b2;
  public static final int notification_bg_low_pressed = 0x7f0701b3;
  public static final int notification_bg_normal = 0x7f0701b4;
  public static final int notification_bg_normal_pressed = 0x7f0701b5;
  public static final int notification_icon_background = 0x7f0701b6;
  public static final int notification_template_icon_bg = 0x7f0701b7;
  public static final int notification_template_icon_low_bg = 0x7f0701b8;
  public static final int notification_tile_bg = 0x7f0701b9;
  public static final int notify_panel_notification_icon_bg = 0x7f0701ba;
  /**
   * The nox_ prefix covers eight IDs from 0x1bb to 0x1c2. nox_progress_background and
   * nox_progress_progress are next to each other at 0x1bf and 0x1c0.
   */
  public static final int nox_az_toast = 0x7f0701bb;
  public static final int nox_dialog_bg = 0x7f0701bc;
  public static final int nox_guide_banner = 0x7f0701bd;
  public static final int nox_notification_bg = 0x7f0701be;
  public static final int nox_progress_background = 0x7f0701bf;
  public static final int nox_progress_progress = 0x7f0701c0;
  public static final int nox_progressbar_style = 0x7f0701c1;
  public static final int nox_small_icon = 0x7f0701c2;
  /**
   * The phone_login entries take 0x1c3 and 0x1c4. The three placeholder_vip_page_ constants take
   * 0x1c5 to 0x1c7, so page_1 is 453 and page_3 is 455, and progress_bar_webview closes this run
   * at 0x1c8.
   */
  public static final int phone_login = 0x7f0701c3;
  public static final int phone_login_bg = 0x7f0701c4;
  public static final int placeholder_vip_page_1 = 0x7f0701c5;
  public static final int placeholder_vip_page_2 = 0x7f0701c6;
  public static final int placeholder_vip_page_3 = 0x7f0701c7;
  public static final int progress_bar_webview = 0x7f0701c8;
  /**
   * The qmui_ prefix holds 33 consecutive constants from 0x1c9 to 0x1e9. 0x1e9 minus 0x1c9 is 32
   * steps, plus the first. qmui_switch_track_checked at 0x1e8 is its second-to-last entry.
   */
  public static final int qmui_divider = 0x7f0701c9;
  public static final int qmui_divider_bottom_bitmap = 0x7f0701ca;
  public static final int qmui_divider_top_bitmap = 0x7f0701cb;
  public static final int qmui_icon_checkbox_checked = 0x7f0701cc;
  public static final int qmui_icon_checkbox_normal = 0x7f0701cd;
  public static final int qmui_icon_checkmark = 0x7f0701ce;
  public static final int qmui_icon_chevron = 0x7f0701cf;
  public static final int qmui_icon_notify_done = 0x7f0701d0;
  public static final int qmui_icon_notify_error = 0x7f0701d1;
  public static final int qmui_icon_notify_info = 0x7f0701d2;
  public static final int qmui_icon_popup_close = 0x7f0701d3;
  public static final int qmui_icon_popup_close_with_bg = 0x7f0701d4;
  public static final int qmui_icon_pull_down = 0x7f0701d5;
  public static final int qmui_icon_quick_action_more_arrow_left = 0x7f0701d6;
  public static final int qmui_icon_quick_action_more_arrow_right = 0x7f0701d7;
  public static final int qmui_icon_scroll_bar = 0x7f0701d8;
  public static final int qmui_icon_switch_checked = 0x7f0701d9;
  public static final int qmui_icon_switch_normal = 0x7f0701da;
  public static final int qmui_icon_tip_new = 0x7f0701db;
  public static final int qmui_icon_topbar_back = 0x7f0701dc;
  public static final int qmui_popup_arrow_down = 0x7f0701dd;
  public static final int qmui_popup_bg = 0x7f0701de;
  public static final int qmui_s_checkbox = 0x7f0701df;
  public static final int qmui_s_icon_switch = 0x7f0701e0;
  public static final int qmui_s_list_item_bg_1 = 0x7f0701e1;
  public static final int qmui_s_list_item_bg_2 = 0x7f0701e2;
  public static final int qmui_s_switch_thumb = 0x7f0701e3;
  public static final int qmui_s_switch_track = 0x7f0701e4;
  public static final int qmui_switch_thumb = 0x7f0701e5;
  public static final int qmui_switch_thumb_checked = 0x7f0701e6;
  public static final int qmui_switch_track = 0x7f0701e7;
  public static final int qmui_switch_track_checked = 0x7f0701e8;
  public static final int qmui_tips_point = 0x7f0701e9;
  /**
   * qq is 0x1ea, which is 490, and is used exactly as named. The rectangle_, reward_, ripple_,
   * rotate_, selector_, shape_, square_ and stat_sys_ names that follow keep the one-per-line step
   * up to stat_sys_warning at 0x1f9.
   */
  public static final int qq = 0x7f0701ea;
  public static final int rectangle_color_primary_50dp = 0x7f0701eb;
  public static final int rectangle_ff2d67_5dp = 0x7f0701ec;
  public static final int rectangle_top_15dp = 0x7f0701ed;
  public static final int reward_again_gift = 0x7f0701ee;
  public static final int ripple_fb_login = 0x7f0701ef;
  public static final int ripple_phone_login = 0x7f0701f0;
  public static final int rotate_loading = 0x7f0701f1;
  public static final int rotate_loading2 = 0x7f0701f2;
  public static final int selector_pay_status = 0x7f0701f3;
  public static final int shape_agree_cor = 0x7f0701f4;
  public static final int shape_cancel_cor = 0x7f0701f5;
  public static final int shape_write_bg = 0x7f0701f6;
  public static final int square_personal_center_logo_bg = 0x7f0701f7;
  public static final int stat_sys_download_anim = 0x7f0701f8;
  public static final int stat_sys_warning = 0x7f0701f9;
  /**
   * The tersearch_ prefix covers five IDs from 0x1fa to 0x1fe. test_custom_background at 0x1ff and
   * test_level_drawable at 0x200, which is 512, follow, and this is where the low half first
   * passes 0x1ff.
   */
  public static final int tersearch_icon_retry = 0x7f0701fa;
  public static final int tersearch_progress_drawable = 0x7f0701fb;
  public static final int tersearch_progress_move_item = 0x7f0701fc;
  public static final int tersearch_search_progress_barcolor = 0x7f0701fd;
  public static final int tersearch_webpermission_dialog_bg = 0x7f0701fe;
  public static final int test_custom_background = 0x7f0701ff;
  public static final int test_level_drawable = 0x7f070200;
  /**
   * third_close, toast_bg and the two tooltip_frame_ entries take 0x201 to 0x204. Any bounds check
   * a caller keeps on these IDs must allow values up to 0x237, not only up to 0x1ff.
   */
  public static final int third_close = 0x7f070201;
  public static final int toast_bg = 0x7f070202;
  public static final int tooltip_frame_dark = 0x7f070203;
  public static final int tooltip_frame_light = 0x7f070204;
  /**
   * tt_appdownloader_ holds seven IDs from 0x205 to 0x20b. The ttdownloader_ entries just below,
   * without the underscore after tt, are a separate prefix of eleven IDs from 0x20c to 0x216.
   */
  public static final int tt_appdownloader_action_bg = 0x7f070205;
  public static final int tt_appdownloader_action_new_bg = 0x7f070206;
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f070207;
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f070208;
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f070209;
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f07020a;
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f07020b;
  public static final int ttdownloader_bg_appinfo_btn = 0x7f07020c;
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f07020d;
  public static final int ttdownloader_bg_button_blue_corner = 0x7f07020e;
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f07020f;
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f070210;
  public static final int ttdownloader_bg_transparent = 0x7f070211;
  public static final int ttdownloader_bg_white_corner = 0x7f070212;
  public static final int ttdownloader_dash_line = 0x7f070213;
  public static final int ttdownloader_icon_back_arrow = 0x7f070214;
  public static final int ttdownloader_icon_download = 0x7f070215;
  public static final int ttdownloader_icon_yes = 0x7f070216;
  /**
   * The ucrop_ prefix covers 25 constants from 0x217 to 0x22f, which is 535 to 559. ucrop_ic_crop
   * and ucrop_ic_crop_unselected are one step apart, as are the rotate and scale pairs after them.
   */
  public static final int ucrop_crop = 0x7f070217;
  public static final int ucrop_gallery_bg = 0x7f070218;
  public static final int ucrop_gallery_current = 0x7f070219;
  public static final int ucrop_ic_angle = 0x7f07021a;
  public static final int ucrop_ic_crop = 0x7f07021b;
  public static final int ucrop_ic_crop_unselected = 0x7f07021c;
  public static final int ucrop_ic_cross = 0x7f07021d;
  public static final int ucrop_ic_done = 0x7f07021e;
  public static final int ucrop_ic_next = 0x7f07021f;
  public static final int ucrop_ic_reset = 0x7f070220;
  public static final int ucrop_ic_rotate = 0x7f070221;
  public static final int ucrop_ic_rotate_unselected = 0x7f070222;
  public static final int ucrop_ic_scale = 0x7f070223;
  public static final int ucrop_ic_scale_unselected = 0x7f070224;
  public static final int ucrop_rotate = 0x7f070225;
  public static final int ucrop_scale = 0x7f070226;
  public static final int ucrop_scale_h_selector = 0x7f070227;
  public static final int ucrop_scale_s_selector = 0x7f070228;
  public static final int ucrop_scale_v_selector = 0x7f070229;
  public static final int ucrop_shadow_upside = 0x7f07022a;
  public static final int ucrop_vector_ic_crop = 0x7f07022b;
  public static final int ucrop_vector_loader = 0x7f07022c;
  public static final int ucrop_vector_loader_animated = 0x7f07022d;
  public static final int ucrop_wrapper_controls_shape = 0x7f07022e;
  public static final int ucrop_wrapper_sure_clipping_shape = 0x7f07022f;
  /**
   * The vip_loading_ constants take 0x230 to 0x233, and the last four names, wechat,
   * wechat_login_logo, weixin_denglubk and withdraw_warn, take 0x234 to 0x237.
   */
  public static final int vip_loading_fail_full_screen = 0x7f070230;
  public static final int vip_loading_fail_half_full_screen_bkg = 0x7f070231;
  public static final int vip_loading_fail_try_again_full_screen = 0x7f070232;
  public static final int vip_loading_half_full_screen = 0x7f070233;
  public static final int wechat = 0x7f070234;
  public static final int wechat_login_logo = 0x7f070235;
  public static final int weixin_denglubk = 0x7f070236;
  /**
   * withdraw_warn is the last and highest ID, 0x7f070237. Its low half is 567, and 567 minus 6
   * gives 561 steps, which matches the 562 constants counted from the first entry.
   */
  public static final int withdraw_warn = 0x7f070237;

  /**
   * An empty private constructor stops other classes from calling new on this type. Since every
   * member is static, an instance would add nothing.
   */
  private R$drawable() {}
}
