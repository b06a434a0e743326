/*
 * Follows a service order from a scanned code to its end, checking both the screen and the
 * server's record at each step. An order for a fresh ward is created directly on the server, its
 * code is scanned from the chat tab's toolbar, and the intent the scan starts is reused to open
 * the order screen three times. Each press of the status button must move the server's status one
 * step and close the screen, and the final opening shows the finished order with its button
 * disabled.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elrono.activity.MainActivity;
import com.elrono.bean.Person;
import com.elrono.bean.Serviceorder;
import com.elrono.fragment.SessionListFragment;
import com.elrono.widget.NavigationScrollView;
import com.quadanix.mobileapp.R;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderActivityTest extends ServerTest {

    @Test
    public void anOrderFoundByAScannedCodeIsStartedThenEnded() {
        Person ward = ward("13755500021", true);
        // The scan starts from the chat tab, so the test first waits until the IM client's current
        // user is the signed-in person.
        waitFor(() -> Person.me().getId().equals(RongIMClient.getInstance().getCurrentUserId()));
        long now = System.currentTimeMillis();
        // The order runs from now to 3,600,000 ms later, one hour; the server returns the new
        // order's id.
        String order = OrderRoutes.addOrder(server, "Sunshine Care", ward.getId(), "Home cleaning", now, now + 3_600_000).get("id").getAsString();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the navigation bar is the second tab, which shows the SessionListFragment
        // looked up next.
        click(((NavigationScrollView) main.findViewById(R.id.navigation)).getLinearLayout().getChildAt(1));
        Fragment chat = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SessionListFragment) chat = f;
        // Camera permission is granted before the scan action is chosen, so the scanner can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((Toolbar) chat.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.scan, 0);
        // The scanned text is the order id prefixed with "SERVICEORDER:".
        scan(main, "SERVICEORDER:" + order);
        Intent opened = shadowOf(main).getNextStartedActivity();

        ServiceOrderActivity screen = Robolectric.buildActivity(ServiceOrderActivity.class, opened).setup().get();
        TextView status = screen.findViewById(R.id.btn_status);
        // The order loads asynchronously, so the test waits for both the user and provider names
        // to be filled in.
        waitFor(() -> "Lily".contentEquals(((TextView) screen.findViewById(R.id.tv_user)).getText())
                && "Sunshine Care".contentEquals(((TextView) screen.findViewById(R.id.tv_provider)).getText()));
        assertEquals("Home cleaning", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(Serviceorder.ServiceorderStatus.created.title, status.getText().toString());
        click(status);
        waitFor(screen::isFinishing);
        // Starting the order moves its status on the server from created to processing.
        assertEquals("processing", OrderRoutes.order(server, order).get("status").getAsString());
        // The start entry on the server must carry a location, not JSON null.
        assertEquals(false, OrderRoutes.order(server, order).getAsJsonObject("start").get("location").isJsonNull());

        // Reopening with the same intent loads the order again, now showing the processing title.
        ServiceOrderActivity again = Robolectric.buildActivity(ServiceOrderActivity.class, opened).setup().get();
        TextView end = again.findViewById(R.id.btn_status);
        waitFor(() -> Serviceorder.ServiceorderStatus.processing.title.contentEquals(end.getText()));
        click(end);
        waitFor(again::isFinishing);
        assertEquals("processed", OrderRoutes.order(server, order).get("status").getAsString());

        ServiceOrderActivity done = Robolectric.buildActivity(ServiceOrderActivity.class, opened).setup().get();
        waitFor(() -> Serviceorder.ServiceorderStatus.processed.title.contentEquals(((TextView) done.findViewById(R.id.btn_status)).getText()));
        // Once processed the button shows the processed title and cannot be pressed again.
        assertEquals(false, done.findViewById(R.id.btn_status).isEnabled());
    }
}
