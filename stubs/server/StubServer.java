// Stand-in for the app's backend, which can't be had: the account, device, track, report, alert,
// chat and data-bundle (MML) calls over HTTP (port 80) and HTTPS (443), a billing port (5010)
// that answers unpaid, and the live TCP socket (5002) that pushes device reports to the app.
// State lives in memory. It starts from a seed file (stubs/server/seed.json) and changes with the
// app's own calls and with device reports posted to POST /deviceReport (JSON), as a device would.
// Start: stubs/server/start.sh [seedfile]; stop: stubs/server/stop.sh.

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.net.ssl.*;

public class StubServer {
    static final long MIN = 60_000, DAY = 86_400_000L;
    static final Charset UTF8 = StandardCharsets.UTF_8, ISO = StandardCharsets.ISO_8859_1;
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final String[] DEVICE_KEYS = {"_id", "alias", "title", "phone_number", "image", "model", "year", "sos",
        "alarm", "interval", "category", "latitude", "longitude", "speed", "fuel", "battery", "deviceData", "meterReading"};
    static final String[] LAST_KEYS = {"latitude", "longitude", "speed", "meterReading", "fuel", "rpm", "brakesCount",
        "battery", "closed", "deviceData"};
    // warningReason of a feed -> key in drivingdata "behaviour" -> key in drivingBehaviorData
    static final String[][] WARN = {{"acceleration", "acc", "accelerator"}, {"braking", "brk", "brake"},
        {"harsh course", "hc", "harshcourse"}, {"no warm up", "mwu", "noWarmUp"}, {"long idle", "li", "longIdle"},
        {"fatigue driving", "fd", "fatigueDriving"}, {"rough terrain", "rt", "Roughterrain"}, {"high rpm", "rpm", "HighRPM"}};
    static final String[] ALERTS = {"engine", "harsh_course", "long_idle", "High_RPM", "rough_braking", "acceleration",
        "no_warm_up", "fatigue_driving", "oil", "rough_terrain"};

    record Session(JsonObject user, long at) {}
    record Code(String code, long until) {}
    record Live(String imei, OutputStream out) {}
    record Trip(JsonObject t, List<JsonObject> f, long start, long end, double km, double fuel, double maxSpeed,
                double maxRpm, int maxTemp, double temp, double rpm, int brakes, Map<String, Integer> warn) {}

    static class Fail extends RuntimeException {
        final int code;
        Fail(String m, int c) { super(m); code = c; }
    }

    static class Req {
        String method, host, path, query;
        List<String> seg;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Headers h;
        JsonObject json;
    }

    final JsonObject seed;
    final JsonArray users;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, JsonObject> imeiUser = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<Live> lives = new ArrayList<>();
    final Random rnd = new Random();
    long ids = System.currentTimeMillis() / 1000 << 20;

    StubServer(JsonObject seed) {
        this.seed = seed;
        users = seed.getAsJsonArray("users");
        for (JsonObject u : objs(users)) {
            id(u);
            for (JsonObject d : objs(arr(u, "devices"))) load(u, d);
        }
    }

    // ---- seed loading: relative times become epoch ms, feed rows become FeedsModel objects ----

    void load(JsonObject u, JsonObject d) {
        id(d);
        List<Trip> trips = new ArrayList<>();
        for (JsonObject t : objs(arr(d, "tracks"))) {
            if (!t.has("trackId")) t.addProperty("trackId", newId());
            long start = at(t);
            JsonArray feeds = rows(t.get("feeds"), "feeds");
            t.add("feeds", feeds);
            JsonObject prev = null;
            for (JsonObject f : objs(feeds)) {
                f.addProperty("dated", start + f.remove("minute").getAsLong() * MIN);
                f.addProperty("warning", f.has("warningReason"));
                f.addProperty("direction", prev == null ? 0 : bearing(prev, f));
                prev = f;
            }
            trips.add(trip(t));
        }
        // odometer readings counted back from the device's current one
        trips.sort(Comparator.comparingLong(Trip::start));
        double odo = num(d, "meterReading") - trips.stream().mapToDouble(Trip::km).sum();
        JsonObject last = null;
        for (Trip x : trips) {
            JsonObject prev = null;
            for (JsonObject f : x.f()) {
                odo += prev == null ? 0 : km(prev, f);
                f.addProperty("meterReading", r2(odo));
                prev = last = f;
            }
        }
        JsonObject active = active(d);
        if (last != null) setLast(d, last, active != null);
        d.addProperty("closed", active == null);
        d.add("notifications", rows(d.get("notifications"), "notifications"));
        for (String k : new String[] {"notifications", "faultCodes", "conditions", "geofences", "messages"}) {
            for (JsonObject o : objs(arr(d, k))) {
                o.addProperty("dated", at(o));
                id(o);
                if (k.equals("conditions") || k.equals("messages")) o.addProperty("deviceId", str(d, "_id"));
                if (k.equals("geofences")) o.addProperty("userId", str(u, "_id"));
                if (k.equals("geofences")) o.addProperty("watchId", str(d, "_id"));
            }
        }
        if (d.has("oil")) {
            JsonObject oil = d.getAsJsonObject("oil"), data = oil.getAsJsonObject("data");
            data.addProperty("dated", at(data));
            id(data);
            data.addProperty("deviceId", str(d, "_id"));
            data.addProperty("title", "Oil change");
            data.addProperty("setAlarmField", "oil");
            for (JsonObject h : objs(arr(oil, "history"))) {
                long t = at(h);
                h.addProperty("oilChangeDate", t);
                h.addProperty("dated", fmt(t, "yyyy-MM-dd HH:mm"));
            }
        }
        if (d.has("speedAlert")) {
            JsonObject s = d.getAsJsonObject("speedAlert");
            id(s);
            s.addProperty("deviceId", str(d, "_id"));
            s.addProperty("title", "Speed limit");
            s.addProperty("setAlarmField", "speed");
            s.addProperty("dated", at(s));
        }
    }

