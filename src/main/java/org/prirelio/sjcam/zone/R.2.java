package org.prirelio.sjcam.zone;

/** An aapt-generated class to hold resource IDs. */
public final class R {

  /** The drawable resources */
  public static final class drawable {
    private drawable() {}

    public static final int activity_button_selector = 0x7f080077;

    public static final int activity_button_text_color_selector = 0x7f080078;

    public static final int activity_dialog_bg = 0x7f080079;

    public static final int activity_list_button_selected = 0x7f08007a;

    public static final int activity_list_button_unselected = 0x7f08007b;

    public static final int addlabel_item_selecter = 0x7f08007e;

    public static final int audio_seekbar_drawable = 0x7f080083;

    public static final int baseline_add_24 = 0x7f080089;

    public static final int baseline_dark_mode_36 = 0x7f08008a;

    public static final int baseline_light_mode_36 = 0x7f08008b;

    public static final int baseline_pause_circle_24 = 0x7f08008c;

    public static final int baseline_play_circle_24 = 0x7f08008d;

    public static final int baseline_screen_rotation_24 = 0x7f08008e;

    public static final int baseline_share_24 = 0x7f08008f;

    public static final int battery_animation = 0x7f080090;

    public static final int bg_btn_dis = 0x7f080098;

    public static final int bg_btn_nor = 0x7f08009a;

    public static final int bg_btn_pre = 0x7f08009b;

    public static final int bg_comment_edittext_new = 0x7f0800a0;

    public static final int bg_comment_send = 0x7f0800a1;

    public static final int bg_folder_item = 0x7f0800b3;

    public static final int bg_image_folder = 0x7f0800b4;

    public static final int bg_round = 0x7f0800bd;

    public static final int ble_connecting_animation = 0x7f0800d7;

    public static final int blue_bg = 0x7f0800d8;

    public static final int bored_bg = 0x7f0800d9;

    public static final int btn_gray_round3_bg = 0x7f0800fb;

    public static final int btn_yellow_round3_bg = 0x7f08010f;

    public static final int cam_car_selector = 0x7f080112;

    public static final int cam_charge_record_selector = 0x7f080113;

    public static final int cam_model_capture_auto_selector = 0x7f080114;

    public static final int cam_model_capture_selector = 0x7f080115;

    public static final int cam_model_capture_shoot_selector = 0x7f080116;

    public static final int cam_model_capture_timelapse_selector = 0x7f080117;

    public static final int cam_model_slow_rec_selector = 0x7f080118;

    public static final int cam_model_text_selector = 0x7f080119;

    public static final int cam_model_video_lapse_selector = 0x7f08011a;

    public static final int cam_model_video_photo_selector = 0x7f08011b;

    public static final int cam_normal_record_selector = 0x7f08011c;

    public static final int cam_portrait_record_selector = 0x7f08011d;

    public static final int cam_record_selector = 0x7f08011e;

    public static final int camera_model_capture = 0x7f08012b;

    public static final int camera_model_capture_shoot = 0x7f08012c;

    public static final int camera_model_capture_timelapse = 0x7f08012d;

    public static final int camera_model_record = 0x7f08012e;

    public static final int camera_model_record_short = 0x7f08012f;

    public static final int camera_model_record_timelapse = 0x7f080130;

    public static final int capture_timelapse_selector = 0x7f080134;

    public static final int card_bg = 0x7f080135;

    public static final int charging_anim = 0x7f080143;

    public static final int choose_selector = 0x7f080149;

    public static final int circle_gray = 0x7f08014a;

    public static final int comment_follow_bg = 0x7f080160;

    public static final int common_white_fillet_shape = 0x7f080174;

    public static final int dialog_corner_bg = 0x7f080188;

    public static final int dialog_round10_bg = 0x7f08018b;

    public static final int draft_delete_button_selector = 0x7f080190;

    public static final int duration_edit_icon_selector = 0x7f080197;

    public static final int flashlight_selector = 0x7f08023a;

    public static final int follow_btn_bg = 0x7f080242;

    public static final int follow_btn_bg_gray = 0x7f080243;

    public static final int follow_btn_selector = 0x7f080244;

    public static final int frame = 0x7f080246;

    public static final int fullscreen_24px = 0x7f080247;

    public static final int gan = 0x7f08024a;

    public static final int grey_bg = 0x7f08024f;

    public static final int hicam_seekbar_thumb = 0x7f080254;

    public static final int hicam_setting = 0x7f080255;

    public static final int home_card_bg = 0x7f080256;

