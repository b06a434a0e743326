// The server stand-in's endpoints for the main screen's tabs: the person search behind a scanned code.
package standin.server;

import com.google.gson.JsonObject;

final class TabRoutes {

    private TabRoutes() {
    }

    static void register(AppServer s) {
        // The person a code names: "PERSON:<id>" (the app's own QR code), an id or a mobile number.
        s.route("POST", "person/searchByIdentifier/{input}", r -> {
            r.me();
            String input = r.pathParams.get("input");
            if (input.startsWith("PERSON:")) input = input.substring("PERSON:".length());
            for (JsonObject p : s.persons.values()) {
                if (input.equals(p.get("id").getAsString()) || (p.has("mobile") && input.equals(p.get("mobile").getAsString()))) {
                    JsonObject copy = p.deepCopy();
                    copy.remove("token");
                    return copy;
                }
            }
            throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such person");
        });
    }
}
