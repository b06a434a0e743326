/*
 * Checks that the intent WeChat sends after a share, aimed at the package's
 * .wxapi.WXEntryActivity, resolves to this module's WXEntryActivity, and that the activity
 * finishes as soon as it has been set up.
 */
package com.quadanix.umengshare.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elrono.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppTest {

    @Test
    public void weChatsCallbackReachesTheShareScreenAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat opens <package>.wxapi.WXEntryActivity when a share is done
        Intent weChat = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        ResolveInfo resolved = app.getPackageManager().resolveActivity(weChat, 0);
        // A set targetActivity means the resolved entry is an alias whose target is
        // WXEntryActivity, whose own package differs from the app's.
        assertEquals(WXEntryActivity.class.getName(), resolved.activityInfo.targetActivity);
        // setup() runs create, start and resume; isFinishing shows the activity called finish
        // along the way.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChat).setup().get().isFinishing());
    }
}
