/*
 * Holds a voice's short name and locale, set only by the constructor and read through two getters.
 */
package com.alvaza.tts.model;

public class VoiceStyle {
    public VoiceStyle(String ShortName, String Locale) {
        this.ShortName = ShortName;
        this.Locale = Locale;
    }

    private String ShortName;
    private String Locale;

    public String getShortName() {
        return ShortName;
    }

    public String getLocale() {
        return Locale;
    }
}
