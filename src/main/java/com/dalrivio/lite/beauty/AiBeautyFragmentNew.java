/*
 * Presents a face-beautification panel whose sliders edit per-face beauty values held in an
 * activity-scoped BeautyViewModel and push each change to a preview-frame listener taken from the
 * MediaObject. Each slider move follows one path: it writes a field of the BeautyValue returned by
 * getCurrentValue(mIndex), passes that object to setBeautyValue, calls refresh on the MediaObject,
 * and then redraws the marker dots on the item buttons. One of two radio groups is shown at a
 * time, and the selected item sets beautyType. beautyType decides which of two slider styles is
 * visible and how slider progress maps to a stored value. setMediaObject must run before any
 * slider, reset or contrast event, because those handlers use the listener and the MediaObject
 * without null checks.
 */
package com.dalrivio.lite.beauty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alvaza.models.BeautyValue;
import com.alvaza.models.MediaObject;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.ui.ExtSeekBar2;
import com.dalrivio.camera.ui.ExtSeekBar3;
import com.dalrivio.lite.beauty.listener.ExtraPreviewFrameListenerNew;
import com.dalrivio.publik.R;

import java.util.ArrayList;

/**
 * Ai美颜
 */
public class AiBeautyFragmentNew extends BaseFragment {
    /**
     * Comes from setMediaObject, and only when the MediaObject's draw listener is this type.
     * Otherwise it keeps its earlier value, which starts as null.
     */
    private ExtraPreviewFrameListenerNew mExtraPreviewFrameListener;
    /**
     * One-sided slider: progress p stores p / 100, so 0..100 gives 0..1.
     */
    private ExtSeekBar2 mSbBeauty;
    /**
     * Two-sided slider whose midpoint is LEFT_VALUE of its max, so the midpoint stores 0 and the
     * two ends store -1 and +1.
     */
    private ExtSeekBar3 mSbBeautyNew;
    private TextView mReset;
    private RadioGroup rg_beaut, rg_senses;
    private RadioButton beauty, thin_face, small_face, narrow_face, eyetail_elevation,
            binocular_spacing, eye_height, eye_size, eyebrow_tail_elevation, eyebrow_spacing,
            eyebrow_height, eyebrow_thickness, nose_width, nose_height, small_mouth, whitening, ruddy,
            rbBeauty, rbFiveSenses;
    private TextView mTvContrast;
    //中间点的值
    private static final float LEFT_VALUE = 0.5f;
    /**
     * Midpoint progress of the two-sided slider, recomputed from the slider max on every change.
     * The starting 100 fits a max of 200.
     */
    private int LEFT_VALUE_V = 100;

    //当前美颜类型
    private int beautyType = 1;
    /**
     * Supplies the preview listener and is refreshed after every value change so the new values
     * are drawn.
     */
    private MediaObject mMediaObject;
    /**
     * Shared with the activity, so other screens see the same face index, switch-face flag and
     * list of BeautyValue entries.
     */
    private BeautyViewModel mViewModel;
    /**
     * Last beautyType picked in the beauty group.
     */
    private int mBeautyMode;
    private boolean mIsBeauty = true;
    /**
     * Last beautyType picked in the five-senses group; -1 until one is picked.
     */
    private int mFiveMode = -1;
    /**
     * When true, the next checked-change callback of either group is ignored. Each callback sets
     * it back to false.
     */
    private boolean isReset = false;

    /**
     * Position of the edited entry, equal to the view-model index plus one. The contrast handler
     * pairs list entry i with index i - 1 in the same way, so index -1 maps to position 0.
     */
    private int mIndex = 0;

