/*
 * Helpers that drive ward-service screens from a test as a user would. A ward is created on the
 * test server under a freshly signed-in guardian and then read back through the app's own API.
 * Rows are counted from the adapter's data, but reading or touching them first forces a layout at
 * a fixed size, because the other helpers address rows by child index. The tap, swipe, click, pick
 * and menu helpers each finish by idling the main looper, so the handlers they post have run
 * before the caller asserts. Started activities are built by hand and their results are handed
 * back with the same request intent.
 */
package com.elrono.activity.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.quadanix.mobileapp.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.XimaRoutes;

/** What the ward services' tests share: a logged-in guardian's ward, rows, pickers and the password prompt. */
public abstract class ServerTest extends AppTest {

    /** Registers and logs in a guardian with a ward (operation password "246810"); the ward as the app gets it. */
    protected static Person ward(String mobile, boolean main) {
        // The guardian is whoever signIn returns for this mobile, and the ward is created on the
        // server as that guardian's.
        String guardian = signIn(mobile).getId();
        String id = XimaRoutes.newWard(server, guardian, main, "Lily", "246810").get("id").getAsString();
        // The ward is read back through the app's API rather than built from the server's JSON, so
        // tests see the Person exactly as the app parses it; toBlocking().first() waits for that
        // single response.
        return ApiServiceFactory.getInstance().getPerson(id).toBlocking().first();
    }

    protected static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerview);
    }

    protected static int rows(Activity screen) {
        // Counts the adapter's data, not laid-out children, so it works before any layout and
        // counts rows that would be off screen; it assumes a BaseQuickAdapter and fails with a
        // cast error on any other adapter.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(screen).getAdapter()).getData().size();
    }

    /** The texts of the view with this id in the list's rows on screen. */
    protected static List<String> texts(RecyclerView list, int id) {
        // Nothing lays the list out for the test, so it is measured and laid out here at exactly
        // 1080 by 8000 pixels; the large height lets many rows attach as children at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows without a view of this id are skipped, so the result can be shorter than the
            // child count.
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    protected static View inRow(RecyclerView list, int position, int id) {
        // Called only for its layout; child index equals adapter position here because the layout
        // starts from the top, so row 0 is child 0.
        texts(list, id);
        return list.getChildAt(position).findViewById(id);
    }

    /** Taps the view of a row, as a finger on the list does. */
    protected static void tap(RecyclerView list, View view) {
        android.graphics.Rect r = new android.graphics.Rect();
        // The view's own bounds are shifted into the list's coordinates so the events hit its
        // centre as seen by the list.
        view.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(view, r);
        long t = android.os.SystemClock.uptimeMillis();
        // Sent through the list rather than to the view, so any touch handling the list or row
        // does on the way sees a real down and up 50 ms apart.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the row at this position to the left, which opens its menu. */
    protected static void swipeOpen(RecyclerView list, int position) {
        texts(list, R.id.title);
        View row = list.getChildAt(position);
        // The vertical centre of the row, so every event of the drag stays inside that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from x 1000 to 200 across a 1080-wide list: 800 pixels leftward, in two moves 20
        // ms apart, ending with the finger lifted at 200.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1000, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 600, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 200, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Deletes the row at this position of the screen's list: its menu swiped open, its Delete tapped and confirmed. */
    protected static void deleteRow(Activity screen, int position) {
        swipeOpen(list(screen), position);
        tap(list(screen), inRow(list(screen), position, R.id.delete));
        AlertDialog confirm = null;
        // Every shown dialog is scanned, and the last AlertDialog in that order becomes the
        // confirmation.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) confirm = (AlertDialog) d;
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Chooses "record" in the voice dialog the form shows; the recorder it opens records a clip and hands it to the form. */
    protected static void recordVoice(Activity form) throws IOException {
        // Index 2 is the third item of the list dialog the form has open.
        chooseItem(2);
        Intent request = started(form, MediaRecorderActivity.class);
        // The recorder is built from the exact intent the form started, so the result is returned
        // against that request.
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, request).setup().get();
        record(recorder);
        // One more press after record() has started and stopped a clip; the code then waits for
        // the recorder to finish before collecting its result.
        click(recorder.findViewById(R.id.record));
        waitFor(recorder::isFinishing);
        // The recorder's result code and intent are delivered to the form as its answer to the
        // request.
        shadowOf(form).receiveResult(request, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
    }

    /** Records a clip with the recorder's record button (Robolectric's MediaRecorder writes nothing: the test is the microphone). */
    protected static void record(MediaRecorderActivity recorder) throws IOException {
        click(recorder.findViewById(R.id.record));
        // Written between the two presses, so the file exists by the time recording stops.
        Files.write(new File(recorder.getFilesDir(), "recorder.amr").toPath(), "#!AMR\n".getBytes());
        click(recorder.findViewById(R.id.record));
    }

    /** Fills the number editor the screen opened (the name too, when given), saves it and hands its result back. */
    protected static void saveNumber(Activity screen, Class<? extends Activity> editor, String name, String number) {
        // getNextStartedActivity removes the intent from the queue, so each call to this helper
        // consumes one started editor.
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(editor, next).setup().get();
        // With a null name only the number field is filled.
        if (name != null) ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_tel)).setText(number);
        click(form.findViewById(R.id.btn_right));
        waitFor(form::isFinishing);
        // The editor's result is delivered to the screen against the same intent that started it.
        shadowOf(screen).receiveResult(next, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    protected static void click(View v) {
        // Idling after the click runs whatever the click posted to the main thread before the
        // caller continues.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the wheels of the picker dialog now shown and submits it. */
    protected static void pick(int... values) {
        // Idled first so the dialog the caller's last action opened is shown and becomes the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), all);
        int w = 0;
        for (View v : all) {
            // Values go to the wheels in the tree's depth-first order; wheels beyond the given
            // values keep their current value.
            if (v instanceof NumberPicker && w < values.length) {
                NumberPicker wheel = (NumberPicker) v;
                int old = wheel.getValue();
                wheel.setValue(values[w++]);
                // NumberPicker.setValue does not notify the change listener, so the listener is
                // called by hand with the old and new values as a user's scroll would.
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
            }
        }
        // Every TextView, Buttons included, whose text equals that label is clicked.
        for (View v : all) if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void collect(View v, List<View> into) {
        into.add(v);
        // NumberPickers are added but not entered, so their inner text field is never collected
        // nor mistaken for a dialog view.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    /** Picks an item of the list dialog now shown. */
    protected static void chooseItem(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The view for the item is built from the dialog's adapter and clicked with position and
        // id both set to which, reaching the dialog's item listener.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the toolbar's menu item with this id. */
    protected static void menu(Activity screen, int id) {
        try {
            // The toolbar is a private field of BaseActivity, so it is read reflectively; a
            // missing field or denied access is rethrown unchecked.
            java.lang.reflect.Field f = com.elrono.activity.base.BaseActivity.class.getDeclaredField("toolbar");
            f.setAccessible(true);
            ((androidx.appcompat.widget.Toolbar) f.get(screen)).getMenu().performIdentifierAction(id, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