    public static final int home_connection_bg = 0x7f080257;

    public static final int home_connection_bg_disable = 0x7f080258;

    public static final int home_integral_bg = 0x7f080259;

    public static final int home_sex_man = 0x7f08025a;

    public static final int home_sex_selector = 0x7f08025b;

    public static final int home_sex_woman = 0x7f08025c;

    public static final int ic_action_close = 0x7f080261;

    public static final int ic_add_24dp = 0x7f080263;

    public static final int ic_arrow_back = 0x7f08029f;

    public static final int ic_arrow_back_black_24dp = 0x7f0802a1;

    public static final int ic_baseline_error_outline_24 = 0x7f0802b9;

    public static final int ic_baseline_my_location_24 = 0x7f0802ba;

    public static final int ic_button_go_to_edit_bg = 0x7f08031d;

    public static final int ic_camera_alt_black_24dp = 0x7f080327;

    public static final int ic_check_circle_black_24dp = 0x7f08033f;

    public static final int ic_check_in_selector = 0x7f080340;

    public static final int ic_chevron_right_24dp = 0x7f080342;

    public static final int ic_chevron_right_alpha_black_24dp = 0x7f080343;

    public static final int ic_chevron_right_black_24dp = 0x7f080344;

    public static final int ic_chevron_right_white_24dp = 0x7f080345;

    public static final int ic_circle_point_b3 = 0x7f080346;

    public static final int ic_clear_black_24dp = 0x7f080348;

    public static final int ic_close_white_24dp = 0x7f08034d;

    public static final int ic_cover_shade = 0x7f080366;

    public static final int ic_date_range_white_24dp = 0x7f08037d;

    public static final int ic_default_image = 0x7f08037f;

    public static final int ic_done_black_24dp = 0x7f080385;

    public static final int ic_error_black_24dp = 0x7f0803c7;

    public static final int ic_file_upload_black_24dp = 0x7f0803d4;

    public static final int ic_hot_video = 0x7f0803ed;

    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f080403;

    public static final int ic_media_selector = 0x7f080449;

    public static final int ic_media_selectorv2 = 0x7f08044a;

    public static final int ic_menu_black_24dp = 0x7f08044f;

    public static final int ic_menu_camera = 0x7f080450;

    public static final int ic_menu_gallery = 0x7f080453;

    public static final int ic_menu_list_24dp = 0x7f080455;

    public static final int ic_menu_manage = 0x7f080456;

    public static final int ic_menu_send = 0x7f080457;

    public static final int ic_menu_share = 0x7f080458;

    public static final int ic_menu_slideshow = 0x7f080459;

    public static final int ic_more_horiz_black_24dp = 0x7f08045c;

    public static final int ic_more_horiz_white_24dp = 0x7f08045d;

    public static final int ic_navigate_next_black_24dp = 0x7f08047f;

    public static final int ic_new_media_checked_cover = 0x7f080480;

    public static final int ic_new_media_placeholder_512 = 0x7f080481;

    public static final int ic_new_media_placeholder_dark_16_9 = 0x7f080482;

    public static final int ic_new_media_placeholder_dark_512 = 0x7f080483;

    public static final int ic_new_sj620_front = 0x7f080484;

    public static final int ic_radio_button_unchecked_black_24dp = 0x7f08052c;

    public static final int ic_remove_24dp = 0x7f080537;

    public static final int ic_search_black_24dp = 0x7f080548;

    public static final int ic_send_black_24dp = 0x7f08055e;

    public static final int ic_settings_black_24dp = 0x7f08055f;

    public static final int ic_shape_circle_white = 0x7f080564;

    public static final int ic_shape_drag = 0x7f080565;

    public static final int ic_shape_media_lib_menu_bg = 0x7f080568;

    public static final int ic_shape_negative_btn_bg = 0x7f080569;

    public static final int ic_shape_positive_btn_bg = 0x7f08056c;

    public static final int ic_shape_ring_white = 0x7f08056e;

    public static final int ic_shape_round_red = 0x7f08056f;

    public static final int ic_shape_rounded_rectangle_red = 0x7f080570;

    public static final int ic_shape_strong_btn_bg = 0x7f080571;

    public static final int ic_shape_strong_round_bg = 0x7f080572;

    public static final int ic_shape_total_space_bg = 0x7f080573;

    public static final int ic_shape_used_space_bg = 0x7f080575;

    public static final int ic_snackbar_dark_bg = 0x7f08057a;

