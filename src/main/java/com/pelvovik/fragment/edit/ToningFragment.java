/*
 * Hosts the toning panel of the video editor, where sliders and buttons adjust brightness,
 * contrast, saturation, sharpness, temperature, tint, vignette, highlight, shadow, graininess,
 * light sensation, fade and exposure, plus tone separation, HSL and curve in a child fragment. The
 * edit mode reported by the listener's param handler picks the target: mode 1 uses the current
 * scene's first media, mode 5 uses the object given to setPIP, and mode 7 uses a FilterInfo that
 * init either creates or reuses. Slider input goes into ToneUIHelper, and onConfigChange then
 * calls onSaveConfig, which copies the helper into mMediaParamImp and pushes it to the target.
 * When the target carries keyframes, ToningKFHelper writes keyframe data; otherwise the filter is
 * added once and then updated. onHiddenChanged re-runs init each time the panel is shown, and
 * onBackPressed commits the session and drops the references.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ToneUIHelper;
import com.pelvovik.utils.helper.filter.ToningKFHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.camera.fragment.FilterConfigFragment;

import java.util.List;

/**
 * Toning panel for phone and pad layouts; it also handles its own clicks on the mobile parameter
 * buttons.
 */
public class ToningFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onAttach; every edit mode query, playback call, scene list and editor
     * update goes through it, so it must be set before onCreateView runs.
     */
    private VideoHandlerListener mListener;
    /**
     * Bundle key for the flag that lets init reuse an existing FilterInfo in mode 7 instead of
     * creating a new one.
     */
    private static final String FILTER_AND_TONING = "filter_toning";
    private ToneUIHelper mToneUIHelper;
    /**
     * Snapshot taken by onDiffBegin before the compare press clears all values; onDiffEnd loads it
     * back into the helper.
     */
    private IMediaParamImp mTemporary = null;//备份用

    private RadioButton mBtnBrightness, mBtnContrast, mBtnSaturation, mBtnSharpen;
    private RadioButton mBtnTemperature;
    private RadioButton mBtnVignette;
    private RadioButton mBtnTone;
    private HorizontalScrollView mParentScrollView;
    private RadioButton mBtnShadow, mBtnHighlight;
    private RadioButton mBtnGraininess;
    private RadioButton mBtnLightSensation;
    private RadioButton mBtnFade;
    private RadioButton mBtnExposure;
    private RadioButton mBtnToneSeparation;
    private RadioButton mBtnHsl;
    private RadioButton mBtnCurve;
    /**
     * Child panel for tone separation, HSL and curve; addFragment creates it on first use and
     * reuses it afterwards.
     */
    private ToningFragmentNew mToningFragmentNew;

    /**
     * Only looked up in the mobile layout, so on pad it stays null, which is why the compare touch
     * handler checks it before use.
     */
    private TextView mTvProgress;
    /**
     * Time of the last parameter button tap; onClick compares against it to tell a quick second
     * tap (reset) from a slow one.
     */
    private long mLastTime = 0;

    /**
     * Single mobile slider shared by all parameters; whichever MenuStatue is in
     * mToneUIHelper.mStatus receives its value.
     */
    private ExtFilterSeekBar mRange;
    /**
     * View found by R.id.btnContrast and used as the press-and-hold compare button, not as the
     * contrast parameter.
     */
    private TextView mContrast;

    /**
     * for pad
     */
    private TextView tvRest;
    /**
     * One pad slider per parameter; initPad wires all 13 with the same listener pattern and
     * resetPadParamUI refills them.
     */
    private ExtFilterSeekBar mTvPadBrightness, mTvPadContrast, mTvPadSaturation, mTvPadSharpness, mTvPadTemperature,
            mTvPadTone, mTvPadVignette, mTvPadHighlight, mTvPadShadow,
            mTvPadGraininess, mTvPadLightSensation, mTvPadFade, mTvPadExposure;

    /**
     * Pad value labels, one per slider, showing mToneUIHelper.getUIVarValue for that parameter.
     */
    private TextView mTvBrightness, mTvContrast, mTvSaturation, mTvSharpness, mTvTemperature, mTvTone, mTvVignette,
            mTvHighlight, mTvShadow, mTvGraininess,
            mTvLightSensation, mTvFade, mTvExposure;

    /**
     * Cached current scene for mode 1; initScene fills it lazily and switchScene, clear and
     * onBackPressed null it so the next use rebinds.
     */
    private Scene mScene = null;
    /**
     * Parameter set being edited for the current target; it comes from the target's VideoOb tag,
     * from the FilterInfo, or is built from keyframes by setFilterInfo.
     */
    private IMediaParamImp mMediaParamImp = null;
    /**
     * Set by saveAdjustStep so that only one undo step is recorded per session; init clears it.
     */
    private boolean mIsChange = false;
    private FilterInfo mFilterInfo;
    /**
     * True only after init created a fresh FilterInfo in mode 7; the first onSaveConfig without
     * keyframes adds that filter and clears the flag, and later saves update it.
     */
    private boolean mIsAdd = false;
    /**
     * Read from the arguments in onAttach; in mode 7, when true, init reuses mFilterInfo's
     * parameters instead of creating a new three-second filter.
     */
    private boolean mIsFilterAndToning = false;
    private MediaObject mPIPObject;
    private boolean isPad = false;
    /**
     * Makes refreshMainKF notify the keyframe callback at most once between two init calls.
     */
    private boolean bCalled = false;
    /**
     * Selects the keyframe path in onSaveConfig and changeFilter; the set* entry points clear it
     * and the keyframe scans set it again.
     */
    private boolean hasKeyFrame = false;
    /**
     * Set by onReset and cleared by any later adjustment; if still set at onBackPressed, the
     * FilterInfo loses its toning data.
     */
    private boolean mIsReset = false;
    /**
     * Slider throttle base: with keyframes, live updates are spaced at least TIMEOUT - 100 = 300
     * ms apart, otherwise the code uses a fixed 100 ms.
     */
    private static final int TIMEOUT = 400;
    /**
     * Optional host callback, present only if the attaching context implements FilterKFCallback.
     */
    private FilterKFCallback mFilterKFCallback;

    /**
     * Creates the fragment; onAttach reads FILTER_AND_TONING only when getArguments() is non-null,
     * otherwise mIsFilterAndToning keeps its false default.
     */
    public static ToningFragment newInstance(boolean isFilterAndToning) {
        Bundle args = new Bundle();
        args.putBoolean(FILTER_AND_TONING, isFilterAndToning);
        ToningFragment fragment = new ToningFragment();
        return fragment;
    }

    /**
     * Mobile only: tapping tv_filter hands the current FilterInfo to the switch listener and then
     * forgets it here, so the next init in mode 7 starts from mFilterInfo == null.
     */
    private void initFABtn() {
        $(R.id.tv_filter).setOnClickListener(v -> {
            if (null != mOnClickFASwitch) mOnClickFASwitch.onFilter(mFilterInfo);
            mFilterInfo = null;
        });
    }

    /**
     * The context must implement VideoHandlerListener or the cast throws ClassCastException;
     * FilterKFCallback is optional and cleared when absent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        if (null != getArguments())
            mIsFilterAndToning = getArguments().getBoolean(FILTER_AND_TONING);
        if (context instanceof FilterKFCallback)
            mFilterKFCallback = (FilterKFCallback) context;
        else
            mFilterKFCallback = null;
    }

    /**
     * Notifies the host once per session that filter edits changed main-track or PIP keyframes;
     * bCalled is set before the call so re-entrant saves do not repeat it.
     */
    private void refreshMainKF() {
        if (hasKeyFrame && !bCalled) {
            if (null != mFilterKFCallback) {
                bCalled = true;
                mFilterKFCallback.refreshMediaKFByFilter();
            }
        }
    }

    /**
     * Inflates the pad or phone layout, then wires the views. The helper must exist before
     * initView, which calls mToneUIHelper.init, and init must run after initView because
     * statueValue and onConfigChange use the wired views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        TAG = "ToningFragment";
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_toning, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_toning, container, false);
            fixMenuTopLayout();
        }

        mParentScrollView = $(R.id.parentScrollView);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        $(R.id.tvTitle).setVisibility(View.GONE);
        mToneUIHelper = new ToneUIHelper();
        initView();
        init();
        if (!isPad) initFABtn();

        return mRoot;
    }


    /**
     * Starts an editing session. It clears the per-session flags, binds mMediaParamImp to the
     * target of the current edit mode, loads those values into the helper, selects brightness and
     * applies once. That last onConfigChange means a freshly created FilterInfo is added to the
     * editor as soon as the panel opens.
     */
    private void init() {
        bCalled = false;
        mIsAdd = false;
        mIsChange = false;
        mIsReset = false;
        // Mode 1 and mode 5 hide the apply-all checkbox on phone; in mode 7 it is hidden as well.
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 1) {//主轨
            if (mScene == null) {
                initScene();
            }
            if (!isPad)
                $(R.id.cbApplyAll).setVisibility(View.GONE);
        } else if (mode == 7) {//滤镜
            if (!isPad)
                $(R.id.cbApplyAll).setVisibility(View.GONE);
            // With keyframes, setFilterInfo has already built mMediaParamImp from the nearest
            // keyframes, so nothing is created or replaced here.
            if (!hasKeyFrame) {
                if (!mIsFilterAndToning && mFilterInfo == null) {
                    mMediaParamImp = new IMediaParamImp();
                    int time = mListener.getCurrentPosition();
                    // New filter spans 3000 ms from the playhead, clipped to the duration: at
                    // position 9000 with duration 10000, end is 10000; at position 2000 it is
                    // 5000.
                    int addTime = time + 3000;
                    int end = addTime > mListener.getDuration() ? mListener.getDuration() : addTime;
                    mFilterInfo = new FilterInfo(mMediaParamImp, time, end);
                    mIsAdd = true;
                } else {
                    // Reuses the parameter set carried by the FilterInfo handed in earlier via
                    // setFilter or setFilterInfo.
                    mMediaParamImp = mFilterInfo.getMediaParamImp();
                }
            }
        } else if (mode == 5) {
            initPIP(mListener.getCurrentPosition());
            if (!isPad)
                $(R.id.cbApplyAll).setVisibility(View.GONE);
        }
        // The helper must hold the target's values before the pad sliders are refilled or
        // statueValue moves the mobile slider.
        initValue(mMediaParamImp);

        if (isPad)
            resetPadParamUI();

        // Brightness is the initial slot; statueValue turns it into a simulated tap on the
        // brightness button so the slider shows that value.
        mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.brightness;
        statueValue();
        onConfigChange();
    }

    /**
     * Wires the compare button and the reset button, then the layout-specific controls. The touch
     * listener returns true so it keeps receiving the UP and CANCEL events that end the
     * comparison.
     */
    private void initView() {
        mContrast = $(R.id.btnContrast);
        mContrast.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // While pressed, onDiffBegin shows the unadjusted result and the hint text;
                // releasing or cancelling restores the snapshot.
                onDiffBegin();
                if (mTvProgress != null) {
                    mTvProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(getText(R.string.toning_diff_msg));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onDiffEnd();
                if (mTvProgress != null)
                    mTvProgress.setVisibility(View.INVISIBLE);
            }
            return true;
        });

        // Pad uses a dedicated reset view; phone repurposes btnApplyAll as the reset button with a
        // reset icon and label.
        if (isPad) {
            tvRest = $(R.id.btnRest);
            initPad();
            mToneUIHelper.init(mTvPadContrast);
        } else {
            tvRest = $(R.id.btnApplyAll);
            tvRest.setVisibility(View.VISIBLE);
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
            // icon would not be drawn at its size.
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvRest.setCompoundDrawables(drawable, null, null, null);
            tvRest.setText(getResources().getString(R.string.reset));

            initMobile();
            menuEdit();
            mToneUIHelper.init(mRange);
        }
        // Posted so it runs after init's onConfigChange has enabled both buttons; compare and
        // reset therefore start disabled until the user changes something.
        mContrast.post(() -> {
            mContrast.setEnabled(false);
            tvRest.setEnabled(false);
        });
        tvRest.setOnClickListener(v -> onReset());
    }

    /**
     * Gives the FilterInfo a default toning name only when it has none: the toning prompt string
     * followed by the param handler's current toning filter count.
     */
    private void setToningName() {
        if (mFilterInfo != null && TextUtils.isEmpty(mFilterInfo.getToningName())) {
            mFilterInfo.setToningName(getResources().getString(R.string.prompt_adjust_toning) + mListener.getParamHandler().getToningFilterSize());
        }
    }

    /**
     * Pad sliders all follow one pattern. On a user change they pause playback, clear mIsReset,
     * select their MenuStatue, pass progress/max to the helper and apply, so progress 75 of max
     * 100 becomes 0.75. Touch start records the undo step before the first change, and touch stop
     * re-sends the final value without applying.
     */
    private void initPad() {
        mTvPadBrightness = $(R.id.sbar_config_brightness);
        mTvPadBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.brightness;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                // Runs for programmatic changes too, so the label follows setProgress calls made
                // by resetPadParamUI and recoverData.
                mTvBrightness.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Must come before the first onProgressChanged of the drag so the undo step
                // captures the values as they were before the drag.
                saveAdjustStep();
                mTvPadBrightness.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern as brightness, bound to MenuStatue.contrast.
        mTvPadContrast = $(R.id.sbar_config_contrast);
        mTvPadContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.contrast;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvContrast.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadContrast.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.saturation.
        mTvPadSaturation = $(R.id.sbar_config_saturation);
        mTvPadSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.saturation;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvSaturation.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadSaturation.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.sharpen.
        mTvPadSharpness = $(R.id.sbar_config_sharpness);
        mTvPadSharpness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.sharpen;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvSharpness.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadSharpness.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.temperature.
        mTvPadTemperature = $(R.id.sbar_config_temperature);//暖色调
        mTvPadTemperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.temperature;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvTemperature.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadTemperature.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.tint.
        mTvPadTone = $(R.id.sbar_config_tone);//色调
        mTvPadTone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.tint;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvTone.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadTone.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.vignette.
        mTvPadVignette = $(R.id.sbar_config_vignette);//晕影
        mTvPadVignette.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.vignette;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvVignette.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadVignette.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.highlight.
        mTvPadHighlight = $(R.id.sbar_config_highlight);//高光
        mTvPadHighlight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.highlight;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvHighlight.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadHighlight.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.shadow; note its view ids use the sbar_style and
        // tv_style prefixes.
        mTvPadShadow = $(R.id.sbar_style_shadow);//阴影
        mTvPadShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.shadow;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvShadow.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadShadow.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.graininess.
        mTvPadGraininess = $(R.id.sbar_config_graininess);//颗粒
        mTvPadGraininess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.graininess;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvGraininess.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadGraininess.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.lightSensation.
        mTvPadLightSensation = $(R.id.sbar_config_light_sensation);//光感
        mTvPadLightSensation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.lightSensation;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvLightSensation.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadLightSensation.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.fade.
        mTvPadFade = $(R.id.sbar_config_fade);//褪色
        mTvPadFade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.fade;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvFade.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadFade.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });
        // Same pattern, bound to MenuStatue.exposure.
        mTvPadExposure = $(R.id.sbar_config_exposure);//曝光度
        mTvPadExposure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mListener.onVideoPause();
                    mIsReset = false;
                    mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.exposure;
                    float value = progress * 1.0f / seekBar.getMax();
                    mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvExposure.setText(String.valueOf(mToneUIHelper.getUIVarValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                mTvPadExposure.setChangedByHand(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                mToneUIHelper.setFeaturesValue(value);
            }
        });

        // Labels are looked up after the listeners are set; the listeners only touch them when
        // progress changes, which happens later.
        mTvBrightness = $(R.id.tv_config_brightness);
        mTvContrast = $(R.id.tv_config_contrast);
        mTvSaturation = $(R.id.tv_config_saturation);
        mTvSharpness = $(R.id.tv_config_sharpness);
        mTvTemperature = $(R.id.tv_config_temperature);
        mTvTone = $(R.id.tv_config_tone);
        mTvVignette = $(R.id.tv_config_vignette);
        mTvHighlight = $(R.id.tv_config_highlight);
        mTvShadow = $(R.id.tv_style_shadow);
        mTvGraininess = $(R.id.tv_config_graininess);
        mTvLightSensation = $(R.id.tv_config_light_sensation);
        mTvFade = $(R.id.tv_config_fade);
        mTvExposure = $(R.id.tv_config_exposure);
    }

    //数值改变就保存一个记录
    private void saveAdjustStep() {
        // The name is assigned on every call, but only while empty. The undo step is recorded on
        // the first call of a session, and only in mode 1, or in mode 5 when a PIP object is
        // bound.
        setToningName();
        if (!mIsChange) {
            mIsChange = true;
            if (mListener.getParamHandler().getEditMode() == 1) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_toning), 1);
            } else if (mListener.getParamHandler().getEditMode() == 5 && mPIPObject != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_toning), 5);
            }
        }
    }

    /**
     * Wires the phone layout: one shared slider plus the parameter buttons, all routed to onClick.
     * The slider listener keeps the last value, the label string id and the time of the last live
     * update.
     */
    private void initMobile() {
        mTvProgress = $(R.id.tv_progress);
        mRange = $(R.id.sbar_range);
        mBtnBrightness = $(R.id.btn_brightness);
        mBtnContrast = (RadioButton) $(R.id.btn_contrast);
        mBtnSaturation = $(R.id.btn_saturation);
        mBtnSharpen = $(R.id.btn_sharpen);
        mBtnTemperature = $(R.id.btn_temperature);//暖色调
        mBtnVignette = $(R.id.btn_vignette);//晕影
        mBtnTone = $(R.id.btn_tint);//色调
        mBtnHighlight = $(R.id.btn_hightlight);//高光
        mBtnShadow = $(R.id.btn_shadow);
        mBtnGraininess = $(R.id.btn_graininess);//颗粒
        mBtnLightSensation = $(R.id.btn_light_sensation);
        mBtnFade = $(R.id.btn_fade);
        mBtnExposure = $(R.id.btn_exposure);
        mBtnToneSeparation = $(R.id.btn_tone_separation);
        mBtnHsl = $(R.id.btn_hsl);
        mBtnCurve = $(R.id.btn_curve);
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float value = 0;
            // Label string id shown until setFeaturesValue returns one for the active parameter.
            int textId = com.dalrivio.camera.R.string.filter_config_brightness;
            long lastTime = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    value = progress * 1.0f / seekBar.getMax();
                    mIsReset = false;
                    mListener.onVideoPause();
                    textId = mToneUIHelper.setFeaturesValue(value);
                    long curTime = System.currentTimeMillis();
                    // Throttles live updates during a drag. Without keyframes, events at 0, 50 and
                    // 100 ms apply at 0 and 100; with keyframes at least 300 ms must pass between
                    // updates.
                    int nTimeOut = hasKeyFrame ? (TIMEOUT - 100) : 100;
                    if (curTime - lastTime >= nTimeOut) {
                        lastTime = curTime;
                        onConfigChange();
                    }
                }
                // Label reads as the parameter name followed by the helper's display value,
                // refreshed on every progress change.
                mTvProgress.setText(getText(textId) + " " + mToneUIHelper.getUIVarValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The undo step is saved before the value changes; the helper is primed with the
                // current progress so the label is right when it becomes visible.
                saveAdjustStep();
                mRange.setChangedByHand(true);
                textId = mToneUIHelper.setFeaturesValue(seekBar.getProgress() * 1.0f / seekBar.getMax());
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(getText(textId) + " " + mToneUIHelper.getUIVarValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                textId = mToneUIHelper.setFeaturesValue(value);
                mTvProgress.setVisibility(View.INVISIBLE);
                // Always applies on release, so the final position is never lost to the throttle.
                onConfigChange();
            }
        });

        mBtnBrightness.setOnClickListener(this);
        mBtnContrast.setOnClickListener(this);
        mBtnSaturation.setOnClickListener(this);
        mBtnSharpen.setOnClickListener(this);
        mBtnTemperature.setOnClickListener(this);
        mBtnVignette.setOnClickListener(this);
        mBtnTone.setOnClickListener(this);
        mBtnHighlight.setOnClickListener(this);
        mBtnShadow.setOnClickListener(this);
        mBtnGraininess.setOnClickListener(this);
        mBtnLightSensation.setOnClickListener(this);
        mBtnFade.setOnClickListener(this);
        mBtnExposure.setOnClickListener(this);
        mBtnToneSeparation.setOnClickListener(this);
        mBtnHsl.setOnClickListener(this);
        mBtnCurve.setOnClickListener(this);
    }

    /***
     * 平板
     */
    private void resetPadParamUI() {
        mToneUIHelper.brightnessValue(mTvPadBrightness);
        mToneUIHelper.contrastValue(mTvPadContrast);
        mToneUIHelper.saturationValue(mTvPadSaturation);
        mToneUIHelper.sharpenValue(mTvPadSharpness);
        mToneUIHelper.temperatureValue(mTvPadTemperature);
        mToneUIHelper.exposureValue(mTvPadExposure);
        mToneUIHelper.tintValue(mTvPadTone);
        mToneUIHelper.vignetteValue(mTvPadVignette);
        mToneUIHelper.highlightValue(mTvPadHighlight);
        mToneUIHelper.shadowValue(mTvPadShadow);
        mToneUIHelper.graininessValue(mTvPadGraininess);
        mToneUIHelper.lightSensationValue(mTvPadLightSensation);
        mToneUIHelper.fadeValue(mTvPadFade);

        mTvBrightness.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.brightness)));
        mTvContrast.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.contrast)));
        mTvSaturation.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.saturation)));
        mTvSharpness.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.sharpen)));
        mTvTemperature.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.temperature)));
        mTvTone.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.tint)));
        mTvVignette.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.vignette)));
        mTvHighlight.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.highlight)));
        mTvShadow.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.shadow)));
        mTvGraininess.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.graininess)));
        mTvLightSensation.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.lightSensation)));
        mTvFade.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.fade)));
        mTvExposure.setText(String.valueOf(mToneUIHelper.getUIVarValue(FilterConfigFragment.MenuStatue.exposure)));
    }

    /**
     * Spaces the parameter buttons in rgGroup. The first gets a left margin of two x 12 dp; every
     * later one gets the gap computed by Utils.increaseDistance from the child count, the 50 dp
     * icon width and the 12 and 24 dp margins. In English the last button also gets a 15 dp right
     * margin.
     */
    private void menuEdit() {
        RadioGroup group = $(R.id.rgGroup);
        int count = group.getChildCount();
        int dis = CoreUtils.dip2px(getContext(), 50);//图标宽度
        int one = CoreUtils.dip2px(getContext(), 12);
        int two = one * 2;
        int increaseDis = Utils.increaseDistance(count, dis, two, one);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_brightness).getLayoutParams();
        layoutParams.setMargins(two, 0, 0, 0);
        $(R.id.btn_brightness).setLayoutParams(layoutParams);

        // Extra right margin only when ChangeLanguageHelper reports English; otherwise it is 0.
        int dp = ChangeLanguageHelper.isEn(requireContext()) ? CoreUtils.dpToPixel(15) : 0;
        for (int n = 1; n < count; n++) {
            View child = group.getChildAt(n);
            layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            layoutParams.setMargins(increaseDis, 0, n == count - 1 ? dp : 0, 0);
            child.setLayoutParams(layoutParams);
        }
    }


    /**
     * Each of the 13 slider parameters works the same way. A tap on an unselected button selects
     * it and loads its value onto mRange. A second tap within 400 ms of the previous tap sets the
     * value to NaN (cleared), applies and shows a toast. If the value is already NaN or 0, the tap
     * does nothing. For example, taps at t=0 and t=300 on brightness 0.4 reset it; taps at 0 and
     * 600 only restart the timer.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Phone shows the slider panel again in case a child panel had hidden it.
        if (!isPad)
            $(R.id.ll_filter_config).setVisibility(View.VISIBLE);
        if (id == R.id.btn_brightness) {
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.brightness) {
                if (Float.isNaN(mToneUIHelper.mBrightness) || mToneUIHelper.mBrightness == 0) {
                    return;
                }
                // A slow repeat tap only refreshes the timestamp, so the next tap within 400 ms of
                // it counts as the double tap.
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mBrightness = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_brightness));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.brightness;
            mToneUIHelper.brightnessValue(mRange);
        } else if (id == R.id.btn_contrast) {
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.contrast) {
                if (Float.isNaN(mToneUIHelper.mContrast) || mToneUIHelper.mContrast == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mContrast = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_contrast));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.contrast;
            mToneUIHelper.contrastValue(mRange);
        } else if (id == R.id.btn_saturation) {
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.saturation) {
                if (Float.isNaN(mToneUIHelper.mSaturation) || mToneUIHelper.mSaturation == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mSaturation = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_saturation));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.saturation;
            mToneUIHelper.saturationValue(mRange);
        } else if (id == R.id.btn_sharpen) {
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.sharpen) {
                if (Float.isNaN(mToneUIHelper.mSharpen) || mToneUIHelper.mSharpen == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mSharpen = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_sharpness));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.sharpen;
            mToneUIHelper.sharpenValue(mRange);
        } else if (id == R.id.btn_temperature) {
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.temperature) {
                if (Float.isNaN(mToneUIHelper.mTemperature) || mToneUIHelper.mTemperature == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mTemperature = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_temperature));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.temperature;
            mToneUIHelper.temperatureValue(mRange);
        } else if (id == R.id.btn_tint) { //色调
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.tint) {
                if (Float.isNaN(mToneUIHelper.mTint) || mToneUIHelper.mTint == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mTint = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_tint));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.tint;
            mToneUIHelper.tintValue(mRange);
        } else if (id == R.id.btn_vignette) {//晕影
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.vignette) {
                if (Float.isNaN(mToneUIHelper.mVignette) || mToneUIHelper.mVignette == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                // Vignette reset also sets vignetteId to -1 in the helper, besides clearing the
                // value.
                mToneUIHelper.vignetteId = -1;
                mToneUIHelper.mVignette = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_vignette));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.vignette;
            mToneUIHelper.vignetteValue(mRange);
        } else if (id == R.id.btn_shadow) {//阴影
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.shadow) {
                if (Float.isNaN(mToneUIHelper.mShadow) || mToneUIHelper.mShadow == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mShadow = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.text_style_shadow));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.shadow;
            mToneUIHelper.shadowValue(mRange);
        } else if (id == R.id.btn_hightlight) {//高光
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.highlight) {
                if (Float.isNaN(mToneUIHelper.mHighlight) || mToneUIHelper.mHighlight == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mHighlight = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_highlight));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.highlight;
            mToneUIHelper.highlightValue(mRange);
        } else if (id == R.id.btn_graininess) {//颗粒
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.graininess) {
                if (Float.isNaN(mToneUIHelper.mGraininess) || mToneUIHelper.mGraininess == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mGraininess = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_graininess));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.graininess;
            mToneUIHelper.graininessValue(mRange);
        } else if (id == R.id.btn_light_sensation) {
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.lightSensation) {
                if (Float.isNaN(mToneUIHelper.mLightSensation) || mToneUIHelper.mLightSensation == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mLightSensation = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_light_sensation));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.lightSensation;
            mToneUIHelper.lightSensationValue(mRange);
        } else if (id == R.id.btn_fade) {//褪色
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.fade) {
                if (Float.isNaN(mToneUIHelper.mFade) || mToneUIHelper.mFade == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mFade = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_fade));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.fade;
            mToneUIHelper.fadeValue(mRange);
        } else if (id == R.id.btn_exposure) {//曝光度
            if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.exposure) {
                if (Float.isNaN(mToneUIHelper.mExposure) || mToneUIHelper.mExposure == 0) {
                    return;
                }
                if ((System.currentTimeMillis() - mLastTime) >= 400) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mExposure = Float.NaN;
                onConfigChange();
                onToast(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_exposure));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.exposure;
            mToneUIHelper.exposureValue(mRange);
        } else if (id == R.id.btn_tone_separation) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.tone_separation;
            addFragment(1);
        } else if (id == R.id.btn_hsl) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.hsl;
            addFragment(2);
        } else if (id == R.id.btn_curve) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.curve;
            addFragment(3);
        }
        // The early returns above skip this scroll, so it only runs when a button is selected or
        // reset.
        if (!isPad && mParentScrollView != null)
            mToneUIHelper.onAutoSmoothScroll(view, mParentScrollView);
    }

    /*
     * 重置
     */
    private void onReset() {
        mIsReset = true;
        mToneUIHelper.resetImp();
        if (mMediaParamImp != null) mMediaParamImp.reset();
        if (isPad)
            resetPadParamUI();
        statueValue();
        onConfigChange();
        tvRest.setEnabled(false);
        mContrast.setEnabled(false);
    }

    /**
     * Any applied change enables compare and reset. Mode 1 saves, rebuilds the filter of the
     * scene's first media and calls Utils.backgroundBlur on the scene. Mode 7 only saves, which
     * adds or updates the filter. Mode 5 returns early without a PIP object.
     */
    private void onConfigChange() {
        mContrast.setEnabled(true);
        tvRest.setEnabled(true);
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 1) {//主轨道
            if (mScene == null) {
                initScene();
            }
            onSaveConfig();
            changeFilter(mScene.getAllMedia().get(0));
            Utils.backgroundBlur(mScene);
        } else if (mode == 7) {
            onSaveConfig();
        } else if (mode == 5) {//画中画
            if (mPIPObject == null) {
                return;
            }
            onSaveConfig();
            changeFilter(mPIPObject);
        }
    }

    /**
     * Registers the FilterInfo with the param handler, then adds its pip to the editor, passing
     * the IPip's pip returned by addFilterInfo2, or null when that call returned null.
     */
    private void addFilter() {
        IPip iPip = mListener.getParamHandler().addFilterInfo2(mFilterInfo, true);
        mListener.getEditorVideo().addPip(mFilterInfo.getPip(), (iPip != null) ? iPip.getPip() : null);
    }

    /**
     * Does nothing without a FilterInfo, which is the case in modes 1 and 5 unless one was set;
     * otherwise it refreshes the FilterInfo config and pushes its EffectMultiple to the editor.
     */
    private void updateFilter() {
        if (mFilterInfo == null) return;
        mFilterInfo.updateConfig();
        mListener.getEditorVideo().updatePip(mFilterInfo.getEffectMultiple());
    }


    /**
     * Copies the helper values into mMediaParamImp first, since every branch reads from it. With
     * keyframes, ToningKFHelper writes them as keyframes: the main track over the listener's index
     * time range, a filter over its own span followed by an editor refresh, and a PIP over its
     * timeline range converted by Utils.s2ms. Without keyframes, the filter is added once and then
     * updated.
     */
    private void onSaveConfig() {
        mToneUIHelper.onSaveConfig(mMediaParamImp);
        if (hasKeyFrame) {
            if (mListener.getParamHandler().getEditMode() == 1) {
                refreshMainKF();
                int[] index = mListener.getIndexTime();
                ToningKFHelper.setToningKeyFrame(mScene.getAllMedia().get(0), mListener, mMediaParamImp, index[0], index[1]);
            } else if (mListener.getParamHandler().getEditMode() == 7) {
                ToningKFHelper.setToningKeyFrame(mFilterInfo, mListener, mMediaParamImp);
                updateKeyFrame();
            } else if (mListener.getParamHandler().getEditMode() == 5) {
                refreshMainKF();
                ToningKFHelper.setToningKeyFrame(mPIPObject, mListener, mMediaParamImp,
                        Utils.s2ms(mPIPObject.getTimelineFrom()),
                        Utils.s2ms(mPIPObject.getTimelineTo()));
            }
        } else {
            if (mIsAdd) {
                mIsAdd = false;
                addFilter();
                // On pad, the newly added filter is also selected in the host by its id.
                if (isPad) mListener.onEditSelectData(mFilterInfo.getId());
            } else {
                updateFilter();
            }
        }
    }

    private void updateKeyFrame() {
        if (mFilterInfo == null) return;
        mListener.getEditorVideo().updatePip(mFilterInfo.getEffectMultiple());
    }

    /**
     * Binds to the current scene's first media. It reuses the param set in its VideoOb tag, or
     * creates and attaches one when the tag is missing or the set is null, then scans for
     * keyframes at the playhead.
     */
    private void initScene() {
        mScene = mListener.getCurrentScene();
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        Object object = mediaObject.getTag();
        if (object instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) object;
            mMediaParamImp = videoOb.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                videoOb.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb = new VideoOb(mediaObject);
            videoOb.setMediaParamImp(mMediaParamImp);
            mediaObject.setTag(videoOb);
        }
        checkMediaParamKF(mediaObject, false, mListener.getCurrentPosition());
    }


    /**
     * Same binding as initScene for the PIP object, using the supplied time; it leaves everything
     * untouched when no PIP is set.
     */
    private void initPIP(int time) {
        if (mPIPObject == null) {
            return;
        }
        Object object = mPIPObject.getTag();
        if (object instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) object;
            mMediaParamImp = videoOb.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                videoOb.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb = new VideoOb(mPIPObject);
            videoOb.setMediaParamImp(mMediaParamImp);
            mPIPObject.setTag(videoOb);
        }
        checkMediaParamKF(mPIPObject, true, time);
    }

    /**
     * Recomputes hasKeyFrame from scratch and loads the keyframe nearest to the local time into
     * mMediaParamImp. For a PIP, local time is Utils.ms2s(time) minus timelineFrom; for the main
     * track it is the converted distance from getIndexTime()[0]. Both are clamped at 0, so a
     * converted time of 1.5 with timelineFrom 2.0 gives 0.
     */
    private void checkMediaParamKF(MediaObject mediaObject, boolean isPin, int time) {
        hasKeyFrame = false;
        float mTime;
        if (isPin) {
            mTime = Math.max(Utils.ms2s(time) - mediaObject.getTimelineFrom(), 0);
        } else {
            int startStop[] = mListener.getIndexTime();
            mTime = Math.max(Utils.ms2s(time - startStop[0]), 0);//主轨按开始时间来
        }

        List<AnimationGroup> groupList = mediaObject.getAnimGroupList();
        // Only the first animation group is checked; more than one animation object there counts
        // as keyframed.
        if (null != groupList && !groupList.isEmpty()) {
            AnimationGroup animationGroup = groupList.get(0);
            List<AnimationObject> objectList = animationGroup.getAnimationObjectList();
            if (null != objectList)
                hasKeyFrame = objectList.size() > 1;
        }

        // Any filter config carrying keyframes also sets hasKeyFrame, through checkFilterValue.
        List<VisualFilterConfig> list = mediaObject.getFilterList();
        for (int i = 0, size = list.size(); i < size; i++) {
            VisualFilterConfig config = list.get(i);
            checkFilterValue(config, mTime);
        }
    }

    /**
     * Null-safe so callers such as setPIP or setFilter can run before onCreateView has created the
     * helper.
     */
    private void initValue(IMediaParamImp imp) {
        if (null != mToneUIHelper)
            mToneUIHelper.initValue(imp);
    }

    /**
     * Configs without keyframes are skipped, so they neither set hasKeyFrame nor change
     * mMediaParamImp.
     */
    private void checkFilterValue(VisualFilterConfig config, float mTime) {
        List<VisualFilterConfigKeyFrame> frames = config.getKeyFrames();
        if (null != frames && !frames.isEmpty()) {
            hasKeyFrame = true;
            checkToningValue(config, mTime);
        }
    }

    /**
     * Phone only. It re-selects the current parameter by first setting the status to reset and
     * then calling onClick, so onClick takes the select path and reloads mRange from the helper
     * instead of treating the call as a double-tap reset. The three child-panel options are
     * unchecked, and the status stays at reset.
     */
    private void statueValue() {
        if (isPad)
            return;
        if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.brightness) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnBrightness);
            mBtnBrightness.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.contrast) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnContrast);
            mBtnContrast.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.saturation) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnSaturation);
            mBtnSaturation.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.sharpen) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnSharpen);
            mBtnSharpen.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.temperature) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnTemperature);
            mBtnTemperature.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.tint) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.vignette) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.highlight) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnHighlight);
            mBtnHighlight.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.shadow) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnShadow);
            mBtnShadow.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.graininess) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnGraininess);
            mBtnGraininess.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.lightSensation) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnLightSensation);
            mBtnLightSensation.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.fade) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnFade);
            mBtnFade.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.exposure) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            onClick(mBtnExposure);
            mBtnExposure.setChecked(true);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.tone_separation) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            mBtnToneSeparation.setChecked(false);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.hsl) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            mBtnHsl.setChecked(false);
        } else if (mToneUIHelper.mStatus == FilterConfigFragment.MenuStatue.curve) {
            mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.reset;
            mBtnCurve.setChecked(false);
        }
    }

    /**
     * Start of a compare press. It snapshots the params into mTemporary, clears the helper and the
     * params, and applies the cleared state through the same per-mode steps as onConfigChange, but
     * leaves the button enabled state untouched. Nothing happens when no param set is bound.
     */
    private void onDiffBegin() {
        if (mMediaParamImp != null) {
            mTemporary = mMediaParamImp.copy();
            mToneUIHelper.resetImp();
            mMediaParamImp.reset();
            statueValue();
            if (mListener.getParamHandler().getEditMode() == 1) {//主轨道
                if (mScene == null) {
                    initScene();
                }
                onSaveConfig();
                changeFilter(mScene.getAllMedia().get(0));
                Utils.backgroundBlur(mScene);
            } else if (mListener.getParamHandler().getEditMode() == 7) {
                onSaveConfig();
            } else if (mListener.getParamHandler().getEditMode() == 5) {//画中画
                if (mPIPObject == null) {
                    return;
                }
                onSaveConfig();
                changeFilter(mPIPObject);
            }
        }
    }

    /**
     * End of a compare press. It loads the snapshot into the helper; onConfigChange then passes
     * mMediaParamImp to mToneUIHelper.onSaveConfig, so the restored values reach the target again.
     */
    private void onDiffEnd() {
        initValue(mTemporary);
        if (isPad)
            resetPadParamUI();
        statueValue();
        onConfigChange();
    }

    /**
     * With keyframes, the keyframe data written by onSaveConfig is already on the media, so it
     * only refreshes its filter; otherwise ToningKFHelper rebuilds the filter from mMediaParamImp.
     */
    private void changeFilter(MediaObject mediaObject) {
        if (hasKeyFrame) {
            mediaObject.refreshFilter();
        } else {
            ToningKFHelper.changeFilter(mediaObject, mMediaParamImp);
        }
    }

    /**
     * Only mode 1 reacts. It drops the cached scene and rebinds to the listener's current scene,
     * reloading the helper and the mobile slider; hasKeyFrame is cleared first and recomputed by
     * initScene.
     */
    @Override
    public void switchScene() {
        hasKeyFrame = false;
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 1) {//主轨切换
            mScene = null;
            if (mListener != null) {
                initScene();
                initValue(mMediaParamImp);
                statueValue();
            }
        }
    }

    /**
     * A null object clears the PIP target, so onConfigChange and onDiffBegin return early in mode
     * 5. Otherwise it binds and loads its values, and initPIP recomputes hasKeyFrame at the given
     * time.
     */
    public void setPIP(MediaObject mediaObject, int time) {
        hasKeyFrame = false;
        if (mediaObject == null) {
            mPIPObject = null;
            return;
        }
        mPIPObject = mediaObject;
        initPIP(time);
        initValue(mMediaParamImp);
    }

    /**
     * Binds to a FilterInfo for the non-keyframe path, reusing its param set or creating and
     * attaching a new one. For a new set, once mContext is available, the helper is loaded and the
     * shared slider is moved to 50.
     */
    public void setFilter(FilterInfo filterInfo) {
        hasKeyFrame = false;
        mFilterInfo = filterInfo;
        if (mFilterInfo.getMediaParamImp() != null) {
            mMediaParamImp = mFilterInfo.getMediaParamImp();
            initValue(mMediaParamImp);
        } else {
            mMediaParamImp = new IMediaParamImp();
            mFilterInfo.setMediaParamImp(mMediaParamImp);
            if (mContext != null) {
                initValue(mMediaParamImp);
                if (null != mRange)
                    mRange.setProgress(50);
            }
        }
    }

    /**
     * Builds a fresh param set from the keyframes nearest to time, measured from the filter start:
     * with start 2000 and time 3500, the 1500 ms offset goes through MiscUtils.ms2s. When the
     * FilterInfo, its EffectMultiple or its effect list is missing or empty, it returns early and
     * mMediaParamImp is left as it was.
     */
    public void setFilterInfo(FilterInfo filterInfo, int time) {
        hasKeyFrame = false;
        mFilterInfo = filterInfo;
        if (filterInfo == null)
            return;
        EffectMultiple effectMultiple = mFilterInfo.getEffectMultiple();
        if (effectMultiple == null)
            return;

        List<EffectInfo> effectInfoList = effectMultiple.getList();
        if (effectInfoList == null || effectInfoList.isEmpty())
            return;

        float ms2s = MiscUtils.ms2s(time - mFilterInfo.getStart());
        mMediaParamImp = new IMediaParamImp();
        for (EffectInfo effectInfo : effectInfoList) {
            VisualFilterConfig config = effectInfo.getFilterConfig();
            checkToningValue(config, ms2s);
        }
    }


    /**
     * Picks the keyframe with the smallest absolute distance to ms2s; the strict comparison keeps
     * the earlier one on a tie. With frames at 0.0, 1.0 and 2.0 and ms2s 1.4, the distances are
     * 1.4, 0.4 and 0.6, so 1.0 wins. The config id then picks which setter receives it; other ids
     * are ignored but still set hasKeyFrame.
     */
    private void checkToningValue(VisualFilterConfig config, float ms2s) {
        List<VisualFilterConfigKeyFrame> frames = config.getKeyFrames();
        if (frames != null && !frames.isEmpty()) {
            hasKeyFrame = true;
            // 取离当前时间最近的关键帧
            VisualFilterConfigKeyFrame keyFrame = frames.get(0);
            for (int i = 1, size = frames.size(); i < size; i++) {
                VisualFilterConfigKeyFrame keyFrame1 = frames.get(i);
                if (Math.abs(keyFrame.getAtTime() - ms2s) > Math.abs(keyFrame1.getAtTime() - ms2s)) {
                    keyFrame = keyFrame1;
                }
            }
            if (config.getId() == 0) {
                mMediaParamImp.setParam(keyFrame);
            } else if (config.getId() == 65553) {
                mMediaParamImp.setParamVignette(keyFrame);
            } else if (config.getId() == 66070) {
                mMediaParamImp.setParamHsl(keyFrame);
            } else if (config.getId() == 66072) {
                mMediaParamImp.setParamHighLightShadow(keyFrame);
            }
        }
    }

    //滤镜切换
    public void setSceneFilter() {
        if (mScene == null) {//主轨切换
            if (mListener != null) {
                initScene();
            }
        }
        if (mScene == null) {
            return;
        }
        recoverData(mScene.getAllMedia().get(0));
    }

    /**
     * An empty filter list returns the controls to defaults. On phone only the shared slider is
     * reset and brightness is reselected; on pad each slider gets mDefaultValue or 0. Otherwise
     * the param set is taken from the VideoOb tag when present, loaded into the controls, and
     * keyframes are rescanned at the playhead.
     */
    public void recoverData(MediaObject mediaObject) {
        if (mediaObject.getFilterList().isEmpty()) {//削除滤镜
            if (!isPad) {
                mRange.setProgress(mToneUIHelper.mDefaultValue);
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = FilterConfigFragment.MenuStatue.brightness;
                mToneUIHelper.brightnessValue(mRange);
            } else {
                mTvPadBrightness.setProgress(mToneUIHelper.mDefaultValue);
                mTvPadContrast.setProgress(mToneUIHelper.mDefaultValue);
                mTvPadSaturation.setProgress(mToneUIHelper.mDefaultValue);
                mTvPadSharpness.setProgress(0);
                mTvPadTemperature.setProgress(mToneUIHelper.mDefaultValue);
                mTvPadTone.setProgress(mToneUIHelper.mDefaultValue);
                mTvPadVignette.setProgress(0);
                mTvPadHighlight.setProgress(0);
                mTvPadShadow.setProgress(0);
                mTvPadGraininess.setProgress(0);
                mTvPadLightSensation.setProgress(mToneUIHelper.mDefaultValue);
                mTvPadFade.setProgress(0);
                mTvPadExposure.setProgress(mToneUIHelper.mDefaultValue);
            }
        } else {
            Object object = mediaObject.getTag();
            if (object instanceof VideoOb) {
                VideoOb videoOb = (VideoOb) object;
                mMediaParamImp = videoOb.getMediaParamImp();
            }
            initValue(mMediaParamImp);

            if (isPad)
                resetPadParamUI();

            checkMediaParamKF(mediaObject, false, mListener.getCurrentPosition());
        }
    }

    /**
     * Drops all target references so the next init or set* call rebinds from scratch.
     */
    public void clear() {
        mFilterInfo = null;
        mMediaParamImp = null;
        mPIPObject = null;
        mScene = null;
    }

    /**
     * Each time the panel is shown again, init starts a new session: flags are cleared and the
     * target of the current edit mode is rebound.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            init();
        }
    }

    /**
     * Closes an open child panel first and reports the back press as consumed with 1. Otherwise it
     * commits the session: optional apply-all, clearing toning from a reset FilterInfo, confirming
     * through onSure, selecting data, and dropping references before returning -1.
     */
    @Override
    public int onBackPressed() { //取消
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return 1;
        }
        // Apply-all copies the current params into the first media of every scene, creating a
        // VideoOb tag where missing, and rebuilds each filter.
        if (!isPad && $(R.id.cbApplyAll).getVisibility() == View.VISIBLE && ((CheckBox) $(R.id.cbApplyAll)).isChecked()) {//应用全部
            List<Scene> sceneList = mListener.getSceneList();
            for (int i = 0; i < sceneList.size(); i++) {//保存到每个场景
                Scene scene = sceneList.get(i);
                Object object = scene.getAllMedia().get(0).getTag();
                if (object instanceof VideoOb) {
                    ((VideoOb) object).setMediaParamImp(mMediaParamImp.copy());
                } else {
                    VideoOb videoOb = new VideoOb(scene.getAllMedia().get(0));
                    videoOb.setMediaParamImp(mMediaParamImp.copy());
                    scene.getAllMedia().get(0).setTag(videoOb);
                }
                changeFilter(scene.getAllMedia().get(0));
            }
        }
        // After a reset, the FilterInfo loses its toning name and params; when it has no name of
        // its own either, it is deleted together with an undo step.
        if (null != mFilterInfo && mIsReset) {
            mFilterInfo.setToningName(null);
            mFilterInfo.setMediaParamImp(null);
            if (null == mFilterInfo.getName()) {
                mListener.getParamHandler().deleteFilterInfo(mFilterInfo);
                mListener.getParamHandler().onDeleteStep();
            }
        }

        mListener.onSure(false);
        // On phone the edited filter stays selected by id; in mode 7 without a FilterInfo, or on
        // pad, the selection is cleared with -1.
        if (null != mFilterInfo && !isPad) {
            mListener.onSelectData(mFilterInfo.getId());
        } else if (mListener.getParamHandler().getEditMode() == 7) {
            mListener.onEditSelectData(-1);
        }
        mMediaParamImp = null;
        mFilterInfo = null;
        mScene = null;

        return -1;
    }

    /**
     * Hides the slider panel and shows the child panel for status 1 (tone separation), 2 (HSL) or
     * 3 (curve). The child is created and attached once; each of its callbacks clears mIsReset,
     * records the undo step, stores the value in mMediaParamImp and the helper, and applies.
     */
    private void addFragment(int status) {
        $(R.id.ll_filter_config).setVisibility(View.GONE);
        boolean isNew = false;
        if (null == mToningFragmentNew) {
            mToningFragmentNew = ToningFragmentNew.newInstance(status);
            mToningFragmentNew.setOnToningListener(new ToningFragmentNew.OnToningListener() {
                @Override
                public void packUp() {
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }

                @Override
                public void updateHighLightShadow(VisualFilterConfig.HighLightShadow mHsl) {
                    mIsReset = false;
                    saveAdjustStep();
                    mMediaParamImp.setHighLightShadow(mHsl);
                    if (mToneUIHelper != null)
                        mToneUIHelper.setHsv(mHsl);
                    onConfigChange();
                }

                //色调
                @Override
                public void updateHsl(VisualFilterConfig.Hsl mHsl) {
                    mIsReset = false;
                    saveAdjustStep();
                    mMediaParamImp.setHsl(mHsl);
                    if (mToneUIHelper != null)
                        mToneUIHelper.setHsl(mHsl);
                    onConfigChange();
                }

                //RGB
                @Override
                public void updateRgb(VisualFilterConfig.RGB mRgb) {
                    mIsReset = false;
                    saveAdjustStep();
                    mMediaParamImp.setRgb(mRgb);
                    if (mToneUIHelper != null)
                        mToneUIHelper.setRgb(mRgb);
                    onConfigChange();
                }
            });
            getChildFragmentManager().beginTransaction().add(R.id.ll_fragment, mToningFragmentNew)
                    .show(mToningFragmentNew).commitAllowingStateLoss();
            isNew = true;
        }
        // Every time the panel opens, the child is given the current value for the chosen option,
        // so it reflects edits made elsewhere.
        if (status == 1) {
            mToningFragmentNew.setShadow(mMediaParamImp.getHighLightShadow());
        } else if (status == 2) {
            mToningFragmentNew.setHsl(mMediaParamImp.getHsl());
        } else if (status == 3) {
            mToningFragmentNew.setRgb(mMediaParamImp.getRgb());
        }
        // A new child already received the status through newInstance; a reused one is switched
        // here.
        if (!isNew) {
            mToningFragmentNew.setMenuStatue(status);
        }
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * Receives the current FilterInfo when the phone-only tv_filter button is tapped; it may be
     * unset, in which case the tap only clears mFilterInfo.
     */
    private FilterFragment.OnClickFASwitch mOnClickFASwitch;

    public void setOnClickFASwitch(FilterFragment.OnClickFASwitch switchFA) {
        this.mOnClickFASwitch = switchFA;
    }
}
