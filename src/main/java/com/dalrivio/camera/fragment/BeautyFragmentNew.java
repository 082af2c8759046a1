/*
 * Lets the user adjust beauty and facial-feature values and publishes each change at once through
 * the BeautyViewModel shared with the host activity. Two tabs hold radio buttons. Each click sets
 * beautyType and calls restoreValue, which shows one of two seek bars and moves it to the stored
 * value. Dragging a bar writes into mBeautyValue through changedValue or changedValueNew, posts it
 * to the LiveData and calls setDrawables to refresh the per-item markers. The close button, back
 * press and Callback.onSure end the session.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alvaza.models.BeautyValue;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.ui.ExtSeekBar2;
import com.dalrivio.camera.ui.ExtSeekBar3;
import com.dalrivio.camera.viewmodel.BeautyViewModel;

/**
 * function: 美颜 - 新版
 */
public class BeautyFragmentNew extends BaseFragment {
    /**
     * 默认
     */
    private static final float LEFT_VALUE = 0.5f;
    /**
     * 五官设置默认值，左右各一半
     */
    private int LEFT_VALUE_V = 100;

    /**
     * 控制器
     */
    private BeautyViewModel mViewModel;

    /**
     * 回调
     */
    private Callback mCallBack;

    /**
     * 美颜效果 类型
     * 取值范围(0:原效果 1:美肤 2:瘦脸 3:小脸 4:窄脸 5:眼尾提拉 6:双眼间距 7:眼睛高低 8:大眼
     * 9:眉尾提拉 10:眉毛间距 11:眉毛高低 12:眉毛浓密 13:小鼻翼 14:鼻梁高低 15:小嘴
     * 16:美白 17:红润)
     */
    private int beautyType = 1;
    /**
     * Radio groups for the two tabs; onReset clears the checked item in both.
     */
    private RadioGroup rg_beaut;
    private RadioGroup rg_senses;
    /**
     * The "none" buttons of the two tabs share one isNone flag, and setBeauty copies that flag
     * onto both.
     */
    private RadioButton mNone;//美颜开关
    private RadioButton beauty;//美肤
    private RadioButton thin_face;//瘦脸
    private RadioButton eye_size;//大眼
    private RadioButton small_face;//小脸
    private RadioButton narrow_face;//窄脸
    private RadioButton eyetail_elevation;//眼尾提拉
    private RadioButton binocular_spacing;//双眼间距
    private RadioButton eye_height;//眼睛高低
    private RadioButton eyebrow_height;//眉毛高低
    private RadioButton eyebrow_spacing;//眉毛间距
    private RadioButton eyebrow_thickness;//眉毛浓密
    private RadioButton nose_width;//小鼻翼
    private RadioButton nose_height;//鼻梁高低
    private RadioButton small_mouth;//小嘴
    private RadioButton eyebrow_tail_elevation;//眉尾提拉
    private RadioButton whitening;//美白
    private RadioButton ruddy;//红润
    private RadioButton rbBeauty;//美颜
    private RadioButton rbFiveSenses;//五官
    private RadioButton mNoneNew;//五官开关

    /**
     * Arguments are set to an empty Bundle, so no state passes in through them.
     */
    public static BeautyFragmentNew newInstance() {
        Bundle args = new Bundle();
        BeautyFragmentNew fragment = new BeautyFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    // =========================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated here because initView, called from onViewCreated, looks up
        // every view inside it.
        mRoot = inflater.inflate(R.layout.vecamera_fragment_beauty_layout_new, container, false);
        // The ViewModel is scoped to the host activity, so other holders of BeautyViewModel in
        // that activity see the same LiveData this fragment posts to.
        mViewModel = new ViewModelProvider(requireActivity()).get(BeautyViewModel.class);
        // mBeautyValue must exist before initView posts setDrawables, because that method reads
        // every one of its fields.
        mBeautyValue = new BeautyValue();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TAG = "TAG";
        // Listeners and view references are set up only after the view exists, since every lookup
        // below depends on mRoot.
        initView();
    }

    /**
     * Working values for all items; every slider drag mutates this object and reposts it. onReset
     * and the "none" branch of restoreValue replace it with a fresh object.
     */
    private BeautyValue mBeautyValue;
    /**
     * Last item chosen on each tab, so switching tabs can restore beautyType; -1 means nothing is
     * chosen, and 0 means "none".
     */
    private int mBeautyMode = -1;
    private int mFiveMode = -1;

