// Stand-in server, SOS area: a ward's SOS records (raised with raise(), as the server does when the
// ward's watch sends an SOS: the record, its first location, the watch in the record's call channel
// and a push to each guardian), the record and its newest location, the call credentials of the
// asking guardian, connect, reply (the guardian has seen it) and close (the main guardian; the other
// guardians get an "sosClose" push), and a ward's records, newest first; a guardian deletes one.
package standin.server;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alivc.rtc.AliRtcEngine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SosRoutes {
    static final String APP_ID = "sos-rtc";
    /** Per server: record id -> record; record id -> its locations, newest last. */
    private static final Map<AppServer, Map<String, JsonObject>> RECORDS = new WeakHashMap<>();
    private static final Map<AppServer, Map<String, List<JsonObject>>> LOCATIONS = new WeakHashMap<>();

    private SosRoutes() {
    }

    static void register(AppServer s) {
        RECORDS.put(s, new LinkedHashMap<>());
        LOCATIONS.put(s, new LinkedHashMap<>());
        s.route("GET", "sosRecord/{id}", r -> record(s, r).deepCopy());
        s.route("POST", "sosRecord/sortSearch", r -> {
            JsonArray newest = new JsonArray();
            List<JsonObject> all = new ArrayList<>(RECORDS.get(s).values());
            for (int i = all.size() - 1; i >= 0; i--)
                if (all.get(i).get("person").getAsString().equals(r.field("person")) && guards(s, all.get(i), r.me())) newest.add(all.get(i).deepCopy());
            return newest;
        });
        s.route("POST", "sosRecord/getRtcParam", r -> rtcParam(s, r));
        s.route("GET", "sosRecordLocation", r -> {
            JsonObject rec = RECORDS.get(s).get(r.query.get("record"));
            if (rec == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such SOS record");
            List<JsonObject> all = LOCATIONS.get(s).get(rec.get("id").getAsString());
            JsonArray a = new JsonArray();
            if (!all.isEmpty()) a.add(all.get(all.size() - 1).deepCopy());
            return a;
        });
        s.route("POST", "sosRecord/{id}/connect", r -> mark(s, r, "connected"));
        s.route("POST", "sosRecord/{id}/sosReply", r -> mark(s, r, "replied"));
        s.route("GET", "sosRecord/{id}/close", r -> close(s, r));
        s.route("DELETE", "sosRecord/{id}", r -> {
            JsonObject rec = record(s, r);
            guardian(s, rec, r);
            LOCATIONS.get(s).remove(rec.get("id").getAsString());
            return RECORDS.get(s).remove(rec.get("id").getAsString());
        });
    }

    /**
     * The ward's watch sends an SOS at (lat, lng): a new open record, its location, the watch in the
     * call's channel, and a notification pushed to each guardian's account. Returns a copy.
     */
    public static JsonObject raise(AppServer s, String ward, double lat, double lng, String address) {
        JsonObject rec;
        synchronized (s) {
            WardRoutes.ward(s, ward);
            rec = new JsonObject();
            String id = "sos" + s.newId();
            rec.addProperty("id", id);
            rec.addProperty("status", "open");
            rec.addProperty("person", ward);
            rec.addProperty("createdAt", AppServer.now());
            JsonObject l = location(s, id, lat, lng, address);
            rec.add("location", l.deepCopy());
            rec.add("connected", new JsonArray());
            rec.add("replied", new JsonArray());
            RECORDS.get(s).put(id, rec);
            AliRtcEngine.remoteUserOnline(id, ward);
            rec = rec.deepCopy();
        }
        for (String guardian : guardians(s, ward)) {
            PushServiceFactory.getCloudPushService().push(guardian, MessageReceiver.notification("SOS",
                    rec.get("person").getAsString(), Map.of("type", "sos", "sos", rec.get("id").getAsString())));
        }
        return rec;
    }

    /** A copy of the stored record, or null. */
    public static JsonObject record(AppServer s, String id) {
        synchronized (s) {
            JsonObject rec = RECORDS.get(s).get(id);
            return rec == null ? null : rec.deepCopy();
        }
    }

    private static JsonObject location(AppServer s, String record, double lat, double lng, String address) {
        JsonObject l = new JsonObject();
        l.addProperty("id", "l" + s.newId());
        l.addProperty("record", record);
        l.addProperty("createdAt", AppServer.now());
        l.add("location", TrackRoutes.gps(lat, lng, address));
        LOCATIONS.get(s).computeIfAbsent(record, k -> new ArrayList<>()).add(l);
        return l;
    }

    /** The asking guardian's credentials for the record's channel; the token is bound to both. */
    private static Object rtcParam(AppServer s, AppServer.Request r) {
        JsonObject rec = RECORDS.get(s).get(r.field("sosRecordId"));
        if (rec == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such SOS record");
        String me = guardian(s, rec, r);
        long timestamp = System.currentTimeMillis() / 1000 + 24 * 3600;
        String nonce = AppServer.randomToken();
        JsonObject p = new JsonObject();
        p.addProperty("userId", me);
        p.addProperty("appId", APP_ID);
        p.addProperty("channelId", rec.get("id").getAsString());
        p.addProperty("nonce", nonce);
        p.addProperty("timestamp", timestamp);
        p.addProperty("token", Integer.toHexString((APP_ID + rec.get("id").getAsString() + me + nonce + timestamp).hashCode()));
        return p;
    }

    private static Object mark(AppServer s, AppServer.Request r, String list) {
        JsonObject rec = record(s, r);
        String me = guardian(s, rec, r);
        JsonArray a = rec.getAsJsonArray(list);
        if (!a.contains(new JsonPrimitive(me))) a.add(me);
        return null;
    }

    /** Only the ward's main guardian closes it; the other guardians are told with an "sosClose" message. */
    private static Object close(AppServer s, AppServer.Request r) {
        JsonObject rec = record(s, r);
        String me = guardian(s, rec, r);
        String ward = rec.get("person").getAsString();
        if (!WardRoutes.isMain(s.persons.get(ward), r.me())) throw new AppServer.ApiError(WardRoutes.BAD_GUARDIAN, "only the main guardian can close the SOS");
        if ("open".equals(rec.get("status").getAsString())) {
            rec.addProperty("status", "closed");
            rec.addProperty("endDate", AppServer.now());
            AliRtcEngine.remoteUserOffline(rec.get("id").getAsString(), ward);
            JsonObject content = new JsonObject();
            content.addProperty("type", "sosClose");
            content.add("sos", rec.deepCopy());
            for (String g : guardians(s, ward)) {
                if (!g.equals(me)) PushServiceFactory.getCloudPushService().push(g, MessageReceiver.message("SOS", content.toString()));
            }
        }
        return null;
    }

    private static JsonObject record(AppServer s, AppServer.Request r) {
        JsonObject rec = RECORDS.get(s).get(r.pathParams.get("id"));
        if (rec == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such SOS record");
        return rec;
    }

    private static boolean guards(AppServer s, JsonObject rec, JsonObject me) {
        JsonObject ward = s.persons.get(rec.get("person").getAsString());
        return ward != null && WardRoutes.guards(ward, me);
    }

    /** The asking user's id, when it guards the record's ward. */
    private static String guardian(AppServer s, JsonObject rec, AppServer.Request r) {
        if (!guards(s, rec, r.me())) throw new AppServer.ApiError(WardRoutes.BAD_GUARDIAN, "not a guardian of this ward");
        return r.me().get("id").getAsString();
    }

    private static List<String> guardians(AppServer s, String ward) {
        synchronized (s) {
            return new ArrayList<>(s.persons.get(ward).getAsJsonObject("guardians").keySet());
        }
    }
}
