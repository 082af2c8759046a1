package com.sr.uisdk;

public final class R {

    public static final class anim {
        public static final int pop_wind_hide = 2130772048;
        public static final int pop_wind_show = 2130772049;
        public static final int sr_slide_in = 2130772089;
        public static final int sr_slide_out = 2130772090;

        private anim() {
        }
    }

    public static final class array {
        public static final int sr_audiosource = 2130903084;
        public static final int sr_bit = 2130903085;
        public static final int sr_border = 2130903086;
        public static final int sr_direction = 2130903087;
        public static final int sr_effect = 2130903088;
        public static final int sr_frame = 2130903089;
        public static final int sr_ns_level = 2130903090;
        public static final int sr_resolving = 2130903091;
        public static final int sr_watermark = 2130903092;

        private array() {
        }
    }

    public static final class color {
        public static final int app_main_bg = 2131099686;
        public static final int black = 2131099721;
        public static final int crop_shadow_color = 2131099823;
        public static final int crop_shadow_wp_color = 2131099824;
        public static final int crop_wp_markers = 2131099825;
        public static final int sr_1a1a1a = 2131100814;
        public static final int sr_262827 = 2131100815;
        public static final int sr_272727 = 2131100816;
        public static final int sr_3a3a3a = 2131100817;
        public static final int sr_3c3d3d = 2131100818;
        public static final int sr_404040 = 2131100819;
        public static final int sr_727272 = 2131100820;
        public static final int sr_a4a4a4 = 2131100821;
        public static final int sr_back_color = 2131100822;
        public static final int sr_bg_color = 2131100823;
        public static final int sr_border_default_txtcolor = 2131100824;
        public static final int sr_cccccc = 2131100825;
        public static final int sr_dddff8 = 2131100826;
        public static final int sr_fdbcdb = 2131100827;
        public static final int sr_ffd500 = 2131100828;
        public static final int sr_line_color = 2131100829;
        public static final int sr_main_color = 2131100830;
        public static final int sr_menu_bg_color = 2131100831;
        public static final int sr_menu_main_color = 2131100832;
        public static final int sr_menu_text_color = 2131100833;
        public static final int sr_orange = 2131100834;
        public static final int sr_scroll_color_border = 2131100835;
        public static final int sr_vip_color = 2131100836;
        public static final int transparent = 2131100863;
        public static final int transparent_black = 2131100865;
        public static final int transparent_black80 = 2131100868;
        public static final int transparent_white = 2131100878;
        public static final int white = 2131101181;

        private color() {
        }
    }

