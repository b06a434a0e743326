// Stand-in for the iFlytek MSC speech SDK (not served by the registry, and an online speech service):
// written from the app's calls. Initialisation reports success; speaking reports begin, buffer and
// speak progress and completion on the main thread, and writes the "tts_audio_path" file it was
// given: a mono 16 kHz 16-bit WAV of silence, 60 ms per character. Empty text reports error 10109.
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
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private boolean speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer s = new SpeechSynthesizer();
        if (listener != null) s.main.post(() -> listener.onInit(0));
        return s;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public String getParameter(String key) { return params.get(key); }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (text == null || text.isEmpty()) {
            main.post(() -> listener.onCompleted(new SpeechError(10109, "empty text")));
            return 10109;
        }
        speaking = true;
        String path = params.get("tts_audio_path");
        if (path != null) writeSilence(new File(path), text.length() * 960);
        int n = text.length();
        main.post(() -> {
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, n, null);
            listener.onSpeakProgress(100, 0, n);
            speaking = false;
            listener.onCompleted(null);
        });
        return 0;
    }

    public void stopSpeaking() {
        speaking = false;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isSpeaking() { return speaking; }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private static void writeSilence(File file, int samples) {
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        } catch (IOException ignored) {
            // no file: the speech still completes, as the SDK's audio cache is best effort
        }
    }
}
