package com.ralvalor.voiceinput;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ralvalor.voiceinput.business.VoiceInputErrorResponseData;
import com.ralvalor.voiceinput.business.VoiceInputResultData;

/**
 * Stand-in for the voice-input SDK, a speech service that cannot be had here. It "recognises" the text of the
 * setting voice_input_text (the app's default preferences), which a run or a test sets: recording starts and ends,
 * then that text comes as the final result. Without the setting, or for a language without a code, it reports an
 * error. The keys and the engine name that the keyboard passes are kept but not checked.
 */
public class RevVoiceInput {
    public static final String TEXT_SETTING = "voice_input_text";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoiceInputListener listener;
    private double timeout, noInputTimeout;
    private boolean cancelled;

    public RevVoiceInput(String apiKey, String appId, String engine, String language, String partialResults) {
    }

    public void setTimeout(double seconds) {
        timeout = seconds;
    }

    public void setNoInputTimeout(double seconds) {
        noInputTimeout = seconds;
    }

    public void setListener(VoiceInputListener listener) {
        this.listener = listener;
    }

    public void startRecognition(Context context, boolean modernOnly, String engine, String language) {
        cancelled = false;
        String text = PreferenceManager.getDefaultSharedPreferences(context).getString(TEXT_SETTING, null);
        handler.post(() -> {
            if (cancelled || listener == null)
                return;
            if ("unknown".equals(language)) {
                listener.onError(new VoiceInputErrorResponseData("Language not supported: " + language));
                return;
            }
            listener.onRecordingStart(true);
            if (text == null || text.isEmpty()) {
                listener.onRecordingEnd(false);
                listener.onError(new VoiceInputErrorResponseData("No speech heard in " + noInputTimeout + " s"));
                return;
            }
            listener.onRecordingEnd(true);
            listener.onResult(new VoiceInputResultData(text, true));
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
