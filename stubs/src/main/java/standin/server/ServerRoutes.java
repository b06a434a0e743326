// Stand-in server endpoints of the ward's services (see AppServer): a person's addresses (its address
// book, one of them the default) and its fences (lbsAddress: an address with a radius, switched on or
// off), kept per server and answered from what is stored.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ServerRoutes {

    /** Per server and kind ("address" or "lbsAddress"): id -> address, its "person" the owner's id. */
    private static final Map<AppServer, Map<String, Map<String, JsonObject>>> PLACES = new WeakHashMap<>();

    private ServerRoutes() {
    }

    static void register(AppServer s) {
        Map<String, Map<String, JsonObject>> places = new LinkedHashMap<>();
        PLACES.put(s, places);
        for (String kind : new String[]{"address", "lbsAddress"}) {
            places.put(kind, new LinkedHashMap<>());
            s.route("GET", kind, r -> list(s, kind, r.query.get("person")));
            s.route("POST", kind, r -> save(s, kind, r, "a" + s.newId()));
            s.route("GET", kind + "/{id}", r -> place(s, kind, r).deepCopy());
            s.route("PUT", kind + "/{id}", r -> save(s, kind, r, place(s, kind, r).get("id").getAsString()));
            s.route("DELETE", kind + "/{id}", r -> { r.me(); synchronized (s) { return places.get(kind).remove(place(s, kind, r).get("id").getAsString()); } });
        }
    }

    /** For tests: the person's stored addresses of this kind ("address" or "lbsAddress"). */
    public static JsonArray places(AppServer s, String kind, String person) {
        return list(s, kind, person);
    }

    private static JsonObject place(AppServer s, String kind, AppServer.Request r) {
        r.me();
        JsonObject p = PLACES.get(s).get(kind).get(r.pathParams.get("id"));
        if (p == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such " + kind);
        return p;
    }

    private static JsonArray list(AppServer s, String kind, String person) {
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (JsonObject p : PLACES.get(s).get(kind).values())
                if (p.has("person") && p.get("person").getAsString().equals(person)) list.add(p.deepCopy());
        }
        return list;
    }

    /** Stores the address sent under this id; a new default address ends the person's other default. */
    private static JsonObject save(AppServer s, String kind, AppServer.Request r, String id) {
        r.me();
        JsonObject p = r.json.getAsJsonObject().deepCopy();
        p.addProperty("id", id);
        synchronized (s) {
            Map<String, JsonObject> all = PLACES.get(s).get(kind);
            JsonElement isDefault = p.get("isDefault");
            if (isDefault != null && isDefault.getAsBoolean() && p.has("person"))
                for (JsonObject other : all.values())
                    if (p.get("person").equals(other.get("person"))) other.addProperty("isDefault", false);
            all.put(id, p);
        }
        return p.deepCopy();
    }
}
