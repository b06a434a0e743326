/*
 * Base of the Robolectric tests: its static block starts one AppServer and points
 * ApiServiceFactory's base-URL property at it before any test runs, and @Before steps reset static
 * state that would leak between tests. Helpers drive the app as a user would: they advance the
 * paused main looper through waitFor, create accounts, wards, payments and uploads through the
 * app's own ApiService, read started intents from Robolectric's shadows, and hand the QR scanner
 * an image through a system property.
 */
package com.elrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrono.activity.MainActivity;
import com.elrono.bean.Device;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;
import com.elrono.pay.common.OrderType;
import com.elrono.pay.common.PayChannel;
import com.elrono.pay.common.PayPlatform;
import com.elrono.pay.request.ReqOrderAppPayment;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.widget.NavigationScrollView;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quadanix.health.chart.ui.fragment.HealthFragment;
import com.quadanix.mobileapp.R;

import example.com.zxingdemo.MipcaActivityCapture;
import io.rong.imlib.RongIMClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;
import standin.server.PayRoutes;

/**
 * Shared by the Robolectric tests: one server stand-in for the whole run (the app keeps its
 * Retrofit service for the life of the process), waiting for the app's background calls, and the
 * steps the tests share: users and wards, started screens, lists, dialogs and the QR scanner.
 */
public abstract class AppTest {

    /**
     * Started once per JVM and shared by every test; helpers read verify codes and add devices
     * through it.
     */
    protected static final AppServer server;

