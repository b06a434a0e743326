/*
 * Checks that GlideHelper hands out the generated GlideRequests for an activity. It also checks
 * that a load with the generated circle-crop option builds a request, and it calls tearDown before
 * finishing.
 */
package com.elrono.util.glide;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.elrono.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideHelperTest extends AppTest {

    @Test
    public void glideHandsOutTheAppsGeneratedRequests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlideRequests requests = GlideHelper.getRequestManager(activity);
        assertNotNull(requests.load("https://example.org/a.png").apply(GlideOptions.circleCropTransform()));
        GlideHelper.tearDown();
    }
}
