package com.pelvovik.vm;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 系统朗读（TextToSpeech）的语言：the languages offered, by name (each written in its own
 * language, so a saved name stays the same whatever the phone's language), and switching the
 * engine to one of them.
 */
public class TTSViewModel {

    private static final Locale[] LOCALES = {
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            Locale.US,
            Locale.UK,
            Locale.JAPAN,
            Locale.KOREA,
            Locale.FRANCE,
            Locale.GERMANY,
            Locale.ITALY,
            new Locale("es", "ES"),
            new Locale("pt", "BR"),
            new Locale("ru", "RU"),
    };

    private final LinkedHashMap<String, Locale> mLanguages = new LinkedHashMap<>();

    public TTSViewModel() {
        for (Locale locale : LOCALES) {
            mLanguages.put(locale.getDisplayName(locale), locale);
        }
    }

    public List<String> getLanguageList() {
        return new ArrayList<>(mLanguages.keySet());
    }

    /**
     * The language names as list items (id: the index, name: the language's own name)
     */
    public List<com.pelvovik.model.ISortApi> getLanguageSortList() {
        List<com.pelvovik.model.ISortApi> list = new ArrayList<>();
        int i = 0;
        for (String name : mLanguages.keySet()) {
            list.add(new com.pelvovik.model.ISortApi(String.valueOf(i++), name));
        }
        return list;
    }

    /**
     * @return TextToSpeech.setLanguage's answer (LANG_AVAILABLE, LANG_COUNTRY_AVAILABLE, ...);
     * LANG_NOT_SUPPORTED for an unknown name or no engine
     */
    public int setLanguage(String name, TextToSpeech textToSpeech) {
        Locale locale = name == null ? null : mLanguages.get(name);
        if (locale == null || textToSpeech == null) {
            return TextToSpeech.LANG_NOT_SUPPORTED;
        }
        return textToSpeech.setLanguage(locale);
    }
}
