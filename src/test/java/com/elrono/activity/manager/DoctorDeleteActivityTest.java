/*
 * Follows a doctor through both halves of the ward's doctor row. The user search, opened in its
 * doctor mode for the ward, finds a registered user by mobile. Tapping the result adds them to the
 * ward's contacts and returns them as JSON in RESULT. That returned Person is given to the delete
 * screen, whose delete button must finish with RESULT_OK and remove the link in both directions.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.activity.server.ServerTest;
import com.elrono.activity.user.UserSearchActivity;
import com.elrono.bean.Person;
import com.elrono.util.GsonUtils;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ImRoutes;

@RunWith(RobolectricTestRunner.class)
public class DoctorDeleteActivityTest extends ServerTest {

    /** The ward detail's doctor row: the search in doctor mode chooses one, the delete screen removes them. */
    @Test
    public void theDoctorChosenBySearchIsRemoved() {
        Person ward = ward("13900000611", true);
        String doctorId = register("13900000612", "password1");
        UserSearchActivity search = Robolectric.buildActivity(UserSearchActivity.class, intent(UserSearchActivity.class, ward.getId(), "doctor")).setup().get();
        ((EditText) search.findViewById(R.id.edit_text)).setText("13900000612");
        click(search.findViewById(R.id.search));
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // Results arrive asynchronously; the row is tapped only once the adapter holds exactly the
        // one match.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        tap(results, inRow(results, 0, R.id.name));
        waitFor(search::isFinishing);
        assertTrue(ImRoutes.contactsOf(server, ward.getId()).contains(doctorId));
        Person doctor = GsonUtils.getGson().fromJson(shadowOf(search).getResultIntent().getStringExtra("RESULT"), Person.class);

        DoctorDeleteActivity delete = Robolectric.buildActivity(DoctorDeleteActivity.class, intent(DoctorDeleteActivity.class, doctor, ward.getId())).setup().get();
        assertEquals("13900000612", ((TextView) delete.findViewById(R.id.name)).getText().toString());
        click(delete.findViewById(R.id.delete));
        waitFor(delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertFalse(ImRoutes.contactsOf(server, ward.getId()).contains(doctorId));
        // Checking both contact lists catches a delete that drops the doctor from the ward but
        // leaves the ward in the doctor's list.
        assertFalse(ImRoutes.contactsOf(server, doctorId).contains(ward.getId()));
    }
}