    public static final int ic_snackbar_light_bg = 0x7f08057b;

    public static final int ic_top_corners_gray_bg = 0x7f0805ed;

    public static final int ic_top_corners_white_bg = 0x7f0805ee;

    public static final int ic_vector_check = 0x7f080619;

    public static final int ic_vector_delete = 0x7f08061a;

    public static final int ic_videocam_white_24dp = 0x7f08061c;

    public static final int ic_zoom_in_green_24dp = 0x7f080665;

    public static final int ic_zoom_in_white_24dp = 0x7f080666;

    public static final int ic_zoom_out_green_24dp = 0x7f080667;

    public static final int ic_zoom_out_white_24dp = 0x7f080668;

    public static final int icon_activity_selector = 0x7f08066d;

    public static final int icon_download_new = 0x7f08066f;

    public static final int icon_hot_selector = 0x7f080673;

    public static final int icon_new_selector = 0x7f080675;

    public static final int item_bg_normal = 0x7f08067c;

    public static final int item_bg_round = 0x7f08067d;

    public static final int item_my_follow_selector = 0x7f08067e;

    public static final int item_my_follow_text_selector = 0x7f08067f;

    public static final int jpush_ic_richpush_actionbar_back = 0x7f080688;

    public static final int jpush_ic_richpush_actionbar_divider = 0x7f080689;

    public static final int jpush_richpush_btn_selector = 0x7f08068b;

    public static final int jpush_richpush_progressbar = 0x7f08068c;

    public static final int layer_progressbar = 0x7f08069e;

    public static final int layout_setting_bg = 0x7f08069f;

    public static final int left_item_selector = 0x7f0806a1;

    public static final int like_count_top_bg = 0x7f0806a2;

    public static final int line_divider = 0x7f0806a3;

    public static final int line_divider_5dp = 0x7f0806a4;

    public static final int line_divider_gray = 0x7f0806a5;

    public static final int live_start_bg = 0x7f0806a7;

    public static final int live_start_bg_v2 = 0x7f0806a8;

    public static final int live_start_no = 0x7f0806a9;

    public static final int live_start_no_v2 = 0x7f0806aa;

    public static final int live_start_sure = 0x7f0806ab;

    public static final int live_start_sure_v2 = 0x7f0806ac;

    public static final int load_failed = 0x7f0806b4;

    public static final int loading_bg = 0x7f0806b6;

    public static final int local_album_selector = 0x7f0806b9;

    public static final int local_album_text_selector = 0x7f0806ba;

    public static final int local_media_time_bg = 0x7f0806bb;

    public static final int login_out_bg = 0x7f0806bd;

    public static final int login_reg_sure = 0x7f0806be;

    public static final int logo_watermark = 0x7f0806bf;

    public static final int main_item_text_selext = 0x7f0806d0;

    public static final int message_bottom_line_black = 0x7f0806f2;

    public static final int message_bottom_line_selector = 0x7f0806f3;

    public static final int message_bottom_line_white = 0x7f0806f4;

    public static final int mic_switch_selector = 0x7f0806f5;

    public static final int music_edit_icon_selector = 0x7f08072c;

    public static final int music_player_point = 0x7f08073f;

    public static final int music_player_progress = 0x7f080740;

    public static final int my_seekbar = 0x7f080746;

    public static final int next_button_bg = 0x7f080748;

    public static final int pad_config_sbar_thumb_n = 0x7f080771;

    public static final int part_edit_icon_selector = 0x7f08079a;

    public static final int photo_issue_edit_filter = 0x7f0807a2;

    public static final int photo_issue_edit_spec_effect = 0x7f0807a3;

    public static final int photo_issue_edit_tools = 0x7f0807a4;

    public static final int play_pause_selector = 0x7f0807aa;

    public static final int player_bg = 0x7f0807ab;

    public static final int player_play_pause = 0x7f0807ac;

    public static final int player_play_pause_fullscreen = 0x7f0807ad;

    public static final int player_point = 0x7f0807ae;

    public static final int player_poress = 0x7f0807af;

    public static final int player_poress_sub = 0x7f0807b0;

    public static final int player_progress = 0x7f0807b1;

    public static final int player_progress_fullscreen = 0x7f0807b2;

    public static final int player_progress_fullscreen2 = 0x7f0807b3;

    public static final int pre_photo_bg = 0x7f0807b5;

    public static final int press = 0x7f0807b6;

    public static final int progress_down = 0x7f0807ba;

    public static final int publish_bg = 0x7f080832;

