/*
 * Firmware-update prompt built on VDialog that shows the new version, its size and release notes,
 * and reports the user's choice through an IActionClickCallBack. The constructor inflates the
 * layout and binds both buttons, so setUpdateMessage can be called right after construction. Close
 * reports code 1 and dismisses. Update reports code 0 and leaves the dialog open. The back key
 * cannot cancel it.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SCheckFwUpdateDialog extends VDialog implements View.OnClickListener {
    private final Context mContext;
    private IActionClickCallBack mClickCallBack;
    ImageView mImageView2;
    ImageButton mIvClose;
    TextView mTvVersion;
    TextView mTvSize;
    TextView mTvDesc;
    Button mBtnUpdate;

    public SCheckFwUpdateDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.view_checkupdate_fw_dialog);
        mImageView2 = findViewById(R.id.imageView2);
        mIvClose = findViewById(R.id.iv_close);
        mTvVersion = findViewById(R.id.tv_version);
        mTvSize = findViewById(R.id.tv_size);
        mTvDesc = findViewById(R.id.tv_desc);
        mBtnUpdate = findViewById(R.id.btn_update);

        mIvClose.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    protected boolean layoutMatchParent() {
        return false;
    }

    public void setUpdateMessage(String version, String size, String desc) {
        // Each label is the localized string, a colon, then the value; a version of "1.2" shows as
        // the newfw_version text followed by ":1.2".
        mTvVersion.setText(mContext.getString(R.string.newfw_version) + ":" + version);
        mTvSize.setText(mContext.getString(R.string.fw_size) + ":" + size);
        mTvDesc.setText(desc);
    }

    public void setUpdateButtonClickListener(IActionClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (mClickCallBack != null) {
                    // The tapped view goes as the third argument, with 0 as the second.
                    mClickCallBack.onActionClick(1, 0, v);
                }
                dismiss();
                break;
            case R.id.btn_update:
                LogUtils.d("update click");
                if (mClickCallBack != null) {
                    // The dialog is not dismissed here, so it stays on screen until the caller
                    // closes it.
                    mClickCallBack.onActionClick(0, 0, v);
                }
                break;
            default:
                break;
        }
    }
}
