// Stand-in server endpoints of the ward area (see AppServer): the watches (a device table keyed by
// IMEI, filled by AppServer.addDevice as the factory would register them), creating a ward with its
// guardian relation and groups, the guardian's person with its wards, unbinding and resetting, home
// addresses, the relation names and the community-street catalogue. Answers come from stored state.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class WardRoutes {

    /** Per server: imei -> device {id, imei, type, person: [ward ids]}. */
    private static final Map<AppServer, Map<String, JsonObject>> DEVICES = new WeakHashMap<>();
    /** Per server: street id -> {street, communities}. */
    private static final Map<AppServer, Map<String, JsonObject>> STREETS = new WeakHashMap<>();
    static final int DEPOSIT_DUE = -1, DEVICE_CODE = 40, DEVICE_BOUND = 41, BAD_GUARDIAN = 42;
    static final String STREET_VERSION = "3";

    static void register(AppServer s) {
        DEVICES.put(s, new LinkedHashMap<>());
        STREETS.put(s, streets(s));
        s.route("POST", "device/searchByQRCode", r -> withPersons(s, device(s, r.field("qrCode"))));
        s.route("POST", "device/updateIotDeviceSos", r -> iotDeviceSos(s, r));
        s.route("POST", "person/createPersonAndGroups", r -> createWard(s, r));
        s.route("POST", "person/{id}/createDefaultGroups", r -> createGroups(s, r));
        s.route("GET", "person/{id}", r -> personWithWards(s, r));
        s.route("POST", "person/{id}/removeAndReset", r -> removeWard(s, r));
        s.route("POST", "person/{id}/removeDevice", r -> { freeDevice(s, ward(s, r)); return "ok"; });
        s.route("POST", "person/{id}/removeGuardian", r -> removeGuardian(s, r));
        s.route("GET", "keyValue", r -> keyValues(r.query.get("key")));
        s.route("GET", "servicestreet/queryAll", r -> allStreets(s));
        s.route("GET", "servicestreet/queryStreetCommunities", r -> street(s, r.query.get("streetID")).get("communities"));
        s.route("POST", "user/saveUserStreetCommunity", r -> saveStreet(s, r));
    }

    /** A new free watch with this IMEI, as the factory registers it; a deposit above 0 is due before it is bound. */
    static JsonObject addDevice(AppServer s, String imei, String type, double deposit) {
        JsonObject d = new JsonObject();
        d.addProperty("deposit", deposit);
        d.addProperty("id", "d" + s.newId());
        d.addProperty("imei", imei);
        d.addProperty("type", type);
        d.add("person", new JsonArray());
        DEVICES.get(s).put(imei, d);
        return d.deepCopy();
    }

    static JsonObject deviceByImei(AppServer s, String imei) {
        JsonObject d = DEVICES.get(s).get(imei);
        return d == null ? null : d.deepCopy();
    }

    /** The device of a code "DEVICE:<imei>" (the watch's QR code, or a typed IMEI with the prefix). */
    private static JsonObject device(AppServer s, String code) {
        if (!code.regionMatches(true, 0, "DEVICE:", 0, 7)) throw new AppServer.ApiError(DEVICE_CODE, "not a device code");
        JsonObject d = DEVICES.get(s).get(code.substring(7).trim());
        if (d == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no watch with this IMEI");
        return d;
    }

    /** A copy of the device as the app reads it: "person" holds the wards wearing it, each {id, name}. */
    private static JsonObject withPersons(AppServer s, JsonObject d) {
        JsonObject copy = d.deepCopy();
        JsonArray persons = new JsonArray();
        for (JsonElement id : d.getAsJsonArray("person")) {
            JsonObject p = new JsonObject();
            p.add("id", id);
            p.add("name", s.persons.get(id.getAsString()).get("name"));
            persons.add(p);
        }
        copy.add("person", persons);
        return copy;
    }

    /** Whether the watch (a type Z one) may raise SOS: kept on the watch and on its ward's copy of it. */
    private static Object iotDeviceSos(AppServer s, AppServer.Request r) {
        JsonObject me = r.me(), body = r.json.getAsJsonObject(), d = device(s, "DEVICE:" + body.get("imei").getAsString());
        for (JsonElement id : d.getAsJsonArray("person")) {
            JsonObject ward = ward(s, id.getAsString());
            if (!guards(ward, me)) throw new AppServer.ApiError(BAD_GUARDIAN, "not a guardian of this ward");
            ward.getAsJsonObject("device").add("iotDeviceSos", body.get("allow"));
        }
        d.add("iotDeviceSos", body.get("allow"));
        return null;
    }

    private static Object createWard(AppServer s, AppServer.Request r) {
        JsonObject me = r.me(), body = r.json.getAsJsonObject();
        if (!body.has("name") || body.get("name").getAsString().trim().isEmpty())
            throw new AppServer.ApiError(AppServer.MISSING_FIELD, "name is required");
        JsonObject sent = body.has("device") && body.get("device").isJsonObject() ? body.getAsJsonObject("device") : null;
        JsonObject d = sent == null || !sent.has("imei") ? null : DEVICES.get(s).get(sent.get("imei").getAsString());
        if (d == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such watch");
        if (d.getAsJsonArray("person").size() > 0) throw new AppServer.ApiError(DEVICE_BOUND, "the watch is already bound");
        double deposit = d.get("deposit").getAsDouble();
        if (deposit > 0 && !PayRoutes.depositPaid(s, me, d.get("imei").getAsString())) {
            JsonObject due = new JsonObject();
            due.addProperty("deposit", deposit);
            due.addProperty("imei", d.get("imei").getAsString());
            throw new AppServer.ApiError(DEPOSIT_DUE, "a deposit is due for this watch", due);
        }
        JsonObject ward = body.deepCopy();
        String id = s.newId();
        ward.addProperty("id", id);
        ward.add("device", brief(d));
        JsonObject relation = body.has("personRelation") && body.get("personRelation").isJsonObject()
                ? body.getAsJsonObject("personRelation").deepCopy() : new JsonObject();
        relation.addProperty("isMain", true);
        relation.addProperty("guardian", me.get("id").getAsString());
        JsonObject guardians = new JsonObject();
        guardians.add(me.get("id").getAsString(), relation);
        ward.add("guardians", guardians);
        ward.remove("personRelation");
        ward.add("groups", new JsonArray());
        d.getAsJsonArray("person").add(id);
        s.persons.put(id, ward);
        return withRelation(ward, me.get("id").getAsString());
    }

    /** The ward's default groups (chat groups of its guardians and itself): its family group and its guardians' group. */
    private static Object createGroups(AppServer s, AppServer.Request r) {
        JsonObject ward = ward(s, r);
        if (!guards(ward, r.me())) throw new AppServer.ApiError(BAD_GUARDIAN, "not a guardian of this ward");
        if (!ward.has("groups")) ward.add("groups", new JsonArray());
        JsonArray groups = ward.getAsJsonArray("groups");
        if (groups.size() == 0) {
            String me = r.me().get("id").getAsString();
            List<String> members = new ArrayList<>(ward.getAsJsonObject("guardians").keySet());
            members.remove(me);
            members.add(ward.get("id").getAsString());
            for (String name : new String[]{"family", "guardians"}) {
                JsonObject g = ImRoutes.newGroup(s, ward.get("name").getAsString() + " " + name, me, "normal", members.toArray(new String[0]));
                g.remove("members");
                groups.add(g);
            }
        }
        return "ok";
    }

    /** A person; for its guardian (or itself) with "unGuardians": the wards it guards, each with its relation. */
    private static Object personWithWards(AppServer s, AppServer.Request r) {
        JsonObject me = r.me(), p = s.storedPerson(r.pathParams.get("id"));
        String pid = p.get("id").getAsString();
        JsonObject answer = p.has("guardians") ? withRelation(p, me.get("id").getAsString()) : p.deepCopy();
        answer.add("unGuardians", wardsOf(s, pid));
        if (!answer.has("holidayGreetings")) answer.add("holidayGreetings", new JsonArray());   // none yet: an empty list
        if (!answer.has("alarms")) answer.add("alarms", new JsonArray());
        answer.remove("token");
        if (!pid.equals(me.get("id").getAsString())) answer.remove("rongToken");
        return answer;
    }

    private static Object removeWard(AppServer s, AppServer.Request r) {
        JsonObject ward = ward(s, r);
        if (!isMain(ward, r.me())) throw new AppServer.ApiError(BAD_GUARDIAN, "only the main guardian can delete the ward");
        freeDevice(s, ward);
        s.persons.remove(ward.get("id").getAsString());
        return "ok";
    }

    private static Object removeGuardian(AppServer s, AppServer.Request r) {
        JsonObject ward = ward(s, r);
        String guardian = r.field("guardian");
        if (!guards(ward, r.me())) throw new AppServer.ApiError(BAD_GUARDIAN, "not a guardian of this ward");
        if (ward.getAsJsonObject("guardians").remove(guardian) == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such guardian");
        return withRelation(ward, r.me().get("id").getAsString());
    }

    /** Puts the watch with this IMEI on the ward and frees the one it wore; a watch bound to another ward is refused. */
    static void bindDevice(AppServer s, JsonObject ward, String imei) {
        JsonObject d = DEVICES.get(s).get(imei);
        if (d == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such watch");
        JsonArray persons = d.getAsJsonArray("person");
        if (persons.contains(ward.get("id"))) return;
        if (persons.size() > 0) throw new AppServer.ApiError(DEVICE_BOUND, "the watch is already bound");
        freeDevice(s, ward);
        persons.add(ward.get("id"));
        ward.add("device", brief(d));
    }

    private static void freeDevice(AppServer s, JsonObject ward) {
        if (!ward.has("device") || !ward.get("device").isJsonObject()) return;
        JsonObject d = DEVICES.get(s).get(ward.getAsJsonObject("device").get("imei").getAsString());
        if (d != null) d.add("person", new JsonArray());
        ward.remove("device");
    }

    private static final String[] RELATIONS = {"Son", "Daughter", "Spouse", "Grandchild", "Other"};

    private static Object keyValues(String key) {
        JsonArray list = new JsonArray();
        if ("person.relation".equals(key)) {
            for (int i = 0; i < RELATIONS.length; i++) {
                JsonObject kv = new JsonObject();
                kv.addProperty("key", key);
                kv.addProperty("value", RELATIONS[RELATIONS.length - 1 - i]);
                kv.addProperty("sortIndex", i);
                list.add(kv);
            }
        }
        return list;
    }

    static Object keyValueSearch(String key) {
        JsonObject o = new JsonObject();
        JsonArray result = new JsonArray();
        if ("current.etsdistrict.count".equals(key)) {
            JsonObject kv = new JsonObject();
            kv.addProperty("id", key);
            kv.addProperty("value", STREET_VERSION);
            result.add(kv);
        }
        o.add("result", result);
        return o;
    }

    /** city -> district -> streets (each without its communities). */
    private static Object allStreets(AppServer s) {
        JsonObject byCity = new JsonObject();
        for (JsonObject st : STREETS.get(s).values()) {
            JsonObject street = st.getAsJsonObject("street");
            String city = street.get("city").getAsString(), district = street.get("district").getAsString();
            if (!byCity.has(city)) byCity.add(city, new JsonObject());
            JsonObject districts = byCity.getAsJsonObject(city);
            if (!districts.has(district)) districts.add(district, new JsonArray());
            districts.getAsJsonArray(district).add(street.deepCopy());
        }
        return byCity;
    }

    private static Object saveStreet(AppServer s, AppServer.Request r) {
        r.me();
        JsonObject body = r.json.getAsJsonObject();
        JsonObject p = s.storedPerson(body.get("userId").getAsString());
        JsonObject st = street(s, body.get("parentId").getAsString());
        JsonObject community = null;
        for (JsonElement c : st.getAsJsonArray("communities")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(body.get("communityId").getAsString())) community = c.getAsJsonObject();
        }
        if (community == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such community");
        JsonObject chosen = st.getAsJsonObject("street").deepCopy();
        chosen.add("person", community.deepCopy());
        p.add("street", chosen);
        return null;
    }

    private static JsonObject street(AppServer s, String id) {
        JsonObject st = id == null ? null : STREETS.get(s).get(id);
        if (st == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such street");
        return st;
    }

    /** The service streets and their community service providers. */
    private static Map<String, JsonObject> streets(AppServer s) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        String[][] rows = {{"上海市", "上海市", "黄浦区", "南京东路街道"}, {"上海市", "上海市", "黄浦区", "外滩街道"},
                {"上海市", "上海市", "徐汇区", "天平路街道"}, {"浙江省", "杭州市", "西湖区", "北山街道"}};
        for (String[] row : rows) {
            JsonObject street = new JsonObject();
            String id = "s" + s.newId();
            street.addProperty("id", id);
            street.addProperty("province", row[0]);
            street.addProperty("city", row[1]);
            street.addProperty("district", row[2]);
            street.addProperty("street", row[3]);
            JsonArray communities = new JsonArray();
            for (String name : new String[]{" Care Centre", " Neighbourhood Service"}) {
                JsonObject c = new JsonObject();
                c.addProperty("id", "p" + s.newId());
                c.addProperty("name", row[3] + name);
                communities.add(c);
            }
            JsonObject st = new JsonObject();
            st.add("street", street);
            st.add("communities", communities);
            map.put(id, st);
        }
        return map;
    }

    private static JsonObject ward(AppServer s, AppServer.Request r) {
        r.me();
        return ward(s, r.pathParams.get("id"));
    }

    /** The stored ward with this id (a person with guardians); ApiError NOT_FOUND when there is none. */
    static JsonObject ward(AppServer s, String id) {
        JsonObject w = s.persons.get(id);
        if (w == null || !w.has("guardians")) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such ward");
        return w;
    }

    static boolean guards(JsonObject ward, JsonObject me) {
        return ward.getAsJsonObject("guardians").has(me.get("id").getAsString());
    }

    static boolean isMain(JsonObject ward, JsonObject me) {
        JsonElement rel = ward.getAsJsonObject("guardians").get(me.get("id").getAsString());
        return rel != null && rel.getAsJsonObject().get("isMain").getAsBoolean();
    }

    /** The wards this person guards, each as the person sees it (with its relation). */
    static JsonArray wardsOf(AppServer s, String guardian) {
        JsonArray wards = new JsonArray();
        for (JsonObject w : s.persons.values()) {
            if (w.has("guardians") && w.getAsJsonObject("guardians").has(guardian)) wards.add(withRelation(w, guardian));
        }
        return wards;
    }

    /** A copy of the ward as one guardian sees it: personRelation is that guardian's relation. */
    static JsonObject withRelation(JsonObject ward, String guardian) {
        JsonObject copy = ward.deepCopy();
        JsonElement rel = ward.getAsJsonObject("guardians").get(guardian);
        copy.remove("guardians");
        if (rel != null) copy.add("personRelation", rel.deepCopy());
        return copy;
    }

    private static JsonObject brief(JsonObject d) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "imei", "type"}) b.add(k, d.get(k));
        return b;
    }

    private WardRoutes() {}
}
