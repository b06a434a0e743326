/*
 * Tests the SOS flow after an alarm is raised: the service a push starts, the SOS screen bound to
 * that service, joining and hanging up the voice call, and closing the alarm. started drains the
 * app's recorded starts until the named service or activity appears. startedService builds and
 * starts the service from that intent. sosScreen hands the binder to bindService and waits for a
 * record with a location before opening the screen. The other tests cover a guardian who isn't the
 * main one being refused the close, a pushed close stopping the service, and a location push
 * opening the live location screen.
 */
package com.elrono.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.sos.service.SOSService;
import com.elrono.sos.ui.SOSActivity;
import com.google.gson.JsonObject;
import com.quadanix.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import standin.server.SosRoutes;
import standin.server.XimaRoutes;

@RunWith(RobolectricTestRunner.class)
public class SOSTest extends AppTest {
    /**
     * Shared by the helpers: its shadow records started services and activities and the results
     * bindService should give.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The alarm sound plays (a minute long) instead of failing at once. */
    @Before
    public void soundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** The service a push started, created and started as the system does. */
    private SOSService startedService() {
        Intent started = started(true, SOSService.class.getName());
        // Creates the service and sends it one start command with flags 0 and start id 1.
        return Robolectric.buildService(SOSService.class, started).create().startCommand(0, 1).get();
    }

    /** The SOS screen the push opened, bound to the service; it binds once the service has the record from the server. */
    private SOSActivity sosScreen(SOSService.SOSBinder binder) {
        // Must be registered before the activity is built, so that the activity's bindService for
        // SOSService receives this very binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SOSService.class), binder);
        // The screen is opened only once the binder's LiveData holds a record and that record has
        // a location.
        waitFor(() -> binder.getSosRecordLiveData().getValue() != null && binder.getSosRecordLiveData().getValue().getLocation() != null);
        return Robolectric.buildActivity(SOSActivity.class, started(false, SOSActivity.class.getName())).setup().get();
    }

    /** Waits for the app to start this service or activity (others it started are passed over). */
    private Intent started(boolean service, String className) {
        // A one-element array, because the lambda can't assign to a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each poll drains the whole queue, so any intent that doesn't match is dropped for
            // good. If several match, the last one found is kept.
            while ((i = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void raisedSosIsShownAnsweredHungUpAndClosed() {
        signIn("13800001001");
        Person ward = wardWithWatch("861000000001001", "Grandma");
        JsonObject sos = SosRoutes.raise(server, ward.getId(), 31.2304, 121.4737, "1 Nanjing East Road");
        SOSService service = startedService();
        // Calling onBind on the same service instance gives the test the binder that the screen
        // will be handed.
        SOSService.SOSBinder binder = (SOSService.SOSBinder) service.onBind(new Intent(app, SOSService.class));
        SOSActivity activity = sosScreen(binder);

        TextView address = activity.findViewById(R.id.address), name = activity.findViewById(R.id.name);
        // The screen fills in the address and the ward's name from the record the service
        // received.
        waitFor(() -> "1 Nanjing East Road".equals(address.getText().toString()) && "Grandma".equals(name.getText().toString()));

        activity.findViewById(R.id.join_sos).performClick();
        View hangUp = activity.findViewById(R.id.rc_voip_call_hang_up);
        // Joining counts as done when the hang-up button shows and the server's record lists one
        // connection. Local audio is then being published.
        waitFor(() -> hangUp.getVisibility() == View.VISIBLE
                && SosRoutes.record(server, sos.get("id").getAsString()).getAsJsonArray("connected").size() == 1);
        assertTrue(binder.isLocalAudioPublishing());

        // Idles so the work left from joining runs before hang-up is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        hangUp.performClick();
        // After hanging up, the join button returns and local audio stops publishing.
        waitFor(() -> activity.findViewById(R.id.join_sos).getVisibility() == View.VISIBLE);
        assertFalse(binder.isLocalAudioPublishing());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.close_sos).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The close button turning disabled marks the close as done. Then the server's status is
        // closed and the service has stopped itself.
        waitFor(() -> !activity.findViewById(R.id.close_sos).isEnabled());
        assertEquals("closed", SosRoutes.record(server, sos.get("id").getAsString()).get("status").getAsString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aGuardianWhoIsNotTheMainOneIsRefusedTheClose() {
        String guardian = signIn("13800001004").getId();
        // The false argument gives a ward whose guardian is not the main one, as the test's name
        // says.
        String ward = XimaRoutes.newWard(server, guardian, false, "Granny", "246810").get("id").getAsString();
        JsonObject sos = SosRoutes.raise(server, ward, 31.2, 121.4, "3 Fuzhou Road");
        SOSService.SOSBinder binder = (SOSService.SOSBinder) startedService().onBind(new Intent(app, SOSService.class));
        SOSActivity activity = sosScreen(binder);
        waitFor(() -> "Granny".equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));

        activity.findViewById(R.id.close_sos).performClick();
        // The toast is already there right after the click, with no wait, and the record stays
        // open.
        assertEquals(app.getString(R.string.sosActivity_toast_alert_closed), toastText());
        assertEquals("open", SosRoutes.record(server, sos.get("id").getAsString()).get("status").getAsString());
    }

    @Test
    public void pushedSosCloseEndsTheService() {
        signIn("13800001002");
        Person ward = wardWithWatch("861000000001002", "Grandpa");
        JsonObject sos = SosRoutes.raise(server, ward.getId(), 31.2, 121.4, "2 Huaihai Road");
        SOSService service = startedService();

        // The pushed content holds the same record with its status switched to closed, under the
        // type sosClose.
        sos.addProperty("status", "closed");
        JsonObject content = new JsonObject();
        content.addProperty("type", "sosClose");
        content.add("sos", sos);
        PushServiceFactory.getCloudPushService().push(Person.me().getId(), MessageReceiver.message("SOS", content.toString()));
        // Receiving that push makes the running service stop itself.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pushedLocationOpensTheLiveLocationScreen() {
        signIn("13800001003");
        Person ward = wardWithWatch("861000000001003", "Aunt");
        // An opened notification of type lbs that names the ward must start LocationWatchActivity
        // with the ward's id in its data1 extra.
        PushServiceFactory.getCloudPushService().push(Person.me().getId(),
                MessageReceiver.notificationOpened("Location", "", Map.of("type", "lbs", "person", ward.getId())));
        Intent watch = started(false, "com.elrono.activity.server.LocationWatchActivity");
        assertEquals(ward.getId(), watch.getStringExtra("data1"));
    }
}
