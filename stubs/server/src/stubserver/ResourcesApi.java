// Stands in for CogniCare's REST back end: the resource library (categories and their resources), the therapy
// categories and therapies of the Activities tab, and the pictures of resources, tips and therapies. The
// content comes from stubs/server/data.json; view counts from HomeApi.Counts, likes from LikesApi.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Response;

class ResourcesApi {

    static void register(StubServer server) {
        Store store = server.store;

        // ResourceFragment, Catalogue: the library's categories, by priority.
        server.register("GET", "resource/dashboard", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : byPriority(Store.catalogue("resourceCategories"))) {
                JsonObject category = new JsonObject();
                category.add("id", c.get("id"));
                category.add("title", c.get("title"));
                data.add(category);
            }
            return Response.ok(success(data));
        });

        // ResourceFragment, Catalogue: the resources of one category (only those meant for the app when asked).
        server.register("GET", "resource/findByParentId/{categoryId}", r -> {
            String id = r.param("categoryId");
            if (find(Store.catalogue("resourceCategories"), id) == null) {
                throw new ApiError(404, "No resource category " + id);
            }
            boolean appOnly = "true".equalsIgnoreCase(r.query("resourceUsedByApp"));
            String liker = LikesApi.liker(store, r);
            JsonArray data = new JsonArray();
            for (JsonElement e : Store.catalogue("resources")) {
                JsonObject res = e.getAsJsonObject();
                if (id.equals(Store.string(res, "parentId"))
                        && (!appOnly || "true".equalsIgnoreCase(Store.string(res, "resourceUsedByApp")))) {
                    data.add(withCounts(store, res, liker));
                }
            }
            return Response.ok(success(data));
        });

        // ActivitiesFragment: the categories under a parent ("" for the top level), by priority.
        server.register("GET", "/therapycategory", r -> {
            String parent = r.query("parentId") == null ? "" : r.query("parentId");
            JsonArray list = new JsonArray();
            for (JsonObject c : byPriority(Store.catalogue("therapyCategories"))) {
                if (parent.equals(Store.string(c, "parentId"))) list.add(c);
            }
            return Response.ok(list);
        });

        // TherapyDescActivity: one therapy with its resources, split by the section they belong to.
        server.register("GET", "/therapy/{id}", r -> {
            JsonObject therapy = find(Store.catalogue("therapyCategories"), r.param("id"));
            if (therapy == null) throw new ApiError(404, "No therapy " + r.param("id"));
            JsonObject answer = therapy.deepCopy();
            JsonArray about = new JsonArray(), more = new JsonArray(), service = new JsonArray();
            String liker = LikesApi.liker(store, r);
            for (JsonElement e : Store.catalogue("resources")) {
                JsonObject res = e.getAsJsonObject();
                if (!r.param("id").equals(Store.string(res, "therapyId"))) continue;
                String section = Store.string(res, "therapySection");
                JsonArray into = "service".equals(section) ? service : "more".equals(section) ? more : about;
                into.add(withCounts(store, res, liker));
            }
            answer.add("aboutResources", about);
            answer.add("moreResources", more);
            answer.add("serviceResources", service);
            return Response.ok(answer);
        });

        // Glide, with the auth headers: a picture per item, its colour from the item's title.
        server.register("GET", "/resource/{id}/thumbnail", r -> picture(Store.catalogue("resources"), r.param("id"), "title"));
        server.register("GET", "/tips/{id}/content/image", r -> picture(Store.catalogue("tips"), r.param("id"), "title"));
        server.register("GET", "/therapy/{id}/image", r ->
                picture(Store.catalogue("therapyCategories"), r.param("id"), "categoryName"));
    }

    /** A copy of the resource with its views, and its likes as LikesApi keeps them (PUT /homefeed/card/useful). */
    private static JsonObject withCounts(Store store, JsonObject res, String liker) {
        return HomeApi.counts(store).withCounts(res, "resource", liker);
    }

    private static JsonObject success(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.add("data", data);
        return answer;
    }

    static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> byPriority(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingInt(o -> Store.string(o, "priority") == null ? 0 : Integer.parseInt(Store.string(o, "priority"))));
        return list;
    }

    private static Response picture(JsonArray items, String id, String nameKey) {
        JsonObject item = find(items, id);
        if (item == null) throw new ApiError(404, "No picture for " + id);
        return Response.bytes("image/png", Store.png(160, 120, Store.colourOf(Store.string(item, nameKey))));
    }
}
