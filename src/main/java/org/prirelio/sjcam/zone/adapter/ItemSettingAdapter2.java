/*
 * Shows a list of CamItemBean rows, each with a title and a checked icon, and reports taps to an
 * IActionClickCallBack. convert() tags each row's container with the row's position, and onClick()
 * sends that position back through the callback.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.view.autofittextview.AutofitTextView;

public class ItemSettingAdapter2 extends CommonAdapter<CamItemBean> implements View.OnClickListener {

    private IActionClickCallBack clickCallBack;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Passed unchanged as the third argument of every click callback. It stays 0 until setFlag is
     * called.
     */
    private int mFlag;

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    public ItemSettingAdapter2(Context context, int layoutId, List<CamItemBean> datas) {
        super(context, layoutId, datas);
    }

    public ItemSettingAdapter2(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CamItemBean t) {
        AutofitTextView mTvText = holder.getView(R.id.tv_text);
        mTvText.setText(t.getTitle());
        mTvText.setTextColor(t.isChecked() ? ContextCompat.getColor(mContext,R.color.color_cam_selected):ContextCompat.getColor(mContext,R.color.ffffff));
        ImageView mIconChecked = holder.getView(R.id.iv_checked);
        mIconChecked.setImageResource(t.isChecked()?R.mipmap.ic_item_checked :R.mipmap.ic_item_unchekced);
        View mContainerView = holder.getView(R.id.rootview);
        // The container's view id is replaced with the item position so that onClick can read the
        // position back from v.getId(). A recycled holder is re-tagged with its new position on
        // each bind.
        mContainerView.setId(holder.getItemPosition());
        mContainerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickCallBack != null) {
            // The first argument is always 2 and the second is the stored position. With no
            // callback set, taps are dropped.
            clickCallBack.onActionClick(2,v.getId(),mFlag);
        }
    }
}
