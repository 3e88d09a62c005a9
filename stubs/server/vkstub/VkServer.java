/*
 * Stand-in VK API server, for the tests and the start only (VK's servers can't be reached here). JDK
 * HttpServer on 127.0.0.1, in memory, seeded from a JSON file of posts (wall.json beside this file, whose
 * photos are in photos/). It does for real what the app calls: wall.get (offset/count paging, newest first,
 * total count), wall.post (its attachments must name saved photos), photos.getWallUploadServer (an upload
 * address on itself), the multipart upload of field "photo", photos.saveWallPhoto (checks server, photo
 * and hash), users.get, the uploaded and seeded photo files, and auth.signIn, the sign-in stand-in that
 * hands out a user token. A method called without an access token answers VK's error 5.
 */
package vkstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the seeded user and wall in the constructor, then answers requests on the JDK server's
 * threads through the synchronized call and upload methods, which share the post list, the file
 * map and the pending upload keys; a key handed out by upload is removed once photos.saveWallPhoto
 * accepts it.
 */
public final class VkServer {
    private static final int UPLOAD_SERVER = 1;
    private final HttpServer http;
    private final String base;
    private final String secret = UUID.randomUUID().toString();
    private final JsonObject user;
    private final long owner;
    private final List<JsonObject> posts = new ArrayList<>(); // oldest first
    private final Map<String, byte[]> files = new HashMap<>(); // served under /photos/
    private final Map<String, String> uploads = new HashMap<>(); // upload key -> file, until saved
    private final Map<String, JsonObject> photos = new HashMap<>(); // "photo<owner>_<id>" -> saved photo
    private int wallGets;

