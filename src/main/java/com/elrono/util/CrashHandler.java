/*
 * Records any uncaught throwable: it is logged to Logcat and stderr, rendered to text, appended to
 * a timestamp-named .txt file under the external storage directory's AA/log folder, and then the
 * process exits with status 0. uncaughtException drives this sequence and calls writeLogFile only
 * when the trace text was produced, while currentTimestamp supplies the file name.
 */
package com.elrono.util;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "MyUncaughtException";

    /**
     * The pattern has one-second resolution, so two crashes in the same second get the same file
     * name, and writeLogFile's append mode puts both traces in one file.
     */
    private static String currentTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date());
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        Log.e(TAG, "uncaughtException: ", ex);
        ex.printStackTrace();
        String msg = null;
        ByteArrayOutputStream buf = null;
        PrintStream ps = null;
        try {
            // Printing into an in-memory buffer yields the same text printStackTrace writes to
            // stderr; new String and getBytes in writeLogFile both use the platform default
            // charset.
            buf = new ByteArrayOutputStream();
            ps = new PrintStream(buf);
            ex.printStackTrace(ps);
            byte[] data = buf.toByteArray();
            msg = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The PrintStream is closed first because closing it flushes any pending text into
                // buf.
                if (ps != null) {
                    ps.close();
                }
                if (buf != null) {
                    buf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // msg stays null only if building the text threw; then no file is written but the process
        // still exits.
        if (msg != null) {
            writeLogFile(msg);
        }
        // The throwable is not handed on to any other handler, and exit status 0 is reported.
        System.exit(0);
    }

    /**
     * 保存异常日志到本地文件
     */
    private void writeLogFile(@NonNull String msg) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AA/log/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(file, currentTimestamp() + ".txt");
        FileOutputStream fos;
        try {
            // Append mode true adds to an existing same-second file instead of replacing it.
            fos = new FileOutputStream(f, true);
            fos.write(msg.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
