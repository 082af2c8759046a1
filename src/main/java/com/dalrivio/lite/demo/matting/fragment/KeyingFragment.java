/*
 * Keying-effect picker for the video matting screen. A horizontal list starts with a "none" entry
 * and a fixed keying entry, followed by entries fetched through SortModel; picking one pauses the
 * video, builds a MattingStrokeObject, registering and caching the zipped effect on first use, and
 * hands it to the MattingHandler host. For fetched entries a color row appears whose eyedropper,
 * swatches and color strip set the keying color through the same handler, and the host reports a
 * sampled color back through setPickupColor.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.AlvaZaHelper;
import com.alvaza.models.MattingStrokeObject;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.lite.demo.matting.adapter.KeyingAdapter;
import com.pelvovik.ui.ColorDragView;
import com.dalrivio.lite.ui.color.StrawColorView;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.model.VideoMattingInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.rd.lib.utils.FileUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyingFragment extends BaseFragment {
    private RecyclerView rvKeying;
    private KeyingAdapter mKeyingAdapter;
    private MattingHandler mMattingHandler;

    private ImageView keying_color_straw, keying_color_swatches;
    private LinearLayout keying_ll_color_select;
    private StrawColorView keying_staraw_color;
    private ColorDragView keying_color;
    private LinearLayout ll_keying_color;
    /**
     * Static, so the last built stroke is shared by every instance and outlives view recreation;
     * updateMatting sets it to null when an entry has no local path or fails to load.
     */
    private static MattingStrokeObject mattingStrokeObject;
    private ArrayList<VideoMattingInfo> mVideoMattingInfos = new ArrayList<>();
    private SortModel mSortModel;

    public static KeyingFragment newInstance() {
        Bundle args = new Bundle();
        KeyingFragment fragment = new KeyingFragment();
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(
            @NonNull
                    LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_keying_layout, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(
            @NonNull
                    View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, once mRoot has been inflated and returned by onCreateView.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the inherited running flag so list clicks after the view is gone are ignored.
        isRunning = false;
    }

    private void initView() {
        loadMattingData();
        rvKeying = (RecyclerView) $(R.id.rv_keying);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        rvKeying.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
        mKeyingAdapter = new KeyingAdapter(mContext, Glide.with(this));
        rvKeying.setAdapter(mKeyingAdapter);
        mKeyingAdapter.setOnItemClickListener((position, info) -> {
            if (!isRunning || KeyingFragment.this.isHidden()) return;
            mMattingHandler.pauseVideo();//立即停止当前视频
            // The color row is shown only for fetched entries; the first two fixed entries hide
            // it.
            if (position < 2) {

                ll_keying_color.setVisibility(View.GONE);
            } else {

                ll_keying_color.setVisibility(View.VISIBLE);
            }
            updateMatting((VideoMattingInfo) info);
            // A fetched entry without a stroke, because of a missing local path or a load failure,
            // is not applied and hides the row again; for the two fixed entries the call goes
            // ahead even when the stroke is null.
            if (position > 1 && mattingStrokeObject == null) {
                ll_keying_color.setVisibility(View.GONE);
                return;
            }
            // The last argument is false only for the "none" entry at position 0.
            mMattingHandler.onReplaceKeying(position, mattingStrokeObject, position > 0);
        });

        ll_keying_color = (LinearLayout) $(R.id.ll_keying_color);
        keying_color_straw = (ImageView) $(R.id.keying_color_straw);
        keying_color_swatches = (ImageView) $(R.id.keying_color_swatches);
        keying_ll_color_select = (LinearLayout) $(R.id.keying_ll_color_select);
        keying_staraw_color = (StrawColorView) $(R.id.keying_staraw_color);
        keying_color = (ColorDragView) $(R.id.keying_color);
        // Each color control pauses the video before changing the keying color; the eyedropper and
        // swatches pass true, where the background screen passes false to the same calls.
        keying_color_straw.setOnClickListener(v -> {
            mMattingHandler.pauseVideo();
            mMattingHandler.onPickupColor(true);

            keying_ll_color_select.setVisibility(View.VISIBLE);
            keying_color.setShowSelect(false);
        });
        keying_color_swatches.setOnClickListener(v -> {
            mMattingHandler.pauseVideo();
            mMattingHandler.onColorFragment(true);

            keying_ll_color_select.setVisibility(View.VISIBLE);
            keying_color.setShowSelect(false);
        });
        keying_staraw_color.setOnClickListener(v -> {
            mMattingHandler.pauseVideo();
            keying_staraw_color.setShowSelect(true);
            mMattingHandler.onKeyingColor(keying_staraw_color.getColor());

            keying_color.setShowSelect(false);
        });
        keying_color.setColorChangedListener((color, bClick) -> {
            mMattingHandler.pauseVideo();
            mMattingHandler.onKeyingColor(color);
            keying_staraw_color.setShowSelect(false);
        });
    }

    private void loadMattingData() {
        // Cleared first so a reload does not duplicate entries; the click handler's position
        // checks rely on the two fixed entries sitting at 0 and 1.
        mVideoMattingInfos.clear();
        VideoMattingInfo none = new VideoMattingInfo();
        none.setDrawableId(R.drawable.velite_matting_none_gray);
        VideoMattingInfo keying = new VideoMattingInfo();
        keying.setDrawableId(R.drawable.ic_keying_temp);

        mVideoMattingInfos.add(none);
        mVideoMattingInfos.add(keying);
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onData(List list, String cursor) {
                // Fetched entries are appended after the fixed ones, so their positions start at
                // 2.
                mVideoMattingInfos.addAll(list);
                mKeyingAdapter.addAll(mVideoMattingInfos, 0);
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSort(ArrayList<ISortApi> list) {

            }
        }, null, SdkEntry.getSdkService().getUIConfig().mAEUrl, "video_matting");
        mSortModel.getMattingData("0");
    }

    private void updateMatting(VideoMattingInfo info) {
        // An entry with no local path yields no stroke.
        if (TextUtils.isEmpty(info.getLocalPath())) {
            mattingStrokeObject = null;
            return;
        }
        try {
            int id = info.getCoreId();
            // A core id of 0 means the effect is not registered yet: its zip is unpacked into the
            // temp directory, registered with AlvaZaHelper, and the returned id is stored in the
            // info so later clicks reuse it without unpacking again.
            if (id == 0) {
                File dir = new File(PathUtils.getTempPath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                id = AlvaZaHelper.registerEffect(FileUtils.unzip(new File(info.getLocalPath()), dir)).getId();
                info.setCoreId(id);
            }
            mattingStrokeObject = new MattingStrokeObject(id);
            mattingStrokeObject.setColor(Color.WHITE);
            keying_color.setSelectColor(Color.WHITE);

            mattingStrokeObject.setLine(0.5f);
            mattingStrokeObject.setAlpha(1.0f);
            mattingStrokeObject.setLocalPath(info.getLocalPath());
        } catch (IOException e) {
            // On an IOException the stroke is cleared, so the click handler hides the color row
            // and skips the replacement.
            e.printStackTrace();
            mattingStrokeObject = null;
        }
    }


    public void setPickupColor(int color) {
        // Marks the straw swatch as selected with the sampled color; applying it to the keying
        // goes through the swatch's click handler.
        keying_staraw_color.setShowSelect(true);
        keying_staraw_color.setColor(color);
        keying_color.setShowSelect(false);
    }
}
