/*
 * Checks the location-track screens against a ward seeded through TrackRoutes: one fix on one day,
 * and four on the next, two of them a stay at one spot. The date list and the day timeline are
 * opened through ARouter with the ward id and, for the day, the date. The RecyclerViews are laid
 * out by hand so their row texts can be read. The map view is checked through MapOverlays' markers
 * and polyline count.
 */
package com.quadanix.tracks.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.MapOverlays;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elrono.AppTest;
import com.quadanix.tracks.location.trackmap.LocationTrackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import standin.server.TrackRoutes;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackTest extends AppTest {

    private static long at(String utc) {
        // Parses an ISO-8601 UTC instant into epoch milliseconds for TrackRoutes; malformed text
        // throws DateTimeParseException.
        return Instant.parse(utc).toEpochMilli();
    }

    /** A ward seen on 2026-03-01 once, and on 2026-03-02 passing A, staying at B 90 minutes, passing C. */
    private static String wardWithTwoDays() {
        // addWard returns the ward id that the later fixes and the screens' extra_id refer to.
        String ward = TrackRoutes.addWard(server, "Grandpa");
        TrackRoutes.addLocation(server, ward, at("2026-03-01T15:00:00Z"), 31.20, 121.40, "Park");
        TrackRoutes.addLocation(server, ward, at("2026-03-02T08:00:00Z"), 31.2304, 121.4737, "People's Square");
        // This fix and the next are 90 minutes apart at almost the same point under one name; the
        // day screen is expected to show them as one row with the stay.
        TrackRoutes.addLocation(server, ward, at("2026-03-02T09:00:00Z"), 31.2397, 121.4998, "The Bund");
        TrackRoutes.addLocation(server, ward, at("2026-03-02T10:30:00Z"), 31.2398, 121.4999, "The Bund");
        TrackRoutes.addLocation(server, ward, at("2026-03-02T11:00:00Z"), 31.2243, 121.4692, "Xintiandi");
        return ward;
    }

    private static <T extends Activity> T open(Class<T> type, String path, String... extras) {
        // extras[0] (the ward id) is required, and an empty extras array throws; extras[1] is
        // optional and becomes a null extra_date, as the date screen needs.
        ARouter.getInstance().build(path).withString("extra_id", extras[0]).withString("extra_date", extras.length > 1 ? extras[1] : null)
                .navigation(RuntimeEnvironment.getApplication());
        // ARouter only starts the activity; the inherited open fetches the started instance of the
        // given type.
        return open(RuntimeEnvironment.getApplication(), type);
    }

    /** Lays the list out and gives the text of view `id` in each row (null where the row has none). */
    private static List<String> texts(RecyclerView list, int id) {
        // RecyclerView attaches rows only during layout, so a fixed 1080×1920 pass is forced on
        // every call; rows that fall outside that height are not counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        // getChildCount counts attached rows only, which here are all the rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            texts.add(t == null ? null : t.getText().toString());
        }
        return texts;
    }

    @Test
    public void datesScreenListsTheDaysWithLocationsAndOpensOne() {
        String ward = wardWithTwoDays();
        LocationTrackDateActivity dates = open(LocationTrackDateActivity.class, "/locationTrack/trackDates", ward);
        RecyclerView list = dates.findViewById(R.id.recycler_view);
        // Each poll lays the list out again, so rows that arrive later from the server are picked
        // up.
        waitFor(() -> texts(list, R.id.tv_date).size() == 2);
        // The newest day comes first.
        assertEquals(List.of("2026-03-02", "2026-03-01"), texts(list, R.id.tv_date));

        list.getChildAt(0).performClick();
        // getNextStartedActivity consumes the intent the row click started.
        Intent started = shadowOf(dates).getNextStartedActivity();
        assertEquals(LocationTrackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ward, started.getStringExtra("extra_id"));
        assertEquals("2026-03-02", started.getStringExtra("extra_date"));
    }

    @Test
    public void aDayOpensAsATimelineWithTheStayAndAsAMapOfTheSamePoints() {
        String ward = wardWithTwoDays();
        LocationTrackActivity day = open(LocationTrackActivity.class, "/locationTrack/tracks", ward, "2026-03-02");
        RecyclerView list = day.findViewById(R.id.recycler_view);
        // Four fixes give three rows because the two at the stay are merged.
        waitFor(() -> texts(list, R.id.tv_address).size() == 3);
        assertEquals(List.of("People's Square", "The Bund", "Xintiandi"), texts(list, R.id.tv_address));
        // The stay's row shows 10:30 − 09:00 = 90 minutes as 1 hour 30 minutes.
        assertEquals("停留1小时30分钟", texts(list, R.id.tv_remain).get(1));
        assertEquals("2026-03-02", ((TextView) day.findViewById(R.id.title)).getText().toString());

        day.findViewById(R.id.btn_right).performClick();
        // Runs the work the map button posted before the map is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MapView map = day.findViewById(R.id.mapView);
        assertEquals(View.VISIBLE, map.getVisibility());
        waitFor(() -> MapOverlays.markers(map).size() == 3);
        List<String> points = new ArrayList<>();
        for (LatLng p : MapOverlays.markers(map)) points.add(p.latitude + "," + p.longitude);
        // The merged stay gives one marker, at its first fix (31.2397, not 31.2398).
        assertEquals(List.of("31.2304,121.4737", "31.2397,121.4998", "31.2243,121.4692"), points);
        // polylines returns a count: one line joins the three points.
        assertEquals(1, MapOverlays.polylines(map));
    }

    @Test
    public void aDayWithoutLocationsShowsTheEmptyState() {
        String ward = wardWithTwoDays();
        // The ward has no fixes on this date.
        LocationTrackActivity day = open(LocationTrackActivity.class, "/locationTrack/tracks", ward, "2026-03-05");
        waitFor(() -> day.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(day.findViewById(R.id.container).getVisibility() == View.GONE);
    }
}
