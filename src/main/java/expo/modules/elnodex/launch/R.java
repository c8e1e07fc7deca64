package expo.modules.elnodex.launch;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int update_service_window_bg = 0x7f050272;
    }

    public static final class drawable {
        private drawable() {}

        public static int splash_icon_transparent = 0x7f07016b;
    }

    public static final class id {
        private id() {}

        public static int check_api_domain_button = 0x7f090098;
        public static int check_force_update_button = 0x7f090099;
        public static int check_ota_domain_button = 0x7f09009a;
        public static int edit_text_ip = 0x7f0900e2;
        public static int get_api_domain_button = 0x7f090104;
        public static int get_assets_API_domain_button = 0x7f090105;
        public static int get_assets_OTA_domain_button = 0x7f090106;
        public static int get_info_button = 0x7f090107;
        public static int get_ota_domain_button = 0x7f090108;
        public static int launch_button = 0x7f090136;
        public static int main = 0x7f090144;
        public static int set_ip_button = 0x7f0901df;
        public static int update_button = 0x7f09024b;
    }

    public static final class layout {
        private layout() {}

        public static int activity_update_service = 0x7f0c0020;
    }

    public static final class style {
        private style() {}

        public static int Theme_UpdateService = 0x7f120282;
    }
}
