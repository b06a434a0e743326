// Stand-in server, service orders: the orders a service point (provider) serves for a person, as the
// service platform books them (addOrder, for tests), the order and its provider, and processing at
// the service point (serviceprovider/processServiceOrder): "start" takes a created order to
// processing, "end" a processing one to processed, each kept with who did it, where and when.
package standin.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class OrderRoutes {
    static final int WRONG_STATE = 80;
    private static final Map<AppServer, Map<String, JsonObject>> ORDERS = new HashMap<>(), PROVIDERS = new HashMap<>();

    private OrderRoutes() {
    }

    static void register(AppServer s) {
        synchronized (ORDERS) {
            ORDERS.put(s, new HashMap<>());
            PROVIDERS.put(s, new HashMap<>());
        }
        s.route("GET", "serviceorder/{id}", r -> find(ORDERS, s, r.pathParams.get("id"), "no such order").deepCopy());
        s.route("GET", "serviceprovider/{id}", r -> find(PROVIDERS, s, r.pathParams.get("id"), "no such service point").deepCopy());
        s.route("POST", "serviceprovider/processServiceOrder", r -> {
            r.me();
            JsonObject order = find(ORDERS, s, r.field("serviceOrderID"), "no such order");
            String type = r.field("processType"), from = type.equals("start") ? "created" : type.equals("end") ? "processing" : null;
            if (from == null) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "processType is start or end");
            if (!from.equals(order.get("status").getAsString())) throw new AppServer.ApiError(WRONG_STATE, "the order is " + order.get("status").getAsString());
            order.addProperty("status", type.equals("start") ? "processing" : "processed");
            JsonObject step = new JsonObject();
            step.addProperty("person", r.field("person"));
            step.addProperty("location", r.form.get("location"));
            step.addProperty("at", AppServer.now());
            order.add(type, step);
            return order.deepCopy();
        });
    }

    /** The platform books an order of the service point named provider for person; a copy of it. */
    public static JsonObject addOrder(AppServer s, String provider, String person, String content, long start, long end) {
        synchronized (s) {
            JsonObject p = new JsonObject(), o = new JsonObject();
            p.addProperty("id", "sp" + s.newId());
            p.addProperty("name", provider);
            PROVIDERS.get(s).put(p.get("id").getAsString(), p);
            o.addProperty("id", "so" + s.newId());
            o.addProperty("content", content);
            o.addProperty("status", "created");
            o.addProperty("provider", p.get("id").getAsString());
            o.addProperty("person", person);
            o.addProperty("startTime", AppServer.iso(start));
            o.addProperty("endTime", AppServer.iso(end));
            ORDERS.get(s).put(o.get("id").getAsString(), o);
            return o.deepCopy();
        }
    }

    /** A copy of the stored order, or null. */
    public static JsonObject order(AppServer s, String id) {
        synchronized (s) {
            JsonObject o = ORDERS.get(s).get(id);
            return o == null ? null : o.deepCopy();
        }
    }

    private static JsonObject find(Map<AppServer, Map<String, JsonObject>> all, AppServer s, String id, String missing) {
        JsonObject o = all.get(s).get(id);
        if (o == null) throw new AppServer.ApiError(AppServer.NOT_FOUND, missing);
        return o;
    }
}
