/*
 * Checks the about screen's version label, and that each of its three link views starts a view
 * intent for its own address.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrono.AppTest;
import com.quadanix.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTest {

    @Test
    public void theVersionShowsAndTheThreeLinksOpen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v2.1.3", ((android.widget.TextView) about.findViewById(R.id.tv_version)).getText().toString());
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.tv_tb, R.id.tv_wd, R.id.ll_xx}) {
            about.findViewById(id).performClick();
            // Each start is read only after the main looper has run the queued click work. The
            // data strings are collected in click order, so a link attached to the wrong view
            // fails the list comparison.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            opened.add(next.getDataString());
        }
        assertEquals(List.of("https://shop.example/index.htm", "https://store.example/item.html?itemID=1000000000",
                "https://www.company.example"), opened);
    }
}
