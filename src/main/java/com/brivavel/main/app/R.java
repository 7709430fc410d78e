package com.brivavel.main.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f050036;
        public static int colorAccent = 0x7f050049;
        public static int colorPrimary = 0x7f05004a;
        public static int colorPrimaryDark = 0x7f05004b;
        public static int colorPrimaryRed = 0x7f05004c;
        public static int colorWhite = 0x7f05004d;
        public static int white = 0x7f05032f;

        private color() {
        }
    }

    public static final class dimen {
        public static int banner_height = 0x7f06005a;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f0700e5;
        public static int ic_launcher_foreground = 0x7f0700e6;
        public static int icon = 0x7f0700ef;
        public static int splash_background = 0x7f07013b;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_container_admob = 0x7f080048;
        public static int ad_container_mopub = 0x7f080049;
        public static int app_content = 0x7f08005a;
        public static int contentView = 0x7f0800a8;
        public static int image = 0x7f08010b;
        public static int layout = 0x7f08011b;
        public static int nonVideoLayout = 0x7f080176;
        public static int progressBar = 0x7f0801a3;
        public static int refreshLayout = 0x7f0801a9;
        public static int textView = 0x7f08020c;
        public static int textView2 = 0x7f08020d;
        public static int textView3 = 0x7f08020e;
        public static int title = 0x7f080219;
        public static int title_text = 0x7f08021c;
        public static int videoLayout = 0x7f080233;
        public static int webView = 0x7f08023d;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_intro = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int activity_main_web_view = 0x7f0b001e;
        public static int activity_main_web_view2 = 0x7f0b001f;
        public static int activity_main_web_view3 = 0x7f0b0020;
        public static int finish_alert = 0x7f0b0037;
        public static int view_loading_video = 0x7f0b008a;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_adaptive_back = 0x7f0e0001;
        public static int ic_launcher_adaptive_fore = 0x7f0e0002;
        public static int ic_launcher_round = 0x7f0e0003;

        private mipmap() {
        }
    }

    public static final class string {
        public static int admob_app_id = 0x7f11001b;
        public static int app_name = 0x7f11001d;
        public static int app_update = 0x7f11001e;
        public static int app_version_update = 0x7f11001f;
        public static int facebook_app_id = 0x7f110055;
        public static int gcm_defaultSenderId = 0x7f110059;
        public static int google_ad_unit_id = 0x7f11005a;
        public static int google_api_key = 0x7f11005b;
        public static int google_app_id = 0x7f11005c;
        public static int google_crash_reporting_api_key = 0x7f11005d;
        public static int google_storage_bucket = 0x7f11005e;
        public static int project_id = 0x7f1100d9;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f12000b;
        public static int AppTheme_NoActionBarNormal = 0x7f12000c;
        public static int Base_Theme_Tvmon = 0x7f12007a;
        public static int SplashTheme = 0x7f120198;
        public static int Theme_Tvmon = 0x7f12027b;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;

        private xml() {
        }
    }
}
