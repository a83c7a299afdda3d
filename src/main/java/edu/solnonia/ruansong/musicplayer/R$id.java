/*
 * Maps view identifier names to fixed int values that code can pass around instead of raw numbers.
 * All 159 fields are static final compile-time constants that rise by one from 0x7f0a015f to
 * 0x7f0a01fd in declaration order, so none repeats within the class. Their upper half, 0x7f0a,
 * differs from 0x7f08 in the drawable table and 0x7f0d in the layout table, so a value here never
 * equals one there. Nothing is instantiated or changed, so the class has no shared state and no
 * call order to keep.
 */
package edu.solnonia.ruansong.musicplayer;

/**
 * Final and holding only static members; users read the constants through the class name, and
 * other classes get the values copied in at compile time.
 */
public final class R$id {

    /**
     * First value of the run, 0x7f0a015f. This name and the next two use camelCase rather than
     * underscores, yet they carry on the same numbering as the rest.
     */
    public static final int mbridgeAttached = 0x7f0a015f;

    public static final int mbridgeClicked = 0x7f0a0160;

    public static final int mbridgeDetached = 0x7f0a0161;

    public static final int mbridge_animation_click_view = 0x7f0a0162;

    public static final int mbridge_bottom_finger_bg = 0x7f0a0163;

    public static final int mbridge_bottom_icon_iv = 0x7f0a0164;

    public static final int mbridge_bottom_item_rl = 0x7f0a0165;

    public static final int mbridge_bottom_iv = 0x7f0a0166;

    public static final int mbridge_bottom_play_bg = 0x7f0a0167;

    public static final int mbridge_bottom_ration = 0x7f0a0168;

    public static final int mbridge_bottom_title_tv = 0x7f0a0169;

    /**
     * A field with this same name in the layout table is 0x7f0d0071, while this one is 0x7f0a016a;
     * the class a reference goes through decides which number it gets, and using the wrong class
     * passes a value from the other table.
     */
    public static final int mbridge_bt_container = 0x7f0a016a;

    /**
     * The _root form is its own entry, 0x7f0a016b, one above mbridge_bt_container only because it
     * is declared next.
     */
    public static final int mbridge_bt_container_root = 0x7f0a016b;

    public static final int mbridge_center_view = 0x7f0a016c;

    public static final int mbridge_choice_frl = 0x7f0a016d;

    public static final int mbridge_choice_one_countdown_tv = 0x7f0a016e;

    public static final int mbridge_cta_layout = 0x7f0a016f;

    public static final int mbridge_ec_layout_center = 0x7f0a0170;

    public static final int mbridge_ec_layout_top = 0x7f0a0171;

    /**
     * The thirteen mbridge_full_ names take the adjacent values 0x7f0a0172 to 0x7f0a017e, in the
     * alphabetical order of their suffixes, from animation_content to tv_install.
     */
    public static final int mbridge_full_animation_content = 0x7f0a0172;

    public static final int mbridge_full_animation_player = 0x7f0a0173;

    public static final int mbridge_full_iv_close = 0x7f0a0174;

    public static final int mbridge_full_pb_loading = 0x7f0a0175;

    public static final int mbridge_full_player_parent = 0x7f0a0176;

    public static final int mbridge_full_rl_close = 0x7f0a0177;

    public static final int mbridge_full_rl_playcontainer = 0x7f0a0178;

    public static final int mbridge_full_tv_display_content = 0x7f0a0179;

    public static final int mbridge_full_tv_display_description = 0x7f0a017a;

    public static final int mbridge_full_tv_display_icon = 0x7f0a017b;

    public static final int mbridge_full_tv_display_title = 0x7f0a017c;

    public static final int mbridge_full_tv_feeds_star = 0x7f0a017d;

    public static final int mbridge_full_tv_install = 0x7f0a017e;

    public static final int mbridge_interstitial_iv_close = 0x7f0a017f;

    public static final int mbridge_interstitial_pb = 0x7f0a0180;

    public static final int mbridge_interstitial_wv = 0x7f0a0181;

    public static final int mbridge_iv_adbanner = 0x7f0a0182;

    public static final int mbridge_iv_adbanner_bg = 0x7f0a0183;

    public static final int mbridge_iv_appicon = 0x7f0a0184;

    public static final int mbridge_iv_close = 0x7f0a0185;

    public static final int mbridge_iv_flag = 0x7f0a0186;

    public static final int mbridge_iv_icon = 0x7f0a0187;

    public static final int mbridge_iv_iconbg = 0x7f0a0188;

    public static final int mbridge_iv_link = 0x7f0a0189;

    public static final int mbridge_iv_logo = 0x7f0a018a;

    public static final int mbridge_iv_pause = 0x7f0a018b;

    public static final int mbridge_iv_play = 0x7f0a018c;

    public static final int mbridge_iv_playend_pic = 0x7f0a018d;

