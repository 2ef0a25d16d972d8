// Stands in for CogniCare's REST back end: the home feed, search and its suggestions, related items, view
// counts and app feedback. Cards are built from the catalogue in stubs/server/data.json (resources, tips,
// therapies, the fixed card texts under "homeCards", shop items and events) and from the caller's account.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Response;

class HomeApi {

    /** The card types search and related items cover, each with its catalogue key. */
    private static final String[][] KINDS = {{"resource", "resources"}, {"tips", "tips"}, {"shopItem", "shopItems"},
            {"event", "events"}, {"activity", "therapyCategories"}};
    /** The body key of PUT {tag}/views, by tag. */
    private static final Map<String, String> VIEW_KEYS = new HashMap<>();

    static {
        VIEW_KEYS.put("resource", "resourceIds");
        VIEW_KEYS.put("tips", "tipsIds");
        VIEW_KEYS.put("shopitem", "shopItemIds");
        VIEW_KEYS.put("eventmanager", "eventManagerIds");
    }

    /**
     * Views of the catalogue's items, per server, keyed "cardType:id" (card type lower-case); shop items' views
     * (ShopApi's PUT /shopitem/views) and every like (LikesApi) are counted from the users' usage records.
     */
    static class Counts {
        final Map<String, Integer> views = new HashMap<>();
        private final Store store;

        Counts(Store store) {
            this.store = store;
        }

        static String key(String cardType, String id) {
            return cardType.toLowerCase(Locale.ROOT) + ":" + id;
        }

        /** A copy of the item with its viewCount, likeCount and markUseful (for this liker, LikesApi.liker) filled in. */
        JsonObject withCounts(JsonObject item, String cardType, String liker) {
            JsonObject copy = item.deepCopy();
            String id = copy.get("id").getAsString(), key = key(cardType, id);
            int viewed = cardType.equals("shopItem") ? ShopApi.viewCount(store, id) : views.containsKey(key) ? views.get(key) : 0;
            copy.addProperty("viewCount", String.valueOf(viewed));
            copy.addProperty("likeCount", String.valueOf(LikesApi.likeCount(store, cardType, id)));
            copy.addProperty("markUseful", LikesApi.isLiked(store, liker, cardType, id));
            return copy;
        }
    }

    private static final Map<Store, Counts> COUNTS = new WeakHashMap<>();

    static synchronized Counts counts(Store store) {
        if (!COUNTS.containsKey(store)) COUNTS.put(store, new Counts(store));
        return COUNTS.get(store);
    }

