/*
 * Fills each row with a CamItemBean's title in an autofit text view, its image resource and a
 * checked or unchecked icon. Row clicks go to an optional IActionClickCallBack. The position
 * travels through the root view id, overwritten at each bind, so onClick reports action 0 with
 * v.getId() as the item position.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.view.autofittextview.AutofitTextView;

public class ItemModelAdapter extends CommonAdapter<CamItemBean> implements View.OnClickListener {

    private IActionClickCallBack clickCallBack;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public ItemModelAdapter(Context context, int layoutId, List<CamItemBean> datas) {
        super(context, layoutId, datas);
    }

    public ItemModelAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.clickCallBack = clickCallBack;
    }

    @Override
    public void convert(ViewHolder holder, CamItemBean item) {
        final AutofitTextView autofitTextView = holder.getView(R.id.tv_text);
        autofitTextView.setText(item.getTitle());
        ImageView imageView = holder.getView(R.id.iv_image);
        imageView.setImageResource(item.getResId());
        // Made visible on every bind, whatever the layout's initial visibility.
        imageView.setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_checked)).setImageResource(item.isChecked() ? R.mipmap.ic_item_checked : R.mipmap.ic_item_unchekced);

        View rootview = holder.getView(R.id.rootview);
        // Must be set on every bind because recycled rows move to new positions; an id left from
        // an earlier bind would report another item.
        rootview.setId(holder.getItemPosition());
        rootview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(clickCallBack != null){
            clickCallBack.onActionClick(0, v.getId());
        }
    }
}
