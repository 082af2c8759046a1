/*
 * Drives freehand drawing over the video preview. init adds a DoodleView to the listener's
 * container, and its touch callbacks feed points into one DoodleInfo. addDoodleInfo creates that
 * DoodleInfo on demand, registers it with the param handler and pushes it to the editor. Menu
 * state, colour and snapshot results come from the activity-scoped DoodleFragmentViewModel through
 * LiveData observers. The eyedropper pauses playback, has the view model snapshot the current
 * frame and shows the injected TextColorpickerView over it. setTextColorpickerView must run before
 * any snapshot or eyedropper tap, because mTextColorpickerView is used without a null check.
 */
package com.pelvovik.activity.lite.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.databinding.VemultitrackLiteFragmentDoodleBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.doodle.DoodleInfoConfig;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.DoodleView;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideoView;

public class DoodleNewFragment extends BaseFragment {
    private VemultitrackLiteFragmentDoodleBinding mBinding;
    private DoodleInfo mCurrentInfo; //涂鸦信息
    private DoodleFragmentViewModel mDoodleFragmentViewModel;
    private VideoHandlerListener mListener;
    private OnGraffitiListener mOnGraffitiListener;
    private TextColorpickerView mTextColorpickerView;
    /**
     * Holds four drawables indexed by colour-group index 0 to 3, matching the wrap at 4 in the
     * colour-group click handler.
     */
    private int[] mColorGroupArr;

    public static DoodleNewFragment newInstance() {
        Bundle args = new Bundle();
        DoodleNewFragment fragment = new DoodleNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackLiteFragmentDoodleBinding.inflate(inflater, container, false);
        mColorGroupArr = new int[]{
                R.drawable.vemultitrack_lite_doodle_color_1,
                R.drawable.vemultitrack_lite_doodle_color_2,
                R.drawable.vemultitrack_lite_doodle_color_3,
                R.drawable.vemultitrack_lite_doodle_color_4,
        };

        // The view model is scoped to the activity, so colour, menu and snapshot state outlive
        // this fragment's view.
        mDoodleFragmentViewModel = new ViewModelProvider(requireActivity()).get(DoodleFragmentViewModel.class);

        initView();

        mDoodleFragmentViewModel.getLiveColorIndex().observe(getViewLifecycleOwner(), integer -> {
            mBinding.ivColorGroup.setImageResource(mColorGroupArr[integer]);
            mBinding.colorLineBar.setCheckMode(integer);
        });
        mDoodleFragmentViewModel.getLiveIsPaintMenu().observe(getViewLifecycleOwner(), isPaintMenu -> {
            mBinding.groupMenuPaint.setVisibility(isPaintMenu ? View.VISIBLE : View.INVISIBLE);
            mBinding.groupMenuColor.setVisibility(isPaintMenu ? View.GONE : View.VISIBLE);
            // Brush configs start at 1, so paintLineBar index 0 maps to config "1". Config 0 is
            // applied while the colour menu is shown.
            if (isPaintMenu) {
                setDoodle(mBinding.paintLineBar.getIndex() + 1);
            } else {
                setDoodle(0);
            }
        });
        mDoodleFragmentViewModel.getLiveSnap().observe(getViewLifecycleOwner(), isEnabled -> {
            // LiveData replays its last value to a new observer, so a snapshot result from earlier
            // fires again when the view is recreated. Null means nothing has been attempted yet.
            if (isEnabled != null) {
                if (isEnabled) {
                    // Hides the drawing container while the picker shows the still frame; the
                    // picker's onUp makes it visible again.
                    mListener.getContainer().setVisibility(View.GONE);
                    Bitmap bitmap = mDoodleFragmentViewModel.getSnap();
                    mTextColorpickerView.setVisibility(View.VISIBLE);
                    mTextColorpickerView.setOriginalDrawable(
                            bitmap, 0,
                            new RectF(0, 0, 1.0f, 1.0f), mListener.getContainer().getWidth(), mListener.getContainer().getHeight());
                    // Seeds the straw icon with the picker's current colour.
                    mBinding.ivColorStraw.setColor(mTextColorpickerView.getColor());
                } else {
                    mTextColorpickerView.setVisibility(View.GONE);
                }
            }
        });
        init();
        return mBinding.getRoot();
    }

