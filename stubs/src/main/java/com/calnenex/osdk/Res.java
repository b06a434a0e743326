// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter). Res: the ids of
// the SDK's resources (which the app carries in src/main/res), looked up by name in the app's package.
package com.calnenex.osdk;

import android.content.Context;

import com.calnenex.osdk.util.ContextHolder;

public final class Res {
    private static int get(String type, String name) {
        Context c = ContextHolder.getContext();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static final class Layout {
        public static final int ecg_fragment_collect = get("layout", "ecg_fragment_collect");
        public static final int ecg_fragment_recorditem = get("layout", "ecg_fragment_recorditem");
        public static final int ecg_fragment_review = get("layout", "ecg_fragment_review");
    }

    public static final class Id {
        public static final int DataSourceEcgBrowser = get("id", "DataSourceEcgBrowser");
        public static final int btn_generate_png = get("id", "btn_generate_png");
        public static final int btn_query = get("id", "btn_query");
        public static final int btn_reply = get("id", "btn_reply");
        public static final int btn_send = get("id", "btn_send");
        public static final int chk_test = get("id", "chk_test");
        public static final int ecgBrowser = get("id", "ecgBrowser");
        public static final int ecg_id_hr = get("id", "ecg_id_hr");
        public static final int ecg_id_record_list = get("id", "ecg_id_record_list");
        public static final int ecg_id_record_mode = get("id", "ecg_id_record_mode");
        public static final int ecg_id_result = get("id", "ecg_id_result");
        public static final int ecg_id_search_device = get("id", "ecg_id_search_device");
        public static final int ecg_id_time = get("id", "ecg_id_time");
        public static final int ecg_seekbar = get("id", "ecg_seekbar");
        public static final int edt_reply_content = get("id", "edt_reply_content");
        public static final int edt_reply_report_id = get("id", "edt_reply_report_id");
        public static final int edt_report_id = get("id", "edt_report_id");
        public static final int iv_connect = get("id", "iv_connect");
        public static final int iv_lock = get("id", "iv_lock");
        public static final int title_bar = get("id", "title_bar");
        public static final int tv_avg_hr = get("id", "tv_avg_hr");
        public static final int tv_battery = get("id", "tv_battery");
        public static final int tv_device_status = get("id", "tv_device_status");
        public static final int tv_disconnect = get("id", "tv_disconnect");
        public static final int tv_file_name = get("id", "tv_file_name");
        public static final int tv_file_status = get("id", "tv_file_status");
        public static final int tv_gain = get("id", "tv_gain");
        public static final int tv_hr_percent = get("id", "tv_hr_percent");
        public static final int tv_png_path = get("id", "tv_png_path");
        public static final int tv_query_result = get("id", "tv_query_result");
        public static final int tv_record_length = get("id", "tv_record_length");
        public static final int tv_reply_result = get("id", "tv_reply_result");
        public static final int tv_result_tip = get("id", "tv_result_tip");
        public static final int tv_rhythm_percent = get("id", "tv_rhythm_percent");
        public static final int tv_send_result = get("id", "tv_send_result");
        public static final int tv_speed = get("id", "tv_speed");
        public static final int tv_start_record = get("id", "tv_start_record");
        public static final int tv_start_time = get("id", "tv_start_time");
        public static final int tv_top_title = get("id", "tv_top_title");
        public static final int view_analysis_result = get("id", "view_analysis_result");
    }

    public static final class Str {
        public static final int ecg_close_record_undata = get("string", "ecg_close_record_undata");
        public static final int ecg_confirm = get("string", "ecg_confirm");
        public static final int ecg_connect_bluetooth_device = get("string", "ecg_connect_bluetooth_device");
        public static final int ecg_connect_device_first = get("string", "ecg_connect_device_first");
        public static final int ecg_create_ecg_picture_fail = get("string", "ecg_create_ecg_picture_fail");
        public static final int ecg_create_ecg_picture_path = get("string", "ecg_create_ecg_picture_path");
        public static final int ecg_create_ecg_picture_success = get("string", "ecg_create_ecg_picture_success");
        public static final int ecg_data_err = get("string", "ecg_data_err");
        public static final int ecg_detection = get("string", "ecg_detection");
        public static final int ecg_device_connected = get("string", "ecg_device_connected");
        public static final int ecg_device_connection = get("string", "ecg_device_connection");
        public static final int ecg_device_lost = get("string", "ecg_device_lost");
        public static final int ecg_device_unconnected = get("string", "ecg_device_unconnected");
        public static final int ecg_diagnostic_reply = get("string", "ecg_diagnostic_reply");
        public static final int ecg_diagnostic_reply_time = get("string", "ecg_diagnostic_reply_time");
        public static final int ecg_disconnected = get("string", "ecg_disconnected");
        public static final int ecg_end_record = get("string", "ecg_end_record");
        public static final int ecg_expired = get("string", "ecg_expired");
        public static final int ecg_file_err = get("string", "ecg_file_err");
        public static final int ecg_gain = get("string", "ecg_gain");
        public static final int ecg_hr_value_format = get("string", "ecg_hr_value_format");
        public static final int ecg_lead_off_tip = get("string", "ecg_lead_off_tip");
        public static final int ecg_lead_off_tip_warn = get("string", "ecg_lead_off_tip_warn");
        public static final int ecg_loading_fail = get("string", "ecg_loading_fail");
        public static final int ecg_loading_sucess = get("string", "ecg_loading_sucess");
        public static final int ecg_no_bluetooth_mac = get("string", "ecg_no_bluetooth_mac");
        public static final int ecg_not_connected = get("string", "ecg_not_connected");
        public static final int ecg_not_enough_power = get("string", "ecg_not_enough_power");
        public static final int ecg_record_over = get("string", "ecg_record_over");
        public static final int ecg_recording = get("string", "ecg_recording");
        public static final int ecg_reply_success = get("string", "ecg_reply_success");
        public static final int ecg_reply_value = get("string", "ecg_reply_value");
        public static final int ecg_replyed = get("string", "ecg_replyed");
        public static final int ecg_report_id = get("string", "ecg_report_id");
        public static final int ecg_result_format = get("string", "ecg_result_format");
        public static final int ecg_result_level01 = get("string", "ecg_result_level01");
        public static final int ecg_result_level02 = get("string", "ecg_result_level02");
        public static final int ecg_result_level03 = get("string", "ecg_result_level03");
        public static final int ecg_result_rhythm_01 = get("string", "ecg_result_rhythm_01");
        public static final int ecg_result_rhythm_02 = get("string", "ecg_result_rhythm_02");
        public static final int ecg_result_rr_01 = get("string", "ecg_result_rr_01");
        public static final int ecg_result_rr_02 = get("string", "ecg_result_rr_02");
        public static final int ecg_return_code_value = get("string", "ecg_return_code_value");
        public static final int ecg_review = get("string", "ecg_review");
        public static final int ecg_save_record_fail = get("string", "ecg_save_record_fail");
        public static final int ecg_search_value = get("string", "ecg_search_value");
        public static final int ecg_send_value = get("string", "ecg_send_value");
        public static final int ecg_sent_and_reply = get("string", "ecg_sent_and_reply");
        public static final int ecg_sent_no_reply = get("string", "ecg_sent_no_reply");
        public static final int ecg_sent_success = get("string", "ecg_sent_success");
        public static final int ecg_speed = get("string", "ecg_speed");
        public static final int ecg_start_record = get("string", "ecg_start_record");
        public static final int ecg_start_record_fail = get("string", "ecg_start_record_fail");
        public static final int ecg_test_account = get("string", "ecg_test_account");
        public static final int ecg_time_format = get("string", "ecg_time_format");
        public static final int ecg_warn = get("string", "ecg_warn");
    }

    public static final class Menu {
        public static final int ecg_settings_menu = get("menu", "ecg_settings_menu");
    }

    public static final class Drawable {
        public static final int ecg_ic_lock = get("drawable", "ecg_ic_lock");
        public static final int ecg_ic_unlock = get("drawable", "ecg_ic_unlock");
    }
}
