// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ApiService: the handle of the ECG recorder (a device, so simulated here). It "connects" to a
// Bluetooth MAC address or a USB device path (/dev/bus/usb/...) and then streams a computed single-lead
// ECG (PQRST beats at a set heart rate, in microvolts) every 40 ms on the main looper, to the browser and
// the record listener, with the battery level (3 at connect, one less each 20 minutes). A recording
// keeps the samples until its mode's duration or stopRecord, then reports the statistics it computes
// from them (R peaks, rate and rhythm percentages, result level). The simulated patient's heart beats
// at 72 bpm; tests take the electrodes off and on with simulateLeadOff.
package com.calnenex.osdk;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
import com.calnenex.osdk.ecgbrowser.RealTimeEcgBrowser;
import com.calnenex.osdk.util.DateUtils;
import com.calnenex.osdk.util.EcgSample;
import com.calnenex.osdk.util.ErrorCodes;

import java.util.Arrays;
import java.util.Date;

public class ApiService {
    public enum ConnectType {CONNECT_TYPE_USB, CONNECT_TYPE_BLUETOOTH_DUAL}

    public enum RecordMode {
        SECONDS_30(30), MINUTE_1(60), MINUTES_5(300), MINUTES_10(600), MINUTES_30(1800), HOUR_1(3600), HOURS_24(86400);
        public final int seconds;

        RecordMode(int seconds) {
            this.seconds = seconds;
        }
    }

    private static final int TICK_MS = 40, HANDSHAKE_MS = 500, HEART_RATE = 72;
    private static ApiService instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private RealTimeEcgBrowser browser;
    private EcgListeners.RecordListener listener;
    private int sampleRate = 250, battery;
    private boolean connected, leadOff;
    private String address;
    private ConnectType connectType;
    private long connectedAt, produced;
    private double phase;
    private EcgSample recording;
    private String recordId;
    private RecordMode mode;
    private int recordSeconds;

    public static synchronized ApiService getInstance() {
        if (instance == null) instance = new ApiService();
        return instance;
    }

