/*
 * Binds each points-journal entry to a list row: its score, its time, a direction label chosen by
 * the adapter's type, and a method sentence built from the entry's method and method_type codes.
 * The type is fixed at construction, so one adapter instance shows the same direction label on
 * every row.
 */
package org.prirelio.sjcam.zone.model;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;

public class IntegralJournalAdapter extends CommonAdapter<PointDetailModel.ItemsBean> {
    /**
     * Set once in the constructor; 1 selects the added-points label and any other value selects
     * the reduced-points label.
     */
    private final int type;

    public IntegralJournalAdapter(Context context, List<PointDetailModel.ItemsBean> datas, int type) {
        super(context, R.layout.item_integral_journal, datas);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, PointDetailModel.ItemsBean bean) {
        holder.setText(R.id.tv_score, bean.getScore())
                .setText(R.id.tv_time, bean.getCreate_on())
                .setText(R.id.textview, type == 1 ? R.string.added_points : R.string.reduced_points);
        String method;
        String be_operator_name = bean.getBe_operator_name();
        int method_type = bean.getMethod_type();
        // Maps the method code to text. For codes 1, 2, 3, 4 and 6, a method_type of 1 picks the
        // first-person wording and any other value picks the wording about the other party, each
        // formatted with be_operator_name. For example, method 2 with method_type 1 fills
        // i_praise_to with the operator name.
        switch (bean.getMethod()) {
            case 0:
                method = mContext.getString(R.string.publish);
                break;
            case 1:
                method = method_type == 1 ? String.format(mContext.getString(R.string.i_commented_on), be_operator_name) : String.format(mContext.getString(R.string.commented_on_my), be_operator_name);
                break;
            case 2:
                method = method_type == 1 ? String.format(mContext.getString(R.string.i_praise_to), be_operator_name) : String.format(mContext.getString(R.string.has_praised_my), be_operator_name);
                break;
            case 3:
                method = method_type == 1 ? String.format(mContext.getString(R.string.i_shared_to), be_operator_name) : String.format(mContext.getString(R.string.has_shared_my), be_operator_name);
                break;
            case 4:
                method = method_type == 1 ? String.format(mContext.getString(R.string.i_collect_to), be_operator_name) : String.format(mContext.getString(R.string.has_collected_my), be_operator_name);
                break;
            case 5:
                method = mContext.getString(R.string.works_are_featured);
                break;
            case 6:
                method = method_type == 1 ? String.format(mContext.getString(R.string.i_subscribed_to), be_operator_name) : String.format(mContext.getString(R.string.subscribed_to_me), be_operator_name);
                break;
            case 7:
                method = mContext.getString(R.string.registered_account);
                break;
            case 8:
                method = mContext.getString(R.string.check_in_daily);
                break;
            case 9:
                method = mContext.getString(R.string.redeemed_coupons);
                break;
            // Unknown codes set an empty string, so the method view is always given a value.
            default:
                method = "";
                break;
        }
        holder.setText(R.id.tv_method, method);

    }
}
