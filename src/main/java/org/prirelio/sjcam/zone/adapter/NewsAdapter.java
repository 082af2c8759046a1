/*
 * Lists news entries with title, content, formatted time and a cover image, and forwards row taps
 * to the click callback given to the constructor. Data is read by position from the caller's list
 * on each bind.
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
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.NewsModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.DateUtils;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private final List<NewsModel.IteamNewsModel> mDatas;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final IActionClickCallBack mClickCallBack;

    private final int bitmap_w;

    public NewsAdapter(Context context, List<NewsModel.IteamNewsModel> data, IActionClickCallBack clickCallBack) {
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = data;
        mClickCallBack = clickCallBack;
        mContext = context;
        bitmap_w = (int) mContext.getResources().getDimension(R.dimen.dp_74);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_news_layout, parent, false);
        return new ViewHolder(view, mClickCallBack);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsModel.IteamNewsModel iteamNewsModel = mDatas.get(position);
        holder.itemDes.setText(iteamNewsModel.getContent());
        // 秒级时间戳转换为毫秒
        String time = iteamNewsModel.getCreateon() + "000";
        // Appending "000" turns the seconds timestamp into milliseconds as text, e.g. "1600000000"
        // becomes 1600000000000; a value that is not a plain number makes Long.parseLong throw
        // NumberFormatException.
        holder.itemTime.setText(DateUtils.getDate(Long.parseLong(time)));
        holder.itemTitle.setText(iteamNewsModel.getTitle());
        // DiskCacheStrategy.RESOURCE stores only the decoded, transformed image on disk, not the
        // original download.
        Glide.with(mContext).load(iteamNewsModel.getTitle_image())
                .apply(new RequestOptions().
                        diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.itemNewsImg );
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, unlike the null checks in the other adapters.
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView itemNewsImg;
        TextView itemTitle;
        TextView itemDes;
        TextView itemTime;
        private final IActionClickCallBack mClickCallBack;

        ViewHolder(View itemView, IActionClickCallBack clickCallBack) {
            super(itemView);
            itemNewsImg = itemView.findViewById(R.id.item_news_img);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemDes = itemView.findViewById(R.id.item_des);
            itemTime = itemView.findViewById(R.id.item_time);
            mClickCallBack = clickCallBack;
            // Only the inner layout_item_news view takes taps, not the whole row.
            itemView.findViewById(R.id.layout_item_news).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickCallBack != null) {
                // Action 0 with the holder's layout position at the time of the tap.
                mClickCallBack.onActionClick(0, getLayoutPosition(), "");
            }
        }
    }
}
