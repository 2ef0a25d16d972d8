// Stands in for CogniCare's REST back end: live events (countries and cities with events, events filtered by
// country and city and sorted as asked, view counts) and the ALISS local services directory (services found
// near a UK postal code, by category, a page at a time). Events and services come from data.json ("events",
// "alissServices").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Response;

class EventsApi {

    /** A UK postal code, whole ("EH1 1YZ") or just its outward part ("EH1"). */
    private static final Pattern UK_POSTCODE = Pattern.compile("([A-Z]{1,2})([0-9][A-Z0-9]?)( ?[0-9][A-Z]{2})?");

    static void register(StubServer server) {
        Map<String, Integer> eventViews = new HashMap<>();

        // LiveEventActivity: the countries that have (future) events, named as in the country list.
        server.register("GET", "/eventmanager/countries", r -> {
            TreeSet<String> codes = new TreeSet<>();
            for (JsonObject event : events(Boolean.parseBoolean(r.query("futureEvents")))) {
                String code = countryOf(event);
                if (code != null) codes.add(code.toUpperCase());
            }
            JsonArray answer = new JsonArray();
            for (String code : codes) {
                JsonObject country = new JsonObject();
                country.addProperty("countryCode", code);
                country.addProperty("countryName", code);
                for (JsonElement e : Store.catalogue("countries")) {
                    if (code.equalsIgnoreCase(Store.string(e.getAsJsonObject(), "countryCode"))) {
                        country = e.getAsJsonObject();
                    }
                }
                answer.add(country);
            }
            return Response.ok(answer);
        });

        // LiveEventActivity: the cities of one country that have (future) events.
        server.register("GET", "/eventmanager/cities", r -> {
            String countryCode = required(r.query("countryCode"), "countryCode");
            TreeSet<String> cities = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (JsonObject event : events(Boolean.parseBoolean(r.query("futureEvents")))) {
                String city = venue(event, "city");
                if (countryCode.equalsIgnoreCase(countryOf(event)) && city != null) cities.add(city);
            }
            return Response.ok(new ArrayList<>(cities));
        });

        // LiveEventActivity: events of a country (and city, "" for all), sorted by sortBy (1 up, -1 down).
        server.register("GET", "/eventmanager", r -> {
            String country = r.query("country");
            String city = r.query("city");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject event : events(Boolean.parseBoolean(r.query("future")))) {
                if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(countryOf(event))) continue;
                if (city != null && !city.isEmpty() && !city.equalsIgnoreCase(venue(event, "city"))) continue;
                found.add(event);
            }
            String sortBy = r.query("sortBy") == null ? "eventStartDate" : r.query("sortBy");
            Comparator<JsonObject> order = Comparator.comparing(e -> String.valueOf(Store.string(e, sortBy)));
            found.sort("-1".equals(r.query("sortOrder")) ? order.reversed() : order);
            return Response.ok(found);
        });

        // Catalogue (event tapped): counts a view of each event named.
        server.register("PUT", "/eventmanager/views", r -> {
            JsonObject answer = new JsonObject();
            for (String id : Store.strings(r.object().get("eventManagerIds"))) {
                if (find(id) == null) throw new ApiError(404, "No event " + id);
                eventViews.merge(id, 1, Integer::sum);
                answer.addProperty(id, eventViews.get(id));
            }
            return Response.ok(answer);
        });

        // AlissActivity: services near a UK postal code (same district first, then the same area), of one
        // category unless "All"/none, one page of page_size. Errors name the postcode, as ALISS does.
        server.register("GET", "/yellowpage/uk/aliss", r -> {
            String postcode = r.query("postcode") == null ? "" : r.query("postcode").trim().toUpperCase();
            if (postcode.isEmpty()) return postcodeError("This field is required.");
            Matcher m = UK_POSTCODE.matcher(postcode);
            if (!m.matches()) return postcodeError("Enter a valid UK postcode.");
            String area = m.group(1), district = m.group(1) + m.group(2);
            String category = r.query("category");
            boolean anyCategory = category == null || category.isEmpty() || category.equalsIgnoreCase("All");
            List<JsonObject> near = new ArrayList<>(), sameArea = new ArrayList<>();
            for (JsonElement e : Store.catalogue("alissServices")) {
                JsonObject service = e.getAsJsonObject();
                if (!anyCategory && !Store.strings(service.get("categories")).contains(category)) continue;
                String outward = Store.string(service, "postcode").split(" ")[0].toUpperCase();
                Matcher s = UK_POSTCODE.matcher(outward);
                if (outward.equals(district)) near.add(service);
                else if (s.matches() && s.group(1).equals(area)) sameArea.add(service);
            }
            near.addAll(sameArea);
            int page = number(r.query("page"), 1), size = number(r.query("page_size"), 10);
            int from = Math.min((page - 1) * size, near.size()), to = Math.min(from + size, near.size());
            String link = "/yellowpage/uk/aliss?postcode=" + postcode.replace(" ", "+")
                    + (anyCategory ? "" : "&category=" + category) + "&page_size=" + size + "&page=";
            JsonObject answer = new JsonObject();
            answer.addProperty("count", near.size());
            answer.addProperty("next", to < near.size() ? link + (page + 1) : null);
            answer.addProperty("previous", page > 1 ? link + (page - 1) : null);
            JsonArray data = new JsonArray();
            for (JsonObject service : near.subList(from, to)) data.add(service);
            answer.add("data", data);
            return Response.ok(answer);
        });
    }

    /** The catalogue's published events; with future, only those not yet over. */
    private static List<JsonObject> events(boolean future) {
        List<JsonObject> list = new ArrayList<>();
        String now = Store.now();
        for (JsonElement e : Store.catalogue("events")) {
            JsonObject event = e.getAsJsonObject();
            String end = Store.string(event, "eventEndDate");
            if (future && end != null && end.compareTo(now) < 0) continue;
            list.add(event);
        }
        return list;
    }

    private static JsonObject find(String id) {
        for (JsonObject event : events(false)) {
            if (id.equals(Store.string(event, "id"))) return event;
        }
        return null;
    }

    private static String venue(JsonObject event, String key) {
        JsonElement venue = event.get("venue");
        return venue != null && venue.isJsonObject() ? Store.string(venue.getAsJsonObject(), key) : null;
    }

    private static String countryOf(JsonObject event) {
        return venue(event, "country");
    }

    private static String required(String value, String name) {
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, name + " is required");
        return value.trim();
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** ALISS's error shape: {"postcode": ["why"]} (the app reads the "postcode" key). */
    private static Response postcodeError(String why) {
        JsonObject error = new JsonObject();
        JsonArray reasons = new JsonArray();
        reasons.add(why);
        error.add("postcode", reasons);
        return Response.json(400, error);
    }
}
