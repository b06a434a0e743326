// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ErrorCodes: the texts of the SDK's error codes (device, recording and report service).
package com.calnenex.osdk.util;

public final class ErrorCodes {
    public static final int BAD_ADDRESS = 1001, DISCONNECTED = 1002, NOT_CONNECTED = 2001, RECORDING = 2002,
            LEAD_OFF = 2003, NO_FILE = 4001, BAD_FILE = 4002, NO_REPORT_ID = 4003, UNKNOWN_REPORT = 4004, NO_REPLY = 4005;

    public static String getMessage(int code) {
        switch (code) {
            case BAD_ADDRESS: return "invalid device address";
            case DISCONNECTED: return "disconnected";
            case NOT_CONNECTED: return "device not connected";
            case RECORDING: return "already recording";
            case LEAD_OFF: return "lead off";
            case NO_FILE: return "record file not found";
            case BAD_FILE: return "record file unreadable";
            case NO_REPORT_ID: return "report id missing";
            case UNKNOWN_REPORT: return "no such report";
            case NO_REPLY: return "reply text missing";
            default: return "error " + code;
        }
    }
}
