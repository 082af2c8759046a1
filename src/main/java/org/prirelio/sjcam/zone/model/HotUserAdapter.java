/*
 * RecyclerView adapter that shows a list of ContentModel items as user rows with an avatar and a
 * nickname. Each row's holder turns an avatar tap into an IActionClickCallBack call with action 7
 * and the row's layout position. The adapter reads the list it is given and never changes it.
 */
package org.prirelio.sjcam.zone.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;

public class HotUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Held as passed in, so changes the owner makes show only after it notifies the adapter.
     */
    private final List<ContentModel> list;
    private final IActionClickCallBack mCallBack;
    private final LayoutInflater mInflater;

    public HotUserAdapter(Context context, List<ContentModel> list, IActionClickCallBack mCallBack) {
        this.mContext = context;
        this.mCallBack = mCallBack;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.layout_hot_user_item, parent, false);
        // Every row uses the same layout and holder type, whatever viewType is.
        return new ViewHolder(view, mCallBack);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentModel m = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        // getAvatar already returns a Uri built from the stored path.
        viewHolder.iv_avatar.setImageURI(m.getAvatar());
        viewHolder.nameText.setText(m.getNickname());
    }


    @Override
    public int getItemCount() {
        // A null list shows as zero rows, so binding is never asked for.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        BezelImageView iv_avatar;
        TextView nameText;
        private final IActionClickCallBack callBack;

        public ViewHolder(View itemView, IActionClickCallBack callBack) {
            super(itemView);
            this.callBack = callBack;
            iv_avatar = (BezelImageView) itemView.findViewById(R.id.iv_user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            // Only the avatar view gets the listener, so taps on the name do nothing.
            iv_avatar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Layout position is where the row is drawn now, which can differ from the adapter
            // position while updates are pending. With a null callback, taps are ignored.
            int position = getLayoutPosition();
            if (callBack != null) {
                // 7：点击用户头像
                callBack.onActionClick(7, position, v);
            }
        }
    }

}
