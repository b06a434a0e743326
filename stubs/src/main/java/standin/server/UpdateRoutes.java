// Stand-in for the app's server (see AppServer): the published versions of the app, which the
// update check asks for (appVersion/verify), newest first, with their download addresses.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class UpdateRoutes {

    private static final Map<AppServer, List<JsonObject>> VERSIONS = new WeakHashMap<>();

    static void register(AppServer s) {
        VERSIONS.put(s, new ArrayList<>());
        s.route("GET", "appVersion/verify", r -> {
            JsonArray list = new JsonArray();
            VERSIONS.get(s).stream()
                    .filter(v -> v.get("packageName").getAsString().equals(r.query.get("packageName"))
                            && v.get("platform").getAsString().equals(r.query.get("platform")))
                    .sorted((a, b) -> Long.compare(b.get("versionCode").getAsLong(), a.get("versionCode").getAsLong()))
                    .forEach(list::add);
            return list;
        });
    }

    /** Publishes a version whose package file holds the given bytes. */
    public static void publish(AppServer s, String packageName, long versionCode, String versionName, byte[] apk, String... info) {
        String file = "apk" + s.newId();
        synchronized (s) {
            s.files.put(file, apk);
        }
        JsonObject v = new JsonObject();
        v.addProperty("packageName", packageName);
        v.addProperty("platform", "Android");
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("downloadUrl", s.url() + "files/" + file);
        JsonArray lines = new JsonArray();
        for (String line : info) lines.add(line);
        v.add("info", lines);
        synchronized (s) {
            VERSIONS.get(s).add(v);
        }
    }

    private UpdateRoutes() {
    }
}
