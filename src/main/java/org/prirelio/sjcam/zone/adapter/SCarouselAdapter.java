/*
 * Feeds a ViewPager carousel. Each page inflates its own view, loads the model's content image
 * with Glide (center-cropped and cached on disk) and shows the play icon only for video entries.
 * ViewPager tracks each page by its view, so instantiateItem adds the view to the container,
 * destroyItem removes it and isViewFromObject compares by identity. Each page stores its position
 * as a tag, and the adapter itself is the one click listener that reads that tag back.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

/**
 * @desc: 美记轮播适配器
 */
public class SCarouselAdapter   extends PagerAdapter implements View.OnClickListener {


    private final List<SCarouselModel> mDatas;
    private final Context              mContext;
    private final IActionClickCallBack mActionClickCallBack;

    public SCarouselAdapter(Context context, List<SCarouselModel> data, IActionClickCallBack actionCallBack) {
        this.mContext = context;
        mDatas = data;
        this.mActionClickCallBack = actionCallBack;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SCarouselModel data = mDatas.get(position);

        // Inflated without a parent because the view is added to the container explicitly further
        // down.
        View inflate = View.inflate(mContext, R.layout.layout_plaza_top_item_view, null);

        ImageView iv_top_item_image = inflate.findViewById(R.id.iv_top_item_image);
        ImageView iv_top_item_play = inflate.findViewById(R.id.iv_top_item_play);
        Glide.with(container.getContext()).load(data.getContentImage()).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()).into(iv_top_item_image);
        iv_top_item_play.setVisibility(data.isVideo()?View.VISIBLE:View.GONE);
        container.addView(inflate);
        inflate.setClickable(true);
        // The click handler reads this tag back as an Integer, so it must stay the page position.
        inflate.setTag(position);
        inflate.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View view) {
        if (mActionClickCallBack != null) {
            // A tap on page 2 reports code 578 with position 2 and an empty string.
            mActionClickCallBack.onActionClick(578, (Integer) view.getTag(), "");
        }

    }

    //刷新数据
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all
        // pages, so updated models replace the old views.
        return POSITION_NONE;
    }
}
