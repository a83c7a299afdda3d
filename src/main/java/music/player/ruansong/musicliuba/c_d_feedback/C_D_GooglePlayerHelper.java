package music.player.ruansong.musicliuba.c_d_feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page: in the store app when one answers market: links, else on the web.
 */
public class C_D_GooglePlayerHelper {

    public static void goToGooglePlay(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        activity.startActivity(intent);
    }
}
