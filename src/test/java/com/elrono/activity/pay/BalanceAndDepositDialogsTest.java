/*
 * Checks the two standing dialogs that the test request raises. A signed-in user with no balance
 * gets the balance warning, whose positive button opens recharge. Once recharged, but with an
 * unpaid device deposit order, the next request brings up a different dialog that shows the user's
 * mobile. askAfter waits for a dialog other than the one passed in, so the steps must run in this
 * order, each passing the last dialog it saw.
 */
package com.elrono.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.elrono.AppTest;
import com.elrono.bean.PayOrder;
import com.elrono.bean.Person;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiServiceFactory;
import com.elrono.pay.common.OrderType;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BalanceAndDepositDialogsTest extends AppTest {

    /** The app's test request, answered with the user's standing; its callback broadcasts codes -9 and -8. */
    private static AlertDialog askAfter(AlertDialog previous) {
        // The overridden onSuccess does nothing, so any dialog comes from ApiCallback's own
        // handling of the response.
        ApiServiceFactory.getInstance().getTestJsonCall().enqueue(new ApiCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject response) {
            }
        });
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aUsedUpBalanceAndAnUnpaidDepositEachShowTheirDialog() {
        Person me = signIn("13800000821");
        Robolectric.buildActivity(PayDetailActivity.class).setup();

        // A new user has no xx: -9, and the dialog leads to the recharge screen.
        AlertDialog noBalance = askAfter(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_xx_warning), shadowOf(noBalance).getMessage().toString());
        noBalance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(RuntimeEnvironment.getApplication(), RechargeActivity.class);

        // Recharged, but a device's deposit order is still unpaid: -8, with the user's name.
        paidRecharge(me.getId(), 10);
        PayOrder deposit = new PayOrder();
        deposit.setOrdertype(OrderType.deposit.name());
        deposit.setAmount(9900);
        deposit.setImei("860000000000009");
        ApiServiceFactory.getInstance().payOrderPxxRx(deposit).toBlocking().first();
        AlertDialog unpaid = askAfter(noBalance);
        // assertNotSame proves that the deposit dialog is a new one, not the balance dialog still
        // on screen.
        assertNotSame(noBalance, unpaid);
        assertEquals(me.getMobile(), ((TextView) unpaid.findViewById(R.id.tv_name)).getText().toString());
    }
}
