package com.dalrivio.publik.net;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts loaded from downloaded font files, kept while the editing screen is open.
 */
public class TTFUtils {

    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    /**
     * The typeface of the font file (loaded once); null when it cannot be read.
     */
    public static synchronized Typeface getTypeface(String path) {
        if (path == null) {
            return null;
        }
        Typeface typeface = sTypefaces.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile(path);
                sTypefaces.put(path, typeface);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    /**
     * Forgets the loaded fonts.
     */
    public static synchronized void recycle() {
        sTypefaces.clear();
    }
}
