package expo.modules.elnodex.crash;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int btnClearCache = 0x7f090080;
        public static int btnClose = 0x7f090081;
        public static int btnReloadJS = 0x7f090084;
        public static int btnRestart = 0x7f090085;
        public static int btnSendReport = 0x7f090086;
        public static int layoutJSError = 0x7f090138;
        public static int layoutNativeError = 0x7f090139;
        public static int tvJSStack = 0x7f090243;
        public static int tvNativeStack = 0x7f090244;
    }

    public static final class layout {
        private layout() {}

        public static int activity_crash_handler = 0x7f0c001c;
    }
}
