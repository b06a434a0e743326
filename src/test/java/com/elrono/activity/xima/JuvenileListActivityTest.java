package com.elrono.activity.xima;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JuvenileListActivityTest extends XimaTest {

    private static JuvenileListActivity removeFirst(Person ward, String password) {
        JuvenileListActivity screen = Robolectric.buildActivity(JuvenileListActivity.class, intent(JuvenileListActivity.class, ward)).setup().get();
        waitFor(() -> rows(screen) == 2);
        assertEquals(List.of("小星星", "两只老虎"), titles(list(screen)));
        tap(list(screen), inRow(list(screen), 0, R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        typeIntoDialog(password);
        return screen;
    }

    private static String tracks(Person ward) {
        return server.person(ward.getId()).getAsJsonObject("childReadingAlbum").getAsJsonArray("albums").get(0)
                .getAsJsonObject().get("tracks").toString();
    }

    @Test
    public void aTrackIsRemovedOnlyWithTheOperationPassword() {
        Person ward = ward("13700000903", false);
        Person.TrackPack pack = new Person.TrackPack();
        pack.id = "60101";
        pack.tracks = new ArrayList<>(List.of("6010101", "6010102"));
        Person.ChildReadingAlbum readingAlbum = new Person.ChildReadingAlbum();
        readingAlbum.setAlbums(new ArrayList<>(List.of(pack)));
        ward.setChildReadingAlbum(readingAlbum);
        ApiServiceFactory.getInstance().updatePersonAndGroups("246810", ward.getId(), ward).toBlocking().first();

        JuvenileListActivity refused = removeFirst(ward, "000000");
        waitFor(() -> "wrong operation password".equals(toastText()));
        assertEquals(2, rows(refused));
        assertEquals("[\"6010101\",\"6010102\"]", tracks(ward));
        refused.onBackPressed();

        JuvenileListActivity screen = removeFirst(ward, "246810");
        waitFor(() -> rows(screen) == 1);
        assertEquals(List.of("两只老虎"), titles(list(screen)));
        assertEquals("[\"6010102\"]", tracks(ward));
        screen.onBackPressed();
    }
}
