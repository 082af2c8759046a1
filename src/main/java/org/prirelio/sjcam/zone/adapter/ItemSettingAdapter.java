/*
 * Binds CamItemBean rows as setting options. The checked item gets the selected title colour and
 * the checked icon; other items get white text and the unchecked icon. Clicks reach an optional
 * IActionClickCallBack with action 1, the item position carried in the root view id, and the flag
 * from setFlag.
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

public class ItemSettingAdapter extends CommonAdapter<CamItemBean> implements View.OnClickListener {

    private IActionClickCallBack clickCallBack;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Passed unchanged as the third argument of every click callback. It stays 0 until setFlag is
     * called, and one value applies to all rows.
     */
    private int mFlag;

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public ItemSettingAdapter(Context context, int layoutId, List<CamItemBean> datas) {
        super(context, layoutId, datas);
    }

    public ItemSettingAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CamItemBean item) {
        final AutofitTextView autofitTextView = holder.getView(R.id.tv_text);
        autofitTextView.setText(item.getTitle());
        autofitTextView.setTextColor(item.isChecked() ? ContextCompat.getColor(mContext, R.color.color_cam_selected) : ContextCompat.getColor(mContext, R.color.ffffff));
        ((ImageView) holder.getView(R.id.iv_checked)).setImageResource(item.isChecked() ? R.mipmap.ic_item_checked : R.mipmap.ic_item_unchekced);

        View rootview = holder.getView(R.id.rootview);
        // The bound position replaces the view id so onClick can read it back, since the adapter
        // itself is the single listener for every row.
        rootview.setId(holder.getItemPosition());
        rootview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(clickCallBack != null){
            clickCallBack.onActionClick(1, v.getId(), mFlag);
        }
    }
}
