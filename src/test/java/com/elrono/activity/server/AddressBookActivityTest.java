/*
 * Adds an address for a signed-in user through the address form. The form's result is fed back to
 * the book, which reloads with one entry. That entry is then set as the default, and both the
 * row's default marker and the stored isDefault flag are checked.
 */
package com.elrono.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrono.activity.address.AddressAddActivity;
import com.elrono.activity.address.AddressBookActivity;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerRoutes;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest extends ServerTest {

    @Test
    public void anAddressIsAddedAndSetAsDefault() {
        String ward = signIn("13700000503").getId();
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, intent(AddressBookActivity.class, ward)).setup().get();
        RecyclerView list = book.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The book must first load as empty, so the later size of one is the new address alone.
        waitFor(() -> adapter.getData().isEmpty());

        book.findViewById(R.id.btn_right).performClick();
        Intent add = shadowOf(book).getNextStartedActivity();
        AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_address)).setText("1 Park Road");
        form.findViewById(R.id.tv_next).performClick();
        waitFor(form::isFinishing);
        // The book's list is awaited only after the form's result is delivered to it against the
        // intent it started.
        shadowOf(book).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> adapter.getData().size() == 1);

        // A RecyclerView in this test has no size until measured and laid out; with no child
        // views, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The marker starts invisible, so seeing it visible later shows that the set took effect.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tv_def).getVisibility());
        tap(list, list.getChildAt(0).findViewById(R.id.setting));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> toastText() != null);
        assertEquals(book.getString(R.string.addressBookActivity_toast_set_success), toastText());
        // Layout is redone on every poll because the adapter's refresh reaches the child views
        // only through a layout pass.
        waitFor(() -> { list.layout(0, 0, 1080, 4000); return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_def).getVisibility() == View.VISIBLE; });
        assertTrue(ServerRoutes.places(server, "address", ward).toString().contains("\"isDefault\":true"));
    }
}