    public static final int publish_save_text_color = 0x7f080833;

    public static final int publish_share_bg = 0x7f080834;

    public static final int qj_bq_select = 0x7f080835;

    public static final int qj_fz_select = 0x7f080836;

    public static final int qj_hr_select = 0x7f080837;

    public static final int qj_select = 0x7f080838;

    public static final int qj_tly_select = 0x7f080839;

    public static final int qj_vr_select = 0x7f08083a;

    public static final int qj_yy_select = 0x7f08083b;

    public static final int qj_yz_select = 0x7f08083c;

    public static final int record_style = 0x7f080854;

    public static final int ripple = 0x7f080857;

    public static final int ripple_no_border = 0x7f080859;

    public static final int scal_size_selector = 0x7f08085e;

    public static final int scale_edit_icon_selector = 0x7f08085f;

    public static final int screen_lock = 0x7f080875;

    public static final int selector_a_auto_capture = 0x7f080891;

    public static final int selector_a_auto_recorde = 0x7f080892;

    public static final int selector_a_loop_recorde = 0x7f080893;

    public static final int selector_a_normal_capture = 0x7f080894;

    public static final int selector_a_normal_recorde = 0x7f080895;

    public static final int selector_a_notton_recorde = 0x7f080896;

    public static final int selector_a_slow_recorde = 0x7f080897;

    public static final int selector_a_time_capture = 0x7f080898;

    public static final int selector_back_press = 0x7f080899;

    public static final int selector_btn_ble_adjust = 0x7f08089a;

    public static final int selector_btn_ble_delay = 0x7f08089b;

    public static final int selector_btn_ble_setting = 0x7f08089c;

    public static final int selector_btn_calib_style = 0x7f08089d;

    public static final int selector_btn_enable = 0x7f08089e;

    public static final int selector_btn_inretrun = 0x7f08089f;

    public static final int selector_btn_item = 0x7f0808a0;

    public static final int selector_btn_item_v2 = 0x7f0808a1;

    public static final int selector_btn_setting_add = 0x7f0808a2;

    public static final int selector_btn_setting_restore = 0x7f0808a3;

    public static final int selector_btn_setting_sub = 0x7f0808a4;

    public static final int selector_cameralib_item_check = 0x7f0808a5;

    public static final int selector_change_display = 0x7f0808a6;

    public static final int selector_cvd_select_menu = 0x7f0808a7;

    public static final int selector_eye_lock = 0x7f0808a8;

    public static final int selector_eye_lock_live = 0x7f0808a9;

    public static final int selector_eye_lock_live_v2 = 0x7f0808aa;

    public static final int selector_firmware_download_button = 0x7f0808ab;

    public static final int selector_firmware_download_button_textcolor = 0x7f0808ac;

    public static final int selector_item_checked = 0x7f0808ad;

    public static final int selector_listview_bg = 0x7f0808ae;

    public static final int selector_live_start_txt_color = 0x7f0808af;

    public static final int selector_locallib_item_check = 0x7f0808b0;

    public static final int selector_map_normal = 0x7f0808b1;

    public static final int selector_map_satellite = 0x7f0808b2;

    public static final int selector_media_item = 0x7f0808b3;

    public static final int selector_s_collect = 0x7f0808b5;

    public static final int selector_s_content = 0x7f0808b6;

    public static final int selector_s_fans_follow = 0x7f0808b7;

    public static final int selector_s_like = 0x7f0808b8;

    public static final int selector_s_like_pre = 0x7f0808b9;

    public static final int selector_s_like_pre_fullscreen = 0x7f0808ba;

    public static final int selector_s_like_pre_new = 0x7f0808bb;

    public static final int selector_s_like_pre_new_v2 = 0x7f0808bc;

    public static final int selector_s_like_v2 = 0x7f0808bd;

    public static final int selector_s_search_image = 0x7f0808be;

    public static final int selector_s_search_user = 0x7f0808bf;

    public static final int selector_s_search_video = 0x7f0808c0;

    public static final int selector_s_share = 0x7f0808c1;

    public static final int selector_s_share_pre = 0x7f0808c2;

    public static final int selector_s_share_pre_new = 0x7f0808c3;

    public static final int selector_s_translate = 0x7f0808c4;

    public static final int selector_s_uh_follow_pre = 0x7f0808c5;

    public static final int selector_s_uh_follow_usercenter = 0x7f0808c6;

    public static final int selector_s_videoseries_content = 0x7f0808c7;

    public static final int selector_s_videoseries_like = 0x7f0808c8;

