/*
 * Exercises deposit payments end to end against the test server's PayRoutes. It covers creating
 * orders from the deposit screen, listing them in the old and new lists, opening a paid order's
 * detail, requesting a refund, and buying deposits for several devices from the Me tab. Orders are
 * made through the screens and then marked paid directly on the server with PayRoutes.setPaid. The
 * screens are advanced by idling the main looper so their repeated payment checks run. Amounts are
 * checked both as yuan strings on screen and as integer cents on the order, for example 99 yuan
 * stored as 9900.
 */
package com.elrono.activity.deposit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.activity.MainActivity;
import com.elrono.activity.manager.GuideActivity;
import com.elrono.activity.pay.DepositActivity;
import com.elrono.activity.pay.DepositListActivity;
import com.elrono.activity.pay.RefundActivity;
import com.elrono.bean.Device;
import com.elrono.bean.Person;
import com.elrono.widget.NavigationScrollView;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class DepositOrdersTest extends AppTest {

    /** DepositActivity as the unpaid-deposit dialog and the old list open it; "go" with Alipay. */
    private static DepositActivity payDeposit(String imei) {
        // Each call creates one unpaid order on the server for the given imei, so two calls with
        // different imeis give two orders.
        DepositActivity activity = Robolectric.buildActivity(DepositActivity.class,
                intent(DepositActivity.class, "{\"imei\":\"" + imei + "\",\"deposit\":99}", 0, true)).setup().get();
        activity.findViewById(R.id.go).performClick();
        return activity;
    }

    /**
     * Looks the id up only inside the given view's subtree, so the same id resolves to the right
     * cell in each list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTwoOrdersOneOpensItsDetailAndItsRefundIsRequested() {
        Person me = signIn("13800000811");
        payDeposit("860000000000001");
        payDeposit("860000000000002");
        // Orders are created asynchronously after each click, so the test waits until both exist
        // before marking the one at index 0 paid.
        waitFor(() -> PayRoutes.ordersOf(server, me.getId()).size() == 2);
        JsonObject first = PayRoutes.ordersOf(server, me.getId()).get(0);
        PayRoutes.setPaid(server, first.get("orderno").getAsString(), "alipay");

        RecyclerView list = list(Robolectric.buildActivity(DepositListActivity2.class).setup().get(), R.id.recyclerview, 2);
        assertEquals(2, list.getChildCount());
        // Each row shows the deposit in yuan with one decimal, so 99 appears as 99.0.
        assertEquals("99.0", text(list.getChildAt(1), R.id.tv_deposit));
        tap(list, 1);   // newest first: the paid order is the second row

        DepositDetailActivity detail = open(RuntimeEnvironment.getApplication(), DepositDetailActivity.class);
        // The status cell puts the amount after a currency sign on one line and the status word on
        // the next.
        assertEquals("¥99.0\nPaid", text(detail.findViewById(android.R.id.content), R.id.tv_status));
        detail.findViewById(R.id.btn_right).performClick();

        RefundActivity refund = open(RuntimeEnvironment.getApplication(), RefundActivity.class);
        RecyclerView options = list(refund, R.id.recyclerview, 2);
        // The first option is courier pickup. The refund is submitted without choosing another
        // option, and the order must record it as returnway 1.
        assertEquals("Courier pickup", text(options.getChildAt(0), R.id.tv_send));
        refund.findViewById(R.id.tv_refund).performClick();
        waitFor(refund::isFinishing);
        assertEquals("Refund requested", toastText());
        // Index 0 on the server is the first order created, the one marked paid, even though the
        // list above shows newest first.
        JsonObject order = PayRoutes.ordersOf(server, me.getId()).get(0);
        assertEquals("refunding", order.get("status").getAsString());
        assertEquals("1", order.get("returnway").getAsString());
    }

    @Test
    public void aPaidDepositClosesTheScreenWithTheWardSaved() {
        Person me = signIn("13800000812");
        server.addDevice("860000000000003", "A", 99);
        Person ward = new Person();
        ward.setName("Grandma");
        Device device = new Device();
        device.setImei("860000000000003");
        ward.setDevice(device);
        DepositActivity activity = Robolectric.buildActivity(DepositActivity.class,
                intent(DepositActivity.class, ward, 99.0, false)).setup().get();
        // The deposit passed in the intent as the double 99.0 is displayed with two decimals after
        // a currency sign.
        assertEquals("\uffe599.00", ((TextView) activity.findViewById(R.id.tv_deposit)).getText().toString());
        activity.findViewById(R.id.go).performClick();
        waitFor(() -> PayRoutes.ordersOf(server, me.getId()).size() == 1);
        JsonObject order = PayRoutes.ordersOf(server, me.getId()).get(0);
        // The order amount is in cents, so 99.0 yuan becomes 9900.
        assertEquals(9900, order.get("amount").getAsInt());

        // Unpaid, the screen stays and keeps asking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // An always-true wait gives any status answer still pending after the three idle seconds a
        // chance to be delivered before the screen is checked.
        waitFor(() -> true);
        assertEquals(false, activity.isFinishing());
        PayRoutes.setPaid(server, order.get("orderno").getAsString(), "alipay");
        // The screen asks again two seconds after each answer, whenever that answer arrives.
        waitFor(() -> {
            // Each pass advances two seconds so that the next status request goes out. The loop
            // ends once an answer reports the order paid and the screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return activity.isFinishing();
        });
        // The paid screen returns RESULT_OK with the ward JSON under RESULT, and its id is looked
        // up on the server to confirm the device imei was saved with it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Person saved = com.elrono.util.GsonUtils.getGson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("RESULT"), Person.class);
        assertEquals("860000000000003", server.person(saved.getId()).getAsJsonObject("device").get("imei").getAsString());
    }

    @Test
    public void theOldDepositListOpensTheDepositInYuan() {
        Person me = signIn("13800000813");
        payDeposit("860000000000004");
        waitFor(() -> PayRoutes.ordersOf(server, me.getId()).size() == 1);

        RecyclerView list = list(Robolectric.buildActivity(DepositListActivity.class).setup().get(), R.id.recyclerview, 1);
        assertEquals("Deposit: 99.0RMB", text(list.getChildAt(0), R.id.tv_num));
        tap(list, 0);
        DepositActivity pay = open(RuntimeEnvironment.getApplication(), DepositActivity.class);
        assertEquals("\uffe599.00", ((TextView) pay.findViewById(R.id.tv_deposit)).getText().toString());
    }

    /** The deposit purchase, opened from Me's deposit of the signed-in user, who has no wards. */
    private static PayDepositActivity payDepositFromMe() {
        // The route is the Me tab at index 2, then MyDepositActivity's pay button, then
        // PayDepositActivity taken from the application's start queue. Each step waits for the
        // previous screen to show its content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        started(main, GuideActivity.class);      // over the main screen of a user with no wards
        ((NavigationScrollView) main.findViewById(R.id.navigation)).getLinearLayout().getChildAt(2).performClick();
        waitFor(() -> main.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_deposit).performClick();
        open(main, MyDepositActivity.class).findViewById(R.id.tv_pay).performClick();
        PayDepositActivity pay = open(RuntimeEnvironment.getApplication(), PayDepositActivity.class);
        return pay;
    }

    @Test
    public void depositsForThreeDevicesBoughtFromMeOpenThePaidOrder() {
        Person me = newUser("13800000814");
        PayDepositActivity pay = payDepositFromMe();
        pay.findViewById(R.id.add).performClick();
        pay.findViewById(R.id.add).performClick();
        // Two clicks on add from a starting quantity of 1 give 3. The price line is the unit
        // deposit times 3 followed by a unit suffix.
        assertEquals(PayRoutes.DEPOSIT * 3 + "元", text(pay, R.id.tv_deposit));
        String[] recipient = {"1 Nanjing East Road", "Li Lei", "13800000814"};
        int[] rows = {R.id.ll_address, R.id.ll_user, R.id.ll_tel};
        // The address, name and phone rows each open a text dialog, and recipient[i] is typed into
        // the dialog that rows[i] opens.
        for (int i = 0; i < 3; i++) {
            pay.findViewById(rows[i]).performClick();
            typeIntoDialog(recipient[i]);
        }
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> PayRoutes.ordersOf(server, me.getId()).size() == 1);
        JsonObject order = PayRoutes.ordersOf(server, me.getId()).get(0);
        // The amount is in cents, so three units give the deposit times 300. mount holds the
        // quantity 3 as a string, and recipient is stored as a JSON object with name, phone and
        // address.
        assertEquals((int) (PayRoutes.DEPOSIT * 300), order.get("amount").getAsInt());
        assertEquals("3", order.get("mount").getAsString());
        assertEquals("{\"name\":\"Li Lei\",\"phone\":\"13800000814\",\"address\":\"1 Nanjing East Road\"}", order.get("recipient").toString());

        // Unpaid, the screen stays and keeps asking; paid, it gives way to the payment landing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> true);
        assertEquals(false, pay.isFinishing());
        PayRoutes.setPaid(server, order.get("orderno").getAsString(), "alipay");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return pay.isFinishing();
        });
        // Once paid, the purchase screen finishes and a landing screen is started. Its get button
        // leads to the order's detail, where three deposits of 99 show as 297.0.
        PayWinActivity win = open(RuntimeEnvironment.getApplication(), PayWinActivity.class);
        win.findViewById(R.id.tv_get).performClick();
        DepositDetailActivity detail = open(RuntimeEnvironment.getApplication(), DepositDetailActivity.class);
        assertEquals("¥297.0\nPaid", text(detail.findViewById(android.R.id.content), R.id.tv_status));
    }

    @Test
    public void aQuantityTooLongForANumberIsSkippedAndThePriceStays() {
        newUser("13800000815");
        PayDepositActivity pay = payDepositFromMe();
        pay.findViewById(R.id.add).performClick();
        assertEquals(PayRoutes.DEPOSIT * 2 + "元", text(pay, R.id.tv_deposit));

        ((EditText) pay.findViewById(R.id.et_num)).setText("99999999999");
        assertEquals(PayRoutes.DEPOSIT * 2 + "元", text(pay, R.id.tv_deposit));
    }
}
