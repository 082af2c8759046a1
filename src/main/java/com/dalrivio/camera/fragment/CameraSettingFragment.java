/*
 * Drives a camera settings panel whose choices are saved to AppConfiguration and the shared
 * CameraViewModel, then reported through Callback. Bitrate, size mode and max duration are written
 * by sure(), which every aspect-ratio click and every close via sureClick goes through. The nLast*
 * fields hold a baseline from the last close, so onSure can tell whether the recorder needs
 * rebuilding. In slow-motion mode, goneSlowMotion limits the fps and size buttons to the
 * SlowMotionBean entries for the current camera facing. The fixSize/fixFps handlers move the other
 * group to a supported value when a pairing is not listed.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.SlowMotionBean;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.ui.ExtSeekBar;
import com.dalrivio.camera.viewmodel.CameraViewModel;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingFragment extends BaseFragment {
    private CameraViewModel mViewModel;
    private View.OnClickListener mRBClickListener;
    /**
     * Bitrate in K at the last commit; sureClick compares against it to decide recorderChanged.
     */
    private int nLastBit;
    private final int MIN_BITRATE = 1000;
    private final int MAX_BITRATE = 5000;
    /**
     * Seek bar range: progress 0..4000 stands for 1000K..5000K, so bitrate is always progress plus
     * MIN_BITRATE.
     */
    private int max = (MAX_BITRATE - MIN_BITRATE);
    private ExtSeekBar mSeekBar;
    private RadioGroup rg;
    private RadioGroup rgMaxDuration;
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener;

    /**
     * Size mode (0..3) at the last commit, compared with sure()'s result in sureClick.
     */
    private int nLastSizeMode;
    private Observer<Boolean> mBooleanObserver;

    public static CameraSettingFragment newInstance() {
        Bundle bundle = new Bundle();
        CameraSettingFragment fragment = new CameraSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        /**
         * recorderChanged is true when size mode, fps or bitrate (by more than 200K) moved since
         * the last commit.
         */
        void onSure(boolean recorderChanged);
    }

    public CameraSettingFragment() {
        // Size presets also move the bitrate: rbSize_0 gives 1000K, rbSize_1 2500K, rbSize_2 3500K
        // and rbSize_3 5000K (progress 4000). The listener touches views, so it must only fire
        // after onCreateView has bound them.
        mCheckedChangeListener = (group, checkedId) -> {
            if (checkedId == R.id.rbSize_0) {
                mSeekBar.setProgress(0);
            } else if (checkedId == R.id.rbSize_1) {
                mSeekBar.setProgress(1500);
            } else if (checkedId == R.id.rbSize_2) {
                mSeekBar.setProgress(2500);
            } else if (checkedId == R.id.rbSize_3) {
                mSeekBar.setProgress(max);
            }
            tvBit.setText((mSeekBar.getProgress() + MIN_BITRATE) + "K");

        };
        // Aspect buttons persist the current settings through sure() before storing the aspect
        // code. They then reset the bitrate and size baselines, so a later sureClick compares
        // against what was just saved.
        mRBClickListener = view -> {
            int id = view.getId();
            int mode = sure();

            if (id == R.id.rb916) {
                mViewModel.getRecordAspType().setValue(4);
            } else if (id == R.id.rb169) {
                mViewModel.getRecordAspType().setValue(5);
            } else if (id == R.id.rb11) {
                mViewModel.getRecordAspType().setValue(1);
            } else if (id == R.id.rb34) {
                mViewModel.getRecordAspType().setValue(2);
            } else if (id == R.id.rb43) {
                mViewModel.getRecordAspType().setValue(3);
            } else {
                mViewModel.getRecordAspType().setValue(0);
            }
            nLastBit = getBitRate();
            nLastSizeMode = mode;
        };

        // Supported slow-motion fps and sizes depend on camera facing, so a facing change rebuilds
        // the slow-motion controls.
        mBooleanObserver = aBoolean -> goneSlowMotion();
    }
    /**
     * Called when the panel is closed by tapping content or ivGone. sure() runs even without a
     * callback, so settings are saved either way. Only the onSure report and the baseline update
     * need mCallback.
     */
    private void sureClick() {
        int mode = sure();
        if (mCallback != null) {
            int bitRate = getBitRate();
            int fps = fps();
            if (mViewModel.isSlowMotion) {
                // Maps the checked size button to a short side: rbSize_0 gives 360, rbSize_1 gives
                // 480 and rbSize_3 gives 1080. Any other id, including none checked, falls to 720.
                int size ;
                int id = rgSize.getCheckedRadioButtonId();
                if (id == R.id.rbSize_0) {
                    size = 360;
                } else if (id == R.id.rbSize_1) {
                    size = 480;
                } else if (id == R.id.rbSize_2 || id != R.id.rbSize_3) {
                    size = 720;
                } else {
                    size = 1080;
                }
                mViewModel.fps = fps;
                // Stores the preview size for the chosen fps, short side and current facing. For
                // example, a 1280x720 entry at 240 fps becomes Size(720, 1280).
                mViewModel.slowVideoSize = getSize(RecorderCore.getSlowMotionList(requireContext()),
                        RecorderCore.isFaceFront(), fps, size);
                Log.e(TAG, "sureClick: " + fps + " " + size + " " + mViewModel.slowVideoSize);
            }
            // Example: with nLastBit 3000 and bitRate 3150, the 150K gap alone does not count as a
            // change. A gap of 250K would.
            mCallback.onSure(nLastSizeMode != mode
                    || Math.abs(nLastBit - bitRate) > 200
                    || nLastFps != fps
            );
            // The committed values become the new baseline, so the next close reports changes made
            // after this one only.
            nLastSizeMode = mode;
            nLastBit = bitRate;
            nLastFps = fps;
        }
    }

    private RadioGroup rgSize;
    private RadioGroup rgFPS;
    /**
     * Fps at the last commit, loaded from mViewModel.fps when the view is created or shown again.
     */
    private int nLastFps;

    /**
     * Returns 30 when no high-speed button is checked, for example when rgFPS reports -1 or the
     * fps group is hidden.
     */
    private int fps() {
        int checkedRadioButtonId = rgFPS.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rbFps_120) {
            return 120;
        }
        if (checkedRadioButtonId == R.id.rbFps_240) {
            return 240;
        }
        if (checkedRadioButtonId == R.id.rbFps_480) {
            return 480;
        }
        if (checkedRadioButtonId == R.id.rbFps_960) {
            return 960;
        }
        return 30;
    }

    private Switch swRecord;
    private Switch swLine;
    private TextView tvBit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views, the activity-scoped view model and saved values are all bound here, before any
        // listener that reads them can fire.
        mRoot = inflater.inflate(R.layout.vecamera_fragment_setting_layout, container, false);
        rg = $(R.id.recordProportionRG);
        swRecord = $(R.id.swBtnRecord);
        swLine = $(R.id.sw9Line);
        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        mViewModel.getIsFront().observe(getViewLifecycleOwner(), mBooleanObserver);
        $(R.id.content).setOnClickListener(v -> sureClick());
        $(R.id.ivGone).setOnClickListener(v -> sureClick());
        tvBit = $(R.id.tvProgress);
        rgMaxDuration = $(R.id.rgDuration);

        // Inverse of the duration mapping in sure(): 2 selects rb180, 1 selects rb60 and any other
        // value selects rb15.
        int maxDurationMode = AppConfiguration.getRecordMaxDurationMode();
        if (maxDurationMode == 2) {
            rgMaxDuration.check(R.id.rb180);
        } else if (maxDurationMode == 1) {
            rgMaxDuration.check(R.id.rb60);
        } else {
            rgMaxDuration.check(R.id.rb15);
        }

        mSeekBar = $(R.id.sbBitrateBar);
        mSeekBar.setProgressDrawableMargin(0);
        mSeekBar.enableText(false);
        mSeekBar.setMinValue(MIN_BITRATE);
        mSeekBar.setMax(max);
        mSeekBar.setBGColor(ContextCompat.getColor(requireContext(),R.color.vecamera_line_bg_color2));
        mSeekBar.setProgressColor(ContextCompat.getColor(requireContext(),com.dalrivio.common.R.color.black));
        // Only user drags update the label here; programmatic progress changes rely on callers
        // such as mCheckedChangeListener to set the text.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    tvBit.setText(progress + MIN_BITRATE + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        nLastBit = AppConfiguration.getRecorderBitrate();
        // Saved bitrate is shifted into seek-bar range, for example 3000K becomes progress 2000.
        mSeekBar.setProgress(nLastBit - MIN_BITRATE);
        tvBit.setText(nLastBit + "");
        rgSize = $(R.id.recordSizeRG);
        nLastSizeMode = AppConfiguration.getRecorderSizeMode();
        // Saved size modes 0..2 select their button and any other value selects rbSize_3.
        // mCheckedChangeListener is not attached until onResume, so this check keeps the saved
        // bitrate.
        if (nLastSizeMode == 0) {
            rgSize.check(R.id.rbSize_0);
        } else if (nLastSizeMode == 1) {
            rgSize.check(R.id.rbSize_1);
        } else if (nLastSizeMode == 2) {
            rgSize.check(R.id.rbSize_2);
        } else {
            rgSize.check(R.id.rbSize_3);
        }
        rgFPS = $(R.id.recordFpsRG);
        nLastFps = mViewModel.fps;
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AETemplateInfo mCurrentEffect = mViewModel.getTemplateInfoMutableLiveData().getValue();
        // Both proportion and duration rows show only when no template effect is active.
        // goneSlowMotion may hide the proportion row again afterwards.
        $(R.id.proportionLayout).setVisibility(mCurrentEffect != null ? View.GONE : View.VISIBLE);
        $(R.id.durationLayout).setVisibility(mCurrentEffect == null ? View.VISIBLE : View.GONE);
        // Switch changes are saved and published. The observers below push view-model values back
        // into the switches, and setChecked with an unchanged value does not re-fire these
        // listeners.
        swLine.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppConfiguration.saveRecordLine(isChecked);
            mViewModel.getLiveNineLine().postValue(isChecked);
        });
        swRecord.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppConfiguration.saveRecordVolumeKey(isChecked);
            mViewModel.getLiveBtnRecord().postValue(isChecked);
        });
        mViewModel.getLiveNineLine().observe(getViewLifecycleOwner(), aBoolean -> swLine.setChecked(aBoolean));
        mViewModel.getLiveBtnRecord().observe(getViewLifecycleOwner(), aBoolean -> swRecord.setChecked(aBoolean));
        // Posted so the aspect selection is applied after the group is laid out. getValue() is
        // unboxed, so the LiveData must already hold a value. Codes 1..5 pick their button and
        // anything else picks rbFull.
        rg.post(() -> {
            int type = mViewModel.getRecordAspType().getValue();
            if (type == 4) {
                rg.check(R.id.rb916);
            } else if (type == 5) {
                rg.check(R.id.rb169);
            } else if (type == 1) {
                rg.check(R.id.rb11);
            } else if (type == 2) {
                rg.check(R.id.rb34);
            } else if (type == 3) {
                rg.check(R.id.rb43);
            } else {
                rg.check(R.id.rbFull);
            }
        });
        $(R.id.rb916).setOnClickListener(mRBClickListener);
        $(R.id.rb169).setOnClickListener(mRBClickListener);
        $(R.id.rb11).setOnClickListener(mRBClickListener);
        $(R.id.rb34).setOnClickListener(mRBClickListener);
        $(R.id.rb43).setOnClickListener(mRBClickListener);
        $(R.id.rbFull).setOnClickListener(mRBClickListener);
        goneSlowMotion();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " + hidden + this + " >" + mViewModel.isSlowMotion + " >" + mViewModel.fps);
        if (!hidden) {
            mViewModel.getIsFront().observe(getViewLifecycleOwner(), mBooleanObserver);

            nLastFps = mViewModel.fps;
            nLastSizeMode = AppConfiguration.getRecorderSizeMode();
            nLastBit = AppConfiguration.getRecorderBitrate();
            goneSlowMotion();
        } else {
            if (mViewModel != null)
                mViewModel.getIsFront().removeObservers(getViewLifecycleOwner());
        }
    }

    private int getBitRate() {
        // Clamped to 5000K. For example, progress 4000 gives 5000, and any larger progress still
        // gives 5000.
        return Math.min(MAX_BITRATE, mSeekBar.getProgress() + MIN_BITRATE);
    }
    /**
     * Persists bitrate, size mode and duration mode together and returns the size mode. An
     * unchecked size group counts as mode 0. rb180 gives duration 2, rb15 gives 0, and anything
     * else, rb60 included, gives 1.
     */
    private int sure() {
        int bitRate = getBitRate();
        int id = rgSize.getCheckedRadioButtonId();
        int mode;
        if (id == R.id.rbSize_0) {
            mode = 0;
        } else if (id == R.id.rbSize_1) {
            mode = 1;
        } else if (id == R.id.rbSize_2) {
            mode = 2;
        } else if (id == R.id.rbSize_3) {
            mode = 3;
        } else {
            mode = 0;
        }
        int maxDurationMode;
        id = rgMaxDuration.getCheckedRadioButtonId();
        if (id == R.id.rb180) {
            maxDurationMode = 2;
        } else if (id == R.id.rb15) {
            maxDurationMode = 0;
        } else {
            maxDurationMode = 1;
        }
        AppConfiguration.saveRecorderConfig(bitRate, mode, maxDurationMode);

        return mode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here instead of in onCreateView, so the initial rgSize.check of the saved mode
        // does not reset the bitrate to a preset.
        rgSize.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    /**
     * Does nothing outside slow-motion mode. Otherwise it hides the proportion row and shows only
     * the fps and size buttons that the loaded entries offer for the current facing.
     */
    private void goneSlowMotion() {
        if (mViewModel.isSlowMotion) {
            List<SlowMotionBean> list = mViewModel.load(requireContext());
            $(R.id.proportionLayout).setVisibility(View.GONE);

            List<Integer> fpsList = fpsList(list, RecorderCore.isFaceFront());
            $(R.id.rbFps_120).setVisibility(fpsList.contains(120) ? View.VISIBLE : View.GONE);
            $(R.id.rbFps_240).setVisibility(fpsList.contains(240) ? View.VISIBLE : View.GONE);
            $(R.id.rbFps_480).setVisibility(fpsList.contains(480) ? View.VISIBLE : View.GONE);
            $(R.id.rbFps_960).setVisibility(fpsList.contains(960) ? View.VISIBLE : View.GONE);
            // The fps row is shown only when there is more than one fps to choose from. The size
            // row below follows the same rule.
            $(R.id.fpsLayout).setVisibility(fpsList.size() > 1 ? View.VISIBLE : View.GONE);
            Log.e(TAG, "goneSlowMotion: " + mViewModel.fps);
            // Delayed 50 ms, after the visibility changes above, before restoring the view-model
            // fps. A value outside 120/240/480/960 leaves the group as it is.
            rgFPS.postDelayed(()->{
                if (mViewModel.fps == 960) {
                    rgFPS.check(R.id.rbFps_960);
                } else if (mViewModel.fps == 240) {
                    rgFPS.check(R.id.rbFps_240);
                } else if (mViewModel.fps == 480) {
                    rgFPS.check(R.id.rbFps_480);
                } else if (mViewModel.fps == 120) {
                    rgFPS.check(R.id.rbFps_120);

                }
            }, 50);
            List<Size> sizeList = sizeList(list, RecorderCore.isFaceFront());
            $(R.id.sizeLayout).setVisibility(sizeList.size() > 1 ? View.VISIBLE : View.GONE);
            // Size buttons are matched on preview height only, through supportSize.
            $(R.id.rbSize_0).setVisibility(supportSize(sizeList, 360) ? View.VISIBLE : View.GONE);
            $(R.id.rbSize_1).setVisibility(supportSize(sizeList, 480) ? View.VISIBLE : View.GONE);
            $(R.id.rbSize_2).setVisibility(supportSize(sizeList, 720) ? View.VISIBLE : View.GONE);
            $(R.id.rbSize_3).setVisibility(supportSize(sizeList, 1080) ? View.VISIBLE : View.GONE);
            // Fps and size clicks check each other: choosing an fps may move the size selection,
            // and choosing a size may move the fps selection.
            $(R.id.rbFps_120).setOnClickListener(v -> fixSize(120));
            $(R.id.rbFps_240).setOnClickListener(v -> fixSize(240));
            $(R.id.rbFps_480).setOnClickListener(v -> fixSize(480));
            $(R.id.rbFps_960).setOnClickListener(v -> fixSize(960));
            $(R.id.rbSize_0).setOnClickListener(v -> fixFps(360));
            $(R.id.rbSize_1).setOnClickListener(v -> fixFps(480));
            $(R.id.rbSize_2).setOnClickListener(v -> fixFps(720));
            $(R.id.rbSize_3).setOnClickListener(v -> fixFps(1080));

        }
    }

    /**
     * Lists the short sides offered at this fps for the current facing. If the checked size is not
     * among them, it shows a toast and, 50 ms later, checks the first listed size. For example,
     * 1080 checked and 960 fps offering only [720] moves the selection to rbSize_2. The posted
     * check needs at least one entry.
     */
    private void fixSize(int fps) {
        List<Integer> sizeList = sizeList(mViewModel.load(requireContext()), RecorderCore.isFaceFront(), fps);
        int checkedRadioButtonId = rgSize.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rbSize_0) {
            if (!sizeList.contains(360)) {
                rgSize.postDelayed(() -> rgSize.check(getSupportSizeId(sizeList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        } else if (checkedRadioButtonId == R.id.rbSize_1) {
            if (!sizeList.contains(480)) {
                rgSize.postDelayed(() -> rgSize.check(getSupportSizeId(sizeList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        } else if (checkedRadioButtonId == R.id.rbSize_2) {
            if (!sizeList.contains(720)) {
                rgSize.postDelayed(() -> rgSize.check(getSupportSizeId(sizeList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        } else if (checkedRadioButtonId == R.id.rbSize_3) {
            if (!sizeList.contains(1080)) {
                rgSize.postDelayed(() -> rgSize.check(getSupportSizeId(sizeList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        }
    }

    /**
     * Mirror of fixSize. It lists the fps values offered for this short side and, if the checked
     * fps is missing, moves to the first listed one after a toast.
     */
    private void fixFps(int size) {
        List<Integer> fpsList = fpsList(mViewModel.load(requireContext()), RecorderCore.isFaceFront(), size);
        int checkedRadioButtonId = rgFPS.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rbFps_120) {
            if (!fpsList.contains(120)) {
                rgFPS.postDelayed(() -> rgFPS.check(getSupportFpsId(fpsList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        } else if (checkedRadioButtonId == R.id.rbFps_240) {
            if (!fpsList.contains(240)) {
                rgFPS.postDelayed(() -> rgFPS.check(getSupportFpsId(fpsList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        } else if (checkedRadioButtonId == R.id.rbFps_480) {
            if (!fpsList.contains(480)) {
                rgFPS.postDelayed(() -> rgFPS.check(getSupportFpsId(fpsList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        } else if (checkedRadioButtonId == R.id.rbFps_960) {
            if (!fpsList.contains(960)) {
                rgFPS.postDelayed(() -> rgFPS.check(getSupportFpsId(fpsList)), 50);
                onToast(getString(R.string.vecamera_device_slow_motion_param_mis_match));
            }
        }
    }

    /**
     * Maps the first entry to its button. A value other than 360/480/720/1080 falls back to
     * rbSize_2. The list must not be empty.
     */
    private int getSupportSizeId(List<Integer> sizeList) {
        Integer integer = sizeList.get(0);
        if (integer == 360) {
            return R.id.rbSize_0;
        } else if (integer == 480) {
            return R.id.rbSize_1;
        } else if (integer == 720) {
            return R.id.rbSize_2;
        } else if (integer == 1080) {
            return R.id.rbSize_3;
        }
        return R.id.rbSize_2;

    }

    /**
     * Maps the first entry to its button. Unknown values fall back to rbFps_120. The list must not
     * be empty.
     */
    private int getSupportFpsId(List<Integer> fpsList) {
        Integer integer = fpsList.get(0);
        if (integer == 120) {
            return R.id.rbFps_120;
        } else if (integer == 240) {
            return R.id.rbFps_240;
        } else if (integer == 480) {
            return R.id.rbFps_480;
        } else if (integer == 960) {
            return R.id.rbFps_960;
        }
        return R.id.rbFps_120;

    }

    /**
     * Linear scan that matches on getHeight() only, with no check of width.
     */
    private boolean supportSize(List<Size> sizes, int size) {
        int count = sizes.size();
        for (int i = 0; i < count; i++) {
            if (sizes.get(i).getHeight() == size) {
                return true;
            }
        }
        return false;
    }

    /**
     * Distinct fps values for the given facing, in the order first seen.
     */
    private List<Integer> fpsList(List<SlowMotionBean> list, boolean front) {
        List<Integer> fpsList = new ArrayList<>();
        for (SlowMotionBean bean : list) {
            if (bean.isFront() == front) {
                if (!fpsList.contains(bean.getFps())) {
                    fpsList.add(bean.getFps());
                }
            }
        }
        return fpsList;
    }

    /**
     * Distinct preview sizes for the given facing. Duplicates are detected with Size.equals, so
     * only equal width and height count as the same.
     */
    private List<Size> sizeList(List<SlowMotionBean> list, boolean front) {
        List<Size> fpsList = new ArrayList<>();
        for (SlowMotionBean bean : list) {
            if (bean.isFront() == front) {
                if (!fpsList.contains(bean.getPreviewSize())) {
                    fpsList.add(bean.getPreviewSize());
                }
            }
        }
        return fpsList;
    }

    /**
     * Returns the first entry matching facing, fps and short side, with width and height swapped.
     * If nothing matches, it falls back to the first entry of the whole list, also swapped, so the
     * list must not be empty.
     */
    private Size getSize(List<SlowMotionBean> list, boolean front, int fps, int size) {
        for (SlowMotionBean bean : list) {
            if (bean.isFront() == front && bean.getFps() == fps) {
                if (Math.min(bean.getPreviewSize().getWidth(), bean.getPreviewSize().getHeight()) == size) {
                    return new Size(bean.getPreviewSize().getHeight(), bean.getPreviewSize().getWidth());
                }
            }
        }
        Size size1 = list.get(0).getPreviewSize();
        return new Size(size1.getHeight(), size1.getWidth());
    }

    /**
     * Short sides (min of width and height) offered at one fps for one facing. Duplicates are
     * kept, since callers only test membership or read the first element.
     */
    private List<Integer> sizeList(List<SlowMotionBean> list, boolean front, int fps) {
        List<Integer> fpsList = new ArrayList<>();
        for (SlowMotionBean bean : list) {
            if (bean.isFront() == front && bean.getFps() == fps) {
                fpsList.add(Math.min(bean.getPreviewSize().getWidth(), bean.getPreviewSize().getHeight()));
            }
        }
        return fpsList;
    }

    /**
     * Fps values offered for one short side and facing, in list order, duplicates kept.
     */
    private List<Integer> fpsList(List<SlowMotionBean> list, boolean front, int size) {
        List<Integer> fpsList = new ArrayList<>();
        for (SlowMotionBean bean : list) {
            if (bean.isFront() == front) {
                if (Math.min(bean.getPreviewSize().getWidth(), bean.getPreviewSize().getHeight()) == size) {
                    fpsList.add(bean.getFps());
                }
            }
        }
        return fpsList;
    }
}
