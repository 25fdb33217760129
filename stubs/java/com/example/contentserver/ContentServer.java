/*
 * Stand-in for the app's content server, which cannot be had. A small HTTP server on this
 * machine (JDK com.sun.net.httpserver) that answers every call of the app's RequestManager and
 * the ad switch of the ad helper from the catalog contentserver/catalog.json on the classpath,
 * serves placeholder media from contentserver/media/ and keeps the feedback it receives.
 */
package com.example.contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Addresses (all answers {"code":200,"msg":"ok","data":...}; a failure has another code):
 * <pre>
 * GET  /api/discover                         daily item and the animations
 * GET  /api/resources?page=P&amp;type=T          list: 4 picture books, 3 textbooks, 5 animations
 * GET  /api/songs?page=P&amp;cid=C&amp;type=T        songs of a category
 * GET  /api/words?rid=R                      words of a topic (rid "1"-"6")
 * GET  /api/items?rid=R&amp;type=T               0: pages of a book or episodes of an animation,
 *                                            3: tracks of a textbook
 * POST /api/feedback  appName, content       feedback; an empty content is refused (code 400)
 * GET  /ad/switch?channel=C&amp;agentCode=A      ad switch (channel jrtt or tencent)
 * GET  /media/...                            placeholder image, mp3 or mp4 by extension
 * </pre>
 * Media addresses are built from the server's own address: media/&lt;item key&gt;/&lt;file&gt;.
 */
public class ContentServer {

