package expo.modules.forceUpdate;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int colorPrimary = 0x7f050036;
        public static int colorPrimaryDark = 0x7f050037;
        public static int force_update_bar = 0x7f05006f;
        public static int force_update_bg_dark = 0x7f050070;
        public static int force_update_gold = 0x7f050071;
        public static int force_update_gold_pressed = 0x7f050072;
        public static int force_update_text = 0x7f050073;
        public static int force_update_text_primary = 0x7f050074;
        public static int force_update_text_secondary = 0x7f050075;
        public static int iconBackground = 0x7f05007a;
        public static int splashscreen_background = 0x7f050266;
    }

    public static final class drawable {
        private drawable() {}

        public static int force_update_bar_bg = 0x7f07010c;
        public static int force_update_bar_fill = 0x7f07010d;
        public static int force_update_bg = 0x7f07010e;
        public static int force_update_btn = 0x7f07010f;
        public static int force_update_in_process_rocket = 0x7f070110;
        public static int force_update_rocket = 0x7f070111;
    }

    public static final class font {
        private font() {}

        public static int goldman_regular = 0x7f080000;
    }

    public static final class id {
        private id() {}

        public static int btnDone = 0x7f090082;
        public static int btnOk = 0x7f090083;
        public static int imgBackground = 0x7f090128;
        public static int imgRocket = 0x7f090129;
        public static int rocketView = 0x7f0901c3;
        public static int root = 0x7f0901c5;
        public static int textBlock = 0x7f09021d;
        public static int trackContainer = 0x7f090234;
        public static int trackFill = 0x7f090235;
        public static int trackView = 0x7f090236;
        public static int tvBody = 0x7f090241;
        public static int tvBodyWithVersion = 0x7f090242;
        public static int tvProcess = 0x7f090245;
        public static int tvTitle = 0x7f090246;
    }

    public static final class layout {
        private layout() {}

        public static int activity_update_done = 0x7f0c001d;
        public static int activity_update_progress = 0x7f0c001e;
        public static int activity_update_prompt = 0x7f0c001f;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f11001f;
        public static int btn_ok = 0x7f110023;
        public static int expo_runtime_version = 0x7f110060;
        public static int expo_splash_screen_resize_mode = 0x7f110061;
        public static int expo_splash_screen_status_bar_translucent = 0x7f110062;
        public static int force_update_body = 0x7f110069;
        public static int force_update_in_process = 0x7f11006a;
        public static int force_update_success = 0x7f11006b;
        public static int force_update_title = 0x7f11006c;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 0x7f140001;
    }
}
