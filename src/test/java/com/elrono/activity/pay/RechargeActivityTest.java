/*
 * Tests the recharge screen and the payment history against the test server. open() waits until
 * the preset amounts and the discount rates have both loaded, since the payable sum depends on
 * them. The tests cover a payment attempt that fails and leaves one created order with an
 * unchanged balance, the discount applied to typed amounts by tier, this month's count of sent
 * messages, and the history of paid recharges.
 */
package com.elrono.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.server.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends AppTest {

    private static RechargeActivity open() {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Both must be ready before any click: the fourth preset's label contains 100 once the
        // amounts load, and Discount.discount returns non-null once the rates do.
        waitFor(() -> ((TextView) activity.findViewById(R.id.pay_4)).getText().toString().contains("100")
                && com.elrono.bean.Discount.discount(activity) != null);
        return activity;
    }

    private static String payNum(RechargeActivity activity) {
        return ((TextView) activity.findViewById(R.id.pay_num)).getText().toString();
    }

    @Test
    public void alipayIsTriedAndTheAppShowsItWasNotPaid() {
        Person me = signIn("13800000801");
        // The Alipay SDK refuses a request made within seconds of the device's start as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        RechargeActivity activity = open();
        activity.findViewById(R.id.pay_4).performClick();
        // The 100 preset pays 98.0, the same rate the tier test finds for a typed 100.
        assertEquals("98.0元", payNum(activity));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.pay_submit).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.pay_alipay_item).performClick();
        waitFor(() -> toastText() != null);

        // Alipay could not take the payment: its message is shown, not the success one.
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.payWinActivity_pay_successful), toastText());
        List<JsonObject> orders = PayRoutes.ordersOf(server, me.getId());
        assertEquals(1, orders.size());
        assertEquals("created", orders.get(0).get("status").getAsString());
        // Order amounts are kept in hundredths: the 98.0 payable appears as 9800, and no money
        // reaches the balance.
        assertEquals(9800, orders.get(0).get("amount").getAsInt());
        assertEquals(0, server.person(me.getId()).get("balance").getAsInt());
    }

    @Test
    public void eachAmountTakesTheRateOfItsTierAndAboveAllTiersTheMaxRate() {
        signIn("13800000802");
        RechargeActivity activity = open();
        activity.findViewById(R.id.pay_other).performClick();
        EditText other = activity.findViewById(R.id.pay_other_edit);
        // Worked rates: 50 pays 49.0 and 100 pays 98.0 (2 percent off), 300 pays 285.0 (5 percent
        // off), and 1000 pays 900.0 (10 percent off), above every tier and so at the highest rate.
        String[][] cases = {{"50", "49.0元"}, {"100", "98.0元"}, {"300", "285.0元"}, {"1000", "900.0元"}};
        for (String[] c : cases) {
            other.setText(c[0]);
            // Each new amount gets 300 ms of main-loop time before the payable sum is read, so a
            // delayed recalculation has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(c[1], payNum(activity));
        }
    }

    @Test
    public void theMessageCountIsWhatTheUserSentThisMonth() {
        signIn("13800000804");
        for (String text : new String[]{"Hello", "Are you there?"}) {
            RongIM.getInstance().sendMessage(Message.obtain("13800000805", Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)),
                    null, null, (IRongCallback.ISendMessageCallback) null);
        }
        // The screen opens only after both sends, so its count already covers them.
        RechargeActivity activity = open();
        TextView count = activity.findViewById(R.id.message_count);
        waitFor(() -> count.getText().length() > 0);
        assertEquals("\u60a8\u672c\u6708\u5171\u53d1\u90012\u6761\u6d88\u606f", count.getText().toString());
    }

    @Test
    public void thePaymentHistoryListsTheOrders() {
        Person me = signIn("13800000803");
        paidRecharge(me.getId(), 20);
        paidRecharge(me.getId(), 50);

        PayDetailActivity activity = Robolectric.buildActivity(PayDetailActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.recyclerview, 2);
        // Newest first: the 50 yuan recharge, then the 20 yuan one.
        assertEquals("+50.0RMB", ((TextView) list.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("+20.0RMB", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
    }
}