    private void init() {
        // Each call adds another DoodleView to the container. onHiddenChanged calls this again,
        // and onBackPressed removes all views from the container.
        DoodleView doodleView = new DoodleView(getContext());
        doodleView.setListener(new DoodleView.OnDoodleListener() {
            @Override
            public void onDown(float x, float y, float p) {
                // Hides the tool panel for the length of a stroke; onUp shows it again.
                mBinding.getRoot().setVisibility(View.GONE);
                Log.e(TAG, "onDown: " + p + " " + x + " , " + y);
                // Recreates the doodle if onBackPressed has cleared mCurrentInfo.
                addDoodleInfo();
                // Each stroke takes the colour held in LiveData at touch-down; later colour
                // changes do not affect a stroke already in progress.
                mCurrentInfo.initDoodle(mDoodleFragmentViewModel.getLiveColor().getValue(), 0.15f, 1.0f, 1.0f, -1);
                mCurrentInfo.startPoint(x, y, p, 0);
            }

            @Override
            public void onMove(float x, float y, float p) {
                Log.e(TAG, "onMove: " + p + " " + x + " , " + y);
                mCurrentInfo.painting(x, y, p, 0);
            }

            @Override
            public void onUp() {
                mBinding.getRoot().setVisibility(View.VISIBLE);
                Log.e(TAG, "onUp: ");
                mCurrentInfo.endPoint();
                // Every finished stroke makes undo available.
                mBinding.ivRevoke.setVisibility(View.VISIBLE);
            }
        });
        mListener.getContainer().addView(doodleView);
        // Registers a doodle before the first touch; this does nothing if one already exists.
        addDoodleInfo();
    }

