/*
 * Lists saved stories with a rounded thumbnail, name and data text, and forwards play and more
 * button taps to one OnClickListener. The list is held by reference and read by position on each
 * bind. Both button listeners are reattached on every bind and look up the holder's adapter
 * position only when tapped.
 */
package org.prirelio.sjcam.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.MyStoryBean;

public class MyStoryAdapter extends RecyclerView.Adapter<MyStoryAdapter.MyStoryViewHolder> {

    private OnClickListener mOnClickListener;

    private final List<MyStoryBean> mMyStoryBeanList;

    /**
     * The caller's list is used directly; a null list shows zero rows.
     */
    public MyStoryAdapter(List<MyStoryBean> myStoryBeans) {
        mMyStoryBeanList = myStoryBeans;
    }

    @Override
    public MyStoryAdapter.MyStoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_story_item, parent, false);
        return new MyStoryAdapter.MyStoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyStoryViewHolder myStoryViewHolder, int i) {
        MyStoryBean myStoryBean = mMyStoryBeanList.get(i);
        // Glide applies CenterCrop first and then the 15-pixel corner rounding, so the corners are
        // cut from the already cropped image.
        RoundedCorners roundedCorners = new RoundedCorners(15);
        Glide.with(myStoryViewHolder.itemView.getContext()).load(myStoryBean.getPath()).apply(new RequestOptions().transform(new CenterCrop(), roundedCorners)).into(myStoryViewHolder.mThumbnailImageView);
        myStoryViewHolder.mNameTextView.setText(myStoryBean.getName());
        myStoryViewHolder.mDataTextView.setText(myStoryBean.getData());
        // The position is read at tap time with getAdapterPosition, so a row that moved after
        // binding reports where it is now; during a pending layout change this can be
        // RecyclerView.NO_POSITION (-1).
        myStoryViewHolder.mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.onMoreClick(myStoryViewHolder.getAdapterPosition());
                }
            }
        });
        // The play button is looked up from itemView on every bind rather than kept in the holder
        // like the more button.
        myStoryViewHolder.itemView.findViewById(R.id.action_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.onPlayClick(myStoryViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMyStoryBeanList == null ? 0 : mMyStoryBeanList.size();
    }

    public static class MyStoryViewHolder extends RecyclerView.ViewHolder{

        ImageView mThumbnailImageView;
        TextView mNameTextView;
        ImageView mMoreView;
        TextView mDataTextView;

        public MyStoryViewHolder(@NonNull View view) {
            super(view);
            mThumbnailImageView = view.findViewById(R.id.iv_thumbnail);
            mMoreView = view.findViewById(R.id.action_more);
            mNameTextView = view.findViewById(R.id.tv_name);
            mDataTextView = view.findViewById(R.id.tv_data);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Receives the adapter position of the row whose play or more button was tapped.
     */
    public interface OnClickListener {
        void onPlayClick(int position);
        void onMoreClick(int position);
    }

}
