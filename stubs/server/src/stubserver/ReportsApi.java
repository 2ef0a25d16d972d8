// Stands in for CogniCare's REST back end: the weekly reports (vitals, daily functions, behaviour, schedule),
// computed from what the daily forms, behaviour forms and schedule syncs stored for the patient
// (Store.dailyRatings, behaviourRatings, scheduleRecords). A week runs Monday to Sunday; a week with
// nothing stored gives an empty report.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReportsApi {

    private static final DateTimeFormatter UTC =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    public static void register(StubServer server) {
        Store store = server.store;
        server.register("POST", "behaviour/summary", r -> behaviourSummary(store, r));
        server.register("POST", "behaviour/details", r -> behaviourDetails(store, r));
        server.register("POST", "dailyfunction/details", r -> dailyFunctionDetails(store, r));
        server.register("POST", "schedule/report/summary", r -> scheduleSummary(store, r));
        server.register("POST", "schedule/report/details", r -> scheduleDetails(store, r));
    }

    // ---- behaviour ---------------------------------------------------------------------------------

    /** The highest score (0..3) each behaviour got in the week. */
    static StubServer.Response behaviourSummary(Store store, StubServer.Request r) {
        store.requireUser(r);
        JsonObject body = r.object();
        Map<LocalDate, JsonObject> days = week(store.behaviourRatings, Store.required(body, "patientId"),
                monday(Store.required(body, "value")));
        Map<String, Integer> max = new LinkedHashMap<>();
        for (JsonObject day : days.values()) {
            for (JsonObject behaviour : objects(day.get("behaviourRating"))) {
                String title = Store.string(behaviour, "title");
                if (title == null) continue;
                int best = max.containsKey(title) ? max.get(title) : 0;
                for (int score : scores(behaviour).values()) best = Math.max(best, score);
                max.put(title, best);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> e : max.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("behaviourType", e.getKey());
            o.addProperty("value", String.valueOf(e.getValue()));
            data.add(o);
        }
        return ok(data);
    }

    /** Each question of one behaviour with its score per rated day (unanswered = 0). */
    static StubServer.Response behaviourDetails(Store store, StubServer.Request r) {
        store.requireUser(r);
        JsonObject body = r.object();
        String type = Store.required(body, "behaviourType");
        Map<LocalDate, JsonObject> days = week(store.behaviourRatings, Store.required(body, "patientId"),
                monday(Store.required(body, "value")));
        Map<String, JsonArray> questions = new LinkedHashMap<>();
        for (Map.Entry<LocalDate, JsonObject> day : days.entrySet()) {
            for (JsonObject behaviour : objects(day.getValue().get("behaviourRating"))) {
                if (!type.equals(Store.string(behaviour, "title"))) continue;
                for (Map.Entry<String, Integer> q : scores(behaviour).entrySet()) {
                    if (!questions.containsKey(q.getKey())) questions.put(q.getKey(), new JsonArray());
                    questions.get(q.getKey()).add(point(day.getKey(), String.valueOf(Math.max(0, q.getValue()))));
                }
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> q : questions.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("behaviour", q.getKey());
            o.add("details", q.getValue());
            data.add(o);
        }
        return ok(data);
    }

    /** The question -> score map of one stored behaviour ("subTitle"), -1 meaning unanswered. */
    private static Map<String, Integer> scores(JsonObject behaviour) {
        Map<String, Integer> map = new LinkedHashMap<>();
        JsonElement sub = behaviour.get("subTitle");
        if (sub == null || !sub.isJsonObject()) return map;
        for (Map.Entry<String, JsonElement> e : sub.getAsJsonObject().entrySet()) {
            try {
                map.put(e.getKey(), (int) Double.parseDouble(e.getValue().getAsString()));
            } catch (RuntimeException ignored) {
                map.put(e.getKey(), -1);
            }
        }
        return map;
    }

    // ---- daily functions and vitals ----------------------------------------------------------------

    /** Each item of one form section (functionType = the section's title) with its value per rated day. */
    static StubServer.Response dailyFunctionDetails(Store store, StubServer.Request r) {
        store.requireUser(r);
        JsonObject body = r.object();
        String section = Store.required(body, "functionType");
        Map<LocalDate, JsonObject> days = week(store.dailyRatings, Store.required(body, "patientId"),
                monday(Store.required(body, "value")));
        Map<String, JsonArray> items = new LinkedHashMap<>();
        for (Map.Entry<LocalDate, JsonObject> day : days.entrySet()) {
            for (JsonObject rating : objects(day.getValue().get("DailyFunctionRating"))) {
                if (!section.equals(Store.string(rating, "title"))) continue;
                for (JsonObject item : objects(rating.get("titleBody"))) {
                    String title = Store.string(item, "itemTitle");
                    if (title == null) continue;
                    if (!items.containsKey(title)) items.put(title, new JsonArray());
                    items.get(title).add(point(day.getKey(), number(Store.string(item, "itemValue"))));
                }
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> item : items.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("function", item.getKey());
            o.add("details", item.getValue());
            data.add(o);
        }
        return ok(data);
    }

    /** A stored value as the report shows it: 72.0 -> "72", 98.6 stays, empty stays empty. */
    static String number(String value) {
        if (value == null || value.trim().isEmpty()) return "";
        try {
            BigDecimal d = new BigDecimal(value.trim()).stripTrailingZeros();
            return d.scale() <= 0 ? d.toBigInteger().toString() : d.toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static JsonObject point(LocalDate date, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date.toString());
        o.addProperty("value", value);
        return o;
    }

    // ---- schedule ----------------------------------------------------------------------------------

    /**
     * Seven days from startDate: medicines / events as {date, total, completed}, the checklist as
     * {date, value: [{itemName, count}]}, from each day's last schedule sync. [] when no day has one.
     */
    static StubServer.Response scheduleSummary(Store store, StubServer.Request r) {
        store.requireUser(r);
        JsonObject body = r.object();
        String kind = Store.required(body, "scheduleType");
        LocalDate start = localDay(Store.required(body, "startDate"));
        Map<LocalDate, JsonObject> records = records(store, Store.required(body, "patientId"));
        List<JsonObject> week = new ArrayList<>();
        boolean any = false;
        for (int i = 0; i < 7; i++) {
            JsonObject record = records.get(start.plusDays(i));
            week.add(record);
            any |= record != null;
        }
        JsonArray data = new JsonArray();
        if (!any) return ok(data);
        if (kind.equalsIgnoreCase("Checklist")) {
            List<String> names = new ArrayList<>();
            for (JsonObject record : week) {
                for (JsonObject item : objects(record == null ? null : update(record).get("checkList"))) {
                    String name = item.has("ItemName") ? Store.string(item, "ItemName") : Store.string(item, "itemName");
                    if (name != null && !names.contains(name)) names.add(name);
                }
            }
            for (int i = 0; i < 7; i++) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (String n : names) counts.put(n, 0);
                JsonObject record = week.get(i);
                for (JsonObject item : objects(record == null ? null : update(record).get("checkList"))) {
                    String name = item.has("ItemName") ? Store.string(item, "ItemName") : Store.string(item, "itemName");
                    String count = item.has("Count") ? Store.string(item, "Count") : Store.string(item, "count");
                    if (name != null) counts.put(name, count == null || number(count).isEmpty() ? 0 : (int) Double.parseDouble(count));
                }
                JsonArray value = new JsonArray();
                for (Map.Entry<String, Integer> c : counts.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("itemName", c.getKey());
                    o.addProperty("count", c.getValue());
                    value.add(o);
                }
                JsonObject day = new JsonObject();
                day.addProperty("date", utc(start.plusDays(i)));
                day.add("value", value);
                data.add(day);
            }
            return ok(data);
        }
        String key = detailKey(kind);
        for (int i = 0; i < 7; i++) {
            JsonObject record = week.get(i);
            int total = 0, completed = 0;
            for (JsonObject item : objects(record == null ? null : update(record).get(key))) {
                total++;
                if ("true".equalsIgnoreCase(Store.string(item, "status"))) completed++;
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", utc(start.plusDays(i)));
            day.addProperty("total", total);
            day.addProperty("completed", completed);
            data.add(day);
        }
        return ok(data);
    }

    /** One day's medicines or events from that day's last schedule sync, by time. */
    static StubServer.Response scheduleDetails(Store store, StubServer.Request r) {
        store.requireUser(r);
        JsonObject body = r.object();
        String kind = Store.required(body, "scheduleType");
        JsonObject record = records(store, Store.required(body, "patientId")).get(localDay(Store.required(body, "date")));
        boolean medicine = kind.equalsIgnoreCase("Medicine");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : objects(record == null ? null : update(record).get(detailKey(kind)))) {
            JsonObject row = new JsonObject();
            row.addProperty("time", orEmpty(Store.string(item, "time")));
            String[] keys = medicine ? new String[]{"medicineName", "medicineDosage", "medicineType"}
                    : new String[]{"eventName", "eventDescription", "eventType"};
            for (String k : keys) row.addProperty(k, orEmpty(Store.string(item, k)));
            row.addProperty("status", "true".equalsIgnoreCase(Store.string(item, "status")) ? "true" : "false");
            rows.add(row);
        }
        Collections.sort(rows, (a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) data.add(row);
        return ok(data);
    }

    private static String detailKey(String kind) {
        if (kind.equalsIgnoreCase("Medicine")) return "medicineDetail";
        if (kind.equalsIgnoreCase("Event")) return "eventDetail";
        throw new StubServer.ApiError(400, "scheduleType must be Medicine, Event or Checklist");
    }

    private static JsonObject update(JsonObject record) {
        JsonElement e = record.get("updteUserRecord");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The patient's schedule syncs by local day (a later sync of a day replaces an earlier one). */
    private static Map<LocalDate, JsonObject> records(Store store, String patientId) {
        Map<LocalDate, JsonObject> byDay = new TreeMap<>();
        List<JsonObject> list = store.scheduleRecords.get(patientId);
        if (list == null) return byDay;
        for (JsonObject record : list) {
            String date = Store.string(record, "recordDate");
            if (date == null) continue;
            try {
                byDay.put(localDay(date), record);
            } catch (StubServer.ApiError ignored) {
                // a record without a readable date belongs to no day
            }
        }
        return byDay;
    }

    // ---- weeks and dates ---------------------------------------------------------------------------

    /** The patient's stored forms of the week from monday, by "ratingDate" (the day's last one wins). */
    private static Map<LocalDate, JsonObject> week(Map<String, List<JsonObject>> stored, String patientId,
                                                   LocalDate monday) {
        Map<LocalDate, JsonObject> days = new TreeMap<>();
        List<JsonObject> list = stored.get(patientId);
        if (list == null) return days;
        for (JsonObject form : list) {
            String date = Store.string(form, "ratingDate");
            if (date == null) continue;
            LocalDate day;
            try {
                day = localDay(date);
            } catch (StubServer.ApiError e) {
                continue;
            }
            if (!day.isBefore(monday) && day.isBefore(monday.plusDays(7))) days.put(day, form);
        }
        return days;
    }

    /** The Monday of the week holding the date. */
    static LocalDate monday(String date) {
        return localDay(date).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    /** A "yyyy-MM-dd" day, or the local day of a UTC ISO time; 400 otherwise. */
    static LocalDate localDay(String date) {
        String d = date.trim();
        try {
            if (d.contains("T")) return Instant.parse(d).atZone(ZoneId.systemDefault()).toLocalDate();
            return LocalDate.parse(d);
        } catch (DateTimeParseException e) {
            throw new StubServer.ApiError(400, "Unreadable date: " + date);
        }
    }

    /** The local midnight of the day in UTC ISO, as the app sends and reads dates. */
    static String utc(LocalDate day) {
        return UTC.format(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> list = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return list;
        for (JsonElement item : e.getAsJsonArray()) if (item.isJsonObject()) list.add(item.getAsJsonObject());
        return list;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static StubServer.Response ok(JsonArray data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return StubServer.Response.ok(o);
    }
}
