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
     * Forgets the loaded fonts.
     */
    public static synchronized void recycle() {
        sTypefaces.clear();
    }
}
