/*
 * Covers a friend request from search to acceptance and an empty search. One user searches the
 * other's number, opens the result and sends a request, which must reach the server and close both
 * screens. Logged in as the other user, the request is delivered through the IM service and shows
 * as one conversation on the chat tab, which leads to the invitations list, where accepting it
 * makes each user appear in the other's contacts.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.activity.MainActivity;
import com.elrono.bean.Person;
import com.elrono.widget.NavigationScrollView;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest extends AppTest {

    private static UserSearchActivity searchScreen() {
        UserAddActivity add = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        // Pressing search on the add screen starts the search screen, returned built and running.
        add.findViewById(R.id.search).performClick();
        return open(add, UserSearchActivity.class);
    }

    private static String contactNames(Person of) {
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = list(contacts, R.id.recyclerview, 1);
        StringBuilder names = new StringBuilder();
        // Each row's title is followed by ';', so a single contact gives "13800000701;".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) names.append(title.getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void twoUsersFindEachOtherByPhoneAndBecomeContacts() {
        Person b = newUser("13800000702");
        Person a = newUser("13800000701");
        UserSearchActivity search = searchScreen();
        ((EditText) search.findViewById(R.id.edit_text)).setText("13800000702");
        // Idled so the text change is handled before search is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search).performClick();
        tap(list(search, R.id.recycler_view, 1), 0);
        UserAddDetailActivity detail = open(search, UserAddDetailActivity.class);
        assertEquals("13800000702", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
        detail.findViewById(R.id.submit).performClick();
        // The test waits until the server holds a request to b and the confirmation toast has
        // shown.
        waitFor(() -> !UserRoutes.requestsTo(server, b.getId()).isEmpty() && "Request sent".equals(toastText()));
        assertTrue(detail.isFinishing() && search.isFinishing());

        // The IM service hands the request to b; its row on b's Chat tab opens the invitations, where b accepts it.
        loginAs("13800000702");
        // Exactly one pending request is delivered to b's IM inbox.
        assertEquals(1, UserRoutes.deliverRequests(server, b.getId()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationScrollView) main.findViewById(R.id.navigation)).getLinearLayout().getChildAt(1).performClick();
        ListView chat = main.findViewById(R.id.conversationlist);
        waitFor(() -> chat.getAdapter().getCount() == 1);
        // The only conversation row is clicked, which starts the invitations screen.
        chat.performItemClick(chat.getAdapter().getView(0, null, chat), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent is resolved through the package manager to check which activity it
        // opens.
        assertEquals(SubConversationListActivtiy.class.getName(), main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SubConversationListActivtiy requests = Robolectric.buildActivity(SubConversationListActivtiy.class, intent).setup().get();
        // The fragment's root view is the invitations ListView.
        ListView invitations = (ListView) requests.getSupportFragmentManager().findFragmentById(R.id.subconversationlist).getView();
        invitations.performItemClick(invitations.getAdapter().getView(0, null, invitations), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(requests::isFinishing);

        // Accepting adds both directions: b sees a's number here, and a sees b's after logging in.
        assertEquals("13800000701;", contactNames(b));
        loginAs("13800000701");
        assertEquals("13800000702;", contactNames(a));
    }

    @Test
    public void anEmptySearchIsRefused() {
        newUser("13800000703");
        UserSearchActivity search = searchScreen();
        // Search is pressed with the field left empty.
        search.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter stays empty, so no search result appears.
        assertEquals(0, search.adapter.getItemCount());
    }
}
