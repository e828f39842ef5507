/*
 * Stands in for the app's back end (the JobHoppsApi REST server) and for its SMS gateway: a small
 * HTTP server on loopback that answers every endpoint the app calls from the referential and offers
 * of data.json and from what the app sent. SMS codes are printed on the output ("SMS <phone> <code>").
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer {

    private final HttpServer mServer;
    private final JsonObject mReferential;
    private final List<JsonObject> mOffers = new ArrayList<>();
    private final Map<String, JsonObject> mCandidates = new HashMap<>();
    private final Map<String, String> mPasswords = new HashMap<>();
    // newest token per candidate; an older one is refused with 401
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, JsonObject> mPushTokens = new HashMap<>();
    private final Map<String, Integer> mShares = new HashMap<>();
    private final List<JsonObject> mApplies = new ArrayList<>();
    private final Random mRandom = new Random();

    private ApiServer(int port, InputStream data) throws IOException {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
        mReferential = root.getAsJsonObject("referential");
        for (JsonElement offer : root.getAsJsonArray("offers")) {
            mOffers.add(offer.getAsJsonObject());
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, ApiServer.class.getResourceAsStream("/apiserver/data.json"));
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(18080, args.length > 0 ? new FileInputStream(args[0]) : ApiServer.class.getResourceAsStream("/apiserver/data.json"));
        System.out.println("API stand-in listening on http://127.0.0.1:18080/");
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] p = ex.getRequestURI().getPath().substring(1).split("/");
        Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
        JsonObject body = null;
        if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            JsonElement json = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
        String route = method + " " + String.join("/", p);

        if (p[0].equals("media") && p.length == 2) {
            // image for the logo, media and map marker URLs of the data: a square coloured from its name
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(p[1].hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            write(ex, 200, png.toByteArray());
        } else if (route.equals("GET v1/repositories")) {
            send(ex, 200, mReferential);
        } else if (route.equals("GET v1/offers/search")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject offer : mOffers) {
                if (matches(offer, q)) {
                    found.add(offer);
                }
            }
            send(ex, 200, page(found, q, "offers"));
        } else if (p.length >= 3 && p[0].equals("v1") && p[1].equals("offers")) {
            JsonObject offer = offer(p[2]);
            if (offer == null) {
                send(ex, 404, error("Offer not found"));
            } else if (p.length == 3 && method.equals("GET")) {
                send(ex, 200, offer);
            } else if (p.length == 4 && p[3].equals("share") && method.equals("POST")) {
                mShares.merge(p[2], 1, Integer::sum);
                send(ex, 204, null);
            } else {
                send(ex, 404, error("Not found"));
            }
        } else if (route.equals("PATCH v1/candidates/subscribe")) {
            String phone = string(body, "phone");
            if (phone == null || phone.trim().isEmpty()) {
                send(ex, 400, error("Phone required"));
                return;
            }
            String code = String.format("%04d", mRandom.nextInt(10000));
            mSmsCodes.put(phone, code);
            System.out.println("SMS " + phone + " " + code);
            send(ex, 204, null);
        } else if (route.equals("PATCH v1/candidates/validate-subscribe-code")) {
            String phone = string(body, "phone");
            String code = string(body, "code");
            if (phone == null || code == null || !code.equals(mSmsCodes.get(phone))) {
                send(ex, 403, error("Wrong code"));
                return;
            }
            JsonObject candidate = null;
            for (JsonObject c : mCandidates.values()) {
                if (phone.equals(string(c, "phoneNumber"))) {
                    candidate = c;
                }
            }
            if (candidate == null) {
                candidate = new JsonObject();
                candidate.addProperty("id", newId());
                candidate.addProperty("phoneNumber", phone);
                candidate.add("alertingCriterias", new JsonArray());
                mCandidates.put(string(candidate, "id"), candidate);
            }
            mPasswords.put(string(candidate, "id"), code);
            ex.getResponseHeaders().set("token", newToken(string(candidate, "id")));
            send(ex, 200, candidate);
        } else if (route.equals("POST v1/candidates/authentication")) {
            String login = string(body, "login");
            String password = string(body, "password");
            if (login == null || password == null || !password.equals(mPasswords.get(login))) {
                send(ex, 403, error("Wrong login or password"));
                return;
            }
            ex.getResponseHeaders().set("token", newToken(login));
            send(ex, 200, mCandidates.get(login));
        } else if (route.equals("POST v1/applies")) {
            String candidateId = string(body, "candidateId");
            if (!signedIn(ex, candidateId)) {
                send(ex, 401, error("Unauthorized"));
            } else if (offer(string(body, "offerId")) == null) {
                send(ex, 404, error("Offer not found"));
            } else {
                JsonObject apply = body.deepCopy();
                apply.addProperty("id", newId());
                apply.addProperty("createdDate", System.currentTimeMillis());
                mApplies.add(apply);
                send(ex, 201, apply);
            }
        } else if (p.length >= 3 && p[0].equals("v1") && p[1].equals("candidates")) {
            candidate(ex, method, p, q, body, mCandidates.get(p[2]));
        } else {
            send(ex, 404, error("Not found"));
        }
    }

    // the signed-in endpoints under v1/candidates/{id}
    private void candidate(HttpExchange ex, String method, String[] p, Map<String, List<String>> q, JsonObject body,
                           JsonObject candidate) throws IOException {
        String id = p[2];
        String route = method + " " + (p.length > 3 ? p[3] : "") + (p.length > 4 ? "/" : "");
        if (candidate == null || !signedIn(ex, id)) {
            send(ex, 401, error("Unauthorized"));
            return;
        }
        JsonArray alerts = candidate.getAsJsonArray("alertingCriterias");
        if (route.equals("GET ")) {
            send(ex, 200, candidate);
        } else if (route.equals("PUT ")) {
            JsonObject updated = body.deepCopy();
            updated.addProperty("id", id);
            updated.add("alertingCriterias", alerts);
            mCandidates.put(id, updated);
            send(ex, 200, updated);
        } else if (route.equals("PATCH token")) {
            mPushTokens.put(id, body);
            send(ex, 204, null);
        } else if (route.equals("GET alerts")) {
            send(ex, 200, alerts);
        } else if (route.equals("POST alerts")) {
            JsonObject alert = body.deepCopy();
            alert.addProperty("id", newId());
            alerts.add(alert);
            send(ex, 201, alert);
        } else if (route.equals("DELETE alerts/")) {
            for (int i = 0; i < alerts.size(); i++) {
                if (p[4].equals(string(alerts.get(i).getAsJsonObject(), "id"))) {
                    alerts.remove(i);
                    send(ex, 204, null);
                    return;
                }
            }
            send(ex, 404, error("Alert not found"));
        } else if (route.equals("GET applies")) {
            List<JsonObject> history = new ArrayList<>();
            for (JsonObject apply : mApplies) {
                if (id.equals(string(apply, "candidateId"))) {
                    JsonObject offer = offer(string(apply, "offerId")).deepCopy();
                    offer.add("createdDate", apply.get("createdDate"));
                    history.add(offer);
                }
            }
            send(ex, 200, page(history, q, "historyResult"));
        } else if (route.equals("GET offers")) {
            long since = 0;
            if (first(q, "lastUseDate") != null) {
                try {
                    since = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").parse(first(q, "lastUseDate")).getTime();
                } catch (ParseException e) {
                    send(ex, 400, error("Bad lastUseDate"));
                    return;
                }
            }
            List<JsonObject> sent = new ArrayList<>();
            for (JsonObject offer : mOffers) {
                for (JsonElement alert : alerts) {
                    if (offer.get("createdDate").getAsLong() > since && matchesAlert(offer, alert.getAsJsonObject())) {
                        sent.add(offer);
                        break;
                    }
                }
            }
            sent.sort(Comparator.comparingLong(o -> -o.get("createdDate").getAsLong()));
            send(ex, 200, page(sent, q, "offers"));
        } else {
            send(ex, 404, error("Not found"));
        }
    }

    private boolean matches(JsonObject offer, Map<String, List<String>> q) {
        if (q.containsKey("jobCategoriesKey") && !q.get("jobCategoriesKey").contains(string(offer, "jobCategoryKey"))) {
            return false;
        }
        if (q.containsKey("employmentContractTypes") && !q.get("employmentContractTypes").contains(string(offer, "employmentContractType"))) {
            return false;
        }
        if (q.containsKey("fulltimeJob") && Boolean.parseBoolean(first(q, "fulltimeJob")) != offer.get("fulltimeJob").getAsBoolean()) {
            return false;
        }
        double lat = offer.get("latitude").getAsDouble();
        double lng = offer.get("longitude").getAsDouble();
        if (q.containsKey("latitudeA") && q.containsKey("longitudeA") && q.containsKey("latitudeB") && q.containsKey("longitudeB")) {
            double latA = number(q, "latitudeA"), latB = number(q, "latitudeB");
            double lngA = number(q, "longitudeA"), lngB = number(q, "longitudeB");
            return lat >= Math.min(latA, latB) && lat <= Math.max(latA, latB)
                    && lng >= Math.min(lngA, lngB) && lng <= Math.max(lngA, lngB);
        }
        return !q.containsKey("latitude") || !q.containsKey("longitude") || !q.containsKey("distance")
                || km(lat, lng, number(q, "latitude"), number(q, "longitude")) <= number(q, "distance");
    }

    private boolean matchesAlert(JsonObject offer, JsonObject alert) {
        JsonArray categories = alert.getAsJsonArray("jobCategoriesKey");
        if (categories != null && categories.size() > 0 && !categories.contains(offer.get("jobCategoryKey"))) {
            return false;
        }
        JsonObject area = alert.getAsJsonObject("localisation");
        return area == null || !area.has("latitude") || !area.has("longitude") || !area.has("distance")
                || km(offer.get("latitude").getAsDouble(), offer.get("longitude").getAsDouble(),
                area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble()) <= area.get("distance").getAsDouble();
    }

    // sorts by orderBy/sort when given, then cuts the 1-based page of limit items
    private JsonObject page(List<JsonObject> items, Map<String, List<String>> q, String name) {
        final String orderBy = first(q, "orderBy");
        if (orderBy != null) {
            Comparator<JsonObject> order = Comparator.comparing(o -> o.has(orderBy) ? o.get(orderBy).getAsString() : "");
            if (items.stream().allMatch(o -> o.has(orderBy) && o.get(orderBy).getAsJsonPrimitive().isNumber())) {
                order = Comparator.comparingDouble(o -> o.get(orderBy).getAsDouble());
            }
            items.sort("DESC".equalsIgnoreCase(first(q, "sort")) ? order.reversed() : order);
        }
        int limit = first(q, "limit") != null ? Integer.parseInt(first(q, "limit")) : items.size();
        int page = first(q, "page") != null ? Integer.parseInt(first(q, "page")) : 1;
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < items.size() && i < page * limit; i++) {
            result.add(items.get(i));
        }
        JsonObject response = new JsonObject();
        response.addProperty("numTotal", items.size());
        response.addProperty("numPageTotal", limit > 0 ? (items.size() + limit - 1) / limit : 0);
        response.add(name, result);
        return response;
    }

    private boolean signedIn(HttpExchange ex, String candidateId) {
        String token = mTokens.get(candidateId);
        return token != null && ("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"));
    }

    private String newToken(String candidateId) {
        String token = UUID.randomUUID().toString();
        mTokens.put(candidateId, token);
        return token;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private JsonObject offer(String id) {
        for (JsonObject offer : mOffers) {
            if (string(offer, "id").equals(id)) {
                return offer;
            }
        }
        return null;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.computeIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    private static String first(Map<String, List<String>> q, String name) {
        return q.containsKey(name) ? q.get(name).get(0) : null;
    }

    private static double number(Map<String, List<String>> q, String name) {
        return Double.parseDouble(first(q, name));
    }

    private static String string(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        if (json != null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        write(ex, code, json == null ? null : new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
