package com.ralvalor.voiceinput;

import com.ralvalor.voiceinput.business.VoiceInputErrorResponseData;
import com.ralvalor.voiceinput.business.VoiceInputResultData;

/** Stand-in for the voice-input SDK's listener (see RevVoiceInput). */
public interface VoiceInputListener {
    void onError(VoiceInputErrorResponseData error);

    void onRecordingEnd(boolean recorded);

    void onRecordingStart(boolean recording);

    void onResult(VoiceInputResultData result);
}
