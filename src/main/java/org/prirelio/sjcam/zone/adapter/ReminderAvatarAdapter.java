/*
 * Shows up to ten user avatars in a RecyclerView and reports taps through an action callback.
 * setAvatars replaces the list and redraws every row. Each holder receives the callback when it is
 * created, so setCallBack must be called before the rows are first built for them to use it.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;

public class ReminderAvatarAdapter extends RecyclerView.Adapter<ReminderAvatarAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private List<PreUserModel.UserInfo> avatars;
    private final Context mContext;
    private IActionClickCallBack mCallBack;

    public ReminderAvatarAdapter(
            List<PreUserModel.UserInfo> avatars,
            Context context
    ) {
        this.avatars = avatars;
        this.mContext = context;

        // The inflater is built once from the context and reused for every row.
        mInflater = LayoutInflater.from(context);
    }

    public void setAvatars(List<PreUserModel.UserInfo> avatars) {
        this.avatars = avatars;
        notifyDataSetChanged();
    }

    public void setCallBack(IActionClickCallBack callBack) {
        mCallBack = callBack;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.layout_image_new, parent, false);
        return new ViewHolder(v, mCallBack);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows exist only for indexes below getItemCount, so the ten-row cap keeps this lookup
        // within the list.
        holder.imageView.setLoadUrl(avatars.get(position).getAvatar());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and longer lists are cut to their first ten entries: 15
        // users give 10 rows, while 4 users give 4.
        return avatars == null ? 0 : avatars.size() > 10 ? 10 : avatars.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final IActionClickCallBack mCallBack;
        BezelImageView imageView;

        public ViewHolder(View itemView, IActionClickCallBack callBack) {
            super(itemView);
            mCallBack = callBack;
            imageView = (BezelImageView) itemView.findViewById(R.id.iv_avatar);
            itemView.findViewById(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        // Code 2 marks an avatar tap. The layout position is read at the moment of
                        // the tap and counts from the start of the list.
                        mCallBack.onActionClick(2, getLayoutPosition());

                    }
                }
            });

        }
    }
}
