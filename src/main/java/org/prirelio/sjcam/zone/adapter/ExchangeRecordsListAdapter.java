/*
 * Fills each exchange record row with the card code after a localized prefix, the card type name
 * and image, and a use button whose text, colour and clickability come from the record's state.
 * The code text and the use button are both registered through the holder's addListener each time
 * a row is bound, so the button's clickable flag decides whether it reacts.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.ExchangeRecordsModel;

public class ExchangeRecordsListAdapter extends CommonAdapter<ExchangeRecordsModel.ItemsBean> {

    public ExchangeRecordsListAdapter(Context context, List mDatas) {
        super(context, R.layout.item_exchange_records, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, ExchangeRecordsModel.ItemsBean entity) {
        holder.addListener(R.id.tv_code);
        holder.addListener(R.id.tv_to_use);
        holder.setText(R.id.tv_code, mContext.getString(R.string.code)+entity.getCard_code());
        Glide.with(mContext).load(entity.getCard_type_image())
                .into((ImageView) holder.getView(R.id.iv_bg));
        holder.setText(R.id.tv_type, entity.getCard_type_name());
        // State 1 leaves the button clickable with the using text; state 2 and every other value
        // disable it and share one colour, differing only in showing the used or invalid text, so
        // 0 or an unknown state is shown as invalid.
        if (entity.getState() == 1) {
            holder.setText(R.id.tv_to_use, R.string.using)
                    .setTextColor(R.id.tv_to_use, 0xffffac23)
                    .setClickable(R.id.tv_to_use, true);
        } else if (entity.getState() == 2) {
            holder.setText(R.id.tv_to_use, R.string.used)
                    .setTextColor(R.id.tv_to_use, 0xff9c9c9c)
                    .setClickable(R.id.tv_to_use, false);
        }else{
            holder.setText(R.id.tv_to_use, R.string.invalid)
                    .setTextColor(R.id.tv_to_use, 0xff9c9c9c)
                    .setClickable(R.id.tv_to_use, false);
        }
    }
}
