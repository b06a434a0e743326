/*
 * loadChart queries the readings since the start of the oldest shown period, groups them by the
 * formatted start of each reading's period, sums the first and second slash-separated numbers with
 * a count, and gives BarView one label and the averages per period before redrawing it. Date
 * formats are cached per pattern in FORMATS until ChartReleaser clears it.
 */
package health.chart.module.core.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.db.HealthChartDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.quadanix.mobileapp.R;

/**
 * Draws a person's stored readings of one type as bars in a chart row (chart_item_chart): one bar
 * per day, week, month or year (date index 0 to 3) that has readings, the average of its readings;
 * blood pressure has two bars (systolic, diastolic) per period.
 */
public final class ChartRenderer {
    /** Periods shown per date index: 7 days, 7 weeks, 12 months, 5 years. */
    private static final int[] FIELDS = {Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
    /**
     * FIELDS, COUNTS and PATTERNS are indexed by dateIdx, which must be 0 to 3.
     */
    private static final int[] COUNTS = {7, 7, 12, 5};
    private static final String[] PATTERNS = {"MM-dd", "MM-dd", "yyyy-MM", "yyyy"};
    static final Map<String, SimpleDateFormat> FORMATS = new HashMap<>();

    private ChartRenderer() {
    }

    public static void initChart(BaseViewHolder holder, int dateIdx) {
        BarView chart = holder.getView(R.id.barChart);
        chart.dateIdx = dateIdx;
    }

    public static void bindChart(BaseViewHolder holder, String userId, HealthDataType type, int dateIdx) {
        holder.setText(R.id.tv_type, type.title);
        loadChart(holder, userId, type, dateIdx);
    }

    public static void loadChart(BaseViewHolder holder, String person, HealthDataType type, int dateIdx) {
        BarView chart = holder.getView(R.id.barChart);
        Calendar c = periodStart(Calendar.getInstance(), dateIdx);
        // E.g. dateIdx 0: midnight today moved back 6 days gives 7 days with today; dateIdx 2: the
        // first of this month moved back 11 months gives 12 months.
        c.add(FIELDS[dateIdx], 1 - COUNTS[dateIdx]);
        List<HealthData> list = HealthChartDatabase.getInstance().healthDataDao().findSince(person, type.name(), c.getTime());
        SimpleDateFormat format = FORMATS.computeIfAbsent(PATTERNS[dateIdx], p -> new SimpleDateFormat(p, Locale.US));
        // Insertion order keeps periods in the order their first reading arrives from the query.
        Map<String, float[]> sums = new LinkedHashMap<>();
        for (HealthData data : list) {
            if (data.getMTime() == null || data.getValues() == null) {
                continue;
            }
            Calendar t = Calendar.getInstance();
            t.setTime(data.getMTime());
            // E.g. readings at 10:00 and 18:00 on the same day share one label; in week mode a
            // Wednesday reading takes the label of its week's first day.
            String label = format.format(periodStart(t, dateIdx).getTime());
            // "120/80" gives two parts; a single value such as "98" adds 0 to the second sum.
            String[] parts = data.getValues().split("/");
            // Sum of the first part, sum of the second, and the count the averages divide by.
            float[] sum = sums.computeIfAbsent(label, k -> new float[3]);
            try {
                sum[0] += Float.parseFloat(parts[0].trim());
                sum[1] += parts.length > 1 ? Float.parseFloat(parts[1].trim()) : 0;
                sum[2]++;
            } catch (NumberFormatException ignored) {
                // a reading that is not a number is not charted
            }
        }
        chart.labels.clear();
        chart.values.clear();
        for (Map.Entry<String, float[]> e : sums.entrySet()) {
            float[] sum = e.getValue();
            // A period whose readings all failed to parse has count 0 and is left out.
            if (sum[2] > 0) {
                chart.labels.add(e.getKey());
                // E.g. BP readings 120/80 and 130/90 give one bar pair of 125 and 85.
                chart.values.add(type == HealthDataType.BP ? new float[]{sum[0] / sum[2], sum[1] / sum[2]} : new float[]{sum[0] / sum[2]});
            }
        }
        chart.colors = type.colors;
        chart.invalidate();
    }

    /** The first moment of the period (day, week, month, year) that holds c. */
    private static Calendar periodStart(Calendar c, int dateIdx) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (dateIdx == 1) {
            // The first day of the week depends on the locale, e.g. Sunday or Monday, and the day
            // is set within c's week.
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        } else if (dateIdx >= 2) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            if (dateIdx == 3) {
                c.set(Calendar.MONTH, Calendar.JANUARY);
            }
        }
        return c;
    }

    /** The bars: one label and one value per series for each period. */
    public static class BarView extends View {
        final List<String> labels = new ArrayList<>();
        final List<float[]> values = new ArrayList<>();
        int dateIdx = 1;
        /**
         * Fewer colors than series are reused by index modulo.
         */
        int[] colors = {0xFF4CAF50};
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BarView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setTextSize(24);
        }

        public List<float[]> getValues() {
            return values;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (labels.isEmpty()) {
                return;
            }
            // Starting at 1 keeps zero values from dividing by zero, and bars below 1 scale
            // against 1.
            float max = 1;
            for (float[] v : values) {
                for (float f : v) {
                    max = Math.max(max, f);
                }
            }
            float slot = (float) getWidth() / labels.size(), bottom = getHeight() - 30;
            for (int i = 0; i < labels.size(); i++) {
                float[] v = values.get(i);
                // E.g. width 700 and 7 labels give a 100 px slot; two BP series get 30 px bars
                // from 20 to 80, leaving 20 each side.
                float w = slot * 0.6f / v.length;
                for (int s = 0; s < v.length; s++) {
                    paint.setColor(colors[s % colors.length]);
                    float left = i * slot + slot * 0.2f + s * w;
                    canvas.drawRect(left, bottom - bottom * v[s] / max, left + w, bottom, paint);
                }
                paint.setColor(0xFF666666);
                canvas.drawText(labels.get(i), i * slot + slot * 0.2f, getHeight() - 4, paint);
            }
        }
    }
}
