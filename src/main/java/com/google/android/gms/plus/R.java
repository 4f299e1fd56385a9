package com.google.android.gms.plus;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772214;
        public static final int circleCrop = 2130772181;
        public static final int colorScheme = 2130772215;
        public static final int imageAspectRatio = 2130772180;
        public static final int imageAspectRatioAdjust = 2130772179;
        public static final int scopeUris = 2130772216;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131493048;
        public static final int common_google_signin_btn_text_dark = 2131493130;
        public static final int common_google_signin_btn_text_dark_default = 2131493049;
        public static final int common_google_signin_btn_text_dark_disabled = 2131493050;
        public static final int common_google_signin_btn_text_dark_focused = 2131493051;
        public static final int common_google_signin_btn_text_dark_pressed = 2131493052;
        public static final int common_google_signin_btn_text_light = 2131493131;
        public static final int common_google_signin_btn_text_light_default = 2131493053;
        public static final int common_google_signin_btn_text_light_disabled = 2131493054;
        public static final int common_google_signin_btn_text_light_focused = 2131493055;
        public static final int common_google_signin_btn_text_light_pressed = 2131493056;
        public static final int common_plus_signin_btn_text_dark = 2131493132;
        public static final int common_plus_signin_btn_text_dark_default = 2131493057;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131493058;
        public static final int common_plus_signin_btn_text_dark_focused = 2131493059;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131493060;
        public static final int common_plus_signin_btn_text_light = 2131493133;
        public static final int common_plus_signin_btn_text_light_default = 2131493061;
        public static final int common_plus_signin_btn_text_light_disabled = 2131493062;
        public static final int common_plus_signin_btn_text_light_focused = 2131493063;
        public static final int common_plus_signin_btn_text_light_pressed = 2131493064;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837681;
        public static final int common_google_signin_btn_icon_dark = 2130837682;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837683;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837684;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837685;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837686;
        public static final int common_google_signin_btn_icon_light = 2130837687;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837688;
        public static final int common_google_signin_btn_icon_light_focused = 2130837689;
        public static final int common_google_signin_btn_icon_light_normal = 2130837690;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837691;
        public static final int common_google_signin_btn_text_dark = 2130837692;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837693;
        public static final int common_google_signin_btn_text_dark_focused = 2130837694;
        public static final int common_google_signin_btn_text_dark_normal = 2130837695;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837696;
        public static final int common_google_signin_btn_text_light = 2130837697;
        public static final int common_google_signin_btn_text_light_disabled = 2130837698;
        public static final int common_google_signin_btn_text_light_focused = 2130837699;
        public static final int common_google_signin_btn_text_light_normal = 2130837700;
        public static final int common_google_signin_btn_text_light_pressed = 2130837701;
        public static final int common_ic_googleplayservices = 2130837702;
        public static final int common_plus_signin_btn_icon_dark = 2130837703;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837704;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837705;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837706;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837707;
        public static final int common_plus_signin_btn_icon_light = 2130837708;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837709;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837710;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837711;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837712;
        public static final int common_plus_signin_btn_text_dark = 2130837713;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837714;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837715;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837716;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837717;
        public static final int common_plus_signin_btn_text_light = 2130837718;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837719;
        public static final int common_plus_signin_btn_text_light_focused = 2130837720;
        public static final int common_plus_signin_btn_text_light_normal = 2130837721;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837722;
        public static final int ic_plusone_medium_off_client = 2130837773;
        public static final int ic_plusone_small_off_client = 2130837774;
        public static final int ic_plusone_standard_off_client = 2130837775;
        public static final int ic_plusone_tall_off_client = 2130837776;
    }
    public static final class id {
        public static final int adjust_height = 2131558455;
        public static final int adjust_width = 2131558456;
        public static final int auto = 2131558465;
        public static final int dark = 2131558466;
        public static final int icon_only = 2131558462;
        public static final int light = 2131558467;
        public static final int none = 2131558416;
        public static final int normal = 2131558412;
        public static final int standard = 2131558463;
        public static final int wide = 2131558464;
        public static final int wrap_content = 2131558426;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131361798;
    }
    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131099709;
        public static final int auth_google_play_services_client_google_display_name = 2131099710;
        public static final int common_google_play_services_api_unavailable_text = 2131099667;
        public static final int common_google_play_services_enable_button = 2131099668;
        public static final int common_google_play_services_enable_text = 2131099669;
        public static final int common_google_play_services_enable_title = 2131099670;
        public static final int common_google_play_services_install_button = 2131099671;
        public static final int common_google_play_services_install_text_phone = 2131099672;
        public static final int common_google_play_services_install_text_tablet = 2131099673;
        public static final int common_google_play_services_install_title = 2131099674;
        public static final int common_google_play_services_invalid_account_text = 2131099675;
        public static final int common_google_play_services_invalid_account_title = 2131099676;
        public static final int common_google_play_services_network_error_text = 2131099677;
        public static final int common_google_play_services_network_error_title = 2131099678;
        public static final int common_google_play_services_notification_ticker = 2131099679;
        public static final int common_google_play_services_restricted_profile_text = 2131099680;
        public static final int common_google_play_services_restricted_profile_title = 2131099681;
        public static final int common_google_play_services_sign_in_failed_text = 2131099682;
        public static final int common_google_play_services_sign_in_failed_title = 2131099683;
        public static final int common_google_play_services_unknown_issue = 2131099684;
        public static final int common_google_play_services_unsupported_text = 2131099685;
        public static final int common_google_play_services_unsupported_title = 2131099686;
        public static final int common_google_play_services_update_button = 2131099687;
        public static final int common_google_play_services_update_text = 2131099688;
        public static final int common_google_play_services_update_title = 2131099689;
        public static final int common_google_play_services_updating_text = 2131099690;
        public static final int common_google_play_services_updating_title = 2131099691;
        public static final int common_google_play_services_wear_update_text = 2131099692;
        public static final int common_open_on_phone = 2131099693;
        public static final int common_signin_button_text = 2131099694;
        public static final int common_signin_button_text_long = 2131099695;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 2130772179, 2130772180, 2130772181 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 2130772214, 2130772215, 2130772216 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
