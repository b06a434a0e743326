/*
 * Builds a two-level manual tree on the server and checks three behaviours of the manual screen.
 * It lists the top titles, it expands a title in place by inserting that title's children below
 * it, and it opens a leaf item's HTML content in a web view page.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserManualActivityTest extends AppTest {

    /**
     * Reads the title of the laid-out child at position child. Positions shift when expansion
     * inserts rows.
     */
    private static String title(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.userManual)).getText().toString();
    }

    @Test
    public void aTitleOpensItsItemsAndAnItemItsContent() {
        newUser("13800000741");
        String start = UserRoutes.addManual(server, null, "Getting started", null);
        UserRoutes.addManual(server, null, "Paying", null);
        String binding = UserRoutes.addManual(server, start, "Binding a watch", null);
        // The entry with an empty title under "Binding a watch" holds the HTML body that the
        // content page receives.
        UserRoutes.addManual(server, binding, "", "<p>Scan the code on the watch.</p>");

        UserManualActivity manual = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        RecyclerView list = list(manual, R.id.recyclerview, 2);
        assertEquals("Getting started", title(list, 0));
        assertEquals("Paying", title(list, 1));

        list.getChildAt(0).performClick();
        // After the first title is clicked the list grows to 3. "Binding a watch" is inserted at
        // 1, and "Paying" moves from 1 to 2.
        list(manual, R.id.recyclerview, 3);
        assertEquals("Binding a watch", title(list, 1));
        assertEquals("Paying", title(list, 2));

        list.getChildAt(1).performClick();
        ManualContentActivity page = open(manual, ManualContentActivity.class);
        assertNotNull(page.findViewById(R.id.webview));
        assertEquals("<p>Scan the code on the watch.</p>", page.content);
    }
}
