// Stand-in server endpoints (see AppServer): the change of a ward's fields behind the operation
// password (its reading list, childReadingAlbum, is such a field). A ward is a stored person with
// "operationPwd" and "guardians": {guardian id: relation}, the relation holding "isMain"; the app sees
// its own relation as "personRelation".
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public final class XimaRoutes {
    static final int BAD_OPERATION_PASSWORD = 91;

    private XimaRoutes() {
    }

    static void register(AppServer s) {
        s.route("PUT", "person/{id}/updatePersonAndGroups", r -> update(s, r));
    }

    /** For tests: stores a ward of the guardian (main or not) with this operation password; answers a copy. */
    public static JsonObject newWard(AppServer s, String guardianId, boolean main, String name, String operationPwd) {
        synchronized (s) {
            JsonObject w = new JsonObject(), guardians = new JsonObject(), relation = new JsonObject();
            w.addProperty("id", s.newId());
            w.addProperty("name", name);
            w.addProperty("operationPwd", operationPwd);
            relation.addProperty("isMain", main);
            relation.addProperty("guardian", guardianId);
            guardians.add(guardianId, relation);
            w.add("guardians", guardians);
            s.persons.put(w.get("id").getAsString(), w);
            return w.deepCopy();
        }
    }

    /**
     * Stores the fields sent; a guardian who is not the main one gives the ward's operation password.
     * A ward's mobile is its watch's number, which its guardians set (the phone book).
     */
    private static Object update(AppServer s, AppServer.Request r) {
        JsonObject me = r.me(), ward = s.storedPerson(r.pathParams.get("id"));
        JsonElement relation = ward.has("guardians") ? ward.getAsJsonObject("guardians").get(me.get("id").getAsString()) : null;
        if (relation == null) throw new AppServer.ApiError(WardRoutes.BAD_GUARDIAN, "not a guardian of this person");
        requireOperationPwd(ward, me, r);
        JsonObject body = r.json.getAsJsonObject();
        // A watch sent is the one the ward now wears.
        if (body.has("device") && body.get("device").isJsonObject())
            WardRoutes.bindDevice(s, ward, body.getAsJsonObject("device").get("imei").getAsString());
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!List.of("id", "token", "rongToken", "guardians", "personRelation", "unGuardians", "device").contains(e.getKey()))
                ward.add(e.getKey(), e.getValue());
        }
        // The relation sent is the guardian's own relation to the ward.
        JsonElement text = body.has("personRelation") && body.get("personRelation").isJsonObject()
                ? body.getAsJsonObject("personRelation").get("relationship") : null;
        if (text != null) relation.getAsJsonObject().add("relationship", text);
        return WardRoutes.withRelation(ward, me.get("id").getAsString());
    }

    /** A guardian who is not the ward's main one must send its operation password (the "operationpwd" header). */
    static void requireOperationPwd(JsonObject ward, JsonObject me, AppServer.Request r) {
        if (WardRoutes.isMain(ward, me)) return;
        String password = r.headers.getFirst("operationpwd");
        JsonElement operationPwd = ward.get("operationPwd");
        if (password == null || operationPwd == null || !password.equals(operationPwd.getAsString()))
            throw new AppServer.ApiError(BAD_OPERATION_PASSWORD, "wrong operation password");
    }
}
