package cn.norlerio.framework;

public final class R {
    public static final class anim {
        public static final int anim_loading = 2130968583;
    }

    public static final class color {
        public static final int fwk_default_key_color = 2131558501;
    }

    public static final class drawable {
        public static final int fwk_back = 2130837834;
        public static final int fwk_search = 2130837835;
        public static final int fwk_tt_delete_bar = 2130837836;
        public static final int fwk_tt_search = 2130837837;
        public static final int fwk_tt_top_back = 2130837838;
        public static final int loading = 2130837980;
        public static final int loading_1 = 2130837983;
        public static final int loading_10 = 2130837984;
        public static final int loading_11 = 2130837985;
        public static final int loading_12 = 2130837986;
        public static final int loading_13 = 2130837987;
        public static final int loading_14 = 2130837988;
        public static final int loading_15 = 2130837989;
        public static final int loading_16 = 2130837990;
        public static final int loading_17 = 2130837991;
        public static final int loading_18 = 2130837992;
        public static final int loading_19 = 2130837993;
        public static final int loading_2 = 2130837994;
        public static final int loading_3 = 2130837995;
        public static final int loading_4 = 2130837996;
        public static final int loading_5 = 2130837997;
        public static final int loading_6 = 2130837998;
        public static final int loading_7 = 2130837999;
        public static final int loading_8 = 2130838000;
        public static final int loading_9 = 2130838001;
    }

    public static final class id {
        public static final int all_view = 2131625208;
        public static final int btn_left = 2131625204;
        public static final int btn_right = 2131625205;
        public static final int defalut_progress = 2131625207;
        public static final int img_left = 2131624282;
        public static final int img_right = 2131624286;
        public static final int ll_base = 2131625206;
        public static final int rl_title = 2131624281;
        public static final int title_search = 2131623956;
        public static final int tv_title = 2131624053;
    }

    public static final class layout {
        public static final int my_title_bar = 2130903336;
    }

    public static final class string {
        public static final int app_name = 2131165328;
    }
}
