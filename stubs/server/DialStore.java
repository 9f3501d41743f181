package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the local stand-in for the app's server: the watch-face store. Groups and dials come
 * from data/dials.json; a dial fits a watch when its screen size is the one data/devices.json
 * gives the watch's model name; a dial is ad-gated only where the catalogue says so. Orders live
 * in memory: created unpaid, cancelled or deleted on request. Nothing here takes a payment, so no
 * order ever becomes paid (state 2).
 */
final class DialStore {
    private static final String HOST = "http://developer.vendor.example";
    private static final String API = "/developer/device/dashobard/";
    private static final int UNPAID = 1;
    private static final int PAID = 2;
    private static final int CANCELLED = 5;

    private final Accounts accounts;
    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> dials = new ArrayList<>();
    private final Map<String, String> screens = new HashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    private final Map<Integer, Integer> downloads = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int orderSeq;

    DialStore(Accounts accounts) {
        this.accounts = accounts;
        JsonObject catalogue = LocalServer.data("dials.json").getAsJsonObject();
        catalogue.getAsJsonArray("groups").forEach(g -> groups.add(g.getAsJsonObject()));
        catalogue.getAsJsonArray("dials").forEach(d -> dials.add(d.getAsJsonObject()));
        for (JsonElement m : LocalServer.data("devices.json").getAsJsonObject().getAsJsonArray("models")) {
            screens.put(m.getAsJsonObject().get("modelName").getAsString().toUpperCase(),
                    m.getAsJsonObject().get("screen").getAsString());
        }
    }

    void register(LocalServer server) {
        server.route(API + "getDashboardGroupTypeNameByDevice", this::groups);
        server.route(API + "getDashboardGroupTypeByDevicePage", this::groupPage);
        server.route(API + "getDashboardOrdersByState", this::ordersByState);
        server.route(API + "insertAppPayRecord", this::createOrder);
        server.route(API + "repeatDashboardOrder", this::orderState);
        server.route(API + "paymentOrder", this::payment);
        server.route(API + "cancelDashboardOrder", r -> changeOrder(r.get("outTradeNo"), false));
        server.route(API + "deleteDashboardOrder", r -> changeOrder(r.get("outTradeNo"), true));
        server.routePrefix("/developer/dial/img/", r -> {
            JsonObject dial = dial(idIn(r.path));
            return dial == null ? null : LocalServer.png(240, 240, color(dial));
        });
        server.routePrefix("/developer/dial/file/", r -> {
            JsonObject dial = dial(idIn(r.path));
            if (dial == null) {
                return null;
            }
            downloads.merge(dial.get("id").getAsInt(), 1, Integer::sum);
            return new LocalServer.Raw(file(dial), "application/zip");
        });
    }

    /** Dial groups that hold dials for the watch, keyed "title_groupId", at most limit dials each. */
    private Object groups(LocalServer.Request r) {
        boolean chinese = String.valueOf(r.get("language")).startsWith("Chinese");
        int limit = r.getInt("limit", 9);
        Map<String, List<Object>> answer = new LinkedHashMap<>();
        for (JsonObject group : groups) {
            List<Object> list = new ArrayList<>();
            for (JsonObject dial : fitting(r.get("screenName"), group.get("id").getAsString())) {
                if (list.size() < limit) {
                    list.add(dashboard(dial, r.get("screenName"), r.getInt("userId", -1)));
                }
            }
            if (!list.isEmpty()) {
                answer.put(group.get(chinese ? "name" : "enName").getAsString() + "_" + group.get("id").getAsString(), list);
            }
        }
        return LocalServer.ok(answer);
    }

