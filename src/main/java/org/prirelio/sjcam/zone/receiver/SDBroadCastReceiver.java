/*
 * Keeps the saved download folder in step with storage. On eject it points "media_download_path"
 * at the phone's DCIM SJCAM folder, and on mount it picks the phone folder or the SD card path by
 * the "isPhoneStore" preference, which defaults to true. Each path is stored with a label from
 * R.array.media_download_path: index 1 for the phone folder, 0 for the card.
 */
package org.prirelio.sjcam.zone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;

public class SDBroadCastReceiver extends BroadcastReceiver {


    private String[] stringArray;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Reloaded on every broadcast; the array must hold at least two entries.
        stringArray = context.getResources().getStringArray(R.array.media_download_path);
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            //SD卡已拔出
            Log.e(context.getClass().getSimpleName(),"SD卡已拔出");
            SharedPreferenceUtil.putString(context, "media_download_path", FileUtils.getDICMPath("SJCAM"));
            SharedPreferenceUtil.putString(context, "Desc_key", stringArray[1]);
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            Log.e(context.getClass().getSimpleName(),"SD卡挂载");
            // With the preference unset, a mount keeps downloads on the phone.
            boolean isPhoneStore = SharedPreferenceUtil.getBoolean(context, "isPhoneStore", true);
            if (isPhoneStore) {
                SharedPreferenceUtil.putString(context, "media_download_path", FileUtils.getDICMPath("SJCAM"));
                SharedPreferenceUtil.putString(context, "Desc_key", stringArray[1]);
            } else {
                SharedPreferenceUtil.putString(context, "media_download_path", FileUtils.getExternalSDCardPath());
                SharedPreferenceUtil.putString(context, "Desc_key", stringArray[0]);
            }

        }

    }


}
