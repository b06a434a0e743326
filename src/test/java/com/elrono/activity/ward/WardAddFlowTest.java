/*
 * Covers adding a ward end to end in several ways: from a login with no wards into the guide, by a
 * typed or scanned IMEI, by a form filled in by hand, and through a deposit payment. It also
 * covers the refusals for a bound watch, an unknown IMEI and a missing name. Form fields start
 * editor screens or show pickers, and the test returns editor results directly with receiveResult,
 * then idles the main looper so the form updates before the next click. The ward is read back
 * through the API by wardOfMe rather than from the screens.
 */
package com.elrono.activity.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elrono.AppTest;
import com.elrono.activity.MainActivity;
import com.elrono.activity.address.AddressAddActivity;
import com.elrono.activity.login.LoginActivity;
import com.elrono.activity.manager.GuideActivity;
import com.elrono.activity.pay.DepositActivity;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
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

import standin.server.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class WardAddFlowTest extends AppTest {

    /** The ward's form (guardian mode), its home on the map, then the completion screen and the wards list. */
    private static void completeWard(WardAddActivity form, String name) {
        // The name field starts an editor screen. Instead of running that screen, its result is
        // returned at once with the name under "RESULT".
        form.findViewById(R.id.ll_name).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT", name));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ll_relation).performClick();
        // The relation picker appears as a dialog after the click, so the test waits until a
        // showing dialog offers the confirm button.
        waitFor(() -> submit() != null);
        submit().performClick();   // the first relation
        // Confirming without scrolling takes the first relation, which the form shows as "Son".
        assertEquals("Son", text(form, R.id.tv_relation));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_next).performClick();

        AddressAddActivity home = open(form, AddressAddActivity.class);
        ((EditText) home.findViewById(R.id.et_address)).setText("南京东路1号");
        home.findViewById(R.id.tv_next).performClick();
        CompleteActivity complete = open(home, CompleteActivity.class);
        // Reaching the completion screen must already have finished the form.
        assertTrue(form.isFinishing());
        complete.findViewById(R.id.btn_right).performClick();
        WardListActivity list = open(complete, WardListActivity.class);
        // The wards list loads from the server, so the test waits until some view in its window
        // shows the ward's name.
        waitFor(() -> withText(list.getWindow().getDecorView(), name) != null);
    }

    /** The submit button of the picker on show. */
    private static View submit() {
        // getShownDialogs keeps dialogs that were shown earlier, so only those still showing are
        // searched. The method returns the first confirm button found, or null while no picker is
        // up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View found = d.isShowing() ? withText(d.getWindow().getDecorView(), "确定") : null;
            if (found != null) return found;
        }
        return null;
    }

    private static Person wardOfMe(String name) {
        // Blocks on the first emission of the signed-in user's record. It returns the first entry
        // of getUnGuardians whose name equals name, or null when none does.
        List<Person> wards = ApiServiceFactory.getInstance().getPerson(Person.me().getId()).toBlocking().first().getUnGuardians();
        for (Person p : wards) if (name.equals(p.getName())) return p;
        return null;
    }

    @Test
    public void aUserWithNoWardsGetsTheGuideAfterLoginAndAddsAWardFromATypedImei() {
        register("13800000051", "password1");
        server.addDevice("860000000000051", "A");
        // MainActivity.active is static, so it is cleared before login and again at the end to
        // keep it from carrying into other tests.
        MainActivity.active = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText("13800000051");
        ((EditText) login.findViewById(R.id.password)).setText("password1");
        login.findViewById(R.id.login).performClick();
        // The main screen is looked up as started from the application, not from the login
        // activity.
        MainActivity main = open(RuntimeEnvironment.getApplication(), MainActivity.class);
        GuideActivity guide = open(main, GuideActivity.class);
        guide.findViewById(R.id.tv_input).performClick();
        InputImeiActivity input = open(guide, InputImeiActivity.class);
        ((EditText) input.findViewById(R.id.et_imei)).setText("860000000000051");
        input.findViewById(R.id.tv_next).performClick();
        WardAddActivity form = open(input, WardAddActivity.class);
        assertEquals("860000000000051", text(form, R.id.tv_imei));

        completeWard(form, "Grandma");
        Person ward = wardOfMe("Grandma");
        assertEquals("Son", ward.getPersonRelation().getRelationship());
        assertEquals("860000000000051", ward.getDevice().getImei());
        JsonObject stored = server.person(ward.getId());
        // The stored ward is expected to hold two groups, as in the hand-filled and deposit tests.
        assertEquals(2, stored.getAsJsonArray("groups").size());
        assertEquals("南京东路1号", stored.getAsJsonObject("defaultAddress").get("address").getAsString());
        // Once a ward exists, the guide that led here must be finishing.
        assertTrue(guide.isFinishing());
        MainActivity.active = false;        // as when the main screen goes away
    }

    @Test
    public void aWardIsAddedFromTheWatchsScannedCode() {
        signIn("13800000052");
        server.addDevice("860000000000052", "A");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.tv_scan).performClick();
        // scan returns the result Intent. Its "RESULT" extra carries the scanned text unchanged,
        // prefix included.
        assertEquals("DEVICE:860000000000052", scan(guide, "DEVICE:860000000000052").getStringExtra("RESULT"));

        completeWard(open(guide, WardAddActivity.class), "Grandpa");
        assertEquals("860000000000052", wardOfMe("Grandpa").getDevice().getImei());
    }

    @Test
    public void aWatchWithADepositDueIsBoundOnceItsDepositOrderIsPaid() {
        Person me = signIn("13800000055");
        // The third argument is the deposit due, 300, which reaches the deposit screen as "300.0"
        // in data1.
        server.addDevice("860000000000055", "A", 300);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.tv_scan).performClick();
        scan(guide, "DEVICE:860000000000055");
        WardAddActivity form = open(guide, WardAddActivity.class);
        form.findViewById(R.id.tv_next).performClick();      // the defaults of guardian mode
        AddressAddActivity home = open(form, AddressAddActivity.class);
        ((EditText) home.findViewById(R.id.et_address)).setText("南京东路2号");
        home.findViewById(R.id.tv_next).performClick();

        Intent request = started(home, DepositActivity.class);
        assertEquals("300.0", request.getStringExtra("data1"));
        // No person is bound to the watch before payment, because binding waits for the deposit.
        assertEquals(0, server.device("860000000000055").getAsJsonArray("person").size());
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, request).setup().get();
        deposit.findViewById(R.id.go).performClick();
        // Clicking go creates exactly one order for me. The test then marks that order paid by its
        // orderno, with "alipay" as the channel.
        waitFor(() -> PayRoutes.ordersOf(server, me.getId()).size() == 1);
        PayRoutes.setPaid(server, PayRoutes.ordersOf(server, me.getId()).get(0).get("orderno").getAsString(), "alipay");
        // Each try advances the main looper by two seconds so the deposit screen polls again,
        // until it finishes after seeing the paid order.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the screen's next poll
            return deposit.isFinishing();
        });
        // The deposit result goes back to the address screen, which then opens the completion
        // screen.
        shadowOf(home).receiveResult(request, shadowOf(deposit).getResultCode(), shadowOf(deposit).getResultIntent());

        CompleteActivity complete = open(home, CompleteActivity.class);
        complete.findViewById(R.id.btn_right).performClick();
        WardListActivity list = open(complete, WardListActivity.class);
        waitFor(() -> withText(list.getWindow().getDecorView(), "Ward") != null);
        // A ward added from the defaults is named "Ward" and still gets two groups.
        assertEquals(2, server.person(wardOfMe("Ward").getId()).getAsJsonArray("groups").size());
    }

    /** The ward form filled in by hand: name, a 15-digit ID number (born 1950-01-01, male), address, relation, watch. */
    private static WardAddActivity filledInByHand(String name, String imei) {
        WardAddActivity form = Robolectric.buildActivity(WardAddActivity.class).setup().get();
        form.findViewById(R.id.ll_name).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("RESULT", name));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ll_idNo).performClick();
        // In the 15-digit ID 110101500101123, the digits 500101 give the birth date 1950-01-01,
        // which the form fills in at once.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("RESULT", "110101500101123"));
        assertEquals("1950-01-01", text(form, R.id.tv_birth));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ll_address).performClick();
        // The address editor's result is an Address serialized to JSON with the app's Gson under
        // "RESULT"; only the city and the address are set.
        com.elrono.bean.Address home = new com.elrono.bean.Address();
        home.setCity("上海市");
        home.setAddress("南京东路3号");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT", com.elrono.util.GsonUtils.getGson().toJson(home)));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ll_relation).performClick();
        waitFor(() -> submit() != null);
        submit().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ll_device).performClick();
        // The device entry shows a dialog whose imei option leads to typed input. The form is
        // ready once it shows the typed IMEI.
        ShadowDialog.getLatestDialog().findViewById(R.id.imei).performClick();
        typeIntoDialog(imei);
        waitFor(() -> imei.equals(text(form, R.id.tv_imei)));
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void aWardFilledInByHandIsSavedWithItsGroups() {
        signIn("13800000056");
        server.addDevice("860000000000056", "A");
        WardAddActivity form = filledInByHand("Aunt May", "860000000000056");

        form.findViewById(R.id.tv_next).performClick();
        // Finishing the form marks the save as done, after which the ward is read back by name.
        waitFor(form::isFinishing);
        Person ward = wardOfMe("Aunt May");
        assertEquals(com.elrono.bean.Sex.male, ward.getSex());
        assertEquals(2, server.person(ward.getId()).getAsJsonArray("groups").size());
    }

    @Test
    public void aWatchAlreadyBoundIsRefusedWithTheServersMessage() {
        signIn("13800000057");
        // This watch is bound to another ward first, so submitting must show the server's message
        // as a toast while the form stays open.
        wardWithWatch("860000000000057", "Grandpa");
        WardAddActivity form = filledInByHand("Uncle Ben", "860000000000057");

        form.findViewById(R.id.tv_next).performClick();
        waitFor(() -> "the watch is already bound".equals(toastText()));
        assertEquals(false, form.isFinishing());
    }

    @Test
    public void anUnknownImeiIsRefused() {
        signIn("13800000053");
        InputImeiActivity input = Robolectric.buildActivity(InputImeiActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_imei)).setText("123");
        input.findViewById(R.id.tv_next).performClick();
        waitFor(() -> "no watch with this IMEI".equals(toastText()));
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void aWardWithoutANameIsRefused() {
        signIn("13800000054");
        WardAddActivity form = Robolectric.buildActivity(WardAddActivity.class).setup().get();
        form.findViewById(R.id.tv_next).performClick();
        // The toast is read without waiting, so the missing-name check happens on the click
        // itself, before any server call.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wardAddActivity_toast_name_null), toastText());
    }
}
