package ir.quadaza.sapost_customer;

public final class R {
    private R() {}

    // Animations
    public static final class anim {
        private anim() {}
        // aapt 1 puts attr at type 0x01, so anim is pinned at the free type 0x02 (values/public.xml).
        public static int rotate_animation = 0x7f02002c;
    }

    // Attributes
    public static final class attr {
        private attr() {}
        public static int fullscreenBackgroundColor = 0x7f03020a;
        public static int fullscreenTextColor = 0x7f03020b;
    }

    // Colors
    public static final class color {
        private color() {}
        public static int black = 0x7f050021;
        public static int black_overlay = 0x7f050022;
        public static int gradient_end = 0x7f05005d;
        public static int gradient_start = 0x7f05005e;
        public static int gray_600 = 0x7f05005f;
        public static int light_blue_600 = 0x7f050062;
        public static int light_blue_900 = 0x7f050063;
        public static int light_blue_A200 = 0x7f050064;
        public static int light_blue_A400 = 0x7f050065;
        public static int purple_200 = 0x7f0502e0;
        public static int purple_500 = 0x7f0502e1;
        public static int purple_700 = 0x7f0502e2;
        public static int teal_200 = 0x7f0502ef;
        public static int teal_700 = 0x7f0502f0;
        public static int white = 0x7f0502f3;
        public static int white_30 = 0x7f0502f4;
        public static int white_70 = 0x7f0502f5;
        public static int white_80 = 0x7f0502f6;
    }

    // Views
    public static final class id {
        private id() {}
        public static int logoImage = 0x7f0800f7;
        public static int logoProgressRing = 0x7f0800f8;
        public static int appTitle = 0x7f080051;
        public static int appSubtitle = 0x7f080050;
        public static int webView = 0x7f0801f2;
        public static int loadingLayout = 0x7f0800f4;
        public static int loadingSpinner = 0x7f0800f5;
        public static int loadingStatusText = 0x7f0800f6;
        public static int errorOverlay = 0x7f0800b6;
        public static int errorMessageText = 0x7f0800b5;
        public static int errorDetailText = 0x7f0800b4;
        public static int retryButton = 0x7f080170;
        public static int horizontalProgress = 0x7f0800d8;
        public static int rootContainer = 0x7f080176;
    }

    // Layouts
    public static final class layout {
        private layout() {}
        public static int activity_main = 0x7f0b001c;
        public static int error_overlay = 0x7f0b002d;
    }

    // Drawables
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 0x7f07008d;
        public static int loading_gradient_background = 0x7f070096;
        public static int logo = 0x7f070097;
        public static int gradient_splash_background = 0x7f070087;
        public static int ic_launcher_background = 0x7f07008c;
        public static int retry_button_background = 0x7f0700e0;
    }

    // Mipmaps
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
        public static int logo = 0x7f0d0002;
        public static int logo_daraman = 0x7f0d0003;
    }

    // Strings
    public static final class string {
        private string() {}
        public static int app_name = 0x7f0f001c;
        public static int app_name_fa = 0x7f0f001d;
        public static int app_slogon = 0x7f0f001e;
        public static int dummy_button = 0x7f0f002a;
        public static int dummy_content = 0x7f0f002b;
        public static int title_activity_splash = 0x7f0f00a4;
    }

    // Styles
    public static final class style {
        private style() {}
        public static int AppTheme = 0x7f10000b;
        public static int Base_Theme_ClubProfilePWA = 0x7f10005a;
        public static int ThemeOverlay_ClubProfilePWA_FullscreenContainer = 0x7f10027e;
        public static int Theme_ClubProfilePWA = 0x7f100223;
        public static int Theme_ClubProfilePWA_Fullscreen = 0x7f100224;
        public static int Widget_Theme_ClubProfilePWA_ActionBar_Fullscreen = 0x7f100460;
        public static int Widget_Theme_ClubProfilePWA_ButtonBar_Fullscreen = 0x7f100461;
    }

    // Styleables
    public static final class styleable {
        private styleable() {}
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
        public static int[] FullscreenAttrs = {0x7f03020a, 0x7f03020b};
    }

    // XML resources
    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
    }
}
