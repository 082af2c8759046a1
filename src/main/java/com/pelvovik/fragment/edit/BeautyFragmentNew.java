/*
 * Lets the user edit face-beauty parameters of one media object and previews each change live.
 * Picking a menu item in one of two radio groups (basic beauty or face shape) sets a numeric
 * beautyType code, and restoreValue moves the matching BeautyValue field onto one of two seek
 * bars. Dragging a bar converts progress back into that field and pushes the same BeautyValue
 * object to the shared view model, the preview frame listener and the media object, then refreshes
 * the media. The first change of a session records an undo step through the host's param handler,
 * and confirming either saves a draft or deletes that step. setMediaObject or switchScene must
 * supply the media object, its value and the preview listener before the UI posted from initView
 * runs, because later code uses them without null checks.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.analyzer.ExtraPreviewFrameListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.MediaObject;
import com.dalrivio.camera.ui.ExtSeekBar2;
import com.dalrivio.camera.ui.ExtSeekBar3;
import com.dalrivio.camera.viewmodel.BeautyViewModel;

/**
 * 美颜页面
 */
public class BeautyFragmentNew extends BaseFragment {
    /**
     * Fraction of the two-sided bar's max that stands for zero, so 0.5 puts zero in the middle of
     * the bar.
     */
    private static final float LEFT_VALUE = 0.5f;
    private RadioButton mNone;
    private RadioButton mNoneNew;
    private VideoHandlerListener mListener;
    private ExtraPreviewFrameListener mExtraPreviewFrameListener;
    private TextView mTitle;
    /**
     * While the fragment runs this is usually the media object's own BeautyValue instance, so
     * slider edits change it in place before it is pushed back out.
     */
    private BeautyValue mBeautyValue;
    private TextView mTvRest;
    private TextView mTvContrast;
    private MediaObject mMediaObject;
    private BeautyViewModel mViewModel;
    private ExtSeekBar2 mSbBeauty;
    private ExtSeekBar3 mSbBeautyNew;
    /**
     * The integer centre of the two-sided bar, recomputed from its max on every change; the
     * initial 100 is replaced before it is used.
     */
    private int LEFT_VALUE_V = 100;

    /**
     * Codes 1, 2, 8, 16 and 17 come from the basic menu, 3 to 7 and 9 to 15 from the face-shape
     * menu, and 0 means the none item; restoreValue, changedValue and changedValueNew all switch
     * on it.
     */
    private int beautyType = 1;    //普通美颜
    private RadioGroup rg_beaut;
    private RadioGroup rg_senses;
    private boolean mIsBeauty = false; //是否为普通美颜 否则为美型
    /**
     * The last code picked in the face-shape group (mBeautyMode keeps the same for the basic
     * group); -1 means nothing has been picked yet.
     */
    private int mFiveMode = -1;

    private RadioButton beauty;
    private RadioButton small_face;
    private RadioButton narrow_face;
    private RadioButton eye_size;
    private RadioButton thin_face;
    private RadioButton whitening;
    private RadioButton ruddy;

    private RadioButton eye_height;
    private RadioButton eyetail_elevation;
    private RadioButton binocular_spacing;
    private RadioButton eyebrow_tail_elevation;
    private RadioButton eyebrow_spacing;
    private RadioButton eyebrow_height;
    private RadioButton eyebrow_thickness;
    private RadioButton nose_width;
    private RadioButton nose_height;
    private RadioButton small_mouth;

    private boolean isNone = false;

    /**
     * Set once the first undo step has been recorded, and read by sureClick to choose between
     * saving a draft and deleting the step.
     */
    private boolean mIsChange = false;
    private int mBeautyMode;
    private boolean isReset = false;