    /**
     * mSbBeauty drives one-sided values (progress/100); mSbBeautyNew drives centred values that
     * can go negative around LEFT_VALUE.
     */
    private ExtSeekBar2 mSbBeauty;
    private ExtSeekBar3 mSbBeautyNew;
    private TextView mReset;
    private boolean mIsBeauty = false;//前一美颜，后五官
    private boolean isReset = false;//是否重置

    private void initView() {
        $(R.id.btnTempClose).setOnClickListener((v) -> sureClick());
        // An empty listener makes the panel clickable, so taps on its background are consumed
        // rather than reaching views behind it.
        $(R.id.ll_fragment).setOnClickListener((v) -> {
        });
        rbFiveSenses = $(R.id.rbFilterLookup);
        rbFiveSenses.setOnClickListener(v -> setBeauty(false));
        rbBeauty = $(R.id.rbFilterConfig);
        rbBeauty.setOnClickListener(v -> setBeauty(true));
        rg_beaut = $(R.id.rg_beaut);
        rg_senses = $(R.id.rg_senses);
        $(R.id.btnBeautyClose).setOnClickListener((v) -> sureClick());
        $(R.id.btnReset).setOnClickListener(v -> onReset());
        mReset = $(R.id.btnResets);
        // Reset starts disabled and is enabled only by a user drag on either bar or by choosing
        // "none"; onReset disables it again.
        mReset.setEnabled(false);
        mReset.setOnClickListener(v -> onReset());
        // Holding this button previews the untouched image. On press it posts a freshly built
        // BeautyValue; on release or cancel it posts mBeautyValue back. mBeautyValue itself is
        // never changed, so the adjustments survive the preview.
        $(R.id.btnContrast).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //对比
                mViewModel.getBeautyValue().setValue(new BeautyValue());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                //松开
                mViewModel.getBeautyValue().setValue(mBeautyValue);
            }
            // Returning true claims the touch stream. Without it, the view would not receive the
            // ACTION_UP or ACTION_CANCEL that restores the values.
            return true;
        });
        mSbBeauty = $(R.id.sb_beauty);
        mSbBeautyNew = $(R.id.sb_beauty_new);
        // Sets the bar's centre to half its range, matching the LEFT_VALUE split that
        // changedValueNew and restoreValue use for the sign of the value.
        mSbBeautyNew.setLeftValue(LEFT_VALUE);
        mSbBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. restoreValue calls setProgress programmatically, and
                // reacting to that would re-post values and enable Reset without any user edit.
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
        // Same guard as above, for the centred bar used by the bidirectional facial features.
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
        // The two "none" buttons go through different handlers but end up the same: beautyType 0
        // and isNone true.
        mNone = $(R.id.btn_new_none);
        mNone.setOnClickListener(view -> onClickBeautMenu(R.id.btn_new_none));

        mNoneNew = $(R.id.btn_new_none_new);
        mNoneNew.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_none_new));
        beauty = $(R.id.btn_new_fu_blue);
        beauty.setOnClickListener(view -> onClickBeautMenu(R.id.btn_new_fu_blue));
        thin_face = $(R.id.btn_new_thin_face);
        thin_face.setOnClickListener(view -> onClickBeautMenu(R.id.btn_new_thin_face));
        eye_size = $(R.id.btn_new_eye_size);
        eye_size.setOnClickListener(view -> onClickBeautMenu(R.id.btn_new_eye_size));
        small_face = $(R.id.btn_new_small_face);
        // Small face, narrow face, eye-tail lift and brow-tail lift sit on the facial-features
        // tab, yet restoreValue shows the one-sided mSbBeauty for them (types 3, 4, 5, 9), not the
        // centred bar.
        small_face.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_small_face));
        narrow_face = $(R.id.btn_new_narrow_face);
        narrow_face.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_narrow_face));
        eyetail_elevation = $(R.id.btn_new_eyetail_elevation);
        eyetail_elevation.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_eyetail_elevation));
        binocular_spacing = $(R.id.btn_new_binocular_spacing);
        binocular_spacing.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_binocular_spacing));
        eye_height = $(R.id.btn_new_eye_height);
        eye_height.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_eye_height));
        eyebrow_tail_elevation = $(R.id.btn_new_eyebrow_tail_elevation);
        eyebrow_tail_elevation.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_eyebrow_tail_elevation));
        eyebrow_spacing = $(R.id.btn_new_eyebrow_spacing);
        eyebrow_spacing.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_eyebrow_spacing));
        eyebrow_height = $(R.id.btn_new_eyebrow_height);
        eyebrow_height.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_eyebrow_height));
        eyebrow_thickness = $(R.id.btn_new_eyebrow_thickness);
        eyebrow_thickness.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_eyebrow_thickness));
        nose_width = $(R.id.btn_new_nose_width);
        nose_width.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_nose_width));
        nose_height = $(R.id.btn_new_nose_height);
        nose_height.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_nose_height));
        small_mouth = $(R.id.btn_new_small_mouth);
        small_mouth.setOnClickListener(view -> onClickFiveMenu(R.id.btn_new_small_mouth));
        whitening = $(R.id.btn_new_whitening);
        whitening.setOnClickListener(view -> onClickBeautMenu(R.id.btn_new_whitening));
        ruddy = $(R.id.btn_new_ruddy);
        ruddy.setOnClickListener(view -> onClickBeautMenu(R.id.btn_new_ruddy));
        // Deferred until after layout: both bars start hidden until an item is picked, and the
        // markers are painted from the initial mBeautyValue.
        beauty.post(() -> {
            mSbBeauty.setVisibility(View.INVISIBLE);
            mSbBeautyNew.setVisibility(View.INVISIBLE);
            setDrawables();
        });
    }

    /**
     * 重置
     */
    private void onReset() {
        // Clears both tab selections and both remembered modes. beautyType becomes -1, so
        // restoreValue falls into its last branch and hides both bars. A new BeautyValue is
        // published, and then the markers are repainted from it.
        isReset = true;
        isNone = false;
        mFiveMode = -1;
        mBeautyMode = -1;
        rg_beaut.clearCheck();
        rg_senses.clearCheck();
        mReset.setEnabled(false);
        beautyType = -1;
        mBeautyValue = new BeautyValue();
        mViewModel.getBeautyValue().setValue(mBeautyValue);
        restoreValue();
        setDrawables();
    }

    /**
     * 切换美颜和五官
     */
    private void setBeauty(boolean beauty) {
        // Switching tabs swaps which scroll strip is visible and restores that tab's last choice.
        // For example, choosing thin face (2) and then switching to features and back sets
        // beautyType to 2 again and moves mSbBeauty to thin_face.
        mIsBeauty = beauty;
        if (beauty) {
            $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
            $(R.id.hsv_senses).setVisibility(View.GONE);
            beautyType = mBeautyMode;
        } else {
            $(R.id.hsv_beauty).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.VISIBLE);
            beautyType = mFiveMode;
        }
        restoreValue();
        // Both "none" buttons follow the shared isNone flag, so a "none" chosen on one tab still
        // shows as checked on the other.
        mNone.setChecked(isNone);
        mNoneNew.setChecked(isNone);
    }

    /**
     * 美颜
     */
    private void onClickBeautMenu(int id) {
        // Clears the bar's default marker first; only skin smoothing, thin face and big eyes set
        // it again below.
        mSbBeauty.setIsDefaultValue(false);
        if (id == R.id.btn_new_none) {
            beautyType = 0;
            isNone = true;
            mReset.setEnabled(true);
            mBeautyMode = 0;
        } else {
            isNone = false;
            if (id == R.id.btn_new_fu_blue) {
                //美肤
                beautyType = 1;
                // These setDefaultValue calls pass 60, 40 and 20 to the bar only; they do not
                // write those numbers into mBeautyValue.
                mSbBeauty.setIsDefaultValue(true);
                mSbBeauty.setDefaultValue(60);
            } else if (id == R.id.btn_new_thin_face) {
                beautyType = 2;
                //瘦脸
                mSbBeauty.setIsDefaultValue(true);
                mSbBeauty.setDefaultValue(40);
            } else if (id == R.id.btn_new_eye_size) {
                beautyType = 8;
                //大眼
                mSbBeauty.setIsDefaultValue(true);
                mSbBeauty.setDefaultValue(20);
            } else if (id == R.id.btn_new_whitening) {
                // Whitening and ruddy leave the default flag cleared by the call at the top of
                // this method.
                beautyType = 16;
            } else if (id == R.id.btn_new_ruddy) {
                beautyType = 17;
            }
            // Remembered so setBeauty can restore this item when the user returns to this tab.
            mBeautyMode = beautyType;
            Log.e("TAG", "onClickBeautMenu2: ===>" + mBeautyMode);
        }
        restoreValue();
    }

    /**
     * True while a "none" item is the active choice; any other item or onReset clears it.
     */
    private boolean isNone = false;

    /**
     * 五官
     */
    private void onClickFiveMenu(int id) {
        // Same pattern as onClickBeautMenu, but on the centred bar; only small nose wings (13)
        // sets a default, 30.
        mSbBeautyNew.setIsDefaultValue(false);
        if (id == R.id.btn_new_none_new) {
            beautyType = 0;
            isNone = true;
            mReset.setEnabled(true);
            mFiveMode = 0;
        } else {
            isNone = false;
            if (id == R.id.btn_new_small_face) {
                //小脸
                beautyType = 3;
            } else if (id == R.id.btn_new_narrow_face) {
                //窄脸
                beautyType = 4;
            } else if (id == R.id.btn_new_eyetail_elevation) {
                //眼尾提拉
                beautyType = 5;
            } else if (id == R.id.btn_new_binocular_spacing) {
                //双眼间距
                beautyType = 6;
            } else if (id == R.id.btn_new_eye_height) {
                //眼睛高低
                beautyType = 7;
            } else if (id == R.id.btn_new_eyebrow_tail_elevation) {
                //眉尾提拉
                beautyType = 9;
            } else if (id == R.id.btn_new_eyebrow_spacing) {
                //眉毛间距
                beautyType = 10;
            } else if (id == R.id.btn_new_eyebrow_height) {
                //眉毛高低
                beautyType = 11;
            } else if (id == R.id.btn_new_eyebrow_thickness) {
                //眉毛浓密
                beautyType = 12;
            } else if (id == R.id.btn_new_nose_width) {
                //小鼻翼
                beautyType = 13;
                mSbBeautyNew.setIsDefaultValue(true);
                mSbBeautyNew.setDefaultValue(30);
            } else if (id == R.id.btn_new_nose_height) {
                //鼻梁高低
                beautyType = 14;
            } else if (id == R.id.btn_new_small_mouth) {
                //小嘴
                beautyType = 15;
            }
            // An id that matches no branch leaves beautyType unchanged and stores it as this tab's
            // mode anyway.
            mFiveMode = beautyType;
        }
        restoreValue();
    }

    /**
     * 按当前类型恢复进度条的值
     */
    private void restoreValue() {
        // "None" discards the current object and publishes a new one with skin, thin face, big
        // eyes and nose width set to 0. The early return skips the slider branches, and both bars
        // stay invisible.
        if (beautyType == 0) {
            mSbBeauty.setVisibility(View.INVISIBLE);
            mSbBeautyNew.setVisibility(View.INVISIBLE);
            mBeautyValue = new BeautyValue();
            mBeautyValue.beauty = 0;
            mBeautyValue.thin_face = 0;
            mBeautyValue.eye_size = 0;
            mBeautyValue.nose_width = 0;
            mViewModel.getBeautyValue().setValue(mBeautyValue);
            setDrawables();
            return;
        }
        // One-sided items: progress is the stored value times 100, the inverse of changedValue.
        // For example, beauty 0.6 gives progress 60.
        if (beautyType == 1
                || beautyType == 2
                || beautyType == 3
                || beautyType == 4
                || beautyType == 5
                || beautyType == 8
                || beautyType == 9
                || beautyType == 16
                || beautyType == 17) {
            mSbBeauty.setVisibility(View.VISIBLE);
            // GONE on the other bar, unlike INVISIBLE in the no-selection branch, so the visible
            // bar can take its place in the layout.
            mSbBeautyNew.setVisibility(View.GONE);
            if (beautyType == 1) {
                mSbBeauty.setProgress((int) (mBeautyValue.beauty * 100));
            } else if (beautyType == 2) {
                mSbBeauty.setProgress((int) (mBeautyValue.thin_face * 100));
            } else if (beautyType == 3) {
                mSbBeauty.setProgress((int) (mBeautyValue.small_face * 100));
            } else if (beautyType == 4) {
                // Narrow face is stored scaled by 0.7, so it is divided back out. Stored 0.35 maps
                // to about 50, and the int cast truncates any float shortfall downward.
                mSbBeauty.setProgress((int) (mBeautyValue.narrow_face / 0.7f * 100));
            } else if (beautyType == 5) {
                mSbBeauty.setProgress((int) (mBeautyValue.eyetail_elevation * 100));
            } else if (beautyType == 8) {
                mSbBeauty.setProgress((int) (mBeautyValue.eye_size * 100));
            } else if (beautyType == 9) {
                mSbBeauty.setProgress((int) (mBeautyValue.eyebrow_tail_elevation * 100));
            } else if (beautyType == 16) {
                mSbBeauty.setProgress((int) (mBeautyValue.whitening * 100));
            } else if (beautyType == 17) {
                mSbBeauty.setProgress((int) (mBeautyValue.ruddy * 100));
            }
        } else if (beautyType == 15
                || beautyType == 13
                || beautyType == 14
                || beautyType == 10
                || beautyType == 11
                || beautyType == 6
                || beautyType == 7
                || beautyType == 12) {
            // Centred items: max is half the bar's range, not its maximum. Values of 0 and above
            // map onto the upper half, and negative values onto the lower half.
            mSbBeauty.setVisibility(View.GONE);
            mSbBeautyNew.setVisibility(View.VISIBLE);
            // As a worked example, if getMax() were 200, then max is 100. A nose_height of 0.2
            // gives 0.2/0.4 = 0.5, so progress is 100 + 0.5·100 = 150. A value of -1 would give 0.
            float max = mSbBeautyNew.getMax() * LEFT_VALUE;
            if (beautyType == 15) {
                if (mBeautyValue.small_mouth >= 0) {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.small_mouth * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.small_mouth * max));
                }
            } else if (beautyType == 13) {
                if (mBeautyValue.nose_width >= 0) {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.nose_width * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.nose_width * max));
                }
            } else if (beautyType == 14) {
                if (mBeautyValue.nose_height >= 0) {
                    // Nose height and eyebrow height are stored scaled by 0.4 and 0.5, so they are
                    // divided back here to regain the slider's -1..1 position.
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.nose_height / 0.4f * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.nose_height / 0.4f * max));
                }
            } else if (beautyType == 10) {
                if (mBeautyValue.eyebrow_spacing >= 0) {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eyebrow_spacing * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eyebrow_spacing * max));
                }
            } else if (beautyType == 11) {
                if (mBeautyValue.eyebrow_height >= 0) {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eyebrow_height / 0.5f * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eyebrow_height / 0.5f * max));
                }
            } else if (beautyType == 6) {
                if (mBeautyValue.binocular_spacing >= 0) {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.binocular_spacing * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.binocular_spacing * max));
                }
            } else if (beautyType == 7) {
                if (mBeautyValue.eye_height >= 0) {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eye_height * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eye_height * max));
                }
            } else if (beautyType == 12) {
                if (mBeautyValue.eyebrow_thickness >= 0) {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eyebrow_thickness * (mSbBeautyNew.getMax() - max)));
                } else {
                    mSbBeautyNew.setProgress((int) (max + mBeautyValue.eyebrow_thickness * max));
                }
            }
        } else {
            // Reached after a reset (-1) or for any type outside both lists; no bar is shown.
            mSbBeauty.setVisibility(View.INVISIBLE);
            mSbBeautyNew.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 拖动时改变值
     */
    private void changedValue(int progress) {
        if (beautyType == 1) {
            // One-sided mapping: progress 60 stores 0.6. The 1f forces float division; without it,
            // integer division would give 0.
            mBeautyValue.beauty = progress * 1f / 100;
        } else if (beautyType == 2) {
            mBeautyValue.thin_face = progress * 1f / 100;
        } else if (beautyType == 3) {
            mBeautyValue.small_face = progress * 1f / 100;
        } else if (beautyType == 4) {
            // Narrow face is capped at 0.7 times the bar fraction, so progress 100 stores 0.7.
            mBeautyValue.narrow_face = progress * 1f / 100 * 0.7f;
        } else if (beautyType == 5) {
            mBeautyValue.eyetail_elevation = progress * 1f / 100;
        } else if (beautyType == 8) {
            mBeautyValue.eye_size = progress * 1f / 100;
        } else if (beautyType == 9) {
            mBeautyValue.eyebrow_tail_elevation = progress * 1f / 100;
        } else if (beautyType == 16) {
            mBeautyValue.whitening = progress * 1f / 100;
        } else if (beautyType == 17) {
            mBeautyValue.ruddy = progress * 1f / 100;
        }
        // The same mutable object is posted on every change, then the markers are refreshed so the
        // edited item gains or loses its dot.
        mViewModel.getBeautyValue().setValue(mBeautyValue);
        setDrawables();
    }

    /**
     * 五官拖动时改变值
     */
    private void changedValueNew(int progress) {
        // LEFT_VALUE_V is recomputed from the live bar maximum on every drag, replacing the
        // initial 100.
        LEFT_VALUE_V = (int) (mSbBeautyNew.getMax() * LEFT_VALUE);
        // Maps progress to -1..1 around the centre. For example, with a max of 200, progress 150
        // gives 0.5, 100 gives 0, and 0 gives -1.
        float val = (progress - LEFT_VALUE_V) * 1f / LEFT_VALUE_V;
        if (beautyType == 15) {
            mBeautyValue.small_mouth = val;
        } else if (beautyType == 13) {
            mBeautyValue.nose_width = val;
        } else if (beautyType == 14) {
            // Nose height and eyebrow height are scaled to ±0.4 and ±0.5; restoreValue divides by
            // the same factors.
            mBeautyValue.nose_height = 0.4f * val;
        } else if (beautyType == 10) {
            mBeautyValue.eyebrow_spacing = val;
        } else if (beautyType == 11) {
            mBeautyValue.eyebrow_height = 0.5f * val;
        } else if (beautyType == 6) {
            mBeautyValue.binocular_spacing = val;
        } else if (beautyType == 7) {
            mBeautyValue.eye_height = val;
        } else if (beautyType == 12) {
            mBeautyValue.eyebrow_thickness = val;
        }
        mViewModel.getBeautyValue().setValue(mBeautyValue);
        setDrawables();
    }

    /**
     * 设置有调整的改变颜色
     */
    private void setDrawables() {
        //美肤
        if (mBeautyValue.beauty != 0) {
            // Each item gets a dot under its icon when its value differs from 0. Centred items
            // read 0 exactly at the bar's midpoint, and there they show no dot.
            onItem(beauty, R.drawable.vecamera_new_fu_blue, R.drawable.vecameraprompt_point);
        } else {
            onItem(beauty, R.drawable.vecamera_new_fu_blue, 0);
        }
        //瘦脸
        if (mBeautyValue.thin_face != 0) {
            onItem(thin_face, R.drawable.vecamera_beauty_face, R.drawable.vecameraprompt_point);
        } else {
            onItem(thin_face, R.drawable.vecamera_beauty_face, 0);
        }
        //小脸
        if (mBeautyValue.small_face != 0) {
            onItem(small_face, R.drawable.vecamera_new_small_face, R.drawable.vecameraprompt_point);
        } else {
            onItem(small_face, R.drawable.vecamera_new_small_face, 0);
        }
        //窄脸
        if (mBeautyValue.narrow_face != 0) {
            onItem(narrow_face, R.drawable.vecamera_new_narrow_face, R.drawable.vecameraprompt_point);
        } else {
            onItem(narrow_face, R.drawable.vecamera_new_narrow_face, 0);
        }
        //眼尾提拉
        if (mBeautyValue.eyetail_elevation != 0) {
            onItem(eyetail_elevation, R.drawable.vecamera_new_eyetail_elevation,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(eyetail_elevation, R.drawable.vecamera_new_eyetail_elevation, 0);
        }
        //双眼间距
        if (mBeautyValue.binocular_spacing != 0) {
            onItem(binocular_spacing, R.drawable.vecamera_new_binocular_spacing,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(binocular_spacing, R.drawable.vecamera_new_binocular_spacing, 0);
        }
        //眼睛高低
        if (mBeautyValue.eye_height != 0) {
            onItem(eye_height, R.drawable.vecamera_new_eye_height,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(eye_height, R.drawable.vecamera_new_eye_height, 0);
        }
        //大眼
        if (mBeautyValue.eye_size != 0) {
            onItem(eye_size, R.drawable.vecamera_new_eye_size, R.drawable.vecameraprompt_point);
        } else {
            onItem(eye_size, R.drawable.vecamera_new_eye_size, 0);
        }
        //眉尾提拉
        if (mBeautyValue.eyebrow_tail_elevation != 0) {
            onItem(eyebrow_tail_elevation, R.drawable.vecamera_new_eyebrow_tail_elevation,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_tail_elevation, R.drawable.vecamera_new_eyebrow_tail_elevation, 0);
        }
        //眉毛间距
        if (mBeautyValue.eyebrow_spacing != 0) {
            onItem(eyebrow_spacing, R.drawable.vecamera_new_eyebrow_spacing,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_spacing, R.drawable.vecamera_new_eyebrow_spacing, 0);
        }
        //眉毛高低
        if (mBeautyValue.eyebrow_height != 0) {
            onItem(eyebrow_height, R.drawable.vecamera_new_eyebrow_height,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_height, R.drawable.vecamera_new_eyebrow_height, 0);
        }
        //眉毛浓密
        if (mBeautyValue.eyebrow_thickness != 0) {
            onItem(eyebrow_thickness, R.drawable.vecamera_new_eyebrow_thickness,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(eyebrow_thickness, R.drawable.vecamera_new_eyebrow_thickness, 0);
        }
        //小鼻翼
        if (mBeautyValue.nose_width != 0) {
            onItem(nose_width, R.drawable.vecamera_new_nose_width, R.drawable.vecameraprompt_point);
        } else {
            onItem(nose_width, R.drawable.vecamera_new_nose_width, 0);
        }
        //鼻梁高低
        if (mBeautyValue.nose_height != 0) {
            onItem(nose_height, R.drawable.vecamera_new_nose_height,
                    R.drawable.vecameraprompt_point);
        } else {
            onItem(nose_height, R.drawable.vecamera_new_nose_height, 0);
        }
        //小嘴
        if (mBeautyValue.small_mouth != 0) {
            onItem(small_mouth, R.drawable.vecamera_new_small_mouth, R.drawable.vecameraprompt_point);
        } else {
            onItem(small_mouth, R.drawable.vecamera_new_small_mouth, 0);
        }
        //美白
        if (mBeautyValue.whitening != 0) {
            onItem(whitening, R.drawable.vecamera_new_whitening, R.drawable.vecameraprompt_point);
        } else {
            onItem(whitening, R.drawable.vecamera_new_whitening, 0);
        }
        //红润
        if (mBeautyValue.ruddy != 0) {
            onItem(ruddy, R.drawable.vecamera_beauty_ruddy, R.drawable.vecameraprompt_point);
        } else {
            onItem(ruddy, R.drawable.vecamera_beauty_ruddy, 0);
        }
    }

    /**
     * Sets the item's top icon and bottom marker. An id of 0 selects the "_n" marker drawable; any
     * other id is used as the marker directly.
     */
    private void onItem(RadioButton button, int resId, int id) {
        button.setCompoundDrawablesWithIntrinsicBounds(
                0,
                resId,
                0,
                id == 0 ? R.drawable.vecameraprompt_point_n : id);
    }

    /**
     * 确定按钮
     */
    private void sureClick() {
        // setCallback must have been called before either close button or back press triggers
        // this.
        mCallBack.onSure();
    }

    @Override
    public int onBackPressed() {
        // While shown, back closes the panel through the callback and returns 1 instead of
        // deferring to the base class.
        if (isVisible()) {
            sureClick();
            return 1;
        }
        return super.onBackPressed();
    }

    // =========================================================================

    public void setCallback(Callback callback) {
        this.mCallBack = callback;
    }

    /**
     * Implemented by the host to close or hide this panel when the user confirms.
     */
    public interface Callback {

        void onSure();

    }

}
