package com.platform.sdk.resources;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7f050020;
        public static final int platform_translucent = 0x7f05006f;
        public static final int purple_200 = 0x7f050078;
        public static final int purple_500 = 0x7f050079;
        public static final int purple_700 = 0x7f05007a;
        public static final int teal_200 = 0x7f050087;
        public static final int teal_700 = 0x7f050088;
        public static final int white = 0x7f05008b;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fab_margin = 0x7f060074;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher_background = 0x7f070099;
        public static final int ic_launcher_foreground = 0x7f07009a;
        public static final int platform_roundbackground_white_6 = 0x7f0700b0;
    }

    public static final class id {
        private id() {
        }

        public static final int action_settings = 0x7f080038;
        public static final int btn_bind = 0x7f08004e;
        public static final int btn_found = 0x7f08004f;
        public static final int btn_init = 0x7f080050;
        public static final int btn_kesu = 0x7f080051;
        public static final int btn_login = 0x7f080052;
        public static final int btn_pay = 0x7f080053;
        public static final int btn_qt = 0x7f080054;
        public static final int btn_shebei = 0x7f080055;
        public static final int btn_sq = 0x7f080056;
        public static final int btn_switch_account = 0x7f080057;
        public static final int btn_up = 0x7f080058;
        public static final int btn_zh = 0x7f080059;
        public static final int tv_exit = 0x7f0800f2;
        public static final int tv_reconnect = 0x7f0800f3;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 0x7f0b001c;
        public static final int hint_dialog = 0x7f0b0034;
    }

    public static final class menu {
        private menu() {
        }

        public static final int menu_main = 0x7f0c0000;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0d0002;
        public static final int ic_launcher_round = 0x7f0d0005;
    }

    public static final class string {
        private string() {
        }

        public static final int action_settings = 0x7f0f0026;
        public static final int app_name = 0x7f0f0027;
        public static final int first_fragment_label = 0x7f0f0069;
        public static final int hello_first_fragment = 0x7f0f006b;
        public static final int hello_second_fragment = 0x7f0f006c;
        public static final int next = 0x7f0f006e;
        public static final int previous = 0x7f0f006f;
        public static final int second_fragment_label = 0x7f0f0071;
    }

    public static final class style {
        private style() {
        }

        public static final int PlatformHintDialog = 0x7f1000be;
    }
}
