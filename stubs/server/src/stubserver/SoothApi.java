// Stands in for CogniCare's REST back end: Project Soothe. Moods, themes and images come from data.json ("sooth");
// for each signed-in user it keeps the like, dislike and view flags of every
// image and the mood check-in sessions, each with its starting and ending moods and the images viewed and liked
// in it. The personalised slideshow is ranked from the caller's likes and dislikes. The pictures are small
// solid-colour PNGs made here from each image's colour.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

class SoothApi {

    /** Per caller: image id -> {like, dislike, viewed, views}. */
    private final Map<String, Map<String, JsonObject>> flags = new HashMap<>();
    /** Check-in sessions by id (the app's "slideShowId"), in the shape of the app's SoothMoodAssesmentInfo. */
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Store store;

    private SoothApi(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        SoothApi api = new SoothApi(server.store);
        server.store.onUserDeleted.add(userId -> {
            api.flags.remove("user:" + userId);
            api.sessions.values().removeIf(s -> s.get("userId").getAsString().equals("user:" + userId));
        });

        // SoothPreferenceActivity: the welcome text and the preference images with the caller's flags.
        server.register("GET", "/sooth/image/preference", r -> {
            String caller = api.caller(r);
            JsonObject answer = new JsonObject();
            answer.add("welcome", sooth().get("welcome"));
            JsonArray list = new JsonArray();
            for (JsonObject image : images()) {
                if (image.get("preference").getAsBoolean()) list.add(api.view(r, caller, image));
            }
            answer.add("preference", list);
            return Response.ok(answer);
        });

        // Catalogue (soothtag view/like/unlike): slideShowId is "preference" (the tour) or a check-in session.
        for (String action : new String[]{"view", "like", "unlike"}) {
            server.register("PUT", "/sooth/{slideShowId}/image/{imageId}/" + action, r -> {
                String caller = api.caller(r);
                image(r.param("imageId"));
                JsonObject session = api.session(caller, r.param("slideShowId"));
                JsonObject f = api.flags(caller, r.param("imageId"));
                String id = r.param("imageId");
                if (action.equals("view")) {
                    f.addProperty("viewed", true);
                    f.addProperty("views", f.get("views").getAsInt() + 1);
                    addOnce(session.getAsJsonArray("viewed"), id);
                } else if (action.equals("like")) {
                    f.addProperty("like", true);
                    f.addProperty("dislike", false);
                    addOnce(session.getAsJsonArray("liked"), id);
                } else {
                    f.addProperty("like", false);
                    session.getAsJsonArray("liked").remove(new JsonPrimitive(id));
                }
                session.addProperty("updatedAt", Store.now());
                return Response.ok(session);
            });
        }

        // Catalogue (soothtag dislike/undislike): dislikes belong to the caller, not to one slideshow.
        for (String action : new String[]{"dislike", "undislike"}) {
            server.register("PUT", "/sooth/preference/image/{imageId}/" + action, r -> {
                String caller = api.caller(r);
                image(r.param("imageId"));
                JsonObject f = api.flags(caller, r.param("imageId"));
                f.addProperty("dislike", action.equals("dislike"));
                if (action.equals("dislike")) f.addProperty("like", false);
                JsonObject session = api.session(caller, "preference");
                session.getAsJsonArray("liked").remove(new JsonPrimitive(r.param("imageId")));
                return Response.ok(session);
            });
        }

        // InitialMoodAssesmentFragment / EndingMoodAssesmentFragment: the mood questions.
        server.register("GET", "/sooth/mood?start=true", r -> {
            api.caller(r);
            return Response.ok(sooth().get("startMoods"));
        });
        server.register("GET", "/sooth/mood?start=false", r -> {
            api.caller(r);
            return Response.ok(sooth().get("endMoods"));
        });

        // InitialMoodAssesmentFragment Done/Skip: a new check-in with at most two starting moods (none on Skip).
        server.register("POST", "/sooth/mood", r -> {
            String caller = api.caller(r);
            JsonElement sent = r.object().get("initialMood");
            JsonArray moods = sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
            if (moods.size() > 2) throw new ApiError(400, "Choose at most two moods");
            JsonArray initial = new JsonArray();
            for (JsonElement m : moods) {
                int value = m.getAsInt();
                checkValue(sooth().getAsJsonObject("startMoods"), "moods", value, "mood");
                if (initial.contains(m)) throw new ApiError(400, "Mood " + value + " was sent twice");
                initial.add(value);
            }
            JsonObject session = newSession(api.store.newId(), caller);
            session.add("initialMood", initial);
            api.sessions.put(session.get("id").getAsString(), session);
            return Response.ok(session);
        });

        // EndingMoodAssesmentFragment Done: the ending mood of a check-in (0 = not answered).
        server.register("PUT", "/sooth/{id}/mood", r -> {
            String caller = api.caller(r);
            JsonObject session = api.sessions.get(r.param("id"));
            if (session == null || !session.get("userId").getAsString().equals(caller)) {
                throw new ApiError(404, "No check-in " + r.param("id"));
            }
            JsonObject body = r.object();
            JsonObject questions = sooth().getAsJsonObject("endMoods");
            JsonObject ending = new JsonObject();
            ending.addProperty("moodValue", checkValue(questions, "moods", intOf(body, "moodValue"), "mood"));
            ending.addProperty("influenceValue",
                    checkValue(questions, "influenceValues", intOf(body, "influenceValue"), "influence"));
            ending.addProperty("notInfluenceValues",
                    checkValue(questions, "notInfluenceValues", intOf(body, "notInfluenceValues"), "influence"));
            String alone = Store.string(body, "viewAlone");
            if (alone != null) ending.addProperty("viewAlone", alone);
            String message = Store.string(body, "message");
            ending.addProperty("message", message == null ? "" : message.trim());
            session.add("endingMood", ending);
            session.addProperty("updatedAt", Store.now());
            return Response.ok(session);
        });

        // SoothThemeFragment: the themes, and each theme's cover picture (SoothThemeAdapter).
        server.register("GET", "/sooth/theme", r -> {
            api.caller(r);
            JsonArray list = new JsonArray();
            for (JsonElement t : sooth().getAsJsonArray("themes")) {
                JsonObject theme = new JsonObject();
                theme.add("id", t.getAsJsonObject().get("id"));
                theme.add("title", t.getAsJsonObject().get("title"));
                list.add(theme);
            }
            return Response.ok(list);
        });
        server.register("GET", "/sooth/theme/{id}/image", r ->
                Response.bytes("image/png", png(theme(r.param("id")).get("colour").getAsString(), 90, 60)));

        // Theme slideshow: a theme's images in catalogue order, a page at a time, total in x-total-count.
        server.register("GET", "/sooth/theme/{id}/images", r -> {
            String caller = api.caller(r);
            String themeId = theme(r.param("id")).get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject image : images()) if (image.get("themeId").getAsString().equals(themeId)) list.add(image);
            return api.page(r, caller, list);
        });