    public static final int selector_s_videoseries_share = 0x7f0808c9;

    public static final int selector_s_watch = 0x7f0808ca;

    public static final int selector_s_watch_video_series = 0x7f0808cb;

    public static final int selector_seekbar_thumb = 0x7f0808cc;

    public static final int selector_switch_sex = 0x7f0808cd;

    public static final int selector_top_ok = 0x7f0808ce;

    public static final int selectot_s_follow = 0x7f0808d0;

    public static final int seletor_cvd_build_video2 = 0x7f0808d2;

    public static final int setting_item_bg_selector = 0x7f0808d4;

    public static final int setting_item_press = 0x7f0808d5;

    public static final int shadow = 0x7f0808d7;

    public static final int shap_ = 0x7f0808d8;

    public static final int shap_bule_point = 0x7f0808d9;

    public static final int shape_44bdfe_rect = 0x7f0808da;

    public static final int shape_black_rectangle = 0x7f0808ee;

    public static final int shape_blue_fillet_borde = 0x7f0808ef;

    public static final int shape_blue_rect = 0x7f0808f0;

    public static final int shape_circle_select_normalviewholder = 0x7f0808f2;

    public static final int shape_corner_10_black = 0x7f0808f3;

    public static final int shape_dialog_bg = 0x7f0808f4;

    public static final int shape_dialog_connect_camera_bg = 0x7f0808f5;

    public static final int shape_dialog_connect_camera_help_bg = 0x7f0808f6;

    public static final int shape_dialog_connect_camera_menu1_bg = 0x7f0808f7;

    public static final int shape_dialog_connect_camera_menu2_bg = 0x7f0808f8;

    public static final int shape_fullscreen_follow_bg = 0x7f0808fc;

    public static final int shape_fullscreen_follow_bg_selector = 0x7f0808fd;

    public static final int shape_fullscreen_unfullow_bg = 0x7f0808fe;

    public static final int shape_fullscreen_user_bg = 0x7f0808ff;

    public static final int shape_gray = 0x7f080900;

    public static final int shape_gray_fillet_borde = 0x7f080901;

    public static final int shape_home_explorer_bg = 0x7f080902;

    public static final int shape_login_edit_bg = 0x7f080906;

    public static final int shape_map = 0x7f080907;

    public static final int shape_menu_bg = 0x7f080908;

    public static final int shape_out_media_button_bg = 0x7f08090b;

    public static final int shape_oval_white = 0x7f08090c;

    public static final int shape_preference_item = 0x7f08090f;

    public static final int shape_rect_select = 0x7f080912;

    public static final int shape_red_point = 0x7f080913;

    public static final int shape_remind_bg = 0x7f080914;

    public static final int shape_round_bg = 0x7f080915;

    public static final int shape_round_black_bg = 0x7f080916;

    public static final int shape_tab_indicator = 0x7f080920;

    public static final int shape_tab_layout_bg = 0x7f080921;

    public static final int shape_topic_bg = 0x7f080924;

    public static final int shape_upload_button = 0x7f080926;

    public static final int shape_video = 0x7f080927;

    public static final int shape_watch_bg = 0x7f080928;

    public static final int shape_white_circle = 0x7f080929;

    public static final int shape_white_fillet_20dp = 0x7f08092a;

    public static final int shape_white_fillet_borde = 0x7f08092b;

    public static final int shape_wifi_dialog = 0x7f08092c;

    public static final int space_progress_bar = 0x7f080957;

    public static final int tab_image_selector = 0x7f080a4e;

    public static final int tab_image_selector2 = 0x7f080a4f;

    public static final int tab_image_unselector = 0x7f080a50;

    public static final int tab_selected = 0x7f080a52;

    public static final int tab_selected_v2 = 0x7f080a53;

    public static final int tab_selecter = 0x7f080a54;

    public static final int tab_selecter2 = 0x7f080a55;

    public static final int tab_selecter3 = 0x7f080a56;

    public static final int tab_selecter4 = 0x7f080a57;

    public static final int tab_selecter5 = 0x7f080a58;

    public static final int tab_selector = 0x7f080a59;

    public static final int tab_selector_v2 = 0x7f080a5a;

    public static final int tab_title_selecter = 0x7f080a5b;

    public static final int tab_unselected = 0x7f080a5c;

    public static final int tab_unselected_v2 = 0x7f080a5d;

    public static final int take_photo_style = 0x7f080a5e;

    public static final int take_unavailable_selector = 0x7f080a5f;