    private static final int PAGE_SIZE = 20;

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject catalog;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());

    private ContentServer(int port) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("/contentserver/catalog.json")) {
            catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1 at that port (0: a free port).
     */
    public static ContentServer start(int port) {
        try {
            return new ContentServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("content server cannot start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * e.g. "http://127.0.0.1:18080/"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The feedback texts received, oldest first.
     */
    public List<String> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/media/")) {
                media(exchange, path);
                return;
            }
            JsonObject answer;
            if (path.equals("/api/feedback") && exchange.getRequestMethod().equals("POST")) {
                answer = feedback(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            } else if (path.equals("/api/discover")) {
                answer = discover();
            } else if (path.equals("/api/resources")) {
                answer = resources(query);
            } else if (path.equals("/api/songs")) {
                answer = songs(query);
            } else if (path.equals("/api/words")) {
                answer = words(query.get("rid"));
            } else if (path.equals("/api/items")) {
                answer = items(query.get("rid"), query.get("type"));
            } else if (path.equals("/ad/switch")) {
                answer = adSwitch(query);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject discover() {
        JsonObject daily = new JsonObject();
        daily.addProperty("url", abs(catalog.getAsJsonObject("daily").get("url").getAsString()));
        daily.addProperty("eresources", catalog.getAsJsonObject("daily").get("eresources").getAsString());
        JsonObject data = new JsonObject();
        data.add("daily", daily);
        data.add("animation", list(5));
        return ok(data);
    }

    private JsonObject resources(Map<String, String> query) {
        JsonArray all = list(number(query.get("type")));
        if (all == null) {
            return fail(400, "unknown type");
        }
        JsonObject data = new JsonObject();
        data.add("list", page(all, query.get("page")));
        return ok(data);
    }

    /**
     * The list of one kind (4 picture books, 3 textbooks, 5 animations), null for another kind.
     */
    private JsonArray list(int type) {
        String group = type == 4 ? "books" : type == 3 ? "textbooks" : type == 5 ? "animations" : null;
        if (group == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        JsonArray items = catalog.getAsJsonArray(group);
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            String rid = item.get("rid").getAsString();
            String eresources = item.get("eresources").getAsString();
            String key = key(type, rid);
            String rurl = type == 4 ? "story.mp3" : type == 3 ? "t1.mp3" : "ep1.mp4";
            list.add(entry(rid, media(key, "cover.png"), eresources, item.get("resources").getAsString(), media(key, rurl),
                    type == 5 ? 1 : i + 1));
        }
        return list;
    }

    private JsonObject songs(Map<String, String> query) {
        JsonArray names = catalog.getAsJsonObject("songs").getAsJsonArray(query.get("cid"));
        if (names == null) {
            return fail(404, "unknown cid");
        }
        JsonArray all = new JsonArray();
        for (JsonElement name : names) {
            String slug = name.getAsString().toLowerCase().replace(' ', '-');
            JsonObject song = new JsonObject();
            song.addProperty("name", name.getAsString());
            song.addProperty("img", media("song", slug + ".png"));
            song.addProperty("audio", media("song", slug + ".mp3"));
            all.add(song);
        }
        JsonObject data = new JsonObject();
        data.add("list", page(all, query.get("page")));
        return ok(data);
    }

    private JsonObject words(String rid) {
        for (JsonElement element : catalog.getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            if (topic.get("rid").getAsString().equals(rid)) {
                JsonArray data = new JsonArray();
                JsonArray words = topic.getAsJsonArray("words");
                for (int i = 0; i < words.size(); i++) {
                    String word = words.get(i).getAsString();
                    data.add(entry(rid, media("word" + rid, word + ".png"), word,
                            topic.get("resources").getAsString(), "", i + 1));
                }
                return ok(data);
            }
        }
        return fail(404, "unknown topic");
    }

    private JsonObject items(String rid, String type) {
        int kind = number(type);
        JsonArray data = new JsonArray();
        if (kind == 0) {
            JsonObject book = find("books", rid);
            JsonObject animation = find("animations", rid);
            if (book != null) {
                for (int i = 0; i < book.get("pages").getAsInt(); i++) {
                    data.add(entry(rid, media(key(4, rid), "page" + i + ".png"), book.get("eresources").getAsString(),
                            "第" + (i + 1) + "页", i == 0 ? media(key(4, rid), "story.mp3") : "", i + 1));
                }
            } else if (animation != null) {
                for (int n = 1; n <= animation.get("episodes").getAsInt(); n++) {
                    data.add(entry(rid, media(key(5, rid), "ep" + n + ".png"), animation.get("eresources").getAsString(),
                            animation.get("resources").getAsString() + " 第" + n + "集", media(key(5, rid), "ep" + n + ".mp4"), n));
                }
            } else {
                return fail(404, "unknown rid");
            }
        } else if (kind == 3) {
            JsonObject textbook = find("textbooks", rid);
            if (textbook == null) {
                return fail(404, "unknown rid");
            }
            JsonArray tracks = textbook.getAsJsonArray("tracks");
            for (int n = 1; n <= tracks.size(); n++) {
                JsonArray track = tracks.get(n - 1).getAsJsonArray();
                data.add(entry(rid, media(key(3, rid), "t" + n + ".png"), track.get(0).getAsString(),
                        track.get(1).getAsString(), media(key(3, rid), "t" + n + ".mp3"), n));
            }
        } else {
            return fail(400, "unknown type");
        }
        return ok(data);
    }

    private JsonObject feedback(Map<String, String> form) {
        String content = form.get("content");
        if (content == null || content.trim().isEmpty()) {
            return fail(400, "content is empty");
        }
        feedback.add(content);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject adSwitch(Map<String, String> query) {
        JsonElement value = catalog.getAsJsonObject("adSwitch").get(String.valueOf(query.get("channel")));
        if (value == null || query.get("agentCode") == null) {
            return fail(400, "unknown channel or no agent code");
        }
        return ok(value);
    }

    private void media(HttpExchange exchange, String path) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.equals("mp3") ? "audio/mpeg" : ext.equals("mp4") ? "video/mp4" : null;
        InputStream in = type == null ? null : ContentServer.class.getResourceAsStream("/contentserver/media/placeholder." + ext);
        if (in == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (in) {
            send(exchange, 200, type, in.readAllBytes());
        }
    }

    private JsonObject find(String group, String rid) {
        for (JsonElement element : catalog.getAsJsonArray(group)) {
            if (element.getAsJsonObject().get("rid").getAsString().equals(rid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String key(int type, String rid) {
        return (type == 4 ? "book" : type == 3 ? "tb" : "anim") + rid;
    }

    private String media(String key, String file) {
        return abs("media/" + key + "/" + file);
    }

    private String abs(String path) {
        return baseUrl() + path;
    }

    private static JsonObject entry(String rid, String url, String eresources, String resources, String rurl, int sequence) {
        JsonObject entry = new JsonObject();
        entry.addProperty("rid", rid);
        entry.addProperty("url", url);
        entry.addProperty("eresources", eresources);
        entry.addProperty("resources", resources);
        entry.addProperty("rurl", rurl);
        entry.addProperty("sequence", sequence);
        return entry;
    }

    private static JsonArray page(JsonArray all, String page) {
        int from = (Math.max(number(page), 1) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = answer(200, "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        return answer(code, msg);
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