        // Personalised slideshow: every image, the caller's liked ones and their themes first, disliked ones last.
        server.register("GET", "/sooth/user/preference/image", r -> {
            String caller = api.caller(r);
            Map<String, Integer> themeScore = new HashMap<>();
            for (JsonObject image : images()) {
                themeScore.merge(image.get("themeId").getAsString(), api.score(caller, image), Integer::sum);
            }
            List<JsonObject> list = new ArrayList<>(images());
            list.sort((a, b) -> Integer.compare(rank(api, caller, themeScore, b), rank(api, caller, themeScore, a)));
            return api.page(r, caller, list);
        });

        // SoothImageSliderAdapter: the picture behind each imageLink.
        server.register("GET", "/sooth/image/{id}/picture", r -> {
            JsonObject image = image(r.param("id"));
            boolean landscape = "landscape".equals(image.get("orientation").getAsString());
            return Response.bytes("image/png", png(image.get("colour").getAsString(), landscape ? 90 : 60,
                    landscape ? 60 : 90));
        });
    }

    // ---- callers, flags, sessions --------------------------------------------------------------------------

    /**
     * Who the Soothe data belongs to: the signed-in user, or the device when nobody is signed in (the app then
     * sends the device token as Authorization); 401 for a session token that names nobody.
     */
    private String caller(Request r) {
        String device = r.header("DeviceToken");
        if (store.signedInUser(r) == null && device != null && device.equals(r.header("Authorization"))) {
            return "device:" + device;
        }
        return "user:" + store.requireUser(r).get("id").getAsString();
    }

    private JsonObject flags(String caller, String imageId) {
        return flags.computeIfAbsent(caller, c -> new HashMap<>()).computeIfAbsent(imageId, i -> {
            JsonObject f = new JsonObject();
            f.addProperty("like", false);
            f.addProperty("dislike", false);
            f.addProperty("viewed", false);
            f.addProperty("views", 0);
            return f;
        });
    }

    /** The caller's check-in session, or their "preference" tour record (made on first use). */
    private JsonObject session(String caller, String id) {
        if (id.equals("preference")) {
            return sessions.computeIfAbsent("preference:" + caller, k -> newSession("preference", caller));
        }
        JsonObject session = sessions.get(id);
        if (session == null || !session.get("userId").getAsString().equals(caller)) {
            throw new ApiError(404, "No slideshow " + id);
        }
        return session;
    }

    private static JsonObject newSession(String id, String caller) {
        JsonObject session = new JsonObject();
        session.addProperty("id", id);
        session.addProperty("userId", caller);
        session.add("initialMood", new JsonArray());
        session.add("liked", new JsonArray());
        session.add("viewed", new JsonArray());
        session.addProperty("createdAt", Store.now());
        session.addProperty("updatedAt", Store.now());
        return session;
    }

    /** +1 liked, -1 disliked, 0 otherwise. */
    private int score(String caller, JsonObject image) {
        JsonObject f = flags(caller, image.get("id").getAsString());
        return (f.get("like").getAsBoolean() ? 1 : 0) - (f.get("dislike").getAsBoolean() ? 1 : 0);
    }

    /** The image's own like/dislike weighs more than its theme's (the sum over the theme's images). */
    private static int rank(SoothApi api, String caller, Map<String, Integer> themeScore, JsonObject image) {
        return 10 * api.score(caller, image) + themeScore.get(image.get("themeId").getAsString());
    }

    /** One page (?skip, ?limit, optional ?orientation) of the list as the app reads it, the total in x-total-count. */
    private Response page(Request r, String caller, List<JsonObject> all) {
        String orientation = r.query("orientation");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject image : all) {
            if (orientation == null || orientation.isEmpty()
                    || orientation.equalsIgnoreCase(image.get("orientation").getAsString())) list.add(image);
        }
        int skip = number(r.query("skip"), 0);
        int limit = number(r.query("limit"), 10);
        JsonArray page = new JsonArray();
        for (int i = skip; i < list.size() && i < skip + limit; i++) page.add(view(r, caller, list.get(i)));
        return Response.ok(page).header("x-total-count", String.valueOf(list.size()));
    }

    /** An image as the app reads it (SoothPreferenceInfo.Preference), with the caller's flags. */
    private JsonObject view(Request r, String caller, JsonObject image) {
        String id = image.get("id").getAsString();
        JsonObject f = flags(caller, id);
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        view.add("title", image.get("title"));
        view.add("themeId", image.get("themeId"));
        view.add("orientation", image.get("orientation"));
        view.addProperty("imageLink", "http://" + r.header("Host") + "/sooth/image/" + id + "/picture");
        view.add("like", f.get("like"));
        view.add("dislike", f.get("dislike"));
        view.add("viewed", f.get("viewed"));
        return view;
    }

    // ---- catalogue ---------------------------------------------------------------------------------------

    private static JsonObject sooth() {
        return Store.data().getAsJsonObject("sooth");
    }

    private static List<JsonObject> images() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : sooth().getAsJsonArray("images")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject image(String id) {
        for (JsonObject image : images()) if (image.get("id").getAsString().equals(id)) return image;
        throw new ApiError(404, "No image " + id);
    }

    private static JsonObject theme(String id) {
        for (JsonElement t : sooth().getAsJsonArray("themes")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        }
        throw new ApiError(404, "No theme " + id);
    }

    /** The value itself when it is 0 (not answered) or one of the question's options, else 400. */
    private static int checkValue(JsonObject question, String key, int value, String what) {
        if (value == 0) return 0;
        for (JsonElement option : question.getAsJsonArray(key)) {
            if (option.getAsJsonObject().get("value").getAsInt() == value) return value;
        }
        throw new ApiError(400, "Unknown " + what + " " + value);
    }

    private static int intOf(JsonObject body, String key) {
        String value = Store.string(body, key);
        return number(value, 0);
    }

    private static int number(String text, int fallback) {
        if (text == null || text.trim().isEmpty()) return fallback;
        try {
            return Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Not a number: " + text);
        }
    }

    private static void addOnce(JsonArray array, String id) {
        if (!array.contains(new JsonPrimitive(id))) array.add(id);
    }

    /** A solid-colour PNG ("#RRGGBB"). */
    static byte[] png(String colour, int width, int height) {
        return Store.png(width, height, Integer.parseInt(colour.substring(1), 16));
    }
}
