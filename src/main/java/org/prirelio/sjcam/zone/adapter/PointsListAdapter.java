/*
 * Renders a points leaderboard in which each row shows a rank, an avatar loaded with Glide, a
 * nickname and a point total. The rank comes from the holder's layout position, so the order of
 * rows is the ranking. The top three rows replace the numeric rank with a medal image and give the
 * total its own text colour.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.AccountIntegralModel;

public class PointsListAdapter extends CommonAdapter<AccountIntegralModel.ItemsBean> {

    public PointsListAdapter(Context context, List<AccountIntegralModel.ItemsBean> datas) {
        super(context, R.layout.item_points_list_layout, datas);
    }

    @Override
    public void convert(ViewHolder holder, AccountIntegralModel.ItemsBean itemsBean) {
        int layoutPosition = holder.getLayoutPosition();
        // Both rank views get their visibility set in every branch, so a reused row never shows
        // the medal and the number at once.
        if (layoutPosition < 3) {
            holder.setVisibility(R.id.iv_ranking, true);
            holder.setVisibility(R.id.tv_ranking, false);
            if (layoutPosition == 0) {
                holder.setImage(R.id.iv_ranking, R.mipmap.ic_integral_first);
                holder.setTextColor(R.id.tv_integral_sum, 0xFFDCA900);
            } else if (layoutPosition == 1) {
                holder.setImage(R.id.iv_ranking, R.mipmap.ic_integral_second);
                holder.setTextColor(R.id.tv_integral_sum, 0xFF949CA8);
            } else if (layoutPosition == 2) {
                holder.setImage(R.id.iv_ranking, R.mipmap.ic_integral_third);
                holder.setTextColor(R.id.tv_integral_sum, 0xFFEB753D);
            }
        } else {
            holder.setVisibility(R.id.iv_ranking, false);
            holder.setVisibility(R.id.tv_ranking, true);
            // Positions count from zero, so position 3 shows "4". The first numeric rank is
            // therefore 4, because positions 0 to 2 use medals.
            holder.setText(R.id.tv_ranking, (layoutPosition + 1) + "");
            holder.setTextColor(R.id.tv_integral_sum, 0xFF808080);
        }
        // The default avatar is shown while the image loads and again if the load fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_default_avatar)
                .placeholder(R.mipmap.ic_default_avatar);
        Glide.with(mContext)
                .load(itemsBean.getAvatar())
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_nickname, itemsBean.getNickname()).setText(R.id.tv_integral_sum, itemsBean.getPoints() + "");
    }
}
