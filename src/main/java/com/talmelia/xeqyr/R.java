package com.talmelia.xeqyr;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int dsjwjkesw_wekwek_ctrloy_lplnkdhfa = 0x7f050051;
        public static final int dsjwjkesw_wekwek_erkorefdsaokpre_erfkerklew = 0x7f050052;
        public static final int dsjwjkesw_wekwek_ewjhewjaqwehewhj_erwjkewdfqjhwe = 0x7f050053;
        public static final int dsjwjkesw_wekwek_ewjkewsejwk_ewkedwk = 0x7f050054;
        public static final int dsjwjkesw_wekwek_ewjreuiresio_rewjefqwjew = 0x7f050055;
        public static final int dsjwjkesw_wekwek_jwezrl_rzxlcogba = 0x7f050056;
        public static final int dsjwjkesw_wekwek_rejkhressadfur = 0x7f050057;
        public static final int dsjwjkesw_wekwek_xeiviu_cnbdwpuey = 0x7f050058;
        public static final int dsjwjkesw_wekwek_zbkbfw_fyymjkbei = 0x7f050059;
    }

    public static final class dimen {
        private dimen() {}

        public static final int dsjwjkesw_wekwek_ewhjebhrewyuew_ewjisewjk = 0x7f06006c;
        public static final int dsjwjkesw_wekwek_ewiuwrt34q2euierw_wsdhewj = 0x7f06006d;
        public static final int dsjwjkesw_wekwek_ewjhefgerhwqkj_edhw = 0x7f06006e;
        public static final int dsjwjkesw_wekwek_ewuyrasfdyuw_ewjierfwjk_rejsafdwj = 0x7f06006f;
        public static final int dsjwjkesw_wekwek_izmtfs_pbhtvkswa = 0x7f060070;
        public static final int dsjwjkesw_wekwek_rekrfdssk_rejerjsjew = 0x7f060071;
        public static final int dsjwjkesw_wekwek_weewjifggqwfewusfiew = 0x7f060072;
        public static final int dsjwjkesw_wekwek_ysuyjg_rzqqwahrx = 0x7f060073;
    }

    public static final class drawable {
        private drawable() {}

        public static final int dsjwjkesw_wekwek_dgayfo_moxpcbihn = 0x7f070089;
        public static final int dsjwjkesw_wekwek_dkweok = 0x7f07008a;
        public static final int dsjwjkesw_wekwek_ewiwei_wekjkwe = 0x7f07008b;
        public static final int dsjwjkesw_wekwek_ewujweuiwe_ewjkqwi = 0x7f07008c;
        public static final int dsjwjkesw_wekwek_ewuwu_queugr = 0x7f07008d;
        public static final int dsjwjkesw_wekwek_fabgjq_kaclnkpei = 0x7f07008e;
        public static final int dsjwjkesw_wekwek_falicy_duscyexfd = 0x7f07008f;
        public static final int dsjwjkesw_wekwek_fsqzsc_cawviazid = 0x7f070090;
        public static final int dsjwjkesw_wekwek_ludhsc_qsiqrvisa = 0x7f070091;
        public static final int dsjwjkesw_wekwek_luoouw_ldjdertwb = 0x7f070092;
        public static final int dsjwjkesw_wekwek_qedjgu_dogklyken = 0x7f070093;
        public static final int dsjwjkesw_wekwek_qifowehg_bntir = 0x7f070094;
        public static final int dsjwjkesw_wekwek_weurire_tihoty = 0x7f070095;
        public static final int dsjwjkesw_wekwek_zxcard_iylrfekgl = 0x7f070096;
    }

    public static final class id {
        private id() {}

        public static final int dsjwjkesw_wekwek_baraxp_tdfmiurgb = 0x7f08007c;
        public static final int dsjwjkesw_wekwek_cuoydl_kalwqhgci = 0x7f08007d;
        public static final int dsjwjkesw_wekwek_hglgeg_yrujjdfxu = 0x7f08007e;
        public static final int dsjwjkesw_wekwek_javfuc_donsqgyzo = 0x7f08007f;
        public static final int dsjwjkesw_wekwek_jwvehx_cphehtbnl = 0x7f080080;
        public static final int dsjwjkesw_wekwek_kekrmb_ahrqyfqeh = 0x7f080081;
        public static final int dsjwjkesw_wekwek_nmtepk_qjtbhqopm = 0x7f080082;
        public static final int dsjwjkesw_wekwek_oezict_drolianab = 0x7f080083;
        public static final int dsjwjkesw_wekwek_ppctei_zlhxufzff = 0x7f080084;
        public static final int dsjwjkesw_wekwek_qfhoss_kxmmkooqk = 0x7f080085;
        public static final int dsjwjkesw_wekwek_rcfwfz_vscruvtet = 0x7f080086;
        public static final int dsjwjkesw_wekwek_rpzohm_dzxhdzsar = 0x7f080087;
        public static final int dsjwjkesw_wekwek_thvwut_ysklhtrwi = 0x7f080088;
        public static final int dsjwjkesw_wekwek_twnlbz_fvbekltpm = 0x7f08008a;
        public static final int dsjwjkesw_wekwek_zlastl_wkvrxplsa = 0x7f08008b;
        public static final int tv_text_jjcmdm = 0x7f0800f4;
        public static final int tv_text_nimnfx = 0x7f0800f5;
        public static final int tv_text_onmadb = 0x7f0800f6;
        public static final int tv_text_oyslcc = 0x7f0800f7;
        public static final int tv_text_rlinjt = 0x7f0800f8;
        public static final int tv_text_urwmyl = 0x7f0800f9;
        public static final int tv_text_yqjgxi = 0x7f0800fa;
        public static final int tv_text_zhlefq = 0x7f0800fb;
        public static final int tv_text_zxlipa = 0x7f0800fc;
    }

    public static final class layout {
        private layout() {}

        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_bkzhpi8_activity_mwsmja0 = 0x7f0b0025;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_ciazea0_activity_yhzwra0 = 0x7f0b0026;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_hffqyh7_activity_cludva0 = 0x7f0b0027;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_kifsne4_activity_xmapba0 = 0x7f0b0028;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_mnrzlb1_activity_csvvta0 = 0x7f0b0029;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_nowknj9_activity_guicca0 = 0x7f0b002a;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_ogwvel11_activity_teeypa0 = 0x7f0b002b;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_ovamwk10_activity_qhvzva0 = 0x7f0b002c;
        public static final int dsjwjkesw_wekwek_com_talmelia_grwewef_ovpbsg6_activity_yfvbla0 = 0x7f0b002d;
        public static final int dsjwjkesw_wekwek_drikak_wwioevgdo = 0x7f0b002e;
        public static final int dsjwjkesw_wekwek_oxigag_etdinvbtl = 0x7f0b0030;
        public static final int dsjwjkesw_wekwek_wrjcvs_ciwoswdgf = 0x7f0b0031;
        public static final int dsjwjkesw_wekwek_yilmef_lupklwlsr = 0x7f0b0032;
        public static final int dsjwjkesw_wekwek_ztjalr_kvjtrryqe = 0x7f0b0033;
    }

    public static final class string {
        private string() {}

        public static final int dsjwjkesw_wekwek_bftwvpb = 0x7f0f0052;
        public static final int dsjwjkesw_wekwek_blxiqg_htqiloaiy = 0x7f0f0053;
        public static final int dsjwjkesw_wekwek_ddywnvb = 0x7f0f0054;
        public static final int dsjwjkesw_wekwek_gicxknb = 0x7f0f0056;
        public static final int dsjwjkesw_wekwek_gupgftb = 0x7f0f0057;
        public static final int dsjwjkesw_wekwek_jxcrdqb = 0x7f0f0058;
        public static final int dsjwjkesw_wekwek_mexcry_ceuecpajc = 0x7f0f0059;
        public static final int dsjwjkesw_wekwek_myrsoh_hrnrmogwx = 0x7f0f005a;
        public static final int dsjwjkesw_wekwek_nbfhkrb = 0x7f0f005b;
        public static final int dsjwjkesw_wekwek_nrzsfm_qpxewzlmn = 0x7f0f005c;
        public static final int dsjwjkesw_wekwek_qkwphub = 0x7f0f005e;
        public static final int dsjwjkesw_wekwek_ukvmfp_jkwipntjp = 0x7f0f0060;
        public static final int dsjwjkesw_wekwek_uqrzez_ixrnumudw = 0x7f0f0061;
        public static final int dsjwjkesw_wekwek_wwsuuob = 0x7f0f0062;
        public static final int dsjwjkesw_wekwek_yqxihsb = 0x7f0f0063;
        public static final int dsjwjkesw_wekwek_zghnkq_fnhlqvtkx = 0x7f0f0064;
        public static final int dsjwjkesw_wekwek_zubmgi_dgveeckcj = 0x7f0f0065;
    }

    public static final class style {
        private style() {}

        public static final int dsjwjkesw_wekwek_djrewiewo_rekjwek_ewkwek = 0x7f100181;
        public static final int dsjwjkesw_wekwek_eekefm_twqlhvniy = 0x7f100182;
        public static final int dsjwjkesw_wekwek_erjkewrkew_erjrjekjre = 0x7f100183;
        public static final int dsjwjkesw_wekwek_iyyawf_roblhdmaz = 0x7f100184;
        public static final int dsjwjkesw_wekwek_jmbjlc_gpljitzxx = 0x7f100185;
        public static final int dsjwjkesw_wekwek_tijakl_hsdbglqxu = 0x7f100186;
        public static final int dsjwjkesw_wekwek_vnklmq_byfwzxlcd = 0x7f100187;
        public static final int dsjwjkesw_wekwek_yjgyvv_wuvedahrk = 0x7f100188;
    }
}
