// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgPictureGenerator: draws a record on ECG paper (25 mm/s, 10 mm/mV, 10 s a row, at most the first
// minute) under a line with the patient and the record, at the given dots per inch, and saves it as PNG.
package com.calnenex.osdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.FileOutputStream;
import java.io.IOException;

public class EcgPictureGenerator {
    private static final float SPEED = 25f, GAIN = 10f, ROW_SECONDS = 10f, ROW_MM = 30f, HEAD_MM = 12f, MARGIN_MM = 5f;
    private static final int MAX_ROWS = 6;
    private final float pxPerMm;
    public String time = "", name = "", age = "", gender = "", heartRate = "";
    public int sampleRate = 250;

    public EcgPictureGenerator(int dpi) {
        pxPerMm = dpi / 25.4f;
    }

    public Bitmap createBitmap(int[] samples) {
        int perRow = (int) (ROW_SECONDS * sampleRate);
        int rows = Math.max(1, Math.min(MAX_ROWS, (samples.length + perRow - 1) / perRow));
        float widthMm = ROW_SECONDS * SPEED + 2 * MARGIN_MM, heightMm = HEAD_MM + rows * ROW_MM + MARGIN_MM;
        Bitmap bmp = Bitmap.createBitmap(px(widthMm), px(heightMm), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        Paint grid = new Paint();
        for (float mm = 0; mm <= rows * ROW_MM; mm += 1) {
            grid.setColor(mm % 5 == 0 ? 0xFFF0A0A0 : 0xFFFBE0E0);
            c.drawLine(px(MARGIN_MM), px(HEAD_MM + mm), px(widthMm - MARGIN_MM), px(HEAD_MM + mm), grid);
        }
        for (float mm = 0; mm <= ROW_SECONDS * SPEED; mm += 1) {
            grid.setColor(mm % 5 == 0 ? 0xFFF0A0A0 : 0xFFFBE0E0);
            c.drawLine(px(MARGIN_MM + mm), px(HEAD_MM), px(MARGIN_MM + mm), px(HEAD_MM + rows * ROW_MM), grid);
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(px(4));
        c.drawText("Name: " + name + "   Gender: " + gender + "   Age: " + age + "   HR: " + heartRate + " bpm   "
                + time + "   25 mm/s  10 mm/mV", px(MARGIN_MM), px(HEAD_MM - 4), text);
        Paint trace = new Paint(Paint.ANTI_ALIAS_FLAG);
        trace.setColor(Color.BLACK);
        trace.setStyle(Paint.Style.STROKE);
        trace.setStrokeWidth(Math.max(1f, px(0.25f)));
        for (int r = 0; r < rows; r++) {
            Path path = new Path();
            float base = HEAD_MM + r * ROW_MM + ROW_MM * 0.6f;
            for (int i = 0, n = Math.min(perRow, samples.length - r * perRow); i < n; i++) {
                float x = px(MARGIN_MM + i * SPEED / sampleRate), y = px(base - samples[r * perRow + i] / 1000f * GAIN);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            c.drawPath(path, trace);
        }
        return bmp;
    }

    public boolean savePng(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    private int px(float mm) {
        return Math.round(mm * pxPerMm);
    }
}
