/*
 * Lets the user pick export settings for a video (short side, frame rate, H.264 or H.265) or a GIF
 * (short side), writes each choice into a shared ExportInfo and shows an estimated file size. The
 * host should call setExportInfo and setListener before the view is created, because onCreateView
 * reads the info for the starting choices and showSize needs the listener. Each user change runs
 * onChange, which recomputes the video bit rate from the short side, refreshes the size text and
 * hands the info to the listener. refreshView pushes the info back into the buttons while mIsInit
 * is set, so those checks made in code are not taken as user choices.
 */
package com.pelvovik.fragment.edit;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.databinding.FragmentEditSettingBinding;
import com.pelvovik.listener.ExportSettingListener;
import com.pelvovik.model.ExportInfo;

import java.util.ArrayList;

/**
 * 导出设置：视频（短边、帧率、编码）或 GIF（短边），并估算文件大小
 */
public class SettingFragment extends BaseFragment {
    private static final String PARAM_GIF = "param_gif";
    /**
     * SIDES, BITRATES and FPS are matched by index; index 2 (1080, 8 Mbps, 30 fps) is the fallback
     * when a stored value is not in the list.
     */
    private static final int[] SIDES = {480, 720, 1080, 1440, 2160};
    /** Bit rates (bps) that go with SIDES. */
    private static final int[] BITRATES = {2_000_000, 4_000_000, 8_000_000, 12_000_000, 20_000_000};
    private static final int[] FPS = {24, 25, 30, 50, 60};

    private FragmentEditSettingBinding mBinding;
    private ExportSettingListener mListener;
    /**
     * Replaced, not copied, by setExportInfo, so the fragment edits the caller's object directly.
     */
    private ExportInfo mExportInfo = new ExportInfo();
    /**
     * Only decides whether the video/GIF type switch is shown; it stays true when no argument is
     * given.
     */
    private boolean mGifSetting = true;
    /**
     * True while refreshView sets checks in code, so the type listener ignores them.
     */
    private boolean mIsInit = false;

    public static SettingFragment newInstance(boolean isGifSetting) {
        SettingFragment fragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_GIF, isGifSetting);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null info keeps the current one. Calling this after the view exists does not refresh the
     * controls.
     */
    public void setExportInfo(ExportInfo info) {
        if (info != null) {
            mExportInfo = info;
        }
    }

    public void setListener(ExportSettingListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGifSetting = getArguments().getBoolean(PARAM_GIF, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditSettingBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        ArrayList<String> sides = new ArrayList<>();
        for (int side : SIDES) {
            sides.add(side + "P");
        }
        // A stored side that is not in SIDES, e.g. 600, falls back to index 2, so 1080P is shown.
        mBinding.lsbSize.setData(sides, indexOf(SIDES, mExportInfo.getMinSide(), 2));
        mBinding.lsbSize.setListener((index, data) -> {
            mExportInfo.setMinSide(SIDES[index]);
            onChange();
        });
        ArrayList<String> fps = new ArrayList<>();
        for (int f : FPS) {
            fps.add(String.valueOf(f));
        }
        mBinding.lsbFps.setData(fps, indexOf(FPS, mExportInfo.getFps(), 2));
        mBinding.lsbFps.setListener((index, data) -> {
            mExportInfo.setFps(FPS[index]);
            onChange();
        });
        mBinding.rgExportType.setVisibility(mGifSetting ? View.VISIBLE : View.GONE);
        // RadioGroup.check in refreshView also fires this listener; the mIsInit guard stops that
        // from writing GIF mode back and calling onChange.
        mBinding.rgExportType.setOnCheckedChangeListener((group, checkedId) -> {
            if (!mIsInit) {
                mExportInfo.setGIFMode(checkedId == mBinding.rbExportGIF.getId());
                showType();
                onChange();
            }
        });
        mBinding.rbFormat264.setOnClickListener(v -> {
            mExportInfo.setVideoType(ExportInfo.VIDEO_TYPE_H264);
            onChange();
        });
        mBinding.rbFormat265.setOnClickListener(v -> {
            mExportInfo.setVideoType(ExportInfo.VIDEO_TYPE_H265);
            onChange();
        });
        // The export has no profile or container choice.
        mBinding.rgProfile.setVisibility(View.GONE);
        mBinding.rbVideoFormatMov.setVisibility(View.GONE);
        mBinding.rbVideoFormatMp4.setVisibility(View.GONE);
        mBinding.rbGIF240.setOnClickListener(v -> onGifSide(240));
        mBinding.rbGIF320.setOnClickListener(v -> onGifSide(320));
        mBinding.rbGIF640.setOnClickListener(v -> onGifSide(640));
        // No onChange runs here, so the stored bit rate is not recomputed until the user changes a
        // setting.
        refreshView();
        return mRoot;
    }

    /**
     * Linear search that returns def when the value is absent, so callers get a usable index as
     * long as def is in range.
     */
    private static int indexOf(int[] values, int value, int def) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return def;
    }

