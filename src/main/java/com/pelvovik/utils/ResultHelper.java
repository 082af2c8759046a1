/*
 * Turns a storage-access result into a morph: the first returned URI gets read and write access
 * granted and persisted, and then MorphManager parses it.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvovik.contracts.SAFResult;
import com.pelvovik.manager.MorphManager;
import com.pelvovik.model.MorphInfo;

public class ResultHelper {

    /**
     * 变脸
     */
    public static MorphInfo resultMorph(Context context, SAFResult result) {
        Uri uri = result.getUriList().get(0);
        grantUriPermission(context, result, uri);
        return MorphManager.getInstance().parsing(context, uri);
    }

    /**
     * Keeps only the read and write grant bits from the result flags and drops any others, then
     * grants those to this package and persists them for the URI.
     */
    public static void grantUriPermission(Context context, SAFResult result, Uri uri) {
        int flags = result.getFlags();
        flags &= Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        context.grantUriPermission(context.getPackageName(), uri, flags);
        context.getContentResolver().takePersistableUriPermission(uri, flags);
    }
}
