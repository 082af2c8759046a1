/*
 * Bottom panel for choosing an animation for a scene's first media object and setting its length.
 * The list comes from SortModel in two steps, categories and then one category's items, always
 * with a none entry at index 0. Picking an item, or releasing the seek bar, stores a
 * MediaAnimParam in the media's VideoOb tag and calls setAnimation, while IHandler pauses and
 * reloads the preview. setScene must run before any item or seek bar event, since those handlers
 * use its media. Cancel and back return either the live scene or the copy made in setScene.
 */
package com.dalrivio.publik.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.AnimDataAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.AnimInfo;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.model.MediaAnimParam;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.mvp.model.AnimationModel;
import com.dalrivio.publik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AnimFragment extends BaseFragment {

    /**
     * Marks an animation id not yet registered; it also serves as the checked index given to the
     * adapter when loading fails.
     */
    public static final int Unknown = -1;
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private final ArrayList<AnimInfo> mAnimInfos = new ArrayList<>();
    /**
     * Upper bound of mAnimDuration; the seek bar's 100 steps span 0 to this value, so each step is
     * 0.1.
     */
    private final float MAX_DURATION = 10;
    private RecyclerView mRvAnim;
    private AnimDataAdapter mAnimDataAdapter;
    private AnimationModel mModel;
    private AnimInfo mCurrentAnim;
    private float mAnimDuration = 1f;
    private SortModel mSortModel;
    private String mTypeUrl;
    private String mDataUrl;
    private Scene mOriginalScene;
    private Scene mScene;
    private IHandler mIHandler;
    private LinearLayout llTime;
    private MediaObject mMediaObject;
    private ExtSeekBar2 mSbAnim;
    private CheckBox mCbAll;
    private float mDisf = 1;
    /**
     * Checked index when the list was first shown; cancel and back compare the current check
     * against it.
     */
    private int firstAnimIdx;
    private RectF mShowRectF;

    public static AnimFragment newInstance(String typeUrl, String dataUrl) {

        Bundle bundle = new Bundle();
        AnimFragment fragment = new AnimFragment();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
        mModel = new AnimationModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.vepub_fragment_anim, container, false);
        initView();
        init();
        return mRoot;
    }

    private void initView() {

        mRvAnim = $(R.id.rv_anim);
        mSbAnim = $(R.id.sb_anim);
        mCbAll = $(R.id.cb_apply_all);
        llTime = $(R.id.llTime);
        ((TextView) $(R.id.tvBottomTitle)).setText(getString(R.string.anim));
        // If the check still equals firstAnimIdx, the host gets the live scene, otherwise the copy
        // from setScene. The duration then resets to 1, which puts the seek bar at 1/10*100 = 10.
        $(R.id.ivCancel).setOnClickListener(v -> {
            if (mIHandler != null) {
                //判断是否选择了新的动画特效；
                mIHandler.onBack(firstAnimIdx == mAnimDataAdapter.getChecked() ? mScene : mOriginalScene);
                if (mAnimDuration != 1) {
                    mAnimDuration = 1f;
                    mSbAnim.setProgress((int) (1f / MAX_DURATION * mSbAnim.getMax()));
                }
            }
        });

        // Passes the apply-to-all state and the media object that was already edited in place.
        $(R.id.ivSure).setOnClickListener(view -> {

            if (mIHandler != null) {
                mIHandler.onSure(mCbAll.isChecked(), mMediaObject);
            }
        });

        // With max 100 and proportion 10, the default duration of 1 shows as progress 10.
        mSbAnim.setProportion((int) MAX_DURATION);
        mSbAnim.setMax((int) Math.ceil(100));
        mSbAnim.setProgress((int) (mAnimDuration / MAX_DURATION * mSbAnim.getMax()));
        mSbAnim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Zero is raised to 1 so the duration never reaches 0: progress 1 gives 0.1 and
                // progress 25 gives 2.5. Dragging only updates the field; the animation is applied
                // on release.
                if (progress == 0) {
                    progress = 1;
                }
                mAnimDuration = (progress + 0.0f) / mSbAnim.getMax() * MAX_DURATION;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Nothing is applied on release if no item has been picked yet.
                if (mIHandler != null) {
                    mIHandler.onPause();
                }
                if (mCurrentAnim != null) {
                    applyAnim(mCurrentAnim);
                }
                if (mIHandler != null) {
                    mIHandler.onReload(Utils.s2ms(mAnimDuration));
                }
            }
        });
    }

    private void init() {

        mAnimDataAdapter = new AnimDataAdapter(getContext(), Glide.with(this));
        mRvAnim.setAdapter(mAnimDataAdapter);
        // Out-of-range positions are ignored. For the none entry the parameter is cleared, but
        // applyAnim still runs with that item, so the tag ends up with a MediaAnimParam named
        // after it.
        mAnimDataAdapter.setOnItemClickListener((OnItemClickListener<AnimInfo>) (position, item) -> {
            if (position >= 0 && position < mAnimInfos.size()) {
                if (position == 0) {

                    VideoOb videoOb;
                    Object tag = mMediaObject.getTag();
                    if (tag instanceof VideoOb) {
                        videoOb = (VideoOb) tag;
                    } else {
                        videoOb = VideoOb.createVideoOb(mMediaObject.getMediaPath());
                        mMediaObject.setTag(videoOb);
                    }
                    videoOb.setAnimParam(null);
                    llTime.setVisibility(View.INVISIBLE);
                    mCurrentAnim = item;
                    applyAnim(mCurrentAnim);
                } else {
                    setAnim(position);
                    llTime.setVisibility(View.VISIBLE);
                }
            }
        });
        getData();
    }

    /**
     * Returns false only for an item not yet downloaded, which starts its download and applies
     * nothing. An item with an Unknown id that the model cannot register is skipped but still
     * returns true.
     */
    private boolean setAnim(int position) {

        mCurrentAnim = mAnimInfos.get(position);
        if (mIHandler != null) {
            mIHandler.onPause();
        }
        if (mCurrentAnim.isDownloaded()) {
            if (mCurrentAnim.getAnimId() == Unknown && !mModel.registered(mCurrentAnim)) {
                return true;
            }
            applyAnim(mCurrentAnim);
            if (mIHandler != null) {
                mIHandler.onReload(Utils.s2ms(mAnimDuration));
            }
            return true;
        }
        mAnimDataAdapter.startDown(position);
        return false;
    }

    private void applyAnim(AnimInfo animInfo) {

        VideoOb videoOb;
        Object tag = mMediaObject.getTag();
        if (tag instanceof VideoOb) {
            videoOb = (VideoOb) tag;
        } else {
            videoOb = VideoOb.createVideoOb(mMediaObject.getMediaPath());
            mMediaObject.setTag(videoOb);
        }
        // The stored parameter and setAnimation both get the duration limited to the media
        // length.
        float duration = Math.min(mAnimDuration, mMediaObject.getDuration());
        final MediaAnimParam param = new MediaAnimParam(animInfo.getName());
        param.setAnimationDuration(duration);
        videoOb.setAnimParam(param);
        videoOb.setAnimInfo(animInfo);
        mMediaObject.setAnimation(1, animInfo.getAnimId(), animInfo.isApplyScreen(), duration);
        mMediaObject.refresh();
    }

    private void getData() {
        // Calls are chained: getApiSort leads to onSort, which requests one category's list, and
        // that list arrives in onData.
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> dataSetOnSort) {
                if (dataSetOnSort != null && dataSetOnSort.size() > 0) {
                    String sortId = null;
                    // sortId is overwritten on every pass, so if no name matches, the last
                    // category is used: categories A, B and C give C.
                    for (ISortApi item : dataSetOnSort) {
                        sortId = item.getId();
                        if (TextUtils.equals(item.getName(), "组合")) {
                            break;
                        }
                    }
                    if (sortId != null) {
                        mSortModel.getAnimList(sortId);
                    }
                }
            }

            @Override
            public void onData(List dataSet, String type) {
                // A null context means the fragment is detached, so the result is dropped before
                // getString could throw.
                if (getContext() == null) {
                    return;
                }

                mAnimInfos.add(new AnimInfo(getString(R.string.anim_none), Integer.toString(R.drawable.vepub_none)));
                mAnimInfos.addAll(dataSet);
                prepared();
            }

            @Override
            public void onSuccess(List dataSetSucceed) {

            }

            @Override
            public void onFailed() {
                if (getContext() == null) {
                    return;
                }

                // On failure only the none entry is listed, checked with Unknown, and firstAnimIdx
                // keeps its earlier value.
                mAnimInfos.add(new AnimInfo(getString(R.string.anim_none), Integer.toString(R.drawable.vepub_none)));
                mAnimDataAdapter.addAll(mAnimInfos, Unknown);
                llTime.setVisibility(View.INVISIBLE);
            }
        }, mTypeUrl, mDataUrl, "animate");
        // Cleared before the request so that a repeated load does not append to earlier results.
        mAnimInfos.clear();
        mSortModel.getApiSort();
    }

    /**
     * Checks the item whose name matches the AnimInfo on the media's VideoOb, else index 0, and
     * shows the duration row only for a non-zero index. A non-VideoOb tag leaves the row as it
     * was.
     */
    private void prepared() {

        int checkIdx = 0;
        if (mMediaObject != null) {
            Object tag = mMediaObject.getTag();
            if (tag instanceof VideoOb) {
                VideoOb videoOb = (VideoOb) tag;
                AnimInfo animParam = videoOb.getAnimInfo();
                if (animParam != null) {
                    checkIdx = getCheckIndex(mAnimInfos, animParam.getName());
                    if (checkIdx == 0) {
                        llTime.setVisibility(View.INVISIBLE);
                    } else {
                        llTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    llTime.setVisibility(View.INVISIBLE);
                }
            }
        }
        mAnimDataAdapter.addAll(mAnimInfos, checkIdx);
        firstAnimIdx = checkIdx;

    }

    /**
     * Returns the first item with that name; a missing name gives 0, the none entry.
     */
    private int getCheckIndex(List<AnimInfo> dataSet, String name) {

        int idx = 0;
        int i = 0;
        for (int len = dataSet.size(); i < len; i++) {
            if (dataSet.get(i).getName().equals(name)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public void setScene(Scene scene) {

        mScene = scene;
        mOriginalScene = scene.copy();
        mMediaObject = (mScene.getAllMedia()).get(0);
        mShowRectF = mMediaObject.getShowRectF();
        mDisf = mShowRectF.width();
        if (mDisf <= 0) {
            mDisf = 1f;
        }

        // The default length is the media duration capped at 1: a 0.6 clip starts at 0.6 and a 3
        // clip at 1.
        if (mMediaObject.getDuration() < 1) {
            mAnimDuration = mMediaObject.getDuration();
        } else if (mMediaObject.getDuration() >= 1) {
            mAnimDuration = 1;
        }

        Object tag = mMediaObject.getTag();
        if (tag instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) tag;
            // The adapter exists only after onCreateView. A stored parameter restores the check
            // and the duration, so 2.5 moves the seek bar to 25; with no parameter, the none entry
            // is checked.
            if (mAnimDataAdapter != null) {
                MediaAnimParam animParam = videoOb.getAnimParam();
                if (animParam != null) {
                    mAnimDataAdapter.setCheckItem(animParam.getName());
                    mAnimDuration = animParam.getAnimationDuration();
                    mSbAnim.setProgress((int) (mAnimDuration / MAX_DURATION * mSbAnim.getMax()));
                } else {
                    mAnimDataAdapter.setCheckItem(0);
                }

            }
        }
    }

    @Override
    public int onBackPressed() {

        // Same rule as the cancel button, but the duration is not reset.
        if (mIHandler != null) {
            //判断是否选择了新的动画特效；
            mIHandler.onBack(firstAnimIdx == mAnimDataAdapter.getChecked() ? mScene : mOriginalScene);
        }
        return super.onBackPressed();
    }

    public void setIHandler(IHandler IHandler) {

        mIHandler = IHandler;
    }

    /**
     * onReload receives Utils.s2ms of the current duration.
     */
    public interface IHandler {

        void onBack(Scene scene);

        void onReload(int time);

        void onPause();

        void onSure(boolean isApplyAll, MediaObject mediaObject);
    }
}
