/*
 * Binds each coupon entry of CouponsModel to a row of item_coupons_layout through CommonAdapter's
 * convert hook, filling in the card type name, the points followed by the integral text, and a
 * card image loaded with Glide. The exchange button is registered through the holder's addListener
 * each time a row is bound.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.CouponsModel;

public class CouponsListAdapter extends CommonAdapter<CouponsModel.ItemsBean> {

    public CouponsListAdapter(Context context, List<CouponsModel.ItemsBean> mDatas) {
        super(context, R.layout.item_coupons_layout, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, CouponsModel.ItemsBean entity) {
        holder.addListener(R.id.iv_exchange);
        holder.setText(R.id.tv_desc, entity.getCard_type_name())
                .setText(R.id.tv_integral, entity.getPoints() + mContext.getString(R.string.integral));
        Glide.with(mContext).load(entity.getCardimage())
                .into((ImageView) holder.getView(R.id.iv_image));
    }
}
