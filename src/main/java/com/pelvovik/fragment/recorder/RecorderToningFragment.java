/*
 * Shows a panel of tone adjustments (brightness, contrast, saturation, sharpen, temperature, tint,
 * vignette, highlight, shadow, graininess, light sensation, fade, exposure) and turns seek-bar
 * drags into a parameter object for the host. Every adjustment value and the selected adjustment
 * live in a ToneUIHelper; after any change, onConfigChange copies the helper into one
 * IMediaParamImp, refreshes the "adjusted" markers and hands that object to
 * OnToningListener.onData. A radio button selects which adjustment the seek bar edits, and a quick
 * second tap on the selected button clears that adjustment. Holding the compare button swaps in
 * reset values and restores a saved copy on release. The reset button clears everything, and the
 * confirm button reports to OnRecorderFragmentListener.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomActivity;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ToneUIHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.camera.fragment.FilterConfigFragment.MenuStatue;

public class RecorderToningFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One radio button per adjustment; mBtnTone is bound to the tint button and is handled under
     * MenuStatue.tint.
     */
    private RadioButton
            mBtnBrightness,
            mBtnContrast,
            mBtnSaturation,
            mBtnSharpen,
            mBtnTemperature,
            mBtnTone,
            mBtnVignette,
            mBtnHighlight,
            mBtnShadow,
            mBtnGraininess,
            mBtnLightSensation,
            mBtnFade,
            mBtnExposure;
    /**
     * Label above the seek bar, visible only while dragging or while the compare button is held.
     */
    private TextView mTvProgress;
    private ExtFilterSeekBar mRange;
    /**
     * Holds every adjustment value and mStatus, the adjustment the seek bar edits; created in
     * initView(View) before any other method here touches it.
     */
    private ToneUIHelper mToneUIHelper;
    /**
     * Markers beside each button, shown by adjustUI only when that adjustment has a value away
     * from zero.
     */
    private ImageView
            mIvBrightness,
            mIvContrast,
            mIvSaturation,
            mIvSharpen,
            mIvTemperature,
            mIvVignette,
            mIvTint,
            mIvHighlight,
            mIvShadow,
            mIvGraininess,
            mIvLightSensation,
            mIvFade,
            mIvExposure;
    /**
     * Receives onSure from the confirm button or back press; set from the host in onAttach or
     * replaced by setListener.
     */
    private OnRecorderFragmentListener mListener;
    /**
     * Receives the updated parameters after every change and the request to open filters; nothing
     * is sent while it is null.
     */
    private OnToningListener mToningListener;
    /**
     * mTvRest is the apply-all view relabelled as a reset button; tv_filter opens filters through
     * the toning listener.
     */
    private TextView mTvRest,tv_filter;
    /**
     * Window in milliseconds within which a second tap on the selected button counts as a double
     * tap that clears that adjustment.
     */
    private static final int TIMEOUT = 400;
    /**
     * Time of the last tap counted by onClick, compared against TIMEOUT to detect the double tap.
     */
    private long mLastTime = 0;

    /**
     * Snapshot of the parameters taken when the compare button is pressed, loaded back into the
     * helper on release.
     */
    private IMediaParamImp mTemporary = null;
    /**
     * The single parameter object given to OnToningListener.onData on every change; onReset and
     * onDiffBegin reset it in place, so the host always gets the same instance.
     */
    private IMediaParamImp mMediaParamImp = null;

    public static RecorderToningFragment newInstance() {
        return new RecorderToningFragment();
    }

    /**
     * Uses the host activity as the confirm listener when it implements the interface; a later
     * setListener call replaces it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnRecorderFragmentListener) {
            mListener = (OnRecorderFragmentListener) context;
        }
    }

    /**
     * Runs after the views are bound, so the seek bar and markers exist when the helper is loaded
     * from the new parameter object.
     */
    private void init() {
        mMediaParamImp = new IMediaParamImp();
        initValue(mMediaParamImp);
        adjustUI();
        // Forces brightness as the starting selection; statueValue then checks its button and
        // points the seek bar at it, and onConfigChange sends the initial parameters to the host.
        mToneUIHelper.mStatus = MenuStatue.brightness;
        statueValue();
        onConfigChange();
    }

    /**
     * Binds the panel's views: hides three unused menu entries, wires the compare, confirm, reset
     * and filter controls, then binds the adjustment buttons and spaces them out.
     */
    private void initView() {
        // An empty click listener makes the root clickable, so taps on the panel background are
        // consumed instead of reaching views behind it.
        $(R.id.ll_root).setOnClickListener(v -> {
        });
        $(R.id.btn_tone_separation).setVisibility(View.GONE);
        $(R.id.btn_hsl).setVisibility(View.GONE);
        $(R.id.btn_curve).setVisibility(View.GONE);
        $(R.id.iv_tone_separation).setVisibility(View.GONE);
        $(R.id.iv_hsl).setVisibility(View.GONE);
        $(R.id.iv_curve).setVisibility(View.GONE);
        // Holding this button shows the unadjusted result and releasing restores it. Returning
        // true consumes every event, so the view's own click handling never runs. Only ACTION_DOWN
        // and ACTION_UP or ACTION_CANCEL are acted on.
        $(R.id.btnContrast).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onDiffBegin();
                if (mTvProgress != null) {
                    mTvProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(getText(R.string.toning_diff_msg));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onDiffEnd();
                if (mTvProgress != null) {
                    mTvProgress.setVisibility(View.INVISIBLE);
                }
            }
            return true;
        });
        // Confirm goes through onBackPressed so both paths send onSure; inside LiveRoomActivity
        // the button is hidden.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        if(requireActivity() instanceof LiveRoomActivity){
            $(R.id.btnSure).setVisibility(View.GONE);
        }
        mTvRest = $(R.id.btnApplyAll);
        mTvRest.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; a null drawable just leaves the text without an icon.
        Drawable dw = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_phone_reset, null);
        if (dw != null) {
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        }
        mTvRest.setCompoundDrawables(dw, null, null, null);
        mTvRest.setText(getResources().getString(R.string.reset));
        // Starts disabled and is enabled by the first user drag on the seek bar; onReset disables
        // it again.
        mTvRest.setEnabled(false);
        mTvRest.setOnClickListener(v -> onReset());
        tv_filter = $(R.id.tv_filter);
        tv_filter.setOnClickListener(v -> {
            if (mToningListener != null) {
                mToningListener.onFilter();
            }
        });
        // initMobile must run before menuEdit, which changes the layout params of the buttons and
        // markers bound there.
        initMobile();
        menuEdit();
    }

    /**
     * Binds the adjustment buttons, markers and the seek bar.
     */
    private void initMobile() {
        mTvProgress = $(R.id.tv_progress);
        mRange = $(R.id.sbar_range);
        mIvBrightness = $(R.id.iv_brightness);
        mIvContrast = $(R.id.iv_contrast);
        mIvSaturation = $(R.id.iv_saturation);
        mIvSharpen = $(R.id.iv_sharpen);
        mIvTemperature = $(R.id.iv_temperature);
        mIvVignette = $(R.id.iv_vignette);
        mIvTint = $(R.id.iv_tint);
        mIvHighlight = $(R.id.iv_hightlight);
        mIvShadow = $(R.id.iv_shadow);
        mIvGraininess = $(R.id.iv_graininess);
        mIvLightSensation = $(R.id.iv_light_sensation);
        mIvFade = $(R.id.iv_fade);
        mIvExposure = $(R.id.iv_exposure);

        mBtnBrightness = $(R.id.btn_brightness);
        mBtnContrast = $(R.id.btn_contrast);
        mBtnSaturation = $(R.id.btn_saturation);
        mBtnSharpen = $(R.id.btn_sharpen);
        mBtnTemperature = $(R.id.btn_temperature);
        mBtnVignette = $(R.id.btn_vignette);
        mBtnTone = $(R.id.btn_tint);
        mBtnHighlight = $(R.id.btn_hightlight);
        mBtnShadow = $(R.id.btn_shadow);
        mBtnGraininess = $(R.id.btn_graininess);
        mBtnLightSensation = $(R.id.btn_light_sensation);
        mBtnFade = $(R.id.btn_fade);
        mBtnExposure = $(R.id.btn_exposure);

        // Gives the seek bar to the helper, whose per-adjustment methods called from onClick set
        // its position for the selected adjustment.
        mToneUIHelper.init(mRange);
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Label resource and fraction from the latest user change; the label starts as
            // brightness and is reused when the bar moves by code.
            int textId = com.dalrivio.camera.R.string.filter_config_brightness;
            float value = 0.0F;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change a value; moves made by the helper when switching
                // adjustments update the label but not the parameters.
                if (fromUser) {
                    mTvRest.setEnabled(true);
                    // Position as a fraction of the bar, e.g. progress 30 of max 100 gives 0.3,
                    // which setFeaturesValue applies to the selected adjustment and answers with
                    // that adjustment's label.
                    value = progress * 1.0F / seekBar.getMax();
                    textId = mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                // The label text is the adjustment name followed by the helper's display value for
                // it.
                mTvProgress.setText(getString(textId) + ' ' + mToneUIHelper.getUIVarValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks the bar as moved by hand before the helper reads the starting position.
                mRange.setChangedByHand(true);
                textId = mToneUIHelper.setFeaturesValue(seekBar.getProgress() * 1.0F / seekBar.getMax());
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(getString(textId) + ' ' + mToneUIHelper.getUIVarValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the final position again on release, so the value sent through
                // onConfigChange matches where the thumb stopped.
                value = seekBar.getProgress() * 1.0F / seekBar.getMax();
                textId = mToneUIHelper.setFeaturesValue(value);
                onConfigChange();
                mTvProgress.setVisibility(View.INVISIBLE);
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
    }


    /**
     * Spaces the buttons and markers horizontally: both first items get a left margin of two gaps
     * (two 12 dp gaps) and every later child gets the margin sp from Utils.increaseDistance, using
     * the child count, a 50 dp item width, that start margin and the 12 dp gap.
     */
    private void menuEdit() {
        RadioGroup rg = $(R.id.rgGroup);
        int size = rg.getChildCount();
        int wight = CoreUtils.dip2px(getContext(), 50);
        int space = CoreUtils.dip2px(getContext(), 12);
        int start = space * 2;
        int sp = Utils.increaseDistance(size, wight, start, space);

        // The brightness button and its marker are given the start margin by id, since both loops
        // below begin at index 1 and leave the first child alone.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.btn_brightness).getLayoutParams();
        lp.setMargins(start, 0, 0, 0);
        $(R.id.btn_brightness).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.iv_brightness).getLayoutParams();
        lp.setMargins(start, 0, 0, 0);
        $(R.id.iv_brightness).setLayoutParams(lp);

        for (int i = 1; i < size; i++) {
            View view = rg.getChildAt(i);
            lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(sp, 0, 0, 0);
            view.setLayoutParams(lp);
        }

        ViewGroup ivGroup = $(R.id.ivGroup);
        size = ivGroup.getChildCount();
        // Marker row gets the same gap as the button row, so each marker lines up with its button.
        for (int i = 1; i < size; i++) {
            View view = ivGroup.getChildAt(i);
            lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(sp, 0, 0, 0);
            view.setLayoutParams(lp);
        }
    }

    private void onToastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every adjustment branch follows one pattern. Tapping a different adjustment selects it and
     * moves the seek bar to its value. Tapping the already selected one does nothing when its
     * value is NaN or at its neutral value, and only records the time for a first tap; a second
     * tap within TIMEOUT sets the value to NaN, sends the change and shows a toast, then
     * re-selects it so the bar moves.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_brightness) {
            // This branch is skipped when statueValue has first set mStatus to reset, so refreshes
            // by code always take the select path.
            if (mToneUIHelper.mStatus == MenuStatue.brightness) {
                if (!Float.isNaN(mToneUIHelper.mBrightness) && mToneUIHelper.mBrightness != 0) {
                    // A tap 400 ms or more after the previous one just starts a new double-tap
                    // window; e.g. taps at 1000 and 1300 ms clear brightness, while taps at 1000
                    // and 1500 ms do not.
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mBrightness = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset) + getString(com.dalrivio.camera.R.string.filter_config_brightness));
                    }
                } else {
                    return;
                }
            }
            // The clear path also falls through here, so the seek bar is moved to the cleared
            // value right after the change is sent.
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.brightness;
            mToneUIHelper.brightnessValue(mRange);
        } else if (id == R.id.btn_contrast) {
            if (mToneUIHelper.mStatus == MenuStatue.contrast) {
                // Contrast and saturation count 1.0 as their neutral value, unlike the other
                // adjustments, which use 0.
                if (!Float.isNaN(mToneUIHelper.mContrast) &&
                        mToneUIHelper.mContrast != 1.0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mContrast = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_contrast));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.contrast;
            mToneUIHelper.contrastValue(mRange);
        } else if (id == R.id.btn_saturation) {
            if (mToneUIHelper.mStatus == MenuStatue.saturation) {
                if (!Float.isNaN(mToneUIHelper.mSaturation)  &&
                        mToneUIHelper.mSaturation != 1.0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mSaturation = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_saturation));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.saturation;
            mToneUIHelper.saturationValue(mRange);
        } else if (id == R.id.btn_sharpen) {
            if (mToneUIHelper.mStatus == MenuStatue.sharpen) {
                if (!Float.isNaN(mToneUIHelper.mSharpen)  && mToneUIHelper.mSharpen != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mSharpen = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_sharpness));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.sharpen;
            mToneUIHelper.sharpenValue(mRange);
        } else if (id == R.id.btn_temperature) {
            if (mToneUIHelper.mStatus == MenuStatue.temperature) {
                if (!Float.isNaN(mToneUIHelper.mTemperature) && mToneUIHelper.mTemperature != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mTemperature = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_temperature));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.temperature;
            mToneUIHelper.temperatureValue(mRange);
        } else if (id == R.id.btn_tint) {
            if (mToneUIHelper.mStatus == MenuStatue.tint) {
                if (!Float.isNaN(mToneUIHelper.mTint) && mToneUIHelper.mTint != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mTint = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_tint));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.tint;
            mToneUIHelper.tintValue(mRange);
        } else if (id == R.id.btn_vignette) {
            if (mToneUIHelper.mStatus == MenuStatue.vignette) {
                if (!Float.isNaN(mToneUIHelper.mVignette) && mToneUIHelper.mVignette != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        // Vignette also has its selection id set to -1 when it is cleared.
                        mToneUIHelper.vignetteId = -1;
                        mToneUIHelper.mVignette = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_vignette));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.vignette;
            mToneUIHelper.vignetteValue(mRange);
        } else if (id == R.id.btn_shadow) {
            if (mToneUIHelper.mStatus == MenuStatue.shadow) {
                if (!Float.isNaN(mToneUIHelper.mShadow) && mToneUIHelper.mShadow != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mShadow = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(R.string.text_style_shadow));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.shadow;
            mToneUIHelper.shadowValue(mRange);
        } else if (id == R.id.btn_hightlight) {
            if (mToneUIHelper.mStatus == MenuStatue.highlight) {
                if (!Float.isNaN(mToneUIHelper.mHighlight) && mToneUIHelper.mHighlight != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mHighlight = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_highlight));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.highlight;
            mToneUIHelper.highlightValue(mRange);
        } else if (id == R.id.btn_graininess) {
            if (mToneUIHelper.mStatus == MenuStatue.graininess) {
                if (!Float.isNaN(mToneUIHelper.mGraininess) && mToneUIHelper.mGraininess != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mGraininess = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_graininess));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.graininess;
            mToneUIHelper.graininessValue(mRange);
        } else if (id == R.id.btn_light_sensation) {
            if (mToneUIHelper.mStatus == MenuStatue.lightSensation) {
                if (!Float.isNaN(mToneUIHelper.mLightSensation) && mToneUIHelper.mLightSensation != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mLightSensation = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_light_sensation));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.lightSensation;
            mToneUIHelper.lightSensationValue(mRange);
        } else if (id == R.id.btn_fade) {
            if (mToneUIHelper.mStatus == MenuStatue.fade) {
                if (!Float.isNaN(mToneUIHelper.mFade) && mToneUIHelper.mFade != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mFade = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_fade));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.fade;
            mToneUIHelper.fadeValue(mRange);
        } else if (id == R.id.btn_exposure) {
            if (mToneUIHelper.mStatus == MenuStatue.exposure) {
                if (!Float.isNaN(mToneUIHelper.mExposure) && mToneUIHelper.mExposure != 0) {
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    } else {
                        mToneUIHelper.mExposure = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)  + getString(com.dalrivio.camera.R.string.filter_config_exposure));
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = MenuStatue.exposure;
            mToneUIHelper.exposureValue(mRange);
        }
    }

    /**
     * Clears the helper and the parameter object, points the seek bar at the still-selected
     * adjustment, then sends the cleared parameters to the host.
     */
    private void onReset() {
        mToneUIHelper.resetImp();
        if (mMediaParamImp != null) {
            mMediaParamImp.reset();
        }
        statueValue();
        onConfigChange();
        mTvRest.setEnabled(false);
    }

    /**
     * Order matters: the helper is copied into mMediaParamImp before the markers are refreshed and
     * before the host receives that object.
     */
    private void onConfigChange() {
        onSaveConfig();
        adjustUI();
        if (mToningListener != null) {
            mToningListener.onData(mMediaParamImp);
        }
    }

    /**
     * Writes the helper's current values into the given parameter object.
     */
    private void onSaveConfig() {
        mToneUIHelper.onSaveConfig(mMediaParamImp);
    }


    /**
     * Loads the helper's values from the given parameter object, the reverse of onSaveConfig.
     */
    private void initValue(IMediaParamImp mediaParam) {
        mToneUIHelper.initValue(mediaParam);
    }


    /**
     * A marker shows only when its value is a number whose magnitude exceeds 0.01; e.g. 0.005 or
     * NaN hides it and -0.2 shows it. Contrast and saturation use this same test, so at their 1.0
     * neutral value the marker is shown.
     */
    private void adjustUI() {
        if (Float.isNaN(mToneUIHelper.mBrightness) || Math.abs(mToneUIHelper.mBrightness) <= 0.01) {
            mIvBrightness.setVisibility(View.INVISIBLE);
        } else {
            mIvBrightness.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mContrast) || Math.abs(mToneUIHelper.mContrast) <= 0.01) {
            mIvContrast.setVisibility(View.INVISIBLE);
        } else {
            mIvContrast.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mSaturation) || Math.abs(mToneUIHelper.mSaturation) <= 0.01) {
            mIvSaturation.setVisibility(View.INVISIBLE);
        } else {
            mIvSaturation.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mSharpen) || Math.abs(mToneUIHelper.mSharpen) <= 0.01) {
            mIvSharpen.setVisibility(View.INVISIBLE);
        } else {
            mIvSharpen.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mTemperature) || Math.abs(mToneUIHelper.mTemperature) <= 0.01) {
            mIvTemperature.setVisibility(View.INVISIBLE);
        } else {
            mIvTemperature.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mVignette) || Math.abs(mToneUIHelper.mVignette) <= 0.01) {
            mIvVignette.setVisibility(View.INVISIBLE);
        } else {
            mIvVignette.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mTint) || Math.abs(mToneUIHelper.mTint) <= 0.01) {
            mIvTint.setVisibility(View.INVISIBLE);
        } else {
            mIvTint.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mHighlight) || Math.abs(mToneUIHelper.mHighlight) <= 0.01) {
            mIvHighlight.setVisibility(View.INVISIBLE);
        } else {
            mIvHighlight.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mShadow) || Math.abs(mToneUIHelper.mShadow) <= 0.01) {
            mIvShadow.setVisibility(View.INVISIBLE);
        } else {
            mIvShadow.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mGraininess) || Math.abs(mToneUIHelper.mGraininess) <= 0.01) {
            mIvGraininess.setVisibility(View.INVISIBLE);
        } else {
            mIvGraininess.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mLightSensation) || Math.abs(mToneUIHelper.mLightSensation) <= 0.01) {
            mIvLightSensation.setVisibility(View.INVISIBLE);
        } else {
            mIvLightSensation.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mFade) || Math.abs(mToneUIHelper.mFade) <= 0.01) {
            mIvFade.setVisibility(View.INVISIBLE);
        } else {
            mIvFade.setVisibility(View.VISIBLE);
        }
        if (Float.isNaN(mToneUIHelper.mExposure) || Math.abs(mToneUIHelper.mExposure) <= 0.01) {
            mIvExposure.setVisibility(View.INVISIBLE);
        } else {
            mIvExposure.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies the current selection after the values change: mStatus is set to reset so onClick
     * takes the select path, moving the seek bar to the new value and recording the tap time, and
     * then the radio button is checked. No status outside the thirteen adjustments leaves the bar
     * untouched.
     */
    private void statueValue() {
        if (mToneUIHelper.mStatus == MenuStatue.brightness) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnBrightness);
            mBtnBrightness.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.contrast) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnContrast);
            mBtnContrast.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.saturation) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnSaturation);
            mBtnSaturation.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.sharpen) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnSharpen);
            mBtnSharpen.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.temperature) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnTemperature);
            mBtnTemperature.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.tint) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.vignette) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.highlight) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnHighlight);
            mBtnHighlight.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.shadow) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnShadow);
            mBtnShadow.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.graininess) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnGraininess);
            mBtnGraininess.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.lightSensation) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnLightSensation);
            mBtnLightSensation.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.fade) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnFade);
            mBtnFade.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.exposure) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnExposure);
            mBtnExposure.setChecked(true);
        }
    }

    /**
     * Saves a copy of the current parameters, then resets the helper and the parameter object, so
     * the host shows the unadjusted result while the compare button is held.
     */
    private void onDiffBegin() {
        if (mMediaParamImp != null) {
            mTemporary = mMediaParamImp.copy();
            mToneUIHelper.resetImp();
            mMediaParamImp.reset();
            // The reset parameters are sent first, and the seek bar is then moved to the neutral
            // value of the selected adjustment.
            onConfigChange();
            statueValue();
        }
    }

    /**
     * Loads the saved copy back into the helper; onConfigChange then writes it into mMediaParamImp
     * and sends it, which brings back the adjustments made before the press.
     */
    private void onDiffEnd() {
        initValue(mTemporary);
        statueValue();
        onConfigChange();
    }

    /**
     * Sends onSure when a confirm listener is set, then returns -1 to the BaseFragment caller.
     */
    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return -1;
    }

    /**
     * Layout entry point: the helper must exist before initView() binds it to the seek bar and
     * init() loads values into it.
     */
    @Override
    public void initView(View view) {
        mToneUIHelper = new ToneUIHelper();
        initView();
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_live_fragment_edit_toning;
    }

    /**
     * Replaces any listener taken from the host in onAttach.
     */
    public void setListener(OnRecorderFragmentListener listener) {
        this.mListener = listener;
    }

    /**
     * Set this before the view is created to receive the first onData sent by init.
     */
    public void setCallback(OnToningListener callback) {
        this.mToningListener = callback;
    }

    /**
     * onData receives the shared mMediaParamImp after every change; onFilter is called when the
     * filter label is tapped.
     */
    public interface OnToningListener {
        void onData(IMediaParamImp data);

        void onFilter();
    }
}
