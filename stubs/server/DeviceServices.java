package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the local stand-in for the app's server: the services around the watch. Device pictures,
 * the app's and the firmware's newest versions come from data/*.json; ECG reports and sport tracks
 * are kept per watch as the watch uploads them (the paths under /watch/, which only the watch
 * calls), and the app's answers are worked out from them; sleep authorisations, track deletions
 * and feedback are recorded; the weather is worked out from the position and the date.
 */
final class DeviceServices {
    private static final String DEVICE_HOST = "http://device-api.example";
    private static final String FIRMWARE_HOST = "http://firmware.example";
    private static final String ECG_FILES = "http://ecg.example:8384/api/v2/fileHandle/ecgFile/";
    /** The findings the watch reports per ECG recording, besides "normal" (the app's item_status). */
    private static final List<String> ECG_CATEGORIES = List.of("sinusArrest", "atrialFibrillation",
            "ventricularFibrillation", "ventricularRont", "multifocalPvc", "biventricularPvc", "unifocalPvc",
            "pvcCouplets", "pvcTriplets", "polymorphicPvc", "arrVtl2pac", "arrCoupletpac", "arrSinglepac",
            "arrBigeminypac", "arrTrigeminypac", "arrMultipac", "tachycardia", "bradycardia", "arrPnc", "arrPnp",
            "missedBeat", "sinusArrhythmia", "arrUnknown", "arrNoise", "arrLeadoff");
    /** The ECG server's day is China's (the app asks for the day in GMT+8). */
    private static final ZoneId ECG_ZONE = ZoneId.of("GMT+8");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, JsonObject> models = new HashMap<>();
    private final JsonObject appVersion = LocalServer.data("app_version.json").getAsJsonObject();
    private final List<JsonObject> firmware = new ArrayList<>();
    private final Map<String, List<JsonObject>> ecgReports = new HashMap<>();
    private final Map<String, List<JsonObject>> tracks = new HashMap<>();
    private final Map<String, byte[]> ecgFiles = new HashMap<>();
    private long nextId = 1;
    private final Map<String, String> sleepAuth = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    DeviceServices() {
        for (JsonElement m : LocalServer.data("devices.json").getAsJsonObject().getAsJsonArray("models")) {
            models.put(m.getAsJsonObject().get("modelName").getAsString().toUpperCase(), m.getAsJsonObject());
        }
        LocalServer.data("firmware.json").getAsJsonObject().getAsJsonArray("builds").forEach(b -> firmware.add(b.getAsJsonObject()));
    }

    void register(LocalServer server) {
        server.route("/api/v2/device/getDeviceImgByModelName", this::deviceImage);
        server.routePrefix("/images/", r -> {
            JsonObject model = models.get(r.path.substring(8).replace(".png", "").replace('_', ' ').toUpperCase());
            return model == null ? null : LocalServer.png(360, 360, Integer.parseInt(model.get("color").getAsString().substring(1), 16));
        });
        server.route("/api/app/checkVersion", this::appVersion);
        server.route("/api/v1/dfu/bracelet", this::firmware);
        server.routePrefix("/firmware/", r -> firmwareFile(r.path.substring(10).replace(".zip", "")));
        server.route("/api/v2/fileHandle/getEcgStatusNum", this::ecgCounts);
        server.route("/api/v2/fileHandle/getEcgListByStatus", this::ecgList);
        String ecgFile = "/api/v2/fileHandle/ecgFile/";
        server.routePrefix(ecgFile, r -> {
            byte[] samples = ecgFiles.get(r.path.substring(ecgFile.length()));
            return samples == null ? null : new LocalServer.Raw(samples, "application/octet-stream");
        });
        server.route("/watch/ecg/upload", this::uploadEcg);
        server.route("/api/v1/sleep/sleepAuth", this::sleepAuth);
        server.route("/api/v2/sportTrack/unbindAndDeleteTrack", this::deleteTracks);
        server.route("/api/v2/sportTrack/getSportTrackRecordByPage", this::trackPage);
        server.route("/api/v2/sportTrack/getSportTrackDetail", this::trackDetail);
        server.route("/watch/sport/upload", this::uploadTrack);
        server.route("/device/feedback", this::feedback);
        server.route("/api/v1/weather/getWeatherByLocation", this::weather);
    }

