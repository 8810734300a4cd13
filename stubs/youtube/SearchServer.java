// Stand-in for the YouTube Data API's search.list, on loopback. Its videos come from a
// tab-separated file: videoId, channel title, title, live or none. Each has a one-colour logo.
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class SearchServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/");
    }

    public static HttpServer start(int port, Path videosFile) throws IOException {
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(videosFile)) {
            if (!line.isEmpty()) {
                videos.add(line.split("\t"));
            }
        }
        List<String> ids = videos.stream().map(v -> v[0]).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/search", ex -> search(ex, videos));
        server.createContext("/img/", ex -> {
            int i = ids.indexOf(ex.getRequestURI().getPath().substring(5));
            if (i < 0) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 64; p++) {
                image.setRGB(p % 8, p / 8, Color.HSBtoRGB(i * 0.618f, 0.8f, 0.9f));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        });
        server.start();
        return server;
    }

    static void search(HttpExchange ex, List<String[]> videos) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        if (query.getOrDefault("key", "").isEmpty()) {
            send(ex, 400, "application/json", ("{\"error\":{\"code\":400,\"message\":"
                    + "\"The request is missing a valid API key.\"}}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        int max = Math.min(Integer.parseInt(query.getOrDefault("maxResults", "5")), 50);
        String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        String logo = "http://" + ex.getRequestHeaders().getFirst("Host") + "/img/";
        List<String> items = new ArrayList<>();
        for (String[] v : videos) {
            // An eventType=live filter keeps only videos marked live. Unlike the real API, it does
            // not also require type=video.
            boolean keep = items.size() < max && (!"live".equals(query.get("eventType")) || "live".equals(v[3]));
            for (String word : words) {
                // A video matches only if its channel title and title together contain every query
                // word. The real search ranks results by relevance and needs no such exact
                // containment.
                keep &= (v[1] + " " + v[2]).toLowerCase().contains(word);
            }
            if (keep) {
                items.add("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":"
                        + quote(v[0]) + "},\"snippet\":{\"title\":" + quote(v[2]) + ",\"channelTitle\":" + quote(v[1])
                        + ",\"liveBroadcastContent\":" + quote(v[3]) + ",\"thumbnails\":{\"high\":{\"url\":"
                        + quote(logo + v[0]) + "}}}}");
            }
        }
        // The response carries only kind and items; the real one also has etag, pageInfo and page
        // tokens.
        send(ex, 200, "application/json", ("{\"kind\":\"youtube#searchListResponse\",\"items\":["
                + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
