// Stand-in server endpoints (see AppServer): a ward's other guardians, the guardian's friends who can
// become guardians of the ward, adding guardians (a guardian who is not the main one gives the ward's
// operation password, the "operationpwd" header), handing the main guardian on, and a ward taking
// another ward's groups. Wards are kept as WardRoutes keeps them ("guardians": {guardian id: relation}).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class GuardianRoutes {
    static final int ALREADY_GUARDIAN = 92;

    private GuardianRoutes() {
    }

    static void register(AppServer s) {
        s.route("GET", "person/{id}/findOtherGuardianInfo", r -> otherGuardians(s, r));
        s.route("POST", "person/{id}/findGuardianFriends", r -> candidates(s, r));
        s.route("POST", "person/{id}/createGuardians", r -> createGuardians(s, r));
        s.route("POST", "personrelate/transferMainGuardian", r -> transfer(s, r));
        s.route("POST", "person/{id}/useOtherGroups", r -> useOtherGroups(s, r));
    }

    /** The ward's guardians but the caller, each with its relation to the ward as personRelation. */
    private static Object otherGuardians(AppServer s, AppServer.Request r) {
        JsonObject ward = guarded(s, r, r.pathParams.get("id"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> g : ward.getAsJsonObject("guardians").entrySet()) {
            JsonObject p = s.persons.get(g.getKey());
            if (p == null || g.getKey().equals(r.me().get("id").getAsString())) continue;
            list.add(plain(p, g.getValue()));
        }
        return list;
    }

    /** Form unGuardian (a ward): the person's contacts who do not guard it yet. */
    private static Object candidates(AppServer s, AppServer.Request r) {
        JsonObject ward = guarded(s, r, r.field("unGuardian"));
        JsonArray list = new JsonArray();
        for (String id : ImRoutes.contacts(s, r.pathParams.get("id"))) {
            JsonObject p = s.persons.get(id);
            if (p != null && !p.has("guardians") && !ward.getAsJsonObject("guardians").has(id)) list.add(plain(p, null));
        }
        return list;
    }

    /** JSON {"personRelations": [{"guardian", "relationship"}]}: each becomes a guardian (not the main one). */
    private static Object createGuardians(AppServer s, AppServer.Request r) {
        JsonObject ward = guarded(s, r, r.pathParams.get("id"));
        JsonObject guardians = ward.getAsJsonObject("guardians");
        XimaRoutes.requireOperationPwd(ward, r.me(), r);
        for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("personRelations")) {
            String guardian = e.getAsJsonObject().get("guardian").getAsString();
            s.storedPerson(guardian);
            if (guardians.has(guardian)) throw new AppServer.ApiError(ALREADY_GUARDIAN, "already a guardian of this ward");
            JsonObject relation = e.getAsJsonObject().deepCopy();
            relation.addProperty("isMain", false);
            guardians.add(guardian, relation);
        }
        return "ok";
    }

    /** Form toMainGuardian, unGuardian (the ward): the main guardian hands the ward on and stays a guardian. */
    private static Object transfer(AppServer s, AppServer.Request r) {
        JsonObject ward = guarded(s, r, r.field("unGuardian"));
        if (!WardRoutes.isMain(ward, r.me())) throw new AppServer.ApiError(WardRoutes.BAD_GUARDIAN, "only the main guardian can hand the ward on");
        String to = r.field("toMainGuardian");
        s.storedPerson(to);
        JsonObject guardians = ward.getAsJsonObject("guardians");
        guardians.getAsJsonObject(r.me().get("id").getAsString()).addProperty("isMain", false);
        if (!guardians.has(to)) guardians.add(to, new JsonObject());
        guardians.getAsJsonObject(to).addProperty("guardian", to);
        guardians.getAsJsonObject(to).addProperty("isMain", true);
        return "ok";
    }

    /** Form otherId: the ward joins the groups of the caller's other ward and takes them as its own. */
    private static Object useOtherGroups(AppServer s, AppServer.Request r) {
        JsonObject ward = guarded(s, r, r.pathParams.get("id")), other = guarded(s, r, r.field("otherId"));
        if (!other.has("groups") || other.getAsJsonArray("groups").isEmpty()) throw new AppServer.ApiError(AppServer.NOT_FOUND, "the other ward has no groups");
        for (JsonElement g : other.getAsJsonArray("groups")) {
            JsonObject group = ImRoutes.groups(s).get(g.getAsJsonObject().get("id").getAsString());
            if (group != null && !group.getAsJsonArray("members").contains(ward.get("id"))) group.getAsJsonArray("members").add(ward.get("id"));
        }
        ward.add("groups", other.getAsJsonArray("groups").deepCopy());
        return "ok";
    }

    /** The ward with this id, which the caller guards. */
    private static JsonObject guarded(AppServer s, AppServer.Request r, String id) {
        JsonObject ward = WardRoutes.ward(s, id);
        if (!WardRoutes.guards(ward, r.me())) throw new AppServer.ApiError(WardRoutes.BAD_GUARDIAN, "not a guardian of this ward");
        return ward;
    }

    /** A person as others see it, with this relation as personRelation. */
    private static JsonObject plain(JsonObject p, JsonElement relation) {
        JsonObject copy = p.deepCopy();
        for (String k : new String[]{"token", "rongToken", "unGuardians"}) copy.remove(k);
        if (relation != null) copy.add("personRelation", relation.deepCopy());
        return copy;
    }
}
