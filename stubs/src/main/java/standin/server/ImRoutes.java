// Stand-in for the app's server (see AppServer): the IM area's endpoints, contacts and groups
// (accepting a friend or group invitation, a group's details for the chat screen). The state is kept
// per AppServer and plain, for other areas to reuse: a person's contacts as a set of person ids, and a
// group as {"id", "name", "owner": person id, "chatType": "normal"|"broadcast", "members": [person ids]}
// (answered with the owner and members as persons).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ImRoutes {
    private static final Map<AppServer, Map<String, JsonObject>> GROUPS = new IdentityHashMap<>();
    private static final Map<AppServer, Map<String, Set<String>>> CONTACTS = new IdentityHashMap<>();

    private ImRoutes() {
    }

    static void register(AppServer s) {
        s.route("POST", "person/{id}/addContact", r -> addContacts(s, r));
        s.route("POST", "group/{id}/addMember", r -> addMembers(s, r));
        s.route("POST", "group/{id}/groupDetail", r -> groupDetail(s, r));
    }

    /** group id -> group (the live stored objects). */
    static synchronized Map<String, JsonObject> groups(AppServer s) {
        return GROUPS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    /** The person's contacts (the live stored set). */
    static synchronized Set<String> contacts(AppServer s, String personId) {
        return CONTACTS.computeIfAbsent(s, k -> new LinkedHashMap<>()).computeIfAbsent(personId, k -> new LinkedHashSet<>());
    }

    /** For tests: stores a new group of the owner and the members; answers a copy. */
    public static JsonObject newGroup(AppServer s, String name, String ownerId, String chatType, String... memberIds) {
        synchronized (s) {
            JsonObject g = new JsonObject();
            g.addProperty("id", "g" + s.newId());
            g.addProperty("name", name);
            g.addProperty("owner", ownerId);
            g.addProperty("chatType", chatType);
            JsonArray members = new JsonArray();
            members.add(ownerId);
            for (String id : memberIds) members.add(id);
            g.add("members", members);
            groups(s).put(g.get("id").getAsString(), g);
            return g.deepCopy();
        }
    }

    /** For tests: a copy of the group, or null. */
    public static JsonObject group(AppServer s, String id) {
        synchronized (s) {
            JsonObject g = groups(s).get(id);
            return g == null ? null : g.deepCopy();
        }
    }

    /** For tests: a copy of the person's contacts. */
    public static Set<String> contactsOf(AppServer s, String personId) {
        synchronized (s) {
            return new LinkedHashSet<>(contacts(s, personId));
        }
    }

    /** {"friendIds": [...]}: each becomes a contact of the person, and the person one of theirs. */
    private static Object addContacts(AppServer s, AppServer.Request r) {
        r.me();
        String id = r.pathParams.get("id");
        s.storedPerson(id);
        JsonArray friends = r.json == null ? null : r.json.getAsJsonObject().getAsJsonArray("friendIds");
        if (friends == null || friends.isEmpty()) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "friendIds is required");
        for (JsonElement f : friends) {
            s.storedPerson(f.getAsString());
        }
        for (JsonElement f : friends) {
            contacts(s, id).add(f.getAsString());
            contacts(s, f.getAsString()).add(id);
        }
        return "ok";
    }

    /** {"persons": [...]} (or "toUserId"): they join the group. */
    private static Object addMembers(AppServer s, AppServer.Request r) {
        r.me();
        JsonObject g = findGroup(s, r.pathParams.get("id"));
        JsonArray persons = r.json == null ? null : r.json.getAsJsonObject().getAsJsonArray(r.json.getAsJsonObject().has("toUserId") ? "toUserId" : "persons");
        if (persons == null || persons.isEmpty()) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "persons is required");
        JsonArray members = g.getAsJsonArray("members");
        for (JsonElement p : persons) {
            s.storedPerson(p.getAsString());
            if (!members.contains(p)) members.add(p.getAsString());
        }
        return "ok";
    }

    private static Object groupDetail(AppServer s, AppServer.Request r) {
        r.me();
        return withPersons(s, findGroup(s, r.pathParams.get("id")));
    }

    /** A copy of the group with its owner and members as persons (id, name, mobile, headImg). */
    static JsonObject withPersons(AppServer s, JsonObject g) {
        JsonObject copy = g.deepCopy();
        JsonArray members = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("members")) members.add(person(s, id.getAsString()));
        copy.add("members", members);
        copy.add("owner", person(s, g.get("owner").getAsString()));
        return copy;
    }

    private static JsonObject person(AppServer s, String id) {
        JsonObject p = s.persons.get(id), m = new JsonObject();
        for (String key : new String[]{"id", "name", "mobile", "headImg"}) if (p != null && p.has(key)) m.add(key, p.get(key));
        return m;
    }

    /** The stored group with this id (the live object); ApiError NOT_FOUND when there is none. */
    static JsonObject findGroup(AppServer s, String id) {
        JsonObject g = groups(s).get(id);
        if (g == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "cannot find group");
        return g;
    }
}
