package com.dalrivio.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intent to the system page of this app, where the user can grant refused permissions.
 */
public class SettingHelper {

    public static Intent getSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static Intent getIntent(Context context) {
        return getSettingIntent(context);
    }
}
