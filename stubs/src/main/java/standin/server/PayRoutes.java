// Stand-in for the app server's order, deposit and payment endpoints (part of AppServer, which see).
// Orders are kept per user. No payment service can be reached from here: an order stays unpaid
// ("created") until a test calls setPaid, as a billing service would after a real payment.
// The user's xx balance ("balance") and deposits paid ("deposit") are fields of the stored person;
// user/me answers "deposit" as DEPOSIT, the deposit for one device.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.RongTestHelper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PayRoutes {

    /** The codes the app turns into dialogs: xx balance used up, deposit unpaid. */
    public static final int NO_BALANCE = -9, DEPOSIT_UNPAID = -8;
    /** The deposit for one device, in yuan. */
    public static final double DEPOSIT = 99;

    private static final int[] CHARGE_AMOUNTS = {10, 20, 50, 100, 200, 0};   // yuan; 0: free entry
    private static final String[][] DISCOUNTS = {{"charge.discount.100", "98"}, {"charge.discount.500", "95"}, {"charge.discount.max", "90"}};
    private static final String[][] RETURN_MANNERS = {{"1", "Courier pickup"}, {"2", "Send it back yourself"}};
    private static final Map<AppServer, List<JsonObject>> ORDERS = new WeakHashMap<>();

    private PayRoutes() {}

    static void register(AppServer s) {
        ORDERS.put(s, new ArrayList<>());
        s.route("GET", "user/{id}/orders", r -> orders(s, r));
        s.route("POST", "order/pxxpayment", r -> pxxPayment(s, r));
        s.route("POST", "order/appPayment", r -> appPayment(s, r));
        s.route("POST", "order/queryAppPaymentStatus", r -> paymentStatus(s, r));
        s.route("GET", "order/queryOrder", r -> order(s, r.me(), r.query.get("order_no")));
        s.route("POST", "order/checkUserPaidDeposit", r -> paidDeposit(s, r));
        s.route("POST", "order/returnDevice", r -> returnDevice(s, r));
        s.route("GET", "order/chargeAmounts", r -> { r.me(); JsonObject o = new JsonObject(); o.add("chargeAmounts", ints(CHARGE_AMOUNTS)); return o; });
        s.route("GET", "order/jjsjCheck", r -> jjsjCheck(s, r));
        s.route("GET", "keyValue/search", PayRoutes::keyValues);
        s.route("GET", "dfdsfdsf", r -> standing(s, r.me()));
        s.route("GET", "rongcloudMessage/{id}/chatSearch", r -> sentThisMonth(s, r));
    }

    // ---- for tests ----------------------------------------------------------------------------

    /** Marks the order paid, as the billing service would after a payment: the balance or deposit grows. */
    public static void setPaid(AppServer s, String orderNo, String channel) {
        synchronized (s) { for (JsonObject o : ORDERS.get(s)) {
            if (!o.get("orderno").getAsString().equals(orderNo) || !o.get("status").getAsString().equals("created")) continue;
            o.addProperty("status", "paid");
            o.addProperty("paymentchannel", channel);
            JsonObject p = s.persons.get(o.getAsJsonObject("person").get("id").getAsString());
            if (o.get("ordertype").getAsString().equals("xx"))
                p.addProperty("balance", p.get("balance").getAsInt() + o.get("numberofxx").getAsInt());
            else
                p.addProperty("deposit", p.get("deposit").getAsDouble() + o.get("amount").getAsInt() / 100.0);
        } }
    }

    /** Copies of the person's orders, oldest first. */
    public static List<JsonObject> ordersOf(AppServer s, String personId) {
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : ORDERS.get(s))
                if (o.getAsJsonObject("person").get("id").getAsString().equals(personId)) list.add(o.deepCopy());
            return list;
        }
    }

    // ---- endpoints ---------------------------------------------------------------------------

    /**
     * The app's test request (ApiService.getTestJsonCall): the user's standing. Code -9 when the
     * xx balance is used up, else -8 for the first deposit order still unpaid, else the balance.
     */
    private static Object standing(AppServer s, JsonObject me) {
        if (me.get("balance").getAsInt() == 0) throw new AppServer.ApiError(NO_BALANCE, "xx balance used up");
        for (JsonObject o : ORDERS.get(s))
            if (o.getAsJsonObject("person").get("id").equals(me.get("id")) && o.get("ordertype").getAsString().equals("deposit"))
                requireDeposit(s, me, me, o.get("imei").getAsString(), o.get("amount").getAsInt() / 100.0);
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", me.get("balance").getAsInt());
        return reply;
    }

    /** The user's orders, newest first, of one type or all; count per page, pages from 1. */
    private static Object orders(AppServer s, AppServer.Request r) {
        JsonObject me = r.me();
        if (!me.get("id").getAsString().equals(r.pathParams.get("id"))) throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such user");
        String type = r.query.get("type");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : ORDERS.get(s))
            if (o.getAsJsonObject("person").get("id").equals(me.get("id")) && (type == null || o.get("ordertype").getAsString().equals(type)))
                mine.add(0, o);
        int count = r.query.containsKey("count") ? Integer.parseInt(r.query.get("count")) : mine.size();
        int from = r.query.containsKey("page") ? (Integer.parseInt(r.query.get("page")) - 1) * count : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + count); i++) page.add(mine.get(i));
        return page;
    }

    /** A deposit order from the body (or its custom_params); answers the charge, unpaid. */
    private static Object pxxPayment(AppServer s, AppServer.Request r) {
        JsonObject me = r.me(), body = r.json.getAsJsonObject();
        JsonObject order = body.has("custom_params") ? body.getAsJsonObject("custom_params") : body;
        JsonObject o = newOrder(s, me, order);
        JsonObject charge = new JsonObject();
        charge.addProperty("order_no", o.get("orderno").getAsString());
        charge.addProperty("amount", o.get("amount").getAsInt());
        charge.addProperty("channel", str(order, "channel"));
        charge.addProperty("paid", false);
        return charge;
    }

    /** An app payment order: the pre-pay order of its channel (Alipay order string or WeChat parameters). */
    private static Object appPayment(AppServer s, AppServer.Request r) {
        JsonObject me = r.me(), body = r.json.getAsJsonObject();
        JsonObject o = newOrder(s, me, body);
        String no = o.get("orderno").getAsString();
        JsonObject reply = new JsonObject();
        if ("wx".equals(str(body, "channel"))) {
            // WeChat Pay's app parameters have this shape, but appid and partnerid are fixed
            // values and sign is the word "unsigned" rather than a signature over the other
            // fields, so a real WeChat client would refuse the payment. The order here is paid
            // only when a test calls setPaid.
            reply.addProperty("appid", "YOUR_WX_APP_ID");
            reply.addProperty("partnerid", "stand-in");
            reply.addProperty("prepayid", no);
            reply.addProperty("noncestr", AppServer.randomToken());
            reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            reply.addProperty("package", "Sign=WXPay");
            reply.addProperty("sign", "unsigned");
        } else {
            reply.addProperty("orderNo", no);
            // A real Alipay app order string also carries the sign fields and a biz_content with
            // the trade details. This one has only a fixed app_id, the method, the order number
            // and the amount in yuan, so the Alipay SDK could not start a payment with it.
            reply.addProperty("orderStr", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + o.get("amount").getAsInt() / 100.0);
        }
        return reply;
    }

    private static Object paymentStatus(AppServer s, AppServer.Request r) {
        JsonObject o = order(s, r.me(), str(r.json.getAsJsonObject(), "orderNo"));
        JsonObject reply = new JsonObject();
        reply.addProperty("tradeStatus", o.get("status").getAsString().equals("created") ? "WAIT_BUYER_PAY" : "TRADE_SUCCESS");
        return reply;
    }

    private static Object paidDeposit(AppServer s, AppServer.Request r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("paidDeposit", depositPaid(s, r.me(), r.field("imei")));
        return reply;
    }

    /** Asks for the refund of a paid deposit order: it becomes "refunding", with the way of return. */
    private static Object returnDevice(AppServer s, AppServer.Request r) {
        JsonObject o = null;
        for (JsonObject x : ORDERS.get(s)) if (x.get("id").getAsString().equals(r.field("order"))) o = x;
        if (o == null || !o.getAsJsonObject("person").get("id").equals(r.me().get("id")))
            throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such order");
        String status = o.get("status").getAsString();
        if (!status.equals("paid") && !status.equals("shipped")) throw new AppServer.ApiError(AppServer.MISSING_FIELD, "the order is " + status);
        o.addProperty("status", "refunding");
        o.addProperty("returnway", r.field("returnway"));
        o.addProperty("returncount", r.field("count"));
        o.addProperty("updatedAt", AppServer.now());
        return null;
    }

    /** The recharge progress panel: shown once the user has a paid recharge, filled by the xx bought (of 1000). */
    private static Object jjsjCheck(AppServer s, AppServer.Request r) {
        JsonObject me = r.me();
        int bought = 0;
        for (JsonObject o : ORDERS.get(s))
            if (o.getAsJsonObject("person").get("id").equals(me.get("id")) && o.get("ordertype").getAsString().equals("xx")
                    && !o.get("status").getAsString().equals("created")) bought += o.get("numberofxx").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("enabled", bought > 0);
        reply.addProperty("process", Math.min(1f, bought / 1000f));
        reply.addProperty("msgToPresent", String.valueOf(Math.max(0, 1000 - bought)));
        return reply;
    }

    /** The number of messages the person sent this month (server time), as the IM service counts them. */
    private static Object sentThisMonth(AppServer s, AppServer.Request r) {
        r.me();
        String id = s.storedPerson(r.pathParams.get("id")).get("id").getAsString();
        long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject reply = new JsonObject();
        reply.addProperty("count", RongTestHelper.sentSince(id, monthStart));
        return reply;
    }

    /** The key-value lists the app reads: the discount tiers and the ways to return a device. */
    private static Object keyValues(AppServer.Request r) {
        String key = r.query.getOrDefault("key", "");
        JsonArray result = new JsonArray();
        String[][] rows = key.equals("charge.discount") ? DISCOUNTS : key.equals("device.return.manner") ? RETURN_MANNERS : null;
        if (rows == null) return WardRoutes.keyValueSearch(key);
        for (String[] row : rows) {
            JsonObject kv = new JsonObject();
            kv.addProperty(rows == DISCOUNTS ? "key" : "id", row[0]);
            kv.addProperty("value", row[1]);
            result.add(kv);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static JsonObject newOrder(AppServer s, JsonObject me, JsonObject req) {
        JsonObject o = new JsonObject();
        String id = s.newId();
        o.addProperty("id", "o" + id);
        o.addProperty("orderno", "NO" + (100000 + Long.parseLong(id)));
        o.addProperty("ordertype", str(req, "ordertype"));
        o.addProperty("status", "created");
        o.addProperty("amount", req.has("amount") ? req.get("amount").getAsInt() : 0);
        o.addProperty("numberofxx", req.has("numberofxx") ? req.get("numberofxx").getAsInt() : 0);
        o.addProperty("imei", str(req, "imei"));
        o.addProperty("mount", req.has("mount") && !str(req, "mount").isEmpty() ? str(req, "mount") : "1");
        o.addProperty("paymentchannel", str(req, "channel"));
        o.addProperty("paymentdevice", str(req, "platform"));
        o.addProperty("currency", "cny");
        JsonObject person = new JsonObject();
        for (String k : new String[]{"id", "name", "headImg"}) if (me.has(k)) person.add(k, me.get(k));
        o.add("person", person);
        if (req.has("recipient")) o.add("recipient", req.get("recipient"));
        o.addProperty("createdAt", AppServer.now());
        o.addProperty("updatedAt", AppServer.now());
        ORDERS.get(s).add(o);
        return o;
    }

    private static JsonObject order(AppServer s, JsonObject me, String orderNo) {
        for (JsonObject o : ORDERS.get(s))
            if (o.get("orderno").getAsString().equals(orderNo) && o.getAsJsonObject("person").get("id").equals(me.get("id"))) return o;
        throw new AppServer.ApiError(AppServer.NOT_FOUND, "no such order");
    }

    /**
     * Code -8 (with the ward's nickname, id, imei and the deposit due) when no paid deposit order
     * of the user covers the ward's device.
     */
    private static void requireDeposit(AppServer s, JsonObject me, JsonObject ward, String imei, double due) {
        if (depositPaid(s, me, imei)) return;
        JsonObject data = new JsonObject();
        data.addProperty("nickname", ward.has("name") ? ward.get("name").getAsString() : "");
        data.addProperty("person", ward.get("id").getAsString());
        data.addProperty("imei", imei);
        data.addProperty("deposit", due);
        throw new AppServer.ApiError(DEPOSIT_UNPAID, "deposit unpaid", data);
    }

    static boolean depositPaid(AppServer s, JsonObject me, String imei) {
        for (JsonObject o : ORDERS.get(s))
            if (o.getAsJsonObject("person").get("id").equals(me.get("id")) && o.get("ordertype").getAsString().equals("deposit")
                    && o.get("imei").getAsString().equals(imei) && List.of("paid", "shipped").contains(o.get("status").getAsString()))
                return true;
        return false;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray ints(int[] values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }
}