    public static final class dimen {
        public static final int crop_aspect_text_size = 2131165309;
        public static final int crop_indicator_size = 2131165310;
        public static final int crop_min_side = 2131165311;
        public static final int crop_touch_tolerance = 2131165312;
        public static final int float_button_height = 2131165827;
        public static final int float_button_width = 2131165828;
        public static final int float_center_button_height = 2131165829;
        public static final int float_center_button_width = 2131165830;
        public static final int float_menu_item_size = 2131165831;
        public static final int float_paint_color_height = 2131165832;
        public static final int float_tools_h = 2131165833;
        public static final int float_tools_w = 2131165834;
        public static final int preview_margin = 2131166535;
        public static final int sr_alert_listview_dialog_item_height = 2131166600;
        public static final int sr_content_margin = 2131166601;
        public static final int sr_duration_text_size = 2131166602;
        public static final int sr_float_padding_right = 2131166603;
        public static final int sr_main_margin = 2131166604;
        public static final int sr_menu_pause_size = 2131166605;
        public static final int sr_quality_icon_height = 2131166606;
        public static final int sr_quality_icon_width = 2131166607;
        public static final int sr_recording_size = 2131166608;
        public static final int text_size_11 = 2131166623;
        public static final int text_size_12 = 2131166624;
        public static final int text_size_13 = 2131166625;
        public static final int text_size_14 = 2131166626;
        public static final int text_size_15 = 2131166627;
        public static final int text_size_16 = 2131166628;
        public static final int text_size_18 = 2131166629;
        public static final int wp_selector_dash_length = 2131166765;
        public static final int wp_selector_off_length = 2131166766;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int alert_dialog_bg = 2131230848;
        public static final int btn_back = 2131230945;
        public static final int camera_close = 2131231012;
        public static final int camera_full = 2131231018;
        public static final int camera_switch = 2131231027;
        public static final int dialog_trans = 2131231116;
        public static final int float_menu_center_bg = 2131231293;
        public static final int float_paint_content_bg = 2131231294;
        public static final int float_sr_camera = 2131231295;
        public static final int float_sr_tools = 2131231296;
        public static final int float_ver_rec = 2131231297;
        public static final int ic_launcher = 2131231757;
        public static final int icon_notification_record_pause = 2131232374;
        public static final int icon_notification_record_resume = 2131232375;
        public static final int icon_notification_record_start = 2131232376;
        public static final int icon_notification_record_stop = 2131232377;
        public static final int layout_stroke = 2131232416;
        public static final int overlay_permission = 2131232609;
        public static final int sc_float_delete = 2131232859;
        public static final int shape_allow_permission = 2131232987;
        public static final int shape_size_bg = 2131233055;
        public static final int sr_as_on = 2131233119;
        public static final int sr_automatic_recognition = 2131233120;
        public static final int sr_automatic_recognition_hengpin = 2131233121;
        public static final int sr_automatic_recognition_shupin = 2131233122;
        public static final int sr_automatic_recognition_zidong = 2131233123;
        public static final int sr_bar_progress = 2131233124;
        public static final int sr_bg_file_library_dialog = 2131233125;
        public static final int sr_bg_file_library_dialog_delete = 2131233126;
        public static final int sr_bg_tape_volume = 2131233127;
        public static final int sr_btn_bottom_cancel = 2131233128;
        public static final int sr_btn_bottom_sure = 2131233129;
        public static final int sr_close = 2131233130;
        public static final int sr_config_next = 2131233131;
        public static final int sr_config_sbar_text_bg = 2131233132;
        public static final int sr_config_sbar_thumb_n = 2131233133;
        public static final int sr_crop = 2131233134;
        public static final int sr_custom_bg_l = 2131233135;
        public static final int sr_custom_bg_r = 2131233136;
        public static final int sr_dialog_corners_bg = 2131233137;
        public static final int sr_dialog_delete = 2131233138;
        public static final int sr_duration_bg = 2131233139;
        public static final int sr_duration_bg_s = 2131233140;
        public static final int sr_edit_music_play = 2131233141;
        public static final int sr_effect = 2131233142;
        public static final int sr_float_bg = 2131233143;
        public static final int sr_float_center = 2131233144;
        public static final int sr_float_home = 2131233145;
        public static final int sr_float_pause = 2131233146;
        public static final int sr_float_resume = 2131233147;
        public static final int sr_float_resumes = 2131233148;
        public static final int sr_float_stop = 2131233149;
        public static final int sr_float_stops = 2131233150;
        public static final int sr_gradient_color = 2131233151;
        public static final int sr_item_bg = 2131233152;
        public static final int sr_main_gradient_bg = 2131233153;
        public static final int sr_main_pause = 2131233154;
        public static final int sr_main_resume = 2131233155;
        public static final int sr_main_stop = 2131233156;
        public static final int sr_mark_on = 2131233157;
        public static final int sr_menu_bg = 2131233158;
        public static final int sr_menu_circle_bg = 2131233159;
        public static final int sr_menu_main_bg = 2131233160;
        public static final int sr_mode_custom = 2131233161;
        public static final int sr_more = 2131233162;
        public static final int sr_more_download = 2131233163;
        public static final int sr_more_share = 2131233164;
        public static final int sr_next = 2131233165;
        public static final int sr_ns = 2131233166;
        public static final int sr_open = 2131233167;
        public static final int sr_orientation_auto = 2131233168;
        public static final int sr_orientation_landscape = 2131233169;
        public static final int sr_orientation_portrait = 2131233170;
        public static final int sr_paint_back = 2131233171;
        public static final int sr_paint_close = 2131233172;
        public static final int sr_paint_color = 2131233173;
        public static final int sr_paint_delete = 2131233174;
        public static final int sr_paint_shot = 2131233175;
        public static final int sr_point = 2131233176;
        public static final int sr_quyu_close = 2131233177;
        public static final int sr_recorder_menu_text_color = 2131233178;
        public static final int sr_recording = 2131233179;
        public static final int sr_recording_bg = 2131233180;
        public static final int sr_recording_mode_biaoqing = 2131233181;
        public static final int sr_recording_mode_chaoqing = 2131233182;
        public static final int sr_recording_mode_gaoqing = 2131233183;
        public static final int sr_recordings = 2131233184;
        public static final int sr_remove_border = 2131233185;
        public static final int sr_rv_divider = 2131233186;
        public static final int sr_screens_recording = 2131233187;
        public static final int sr_screens_recording_n = 2131233188;
        public static final int sr_screens_recording_p = 2131233189;
        public static final int sr_seekbar_thumb = 2131233190;
        public static final int sr_selected = 2131233191;
        public static final int sr_set_up = 2131233192;
        public static final int sr_shape_delay_dialog_bg = 2131233193;
        public static final int sr_sw_n = 2131233194;
        public static final int sr_sw_p = 2131233195;
        public static final int sr_switch_track = 2131233196;
        public static final int sr_swtich_thumb = 2131233197;
        public static final int sr_tools_paint = 2131233198;
        public static final int sr_tools_shot = 2131233199;
        public static final int sr_video_library = 2131233200;
        public static final int sr_video_library_n = 2131233201;
        public static final int sr_video_library_p = 2131233202;
        public static final int sr_vip = 2131233203;
        public static final int sr_volume = 2131233204;
        public static final int sr_volume_p = 2131233205;
        public static final int sr_xuanfu_bg = 2131233206;
        public static final int sr_xuanfu_close = 2131233207;
        public static final int sr_xuanfu_pause = 2131233208;
        public static final int sr_xuanfu_start = 2131233209;
        public static final int sr_xuanfu_stop = 2131233210;
        public static final int sr_xuanfu_success = 2131233211;
        public static final int video_crop_bottom_left = 2131235742;
        public static final int video_crop_bottom_right = 2131235743;
        public static final int video_crop_move_left_right = 2131235744;
        public static final int video_crop_move_top_bottom = 2131235745;
        public static final int video_crop_top_left = 2131235746;
        public static final int video_crop_top_right = 2131235747;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_sr_pause = 2131362003;
        public static final int app_sr_stop = 2131362004;
        public static final int audioSourceLayout = 2131362022;
        public static final int autoLayout = 2131362034;
        public static final int borderLayout = 2131362113;
        public static final int btnLeft = 2131362217;
        public static final int btnWmPermission = 2131362286;
        public static final int cameraMenuLayout = 2131362704;
        public static final int contentLayout = 2131362850;
        public static final int cropLayout = 2131362878;
        public static final int cropView = 2131362879;
        public static final int cvAudioSource = 2131362895;
        public static final int fhdLayout = 2131363167;
        public static final int flCover = 2131363185;
        public static final int float_back_home = 2131363228;
        public static final int float_camera = 2131363229;
        public static final int float_camera_parent = 2131363230;
        public static final int float_centerMenu = 2131363231;
        public static final int float_sr_record = 2131363232;
        public static final int float_tools = 2131363233;
        public static final int frameLayout = 2131363256;
        public static final int hdLayout = 2131363310;
        public static final int iv_bit_next = 2131363662;
        public static final int iv_border_next = 2131363663;
        public static final int iv_close = 2131363689;
        public static final int iv_direction_next = 2131363710;
        public static final int iv_effect_next = 2131363715;
        public static final int iv_effect_next2 = 2131363716;
        public static final int iv_frame_next = 2131363737;
        public static final int iv_more = 2131363781;
        public static final int iv_ns_next = 2131363791;
        public static final int iv_osd_next = 2131363792;
        public static final int iv_play = 2131363799;
        public static final int iv_player_close = 2131363805;
        public static final int iv_player_progress = 2131363806;
        public static final int iv_resolution_next = 2131363822;
        public static final int iv_screens_recording = 2131363827;
        public static final int iv_video_library = 2131363888;
        public static final int ivCameraClose = 2131363515;
        public static final int ivCameraFull = 2131363516;
        public static final int ivCameraSwitch = 2131363518;
        public static final int ivCancel = 2131363519;
        public static final int ivClose = 2131363526;
        public static final int ivColorSure = 2131363532;
        public static final int ivCover = 2131363534;
        public static final int ivHome = 2131363554;
        public static final int ivMute = 2131363572;
        public static final int ivPause = 2131363578;
        public static final int ivPermission = 2131363579;
        public static final int ivSRRecord = 2131363596;
        public static final int ivStop = 2131363605;
        public static final int ivSure = 2131363607;
        public static final int ivTools = 2131363620;
        public static final int ivVip = 2131363628;
        public static final int landscapeLayout = 2131363929;
        public static final int ll_play = 2131364220;
        public static final int ll_recording_bit_rate = 2131364229;
        public static final int ll_recording_direction = 2131364230;
        public static final int ll_recording_frame_rate = 2131364231;
        public static final int ll_resolving = 2131364232;
        public static final int ll_screens_recording = 2131364237;
        public static final int ll_video_library = 2131364274;
        public static final int lvContent = 2131364326;
        public static final int mainLayout = 2131364347;
        public static final int notification_duration = 2131364570;
        public static final int notification_pause = 2131364573;
        public static final int notification_progress = 2131364574;
        public static final int notification_start = 2131364575;
        public static final int notification_stop = 2131364576;
        public static final int nsLayout = 2131364579;
        public static final int orientationLayout = 2131364612;
        public static final int osdLayout = 2131364618;
        public static final int portraitLayout = 2131364741;
        public static final int qualityLayout = 2131364875;
        public static final int recStartIngLayout = 2131365100;
        public static final int recStartLayout = 2131365101;
        public static final int recordLayout = 2131365103;
        public static final int rl_control = 2131365229;
        public static final int rl_delete = 2131365234;
        public static final int rl_download = 2131365236;
        public static final int rl_move = 2131365258;
        public static final int rl_recording_resolution = 2131365267;
        public static final int rl_resolving = 2131365269;
        public static final int rv_data = 2131365345;
        public static final int sb_app = 2131365405;
        public static final int sb_mic = 2131365423;
        public static final int sbStrokeWdith = 2131365396;
        public static final int sbSubtitleColorAlpha = 2131365397;
        public static final int scrollColorPicker = 2131365513;
        public static final int sdCustom = 2131365519;
        public static final int sdLayout = 2131365520;
        public static final int sfl = 2131365557;
        public static final int srMainLayout = 2131365650;
        public static final int srRecordingLayout = 2131365651;
        public static final int sr_paint_back = 2131365652;
        public static final int sr_paint_close = 2131365653;
        public static final int sr_paint_color = 2131365654;
        public static final int sr_paint_color_layout = 2131365655;
        public static final int sr_paint_delete = 2131365656;
        public static final int sr_paint_menu_layout = 2131365657;
        public static final int sr_paint_shot = 2131365658;
        public static final int startRecord = 2131365693;
        public static final int swFloatWind = 2131365753;
        public static final int swPaint = 2131365755;
        public static final int swShot = 2131365757;
        public static final int title = 2131365856;
        public static final int tvBorder = 2131365962;
        public static final int tvBorderValue = 2131365963;
        public static final int tvColorAlphaPercent = 2131365973;
        public static final int tvCrop = 2131365979;
        public static final int tvCustom = 2131365983;
        public static final int tvDialogItem = 2131365986;
        public static final int tvEffectValue = 2131365997;
        public static final int tvEffectValueApp = 2131365998;
        public static final int tvFloatDuration = 2131366013;
        public static final int tvNoData = 2131366057;
        public static final int tvNs = 2131366059;
        public static final int tvNsValue = 2131366060;
        public static final int tvOrientation = 2131366063;
        public static final int tvOsd = 2131366064;
        public static final int tvOsdValue = 2131366065;
        public static final int tvProgress = 2131366075;
        public static final int tvQuality = 2131366077;
        public static final int tvRecordDuration = 2131366080;
        public static final int tvSdSize = 2131366088;
        public static final int tvSizeX = 2131366100;
        public static final int tvSizeXX = 2131366101;
        public static final int tvSizeh = 2131366102;
        public static final int tvSoundEffect = 2131366104;
        public static final int tvStartRecord = 2131366109;
        public static final int tvWmTitle = 2131366149;
        public static final int tv_bit = 2131366190;
        public static final int tv_can = 2131366194;
        public static final int tv_custom = 2131366248;
        public static final int tv_daxiao = 2131366253;
        public static final int tv_direction = 2131366273;
        public static final int tv_frame = 2131366303;
        public static final int tv_name = 2131366373;
        public static final int tv_player_status = 2131366400;
        public static final int tv_recording_bit_rate = 2131366425;
        public static final int tv_recording_direction = 2131366426;
        public static final int tv_recording_frame_rate = 2131366427;
        public static final int tv_recording_resolution = 2131366428;
        public static final int tv_resolution = 2131366439;
        public static final int tv_resolving = 2131366440;
        public static final int tv_screens_recording = 2131366451;
        public static final int tv_shichang = 2131366469;
        public static final int tv_shijian = 2131366470;
        public static final int tv_sure = 2131366494;
        public static final int tv_title = 2131366509;
        public static final int tv_video_library = 2131366531;
        public static final int tv_volume = 2131366535;
        public static final int vPaintView = 2131366602;
        public static final int view = 2131366657;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_screen_record_layout = 2131558598;
        public static final int float_button_layout = 2131558768;
        public static final int float_camera_layout = 2131558769;
        public static final int float_main_screen_capture_window_layout = 2131558770;
        public static final int float_paint_layout = 2131558771;
        public static final int float_tools_layout = 2131558772;
        public static final int frame_permission_layout = 2131558992;
        public static final int layout_notification = 2131559182;
        public static final int layout_notification_convert = 2131559183;
        public static final int sr_activity_vip_layout = 2131559417;
        public static final int sr_dialog_listview = 2131559418;
        public static final int sr_dialog_listview_item = 2131559419;
        public static final int sr_dialog_video_library_delete = 2131559420;
        public static final int sr_dialog_video_library_move = 2131559421;
        public static final int sr_float_app_sr = 2131559422;
        public static final int sr_float_app_sr_lite = 2131559423;
        public static final int sr_float_app_sr_success = 2131559424;
        public static final int sr_float_crop_layout = 2131559425;
        public static final int sr_float_delete_sr = 2131559426;
        public static final int sr_fragment_record_layout = 2131559427;
        public static final int sr_fragment_video_library_layout = 2131559428;
        public static final int sr_graffiti_color_layout = 2131559429;
        public static final int sr_item_video_library = 2131559430;
        public static final int sr_pop_orientation_layout = 2131559431;
        public static final int sr_pop_size_layout = 2131559432;
        public static final int sr_volume_layout = 2131559433;

