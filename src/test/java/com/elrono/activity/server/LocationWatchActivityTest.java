/*
 * Checks the location watch screen against locations placed on the test server. Two fixes an hour
 * apart are stored. The screen is expected to show the newer address and a notified toast, then a
 * pick from the history screen swaps in the older address, and the toggle opens the track dates
 * screen. A ward with no fixes gives the offline toast.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elrono.activity.address.LBSTrackActivity;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;
import com.quadanix.tracks.location.LocationTrackDateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.TrackRoutes;

@RunWith(RobolectricTestRunner.class)
public class LocationWatchActivityTest extends ServerTest {

    @Test
    public void theScreenShowsTheWardsLatestLocationAPastOnePickedAndOpensTheTrackDates() {
        Person ward = ward("13755500001", true);
        long now = System.currentTimeMillis();
        // 7,200,000 ms is two hours and 3,600,000 ms is one hour, so 1 Park Road is the latest fix
        // and 3 Lake Road the earlier one.
        TrackRoutes.addLocation(server, ward.getId(), now - 7_200_000, 31.20, 121.40, "3 Lake Road");
        TrackRoutes.addLocation(server, ward.getId(), now - 3_600_000, 31.23, 121.47, "1 Park Road");
        ActivityController<LocationWatchActivity> screen = Robolectric.buildActivity(LocationWatchActivity.class, intent(LocationWatchActivity.class, ward)).setup();
        LocationWatchActivity watch = screen.get();
        TextView address = watch.findViewById(R.id.address);
        // The address is shown with a fixed suffix after the place name, so the expected text
        // carries it too.
        waitFor(() -> "1 Park Road附近".contentEquals(address.getText()));
        assertEquals(watch.getString(R.string.locationWatchActivity_toast_have_notified), toastText());

        click(watch.findViewById(R.id.menu));
        Intent history = shadowOf(watch).getNextStartedActivity();
        LBSTrackActivity past = Robolectric.buildActivity(LBSTrackActivity.class, history).setup().get();
        waitFor(() -> rows(past) >= 3);
        // The last row of the history is expected to hold the older fix, 3 Lake Road. Its result
        // is passed back to the watch screen by hand.
        tap(list(past), inRow(list(past), rows(past) - 1, R.id.title));
        shadowOf(watch).receiveResult(history, Activity.RESULT_OK, shadowOf(past).getResultIntent());
        assertEquals("3 Lake Road附近", address.getText().toString());

        click(watch.findViewById(R.id.toggle));
        started(watch, LocationTrackDateActivity.class);
        // Both tests take the screen through its whole lifecycle before returning.
        screen.pause().stop().destroy();
    }

    @Test
    public void aWatchThatNeverReportedIsOffline() {
        Person ward = ward("13755500002", true);
        ActivityController<LocationWatchActivity> screen = Robolectric.buildActivity(LocationWatchActivity.class, intent(LocationWatchActivity.class, ward)).setup();
        waitFor(() -> screen.get().getString(R.string.locationWatchActivity_toast_pupillus_offline).equals(toastText()));
        screen.pause().stop().destroy();
    }
}
