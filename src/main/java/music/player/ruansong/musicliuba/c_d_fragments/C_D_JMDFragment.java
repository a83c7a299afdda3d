/*
 * Searches a remote tracks API by track name, 20 results per request, and fills the shared list.
 * The first request's URL is built from the keyword. Each response's headers supply the URL of the
 * next page, which is kept in url for onLoadMore. OkHttp runs the call off the main thread, and
 * the callback moves to the UI thread before touching views, page, songs or url. Responses whose
 * keyword no longer matches keywords are dropped, and each kept result becomes an online C_D_Song
 * only if its title passes Constants.isMatch.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import android.net.Uri;

import java.io.IOException;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_utils.C_D_HttpUtil;
import music.player.ruansong.musicliuba.c_d_utils.Constants;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_D_JMDFragment extends C_D_BaseMusicFragment {

    /**
     * Holds the URL of the next request. It is rebuilt from the keyword only when page is 0, and
     * the last page's response leaves it empty.
     */
    private String url = "";

    @Override
    public void searchMusic(String searchKey) {
        super.searchMusic(searchKey);
        // A keyword that fails isMatch shows the empty view without any request.
        if (!Constants.isMatch(searchKey)) {
            loadingError();
            return;
        }
        getJMDMusicList(searchKey);
    }

    @Override
    public void onLoadMore(final String searchKey) {
        getJMDMusicList(searchKey);
    }

    private void getJMDMusicList(final String searchKey) {

        // After a response has left url empty, a load-more call returns before showing the
        // spinner, so paging stops quietly.
        if (page > 0 && url.isEmpty()) {
            return;
        }
        loading();

        // Only the first page is built here, with the keyword URI-encoded; later pages reuse the
        // URL stored from the previous response.
        if (page == 0)
            url = "https://api.jamendo.com/v3.0/tracks/" +
                    "?client_id=" + Constants.getJmd_ID() +
                    "&format=json" +
                    "&limit=20" +
                    "&order=downloads_total" +
                    "&include=stats" +
                    "&imagesize=200" +
                    "&groupby=artist_id" +
                    "&namesearch=" + Uri.encode(searchKey);

        Request request = new Request.Builder().url(url).build();

        Call call = C_D_HttpUtil.getOkhttpClient().newCall(request); //enqueue
        // enqueue returns at once, and OkHttp runs both callbacks on a background thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // If the fragment is detached, getActivity() returns null and the exception is
                // swallowed, so a late failure changes nothing.
                try {
                    //获取当前Fragment所在的Activity
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingError();
                        }
                    });
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread because reading it can block.
                final String json = response.body().string();
                try {
                    //获取当前Fragment所在的Activity
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response for an earlier keyword is dropped.
                            if (!searchKey.equals(keywords)) {
                                return;
                            }
                            try {
                                // On page 0 the list is cleared again, so a new search replaces
                                // the results while later pages append.
                                dismissDialog();
                                //重新搜索
                                if (page == 0 && songs.size() > 0) {
                                    songs.clear();
                                }
                                JSONObject object = new JSONObject(json);
                                JSONArray array = object.getJSONArray("results");
                                JSONObject head = new JSONObject(json).getJSONObject("headers");
                                // A missing headers object or next field throws JSONException,
                                // which goes to the empty view like any malformed response.
                                url = head.getString("next");
                                // If the search key fails isMatch, no results are added, but the
                                // adapter is still refreshed and page still advances.
                                if (array != null && array.length() > 0 && Constants.isMatch(searchKey)) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        String id = jsonObject.getString("id");
                                        String name = jsonObject.getString("name");
                                        String artist_name = jsonObject.getString("artist_name");
                                        jsonObject.getString("album_id");
                                        jsonObject.getString("album_name");
                                        String album_image = jsonObject.getString("album_image");
                                        String audio = jsonObject.getString("audio");
                                        C_D_Song item = new C_D_Song();
                                        item.setType(C_D_Song.Type.ONLINE);
                                        item.setImageUrl(album_image);
                                        item.setPlatform(C_D_Song.Platform.JMD);
                                        item.setId(id);
                                        item.setDataPath(audio);
                                        item.setTitle(name);
                                        item.setArtist(artist_name);
                                        // Results whose title fails isMatch are skipped. If all 20
                                        // on the first page fail, the list stays empty and the
                                        // empty view appears below.
                                        if (Constants.isMatch(name)) {
                                            songs.add(item);
                                        }
                                    }
                                }
                                adapter.setDatas(songs);
                                adapter.notifyDataSetChanged();
                                if (page == 0)
                                    recyclerView.scrollToPosition(0);
                                // Advances even when nothing was added, so the next scroll uses
                                // the stored next URL.
                                page++;

                                if (songs.size() <= 0) {
                                    loadingError();
                                }

                            } catch (JSONException e) {
                                // A malformed response or an error page shows the empty view.
                                loadingError();
                            }
                        }
                    });
                } catch (Exception ignored) {
                }

            }
        });
    }


}