    public static final int mbridge_iv_sound = 0x7f0a018e;

    public static final int mbridge_iv_sound_animation = 0x7f0a018f;

    public static final int mbridge_iv_vastclose = 0x7f0a0190;

    public static final int mbridge_iv_vastok = 0x7f0a0191;

    /**
     * The capital L in the middle is part of the name; Java field names are case-sensitive, so a
     * reference must spell bottomLayout exactly this way.
     */
    public static final int mbridge_layout_bottomLayout = 0x7f0a0192;

    public static final int mbridge_ll_loading = 0x7f0a0193;

    public static final int mbridge_ll_playerview_container = 0x7f0a0194;

    public static final int mbridge_lv_desc_tv = 0x7f0a0195;

    public static final int mbridge_lv_icon_iv = 0x7f0a0196;

    public static final int mbridge_lv_item_rl = 0x7f0a0197;

    public static final int mbridge_lv_iv = 0x7f0a0198;

    public static final int mbridge_lv_iv_bg = 0x7f0a0199;

    public static final int mbridge_lv_iv_burl = 0x7f0a019a;

    public static final int mbridge_lv_iv_cover = 0x7f0a019b;

    public static final int mbridge_lv_sv_starlevel = 0x7f0a019c;

    public static final int mbridge_lv_title_tv = 0x7f0a019d;

    public static final int mbridge_lv_tv_install = 0x7f0a019e;

    public static final int mbridge_more_offer_ll_item = 0x7f0a019f;

    public static final int mbridge_moreoffer_hls = 0x7f0a01a0;

    public static final int mbridge_my_big_img = 0x7f0a01a1;

    public static final int mbridge_native_ec_controller = 0x7f0a01a2;

    public static final int mbridge_native_ec_layer_layout = 0x7f0a01a3;

    public static final int mbridge_native_ec_layout = 0x7f0a01a4;

    public static final int mbridge_native_endcard_feed_btn = 0x7f0a01a5;

    public static final int mbridge_native_order_camp_controller = 0x7f0a01a6;

    public static final int mbridge_native_order_camp_feed_btn = 0x7f0a01a7;

    public static final int mbridge_native_pb = 0x7f0a01a8;

    public static final int mbridge_native_rl_root = 0x7f0a01a9;

    public static final int mbridge_nativex_webview_layout = 0x7f0a01aa;

    public static final int mbridge_nativex_webview_layout_webview = 0x7f0a01ab;

    public static final int mbridge_order_view_h_lv = 0x7f0a01ac;

    public static final int mbridge_order_view_iv_close = 0x7f0a01ad;

    public static final int mbridge_order_view_lv = 0x7f0a01ae;

    public static final int mbridge_order_viewed_tv = 0x7f0a01af;

    public static final int mbridge_playercommon_ll_loading = 0x7f0a01b0;

    public static final int mbridge_playercommon_ll_sur_container = 0x7f0a01b1;

    public static final int mbridge_playercommon_rl_root = 0x7f0a01b2;

    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three separate ids,
     * 0x7f0a01b3 to 0x7f0a01b5; the trailing 1 is part of a name, not an index to add to a base
     * value.
     */
    public static final int mbridge_progress = 0x7f0a01b3;

    public static final int mbridge_progressBar = 0x7f0a01b4;

    public static final int mbridge_progressBar1 = 0x7f0a01b5;

    public static final int mbridge_reward_bottom_widget = 0x7f0a01b6;

    public static final int mbridge_reward_choice_one_like_iv = 0x7f0a01b7;

    public static final int mbridge_reward_click_tv = 0x7f0a01b8;

    public static final int mbridge_reward_cta_layout = 0x7f0a01b9;

    public static final int mbridge_reward_desc_tv = 0x7f0a01ba;

    public static final int mbridge_reward_end_card_item_iv = 0x7f0a01bb;

    public static final int mbridge_reward_end_card_item_title_tv = 0x7f0a01bc;

    public static final int mbridge_reward_end_card_like_tv = 0x7f0a01bd;

    public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0a01be;

    public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0a01bf;

    public static final int mbridge_reward_icon_riv = 0x7f0a01c0;

    public static final int mbridge_reward_logo_iv = 0x7f0a01c1;

    public static final int mbridge_reward_popview = 0x7f0a01c2;

    public static final int mbridge_reward_root_container = 0x7f0a01c3;

    public static final int mbridge_reward_segment_progressbar = 0x7f0a01c4;

    public static final int mbridge_reward_stars_mllv = 0x7f0a01c5;

    public static final int mbridge_reward_title_tv = 0x7f0a01c6;

    public static final int mbridge_rl_content = 0x7f0a01c7;

    public static final int mbridge_rl_mediaview_root = 0x7f0a01c8;

    public static final int mbridge_rl_playing_close = 0x7f0a01c9;