    public static BeautyFragmentNew newInstance() {
        Bundle args = new Bundle();
        BeautyFragmentNew fragment = new BeautyFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the host is already attached, the UI switches menus at once; otherwise only the flag is
     * stored, and the onInitialUI posted from initView reads it later.
     */
    public void setmIsBeauty(boolean isBeauty) {
        this.mIsBeauty = isBeauty;
        if (mListener != null) {
            onInitialUI();
        }
    }

    /**
     * 设置媒体并读取其美颜参数
     */
    public void setMediaObject(MediaObject mMediaObject) {
        this.mMediaObject = mMediaObject;
        // The preview listener is replaced only when the media's extra draw listener is an
        // ExtraPreviewFrameListener; otherwise any earlier one is kept.
        if (mMediaObject != null && mMediaObject.getExtraDrawFrameListener() instanceof ExtraPreviewFrameListener) {
            mExtraPreviewFrameListener = (ExtraPreviewFrameListener) this.mMediaObject.getExtraDrawFrameListener();
        }

        // The assignment inside the condition keeps the media's existing value when it has one,
        // and only a missing value is replaced by a new zeroed one; a null media object leaves
        // mBeautyValue untouched.
        if (mMediaObject != null && (mBeautyValue = mMediaObject.getBeautyValue()) == null) {
            mBeautyValue = new BeautyValue();
            onInitialValue(mBeautyValue);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_beauty_layout_new_new, container, false);
        // The menu top layout is adjusted on non-pad devices only.
        if (!SdkEntry.getSdkService().getUIConfig().isPad()) {
            fixMenuTopLayout();
        }
        // Scoped to the activity, so every fragment of that activity that asks for BeautyViewModel
        // gets this same instance and sees the values set here.
        mViewModel = new ViewModelProvider(requireActivity()).get(BeautyViewModel.class);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TAG = "TAG";
        initView();
    }

    private void initView() {
        mTitle = $(R.id.tvTitle);
        mTitle.setText(R.string.edit_menu_beauty);
        mTvRest = $(R.id.btnApplyAll);
        mTvRest.setVisibility(View.VISIBLE);
        // The reset icon is given bounds from its minimum size because setCompoundDrawables,
        // unlike the WithIntrinsicBounds variant, draws nothing for a drawable without bounds.
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvRest.setCompoundDrawables(drawable, null, null, null);
        mTvRest.setText(getResources().getString(R.string.reset));

        mTvContrast = $(R.id.btnContrast);
        // Contrast and reset start disabled; changedValue and changedValueNew enable them, and
        // onReset disables them again.
        mTvContrast.setEnabled(false);
        mTvRest.setEnabled(false);
        $(R.id.btnSure).setOnClickListener(v -> {
            sureClick();
        });
        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // passing to views behind it.
        $(R.id.ll_fragment).setOnClickListener(v -> {
        });
        rg_beaut = $(R.id.rg_beaut);
        // A -1 id, reported when the group is cleared, is ignored; isReset is cleared after every
        // change, whether or not the item was handled.
        rg_beaut.setOnCheckedChangeListener((group, checkId) -> {
            if (!isReset && -1 != checkId)
                onClickBeautMenu(checkId);
            isReset = false;
        });
        rg_senses = $(R.id.rg_senses);
        rg_senses.setOnCheckedChangeListener((group, checkId) -> {
            if (!isReset && -1 != checkId)
                onClickFiveMenu(checkId);
            isReset = false;
        });
        $(R.id.btnReset).setOnClickListener(v -> {
            onReset();
        });
        mTvRest.setOnClickListener(v -> {
            onReset();
        });
        // Press-and-hold comparison: while the button is held, a zeroed value is shown; on release
        // or cancel the edited value returns. The media object's stored value is never changed
        // here.
        mTvContrast.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A fresh object is used so the edited mBeautyValue is not zeroed.
                BeautyValue mTempBeautyValue = new BeautyValue();
                onInitialValue(mTempBeautyValue);
                mViewModel.getBeautyValue().setValue(mTempBeautyValue);
                mExtraPreviewFrameListener.setBeautyValue(mTempBeautyValue);
                mMediaObject.refresh();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mViewModel.getBeautyValue().setValue(mBeautyValue);
                mExtraPreviewFrameListener.setBeautyValue(mBeautyValue);
                mMediaObject.refresh();
            }
            // Returning true consumes the DOWN event, which is needed for this listener to receive
            // the matching UP or CANCEL.
            return true;
        });

        mSbBeauty = $(R.id.sb_beauty);
        mSbBeautyNew = $(R.id.sb_beauty_new);
        // Zero sits at half of the two-sided bar's range, matching the half used in restoreValue
        // and changedValueNew.
        mSbBeautyNew.setLeftValue(LEFT_VALUE);
        // Only user drags are handled; setProgress calls from restoreValue report fromUser as
        // false, so moving the bar in code does not write values back.
        mSbBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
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
        // Same as the basic bar: programmatic progress changes are not written back.
        mSbBeautyNew.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    changedValueNew(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mNone = $(R.id.btn_new_none);
        mNoneNew = $(R.id.btn_new_none_new);
        beauty = $(R.id.btn_new_fu_blue);
        thin_face = $(R.id.btn_new_thin_face);

        eye_size = $(R.id.btn_new_eye_size);
        small_face = $(R.id.btn_new_small_face);
        narrow_face = $(R.id.btn_new_narrow_face);
        eyetail_elevation = $(R.id.btn_new_eyetail_elevation);
        binocular_spacing = $(R.id.btn_new_binocular_spacing);
        eye_height = $(R.id.btn_new_eye_height);

        eyebrow_tail_elevation = $(R.id.btn_new_eyebrow_tail_elevation);
        eyebrow_spacing = $(R.id.btn_new_eyebrow_spacing);
        eyebrow_height = $(R.id.btn_new_eyebrow_height);
        eyebrow_thickness = $(R.id.btn_new_eyebrow_thickness);

        nose_width = $(R.id.btn_new_nose_width);
        nose_height = $(R.id.btn_new_nose_height);
        small_mouth = $(R.id.btn_new_small_mouth);

        whitening = $(R.id.btn_new_whitening);
        ruddy = $(R.id.btn_new_ruddy);

        // Posted to the view's message queue so the first menu selection and item markers run
        // after onViewCreated has returned.
        beauty.post(() -> {
            onInitialUI();
            setDrawables();
        });

    }

    /**
     * Shows the matching scroll row, selects its default item (basic beauty or small face) and
     * sets the title.
     */
    private void onInitialUI() {
        if (mIsBeauty) {

            $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
            $(R.id.hsv_senses).setVisibility(View.GONE);

            RadioButton btnFu = $(R.id.btn_new_fu_blue);
            // The posted setChecked also fires the group listener, which calls onClickBeautMenu
            // for this item a second time; the direct call below updates the bar right away.
            btnFu.post(() -> {
                btnFu.setChecked(true);
            });
            onClickBeautMenu(R.id.btn_new_fu_blue);

            mTitle.setText(R.string.edit_menu_beauty);
        } else {
            $(R.id.hsv_beauty).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.VISIBLE);
            RadioButton btnFu = $(R.id.btn_new_small_face);
            btnFu.post(() -> {
                btnFu.setChecked(true);
            });
            onClickFiveMenu(R.id.btn_new_small_face);
            mTitle.setText(com.dalrivio.camera.R.string.fu_five_senses);
        }
    }

    /**
     * Replaces the value with a new zeroed object instead of editing the old one, so anything
     * still holding the old instance keeps its numbers; onSaveStep is not called here.
     */
    private void onReset() {
        mBeautyValue = new BeautyValue();
        onInitialValue(mBeautyValue);
        mViewModel.getBeautyValue().setValue(mBeautyValue);

        mExtraPreviewFrameListener.setBeautyValue(mBeautyValue);
        mMediaObject.setBeautyValue(mBeautyValue);
        mMediaObject.refresh();
        restoreValue();
        setDrawables();
        // After reset nothing differs from zero, so contrast and reset are disabled again.
        mTvContrast.setEnabled(false);
        mTvRest.setEnabled(false);
    }

    /**
     * Sets only beauty, thin_face, eye_size and nose_width to 0; the other fields stay as the
     * BeautyValue constructor leaves them. A null argument does nothing.
     */
    private void onInitialValue(BeautyValue mBeautyValue1) {
        if (mBeautyValue1 != null) {
            //普通美颜
            mBeautyValue1.beauty = 0f;
            mBeautyValue1.thin_face = 0f;
            mBeautyValue1.eye_size = 0f;
            mBeautyValue1.nose_width = 0f;
        }
    }

    private void setBeauty(boolean isBeauty) {
        this.mIsBeauty = isBeauty;

        if (mIsBeauty) {
            $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
            $(R.id.hsv_senses).setVisibility(View.GONE);
            beautyType = mBeautyMode;
        } else {
            $(R.id.hsv_beauty).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.VISIBLE);
            beautyType = mFiveMode;
        }
        restoreValue();

        mNone.setChecked(isNone);
        mNoneNew.setChecked(isNone);
    }


    /**
     * Maps a basic-menu button id to its code. An id that matches no branch leaves beautyType at
     * its previous value, but still records it in mBeautyMode.
     */
    private void onClickBeautMenu(int id) {
        // The default marker is cleared first so that only beauty (60), thin face (40) and eye
        // size (20) show one on the basic bar.
        mSbBeauty.setIsDefaultValue(false);
        if (id == R.id.btn_new_none) {
            beautyType = 0;
            isNone = true;
            mBeautyMode = 0;
        } else {
            isNone = false;
            if (id == R.id.btn_new_fu_blue) {
                beautyType = 1;
                mSbBeauty.setIsDefaultValue(true);
                mSbBeauty.setDefaultValue(60);
            } else if (id == R.id.btn_new_thin_face) {
                beautyType = 2;
                mSbBeauty.setIsDefaultValue(true);
                mSbBeauty.setDefaultValue(40);
            } else if (id == R.id.btn_new_eye_size) {
                beautyType = 8;
                mSbBeauty.setIsDefaultValue(true);
                mSbBeauty.setDefaultValue(20);
            } else if (id == R.id.btn_new_whitening) {
                beautyType = 16;
            } else if (id == R.id.btn_new_ruddy) {
                beautyType = 17;
            }
            // Remembers the basic group's current code apart from the face-shape group's.
            mBeautyMode = beautyType;
        }
        restoreValue();
    }

    /**
     * Face-shape counterpart of onClickBeautMenu; nose width is the only item here that shows a
     * default marker (30), and an unmatched id keeps the previous code.
     */
    private void onClickFiveMenu(int id) {
        mSbBeauty.setIsDefaultValue(false);
        if (id == R.id.btn_new_none_new) {
            beautyType = 0;
            isNone = true;
            mFiveMode = 0;
        } else {
            isNone = false;
            if (id == R.id.btn_new_small_face)
                beautyType = 3;
            else if (id == R.id.btn_new_narrow_face)
                beautyType = 4;
            else if (id == R.id.btn_new_eyetail_elevation)
                beautyType = 5;
            else if (id == R.id.btn_new_binocular_spacing)
                beautyType = 6;
            else if (id == R.id.btn_new_eye_height)
                beautyType = 7;
            else if (id == R.id.btn_new_eyebrow_tail_elevation)
                beautyType = 9;
            else if (id == R.id.btn_new_eyebrow_spacing)
                beautyType = 10;
            else if (id == R.id.btn_new_eyebrow_height)
                beautyType = 11;
            else if (id == R.id.btn_new_eyebrow_thickness)
                beautyType = 12;
            else if (id == R.id.btn_new_nose_width) {
                beautyType = 13;
                mSbBeauty.setIsDefaultValue(true);
                mSbBeauty.setDefaultValue(30);
            } else if (id == R.id.btn_new_nose_height)
                beautyType = 14;
            else if (id == R.id.btn_new_small_mouth)
                beautyType = 15;

            // Remembers the face-shape group's current code; mBeautyMode is left untouched.
            mFiveMode = beautyType;
        }
        restoreValue();
    }

    /**
     * Puts the selected field onto the right bar: codes 1 to 5, 8, 9, 16 and 17 use the one-sided
     * bar (progress = value × 100), while 6, 7 and 10 to 15 use the bar centred at zero. Any other
     * code hides both bars.
     */
    private void restoreValue() {
        // Code 0 is the "none" item. It swaps in a fresh zeroed value for the preview, the
        // ViewModel and the media object.
        if (beautyType == 0) {
            mSbBeauty.setVisibility(View.INVISIBLE);
            mSbBeautyNew.setVisibility(View.INVISIBLE);
            // The undo step is recorded before the value is replaced, so selecting none counts as
            // an edit; refresh is not called on this path.
            onSaveStep();
            mBeautyValue = null;     //全部归0
            mBeautyValue = new BeautyValue();
            onInitialValue(mBeautyValue);
            mViewModel.getBeautyValue().setValue(mBeautyValue);
            mExtraPreviewFrameListener.setBeautyValue(mBeautyValue);
            mMediaObject.setBeautyValue(mBeautyValue);
            setDrawables();

        } else if (beautyType == 1 || beautyType == 2 ||
                beautyType == 3 || beautyType == 4 || beautyType == 5
                || beautyType == 8 || beautyType == 9 || beautyType == 16 || beautyType == 17
        ) {
            // The one-sided bar is shown and the two-sided one removed from layout with GONE.
            mSbBeauty.setVisibility(View.VISIBLE);
            mSbBeautyNew.setVisibility(View.GONE);
            if (beautyType == 1) {
                mSbBeauty.setProgress((int) (mBeautyValue.beauty * 100f));
            } else if (beautyType == 2) {
                mSbBeauty.setProgress((int) (mBeautyValue.thin_face * 100f));
            } else if (beautyType == 3) {
                mSbBeauty.setProgress((int) (mBeautyValue.small_face * 100f));
            } else if (beautyType == 4) {
                // narrow_face is stored scaled by 0.7, so 0.7 is divided back out: a stored 0.35
                // shows progress 50.
                mSbBeauty.setProgress((int) (mBeautyValue.narrow_face / 0.7f * 100f));
            } else if (beautyType == 5) {
                mSbBeauty.setProgress((int) (mBeautyValue.eyetail_elevation * 100f));
            } else if (beautyType == 8) {
                mSbBeauty.setProgress((int) (mBeautyValue.eye_size * 100f));
            } else if (beautyType == 9) {
                mSbBeauty.setProgress((int) (mBeautyValue.eyebrow_tail_elevation * 100f));
            } else if (beautyType == 16) {
                mSbBeauty.setProgress((int) (mBeautyValue.whitening * 100f));
            } else if (beautyType == 17) {
                mSbBeauty.setProgress((int) (mBeautyValue.ruddy * 100f));
            }

        } else if (beautyType == 15 || beautyType == 13 || beautyType == 14
                || beautyType == 10 || beautyType == 11 || beautyType == 6
                || beautyType == 7 || beautyType == 12
        ) {

            mSbBeauty.setVisibility(View.GONE);
            mSbBeautyNew.setVisibility(View.VISIBLE);
            // For example, with max 100, half is 50: positive values fill 50 to 100 and negative
            // values fill 0 to 50.
            float half = mSbBeautyNew.getMax() * LEFT_VALUE;
            //美型
            if (beautyType == 15) {
                if (mBeautyValue.small_mouth >= 0) {
                    // A stored 0.5 gives 0.5 × (100 − 50) + 50 = 75, and −0.5 takes the else
                    // branch: −0.5 × 50 + 50 = 25, assuming max 100.
                    mSbBeautyNew.setProgress((int) (mBeautyValue.small_mouth * (mSbBeautyNew.getMax() - half) + half));
                } else
                    mSbBeautyNew.setProgress((int) (mBeautyValue.small_mouth * half + half));
            } else if (beautyType == 13) {
                if (mBeautyValue.nose_width >= 0) {
                    mSbBeautyNew.setProgress((int) (mBeautyValue.nose_width * (mSbBeautyNew.getMax() - half) + half));
                } else
                    mSbBeautyNew.setProgress((int) (mBeautyValue.nose_width * half + half));
            } else if (beautyType == 14) {
                if (mBeautyValue.nose_height >= 0) {
                    // nose_height is stored scaled by 0.4, so 0.2 becomes 0.5 and then progress 75
                    // with max 100.
                    mSbBeautyNew.setProgress((int) ((mBeautyValue.nose_height / 0.4f) * (mSbBeautyNew.getMax() - half) + half));
                } else
                    mSbBeautyNew.setProgress((int) ((mBeautyValue.nose_height / 0.4f) * half + half));
            } else if (beautyType == 10) {
                if (mBeautyValue.eyebrow_spacing >= 0)
                    mSbBeautyNew.setProgress((int) (mBeautyValue.eyebrow_spacing * (mSbBeautyNew.getMax() - half) + half));
                else
                    mSbBeautyNew.setProgress((int) (mBeautyValue.eyebrow_spacing * half + half));
            } else if (beautyType == 11) {

                if (mBeautyValue.eyebrow_height >= 0) {
                    // eyebrow_height is stored scaled by 0.5, so a stored −0.25 becomes −0.5 and
                    // then progress 25 with max 100.
                    mSbBeautyNew.setProgress((int) ((mBeautyValue.eyebrow_height / 0.5f) * (mSbBeautyNew.getMax() - half) + half));
                } else
                    mSbBeautyNew.setProgress((int) ((mBeautyValue.eyebrow_height / 0.5f) * half + half));
            } else if (beautyType == 6) {
                if (mBeautyValue.binocular_spacing >= 0)
                    mSbBeautyNew.setProgress((int) (mBeautyValue.binocular_spacing * (mSbBeautyNew.getMax() - half) + half));
                else
                    mSbBeautyNew.setProgress((int) (mBeautyValue.binocular_spacing * half + half));
            } else if (beautyType == 7) {
                if (mBeautyValue.eye_height >= 0)
                    mSbBeautyNew.setProgress((int) (mBeautyValue.eye_height * (mSbBeautyNew.getMax() - half) + half));
                else
                    mSbBeautyNew.setProgress((int) (mBeautyValue.eye_height * half + half));

            } else if (beautyType == 12) {
                if (mBeautyValue.eyebrow_thickness >= 0)
                    mSbBeautyNew.setProgress((int) (mBeautyValue.eyebrow_thickness * (mSbBeautyNew.getMax() - half) + half));
                else
                    mSbBeautyNew.setProgress((int) (mBeautyValue.eyebrow_thickness * half + half));
            }
        } else {
            // INVISIBLE keeps the bars' space in the layout, unlike the GONE used when the other
            // bar is shown.
            mSbBeauty.setVisibility(View.INVISIBLE);
            mSbBeautyNew.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes one-sided bar progress into the field for the current code; progress 60 on code 1
     * sets beauty to 0.6. Codes without a branch change nothing but still push and refresh.
     */
    private void changedValue(int progress) {
        // Records the undo step before the first edit, while the value still holds its earlier
        // numbers.
        onSaveStep();

        if (beautyType == 1) {
            mBeautyValue.beauty = progress * 1f / 100f;
        } else if (beautyType == 2) {
            mBeautyValue.thin_face = progress * 1f / 100f;
        } else if (beautyType == 3) {
            mBeautyValue.small_face = progress * 1f / 100f;
        } else if (beautyType == 4) {
            // Scaled by 0.7, so the full bar at 100 stores 0.7, the inverse of the division in
            // restoreValue.
            mBeautyValue.narrow_face = progress * 1f / 100f * 0.7f;
        } else if (beautyType == 5) {
            mBeautyValue.eyetail_elevation = progress * 1f / 100f;
        } else if (beautyType == 8) {
            mBeautyValue.eye_size = progress * 1f / 100f;
        } else if (beautyType == 9) {
            mBeautyValue.eyebrow_tail_elevation = progress * 1f / 100f;
        } else if (beautyType == 16) {
            mBeautyValue.whitening = progress * 1f / 100f;
        } else if (beautyType == 17) {
            mBeautyValue.ruddy = progress * 1f / 100f;
        }

        // The same object goes to the preview, the shared view model and the media object, and
        // refresh redraws with it.
        mExtraPreviewFrameListener.setBeautyValue(mBeautyValue);
        mViewModel.getBeautyValue().setValue(mBeautyValue);
        mMediaObject.setBeautyValue(mBeautyValue);
        mMediaObject.refresh();
        // Any edit enables comparison and reset until onReset runs.
        mTvContrast.setEnabled(true);
        mTvRest.setEnabled(true);

        setDrawables();
    }

    /**
     * Writes two-sided bar progress as a value in [-1, 1] into the field for the current
     * face-shape code.
     */
    private void changedValueNew(int progress) {
        onSaveStep();

        //美型
        LEFT_VALUE_V = (int) (mSbBeautyNew.getMax() * LEFT_VALUE);

        // 以中点为 0，映射到 [-1, 1]
        float value = (progress * 1.0f - LEFT_VALUE_V) / (LEFT_VALUE_V * 1.0f);

        // With max 100, the centre is 50: progress 75 gives (75 − 50) / 50 = 0.5 and progress 0
        // gives −1. The int cast truncates, so an odd max such as 101 also gives a centre of 50.
        if (beautyType == 15) {
            mBeautyValue.small_mouth = value;
        } else if (beautyType == 13) {
            mBeautyValue.nose_width = value;
        } else if (beautyType == 14) {
            // nose_height is limited to [-0.4, 0.4] and eyebrow_height below to [-0.5, 0.5];
            // restoreValue divides by the same factors.
            mBeautyValue.nose_height = value * 0.4f;
        } else if (beautyType == 10) {
            mBeautyValue.eyebrow_spacing = value;
        } else if (beautyType == 11) {
            mBeautyValue.eyebrow_height = value * 0.5f;
        } else if (beautyType == 6) {
            mBeautyValue.binocular_spacing = value;
        } else if (beautyType == 7) {
            mBeautyValue.eye_height = value;
        } else if (beautyType == 12) {
            mBeautyValue.eyebrow_thickness = value;
        }
        mViewModel.getBeautyValue().setValue(mBeautyValue);
        mExtraPreviewFrameListener.setBeautyValue(mBeautyValue);
        mMediaObject.setBeautyValue(mBeautyValue);
        mMediaObject.refresh();
        mTvContrast.setEnabled(true);
        mTvRest.setEnabled(true);
        setDrawables();
    }

    /**
     * Redraws each of the 17 item buttons with its icon on top and, below it, a dot that marks
     * whether its field is non-zero; exact float comparison means any tiny non-zero value still
     * shows the marker.
     */
    private void setDrawables() {
        if (mBeautyValue.beauty != 0) {
            onItem(beauty, com.dalrivio.camera.R.drawable.vecamera_new_fu_blue, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(beauty, com.dalrivio.camera.R.drawable.vecamera_new_fu_blue, 0);
        }

        if (mBeautyValue.thin_face != 0) {
            onItem(thin_face, com.dalrivio.camera.R.drawable.vecamera_beauty_face, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(thin_face, com.dalrivio.camera.R.drawable.vecamera_beauty_face, 0);
        }

        if (mBeautyValue.small_face != 0) {
            onItem(small_face, com.dalrivio.camera.R.drawable.vecamera_new_small_face, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(small_face, com.dalrivio.camera.R.drawable.vecamera_new_small_face, 0);
        }

        if (mBeautyValue.narrow_face != 0) {
            onItem(narrow_face, com.dalrivio.camera.R.drawable.vecamera_new_narrow_face, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(narrow_face, com.dalrivio.camera.R.drawable.vecamera_new_narrow_face, 0);
        }

        if (mBeautyValue.eyetail_elevation != 0) {
            onItem(eyetail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyetail_elevation, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyetail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyetail_elevation, 0);
        }

        if (mBeautyValue.binocular_spacing != 0) {
            onItem(binocular_spacing, com.dalrivio.camera.R.drawable.vecamera_new_binocular_spacing, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(binocular_spacing, com.dalrivio.camera.R.drawable.vecamera_new_binocular_spacing, 0);
        }

        if (mBeautyValue.eye_height != 0) {
            onItem(eye_height, com.dalrivio.camera.R.drawable.vecamera_new_eye_height, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eye_height, com.dalrivio.camera.R.drawable.vecamera_new_eye_height, 0);
        }

        if (mBeautyValue.eye_size != 0) {
            onItem(eye_size, com.dalrivio.camera.R.drawable.vecamera_new_eye_size, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eye_size, com.dalrivio.camera.R.drawable.vecamera_new_eye_size, 0);
        }

        if (mBeautyValue.eyebrow_tail_elevation != 0) {
            onItem(eyebrow_tail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_tail_elevation, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_tail_elevation, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_tail_elevation, 0);
        }

        if (mBeautyValue.eyebrow_spacing != 0) {
            onItem(eyebrow_spacing, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_spacing, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_spacing, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_spacing, 0);
        }

        if (mBeautyValue.eyebrow_height != 0) {
            onItem(eyebrow_height, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_height, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_height, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_height, 0);
        }

        if (mBeautyValue.eyebrow_thickness != 0) {
            onItem(eyebrow_thickness, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_thickness, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_thickness, com.dalrivio.camera.R.drawable.vecamera_new_eyebrow_thickness, 0);
        }

        if (mBeautyValue.nose_width != 0) {
            onItem(nose_width, com.dalrivio.camera.R.drawable.vecamera_new_nose_width, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(nose_width, com.dalrivio.camera.R.drawable.vecamera_new_nose_width, 0);
        }

        if (mBeautyValue.nose_height != 0) {
            onItem(nose_height, com.dalrivio.camera.R.drawable.vecamera_new_nose_height, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(nose_height, com.dalrivio.camera.R.drawable.vecamera_new_nose_height, 0);
        }

        if (mBeautyValue.small_mouth != 0) {
            onItem(small_mouth, com.dalrivio.camera.R.drawable.vecamera_new_small_mouth, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(small_mouth, com.dalrivio.camera.R.drawable.vecamera_new_small_mouth, 0);
        }

        if (mBeautyValue.whitening != 0) {
            onItem(whitening, com.dalrivio.camera.R.drawable.vecamera_new_whitening, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(whitening, com.dalrivio.camera.R.drawable.vecamera_new_whitening, 0);
        }

        if (mBeautyValue.ruddy != 0) {
            onItem(ruddy, com.dalrivio.camera.R.drawable.vecamera_beauty_ruddy, com.dalrivio.camera.R.drawable.vecameraprompt_point);
        } else {
            onItem(ruddy, com.dalrivio.camera.R.drawable.vecamera_beauty_ruddy, 0);
        }
    }

    private void onItem(RadioButton view, int id, int tag) {
        // A tag of 0 selects the vecameraprompt_point_n drawable for the bottom slot, so unchanged
        // items always show that drawable and never an empty slot.
        view.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, tag == 0 ? com.dalrivio.camera.R.drawable.vecameraprompt_point_n : tag);
    }

    private void sureClick() {
        // No edit was recorded, so the pending step is deleted; otherwise a draft is saved with
        // the same mode, 5 or 1, that onSaveStep used.
        if (!mIsChange) {
            mListener.getParamHandler().onDeleteStep();
        } else {
            if (mListener.getParamHandler().getEditMode() == 5) {
                mListener.getParamHandler().onSaveDraft(5);
            } else{
                mListener.getParamHandler().onSaveDraft(1);
            }
        }
        // Called on both paths, so confirming always ends with onSure(false).
        mListener.onSure(false);
    }

    @Override
    public void switchScene() {
        if (mListener != null) {
            // The first media object of the current scene becomes the edit target, and its value
            // and preview listener replace the current ones.
            mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
            if (mMediaObject != null) {
                if (mMediaObject != null && mMediaObject.getExtraDrawFrameListener() instanceof ExtraPreviewFrameListener) {
                    mExtraPreviewFrameListener = (ExtraPreviewFrameListener) mMediaObject.getExtraDrawFrameListener();
                }

                // The same keep-or-zero rule as setMediaObject, after which the bar and the item
                // markers are refreshed for the new media object.
                if ((mBeautyValue = mMediaObject.getBeautyValue()) == null) {
                    mBeautyValue = new BeautyValue();
                    onInitialValue(mBeautyValue);
                }
                restoreValue();
                setDrawables();
            }
        }
    }

    @Override
    public int onBackPressed() {
        // While visible, back acts like the confirm button and returns 1 instead of deferring to
        // the base class.
        if (isVisible()) {
            sureClick();
            return 1;
        } else
            return super.onBackPressed();
    }

    private void onSaveStep() {
        // Runs only before the first recorded change, so a session produces at most one step no
        // matter how many slider moves follow; edit mode 5 is passed on, and every other mode is
        // recorded as 1.
        if (!mIsChange) {
            if (mListener.getParamHandler().getEditMode() == 5) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_beauty), 5);
            } else  {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_beauty), 1);
            }
            mIsChange = true;
        }
    }

}