    // rows given as arrays take their key names from the seed's "columns" entry of that list
    JsonArray rows(JsonElement list, String name) {
        JsonArray out = new JsonArray(), cols = seed.getAsJsonObject("columns").getAsJsonArray(name);
        if (list == null) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonArray()) { out.add(e); continue; }
            JsonObject o = new JsonObject();
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) o.add(cols.get(i).getAsString(), a.get(i));
            out.add(o);
        }
        return out;
    }

    // "minutesAgo": n, or "daysAgo": n with "time": "HH:mm" (default: the time now) -> epoch ms.
    // minutesAgo counts back from 06:00 while the day is younger, so those trips stay on today.
    static long at(JsonObject o) {
        if (o.has("minutesAgo")) {
            long from = Math.max(System.currentTimeMillis(), ms(LocalDate.now()) + 360 * MIN);
            return from - o.remove("minutesAgo").getAsLong() * MIN;
        }
        LocalDate day = LocalDate.now().minusDays(o.has("daysAgo") ? o.remove("daysAgo").getAsLong() : 0);
        LocalTime t = o.has("time") ? LocalTime.parse(o.remove("time").getAsString()) : LocalTime.now();
        return day.atTime(t).atZone(ZONE).toInstant().toEpochMilli();
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json";
        byte[] out;
        Req r = new Req();
        try {
            r = parse(ex);
            if (r.path.startsWith("/uploads/")) {
                synchronized (this) { out = images.get(r.path.substring(1)); }
                type = "image/png";
                if (out == null) { out = new byte[0]; code = 404; }
            } else {
                JsonObject o;
                synchronized (this) { o = route(r); }
                // Only the data-bundle token refusal sets _http. Every other failure, even a
                // thrown exception, still goes out as HTTP 200 with status false and a resCode in
                // the body, and a missing upload is the one other non-200 answer.
                if (o.has("_http")) code = o.remove("_http").getAsInt();
                out = o.toString().getBytes(UTF8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("Server error: " + e, 500).toString().getBytes(UTF8);
        }
        System.out.println(ex.getRequestMethod() + " " + r.host + ex.getRequestURI() + " -> " + code + " "
            + (type.startsWith("image") ? out.length + " bytes" : new String(out, 0, Math.min(out.length, 300), UTF8)));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.h = ex.getRequestHeaders();
        r.host = String.valueOf(r.h.getFirst("Host"));
        r.path = ex.getRequestURI().getRawPath();
        r.seg = new ArrayList<>();
        for (String s : r.path.split("/")) if (!s.isEmpty()) r.seg.add(URLDecoder.decode(s, UTF8));
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(r.h.getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && m.find()) multipart(body, m.group(1), r);
        else if (ct.contains("json") && body.length > 0) r.json = JsonParser.parseString(new String(body, UTF8)).getAsJsonObject();
        else form(new String(body, UTF8), r.p);
        return r;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF8));
        }
    }

    static void multipart(byte[] b, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(ISO);
        for (int i = find(b, sep, 0); i >= 0; ) {
            int start = i + sep.length;
            if (start + 1 >= b.length || b[start] == '-') break;
            int next = find(b, sep, start), head = find(b, "\r\n\r\n".getBytes(ISO), start);
            if (next < 0 || head < 0) break;
            String h = new String(b, start, head - start, ISO);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
            byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            if (name.find()) {
                if (h.contains("filename=")) r.files.put(name.group(1), data);
                else r.p.put(name.group(1), new String(data, UTF8));
            }
            i = next;
        }
    }

    static int find(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- calls ----

    JsonObject route(Req r) {
        try {
            String c = r.seg.isEmpty() ? "" : r.seg.get(0);
            switch (c) {
                case "login": return login(r);
                case "signup": return signup(r);
                case "forgotPassword": return forgot(r);
                case "changePassword": return changePassword(r);
                case "deviceReport": return report(r);
                case "smartCarWS": return mml(r, r.seg.get(r.seg.size() - 1));
                default: break;
            }
            if (!List.of("deviceCount", "user", "userLogout", "userdevices", "lastLocation", "activetrack", "forceLocation",
                "monitor", "powerOff", "device", "devices", "tracklist", "trackroute", "trackDetailByDate", "deviceLogs",
                "trackDetail", "getHistory", "drivingdata", "drivingBehaviorData", "tracksFuelDetail", "getobdreports",
                "geofence", "notifications", "deviceAlerts", "addDeviceAlert", "getoilChangeAlert", "addoilalert",
                "showdevicealerts", "addspeedalert", "messages", "message").contains(c))
                throw new Fail("Unknown call " + r.method + " " + r.path, 404);
            Session s = sessions.get(r.p.get("sessionId"));
            // A session lasts one day from sign-in however often it is used, since its time is
            // never renewed. Once past that it is removed, and the reply carries resCode -1.
            if (s == null || System.currentTimeMillis() - s.at() > DAY) {
                sessions.remove(r.p.get("sessionId"));
                throw new Fail("Your session has expired, please sign in again", -1);
            }
            return call(c, r, s.user());
        } catch (Fail f) {
            return fail(f.getMessage(), f.code);
        } catch (RuntimeException e) {
            return fail("Bad request: " + e.getMessage(), 400);
        }
    }

    JsonObject call(String c, Req r, JsonObject u) {
        JsonObject o;
        switch (c) {
            case "deviceCount":
                o = ok(arr(u, "devices").size() + " devices");
                o.addProperty("deviceCount", arr(u, "devices").size());
                return o;
            case "user": {
                if (r.seg.size() < 2 || !r.seg.get(1).equals(str(u, "_id"))) throw new Fail("User not found", 404);
                if (r.method.equals("PUT")) {
                    String name = r.p.get("username");
                    if (name != null && !name.isEmpty() && user(name) != null && user(name) != u)
                        throw new Fail(name + " belongs to another account", 409);
                    for (String k : new String[] {"name", "username", "phone_number", "address", "officeAddress"})
                        if (r.p.containsKey(k)) u.addProperty(k, r.p.get(k));
                    image(r, u, "users");
                }
                o = ok(r.method.equals("PUT") ? "Profile updated" : "Profile found");
                JsonObject p = new JsonObject();
                for (String k : new String[] {"image", "name", "username", "phone_number", "address", "officeAddress"})
                    p.addProperty(k, str(u, k));
                o.add("user", p);
                return o;
            }
            case "userLogout":
                sessions.remove(r.p.get("sessionId"));
                return ok("Logged out");
            case "userdevices":
                o = ok("Success Finding Data");
                JsonArray a = new JsonArray();
                for (JsonObject d : objs(arr(u, "devices"))) a.add(device(d, true));
                o.add("data", a);
                return o;
            case "device": case "devices": {
                JsonObject d = dev(u, r.seg.size() > 1 ? r.seg.get(1) : null);
                if (r.method.equals("PUT")) {
                    for (String k : new String[] {"title", "model", "year"}) if (r.p.containsKey(k)) d.addProperty(k, r.p.get(k));
                    if (r.p.containsKey("sos")) d.add("sos", JsonParser.parseString(r.p.get("sos")).getAsJsonArray());
                    image(r, d, "devices");
                    o = device(d, false);
                    o.addProperty("status", true);
                    o.addProperty("message", "Vehicle information updated");
                    return o;
                }
                o = ok("Device found");
                o.add("data", ja(List.of(device(d, false))));
                return o;
            }
            case "geofence": return geofence(r, u);
            default: break;
        }
        JsonObject d = dev(u, r.p.getOrDefault("deviceId", r.h.getFirst("Param_Device_Id")));
        String alias = str(d, "alias");
        List<Trip> trips = new ArrayList<>();
        for (JsonObject t : objs(arr(d, "tracks"))) trips.add(trip(t));
        trips.sort(Comparator.comparingLong(Trip::start));
        switch (c) {
            case "lastLocation":
                o = ok("Last location of " + alias);
                o.add("device", ja(List.of(last(d))));
                return o;
            case "activetrack": case "trackroute": {
                JsonObject t = c.equals("activetrack") ? active(d) : objs(arr(d, "tracks")).stream()
                    .filter(x -> str(x, "trackId").equals(r.p.get("trackId"))).findFirst().orElse(null);
                if (t == null && c.equals("trackroute")) throw new Fail("Track not found", 404);
                o = ok(t == null ? alias + " has no active track" : "Track of " + alias);
                o.addProperty("deviceId", str(d, "_id"));
                JsonArray route = new JsonArray();
                if (t != null) {
                    JsonObject data = new JsonObject(), item = new JsonObject();
                    data.add("feeds", t.get("feeds"));
                    item.add("data", data);
                    route.add(item);
                }
                o.add("trackRoute", route);
                return o;
            }
            // These three calls only answer. No device is reached and nothing stored changes,
            // although the messages say a request was sent.
            case "forceLocation": return ok("Location request sent to " + alias);
            case "monitor": return ok("Monitor request sent to " + alias);
            case "powerOff": return ok("Power-off request sent to " + alias);
            case "tracklist": {
                List<JsonObject> list = new ArrayList<>();
                for (Trip x : trips) {
                    JsonObject t = new JsonObject();
                    t.addProperty("trackId", str(x.t(), "trackId"));
                    t.addProperty("fuel", String.valueOf(r2(x.fuel())));
                    t.addProperty("distance", Math.round(x.km() * 1000));
                    t.addProperty("active", x.t().has("active") && x.t().get("active").getAsBoolean());
                    t.addProperty("startTime", x.start());
                    t.addProperty("endTime", x.end());
                    t.add("startCordinate", point(x.f().get(0)));
                    t.add("endCordinate", point(x.f().get(x.f().size() - 1)));
                    list.add(0, t);
                }
                o = ok(list.size() + " tracks of " + alias);
                o.add("trackRoute", ja(page(list, r, 40)));
                o.addProperty("totalRecord", list.size());
                return o;
            }
            case "trackDetailByDate": {
                long from = ms(date(r.p.get("date"))), to = ms(date(r.p.get("date")).plusDays(1));
                List<Trip> day = trips.stream().filter(x -> x.start() >= from && x.start() < to).toList();
                o = ok(day.size() + " tracks on " + r.p.get("date"));
                JsonArray locs = new JsonArray();
                for (Trip x : day) {
                    JsonObject l = new JsonObject();
                    l.add("startCoordinate", point(x.f().get(0)));
                    l.add("endCoordinate", point(x.f().get(x.f().size() - 1)));
                    l.addProperty("isLastTrack", locs.size() == day.size() - 1);
                    l.addProperty("trackId", str(x.t(), "trackId"));
                    locs.add(l);
                }
                o.add("locations", locs);
                if (!day.isEmpty()) {
                    JsonObject t = new JsonObject();
                    double[] s = stats(day);
                    t.addProperty("totalTime", dur(day.stream().mapToLong(x -> x.end() - x.start()).sum()));
                    t.addProperty("totalDistance", Math.round(s[5]));
                    t.addProperty("avgSpeed", s[0]);
                    t.addProperty("totalBreaks", day.stream().mapToInt(Trip::brakes).sum());
                    t.addProperty("avgEngTemp", s[3]);
                    t.addProperty("fuel", s[4]);
                    t.addProperty("avgRpm", Math.round(day.stream().mapToDouble(Trip::rpm).average().orElse(0)));
                    o.add("trackData", t);
                }
                return o;
            }
            case "deviceLogs": {
                List<JsonObject> logs = new ArrayList<>();
                for (Trip x : trips) for (JsonObject f : x.f()) {
                    JsonObject l = new JsonObject();
                    long t = f.get("dated").getAsLong();
                    l.addProperty("date", fmt(t, "yyyy-MM-dd"));
                    l.addProperty("deviceDate", t);
                    l.add("latitude", f.get("latitude"));
                    l.add("longitude", f.get("longitude"));
                    logs.add(0, l);
                }
                o = ok(logs.size() + " positions of " + alias);
                o.add("deviceLog", ja(logs));
                return o;
            }
            case "trackDetail": {
                double[] s = stats(trips);
                JsonObject t = new JsonObject();
                t.addProperty("avgSpeed", s[0]);
                t.addProperty("avgDistance", s[1]);
                t.addProperty("avgFuel", s[2]);
                List<JsonObject> visits = new ArrayList<>();
                for (JsonObject p : objs(arr(d, "places"))) {
                    JsonObject v = p.deepCopy();
                    JsonObject pt = new JsonObject();
                    pt.add("latitude", p.get("lat"));
                    pt.add("longitude", p.get("lng"));
                    // A place counts one visit for each trip whose last feed lies within 0.3 km of
                    // it, and places with no visits are left out of the reply.
                    v.addProperty("visits", trips.stream().filter(x -> km(x.f().get(x.f().size() - 1), pt) < 0.3).count());
                    if (v.get("visits").getAsInt() > 0) visits.add(v);
                }
                o = ok(visits.size() + " frequent places of " + alias);
                o.add("trackData", t);
                o.add("visits", ja(visits));
                return o;
            }
            case "getHistory": return ok("Weekly summary of " + alias, "data", weekly(d, trips));
            case "drivingdata": {
                long[] range = range(r);
                JsonArray rowsOut = new JsonArray();
                for (Trip x : trips) {
                    if (x.start() < range[0] || x.start() >= range[1]) continue;
                    JsonObject row = new JsonObject(), b = new JsonObject();
                    row.addProperty("fuel", r2(x.fuel()));
                    row.addProperty("klm", Math.round(x.km() * 1000));
                    row.addProperty("timeDiff", String.valueOf((x.end() - x.start()) / MIN));
                    row.addProperty("maxSpeed", x.maxSpeed());
                    row.addProperty("maxRpm", x.maxRpm());
                    row.addProperty("maxEngTemp", x.maxTemp());
                    for (String[] w : WARN) b.addProperty(w[1], x.warn().getOrDefault(w[0], 0));
                    row.add("behaviour", b);
                    row.addProperty("startTime", String.valueOf(x.start()));
                    row.addProperty("endTime", String.valueOf(x.end()));
                    row.addProperty("totalDuration", dur(x.end() - x.start()));
                    rowsOut.add(row);
                }
                return ok(rowsOut.size() + " trips of " + alias, "drivingdata", rowsOut);
            }
            case "drivingBehaviorData": {
                long[] range = range(r);
                JsonObject b = new JsonObject();
                for (String[] w : WARN) b.addProperty(w[2], trips.stream().filter(x -> x.start() >= range[0] && x.start() < range[1])
                    .mapToInt(x -> x.warn().getOrDefault(w[0], 0)).sum());
                return ok("Driving behaviour of " + alias, "drivingBehavior", b);
            }
            case "tracksFuelDetail": {
                double[] s = stats(trips);
                o = ok("Fuel details of " + alias);
                o.addProperty("totalFuel", s[4]);
                JsonArray fuel = new JsonArray();
                for (Trip x : trips) fuel.add(r2(x.fuel()));
                o.add("fuelData", fuel);
                JsonObject t = new JsonObject();
                t.addProperty("avgSpeed", s[0]);
                t.addProperty("avgDistance", s[1]);
                t.addProperty("avgFuel", s[2]);
                t.addProperty("avgEngTemp", s[3]);
                o.add("trackData", t);
                return o;
            }
            case "getobdreports": {
                boolean faults = "1".equals(r.p.get("type"));
                if (!faults && !"2".equals(r.p.get("type"))) throw new Fail("Unknown report type " + r.p.get("type"), 400);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : objs(arr(d, faults ? "faultCodes" : "conditions"))) {
                    JsonObject y = x.deepCopy();
                    if (faults) y.add("timeStamp", x.get("dated"));
                    list.add(y);
                }
                list.sort(Comparator.comparingLong(x -> -x.get("dated").getAsLong()));
                return ok(list.isEmpty() ? "No reports for " + alias : list.size() + " reports of " + alias, "data", ja(list));
            }
            case "notifications": {
                List<JsonObject> list = new ArrayList<>(objs(arr(d, "notifications")).stream()
                    .filter(x -> str(x, "type").equals(r.p.get("type"))).toList());
                list.sort(Comparator.comparingLong(x -> -x.get("dated").getAsLong()));
                List<JsonObject> pg = page(list, r, 15);
                return ok(pg.isEmpty() ? "No more " + r.p.get("type") + " notifications" : list.size() + " notifications", "data", ja(pg));
            }
            case "deviceAlerts": case "addDeviceAlert": {
                JsonObject al = obj(d, "alerts");
                for (String k : ALERTS) {
                    if (r.p.containsKey(k)) al.addProperty(k, "true".equals(r.p.get(k)));
                    if (!al.has(k)) al.addProperty(k, false);
                }
                return ok(c.equals("deviceAlerts") ? "Alerts of " + alias : "Alerts of " + alias + " saved", "deviceAlerts", al);
            }
            case "getoilChangeAlert": case "addoilalert": {
                JsonObject oil = obj(d, "oil");
                if (c.equals("addoilalert")) {
                    long value;
                    try { value = Long.parseLong(r.p.getOrDefault("alarmValue", "").trim()); }
                    catch (NumberFormatException e) { throw new Fail("Enter the distance as a whole number", 400); }
                    JsonObject data = obj(oil, "data");
                    id(data);
                    data.addProperty("title", "Oil change");
                    data.addProperty("setAlarmField", r.p.getOrDefault("setAlarmField", "oil"));
                    data.addProperty("deviceId", str(d, "_id"));
                    data.addProperty("dated", System.currentTimeMillis());
                    data.addProperty("lastMileage", Double.parseDouble(r.p.getOrDefault("lastMileage", "0")));
                    data.addProperty("alarmValue", value);
                    data.addProperty("isSent", false);
                    data.addProperty("notification", "true".equals(r.p.get("notification")));
                    JsonObject h = new JsonObject();
                    h.addProperty("oilChangeDate", Long.parseLong(r.p.getOrDefault("oilChangeDate", "" + System.currentTimeMillis())));
                    h.addProperty("dated", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                    h.addProperty("alarmValue", value);
                    arr(oil, "history").add(h);
                }
                o = ok(c.equals("addoilalert") ? "Oil change alert saved" : oil.has("data") ? "Oil change alert of " + alias : "No oil change alert set");
                if (oil.has("data")) o.add("data", oil.get("data"));
                o.add("history", arr(oil, "history"));
                return o;
            }
            case "showdevicealerts": case "addspeedalert": {
                if (c.equals("addspeedalert")) {
                    JsonObject s = obj(d, "speedAlert");
                    id(s);
                    s.addProperty("criteria", r.p.getOrDefault("criteria", "greater than"));
                    s.addProperty("setAlarmField", r.p.getOrDefault("setAlarmField", "speed"));
                    s.addProperty("deviceId", str(d, "_id"));
                    s.addProperty("title", "Speed limit");
                    s.addProperty("dated", System.currentTimeMillis());
                    s.addProperty("alarmValue", Integer.parseInt(r.p.getOrDefault("alarmValue", "0").trim()));
                    s.addProperty("notification", "true".equals(r.p.get("notification")));
                }
                JsonArray list = new JsonArray();
                if (d.has("speedAlert")) list.add(d.get("speedAlert"));
                return ok(c.equals("addspeedalert") ? "Speed alert saved" : list.isEmpty() ? "No speed alert set" : "Speed alert of " + alias, "data", list);
            }
            case "messages":
                return ok(arr(d, "messages").size() + " messages", "messages", arr(d, "messages"));
            case "message": {
                String text = r.p.getOrDefault("message", "").trim();
                if (text.isEmpty()) throw new Fail("Type a message first", 400);
                JsonObject m = new JsonObject();
                id(m);
                m.addProperty("messaged", text);
                m.addProperty("dated", System.currentTimeMillis());
                m.addProperty("deviceId", str(d, "_id"));
                m.addProperty("userId", str(u, "_id"));
                arr(d, "messages").add(m);
                o = ok("Message sent to " + alias);
                o.addProperty("messages", text);
                o.add("dated", m.get("dated"));
                o.add("deviceId", m.get("deviceId"));
                o.add("_id", m.get("_id"));
                return o;
            }
            default: throw new Fail("Unknown call " + c, 404);
        }
    }

    JsonObject login(Req r) {
        String email = r.p.getOrDefault("username", "").trim().toLowerCase();
        String imei = r.h.getFirst("deviceId") != null ? r.h.getFirst("deviceId") : r.p.getOrDefault("deviceId", "");
        JsonObject u = user(email);
        // Social sign-in checks the id with no provider and needs no password. An account already
        // holding that social id wins, else the account named by the email, else a new account is
        // made, and the id is then saved on whichever account was chosen.
        if ("1".equals(r.p.get("socialNetwork"))) {
            String key = "social_" + r.p.getOrDefault("socialType", ""), id = r.p.getOrDefault("socialNetworkId", "");
            if (id.isEmpty() || key.equals("social_")) throw new Fail("Social sign-in needs socialType and socialNetworkId", 400);
            JsonObject known = objs(users).stream().filter(x -> id.equals(str(x, key))).findFirst().orElse(null);
            if (known != null) u = known;
            else if (u == null) u = newUser(email, r.p);
            u.addProperty(key, id);
        } else {
            if (u == null) throw new Fail("No account is registered with " + email, 404);
            if (!str(u, "password").equals(r.p.getOrDefault("password", "")) || str(u, "password").isEmpty())
                throw new Fail("Wrong password for " + email, 401);
        }
        imeiUser.put(imei, u);
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, new Session(u, System.currentTimeMillis()));
        JsonObject o = ok("Login Successfully");
        o.addProperty("sessionId", sid);
        o.addProperty("uid", str(u, "_id"));
        o.addProperty("_id", str(u, "_id"));
        o.addProperty("deviceCount", arr(u, "devices").size());
        return o;
    }

    JsonObject signup(Req r) {
        String email = r.p.getOrDefault("username", "").trim().toLowerCase();
        if (!email.contains("@")) throw new Fail("Enter a valid email address", 400);
        if (r.p.getOrDefault("password", "").isEmpty()) throw new Fail("Enter a password", 400);
        if (user(email) != null) throw new Fail(email + " is already registered", 409);
        newUser(email, r.p);
        return ok("Account created for " + email + ", please sign in");
    }

    JsonObject newUser(String email, Map<String, String> p) {
        JsonObject u = new JsonObject();
        id(u);
        u.addProperty("username", email);
        for (String k : new String[] {"password", "name", "phone_number", "address", "city", "country"})
            u.addProperty(k, p.getOrDefault(k, ""));
        u.addProperty("officeAddress", "");
        u.addProperty("image", "");
        u.add("devices", new JsonArray());
        users.add(u);
        return u;
    }

    JsonObject forgot(Req r) {
        String email = r.p.getOrDefault("username", "").trim().toLowerCase();
        if (user(email) == null) throw new Fail("No account is registered with " + email, 404);
        // Nothing is mailed here, although the message says so. The six-digit code (leading zeros
        // kept, so 42 gives 000042) is only printed on the console and put in the reply itself,
        // and it stays valid for 30 minutes.
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(email, new Code(code, System.currentTimeMillis() + 30 * MIN));
        System.out.println("verification code for " + email + ": " + code);
        JsonObject o = ok("A verification code was sent to " + email + ". Your code is " + code);
        o.addProperty("email", email);
        return o;
    }

    JsonObject changePassword(Req r) {
        String email = r.p.getOrDefault("email", "").trim().toLowerCase();
        Code c = codes.get(email);
        if (c == null || c.until() < System.currentTimeMillis() || !c.code().equals(r.p.getOrDefault("verificationKey", "").trim()))
            throw new Fail("The verification code is wrong or has expired", 400);
        if (r.p.getOrDefault("password", "").isEmpty()) throw new Fail("Enter a new password", 400);
        user(email).addProperty("password", r.p.get("password"));
        codes.remove(email);
        return ok("Password changed, please sign in");
    }

    JsonObject geofence(Req r, JsonObject u) {
        String id = r.seg.size() > 1 ? r.seg.get(1) : null;
        if (id == null && r.method.equals("GET")) {
            JsonObject d = dev(u, r.p.get("deviceId"));
            return ok(arr(d, "geofences").size() + " geofences of " + str(d, "alias"), "data", arr(d, "geofences"));
        }
        JsonObject g = null;
        JsonArray in = null;
        if (id != null) {
            for (JsonObject d : objs(arr(u, "devices")))
                for (JsonObject x : objs(arr(d, "geofences"))) if (str(x, "_id").equals(id)) { g = x; in = arr(d, "geofences"); }
            if (g == null) throw new Fail("Geofence not found", 404);
            if (r.method.equals("DELETE")) {
                in.remove(g);
                return ok("Geofence " + str(g, "title") + " deleted");
            }
        } else {
            JsonObject d = dev(u, r.p.get("deviceId"));
            g = new JsonObject();
            id(g);
            g.addProperty("dated", System.currentTimeMillis());
            g.addProperty("userId", str(u, "_id"));
            g.addProperty("watchId", str(d, "_id"));
            arr(d, "geofences").add(g);
        }
        for (String k : new String[] {"title", "event", "latitude", "longitude"}) if (r.p.containsKey(k)) g.addProperty(k, r.p.get(k));
        if (r.p.containsKey("message")) g.addProperty("messaged", r.p.get("message"));
        if (r.p.containsKey("radius")) g.addProperty("radius", Double.parseDouble(r.p.get("radius")));
        Double.parseDouble(str(g, "latitude"));
        Double.parseDouble(str(g, "longitude"));
        return ok("Geofence " + str(g, "title") + (id == null ? " added" : " updated"), "geofence", g);
    }

    // A device report: moves the device, extends its active track and goes down the owner's live sockets.
    // A device not yet known joins the account its "owner" (email) names.
    JsonObject report(Req r) {
        JsonObject b = r.json, d = null, owner = null;
        if (b == null || !b.has("latitude") || !b.has("longitude")) throw new Fail("Send the report as JSON with deviceId, latitude and longitude", 400);
        for (JsonObject u : objs(users)) for (JsonObject x : objs(arr(u, "devices")))
            if (str(x, "_id").equals(str(b, "deviceId"))) { d = x; owner = u; }
        if (d == null && user(str(b, "owner")) != null) {
            d = new JsonObject();
            d.addProperty("_id", str(b, "deviceId"));
            d.addProperty("alias", str(b, "alias"));
            d.addProperty("category", b.has("category") ? str(b, "category") : "1");
            arr(owner = user(str(b, "owner")), "devices").add(d);
        }
        if (d == null) throw new Fail("Unknown device " + str(b, "deviceId"), 404);
        JsonObject t = active(d);
        if (t == null) {
            t = new JsonObject();
            t.addProperty("trackId", newId());
            t.addProperty("active", true);
            t.add("feeds", new JsonArray());
            arr(d, "tracks").add(t);
        }
        JsonArray feeds = t.getAsJsonArray("feeds");
        JsonObject prev = feeds.isEmpty() ? null : feeds.get(feeds.size() - 1).getAsJsonObject(), f = new JsonObject();
        f.addProperty("latitude", b.get("latitude").getAsDouble());
        f.addProperty("longitude", b.get("longitude").getAsDouble());
        f.addProperty("dated", b.has("dated") ? b.get("dated").getAsLong() : System.currentTimeMillis());
        f.addProperty("speed", Math.round(num(b, "speed")));
        f.addProperty("direction", prev == null ? 0 : bearing(prev, f));
        // When the report has no meterReading, the device's stored reading grows by the
        // great-circle distance from the track's previous feed, rounded to 0.01 km. The first feed
        // of a track adds nothing.
        f.addProperty("meterReading", b.has("meterReading") ? num(b, "meterReading") : r2(num(d, "meterReading") + (prev == null ? 0 : km(prev, f))));
        f.addProperty("Fuel", b.has("fuel") ? num(b, "fuel") : num(d, "fuel"));
        f.addProperty("rpm", num(b, "rpm"));
        f.addProperty("brakesCount", Math.round(num(b, "brakesCount")));
        f.addProperty("coolantTemperature", Math.round(num(b, "coolantTemperature")));
        f.addProperty("warning", false);
        feeds.add(f);
        boolean closed = b.has("closed") && b.get("closed").getAsBoolean();
        if (closed) t.addProperty("active", false);
        setLast(d, f, !closed);
        d.addProperty("closed", closed);
        if (b.has("battery")) d.addProperty("battery", b.get("battery").getAsString());
        byte[] line = (last(d) + "\n").getBytes(UTF8);
        int pushed = 0;
        for (Live l : new ArrayList<>(lives)) {
            // A report goes only to live sockets whose IMEI last signed in, through login's
            // deviceId, to the device owner's account. A socket whose write fails is dropped from
            // the list.
            if (imeiUser.get(l.imei()) != owner) continue;
            try { l.out().write(line); l.out().flush(); pushed++; } catch (IOException e) { lives.remove(l); }
        }
        JsonObject o = ok("Report of " + str(d, "alias") + " stored, sent to " + pushed + " live connections");
        o.addProperty("trackId", str(t, "trackId"));
        o.addProperty("pushed", pushed);
        return o;
    }

    // ---- data-bundle gateway (MML): JSON bodies, statusCode/responseMessage, Bearer token ----

    JsonObject mml(Req r, String call) {
        String msisdn = r.json == null ? "" : str(r.json, "msisdn");
        JsonObject d = null, o = new JsonObject(), p = new JsonObject();
        for (JsonObject u : objs(users)) for (JsonObject x : objs(arr(u, "devices")))
            if (!msisdn.isEmpty() && str(x, "phone_number").equals(msisdn)) d = x;
        if (call.equals("getPackages")) {
            o.add("payload", seed.getAsJsonArray("packages"));
            return mmlAnswer(o, "200", seed.getAsJsonArray("packages").size() + " packages");
        }
        if (call.equals("generateToken")) {
            if (d == null || !d.has("bundle")) return mmlAnswer(o, "404", "Unknown number " + msisdn);
            // Tokens are kept until the server stops, and none ever expires here, although the
            // refusal below speaks of expired tokens.
            String token = UUID.randomUUID().toString();
            tokens.put(token, msisdn);
            p.addProperty("token", token);
            o.add("payload", p);
            return mmlAnswer(o, "200", "Token issued");
        }
        String auth = String.valueOf(r.h.getFirst("Authorization"));
        if (!auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7).trim())) {
            o.addProperty("_http", 401);
            return mmlAnswer(o, "401", "Malformed or expired token");
        }
        JsonObject bundle = d == null ? null : d.getAsJsonObject("bundle");
        switch (call) {
            case "getDataBundle":
                if (bundle == null) {
                    p.addProperty("mmlResponseCode", "1001");
                    p.addProperty("responseMessage", "No data bundle on " + msisdn);
                } else {
                    // The totals come straight from the seed and never change, since no call here
                    // uses or adds data.
                    long total = bundle.get("totalMB").getAsLong(), used = bundle.get("usedMB").getAsLong();
                    // the unit as the gateway writes it: the seed's "unit", else GB when both are whole GB, else the seed's "mbUnit" (default MB)
                    String unit = bundle.has("unit") ? str(bundle, "unit") : total % 1024 == 0 && used % 1024 == 0 ? "GB" : bundle.has("mbUnit") ? str(bundle, "mbUnit") : "MB";
                    p.addProperty("mmlResponseCode", "0000");
                    p.addProperty("totalData", size(total, unit));
                    p.addProperty("usedData", size(used, unit));
                    p.addProperty("remainingData", size(Math.max(0, total - used), unit));
                    p.addProperty("responseMessage", "Success");
                }
                o.add("payload", p);
                return mmlAnswer(o, "200", "Success");
            case "getPrepaidBalance":
                if (bundle == null) return mmlAnswer(o, "404", "Unknown number " + msisdn);
                // The expiry date is counted from the moment of each call, so it always stays
                // expiresInDays ahead and never arrives.
                p.addProperty("userBalance", bundle.get("balance").getAsDouble());
                p.addProperty("expiryDate", fmt(System.currentTimeMillis() + bundle.get("expiresInDays").getAsLong() * DAY, "yyyy-MM-dd HH:mm:ss"));
                p.addProperty("msisdn", msisdn);
                p.addProperty("mmlResponseCode", "0000");
                o.add("payload", p);
                return mmlAnswer(o, "200", "Success");
            case "subscribePromotion": {
                String pid = str(r.json, "promotionId");
                JsonObject pkg = objs(seed.getAsJsonArray("packages")).stream().filter(x -> str(x, "promotionId").equals(pid)).findFirst().orElse(null);
                if (pkg == null) return mmlAnswer(o, "404", "Unknown package " + pid);
                String what = str(pkg, "promotionName") + " for " + str(pkg, "price") + " PKR";
                // No subscription is ever made. Without confirmSubscription set to true the call
                // asks for confirmation, and with it the answer is 402, so the bundle and balance
                // stay as they were.
                if (!"true".equals(str(r.json, "confirmSubscription")))
                    return mmlAnswer(o, "1", "Subscribe " + msisdn + " to " + what + "? Please confirm.");
                return mmlAnswer(o, "402", "Payment required: " + what + " was not subscribed because no payment can be made for " + msisdn);
            }
            default: return mmlAnswer(o, "404", "Unknown call " + call);
        }
    }

    static JsonObject mmlAnswer(JsonObject o, String status, String message) {
        o.addProperty("statusCode", status);
        o.addProperty("responseMessage", message);
        return o;
    }

    static String size(long mb, String unit) { return (unit.equals("GB") ? new BigDecimal(mb).divide(new BigDecimal(1024)).stripTrailingZeros().toPlainString() : mb) + " " + unit; }

    // ---- figures computed from the tracks ----

    static Trip trip(JsonObject t) {
        List<JsonObject> f = objs(t.getAsJsonArray("feeds"));
        double km = 0, fuelUsed = 0, maxSpeed = 0, maxRpm = 0;
        int maxTemp = 0, brakes = 0;
        Map<String, Integer> warn = new HashMap<>();
        for (int i = 0; i < f.size(); i++) {
            JsonObject x = f.get(i);
            if (i > 0) {
                km += km(f.get(i - 1), x);
                fuelUsed += Math.max(0, num(f.get(i - 1), "Fuel") - num(x, "Fuel"));
            }
            maxSpeed = Math.max(maxSpeed, num(x, "speed"));
            maxRpm = Math.max(maxRpm, num(x, "rpm"));
            maxTemp = Math.max(maxTemp, (int) num(x, "coolantTemperature"));
            brakes = Math.max(brakes, (int) num(x, "brakesCount"));
            if (x.has("warningReason")) warn.merge(str(x, "warningReason"), 1, Integer::sum);
        }
        return new Trip(t, f, f.get(0).get("dated").getAsLong(), f.get(f.size() - 1).get("dated").getAsLong(), km, fuelUsed,
            maxSpeed, maxRpm, maxTemp, f.stream().mapToDouble(x -> num(x, "coolantTemperature")).average().orElse(0),
            f.stream().mapToDouble(x -> num(x, "rpm")).average().orElse(0), brakes, warn);
    }

    // {avgSpeed km/h, avgDistance km, avgFuel l, avgEngTemp, totalFuel l, totalKm}
    static double[] stats(List<Trip> trips) {
        double km = 0, fuel = 0, hours = 0, temp = 0;
        for (Trip x : trips) {
            km += x.km();
            fuel += x.fuel();
            hours += (x.end() - x.start()) / 3_600_000.0;
            temp += x.temp();
        }
        int n = Math.max(1, trips.size());
        return new double[] {r2(hours > 0 ? km / hours : 0), r2(km / n), r2(fuel / n), r2(temp / n), r2(fuel), r2(km)};
    }

    JsonObject weekly(JsonObject d, List<Trip> trips) {
        long week = ms(LocalDate.now().minusDays(6)), today = ms(LocalDate.now());
        List<Trip> w = trips.stream().filter(x -> x.start() >= week).toList(), t = w.stream().filter(x -> x.start() >= today).toList();
        double[] sw = stats(w), st = stats(t);
        JsonObject limit = d.has("speedAlert") ? d.getAsJsonObject("speedAlert") : null;
        long over = limit == null || !str(limit, "criteria").contains("greater") ? 0 : w.stream().flatMap(x -> x.f().stream())
            .filter(f -> num(f, "speed") > num(limit, "alarmValue")).count();
        Map<String, Integer> warn = new HashMap<>(), warnToday = new HashMap<>();
        for (Trip x : w) x.warn().forEach((k, v) -> warn.merge(k, v, Integer::sum));
        for (Trip x : t) x.warn().forEach((k, v) -> warnToday.merge(k, v, Integer::sum));
        // Scores are worked out here from the week's events. Each over-limit feed or counted
        // warning takes 5 points off 100, floored at 0, so 3 speeding feeds and 2 braking warnings
        // give a safety of 75.
        double safety = Math.max(0, 100 - 5 * (over + warn.getOrDefault("braking", 0) + warn.getOrDefault("acceleration", 0)
            + warn.getOrDefault("harsh course", 0) + warn.getOrDefault("rough terrain", 0)));
        double efficiency = Math.max(0, 100 - 5 * (warn.getOrDefault("long idle", 0) + warn.getOrDefault("no warm up", 0)
            + warn.getOrDefault("high rpm", 0) + warn.getOrDefault("fatigue driving", 0)));
        JsonObject o = new JsonObject();
        o.add("driverScore", nums("overAll", (safety + efficiency) / 2, "eficiency", efficiency, "safety", safety));
        o.add("mileage", nums("Average", r2(sw[4] > 0 ? sw[5] / sw[4] : 0), "avgDistance", sw[1], "todayDistanceCovered", st[5], "weeklyDistance", sw[5]));
        o.add("speed", nums("weeklyAvg", sw[0], "topSpeed", w.stream().mapToDouble(Trip::maxSpeed).max().orElse(0),
            "OverSpeeding", over, "SharpTurns", warn.getOrDefault("harsh course", 0)));
        o.add("fuel", nums("totalFuelConsumed", sw[4], "fuleConsumedToday", st[4], "avgFuel", sw[2]));
        o.add("harshBrakes", nums("weeklyBrakes", warn.getOrDefault("braking", 0), "today", warnToday.getOrDefault("braking", 0)));
        return o;
    }

    // ---- device state ----

    JsonObject device(JsonObject d, boolean absoluteImage) {
        JsonObject o = new JsonObject();
        for (String k : DEVICE_KEYS) if (d.has(k)) o.add(k, d.get(k));
        if (str(d, "image").isEmpty()) o.remove("image");
        // The fixed host is put in front of the image path only for the device list. The other
        // calls return the stored relative path as it is.
        if (absoluteImage && !str(d, "image").isEmpty()) o.addProperty("image", "http://tracker-api.example/" + str(d, "image"));
        List<Trip> trips = new ArrayList<>();
        for (JsonObject t : objs(arr(d, "tracks"))) trips.add(trip(t));
        double[] s = stats(trips);
        o.addProperty("fuelUtilized", s[2]);
        o.addProperty("averageSpeed", s[0]);
        return o;
    }

    static JsonObject last(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("deviceId", d.get("_id"));
        for (String k : LAST_KEYS) if (d.has(k)) o.add(k, d.get(k));
        return o;
    }

    static void setLast(JsonObject d, JsonObject f, boolean moving) {
        d.addProperty("latitude", f.get("latitude").getAsString());
        d.addProperty("longitude", f.get("longitude").getAsString());
        d.addProperty("speed", moving ? f.get("speed").getAsInt() : 0);
        d.addProperty("rpm", moving ? num(f, "rpm") : 0);
        d.addProperty("fuel", num(f, "Fuel"));
        d.addProperty("brakesCount", f.get("brakesCount").getAsInt());
        d.addProperty("meterReading", num(f, "meterReading"));
        obj(d, "deviceData").addProperty("coolantTemperature", String.valueOf(Math.round(num(f, "coolantTemperature"))));
    }

    static JsonObject active(JsonObject d) {
        for (JsonObject t : objs(arr(d, "tracks"))) if (t.has("active") && t.get("active").getAsBoolean()) return t;
        return null;
    }

    JsonObject dev(JsonObject u, String id) {
        for (JsonObject d : objs(arr(u, "devices"))) if (str(d, "_id").equals(id)) return d;
        throw new Fail("Device " + id + " not found", 404);
    }

    JsonObject user(String email) {
        for (JsonObject u : objs(users)) if (str(u, "username").equalsIgnoreCase(email)) return u;
        return null;
    }

    void image(Req r, JsonObject o, String dir) {
        byte[] img = r.files.get("image");
        if (img == null || img.length == 0) return;
        // Uploaded pictures live only in the images map under this path and are served back by
        // handle under /uploads/. They are gone when the server stops.
        String path = "uploads/" + dir + "/" + str(o, "_id") + "-" + System.currentTimeMillis() + ".png";
        images.put(path, img);
        o.addProperty("image", path);
    }

    // ---- small helpers ----

    void id(JsonObject o) { if (!o.has("_id")) o.addProperty("_id", newId()); }

    String newId() { return String.format("%024x", ids++); }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message, String key, JsonElement value) {
        JsonObject o = ok(message);
        o.add(key, value);
        return o;
    }

    static JsonObject fail(String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        o.addProperty("resCode", code);
        return o;
    }

    static JsonObject nums(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], ((Number) kv[i + 1]).doubleValue());
        return o;
    }

    static List<JsonObject> page(List<JsonObject> all, Req r, int per) {
        int page = Math.max(1, Integer.parseInt(r.p.getOrDefault("page", "1"))), n = Integer.parseInt(r.p.getOrDefault("per_page", "" + per));
        int from = Math.min(all.size(), (page - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    static long[] range(Req r) {
        return new long[] {r.p.containsKey("startDate") ? ms(date(r.p.get("startDate"))) : 0,
            r.p.containsKey("endDate") ? ms(date(r.p.get("endDate")).plusDays(1)) : Long.MAX_VALUE};
    }

    // yyyy/M/d (also with '-'), or d/M/yyyy
    static LocalDate date(String s) {
        String[] a = s.trim().split("[/-]");
        int x = Integer.parseInt(a[0]), m = Integer.parseInt(a[1]), z = Integer.parseInt(a[2]);
        return a[0].length() == 4 ? LocalDate.of(x, m, z) : LocalDate.of(z, m, x);
    }

    static long ms(LocalDate d) { return d.atStartOfDay(ZONE).toInstant().toEpochMilli(); }

    static String fmt(long t, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(t).atZone(ZONE));
    }

    static String dur(long ms) { return String.format("%d:%02d:%02d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60); }

    static JsonObject point(JsonObject f) {
        JsonObject o = new JsonObject();
        o.add("latitude", f.get("latitude"));
        o.add("longitude", f.get("longitude"));
        return o;
    }

    static double km(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(num(a, "latitude")), la2 = Math.toRadians(num(b, "latitude"));
        double dla = la2 - la1, dlo = Math.toRadians(num(b, "longitude") - num(a, "longitude"));
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static int bearing(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(num(a, "latitude")), la2 = Math.toRadians(num(b, "latitude"));
        double dlo = Math.toRadians(num(b, "longitude") - num(a, "longitude"));
        double y = Math.sin(dlo) * Math.cos(la2), x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dlo);
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static double num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && !o.get(k).getAsString().isEmpty() ? o.get(k).getAsDouble() : 0;
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray ja(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    // ---- live socket: {"uuid":"<IMEI>"} (no newline), then one JSON line per report ----

    void live(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            StringBuilder sb = new StringBuilder();
            int depth = 0, c;
            while ((c = in.read()) >= 0) {
                if (c == '{') depth++;
                if (depth > 0) sb.append((char) c);
                if (c == '}' && --depth == 0) break;
            }
            if (sb.length() == 0 || depth != 0) return;
            Live l = new Live(str(JsonParser.parseString(sb.toString()).getAsJsonObject(), "uuid"), s.getOutputStream());
            synchronized (this) { lives.add(l); }
            System.out.println("live socket open for " + l.imei());
            while (in.read() >= 0) { }
            synchronized (this) { lives.remove(l); }
            System.out.println("live socket closed for " + l.imei());
        } catch (Exception e) {
            System.out.println("live socket: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        String seedFile = args.length > 0 ? args[0] : "stubs/server/seed.json", keys = args.length > 1 ? args[1] : "target/stub-server.jks";
        StubServer s = new StubServer(JsonParser.parseString(Files.readString(Path.of(seedFile))).getAsJsonObject());
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 64);
        KeyStore ks = KeyStore.getInstance(new File(keys), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer h : new HttpServer[] {http, https}) {
            h.createContext("/", s::handle);
            h.setExecutor(Executors.newCachedThreadPool());
            h.start();
        }
        // billing: nothing in the app calls it; every answer is unpaid
        HttpServer billing = HttpServer.create(new InetSocketAddress(5010), 16);
        billing.createContext("/", ex -> {
            byte[] out = fail("No paid subscription: payment is not possible here", 402).toString().getBytes(UTF8);
            ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // The HTTP status is 200 here as well. The 402 appears only as resCode in the body.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        billing.start();
        ServerSocket live = new ServerSocket(5002);
        new Thread(() -> {
            while (true) {
                try {
                    Socket c = live.accept();
                    new Thread(() -> s.live(c)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        System.out.println("listening on 80, 443, 5010 and 5002 with seed " + seedFile);
    }
}
