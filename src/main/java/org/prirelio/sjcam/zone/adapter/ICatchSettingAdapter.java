/*
 * Lists camera setting menus as rows with a title, an optional value line and a forward arrow, all
 * built from one row layout. Each SettingMenu's name is a string resource id used for the title,
 * and the firmware version row is picked out by that id so it can drop its arrow. Row clicks go to
 * a JFSettingAdapter.JFItemClickListener with the view type and the row's layout position.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;
import org.prirelio.sjcam.zone.icatch.data.entity.SettingMenu;

public class ICatchSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SettingListAdapter";
    private List<SettingMenu> menuList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final Context context;
    private final Handler handler;
    /**
     * Read once from the CameraManager singleton when the adapter is created.
     */
    private final MyCamera currCamera = CameraManager.getInstance().getCurCamera();
    private final JFSettingAdapter.JFItemClickListener mListener;

    /**
     * The given list replaces the empty default and is read directly by getItemCount and
     * onBindViewHolder, so later changes to it appear after a notify call.
     */
    public ICatchSettingAdapter(Context context, List<SettingMenu> menuList, Handler handler, JFSettingAdapter.JFItemClickListener listener) {
        this.context = context;
        this.menuList = menuList;
        this.handler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.jf_setting_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view, viewType, mListener);
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            SettingMenu settingmenu = menuList.get(position);
            AppLog.i("ICatchSettingAdapter", "name=" + settingmenu.name + "|value=" + settingmenu.value);
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The switch is hidden on every row. An empty or null value hides the description line
            // instead of showing blank text.
            itemViewHolder.toggle.setVisibility(View.GONE);
            itemViewHolder.title.setText(settingmenu.name);
            if (TextUtils.isEmpty(settingmenu.value)) {
                itemViewHolder.desc.setVisibility(View.GONE);
            } else {
                itemViewHolder.desc.setVisibility(View.VISIBLE);
                itemViewHolder.desc.setText(settingmenu.value);
            }

            // Only the firmware version row hides the arrow. Every other row sets it visible
            // again, which matters because holders are reused across rows.
            if(settingmenu.name == R.string.setting_firmware_version){
                itemViewHolder.next.setVisibility(View.GONE);
            }else{
                itemViewHolder.next.setVisibility(View.VISIBLE);
            }


        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public Switch toggle;
        public ImageView next;
        public View sub;
        public View bottomline;
        public RelativeLayout rootView;

        /**
         * The listener may be null. Clicks read getLayoutPosition at click time, so the reported
         * index is the row's current place rather than its place when the holder was made.
         */
        public ItemViewHolder(View itemView, final int type, final JFSettingAdapter.JFItemClickListener l) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.jf_setting_title);
            desc = (TextView) itemView.findViewById(R.id.jf_setting_desc);
            toggle = (Switch) itemView.findViewById(R.id.jf_setting_switch);
            next = (ImageView) itemView.findViewById(R.id.jf_setting_next);
            sub = itemView.findViewById(R.id.jf_setting_sub);
            bottomline = itemView.findViewById(R.id.view);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //触发自定义的点击事件
                    if (l != null) l.onItemClick(type, getLayoutPosition());
                }
            });
        }
    }
}
