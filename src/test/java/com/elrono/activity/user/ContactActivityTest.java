/*
 * Deletes a contact from the contact list by swiping its row and tapping Delete, and checks that
 * the contact is gone from both users' books on the server. Touches are sent to the list itself: a
 * drag across the row opens its menu, then a tap without movement hits the Delete view at its
 * position after the drag.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ImRoutes;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest extends AppTest {

    /** The row at that child index swiped left to open its menu, then its Delete tapped. */
    private static void swipeAndDelete(RecyclerView list, int child) {
        View v = list.getChildAt(child);
        // The drag runs along the row's vertical centre.
        float y = v.getTop() + v.getHeight() / 2f;
        // A leftward drag from 10 pixels inside the row's right edge to 10 pixels inside its left
        // edge.
        touch(list, v.getRight() - 10, y, v.getLeft() + 10);
        View delete = v.findViewById(R.id.delete);
        Rect rect = new Rect();
        delete.getDrawingRect(rect);
        // Delete's bounds are shifted into the list's coordinates after the swipe, where the menu
        // has moved it.
        list.offsetDescendantRectToMyCoords(delete, rect);
        touch(list, rect.centerX(), rect.centerY(), rect.centerX());
    }

    private static void touch(RecyclerView list, float x, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A move is sent only when the finger travels, so a tap with toX equal to x is a plain
        // down and up.
        if (toX != x) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
        // Idled so the handlers posted by the touches run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeletedContactLeavesBothBooks() throws IOException {
        Person friend = newUser("13800000711");
        Person me = newUser("13800000712");
        Map<String, Object> add = Collections.singletonMap("friendIds", Collections.singletonList(friend.getId()));
        // The contact is added straight through the API, executed synchronously, before the screen
        // opens.
        ApiServiceFactory.getInstance().addContactCall(me.getId(), add).execute();

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = list(contacts, R.id.recyclerview, 1);
        swipeAndDelete(list, 0);
        // The adapter's data empties once the delete has come back.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        assertTrue(ImRoutes.contactsOf(server, me.getId()).isEmpty());
        // Deleting from one side must remove the link on the friend's side as well.
        assertTrue(ImRoutes.contactsOf(server, friend.getId()).isEmpty());
    }
}
