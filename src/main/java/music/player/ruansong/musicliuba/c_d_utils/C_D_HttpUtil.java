package music.player.ruansong.musicliuba.c_d_utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client, and the Kugou and Kuwo play-URL lookups.
 * When the system property music.api.host (host:port) is set, every request goes to
 * http://host:port with the same path and query.
 */
public class C_D_HttpUtil {
    private static OkHttpClient okHttpClient;

    public interface KGCallback {
        /**
         * e is null when the answer held no audio URL.
         */
        void onFailure(Call call, IOException e);

        void onResponse(Call call, String audioUrl) throws IOException;
    }

    public static synchronized OkHttpClient getOkhttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                String host = System.getProperty("music.api.host");
                if (TextUtils.isEmpty(host)) {
                    return chain.proceed(request);
                }
                HttpUrl target = HttpUrl.get("http://" + host);
                HttpUrl url = request.url().newBuilder().scheme("http").host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build();
        }
        return okHttpClient;
    }

    public static void getHttpResponse(String url, Callback callback) {
        getOkhttpClient().newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * Kugou answers {"data":{"play_url":...}}.
     */
    public static void getKgInfo(String hash, String albumId, KGCallback callback) {
        String url = "https://wwwapi.kugou.com/yy/index.php?r=play/getdata&hash=" + Uri.encode(hash) + "&album_id=" + Uri.encode(albumId);
        getAudioUrl(url, callback, body -> new JSONObject(body).getJSONObject("data").optString("play_url"));
    }

    /**
     * Kuwo answers the audio URL as plain text.
     */
    public static void getKWInfo(String id, KGCallback callback) {
        String url = "http://antiserver.kuwo.cn/anti.s?type=convert_url&rid=MUSIC_" + Uri.encode(id) + "&format=mp3&response=url";
        getAudioUrl(url, callback, String::trim);
    }

    private interface UrlParser {
        String parse(String body) throws Exception;
    }

    /**
     * The callback runs on the main thread, since the callers open dialogs from it.
     */
    private static void getAudioUrl(String url, KGCallback callback, UrlParser parser) {
        Handler main = new Handler(Looper.getMainLooper());
        getHttpResponse(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String audioUrl;
                try {
                    audioUrl = response.isSuccessful() ? parser.parse(response.body().string()) : null;
                } catch (Exception e) {
                    audioUrl = null;
                }
                String found = audioUrl != null && audioUrl.startsWith("http") ? audioUrl : null;
                main.post(() -> {
                    if (found == null) {
                        callback.onFailure(call, null);
                        return;
                    }
                    try {
                        callback.onResponse(call, found);
                    } catch (IOException e) {
                        callback.onFailure(call, e);
                    }
                });
            }
        });
    }
}
