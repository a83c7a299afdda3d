/*
 * Maps layout names to 37 fixed int constants that rise by one from 0x7f0d0071 to 0x7f0d0095 in
 * declaration order, so none repeats here. The upper half 0x7f0d keeps them apart from the
 * drawable and view-id tables beside it, and the class holds no state and cannot be instantiated.
 */
package edu.solnonia.ruansong.musicplayer;

public final class R$layout {

    /**
     * Shares its name with a field in the view-id table but not its value: 0x7f0d0071 here against
     * 0x7f0a016a there.
     */
    public static final int mbridge_bt_container = 0x7f0d0071;

    public static final int mbridge_cm_alertview = 0x7f0d0072;

    public static final int mbridge_cm_feedbackview = 0x7f0d0073;

    public static final int mbridge_cm_loading_layout = 0x7f0d0074;

    public static final int mbridge_interstitial_activity = 0x7f0d0075;

    public static final int mbridge_more_offer_activity = 0x7f0d0076;

    public static final int mbridge_nativex_fullbasescreen = 0x7f0d0077;

    public static final int mbridge_nativex_fullscreen_top = 0x7f0d0078;

    public static final int mbridge_nativex_mbmediaview = 0x7f0d0079;

    public static final int mbridge_nativex_playerview = 0x7f0d007a;

    public static final int mbridge_order_layout_item = 0x7f0d007b;

    /**
     * The landscape and portrait forms are separate adjacent entries, 0x7f0d007c and 0x7f0d007d.
     */
    public static final int mbridge_order_layout_list_landscape = 0x7f0d007c;

    public static final int mbridge_order_layout_list_portrait = 0x7f0d007d;

    public static final int mbridge_playercommon_player_view = 0x7f0d007e;

    public static final int mbridge_reward_activity_video_templete = 0x7f0d007f;

    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0d0080;

    public static final int mbridge_reward_clickable_cta = 0x7f0d0081;

    public static final int mbridge_reward_end_card_layout_landscape = 0x7f0d0082;

    public static final int mbridge_reward_end_card_layout_portrait = 0x7f0d0083;

    public static final int mbridge_reward_end_card_more_offer_item = 0x7f0d0084;

    public static final int mbridge_reward_endcard_h5 = 0x7f0d0085;

    public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0d0086;

    public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0d0087;

    public static final int mbridge_reward_endcard_native_hor = 0x7f0d0088;

    public static final int mbridge_reward_endcard_native_land = 0x7f0d0089;

    public static final int mbridge_reward_endcard_vast = 0x7f0d008a;

    public static final int mbridge_reward_layer_floor = 0x7f0d008b;

    /**
     * The digits 302, 802 and 904 belong to the names only; the values 0x7f0d008c to 0x7f0d008e
     * come from position.
     */
    public static final int mbridge_reward_layer_floor_302 = 0x7f0d008c;

    public static final int mbridge_reward_layer_floor_802 = 0x7f0d008d;

    public static final int mbridge_reward_layer_floor_904 = 0x7f0d008e;

    public static final int mbridge_reward_layer_floor_bottom = 0x7f0d008f;

    public static final int mbridge_reward_more_offer_view = 0x7f0d0090;

    public static final int mbridge_reward_videoend_cover = 0x7f0d0091;

    public static final int mbridge_reward_videoview_item = 0x7f0d0092;

    public static final int mbridge_reward_view_tag_item = 0x7f0d0093;

    public static final int mbridge_same_choice_one_layout_landscape = 0x7f0d0094;

    public static final int mbridge_same_choice_one_layout_portrait = 0x7f0d0095;

    /**
     * Private and empty, so the class is reached only through its static fields.
     */
    private R$layout() {
    }
}
