/*
 * Shows the allow-friend choice dialog and clicks its 确定 (confirm) button with the first option
 * left selected. It checks that the callback receives true, exactly once.
 */
package com.elrono.util;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.elrono.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest extends AppTest {

    @Test
    public void theFirstChoiceAllowsFriends() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> got = new ArrayList<>();
        PickerDialogs.showAllowFriendChoice(activity, got::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is found by its label text inside the dialog's decor view, so renaming that
        // label breaks the lookup.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals(List.of(true), got);
    }
}
