package music.player.ruansong.musicliuba.c_d_youtube;

import android.os.AsyncTask;

/**
 * AsyncTask that runs on the thread pool, so several tasks run side by side.
 */
public abstract class C_D_AsyncTaskParallel<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeInParallel(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
