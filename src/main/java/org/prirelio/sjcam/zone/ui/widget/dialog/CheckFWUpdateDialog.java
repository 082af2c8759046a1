/*
 * Firmware update prompt built on VDialog that shows the new version and size, plus an update
 * button with a loading indicator. Views are bound in the constructor, so setUpdateMessage and
 * showLoading work before show. The update button reports action 0 without closing, which lets the
 * caller use showLoading while the update runs. The close icon reports action 1 and then
 * dismisses.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class CheckFWUpdateDialog extends VDialog implements View.OnClickListener {

    TextView mTvVersion;
    TextView mTvFwsize;
    Button mBtnUpdate;
    ProgressBar mPbLoading;
    ImageView mIvClose;


    private final Context mContext;
    private IActionClickCallBack mClickCallBack;

    public CheckFWUpdateDialog(Context context) {
        super(context);
        this.mContext = context;
        setContentView(R.layout.view_check_update_fw);
        mIvClose = findViewById(R.id.iv_close);
        mTvVersion = findViewById(R.id.tv_version);
        mTvFwsize = findViewById(R.id.tv_fwsize);
        mBtnUpdate = findViewById(R.id.btn_update);
        mPbLoading  = findViewById(R.id.pb_loading);
        mIvClose.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
        // Back presses do not close it, so the close icon is the only built-in exit.
        setCancelable(false);
    }


    public void setUpdateMessage(String version, String fwSize) {
        // Each line is the localized label, a colon and the raw value, so fwSize "12MB" shows as
        // the fw_size label followed by ":12MB".
        mTvVersion.setText(mContext.getString(R.string.newfw_version) + ":" + version);
        mTvFwsize.setText(mContext.getString(R.string.fw_size) + ":" + fwSize);
    }

    public void setUpdateButtonClickListener(IActionClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    /**
     * True disables the update button and shows the progress bar. False re-enables the button and
     * removes the bar from the layout with GONE.
     */
    public void showLoading(boolean isLoading) {
        mBtnUpdate.setEnabled(!isLoading);
        mPbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean layoutMatchParent() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {
            LogUtils.d("update click");
            if (mClickCallBack != null) {
                mClickCallBack.onActionClick(0,0,v);
            }
        } else if (id == R.id.iv_close) {
            if (mClickCallBack != null) {
                mClickCallBack.onActionClick(1,0,v);
            }
            dismiss();
        }
    }
}
