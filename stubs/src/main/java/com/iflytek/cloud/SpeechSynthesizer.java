// Stand-in for the iFlytek MSC speech SDK (a cloud speech service, not served by the registry),
// written from the app's calls (com.elrono.util.TtsUtil). There is no voice here: speaking a text
// reports begin, progress and completion on the main thread, as the SDK does, and writes a silent
// 16 kHz 16-bit mono WAV of 200 ms per character to the "tts_audio_path" parameter, if set.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** Error codes as the SDK reports them. */
    private static final int ERROR_EMPTY_TEXT = 20009, ERROR_FILE = 20010;

    private static final int RATE = 16000;
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    /** "params" with a null value clears every parameter, as in the SDK. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        // Begin, progress and completion all run in one main-thread task, with no playback time
        // between them, and onSpeakPaused, onSpeakResumed and onEvent are never called; the real
        // synthesizer reports progress over time while it plays audio.
        main.post(() -> {
            if (text == null || text.isEmpty()) {
                listener.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "empty text"));
                return;
            }
            listener.onSpeakBegin();
            String path = params.get("tts_audio_path");
            try {
                if (path != null) {
                    writeSilence(new File(path), text.length() * RATE / 5);
                }
            } catch (IOException e) {
                listener.onCompleted(new SpeechError(ERROR_FILE, e.getMessage()));
                return;
            }
            listener.onBufferProgress(100, 0, text.length(), null);
            listener.onSpeakProgress(100, 0, text.length());
            listener.onCompleted(null);
        });
        return 0;
    }

    private static void writeSilence(File file, int samples) throws IOException {
        file.getParentFile().mkdirs();
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