    /**
     * refreshView moves the check to the chosen GIF button; onChange leaves the bit rate alone in
     * GIF mode.
     */
    private void onGifSide(int side) {
        mExportInfo.setMinGIFSide(side);
        refreshView();
        onChange();
    }

    private void showType() {
        boolean gif = mExportInfo.isGIFMode();
        mBinding.videoLayout.setVisibility(gif ? View.GONE : View.VISIBLE);
        mBinding.formatLayout.setVisibility(gif ? View.GONE : View.VISIBLE);
        mBinding.gifLayout.setVisibility(gif ? View.VISIBLE : View.GONE);
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        mIsInit = true;
        mBinding.rgExportType.check(mExportInfo.isGIFMode() ? mBinding.rbExportGIF.getId() : mBinding.rbExportVideo.getId());
        mBinding.rbFormat264.setChecked(mExportInfo.getVideoType() == ExportInfo.VIDEO_TYPE_H264);
        mBinding.rbFormat265.setChecked(mExportInfo.getVideoType() == ExportInfo.VIDEO_TYPE_H265);
        int gifSide = mExportInfo.getMinGIFSide();
        // Any side other than 320 or 640, including 0, shows as 240.
        mBinding.rbGIF240.setChecked(gifSide != 320 && gifSide != 640);
        mBinding.rbGIF320.setChecked(gifSide == 320);
        mBinding.rbGIF640.setChecked(gifSide == 640);
        showType();
        showSize();
        mIsInit = false;
    }

    /**
     * The bit rate goes with the short side, but never above the sources' own average rate.
     */
    private void onChange() {
        if (!mExportInfo.isGIFMode()) {
            // Example: 1080P gives index 2 and 8,000,000 bps; if the listener's getMinBit is 5,
            // the cap lowers it to 5,000,000 bps.
            int bitrate = BITRATES[indexOf(SIDES, mExportInfo.getMinSide(), 2)];
            if (mListener != null && mListener.getMinBit() > 0) {
                bitrate = (int) Math.min(bitrate, mListener.getMinBit() * 1_000_000);
            }
            mExportInfo.setBitrate(bitrate);
        }
        showSize();
        if (mListener != null) {
            mListener.onChange(mExportInfo);
        }
    }

    private void showSize() {
        if (mBinding == null || mListener == null) {
            return;
        }
        // Casting to long first keeps the multiply from overflowing int. The division by 1000
        // treats the duration as milliseconds: 8,000,000 bps / 8 = 1,000,000 bytes/s, times a
        // duration of 10,000 / 1000 = 10,000,000 bytes.
        long bytes = (long) mExportInfo.getBitrate() / 8 * mListener.getDuration() / 1000;
        // INVISIBLE rather than GONE keeps the text's space in the layout in GIF mode.
        mBinding.tvSize.setVisibility(mExportInfo.isGIFMode() ? View.INVISIBLE : View.VISIBLE);
        mBinding.tvSize.setText(Formatter.formatShortFileSize(getContext(), bytes));
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onHide();
        }
        return -1;
    }
}
