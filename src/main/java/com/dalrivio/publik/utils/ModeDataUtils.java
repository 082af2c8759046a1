package com.dalrivio.publik.utils;

import java.util.Locale;

/**
 * Catalog requests of the editor panels: the shared helper's (categories, items, pages), plus
 * the language the catalog's names are shown in.
 */
public class ModeDataUtils extends com.dalrivio.helper.ModeDataUtils {

    /**
     * Whether names are shown in English, i.e. the device language is not Chinese.
     */
    public static boolean isEn() {
        return !"zh".equals(Locale.getDefault().getLanguage());
    }
}