    /** Seeded from wall.json: {"owner_id", "user": {"id", "first_name", "last_name", "photo"}, "posts": [{"text", "photo"}]}. */
    public static VkServer start() throws IOException {
        try (InputStream in = VkServer.class.getResourceAsStream("wall.json")) {
            return start(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static VkServer start(String seedJson) throws IOException {
        return new VkServer(JsonParser.parseString(seedJson).getAsJsonObject());
    }

    private VkServer(JsonObject seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        user = seed.getAsJsonObject("user");
        for (String size : new String[]{"photo_50", "photo_100", "photo_200"}) {
            user.addProperty(size, photoUrl(seedPhoto(user.get("photo").getAsString())));
        }
        owner = seed.get("owner_id").getAsLong();
        for (JsonElement post : seed.getAsJsonArray("posts")) {
            JsonObject seeded = post.getAsJsonObject();
            JsonArray attachments = new JsonArray();
            if (seeded.has("photo")) attachments.add(savePhoto(owner, seedPhoto(seeded.get("photo").getAsString())));
            addPost(owner, seeded.get("text").getAsString(), attachments);
        }
        http.createContext("/method/", exchange -> answer(exchange, 200, "application/json",
                call(exchange.getRequestURI().getPath().substring("/method/".length()), form(exchange)).toString().getBytes(StandardCharsets.UTF_8)));
        http.createContext("/upload", exchange -> answer(exchange, 200, "application/json", upload(exchange).toString().getBytes(StandardCharsets.UTF_8)));
        http.createContext("/photos/", exchange -> {
            byte[] file = file(exchange.getRequestURI().getPath().substring("/photos/".length()));
            answer(exchange, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
        });
        http.start();
    }

    /** The API address to give the client, such as http://127.0.0.1:PORT/method. */
    public String address() { return base + "/method"; }

    public void stop() { http.stop(0); }

    public synchronized int wallGets() { return wallGets; }

    /** Publishes a post on the seeded wall, as its group would. */
    public synchronized void post(String text) { addPost(owner, text, new JsonArray()); }

    public synchronized JsonObject lastPost() { return posts.get(posts.size() - 1); }

    public synchronized byte[] file(String name) { return files.get(name); }

    private String seedPhoto(String name) throws IOException {
        try (InputStream in = VkServer.class.getResourceAsStream("photos/" + name)) {
            files.put(name, in.readAllBytes());
        }
        return name;
    }

    private String photoUrl(String file) { return base + "/photos/" + file; }

    private JsonObject savePhoto(long owner, String file) {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", photos.size() + 1);
        photo.addProperty("owner_id", owner);
        JsonArray sizes = new JsonArray();
        for (String type : new String[]{"m", "x"}) {
            JsonObject size = new JsonObject();
            size.addProperty("type", type);
            size.addProperty("url", photoUrl(file));
            sizes.add(size);
        }
        photo.add("sizes", sizes);
        photos.put("photo" + owner + "_" + photo.get("id"), photo);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("type", "photo");
        attachment.add("photo", photo);
        return attachment;
    }

    private int addPost(long owner, String text, JsonArray attachments) {
        JsonObject post = new JsonObject();
        post.addProperty("id", posts.size() + 1);
        post.addProperty("owner_id", owner);
        post.addProperty("text", text);
        post.add("attachments", attachments);
        posts.add(post);
        return posts.size();
    }

    private synchronized JsonObject call(String method, Map<String, String> params) {
        // Any non-empty access_token is accepted here, whereas VK also answers error 5 for a token
        // it does not recognise.
        if (!method.equals("auth.signIn") && params.getOrDefault("access_token", "").isEmpty()) {
            return error(5, "User authorization failed: no access_token passed.");
        }
        JsonObject response = new JsonObject();
        switch (method) {
            case "auth.signIn":
                response.addProperty("access_token", UUID.randomUUID().toString());
                response.add("user_id", user.get("id"));
                return wrap(response);
            case "wall.get": {
                wallGets++;
                int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
                int count = Math.min(100, Integer.parseInt(params.getOrDefault("count", "20")));
                JsonArray items = new JsonArray();
                // owner_id and domain are ignored, so every post in the list comes back whatever
                // wall is asked for, whereas VK returns only that wall's posts.
                for (int i = posts.size() - 1 - offset; i >= 0 && items.size() < count; i--) items.add(posts.get(i));
                response.addProperty("count", posts.size());
                response.add("items", items);
                return wrap(response);
            }
            case "wall.post": {
                JsonArray attachments = new JsonArray();
                // Only names of photos saved on this server are accepted, whereas VK also takes
                // other attachment kinds such as videos, documents and links.
                for (String name : params.getOrDefault("attachments", "").split(",")) {
                    if (name.isEmpty()) continue;
                    if (!photos.containsKey(name)) return error(100, "One of the parameters specified was missing or invalid: attachments");
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("type", "photo");
                    attachment.add("photo", photos.get(name));
                    attachments.add(attachment);
                }
                response.addProperty("post_id", addPost(Long.parseLong(params.get("owner_id")), params.get("message"), attachments));
                return wrap(response);
            }
            case "photos.getWallUploadServer":
                response.addProperty("upload_url", base + "/upload?gid=" + params.get("group_id"));
                response.add("user_id", user.get("id"));
                return wrap(response);
            case "photos.saveWallPhoto": {
                String key = params.getOrDefault("photo", "");
                if (!uploads.containsKey(key) || !String.valueOf(UPLOAD_SERVER).equals(params.get("server"))
                        || !hash(key).equals(params.get("hash"))) {
                    return error(121, "Invalid hash");
                }
                JsonArray saved = new JsonArray();
                saved.add(savePhoto(-Long.parseLong(params.get("group_id")), uploads.remove(key)).get("photo"));
                return wrap(saved);
            }
            case "users.get": {
                JsonArray users = new JsonArray();
                // Only the seeded user can be returned, and the fields parameter is ignored, so
                // photo_50, photo_100 and photo_200 always come back; VK returns any requested
                // users, adds those fields only when asked, and returns the caller when user_ids
                // is empty.
                for (String id : params.getOrDefault("user_ids", "").split(",")) {
                    if (id.equals(user.get("id").getAsString())) users.add(user);
                }
                return wrap(users);
            }
            default:
                return error(3, "Unknown method passed");
        }
    }

    /** The multipart form's "photo" field is kept as a file until photos.saveWallPhoto names it. */
    private synchronized JsonObject upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JsonObject answer = new JsonObject();
        if (type == null || !type.contains("boundary=")) return answer;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : body.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"photo\"")) continue;
            String file = "upload" + (files.size() + 1) + ".jpg";
            files.put(file, part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            String key = UUID.randomUUID().toString();
            uploads.put(key, file);
            answer.addProperty("server", UPLOAD_SERVER);
            answer.addProperty("photo", key);
            answer.addProperty("hash", hash(key));
        }
        return answer;
    }

    private String hash(String key) { return Integer.toHexString((key + secret).hashCode()); }

    private static JsonObject wrap(JsonElement response) {
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
