package music.player.ruansong.musicliuba.c_d_model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open C_D_BaseActivity screens so that they can all be closed at once.
 */
public class C_D_ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