        private layout() {
        }
    }

    public static final class string {
        public static final int allow = 2131951734;
        public static final int app_name = 2131951746;
        public static final int delay_sr_record = 2131952099;
        public static final int dialog_neg = 2131952124;
        public static final int dialog_pos = 2131952126;
        public static final int float_bg_button_dialog = 2131952532;
        public static final int float_button_dialog = 2131952533;
        public static final int float_sr_camera_error = 2131952534;
        public static final int float_sr_camera_ondisconnected = 2131952535;
        public static final int float_wind = 2131952536;
        public static final int permission_audio_error = 2131953104;
        public static final int permission_camera_error = 2131953107;
        public static final int permission_failed = 2131953116;
        public static final int permission_write_exteranal_error = 2131953136;
        public static final int select_sr_size = 2131953511;
        public static final int select_sr_size_custom = 2131953512;
        public static final int select_sr_size_h = 2131953513;
        public static final int select_sr_size_x = 2131953514;
        public static final int select_sr_size_xx = 2131953515;
        public static final int shot_failed = 2131953596;
        public static final int shot_success = 2131953597;
        public static final int sr_alpha = 2131953867;
        public static final int sr_app_volume = 2131953868;
        public static final int sr_audio_source = 2131953869;
        public static final int sr_auth_activity = 2131953870;
        public static final int sr_auto = 2131953871;
        public static final int sr_cancel = 2131953872;
        public static final int sr_convert_video_notification = 2131953873;
        public static final int sr_crop = 2131953874;
        public static final int sr_duplicate_record = 2131953875;
        public static final int sr_landscape = 2131953876;
        public static final int sr_mic_volume = 2131953877;
        public static final int sr_mute = 2131953878;
        public static final int sr_muted = 2131953879;
        public static final int sr_no_bg_start_permission = 2131953880;
        public static final int sr_no_float_permission = 2131953881;
        public static final int sr_notification_info = 2131953882;
        public static final int sr_notification_shot_info = 2131953883;
        public static final int sr_ns = 2131953884;
        public static final int sr_orientation_auto = 2131953885;
        public static final int sr_orientation_dialog_title = 2131953886;
        public static final int sr_orientation_landscape = 2131953887;
        public static final int sr_orientation_portrait = 2131953888;
        public static final int sr_osd = 2131953889;
        public static final int sr_paint_thin = 2131953890;
        public static final int sr_paint_wide = 2131953891;
        public static final int sr_permission_alert_msg = 2131953892;
        public static final int sr_permission_camera = 2131953893;
        public static final int sr_permission_read_audio = 2131953894;
        public static final int sr_permission_read_photo = 2131953895;
        public static final int sr_permission_read_video = 2131953896;
        public static final int sr_permission_record_audio = 2131953897;
        public static final int sr_permission_write_external_storage = 2131953898;
        public static final int sr_portrait = 2131953899;
        public static final int sr_post_notifications = 2131953900;
        public static final int sr_record_pause = 2131953901;
        public static final int sr_record_prepareing = 2131953902;
        public static final int sr_record_resume = 2131953903;
        public static final int sr_record_stop = 2131953904;
        public static final int sr_recorder_audio_no_data = 2131953905;
        public static final int sr_recorder_deleted_file = 2131953906;
        public static final int sr_recorder_dialog_delete = 2131953907;
        public static final int sr_recorder_dialog_download = 2131953908;
        public static final int sr_recorder_dialog_more_actions = 2131953909;
        public static final int sr_recorder_dialog_move = 2131953910;
        public static final int sr_recorder_saved_to_album = 2131953911;
        public static final int sr_recorder_successfully_deleted = 2131953912;
        public static final int sr_recording = 2131953913;
        public static final int sr_recording_bit_rate = 2131953914;
        public static final int sr_recording_bit_rate_must_match_resolution = 2131953915;
        public static final int sr_recording_can_change = 2131953916;
        public static final int sr_recording_cannot_update_param = 2131953917;
        public static final int sr_recording_cannt_shot = 2131953918;
        public static final int sr_recording_default_watermark = 2131953919;
        public static final int sr_recording_direction = 2131953920;
        public static final int sr_recording_frame_rate = 2131953921;
        public static final int sr_recording_reduce_noise = 2131953922;
        public static final int sr_recording_resolution = 2131953923;
        public static final int sr_recording_screen = 2131953924;
        public static final int sr_recording_screen_recording = 2131953925;
        public static final int sr_recording_the_clearer_the_video = 2131953926;
        public static final int sr_recording_the_smoother_the_video = 2131953927;
        public static final int sr_remove_border = 2131953928;
        public static final int sr_remove_border_hint = 2131953929;
        public static final int sr_resolving = 2131953930;
        public static final int sr_sd_size = 2131953931;
        public static final int sr_self_result = 2131953932;
        public static final int sr_self_result_msg = 2131953933;
        public static final int sr_sound_effect = 2131953934;
        public static final int sr_sound_effect2 = 2131953935;
        public static final int sr_stroke = 2131953936;
        public static final int sr_sure = 2131953937;
        public static final int sr_sw_mute = 2131953938;
        public static final int sr_title = 2131953939;
        public static final int sr_tool_paint = 2131953940;
        public static final int sr_tool_shot = 2131953941;
        public static final int sr_tools = 2131953942;
        public static final int sr_video_frame = 2131953943;
        public static final int sr_video_library = 2131953944;
        public static final int sr_vip = 2131953945;
        public static final int sr_voide_bitrate = 2131953946;
        public static final int sr_volume = 2131953947;
        public static final int start_record = 2131954141;
        public static final int wm_permission = 2131955778;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_srsdk = 2132017905;
        public static final int pop_wind_style = 2132018479;
        public static final int sr_alert_listview_dialog_text_style = 2132018488;
        public static final int sr_bottom_menu_text_style = 2132018489;
        public static final int sr_dialogNoAnimation = 2132018490;
        public static final int sr_item_roundStyle = 2132018491;
        public static final int sr_line = 2132018492;
        public static final int sr_listviewDialog = 2132018493;
        public static final int sr_listviewDialogAnimation = 2132018494;
        public static final int sr_selectDialog = 2132018495;
        public static final int sr_theme_verify = 2132018496;
        public static final int srdialog = 2132018497;

        private style() {
        }
    }

    private R() {
    }
}
