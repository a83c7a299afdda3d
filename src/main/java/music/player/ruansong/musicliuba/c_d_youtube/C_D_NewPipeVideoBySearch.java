/*
 * Turns a text query into successive pages of songs from NewPipe's YouTube search extractor, so
 * init must run before setQuery, and setQuery before getNextVideos, since each reads the field the
 * one before sets. lastPage is the paging cursor: when it is null the first page is fetched, when
 * it has a next page that page is fetched, and otherwise an empty list comes back. Only stream
 * items become songs; other kinds of result are dropped.
 */
package music.player.ruansong.musicliuba.c_d_youtube;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;

/**
 * YouTube search through NewPipe's search extractor: the first page first, then each next page.
 */
public class C_D_NewPipeVideoBySearch implements C_D_GetYouTubeVideos {
    private StreamingService service;
    private SearchExtractor extractor;
    private ListExtractor.InfoItemsPage<InfoItem> lastPage;

    @Override
    public void init() {
        service = ServiceList.YouTube;
    }

    @Override
    public void setQuery(String query) {
        extractor = service.getSearchExtractor(query);
        // Clearing the cursor makes the next getNextVideos start at the first page of the new
        // query.
        lastPage = null;
    }

    @Override
    public List<C_D_Song> getNextVideos() {
        List<C_D_Song> songs = new ArrayList<>();
        try {
            if (lastPage == null) {
                extractor.fetchPage();
                lastPage = extractor.getInitialPage();
            } else if (lastPage.hasNextPage()) {
                lastPage = extractor.getPage(lastPage.getNextPage());
            } else {
                return songs;
            }
            for (InfoItem item : lastPage.getItems()) {
                if (item instanceof StreamInfoItem) {
                    C_D_Song song = new C_D_Song();
                    // The id is the URL's text after its first "v=", so a URL ending in
                    // "?v=abc123" gives "abc123".
                    song.setId(item.getUrl().substring(item.getUrl().indexOf("v=") + 2));
                    song.setTitle(item.getName());
                    song.setArtist(((StreamInfoItem) item).getUploaderName());
                    song.setImageUrl(item.getThumbnailUrl());
                    songs.add(song);
                }
            }
        } catch (Exception e) {
            // lastPage only changes after a fetch succeeds, so a failed fetch is retried on the
            // next call. Songs added before the exception are still returned.
            e.printStackTrace();
        }
        return songs;
    }
}
