/*
 * Plain Dialog that only inflates and shows the Wi-Fi choice layout with the bottom-dialog style.
 * It wires no listeners, and no code here sets or reads the callback field.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class SChooseWifiDialog extends Dialog {
    private final Context mContext;
    private IActionClickCallBack mClickCallBack;


    public SChooseWifiDialog(Context context) {
        this(context,0);
    }

    /**
     * The style is always BottoDialogStyle.
     */
    public SChooseWifiDialog(Context context, int themeResId) {
        super(context, R.style.BottoDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_choose_wifi, null);
        setContentView(view);
    }
}
