/*
 * Checks that MenuDialog passes a clicked item's view to its listener and then dismisses itself.
 * The menu is anchored to a view that is set as the activity's content, so it has a window to show
 * against, and the listener records clicked ids in a list.
 */
package com.elrono.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elrono.AppTest;
import com.quadanix.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest extends AppTest {

    @Test
    public void anItemIsPassedOnAndTheMenuCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        List<Integer> clicked = new ArrayList<>();
        MenuDialog menu = new MenuDialog(anchor);
        menu.setClickListener(v -> clicked.add(v.getId()));
        menu.showMenu();
        // Idling lets showMenu take effect before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(R.id.scan).performClick();
        // ButterKnife takes the next click only after this main-loop turn.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one click is recorded, carrying the scan id, and the menu has closed.
        assertEquals(List.of(R.id.scan), clicked);
        assertFalse(menu.isShowing());
    }
}
