/*
 * Maps the identifier strings that cameras report to a display name and a cover image resource.
 * Both lookups are String switches comparing by exact equality. An identifier matched by neither
 * gives an empty name or a resource id of 0, and the two switches do not cover the same set of
 * identifiers.
 */
package org.prirelio.sjcam.zone.model;

import org.prirelio.sjcam.zone.R;

public class CameraModelList {

    /**
     * Identifier strings compared exactly, including case, by both lookups below.
     */
    public static final String SJ360 = "660-SJ360";

    public static final String SJ4000_SQ = "655-SJ4000WIFI_SQ";
    public static final String SJ6 = "660-SJ6_A";
    public static final String SJ6_B = "660-SJ6_B";
    public static final String SJ6_C = "660-SJ6_C";
    public static final String SJ6_SHX = "660-SJ6_SHX";
    public static final String SJ4000X = "660-SJ4000X";

    public static final String SJ4000PLUS = "660-SJ4000+";

    public static final String SJ5000X = "660-SJ5000X";

    public static final String M20 = "660-M20";

    public static final String SJ10X = "660-SJ10X";

    public static final String SJ10PRO = "SJCAMSJ10PRO";

    public static final String SJ8Air = "658-SJ8AIR";
    public static final String SJ9STRIKE = "SJCAMSJ9PRO";
    /**
     * The SJ6X constant holds the string "SJ7", which is separate from the SJ7 STAR identifiers
     * further down.
     */
    public static final String SJ6X = "SJ7";

    public static final String M10 = "655-M10WIFI";
    public static final String M10PLUS = "660-M10+";
    public static final String M20Air = "658-M20Air";
    public static final String M20Air1 = "655-M20Air";
    public static final String C100 = "672-C100";

    public static final String SJ5000 = "655-SJ5000WIFI";
    public static final String C200 = "660-C200";
    public static final String SJ20 = "580-SJ20_580";
    public static final String SJ4000 = "655-SJ4000WIFI";

    public static final String SJ8KPRO = "SJCAMSJ8KPRO";

    public static final String SJ7 = "SJCAMSJCAMSJ7STAR";
    public static final String SJ7P = "SJCAMSJ7Poland";
    public static final String SJ7K = "SJCAMSJ7Korean";
    public static final String SJ7S = "SJCAMSJ7Spain";
    public static final String SJ7T = "SJCAMSJ7Turkey";

    public static final String A10 = "658-A10";
    public static final String A20 = "660-SJA20";

    public static final String C400 = "568-C400";
    public static final String C300 = "580-C300";

    public static final String SJCAMSJ10_PRO_DUALSCR = "SJCAMSJ10ProDualSCR";

    public static final String SJ8PRO = "SJCAMSJ8PRO";

    public static final String SJ8PLUS = "683-SJ8+";
    public static final String SJ9MAX = "683-SJ9";


    /**
     * Returns the user-facing model name for an identifier, with several identifiers sharing one
     * name.
     */
    public static String getDisplayName(String model) {
        String name = "";
        // A String switch calls hashCode on model, so a null argument throws NullPointerException
        // instead of returning the empty name.
        switch (model) {
            case M10:
                name = "M10WIFI";
                break;
            case M10PLUS:
                name = "M10+";
                break;
            case M20Air:
            case M20Air1:
                name = "M20 Air";
                break;
            case C100:
                name = "C100";
                break;

            case SJ5000:
                name = "SJ5000WIFI";
                break;
            case C200:
                name = "C200";
                break;
            case SJ20:
                name = "SJ20";
                break;
            case SJ4000:
            // This literal equals the SJ4000_SQ value, so both SJ4000 variants show as SJ4000WIFI.
            case "655-SJ4000WIFI_SQ":
                name = "SJ4000WIFI";
                break;
            case A10:
                name = "A10";
                break;
            case A20:
                name = "A20";
                break;
            case C300:
                name = "C300";
                break;
            case SJCAMSJ10_PRO_DUALSCR:
                name = "SJ10PRO DualSCR";
                break;
            case SJ10PRO:
                name = "SJ10PRO";
                break;
            case SJ8Air:
                name = "SJ8 AIR";
                break;
            case SJ8PRO:
                name = "SJ8 PRO";
                break;
            case SJ8KPRO:
                name = "SJ8KPRO";
                break;
            case M20:
                name = "M20";
                break;
            case SJ4000X:
                name = "SJ4000X";
                break;
            // An identifier of "SJ7" shows as "SJ7", while the five SJCAM SJ7 identifiers below
            // all show as "SJ7 STAR".
            case SJ6X:
                name = "SJ7";
                break;
            case SJ7:
            case SJ7T:
            case SJ7S:
            case SJ7K:
            case SJ7P:
                name = "SJ7 STAR";
                break;
            // SJ6 and SJ6_B share a name, but getDisplayCover groups SJ6_B with SJ6_C instead.
            case SJ6:
            case SJ6_B:
                name = "SJ6 LEGEND";
                break;
            case SJ6_C:
                name = "SJ6 LEGEND AIR";
                break;
            case SJ5000X:
                name = "SJ5000X";
                break;
            case SJ9STRIKE:
                name = "SJ9 Strike";
                break;
            case SJ4000PLUS:
                name = "SJ4000+";
                break;
            case SJ10X:
                name = "SJ10X";
                break;
            case SJ8PLUS:
                name = "SJ8 PLUS";
                break;
            case SJ9MAX:
                name = "SJ9 MAX";
                break;
        }
        // Identifiers with no case here, such as SJ360, SJ6_SHX and C400, return the empty string.
        return name;
    }

