package com.ralvalor.voiceinput.business;

/** Stand-in for the voice-input SDK's error (see RevVoiceInput). */
public class VoiceInputErrorResponseData {
    private final String error;

    public VoiceInputErrorResponseData(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
