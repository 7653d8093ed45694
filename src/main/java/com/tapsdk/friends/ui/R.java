package com.tapsdk.friends.ui;

public final class R {

    private R() {
    }



    public static final class drawable {
        public static final int tds_common_ic_avatar_default = 2131100019;
        public static final int tds_common_ic_preloading_avatar = 2131100020;
        public static final int tds_common_loading_toast = 2131100022;
        public static final int tds_common_ic_refresh = 2131100021;
        public static final int tds_common_btn_close = 2131100018;
        public static final int tds_common_alert_positive_bg = 2131100014;
        public static final int tds_common_alert_negative_gray_bg = 2131100013;
        public static final int tds_common_permission_alert_bg = 2131100023;
        public static final int tds_common_permission_close = 2131100024;
        public static final int tds_common_permission_positive_bg = 2131100025;
        public static final int tds_common_permission_top = 2131100026;
        public static final int tds_common_bg_toast = 2131100016;
        public static final int tds_common_bg_white_radius_8dp = 2131100017;
        public static final int tds_common_bg_gray_radius_8dp = 2131100015;
        public static final int friends_ui_ic_more = 2131099784;
        public static final int friends_ui_popup_window_block_user = 2131099786;
        public static final int friends_ui_ic_taptap_mini = 2131099785;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int tds_common_view_refresh_area = 2131361950;
        public static final int  friends_ui_view_invitation= 2131361835;
        public static final int  friends_ui_view_popup_window= 2131361836;
        public static final int tds_common_permission_forward_setting = 2131361947;
        public static final int tds_common_view_alert = 2131361948;
        public static final int tds_common_view_preloading = 2131361949;
        public static final int tds_common_view_toast = 2131361951;
        public static final int tds_common_view_toast_message = 2131361952;

        private layout() {
        }
    }
    public static final class style {
        public static final int tds_common_animation_slideSheetDialog_landscape = 2131624325;
        public static final int tds_common_animation_slideSheetDialog_portrait = 2131624326;
        public static final int tds_common_DialogTheme = 2131624324;
        public static final int tds_common_permission_dialog = 2131624327;

        private style() {
        }
    }
    public static final class anim {
        public static final int tds_common_anim_loading = 2130772005;
        public static final int tds_common_slide_sheet_land_slide_in = 2130772006;
        public static final int tds_common_slide_sheet_land_slide_out = 2130772007;
        public static final int tds_common_slide_sheet_port_slide_in = 2130772008;
        public static final int tds_common_slide_sheet_port_slide_out = 2130772009;

        private anim() {
        }
    }



    public static final class id {
        public static final int tds_common_tag_unhandled_key_event_manager = 2131165787;
        public static final int tds_common_tag_unhandled_key_listeners = 2131165788;

        public static final int refreshAreaLinearLayout = 2131165730;
        public static final int fl_toast_loading = 2131165337;
        public static final int iv_toast_loading = 2131165360;
        public static final int tv_toast_message = 2131166059;
        public static final int moreButton = 2131165690;
        public static final int moreFrameLayout = 2131165691;

        public static final int refreshMessageTextView = 2131165731;

        public static final int preLoadingLinearLayout = 2131165720;
        public static final int avatarRoundImageView = 2131165253;
        public static final int closeButton = 2131165280;
        public static final int userInfoLinearLayout = 2131166068;
        public static final int userInfoRelativeLayout = 2131166069;
        public static final int userNameTextView = 2131166070;
        public static final int userPromptFrameLayout = 2131166071;
        public static final int userPromptTextView = 2131166072;
        public static final int userCenterFrameLayout = 2131166065;
        public static final int iv_permission_close = 2131165358;
        public static final int rl_permission_top = 2131165736;
        public static final int tv_permission_content = 2131166054;
        public static final int tv_permission_setting = 2131166056;
        public static final int tv_permission_title = 2131166057;
        public static final int tv_alert_button_container = 2131166038;
        public static final int tv_alert_negative = 2131166042;
        public static final int tv_alert_positive = 2131166043;
        public static final int v_divider = 2131166073;

        public static final int tapIconImageView = 2131165784;
        public static final int followUserTextView = 2131165338;
        public static final int blockRelativeLayout = 2131165256;
        public static final int blockTextView = 2131165257;


        private id() {
        }
    }

}
