package com.ralvalor.voiceinput.business;

/** Stand-in for the voice-input SDK's result (see RevVoiceInput): the text heard, and whether it is final. */
public class VoiceInputResultData {
    private final String displayText;
    private final boolean isFinal;

    public VoiceInputResultData(String displayText, boolean isFinal) {
        this.displayText = displayText;
        this.isFinal = isFinal;
    }

    public String getDisplayText() {
        return displayText;
    }

    public boolean getFinal() {
        return isFinal;
    }
}
