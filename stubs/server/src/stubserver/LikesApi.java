// Stands in for CogniCare's REST back end: the like ("useful") and unlike marks the signed-in user (or a signed-out
// device) puts on a home-feed card (shop item, resource, tip...). A mark is one usage record {action "like", cardType,
// itemId} of the user (Store.userActivity), so a card's like count is the number of users holding such a record.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Response;

public class LikesApi {

    static void register(StubServer server) {
        Store store = server.store;

        // HomeFeedShopDetailActivity (via Catalogue "likeTag"), the home feed and resource screens: marks the card.
        server.register("PUT", "/homefeed/card/useful", r -> {
            String userId = liker(store, r);
            String id = required(r, "id"), cardType = required(r, "cardType");
            if (!isLiked(store, userId, cardType, id)) {
                JsonObject record = new JsonObject();
                record.addProperty("action", "like");
                record.addProperty("cardType", cardType);
                record.addProperty("itemId", id);
                record.addProperty("at", Store.now());
                store.userActivity.computeIfAbsent(userId, k -> new JsonArray()).add(record);
            }
            return Response.ok(likedIds(store, userId, cardType));
        });

        // The same screens: takes the user's mark off the card again.
        server.register("PUT", "/homefeed/card/dislike", r -> {
            String userId = liker(store, r);
            String id = required(r, "id"), cardType = required(r, "cardType");
            JsonArray records = store.userActivity.get(userId);
            if (records != null) {
                for (Iterator<JsonElement> it = records.iterator(); it.hasNext(); ) {
                    if (isLike(it.next().getAsJsonObject(), cardType, id)) it.remove();
                }
            }
            return Response.ok(likedIds(store, userId, cardType));
        });
    }

    /** Whose marks and feedback (HomeApi) the request's are: the signed-in user's id, else "device:" + its token. */
    static String liker(Store store, StubServer.Request r) {
        JsonObject user = store.signedInUser(r);
        return user != null ? user.get("id").getAsString() : "device:" + r.header("DeviceToken");
    }

    /** A query parameter that must be there, else a 400 answer. */
    static String required(StubServer.Request r, String name) {
        String value = r.query(name);
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, name + " is required");
        return value.trim();
    }

    private static boolean isLike(JsonObject record, String cardType, String id) {
        return "like".equals(Store.string(record, "action")) && cardType.equalsIgnoreCase(Store.string(record, "cardType"))
                && id.equals(Store.string(record, "itemId"));
    }

    /** Whether the user has marked the card (for the home feed's "markUseful"). */
    public static boolean isLiked(Store store, String userId, String cardType, String id) {
        JsonArray records = userId == null ? null : store.userActivity.get(userId);
        if (records != null) {
            for (JsonElement e : records) if (isLike(e.getAsJsonObject(), cardType, id)) return true;
        }
        return false;
    }

    /** How many users have marked the card (for the home feed's "likeCount"). */
    public static int likeCount(Store store, String cardType, String id) {
        int count = 0;
        for (Map.Entry<String, JsonArray> e : store.userActivity.entrySet()) {
            if (isLiked(store, e.getKey(), cardType, id)) count++;
        }
        return count;
    }

    /** The ids of the cards of this type the user has marked, in the order marked. */
    private static JsonArray likedIds(Store store, String userId, String cardType) {
        JsonArray ids = new JsonArray();
        JsonArray records = store.userActivity.get(userId);
        if (records == null) return ids;
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject();
            if ("like".equals(Store.string(record, "action")) && cardType.equalsIgnoreCase(Store.string(record, "cardType"))) {
                ids.add(record.get("itemId"));
            }
        }
        return ids;
    }
}
