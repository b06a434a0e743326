/*
 * Walks a WeChat payment on RechargeActivity up to the answer WeChat sends back. WeChat is
 * installed in the shadow package manager, the first amount is picked once the discount and its
 * label have loaded, and WeChat is chosen in the payment bottom sheet. WeChat's cancel answer is
 * then delivered to WXPayEntryActivity, and the test expects the app's pay-cancelled toast.
 */
package com.quadanix.mobileapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.elrono.AppTest;
import com.elrono.activity.pay.RechargeActivity;
import com.elrono.bean.Discount;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends AppTest {

    @Test
    public void weChatsAnswerReachesThePendingPayment() {
        signIn("13800000831");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package makes the app see WeChat as installed, so the WeChat payment
        // item is offered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The amount buttons are filled only after the discount arrives, so clicking any earlier
        // would pick an empty entry.
        waitFor(() -> Discount.discount(activity) != null
                && ((TextView) activity.findViewById(R.id.pay_1)).getText().length() > 0);
        activity.findViewById(R.id.pay_1).performClick();
        // Runs the work the click posted to the main looper before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.pay_submit).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.pay_weixin_item).performClick();

        // The request goes to WeChat; WeChat answers (the user cancelled) through WXPayEntryActivity,
        // which may come before the app waits for it: WeChat is asked until its answer is taken.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
        // Each poll builds a fresh WXPayEntryActivity carrying the same answer; polling stops once
        // one of them has finished and a toast exists.
        waitFor(() -> Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing()
                && toastText() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.payDepositActivity_toast_pay_cancell), toastText());
    }
}
