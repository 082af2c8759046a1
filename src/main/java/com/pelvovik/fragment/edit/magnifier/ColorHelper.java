/*
 * Drives the colour controls of the magnifier editor: a preset colour bar, an eyedropper that
 * samples a snapshot of the current frame, a colour-ring fragment, and a swatch that shows the
 * last picked colour. initView binds the views under the root and wires their listeners.
 * setTextColorpickerView must supply the eyedropper overlay before the eyedropper button is used.
 * The bar writes its colour straight to the view model. Ring, eyedropper and swatch picks all go
 * through setColorRing, which updates the swatch and throttles view-model writes when the effect
 * has key frames. Callback gates the ring, eyedropper and swatch buttons and supplies the fragment
 * manager for the ring.
 */
package com.pelvovik.fragment.edit.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.StrawColorView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.vm.MagnifierFragmentVM;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;

/*##################################
              颜色
########################################*/
public class ColorHelper {
    private ImageView btnColorSwatches;
    /**
     * 吸管
     */
    private ImageView btnColorStraw;
    /**
     * Created on the first ring request and reused after that; later requests only push the new
     * colour into it.
     */
    private SubtitleColorFragment mSubtitleColorFragment;
    private LinearLayout mLlColorSelect;

    /**
     * 吸管颜色视图
     */
    private StrawColorView mStrawColorView;
    private ColorDragView mColorBar;

    /**
     * Eyedropper overlay supplied by setTextColorpickerView; it stays null until then, so hiding
     * it is skipped, but opening the eyedropper needs it.
     */
    private TextColorpickerView mTextColorpickerView;

    private Context mContext;
    private View mRoot;
    private MagnifierFragmentVM mVM;
    private VideoHandlerListener mEditorHandler;
    private Callback mCallback;

    public ColorHelper(Context context, View root, VideoHandlerListener handler, MagnifierFragmentVM vm, Callback callback) {
        mContext = context;
        mRoot = root;
        mEditorHandler = handler;
        mVM = vm;
        mCallback = callback;
    }

    /**
     * Must run before any other method that touches the views, since every view field except the
     * overlay is looked up here from the root.
     */
    public void initView() {
        btnColorStraw = $(R.id.colorStraw);
        btnColorSwatches = $(R.id.colorSwatches);
        mLlColorSelect = $(R.id.llColorSelect);
        mStrawColorView = $(R.id.starawColor);

        mColorBar = $(R.id.colorBar);
        mColorBar.setShowSelect(true);
        // A bar pick bypasses the throttle in setColorRing, closes any open eyedropper and moves
        // the selection highlight from the swatch to the bar.
        mColorBar.setColorChangedListener((color, oldColor) -> {
            mVM.setColor(color);
            hideExtractorView();
            setColor(color);
            setStrawColorView(false);
        });
        this.btnColorStraw.setOnClickListener(v -> {
            if (!mCallback.enableColor())
                return;
            btnColorStraw.setSelected(true);
            onEyedropper();
        });
        //色环
        btnColorSwatches.setOnClickListener(view -> {
            if (!mCallback.enableColor())
                return;
            hideExtractorView();
            // The ring opens on the view model's outline colour rather than on the swatch colour.
            onColorRing(mVM.getOutlineColor());
        });
        mStrawColorView.setOnClickListener(view -> {
            if (!mCallback.enableColor())
                return;
            // Re-applies the swatch's colour as if it had just been picked again.
            setColorRing(mStrawColorView.getColor());
            hideExtractorView();
        });
    }

    /**
     * 吸管取色
     */
    public void onEyedropper() {
        onStraw();
    }

    /**
     * 色环
     */
    public void onColorRing(int color) {
        colorRing(color);
    }

    public void hideExtractorView() {
        hideTextColorpickerView();
    }

    /**
     * Also releases the eyedropper button's selected state, but only when an overlay has been set.
     */
    private void hideTextColorpickerView() {
        if (mTextColorpickerView != null) {
            mTextColorpickerView.setVisibility(View.GONE);
            setColorStraw();
        }
    }