    public static final int mbridge_sound_switch = 0x7f0a01ca;

    public static final int mbridge_sv_starlevel = 0x7f0a01cb;

    public static final int mbridge_tag_icon = 0x7f0a01cc;

    public static final int mbridge_tag_title = 0x7f0a01cd;

    public static final int mbridge_temp_container = 0x7f0a01ce;

    /**
     * Here the order follows character codes: the capital V (0x56) sorts before the underscore
     * (0x5f), so mbridge_textView takes 0x7f0a01cf, one below mbridge_text_layout at 0x7f0a01d0.
     */
    public static final int mbridge_textView = 0x7f0a01cf;

    public static final int mbridge_text_layout = 0x7f0a01d0;

    public static final int mbridge_textureview = 0x7f0a01d1;

    public static final int mbridge_title_layout = 0x7f0a01d2;

    public static final int mbridge_top_control = 0x7f0a01d3;

    /**
     * The seven mbridge_top_ names repeat the suffixes of the seven mbridge_bottom_ names but sit
     * at 0x7f0a01d4 to 0x7f0a01da instead of 0x7f0a0163 to 0x7f0a0169; the gap of 0x71 between
     * matching names comes only from the fields declared in between and is not something to
     * compute with.
     */
    public static final int mbridge_top_finger_bg = 0x7f0a01d4;

    public static final int mbridge_top_icon_iv = 0x7f0a01d5;

    public static final int mbridge_top_item_rl = 0x7f0a01d6;

    public static final int mbridge_top_iv = 0x7f0a01d7;

    public static final int mbridge_top_play_bg = 0x7f0a01d8;

    public static final int mbridge_top_ration = 0x7f0a01d9;

    public static final int mbridge_top_title_tv = 0x7f0a01da;

    public static final int mbridge_tv_appdesc = 0x7f0a01db;

    public static final int mbridge_tv_apptitle = 0x7f0a01dc;

    public static final int mbridge_tv_count = 0x7f0a01dd;

    public static final int mbridge_tv_cta = 0x7f0a01de;

    public static final int mbridge_tv_desc = 0x7f0a01df;

    public static final int mbridge_tv_install = 0x7f0a01e0;

    public static final int mbridge_tv_number = 0x7f0a01e1;

    public static final int mbridge_tv_number_layout = 0x7f0a01e2;

    public static final int mbridge_tv_reward_status = 0x7f0a01e3;

    public static final int mbridge_tv_title = 0x7f0a01e4;

    public static final int mbridge_tv_vasttag = 0x7f0a01e5;

    public static final int mbridge_tv_vasttitle = 0x7f0a01e6;

    public static final int mbridge_vec_btn = 0x7f0a01e7;

    public static final int mbridge_vec_iv_close = 0x7f0a01e8;

    public static final int mbridge_vec_iv_icon = 0x7f0a01e9;

    public static final int mbridge_vec_tv_desc = 0x7f0a01ea;

    public static final int mbridge_vec_tv_title = 0x7f0a01eb;

    public static final int mbridge_vfpv = 0x7f0a01ec;

    public static final int mbridge_vfpv_fl = 0x7f0a01ed;

    /**
     * The six alertview ids run from 0x7f0a01ee to 0x7f0a01f3; contentview and
     * contentview_scrollview are separate entries, one apart.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 0x7f0a01ee;

    public static final int mbridge_video_common_alertview_confirm_button = 0x7f0a01ef;

    public static final int mbridge_video_common_alertview_contentview = 0x7f0a01f0;

    public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0a01f1;

    public static final int mbridge_video_common_alertview_line = 0x7f0a01f2;

    public static final int mbridge_video_common_alertview_titleview = 0x7f0a01f3;

    public static final int mbridge_video_progress_bar = 0x7f0a01f4;

    /**
     * The spelling templete is part of these four field names, and references must match it
     * exactly.
     */
    public static final int mbridge_video_templete_container = 0x7f0a01f5;

    public static final int mbridge_video_templete_progressbar = 0x7f0a01f6;

    public static final int mbridge_video_templete_videoview = 0x7f0a01f7;

    public static final int mbridge_video_templete_webview_parent = 0x7f0a01f8;

    public static final int mbridge_videoview_bg = 0x7f0a01f9;

    public static final int mbridge_view_cover = 0x7f0a01fa;

    public static final int mbridge_viewgroup_ctaroot = 0x7f0a01fb;

    public static final int mbridge_windwv_close = 0x7f0a01fc;

    /**
     * Last and highest id, 0x7f0a01fd; 0x1fd - 0x15f + 1 = 159 values, one for each declared
     * field.
     */
    public static final int mbridge_windwv_content_rl = 0x7f0a01fd;

    /**
     * Private and empty, so no instance can be made from outside; only the static fields are used.
     */
    private R$id() {
    }
}
