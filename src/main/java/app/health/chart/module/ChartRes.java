package app.health.chart.module;

import com.quadanix.mobileapp.R;

/** The chart module's resources, in the app's resources. */
public final class ChartRes {
    private ChartRes() {
    }

    public static final class ChartIds {
        public static final int _max = R.id._max;
        public static final int _min = R.id._min;
        public static final int barChart = R.id.barChart;
        public static final int btn_right = R.id.btn_right;
        public static final int cancel = R.id.cancel;
        public static final int day = R.id.day;
        public static final int empty_layout = R.id.empty_layout;
        public static final int et_max = R.id.et_max;
        public static final int et_maxa = R.id.et_maxa;
        public static final int et_maxb = R.id.et_maxb;
        public static final int et_min = R.id.et_min;
        public static final int et_mina = R.id.et_mina;
        public static final int et_minb = R.id.et_minb;
        public static final int head = R.id.head;
        public static final int img_error_layout = R.id.img_error_layout;
        public static final int item_segment = R.id.item_segment;
        public static final int month = R.id.month;
        public static final int pageerrLayout = R.id.pageerrLayout;
        public static final int pager = R.id.pager;
        public static final int positive = R.id.positive;
        public static final int recycler_view = R.id.recycler_view;
        public static final int swipe_refresh = R.id.swipe_refresh;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_error_layout = R.id.tv_error_layout;
        public static final int tv_type = R.id.tv_type;
        public static final int week = R.id.week;
        public static final int year = R.id.year;
    }

    public static final class ChartLayouts {
        public static final int chart_dialog_bp = R.layout.chart_dialog_bp;
        public static final int chart_dialog_range = R.layout.chart_dialog_range;
        public static final int chart_fragment_health = R.layout.chart_fragment_health;
        public static final int chart_health_spinner_item = R.layout.chart_health_spinner_item;
        public static final int chart_item_chart = R.layout.chart_item_chart;
        public static final int chart_item_chart_ecg = R.layout.chart_item_chart_ecg;
        public static final int chart_item_health_display = R.layout.chart_item_health_display;
        public static final int chart_view_error_layout = R.layout.chart_view_error_layout;
    }

    public static final class ChartStrings {
        public static final int chart_error_view_load_error_click_to_refresh = R.string.chart_error_view_load_error_click_to_refresh;
        public static final int chart_error_view_loading = R.string.chart_error_view_loading;
        public static final int chart_error_view_network_error_click_to_refresh = R.string.chart_error_view_network_error_click_to_refresh;
        public static final int chart_error_view_no_data = R.string.chart_error_view_no_data;
        public static final int chart_healthDetailActivity_bp = R.string.chart_healthDetailActivity_bp;
        public static final int chart_healthFragment_print = R.string.chart_healthFragment_print;
        public static final int chart_healthFragment_title = R.string.chart_healthFragment_title;
        public static final int chart_healthFragment_title_my_health = R.string.chart_healthFragment_title_my_health;
        public static final int chart_health_bp = R.string.chart_health_bp;
        public static final int chart_health_bpm = R.string.chart_health_bpm;
        public static final int chart_health_bs = R.string.chart_health_bs;
        public static final int chart_health_chol = R.string.chart_health_chol;
        public static final int chart_health_ecg = R.string.chart_health_ecg;
        public static final int chart_health_heat = R.string.chart_health_heat;
        public static final int chart_health_so2 = R.string.chart_health_so2;
        public static final int chart_health_step = R.string.chart_health_step;
        public static final int chart_health_ua = R.string.chart_health_ua;
        public static final int chart_unit_bp = R.string.chart_unit_bp;
        public static final int chart_unit_bpm = R.string.chart_unit_bpm;
        public static final int chart_unit_bs = R.string.chart_unit_bs;
        public static final int chart_unit_chol = R.string.chart_unit_chol;
        public static final int chart_unit_heat = R.string.chart_unit_heat;
        public static final int chart_unit_step = R.string.chart_unit_step;
        public static final int chart_unit_ua = R.string.chart_unit_ua;
    }

    public static final class ChartDrawables {
        public static final int chart_guardian_no_a = R.drawable.chart_guardian_no_a;
        public static final int chart_page_icon_empty = R.drawable.chart_page_icon_empty;
        public static final int chart_page_icon_network = R.drawable.chart_page_icon_network;
        public static final int chart_pagefailed_bg = R.drawable.chart_pagefailed_bg;
    }
}
