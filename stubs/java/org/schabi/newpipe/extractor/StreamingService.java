/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which is not served here: only
 * the members the app calls. Instead of YouTube it asks the stand-in server's YouTube endpoints
 * (/youtube/search and /youtube/streams) at the host named by the system property music.api.host.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.search.SearchExtractor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class StreamingService {

    public SearchExtractor getSearchExtractor(String query) {
        return new SearchExtractor(query);
    }

    /**
     * GET of a path and query on the stand-in server; any status but 200 is an IOException.
     */
    public static String fetch(String pathAndQuery) throws IOException {
        String host = System.getProperty("music.api.host");
        if (host == null || host.isEmpty()) {
            throw new IOException("music.api.host is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + pathAndQuery).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("Content not available: HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
