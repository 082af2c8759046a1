/*
 * Shows live options as rows with a title, a check mark and an optional "change" icon. Every click
 * and long click is handled by the adapter itself. It tells rows apart by the position stored in
 * the view id, and controls apart by the view tag. It then forwards action code 1 (row click), 12
 * (change icon) or 15 (long press) with that position to IActionClickCallBack.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class LiveOptionAdapter extends CommonAdapter<LiveOptionModel> implements View.OnClickListener, View.OnLongClickListener {

    private boolean isShowChange = false;
    private IActionClickCallBack mCallBack;
    private View.OnLongClickListener longClickListener;

    public LiveOptionAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setmCallBack(IActionClickCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Read in convert, so it only affects rows bound after the change.
     */
    public void setShowChange(boolean showChange) {
        isShowChange = showChange;
    }

    public boolean isShowChange() {
        return isShowChange;
    }

    @Override
    public void convert(ViewHolder holder, LiveOptionModel liveOptionModel) {
        ImageView select = (ImageView) holder.getView(R.id.iv_choose);
        ImageView change = (ImageView) holder.getView(R.id.iv_change);
        View parent = holder.getView(R.id.rootview);
        // The row position is stored as the view id so that onClick and onLongClick can report it
        // without holder access.
        parent.setId(holder.getItemPosition());
        // The "root" tag is not checked directly. Any tag other than "change" falls through to the
        // row-click branch.
        parent.setTag("root");
        change.setVisibility(isShowChange() ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the check mark's space, so unchecked titles stay aligned with checked
        // ones.
        select.setVisibility(liveOptionModel.isChecked() ? View.VISIBLE : View.INVISIBLE);
        holder.setText(R.id.tv_title, liveOptionModel.getTitle());
        parent.setOnClickListener(this);
        change.setId(holder.getItemPosition());
        change.setTag("change");
        change.setOnClickListener(this);

        // Only the row, not the change icon, takes long presses.
        parent.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null or empty tag is treated as a row click and sends code 1.
        String tag = (String) v.getTag();
        if (!TextUtils.isEmpty(tag) && tag.equals("change")) {
            if (mCallBack != null) {
                mCallBack.onActionClick(12, v.getId());
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onActionClick(1, v.getId());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mCallBack != null) {
            mCallBack.onActionClick(15, v.getId());
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
