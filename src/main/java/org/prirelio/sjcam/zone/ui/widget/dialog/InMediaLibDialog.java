/*
 * Bottom-style dialog that shows view_in_media_lib_dialog and forwards a tap on its action_close
 * view to an OnOutMediaClickListener. It does not dismiss itself on that tap, and the back key
 * cannot cancel it, so closing it is left to whoever owns the listener.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.prirelio.sjcam.zone.R;

public class InMediaLibDialog extends Dialog implements View.OnClickListener {
    private InMediaLibDialog.OnOutMediaClickListener onOutMediaClickListener;

    public InMediaLibDialog(Context context) {
        this(context, 0);
    }

    public InMediaLibDialog(Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_in_media_lib_dialog);
        this.findViewById(R.id.action_close).setOnClickListener(this);
        this.setCancelable(false);
    }

    public void onClick(View v) {
        if (null != this.onOutMediaClickListener) {
            // With no listener set, the tap is ignored and the dialog stays open.
            this.onOutMediaClickListener.onOutMedia();
        }
    }

    public void setOnOutMediaClickListener(OnOutMediaClickListener onOutMediaClickListener) {
        this.onOutMediaClickListener = onOutMediaClickListener;
    }

    public interface OnOutMediaClickListener {
        void onOutMedia();
    }
}