    static void register(StubServer server) {
        Store store = server.store;
        Counts counts = counts(store);
        // Feedback per user id (or device token): every answer, the feedback card's ("App") and the More tab's, with its time.
        Map<String, List<JsonObject>> feedback = new HashMap<>();
        store.onUserDeleted.add(feedback::remove);

        // HomefeedFragment: the caller's cards, as many as asked for.
        server.register("GET", "/homepage/feed", r -> {
            JsonObject user = store.signedInUser(r);
            String country = r.query("country");
            List<JsonObject> cards = new ArrayList<>(tasks(store, user));
            int fixedAt = cards.size() + KINDS.length; // the fixed cards follow the first round of content
            List<List<JsonObject>> kinds = new ArrayList<>();
            String liker = LikesApi.liker(store, r);
            for (String[] kind : KINDS) kinds.add(items(store, kind[0], country, liker, ShopApi.base(r)));
            for (int i = 0; ; i++) { // one of each kind in turn
                boolean any = false;
                for (List<JsonObject> kind : kinds) {
                    if (i < kind.size()) {
                        cards.add(kind.get(i));
                        any = true;
                    }
                }
                if (!any) break;
            }
            JsonObject texts = Store.data().getAsJsonObject("homeCards");
            List<JsonObject> fixed = new ArrayList<>();
            if ("GB".equalsIgnoreCase(country)) {
                JsonObject utility = texts.getAsJsonObject("utility").deepCopy();
                String postal = user == null || !user.has("address") ? null : Store.string(user.getAsJsonObject("address"), "postal");
                if (postal != null) utility.addProperty("postal", postal);
                fixed.add(card("utility", utility));
            }
            if (user != null && wantsFeedback(feedback.get(user.get("id").getAsString()))) {
                fixed.add(card("appFeedback", texts.getAsJsonObject("appFeedback")));
            }
            fixed.add(card("sooth", texts.getAsJsonObject("sooth")));
            int at = Math.min(fixedAt, cards.size());
            for (JsonObject card : fixed) cards.add(at++, card);
            int limit = r.query("limit") == null ? cards.size() : Integer.parseInt(r.query("limit"));
            JsonArray answer = new JsonArray();
            for (int i = 0; i < Math.min(limit, cards.size()); i++) answer.add(cards.get(i));
            return Response.ok(answer);
        });

        // SearchFragment: cards whose text holds every word searched, of the kinds asked for ("" for all);
        // without showall at most three of each kind.
        server.register("GET", "/homepage/search", r -> {
            String text = r.query("text");
            if (text == null || text.trim().isEmpty()) throw new ApiError(400, "text is required");
            List<String> wanted = r.query("categories") == null || r.query("categories").trim().isEmpty()
                    ? null : Arrays.asList(r.query("categories").toLowerCase(Locale.ROOT).split("\\s*,\\s*"));
            boolean all = "true".equalsIgnoreCase(r.query("showall"));
            String liker = LikesApi.liker(store, r);
            JsonArray answer = new JsonArray();
            for (String[] kind : KINDS) {
                if (wanted != null && !wanted.contains(kind[0].toLowerCase(Locale.ROOT))) continue;
                int found = 0;
                for (JsonObject cardItem : items(store, kind[0], r.query("country"), liker, ShopApi.base(r))) {
                    if (matches(cardItem.getAsJsonObject(kind[0]), text) && (all || found < 3)) {
                        answer.add(cardItem);
                        found++;
                    }
                }
            }
            return Response.ok(answer);
        });

        // SearchFragment: the titles that hold the text typed so far, at most eight.
        server.register("GET", "/homepage/search/suggestions", r -> {
            String text = r.query("text");
            if (text == null || text.trim().isEmpty()) throw new ApiError(400, "text is required");
            JsonArray answer = new JsonArray();
            for (String[] kind : KINDS) {
                for (JsonObject cardItem : items(store, kind[0], r.query("country"), null, ShopApi.base(r))) {
                    String title = title(cardItem.getAsJsonObject(kind[0]));
                    if (answer.size() < 8 && title != null && title.toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                        JsonObject suggestion = new JsonObject();
                        suggestion.addProperty("text", title);
                        suggestion.addProperty("cardType", kind[0]);
                        answer.add(suggestion);
                    }
                }
            }
            return Response.ok(answer);
        });

        // ResourceDetailActivity: resources, tips and shop items (of the caller's country) sharing tags with the item,
        // most shared first.
        server.register("GET", "/{path}/{itemId}/relatedfeed", r -> {
            String path = r.param("path");
            JsonArray source = "resource".equals(path) ? Store.catalogue("resources")
                    : "tips".equals(path) ? Store.catalogue("tips") : null;
            JsonObject item = source == null ? null : ResourcesApi.find(source, r.param("itemId"));
            if (item == null) throw new ApiError(404, "No " + path + " " + r.param("itemId"));
            Set<String> tags = new HashSet<>(Store.strings(item.get("tags")));
            List<JsonObject> related = new ArrayList<>();
            Map<JsonObject, Integer> shared = new HashMap<>();
            JsonObject user = store.signedInUser(r);
            String country = user != null && user.has("countryCode") ? Store.string(user, "countryCode") : DeviceApi.country(store, r);
            String liker = LikesApi.liker(store, r);
            for (int k = 0; k < 3; k++) {
                for (JsonObject cardItem : items(store, KINDS[k][0], country, liker, ShopApi.base(r))) {
                    JsonObject other = cardItem.getAsJsonObject(KINDS[k][0]);
                    if (other.get("id").getAsString().equals(r.param("itemId"))) continue;
                    Set<String> common = new HashSet<>(Store.strings(other.get("tags")));
                    common.retainAll(tags);
                    if (!common.isEmpty()) {
                        related.add(cardItem);
                        shared.put(cardItem, common.size());
                    }
                }
            }
            related.sort((a, b) -> shared.get(b) - shared.get(a));
            JsonArray answer = new JsonArray();
            for (int i = 0; i < Math.min(5, related.size()); i++) answer.add(related.get(i));
            return Response.ok(answer);
        });

        // Catalogue: one view of each item named in the body ({"resourceIds": [...]} and the like).
        server.register("PUT", "{tag}/views", r -> {
            String tag = r.param("tag").toLowerCase(Locale.ROOT);
            if (!VIEW_KEYS.containsKey(tag)) throw new ApiError(404, "No views are counted for " + r.param("tag"));
            List<String> ids = Store.strings(r.object().get(VIEW_KEYS.get(tag)));
            if (ids.isEmpty()) throw new ApiError(400, VIEW_KEYS.get(tag) + " is required");
            String cardType = tag.equals("shopitem") ? "shopItem" : tag.equals("eventmanager") ? "event" : tag;
            JsonObject user = store.signedInUser(r);
            for (String id : ids) {
                counts.views.merge(Counts.key(cardType, id), 1, Integer::sum);
                if (user != null) {
                    JsonObject record = new JsonObject();
                    record.addProperty("type", "view");
                    record.addProperty("cardType", cardType);
                    record.addProperty("itemId", id);
                    record.addProperty("at", Store.now());
                    store.userActivity.computeIfAbsent(user.get("id").getAsString(), u -> new JsonArray()).add(record);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("message", ids.size() + " view(s) counted");
            return Response.ok(answer);
        });

        // HomefeedFragment / MoreFragment: app feedback; a rating (1 to 5) goes with a submitted or general one.
        server.register("POST", "/userfeedback", r -> {
            JsonObject body = r.object();
            String category = Store.required(body, "category");
            String status = Store.string(body, "status");
            if (status == null || "Submitted".equals(status)) {
                int rating = body.has("rating") ? body.get("rating").getAsInt() : 0;
                if (rating < 1 || rating > 5) throw new ApiError(400, "rating must be 1 to 5");
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("id", store.newId());
            saved.addProperty("category", category);
            saved.addProperty("status", status == null ? "Submitted" : status);
            if (body.has("rating")) saved.add("rating", body.get("rating"));
            if (body.has("comment")) saved.add("comment", body.get("comment"));
            saved.addProperty("createdAt", Store.now());
            feedback.computeIfAbsent(LikesApi.liker(store, r), k -> new ArrayList<>()).add(saved);
            return Response.ok(saved);
        });
    }

    /** Whether the feedback card is shown: never answered, or put off ("RemindMeLater") more than a day ago. */
    private static boolean wantsFeedback(List<JsonObject> answers) {
        JsonObject last = null;
        if (answers != null) for (JsonObject answer : answers) if ("App".equals(Store.string(answer, "category"))) last = answer;
        if (last == null) return true;
        if (!"RemindMeLater".equals(Store.string(last, "status"))) return false;
        return Store.now().compareTo(dayAfter(Store.string(last, "createdAt"))) >= 0;
    }

    private static String dayAfter(String iso) {
        java.time.Instant at = java.time.Instant.parse(iso);
        return at.plus(java.time.Duration.ofDays(1)).toString();
    }

    /** The task cards for the caller: sign in / register, else the profile and the first patient's forms. */
    private static List<JsonObject> tasks(Store store, JsonObject user) {
        JsonObject texts = Store.data().getAsJsonObject("homeCards").getAsJsonObject("tasks");
        List<JsonObject> list = new ArrayList<>();
        if (user == null) {
            list.add(task(texts, "loginUser", null, null, false));
            list.add(task(texts, "registerUser", null, null, false));
            return list;
        }
        String[] profile = {"firstName", "lastName", "phone", "dateOfBirth", "gender", "address"};
        int filled = 0;
        for (String field : profile) if (user.has(field) && !user.get(field).isJsonNull()) filled++;
        if (filled < profile.length) {
            JsonObject card = task(texts, "updateProfile", null, null, true);
            card.getAsJsonObject("task").addProperty("profileCompletion", filled * 100 / profile.length);
            list.add(card);
        }
        List<JsonObject> patients = store.patientsOf(user.get("id").getAsString());
        if (!patients.isEmpty()) {
            JsonObject patient = patients.get(0);
            String name = Store.string(patient, "firstName");
            for (String action : new String[]{"addBehaviour", "addDailyFunction", "addNote"}) {
                list.add(task(texts, action, patient.get("id").getAsString(), name, true));
            }
        }
        return list;
    }

    private static JsonObject task(JsonObject texts, String action, String patientId, String patientName, boolean signedIn) {
        JsonObject task = texts.getAsJsonObject(action).deepCopy();
        task.addProperty("action", action);
        String description = Store.string(task, "taskDescription");
        task.addProperty("taskDescription", String.format(description, patientName == null ? "your patient" : patientName));
        if (patientId != null) task.addProperty("patientId", patientId);
        task.addProperty("isUserLoggedIn", signedIn);
        return card("task", task);
    }

    /**
     * The catalogue's items of one card type as cards, with their counts (events: future ones of the country;
     * shop items: those sold in the country, their images on this server at base).
     */
    private static List<JsonObject> items(Store store, String cardType, String country, String liker, String base) {
        List<JsonObject> cards = new ArrayList<>();
        String catalogue = null;
        for (String[] kind : KINDS) if (kind[0].equals(cardType)) catalogue = kind[1];
        for (JsonElement e : Store.catalogue(catalogue)) {
            JsonObject item = e.getAsJsonObject();
            if (cardType.equals("activity")) {
                if ("".equals(Store.string(item, "parentId"))) continue; // a group, not an activity
                JsonObject activity = new JsonObject();
                activity.add("id", item.get("id"));
                activity.add("categoryName", item.get("categoryName"));
                activity.add("description", item.get("description"));
                cards.add(card("activity", activity));
            } else if (cardType.equals("event")) {
                if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(eventCountry(item))) continue;
                String end = Store.string(item, "eventEndDate");
                if (end != null && end.compareTo(Store.now()) < 0) continue;
                cards.add(card("event", item));
            } else if (cardType.equals("shopItem")) {
                if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(Store.string(item, "locale"))) continue;
                cards.add(card(cardType, counts(store).withCounts(ShopApi.withImageUrls(item, base), cardType, liker)));
            } else {
                cards.add(card(cardType, counts(store).withCounts(item, cardType, liker)));
            }
        }
        return cards;
    }

    private static String eventCountry(JsonObject event) {
        String code = Store.string(event, "countryCode");
        if (code == null && event.has("venue") && event.get("venue").isJsonObject()) {
            code = Store.string(event.getAsJsonObject("venue"), "country");
        }
        return code;
    }

    private static JsonObject card(String cardType, JsonObject content) {
        JsonObject card = new JsonObject();
        card.addProperty("cardType", cardType);
        card.add(cardType, content);
        return card;
    }

    private static String title(JsonObject item) {
        for (String key : new String[]{"title", "name", "categoryName"}) {
            if (Store.string(item, key) != null) return Store.string(item, key);
        }
        if (item.has("productDetails") && item.get("productDetails").isJsonObject()) {
            return Store.string(item.getAsJsonObject("productDetails"), "title");
        }
        return null;
    }

    /** Whether every word of the text is in the item's title, description or tags (ignoring case). */
    private static boolean matches(JsonObject item, String text) {
        StringBuilder all = new StringBuilder(String.valueOf(title(item)));
        for (String key : new String[]{"description", "shortDescription", "detailDescription"}) {
            if (Store.string(item, key) != null) all.append(' ').append(Store.string(item, key));
        }
        for (String tag : Store.strings(item.get("tags"))) all.append(' ').append(tag);
        String haystack = all.toString().toLowerCase(Locale.ROOT);
        for (String word : text.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!haystack.contains(word)) return false;
        }
        return true;
    }
}
