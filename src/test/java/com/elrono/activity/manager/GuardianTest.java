/*
 * Tests a ward's guardian screens against the test server. Helpers make a friend of the signed-in
 * guardian, open the add screen from the manager's menu once its single candidate has loaded, and
 * pick a relation only after the picker replaces the loading dialog. The first test adds that
 * friend as a guardian with the right operation password, passes the add screen's result back to
 * the manager, then deletes the row. The second shows that a wrong password keeps the add screen
 * open and stores nothing. The third adds a user found by search through the detail screen and
 * expects all three screens to close.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.activity.server.ServerTest;
import com.elrono.activity.user.UserAddDetailActivity;
import com.elrono.activity.user.UserSearchActivity;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuardianTest extends ServerTest {

    /** A registered user who is a friend of the signed-in guardian; their id. */
    private static String friend(String mobile) {
        String id = register(mobile, "password1");
        // The add screen is expected to list this friend as its one candidate, so the contact link
        // is written before any screen opens.
        ApiServiceFactory.getInstance().addContactMap(Person.me().getId(), Map.of("friendIds", List.of(id))).toBlocking().first();
        return id;
    }

    /** The guardian list's add screen, with the candidates loaded. */
    private static GuardianAddActivity candidates(GuardianManagerActivity manager) {
        menu(manager, R.id.add);
        // peekNextStartedActivity leaves the intent queued, so a test can later take it with
        // getNextStartedActivity to route the add screen's result back to the manager.
        GuardianAddActivity add = Robolectric.buildActivity(GuardianAddActivity.class, shadowOf(manager).peekNextStartedActivity()).setup().get();
        waitFor(() -> rows(add) == 1);
        return add;
    }

    /** Picks a relation once the picker has its relations from the server. */
    private static void relation(int which) {
        // The picker's relations come from the server, and a LoadingDialog shows first; picking
        // while it is the latest dialog would hit the wrong dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof com.elrono.dialog.LoadingDialog));
        pick(which);
    }

    private static JsonObject guardians(Person ward) {
        return server.person(ward.getId()).getAsJsonObject("guardians");
    }

    @Test
    public void aGuardianIsAddedFromTheCandidatesAndRemoved() {
        Person ward = ward("13900000601", false);
        String friend = friend("13900000602");
        GuardianManagerActivity manager = Robolectric.buildActivity(GuardianManagerActivity.class, intent(GuardianManagerActivity.class, ward)).setup().get();
        GuardianAddActivity add = candidates(manager);
        assertEquals(List.of("13900000602"), texts(list(add), R.id.title));

        click(list(add).getChildAt(0));
        relation(0);
        typeIntoDialog("246810");
        waitFor(add::isFinishing);
        // The manager's list is awaited only after the add screen's result intent is delivered
        // against the intent the manager started.
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> rows(manager) == 1);
        // Relation index 0 is stored as Son here; index 1 in the search test is stored as
        // Daughter.
        assertEquals(List.of("Son"), texts(list(manager), R.id.relation));
        assertEquals("Son", guardians(ward).getAsJsonObject(friend).get("relationship").getAsString());

        deleteRow(manager, 0);
        waitFor(() -> rows(manager) == 0);
        assertFalse(guardians(ward).has(friend));
    }

    @Test
    public void aWrongOperationPasswordIsRefused() {
        Person ward = ward("13900000603", false);
        String friend = friend("13900000604");
        GuardianManagerActivity manager = Robolectric.buildActivity(GuardianManagerActivity.class, intent(GuardianManagerActivity.class, ward)).setup().get();
        GuardianAddActivity add = candidates(manager);

        click(list(add).getChildAt(0));
        relation(0);
        typeIntoDialog("000000");
        waitFor(() -> "wrong operation password".equals(toastText()));
        assertFalse(add.isFinishing());
        assertFalse(guardians(ward).has(friend));
    }

    /** The search screen in its add-guardian mode closes on CloseMode, the add screen on AddGuardianStatus. */
    @Test
    public void aGuardianFoundBySearchIsAddedAndTheScreensClose() {
        Person ward = ward("13900000605", true);
        String found = register("13900000606", "password1");
        GuardianAddActivity add = Robolectric.buildActivity(GuardianAddActivity.class, intent(GuardianAddActivity.class, ward)).setup().get();
        click(add.findViewById(R.id.btn_right));
        UserSearchActivity search = open(add, UserSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_text)).setText("13900000606");
        click(search.findViewById(R.id.search));
        RecyclerView results = search.findViewById(R.id.recycler_view);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        tap(results, inRow(results, 0, R.id.name));

        UserAddDetailActivity detail = Robolectric.buildActivity(UserAddDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        click(detail.findViewById(R.id.submit));
        relation(1);
        waitFor(() -> search.isFinishing() && detail.isFinishing() && add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(guardians(ward).has(found));
        assertEquals("Daughter", guardians(ward).getAsJsonObject(found).get("relationship").getAsString());
    }
}
