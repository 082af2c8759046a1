package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.widget.CheckBox;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.constant.KeyDataStore;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;

/**
 * Tips before scanning the camera's QR code. Confirm closes it and goes on to the scan;
 * "don't show again" stores {@link KeyDataStore#SHOW_SCAN_TIPS} so the scan starts directly next
 * time.
 */
public class ScanCodeTipsDialog extends CenterPopupView {

    private OnConfirmListener mConfirmListener;

    public ScanCodeTipsDialog(Context context) {
        super(context);
    }

    public ScanCodeTipsDialog setOnConfirmListener(OnConfirmListener listener) {
        mConfirmListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_scan_code_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        CheckBox noMore = findViewById(R.id.cb_no_tips);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (noMore != null && noMore.isChecked()) {
                SharedPreferenceUtil.putBoolean(getContext(), KeyDataStore.SHOW_SCAN_TIPS, true);
            }
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
        });
    }
}
