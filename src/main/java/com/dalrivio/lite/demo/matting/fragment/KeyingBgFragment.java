/*
 * Background picker for the matting screen: the user chooses the original background, a color
 * sampled with the eyedropper, a color from the swatch strip, or an image from a list that joins
 * two fixed entries with backgrounds fetched through SortModel. Each click handler clears
 * selection marks on other options before reporting the choice to the MattingHandler host. The
 * host calls back setPickupColor with a sampled color and append with a user-chosen image path,
 * and append works only while the fragment is visible.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.lite.demo.matting.adapter.MattingBgAdapter;
import com.pelvovik.ui.ColorDragView;
import com.dalrivio.lite.ui.color.StrawColorView;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyingBgFragment extends BaseFragment {
    private ShapeableImageView original_bg;
    private MattingHandler mMattingHandler;
    private RecyclerView mRvBg;
    private StrawColorView mStrawColorView;
    private ImageView mReadColor1, mReadColor2;

    private LinearLayout ll_color_select;
    private ColorDragView mColorDragView;
    private MattingBgAdapter mImgAdapter;
    /**
     * Index 0 and 1 hold the fixed "none" and local entries, an image added by append sits at
     * index 2, and fetched backgrounds follow.
     */
    private ArrayList<IStyle> mImageList = new ArrayList<>();
    private SortModel mSortModel;

    public static KeyingBgFragment newInstance() {

        Bundle args = new Bundle();

        KeyingBgFragment fragment = new KeyingBgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the original-background border and the image selection; both fields are set in
     * initView, so the view must exist first.
     */
    public void setNoneSelect() {
        original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
        mImgAdapter.setCheck(-1);
    }

    @Override
    public void onAttach(
            @NonNull
            Context context) {
        super.onAttach(context);
        // The host activity must implement MattingHandler.
        mMattingHandler = (MattingHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(com.dalrivio.lite.R.layout.velite_keying_bg_layout, container, false);
        initView();
        return mRoot;
    }

    private void initView() {
        mStrawColorView = (StrawColorView) $(com.dalrivio.lite.R.id.staraw_color);
        ll_color_select = (LinearLayout) $(com.dalrivio.lite.R.id.ll_color_select);
        mRvBg = (RecyclerView) $(com.dalrivio.lite.R.id.recyclerView);
        mColorDragView = (ColorDragView) $(com.dalrivio.lite.R.id.color);
        original_bg = (ShapeableImageView) $(com.dalrivio.lite.R.id.original_bg);
        mReadColor1 = (ImageView) $(com.dalrivio.lite.R.id.color_straw);
        mReadColor2 = (ImageView) $(com.dalrivio.lite.R.id.color_swatches);

        // Uses the handler's path as the cover of the original-background option.
        GlideUtils.setCover(Glide.with(this), original_bg, mMattingHandler.getPath());
        original_bg.setOnClickListener(v -> {
            // A colored border marks the original background as selected; the other handlers reset
            // it to transparent.
            original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, com.dalrivio.lite.R.color.velite_ffd500));
            mColorDragView.setShowSelect(false);
            mStrawColorView.setShowSelect(false);
            mImgAdapter.setCheck(-1);
            mMattingHandler.onOriginalBg();
        });
        mReadColor1.setOnClickListener(v -> {
            // Passes false; the keying screen passes true to the same method.
            mMattingHandler.onPickupColor(false);
            mColorDragView.setShowSelect(false);
            original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
        });
        mReadColor2.setOnClickListener(v -> {
            original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
            mMattingHandler.onColorFragment(false);
            mColorDragView.setShowSelect(false);
        });
        mStrawColorView.setOnClickListener(v -> {
            original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
            mStrawColorView.setShowSelect(true);
            mColorDragView.setShowSelect(false);
            mImgAdapter.setCheck(-1);
            // Re-applies the color currently held in the straw view.
            mMattingHandler.onBgColor(mStrawColorView.getColor());
        });
        mColorDragView.setColorChangedListener((color, bClick) -> {
            original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
            mColorDragView.setShowSelect(true);
            mStrawColorView.setShowSelect(false);
            mImgAdapter.setCheck(-1);
            mMattingHandler.onBgColor(color);
        });
        mImgAdapter = new MattingBgAdapter(mContext, Glide.with(this));
        // Deselects the color and original options but not other images, then passes the list
        // position and the entry's local path to the handler.
        mImgAdapter.setOnItemClickListener((OnItemClickListener<IStyle>) (position, info) -> {
            original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
            mColorDragView.setShowSelect(false);
            mStrawColorView.setShowSelect(false);
            mMattingHandler.onBgPath(position, info.getLocalPath());
        });
        mRvBg.setAdapter(mImgAdapter);

        // Runs after the adapter exists, because the data callback writes into mImgAdapter.
        loadData();
    }

    private void loadData() {
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onData(List dataList, String cursor) {
                // Each delivery rebuilds the list from scratch, fixed entries first and fetched
                // items after, so repeated callbacks do not duplicate entries; the -1 passed to
                // addAll is the same value setCheck gets when nothing is selected.
                if (mImageList == null) {
                    mImageList = new ArrayList<>();
                } else {
                    mImageList.clear();
                }
                IStyle sticker = new IStyle();
                sticker.setDrawableId(com.dalrivio.lite.R.drawable.velite_matting_none_gray);
                IStyle local = new IStyle();
                local.setDrawableId(com.dalrivio.lite.R.drawable.velite_matting_style_local);
                mImageList.add(sticker);
                mImageList.add(local);
                mImageList.addAll(dataList);
                mImgAdapter.addAll(mImageList, -1);
                // A size of 2 means nothing was fetched, and that is routed to onFailed like a
                // failed request.
                if (mImageList.size()<=2){
                    onFailed();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSort(ArrayList<ISortApi> list) {

            }
        }, null, SdkEntry.getSdkService().getUIConfig().mAEUrl, "bg_matting");
        mSortModel.getBackgroundData("0");

    }


    public void setPickupColor(int pickupColor) {
        // Reveals the color row, shows the sampled color in the straw view and marks it as the
        // selected option while clearing the others.
        ll_color_select.setVisibility(View.VISIBLE);
        mImgAdapter.setCheck(-1);
        mStrawColorView.setColor(pickupColor);
        mStrawColorView.setShowSelect(true);
        mColorDragView.setShowSelect(false);
        original_bg.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
        mImgAdapter.setCheck(-1);
    }

    public void append(String item) {
        // Ignored while hidden or before initView has created the adapter.
        if (isVisible() && null != mImgAdapter) {
            IStyle sticker = new IStyle();
            sticker.setCover(item);
            sticker.setLocalPath(item);
            // A user image goes in at index 2, right after the fixed entries: if index 2 holds a
            // fetched item (cover starting with "http") the new image is inserted before it,
            // otherwise the previous user image there is replaced. Example: [none, local, A, B]
            // becomes [none, local, X, A, B], and a second append of Y gives [none, local, Y, A,
            // B].
            if (mImageList.size() > 2) {
                IStyle s = mImageList.get(2);
                if (!TextUtils.isEmpty(s.getCover()) && s.getCover().startsWith("http")) {
                    mImageList.add(2, sticker);
                } else {
                    mImageList.set(2, sticker);
                }
            } else {
                // With only the fixed entries present, index 2 is the end of the list.
                mImageList.add(2, sticker);
            }
            // Passes 2, the slot the new image occupies.
            mImgAdapter.addAll(mImageList, 2);
        }
    }
}