    /**
     * Creates the fragment with an empty argument bundle. The media object and mode are set later
     * through the setters.
     */
    public static AiBeautyFragmentNew newInstance() {
        Bundle args = new Bundle();
        AiBeautyFragmentNew fragment = new AiBeautyFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Toggle that flips isSwitch; it is enabled only while the view model's isBeauty flag is true.
     */
    private TextView switch_face;

    /**
     * Switch-face state, published to the view model on each toggle and again when a beauty-group
     * item is picked.
     */
    private boolean isSwitch = false;

    /**
     * Switches between the beauty group and the five-senses group. The panel is rebuilt only once
     * initView has assigned rg_beaut; before that, only the flag is stored and it is read when the
     * deferred first build runs.
     */
    public void setIsBeauty(boolean is) {
        mIsBeauty = is;
        if (rg_beaut != null) {
            onInitialUI();
        }
    }

    /**
     * A null media object leaves the previous preview listener in place.
     */
    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        if (mMediaObject != null) {
            if (mMediaObject.getExtraDrawFrameListener() instanceof ExtraPreviewFrameListenerNew) {
                mExtraPreviewFrameListener = (ExtraPreviewFrameListenerNew) mMediaObject.getExtraDrawFrameListener();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Inflates the layout and subscribes to the shared face index. When the index moves, mIndex
     * changes and the slider reloads from the new entry. The inequality check skips repeated
     * values, such as the -1 that every beauty-group pick publishes.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.ai_fragment_beauty_layout_new, container, false);
        mViewModel = new ViewModelProvider(requireActivity()).get(BeautyViewModel.class);
        mViewModel.getIndex().observe(getViewLifecycleOwner(), integer -> {
            if (mIndex != (integer + 1)) {
                mIndex = (integer + 1);
                restoreValue();
            }
        });
        return mRoot;
    }

    /**
     * Builds the views only after BaseFragment has handled the created view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TAG = "TAG";

        initView();
    }

    /**
     * Wires every control to the view model and the preview, then defers the first panel build
     * until after layout.
     */
    private void initView() {

        // Registered before switch_face is assigned. LiveData sends values to the observer only
        // once the view lifecycle starts, and by then the field is set.
        mViewModel.getIsBeauty().observe(getViewLifecycleOwner(), aBoolean -> switch_face.setEnabled(aBoolean));

        // Each tap flips the local flag and publishes it, so observers of getSwitchFace see every
        // toggle.
        switch_face = (TextView) $(com.dalrivio.publik.R.id.switch_face);
        switch_face.setOnClickListener(v -> {
            isSwitch = !isSwitch;
            mViewModel.getSwitchFace().setValue(isSwitch);
        });

        // The two tab buttons use camera-module ids and choose which panel setIsBeauty shows.
        rbFiveSenses = (RadioButton) $(com.dalrivio.camera.R.id.rbFilterLookup);
        rbFiveSenses.setOnClickListener(v -> setIsBeauty(false));
        rbBeauty = (RadioButton) $(com.dalrivio.camera.R.id.rbFilterConfig);
        rbBeauty.setOnClickListener(v -> setIsBeauty(true));

        // Contrast and reset stay disabled until a slider changes a value.
        mTvContrast = (TextView) $(com.dalrivio.publik.R.id.btnContrast);
        mTvContrast.setEnabled(false);
        // The empty click listener makes the container clickable, so taps on empty space are
        // consumed here and do not reach views beneath it.
        $(R.id.ll_fragment).setOnClickListener(v -> {
        });

        // A checkedId of -1 means the group was cleared. That and the isReset guard are the only
        // cases where a checked change does not select an item.
        rg_beaut = (RadioGroup) $(R.id.rg_beaut);
        rg_beaut.setOnCheckedChangeListener((group, checkedId) -> {
            if (!isReset && checkedId != -1) {
                onClickBeautMenu(checkedId);
            }
            isReset = false;
        });

        // Same guard logic as the beauty group, but it routes to the five-senses handler.
        rg_senses = (RadioGroup) $(R.id.rg_senses);
        rg_senses.setOnCheckedChangeListener((group, checkedId) -> {

            if (!isReset && checkedId != -1) {
                onClickFiveMenu(checkedId);
            }
            isReset = false;
        });

        mReset = (TextView) $(com.dalrivio.publik.R.id.btnReset);
        mReset.setEnabled(false);
        mReset.setOnClickListener(v -> onReset());

        // Press-and-hold comparison. While the button is held, the preview shows every entry with
        // all values zeroed; releasing or cancelling pushes the stored values back. Returning true
        // consumes the whole gesture.
        mTvContrast.setOnTouchListener((view, motionEvent) -> {

            // Zeroed copies are fresh objects, so the stored entries in the view model stay
            // untouched while the button is held.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ArrayList<BeautyValue> list = mViewModel.getListMutableLiveData();
                for (int i = 0; i < list.size(); i++) {
                    BeautyValue value = new BeautyValue();
                    // List position i matches view-model index i - 1, the same offset used for
                    // mIndex.
                    value.mIndex = i - 1;
                    onInitialValue(value);
                    mExtraPreviewFrameListener.setBeautyValue(value);
                }
                mMediaObject.refresh();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Restores the real values. Each list entry is pushed once and the preview is
                // refreshed once after the loop.
                ArrayList<BeautyValue> list = mViewModel.getListMutableLiveData();
                for (BeautyValue value : list) {
                    mExtraPreviewFrameListener.setBeautyValue(value);
                }
                mMediaObject.refresh();
            }

            return true;
        });

        // Only one of the two sliders is visible at a time; restoreValue chooses which based on
        // beautyType.
        mSbBeauty = (ExtSeekBar2) $(com.dalrivio.publik.R.id.sb_beauty);
        mSbBeautyNew = (ExtSeekBar3) $(R.id.sb_beauty_new);
        // Tells the two-sided slider where its midpoint sits as a fraction of its max.
        mSbBeautyNew.setLeftValue(LEFT_VALUE);

        mSbBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write values. The setProgress calls in restoreValue report
                // fromUser false, so loading a value does not write it back.
                if (fromUser) {
                    mReset.setEnabled(true);
                    changedValue(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same rule as the one-sided slider, but user moves go through the signed mapping in
        // changedValueNew.
        mSbBeautyNew.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mReset.setEnabled(true);
                    changedValueNew(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // These buttons are kept so setDrawables can add or remove each item's marker dot.
        beauty = (RadioButton) $(R.id.btn_new_fu_blue);
        thin_face = (RadioButton) $(R.id.btn_new_thin_face);
        eye_size = (RadioButton) $(R.id.btn_new_eye_size);
        small_face = (RadioButton) $(R.id.btn_new_small_face);
        narrow_face = (RadioButton) $(R.id.btn_new_narrow_face);
        eyetail_elevation = (RadioButton) $(R.id.btn_new_eyetail_elevation);
        binocular_spacing = (RadioButton) $(R.id.btn_new_binocular_spacing);
        eye_height = (RadioButton) $(R.id.btn_new_eye_height);
        eyebrow_tail_elevation = (RadioButton) $(R.id.btn_new_eyebrow_tail_elevation);
        eyebrow_spacing = (RadioButton) $(R.id.btn_new_eyebrow_spacing);
        eyebrow_height = (RadioButton) $(R.id.btn_new_eyebrow_height);
        eyebrow_thickness = (RadioButton) $(R.id.btn_new_eyebrow_thickness);
        nose_width = (RadioButton) $(R.id.btn_new_nose_width);
        nose_height = (RadioButton) $(R.id.btn_new_nose_height);
        small_mouth = (RadioButton) $(R.id.btn_new_small_mouth);
        whitening = (RadioButton) $(R.id.btn_new_whitening);
        ruddy = (RadioButton) $(R.id.btn_new_ruddy);

        // Deferred with post so the first build runs after the view is attached and mIndex may
        // have been set by the index observer. It is skipped while the view model has no entry for
        // mIndex.
        beauty.post(() -> {
            if (mViewModel.getCurrentValue(mIndex) != null) {
                onInitialUI();
                setDrawables();
            }
        });
    }

    /**
     * Shows the panel for the current mode and selects its first item: smoothing for beauty, small
     * face for five senses. The handler is also called directly so the slider is set up at once,
     * without waiting for the posted check.
     */
    private void onInitialUI() {
        if (mIsBeauty) {
            $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
            $(R.id.hsv_senses).setVisibility(View.GONE);
            RadioButton rb = (RadioButton) $(R.id.btn_new_fu_blue);
            // The check is posted; if it changes the selection, the group listener runs the same
            // handler a second time.
            rb.post(() -> rb.setChecked(true));
            onClickBeautMenu(R.id.btn_new_fu_blue);

        } else {
            $(R.id.hsv_beauty).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.VISIBLE);
            RadioButton rb = (RadioButton) $(R.id.btn_new_small_face);
            rb.post(() -> rb.setChecked(true));
            onClickFiveMenu(R.id.btn_new_small_face);
        }
    }

    /**
     * 重置
     */
    private void onReset() {

        // Reset zeroes every face entry in place, not only the one at mIndex, and pushes each
        // entry to the preview.
        ArrayList<BeautyValue> list = mViewModel.getListMutableLiveData();
        for (BeautyValue value : list) {
            onInitialValue(value);
            mExtraPreviewFrameListener.setBeautyValue(value);
        }
        mMediaObject.refresh();

        // The slider and markers are reloaded from the now-zeroed entry, so both return to their
        // zero positions.
        restoreValue();
        setDrawables();
        mReset.setEnabled(false);
        mTvContrast.setEnabled(false);
    }

    /**
     * Sets all seventeen adjustment fields to 0 and leaves other fields alone. A null value is
     * ignored.
     */
    private void onInitialValue(BeautyValue value) {
        if (value != null) {
            value.beauty = 0;//磨皮
            value.thin_face = 0;//瘦脸
            value.small_face = 0;//小脸
            value.narrow_face = 0;//窄脸
            value.eyetail_elevation = 0;//眼梢上拉
            value.binocular_spacing = 0;//双眼间距
            value.eye_height = 0;//眼高
            value.eyebrow_tail_elevation = 0;//眉尾上拉
            value.eyebrow_spacing = 0;//眉毛间距
            value.eyebrow_height = 0;//眉毛高度
            value.eyebrow_thickness = 0;//眉厚
            value.nose_height = 0;//鼻子高度
            value.small_mouth = 0;//小嘴
            value.eye_size = 0;//大眼
            value.nose_width = 0;//鼻子宽度
            value.ruddy = 0;//红润
            value.whitening = 0;//美白
        }
    }

    /**
     * Maps a beauty-group item to its beautyType and reloads the slider. Skin items (smoothing,
     * whitening, ruddy) publish index -1 and isBeauty false, which moves mIndex to 0 and disables
     * switch_face. Thin face and eye size publish isBeauty true.
     */
    private void onClickBeautMenu(int beautid) {

        // Cleared first, so only items that set a default below keep the default flag.
        mSbBeauty.setIsDefaultValue(false);

        // Smoothing, thin face and eye size enable the one-sided slider's default with values 60,
        // 40 and 20. Whitening and ruddy leave it off.
        if (beautid == R.id.btn_new_fu_blue) { //磨皮
            beautyType = 1;
            mSbBeauty.setIsDefaultValue(true);
            mSbBeauty.setDefaultValue(60);

            // Fires the index observer, which sets mIndex to 0 and reloads the slider if the index
            // changed.
            mViewModel.getIndex().setValue(-1);
            // Observed by switch_face, so face switching is unavailable while a skin item is
            // selected.
            mViewModel.getIsBeauty().setValue(false);
            mViewModel.getSwitchFace().setValue(isSwitch);

        } else if (beautid == R.id.btn_new_whitening) {  //美白
            beautyType = 16;

            mViewModel.getIndex().setValue(-1);
            mViewModel.getIsBeauty().setValue(false);
            mViewModel.getSwitchFace().setValue(isSwitch);

        } else if (beautid == R.id.btn_new_ruddy) {  //红润
            beautyType = 17;

            mViewModel.getIndex().setValue(-1);
            mViewModel.getIsBeauty().setValue(false);
            mViewModel.getSwitchFace().setValue(isSwitch);

        } else if (beautid == R.id.btn_new_thin_face) {  //瘦脸
            beautyType = 2;
            mSbBeauty.setIsDefaultValue(true);
            mSbBeauty.setDefaultValue(40);

            mViewModel.getIsBeauty().setValue(true);

        } else if (beautid == R.id.btn_new_eye_size) {  //大眼
            beautyType = 8;
            mSbBeauty.setIsDefaultValue(true);
            mSbBeauty.setDefaultValue(20);

            mViewModel.getIsBeauty().setValue(true);
        }

        // An unmatched id keeps the previous beautyType, and the slider is reloaded for that type.
        mBeautyMode = beautyType;
        restoreValue();

    }

    /**
     * Maps a five-senses item to its beautyType. Every item here enables face switching. Types 3,
     * 4, 5 and 9 use the one-sided slider in restoreValue, and the rest use the two-sided one.
     */
    private void onClickFiveMenu(int fiveid) {
        mSbBeauty.setIsDefaultValue(false);
        mViewModel.getIsBeauty().setValue(true);

        if (fiveid == R.id.btn_new_small_face) {  //小脸
            beautyType = 3;
        } else if (fiveid == R.id.btn_new_narrow_face) {  //窄脸
            beautyType = 4;
        } else if (fiveid == R.id.btn_new_eyetail_elevation) {  //眼梢上拉
            beautyType = 5;
        } else if (fiveid == R.id.btn_new_binocular_spacing) {  //双眼间距
            beautyType = 6;
        } else if (fiveid == R.id.btn_new_eye_height) {  //眼高
            beautyType = 7;
        } else if (fiveid == R.id.btn_new_eyebrow_tail_elevation) {  //眉梢上拉
            beautyType = 9;
        } else if (fiveid == R.id.btn_new_eyebrow_spacing) {  //眉毛间距
            beautyType = 10;
        } else if (fiveid == R.id.btn_new_eyebrow_height) {  //眉毛高度
            beautyType = 11;
        } else if (fiveid == R.id.btn_new_eyebrow_thickness) {  //眉毛厚度
            beautyType = 12;
        } else if (fiveid == R.id.btn_new_nose_width) {  //鼻翼宽度
            beautyType = 13;
            // Nose width is the only five-senses item with a slider default, set to 30.
            mSbBeauty.setIsDefaultValue(true);
            mSbBeauty.setDefaultValue(30);
        } else if (fiveid == R.id.btn_new_nose_height) {  //鼻子高度
            beautyType = 14;
        } else if (fiveid == R.id.btn_new_small_mouth) {  //小嘴
            beautyType = 15;
        }

        // Unlike the beauty group, this path publishes no face index, so mIndex stays where it
        // was.
        mFiveMode = beautyType;
        restoreValue();
    }

    /**
     * 恢复SeekBar值
     */
    public void restoreValue() {

        // Loads the slider from the entry at mIndex without writing anything back. Types 1, 2, 3,
        // 4, 5, 8, 9, 16 and 17 use the one-sided slider with progress = value × 100; for example,
        // 0.6 gives 60.
        if (beautyType == 1 || beautyType == 2 || beautyType == 3 || beautyType == 4 || beautyType == 5
                || beautyType == 8 || beautyType == 9 || beautyType == 16 || beautyType == 17) {
            mSbBeauty.setVisibility(View.VISIBLE);
            mSbBeautyNew.setVisibility(View.GONE);
            if (beautyType == 1) { //磨皮
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).beauty * 100));
            } else if (beautyType == 2) { //瘦脸
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).thin_face * 100));
            } else if (beautyType == 3) { //小脸
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).small_face * 100));
            } else if (beautyType == 4) {  //窄脸
                // Narrow face is stored as 0..0.7, so it is divided by 0.7 first; 0.35 gives
                // progress 50.
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).narrow_face / 0.7f * 100));
            } else if (beautyType == 5) {  //眼梢上拉
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyetail_elevation * 100));
            } else if (beautyType == 8) {  //大眼
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).eye_size * 100));
            } else if (beautyType == 9) {  //眉梢上拉
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyebrow_tail_elevation * 100));
            } else if (beautyType == 16) {  //美白
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).whitening * 100));
            } else if (beautyType == 17) {  //红润
                mSbBeauty.setProgress((int) (mViewModel.getCurrentValue(mIndex).ruddy * 100));
            }
        } else if (beautyType == 15 || beautyType == 13 || beautyType == 14 || beautyType == 10
                || beautyType == 11 || beautyType == 6 || beautyType == 7 || beautyType == 12) {
            // The remaining known types use the two-sided slider. The value is assumed to lie in
            // -1..1 after any scaling.
            mSbBeauty.setVisibility(View.GONE);
            mSbBeautyNew.setVisibility(View.VISIBLE);
            // curV is the midpoint progress. Positive values scale into the upper half and
            // negative values into the lower half. With max 200, curV is 100, so 0.5 gives 150 and
            // -0.5 gives 50.
            float curV = LEFT_VALUE * mSbBeautyNew.getMax();
            if (beautyType == 15) {  //小嘴
                if (mViewModel.getCurrentValue(mIndex).small_mouth >= 0) {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).small_mouth * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).small_mouth * curV + curV));
                }
            } else if (beautyType == 13) {  //鼻翼宽度
                if (mViewModel.getCurrentValue(mIndex).nose_width >= 0) {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).nose_width * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).nose_width * curV + curV));
                }
            } else if (beautyType == 14) {  //鼻子高度
                if (mViewModel.getCurrentValue(mIndex).nose_height >= 0) {
                    // Nose height is stored in -0.4..0.4, so it is divided by 0.4 first; 0.2 shows
                    // as 150 when max is 200.
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).nose_height / 0.4f * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).nose_height / 0.4f * curV + curV));
                }
            } else if (beautyType == 10) {  //眉毛间距
                if (mViewModel.getCurrentValue(mIndex).eyebrow_spacing >= 0) {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyebrow_spacing * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyebrow_spacing * curV + curV));
                }
            } else if (beautyType == 11) {  //眉毛高度
                if (mViewModel.getCurrentValue(mIndex).eyebrow_height >= 0) {
                    // Eyebrow height is stored in -0.5..0.5 and is divided by 0.5 first.
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyebrow_height / 0.5f * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyebrow_height / 0.5f * curV + curV));
                }
            } else if (beautyType == 6) {  //双眼间距
                if (mViewModel.getCurrentValue(mIndex).binocular_spacing >= 0) {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).binocular_spacing * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).binocular_spacing * curV + curV));
                }
            } else if (beautyType == 7) {  //眼高
                if (mViewModel.getCurrentValue(mIndex).eye_height >= 0) {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eye_height * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eye_height * curV + curV));
                }
            } else if (beautyType == 12) {  //眉毛厚度
                if (mViewModel.getCurrentValue(mIndex).eyebrow_thickness >= 0) {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyebrow_thickness * (mSbBeautyNew.getMax() - curV) + curV));
                } else {
                    mSbBeautyNew.setProgress((int) (mViewModel.getCurrentValue(mIndex).eyebrow_thickness * curV + curV));
                }
            }
        } else {
            // Any other beautyType hides both sliders but keeps their layout space.
            mSbBeauty.setVisibility(View.INVISIBLE);
            mSbBeautyNew.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts one-sided slider progress into the field for beautyType: progress / 100, with
     * narrow face further scaled by 0.7 (progress 50 gives 0.35). The entry is then pushed and the
     * preview refreshed.
     */
    private void changedValue(int value) {

        if (beautyType == 1) { //磨皮
            mViewModel.getCurrentValue(mIndex).beauty = value * 1f / 100;
        } else if (beautyType == 16) { //美白
            mViewModel.getCurrentValue(mIndex).whitening = value * 1f / 100;
        } else if (beautyType == 17) { //红润
            mViewModel.getCurrentValue(mIndex).ruddy = value * 1f / 100;
        }else if (beautyType == 2) { //瘦脸
            mViewModel.getCurrentValue(mIndex).thin_face = value * 1f / 100;
        } else if (beautyType == 3) { //小脸
            mViewModel.getCurrentValue(mIndex).small_face = value * 1f / 100;
        } else if (beautyType == 4) {  //窄脸
            //0-1   0.0 - 0.7
            mViewModel.getCurrentValue(mIndex).narrow_face = value * 1f / 100 * 0.7f;
        } else if (beautyType == 5) {  //眼梢上拉
            mViewModel.getCurrentValue(mIndex).eyetail_elevation = value * 1f / 100;
        } else if (beautyType == 8) {  //大眼
            mViewModel.getCurrentValue(mIndex).eye_size = value * 1f / 100;
        } else if (beautyType == 9) {  //眉梢上拉
            mViewModel.getCurrentValue(mIndex).eyebrow_tail_elevation = value * 1f / 100;
        }

        // This runs even when beautyType matched no branch, which just pushes the unchanged entry
        // again.
        mExtraPreviewFrameListener.setBeautyValue(mViewModel.getCurrentValue(mIndex));
        mMediaObject.refresh();

        // Once a value has been edited, comparison makes sense, so the button is enabled.
        mTvContrast.setEnabled(true);

        setDrawables();

    }

    /**
     * Converts two-sided progress into a signed value centred on the slider midpoint and stores it
     * for beautyType. This is the inverse of the mapping in restoreValue.
     */
    private void changedValueNew(int value) {

        // Midpoint as an integer, for example 100 when max is 200.
        LEFT_VALUE_V = (int) (LEFT_VALUE * mSbBeautyNew.getMax());
        // With max 200, progress 150 gives 0.5, progress 0 gives -1 and progress 200 gives 1.
        float v = (value - LEFT_VALUE_V) * 1f / LEFT_VALUE_V;

        if (beautyType == 15) {//小嘴
            mViewModel.getCurrentValue(mIndex).small_mouth = v;
        } else if (beautyType == 13) {//鼻翼宽度
            mViewModel.getCurrentValue(mIndex).nose_width = v;
        } else if (beautyType == 14) {//鼻子高度
            // Nose height and eyebrow height are scaled into -0.4..0.4 and -0.5..0.5. These match
            // the divisors in restoreValue.
            mViewModel.getCurrentValue(mIndex).nose_height = 0.4f * v;
        } else if (beautyType == 10) {//眉毛间距
            mViewModel.getCurrentValue(mIndex).eyebrow_spacing = v;
        } else if (beautyType == 11) {//眉毛高度
            mViewModel.getCurrentValue(mIndex).eyebrow_height = 0.5f * v;
        } else if (beautyType == 6) {//双眼间距
            mViewModel.getCurrentValue(mIndex).binocular_spacing = v;
        } else if (beautyType == 7) {//眼高
            mViewModel.getCurrentValue(mIndex).eye_height = v;
        } else if (beautyType == 12) {//眉毛厚度
            mViewModel.getCurrentValue(mIndex).eyebrow_thickness = v;
        }

        // Same push-and-refresh step as changedValue, so the preview updates while the user drags.
        mExtraPreviewFrameListener.setBeautyValue(mViewModel.getCurrentValue(mIndex));
        mMediaObject.refresh();

        mTvContrast.setEnabled(true);

        setDrawables();
    }

    /**
     * Marks each item whose value in the entry at mIndex is non-zero with a dot under its icon,
     * and clears the dot for zero. Any non-zero value counts, including negative two-sided values.
     */
    private void setDrawables() {

        if (mViewModel.getCurrentValue(mIndex).beauty != 0) {
            onItem(beauty, com.dalrivio.camera.R.drawable.vecamera_new_fu_blue, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(beauty, com.dalrivio.camera.R.drawable.vecamera_new_fu_blue, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).thin_face != 0) {
            onItem(thin_face, com.dalrivio.camera.R.drawable.vecamera_beauty_face, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(thin_face, com.dalrivio.camera.R.drawable.vecamera_beauty_face, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).small_face != 0) {
            onItem(small_face, com.dalrivio.camera.R.drawable.vecamera_new_small_face, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(small_face, com.dalrivio.camera.R.drawable.vecamera_new_small_face, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).narrow_face != 0) {
            onItem(narrow_face, com.dalrivio.camera.R.drawable.vecamera_new_narrow_face, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(narrow_face, com.dalrivio.camera.R.drawable.vecamera_new_narrow_face, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).eyetail_elevation != 0) {
            onItem(eyetail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyetail_elevation, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyetail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyetail_elevation, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).binocular_spacing != 0) {
            onItem(binocular_spacing, com.dalrivio.camera.R.drawable.vecamera_new_binocular_spacing, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(binocular_spacing, com.dalrivio.camera.R.drawable.vecamera_new_binocular_spacing, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).eye_height != 0) {
            onItem(eye_height, com.dalrivio.camera.R.drawable.vecamera_new_eye_height, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eye_height, com.dalrivio.camera.R.drawable.vecamera_new_eye_height, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).eye_size != 0) {
            onItem(eye_size, com.dalrivio.camera.R.drawable.vecamera_new_eye_size, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eye_size, com.dalrivio.camera.R.drawable.vecamera_new_eye_size, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).eyebrow_tail_elevation != 0) {
            onItem(eyebrow_tail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_tail_elevation, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_tail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_tail_elevation, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).eyebrow_spacing != 0) {
            onItem(eyebrow_spacing, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_spacing, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_spacing, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_spacing, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).eyebrow_height != 0) {
            onItem(eyebrow_height, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_height, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_height, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_height, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).eyebrow_thickness != 0) {
            onItem(eyebrow_thickness, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_thickness, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_thickness, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_thickness, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).nose_width != 0) {
            onItem(nose_width, com.dalrivio.camera.R.drawable.vecamera_new_nose_width, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(nose_width, com.dalrivio.camera.R.drawable.vecamera_new_nose_width, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).nose_height != 0) {
            onItem(nose_height, com.dalrivio.camera.R.drawable.vecamera_new_nose_height, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(nose_height, com.dalrivio.camera.R.drawable.vecamera_new_nose_height, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).small_mouth != 0) {
            onItem(small_mouth, com.dalrivio.camera.R.drawable.vecamera_new_small_mouth, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(small_mouth, com.dalrivio.camera.R.drawable.vecamera_new_small_mouth, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).whitening != 0) {
            onItem(whitening, com.dalrivio.camera.R.drawable.vecamera_new_whitening, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(whitening, com.dalrivio.camera.R.drawable.vecamera_new_whitening, 0);
        }
        if (mViewModel.getCurrentValue(mIndex).ruddy != 0) {
            onItem(ruddy, com.dalrivio.camera.R.drawable.vecamera_beauty_ruddy, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(ruddy, com.dalrivio.camera.R.drawable.vecamera_beauty_ruddy, 0);
        }
    }

    /**
     * Sets the top and bottom drawables of the button and clears left and right. A resource id of
     * 0 means no drawable in that position, which removes the dot.
     */
    private void onItem(RadioButton group, int topId, int bottomId) {
        group.setCompoundDrawablesWithIntrinsicBounds(0, topId, 0, bottomId);
    }

    /**
     * Hides the face-switch toggle. It needs initView to have run first, because switch_face is
     * assigned there.
     */
    public void setOneFace() {
        switch_face.setVisibility(View.GONE);
    }
}
