package com.elrono.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest extends AppTest {

    @Test
    public void scanningAUsersOwnCodeOpensThatUser() {
        Person shown = newUser("13800000751");
        newUser("13800000752");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserAddActivity add = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        add.findViewById(R.id.scan).performClick();
        scan(add, "PERSON:" + shown.getId());

        UserAddDetailActivity detail = open(add, UserAddDetailActivity.class);
        assertEquals("13800000751", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
    }
}
