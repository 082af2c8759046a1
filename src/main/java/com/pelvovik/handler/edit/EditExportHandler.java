/*
 * Runs the export-size button and the settings panel that slides down from it. The constructor
 * binds the views from `root`, treats the activity as the `VideoExportListener`, and prepares the
 * up and down arrow icons. `onClickSetting` toggles the panel: opening it creates a
 * `SettingFragment` whose changes replace `mExportInfo` and relabel the button, and closing it
 * animates the panel out and removes the fragment once the animation ends. `getConfig` and
 * `getGifConfig` turn the current `ExportInfo` into a `VideoConfig` using the preview aspect and a
 * black background.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.SettingFragment;
import com.pelvovik.listener.ExportSettingListener;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.util.List;

public class EditExportHandler {

    private Activity mActivity;

    private FragmentManager mFragmentManager;

    private VideoExportListener mListener;

    private SettingFragment mSettingFragment;

    /**
     * Starts as a default `ExportInfo`, whose resolution labels the button until the settings
     * fragment reports a change.
     */
    private ExportInfo mExportInfo = new ExportInfo();

    private TextView mBtnExportSize;

    private RelativeLayout mRlSetting;

    private View mBgSetting, btnClose;

    private Drawable mDrawableUp;

    private Drawable mDrawableDown;


    /**
     * Passed to `SettingFragment.newInstance` each time the panel opens.
     */
    private boolean isGifSetting = true;

    /**
     * If any argument is null, the constructor returns before assigning anything; every field
     * stays null and the config getters return a plain `VideoConfig`.
     */
    public EditExportHandler(Activity activity, FragmentManager fragmentManager, View root, boolean isGifSetting) {

        if (activity == null || fragmentManager == null || root == null) {
            return;
        }

        this.isGifSetting = isGifSetting;

        mActivity = activity;
        // The activity must implement `VideoExportListener`, or this cast throws a
        // `ClassCastException`.
        mListener = (VideoExportListener) activity;

        mFragmentManager = fragmentManager;

        mBtnExportSize = root.findViewById(R.id.btn_size);
        mBtnExportSize.setText(mExportInfo.getResolution());

        mRlSetting = root.findViewById(R.id.rl_setting);
        mBgSetting = root.findViewById(R.id.setting_bg);
        btnClose = root.findViewById(R.id.btnClose);
        // Both the button and the dimmed background toggle the panel, so a tap outside it closes
        // it.
        mBtnExportSize.setOnClickListener(v -> onClickSetting());
        mBgSetting.setOnClickListener(v -> onClickSetting());

        mDrawableUp = ContextCompat.getDrawable(mActivity, R.drawable.ic_arrow_up);
        // `setCompoundDrawables` draws with the drawable's own bounds, so without `setBounds` the
        // arrow would have zero size and not appear.
        mDrawableUp.setBounds(0, 0, mDrawableUp.getMinimumWidth(), mDrawableUp.getMinimumHeight());
        mDrawableDown = ContextCompat.getDrawable(mActivity, R.drawable.ic_arrow_down);
        mDrawableDown.setBounds(0, 0, mDrawableDown.getMinimumWidth(), mDrawableDown.getMinimumHeight());
    }


    public VideoConfig getConfig() {
        if (mListener == null)
            return new VideoConfig();
        // Passing `false` asks for the video config; `getGifConfig` passes `true` for GIF.
        return mExportInfo.getVideoConfig(false, mListener.getPreviewAsp(), Color.BLACK);
    }

    public VideoConfig getGifConfig() {
        if (mListener == null)
            return new VideoConfig();
        return mExportInfo.getVideoConfig(true, mListener.getPreviewAsp(), Color.BLACK);
    }

    public ExportInfo getExportInfo() {
        return mExportInfo;
    }

    /**
     * Returns 1 when the back press was used up closing the open panel, and 0 to let the caller
     * handle it.
     */
    public int onBackPressed() {
        if (mActivity != null && mRlSetting.getVisibility() == View.VISIBLE) {
            onClickSetting();
            return 1;
        }
        return 0;
    }

    public void showTop(boolean show) {
        if (mActivity != null) {
            ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
            // When shown, the button is visible only if the export configuration enables the
            // export dialog, and is otherwise gone; when hidden it becomes `INVISIBLE`, so it
            // keeps its layout space.
            mBtnExportSize.setVisibility(show ? (exportConfig.isExportDialog() ? View.VISIBLE : View.GONE) : View.INVISIBLE);
        }
    }

    public void updateText(ExportInfo info) {
        if (info.isGIFMode()) {
            // The label is chosen from `mExportInfo` rather than `info`. Side 640 and side 320
            // have their own labels, and any other value gets the 240p label.
            int minGIFSide = mExportInfo.getMinGIFSide();
            if (minGIFSide == 640) {
                mBtnExportSize.setText(R.string.vemultitrack_export_rb_gif_640p);
            } else if (minGIFSide == 320) {
                mBtnExportSize.setText(R.string.vemultitrack_export_rb_gif_320p);
            } else {
                mBtnExportSize.setText(R.string.vemultitrack_export_rb_gif_240p);
            }
        } else {
            mBtnExportSize.setText(mExportInfo.getResolution());
        }
    }

    /**
     * 设置分辨率
     */
    private void onClickSetting() {
        // Nothing happens while the duration is below 1, so an empty timeline cannot open the
        // panel.
        if (mListener.getDuration() < 1)
            return;

        mListener.onVideoPause();
        // `GONE` is reached only at the end of the out-animation, so a tap during closing takes
        // this else-branch again and restarts that animation.
        if (mRlSetting.getVisibility() == View.GONE) {
            mSettingFragment = SettingFragment.newInstance(isGifSetting);
            mSettingFragment.setExportInfo(mExportInfo);
            mSettingFragment.setListener(new ExportSettingListener() {
                @Override
                public void onChange(ExportInfo info) {
                    // The handler now holds the fragment's `ExportInfo`, so later `getConfig`
                    // calls use the new settings.
                    mExportInfo = info;
                    updateText(info);
                }

                @Override
                public int getDuration() {
                    return mListener.getDuration();
                }

                @Override
                public void onHide() {
                    // The panel is visible at this point, so the toggle closes it.
                    onClickSetting();
                }

                @Override
                public float getMinBit() {
                    List<Scene> sceneList = mListener.getSceneList();
                    // Starts at 100 and keeps the smallest per-scene value: the size value times
                    // 8000, divided by `Utils.s2ms` of the trimmed length. If `s2ms` gave 4000, a
                    // size value of 5 would give 5*8*1000/4000 = 10. A null scene list returns
                    // 100.
                    float minAvg = 100;
                    if (sceneList != null)
                        for (int i = 0; i < mListener.getSceneList().size(); i++) {
                            MediaObject media = mListener.getSceneList().get(i).getAllMedia().get(0);
                            float avg = Utils.sizeValueToString(new File(media.getMediaPath()).length(), null) * 8 * 1000 / Utils.s2ms(media.getTrimEnd() - media.getTrimStart());
                            if (avg < minAvg) {
                                minAvg = avg;
                            }
                        }
                    return minAvg;
                }
            });
            // The fragment goes into the container before the panel is made visible, and the up
            // arrow marks the open state.
            changeFragment(R.id.rl_setting, mSettingFragment);
            mBtnExportSize.setCompoundDrawables(null, null, mDrawableUp, null);
            // The button background is swapped only on non-pad layouts, both here and when
            // closing.
            if (!SdkEntry.getSdkService().getUIConfig().isPad())
                mBtnExportSize.setBackgroundResource(R.drawable.bg_edit_export_3);
            mRlSetting.setVisibility(View.VISIBLE);
            mBgSetting.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in);
            mRlSetting.startAnimation(animation);

            // The close button is hidden while the panel is open and shown again when it closes.
            if (btnClose != null)
                btnClose.setVisibility(View.GONE);
        } else {
            mBtnExportSize.setCompoundDrawables(null, null, mDrawableDown, null);
            if (!SdkEntry.getSdkService().getUIConfig().isPad())
                mBtnExportSize.setBackgroundResource(R.drawable.bg_edit_export_4);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_out);
            // The fragment is removed and the panel set to `GONE` only when the animation ends, so
            // the content stays visible while it slides out. Clearing `mSettingFragment` makes the
            // next open build a new fragment.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mSettingFragment != null) {
                        // `commitAllowingStateLoss` lets the removal go through even after the
                        // activity's state has been saved, which would otherwise throw.
                        mFragmentManager.beginTransaction().remove(mSettingFragment).commitAllowingStateLoss();
                        mSettingFragment = null;
                    }
                    mRlSetting.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRlSetting.startAnimation(animation);
            // The dimmed background disappears at once rather than waiting for the animation.
            mBgSetting.setVisibility(View.GONE);
            if (btnClose != null)
                btnClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * `replace` drops any fragment already in the container, so only one settings fragment is
     * shown at a time.
     */
    private void changeFragment(int id, Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.commitAllowingStateLoss();
    }
}
