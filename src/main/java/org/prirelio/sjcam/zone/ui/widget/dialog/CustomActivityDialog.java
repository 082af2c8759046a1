/*
 * Centered XPopup popup that shows a caller-supplied title and description with a close icon and a
 * join button. setTitle and setDes only store the strings. initPopupContent copies them into the
 * views when the popup content is built, so they must be set before that; later calls do not
 * change what is shown.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class CustomActivityDialog  extends CenterPopupView implements View.OnClickListener {

    public static final int CLOSE_DIALOG = 1;
    public static final int JOIN = 2;

    private IActionClickCallBack clickCallBack;
    private String title;
    private String desc;

    public CustomActivityDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDes = findViewById(R.id.tv_des);
        tvTitle.setText(title);
        tvDes.setText(desc);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_join).setOnClickListener(this);

    }

    public void setClickCallBack(IActionClickCallBack clickCallBack){
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String desc) {
        this.desc = desc;
    }

    @Override
    public void onClick(View view) {
        // Any click closes the popup first; iv_close does nothing more, while tv_join also reports
        // JOIN with a second argument of 0.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_join:
                if (clickCallBack != null) {
                    clickCallBack.onActionClick(JOIN, 0);
                }
                break;
            default:
                break;
        }
    }
}
