/*
 * Shows a single-choice list of camera setting values, where the entry marked isDefault is drawn
 * as selected. A tap first moves the default mark to the tapped row in the shared list, then tells
 * the listener the position. The item objects are changed in place, so the caller sees the new
 * choice.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.interfaces.IClickListener;

//列表展示adapter
public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.ViewHolder> {
    private final List<JFCameraSettingItem.Items> mDatas;
    private final LayoutInflater mInflater;
    //点击事件接口
    private final IClickListener mListener;

    public SettingListAdapter(Context context, List<JFCameraSettingItem.Items> datas, IClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mListener = listener;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.setting_item, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JFCameraSettingItem.Items item = mDatas.get(position);
        // The item's value text is the row label, and the selected state of both views follows
        // isDefault.
        holder.title.setText(item.value);
        holder.choose.setSelected(item.isDefault);
        holder.title.setSelected(item.isDefault);
    }

    @Override
    public int getItemCount() {
        // Unlike switchItem, this does not check for a null list.
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView choose;

        public ViewHolder(View itemView, IClickListener l) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            choose = itemView.findViewById(R.id.choose);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != l) {
                        // The default is moved before the listener runs, so the listener already
                        // reads the new choice. If no listener is set, taps do nothing at all.
                        switchItem(getLayoutPosition());
                        l.onClick(getLayoutPosition());
                    }
                }
            });
        }


        private void switchItem(int position) {
            // Out-of-range positions are ignored, such as the -1 returned by getLayoutPosition
            // during a layout change.
            if (mDatas != null && position >= 0 && position <= mDatas.size() - 1) {
                for (final JFCameraSettingItem.Items item : mDatas) {
                    item.isDefault = false;
                }
                mDatas.get(position).isDefault = true;
                // A full refresh is needed, because both the old and the new default rows change
                // their look.
                notifyDataSetChanged();
            }
        }
    }

}
