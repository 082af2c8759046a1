/*
 * Fragment that edits tone parameters for an IMediaFilter. Thirteen radio buttons choose which
 * parameter the single seek bar controls, and ToneUIHelper holds each parameter value (NaN meaning
 * unset) together with the selected MenuStatue. Slider moves go through a main-thread Handler,
 * which turns progress into a 0 to 1 fraction, stores it in the helper, passes the filter's config
 * to the helper's onSaveConfig and forwards the fraction to the filter. Tapping the active button
 * twice within TIMEOUT clears that one parameter, the reset button clears all of them after a
 * confirm dialog, and holding the diff button shows the image with everything reset until release.
 * setListener, setRecorder and setEnableApplyToAll are read while the view is built and
 * setIMediaFilter is needed by onStart, so all must be called before those points.
 */
package com.dalrivio.publik.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.camera.fragment.FilterConfigFragment.MenuStatue;
import com.dalrivio.publik.R;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.utils.IMediaFilter;
import com.dalrivio.camera.utils.IMediaParamImp;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.pelvovik.utils.helper.ToneUIHelper;
import com.dalrivio.publik.utils.Utils;

/**
 * 调色fragment
 */
public class FilterConfigFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Holds every parameter value and the selected MenuStatue; the click branches, the slider and
     * the save path all read and write this one object, so its status field decides how the next
     * click is treated.
     */
    private ToneUIHelper mToneUIHelper;
    private OnBackOrSureListener mListener;
    private RadioButton mBtnBrightness;
    private RadioButton mBtnContrast;
    private RadioButton mBtnSaturation;
    private RadioButton mBtnTemperature;
    private RadioButton mBtnVignette;
    private RadioButton mBtnTone;
    private RadioButton mBtnHighlight, mBtnShadow, mBtnGraininess;
    private RadioButton mBtnLightSensation, mBtnFade, mBtnExposure;
    private RadioButton mBtnSharpen;

    private RadioGroup mBtnGroup;

    private TextView mTvProgress;

    private View mTvReset;
    private ExtFilterSeekBar mRange;
    private LinearLayout mLlBottomMenu; // 保底底部操作布局

    /**
     * Time in ms of the last parameter-button click that was not itself a reset; a second click on
     * the same button within TIMEOUT of this triggers the single-parameter reset.
     */
    private long mLastTime = 0;
    /**
     * Gates the reset button and the diff button; set by any config change, recomputed in onStart
     * and cleared only by a confirmed reset.
     */
    private boolean mHasChanged = false;
    private IMediaFilter mIMediaFilter;
    /**
     * The flag is stored under "param_gone_bottom_menu" in the arguments Bundle so it survives
     * fragment re-creation; how it reaches bGoneMenu is outside this class.
     */
    public static FilterConfigFragment newInstance(boolean bGoneMenu) {
        FilterConfigFragment fragment = new FilterConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_gone_bottom_menu", bGoneMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 间隔时间，重置间隔
     */
    private static int TIMEOUT = 400;
    /**
     * Inflates the layout, wires views and spacing, then selects brightness once the seek bar can
     * run posted work.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_fiter_config_layout, container, false);
        // When bGoneMenu is true the whole bottom menu row is hidden, so the title text is only
        // set when the row is shown.
        if (bGoneMenu) {
            $(R.id.rlBottomMenu).setVisibility(View.GONE);
        } else {
            TextView topText = $(R.id.tvBottomTitle);
                    topText.setText(getString(R.string.toning));
        }

        // The helper must exist before initView, because initView calls mToneUIHelper.init with
        // the seek bar.
        mToneUIHelper = new ToneUIHelper();
        initView();
        menuEdit();
        // Queued with post instead of run now, so it runs after this method returns; because the
        // status is not brightness at that point, onBrightnessUI only selects brightness and loads
        // its value into the slider.
        mRange.post(() -> {
            mBtnBrightness.setChecked(true);
            onBrightnessUI();
        });
        return mRoot;
    }

    /**
     * Loads the starting values: the undo handler's stored toning wins, and the filter's own
     * config is the fallback; if both are null the helper keeps what it had.
     */
    @Override
    public void onStart() {
        super.onStart();
        IMediaParamImp config = EditUndoHandler.getInstance(getContext()).getToning() == null
                ? mIMediaFilter.getFilterConfig() : EditUndoHandler.getInstance(getContext()).getToning();
        if (config != null) {
            setValue(config);
            // Only these six parameters are checked, so a config where only highlight, shadow,
            // graininess, light sensation, fade, exposure or tint is set leaves mHasChanged false,
            // and the reset and diff buttons stay inert.
            mHasChanged = !(Float.isNaN(mToneUIHelper.mBrightness)
                    && Float.isNaN(mToneUIHelper.mContrast)
                    && Float.isNaN(mToneUIHelper.mSaturation)
                    && Float.isNaN(mToneUIHelper.mSharpen)
                    && Float.isNaN(mToneUIHelper.mTemperature)
                    && Float.isNaN(mToneUIHelper.mVignette));
        }
        // Leaves no button checked and the status at reset, so the next click on any parameter is
        // treated as a first selection, never as a double-tap reset.
        mBtnGroup.clearCheck();
        cbAllPart.setChecked(false);
        mToneUIHelper.mStatus = MenuStatue.reset;
    }


    /**
     * Common path for every value change: the helper's state is saved into the filter's config
     * first, then both change flags are set, then the raw value goes to the filter; this also runs
     * for resets, so resets count as changes.
     */
    private void onConfigChange(float value) {
        onTempSave();
        hasChange = true;
        mHasChanged = true;
        mIMediaFilter.onProgressChanged(value);
    }
    /**
     * Saves the current values and reports whether the apply-to-all checkbox is ticked; the ivSure
     * button calls the listener's onSure, not this method.
     */
    public boolean onSure() {
        onTempSave();
        return cbAllPart.isChecked();
    }

    /**
     * Runs at the end of a drag and after a diff release, so the filter receives its stop
     * notification only after the config holds the final values.
     */
    private void onStopTouch() {
        onTempSave();
        mIMediaFilter.onStopTrackingTouch();
    }

    /**
     * When the filter has no config there is nowhere to save, and the helper's values stay only in
     * memory.
     */
    private void onTempSave() {
        IMediaParamImp config = mIMediaFilter.getFilterConfig();
        if (config != null) {
            mToneUIHelper.onSaveConfig(config);
        }
    }

    /**
     * Clears every parameter in the helper, refreshes the selected button and slider, then pushes
     * 0 to the filter; through onConfigChange this sets both change flags.
     */
    private void onResetImp() {
        mToneUIHelper.resetImp();
        initValue();
        onConfigChange(0);
    }

    /**
     * Re-selects the button for the current status so the slider shows the helper's value. The
     * status is set to reset before calling onClick so that onClick treats the click as a new
     * selection; if it were left unchanged, a click within TIMEOUT would clear that parameter to
     * NaN. When the status is already reset, nothing happens.
     */
    private void initValue() {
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
        } else if (mToneUIHelper.mStatus == MenuStatue.vignette) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (mToneUIHelper.mStatus == MenuStatue.tint) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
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
     * Brightness branch of onClick, kept separate so onCreateView can call it; the other twelve
     * parameters follow the same steps inline in onClick.
     */
    private void onBrightnessUI() {
        if (mToneUIHelper.mStatus == MenuStatue.brightness) {

            // A value that is unset or zero has nothing to clear, so a repeated tap is ignored and
            // mLastTime is not updated.
            if (Float.isNaN(mToneUIHelper.mBrightness)
                    || mToneUIHelper.mBrightness == 0) {
                return;
            }
            // First repeated tap after a pause: only the time is recorded. For example, a tap at
            // t=1000 records 1000, and a tap at t=1250 is 250 ms later, under 400, so it clears; a
            // tap at t=1500 is exactly 400 ms later and only re-records the time.
            if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                mLastTime = System.currentTimeMillis();
                return;
            }

            // Clearing sets the value to NaN and sends NaN through onConfigChange, so the filter
            // receives NaN as the progress value.
            mToneUIHelper.mBrightness = Float.NaN;
            onConfigChange(mToneUIHelper.mBrightness);
            onToast(getString(R.string.toning_reset)
                    + getString(com.dalrivio.camera.R.string.filter_config_brightness));
        }

        // Also runs after a clear, so a third quick tap sees NaN and returns at the check above
        // instead of clearing again.
        mLastTime = System.currentTimeMillis();
        mToneUIHelper.mStatus = MenuStatue.brightness;
        mToneUIHelper.brightnessValue(mRange);

    }

    /**
     * Read only in initView, so the checkbox becomes visible only when this is called before the
     * view is created.
     */
    public void setEnableApplyToAll(boolean enableApplyToAll) {
        this.enableApplyToAll = enableApplyToAll;
    }
    /**
     * Must be set before onStart; onStart, every value change and the diff button call this filter
     * directly.
     */
    public void setIMediaFilter(IMediaFilter IMediaFilter) {
        this.mIMediaFilter = IMediaFilter;
    }

    /**
     * Handles the reset button and the thirteen parameter buttons. Each parameter branch repeats
     * the brightness logic: a click on a different parameter selects it and loads its value into
     * the slider, and a second click on the selected parameter within TIMEOUT clears that
     * parameter and shows a toast naming it.
     */
    @Override
    public void onClick(View v) {

            int viewId = v.getId();

            if (viewId == R.id.btnReset) {
                // With no recorded change there is nothing to reset, so no dialog is shown.
                if (!mHasChanged) {
                    return;
                }
                // The apply-to-all box is unticked before asking, whatever the dialog's outcome.
                cbAllPart.setChecked(false);

                onResetDialog();
            } else {
                // Any parameter click makes the slider visible; the reset branch above leaves its
                // visibility unchanged.
                mRange.setVisibility(View.VISIBLE);
                if (viewId == R.id.btn_brightness) {
                    onBrightnessUI();
                } else if (viewId == R.id.btn_contrast) {
                    if (mToneUIHelper.mStatus == MenuStatue.contrast) {

                        if (Float.isNaN(mToneUIHelper.mContrast)
                                || mToneUIHelper.mContrast == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mContrast = Float.NaN;
                        onConfigChange(mToneUIHelper.mContrast);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_contrast));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.contrast;
                    mToneUIHelper.contrastValue(mRange);

                } else if (viewId == R.id.btn_saturation) {
                    if (mToneUIHelper.mStatus == MenuStatue.saturation) {

                        if (Float.isNaN(mToneUIHelper.mSaturation)
                                || mToneUIHelper.mSaturation == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mSaturation = Float.NaN;
                        onConfigChange(mToneUIHelper.mSaturation);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_saturation));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.saturation;
                    mToneUIHelper.saturationValue(mRange);
                } else if (viewId == R.id.btn_sharpen) {
                    if (mToneUIHelper.mStatus == MenuStatue.sharpen) {
                        if (Float.isNaN(mToneUIHelper.mSharpen)
                                || mToneUIHelper.mSharpen == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mSharpen = Float.NaN;
                        onConfigChange(mToneUIHelper.mSharpen);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_sharpness));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.sharpen;
                    mToneUIHelper.sharpenValue(mRange);

                } else if (viewId == R.id.btn_temperature) {
                    if (mToneUIHelper.mStatus == MenuStatue.temperature) {
                        if (Float.isNaN(mToneUIHelper.mTemperature)
                                || mToneUIHelper.mTemperature == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mTemperature = Float.NaN;
                        onConfigChange(mToneUIHelper.mTemperature);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_temperature));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.temperature;
                    mToneUIHelper.temperatureValue(mRange);

                } else if (viewId == R.id.btn_vignette) {
                    if (mToneUIHelper.mStatus == MenuStatue.vignette) {
                        if (Float.isNaN(mToneUIHelper.mVignette)
                                || mToneUIHelper.mVignette == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        // Clearing vignette also sets the helper's vignetteId to -1, which no
                        // other parameter's clear does.
                        mToneUIHelper.vignetteId = -1;
                        mToneUIHelper.mVignette = Float.NaN;
                        onConfigChange(mToneUIHelper.mVignette);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_vignette));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.vignette;
                    mToneUIHelper.vignetteValue(mRange);
                } else if (viewId == R.id.btn_shadow) {
                    if (mToneUIHelper.mStatus == MenuStatue.shadow) {
                        if (Float.isNaN(mToneUIHelper.mShadow)
                                || mToneUIHelper.mShadow == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mShadow = Float.NaN;
                        onConfigChange(mToneUIHelper.mShadow);

                        onToast(getString(R.string.toning_reset)
                                + getString(R.string.text_style_shadow));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.shadow;
                    mToneUIHelper.shadowValue(mRange);
                } else if (viewId == R.id.btn_hightlight) {
                    if (mToneUIHelper.mStatus == MenuStatue.highlight) {
                        if (Float.isNaN(mToneUIHelper.mHighlight)
                                || mToneUIHelper.mHighlight == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mHighlight = Float.NaN;
                        onConfigChange(mToneUIHelper.mHighlight);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_highlight));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.highlight;
                    mToneUIHelper.highlightValue(mRange);
                } else if (viewId == R.id.btn_graininess) {
                    if (mToneUIHelper.mStatus == MenuStatue.graininess) {
                        if (Float.isNaN(mToneUIHelper.mGraininess)
                                || mToneUIHelper.mGraininess == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mGraininess = Float.NaN;
                        onConfigChange(mToneUIHelper.mGraininess);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_graininess));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.graininess;
                    mToneUIHelper.graininessValue(mRange);
                } else if (viewId == R.id.btn_light_sensation) {
                    if (mToneUIHelper.mStatus == MenuStatue.lightSensation) {
                        if (Float.isNaN(mToneUIHelper.mLightSensation)
                                || mToneUIHelper.mLightSensation == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mLightSensation = Float.NaN;
                        onConfigChange(mToneUIHelper.mLightSensation);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_light_sensation));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.lightSensation;
                    mToneUIHelper.lightSensationValue(mRange);
                } else if (viewId == R.id.btn_fade) {
                    if (mToneUIHelper.mStatus == MenuStatue.fade) {
                        if (Float.isNaN(mToneUIHelper.mFade)
                                || mToneUIHelper.mFade == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mFade = Float.NaN;
                        onConfigChange(mToneUIHelper.mFade);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_fade));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.fade;
                    mToneUIHelper.fadeValue(mRange);
                } else if (viewId == R.id.btn_tint) {
                    if (mToneUIHelper.mStatus == MenuStatue.tint) {
                        if (Float.isNaN(mToneUIHelper.mTint)
                                || mToneUIHelper.mTint == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mTint = Float.NaN;
                        onConfigChange(mToneUIHelper.mTint);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_tint));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.tint;
                    mToneUIHelper.tintValue(mRange);
                } else if (viewId == R.id.btn_exposure) {
                    if (mToneUIHelper.mStatus == MenuStatue.exposure) {
                        if (Float.isNaN(mToneUIHelper.mExposure)
                                || mToneUIHelper.mExposure == 0) {
                            return;
                        }
                        if ((System.currentTimeMillis() - mLastTime) >= TIMEOUT) {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }

                        mToneUIHelper.mExposure = Float.NaN;
                        onConfigChange(mToneUIHelper.mExposure);

                        onToast(getString(R.string.toning_reset)
                                + getString(com.dalrivio.camera.R.string.filter_config_exposure));
                    }

                    mLastTime = System.currentTimeMillis();
                    mToneUIHelper.mStatus = MenuStatue.exposure;
                    mToneUIHelper.exposureValue(mRange);
                }
            }
    }

    /**
     * Asks before clearing all parameters. Cancel only re-selects the current button; confirm
     * resets.
     */
    private void onResetDialog() {
        String msg = getString(R.string.toning_reset_msg);

        SysAlertDialog
                .showAlertDialog(getContext(), "", msg, getString(R.string.cancel),
                        (DialogInterface arg0, int arg1) -> {

                                    // Re-selects the current parameter, because the clicked reset
                                    // button does not change the helper's status.
                                    initValue();

                                },
                        getString(R.string.sure), (DialogInterface arg0,
                                                   int arg1) -> {
                                    // The order matters: onResetImp sets mHasChanged to true
                                    // through onConfigChange, so clearing the flag must come after
                                    // it. Disabling the button keeps it off until the next drag by
                                    // the user.
                                    onResetImp();
                                    mTvReset.setEnabled(false);
                                    mHasChanged = false;
                                });
    }


    /**
     * Loads a config into the helper only; callers must refresh the slider and notify the filter
     * themselves.
     */
    private void setValue(IMediaParamImp config) {
        mToneUIHelper.initValue(config);
    }

    /**
     * Confirms discarding all changes before the listener's onCancel. The cancel button of the
     * dialog does nothing.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                (DialogInterface dialog, int keyCode) -> {

                }, mContext.getString(R.string.sure), (DialogInterface dialog, int keyCode) -> {
                    // Restores the values captured by setOld when there are any, and otherwise
                    // resets everything; either way the filter receives a change of 0 and the
                    // listener is told to cancel.
                    if (null != mOld) {
                        setValue(mOld);
                        initValue();
                        onConfigChange(0);

                    } else {
                        onResetImp();
                    }
                    mListener.onCancel();
                    dialog.dismiss();

                }, false, null)
                .show();
    }


    /**
     * Message code shared by the slider listener and mHandler; pending messages with this code are
     * dropped whenever a new drag value, a drag start or a drag end arrives.
     */
    private static int MSG_CONFIG = 301;

    /**
     * Drives value changes from the seek bar. Drag start and end go to the filter at once, while
     * progress changes are handed to mHandler, which throttles them.
     */
    private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Flags the seek bar as moved by hand and drops any queued value, so a stale update
            // cannot land after the new drag begins.
            mRange.setChangedByHand(true);
            mHandler.removeMessages(MSG_CONFIG);

            // Stores the current fraction in the helper, which returns the string id of the active
            // parameter's label. For example, progress 30 of max 100 gives 0.3.
            textid = mToneUIHelper.setFeaturesValue(seekBar
                    .getProgress() * 1.0f / seekBar.getMax());
            // Passes value, which still holds the fraction recorded by the previous drag end, or 0
            // before the first drag.
            mIMediaFilter.onStartTrackingTouch(textid, value);
            mTvProgress.setVisibility(View.VISIBLE);
            mTvProgress.setText(getText(textid) + " "
                    + mToneUIHelper.getUIVarValue());
        }

        // Only read in this listener when measuring the step size below.
        int nLastProgress;
        int textid = com.dalrivio.camera.R.string.filter_config_brightness;
        // Fraction recorded at drag end and passed to the filter at the next drag start.
        float value = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Programmatic slider moves, such as those made by the helper's value methods, are
            // ignored, so only the user's drags enable reset and reach the filter.
            if (fromUser) {
                mTvReset.setEnabled(true);
                mHandler.removeMessages(MSG_CONFIG);
                android.os.Message msg = mHandler.obtainMessage(MSG_CONFIG,
                        progress, seekBar.getMax());
                // Jumps of more than 8 steps from nLastProgress are applied at once; smaller moves
                // are delayed 100 ms, and because each new move removes the pending message, a
                // burst of small moves ends in a single update.
                int realD = Math.abs(nLastProgress - progress);
                if (realD > 8) {
                    msg.sendToTarget();
                } else {
                    mHandler.sendMessageDelayed(msg, 100);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Drops any update still waiting, then saves and notifies the filter through
            // onStopTouch.
            mHandler.removeMessages(MSG_CONFIG);
            value = seekBar.getProgress() * 1.0f / seekBar.getMax();
            onStopTouch();
            mTvProgress.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Bound to the main looper, so queued value updates always touch the views and the filter on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CONFIG) {
                // The message carries progress in arg1 and max in arg2; for example, 75 and 100
                // give 0.75, which is stored in the helper and sent through onConfigChange before
                // the label is updated.
                float value = msg.arg1 * 1.0f / msg.arg2;
                int textid = mToneUIHelper.setFeaturesValue(value);
                onConfigChange(value);
                mTvProgress.setText(getText(textid) + " "
                        + mToneUIHelper.getUIVarValue());
            }
        }
    };

    /**
     * Spaces the parameter buttons across the row using 60 dp buttons and 12 dp padding.
     */
    private void menuEdit() {
        ViewGroup childGrop = $(R.id.btn_radio_group);
        int count = childGrop.getChildCount();
        int btnWidth = CoreUtils.dip2px(getContext(), 60F);
        int widthPadding = CoreUtils.dip2px(getContext(), 12F);
        // The first button's left inset is twice the padding, which is 24 dp.
        int remainPadding = 2 * widthPadding;
        // The extra left margin for every later button comes from Utils.increaseDistance, based on
        // the child count, the button width and the paddings.
        int addMargin = Utils.increaseDistance(count, btnWidth, remainPadding, widthPadding);
        //首先设置一下第一组按钮
        LinearLayout.LayoutParams a = (LinearLayout.LayoutParams) $(R.id.btn_brightness).getLayoutParams();
        a.setMargins(remainPadding, 0, 0, 0);
        $(R.id.btn_brightness).setLayoutParams(a);

        // Starts at index 1 so the first child keeps its own margin; the margin set above on
        // btn_brightness only lines up when that button is the group's first child.
        for (int i = 1; i < count; i++) {
            View child = childGrop.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.setMargins(addMargin, 0, 0, 0);
            child.setLayoutParams(params);
        }

    }

    /**
     * Apply-to-all checkbox, hidden unless enableApplyToAll was set; it is unticked on start and
     * before a reset dialog.
     */
    private CheckBox cbAllPart;
    private boolean enableApplyToAll;

    /**
     * Finds and wires every view. The listener, the apply-to-all flag and the recorder flag must
     * already be set, because each is read here only once.
     */
    private void initView() {
        cbAllPart = $(R.id.cbToningAll);
        if (enableApplyToAll) {
            cbAllPart.setVisibility(View.VISIBLE);
        }
        mTvProgress = $(R.id.tv_progress);

        mTvReset = $(R.id.btnReset);

        // Stays disabled until the user drags the slider, and is disabled again after a confirmed
        // reset.
        mTvReset.setEnabled(false);

        mRange = $(R.id.sbar_range);

        // Gives the helper the seek bar before this class installs its own change listener.
        mToneUIHelper.init(mRange);
        mRange.setOnSeekBarChangeListener(listener);

        mBtnGroup = $(R.id.btn_radio_group);

        mBtnBrightness = $(R.id.btn_brightness);
        mBtnContrast = $(R.id.btn_contrast);
        mBtnHighlight = $(R.id.btn_hightlight);
        mBtnSaturation = $(R.id.btn_saturation);
        mBtnSharpen = $(R.id.btn_sharpen);
        mBtnTemperature = $(R.id.btn_temperature);
        mBtnTone = $(R.id.btn_tint);
        mBtnVignette = $(R.id.btn_vignette);
        mBtnShadow = $(R.id.btn_shadow);
        mBtnGraininess = $(R.id.btn_graininess);
        mBtnLightSensation = $(R.id.btn_light_sensation);
        mBtnFade = $(R.id.btn_fade);
        mBtnExposure = $(R.id.btn_exposure);

        // Press and hold shows the image with every parameter reset; release or cancel restores
        // the values captured at press time. The event is always consumed.
        $(R.id.btnDiff).setOnTouchListener((View arg0, MotionEvent arg1) -> {
                    // With no recorded change there is nothing to compare, so the touch is
                    // consumed without action.
                    if (!mHasChanged) {
                        return true;
                    }
                    if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                        onDiffBegin();
                        mTvProgress.setVisibility(View.VISIBLE);
                        mTvProgress.setText(getText(R.string.toning_diff_msg));
                    } else if (arg1.getAction() == MotionEvent.ACTION_UP
                            || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
                        onDiffEnd();
                        mTvProgress.setVisibility(View.INVISIBLE);
                    }
                    return true;
                });

        mBtnBrightness.setOnClickListener(FilterConfigFragment.this);
        mBtnContrast.setOnClickListener(FilterConfigFragment.this);
        mBtnSaturation.setOnClickListener(FilterConfigFragment.this);
        mBtnSharpen.setOnClickListener(FilterConfigFragment.this);
        mBtnTemperature.setOnClickListener(FilterConfigFragment.this);
        mBtnVignette.setOnClickListener(FilterConfigFragment.this);
        mBtnTone.setOnClickListener(FilterConfigFragment.this);
        mBtnHighlight.setOnClickListener(FilterConfigFragment.this);
        mBtnShadow.setOnClickListener(FilterConfigFragment.this);
        mBtnGraininess.setOnClickListener(FilterConfigFragment.this);
        mBtnLightSensation.setOnClickListener(FilterConfigFragment.this);
        mBtnFade.setOnClickListener(FilterConfigFragment.this);
        mBtnExposure.setOnClickListener(FilterConfigFragment.this);

        mTvReset.setOnClickListener(FilterConfigFragment.this);

        mLlBottomMenu = $(R.id.bottom_menu);
        // Without a listener the cancel and sure controls are hidden; the reset button stays
        // visible either way.
        if (null == mListener) {
            mLlBottomMenu.setVisibility(View.GONE);
            mTvReset.setVisibility(View.VISIBLE);
        } else {
            mLlBottomMenu.setVisibility(View.VISIBLE);

            // Only hasChange, which setOld clears and onConfigChange sets, decides whether cancel
            // asks first.
            $(R.id.ivCancel).setOnClickListener(view -> {
                        if (hasChange) {
                            onShowAlert();
                        } else {
                            mListener.onCancel();
                        }
                    });
            mTvReset.setVisibility(View.VISIBLE);

            // Delegates straight to the listener; the apply-to-all state is only available through
            // this class's own onSure.
            $(R.id.ivSure).setOnClickListener(view -> {
                        mListener.onSure();
                    });
        }
        // Recorder mode makes the config panel background transparent; setRecorder must be called
        // before the view is created.
        if (mIsRecorder) {
            $(R.id.llConfig).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }

    }

    /**
     * Copy of the filter config taken when a diff press starts; it is not cleared on release, so a
     * later onDiffEnd without a new press restores this same copy.
     */
    private IMediaParamImp mDiffTemp = null;

    /**
     * The copy is taken before onResetImp, because the reset passes the filter's config to the
     * helper's onSaveConfig and would otherwise change what gets restored.
     */
    public void onDiffBegin() {
        mDiffTemp = mIMediaFilter.getFilterConfig().copy();
        onResetImp();
    }

    /**
     * Restores the copied values into the helper, re-selects the current button, then saves and
     * notifies the filter as at the end of a drag.
     */
    public void onDiffEnd() {
        if (null != mDiffTemp) {
            setValue(mDiffTemp);
        }
        initValue();
        onStopTouch();
    }

    /**
     * Set by any value change and cleared only by setOld; it decides whether cancel shows the
     * discard prompt.
     */
    private boolean hasChange = false;
    /**
     * Values that the cancel prompt restores; null means cancel resets everything instead.
     */
    private IMediaParamImp mOld;

    /**
     * As in onStart, the undo handler's stored toning takes precedence over the supplied config.
     * Resets hasChange, so this marks the starting point for the cancel prompt.
     */
    public void setOld(IMediaParamImp mIMediaParamImp) {
        mOld = EditUndoHandler.getInstance(getContext()).getToning() == null ? mIMediaParamImp : EditUndoHandler.getInstance(getContext()).getToning();
        hasChange = false;
    }

    /**
     * When true, initView makes the config panel background transparent.
     */
    private boolean mIsRecorder = false;

    /**
     * Fragments need a public no-argument constructor to be re-created.
     */
    public FilterConfigFragment() {
        mIsRecorder = false;
    }

    public void setRecorder() {
        mIsRecorder = true;
    }

    /**
     * Must be set before onCreateView for the cancel and sure controls to appear.
     */
    public void setListener(OnBackOrSureListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for the bottom menu; onCancel also runs after a confirmed discard in onShowAlert.
     */
    public interface OnBackOrSureListener {
        void onCancel();

        void onSure();
    }

    /**
     * Resets without a dialog; unlike the confirmed dialog path, this leaves mHasChanged set and
     * the reset button enabled.
     */
    public void setReset() {
        onResetImp();
    }
}
