// The server stand-in's endpoints for the app's util classes (PhoneContacts' friend search).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UtilRoutes {

    private UtilRoutes() {
    }

    static void register(AppServer s) {
        // JSON {input, userRole?, onlyUser?}: the persons whose mobile is the input or whose name holds it.
        s.route("POST", "person/searchFriend", r -> {
            r.me();
            String input = r.json == null ? r.form.get("input") : r.json.getAsJsonObject().get("input").getAsString();
            if (input == null || input.isEmpty()) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "input is required");
            JsonArray found = new JsonArray();
            for (JsonObject p : s.persons.values()) {
                JsonElement name = p.get("name");
                if ((p.has("mobile") && input.equals(p.get("mobile").getAsString())) || (name != null && name.getAsString().contains(input))) found.add(p);
            }
            return found;
        });
    }
}
