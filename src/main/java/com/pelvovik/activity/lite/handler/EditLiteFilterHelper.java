/*
 * Opens the editing panels of EditLiteActivity. Each public on* method builds its fragment the
 * first time, then feeds it current data from EditDataHandler or from its arguments. It then has
 * the activity show the panel with changeFragment (the regular panel area) or changeFullFragment
 * (full screen). The filter and toning panels lead to each other through their OnClickFASwitch
 * listeners, using changeFilter and changAdjust. Those listeners return early when the target
 * panel is already the activity's current fragment. The clear methods drop the cached sticker or
 * doodle fragment, so the next open builds a new one.
 */
package com.pelvovik.activity.lite.handler;

import android.util.Log;

import com.pelvovik.activity.lite.activity.EditLiteActivity;
import com.pelvovik.activity.lite.fragment.DoodleNewFragment;
import com.pelvovik.activity.lite.fragment.ExtEffectFragment;
import com.pelvovik.activity.lite.fragment.ExtVoiceFragment;
import com.pelvovik.activity.lite.fragment.StickerFragment;
import com.pelvovik.activity.lite.fragment.TextFragment;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.FilterFragment;
import com.pelvovik.fragment.edit.ToningFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.TextColorpickerView;

public class EditLiteFilterHelper {
    private static final String TAG = "EditLiteFilterHelper";
    private EditLiteActivity mActivity;
    private UIConfiguration mUIConfig;
    private EditDataHandler mEditDataHandler;
    /**
     * The UI configuration is read once here; the filter and effect fragments take their resource
     * URLs and minimum versions from it.
     */
    public EditLiteFilterHelper(EditLiteActivity activity, EditDataHandler editDataHandler) {
        mActivity = activity;
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mEditDataHandler = editDataHandler;

    }


    private StickerFragment mLiteStickerFragment;

    /**
     * The cached instance is reused until clearStickerFragment sets it to null.
     */
    public void onSticker() {
        if (null == mLiteStickerFragment) {
            mLiteStickerFragment = StickerFragment.newInstance(false);
        }
        mActivity.changeFragment(mLiteStickerFragment);
    }

    public void clearStickerFragment() {
        mLiteStickerFragment = null;
    }

    private DoodleNewFragment mDoodleFragment;
    /**
     * The graffiti listener is attached only when the fragment is created, so it keeps the colour
     * picker from that first call. The picker set on the small fragment is updated on every call.
     */
    public void onDoodle(TextColorpickerView textColorpickerView) {
        if (null == mDoodleFragment) {
            mDoodleFragment = DoodleNewFragment.newInstance();
            mDoodleFragment.setOnGraffitiListener(doodleInfo -> {
                // A graffiti event opens the full-screen doodle editor from the fragment.edit
                // package. That editor is cached separately, and clearDoodleFragment does not
                // reset it.
                if (null == mDoodleNewFragment) {
                    mDoodleNewFragment = com.pelvovik.fragment.edit.DoodleNewFragment.newInstance(true);
                }
                mDoodleNewFragment.setTextColorpickerView(textColorpickerView);
                mDoodleNewFragment.setDoodleInfo(doodleInfo);
                mActivity.changeFullFragment(mDoodleNewFragment);
            });
        }
        mDoodleFragment.setTextColorpickerView(textColorpickerView);
        mActivity.changeFragment(mDoodleFragment);

    }

    private com.pelvovik.fragment.edit.DoodleNewFragment mDoodleNewFragment;

    public void clearDoodleFragment() {
        mDoodleFragment = null;
    }

    private FilterFragment mFilterFragment;

    /**
     * In the listener set here, choosing a filter only logs it, while the adjust action switches
     * to the toning panel.
     */
    public void onFilter() {
        if (null == mFilterFragment) {
            mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl,
                    mUIConfig.mMinVerFilter);
            mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onFilter(FilterInfo filter) {
                    Log.e(TAG, "onFilter: " + filter);
                }

                @Override
                public void onAdjust(FilterInfo filter) {
                    changAdjust(filter);
                }
            });
        }

        mActivity.changeFragment(mFilterFragment);
    }

    private ToningFragment mToningFragment;

    /**
     * The toning fragment's flag comes from whichever call first created it. On every call, the
     * scene filter is set again and, when given, the filter is passed on before the panel is
     * shown.
     */
    private void changAdjust(FilterInfo filterInfo) {
        if (mToningFragment == null) {
            mToningFragment = ToningFragment.newInstance(filterInfo != null);
            mToningFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onFilter(FilterInfo filter) {
                    // The return prevents reopening the filter panel when it is already the
                    // activity's current fragment.
                    if (mActivity.mCurrentFragment instanceof FilterFragment) {
                        return;
                    }
                    changeFilter(filter);
                }

                @Override
                public void onAdjust(FilterInfo filterInfo) {
                    if (mActivity.mCurrentFragment instanceof ToningFragment) {
                        return;
                    }
                    changAdjust(filterInfo);
                }
            });
        }
        mToningFragment.setSceneFilter();
        if (filterInfo != null) {
            mToningFragment.setFilter(filterInfo);
        }
        mActivity.changeFragment(mToningFragment);
    }

    /**
     * The filter fragment is created here only if onFilter has not already made it. Whichever
     * caller creates it decides which listener it keeps: this one ignores filter choices, and the
     * one from onFilter logs them.
     */
    private void changeFilter(FilterInfo filterInfo) {
        if (mFilterFragment == null) {
            mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl,
                    mUIConfig.mMinVerFilter);
            mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onAdjust(FilterInfo filter) {
                    if (mActivity.mCurrentFragment instanceof ToningFragment) {
                        return;
                    }
                    changAdjust(filter);
                }

                @Override
                public void onFilter(FilterInfo filter) {

                }
            });
        }
        // A null filter leaves the panel's current filter and toning settings unchanged.
        if (filterInfo != null) {
            mFilterFragment.setFilterAndToninginfo(filterInfo);
        }
        mActivity.changeFragment(mFilterFragment);
    }

    private ExtEffectFragment mEffectsFragment;

    public void onEffect() {
        if (null == mEffectsFragment) {
            mEffectsFragment = ExtEffectFragment.newInstance(mUIConfig.mResTypeUrl
                    , mUIConfig.getEffectUrl(),
                    mUIConfig.mMinVerEffect);
        }
        // The effect list is reloaded from the edit data every time the panel opens, so the reused
        // fragment shows current effects.
        mEffectsFragment.setTempList(mEditDataHandler.getEffectList());
        mActivity.changeFullFragment(mEffectsFragment);
    }
    private ExtVoiceFragment mVoiceFragment;

    public void onVoice() {
        if (null == mVoiceFragment) {
            mVoiceFragment = ExtVoiceFragment.newInstance();
        }
        // The audio list is refreshed from the edit data on each open before the panel is shown
        // full screen.
        mVoiceFragment.setAudioList(mEditDataHandler.getAudios());
        mActivity.changeFullFragment(mVoiceFragment);
    }

    private TextFragment mTextFragment;
    public void onText(WordInfoExt wordTemp) {
        if (null == mTextFragment) {
            mTextFragment = TextFragment.newInstance();
        }
        // Every open passes the given word to editText, including when the cached fragment is
        // reused.
        mTextFragment.editText(wordTemp);
        mActivity.changeFragment(mTextFragment);
    }
}
