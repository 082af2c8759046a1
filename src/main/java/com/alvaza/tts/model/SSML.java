/*
 * Holds one immutable text-to-speech request and renders it as the SSML document the service
 * reads. The Builder collects the text, voice, word-boundary flag and output format, and build
 * copies them into final fields. TTSService reads the flag and format for its config message and
 * sends toXml as the request body.
 */
package com.alvaza.tts.model;

/**
 * A text-to-speech request: the text, the voice and whether word boundaries are wanted. It is
 * sent as SSML.
 */
public class SSML {
    private final String synthesisText;
    private final VoiceStyle voice;
    private final boolean wordBoundaryEnabled;
    private final String outputFormat;

    private SSML(Builder b) {
        synthesisText = b.synthesisText;
        voice = b.voice;
        wordBoundaryEnabled = b.wordBoundaryEnabled;
        outputFormat = b.outputFormat;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getSynthesisText() {
        return synthesisText;
    }

    public VoiceStyle getVoice() {
        return voice;
    }

    public boolean isWordBoundaryEnabled() {
        return wordBoundaryEnabled;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    /**
     * The SSML document: the text, XML-escaped, in the voice's language and name.
     */
    public String toXml() {
        // Without a voice, the document falls back to en-US with an empty voice name.
        String locale = voice != null ? voice.getLocale() : "en-US";
        String name = voice != null ? voice.getShortName() : "";
        // Null text becomes an empty body, though sendText rejects empty text before the request
        // is sent.
        return "<speak version='1.0' xmlns='http://www.w3.org/2001/10/synthesis' xml:lang='" + escape(locale) + "'>"
                + "<voice name='" + escape(name) + "'>"
                + escape(synthesisText == null ? "" : synthesisText)
                + "</voice></speak>";
    }

    private static String escape(String s) {
        // & is replaced first so the entities made by the later replacements are not escaped
        // again: 'a<b' becomes 'a&lt;b', not 'a&amp;lt;b'. Quotes are escaped too, because the
        // locale and name sit inside single-quoted attributes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    public static class Builder {
        private String synthesisText;
        private VoiceStyle voice;
        /**
         * False unless set; then no onText is told and the config asks for no word boundaries.
         */
        private boolean wordBoundaryEnabled;
        /**
         * The default format, sent in the config message unless replaced.
         */
        private String outputFormat = "audio-24khz-48kbitrate-mono-mp3";

        public Builder synthesisText(String text) {
            synthesisText = text;
            return this;
        }

        public Builder voice(String shortName, String locale) {
            voice = new VoiceStyle(shortName, locale);
            return this;
        }

        public Builder wordBoundaryEnabled(boolean enabled) {
            wordBoundaryEnabled = enabled;
            return this;
        }

        public Builder outputFormat(String format) {
            outputFormat = format;
            return this;
        }

        public SSML build() {
            return new SSML(this);
        }
    }
}