    /**
     * Returns the mipmap resource id of the cover image for an identifier, sharing one image
     * across related models.
     */
    public static int getDisplayCover(String model) {
        int res = 0;
        // Like getDisplayName, a null model throws NullPointerException here.
        switch (model) {
            case M10:
                res = R.mipmap.ic_camera_m10;
                break;
            case M10PLUS:
                res = R.mipmap.ic_camera_m10_plus;
                break;
            case M20Air:
            case M20Air1:
            case M20:
                res = R.mipmap.ic_camera_m20;
                break;
            case SJ360:
                res = R.mipmap.icon_360;
                break;
            case C200:
                res = R.mipmap.icon_c200;
                break;
            case C100:
                res = R.mipmap.icon_c100;
                break;
            case SJ20:
                res = R.mipmap.sj20;
                break;
            case SJ5000X:
                res = R.mipmap.ic_camera_sj5000x;
                break;
            case SJ5000:
                res = R.mipmap.ic_camera_sj5000wifi;
                break;
            case SJ4000:
            case "655-SJ4000WIFI_SQ":
                res = R.mipmap.ic_camera_sj4000wifi;
                break;
            case SJ4000PLUS:
                res = R.mipmap.ic_camera_sj4000_plus;
                break;
            // SJ6 and SJ6_SHX share the standard cover, while SJ6_B and SJ6_C below share the air
            // cover.
            case SJ6:
            case SJ6_SHX:
                res = R.mipmap.ic_camera_sj6;
                break;
            case SJ6_B:
            case SJ6_C:
                res = R.mipmap.ic_camera_sj6air;
                break;
            case SJ6X:
                res = R.mipmap.ic_camera_sj6x;
                break;
            case SJ7:
            case SJ7T:
            case SJ7S:
            case SJ7K:
            case SJ7P:
                res = R.mipmap.ic_camera_sj7;
                break;
            case A10:
                res = R.mipmap.icon_a10s;
                break;
            case A20:
                res = R.mipmap.icon_a20;
                break;
            case C400:
                res = R.mipmap.ic_c400;
                break;
            case C300:
                res = R.mipmap.c300;
                break;
            // SJ10X has its own name but reuses the SJ10PRO cover.
            case SJ10PRO:
            case SJ10X:
                res = R.mipmap.icon_sj10pro;
                break;
            case SJCAMSJ10_PRO_DUALSCR:
                res = R.mipmap.icon_sj10pro_dualscr;
                break;
            case SJ8Air:
                res = R.mipmap.icon_sj8air;
                break;
            case SJ8PRO:
            case SJ8PLUS:
            case SJ8KPRO:
                res = R.mipmap.icon_sj8pro;
                break;
            case SJ9MAX:
                res = R.mipmap.icon_sj9max;
                break;
            case SJ9STRIKE:
                res = R.mipmap.icon_sj9_strike;
                break;
        }
        // 0 means no cover was matched, for example SJ4000X. Android never assigns 0 as a resource
        // id, so callers can test for it.
        return res;
    }

}