    private void addDoodleInfo() {
        // Only one DoodleInfo exists at a time; an existing one is kept and reused.
        if (null == mCurrentInfo) {
            mCurrentInfo = new DoodleInfo();
            if (mListener.isPlaying()) {
                pauseVideo();
            }

            // The doodle spans the whole video, from 0 to the duration converted to seconds.
            mCurrentInfo.setTimeLine(0, Utils.ms2s(mListener.getDuration()));

            //预览的视频的宽高
            VirtualVideoView virtualVideo = mListener.getEditor();
            mCurrentInfo.getDoodle().setPreviewSize(virtualVideo.getPreviewWidth(), virtualVideo.getPreviewHeight());
            // Starts with config 0; setDoodle later overrides it with a brush config.
            mCurrentInfo.setConfig(mDoodleFragmentViewModel.getDoodleInfo(requireContext(), 0));

            mListener.getParamHandler().addDoodle(mCurrentInfo, true);
            //添加涂鸦
            mListener.getEditorVideo().updateDoodle(mCurrentInfo.getDoodle());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.e(TAG, "onViewCreated: " + this);
        mBinding.paintLineBar.setCallback(index -> setDoodle(index + 1));
        mBinding.ivColorGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the index 0→1→2→3→0, one step per tap.
                int index = mDoodleFragmentViewModel.getLiveColorIndex().getValue();
                index++;
                if (index >= 4) {
                    index = 0;
                }
                mDoodleFragmentViewModel.getLiveColorIndex().setValue(index);
            }
        });
        mBinding.ivPaint.setOnClickListener(v -> mDoodleFragmentViewModel.getLiveIsPaintMenu().setValue(true));
        mBinding.ivColor.setOnClickListener(v -> mDoodleFragmentViewModel.getLiveIsPaintMenu().setValue(false));
        mBinding.ivMagicBrush.setOnClickListener(v -> {
            // Closes the panel and hands the current doodle, which may be null, to the graffiti
            // listener.
            mListener.onSure(false);
            if (null != mOnGraffitiListener)
                mOnGraffitiListener.onGraffiti(mCurrentInfo);
        });
    }

    private void pauseVideo() {
        mListener.onVideoPause();
    }

    private void initView() {
        mBinding.ivColorStraw.setOnClickListener(v -> {
            // If the straw is already checked, the picker reopens over the existing snapshot.
            // Otherwise playback is paused and a new snapshot is requested, and its result arrives
            // through the getLiveSnap observer.
            if (mBinding.ivColorStraw.isChecked()) {
                mListener.getContainer().setVisibility(View.GONE);
                mTextColorpickerView.setVisibility(View.VISIBLE);
            } else {
                pauseVideo();
                mDoodleFragmentViewModel.snap(requireContext(), mListener);
                mBinding.ivColorStraw.setChecked(true);
            }
        });

        mBinding.colorLineBar.setCallback(color -> {
            // Choosing from the colour bar unchecks the straw, so the next straw tap takes a fresh
            // snapshot.
            mBinding.ivColorStraw.setChecked(false);
            mDoodleFragmentViewModel.getLiveColor().setValue(color);
        });
        mBinding.ivSure.setOnClickListener(v -> onBackPressed());
        mBinding.ivRevoke.setOnClickListener(v -> {
            if (null != mCurrentInfo) {
                // Undoes one step while one is available. Once nothing is left, onBackPressed
                // discards the doodle and closes the panel.
                if (mCurrentInfo.isRevoke()) {
                    mCurrentInfo.revoke();
                } else {
                    onBackPressed();
                }
                // Hides undo once nothing is left to revoke or the doodle has been removed.
                if (null == mCurrentInfo || !mCurrentInfo.isRevoke()) {
                    mBinding.ivRevoke.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setDoodle(int pType) {
        // The config is fetched before addDoodleInfo, which puts config 0 on a newly created
        // doodle; the setConfig below then overrides it.
        DoodleInfoConfig tmpConfig = mDoodleFragmentViewModel.getDoodleInfo(requireContext(), pType);
        addDoodleInfo();
        mCurrentInfo.setConfig(tmpConfig);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            init();
        }
    }

    @Override
    public int onBackPressed() {
        // A doodle with nothing to undo is removed from the param handler and the editor, and the
        // reference is cleared so the next touch creates a new one. A doodle that has strokes is
        // kept.
        if (null != mCurrentInfo && !mCurrentInfo.isRevoke()) {
            mListener.getParamHandler().onDeleteStep();
            mListener.getParamHandler().deleteDoodle(mCurrentInfo);
            mListener.getEditorVideo().deleteDoodle(mCurrentInfo.getDoodle());
            mCurrentInfo = null;
        }
        mListener.getContainer().removeAllViews();
        mListener.onSure(false);
        return -1;
    }

    public void setTextColorpickerView(TextColorpickerView pTextColorpickerView) {
        mTextColorpickerView = pTextColorpickerView;
        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onUp() {
                // Restores the tool panel and the drawing container when the finger lifts from the
                // picker.
                mBinding.getRoot().setVisibility(View.VISIBLE);
                mTextColorpickerView.setVisibility(View.GONE);
                mListener.onPickupColor(false);
                mListener.getContainer().setVisibility(View.VISIBLE);
            }

            @Override
            public void onColorSelected(int color) {
                mDoodleFragmentViewModel.getLiveColor().setValue(color);
                mBinding.ivColorStraw.setColor(color);
            }

            @Override
            public void onDown() {
                mBinding.getRoot().setVisibility(View.GONE);
            }
        });
        // Attaching a picker resets the current doodle to config 0.
        if (null != mCurrentInfo) {
            mCurrentInfo.setConfig(mDoodleFragmentViewModel.getDoodleInfo(requireContext(), 0));
        }
        if (null != mCurrentInfo && mCurrentInfo.isRevoke()) {
            mBinding.ivRevoke.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    public void setOnGraffitiListener(OnGraffitiListener pOnGraffitiListener) {
        mOnGraffitiListener = pOnGraffitiListener;
    }

    public interface OnGraffitiListener {
        void onGraffiti(DoodleInfo mCurrentInfo);
    }

}