    public static final int template_edit_icon_selector = 0x7f080a60;

    public static final int tv_select_bg = 0x7f080a89;

    public static final int update_fw_progress = 0x7f080a99;

    public static final int user_home_follow_selector = 0x7f080a9a;

    public static final int utils_toast_bg = 0x7f080a9b;

    public static final int uvv_progress_rotate = 0x7f080a9c;

    public static final int uvv_star_play_progress_seek = 0x7f080a9d;

    public static final int vecamera_config_sbar_text_bg = 0x7f080aeb;

    public static final int vlc_player_seekbar = 0x7f0813be;

    public static final int watch = 0x7f0813c7;

    public static final int water_mark_1080p = 0x7f0813c8;

    public static final int water_mark_2k = 0x7f0813c9;

    public static final int water_mark_480p = 0x7f0813ca;

    public static final int water_mark_480p_1 = 0x7f0813cb;

    public static final int water_mark_480p_2 = 0x7f0813cc;

    public static final int water_mark_480p_3 = 0x7f0813cd;

    public static final int water_mark_480p_4 = 0x7f0813ce;

    public static final int water_mark_4k = 0x7f0813cf;

    public static final int water_mark_720p = 0x7f0813d0;

    public static final int webview_progressbar = 0x7f0813d1;

    public static final int white_bg = 0x7f0813d2;

    public static final int white_press_selector = 0x7f0813d3;

    public static final int wifi_connect_bg_selector = 0x7f0813d4;
  }

  /** The id resources */
  public static final class id {

    public static final int YawMiddle = 0x7f0a002a;

    public static final int YawStrong = 0x7f0a002b;

    public static final int YawWeak = 0x7f0a002c;

    public static final int _fragment_id = 0x7f0a002d;

    public static final int abl_appbar = 0x7f0a002f;

    public static final int actionClose = 0x7f0a0053;

    public static final int actionConfirm = 0x7f0a0054;

    public static final int actionConnectByUser = 0x7f0a0055;

    public static final int actionConnectOtherCamera = 0x7f0a0056;

    public static final int actionConnectWithPassword = 0x7f0a0057;

    public static final int actionPlay = 0x7f0a005a;

    public static final int actionRotation = 0x7f0a005b;

    public static final int action_back = 0x7f0a005d;

    public static final int action_cancel = 0x7f0a0065;

    public static final int action_change_camera = 0x7f0a0066;

    public static final int action_change_record = 0x7f0a0067;

    public static final int action_change_take_photo = 0x7f0a0068;

    public static final int action_close = 0x7f0a0069;

    public static final int action_confirm = 0x7f0a006a;

    public static final int action_dark_mode = 0x7f0a006d;

    public static final int action_delete = 0x7f0a006e;

    public static final int action_download = 0x7f0a0070;

    public static final int action_edit = 0x7f0a0071;

    public static final int action_filter = 0x7f0a0072;

    public static final int action_flashlight = 0x7f0a0073;

    public static final int action_format = 0x7f0a0074;

    public static final int action_fullscreen = 0x7f0a0075;

    public static final int action_light_mode = 0x7f0a0077;

    public static final int action_live = 0x7f0a0078;

    public static final int action_mic = 0x7f0a007b;

    public static final int action_model = 0x7f0a007f;

    public static final int action_more = 0x7f0a0080;

    public static final int action_photo = 0x7f0a0081;

    public static final int action_play = 0x7f0a0082;

    public static final int action_read = 0x7f0a0083;

    public static final int action_record_and_take = 0x7f0a0084;

    public static final int action_rename = 0x7f0a0085;

    public static final int action_select = 0x7f0a0086;

    public static final int action_share = 0x7f0a0087;

    public static final int action_shooting = 0x7f0a0088;

    public static final int action_shutter = 0x7f0a0089;

    public static final int action_to_draft_box = 0x7f0a008b;

    public static final int action_to_media_lib = 0x7f0a008c;

    public static final int action_to_setting = 0x7f0a008d;

    public static final int action_turn_off = 0x7f0a008e;

    public static final int action_video = 0x7f0a008f;

    public static final int action_zoom_in = 0x7f0a0090;

    public static final int action_zoom_out = 0x7f0a0091;

    public static final int actionbarLayoutId = 0x7f0a0092;

    public static final int activity_ad = 0x7f0a0094;

    public static final int activity_bshit_player = 0x7f0a0095;

    public static final int activity_camera_media_lib = 0x7f0a0096;
  }
}
