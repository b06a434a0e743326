// Stand-in for the app's server (see AppServer): the user area's endpoints, on the contacts and groups
// that ImRoutes keeps (contact book, friend requests, groups: create, update, leave, join by QR code)
// and the user manual (a tree of items, each {id, title, content}, children listed under their parent).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.rong.imlib.RongTestHelper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserRoutes {
    private static final Map<AppServer, List<JsonObject>> REQUESTS = new IdentityHashMap<>();
    private static final Map<AppServer, Map<String, List<JsonObject>>> MANUALS = new IdentityHashMap<>();

    private UserRoutes() {
    }

    static void register(AppServer s) {
        s.route("GET", "person/{id}/getContacts", r -> contactList(s, r));
        s.route("POST", "person/{id}/removeContact", r -> removeContact(s, r));
        s.route("POST", "person/{id}/contactMessage", r -> contactMessage(s, r));
        s.route("GET", "person/{id}/findGroups", r -> joinedGroups(s, r));
        s.route("POST", "group/initGroupByPersons", r -> createGroup(s, r));
        s.route("PUT", "group/{id}/updateGroup", r -> updateGroup(s, r));
        s.route("POST", "group/{id}/exitGroup", r -> exitGroup(s, r));
        s.route("POST", "group/{id}/addMemberByQrcode", r -> joinByQrCode(s, r));
        s.route("GET", "appmanual/searchManual", r -> { r.me(); return manualItems(s, r.query.get("parent")); });
    }

    /** For tests: the friend requests sent to the person, oldest first, each {from, to, message}. */
    public static List<JsonObject> requestsTo(AppServer s, String personId) {
        synchronized (s) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : REQUESTS.computeIfAbsent(s, k -> new ArrayList<>())) {
                if (q.get("to").getAsString().equals(personId)) found.add(q.deepCopy());
            }
            return found;
        }
    }

    /**
     * For tests, as the IM service does once the person is connected: each friend request sent to
     * them arrives as a system ContactNotificationMessage from the requester, the requester as its
     * extra. Answers how many arrived.
     */
    public static int deliverRequests(AppServer s, String personId) {
        List<JsonObject> pending = requestsTo(s, personId);
        for (JsonObject q : pending) {
            String from = q.get("from").getAsString();
            JsonObject requester = s.person(from);
            ContactNotificationMessage m = ContactNotificationMessage.obtain("Request", from, personId, q.get("message").getAsString());
            m.setExtra(requester.toString());
            m.setUserInfo(new UserInfo(from, requester.get("name").getAsString(), null));
            RongTestHelper.receiveMessage(Conversation.ConversationType.SYSTEM, from, from, m);
        }
        return pending.size();
    }

    /** For tests: publishes a manual item under parent (null: the top level); answers its id. */
    public static String addManual(AppServer s, String parent, String title, String content) {
        synchronized (s) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "m" + s.newId());
            m.addProperty("title", title);
            m.addProperty("content", content);
            MANUALS.computeIfAbsent(s, k -> new LinkedHashMap<>()).computeIfAbsent(parent == null ? "" : parent, k -> new ArrayList<>()).add(m);
            return m.get("id").getAsString();
        }
    }

    private static Object contactList(AppServer s, AppServer.Request r) {
        r.me();
        synchronized (s) {
            JsonArray list = new JsonArray();
            for (String id : ImRoutes.contacts(s, s.storedPerson(r.pathParams.get("id")).get("id").getAsString())) {
                JsonObject p = s.persons.get(id);
                if (p != null) list.add(p);
            }
            return list;
        }
    }

    /** Form friendId: that contact leaves the person's book and the person leaves theirs; no friendId clears the book. */
    private static Object removeContact(AppServer s, AppServer.Request r) {
        r.me();
        synchronized (s) {
            String id = s.storedPerson(r.pathParams.get("id")).get("id").getAsString();
            String friend = r.form.get("friendId");
            List<String> gone = friend == null ? new ArrayList<>(ImRoutes.contacts(s, id)) : List.of(friend);
            for (String f : gone) {
                ImRoutes.contacts(s, id).remove(f);
                ImRoutes.contacts(s, f).remove(id);
            }
            return "ok";
        }
    }

    /** Form message: a friend request from the caller to the person, kept for the IM to deliver. */
    private static Object contactMessage(AppServer s, AppServer.Request r) {
        JsonObject me = r.me();
        synchronized (s) {
            String to = s.storedPerson(r.pathParams.get("id")).get("id").getAsString();
            if (to.equals(me.get("id").getAsString())) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "cannot add oneself");
            JsonObject q = new JsonObject();
            q.addProperty("from", me.get("id").getAsString());
            q.addProperty("to", to);
            q.addProperty("message", r.field("message"));
            REQUESTS.computeIfAbsent(s, k -> new ArrayList<>()).add(q);
            return "ok";
        }
    }

    private static Object joinedGroups(AppServer s, AppServer.Request r) {
        r.me();
        synchronized (s) {
            JsonArray list = new JsonArray();
            JsonElement id = s.storedPerson(r.pathParams.get("id")).get("id");
            for (JsonObject g : ImRoutes.groups(s).values()) {
                if (g.getAsJsonArray("members").contains(id)) list.add(ImRoutes.withPersons(s, g));
            }
            return list;
        }
    }

    /** JSON {name, tag, headImg, chatType, person: owner id, toUserId: [member ids]}. */
    private static Object createGroup(AppServer s, AppServer.Request r) {
        r.me();
        JsonObject body = r.json == null ? null : r.json.getAsJsonObject();
        if (body == null || !body.has("name") || body.get("name").getAsString().isEmpty()) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "name is required");
        synchronized (s) {
            String owner = s.storedPerson(body.get("person").getAsString()).get("id").getAsString();
            List<String> members = new ArrayList<>();
            if (body.has("toUserId")) for (JsonElement m : body.getAsJsonArray("toUserId")) members.add(s.storedPerson(m.getAsString()).get("id").getAsString());
            String chatType = body.has("chatType") && !body.get("chatType").isJsonNull() ? body.get("chatType").getAsString() : "normal";
            JsonObject g = ImRoutes.groups(s).get(ImRoutes.newGroup(s, body.get("name").getAsString(), owner, chatType, members.toArray(new String[0])).get("id").getAsString());
            copyFields(body, g);
            return ImRoutes.withPersons(s, g);
        }
    }

    private static Object updateGroup(AppServer s, AppServer.Request r) {
        JsonObject me = r.me();
        JsonObject body = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
        synchronized (s) {
            JsonObject g = ImRoutes.findGroup(s, r.pathParams.get("id"));
            if (!g.get("owner").getAsString().equals(me.get("id").getAsString())) throw new AppServer.ApiError(AppServer.NOT_FOUND, "only the owner can change the group");
            if (body.has("name") && !body.get("name").isJsonNull()) g.add("name", body.get("name"));
            if (body.has("chatType") && !body.get("chatType").isJsonNull()) g.add("chatType", body.get("chatType"));
            copyFields(body, g);
            return "ok";
        }
    }

    private static void copyFields(JsonObject from, JsonObject g) {
        for (String key : new String[]{"tag", "headImg"}) if (from.has(key) && !from.get(key).isJsonNull()) g.add(key, from.get(key));
    }

    /** Form person: that member leaves; the owner leaving dissolves the group. */
    private static Object exitGroup(AppServer s, AppServer.Request r) {
        r.me();
        synchronized (s) {
            JsonObject g = ImRoutes.findGroup(s, r.pathParams.get("id"));
            String person = r.field("person");
            if (g.get("owner").getAsString().equals(person)) ImRoutes.groups(s).remove(g.get("id").getAsString());
            else if (!g.getAsJsonArray("members").remove(new JsonPrimitive(person))) throw new AppServer.ApiError(AppServer.NOT_FOUND, "not in the group");
            return "ok";
        }
    }

    /** Form imei: the code read from a QR code, a person's id (their "PERSON:" code): that person joins. */
    private static Object joinByQrCode(AppServer s, AppServer.Request r) {
        r.me();
        synchronized (s) {
            JsonObject g = ImRoutes.findGroup(s, r.pathParams.get("id"));
            String id = s.storedPerson(r.field("imei")).get("id").getAsString();
            if (!g.getAsJsonArray("members").contains(new JsonPrimitive(id))) g.getAsJsonArray("members").add(id);
            return "ok";
        }
    }

    private static Object manualItems(AppServer s, String parent) {
        synchronized (s) {
            JsonArray list = new JsonArray();
            Map<String, List<JsonObject>> tree = MANUALS.computeIfAbsent(s, k -> new LinkedHashMap<>());
            for (JsonObject m : tree.getOrDefault(parent == null ? "" : parent, List.of())) list.add(m);
            return list;
        }
    }
}
