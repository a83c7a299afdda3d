/*
 * Stand-in server for the services the app calls and that can't be had here: its config backend,
 * Jamendo, Kugou, Kuwo, the VK page and the YouTube endpoints of the NewPipe and kiulian
 * stand-ins. Every answer is computed from catalogue.tsv (filtered by the keyword, paged as
 * asked) and config.json in stubs/server; audio URLs point at the MP3 files of stubs/server/audio that it
 * serves itself, on the host the request named.
 * Run: java stubs/server/standin/StandInServer.java [port [folder]] (127.0.0.1 only; port 0 picks a free one).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class StandInServer {
    /**
     * Page size of /youtube/search: with 25 matches, pages 1 and 2 give a nextpage and page 3
     * gives null, since 3 * 10 is not below 25.
     */
    static final int YOUTUBE_PAGE = 10;

    /**
     * One catalogue.tsv row; kgHash parses id as a long, so the Kugou routes need decimal ids.
     */
    record Song(String id, String title, String artist, String album, String file) {
    }

    private final Path dir;
    /**
     * Kept in file order, which search and find preserve, so results and first matches follow the
     * file.
     */
    private final List<Song> catalogue = new ArrayList<>();

    StandInServer(Path dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"))) {
            String[] f = line.split("\t");
            // String.split drops trailing empty fields, so a row whose last column is empty has
            // fewer than five fields and is skipped like a # comment line.
            if (!line.startsWith("#") && f.length == 5) catalogue.add(new Song(f[0], f[1], f[2], f[3], f[4]));
        }
    }

    /**
     * Binds to loopback only and routes every path to handle; any exception becomes a 500 with the
     * exception text, and the finally block closes the exchange in every case. No executor is set,
     * so requests are handled one at a time on the server's own thread.
     */
    public static HttpServer start(int port, Path dir) throws IOException {
        StandInServer s = new StandInServer(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                s.handle(exchange);
            } catch (Exception e) {
                s.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // Defaults to port 8765 and the stubs/server folder relative to the working directory; the
        // printed port is the bound one, which matters when 0 was asked for.
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, Paths.get(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        // The query is decoded once here and shared by every route below.
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        if (path.equals("/app/config")) {
            // Sent byte for byte as stored, with no parsing.
            send(ex, 200, "application/json", Files.readAllBytes(dir.resolve("config.json")));
        } else if (path.startsWith("/audio/")) {
            audio(ex, path.substring("/audio/".length()));
        } else if (path.startsWith("/v3.0/tracks")) {
            jamendo(ex, q, base);
        } else if (path.equals("/api/v3/search/song")) {
            // Kugou search: page counts from 1 and pagesize defaults to 20, both handed to page.
            int size = num(q.get("pagesize"), 20), page = num(q.get("page"), 1);
            String keyword = q.getOrDefault("keyword", "");
            // songname and singername get the keyword wrapped in em, duration is derived from the
            // file size, and every value, numbers included, is written as a JSON string by obj.
            json(ex, "{\"status\":1,\"data\":{\"info\":[" + page(search(keyword), page, size).stream().map(s -> obj(
                    "songname", em(s.title, keyword), "singername", em(s.artist, keyword), "hash", kgHash(s), "duration", "" + seconds(s),
                    "album_name", s.album, "album_id", "A" + s.id, "filesize", "" + size(s), "audio_id", s.id)).collect(Collectors.joining(",")) + "]}}");
        } else if (path.equals("/yy/index.php")) {
            // A missing hash parameter gives null, which equals never matches, so the request
            // falls to the status 0 answer.
            Song s = find(x -> kgHash(x).equals(q.get("hash")));
            json(ex, s == null ? "{\"status\":0,\"err_code\":20010,\"data\":[]}" : "{\"status\":1,\"data\":{\"play_url\":\"" + base + "/audio/" + s.file + "\"}}");
        } else if (path.equals("/r.s")) {
            // Kuwo search: pn 0 and pn 1 both return the first rn songs, because page clamps a
            // negative start to 0.
            List<Song> found = page(search(q.getOrDefault("all", "")), num(q.get("pn"), 1), num(q.get("rn"), 20));
            json(ex, "{\"abslist\":[" + found.stream().map(s -> obj("NAME", s.title, "ARTIST", s.artist, "ALBUMID", "A" + s.id, "DC_TARGETID", s.id))
                    .collect(Collectors.joining(",")) + "]}");
        } else if (path.equals("/anti.s")) {
            String rid = q.getOrDefault("rid", "");
            // rid must be MUSIC_ followed by the catalogue id; the answer is the bare URL or the
            // word failed, as plain text.
            Song s = find(x -> ("MUSIC_" + x.id).equals(rid));
            send(ex, 200, "text/plain", (s == null ? "failed" : base + "/audio/" + s.file).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/song/215526588-")) {
            // The rest of the path is the URL-encoded keyword; a trailing slash is dropped, and
            // decoding turns + into a space.
            vk(ex, URLDecoder.decode(path.substring("/song/215526588-".length()).replaceAll("/$", ""), StandardCharsets.UTF_8), base);
        } else if (path.equals("/youtube/search")) {
            List<Song> found = search(q.getOrDefault("q", ""));
            int page = num(q.get("page"), 1);
            // Decided from the full match count before paging, so the last page answers nextpage
            // null.
            boolean more = page * YOUTUBE_PAGE < found.size();
            json(ex, "{\"items\":[" + page(found, page, YOUTUBE_PAGE).stream().map(s -> obj("id", "yt" + s.id, "title", s.title, "uploader", s.artist,
                    "thumbnail", base + "/thumb/" + s.id + ".jpg")).collect(Collectors.joining(",")) + "],\"nextpage\":" + (more ? page + 1 : "null") + "}");
        } else if (path.equals("/youtube/streams")) {
            // Ids take the form yt plus the catalogue id, as the search route hands them out.
            Song s = find(x -> ("yt" + x.id).equals(q.get("id")));
            if (s == null) {
                send(ex, 404, "application/json", "{\"error\":\"Video unavailable\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                // Exactly one audio stream at 32000 bit/s, the same rate seconds assumes, and no
                // video streams.
                json(ex, "{\"title\":\"" + esc(s.title) + "\",\"audioStreams\":[{\"url\":\"" + esc(base + "/audio/" + s.file)
                        + "\",\"bitrate\":32000}],\"videoStreams\":[]}");
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Jamendo: results of the namesearch from offset, and headers.next for the following page, empty after the last. */
    void jamendo(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        int limit = num(q.get("limit"), 10), offset = num(q.get("offset"), 0);
        List<Song> found = search(q.getOrDefault("namesearch", ""));
        // Both ends are clamped to the match count, so an offset past the end gives an empty page
        // instead of an exception.
        List<Song> results = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
        // The old offset is removed so the next link carries only the new one; if offset came
        // first with no leading &, it stays, and query still works because the later offset
        // overwrites it in the map.
        String rawQuery = ex.getRequestURI().getRawQuery().replaceAll("&offset=\\d+", "");
        // With 25 matches and limit 10, offset 10 gets next offset 20, while offset 20 returns 5
        // results and an empty next because 30 >= 25.
        String next = offset + limit >= found.size() ? "" : base + ex.getRequestURI().getRawPath() + "?" + rawQuery + "&offset=" + (offset + limit);
        json(ex, "{\"headers\":{\"status\":\"success\",\"results_count\":" + results.size() + ",\"next\":\"" + esc(next) + "\"},\"results\":["
                + results.stream().map(s -> obj("id", s.id, "name", s.title, "artist_name", s.artist, "album_id", "A" + s.id, "album_name", s.album,
                "album_image", base + "/thumb/" + s.id + ".jpg", "audio", base + "/audio/" + s.file)).collect(Collectors.joining(",")) + "]}");
    }

    /** The VK page: one ul.playlist with an li per matching song. */
    void vk(HttpExchange ex, String keyword, String base) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><ul class=\"playlist\">");
        // A blank keyword matches nothing, giving an empty ul.
        for (Song s : search(keyword)) {
            html.append("<li><div class=\"playlist-btn\"><a class=\"playlist-play\" data-url=\"").append(base).append("/audio/").append(s.file)
                    .append("\"></a></div><div class=\"playlist-name\"><span class=\"playlist-name-title\"><a><em>").append(html(s.title))
                    .append("</em></a></span><span class=\"playlist-name-artist\"><a>").append(html(s.artist)).append("</a></span></div></li>");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The audio files, with single byte ranges for players that seek. */
    void audio(HttpExchange ex, String name) throws IOException {
        // normalize collapses .. segments before the startsWith test, so a name that climbs out of
        // the audio folder is refused with 404 like a missing file.
        Path file = dir.resolve("audio").resolve(name).normalize();
        if (!file.startsWith(dir.resolve("audio")) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(file);
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Only a single range of the form bytes=N- or bytes=N-M is served partially; suffix ranges
        // such as bytes=-500 and multi-range headers get the whole file with 200.
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            // For a 1000-byte file, bytes=200- gives 200..999 (800 bytes), and bytes=900-5000 has
            // its end clamped to 999.
            int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(r[1]), data.length - 1);
            if (from >= data.length) {
                // An empty body makes send declare no body at all.
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(data, from, part, 0, part.length);
            send(ex, 206, "audio/mpeg", part);
        } else {
            send(ex, 200, "audio/mpeg", data);
        }
    }

    List<Song> search(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        // Case-insensitive substring match over title and artist joined by a space, so a keyword
        // such as sky band can match across both; a blank keyword matches no song.
        return catalogue.stream().filter(s -> !k.isEmpty() && (s.title + " " + s.artist).toLowerCase(Locale.ROOT).contains(k)).collect(Collectors.toList());
    }

    /**
     * Pages count from 1: with 25 songs and size 10, page 3 gives songs 20 to 24 and page 4 gives
     * an empty list; page 0 or below starts at the first song. The result is a subList view of the
     * given list.
     */
    static List<Song> page(List<Song> songs, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= songs.size() ? List.of() : songs.subList(from, Math.min(from + size, songs.size()));
    }

    Song find(Function<Song, Boolean> test) {
        // Returns the first catalogue match in file order, or null when none.
        return catalogue.stream().filter(test::apply).findFirst().orElse(null);
    }

    String kgHash(Song s) {
        // The id as 32 uppercase hex digits, zero-padded: id 255 gives 30 zeros then FF.
        return String.format("%032X", Long.parseLong(s.id));
    }

    long size(Song s) {
        try {
            // A missing or unreadable file counts as 0 bytes, which also makes its duration 0.
            return Files.size(dir.resolve("audio").resolve(s.file));
        } catch (IOException e) {
            return 0;
        }
    }

    /** Length in whole seconds of a 32 kbit/s file. */
    long seconds(Song s) {
        // 400000 bytes * 8 = 3200000 bits, / 32000 = 100 s; integer division drops any fraction.
        return size(s) * 8 / 32000;
    }

    static String em(String text, String keyword) {
        // Matches the first case-insensitive occurrence but keeps the text's own case: Blue Sky
        // with keyword sky gives Blue <em>Sky</em>.
        int i = text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        return keyword.isEmpty() || i < 0 ? text : text.substring(0, i) + "<em>" + text.substring(i, i + keyword.length()) + "</em>" + text.substring(i + keyword.length());
    }

    /**
     * Takes alternating keys and values, so it needs an even count; only values are escaped, and
     * every value comes out as a JSON string.
     */
    static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"").append(esc(kv[i + 1])).append('"');
        }
        return b.append('}').toString();
    }

    static String esc(String s) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static String html(String s) {
        // Ampersands go first so the entities produced for < and > are not escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static int num(String s, int fallback) {
        try {
            // A null or non-numeric value, such as abc, throws and yields the fallback.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                // Splitting at the first = only lets a value contain =; a pair without = maps to
                // an empty value, and a repeated key keeps its last value.
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no response body; the Content-Type above has
        // to be set first, since headers are sent here.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
