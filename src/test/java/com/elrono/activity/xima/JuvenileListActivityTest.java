/*
 * Checks that removing a track from a ward's reading list on the juvenile list screen needs the
 * operation password, looking at both the rows shown and the tracks the server stores.
 * wardWithTwoTracks saves a ward with two tracks of one album through the API. removeFirst opens
 * the screen and asks to delete the first row with a given password. tracks reads the stored track
 * ids back from the server. Each test closes every screen it opened with onBackPressed.
 */
package com.elrono.activity.xima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JuvenileListActivityTest extends XimaTest {

    /**
     * Returns as soon as the password is typed, without waiting for the outcome, so each caller
     * waits for its own sign: the refusal toast or the new row count. The title check first makes
     * sure row 0 really is the first track before its delete button is tapped.
     */
    private static JuvenileListActivity removeFirst(Person ward, String password) {
        JuvenileListActivity screen = Robolectric.buildActivity(JuvenileListActivity.class, intent(JuvenileListActivity.class, ward)).setup().get();
        waitFor(() -> rows(screen) == 2);
        assertEquals(List.of("小星星", "两只老虎"), titles(list(screen)));
        tap(list(screen), inRow(list(screen), 0, R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        typeIntoDialog(password);
        return screen;
    }

    /** A ward, of a guardian who is not the main one, whose reading list holds two tracks of album 60101. */
    private static Person wardWithTwoTracks(String mobile) {
        Person ward = ward(mobile, false);
        Person.TrackPack pack = new Person.TrackPack();
        pack.id = "60101";
        pack.tracks = new ArrayList<>(List.of("6010101", "6010102"));
        Person.ChildReadingAlbum readingAlbum = new Person.ChildReadingAlbum();
        readingAlbum.setAlbums(new ArrayList<>(List.of(pack)));
        ward.setChildReadingAlbum(readingAlbum);
        // Saving with "246810" and blocking on first() makes sure the server already holds both
        // tracks before any screen loads them.
        ApiServiceFactory.getInstance().updatePersonAndGroups("246810", ward.getId(), ward).toBlocking().first();
        return ward;
    }

    /**
     * Takes the first album's tracks array as compact JSON, so a check compares one string. Before
     * any removal it reads ["6010101","6010102"].
     */
    private static String tracks(Person ward) {
        return server.person(ward.getId()).getAsJsonObject("childReadingAlbum").getAsJsonArray("albums").get(0)
                .getAsJsonObject().get("tracks").toString();
    }

    @Test
    public void aTrackIsRemovedOnlyWithTheOperationPassword() {
        Person ward = wardWithTwoTracks("13700000903");

        // "000000" is refused: once the toast shows, both rows remain and the server still holds
        // both track ids.
        JuvenileListActivity refused = removeFirst(ward, "000000");
        waitFor(() -> "wrong operation password".equals(toastText()));
        assertEquals(2, rows(refused));
        assertEquals("[\"6010101\",\"6010102\"]", tracks(ward));
        refused.onBackPressed();

        // A fresh screen with the password the tests accept removes the first track. The screen
        // and the server are then left with only 6010102.
        JuvenileListActivity screen = removeFirst(ward, "246810");
        waitFor(() -> rows(screen) == 1);
        assertEquals(List.of("两只老虎"), titles(list(screen)));
        assertEquals("[\"6010102\"]", tracks(ward));
        screen.onBackPressed();
    }

    @Test
    public void aWrongPasswordIsAskedForAgainOnTheNextDelete() {
        Person ward = wardWithTwoTracks("13700000904");
        JuvenileListActivity screen = removeFirst(ward, "000000");
        waitFor(() -> "wrong operation password".equals(toastText()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));    // a new tap, not a double tap
        tap(list(screen), inRow(list(screen), 0, R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a refused password, the next delete must bring the password dialog back, with its
        // editDialog_pw text, rather than act at once.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.editDialog_pw)));
        typeIntoDialog("246810");
        waitFor(() -> rows(screen) == 1);
        assertEquals("[\"6010102\"]", tracks(ward));
        screen.onBackPressed();
    }
}
