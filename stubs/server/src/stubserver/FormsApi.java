// Stands in for CogniCare's REST back end: the daily forms (the default daily-function questions and
// behaviours, the posted daily-function and behaviour ratings) and the schedules (medicine and event items,
// the day's schedule built from them, the day's records of what was done).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Response;

class FormsApi {

    /** Day codes as the app writes them, by Calendar.DAY_OF_WEEK - 1 (Sunday first). */
    private static final String[] DAY_CODES = {"S", "M", "T", "W", "TH", "F", "SA"};

    static void register(StubServer server) {
        Store store = server.store;

        // PatientFormActivity: the question catalogue, as {data: [{updatedAt, track: [...]}]}.
        server.register("GET", "default/getDefaultTrack", r -> Response.ok(data(Store.catalogue("dailyFunctionTrack"))));

        // PatientFormActivity: the behaviours, as {data: [{updatedAt, behaviour: [{title, subTitle}]}]}.
        server.register("GET", "default/getDefaultBehaviour", r -> Response.ok(data(Store.catalogue("defaultBehaviour"))));

        // DailyFormAdapter's Done: one rating per patient and day; a second post the same day replaces it.
        server.register("POST", "Dailyfunction/addDailyFunctionRating",
                r -> saveRating(store, r, store.dailyRatings, "DailyFunctionRating"));

        // BehaviourFragment's Done: the same for the behaviour answers.
        server.register("POST", "Behaviour/addBehaviourRating",
                r -> saveRating(store, r, store.behaviourRatings, "behaviourRating"));

        // AddNewScheduleActivity: one item per time given, answered as the created records.
        server.register("POST", "event/dailyActivitiesScheduling", r -> {
            JsonObject caller = store.requireUser(r);
            JsonObject body = r.object();
            String patientId = caredFor(store, caller, Store.required(body, "patientId"));
            boolean medicine = !isBlank(Store.string(body, "medicineName"));
            if (!medicine && isBlank(Store.string(body, "eventName"))) {
                throw new ApiError(400, "medicineName or eventName is required");
            }
            List<String> times = Store.strings(body.get("specificTime"));
            if (times.isEmpty()) throw new ApiError(400, "specificTime needs at least one time");
            JsonArray created = new JsonArray();
            for (String time : times) {
                JsonObject item = new JsonObject();
                item.addProperty("id", store.newId());
                item.addProperty("patientId", patientId);
                item.addProperty("caregiverId", caller.get("id").getAsString());
                String[] fields = medicine
                        ? new String[]{"medicineType", "medicineName", "medicineDosage", "medicinePrescribedBy"}
                        : new String[]{"eventType", "eventName", "eventDescription"};
                for (String field : fields) item.addProperty(field, nonNull(Store.string(body, field)));
                item.addProperty("dayInWeek", String.join(",", Store.strings(body.get("dayInWeek"))));
                item.addProperty("status", "false");
                item.addProperty("startDate", nonNull(Store.string(body, "startDate")));
                item.addProperty("endDate", nonNull(Store.string(body, "endDate")));
                item.addProperty("type", "specificTime");
                item.addProperty("createdAt", Store.now());
                item.addProperty("updatedAt", Store.now());
                item.addProperty("time", time);
                items(store, patientId).add(item);
                created.add(item.deepCopy());
            }
            return Response.ok(answer((medicine ? "Medicine" : "Event") + " schedule has been added", created));
        });

        for (String kind : new String[]{"event", "medicine"}) {
            String nameField = kind + "Name";

            // Edit: merges the record sent into the stored item; a "time" of "HH:mm,HH:mm" keeps the
            // first time here and adds an item for each further one.
            server.register("PUT", kind + "/{id}", r -> {
                JsonObject caller = store.requireUser(r);
                JsonObject item = item(store, caller, r.param("id"), nameField);
                JsonObject body = r.object();
                Store.merge(item, body, "id", "patientId", "caregiverId", "createdAt", "updatedAt", "dayInWeek", "time");
                if (body.has("dayInWeek")) item.addProperty("dayInWeek", String.join(",", days(body.get("dayInWeek"))));
                item.addProperty("updatedAt", Store.now());
                JsonArray updated = new JsonArray();
                List<String> times = new ArrayList<>();
                for (String t : nonNull(Store.string(body, "time")).split(",")) if (!t.trim().isEmpty()) times.add(t.trim());
                if (!times.isEmpty()) item.addProperty("time", times.get(0));
                updated.add(item.deepCopy());
                for (String time : times.subList(Math.min(1, times.size()), times.size())) {
                    JsonObject extra = item.deepCopy();
                    extra.addProperty("id", store.newId());
                    extra.addProperty("time", time);
                    extra.addProperty("createdAt", Store.now());
                    items(store, item.get("patientId").getAsString()).add(extra);
                    updated.add(extra.deepCopy());
                }
                return Response.ok(answer(capital(kind) + " schedule has been updated", updated));
            });

            // Delete: answers with the removed item, whose id the app checks.
            server.register("DELETE", kind + "/{id}", r -> {
                JsonObject caller = store.requireUser(r);
                JsonObject item = item(store, caller, r.param("id"), nameField);
                items(store, item.get("patientId").getAsString()).remove(item);
                JsonArray removed = new JsonArray();
                removed.add(item);
                return Response.ok(answer(capital(kind) + " schedule has been deleted", removed));
            });
        }

        // PatientFormActivity: the caller's patients' schedules for the given day: the items due that day,
        // their status and the checklist counts from that day's record when there is one.
        server.register("GET", "event/scheduleDetails", r -> {
            JsonObject caller = store.requireUser(r);
            String callerId = caller.get("id").getAsString();
            String today = r.query("today");
            if (isBlank(today)) throw new ApiError(400, "today is required");
            String day = dayCode(today);
            JsonArray data = new JsonArray();
            for (JsonObject patient : store.patientsOf(callerId)) {
                String patientId = patient.get("id").getAsString();
                JsonObject record = recordOf(store, patientId, today);
                JsonObject done = record == null ? new JsonObject() : record.getAsJsonObject("updteUserRecord");
                JsonArray medicines = new JsonArray();
                JsonArray events = new JsonArray();
                for (JsonObject item : items(store, patientId)) {
                    if (!dueOn(item, today, day)) continue;
                    JsonObject copy = item.deepCopy();
                    boolean isMedicine = !isBlank(Store.string(item, "medicineName"));
                    String status = statusIn(done, isMedicine ? "medicineDetail" : "eventDetail", Store.string(item, "id"));
                    if (status != null) copy.addProperty("status", status);
                    (isMedicine ? medicines : events).add(copy);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("patientId", patientId);
                entry.add("medicines", medicines);
                entry.add("eventDetails", events);
                entry.add("checkList", checkList(done));
                data.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("caregiverId", callerId);
            answer.add("data", data);
            return Response.ok(answer);
        });

        // Schedule ticks and the checklist's Done: the day's record for a patient, replacing an earlier one.
        server.register("PUT", "Report/updateRecord", r -> {
            JsonObject caller = store.requireUser(r);
            JsonObject body = r.object();
            String patientId = caredFor(store, caller, Store.required(body, "patientId"));
            String recordDate = Store.required(body, "recordDate");
            if (body.get("updteUserRecord") == null || !body.get("updteUserRecord").isJsonObject()) {
                throw new ApiError(400, "updteUserRecord is required");
            }
            List<JsonObject> records = store.scheduleRecords.computeIfAbsent(patientId, k -> new ArrayList<>());
            records.removeIf(old -> recordDate.equals(Store.string(old, "recordDate")));
            records.add(body.deepCopy());
            JsonObject answer = new JsonObject();
            answer.addProperty("success", "true");
            answer.addProperty("message", "The day's record has been saved");
            return Response.ok(answer);
        });

        store.onPatientDeleted.add(id -> {
            store.scheduleItems.remove(id);
            store.scheduleRecords.remove(id);
            store.dailyRatings.remove(id);
            store.behaviourRatings.remove(id);
        });
    }

    private static Response saveRating(Store store, StubServer.Request r, Map<String, List<JsonObject>> lists,
                                       String answersKey) {
        JsonObject caller = store.requireUser(r);
        JsonObject body = r.object();
        String patientId = caredFor(store, caller, Store.required(body, "userId"));
        if (body.get(answersKey) == null || !body.get(answersKey).isJsonArray()) {
            throw new ApiError(400, answersKey + " must be a list");
        }
        JsonObject rating = body.deepCopy();
        if (isBlank(Store.string(rating, "ratingDate"))) rating.addProperty("ratingDate", Store.now().substring(0, 10));
        String date = Store.string(rating, "ratingDate");
        List<JsonObject> list = lists.computeIfAbsent(patientId, k -> new ArrayList<>());
        list.removeIf(old -> date.equals(Store.string(old, "ratingDate")));
        list.add(rating);
        JsonObject answer = new JsonObject();
        answer.addProperty("ratingDate", date);
        answer.addProperty("userId", patientId);
        answer.addProperty("caregiverId", caller.get("id").getAsString());
        return Response.ok(answer);
    }

    /** The patient's id when the caller cares for them: 404 unknown patient, 403 someone else's. */
    private static String caredFor(Store store, JsonObject caller, String patientId) {
        JsonObject patient = store.patients.get(patientId);
        if (patient == null) throw new ApiError(404, "No patient " + patientId);
        if (!Store.isCaregiver(patient, caller.get("id").getAsString())) {
            throw new ApiError(403, "You are not a caregiver of this patient");
        }
        return patientId;
    }

    /** A stored item of this kind (events have an eventName, medicines a medicineName) the caller may change. */
    private static JsonObject item(Store store, JsonObject caller, String id, String nameField) {
        for (Map.Entry<String, List<JsonObject>> e : store.scheduleItems.entrySet()) {
            for (JsonObject item : e.getValue()) {
                if (id.equals(Store.string(item, "id")) && !isBlank(Store.string(item, nameField))) {
                    caredFor(store, caller, e.getKey());
                    return item;
                }
            }
        }
        throw new ApiError(404, "No schedule item " + id);
    }

    private static List<JsonObject> items(Store store, String patientId) {
        return store.scheduleItems.computeIfAbsent(patientId, k -> new ArrayList<>());
    }

    private static JsonObject recordOf(Store store, String patientId, String day) {
        for (JsonObject record : store.scheduleRecords.getOrDefault(patientId, new ArrayList<>())) {
            if (day.equals(Store.string(record, "recordDate"))) return record;
        }
        return null;
    }

    /** Due on the day: within its dates (ISO strings compare in time order) and on one of its week days. */
    private static boolean dueOn(JsonObject item, String today, String dayCode) {
        String start = Store.string(item, "startDate");
        String end = Store.string(item, "endDate");
        if (!isBlank(start) && start.compareTo(today) > 0) return false;
        if (!isBlank(end) && end.compareTo(today) < 0) return false;
        return days(item.get("dayInWeek")).contains(dayCode);
    }

    private static List<String> days(JsonElement value) {
        List<String> days = new ArrayList<>();
        for (String s : Store.strings(value)) {
            for (String code : s.split(",")) if (!code.trim().isEmpty()) days.add(code.trim());
        }
        return days;
    }

    /**
     * The week day of the app's "today": the UTC instant of the device's local midnight. Noon after it falls on
     * the same calendar day for any time zone within 12 hours of UTC.
     */
    private static String dayCode(String isoDay) {
        try {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(iso.parse(isoDay));
            calendar.add(Calendar.HOUR_OF_DAY, 12);
            return DAY_CODES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            throw new ApiError(400, "today must be an ISO date");
        }
    }

    /** The status the day's record holds for an item, or null. */
    private static String statusIn(JsonObject done, String key, String id) {
        JsonElement list = done.get(key);
        if (list == null || !list.isJsonArray()) return null;
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.isJsonObject() && id != null && id.equals(Store.string(e.getAsJsonObject(), "id"))) {
                return Store.string(e.getAsJsonObject(), "status");
            }
        }
        return null;
    }

    /** The fixed checklist with the counts of the day's record (0 before any). */
    private static JsonArray checkList(JsonObject done) {
        JsonElement counted = done.get("checkList");
        JsonArray list = new JsonArray();
        for (JsonElement name : Store.catalogue("scheduleChecklist")) {
            int count = 0;
            if (counted != null && counted.isJsonArray()) {
                for (Iterator<JsonElement> it = counted.getAsJsonArray().iterator(); it.hasNext(); ) {
                    JsonElement e = it.next();
                    if (e.isJsonObject() && name.getAsString().equals(Store.string(e.getAsJsonObject(), "ItemName"))) {
                        count = e.getAsJsonObject().get("Count").getAsInt();
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("itemName", name.getAsString());
            item.addProperty("count", count);
            list.add(item);
        }
        return list;
    }

    private static JsonObject data(JsonArray data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject answer(String message, JsonArray data) {
        JsonObject o = data(data);
        o.addProperty("message", message);
        return o;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String capital(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
