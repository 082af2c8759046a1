package com.dalrivio.helper;

import android.view.View;

/**
 * View lookup and conversions between the players' seconds and the lists' milliseconds.
 */
public class Utils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /**
     * Truncates toward zero: 2.5009 s gives 2500 ms.
     */
    public static int s2ms(float s) {
        return (int) (s * 1000);
    }
}
