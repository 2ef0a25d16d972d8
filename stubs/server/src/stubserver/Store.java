// Stands in for CogniCare's REST back end: the in-memory data of the stand-in server (users, sign-in tokens,
// devices, patients and their caregivers, pictures) plus the catalogue read once from stubs/server/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Store {

    /** Users by id, as the app's LoginInfo JSON (never holding the password). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, String> userIdByEmail = new HashMap<>();
    /** Password hashes by user id; a user without one signs in with Google only. */
    public final Map<String, String> passwordHashes = new HashMap<>();
    public final Map<String, String> userIdByToken = new HashMap<>();
    /** Devices by deviceTrackerId (or by DeviceToken header when the app sent no tracker id). */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Patients by id. The association patient-caregiver is the patient's "caregiversId" array. */
    public final Map<String, JsonObject> patients = new LinkedHashMap<>();
    public final Map<String, Picture> patientPictures = new HashMap<>();
    /**
     * What the daily forms and schedule syncs stored, per patient id, as the app sent it: the daily-function
     * ratings (POST Dailyfunction/addDailyFunctionRating), the behaviour ratings (POST Behaviour/addBehaviourRating),
     * the schedule items (event/dailyActivitiesScheduling) and the day's schedule records (PUT Report/updateRecord,
     * one per patient and day). The reports are computed from these.
     */
    public final Map<String, List<JsonObject>> dailyRatings = new HashMap<>();
    public final Map<String, List<JsonObject>> behaviourRatings = new HashMap<>();
    public final Map<String, List<JsonObject>> scheduleItems = new HashMap<>();
    public final Map<String, List<JsonObject>> scheduleRecords = new HashMap<>();
    /**
     * Usage records per user id (views, likes...); cleared by DELETE /userprofile/useractivity.
     * A signed-out device's likes are kept under "device:" + its token (LikesApi.liker).
     */
    public final Map<String, JsonArray> userActivity = new HashMap<>();
    /** Called with the user id / patient id when an account / patient goes, so other areas drop their data. */
    public final List<Consumer<String>> onUserDeleted = new ArrayList<>();
    public final List<Consumer<String>> onPatientDeleted = new ArrayList<>();

    private long nextId = 1;

    public static class Picture {
        public final String contentType;
        public final byte[] bytes;

        Picture(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ---- catalogue -------------------------------------------------------------------------------------

    private static JsonObject catalogue;

    /**
     * The catalogue file, parsed once: system property "stubserver.data" if set, else stubs/server/data.json
     * from the project root, else data.json in the working directory.
     */
    public static synchronized JsonObject data() {
        if (catalogue == null) {
            String configured = System.getProperty("stubserver.data");
            File file = configured != null ? new File(configured) : new File("stubs/server/data.json");
            if (configured == null && !file.exists()) file = new File("data.json");
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                catalogue = new JsonParser().parse(text).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the stand-in catalogue " + file.getAbsolutePath(), e);
            }
        }
        return catalogue;
    }

    /** A top-level array of the catalogue ([] when the file has no such key). */
    public static JsonArray catalogue(String key) {
        JsonElement e = data().get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- ids, times, tokens ----------------------------------------------------------------------------

    /** A new id in the back end's style (24 hex digits). */
    public String newId() {
        return String.format("5c%022x", nextId++);
    }

    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userIdByToken.put(token, userId);
        return token;
    }

    public static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users -----------------------------------------------------------------------------------------

    public JsonObject userByEmail(String email) {
        String id = email == null ? null : userIdByEmail.get(email.trim().toLowerCase());
        return id == null ? null : users.get(id);
    }

    /** The user the request's Authorization token belongs to, or null. */
    public JsonObject signedInUser(StubServer.Request request) {
        String token = request.header("Authorization");
        if (token == null) return null;
        if (token.startsWith("Bearer ")) token = token.substring(7);
        String id = userIdByToken.get(token.trim());
        return id == null ? null : users.get(id);
    }

    /** The signed-in user, or a 401 answer. */
    public JsonObject requireUser(StubServer.Request request) {
        JsonObject user = signedInUser(request);
        if (user == null) throw new StubServer.ApiError(401, "Please sign in again: the session is not valid");
        return user;
    }

    /** The user as the app reads it (LoginInfo), with the ids of the patients they care for. */
    public JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        JsonArray ids = new JsonArray();
        for (JsonObject p : patientsOf(user.get("id").getAsString())) ids.add(p.get("id"));
        view.add("patientsId", ids);
        return view;
    }

    public void deleteUser(String userId) {
        JsonObject user = users.remove(userId);
        if (user == null) return;
        userIdByEmail.remove(user.get("emailId").getAsString().toLowerCase());
        passwordHashes.remove(userId);
        userIdByToken.values().removeAll(Collections.singleton(userId));
        userActivity.remove(userId);
        for (JsonObject device : devices.values()) {
            if (device.has("userId") && device.get("userId").getAsString().equals(userId)) device.remove("userId");
        }
        for (JsonObject patient : patientsOf(userId)) removeCaregiver(patient, userId);
        for (Consumer<String> hook : onUserDeleted) hook.accept(userId);
    }

    // ---- patients --------------------------------------------------------------------------------------

    /** The patients a member cares for, oldest first. */
    public List<JsonObject> patientsOf(String memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : patients.values()) if (isCaregiver(p, memberId)) list.add(p);
        return list;
    }

    public static boolean isCaregiver(JsonObject patient, String memberId) {
        return strings(patient.get("caregiversId")).contains(memberId);
    }

    public JsonArray patientList(String memberId) {
        JsonArray array = new JsonArray();
        for (JsonObject p : patientsOf(memberId)) array.add(p.deepCopy());
        return array;
    }

    /** Unlinks a caregiver; a patient left with nobody caring for them is deleted. */
    public void removeCaregiver(JsonObject patient, String memberId) {
        List<String> ids = strings(patient.get("caregiversId"));
        ids.remove(memberId);
        patient.add("caregiversId", array(ids));
        if (ids.isEmpty()) deletePatient(patient.get("id").getAsString());
    }

    public void deletePatient(String patientId) {
        patients.remove(patientId);
        patientPictures.remove(patientId);
        for (Consumer<String> hook : onPatientDeleted) hook.accept(patientId);
    }

    // ---- JSON helpers ----------------------------------------------------------------------------------

    /**
     * Copies the fields of src into target: nested objects are merged, other values replace, JSON nulls
     * (fields the app never filled) are left out, and the names in skip are ignored.
     */
    public static void merge(JsonObject target, JsonObject src, String... skip) {
        Set<String> skipped = new HashSet<>(Arrays.asList(skip));
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            if (skipped.contains(key) || value.isJsonNull()) continue;
            JsonElement current = target.get(key);
            if (value.isJsonObject() && current != null && current.isJsonObject()) {
                merge(current.getAsJsonObject(), value.getAsJsonObject());
            } else {
                target.add(key, value.deepCopy());
            }
        }
        normaliseDate(target, "dateOfBirth");
    }

    private static final Pattern DAY_MONTH_YEAR = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");

    /** Stores a dd/MM/yyyy date the way the back end keeps dates (ISO, as the app's readers parse them). */
    static void normaliseDate(JsonObject o, String key) {
        String value = string(o, key);
        Matcher m = value == null ? null : DAY_MONTH_YEAR.matcher(value.trim());
        if (m != null && m.matches()) {
            o.addProperty(key, String.format("%s-%02d-%02dT00:00:00.000Z", m.group(3),
                    Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1))));
        }
    }

    /** A string field, or null when absent, null or not a plain value. */
    public static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A string field that must be there and not blank, else a 400 answer. */
    public static String required(JsonObject o, String key) {
        String value = string(o, key);
        if (value == null || value.trim().isEmpty()) throw new StubServer.ApiError(400, key + " is required");
        return value.trim();
    }

    /** The strings of an array (or of a single value). */
    public static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) return list;
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) if (item.isJsonPrimitive()) list.add(item.getAsString());
        } else if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            list.add(e.getAsString());
        }
        return list;
    }

    public static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) array.add(v);
        return array;
    }

    // ---- pictures ----------------------------------------------------------------------------------------

    /** A colour made from a name, so each item's placeholder picture keeps its own colour. */
    public static int colourOf(String name) {
        int hash = name.hashCode();
        return (60 + (hash & 0x7f)) << 16 | (60 + ((hash >> 8) & 0x7f)) << 8 | (60 + ((hash >> 16) & 0x7f));
    }

    /** A plain PNG of one colour (0xRRGGBB): the stand-in's pictures. */
    public static byte[] png(int width, int height, int rgb) {
        byte[] rows = new byte[(width * 3 + 1) * height];
        for (int y = 0, i = 0; y < height; y++) {
            rows[i++] = 0;
            for (int x = 0; x < width; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
