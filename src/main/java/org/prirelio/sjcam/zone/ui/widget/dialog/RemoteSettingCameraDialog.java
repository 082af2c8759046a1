/*
 * Bottom-style notice showing view_remote_camera_setting_dialog. The back key cannot close it;
 * only a tap on ib_close, the one view wired to onClick, dismisses it.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.prirelio.sjcam.zone.R;

public class RemoteSettingCameraDialog extends Dialog implements View.OnClickListener {

    public RemoteSettingCameraDialog(Context context) {
        this(context, 0);
    }

    public RemoteSettingCameraDialog(Context context, int themeResId) {
        // Both constructors end here, so the BottoDialogStyle style applies whatever themeResId
        // holds.
        super(context, R.style.BottoDialogStyle);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_remote_camera_setting_dialog);
        this.findViewById(R.id.ib_close).setOnClickListener(this);
        this.setCancelable(false);
    }

    public void onClick(View v) {
        this.dismiss();
    }
}
