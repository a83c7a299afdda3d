/*
 * Searches an online music service for the current keywords, one page of 20 results at a time, and
 * appends the matching songs to the list shared with C_D_BaseMusicFragment. searchMusic checks the
 * keywords and restarts at page 1, and onLoadMore asks for the next page. getList sends the
 * request on OkHttp's thread pool and reads the body there. It then parses the body and updates
 * songs and the adapter on the UI thread. page advances only after a page that returned results,
 * so a failed or empty page is asked for again next time.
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

public class C_D_KWFragment extends C_D_BaseMusicFragment {

    @Override
    public void searchMusic(String search) {
        super.searchMusic(search);
        if (Constants.isMatch(search)) {
            // A new search goes back to the first page before fetching.
            page = 1;
            getList();
        } else {
            loadingError();
        }
    }

    @Override
    public void onLoadMore(String search) {
        // Uses the page that the last successful response left in page, with the keywords that
        // searchMusic stored.
        getList();
    }

    private void getList() {
        loading();
        // Captured now so the callback can tell whether the keywords changed while the request was
        // in flight.
        final String searchKey = keywords;
        // pn is the page number and rn=20 is the page size, so page 2 asks for results 21 to 40.
        String searchUrl="https://search.kuwo.cn/r.s?all="+Uri.encode(keywords)+"&ft=music&itemset=web_2013&client=kt&pn="+page+"&rn=20&rformat=json&encoding=utf8";
        Request request = new Request.Builder().url(searchUrl).addHeader("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36").build();
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so every view
        // change is posted with runOnUiThread.
        C_D_HttpUtil.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If the fragment is detached, getActivity returns null and the resulting
                // exception is swallowed, so no error is shown.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingError();
                        }
                    });
                }catch (Exception e1){}
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread, because string() does blocking I/O and
                // can be read only once.
                String json = response.body().string();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response for an earlier keyword is dropped.
                            if (!searchKey.equals(keywords)) {
                                return;
                            }
                            try {
                                dismissDialog();
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray jsonArray = jsonObject.getJSONArray("abslist");
                                // An empty abslist leaves songs, the adapter and page untouched.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    if (page == 0) {
                                        songs.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String name=object.getString("NAME");
                                        String artist=object.getString("ARTIST");
                                        // Unused, but a missing field throws and sends the
                                        // whole response to the error path.
                                        object.getString("ALBUMID");
                                        String id=object.getString("DC_TARGETID");
                                        C_D_Song song = new C_D_Song();
                                        song.setTitle(name);
                                        song.setPlatform(C_D_Song.Platform.KW);
                                        song.setArtist(artist);
                                        song.setId(id);
                                        song.setType(C_D_Song.Type.ONLINE);
                                        // Songs that fail either check are dropped but still count
                                        // toward the 20 of the page, so a page can add fewer than
                                        // 20 rows, or none.
                                        if (Constants.isMatch(name)&&Constants.isMatchSinger(artist)){
                                            songs.add(song);
                                        }
                                    }
                                    adapter.setDatas(songs);
                                    adapter.notifyDataSetChanged();
                                    if (page == 0) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                    // page advances only here, so the next onLoadMore asks for the
                                    // following page. After the first page of a search, page is 2.
                                    page++;
                                }
                            } catch (JSONException e) {
                                // This code already runs on the UI thread, so runOnUiThread calls
                                // loadingError at once. Any entry missing one of the read fields
                                // throws JSONException and lands here.
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingError();
                                        }
                                    });
                                }catch (Exception ex){}
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }
}
