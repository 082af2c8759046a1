/*
 * Supplies the pages of a ViewPager from a list of media file entries, each page showing an image
 * loaded by Glide from the entry's path and a play icon for entries whose type is not 0.
 * instantiateItem builds a page, adds it to the container and stores the list position as the
 * page's view id. onClick reads that id back as the list index and opens a viewer chosen by the
 * entry's type and the 360 flag, so view ids and list indexes must stay aligned.
 */
package org.prirelio.sjcam.zone.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.PhotoPreViewActivity;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.ui.activity.PanoramVideoPlayerActivity;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.Tools;

public class CameraMediaLibPreViewAdapter extends PagerAdapter implements View.OnClickListener {

    private final List<FileBean> mDatas;
    private final Context mContext;
    private final boolean isCamera360;

    public CameraMediaLibPreViewAdapter(Context context, List<FileBean> datas, boolean camera360) {
        super();
        this.mDatas = datas;
        this.mContext = context;
        isCamera360 = camera360;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so this removal undoes its
        // addView.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent because the view is added to the container further down.
        @SuppressLint("InflateParams")
        View contentView = View.inflate(mContext, R.layout.view_cameramedia_preview_item, null);
        ImageView bgImg = contentView.findViewById(R.id.iv_bg);
        ImageView playIv = contentView.findViewById(R.id.iv_play);
        FileBean fb = mDatas.get(position);
        playIv.setImageResource(R.mipmap.m_img_play);

        // RESOURCE caching keeps the decoded and transformed image on disk rather than the source
        // data.
        Glide.with(mContext).load(fb.getFpath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(bgImg);
        // Type 0 entries, which onClick opens in a photo or panorama viewer, get no play icon.
        playIv.setVisibility(fb.getType() == 0 ? View.GONE : View.VISIBLE);

        container.addView(contentView);
        contentView.setClickable(true);
        // The position stored as the id is the only link onClick has back to the list entry.
        contentView.setId(position);
        contentView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
        // changes in mDatas show after a refresh.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        if (ListUtils.isEmpty(mDatas)) return;

        FileBean fb = mDatas.get(v.getId());
        if (fb == null) return;

        String paths = fb.getFpath();
        // Type 0 with the 360 flag set opens the panorama player with the path and TYPE 0; type 0
        // otherwise opens the photo preview; any other type plays the local path, not fpath,
        // through Tools.
        if (fb.getType() == 0 && isCamera360) {
            Intent intent = new Intent(mContext, PanoramVideoPlayerActivity.class);
            intent.putExtra("PATH", paths);
            intent.putExtra("TYPE", 0);
            mContext.startActivity(intent);
        } else if (fb.getType() == 0) {
            Intent intent = new Intent(mContext, PhotoPreViewActivity.class);
            intent.putExtra("path", fb.getFpath());
            mContext.startActivity(intent);
        } else {
            String localPath = fb.getLocalPath();
            Tools.playVideoForSys(mContext,localPath);
        }
    }
}
