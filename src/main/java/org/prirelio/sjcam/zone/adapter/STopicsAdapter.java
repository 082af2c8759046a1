/*
 * Shows a list of topics, each with a title, a join count and a background image. It also reports
 * taps on a row's root view to an optional click callback. The callback and the header count are
 * both copied into each holder when that holder is created, so they must be set before the list
 * first lays out. Tap positions are shifted back by the header count so that they index the topic
 * list directly.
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
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class STopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SHeaderViewAdapterWrapper.SHeaderAdapter {
    public static final int ACTION_CONTENT = 1;
    private final Context mContext;
    private final List<TopicModel> mDatas;
    private final ISLoadDataPresenterView<List<TopicModel>> mPresenterView;
    private IActionClickCallBack mActionClickCallBack;
    /**
     * Number of header rows that a wrapping adapter places in front of this adapter's rows. It is
     * set through headerCount and is later subtracted from layout positions.
     */
    private int mHeaderCount;

    public STopicsAdapter(Context context, List<TopicModel> items, ISLoadDataPresenterView<List<TopicModel>> presenterView) {
        mContext = context;
        mDatas = items;
        mPresenterView = presenterView;
    }

    public void setActionClickCallBack(IActionClickCallBack actionClickCallBack) {
        mActionClickCallBack = actionClickCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each topic's own value. onCreateViewHolder ignores it and
        // inflates the same layout for every type.
        return mDatas.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.topic_item_layout, parent, false);
        // The callback and header count are read now, so a later change to either one does not
        // reach holders that already exist.
        return new ViewHolder(view, mActionClickCallBack, mHeaderCount);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopicModel topic = mDatas.get(position);
        ViewHolder contentHolder = (ViewHolder) holder;
        contentHolder.tv_title.setText(topic.getTitle());
        // The count is shown before the localized join text, joined by one space.
        contentHolder.tv_watch.setText(topic.getJoin_count() + " " + mContext.getString(R.string.join_in));
        // Glide is keyed to the image view's context, and the RESOURCE strategy caches only the
        // decoded result on disk.
        Glide.with(contentHolder.iv_topic.getContext())
                .load(topic.getBackground_url())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(contentHolder.iv_topic);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty here, but getItemViewType and onBindViewHolder still index
        // it directly.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void headerCount(int i) {
        // Called by the header wrapper so that click positions can be corrected.
        mHeaderCount = i;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tv_title;
        TextView tv_watch;
        ImageView iv_topic;
        private final IActionClickCallBack mActionClickCallBack;
        private final int headerCount;

        public ViewHolder(View itemView, IActionClickCallBack actionClickCallBack, int headerCount) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_watch = itemView.findViewById(R.id.tv_watch);
            iv_topic = itemView.findViewById(R.id.iv_topic);
            mActionClickCallBack = actionClickCallBack;
            this.headerCount = headerCount;
            itemView.findViewById(R.id.rootview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position counts the header rows. For example, with one header,
                    // layout position 3 is reported as topic index 2.
                    int position = getLayoutPosition() - headerCount;
                    if (mActionClickCallBack != null) {
                        mActionClickCallBack.onActionClick(ACTION_CONTENT, position, "");
                    }
                }
            });
        }
    }
}
