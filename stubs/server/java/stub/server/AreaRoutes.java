// Stand-in for the app's backend: the area tree and the schools (webapi.learnapp.example:3000/api/area/...).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /api/area/{id}: the areas whose parent is id (0 gives the provinces, a province its cities, a
 * city its districts); /api/area/school/{id}: the schools of an area. Each answers
 * {status, msg, result:[{id, name}]} from the seed's "areas" and "schools" sections.
 */
final class AreaRoutes {

    private AreaRoutes() {
    }

    static void register(StubServer.Router r) {
        r.prefix("/api/area/", req -> children("areas", "parent_id", req.rest()));
        r.prefix("/api/area/school/", req -> children("schools", "area_id", req.rest()));
    }

    /** The seed's entries of a section whose key field equals id, as {id, name}. */
    static Reply children(String section, String key, String id) {
        JsonObject seed = StubServer.state().seed();
        JsonArray result = new JsonArray();
        if (seed.has(section)) {
            for (JsonElement e : seed.getAsJsonArray(section)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get(key).getAsString().equals(id)) {
                    JsonObject item = new JsonObject();
                    item.add("id", o.get("id"));
                    item.add("name", o.get("name"));
                    result.add(item);
                }
            }
        }
        return Reply.ok(result);
    }
}
