// Stand-in server, tracks area: the locations reported for a ward (stored by tests, as the watch
// would report them), the dates that have any (GET locationTrack/trackDates) and one day's track
// (GET locationTrack/tracks): consecutive reports within STAY_METRES of the first of them make a
// stay (REMAIN, with arrival, departure and minutes), a lone report a pass (PASS). Days are UTC.
// The reports themselves, newest first (GET locationTrack, all or those after a time), and the push
// asking the watch for a fix (GET locationTrack/{id}/getLocation): the watch, which stays where it
// last was, reports that place again now; a watch that never reported is offline.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

public final class TrackRoutes {
    static final double STAY_METRES = 100;
    static final int OFFLINE = 70;
    private static final Map<AppServer, Map<String, List<JsonObject>>> LOCATIONS = new HashMap<>();

    private TrackRoutes() {
    }

    static void register(AppServer s) {
        synchronized (LOCATIONS) {
            LOCATIONS.put(s, new HashMap<>());
        }
        s.route("GET", "locationTrack/trackDates", r -> {
            TreeSet<String> dates = new TreeSet<>(Comparator.reverseOrder());
            for (JsonObject l : locations(s, r.query.get("person"))) dates.add(day(l.get("at").getAsLong()));
            JsonArray a = new JsonArray();
            dates.forEach(a::add);
            return a;
        });
        s.route("GET", "locationTrack/tracks", r -> track(locations(s, r.query.get("person")), r.query.get("date")));
        s.route("GET", "locationTrack", r -> reports(s, r));
        s.route("GET", "locationTrack/{id}/getLocation", r -> {
            r.me();
            synchronized (s) {
                JsonObject last = newest(locations(s, r.pathParams.get("id")));
                if (last == null) throw new AppServer.ApiError(OFFLINE, "the watch is offline");
                JsonObject now = last.deepCopy();
                now.addProperty("at", System.currentTimeMillis());
                locations(s, r.pathParams.get("id")).add(now);
            }
            return null;
        });
    }

    /** Adds a ward (a person with no login of its own) and returns its id. */
    public static String addWard(AppServer s, String name) {
        synchronized (s) {
            String id = s.newId();
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("name", name);
            s.persons.put(id, p);
            return id;
        }
    }

    /** Stores a location the ward's watch reported at the time `at` (epoch millis). */
    public static void addLocation(AppServer s, String person, long at, double lat, double lng, String address) {
        synchronized (s) {
            JsonObject l = new JsonObject();
            l.addProperty("at", at);
            l.add("location", gps(lat, lng, address));
            locations(s, person).add(l);
        }
    }

    /** A watch's GPS fix as the app reads it: x latitude, y longitude, and its address. */
    static JsonObject gps(double lat, double lng, String address) {
        JsonObject gps = new JsonObject();
        gps.addProperty("x", lat);
        gps.addProperty("y", lng);
        gps.addProperty("type", "GPS");
        gps.addProperty("address", address);
        return gps;
    }

    private static List<JsonObject> locations(AppServer s, String person) {
        s.storedPerson(person);
        synchronized (LOCATIONS) {
            return LOCATIONS.get(s).computeIfAbsent(person, k -> new ArrayList<>());
        }
    }

    /** A person's reports as the app reads them (location, updatedAt), newest first; only those after where[updatedAt][>] when given. */
    private static JsonArray reports(AppServer s, AppServer.Request r) {
        String person = r.query.containsKey("person") ? r.query.get("person") : r.query.get("where[person]");
        String after = r.query.get("where[updatedAt][>]");
        long since;
        try {
            since = after == null ? Long.MIN_VALUE : utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(after).getTime();
        } catch (ParseException e) {
            throw new AppServer.ApiError(AppServer.MISSING_FIELD, "bad time " + after);
        }
        List<JsonObject> all = new ArrayList<>();
        synchronized (s) {
            for (JsonObject l : locations(s, person)) if (l.get("at").getAsLong() > since) all.add(l);
        }
        all.sort(Comparator.comparingLong((JsonObject l) -> l.get("at").getAsLong()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject l : all) {
            JsonObject o = new JsonObject();
            o.add("location", l.get("location").deepCopy());
            o.addProperty("updatedAt", iso(l));
            a.add(o);
        }
        return a;
    }

    private static JsonObject newest(List<JsonObject> all) {
        JsonObject last = null;
        for (JsonObject l : all) if (last == null || l.get("at").getAsLong() >= last.get("at").getAsLong()) last = l;
        return last;
    }

    private static JsonObject track(List<JsonObject> all, String date) {
        if (date == null) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "date is required");
        List<JsonObject> day = new ArrayList<>();
        for (JsonObject l : all) if (day(l.get("at").getAsLong()).equals(date)) day.add(l);
        day.sort(Comparator.comparingLong(l -> l.get("at").getAsLong()));
        JsonArray result = new JsonArray();
        for (int i = 0; i < day.size(); ) {
            JsonObject first = day.get(i);
            int j = i + 1;
            while (j < day.size() && metres(first, day.get(j)) <= STAY_METRES) j++;
            JsonObject last = day.get(j - 1), gps = first.getAsJsonObject("location");
            JsonObject e = new JsonObject();
            e.addProperty("address", gps.get("address").getAsString());
            e.add("location", gps);
            if (j - i > 1) {
                e.addProperty("locationType", "REMAIN");
                e.addProperty("timeCreated", iso(first));
                e.addProperty("timeUpdated", iso(last));
                e.addProperty("remain", (last.get("at").getAsLong() - first.get("at").getAsLong()) / 60_000);
            } else {
                e.addProperty("locationType", "PASS");
                e.addProperty("time", iso(first));
            }
            result.add(e);
            i = j;
        }
        JsonObject track = new JsonObject();
        track.add("result", result);
        return track;
    }

    private static double metres(JsonObject a, JsonObject b) {
        JsonObject p = a.getAsJsonObject("location"), q = b.getAsJsonObject("location");
        double lat1 = Math.toRadians(p.get("x").getAsDouble()), lat2 = Math.toRadians(q.get("x").getAsDouble());
        double dLng = Math.toRadians(q.get("y").getAsDouble() - p.get("y").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static String day(long at) {
        return utc("yyyy-MM-dd").format(new Date(at));
    }

    private static String iso(JsonObject l) {
        return AppServer.iso(l.get("at").getAsLong());
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }
}
