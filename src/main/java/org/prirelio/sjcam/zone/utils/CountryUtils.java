package org.prirelio.sjcam.zone.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The device's country and language, which pick China or overseas hosts and SDKs, and the names
 * and flags of the users' area codes (ISO country codes such as "CN" or "US").
 */
public class CountryUtils {

    /**
     * True when the device's country is China.
     */
    public static boolean isChinaArea() {
        return "cn".equals(getCountryCode());
    }

    /**
     * The device's country code, lower case ("cn", "us", ...).
     */
    public static String getCountryCode() {
        String country = Locale.getDefault().getCountry();
        return country == null ? "" : country.toLowerCase(Locale.ROOT);
    }

    /**
     * True when the device's language is Chinese.
     */
    public static boolean isCnLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * The language as the cloud names it: "cn" for Chinese, else the ISO language ("en", "de"...).
     */
    public static String getlanguage() {
        return isCnLanguage() ? "cn" : Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
    }

    /**
     * The language as the camera parameter tables name it: "zh" for Chinese, else the ISO language.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
    }

    /**
     * The name of the country of an area code, in the device's language; "" for no code.
     */
    public static String getArea(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return "";
        }
        String name = new Locale("", areaCode.toUpperCase(Locale.ROOT)).getDisplayCountry();
        return TextUtils.isEmpty(name) ? areaCode : name;
    }

    /**
     * A small badge showing the area code, or null for no code.
     */
    public static Bitmap getCountryIco(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return null;
        }
        String code = areaCode.toUpperCase(Locale.ROOT);
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(code.length() > 3 ? code.substring(0, 3) : code, 24, 23, paint);
        return bitmap;
    }
}
