package com.dorderia;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int buttonSize = 2130968707;
        public static final int circleCrop = 2130968763;
        public static final int close_button_style = 2130968779;
        public static final int close_button_tint = 2130968780;
        public static final int colorScheme = 2130968805;
        public static final int font = 2130968966;
        public static final int fontProviderAuthority = 2130968969;
        public static final int fontProviderCerts = 2130968970;
        public static final int fontProviderFetchStrategy = 2130968971;
        public static final int fontProviderFetchTimeout = 2130968972;
        public static final int fontProviderPackage = 2130968973;
        public static final int fontProviderQuery = 2130968974;
        public static final int fontStyle = 2130968975;
        public static final int fontWeight = 2130968977;
        public static final int imageAspectRatio = 2130969012;
        public static final int imageAspectRatioAdjust = 2130969013;
        public static final int layoutWidthPercent = 2130969061;
        public static final int layoutWidthProportion = 2130969062;
        public static final int ratio = 2130969352;
        public static final int scale = 2130969364;
        public static final int scopeUris = 2130969365;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int background_overlay = 2131099684;
        public static final int common_google_signin_btn_text_dark = 2131099748;
        public static final int common_google_signin_btn_text_dark_default = 2131099749;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099750;
        public static final int common_google_signin_btn_text_dark_focused = 2131099751;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099752;
        public static final int common_google_signin_btn_text_light = 2131099753;
        public static final int common_google_signin_btn_text_light_default = 2131099754;
        public static final int common_google_signin_btn_text_light_disabled = 2131099755;
        public static final int common_google_signin_btn_text_light_focused = 2131099756;
        public static final int common_google_signin_btn_text_light_pressed = 2131099757;
        public static final int common_google_signin_btn_tint = 2131099758;
        public static final int gradient_end = 2131099810;
        public static final int gradient_start = 2131099811;
        public static final int notification_action_color_filter = 2131099910;
        public static final int notification_icon_bg_color = 2131099911;
        public static final int notification_material_background_media_default_color = 2131099912;
        public static final int primary_text_default_material_dark = 2131099921;
        public static final int ripple_material_light = 2131099927;
        public static final int secondary_text_default_material_dark = 2131099932;
        public static final int secondary_text_default_material_light = 2131099933;
    }

    public static final class dimen {
        private dimen() {}

        public static final int action_button_height = 2131165263;
        public static final int action_button_min_width = 2131165264;
        public static final int close_button_padding = 2131165276;
        public static final int close_button_size = 2131165277;
        public static final int compat_button_inset_horizontal_material = 2131165278;
        public static final int compat_button_inset_vertical_material = 2131165279;
        public static final int compat_button_padding_horizontal_material = 2131165280;
        public static final int compat_button_padding_vertical_material = 2131165281;
        public static final int compat_control_corner_material = 2131165282;
        public static final int fullscreen_layout_action_button_weight = 2131165344;
        public static final int fullscreen_layout_text_margin_end = 2131165345;
        public static final int fullscreen_layout_text_margin_start = 2131165346;
        public static final int fullscreen_layout_width_percent = 2131165347;
        public static final int layout1_primary_button_margin_bottom = 2131165362;
        public static final int layout1_primary_button_margin_top = 2131165363;
        public static final int layout1_primary_text_margin_top = 2131165364;
        public static final int layout1_secondary_text_margin_top = 2131165365;
        public static final int layout2_primary_button_margin_bottom = 2131165366;
        public static final int layout2_primary_button_margin_top = 2131165367;
        public static final int layout3_primary_button_margin_top = 2131165368;
        public static final int layout3_primary_text_margin_top = 2131165369;
        public static final int layout3_secondary_button_margin_bottom = 2131165370;
        public static final int layout3_secondary_button_margin_top = 2131165371;
        public static final int layout3_secondary_text_margin_top = 2131165372;
        public static final int layout5_margin_top = 2131165373;
        public static final int layout5_primary_button_margin_bottom = 2131165374;
        public static final int layout5_secondary_text_margin_bottom = 2131165375;
        public static final int layout5_secondary_text_margin_top = 2131165376;
        public static final int layout6_margin_top = 2131165377;
        public static final int layout6_secondary_button_margin_bottom = 2131165378;
        public static final int layout6_secondary_button_margin_top = 2131165379;
        public static final int layout6_secondary_text_margin_bottom = 2131165380;
        public static final int layout6_secondary_text_margin_top = 2131165381;
        public static final int notification_action_icon_size = 2131165601;
        public static final int notification_action_text_size = 2131165602;
        public static final int notification_big_circle_margin = 2131165603;
        public static final int notification_content_margin_start = 2131165604;
        public static final int notification_large_icon_height = 2131165605;
        public static final int notification_large_icon_width = 2131165606;
        public static final int notification_main_column_padding_top = 2131165607;
        public static final int notification_media_narrow_margin = 2131165608;
        public static final int notification_right_icon_size = 2131165609;
        public static final int notification_right_side_padding_top = 2131165610;
        public static final int notification_small_icon_background_padding = 2131165611;
        public static final int notification_small_icon_size_as_large = 2131165612;
        public static final int notification_subtext_size = 2131165613;
        public static final int notification_top_pad = 2131165614;
        public static final int notification_top_pad_large_text = 2131165615;
        public static final int popup_layout_action_button_weight = 2131165617;
        public static final int popup_layout_close_button_margin_end = 2131165618;
        public static final int popup_layout_close_button_margin_top = 2131165619;
        public static final int popup_layout_margin_bottom = 2131165620;
        public static final int popup_layout_margin_end = 2131165621;
        public static final int popup_layout_margin_start = 2131165622;
        public static final int popup_layout_margin_top = 2131165623;
        public static final int popup_layout_text_margin_end = 2131165624;
        public static final int popup_layout_text_margin_start = 2131165625;
        public static final int popup_layout_width_percent = 2131165626;
        public static final int popup_layout_width_proportion = 2131165627;
    }

    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 2131230858;
        public static final int common_google_signin_btn_icon_dark = 2131230859;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230860;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230861;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230862;
        public static final int common_google_signin_btn_icon_disabled = 2131230863;
        public static final int common_google_signin_btn_icon_light = 2131230864;
        public static final int common_google_signin_btn_icon_light_focused = 2131230865;
        public static final int common_google_signin_btn_icon_light_normal = 2131230866;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230867;
        public static final int common_google_signin_btn_text_dark = 2131230868;
        public static final int common_google_signin_btn_text_dark_focused = 2131230869;
        public static final int common_google_signin_btn_text_dark_normal = 2131230870;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230871;
        public static final int common_google_signin_btn_text_disabled = 2131230872;
        public static final int common_google_signin_btn_text_light = 2131230873;
        public static final int common_google_signin_btn_text_light_focused = 2131230874;
        public static final int common_google_signin_btn_text_light_normal = 2131230875;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230876;
        public static final int googleg_disabled_color_18 = 2131230890;
        public static final int googleg_standard_color_18 = 2131230891;
        public static final int notification_action_background = 2131231028;
        public static final int notification_bg = 2131231029;
        public static final int notification_bg_low = 2131231030;
        public static final int notification_bg_low_normal = 2131231031;
        public static final int notification_bg_low_pressed = 2131231032;
        public static final int notification_bg_normal = 2131231033;
        public static final int notification_bg_normal_pressed = 2131231034;
        public static final int notification_icon_background = 2131231035;
        public static final int notification_template_icon_bg = 2131231036;
        public static final int notification_template_icon_low_bg = 2131231037;
        public static final int notification_tile_bg = 2131231038;
        public static final int notify_panel_notification_icon_bg = 2131231039;
    }

    public static final class id {
        public static final int layout_background = 2131296637;
        public static final int layout_close_button = 2131296638;
        public static final int layout_content = 2131296639;
        public static final int layout_image = 2131296640;
        public static final int layout_primary_button = 2131296641;
        public static final int layout_primary_text = 2131296642;
        public static final int layout_secondary_button = 2131296643;
        public static final int layout_secondary_text = 2131296644;
        private id() {}

        public static final int action0 = 2131296321;
        public static final int action_container = 2131296329;
        public static final int action_divider = 2131296331;
        public static final int action_image = 2131296332;
        public static final int action_text = 2131296339;
        public static final int actions = 2131296340;
        public static final int adjust_height = 2131296347;
        public static final int adjust_width = 2131296348;
        public static final int async = 2131296372;
        public static final int auto = 2131296376;
        public static final int blocking = 2131296393;
        public static final int both = 2131296396;
        public static final int cancel_action = 2131296428;
        public static final int chronometer = 2131296451;
        public static final int dark = 2131296480;
        public static final int end_padder = 2131296528;
        public static final int forever = 2131296555;
        public static final int height = 2131296582;
        public static final int icon = 2131296599;
        public static final int icon_group = 2131296600;
        public static final int icon_only = 2131296601;
        public static final int info = 2131296620;
        public static final int italic = 2131296625;
        public static final int layout = 2131296636;
        public static final int light = 2131296663;
        public static final int line1 = 2131296669;
        public static final int line3 = 2131296670;
        public static final int media_actions = 2131296704;
        public static final int none = 2131296758;
        public static final int normal = 2131296759;
        public static final int notification_background = 2131296760;
        public static final int notification_main_column = 2131296761;
        public static final int notification_main_column_container = 2131296762;
        public static final int right_icon = 2131296842;
        public static final int right_side = 2131296843;
        public static final int standard = 2131296922;
        public static final int status_bar_latest_event_content = 2131296932;
        public static final int style1 = 2131296940;
        public static final int style2 = 2131296941;
        public static final int style3 = 2131296942;
        public static final int style4 = 2131296943;
        public static final int style5 = 2131296944;
        public static final int text = 2131296967;
        public static final int text2 = 2131296968;
        public static final int time = 2131296988;
        public static final int title = 2131296994;
        public static final int wide = 2131297349;
        public static final int width = 2131297350;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361814;
    }

    public static final class layout {
        private layout() {}

        public static final int layout1 = 2131492967;
        public static final int layout2 = 2131492968;
        public static final int layout3 = 2131492969;
        public static final int layout4 = 2131492970;
        public static final int layout5 = 2131492971;
        public static final int layout6 = 2131492972;
        public static final int notification_action = 2131493044;
        public static final int notification_action_tombstone = 2131493045;
        public static final int notification_media_action = 2131493046;
        public static final int notification_media_cancel_action = 2131493047;
        public static final int notification_template_big_media = 2131493048;
        public static final int notification_template_big_media_custom = 2131493049;
        public static final int notification_template_big_media_narrow = 2131493050;
        public static final int notification_template_big_media_narrow_custom = 2131493051;
        public static final int notification_template_custom_big = 2131493052;
        public static final int notification_template_icon_group = 2131493053;
        public static final int notification_template_lines_media = 2131493054;
        public static final int notification_template_media = 2131493055;
        public static final int notification_template_media_custom = 2131493056;
        public static final int notification_template_part_chronometer = 2131493057;
        public static final int notification_template_part_time = 2131493058;
    }

    public static final class string {
        private string() {}

        public static final int common_google_play_services_enable_button = 2131820657;
        public static final int common_google_play_services_enable_text = 2131820658;
        public static final int common_google_play_services_enable_title = 2131820659;
        public static final int common_google_play_services_install_button = 2131820660;
        public static final int common_google_play_services_install_text = 2131820661;
        public static final int common_google_play_services_install_title = 2131820662;
        public static final int common_google_play_services_notification_channel_name = 2131820663;
        public static final int common_google_play_services_notification_ticker = 2131820664;
        public static final int common_google_play_services_unknown_issue = 2131820665;
        public static final int common_google_play_services_unsupported_text = 2131820666;
        public static final int common_google_play_services_update_button = 2131820667;
        public static final int common_google_play_services_update_text = 2131820668;
        public static final int common_google_play_services_update_title = 2131820669;
        public static final int common_google_play_services_updating_text = 2131820670;
        public static final int common_google_play_services_wear_update_text = 2131820671;
        public static final int common_open_on_phone = 2131820672;
        public static final int common_signin_button_text = 2131820673;
        public static final int common_signin_button_text_long = 2131820674;
        public static final int content_image = 2131820679;
        public static final int default_web_client_id = 2131820693;
        public static final int fcm_fallback_notification_channel_label = 2131820724;
        public static final int firebase_database_url = 2131820735;
        public static final int gcm_defaultSenderId = 2131820745;
        public static final int google_api_key = 2131820752;
        public static final int google_app_id = 2131820753;
        public static final int google_crash_reporting_api_key = 2131820754;
        public static final int google_storage_bucket = 2131820755;
        public static final int project_id = 2131820940;
        public static final int status_bar_notification_info_overflow = 2131820999;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131886089;
        public static final int InAppTheme = 2131886351;
        public static final int TextAppearance_Compat_Notification = 2131886477;
        public static final int TextAppearance_Compat_Notification_Info = 2131886478;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886479;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886480;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886481;
        public static final int TextAppearance_Compat_Notification_Media = 2131886482;
        public static final int TextAppearance_Compat_Notification_Time = 2131886483;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886484;
        public static final int TextAppearance_Compat_Notification_Title = 2131886485;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886486;
        public static final int Widget_Compat_NotificationActionContainer = 2131886730;
        public static final int Widget_Compat_NotificationActionText = 2131886731;
    }

    public static final class styleable {
        public static final int CloseButton_close_button_style = 0;
        public static final int CloseButton_close_button_tint = 1;
        public static final int CloseButton[] = new int[] { 2130968779,
                2130968780 };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily[] = new int[] { 2130968969,
                2130968970, 2130968971, 2130968972, 2130968973, 2130968974 };

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamilyFont[] = new int[] {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144, 2130968966, 2130968975,
                2130968976, 2130968977, 2130969616 };

        public static final int InAppScrollView_layoutWidthPercent = 0;
        public static final int InAppScrollView_layoutWidthProportion = 1;
        public static final int InAppScrollView[] = new int[] { 2130969061,
                2130969062 };

        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int LoadingImageView[] = new int[] { 2130968763,
                2130969012, 2130969013 };

        public static final int ScalableImageView_ratio = 0;
        public static final int ScalableImageView_scale = 1;
        public static final int ScalableImageView[] = new int[] { 2130969352,
                2130969364 };

        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int SignInButton[] = new int[] { 2130968707,
                2130968805, 2130969365 };

        private styleable() {}
    }
}