    private Object groupPage(LocalServer.Request r) {
        List<JsonObject> all = fitting(r.get("screenName"), r.get("stId"));
        int limit = Math.max(1, r.getInt("limit", 30));
        int from = Math.max(0, (r.getInt("page", 1) - 1) * limit);
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) {
            page.add(dashboard(all.get(i), r.get("screenName"), r.getInt("userId", -1)));
        }
        return LocalServer.okList(page, all.size());
    }

    private List<JsonObject> fitting(String model, String groupId) {
        String screen = model == null ? null : screens.get(model.toUpperCase());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject dial : dials) {
            if (dial.get("screen").getAsString().equals(screen) && dial.get("groupId").getAsString().equals(groupId)) {
                list.add(dial);
            }
        }
        return list;
    }

    private JsonObject dial(int id) {
        for (JsonObject dial : dials) {
            if (dial.get("id").getAsInt() == id) {
                return dial;
            }
        }
        return null;
    }

    /** A dial as the app's Dashboard reads it: catalogue fields plus what the store computes. */
    private Map<String, Object> dashboard(JsonObject dial, String model, int userId) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String key : dial.keySet()) {
            if (!key.equals("groupId") && !key.equals("screen") && !key.equals("color")) {
                d.put(key, dial.get(key));
            }
        }
        int id = dial.get("id").getAsInt();
        double price = dial.get("dashboardPrice").getAsDouble();
        d.put("isFree", price == 0);
        d.put("stId", model);
        d.put("stName", model);
        d.put("stEname", model);
        d.put("status", 1);
        d.putIfAbsent("adDownload", false);
        d.put("zp", "");
        d.put("imgUrl", HOST + "/developer/dial/img/" + id + ".png");
        d.put("gifUrl", null);
        d.put("fileName", fileName(dial));
        d.put("fileUrl", HOST + "/developer/dial/file/" + id + "/" + fileName(dial));
        d.put("fileLenth", file(dial).length);
        d.put("downloadNumber", dial.get("downloadNumber").getAsInt() + downloads.getOrDefault(id, 0));
        d.put("purchased", !ordersOf(userId, id, PAID).isEmpty());
        return d;
    }

    /** "name_WxH_vN.zip": the app reads the screen size from the middle part. */
    private static String fileName(JsonObject dial) {
        return dial.get("dashboardEnname").getAsString().toLowerCase().replaceAll("\\W+", "-")
                + "_" + dial.get("screen").getAsString() + "_v" + dial.get("versionNumber").getAsString() + ".zip";
    }

    /** The dial package: its description and its preview picture, zipped. */
    private byte[] file(JsonObject dial) {
        return files.computeIfAbsent(dial.get("id").getAsInt(), id -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("dial.json"));
                zip.write(LocalServer.GSON.toJson(dial).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("preview.png"));
                String[] size = dial.get("screen").getAsString().split("x");
                zip.write(LocalServer.png(Integer.parseInt(size[0]), Integer.parseInt(size[1]), color(dial)).bytes);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        });
    }

    private static int color(JsonObject dial) {
        return Integer.parseInt(dial.get("color").getAsString().substring(1), 16);
    }

    private static int idIn(String path) {
        String[] parts = path.split("/");
        try {
            return Integer.parseInt(parts[4].replace(".png", ""));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- orders ----

    private List<JsonObject> ordersOf(int userId, int dialId, int state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("userId").getAsString().equals(String.valueOf(userId))
                    && (dialId < 0 || order.get("dashboardId").getAsInt() == dialId)
                    && (state == 0 || order.get("state").getAsInt() == state)) {
                list.add(order);
            }
        }
        return list;
    }

    private Object ordersByState(LocalServer.Request r) {
        int userId = r.getInt("userId", -1);
        if (accounts.user(userId) == null) {
            return LocalServer.fail(-3, "user unknown");
        }
        List<JsonObject> all = ordersOf(userId, -1, r.getInt("state", 0));
        java.util.Collections.reverse(all);  // newest first
        int limit = Math.max(1, r.getInt("limit", 10));
        int from = Math.max(0, (r.getInt("page", 1) - 1) * limit);
        return LocalServer.okList(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + limit)), all.size());
    }

    /** Opens an unpaid order for the dial, or answers the user's open one; data is its number. */
    private Object createOrder(LocalServer.Request r) {
        int userId = r.getInt("userId", -1);
        JsonObject dial = dial(r.getInt("dashboardId", -1));
        if (accounts.user(userId) == null) {
            return LocalServer.fail(-3, "user unknown");
        }
        if (dial == null) {
            return LocalServer.fail(1, "no such dial");
        }
        List<JsonObject> open = ordersOf(userId, dial.get("id").getAsInt(), UNPAID);
        if (!open.isEmpty()) {
            return LocalServer.ok(open.get(0).get("outTradeNo").getAsString());
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String number = "GF" + now.replaceAll("\\D", "") + String.format("%04d", ++orderSeq);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"createTime", "dashboardContent", "dashboardEncontent", "dashboardEnname",
                "dashboardName", "dashboardPrice", "id", "versionNumber"}) {
            info.add(key, dial.get(key));
        }
        info.add("dashboardAuthor", dial.get("accountName"));
        info.addProperty("imgUrl", HOST + "/developer/dial/img/" + dial.get("id").getAsInt() + ".png");
        JsonObject order = new JsonObject();
        order.addProperty("outTradeNo", number);
        order.addProperty("userId", String.valueOf(userId));
        order.addProperty("dashboardId", dial.get("id").getAsInt());
        order.addProperty("createTime", now);
        order.add("dashboardInformations", LocalServer.GSON.toJsonTree(List.of(info)));
        order.addProperty("payBody", dial.get("dashboardName").getAsString());
        order.add("payMethod", null);
        order.addProperty("payPrice", dial.get("dashboardPrice").getAsDouble());
        order.addProperty("state", UNPAID);
        orders.put(number, order);
        return LocalServer.ok(number);
    }

    /** Which of the user's orders for the dial wait for payment and which are paid. */
    private Object orderState(LocalServer.Request r) {
        int userId = r.getInt("userId", -1);
        int dialId = r.getInt("dashboardId", -1);
        Map<String, List<String>> state = new LinkedHashMap<>();
        state.put("paymentDashboard", numbers(ordersOf(userId, dialId, UNPAID)));
        state.put("purchasedDashboard", numbers(ordersOf(userId, dialId, PAID)));
        return LocalServer.ok(state);
    }

    private static List<String> numbers(List<JsonObject> list) {
        List<String> numbers = new ArrayList<>();
        list.forEach(o -> numbers.add(o.get("outTradeNo").getAsString()));
        return numbers;
    }

    /**
     * The parameters a payment SDK would take for an unpaid order: 1 asks for Alipay's order
     * string, anything else for WeChat's fields. The order only records the method chosen.
     */
    private Object payment(LocalServer.Request r) {
        JsonObject order = orders.get(String.valueOf(r.get("outTradeNo")));
        if (order == null || order.get("state").getAsInt() != UNPAID) {
            return LocalServer.fail(1, "no unpaid order " + r.get("outTradeNo"));
        }
        int method = r.getInt("payMethod", 1);
        order.addProperty("payMethod", method);
        String number = order.get("outTradeNo").getAsString();
        String amount = String.format("%.2f", order.get("payPrice").getAsDouble());
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("out_trade_no", number);
        if (method == 1) {
            String content = "{\"out_trade_no\":\"" + number + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + order.get("payBody").getAsString() + "\"}";
            String unsigned = "app_id=local&biz_content=" + content + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + now;
            // The sign here is the plain hex SHA-256 of the unsigned string, which needs no key to
            // make. Alipay differs: its app-pay order string is signed with the merchant's RSA
            // private key and names its sign_type.
            pay.put("body", unsigned + "&sign=" + LocalServer.sha256(unsigned));
        } else {
            Map<String, String> wechat = new LinkedHashMap<>();
            wechat.put("appid", "local");
            wechat.put("noncestr", LocalServer.sha256(number + now).substring(0, 16));
            wechat.put("package", "Sign=WXPay");
            wechat.put("partnerid", "local");
            // The prepay id here is made from a hash of the order number. WeChat Pay differs: its
            // prepay id comes back from the merchant's unified order call to WeChat.
            wechat.put("prepayid", "wx" + LocalServer.sha256(number).substring(0, 24));
            wechat.put("timestamp", String.valueOf(now));
            // The sign here is a SHA-256 of the map's toString text, "{appid=local, ...}", with no
            // key. WeChat Pay differs: it sorts the parameters by name, joins them as key=value
            // pairs with & and the merchant's API key, then signs them with MD5 or HMAC-SHA256 in
            // upper case.
            wechat.put("sign", LocalServer.sha256(wechat.toString()).substring(0, 32).toUpperCase());
            pay.put("body", wechat);
        }
        return LocalServer.ok(pay);
    }

    private Object changeOrder(String number, boolean delete) {
        JsonObject order = orders.get(Objects.toString(number));
        if (order == null) {
            return LocalServer.fail(1, "no order " + number);
        }
        if (delete) {
            orders.remove(number);
        } else if (order.get("state").getAsInt() == UNPAID) {
            order.addProperty("state", CANCELLED);
        } else {
            return LocalServer.fail(1, "order " + number + " is not waiting for payment");
        }
        return LocalServer.ok(number);
    }
}
