/*
 * Searches a remote song API with numbered pages, starting at 1, 20 per page, and adds the results
 * to the shared list. The JSON's data.info array is parsed on the OkHttp callback thread. The list
 * update then runs on the UI thread and is dropped if keywords has changed since the request. Each
 * item has its highlight tags removed and becomes an online C_D_Song keyed by its hash, kept only
 * if both title and singer pass the Constants filters. A failed request or malformed top-level
 * JSON shows the empty view.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import android.net.Uri;

import java.io.IOException;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_utils.C_D_HttpUtil;
import music.player.ruansong.musicliuba.c_d_utils.Constants;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class C_D_KGFragment extends C_D_BaseMusicFragment {

    @Override
    public void searchMusic(String searchKey) {
        super.searchMusic(searchKey);
        if (!Constants.isMatch(searchKey)) {
            loadingError();
            return;
        }
        // Numbering starts at 1 here, replacing the 0 set by the keyword event.
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore(String searchKey) {
        // No end-of-results check exists; each call requests the current page number again from
        // keywords.
        getList();
    }

    private void getList() {

        loading();
        // A snapshot of the keyword, so the callback can tell that a newer search has replaced
        // this one.
        final String searchKey = keywords;

        // The page number in the URL advances only after a response with a non-empty info array.
        String url = "http://msearchcdn.kugou.com/api/v3/search/song?showtype=14&highlight=em&pagesize=20&tag_aggr=1&plat=0&sver=5&keyword=" + Uri.encode(keywords) + "&correct=1&api_ver=1&version=9108&page=" + page + "&area_code=1&tag=1";
        C_D_HttpUtil.getHttpResponse(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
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
                final String body = response.body().string();
                try {
                    // A missing data object or info array throws here, and the outer catch shows
                    // the empty view.
                    JSONObject baseObj = new JSONObject(body);
                    JSONObject dataObj = baseObj.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("info");
                    try {
                        // If the fragment is detached, getActivity() returns null and the
                        // exception is caught and printed.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response for an earlier keyword is dropped.
                                if (!searchKey.equals(keywords)) {
                                    return;
                                }
                                dismissDialog();
                                // An empty info array only hides the spinner: page stays unchanged
                                // and no empty view is shown.
                                if (jsonArray.length() > 0) {
                                    // 重新搜索
                                    if (page == 1 && songs.size() > 0) {
                                        songs.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each item is parsed in its own try, so a missing field
                                        // or a non-numeric duration or filesize skips only that
                                        // item.
                                        try {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // strip the <em> highlight tags
                                            String songName = jsonObject.getString("songname");
                                            // The tags are plain text without regex
                                            // metacharacters, so for example "<em>Love</em> Song"
                                            // becomes "Love Song".
                                            if (songName.contains("</em>")) {
                                                songName = songName.replaceAll("</em>", "");
                                            }
                                            if (songName.contains("<em>")) {
                                                songName = songName.replaceAll("<em>", "");
                                            }
                                            String singerName = jsonObject.getString("singername");
                                            if (singerName.contains("</em>")) {
                                                singerName = singerName.replaceAll("</em>", "");
                                            }
                                            if (singerName.contains("<em>")) {
                                                singerName = singerName.replaceAll("<em>", "");
                                            }
                                            String hash = jsonObject.getString("hash");

                                            // The parsed values are not kept; these calls only
                                            // make items with a non-integer duration or filesize
                                            // throw.
                                            Integer.parseInt(jsonObject.getString("duration"));

                                            jsonObject.getString("album_name");
                                            String albumId = jsonObject.getString("album_id");
                                            String filesize = jsonObject.getString("filesize");
                                            jsonObject.getString("audio_id");

                                            Long.parseLong(filesize);

                                            C_D_Song item = new C_D_Song();

                                            item.setAlbumId(albumId);
                                            item.setTitle(songName);
                                            item.setArtist(singerName);
                                            // The hash is stored as the song id; no data path or
                                            // image is set here.
                                            item.setId(hash);
                                            item.setPlatform(C_D_Song.Platform.KG);
                                            item.setType(C_D_Song.Type.ONLINE);

                                            // Unlike the other tab, the singer must also pass a
                                            // filter.
                                            if (Constants.isMatch(songName) && Constants.isMatchSinger(singerName)) {
                                                songs.add(item);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    adapter.setDatas(songs);
                                    adapter.notifyDataSetChanged();
                                    // Only the first page scrolls back to the top; later pages
                                    // keep the scroll position.
                                    if (page == 1) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                    page++;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingError();
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

}