    /** The picture's address; a model the server does not know gets one naming "unknown". */
    private Object deviceImage(LocalServer.Request r) {
        String name = r.get("modelName");
        if (name == null || name.isEmpty()) {
            return LocalServer.fail(1, "modelName is required");
        }
        boolean known = models.containsKey(name.toUpperCase());
        return LocalServer.ok(DEVICE_HOST + "/images/" + (known ? name.replace(' ', '_') : "unknown") + ".png");
    }

    /** The newest version when it is newer than the one the app runs, else no data. */
    private Object appVersion(LocalServer.Request r) {
        if (!appVersion.get("packageName").getAsString().equals(r.get("packageName"))) {
            return LocalServer.fail(1, "unknown app " + r.get("packageName"));
        }
        String newest = appVersion.get("versionName").getAsString();
        if (compareVersions(newest, r.get("versionName")) <= 0) {
            return LocalServer.ok(null);
        }
        String lang = String.valueOf(r.get("lang")).startsWith("zh") ? "zh" : "en";
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("versionName", newest);
        model.put("remark", appVersion.getAsJsonObject("remark").get(lang).getAsString());
        model.put("filePath", appVersion.get("filePath").getAsString());
        return LocalServer.ok(model);
    }

    /** Dotted versions compare part by part as numbers; a missing version is the oldest. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b == null ? new String[0] : b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * The newest build when the watch's version (a build stamp such as 20220803174105) is older;
     * no data when it is current or the version can't be read.
     */
    private Object firmware(LocalServer.Request r) {
        String current = r.get("version");
        if (r.get("mac") == null || current == null || !current.matches("\\d+")) {
            return LocalServer.ok(null);
        }
        JsonObject newest = null;
        for (JsonObject build : firmware) {
            if (newest == null || compareVersions(build.get("version").getAsString(), newest.get("version").getAsString()) > 0) {
                newest = build;
            }
        }
        if (newest == null || compareVersions(newest.get("version").getAsString(), current) <= 0) {
            return LocalServer.ok(null);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("version", newest.get("version").getAsString());
        model.put("content", newest.get("content").getAsString());
        model.put("url", FIRMWARE_HOST + "/firmware/" + newest.get("version").getAsString() + ".zip");
        return LocalServer.ok(model);
    }

    /** A DFU package for the build: manifest, init packet and image, derived from the build's data. */
    private Object firmwareFile(String version) throws IOException {
        JsonObject build = null;
        for (JsonObject b : firmware) {
            if (b.get("version").getAsString().equals(version)) {
                build = b;
            }
        }
        if (build == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}"
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("application.dat"));
            zip.write(LocalServer.sha256("init:" + version).getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("application.bin"));
            String block = LocalServer.sha256(LocalServer.GSON.toJson(build));
            for (int i = 0; i < build.get("sizeKb").getAsInt() * 16; i++) {
                block = LocalServer.sha256(block);
                zip.write(block.getBytes(StandardCharsets.US_ASCII));
            }
        }
        return new LocalServer.Raw(bytes.toByteArray(), "application/zip");
    }

    /**
     * The watch uploads one ECG recording: its id (deviceId), when it was taken (time, epoch
     * milliseconds), its samples (file: little-endian 32-bit ints) and its own findings, the number
     * of beats per category (normal and ECG_CATEGORIES). The report names its main finding
     * (ecgStatus: the category with the most beats, "normal" when there is none) and the file.
     */
    private Object uploadEcg(LocalServer.Request r) {
        String device = r.get("deviceId");
        LocalServer.Upload file = r.uploads.get("file");
        if (device == null || device.isEmpty() || file == null || r.get("time") == null) {
            return LocalServer.fail(1, "deviceId, time and file are required");
        }
        List<JsonObject> reports = ecgReports.computeIfAbsent(device, d -> new ArrayList<>());
        JsonObject report = new JsonObject();
        long id = nextId++;
        String fileName = "ecg_" + device + "_" + (reports.size() + 1) + ".dat";
        report.addProperty("id", id);
        report.addProperty("imei", device);
        int normal = r.getInt("normal", 0);
        int total = normal;
        String status = "normal";
        report.addProperty("normal", normal);
        for (String category : ECG_CATEGORIES) {
            int beats = r.getInt(category, 0);
            report.addProperty(category, beats);
            total += beats;
            if (beats > 0 && (status.equals("normal") || beats > report.get(status).getAsInt())) {
                status = category;
            }
        }
        report.addProperty("totalNum", total);
        report.addProperty("ecgStatus", status);
        report.addProperty("normalStatus", status.equals("normal") ? 1 : 0);
        report.addProperty("fileName", fileName);
        report.addProperty("downloadUrl", ECG_FILES + fileName);
        report.addProperty("createTime", DATE_TIME.format(Instant.ofEpochMilli(Long.parseLong(r.get("time"))).atZone(ECG_ZONE)));
        reports.add(report);
        ecgFiles.put(fileName, file.bytes);
        return LocalServer.ok(id);
    }

    private List<JsonObject> ecgReports(LocalServer.Request r) {
        String day = String.valueOf(r.get("time"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : ecgReports.getOrDefault(String.valueOf(r.get("imei")), List.of())) {
            if (report.get("createTime").getAsString().startsWith(day)) {
                list.add(report);
            }
        }
        return list;
    }

    /**
     * The day's reports of the watch: how many (totalNum), how many are normal (normalStatus) and,
     * per category, in how many the watch found it.
     */
    private Object ecgCounts(LocalServer.Request r) {
        if (r.get("imei") == null || r.get("time") == null) {
            return LocalServer.fail(1, "imei and time are required");
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("imei", r.get("imei"));
        List<JsonObject> reports = ecgReports(r);
        counts.put("totalNum", reports.size());
        int normal = 0;
        for (JsonObject report : reports) {
            normal += report.get("normalStatus").getAsInt();
        }
        counts.put("normalStatus", normal);
        for (String category : ECG_CATEGORIES) {
            int found = 0;
            for (JsonObject report : reports) {
                found += report.get(category).getAsInt() > 0 ? 1 : 0;
            }
            counts.put(category, found);
        }
        return LocalServer.ok(counts);
    }

    /** The watch's ECG reports of that day in which the watch found status (all of them for "all" or a blank one). */
    private Object ecgList(LocalServer.Request r) {
        if (r.get("imei") == null || r.get("time") == null) {
            return LocalServer.fail(1, "imei and time are required");
        }
        String status = r.get("status");
        boolean all = status == null || status.isEmpty() || status.equals("all");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : ecgReports(r)) {
            if (all || report.has(status) && report.get(status).getAsInt() > 0) {
                list.add(report);
            }
        }
        return LocalServer.ok(list);
    }

    /** Grants the watch's sleep-analysis token: a key derived from the 32-byte device token it sent. */
    private Object sleepAuth(LocalServer.Request r) {
        String deviceToken = r.get("deviceToken");
        if (deviceToken == null || !deviceToken.matches("[0-9A-F]{64}")) {
            return LocalServer.fail(1, "deviceToken must be 32 bytes in hex");
        }
        return LocalServer.ok(sleepAuth.computeIfAbsent(deviceToken,
                t -> LocalServer.sha256("sleep-auth:" + t).substring(0, 32).toUpperCase()));
    }

    /**
     * The watch uploads one recorded outdoor workout: its id (deviceId), the account it records for
     * (token), the sport (type: 1 walk, 2 run, 3 bike), its own counts (step, calorie, heartRate: the
     * average) and its track points (points: a JSON array of latitude, longitude and time, the
     * watch's clock as "yyyy-MM-dd HH:mm:ss"). Distance, duration, speed and pace come from the points.
     */
    private Object uploadTrack(LocalServer.Request r) {
        String device = r.get("deviceId");
        if (device == null || device.isEmpty() || r.get("token") == null || r.get("points") == null) {
            return LocalServer.fail(1, "deviceId, token and points are required");
        }
        List<JsonObject> points = new ArrayList<>();
        JsonParser.parseString(r.get("points")).getAsJsonArray().forEach(p -> points.add(p.getAsJsonObject()));
        if (points.size() < 2) {
            return LocalServer.fail(1, "a track needs two points");
        }
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += distanceKm(points.get(i - 1), points.get(i));
        }
        double mileage = Math.round(km * 100) / 100.0;
        String start = points.get(0).get("time").getAsString();
        String end = points.get(points.size() - 1).get("time").getAsString();
        long seconds = Duration.between(LocalDateTime.parse(start, DATE_TIME), LocalDateTime.parse(end, DATE_TIME)).getSeconds();
        long pace = mileage == 0 ? 0 : Math.round(seconds / mileage);
        JsonObject track = new JsonObject();
        track.addProperty("trackId", String.valueOf(nextId++));
        track.addProperty("deviceId", device);
        track.addProperty("token", r.get("token"));
        track.addProperty("type", r.getInt("type", 1));
        track.addProperty("time", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        track.addProperty("mileage", mileage);
        track.addProperty("speed", seconds == 0 ? 0 : Math.round(mileage * 3600 / seconds * 100) / 100.0);
        track.addProperty("matchSpeed", pace / 60 + "'" + String.format("%02d", pace % 60) + "''");
        track.addProperty("step", r.getInt("step", 0));
        track.addProperty("calorie", r.getInt("calorie", 0));
        track.addProperty("heratRate", r.getInt("heartRate", 0));
        track.addProperty("startTime", start);
        track.addProperty("endDate", end);
        track.addProperty("createTime", start);
        JsonArray rackPoints = new JsonArray();
        points.forEach(rackPoints::add);
        track.add("rackPoints", rackPoints);
        tracks.computeIfAbsent(device, d -> new ArrayList<>()).add(track);
        return LocalServer.ok(track.get("trackId").getAsString());
    }

    /** Great-circle distance between two points, in kilometres. */
    private static double distanceKm(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLon = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** One page of the user's tracks of a month ("yyyy-MM"), newest first, as list rows; count is the month's total. */
    private Object trackPage(LocalServer.Request r) {
        String month = r.get("date");
        String token = r.get("token");
        List<JsonObject> found = new ArrayList<>();
        for (List<JsonObject> list : tracks.values()) {
            for (JsonObject track : list) {
                if (track.get("token").getAsString().equals(token) && track.get("startTime").getAsString().startsWith(month)) {
                    found.add(track);
                }
            }
        }
        found.sort((a, b) -> b.get("startTime").getAsString().compareTo(a.get("startTime").getAsString()));
        int limit = Math.max(1, r.getInt("limit", 20));
        int from = Math.min(found.size(), (Math.max(1, r.getInt("page", 1)) - 1) * limit);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject track : found.subList(from, Math.min(found.size(), from + limit))) {
            JsonObject row = new JsonObject();
            for (String key : List.of("trackId", "type", "time", "mileage", "speed", "matchSpeed", "createTime")) {
                row.add(key, track.get(key));
            }
            page.add(row);
        }
        return LocalServer.okList(page, found.size());
    }

    /** One of the user's tracks in full, with its points. */
    private Object trackDetail(LocalServer.Request r) {
        for (List<JsonObject> list : tracks.values()) {
            for (JsonObject track : list) {
                if (track.get("trackId").getAsString().equals(r.get("trackId")) && track.get("token").getAsString().equals(r.get("token"))) {
                    return LocalServer.ok(track);
                }
            }
        }
        return LocalServer.fail(1, "no such track");
    }

    private Object deleteTracks(LocalServer.Request r) {
        String device = r.get("deviceIdn");
        if (device == null || device.isEmpty()) {
            return LocalServer.fail(1, "deviceIdn is required");
        }
        List<JsonObject> removed = tracks.remove(device);
        return LocalServer.ok(removed == null ? 0 : removed.size());
    }

    private Object feedback(LocalServer.Request r) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (r.get("contact") == null || r.get("opinion") == null) {
            answer.put("errcode", 1);
            answer.put("errmsg", "contact and opinion are required");
            return answer;
        }
        feedback.add(Map.of("contact", r.get("contact"), "opinion", r.get("opinion")));
        answer.put("errcode", 0);
        answer.put("errmsg", "ok");
        answer.put("id", feedback.size());
        return answer;
    }

    /**
     * Today and the next six days at the position, in the shape WeatherParser reads: temperatures
     * from latitude and season, sunrise and sunset from the sun's declination, rain from a value
     * fixed per place and day.
     */
    private Object weather(LocalServer.Request r) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lon = Double.parseDouble(r.get("longitude"));
        } catch (RuntimeException e) {
            return LocalServer.fail(1, "latitude and longitude are required");
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return LocalServer.fail(1, "position out of range");
        }
        int zone = (int) Math.round(lon / 15);
        ZoneOffset offset = ZoneOffset.ofHours(zone);
        OffsetDateTime now = OffsetDateTime.now(offset);
        int key = (int) (Math.round((lat + 90) * 10) * 3601 + Math.round((lon + 180) * 10));
        String name = String.format("%.2f°%s, %.2f°%s", Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W");

        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate date = now.toLocalDate().plusDays(i);
            double mean = meanTemperature(lat, date.getDayOfYear());
            int rain = Math.floorMod((key + date.toString()).hashCode(), 21) * 5;
            double declination = -23.44 * Math.cos(2 * Math.PI / 365 * (date.getDayOfYear() + 10));
            double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination));
            double dayHours = 2 * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
            double noon = 12 - (lon - 15 * zone) / 15;
            days.add(Map.of(
                    "Date", date.atTime(7, 0).atOffset(offset).toString(),
                    "Temperature", Map.of("Maximum", value((int) Math.round(mean + 4)), "Minimum", value((int) Math.round(mean - 4))),
                    "AirAndPollen", List.of(value(20 + Math.floorMod(key + date.getDayOfYear() * 7, 60))),
                    "Sun", Map.of("Rise", clock(date, noon - dayHours / 2, offset), "Set", clock(date, noon + dayHours / 2, offset)),
                    "Day", Map.of("Icon", icon(rain, mean), "RainProbability", rain),
                    "Night", Map.of("Icon", icon(rain, mean - 4), "RainProbability", Math.floorMod(rain + 15, 105))));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> today = (Map<String, Object>) days.get(0);
        int rain = (int) ((Map<?, ?>) today.get("Day")).get("RainProbability");
        double mean = meanTemperature(lat, now.getDayOfYear());
        double temperature = mean + 4 * Math.cos(2 * Math.PI * (now.getHour() - 15) / 24);
        double declination = -23.44 * Math.cos(2 * Math.PI / 365 * (now.getDayOfYear() + 10));
        double sunHeight = Math.max(0, Math.sin(Math.toRadians(90 - Math.abs(lat - declination))));

        Map<String, Object> current = new LinkedHashMap<>();
        int icon = icon(rain, temperature);
        current.put("WeatherIcon", icon);
        current.put("WeatherText", text(icon));
        current.put("UVIndex", (int) Math.round(12 * sunHeight * (1 - rain / 150.0)));
        current.put("Temperature", value((int) Math.round(temperature)));
        current.put("RelativeHumidity", 45 + rain / 2);
        current.put("Pressure", value(1013 - rain / 5));

        Map<String, Object> location = new LinkedHashMap<>();
        location.put("Key", String.valueOf(key));
        location.put("LocalizedName", name);
        location.put("TimeZone", Map.of("Name", "UTC" + offset.getId().replace("Z", "+00:00")));
        location.put("GeoPosition", Map.of("Latitude", lat, "Longitude", lon, "Elevation", value(0)));

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Key", key);
        answer.put("LocalizedName", name);
        answer.put("Location", location);
        answer.put("CurrentConditions", current);
        answer.put("ForecastSummary", Map.of("DailyForecasts", days));
        return answer;
    }

    /** About 28 °C at the equator, colder towards the poles, with a swing over the year that grows with latitude. */
    private static double meanTemperature(double lat, int dayOfYear) {
        double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365) * Math.signum(lat);
        return 28 - 0.45 * Math.abs(lat) + 0.3 * Math.abs(lat) * season;
    }

    private static int icon(int rain, double temperature) {
        if (rain >= 60) {
            return temperature <= 0 ? 22 : 12;
        }
        return rain >= 40 ? 7 : rain >= 20 ? 3 : 1;
    }

    private static String text(int icon) {
        switch (icon) {
            case 22: return "Snow";
            case 12: return "Showers";
            case 7: return "Cloudy";
            case 3: return "Partly sunny";
            default: return "Sunny";
        }
    }

    private static Map<String, Object> value(int value) {
        return Map.of("Value", value);
    }

    private static String clock(LocalDate date, double hours, ZoneOffset offset) {
        int minutes = (int) Math.round(Math.max(0, Math.min(23.99, hours)) * 60);
        return date.atTime(minutes / 60, minutes % 60).atOffset(offset).toString();
    }
}
