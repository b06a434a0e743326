/*
 * Wraps a cloud speech synthesizer that reads text aloud. init() must run before speak(), because
 * speak() uses the synthesizer field that only init() assigns. init() creates the synthesizer,
 * clears its parameters, then sets voice, speed, pitch, volume, audio focus and a WAV output file
 * on external storage. Each speak() call reports through one shared listener, which shows a toast
 * on start, pause, resume and completion.
 */
package com.elrono.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.quadanix.mobileapp.R;
import com.elrono.widget.ToastUtils;

/**
 * TTS工具类
 */

public class TtsUtil {

    // 发音人
    private String voiceName = "xiaoyan";
    // 引擎类型
    private String engineType = "cloud";

    private Context context;

    // 语音合成对象
    private SpeechSynthesizer synthesizer;

    public TtsUtil(@NonNull Context context) {
        // Only the application context is kept, so the instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void init() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);

        // 清空参数
        synthesizer.setParameter("params", null);

        // engineType is set to "cloud" in its initializer, so this branch runs.
        if (engineType.equals("cloud")) {
            synthesizer.setParameter("engine_type", engineType);
            synthesizer.setParameter("voice_name", voiceName);
            synthesizer.setParameter("speed", "50");
            synthesizer.setParameter("pitch", "50");
            synthesizer.setParameter("volume", "50");
        }
        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");

        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
        // 设置合成音频的保存格式和路径
        synthesizer.setParameter("audio_format", "wav");
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * One listener instance serves every speak() call. On completion it shows either the done
     * message or the error's own description.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        //会话结束回调接口，没有错误时，error为null
        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                ToastUtils.show(R.string.ttsUtil_toast_complete);
            } else {
                ToastUtils.show(error.getPlainDescription(true));
            }
        }

        //开始播放
        @Override
        public void onSpeakBegin() {
            ToastUtils.show(R.string.ttsUtil_toast_start);
        }

        //暂停播放
        @Override
        public void onSpeakPaused() {
            ToastUtils.show(R.string.ttsUtil_toast_pause);
        }

        //播放进度
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            //缓存进度
        }

        //恢复播放回调接口
        @Override
        public void onSpeakResumed() {
            ToastUtils.show(R.string.ttsUtil_toast_continue);
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            //会话事件回调接口
        }
    };

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {

            // A non-zero init code is shown in a toast; zero produces no message.
            if (code != 0) {
                ToastUtils.show("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Requires init() first; the words go to the synthesizer together with the shared listener.
     */
    public void speak(String words) {
        synthesizer.startSpeaking(words, synthesizerListener);
    }

}