    /** The rate the recorder samples at from its next connection. */
    public void setSampleRate(int rate) {
        if (rate > 0 && !connected) sampleRate = rate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setEcgBrowser(RealTimeEcgBrowser browser) {
        this.browser = browser;
    }

    public void setRecordListener(EcgListeners.RecordListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isRecording() {
        return recording != null;
    }

    public ConnectType getConnectType() {
        return connectType;
    }

    public String getDeviceInfo() {
        return connected ? "SnapEcg " + (connectType == ConnectType.CONNECT_TYPE_USB ? "USB " : "BT ") + address + " " + sampleRate + " Hz" : "";
    }

    /** type is the Bluetooth device type; the simulated recorder answers on any valid address. */
    public void connect(String addr, int type) {
        if (connected) return;
        boolean usb = addr != null && addr.startsWith("/dev/bus/usb/");
        if (!usb && !BluetoothAdapter.checkBluetoothAddress(addr)) {
            main.post(() -> disconnected(ErrorCodes.BAD_ADDRESS));
            return;
        }
        main.postDelayed(() -> {
            if (connected) return;
            connected = true;
            address = addr;
            connectType = usb ? ConnectType.CONNECT_TYPE_USB : ConnectType.CONNECT_TYPE_BLUETOOTH_DUAL;
            connectedAt = SystemClock.uptimeMillis();
            produced = 0;
            battery = -1;
            if (DeviceConnection.listener != null) DeviceConnection.listener.onConnected(sampleRate);
            tick();
        }, HANDSHAKE_MS);
    }

    /** Ends a recording under way (it is kept), then the connection. */
    public void disconnect() {
        if (!connected) return;
        if (recording != null) endRecord();
        connected = false;
        main.removeCallbacks(tick);
        main.post(() -> disconnected(ErrorCodes.DISCONNECTED));
    }

    public void startRecord(RecordMode mode) {
        int err = !connected ? ErrorCodes.NOT_CONNECTED : recording != null ? ErrorCodes.RECORDING : leadOff ? ErrorCodes.LEAD_OFF : 0;
        if (err != 0) {
            if (listener != null) listener.startFailed(new CollectErr(err));
            return;
        }
        this.mode = mode;
        recordSeconds = 0;
        recordId = DateUtils.format("yyyyMMddHHmmssSSS", new Date());
        recording = new EcgSample(System.currentTimeMillis(), sampleRate);
        if (listener != null) listener.recordStart(recordId);
    }

    /** False when no recording is under way. */
    public boolean stopRecord() {
        if (recording == null) return false;
        endRecord();
        return true;
    }

    /** Stand-in hook: the electrodes come off (flat signal) or back on. */
    public void simulateLeadOff(boolean off) {
        leadOff = off;
        if (connected && listener != null) listener.leadOff(off);
    }

    private void disconnected(int code) {
        if (DeviceConnection.listener != null) DeviceConnection.listener.onDisconnected(new ConnectErr(code));
    }

    private void tick() {
        if (!connected) return;
        long now = SystemClock.uptimeMillis();
        int n = (int) ((now - connectedAt) * sampleRate / 1000 - produced);
        if (n > 0) {
            int[] packet = new int[n];
            for (int i = 0; i < n; i++) packet[i] = nextSample();
            if (browser != null) browser.addEcgData(packet);
            if (listener != null) listener.addECGData(packet);
            int level = Math.max(0, 3 - (int) ((now - connectedAt) / 1_200_000));
            if (level != battery && listener != null) listener.battery(battery = level);
            if (recording != null) {
                recording.addSamples(packet);
                int s = recording.getLength() / sampleRate;
                if (s > recordSeconds) {
                    recordSeconds = s;
                    if (listener != null) {
                        listener.recordTime(s);
                        listener.heartRate(leadOff ? 0 : HEART_RATE);
                    }
                    if (s >= mode.seconds) endRecord();
                }
            }
        }
        main.postDelayed(tick, TICK_MS);
    }

    private int nextSample() {
        double period = 60.0 / HEART_RATE;
        phase += 1.0 / (sampleRate * period);
        if (phase >= 1) {
            phase -= 1;
            if (!leadOff && listener != null) listener.RR((int) Math.round(period * 1000));
        }
        produced++;
        if (leadOff) return 0;
        double t = phase * period, r = Math.min(0.25, 0.3 * period);
        return (int) Math.round(wave(t, r - 0.16 * Math.min(1, period), 0.025, 150) + wave(t, r - 0.03, 0.008, -120)
                + wave(t, r, 0.01, 1100) + wave(t, r + 0.03, 0.01, -250) + wave(t, r + 0.3 * Math.sqrt(period), 0.04, 300));
    }

    private static double wave(double t, double centre, double width, double microvolts) {
        double d = (t - centre) / width;
        return microvolts * Math.exp(-d * d / 2);
    }

    private void endRecord() {
        EcgSample rec = recording;
        String id = recordId;
        recording = null;
        EcgListeners.RecordListener l = listener;
        if (l == null) return;
        if (rec.getLength() == 0) {
            l.recordEnd(null);
            return;
        }
        l.recordEnd(id);
        int[] x = rec.getData(), peaks = new int[x.length / Math.max(1, sampleRate / 4) + 1];
        int max = 0, count = 0;
        for (int v : x) max = Math.max(max, v);
        for (int i = 0; i < x.length && max >= 300; i++) {
            if (x[i] < max / 2 || (count > 0 && i - peaks[count - 1] < sampleRate / 4)) continue;
            int top = i;
            for (int j = i; j < Math.min(x.length, i + sampleRate / 20); j++) if (x[j] > x[top]) top = j;
            peaks[count++] = top;
            i = top;
        }
        if (count < 2) {
            l.recordStatistics(null, 0, new int[3], new int[3], 0);
            return;
        }
        int[] rr = new int[count - 1], rate = new int[3], rhythm = new int[3];
        for (int i = 1; i < count; i++) rr[i - 1] = (peaks[i] - peaks[i - 1]) * 1000 / sampleRate;
        int[] sorted = rr.clone();
        Arrays.sort(sorted);
        int median = sorted[sorted.length / 2];
        for (int v : rr) {
            int bpm = 60000 / v;
            rate[bpm < 60 ? 1 : bpm > 100 ? 2 : 0]++;
            rhythm[v < median * 0.8 ? 1 : v > median * 1.5 ? 2 : 0]++;
        }
        for (int i = 0; i < 3; i++) {
            rate[i] = rate[i] * 100 / rr.length;
            rhythm[i] = rhythm[i] * 100 / rr.length;
        }
        int avg = Math.round(60f * (count - 1) * sampleRate / (peaks[count - 1] - peaks[0]));
        int level = rhythm[0] < 90 ? 3 : rate[0] < 90 ? 2 : 1;
        l.recordStatistics(id, avg, rate, rhythm, level);
    }
}
