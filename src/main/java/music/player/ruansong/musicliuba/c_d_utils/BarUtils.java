package music.player.ruansong.musicliuba.c_d_utils;

import android.app.Activity;
import android.view.View;

/**
 * Status bar helper.
 */
public class BarUtils {

    /**
     * Light mode draws dark status bar icons, for screens with a light top.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