    public void setTextColorpickerView(TextColorpickerView textColorpickerView) {
        mTextColorpickerView = textColorpickerView;
        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {

            @Override
            public void onDown() {

            }

            @Override
            public void onUp() {
                // Lifting the finger ends the eyedropper; colours picked during the drag already
                // went through onColorSelected.
                mTextColorpickerView.setVisibility(View.GONE);
                setColorStraw();
            }

            @Override
            public void onColorSelected(int color) {
                setColorRing(color);
            }
        });
    }

    /**
     * 吸管
     */
    private void onStraw() {
        // The snapshot is built in onBackground, and the finished bitmap is handed to the overlay
        // in onEnd.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap bitmap;
            int width, height;

            @Override
            public void onBackground() {
                // The bitmap matches the preview container's pixel size, so the overlay lines up
                // with what the user sees.
                width = mEditorHandler.getContainer().getWidth();
                height = mEditorHandler.getContainer().getHeight();
                // A separate player is assembled from copies of the main-track scenes and
                // picture-in-picture media, so snapshotting leaves the live editor alone; it is
                // released once the frame is captured.
                VirtualVideo virtualVideo = new VirtualVideo();
                virtualVideo.enablePIPMode(true);
                //主轨道scene
                for (Scene scene : mEditorHandler.getSceneList()) {
                    virtualVideo.addScene(scene.copy());
                }
                //辅轨道pip
                for (CollageInfo collageInfo : mEditorHandler.getCollageList()) {
                    virtualVideo.addPIPMediaObject(collageInfo.copy().getMediaObject());
                }
                virtualVideo.setPreviewAspectRatio(mEditorHandler.getEditor().getVideoWidth() * 1.0f / mEditorHandler.getEditor().getVideoHeight());
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The current position is divided by 1000 before being passed as the snapshot
                // time, so 2500 becomes 2.5.
                virtualVideo.getSnapshot(mContext, mEditorHandler.getCurrentPosition() / 1000.0f, bitmap, true);
                virtualVideo.release();

            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The unit rectangle from 0 to 1 passes the whole bitmap to the overlay, whose
                // initial colour is then applied as the first pick.
                mTextColorpickerView.setOriginalDrawable(bitmap,
                        0,
                        new RectF(0, 0, 1, 1), width, height);
                mTextColorpickerView.setVisibility(View.VISIBLE);
                setColorRing(mTextColorpickerView.getColor());
            }
        });
    }

    /**
     * 色环
     *
     * @param color
     */
    private void colorRing(int color) {
        // Shows the ring container and hides the main panel before creating or updating the
        // fragment.
        hideColorFragment(false);
        if (mSubtitleColorFragment == null) {
            mSubtitleColorFragment = SubtitleColorFragment.newInstance(color);
            mCallback.getFragmentManager().beginTransaction().add(R.id.ll_color_fragment, mSubtitleColorFragment).show(mSubtitleColorFragment).commitAllowingStateLoss();
        } else {
            mSubtitleColorFragment.setExtractColorViewColor(color);
        }
        // The listener is set again on every call and replaces the previous one.
        mSubtitleColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {

            @Override
            public void onSure(boolean sure, int color) {
                hideColorFragment(true);
                // Confirming keeps the colour row visible; cancelling hides it.
                hideLlColorSelect(!sure);
            }

            @Override
            public void onSubtitleColor(int color) {
                setColorRing(color);
            }
        });
    }

    private void hideColorFragment(boolean hideColor) {
        if (hideColor) {
            $(R.id.ll_color_fragment).setVisibility(View.GONE);
            $(R.id.main).setVisibility(View.VISIBLE);
        } else {
            $(R.id.ll_color_fragment).setVisibility(View.VISIBLE);
            $(R.id.main).setVisibility(View.GONE);
        }
    }

    public void setColorStraw() {
        btnColorStraw.setSelected(false);
    }

    /**
     * 色环取色，吸管取色
     *
     * @param color
     */
    public void setColorRing(int color) {
        mStrawColorView.setColor(color);
        setStrawColorView(true);
        mLlColorSelect.setVisibility(View.VISIBLE);

        // When the effect has key frames, colour changes go to a worker thread at most once every
        // 500 ms. A change inside that window is delayed until the window ends, and only the
        // latest one is kept. Without key frames the colour is set at once on every call.
        mRoot.removeCallbacks(mPendingColor);
        MagnifierEffectInfo value = mVM.getLiveData().getValue();
        if (value != null && value.getKeyFrames() != null && value.getKeyFrames().size() > 0) {
            // lastColorTime starts at 0, so the first call always goes straight through. With the
            // last write at 1000 ms, a call at 1300 ms posts its write 200 ms later, at 1500 ms. A
            // further call at 1400 ms replaces that post with a 100 ms delay, still landing at
            // 1500 ms.
            if (System.currentTimeMillis() - lastColorTime > 500) {
                lastColorTime = System.currentTimeMillis();
                //修改颜色
                ThreadPoolUtils.executeEx(() -> mVM.setColor(color));
            } else {
                mPendingColor = () -> {
                    lastColorTime = System.currentTimeMillis();
                    ThreadPoolUtils.executeEx(() -> mVM.setColor(color));
                };
                mRoot.postDelayed(mPendingColor, 500 - (System.currentTimeMillis() - lastColorTime));
            }
        } else {
            // Without key frames the write happens on the calling thread, with no delay.
            mVM.setColor(color);
        }

    }

    private void setStrawColorView(boolean isShow) {
        if (isShow) {
            // Passes -2 to the bar instead of a real colour, while the swatch takes the highlight.
            mColorBar.setSelectColor(-2);
            mStrawColorView.setShowSelect(true);
        } else {
            mStrawColorView.setShowSelect(false);
        }
    }

    /**
     * 隐藏颜色
     *
     * @param recoverFragment
     */
    public void hideLlColorSelect(boolean recoverFragment) {
        // True hides the colour row and false shows it.
        if (recoverFragment) {
            mLlColorSelect.setVisibility(View.GONE);
        } else {
            mLlColorSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time of the last throttled write; it is read and set only by setColorRing and its delayed
     * runnable.
     */
    private long lastColorTime;

    /**
     * Delayed write waiting for the throttle window to end; it is removed at the start of each
     * setColorRing call.
     */
    private Runnable mPendingColor;

    public <T extends View> T $(int id) {
        return mRoot.findViewById(id);
    }

    public void setColor(int color) {
        mColorBar.setSelectColor(color);
    }


    /**
     * Returns false when the visible ring fragment took the back press, and true when the caller
     * should handle it.
     */
    public boolean onBackPressed() {
        if ($(R.id.ll_color_fragment).getVisibility() == View.VISIBLE) {
            if (mSubtitleColorFragment != null && mSubtitleColorFragment.isVisible()) {
                mSubtitleColorFragment.onBackPressed();
                return false;
            }
        }
        return true;
    }

    /**
     * enableColor gates the eyedropper, ring and swatch clicks; the colour bar listener does not
     * consult it.
     */
    public interface Callback {
        boolean enableColor();

        FragmentManager getFragmentManager();

    }
}
