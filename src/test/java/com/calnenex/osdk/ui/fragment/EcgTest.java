/*
 * Drives the ECG flow under Robolectric: a ward is chosen, the capture screen gets a Bluetooth
 * recorder from its device-list request, records, and opens the review, whose playback, picture,
 * report and record list are checked along with what the server stored. Screens opened through
 * open are torn down after each test, and ApiService's lead-off flag is reset there because that
 * singleton outlives the test. Time moves only on the main looper: pass advances it by whole
 * seconds, and waitFor polls it.
 */
package com.calnenex.osdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnenex.osdk.ApiService;
import com.calnenex.osdk.interfaces.SnapEcgSdk;
import com.calnenex.osdk.ui.BluetoothDeviceListActivity;
import com.calnenex.osdk.ui.CollectActivity;
import com.calnenex.osdk.ui.RecordListActivity;
import com.calnenex.osdk.ui.ReviewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrono.activity.MainActivity;
import com.elrono.activity.server.ServerTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.measure.core.service.HealthServiceManager;
import com.quadanix.health.measure.ui.activities.HealthDataActivity;
import com.quadanix.mobileapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The ECG screens: live capture with the recorder stand-in, the review, the record list and the server's copy. */
@RunWith(RobolectricTestRunner.class)
public class EcgTest extends ServerTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Person ward;

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // The flag lives on the ApiService singleton and would otherwise leak into the next test.
        ApiService.getInstance().simulateLeadOff(false);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void pass(int seconds) {
        // Moves the paused main looper's clock forward and runs every task due by then, so the
        // screens' timed work advances by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A guardian's ward, chosen as the health overview's ECG row does, and the capture screen connected to the recorder picked in its device list. */
    private CollectActivity connect(String mobile) {
        ward = ward(mobile, true);
        // Only this call's choosing of the ward matters here; the record list it asks to start is
        // not opened.
        SnapEcgSdk.getNavigation().openRecordList(RuntimeEnvironment.getApplication(), ward.getId());
        return connect(open(CollectActivity.class, null));
    }

    /** The capture screen connected to the recorder picked in its device list, recording. */
    private CollectActivity connect(CollectActivity screen) {
        // The capture screen asks for a device with startActivityForResult; the request must
        // target the device list, and the test answers it without running that screen.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothDeviceListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("BluetoothDeviceObject", BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        pass(2);
        assertTrue(text(screen, R.id.tv_device_status).contains("00:11:22:33:44:55"));
        click(screen.findViewById(R.id.tv_start_record));
        pass(3);
        assertTrue(ApiService.getInstance().isRecording());
        return screen;
    }

    /** Records 30 seconds; the review screen it opens. */
    private ReviewActivity record(String mobile) {
        return record(connect(mobile));
    }

    private ReviewActivity record(CollectActivity screen) {
        pass(31);
        Intent[] review = new Intent[1];
        // Each poll takes the next started intent off the queue until it is the review screen; the
        // array lets the lambda hand that intent out, and any other intents are dropped.
        waitFor(() -> (review[0] = shadowOf(screen).getNextStartedActivity()) != null
                && new ComponentName(screen, ReviewActivity.class).equals(review[0].getComponent()));
        ReviewActivity shown = open(ReviewActivity.class, review[0]);
        waitFor(() -> text(shown, R.id.tv_file_status).equals("Record loaded"));
        return shown;
    }

    @Test
    public void liveCaptureRecordsThirtySecondsSavesAndOpensTheReview() {
        ReviewActivity review = record("13914000001");
        // Integer division: any shown length from 7500 through 7749 passes as 30.
        assertEquals(30, Integer.parseInt(text(review, R.id.tv_record_length)) / 250);
        assertEquals("72(bpm)", text(review, R.id.tv_avg_hr));
        assertEquals("No abnormality found", text(review, R.id.tv_result_tip));
    }

    @Test
    public void leadOffDuringARecordingShowsItsDialog() {
        connect("13914000002");
        // Setting the flag makes the connected recorder report lead-off; idling the looper then
        // shows the dialog.
        ApiService.getInstance().simulateLeadOff(true);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lead off", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void reviewPlaysBackAndSeeks() {
        ReviewActivity review = record("13914000003");
        SeekBar bar = review.findViewById(R.id.ecg_seekbar);
        int start = bar.getProgress();
        pass(1);
        assertTrue(bar.getProgress() > start);
        bar.setProgress(5000);
        // The bar's listener gets the end of a drag, which is when the screen seeks to the new
        // progress.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(5000, bar.getProgress());
        pass(1);
        // A second after seeking to 5000, progress must have gone forward, but by less than 500.
        assertTrue(bar.getProgress() > 5000 && bar.getProgress() < 5500);
    }

    /**
     * Native graphics renders real glyph pixels, so the saved picture and a reference drawn here
     * can be compared pixel for pixel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureCarriesTheWardsName() {
        ReviewActivity review = record("13914000004");
        click(review.findViewById(R.id.btn_generate_png));
        waitFor(() -> text(review, R.id.tv_png_path).endsWith(".png"));
        // The label reads "Picture: " followed by the path; dropping the prefix leaves the file to
        // decode.
        Bitmap png = BitmapFactory.decodeFile(text(review, R.id.tv_png_path).substring("Picture: ".length()));
        // the header's start as the picture generator draws it at 150 dpi: 4 mm text at 5 mm, 8 mm
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // At 150 dpi one mm is about 5.9 px, so 4 mm text is 23.6 px, rounded to 24, and the 5 mm
        // and 8 mm offsets are 29.5 and 47.2, giving x 30 and baseline y 47.
        paint.setTextSize(24);
        String name = "Name: " + ward.getName();
        Bitmap expected = Bitmap.createBitmap(png.getWidth(), 60, Bitmap.Config.ARGB_8888);
        // White first, so pixels the text leaves untouched in the band must be white in the
        // picture too.
        new Canvas(expected).drawColor(Color.WHITE);
        new Canvas(expected).drawText(name, 30, 47, paint);
        // Every pixel from x 30 across the measured name, and from y 20 through 51 around the
        // baseline, must match, anti-aliasing included.
        for (int x = 30; x < 30 + (int) paint.measureText(name); x++)
            for (int y = 20; y < 52; y++) assertEquals(expected.getPixel(x, y), png.getPixel(x, y));
    }

    @Test
    public void reportIsSentQueriedAndRepliedTo() {
        ReviewActivity review = record("13914000005");
        click(review.findViewById(R.id.btn_send));
        waitFor(() -> text(review, R.id.tv_send_result).contains("report id"));
        assertTrue(text(review, R.id.tv_send_result).startsWith("Send: 50011, sent"));
        // Drops everything through "report id: ", leaving the id that the query and reply fields
        // take.
        String id = text(review, R.id.tv_send_result).replaceAll(".*report id: ", "");
        ((EditText) review.findViewById(R.id.edt_report_id)).setText(id);
        click(review.findViewById(R.id.btn_query));
        waitFor(() -> text(review, R.id.tv_query_result).contains("not replied to yet"));
        ((EditText) review.findViewById(R.id.edt_reply_report_id)).setText(id);
        ((EditText) review.findViewById(R.id.edt_reply_content)).setText("Sinus rhythm");
        click(review.findViewById(R.id.btn_reply));
        waitFor(() -> text(review, R.id.tv_reply_result).contains("reply saved"));
        assertTrue(text(review, R.id.tv_reply_result).endsWith("reply: Sinus rhythm"));
        click(review.findViewById(R.id.btn_query));
        waitFor(() -> text(review, R.id.tv_query_result).contains("sent and replied to"));
    }

    @Test
    public void recordListShowsTheRecordAndOpensItsReview() {
        record("13914000006");
        SnapEcgSdk.getNavigation().openRecordList(RuntimeEnvironment.getApplication(), ward.getId());
        // openRecordList starts the list from the application; started takes that intent, and open
        // runs it as a real screen.
        RecordListActivity list = open(RecordListActivity.class, started(RuntimeEnvironment.getApplication(), RecordListActivity.class));
        RecyclerView recycler = records(list);
        assertTrue(texts(recycler, R.id.ecg_id_hr).contains("Average heart rate: 72 bpm"));
        tap(recycler, inRow(recycler, 0, R.id.ecg_id_hr));
        assertEquals(ReviewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The capture screen that the device grid's ECG tile opens, connected and recording. */
    private CollectActivity captureFromTheDeviceGrid() {
        Application app = RuntimeEnvironment.getApplication();
        HealthServiceManager.getNavigation().navigate(app);
        HealthDataActivity grid = open(HealthDataActivity.class, started(app, HealthDataActivity.class));
        GridView tiles = grid.findViewById(R.id.gridview);
        // Measured and laid out by hand, since a grid with no layout has no child views to click.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        // Position 5 is the ECG tile; performItemClick calls the grid's item click listener as a
        // tap would.
        tiles.performItemClick(tiles.getChildAt(5), 5, 5);
        return connect(open(CollectActivity.class, started(grid, CollectActivity.class)));
    }

    @Test
    public void aCaptureFromTheDeviceGridAfterAWardsListIsSavedAsTheUsersEcg() {
        // The ward is chosen through the record list first, so the test shows that choice does not
        // carry over to a capture started from the device grid.
        ward = ward("13914000008", true);
        Application app = RuntimeEnvironment.getApplication();
        SnapEcgSdk.getNavigation().openRecordList(app, ward.getId());
        open(RecordListActivity.class, started(app, RecordListActivity.class));
        record(captureFromTheDeviceGrid());
        // Polls until the signed-in user's ECG count reaches one, then checks that the ward got
        // none.
        waitFor(() -> ApiServiceFactory.getInstance().searchEcgDataByPaging(Person.me().getId(), "ECG", 0, 10).blockingGet().getTotal() == 1);
        assertEquals(0, ApiServiceFactory.getInstance().searchEcgDataByPaging(ward.getId(), "ECG", 0, 10).blockingGet().getTotal());
    }

    @Test
    public void theWardsRecordListFromTheHealthTabAndTheUsersFromTheCaptureMenuHoldOnlyTheirOwn() {
        ward = ward("13914000009", true);
        CollectActivity capture = captureFromTheDeviceGrid();
        record(capture);
        ((Toolbar) capture.findViewById(R.id.title_bar)).getMenu().performIdentifierAction(R.id.ecg_id_record_list, 0);
        assertEquals(1, records(open(RecordListActivity.class, started(capture, RecordListActivity.class))).getAdapter().getItemCount());

        MainActivity main = open(MainActivity.class, null);
        View tab = healthTab(main);
        ViewPager pager = tab.findViewById(R.id.pager);
        // The health tab's pager fills in the background; it must reach two pages before page 1 is
        // chosen.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        RecyclerView rows = tab.findViewById(R.id.recycler_view);
        // A tall exact layout gives every row a child view, with the first row as child 0, so tap
        // below can address the ECG row by its index in the adapter's data.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        tap(rows, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().indexOf(HealthDataType.ECG));
        // The ward's list from the health tab must be empty, since the capture went to the user.
        assertEquals(0, records(open(RecordListActivity.class, started(main, RecordListActivity.class))).getAdapter().getItemCount());
    }

    /** The record list screen's rows. */
    private static RecyclerView records(RecordListActivity list) {
        // The RecyclerView is the content view itself, so it is the first child of
        // android.R.id.content.
        return (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void recordIsSavedOnTheServerAsTheWardsEcg() {
        record("13914000007");
        waitFor(() -> ApiServiceFactory.getInstance().searchEcgDataByPaging(ward.getId(), "ECG", 0, 10).blockingGet().getTotal() == 1);
    }
}
