package com.dalrivio.music;

/**
 * @addtogroup MusicLib 音乐库
 * 音乐库
 */

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int isSide = 2130969382;
    }

    public static final class color {
        private color() {
        }

        public static final int vemusic_baseline_color = 2131101084;
        public static final int vemusic_confirm_exits = 2131101085;
        public static final int vemusic_linear_seekbar_color = 2131101086;
        public static final int vemusic_main_color = 2131101087;
        public static final int vemusic_main_orange = 2131101088;
        public static final int vemusic_menu_color_n = 2131101089;
        public static final int vemusic_menu_color_p = 2131101090;
        public static final int vemusic_play_orange = 2131101091;
        public static final int vemusic_progress_between = 2131101092;
        public static final int vemusic_progress_n = 2131101093;
        public static final int vemusic_rb_textcolor_n = 2131101094;
        public static final int vemusic_theme_color = 2131101095;
        public static final int vemusic_volume_text_color_99 = 2131101096;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int rangeseekbar_height = 2131166545;
        public static final int state_width = 2131166609;
        public static final int text_size_rangseekbar_bigger = 2131166638;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int vecamera_edit_music_seekbar_thumbs = 2131233529;
        public static final int vecamera_rangseekbar_hint = 2131233725;
        public static final int vemusic_collect_n = 2131234784;
        public static final int vemusic_collect_p = 2131234785;
        public static final int vemusic_down_ic = 2131234786;
        public static final int vemusic_edittext_background = 2131234787;
        public static final int vemusic_effect_ic = 2131234788;
        public static final int vemusic_file = 2131234789;
        public static final int vemusic_file_n = 2131234790;
        public static final int vemusic_file_p = 2131234791;
        public static final int vemusic_history_label_bg = 2131234792;
        public static final int vemusic_import_menu_bg = 2131234793;
        public static final int vemusic_import_video = 2131234794;
        public static final int vemusic_import_video_n = 2131234795;
        public static final int vemusic_import_video_p = 2131234796;
        public static final int vemusic_menu_textcolor = 2131234797;
        public static final int vemusic_shape_music_library_additem_bg = 2131234798;
        public static final int vemusic_store_ic = 2131234799;
        public static final int vemusic_store_n = 2131234800;
        public static final int vemusic_store_p = 2131234801;
        public static final int vemusic_tab_indicator = 2131234802;
        public static final int vemusic_url = 2131234803;
        public static final int vemusic_url_n = 2131234804;
        public static final int vemusic_url_p = 2131234805;
    }

    public static final class id {
        private id() {
        }

        public static final int btnImport = 2131362211;
        public static final int dataLayout = 2131362911;
        /**
         * 下载歌曲中
         */
        public static final int down_state = 2131362972;
        /**
         * 歌曲长度
         */
        public static final int duration = 2131362998;
        public static final int etSearch = 2131363061;
        public static final int etUrl = 2131363064;
        public static final int flexBox = 2131363222;
        public static final int fragmentParent = 2131363247;
        public static final int frame_btn = 2131363258;
        public static final int historyLayout = 2131363319;
        public static final int icon = 2131363358;
        public static final int item_add = 2131363478;
        public static final int ivClose = 2131363526;
        public static final int ivCollect = 2131363527;
        public static final int ivDelete = 2131363536;
        public static final int ivDown = 2131363538;
        public static final int ivSearch = 2131363598;
        public static final int mainContent = 2131364345;
        public static final int mainParent = 2131364348;
        public static final int name = 2131364543;
        public static final int play_state = 2131364718;
        public static final int progress = 2131364788;
        public static final int rbImportFile = 2131364936;
        public static final int rbImportVideo = 2131364938;
        public static final int rbStore = 2131364988;
        public static final int rl_preview = 2131365263;
        public static final int rvData = 2131365322;
        public static final int seek = 2131365539;
        public static final int tabLayout = 2131365774;
        public static final int tabMenu = 2131365775;
        public static final int tvCancel = 2131365967;
        public static final int tvLabel = 2131366030;
        public static final int tvTitle = 2131366121;
        public static final int tv_prompt = 2131366410;
        public static final int urlDownload = 2131366587;
        public static final int urlLayout = 2131366588;
        public static final int vStubHint = 2131366609;
        public static final int viewpager2 = 2131366680;
        public static final int vpager2 = 2131366695;
    }

    public static final class layout {
        private layout() {
        }

        public static final int vemusic_fragment = 2131559751;
        public static final int vemusic_fragment_item_pager = 2131559752;
        public static final int vemusic_fragment_search = 2131559753;
        public static final int vemusic_import = 2131559754;
        public static final int vemusic_import_file_layout = 2131559755;
        public static final int vemusic_import_store_layout = 2131559756;
        public static final int vemusic_import_video_layout = 2131559757;
        public static final int vemusic_item_effect = 2131559758;
        public static final int vemusic_item_foot = 2131559759;
        public static final int vemusic_item_sound = 2131559760;
        public static final int vemusic_main_layout = 2131559761;
        public static final int vemusic_search_result_none = 2131559762;
        public static final int vemusic_search_result_title = 2131559763;
        public static final int vemusic_search_tag = 2131559764;
        public static final int vemusic_url_down_layout = 2131559765;
        public static final int vemusic_url_hint_layout = 2131559766;
    }

    public static final class string {
        private string() {
        }

        public static final int vemusic_already_bottom = 2131955577;
        public static final int vemusic_effect = 2131955578;
        public static final int vemusic_import = 2131955579;
        public static final int vemusic_import_file = 2131955580;
        public static final int vemusic_import_video = 2131955581;
        public static final int vemusic_loading = 2131955582;
        public static final int vemusic_music_edit_hint = 2131955583;
        public static final int vemusic_music_import_file_title = 2131955584;
        public static final int vemusic_music_import_video_title = 2131955585;
        public static final int vemusic_music_store = 2131955586;
        public static final int vemusic_music_url_info = 2131955587;
        public static final int vemusic_music_url_title = 2131955588;
        public static final int vemusic_parse_url_downloading = 2131955589;
        public static final int vemusic_parse_url_failed = 2131955590;
        public static final int vemusic_parse_url_ing = 2131955591;
        public static final int vemusic_permission_media_audio_failed = 2131955592;
        public static final int vemusic_please_check_network = 2131955593;
        public static final int vemusic_search_history = 2131955594;
        public static final int vemusic_search_material_hint = 2131955595;
        public static final int vemusic_search_menu_file = 2131955596;
        public static final int vemusic_search_menu_url = 2131955597;
        public static final int vemusic_search_menu_video = 2131955598;
        public static final int vemusic_search_no_data = 2131955599;
        public static final int vemusic_title = 2131955600;
        public static final int vemusic_up_load_more = 2131955601;
        public static final int vemusic_url_downlaod = 2131955602;
        public static final int vemusic_use = 2131955603;
    }

    public static final class style {
        private style() {
        }

        public static final int vemusic__tabTextAppearance = 2132018603;
        public static final int vemusic_baseline_style = 2132018604;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int vemusic_RangeSeekBar_isSide = 0x00000000;
        public static final int[] vemusic_RangeSeekBar = {
                2130969382
        };
    }
}
