/*
 * Drives MainActivity in Robolectric after creating a user on the test server, and checks each
 * bottom tab. It covers the tab bar's labels, the service pager over the user's wards and its
 * shortcuts, and the empty state shown when there are no wards. It also covers Me's profile,
 * balance and logout, and the chat conversation list, including a scanned code. Tabs are switched
 * by clicking children of the navigation bar's LinearLayout and then idling the main looper.
 * Asynchronous loads are awaited through waitFor conditions rather than fixed delays.
 */
package com.elrono.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.elrono.AppTest;
import com.elrono.activity.login.LoginActivity;
import com.elrono.activity.manager.GuideActivity;
import com.elrono.activity.server.SOSHistoryActivity;
import com.elrono.activity.user.UserAddDetailActivity;
import com.elrono.activity.ward.WardAddActivity;
import com.elrono.bean.Person;
import com.elrono.fragment.SessionListFragment;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.GsonUtils;
import com.elrono.widget.NavigationScrollView;
import com.quadanix.health.chart.ui.view.EmptyLayout;
import com.quadanix.mobileapp.R;

import io.rong.imlib.RongTestHelper;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTest {

    /**
     * Builds MainActivity through create, start and resume and returns it. Any activity it starts
     * on the way is left in the queue for started to check.
     */
    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The index follows the bar order asserted in the first test: 0 Service, 1 Chat, 2 Me, 3
     * Health. Idling the main looper runs the work the click posts, so the new tab's views exist
     * when the caller looks them up.
     */
    private static void selectTab(MainActivity main, int index) {
        LinearLayout bar = ((NavigationScrollView) main.findViewById(R.id.navigation)).getLinearLayout();
        bar.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFourTabsShowAfterLogin() {
        newUser("13700000001");
        LinearLayout bar = ((NavigationScrollView) open().findViewById(R.id.navigation)).getLinearLayout();
        // The label order asserted here is what every selectTab index in this file relies on.
        assertEquals(4, bar.getChildCount());
        assertEquals("Service", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("Chat", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("Me", ((TextView) bar.getChildAt(2)).getText().toString());
        assertEquals("Health", ((TextView) bar.getChildAt(3)).getText().toString());
    }

    @Test
    public void theServiceTabPagesThroughTheWardsAndAShortcutOpensItsScreenWithThatWard() {
        Person me = newUser("13700000002");
        wardWithWatch("860000000000301", "Ann");
        wardWithWatch("860000000000302", "Bob");
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.pager);
        // The pager adapter is filled asynchronously from the two wards, so the test waits for a
        // count of 2 before moving to the second page.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.sos).performClick();
        // The SOS shortcut must carry the ward of the current page, JSON-encoded in extra data0.
        // It is compared by id with the element at index 1 of getUnGuardians() that the API
        // returns for this user.
        Intent sos = started(main, SOSHistoryActivity.class);
        Person shown = GsonUtils.getGson().fromJson(sos.getStringExtra("data0"), Person.class);
        Person second = ApiServiceFactory.getInstance().getPersonRx(me.getId()).blockingGet().getUnGuardians().get(1);
        assertEquals(second.getId(), shown.getId());
        // Building the started screen from that intent checks that it can set itself up from the
        // extra.
        Robolectric.buildActivity(SOSHistoryActivity.class, sos).setup();
    }

    @Test
    public void withoutWardsTheServiceTabShowsTheEmptyStateWhichOpensWardAdd() {
        newUser("13700000003");
        MainActivity main = open();
        started(main, GuideActivity.class);      // over the main screen of a user with no wards
        EmptyLayout empty = main.findViewById(R.id.empty_layout);
        // The empty layout reaches STATE_EMPTY only after the ward list has loaded, so the test
        // waits for that state before clicking it.
        waitFor(() -> empty.getErrorState() == EmptyLayout.STATE_EMPTY);
        empty.performClick();
        started(main, WardAddActivity.class);
    }

    @Test
    public void meShowsTheProfileAndTheBalanceRefreshedAfterARecharge() {
        Person me = newUser("13700000004");
        MainActivity main = open();
        selectTab(main, 2);
        TextView balance = main.findViewById(R.id.quadanix);
        // The balance for a new user reads 0 once loaded. contentEquals compares against the
        // CharSequence directly, without converting it.
        waitFor(() -> "0".contentEquals(balance.getText()));
        assertEquals(Person.me().getName(), ((TextView) main.findViewById(R.id.name)).getText().toString());

        // A paid recharge of 20 xx, then the broadcast PayUtils sends after it.
        paidRecharge(me.getId(), 20);
        // Sending the recharge-success action through the local broadcast manager makes the Me tab
        // reload. The wait for 20 matches the amount passed to paidRecharge.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.quadanix.mobileapp.action.Recharge.successful"));
        waitFor(() -> "20".contentEquals(balance.getText()));
    }

    @Test
    public void logoutFromMeReturnsToLogin() {
        newUser("13700000007");
        MainActivity main = open();
        started(main, GuideActivity.class);      // over the main screen of a user with no wards
        selectTab(main, 2);
        main.findViewById(R.id.logout).performClick();
        // Logout is checked on the application's started queue rather than on the activity's.
        started(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    @Test
    public void aMessageFromAUserNeverSeenBeforeShowsThatUsersNameOnTheChatTab() {
        String stranger = register("13700000018", "password1");
        newUser("13700000019");
        // The message arrives before MainActivity opens, so the conversation already exists when
        // the chat list first loads. Its sender is a separately registered user who is not
        // otherwise linked to the signed-in one.
        RongTestHelper.receiveMessage(Conversation.ConversationType.PRIVATE, stranger, stranger, TextMessage.obtain("Hi"));
        MainActivity main = open();
        selectTab(main, 1);
        ListView list = main.findViewById(R.id.conversationlist);
        // The row must begin with the sender's mobile followed by the unread count in parentheses,
        // here 1 for the single message. startsWith leaves room for any text after it.
        waitFor(() -> list.getAdapter().getCount() == 1
                && ((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("13700000018 (1)"));
    }

    @Test
    public void theChatTabListsTheConversationsAndAScannedPersonCodeOpensThatPerson() {
        String friend = register("13700000006", "password1");
        newUser("13700000005");
        RongTestHelper.receiveMessage(Conversation.ConversationType.PRIVATE, friend, friend, TextMessage.obtain("Hello"));
        MainActivity main = open();
        started(main, GuideActivity.class);      // over the main screen of a user with no wards
        selectTab(main, 1);
        SessionListFragment chat = null;
        // The chat tab's fragment is found by type among the activity's fragments. If it were
        // absent, chat would stay null and the lookup below would throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SessionListFragment) chat = (SessionListFragment) f;
        }
        // The conversation list lives in a child fragment of the chat fragment, found by its
        // container id, so the ListView is that child fragment's root view.
        ListView list = (ListView) chat.getChildFragmentManager().findFragmentById(R.id.conversationlist).getView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Camera permission is granted up front so that the scan menu action goes straight to
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((Toolbar) chat.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.scan, 0);
        // The scanned text is PERSON: followed by the user id. The screen it opens must carry that
        // same person as JSON in extra data0.
        scan(main, "PERSON:" + friend);

        Intent detail = started(main, UserAddDetailActivity.class);
        assertEquals(friend, GsonUtils.getGson().fromJson(detail.getStringExtra("data0"), Person.class).getId());
    }
}
