// Stand-in for the iFlytek MSC speech SDK (a cloud speech service, not served by the registry),
// written from the app's calls (com.elrono.util.TtsUtil).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    /** The description, with the error code after it when withCode is set. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + code + ")" : getMessage();
    }
}
