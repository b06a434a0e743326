/*
 * Checks NameCache.fetchPassword for a guardian. A person who is not main gets a password dialog
 * the first time, and the typed text is emitted. A second request for the same person is answered
 * without any new dialog. A main person gets a single null emission. clearCache runs at the end so
 * that cached passwords do not reach other tests.
 */
package com.elrono.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.elrono.AppTest;
import com.elrono.bean.Person;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NameCacheTest extends AppTest {

    /**
     * Builds a Person through the app's Gson with only the id and personRelation.isMain set; every
     * call uses the same id p1.
     */
    private static Person person(boolean main) {
        return GsonUtils.getGson().fromJson("{\"id\":\"p1\",\"personRelation\":{\"isMain\":" + main + "}}", Person.class);
    }

    @Test
    public void aGuardianWhoIsNotMainIsAskedOnceForThePassword() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        NameCache.fetchPassword(person(false), activity).subscribe(got::add, e -> got.add("error"));
        // The dialog is captured before typing so the later check can show that no newer dialog
        // was opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        typeIntoDialog("secret");
        assertEquals(List.of("secret"), got);

        // The next request is answered from the cache, without a dialog.
        NameCache.fetchPassword(person(false), activity).subscribe(got::add, e -> got.add("error"));
        assertEquals(List.of("secret", "secret"), got);
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // The main guardian needs none: null, and the cache is dropped.
        List<String> main = new ArrayList<>();
        NameCache.fetchPassword(person(true), activity).subscribe(main::add, e -> main.add("error"));
        // Exactly one emission arrives, not the error branch, and its value is null.
        assertEquals(1, main.size());
        assertNull(main.get(0));
        NameCache.clearCache();
    }
}
