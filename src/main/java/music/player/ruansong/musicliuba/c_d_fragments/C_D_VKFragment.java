/*
 * Finds songs for the keywords by scraping an HTML page and lists them. searchMusic checks the
 * keywords and starts getList, which requests a page whose path ends with the keywords. The page
 * is parsed with Jsoup on the OkHttp worker thread. Then, on the UI thread, each matched list item
 * becomes a C_D_Song appended to the shared songs list. Each song keeps the link from its play
 * button as its data path. onLoadMore does nothing, so each search brings one page only.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import java.io.IOException;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_utils.C_D_HttpUtil;
import music.player.ruansong.musicliuba.c_d_utils.Constants;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class C_D_VKFragment extends C_D_BaseMusicFragment {

    @Override
    public void onLoadMore(String search) {
    }

    @Override
    public void searchMusic(String search) {
        super.searchMusic(search);
        if (Constants.isMatch(search)) {
            getList();
        } else {
            loadingError();
        }
    }

    private void getList() {
        loading();
        // Saved so that, when the response arrives, one for keywords that have since changed can
        // be spotted.
        final String searchKey = keywords;
        String url = "https://rilds.com/song/215526588-" + keywords+"/";
        Request request = new Request.Builder().url(url).build();
        C_D_HttpUtil.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A detached fragment has no activity. The exception from calling on null is
                // swallowed and nothing is shown.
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
                // The body is read and parsed here, off the UI thread, and only the extracted
                // elements are passed to the UI thread.
                Document doc = Jsoup.parse(response.body().string());
                Elements elements=doc.select("ul.playlist li");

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
                                if (elements.size() > 0) {
                                   for (int i=0;i<elements.size();i++){
                                       Element element=elements.get(i);
                                       // Jsoup gives an empty string, not an exception, when a
                                       // selector matches nothing in an item, so the item yields
                                       // blank fields rather than taking the error path.
                                       String id=element.select("div.playlist-btn a.playlist-play").attr("data-url");
                                       String title=element.select("div.playlist-name span.playlist-name-title a em").text();
                                       String artist=element.select("div.playlist-name span.playlist-name-artist a").text();

                                       C_D_Song song=new C_D_Song();
                                       song.setTitle(title);
                                       song.setArtist(artist);
                                       song.setPlatform(C_D_Song.Platform.VK);
                                       song.setDataPath(id);
                                       // Items whose title or artist fail the checks are skipped.
                                       if (Constants.isMatch(title)&&Constants.isMatchSinger(artist)){
                                           songs.add(song);
                                       }
                                   }
                                }
                                // Runs even when nothing matched, so the loading dialog closes and
                                // the list stays as it was.
                                adapter.setDatas(songs);
                                adapter.notifyDataSetChanged();
                                if (page == 0) {
                                    recyclerView.scrollToPosition(0);
                                }
                                page++;
                            } catch (Exception e) {
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingError();
                                        }
                                    });
                                }catch (Exception e1) {
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

}
