/*
 * Binds each points-rule model to one row of the item_points_rules layout by copying its title and
 * description into two text views. CommonAdapter takes care of the list, the inflation and the
 * holders.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.IntegralRulesModel;

public class PointRulesAdapter extends CommonAdapter<IntegralRulesModel> {

    public PointRulesAdapter(Context context, List<IntegralRulesModel> datas) {
        super(context, R.layout.item_points_rules, datas);
    }


    @Override
    public void convert(ViewHolder holder, IntegralRulesModel model) {
        holder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_description, model.getDescription());
    }
}
