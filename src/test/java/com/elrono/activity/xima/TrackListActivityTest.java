/*
 * Checks that tracks ticked on an album's track list are saved into a ward's reading list on the
 * server. Each test first opens the ward's reading list and waits for it to load empty. It then
 * opens the track list of album 60102, waits for its eight rows, ticks boxes, presses the right
 * button and types the password. The track screen finishing marks the save as done, and only then
 * is the server's albums JSON compared.
 */
package com.elrono.activity.xima;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.GsonUtils;
import com.quadanix.mobileapp.R;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackListActivityTest extends XimaTest {

    @Test
    public void twoChosenTracksGoToTheWardsReadingListOnce() {
        Person ward = ward("13700000902", false);
        JuvenileListActivity readingList = Robolectric.buildActivity(JuvenileListActivity.class, intent(JuvenileListActivity.class, ward)).setup().get();
        // The ward's list has loaded (empty) before the guardian goes on to add to it.
        waitFor(() -> readingList.status == BaseRecycleActivity.STATE_EMPTY);
        // The album is parsed from JSON that holds only an id and a title, the only fields these
        // tests set.
        Album album = GsonUtils.getGson().fromJson("{\"id\":60102,\"albumTitle\":\"英文儿歌 Nursery Rhymes\"}", Album.class);
        TrackListActivity screen = Robolectric.buildActivity(TrackListActivity.class, intent(TrackListActivity.class, album)).setup().get();
        waitFor(() -> rows(screen) == 8);
        assertEquals("Twinkle Twinkle Little Star", titles(list(screen)).get(0));

        // Rows 0 and 2 are ticked. In this data row n stands for a track id that ends in n+1, so
        // row 2 is stored as 6010203.
        tap(list(screen), inRow(list(screen), 0, R.id.checkbox));
        tap(list(screen), inRow(list(screen), 2, R.id.checkbox));
        screen.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typeIntoDialog("246810");
        // The saved list is read only once the screen is finishing, which is when the save has
        // completed.
        waitFor(screen::isFinishing);
        // Exactly one album entry holding both tracks, in row order, with no album repeated.
        assertEquals("[{\"id\":\"60102\",\"tracks\":[\"6010201\",\"6010203\"]}]",
                server.person(ward.getId()).getAsJsonObject("childReadingAlbum").get("albums").toString());

        readingList.onBackPressed();
        // A freshly opened reading list shows the two saved tracks, in the order they were ticked.
        JuvenileListActivity after = Robolectric.buildActivity(JuvenileListActivity.class, intent(JuvenileListActivity.class, ward)).setup().get();
        waitFor(() -> rows(after) == 2);
        assertEquals(List.of("Twinkle Twinkle Little Star", "Old MacDonald Had a Farm"), titles(list(after)));
        after.onBackPressed();
    }

    @Test
    public void tracksChosenForAWardWhoseReadingListHasNoAlbumsAreSaved() {
        Person ward = ward("13700000914", false);
        // This ward's reading list exists but its albums list is empty, unlike the first test's
        // ward, which has no reading list set.
        Person.ChildReadingAlbum readingAlbum = new Person.ChildReadingAlbum();
        readingAlbum.setAlbums(new ArrayList<>());
        ward.setChildReadingAlbum(readingAlbum);
        // Blocking on first() makes sure the empty list is stored before the reading list screen
        // loads it.
        ApiServiceFactory.getInstance().updatePersonAndGroups("246810", ward.getId(), ward).toBlocking().first();
        JuvenileListActivity readingList = Robolectric.buildActivity(JuvenileListActivity.class, intent(JuvenileListActivity.class, ward)).setup().get();
        waitFor(() -> readingList.status == BaseRecycleActivity.STATE_EMPTY);
        Album album = GsonUtils.getGson().fromJson("{\"id\":60102,\"albumTitle\":\"英文儿歌 Nursery Rhymes\"}", Album.class);
        TrackListActivity screen = Robolectric.buildActivity(TrackListActivity.class, intent(TrackListActivity.class, album)).setup().get();
        waitFor(() -> rows(screen) == 8);

        // Ticking only row 1 must create a new album entry holding 6010202 inside the empty albums
        // list.
        tap(list(screen), inRow(list(screen), 1, R.id.checkbox));
        screen.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typeIntoDialog("246810");
        waitFor(screen::isFinishing);
        assertEquals("[{\"id\":\"60102\",\"tracks\":[\"6010202\"]}]",
                server.person(ward.getId()).getAsJsonObject("childReadingAlbum").get("albums").toString());
        readingList.onBackPressed();
    }
}
