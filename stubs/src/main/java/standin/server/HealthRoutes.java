// Stand-in server, health area: readings (batch save, search, paging), alarm thresholds and the
// readings outside them, and a person's detail with their wards. The state lives in the routes
// registered on each AppServer.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class HealthRoutes {
    /** The app's date format (DateSerializer): GMT. Readings keep their time as epoch millis in "at". */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private HealthRoutes() {
    }

    static void register(AppServer s) {
        List<JsonObject> readings = new ArrayList<>();
        Map<String, JsonObject> thresholds = new HashMap<>();
        s.route("POST", "healthData/batchSave", r -> batchSave(s, r, readings));
        s.route("POST", "healthData/search", r -> search(r, readings));
        s.route("GET", "healthdatathreshold/getThreshold", r -> thresholds.get(key(r.query.get("person"), r.query.get("healthtype"))));
        s.route("POST", "healthdatathreshold/saveThreshold", r -> {
            r.me();
            JsonObject t = r.json.getAsJsonObject();
            thresholds.put(key(string(t, "person"), string(t, "healthtype")), t);
            return null;
        });
        s.route("GET", "healthdata/getPersonAbnormalHealthData", r -> abnormal(r, readings, thresholds));
        s.route("GET", "person/{id}/findPersonInfo", r -> personInfo(s, r.me(), r.pathParams.get("id")));
    }

    private static String key(String person, String type) {
        return person + "/" + type;
    }

    /**
     * Stores each reading: person (else the sender), type (a HealthDataType name), its value as
     * "values", or "value", or "firstValue"/"secondValue" (blood pressure), or an ECG's "ecgData"
     * (kept; its seconds as the value), and its time as mTime
     * or startTime (dataCollectTime or endTime, else the same).
     */
    private static Object batchSave(AppServer s, AppServer.Request r, List<JsonObject> readings) {
        JsonObject me = r.me();
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject(), out = new JsonObject();
            out.addProperty("id", "h" + s.newId());
            out.addProperty("person", in.has("person") ? string(in, "person") : me.get("id").getAsString());
            String type = string(in, "type");
            if (type == null) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "type is required");
            out.addProperty("type", type);
            String values = in.has("values") ? string(in, "values") : in.has("value") ? number(in.get("value"))
                    : in.has("firstValue") ? number(in.get("firstValue")) + "/" + number(in.get("secondValue"))
                    : in.has("ecgData") ? ecgSeconds(in.getAsJsonObject("ecgData")) : null;
            if (values == null) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "a value is required");
            out.addProperty("values", values);
            if (in.has("ecgData")) out.add("ecgData", in.get("ecgData"));
            long at = date(in.has("mTime") ? string(in, "mTime") : string(in, "startTime"));
            String collected = in.has("dataCollectTime") ? string(in, "dataCollectTime") : string(in, "endTime");
            out.addProperty("at", at);
            out.addProperty("mTime", AppServer.iso(at));
            out.addProperty("dataCollectTime", AppServer.iso(collected == null ? at : date(collected)));
            readings.add(out);
        }
        return null;
    }

    /** An ECG reading's value: its length in whole seconds (samples / sample rate). */
    private static String ecgSeconds(JsonObject ecg) {
        int rate = ecg.get("sampleRate").getAsInt();
        if (rate <= 0 || !ecg.has("data")) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "ECG samples and sample rate are required");
        return String.valueOf(ecg.getAsJsonArray("data").size() / rate);
    }

    /** A person's readings between two dates (JSON body or form), of one type or all; paged with page and count. */
    private static Object search(AppServer.Request r, List<JsonObject> readings) {
        Map<String, String> f = new HashMap<>(r.form);
        if (r.json != null) {
            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) f.put(e.getKey(), e.getValue().getAsString());
            }
        }
        String person = f.get("person"), type = f.get("type");
        if (person == null) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "person is required");
        long start = f.get("startDate") == null ? Long.MIN_VALUE : date(f.get("startDate"));
        long end = f.get("endDate") == null ? Long.MAX_VALUE : date(f.get("endDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : readings) {
            long at = d.get("at").getAsLong();
            if (person.equals(string(d, "person")) && (type == null || type.equals(string(d, "type"))) && at >= start && at <= end) found.add(d);
        }
        found.sort(Comparator.comparingLong(d -> d.get("at").getAsLong()));
        if (f.get("page") == null) return toArray(found, 0, found.size());
        int count = Integer.parseInt(f.get("count")), from = Math.min(found.size(), Integer.parseInt(f.get("page")) * count);
        JsonObject page = new JsonObject();
        page.add("result", toArray(found, from, Math.min(found.size(), from + count)));
        page.addProperty("total", found.size());
        return page;
    }

    /**
     * The person's readings of the type outside its threshold, newest first: blood pressure beyond
     * its systolic (BP_high_low..BP_high_upper) or diastolic (BP_low_low..BP_low_upper) bounds; other
     * types below BP_high_low or above BP_high_upper. None without a threshold.
     */
    private static Object abnormal(AppServer.Request r, List<JsonObject> readings, Map<String, JsonObject> thresholds) {
        String person = r.query.get("oldPersonId"), type = r.query.get("healthDataType");
        JsonObject t = thresholds.get(key(person, type));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : t == null ? List.<JsonObject>of() : readings) {
            if (!person.equals(string(d, "person")) || !type.equals(string(d, "type"))) continue;
            String[] v = string(d, "values").split("/");
            boolean out = outside(Double.parseDouble(v[0]), t, "BP_high_low", "BP_high_upper")
                    || v.length > 1 && outside(Double.parseDouble(v[1]), t, "BP_low_low", "BP_low_upper");
            if (out) found.add(d);
        }
        found.sort(Comparator.comparingLong((JsonObject d) -> d.get("at").getAsLong()).reversed());
        return toArray(found, 0, found.size());
    }

    private static boolean outside(double v, JsonObject t, String low, String high) {
        return t.has(low) && !t.get(low).isJsonNull() && v < t.get(low).getAsDouble()
                || t.has(high) && !t.get(high).isJsonNull() && v > t.get(high).getAsDouble();
    }

    /** The stored person (a ward with the caller's relation) with each of the wards they guard (unGuardians), as they see them. */
    private static Object personInfo(AppServer s, JsonObject me, String id) {
        JsonObject p = s.storedPerson(id), copy = p.has("guardians") ? WardRoutes.withRelation(p, me.get("id").getAsString()) : p.deepCopy();
        copy.remove("token");
        copy.add("unGuardians", WardRoutes.wardsOf(s, id));
        return copy;
    }

    private static JsonArray toArray(List<JsonObject> list, int from, int to) {
        JsonArray a = new JsonArray();
        for (JsonObject d : list.subList(from, to)) {
            JsonObject c = d.deepCopy();
            c.remove("at");
            a.add(c);
        }
        return a;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** A whole number without ".0" (135.0 -> "135"). */
    private static String number(JsonElement e) {
        double d = e.getAsDouble();
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static long date(String s) {
        for (String f : DATE_FORMATS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                return format.parse(s).getTime();
            } catch (ParseException ignored) {
                // the next format
            }
        }
        throw new AppServer.ApiError(AppServer.MISSING_FIELD, "not a date: " + s);
    }
}
