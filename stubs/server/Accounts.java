package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the local stand-in for the app's server: accounts. Users are created at guest or token
 * sign-in and live in memory; profiles, avatars and watch-face backgrounds are stored as sent.
 * A token the server does not know gets code -3 (sign in again).
 */
final class Accounts {
    static final String HOST = "http://watch.vendor.example";
    private static final Set<String> INTS = Set.of("sex", "target", "unit", "avgHR", "lastHR");
    private static final Set<String> FLOATS = Set.of("height", "weight", "targetWeight", "targetSleepDuration");
    private static final Set<String> TEXTS = Set.of("nickname", "birthday", "email", "targetBedtime");

    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final Map<String, Integer> bySession = new HashMap<>();
    private final Map<String, Integer> bySignInToken = new HashMap<>();
    private final Map<Integer, LocalServer.Upload> avatars = new HashMap<>();
    private final Map<String, LocalServer.Upload> watchBackgrounds = new HashMap<>();
    private int nextId = 10001;

    void register(LocalServer server) {
        server.route("/api/v1/user/getSchemeInfo", this::schemeInfo);
        server.route("/api/v1/user/getUserByTimeZone", r -> LocalServer.ok(newUser(r.get("timeZone"))));
        server.route("/api/v1/user/loginWithToken", this::loginWithToken);
        server.route("/api/v1/user/updateUserInfo", this::updateUserInfo);
        server.route("/api/v1/user/updateAvatar", this::updateAvatar);
        server.route("/api/v1/user/cancellationUserInfo", this::deregister);
        server.route("/api/v1/user/updateWatchBgImage", this::updateWatchBgImage);
        String avatar = "/api/v1/user/avatar/";
        String background = "/api/v1/user/watchBg/";
        server.routePrefix(avatar, r -> raw(avatars.get(number(r.path.substring(avatar.length())))));
        server.routePrefix(background, r -> raw(watchBackgrounds.get(r.path.substring(background.length()))));
    }

    JsonObject user(int id) {
        return users.get(id);
    }

    /** A short-lived scheme token for the phone-number sign-in SDK, made from what the app sent. */
    private Object schemeInfo(LocalServer.Request r) {
        if (r.get("packageName") == null || r.get("schemeCode") == null) {
            return LocalServer.fail(1, "schemeCode and packageName are required");
        }
        long expires = System.currentTimeMillis() / 1000 + r.getInt("durationSeconds", 3600);
        return LocalServer.ok(LocalServer.sha256(r.get("schemeCode") + r.get("packageName") + r.get("platform") + expires).substring(0, 32)
                + "." + expires);
    }

    private JsonObject newUser(String timeZone) {
        int id = nextId++;
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("token", LocalServer.sha256(id + ":" + System.nanoTime() + ":" + Math.random()).substring(0, 32));
        user.addProperty("initInfo", false);
        user.addProperty("timeZone", timeZone);
        users.put(id, user);
        bySession.put(user.get("token").getAsString(), id);
        return user;
    }

    private Object loginWithToken(LocalServer.Request r) {
        String token = r.get("token");
        if (token == null || token.isEmpty()) {
            return LocalServer.fail(1, "token is required");
        }
        Integer id = bySignInToken.get(token);
        if (id == null || !users.containsKey(id)) {
            id = newUser(r.get("timeZone")).get("id").getAsInt();
            bySignInToken.put(token, id);
        }
        return LocalServer.ok(users.get(id));
    }

    private JsonObject bySession(String token) {
        Integer id = token == null ? null : bySession.get(token);
        return id == null ? null : users.get(id);
    }

    private Object updateUserInfo(LocalServer.Request r) {
        JsonObject user = bySession(r.get("token"));
        if (user == null) {
            return LocalServer.fail(-3, "token invalid");
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String key = e.getKey();
            try {
                if (INTS.contains(key)) {
                    user.addProperty(key, (int) Double.parseDouble(e.getValue()));
                } else if (FLOATS.contains(key)) {
                    user.addProperty(key, Float.parseFloat(e.getValue()));
                } else if (TEXTS.contains(key)) {
                    user.addProperty(key, e.getValue());
                }
            } catch (NumberFormatException ex) {
                return LocalServer.fail(1, "not a number: " + key);
            }
        }
        if (r.params.containsKey("weight")) {
            user.addProperty("weightUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        user.addProperty("initInfo", true);
        return LocalServer.ok(user);
    }

    private Object updateAvatar(LocalServer.Request r) {
        JsonObject user = bySession(r.get("token"));
        if (user == null) {
            return LocalServer.fail(-3, "token invalid");
        }
        LocalServer.Upload file = r.uploads.get("file");
        if (file == null) {
            return LocalServer.fail(1, "file is required");
        }
        int id = user.get("id").getAsInt();
        avatars.put(id, file);
        user.addProperty("avatarUrl", HOST + "/api/v1/user/avatar/" + id + "?v=" + System.currentTimeMillis());
        return LocalServer.ok(user);
    }

    private Object deregister(LocalServer.Request r) {
        JsonObject user = bySession(r.get("token"));
        if (user == null) {
            return LocalServer.fail(-3, "token invalid");
        }
        int id = user.get("id").getAsInt();
        users.remove(id);
        avatars.remove(id);
        bySession.values().removeIf(v -> v == id);
        bySignInToken.values().removeIf(v -> v == id);
        return LocalServer.ok(String.valueOf(id));
    }

    private Object updateWatchBgImage(LocalServer.Request r) {
        LocalServer.Upload file = r.uploads.get("file");
        String name = r.get("imageName");
        if (file == null || name == null || !name.matches("[\\w.-]+")) {
            return LocalServer.fail(1, "imageName and file are required");
        }
        watchBackgrounds.put(name, file);
        return LocalServer.ok(HOST + "/api/v1/user/watchBg/" + name);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static LocalServer.Raw raw(LocalServer.Upload upload) {
        return upload == null ? null
                : new LocalServer.Raw(upload.bytes, upload.type == null ? "application/octet-stream" : upload.type);
    }
}
