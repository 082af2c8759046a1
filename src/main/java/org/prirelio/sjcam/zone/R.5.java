package org.prirelio.sjcam.zone;

public final class R {
    public static final class styleable {
        public static final int FloatingActionButton_fab_shadowXOffset = 23;
        public static final int FloatingActionButton_fab_shadowYOffset = 24;
        public static final int FloatingActionButton_fab_showAnimation = 25;
        public static final int FloatingActionButton_fab_showShadow = 26;
        public static final int FloatingActionButton_fab_size = 27;
        public static final int FloatingActionButton_hideMotionSpec = 28;
        public static final int FloatingActionButton_hoveredFocusedTranslationZ = 29;
        public static final int FloatingActionButton_maxImageSize = 30;
        public static final int FloatingActionButton_pressedTranslationZ = 31;
        public static final int FloatingActionButton_rippleColor = 32;
        public static final int FloatingActionButton_shapeAppearance = 33;
        public static final int FloatingActionButton_shapeAppearanceOverlay = 34;
        public static final int FloatingActionButton_showMotionSpec = 35;
        public static final int FloatingActionButton_useCompatPadding = 36;
        public static final int FloatingActionMenu_menu_animationDelayPerItem = 0;
        public static final int FloatingActionMenu_menu_backgroundColor = 1;
        public static final int FloatingActionMenu_menu_buttonSpacing = 2;
        public static final int FloatingActionMenu_menu_buttonToggleAnimation = 3;
        public static final int FloatingActionMenu_menu_colorNormal = 4;
        public static final int FloatingActionMenu_menu_colorPressed = 5;
        public static final int FloatingActionMenu_menu_colorRipple = 6;
        public static final int FloatingActionMenu_menu_fab_hide_animation = 7;
        public static final int FloatingActionMenu_menu_fab_label = 8;
        public static final int FloatingActionMenu_menu_fab_show_animation = 9;
        public static final int FloatingActionMenu_menu_fab_size = 10;
        public static final int FloatingActionMenu_menu_icon = 11;
        public static final int FloatingActionMenu_menu_labels_colorNormal = 12;
        public static final int FloatingActionMenu_menu_labels_colorPressed = 13;
        public static final int FloatingActionMenu_menu_labels_colorRipple = 14;
        public static final int FloatingActionMenu_menu_labels_cornerRadius = 15;
        public static final int FloatingActionMenu_menu_labels_customFont = 16;
        public static final int FloatingActionMenu_menu_labels_ellipsize = 17;
        public static final int FloatingActionMenu_menu_labels_hideAnimation = 18;
        public static final int FloatingActionMenu_menu_labels_margin = 19;
        public static final int FloatingActionMenu_menu_labels_maxLines = 20;
        public static final int FloatingActionMenu_menu_labels_padding = 21;
        public static final int FloatingActionMenu_menu_labels_paddingBottom = 22;
        public static final int FloatingActionMenu_menu_labels_paddingLeft = 23;
        public static final int FloatingActionMenu_menu_labels_paddingRight = 24;
        public static final int FloatingActionMenu_menu_labels_paddingTop = 25;
        public static final int FloatingActionMenu_menu_labels_position = 26;
        public static final int FloatingActionMenu_menu_labels_showAnimation = 27;
        public static final int FloatingActionMenu_menu_labels_showShadow = 28;
        public static final int FloatingActionMenu_menu_labels_singleLine = 29;
        public static final int FloatingActionMenu_menu_labels_style = 30;
        public static final int FloatingActionMenu_menu_labels_textColor = 31;
        public static final int FloatingActionMenu_menu_labels_textSize = 32;
        public static final int FloatingActionMenu_menu_openDirection = 33;
        public static final int FloatingActionMenu_menu_shadowColor = 34;
        public static final int FloatingActionMenu_menu_shadowRadius = 35;
        public static final int FloatingActionMenu_menu_shadowXOffset = 36;
        public static final int FloatingActionMenu_menu_shadowYOffset = 37;
        public static final int FloatingActionMenu_menu_showShadow = 38;
        public static final int HorizontalPicker_android_ellipsize = 2;
        public static final int HorizontalPicker_android_marqueeRepeatLimit = 3;
        public static final int HorizontalPicker_android_textColor = 1;
        public static final int HorizontalPicker_android_textSize = 0;
        public static final int HorizontalPicker_dividerSize = 4;
        public static final int HorizontalPicker_sideItems = 5;
        public static final int HorizontalPicker_values = 6;
        public static final int HorizontalTaggleAttr_HTColorSelect = 0;
        public static final int HorizontalTaggleAttr_HTTitle1 = 1;
        public static final int HorizontalTaggleAttr_HTTitle2 = 2;
        public static final int ImageViewer_ivr_do_drag = 0;
        public static final int ImageViewer_ivr_do_enter = 1;
        public static final int ImageViewer_ivr_do_exit = 2;
        public static final int ImageViewer_ivr_drag_type = 3;
        public static final int ImageViewer_ivr_duration = 4;
        public static final int ImageViewer_ivr_scaleable = 5;
        public static final int ImageViewer_ivr_show_index = 6;
        public static final int Indicator_bar_color = 0;
        public static final int Indicator_bar_num = 1;
        public static final int Indicator_duration = 2;
        public static final int Indicator_step_num = 3;
        public static final int Indicator_top = 4;
        public static final int LeftItemView_leftDesc = 0;
        public static final int LeftItemView_leftIcon = 1;
        public static final int LeftItemView_leftIconSize = 2;
        public static final int LeftItemView_leftLineShow = 3;
        public static final int MTitleBar_mTitle_color = 0;
        public static final int MTitleBar_mTitle_size = 1;
        public static final int MTitleBar_mnextTitle = 2;
        public static final int MTitleBar_mnextTitle_color = 3;
        public static final int MTitleBar_mtitle = 4;
        public static final int MyItemView_myItemImg = 0;
        public static final int MyItemView_myItemTitle = 1;
        public static final int MyShadowLayout_my_round_corner = 0;
        public static final int MyShadowLayout_my_shadowColor = 1;
        public static final int MyShadowLayout_my_shadowRadius = 2;
        public static final int MyShadowLayout_my_shadowRoundRadius = 3;
        public static final int MyShadowLayout_my_shadowShape = 4;
        public static final int MyShadowLayout_my_shadowSide = 5;
        public static final int NetImageView_ni_placeholder = 0;
        public static final int NetImageView_picRatio = 1;
        public static final int NetImageView_relative = 2;
        public static final int NineGridLayout_sapcing = 0;
        public static final int OvalCornerImageView_all_radius = 0;
        public static final int OvalCornerImageView_is_oval = 1;
        public static final int OvalCornerImageView_is_round_rectangle = 2;
        public static final int OvalCornerImageView_ll_radius = 3;
        public static final int OvalCornerImageView_lr_radius = 4;
        public static final int OvalCornerImageView_stroke_color = 5;
        public static final int OvalCornerImageView_stroke_size = 6;
        public static final int OvalCornerImageView_ul_radius = 7;
        public static final int OvalCornerImageView_ur_radius = 8;
        public static final int OvalPb_currentProgress = 0;
        public static final int OvalPb_maxProgress = 1;
        public static final int OvalPb_progressBarBgColor = 2;
        public static final int OvalPb_progressPbColor = 3;
        public static final int OvalPb_progressRadius = 4;
        public static final int PreferenceSubWidget_pre_left_need_visiable = 0;
        public static final int PreferenceSubWidget_pre_title_drawable = 1;
        public static final int PreferenceSubWidget_pre_title_drawable_visiable = 2;
        public static final int PreferenceSubWidget_preferenceDesc = 3;
        public static final int PreferenceSubWidget_preferenceTitle = 4;
        public static final int PreferenceSubWidget_showDesc = 5;
        public static final int PreferenceSubWidget_showMoreArrow = 6;
        public static final int PreferenceSubWidget_showSwitch = 7;
        public static final int RatioImageView_ratio = 0;
        public static final int RoundImageView_borderRadius = 0;
        public static final int RoundImageView_type = 1;
        public static final int SettingItem_setting_desc = 0;
        public static final int SettingItem_setting_showDesc = 1;
        public static final int SettingItem_setting_showNext = 2;
        public static final int SettingItem_setting_showSwitch = 3;
        public static final int SettingItem_setting_title = 4;
        public static final int SpannedGridLayoutManager_aspectRatio = 0;
        public static final int SpannedGridLayoutManager_spanCount = 1;
        public static final int TextSelectorView_normalText = 0;
        public static final int TextSelectorView_selectText = 1;
        public static final int Themes_arcProgressStyle = 0;
        public static final int Themes_circleProgressStyle = 1;
        public static final int Themes_donutProgressStyle = 2;
        public static final int UniversalMediaController_uvv_scalable = 0;
        public static final int UniversalVideoView_uvv_autoRotation = 0;
        public static final int UniversalVideoView_uvv_fitXY = 1;
        public static final int XyzSwitch_xASPECTRATIO = 0;
        public static final int XyzSwitch_xBackgroundFromColor = 1;
        public static final int XyzSwitch_xBackgroundToColor = 2;
        public static final int XyzSwitch_xChangedTime = 3;
        public static final int XyzSwitch_xIconHeight = 4;
        public static final int XyzSwitch_xIconWidth = 5;
        public static final int XyzSwitch_xLeftIcon = 6;
        public static final int XyzSwitch_xRadian = 7;
        public static final int XyzSwitch_xRightIcon = 8;
        public static final int XyzSwitch_xSLIDERRATIO = 9;
        public static final int XyzSwitch_xSliderFromColor = 10;
        public static final int XyzSwitch_xSliderToColor = 11;
        public static final int app_bototmExtraIndicatorHeight = 0;
        public static final int app_bottomDragVisibleHeight = 1;
        public static final int myijkPlayer_videoColor = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 2;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 3;
        public static final int ucrop_UCropView_ucrop_frame_color = 4;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 5;
        public static final int ucrop_UCropView_ucrop_grid_color = 6;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 7;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 8;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 9;
        public static final int ucrop_UCropView_ucrop_oval_dimmed_layer = 10;
        public static final int ucrop_UCropView_ucrop_show_frame = 11;
        public static final int ucrop_UCropView_ucrop_show_grid = 12;
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 13;
        public static final int[] ArcProgress = {
                0x7f030050, 0x7f030051, 0x7f030052, 0x7f030053,
                0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057,
                0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b,
                0x7f03005c
        };
        public static final int[] AutofitTextView = {
                0x7f030465, 0x7f03051b, 0x7f0305f1
        };
        public static final int[] BaseIjkVideoView = {
                0x7f030067, 0x7f03023a, 0x7f03023c, 0x7f0303e4,
                0x7f030761
        };
        public static final int[] BezelImageView = {
                0x7f0300a7, 0x7f0301eb, 0x7f0303ee, 0x7f030500
        };
        public static final int[] CircleImageView = {
                0x7f0300ac, 0x7f0300ad
        };
        public static final int[] CirclePercentView = {
                0x7f03004d, 0x7f0300a5, 0x7f0304cb, 0x7f0304f7,
                0x7f030540, 0x7f03065c
        };
        public static final int[] CircleProgress = {
                0x7f030123, 0x7f030124, 0x7f030125, 0x7f030126,
                0x7f030127, 0x7f030128, 0x7f030129, 0x7f03012a
        };
        public static final int[] CircleProgressBar = {
                0x7f030468, 0x7f030469, 0x7f03046a, 0x7f03046b,
                0x7f03046c, 0x7f03046d, 0x7f03046e, 0x7f03046f,
                0x7f030470, 0x7f030471, 0x7f030472, 0x7f030473,
                0x7f030474
        };
        public static final int[] CropImageView = {
                0x7f0301c8, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb,
                0x7f0301cc, 0x7f0301cd
        };
        public static final int[] CustomMenuGroup = {
                0x7f03005d, 0x7f0301ec, 0x7f030303, 0x7f030304,
                0x7f0303c6, 0x7f03042e, 0x7f030704
        };
        public static final int[] DiscreteScrollView = {
                0x7f030229
        };
        public static final int[] DonutProgress = {
                0x7f0301fe, 0x7f0301ff, 0x7f030200, 0x7f030201,
                0x7f030202, 0x7f030203, 0x7f030204, 0x7f030205,
                0x7f030206, 0x7f030207, 0x7f030208, 0x7f030209,
                0x7f03020a, 0x7f03020b, 0x7f03020c, 0x7f03020d,
                0x7f03020e, 0x7f03020f
        };
        public static final int[] DragTopLayout = {
                0x7f03022a, 0x7f03022b, 0x7f03022c, 0x7f03022d,
                0x7f03022e, 0x7f03022f
        };
        public static final int[] E_TitleBar_View = {
                0x7f0303bc, 0x7f03055c, 0x7f030711
        };
        public static final int[] EasyPickerView = {
                0x7f030259, 0x7f03025a, 0x7f03025b, 0x7f03025c,
                0x7f03025d, 0x7f03025e, 0x7f03025f
        };
        public static final int[] ExpandableTextView = {
                0x7f030248, 0x7f030249, 0x7f03024a, 0x7f03024b,
                0x7f03024c, 0x7f03024d, 0x7f03024e, 0x7f03024f,
                0x7f030250, 0x7f030251, 0x7f030252, 0x7f030253,
                0x7f030254, 0x7f030255, 0x7f030256, 0x7f030257,
                0x7f030258
        };
        public static final int[] FloatingActionButton = {
                0x0101000e, 0x7f03007b, 0x7f03007c, 0x7f0300ab,
                0x7f030235, 0x7f030247, 0x7f03028a, 0x7f03028b,
                0x7f03028c, 0x7f03028d, 0x7f03028e, 0x7f03028f,
                0x7f030290, 0x7f030291, 0x7f030292, 0x7f030293,
                0x7f030294, 0x7f030295, 0x7f030296, 0x7f030297,
                0x7f030298, 0x7f030299, 0x7f03029a, 0x7f03029b,
                0x7f03029c, 0x7f03029d, 0x7f03029e, 0x7f03029f,
                0x7f0302ee, 0x7f0302ff, 0x7f030426, 0x7f030523,
                0x7f03055e, 0x7f0305bd, 0x7f0305c5, 0x7f0305d4,
                0x7f03075b
        };
        public static final int[] FloatingActionMenu = {
                0x7f030433, 0x7f030434, 0x7f030435, 0x7f030436,
                0x7f030438, 0x7f030439, 0x7f03043a, 0x7f03043b,
                0x7f03043c, 0x7f03043d, 0x7f03043e, 0x7f03043f,
                0x7f030440, 0x7f030441, 0x7f030442, 0x7f030443,
                0x7f030444, 0x7f030445, 0x7f030446, 0x7f030447,
                0x7f030448, 0x7f030449, 0x7f03044a, 0x7f03044b,
                0x7f03044c, 0x7f03044d, 0x7f03044e, 0x7f03044f,
                0x7f030450, 0x7f030451, 0x7f030452, 0x7f030453,
                0x7f030454, 0x7f030455, 0x7f030456, 0x7f030457,
                0x7f030458, 0x7f030459, 0x7f03045a
        };
        public static final int[] HorizontalPicker = {
                0x01010095, 0x01010098, 0x010100ab, 0x0101021d,
                0x7f0301fa, 0x7f0305e6, 0x7f030765
        };
        public static final int[] HorizontalTaggleAttr = {
                0x7f030000, 0x7f030001, 0x7f030002
        };
        public static final int[] ImageViewer = {
                0x7f03034b, 0x7f03034c, 0x7f03034d, 0x7f03034e,
                0x7f03034f, 0x7f030350, 0x7f030351
        };
        public static final int[] Indicator = {
                0x7f03008f, 0x7f030092, 0x7f030230, 0x7f03065b,
                0x7f03071c
        };
        public static final int[] LeftItemView = {
                0x7f0303b7, 0x7f0303b8, 0x7f0303b9, 0x7f0303ba
        };
        public static final int[] MTitleBar = {
                0x7f0303e6, 0x7f0303e7, 0x7f030484, 0x7f030485,
                0x7f0304ba
        };
        public static final int[] MyItemView = {
                0x7f0304bc, 0x7f0304bd
        };
        public static final int[] MyShadowLayout = {
                0x7f0304be, 0x7f0304bf, 0x7f0304c0, 0x7f0304c1,
                0x7f0304c2, 0x7f0304c3
        };
        public static final int[] NetImageView = {
                0x7f0304d2, 0x7f0304fd, 0x7f030550
        };
        public static final int[] NineGridLayout = {
                0x7f030576
        };
        public static final int[] OvalCornerImageView = {
                0x7f03003e, 0x7f030328, 0x7f030329, 0x7f0303dd,
                0x7f0303e5, 0x7f030660, 0x7f030661, 0x7f030756,
                0x7f03075a
        };
        public static final int[] OvalPb = {
                0x7f0301cf, 0x7f03042a, 0x7f030528, 0x7f03052d,
                0x7f03052e
        };
        public static final int[] PreferenceSubWidget = {
                0x7f030518, 0x7f030519, 0x7f03051a, 0x7f03051c,
                0x7f03051d, 0x7f0305cd, 0x7f0305d3, 0x7f0305d6
        };
        public static final int[] RatioImageView = {
                0x7f030545
        };
        public static final int[] RoundImageView = {
                0x7f0300a8, 0x7f03073c
        };
        public static final int[] SettingItem = {
                0x7f0305b8, 0x7f0305b9, 0x7f0305ba, 0x7f0305bb,
                0x7f0305bc
        };
        public static final int[] SpannedGridLayoutManager = {
                0x7f030061, 0x7f0305f6
        };
        public static final int[] TextSelectorView = {
                0x7f0304d3, 0x7f0305b1
        };
        public static final int[] Themes = {
                0x7f03004f, 0x7f030121, 0x7f0301fd
        };
        public static final int[] UniversalMediaController = {
                0x7f030764
        };
        public static final int[] UniversalVideoView = {
                0x7f030762, 0x7f030763
        };
        public static final int[] XyzSwitch = {
                0x7f0307a4, 0x7f0307a5, 0x7f0307a6, 0x7f0307a7,
                0x7f0307a8, 0x7f0307a9, 0x7f0307aa, 0x7f0307ab,
                0x7f0307ac, 0x7f0307ad, 0x7f0307ae, 0x7f0307af
        };
        public static final int[] app = {
                0x7f0300af, 0x7f0300b1
        };
        public static final int[] myijkPlayer = {
                0x7f030782
        };
        public static final int[] ucrop_UCropView = {
                0x7f030740, 0x7f030741, 0x7f030742, 0x7f030743,
                0x7f030744, 0x7f030745, 0x7f030746, 0x7f030747,
                0x7f030748, 0x7f030749, 0x7f03074a, 0x7f03074b,
                0x7f03074c, 0x7f03074d
        };

        private styleable() {}
    }
    public static final class xml {
        public static final int provider_paths = 0x7f160004;

        private xml() {}
    }
}
