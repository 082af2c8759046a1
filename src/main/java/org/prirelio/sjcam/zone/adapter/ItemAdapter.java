/*
 * Fills a CommonAdapter row for each CamItemBean with its title and a check mark, and sends row
 * clicks to an optional IActionClickCallBack. The row's root view id is replaced with the item
 * position at bind time. The one shared onClick reads the position back from v.getId() and reports
 * it with action 1.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class ItemAdapter extends CommonAdapter<CamItemBean> implements View.OnClickListener {

    private IActionClickCallBack clickCallBack;

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public ItemAdapter(Context context, int layoutId, List<CamItemBean> datas) {
        super(context, layoutId, datas);
    }

    public ItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CamItemBean item) {
        holder.setText(R.id.tv_text, item.getTitle());

        // INVISIBLE rather than GONE keeps the check mark's space in the layout for unchecked
        // items.
        holder.getView(R.id.iv_checked).setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        View rootview = holder.getView(R.id.rootview);
        rootview.setId(holder.getItemPosition());
        rootview.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(clickCallBack != null){
            clickCallBack.onActionClick(1, v.getId());
        }
    }
}
