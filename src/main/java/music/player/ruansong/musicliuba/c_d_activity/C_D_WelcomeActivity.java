/*
 * Shows a splash screen while a remote configuration is fetched, then opens C_D_MainActivity once,
 * from whichever comes first: the request ending (parsed, unparsable or failed) or the timer's 8th
 * tick. Each creation bumps a launch counter in Preferences, and from the second launch on the
 * feedback dialog is suppressed. A successful response is copied field by field into a FreeMusic
 * object and handed to App.setFreeMusic before navigating. The timer thread and the OkHttp
 * callback thread share mainOpened, so only the first of them to claim it starts the main screen.
 */
package music.player.ruansong.musicliuba.c_d_activity;

import android.content.Intent;
import android.os.Bundle;

import com.musicdownload.ffopmnh.R;

import encrypt.pck.JiaMiEncrypted;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import music.player.ruansong.musicliuba.App;
import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackDialogFragment;
import music.player.ruansong.musicliuba.c_d_feedback.FreeMusic;
import music.player.ruansong.musicliuba.c_d_model.C_D_BaseActivity;
import music.player.ruansong.musicliuba.c_d_utils.BarUtils;
import music.player.ruansong.musicliuba.c_d_utils.C_D_HttpUtil;
import music.player.ruansong.musicliuba.dao.Preferences;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_D_WelcomeActivity extends C_D_BaseActivity {

    /**
     * Counts timer runs: the first comes 50 ms after scheduling and then one each second, so tick
     * 8 arrives about 50 + 7 × 1000 = 7050 ms in.
     */
    int tickCount = 0;
    /**
     * Cancelled by whichever path finishes, so no further ticks run after navigation.
     */
    Timer timer;

    // Set by the first of the 8th tick and the end of the request, so the main screen opens once.
    final AtomicBoolean mainOpened = new AtomicBoolean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activiti_splash);
        BarUtils.setStatusBarLightMode(this,true);
        // Launch count including this one; for example a stored 1 becomes 2, which passes the
        // check below and turns the feedback dialog off.
        int index = Preferences.getIns(this).getIndex() + 1;
        Preferences.getIns(this).putIndex(index);
        if (index > 1) {
            C_D_FeedbackDialogFragment.neverShowFeedbackDialog(this);
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //每1秒跳一次
                tickCount++;
                // Runs on the Timer's own thread; the compareAndSet loses if a request callback
                // already opened the main screen, leaving the tick with nothing to do.
                if (tickCount == 8 && mainOpened.compareAndSet(false, true)) {
                    startActivity(new Intent(C_D_WelcomeActivity.this, C_D_MainActivity.class));
                    finish();
                    // Cancelling from inside run stops the remaining ticks.
                    timer.cancel(); //取消定时器
                }
            }
        };
        timer.schedule(task, 50, 1000);//第1个参数是要执行的代码，第2个参数是延迟的时间（这里是50毫秒），第3个参数是间隔时间（这里是1秒）
        // Started right after the timer is scheduled, so the request and the 8-tick timeout race
        // from the same moment.
        getBackend();
    }


    public void getBackend() {
        // The endpoint is a constant held in JiaMiEncrypted.
        String address = JiaMiEncrypted.configBaseUrl;
        Request request = new Request.Builder().url(address).build();
        OkHttpClient client = C_D_HttpUtil.getOkhttpClient();
        // enqueue returns at once and calls back on an OkHttp worker thread, which is why the
        // navigation gate is atomic.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mainOpened.compareAndSet(false, true)) {
                    startActivity(new Intent(C_D_WelcomeActivity.this, C_D_MainActivity.class));
                    finish();
                }
                // Cancelled even if the timer already navigated, which is harmless and stops any
                // pending tick.
                timer.cancel(); //取消定时器
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into one string before parsing.
                String json = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    FreeMusic freeMusic = new FreeMusic();

                    // These fields are required: a missing key or wrong type throws JSONException,
                    // which skips App.setFreeMusic but still reaches the navigation below.
                    freeMusic.setJMD(jsonObject.getBoolean("isJMD"));
                    freeMusic.setForcedUpdate(jsonObject.getBoolean("forcedUpdate"));
                    freeMusic.setPopupProbability(jsonObject.getInt("popupProbability"));
                    freeMusic.setPromotionHtml(jsonObject.getString("promotionHtml"));
                    freeMusic.setPromotionID(jsonObject.getString("promotionID"));
                    freeMusic.setShowAD(jsonObject.getBoolean("showAD"));
                    freeMusic.setShowUpdate(jsonObject.getBoolean("showUpdate"));
                    freeMusic.setTubeDownload(jsonObject.getBoolean("tubeDownload"));
                    freeMusic.setVersionJMD(jsonObject.getString("VersionJMD"));
                    freeMusic.setTubeEngine(jsonObject.getString("TubeEngine"));

                    // strategyAD is optional; if absent or malformed the FreeMusic default stays.
                    try {
                        freeMusic.setStrategyAD(jsonObject.getInt("strategyAD"));
                    } catch (Exception e) {

                    }

                    // Both arrays are fetched before either loop, so a missing "song" array also
                    // drops all singer names; a bad entry mid-loop keeps the names added before
                    // it.
                    try {
                        JSONArray singerJsonArray = jsonObject.getJSONArray("singer");
                        JSONArray songJsonArray = jsonObject.getJSONArray("song");
                        for (int i = 0; i < singerJsonArray.length(); i++) {
                            String name = singerJsonArray.getJSONObject(i).getString("name");
                            freeMusic.addSingerNames(name);
                        }
                        for (int i = 0; i < songJsonArray.length(); i++) {
                            String name = songJsonArray.getJSONObject(i).getString("name");
                            freeMusic.addSongNames(name);
                        }


                    } catch (Exception e) {

                    }


                    // Reached only when every required field parsed.
                    App.setFreeMusic(freeMusic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Navigation happens whether or not parsing succeeded, unless the timer went first.
                if (mainOpened.compareAndSet(false, true)) {
                    startActivity(new Intent(C_D_WelcomeActivity.this, C_D_MainActivity.class));
                    finish();
                }
                timer.cancel(); //取消定时器

            }
        });
    }

}
