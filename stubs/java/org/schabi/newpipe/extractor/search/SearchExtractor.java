/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor.search;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchExtractor extends ListExtractor<InfoItem> {
    private final String query;
    private InfoItemsPage<InfoItem> initialPage;

    public SearchExtractor(String query) {
        this.query = query;
    }

    @Override
    public void fetchPage() throws IOException {
        initialPage = getPage(new Page(pageUrl(1)));
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() {
        return initialPage;
    }

    @Override
    public InfoItemsPage<InfoItem> getPage(Page page) throws IOException {
        try {
            JSONObject body = new JSONObject(StreamingService.fetch(page.getUrl()));
            JSONArray array = body.getJSONArray("items");
            List<InfoItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                items.add(new StreamInfoItem("https://www.youtube.com/watch?v=" + item.getString("id"),
                        item.getString("title"), item.getString("thumbnail"), item.getString("uploader")));
            }
            int next = body.optInt("nextpage", -1);
            return new InfoItemsPage<>(items, next > 0 ? new Page(pageUrl(next)) : null);
        } catch (JSONException e) {
            // Malformed JSON from the server surfaces as an IOException. This stub never throws
            // ExtractionException, which NewPipe's getPage can.
            throw new IOException(e);
        }
    }

    private String pageUrl(int page) {
        return "/youtube/search?q=" + Uri.encode(query) + "&page=" + page;
    }
}
