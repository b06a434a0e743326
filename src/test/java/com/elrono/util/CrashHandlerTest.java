/*
 * Checks that the app's uncaught-exception handler, as held in the inherited appUncaughtHandler
 * field, is a CrashHandler.
 */
package com.elrono.util;

import static org.junit.Assert.assertTrue;

import com.elrono.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends AppTest {

    @Test
    public void theAppHandsUncaughtExceptionsToTheCrashHandler() {
        assertTrue(appUncaughtHandler instanceof CrashHandler);
    }
}
