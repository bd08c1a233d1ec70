// Stand-in for the app's HTTP/JSON backend (the *.asp endpoints of the newspaper hosts, the comment
// portal, push registration and the image host), which does not exist here. It listens on
// 127.0.0.1 as an HTTP proxy, so the app keeps its absolute URLs, and answers from the data file
// backend/data.json: paging, filtering, look-ups by id, and what was posted (counters, comments,
// reactions, push registrations) kept in memory for later answers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public final class StandInServer {

    private static final String API_DIR = "/mobil/yenimobil/v1";
    private static final String PORTAL_DIR = "/comment";
    private static final String IMAGE_HOST = "img.newspaper-one.example";
    private static final String SITE = "http://www.newspaper-one.example";
    /** Keys of data.json's items that the server reads itself and never sends as they are. */
    private static final List<String> INTERNAL = Arrays.asList("cat", "age", "writer", "photos", "smiles",
            "comments", "gallery", "video", "related", "multimedia", "headerAd", "footerAd");
    private static final String[] DAY_NAMES = {"Pazar", "Pazartesi", "Salı", "Çarşamba", "Perşembe", "Cuma", "Cumartesi"};
    private static final Color[] COLOURS = {new Color(0xc8102e), new Color(0x1b5e20), new Color(0x0d47a1),
            new Color(0x6a1b9a), new Color(0xe65100), new Color(0x37474f)};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final ServerSocket socket;
    private final ExecutorService executor;
    private final List<String> requests = new ArrayList<>();

    private final JsonObject data;
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> columnists = new LinkedHashMap<>();
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, Integer> complaints = new HashMap<>();
    private final List<JsonObject> registrations = new ArrayList<>();
    private int nextCommentId = 1000;

    private StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("backend/data.json");
        if (in == null) {
            throw new IOException("backend/data.json is not on the class path");
        }
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        index(data.getAsJsonArray("items"), "itemId", items);
        index(data.getAsJsonArray("categories"), "categoryId", categories);
        index(data.getAsJsonArray("columnists"), "itemId", columnists);
        index(data.getAsJsonArray("cities"), "id", cities);

        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket connection = socket.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(connection);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        executor.shutdownNow();
    }

    /** "METHOD absolute-url", plus " " + body when there is one, in the order received. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(Integer.parseInt(args[0]));
        System.out.println("stand-in server on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    // ---- HTTP

    /**
     * One request per connection, answered with "Connection: close". The request line is read as
     * UTF-8, since the JDK's client sends a URL's non-ASCII characters as raw UTF-8 bytes.
     */
    private void serve(Socket connection) {
        try {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String requestLine = readLine(in);
            if (requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] bytes = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(bytes, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String body = new String(bytes, StandardCharsets.UTF_8);

            // A proxy request names the absolute URL; a direct one only the path and the Host header.
            String host = headers.get("host");
            String path = target;
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', "http://".length());
                host = slash < 0 ? target.substring("http://".length()) : target.substring("http://".length(), slash);
                path = slash < 0 ? "/" : target.substring(slash);
            }
            String url = target.startsWith("/") ? "http://" + host + target : target;
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            String line = method + " " + url + (body.isEmpty() ? "" : " " + body);
            synchronized (requests) {
                requests.add(line);
            }
            System.out.println(line);

            String rawQuery = null;
            if (path.contains("?")) {
                rawQuery = path.substring(path.indexOf('?') + 1);
                path = path.substring(0, path.indexOf('?'));
            }
            OutputStream out = connection.getOutputStream();
            String lower = path.toLowerCase(Locale.ROOT);
            if (IMAGE_HOST.equals(host) || lower.matches(".*\\.(jpg|jpeg|png|gif)")) {
                send(out, 200, "image/png", image(path));
                return;
            }
            if (lower.startsWith("/video/player/")) {
                String page = "<html><body><h1>" + path.substring("/video/player/".length()) + "</h1></body></html>";
                send(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement answer = null;
            int slash = path.lastIndexOf('/');
            String dir = slash < 0 ? "" : lower.substring(0, slash);
            if (dir.equals(API_DIR) || dir.equals(PORTAL_DIR)) {
                Map<String, String> query = query(rawQuery);
                synchronized (this) {
                    answer = route(lower.substring(slash + 1), query, body);
                }
            }
            if (answer == null) {
                send(out, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(out, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                connection.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(OutputStream out, int status, String type, byte[] bytes) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** Decodes the query as UTF-8; '+' is a space. */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // a stray '%' keeps the value as it came
            }
            map.put(key, value);
        }
        return map;
    }

    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)].getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- routes

    /** The answer for an endpoint, or null when the name is unknown (404). */
    private JsonElement route(String name, Map<String, String> q, String body) {
        int start = number(q.get("start"));
        int offset = number(q.get("offset"));
        switch (name) {
            case "homepage.asp": {
                JsonArray sections = new JsonArray();
                for (JsonElement def : slice(data.getAsJsonArray("home"), start, offset)) {
                    sections.add(section(def.getAsJsonObject(), null));
                }
                return ok(sections);
            }
            case "_homepage2.asp": {
                JsonObject def = data.getAsJsonObject("economy");
                return ok(section(def, slice(def.getAsJsonArray("items"), start, offset)));
            }
            case "categorylist.asp":
                return ok(data.getAsJsonArray("categories"));
            case "categorydetail.asp": {
                JsonObject category = categories.get(q.get("categoryId"));
                if (category == null) {
                    return error("Kategori bulunamadı: " + q.get("categoryId"));
                }
                JsonArray list = new JsonArray();
                for (JsonObject item : items.values()) {
                    if (category.get("categoryId").getAsString().equals(str(item, "cat"))) {
                        list.add(item.get("itemId"));
                    }
                }
                return ok(categoryFeed(category, slice(list, start, offset), start));
            }
            case "photogallery.asp":
                return ok(typeFeed("PHOTO_GALLERY", "Foto Galeri", start, offset));
            case "videogallery.asp":
                return ok(typeFeed("VIDEO", "Video", start, offset));
            case "webtvgallery.asp":
                return ok(typeFeed("WEBTV", "Web TV", start, offset));
            case "search.asp": {
                String keyword = fold(q.containsKey("keyword") ? q.get("keyword") : "").trim();
                JsonArray list = new JsonArray();
                for (JsonObject item : items.values()) {
                    if (!keyword.isEmpty() && !"AD".equals(str(item, "itemType"))
                            && (fold(str(item, "title")).contains(keyword) || fold(str(item, "shortText")).contains(keyword))) {
                        list.add(item.get("itemId"));
                    }
                }
                JsonObject def = new JsonObject();
                def.addProperty("sectionType", "LIST");
                def.addProperty("title", q.get("keyword"));
                def.addProperty("titleVisible", false);
                def.addProperty("repeatType", "NONE");
                def.addProperty("itemCountInRow", 1);
                return ok(section(def, slice(list, start, offset)));
            }
            case "newsdetail.asp":
                return newsDetail(q.get("newsId"));
            case "photogallerydetail.asp": {
                JsonObject gallery = find(q.get("photoGalleryId"), "PHOTO_GALLERY");
                if (gallery == null) {
                    return error("Galeri bulunamadı: " + q.get("photoGalleryId"));
                }
                JsonObject out = item(gallery);
                JsonArray photos = new JsonArray();
                JsonArray defs = gallery.has("photos") ? gallery.getAsJsonArray("photos") : new JsonArray();
                for (int i = 0; i < defs.size(); i++) {
                    JsonObject photo = defs.get(i).getAsJsonObject().deepCopy();
                    String id = str(gallery, "itemId") + "-" + (i + 1);
                    photo.addProperty("itemId", id);
                    photo.addProperty("itemType", "PHOTO_ITEM");
                    photo.addProperty("imageUrl", imageUrl(id));
                    photo.addProperty("fullPath", str(out, "fullPath") + "/" + (i + 1));
                    photos.add(photo);
                }
                out.add("itemList", photos);
                return ok(out);
            }
            case "columnistcategorylist.asp":
                return ok(data.getAsJsonArray("columnistCategories"));
            case "columnistlist.asp": {
                String filter = q.get("categoryFilter");
                boolean known = false;
                for (JsonElement c : data.getAsJsonArray("columnistCategories")) {
                    known |= str(c.getAsJsonObject(), "slug").equals(filter);
                }
                if (!known) {
                    return error("Yazar kategorisi bulunamadı: " + filter);
                }
                JsonArray list = new JsonArray();
                for (JsonObject columnist : columnists.values()) {
                    if (str(columnist, "cat").equals(filter)) {
                        List<JsonObject> columns = columnsOf(str(columnist, "itemId"));
                        if (!columns.isEmpty()) {
                            list.add(item(columns.get(0)));
                        }
                    }
                }
                return ok(list);
            }
            case "columndetail.asp": {
                JsonObject column = find(q.get("columnId"), "COLUMNIST");
                if (column == null) {
                    return error("Yazı bulunamadı: " + q.get("columnId"));
                }
                JsonArray older = new JsonArray();
                for (JsonObject other : columnsOf(str(column, "writer"))) {
                    if (other != column) {
                        older.add(other.get("itemId"));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("column", item(column));
                out.add("itemList", resolve(slice(older, start, offset)));
                out.add("headerAd", ref(column, "headerAd"));
                out.add("footerAd", ref(column, "footerAd"));
                return ok(out);
            }
            case "staticpage.asp": {
                JsonElement page = data.getAsJsonObject("staticPages").get(String.valueOf(q.get("type")));
                return page == null ? error("Sayfa bulunamadı: " + q.get("type")) : ok(page);
            }
            case "counter.asp": {
                String pageType = String.valueOf(q.get("pageType"));
                Integer count = counters.get(pageType);
                counters.put(pageType, count == null ? 1 : count + 1);
                JsonObject out = new JsonObject();
                out.addProperty("pageType", pageType);
                out.addProperty("count", counters.get(pageType));
                return ok(out);
            }
            case "sitesversionforandroid.asp": {
                JsonArray list = new JsonArray();
                for (JsonElement v : data.getAsJsonArray("versions")) {
                    if (!q.containsKey("id") || str(v.getAsJsonObject(), "id").equals(q.get("id"))) {
                        list.add(v);
                    }
                }
                return list.size() == 0 ? error("Sürüm bulunamadı: " + q.get("id")) : ok(list);
            }
            case "namazsehir.asp":
                return ok(prayers());
            case "havasehir.asp":
                return ok(weathers());
            case "hava.asp":
                return weatherByPrefix(q.get("q"));
            case "pushregister.asp":
                return pushRegister(body);
            case "interaction.asp":
                return interaction(q);
            case "comment.asp":
                return postComment(q);
            default:
                return null;
        }
    }

    private JsonElement newsDetail(String newsId) {
        JsonObject news = find(newsId, "NEWS");
        if (news == null) {
            return error("Haber bulunamadı: " + newsId);
        }
        JsonObject out = new JsonObject();
        out.add("newsDetail", item(news));
        if (news.has("multimedia")) {
            JsonObject def = new JsonObject();
            def.addProperty("sectionType", "SWIPE");
            def.addProperty("titleVisible", false);
            def.addProperty("itemCountInRow", 1);
            out.add("multimedia", section(def, news.getAsJsonArray("multimedia")));
        } else {
            out.add("multimedia", JsonNull.INSTANCE);
        }
        out.add("video", ref(news, "video"));
        out.add("photoGallery", ref(news, "gallery"));
        out.add("relatedNews", ref(news, "related"));
        out.add("headerAd", ref(news, "headerAd"));
        out.add("footerAd", ref(news, "footerAd"));
        out.add("Smiles", news.has("smiles") ? news.get("smiles").deepCopy() : JsonNull.INSTANCE);
        JsonArray comments = new JsonArray();
        if (news.has("comments")) {
            for (JsonElement c : news.getAsJsonArray("comments")) {
                comments.add(comment(c.getAsJsonObject(), newsId));
            }
        }
        out.add("yorumlar", comments);
        return ok(out);
    }

    /** Types 1..6 raise a reaction count, 10 and 11 a comment's like and unlike, 12 records a complaint. */
    private JsonElement interaction(Map<String, String> q) {
        String newsId = q.get("newsid");
        JsonObject news = find(newsId, "NEWS");
        if (news == null) {
            return error("Haber bulunamadı: " + newsId);
        }
        int type = number(q.get("type"));
        if (type >= 1 && type <= 6) {
            JsonObject smiles = news.getAsJsonObject("smiles");
            if (smiles == null || smiles.get("avaible").getAsInt() == 0) {
                return error("Bu haberde tepki kapalı: " + newsId);
            }
            String key = "em" + type;
            smiles.addProperty(key, smiles.get(key).getAsInt() + 1);
            return ok(smiles);
        }
        if (type == 10 || type == 11 || type == 12) {
            JsonObject found = null;
            if (news.has("comments")) {
                for (JsonElement c : news.getAsJsonArray("comments")) {
                    if (str(c.getAsJsonObject(), "id").equals(q.get("id"))) {
                        found = c.getAsJsonObject();
                    }
                }
            }
            if (found == null) {
                return error("Yorum bulunamadı: " + q.get("id"));
            }
            if (type == 12) {
                Integer count = complaints.get(q.get("id"));
                complaints.put(q.get("id"), count == null ? 1 : count + 1);
            } else {
                String key = type == 10 ? "like" : "unlike";
                found.addProperty(key, String.valueOf(number(str(found, key)) + 1));
            }
            return ok(comment(found, newsId));
        }
        return error("Bilinmeyen işlem: " + q.get("type"));
    }

    /** A posted comment goes first in the news' list, so later NewsDetail answers show it. */
    private JsonElement postComment(Map<String, String> q) {
        String newsId = q.containsKey("newsid") ? q.get("newsid") : q.get("id");
        JsonObject news = find(newsId, "NEWS");
        if (news == null) {
            return error("Haber bulunamadı: " + newsId);
        }
        String name = q.containsKey("name") ? q.get("name").trim() : "";
        String text = q.containsKey("comment") ? q.get("comment").trim() : "";
        if (name.isEmpty() || text.isEmpty()) {
            return error("Ad ve yorum gerekli");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "y" + (nextCommentId++));
        c.addProperty("adi", name);
        c.addProperty("tarih", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(Calendar.getInstance().getTime()));
        c.addProperty("yorum", text);
        c.addProperty("like", "0");
        c.addProperty("unlike", "0");
        JsonArray comments = new JsonArray();
        comments.add(c);
        if (news.has("comments")) {
            comments.addAll(news.getAsJsonArray("comments"));
        }
        news.add("comments", comments);
        return ok(comment(c, newsId));
    }

    private JsonElement pushRegister(String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("Geçersiz istek");
        }
        if (str(request, "deviceId").isEmpty()) {
            return error("deviceId gerekli");
        }
        registrations.add(request);
        return ok(request);
    }

    // ---- prayer times and weather, dated from today at answer time

    private JsonArray prayers() {
        JsonArray list = new JsonArray();
        String[] names = {"imsak", "gunes", "ogle", "ikindi", "aksam", "yatsi"};
        for (JsonObject city : cities.values()) {
            JsonArray days = new JsonArray();
            JsonArray defs = city.getAsJsonArray("prayer");
            for (int i = 0; i < defs.size(); i++) {
                JsonObject day = new JsonObject();
                day.addProperty("tarih", day(i, "dd.MM.yy"));
                day.addProperty("gun", dayName(i));
                JsonArray times = defs.get(i).getAsJsonArray();
                for (int k = 0; k < names.length; k++) {
                    day.add(names[k], times.get(k));
                }
                days.add(day);
            }
            JsonObject out = new JsonObject();
            out.add("id", city.get("id"));
            out.add("sehir", city.get("sehir"));
            out.add("itemList", days);
            list.add(out);
        }
        return list;
    }

    private JsonArray weathers() {
        JsonArray list = new JsonArray();
        for (JsonObject city : cities.values()) {
            JsonArray days = new JsonArray();
            JsonArray defs = city.getAsJsonArray("weather");
            for (int i = 0; i < defs.size(); i++) {
                JsonArray w = defs.get(i).getAsJsonArray();
                JsonObject day = new JsonObject();
                day.addProperty("deger", w.get(0).getAsString() + "°");
                day.addProperty("tanim", w.get(1).getAsString());
                day.addProperty("gun", dayName(i));
                day.addProperty("Icon", weatherIcon(w.get(2).getAsString()));
                days.add(day);
            }
            JsonObject out = new JsonObject();
            out.add("id", city.get("id"));
            out.add("sehir", city.get("sehir"));
            out.add("itemList", days);
            list.add(out);
        }
        return list;
    }

    private JsonElement weatherByPrefix(String prefix) {
        JsonObject city = cities.get(prefix);
        if (city == null) {
            return error("Şehir bulunamadı: " + prefix);
        }
        JsonArray list = new JsonArray();
        JsonArray defs = city.getAsJsonArray("weather");
        for (int i = 0; i < defs.size(); i++) {
            JsonArray w = defs.get(i).getAsJsonArray();
            JsonObject day = new JsonObject();
            day.addProperty("tarih", day(i, "dd.MM.yyyy"));
            day.addProperty("derece", w.get(0).getAsString() + "°");
            day.addProperty("icon", weatherIcon(w.get(2).getAsString()));
            list.add(day);
        }
        return ok(list);
    }

    private static String weatherIcon(String code) {
        return "http://" + IMAGE_HOST + "/hava/" + code + ".png";
    }

    private static String day(int plus, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static String dayName(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return DAY_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---- building answers from the data

    /** An item of data.json as the app reads it: internal keys resolved, defaults and dates filled in. */
    private JsonObject item(JsonObject src) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        String id = str(src, "itemId");
        String type = str(src, "itemType");
        if (!src.has("titleVisible")) {
            out.addProperty("titleVisible", true);
        }
        if (!"AD".equals(type)) {
            if (!src.has("fullPath")) {
                out.addProperty("fullPath", SITE + "/" + type.toLowerCase(Locale.ROOT).replace('_', '-') + "/" + id);
            }
            if (src.has("shortText") && !src.has("bodyText")) {
                out.addProperty("bodyText", "<p>" + str(src, "shortText") + "</p>");
            }
            if (!src.has("imageUrl")) {
                out.addProperty("imageUrl", imageUrl(id));
            }
        }
        if (src.has("age")) {
            Calendar c = Calendar.getInstance();
            int age = src.get("age").getAsInt();
            c.add(Calendar.MINUTE, -age);
            out.addProperty("publishDate", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(c.getTime()));
            out.addProperty("dateTXT", new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()));
            out.addProperty("relativeDate", age < 60 ? age + " dakika önce" : age < 1440 ? age / 60 + " saat önce" : age / 1440 + " gün önce");
        }
        if (src.has("cat")) {
            out.add("category", categories.get(str(src, "cat")).deepCopy());
        }
        if (src.has("writer")) {
            JsonObject writer = columnists.get(str(src, "writer"));
            JsonObject columnist = new JsonObject();
            columnist.add("itemId", writer.get("itemId"));
            columnist.addProperty("itemType", "COLUMNIST");
            columnist.add("columnistName", writer.get("columnistName"));
            columnist.addProperty("imageUrl", imageUrl(str(writer, "itemId")));
            out.add("columnist", columnist);
            out.add("columnistName", writer.get("columnistName"));
            out.addProperty("imageUrl", imageUrl(str(writer, "itemId")));
        }
        if (src.has("comments")) {
            out.addProperty("commentTotal", String.valueOf(src.getAsJsonArray("comments").size()));
        }
        return out;
    }

    private JsonObject comment(JsonObject src, String newsId) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!"age".equals(e.getKey())) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        out.addProperty("itemId", newsId);
        if (src.has("age")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MINUTE, -src.get("age").getAsInt());
            out.addProperty("tarih", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(c.getTime()));
        }
        return out;
    }

    /** A section of data.json: "items" (ids) become itemList; itemIds, when given, replace them. */
    private JsonObject section(JsonObject def, JsonArray itemIds) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : def.entrySet()) {
            if (!"items".equals(e.getKey())) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        JsonArray ids = itemIds != null ? itemIds : def.getAsJsonArray("items");
        if (ids != null) {
            out.add("itemList", resolve(ids));
        }
        return out;
    }

    /** A category's page: on the first page a pager of its first three items, then the rest as rows. */
    private JsonArray categoryFeed(JsonObject category, JsonArray ids, int start) {
        JsonArray sections = new JsonArray();
        JsonArray rest = ids;
        if (start == 0 && ids.size() > 0) {
            JsonArray head = new JsonArray();
            rest = new JsonArray();
            for (int i = 0; i < ids.size(); i++) {
                (i < 3 ? head : rest).add(ids.get(i));
            }
            JsonObject swipe = new JsonObject();
            swipe.addProperty("sectionType", "SWIPE");
            swipe.addProperty("titleVisible", false);
            swipe.addProperty("itemCountInRow", 1);
            sections.add(section(swipe, head));
        }
        if (rest.size() > 0) {
            JsonObject list = new JsonObject();
            list.addProperty("sectionType", "LIST");
            list.add("title", category.get("title"));
            list.addProperty("titleVisible", true);
            list.addProperty("titleColor", str(category, "color").isEmpty() ? null : str(category, "color"));
            list.addProperty("repeatType", "REPEAT_3x1_1x2");
            list.addProperty("itemCountInRow", 1);
            sections.add(section(list, rest));
        }
        return sections;
    }

    /** Galleries and videos: one section of two items a row, empty past the end. */
    private JsonArray typeFeed(String type, String title, int start, int offset) {
        JsonArray ids = new JsonArray();
        for (JsonObject item : items.values()) {
            if (type.equals(str(item, "itemType"))) {
                ids.add(item.get("itemId"));
            }
        }
        JsonArray sections = new JsonArray();
        JsonArray page = slice(ids, start, offset);
        if (page.size() > 0) {
            JsonObject def = new JsonObject();
            def.addProperty("sectionType", "LIST");
            def.addProperty("title", title);
            def.addProperty("titleVisible", true);
            def.addProperty("repeatType", "NONE");
            def.addProperty("itemCountInRow", 2);
            sections.add(section(def, page));
        }
        return sections;
    }

    /** The columns of a columnist, newest first. */
    private List<JsonObject> columnsOf(String writer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if ("COLUMNIST".equals(str(item, "itemType")) && writer.equals(str(item, "writer"))) {
                list.add(item);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("age").getAsInt(), b.get("age").getAsInt());
            }
        });
        return list;
    }

    private JsonArray resolve(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = items.get(id.getAsString());
            if (item == null) {
                throw new IllegalStateException("data.json names an unknown item: " + id);
            }
            list.add(item(item));
        }
        return list;
    }

    private JsonElement ref(JsonObject src, String key) {
        return src.has(key) ? item(items.get(str(src, key))) : JsonNull.INSTANCE;
    }

    private JsonObject find(String id, String type) {
        JsonObject item = id == null ? null : items.get(id);
        return item != null && type.equals(str(item, "itemType")) ? item : null;
    }

    /** start/offset select the slice; an offset of 0 or less means "to the end". */
    private static JsonArray slice(JsonArray list, int start, int offset) {
        JsonArray out = new JsonArray();
        int from = Math.max(start, 0);
        int to = offset > 0 ? Math.min(list.size(), from + offset) : list.size();
        for (int i = from; i < to; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", "0");
        out.addProperty("errorMessage", "");
        out.add("data", payload);
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", "1");
        out.addProperty("errorMessage", message);
        out.add("data", JsonNull.INSTANCE);
        return out;
    }

    private static String imageUrl(String id) {
        return "http://" + IMAGE_HOST + "/i/" + id + ".jpg";
    }

    private static void index(JsonArray list, String key, Map<String, JsonObject> map) {
        for (JsonElement e : list) {
            map.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject());
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Lower case for matching, with the Turkish dotted and dotless i folded together. */
    private static String fold(String s) {
        return s.toLowerCase(Locale.ROOT).replace("\u0307", "").replace('ı', 'i');
    }
}
