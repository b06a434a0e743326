/*
 * Opens the album list for one tag and checks that it shows exactly that tag's two albums in the
 * expected order, with the first row's track count reading 12.
 */
package com.elrono.activity.xima;

import static org.junit.Assert.assertEquals;

import com.quadanix.mobileapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest extends XimaTest {

    @Test
    public void theAlbumsOfATagAreListedMostPlayedFirst() {
        AlbumListActivity screen = Robolectric.buildActivity(AlbumListActivity.class, intent(AlbumListActivity.class, "儿歌")).setup().get();
        // The albums load after setup, so the test waits for exactly two rows before reading
        // titles.
        waitFor(() -> rows(screen) == 2);
        assertEquals(List.of("经典儿歌精选", "英文儿歌 Nursery Rhymes"), titles(list(screen)));
        assertEquals("12", ((android.widget.TextView) inRow(list(screen), 0, R.id.tv_trackCount)).getText().toString());
    }
}
