/*
 * Serializes a Parcelable to Base64 text of its marshalled Parcel bytes, and rebuilds it with the
 * type's Creator. Null input gives null; decoding also gives null for empty text, a null creator
 * or bad Base64. Each Parcel is recycled in a finally block.
 */
package com.alvaza.base.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * Turns a Parcelable into a Base64 string and back, to keep it in preferences or drafts.
 */
public class ParcelableUtils {

    public static String toParcelStr(Parcelable obj) {
        if (obj == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            obj.writeToParcel(parcel, 0);
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T toParcelObj(String str, Parcelable.Creator<T> creator) {
        if (str == null || str.isEmpty() || creator == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Unmarshalling leaves the position at the end, so it is reset to 0 before the creator
            // reads the fields.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
