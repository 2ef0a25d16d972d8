// Stands in for CogniCare's REST back end: device registration, push token, and the country, language and
// postal-location catalogues (read from stubs/server/data.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

class DeviceApi {

    static void register(StubServer server) {
        Store store = server.store;

        // SplashScreen: device details; stored (or updated) under the device's tracker id.
        server.register("POST", "/mobiledevice", r -> {
            JsonObject body = r.object();
            String key = deviceKey(r, body);
            String header = r.header("DeviceToken");
            if (!store.devices.containsKey(key) && header != null && store.devices.containsKey(header)) {
                store.devices.put(key, store.devices.remove(header)); // first seen by its push token
            }
            boolean known = store.devices.containsKey(key);
            JsonObject device = device(store, key);
            Store.merge(device, body, "id", "createdAt", "userId");
            remember(store, r, device);
            return Response.ok(withMessage(device, known ? "Device details updated" : "Device registered"));
        });

        // MyFirebaseMessagingService: the push token of the device sending the request.
        server.register("PUT", "/mobiledevice/fcmdevicetoken", r -> {
            String fcmToken = Store.required(r.object(), "fcmDeviceToken");
            String key = deviceKey(r, new JsonObject());
            JsonObject device = null;
            for (JsonObject d : store.devices.values()) { // registered under its tracker id
                if (key.equals(Store.string(d, "deviceToken"))) device = d;
            }
            if (device == null) device = device(store, key); // the token can come before the device details
            device.addProperty("fcmDeviceToken", fcmToken);
            remember(store, r, device);
            return Response.ok(withMessage(device, "Push token saved"));
        });

        server.register("GET", "/country", r -> Response.ok(Store.catalogue("countries")));
        server.register("GET", "/language", r -> Response.ok(Store.catalogue("languages")));

        // CreateUserPatientActivity: postal code lookup. The whole code matches first, else its district: the
        // part before the space ("EH1 2NG", "D02 X285") or, unspaced, all but the UK inward 3 characters.
        server.register("GET", "/location", r -> {
            String postal = r.query("postal");
            if (postal == null || postal.trim().isEmpty()) throw new ApiError(400, "postal is required");
            String wanted = compact(postal);
            String firstWord = compact(postal.trim().split("\\s+")[0]);
            String outward = wanted.length() >= 5 ? wanted.substring(0, wanted.length() - 3) : wanted;
            JsonObject district = null;
            for (JsonElement e : Store.catalogue("locations")) {
                String code = compact(Store.string(e.getAsJsonObject(), "postal"));
                if (code.equals(wanted)) return Response.ok(e);
                if (code.equals(firstWord) || code.equals(outward)) district = e.getAsJsonObject();
            }
            if (district == null) throw new ApiError(404, "No location found for postal code " + postal.trim());
            JsonObject location = district.deepCopy();
            location.addProperty("postal", postal.trim().toUpperCase());
            return Response.ok(location);
        });
    }

    /** The app's tracker id from the body, else the DeviceToken header every request carries. */
    private static String deviceKey(Request r, JsonObject body) {
        String key = Store.string(body, "deviceTrackerId");
        if (key == null || key.isEmpty()) key = r.header("DeviceToken");
        if (key == null || key.trim().isEmpty()) throw new ApiError(400, "deviceTrackerId or DeviceToken header is required");
        return key.trim();
    }

    /** The country the device sending the request (DeviceToken header) gave when it registered, or null. */
    static String country(Store store, Request r) {
        String token = r.header("DeviceToken");
        for (JsonObject device : store.devices.values()) {
            if (token != null && token.equals(Store.string(device, "deviceToken"))) return Store.string(device, "countryCode");
        }
        return null;
    }

    /** The device stored under key, created when new. */
    private static JsonObject device(Store store, String key) {
        JsonObject device = store.devices.get(key);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", store.newId());
            device.addProperty("createdAt", Store.now());
            store.devices.put(key, device);
        }
        return device;
    }

    private static void remember(Store store, Request r, JsonObject device) {
        if (r.header("DeviceToken") != null) device.addProperty("deviceToken", r.header("DeviceToken"));
        JsonObject user = store.signedInUser(r);
        if (user != null) device.add("userId", user.get("id"));
        device.addProperty("updatedAt", Store.now());
    }

    private static JsonObject withMessage(JsonObject o, String message) {
        JsonObject copy = o.deepCopy();
        copy.addProperty("message", message);
        return copy;
    }

    private static String compact(String postal) {
        return postal == null ? "" : postal.replaceAll("\\s+", "").toUpperCase();
    }
}
