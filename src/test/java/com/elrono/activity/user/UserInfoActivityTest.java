/*
 * Walks from the main screen's navigation to the user info screen, edits the name in the text
 * editor screen, and returns the editor's result by hand. It then waits for the signed-in Person
 * to carry the new name. Finally it checks that the server record, the info screen and the
 * still-open main screen's name field all show it.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elrono.AppTest;
import com.elrono.activity.MainActivity;
import com.elrono.activity.manager.EditTextActivity;
import com.elrono.bean.Person;
import com.elrono.widget.NavigationScrollView;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppTest {

    @Test
    public void aChangedNameIsSavedAndShownHereAndOnTheOpenMeTab() {
        Person me = newUser("13800000731");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationScrollView) main.findViewById(R.id.navigation)).getLinearLayout().getChildAt(2).performClick();
        main.findViewById(R.id.head).performClick();
        UserInfoActivity info = open(main, UserInfoActivity.class);
        info.findViewById(R.id._name).performClick();
        ShadowActivity shadow = shadowOf(info);
        Intent edit = shadow.getNextStartedActivity();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_text)).setText("Grandpa Li");
        editor.findViewById(R.id.btn_right).performClick();
        // The editor's result is delivered to the info screen under the same Intent that started
        // it, because the test runs the editor itself.
        shadow.receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Saving is asynchronous, so the test waits for the local Person before reading the server
        // and the views.
        waitFor(() -> "Grandpa Li".equals(Person.me().getName()));
        assertEquals("Grandpa Li", server.person(me.getId()).get("name").getAsString());
        assertEquals("Grandpa Li", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("Grandpa Li", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }
}
