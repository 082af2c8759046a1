/*
 * Builds ViewPager pages for a list of media entries in the same way as the general preview
 * adapter, but chooses the image source by download state. Only the play icon receives the
 * position id and the click listener, so a tap elsewhere on the page starts nothing. Clicks on
 * non-photo entries open ExoPlayerOnLineActivity through videoOnlinePlay, with the local path when
 * the file is downloaded and the remote path otherwise.
 */
package org.prirelio.sjcam.zone.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.PhotoPreViewActivity;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.ui.activity.ExoPlayerOnLineActivity;
import org.prirelio.sjcam.zone.ui.activity.PanoramVideoPlayerActivity;
import org.prirelio.sjcam.zone.utils.ListUtils;

public class CameraMediaLibPreViewC100Adapter extends PagerAdapter implements View.OnClickListener {

    private final List<FileBean> mDatas;
    private final Context mContext;
    private final boolean isCamera360;

    public CameraMediaLibPreViewC100Adapter(Context context, List<FileBean> datas, boolean camera360) {
        super();
        this.mDatas = datas;
        this.mContext = context;
        isCamera360 = camera360;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        @SuppressLint("InflateParams")
        View contentView = View.inflate(mContext, R.layout.view_cameramedia_preview_item, null);
        ImageView bgImg = contentView.findViewById(R.id.iv_bg);
        ImageView playIv = contentView.findViewById(R.id.iv_play);

        FileBean fb = mDatas.get(position);
        playIv.setImageResource(R.mipmap.m_img_play);

        // Downloaded entries load from the local file; videos not yet downloaded load only their
        // thumbnail URL; other entries load the full path.
        if (fb.isDown()) {
            Glide.with(mContext).load(fb.getLocalPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(bgImg);
        } else if (fb.isVideo()) {
            Glide.with(mContext).load(fb.getThumbUrl()).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                    into(bgImg);
        } else {
            // This thumbnail request is shown first and replaced once the full image from fpath
            // finishes loading.
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext).load(fb.getThumbUrl());
            Glide.with(mContext).load(fb.getFpath()).thumbnail(thumbnailRequest).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(bgImg);
        }

        // The icon is gone for type 0 entries, and with it the only view that carries the click
        // listener.
        playIv.setVisibility(fb.getType() == 0 ? View.GONE : View.VISIBLE);

        container.addView(contentView);
        // The listener and the position id go on the play icon rather than the page, unlike the
        // general adapter.
        playIv.setClickable(true);
        playIv.setId(position);
        playIv.setOnClickListener(this);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        if (ListUtils.isEmpty(mDatas)) return;

        // The id read here is the position set in instantiateItem, and it indexes straight into
        // mDatas.
        FileBean fb = mDatas.get(v.getId());
        if (fb == null) return;

        String paths = fb.getFpath();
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
            // A downloaded video plays from local storage; otherwise fpath is passed to the same
            // player to stream.
            if (fb.isDown()) {
                videoOnlinePlay(fb.getLocalPath());
            }else{
                videoOnlinePlay(fb.getFpath());
            }
        }

    }

    /**
     * Starts the ExoPlayer activity with the given location in the "path" extra, whether it is a
     * local path or a remote one.
     */
    private void videoOnlinePlay(String url) {
        Intent intent = new Intent(mContext, ExoPlayerOnLineActivity.class);
        intent.putExtra("path", url);
        mContext.startActivity(intent);
    }

}
