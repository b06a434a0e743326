/*
 * Covers two ways of giving a ward its groups, and checks the outcome through the same API call
 * the app uses, via groupsOf. The first test enters from the ward hub's contacts entry. With no
 * groups it opens the quick group screen, whose first create option makes two groups and goes on
 * to the contacts; a second tap then goes straight to the contacts. The second test gives the
 * guardian two wards, the first with default groups. Choosing that ward from the second ward's
 * screen and confirming must give the second ward the same group ids.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.elrono.activity.server.ServerTest;
import com.elrono.activity.user.ContactActivity;
import com.elrono.activity.ward.WardDetailActivity;
import com.elrono.bean.Group;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.XimaRoutes;

@RunWith(RobolectricTestRunner.class)
public class QuickGroupTest extends ServerTest {

    /** The ids of the groups the person is in, as the app reads them. */
    private static List<String> groupsOf(String personId) {
        List<String> ids = new java.util.ArrayList<>();
        // Blocks on the call's first emission, so each caller gets the list as the server holds it
        // at that moment.
        for (Group g : ApiServiceFactory.getInstance().findPersonGroups(personId).toBlocking().first()) ids.add(g.getId());
        return ids;
    }

    /** The hub's contacts entry opens this screen for a ward with no groups, and the contacts once it has them. */
    @Test
    public void aQuickGroupIsMadeFromTheHubsContactsEntryAndTheContactsOpen() {
        signIn("13900000621");
        Person ward = wardWithoutGroups("860000000000621", "A", "Lily");
        WardDetailActivity hub = Robolectric.buildActivity(WardDetailActivity.class, intent(WardDetailActivity.class, ward)).setup().get();
        click(hub.findViewById(R.id.tv_contact));
        QuickGroupActivity quick = open(hub, QuickGroupActivity.class);
        click(quick.findViewById(R.id.create1));
        waitFor(quick::isFinishing);
        started(quick, ContactActivity.class);
        assertEquals(2, groupsOf(ward.getId()).size());

        click(hub.findViewById(R.id.tv_contact));
        // With groups now on the server, the same entry must skip the quick group screen.
        started(hub, ContactActivity.class);
    }

    /** A ward takes the groups of another ward chosen from the guardian's wards. */
    @Test
    public void aWardJoinsTheGroupsOfAChosenWard() {
        Person first = ward("13900000622", true);
        ApiServiceFactory.getInstance().createDefaultGroups(first.getId()).toBlocking().first();
        Person second = ApiServiceFactory.getInstance().getPerson(XimaRoutes.newWard(server, Person.me().getId(), true, "Tom", "246810").get("id").getAsString()).toBlocking().first();
        GroupCreateByChooseActivity choose = Robolectric.buildActivity(GroupCreateByChooseActivity.class, intent(GroupCreateByChooseActivity.class, second)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = choose.findViewById(R.id.recycler_view);
        // The chooser loads asynchronously, so its single row is awaited before the title is read.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Lily"), texts(list, R.id.title));

        tap(list, list.getChildAt(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(choose::isFinishing);
        assertEquals("The group has been made", toastText());
        started(choose, ContactActivity.class);
        // Comparing the id lists in order checks that the second ward joined the first ward's very
        // groups, not new groups of the same count.
        assertEquals(groupsOf(first.getId()), groupsOf(second.getId()));
    }
}
