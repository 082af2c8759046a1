/*
 * Shows system messages in a RecyclerView, using each message's sys_message_type as its view type.
 * Types 9 and 14 become text rows, 11 a topic card and 13 a product card. Any other type,
 * including 2, becomes an empty placeholder. Binding dispatches on the holder class: it fills
 * title and description and, for topic and product cards, loads a background image with Glide.
 * Each clickable holder sends a fixed action code and its layout position to the shared
 * IActionClickCallBack. No type creates an ActivityHolder.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.MessageSystemModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class MsgSystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final List<MessageSystemModel> mDatas;
    private final IActionClickCallBack callBack;
    private final Context mContext;
    private final LayoutInflater mInflater;

    public MsgSystemAdapter(List<MessageSystemModel> mDatas, IActionClickCallBack callBack, Context context) {
        this.mDatas = mDatas;
        this.callBack = callBack;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type){

        // type is the value returned by getItemViewType for the row.
        if (type == 14 || type == 9) {
            //文字提示
            View view = mInflater.inflate(R.layout.item_sys_msg_normal, viewGroup, false);
            return new NormalHolder(view, callBack);
        } else if (type == 2) {
            View view = mInflater.inflate(R.layout.empty_item_view, viewGroup, false);
            return new EmptyViewHolder(view);
        } else if (type == 11) {
            //话题
            View view = mInflater.inflate(R.layout.item_sys_msg_topic, viewGroup, false);
            return new TopicHolder(view, callBack);
        } else if (type == 13) {
            //产品
            View view = mInflater.inflate(R.layout.item_sys_msg_product, viewGroup, false);
            return new ProductHolder(view, callBack);
        } else {
            // Unknown types still get a row, an empty one with nothing bound.
            View view = mInflater.inflate(R.layout.empty_item_view, viewGroup, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The model is fetched for every row, but empty placeholders do not use it.
        MessageSystemModel systemModel = mDatas.get(i);

        if (viewHolder instanceof NormalHolder) {
            NormalHolder normalHolder = (NormalHolder) viewHolder;
            normalHolder.titleTextView.setText(systemModel.getTitle());
            normalHolder.desTextView.setText(systemModel.getDescription());
        } else if (viewHolder instanceof ActivityHolder) {
            // nothing to bind
        } else if (viewHolder instanceof TopicHolder) {
            TopicHolder topicHolder = (TopicHolder) viewHolder;
            // The topic title is wrapped in hash marks, so "travel" shows as "#travel#".
            topicHolder.titleTextView.setText("#" + systemModel.getTitle() + "#");
            topicHolder.desTextView.setText(systemModel.getDescription());

            // Corner radius of 20 pixels for the topic background.
            RoundedCorners roundedCorners = new RoundedCorners(20);
            //通过RequestOptions扩展功能
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // dontAnimate shows the image without a fade when it arrives.
            Glide.with(mContext)
                    .load(systemModel.getBackground_url())
                    .apply(options.dontAnimate())

                    .into(topicHolder.bgImageView);
        } else if (viewHolder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) viewHolder;
            productHolder.titleTextView.setText(systemModel.getTitle());
            productHolder.desTextView.setText(systemModel.getDescription());

            // Product backgrounds load with Glide's default options: no crop, rounding or disk
            // cache setting.
            Glide.with(mContext).load(systemModel.getBackground_url()).into(productHolder.bgImageView);
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are not reached for
        // it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Message types not handled in onCreateViewHolder fall to the empty layout.
        return mDatas.get(position).getSys_message_type();
    }


    /**
     * Holder for text rows, used for both type 9 and type 14. A tap on the whole row reports code
     * 14 either way.
     */
    public class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleTextView;
        TextView desTextView;

        private final IActionClickCallBack callBack;

        public NormalHolder(View v, IActionClickCallBack callBack) {
            super(v);
            this.callBack = callBack;

            titleTextView = v.findViewById(R.id.tv_title);
            desTextView = v.findViewById(R.id.tv_description);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callBack != null) {
                // The third argument is always empty for system message clicks.
                callBack.onActionClick(14, getLayoutPosition(), "");
            }
        }
    }

    //空页面
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the placeholder view. It has no click handling and nothing is bound.
         */
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    //活动页面
    public class ActivityHolder extends RecyclerView.ViewHolder {
        /**
         * The callback is accepted but not stored, so this holder sends no clicks.
         */
        public ActivityHolder(View v, IActionClickCallBack callBack) {
            super(v);
        }
    }

    /**
     * A tap on the card root or on the join label reports the same code, 11, with the row
     * position.
     */
    public class TopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView bgImageView;
        TextView titleTextView;
        TextView desTextView;
        TextView joinTextView;

        private final IActionClickCallBack mCallBack;

        public TopicHolder(View v, IActionClickCallBack callBack) {
            super(v);
            this.mCallBack = callBack;

            bgImageView = v.findViewById(R.id.iv_bg);
            titleTextView = v.findViewById(R.id.tv_topic);
            desTextView = v.findViewById(R.id.tv_description);
            joinTextView = v.findViewById(R.id.tv_join);
            v.findViewById(R.id.rootview).setOnClickListener(this);
            joinTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The id check limits the action to the two views that have this listener.
            if (id == R.id.rootview || id == R.id.tv_join) {
                if (mCallBack != null) {
                    mCallBack.onActionClick(11, getLayoutPosition(), "");
                }
            }
        }
    }


    //产品
    public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView bgImageView;
        TextView titleTextView;
        TextView desTextView;

        private final IActionClickCallBack mCallBack;

        public ProductHolder(View v, IActionClickCallBack callBack) {
            super(v);
            this.mCallBack = callBack;

            bgImageView = v.findViewById(R.id.iv_bg);
            titleTextView = v.findViewById(R.id.tv_title);
            desTextView = v.findViewById(R.id.tv_description);
            v.findViewById(R.id.rootview).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the card root has this listener, so only its taps report code 13.
            if (v.getId() == R.id.rootview) {
                if (mCallBack != null) {
                    mCallBack.onActionClick(13, getLayoutPosition(), "");
                }
            }
        }
    }
}
