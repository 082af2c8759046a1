/*
 * Binds a list of INoticeModel entries to notice rows showing an avatar, nickname, expandable
 * description, formatted time and a rounded preview image loaded with Glide. Taps on the row
 * background or the description call IActionClickCallBack with action 0 and the row's layout
 * position.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.INoticeModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

public class SNoticeAdapter extends RecyclerView.Adapter<SNoticeAdapter.ViewHolder> {

    /**
     * Any INoticeModel subtype is accepted; the list is only read here, never changed.
     */
    private final List<? extends INoticeModel> mDatas;
    private final LayoutInflater mLayoutInflater;
    private final IActionClickCallBack mClickCallBack;
    private final Context mContext;

    public SNoticeAdapter(Context context, List<? extends INoticeModel> datas, IActionClickCallBack mClickCallBack) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mClickCallBack = mClickCallBack;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SNoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; every row uses the same layout.
        View view = mLayoutInflater.inflate(R.layout.layout_slike_item, parent, false);
        return new ViewHolder(view, mClickCallBack);
    }

    @Override
    public void onBindViewHolder(@NonNull SNoticeAdapter.ViewHolder holder, int position) {
        INoticeModel data = mDatas.get(position);
        holder.bi_avatar.setLoadUrl(data.getAvatar());
        holder.tv_nickname.setText(data.getNickName());
        holder.tv_desc.setContent(data.getDesc());
        holder.tv_time.setText(StrUtils.getStandardDate(data.getTime()));

        // Center crop runs before the 20-pixel corner rounding, so the corners are cut on the
        // already cropped image; swapping the order would round the uncropped bitmap.
        RoundedCorners roundedCorners = new RoundedCorners(20);
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // dontAnimate drops the fade-in, so a rebound row shows its preview at once; the request
        // is tied to the adapter's Context rather than to the view.
        Glide.with(mContext).load(data.getPrepic()).apply(options.dontAnimate()).into(holder.nv_prepic);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView tv_nickname;
        public ExpandableTextView tv_desc;
        public TextView tv_time;
        public BezelImageView bi_avatar;
        public ImageView nv_prepic;
        private final IActionClickCallBack mClickCallBack;

        public ViewHolder(View itemView, IActionClickCallBack clickCallBack) {
            super(itemView);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_desc = (ExpandableTextView) itemView.findViewById(R.id.tv_desc);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            bi_avatar = (BezelImageView) itemView.findViewById(R.id.bi_avatar);
            nv_prepic = (ImageView) itemView.findViewById(R.id.nv_prepic);
            mClickCallBack = clickCallBack;
            // The row background and the description share one listener, so both give the same
            // callback.
            itemView.findViewById(R.id.rl_itembg).setOnClickListener(this);
            itemView.findViewById(R.id.tv_desc).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != mClickCallBack) {
                // The action is always 0, and the position is the raw layout position with no
                // header offset applied.
                mClickCallBack.onActionClick(0, getLayoutPosition(), "");
            }
        }
    }
}
