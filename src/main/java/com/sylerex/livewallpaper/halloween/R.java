package com.sylerex.livewallpaper.halloween;

public final class R {

    public static final class array {
        public static final int themenames = 2131165184;
        public static final int themeprefix = 2131165185;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int black = 2131034112;
        public static final int blue = 2131034113;
        public static final int brown = 2131034115;
        public static final int red = 2131034114;
    }

    public static final class drawable {
        public static final int adbanner = 2130837504;
        public static final int btn = 2130837505;
        public static final int candy01 = 2130837506;
        public static final int candy02 = 2130837507;
        public static final int candy03 = 2130837508;
        public static final int icon = 2130837509;
        public static final int icon512 = 2130837510;
        public static final int live_wallpaper_l = 2130837511;
        public static final int live_wallpaper_p = 2130837512;
        public static final int p10_1 = 2130837513;
        public static final int p10_2 = 2130837514;
        public static final int p10_3 = 2130837515;
        public static final int p11_1 = 2130837516;
        public static final int p11_2 = 2130837517;
        public static final int p11_3 = 2130837518;
        public static final int p1_1 = 2130837519;
        public static final int p1_2 = 2130837520;
        public static final int p1_3 = 2130837521;
        public static final int p2_1 = 2130837522;
        public static final int p2_2 = 2130837523;
        public static final int p2_3 = 2130837524;
        public static final int p3 = 2130837525;
        public static final int p4_1 = 2130837526;
        public static final int p4_2 = 2130837527;
        public static final int p4_3 = 2130837528;
        public static final int p5_1 = 2130837529;
        public static final int p5_2 = 2130837530;
        public static final int p5_3 = 2130837531;
        public static final int p6_1 = 2130837532;
        public static final int p6_2 = 2130837533;
        public static final int p6_3 = 2130837534;
        public static final int p7_1 = 2130837535;
        public static final int p7_2 = 2130837536;
        public static final int p7_3 = 2130837537;
        public static final int p8_1 = 2130837538;
        public static final int p8_2 = 2130837539;
        public static final int p8_3 = 2130837540;
        public static final int p9 = 2130837541;

    }

    public static final class id {
        public static final int ad = 2131230727;
        public static final int layout_setting = 2131230722;
        public static final int single_ad_bgt = 2131230726;
        public static final int theme1 = 2131230720;
        public static final int theme2 = 2131230721;
        public static final int theme_group = 2131230723;
        public static final int themes_0 = 2131230724;
        public static final int themes_1 = 2131230725;
    }

    public static final class layout {
        public static final int setting = 2130903040;
    }

    public static final class string {
        public static final int More_9s_App = 2131099659;
        public static final int app_name = 2131099648;
        public static final int check_license = 2131099657;
        public static final int checking_license = 2131099658;
        public static final int notify_download_am = 2131099649;
        public static final int notify_remote_license_cehck = 2131099650;
        public static final int notify_update_am = 2131099651;
        public static final int settings = 2131099652;
        public static final int settings_summary = 2131099654;
        public static final int settings_title = 2131099653;
        public static final int themes_0 = 2131099655;
        public static final int themes_1 = 2131099656;
    }

    public static final class xml {
        public static final int settings = 2130968576;
        public static final int wallpaper = 2130968577;
    }
}