    static {
        // Retrofit delivers callbacks on the main thread when it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            server = AppServer.start(0);
        } catch (IOException e) {
            // A static initializer cannot throw checked exceptions, so the class fails to load
            // with this instead.
            throw new UncheckedIOException(e);
        }
        // Set before any test builds ApiServiceFactory's service, which then calls this server.
        System.setProperty(ApiServiceFactory.BASE_URL_PROPERTY, server.url());
    }

    /** The uncaught-exception handler MyApp installed (CrashHandler, which ends the process). */
    protected static Thread.UncaughtExceptionHandler appUncaughtHandler;

    /** The test JVM keeps its own handling: an exception on a background thread must not end the run. */
    @Before
    public void keepTheJvmsUncaughtHandler() {
        // Saved first, because appUncaughtHandler is the only place the handler remains after the
        // next line.
        appUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        // With no default handler, the thread group prints the stack trace and only that thread
        // dies.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * ButterKnife's click debouncer is a static flag that a posted runnable sets again; a test that
     * ends right after a click leaves it unset, as Robolectric drops that runnable.
     */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** FileProvider keeps each authority's roots statically; every test has new directories. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Clearing the static cache makes FileProvider read each test's new roots again.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline: idle never moves the paused looper's clock, and background
        // threads need real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after a failed condition, so a condition met on the last try still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short real sleep gives background threads (network, IM) time between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the latest toast, also when it shows a view of its own (the utility toasts). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // ShadowToast records the text given to makeText. A toast with its own view has none, so
        // its first TextView is read instead, and null comes back when neither exists.
        String text = ShadowToast.getTextOfLatestToast();
        TextView shown = first(toast.getView(), TextView.class);
        return text != null || shown == null ? text : shown.getText().toString();
    }

    /** The screen's list with this id, laid out once it shows at least rows rows. */
    protected static RecyclerView list(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        // The adapter fills in the background, so the count is polled before layout.
        waitFor(() -> list.getAdapter().getItemCount() >= rows);
        // An exact 1000 by 2000 layout gives the list real child views for getChildAt and tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** A tap on the row at that child index, as the list's click listener sees it. */
    protected static void tap(RecyclerView list, int child) {
        View row = list.getChildAt(child);
        // Ten pixels in from the row's left edge, halfway down it, in the list's coordinates like
        // the row's bounds.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at one point 50 ms apart, both sent to the list, so its touch handling
        // sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's Health tab, selected by a tap on it: its view. */
    protected static View healthTab(MainActivity main) {
        ((NavigationScrollView) main.findViewById(R.id.navigation)).getLinearLayout().getChildAt(3).performClick();
        // Idling lets the tab click's fragment work finish, so the HealthFragment is among the
        // manager's fragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthFragment) return f.getView();
        }
        throw new AssertionError("no health tab");
    }

    /** The text of the screen's view with this id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view of this type under root (root included), or null. */
    protected static <T extends View> T first(View root, Class<T> type) {
        return first(root, type, v -> true);
    }

    /** The text view under root (root included) showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        // contentEquals compares characters, so a styled or non-String CharSequence still matches.
        return first(root, TextView.class, v -> text.contentEquals(v.getText()));
    }

    /**
     * Depth-first, root before children and children in index order, so the outermost, earliest
     * match wins; null if none.
     */
    private static <T extends View> T first(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the dialog now shown (a name, a password) and confirms it. */
    protected static void typeIntoDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the dialog's first EditText gets the text.
        first(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        // The positive button runs its listener; the idle after it runs whatever that posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a user and signs in as the login screen does (DataManager.login); the signed-in person. */
    protected static Person signIn(String mobile) {
        // Asks the server to issue a verify code, then creates the account with the code the
        // server recorded; toBlocking().first() waits for each answer.
        ApiServiceFactory.getInstance().sendVerifyCodeRx(mobile, "register", "client").toBlocking().first();
        Person me = ApiServiceFactory.getInstance()
                .createClient(mobile, server.lastVerifyCode(mobile), "password1", "", "android", "v1").toBlocking().first();
        DataManager.login(me, false);
        return me;
    }

    /** Registers a user through the app's ApiService, as the registration screen does; the new user's id. */
    protected static String register(String mobile, String password) {
        ApiServiceFactory.getInstance().sendVerifyCodeRx(mobile, "register", "client").toBlocking().first();
        return ApiServiceFactory.getInstance().createClient(mobile, server.lastVerifyCode(mobile), password, "", "android", "v1")
                .toBlocking().first().getId();
    }

    /** Logs in a registered user as the login screen does (which also connects to the IM). */
    protected static Person loginAs(String mobile) {
        // Assumes the account was registered with password1, as newUser and signIn do.
        Person me = ApiServiceFactory.getInstance().clientAuth(mobile, "password1", "", "android", "v1").blockingGet();
        DataManager.login(me, false);
        // Login connects the IM in the background; waiting for the IM client to report this id
        // means the connection is up before the caller goes on.
        waitFor(() -> me.getId().equals(RongIMClient.getInstance().getCurrentUserId()));
        return me;
    }

    /** A new user, logged in and connected to the IM. */
    protected static Person newUser(String mobile) {
        register(mobile, "password1");
        return loginAs(mobile);
    }

    /** A ward of the signed-in guardian wearing a new watch, added as the add-ward screens do. */
    protected static Person wardWithWatch(String imei, String name) {
        // Watch type A; the default groups come from a separate call that wardWithoutGroups leaves
        // out.
        Person ward = wardWithoutGroups(imei, "A", name);
        ApiServiceFactory.getInstance().createDefaultGroups(ward.getId()).toBlocking().first();
        return ward;
    }

    /** The same with a watch of this type (e.g. "Z"), before its groups are made. */
    protected static Person wardWithoutGroups(String imei, String type, String name) {
        // The device is registered on the server before the person who wears it is created.
        server.addDevice(imei, type);
        Person ward = new Person();
        ward.setName(name);
        Device device = new Device();
        device.setImei(imei);
        ward.setDevice(device);
        // Returns the server's person, with the id it assigned, not the local object.
        return ApiServiceFactory.getInstance().createPersonAndGroups(ward).toBlocking().first();
    }

    /** Uploads a sound file to the server as a new user would; the file's id. */
    protected static String upload(String mobile, byte[] bytes) throws IOException {
        register(mobile, "password1");
        // Authenticated directly, not via DataManager, so the app's signed-in user stays as it
        // was.
        Person me = ApiServiceFactory.getInstance().clientAuth(mobile, "password1", "", "android", "v1").blockingGet();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", "voice.amr", RequestBody.create(MediaType.parse("audio/amr"), bytes)).build();
        // A plain OkHttpClient with the bearer token, outside the app's service;
        // try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "file/upload")
                .header("authorization", "Bearer " + me.getToken()).post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("file").getAsString();
        }
    }

    /** A recharge of the person's balance by Alipay, paid (as the billing service marks it after a real payment). */
    protected static void paidRecharge(String person, int yuan) {
        // The amount goes in twice, as yuan times 100 and as yuan: 30 yuan sends 3000 and 30.
        String order = ApiServiceFactory.getInstance().appPaymentByAlipay(new ReqOrderAppPayment("xx", "xx", yuan * 100, yuan,
                PayChannel.alipay, PayPlatform.android, person, OrderType.xx, null, "")).blockingGet().getOrderNo();
        // Marks the returned order number paid through the alipay channel on the server.
        PayRoutes.setPaid(server, order, "alipay");
    }

    /**
     * The intent of the screen that from (a screen, or the application) starts next, once it has; it must be
     * of the expected class.
     */
    protected static Intent started(ContextWrapper from, Class<?> expected) {
        ShadowContextWrapper shadow = Shadow.extract(from);
        // peek leaves the intent queued until it appears; the next line then takes it.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        // Only the first queued intent is checked; another class there fails the test even if the
        // expected one follows.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen that from starts next, started. */
    protected static <T extends Activity> T open(ContextWrapper from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /**
     * The QR scanner (the app's MipcaActivityCapture) that from starts next reads the code of text with the
     * camera, and from gets its answer; that answer.
     */
    protected static Intent scan(Activity from, String text) {
        Intent request = started(from, MipcaActivityCapture.class);
        // Set before the scanner is built, so its camera sees this code from the start.
        showToCamera(text);
        try {
            Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, request).setup().get();
            waitFor(scanner::isFinishing);
            // Delivers the scanner's result code and intent to from, as onActivityResult would get
            // them.
            shadowOf(from).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            return shadowOf(scanner).getResultIntent();
        } finally {
            // Cleared even when the scan fails, so no later scanner reads this image.
            System.clearProperty("zxingdemo.camera.image");
        }
    }

    /** The scanner's camera sees the QR code of text (its preview frame is the image file the property names). */
    protected static void showToCamera(String text) {
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            // Each set bit of the 240 by 240 matrix becomes a black pixel (0) and each clear bit a
            // white one (0xFFFFFF).
            for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            // A temp file, because the scanner reads its frame from the path in the property.
            File png = File.createTempFile("code", ".png");
            ImageIO.write(image, "png", png);
            System.setProperty("zxingdemo.camera.image", png.getPath());
        } catch (WriterException | IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's intent with its data extras, as BaseActivity.startActivityWithData writes them. */
    protected static Intent intent(Class<?> screen, Object... data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are named data0, data1 and so on in argument order, each the Gson JSON of that
        // argument; intent(S, p) puts p's JSON under data0.
        for (int i = 0; i < data.length; i++) intent.putExtra("data" + i, GsonUtils.getGson().toJson(data[i]));
        return intent;
    }
}
