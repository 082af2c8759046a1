package org.prirelio.sjcam.zone.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

import org.prirelio.sjcam.zone.R;

/**
 * Shown while the camera is being set from its own menu (the live view stops meanwhile): a
 * spinner with a note, that can't be dismissed by the user.
 */
public class RemoteSettingCameraDialog extends ProgressDialog {

    public RemoteSettingCameraDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.remote_setting_camera));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setProgressStyle(STYLE_SPINNER);
    }
}
