/*
 * Copies every view id from the app's R.id into constants of the same names, so R2.id.title and
 * R.id.title hold the same number. Annotation arguments must be compile-time constants, so these
 * fields work in @BindView and @OnClick only while the R.id fields they copy are constants too.
 */
package app.health.chart.module;

import com.quadanix.mobileapp.R;

/** ButterKnife's library R: the view ids the @BindView and @OnClick annotations name. */
public final class R2 {
    /**
     * Names repeat R.id's exactly; binding a view whose id has no line here fails to compile, so a
     * newly bound id needs one.
     */
    public static final class id {
        public static final int _max = R.id._max;
        public static final int _min = R.id._min;
        public static final int _setting_range = R.id._setting_range;
        public static final int _unit = R.id._unit;
        public static final int alarm = R.id.alarm;
        public static final int cancel = R.id.cancel;
        public static final int chart_container = R.id.chart_container;
        public static final int empty_layout = R.id.empty_layout;
        public static final int et_max = R.id.et_max;
        public static final int et_maxa = R.id.et_maxa;
        public static final int et_maxb = R.id.et_maxb;
        public static final int et_min = R.id.et_min;
        public static final int et_mina = R.id.et_mina;
        public static final int et_minb = R.id.et_minb;
        public static final int item_segment = R.id.item_segment;
        public static final int pager = R.id.pager;
        public static final int positive = R.id.positive;
        public static final int recycler_view = R.id.recycler_view;
        public static final int setting_range = R.id.setting_range;
        public static final int setting_show = R.id.setting_show;
        public static final int show_data = R.id.show_data;
        public static final int swipe_refresh = R.id.swipe_refresh;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_clear = R.id.tv_clear;
        public static final int unit = R.id.unit;
    }
}
