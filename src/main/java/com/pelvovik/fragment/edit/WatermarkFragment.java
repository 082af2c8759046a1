/*
 * Lets the user give the edited video no watermark, a bundled default image or a custom image from
 * the gallery, and set a custom image's opacity, pushing each choice into the editor held by the
 * host activity. The host must implement VideoHandlerListener: onAttach captures it, and init
 * reads its current watermark to set the thumbnails' orange strokes and the alpha row. Each choice
 * ends in changeWatermark, which swaps the CollageInfo in the editor video and refreshes it. In
 * screen-recording mode non-members first go through a payment contract, and paymentMode tells its
 * callback which action to resume.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.WatermarkManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.io.File;

public class WatermarkFragment extends BaseFragment {

    private LinearLayout mLlAlpha;
    private ExtSeekBar2 barAlpha;

    private ShapeableImageView mIvNone;
    private ShapeableImageView mIvLocal;
    private ShapeableImageView mIvDefault;
    /**
     * Watermark now applied to the editor video, or null for none; changeWatermark passes it to
     * DataManager.removeWatermark so the old one is taken out before a new one goes in.
     */
    private CollageInfo mWaterInfo;
    /**
     * Opacity from 0 to 1. The bar shows it as mAlpha times 100 (0.35 gives progress 35) and reads
     * it back as progress divided by the bar's max.
     */
    private float mAlpha = 1.0f;
    private VideoHandlerListener mListener;
    private OnWatermarkListener mWatermarkListener;
    /**
     * Path of the custom image last applied, re-applied when its thumbnail is tapped; null while
     * the default image or none is selected.
     */
    private String mLocalPath;

    public static WatermarkFragment newInstance() {
        WatermarkFragment fragment = new WatermarkFragment();

        return fragment;
    }

    /**
     * The listener gets onChange whenever the selection may have changed and onSure when the user
     * confirms.
     */
    public void setListener(OnWatermarkListener mWatermarkListener) {
        this.mWatermarkListener = mWatermarkListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The seek bar handler, localWatermark and onHiddenChanged call mListener without a null
        // check, so the host activity is expected to implement VideoHandlerListener.
        if (context instanceof VideoHandlerListener) {
            mListener = (VideoHandlerListener) context;
        }
    }

    /**
     * Returns early until initView has bound the views. Resetting the bar to 100 only moves the
     * slider, but localWatermark reads the bar, so the next custom image starts fully opaque.
     */
    public void deleteWatermark() {
        if (mLlAlpha == null)
            return;
        barAlpha.setProgress(100);
        mLlAlpha.setVisibility(View.INVISIBLE);
        setSelected(mIvNone, true);
        setSelected(mIvDefault, false);
        setSelected(mIvLocal, false);
        changeWatermark(null);
        mIvLocal.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers the gallery picker from onCreateView, early enough for registerForActivityResult;
     * only the first picked item is applied, and an empty or null result does nothing.
     */
    private void initContract() {
        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(), list -> {
            if (list != null && list.size() > 0) {
                localWatermark(list.get(0));
            }
        });
    }

    private ActivityResultLauncher<SelectMediaContract.IParam> mAlbumLauncher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_watermark, container, false);
        if (!SdkEntry.getSdkService().getUIConfig().isPad()) {
            fixMenuTopLayout();
        }
        initContract();
        init();

        // Shows the VIP badges in screen-recording mode, where the none and custom buttons are
        // gated by membership.
        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
            $(R.id.ivVip1).setVisibility(View.VISIBLE);
            $(R.id.ivVip2).setVisibility(View.VISIBLE);
        }
        // The payment contract is optional; when it is null, mPaymentContracts stays null and a
        // gated tap by a non-member does nothing.
        ActivityResultContract paymentContract = SdkEntryHandler.getInstance().getPaymentContract();
        if (paymentContract != null) {
            // Checks membership again when the payment flow returns, so the held action runs only
            // if the user is now a member.
            mPaymentContracts = registerForActivityResult(paymentContract, result -> {
                Log.e("TAG", "paymentMode>>>>>>" + paymentMode);
                // 6231: remove the watermark, 6232: pick a custom watermark
                if (paymentMode == 6231) {
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        deleteWatermark();
                    }
                } else if (paymentMode == 6232) {
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
                    }

                }
            });
        }
        return mRoot;
    }

    /**
     * If mListener is null, mWaterInfo is not read and keeps its old value, null on first
     * creation.
     */
    public void init() {
        if (mListener != null)
            mWaterInfo = mListener.getParamHandler().getWatermark();
        initView();
        mLlAlpha.setVisibility(View.INVISIBLE);
        if (mWaterInfo == null) {
            mIvLocal.setVisibility(View.INVISIBLE);
            mLocalPath = null;
            setSelected(mIvNone, true);
        } else {
            mAlpha = mWaterInfo.getMediaObject().getAlpha();
            barAlpha.setProgress((int) (mAlpha * 100));
            String path = mWaterInfo.getMediaObject().getMediaPath();
            File file = new File(path);
            // The default watermark is recognised only by its file name watermark.png; any other
            // path counts as a custom image, so its thumbnail and alpha row are shown.
            if (("watermark.png").equals(file.getName())) {
                mIvLocal.setVisibility(View.INVISIBLE);
                mLocalPath = null;
                setSelected(mIvDefault, true);
            } else {
                mIvLocal.setVisibility(View.VISIBLE);
                mLocalPath = path;
                setSelected(mIvLocal, true);
                GlideUtils.setCover(Glide.with(this), mIvLocal, mLocalPath);
                if (mWatermarkListener != null) {
                    mWatermarkListener.onChange(true);
                }
                mLlAlpha.setVisibility(View.VISIBLE);
            }
            if (mWatermarkListener != null) {
                mWatermarkListener.onChange(true);
            }
        }

    }

    private void initView() {
        mLlAlpha = $(R.id.llAlpha);
        barAlpha = $(R.id.sb_alpha);
        barAlpha.setHidePrompt();
        barAlpha.setProgress((int) (mAlpha * 100));
        barAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores programmatic changes such as setProgress in init or deleteWatermark, so
                // those never write an opacity back into the watermark.
                if (!fromUser) {
                    return;
                }
                if (mWaterInfo != null) {
                    // Adding 0.0f forces float division: progress 40 with a max of 100 gives 0.4,
                    // which is written straight into the applied watermark and shown by refreshing
                    // the editor.
                    mAlpha = progress / (seekBar.getMax() + 0.0f);
                    mWaterInfo.getMediaObject().setAlpha(mAlpha);
                    mListener.getEditor().refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The confirm button runs the same path as the back key, saving the current watermark and
        // calling onSure.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());

        mIvNone = $(R.id.ivNone);
        // Only a non-member in screen-recording mode is gated. paymentMode is set just after
        // launch, but the result arrives later, so the callback still sees 6231.
        $(R.id.btnNone).setOnClickListener(v -> {
            if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                if (!SdkEntry.getSdkService().getUIConfig().isMember()) {
                    if (mPaymentContracts != null) {
                        mPaymentContracts.launch(null);
                        paymentMode = 6231;
                    }
                } else {
                    deleteWatermark();
                }
            } else {
                deleteWatermark();
            }
        });

        // Same gating as the none button, but it resumes by opening the gallery picker through
        // paymentMode 6232.
        $(R.id.btnCustomize).setOnClickListener(view -> {
            if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                if (!SdkEntry.getSdkService().getUIConfig().isMember()) {
                    if (mPaymentContracts != null) {
                        mPaymentContracts.launch(null);
                        paymentMode = 6232;
                    }
                } else {
                    mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
                }
            } else {
                mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
            }

        });

        mIvDefault = $(R.id.btnDefault);
        GlideUtils.setCover(Glide.with(this), mIvDefault, ("file:///android_asset/icon_watermark.png"), 1);
        mIvDefault.setOnClickListener(view -> {
            // Copies the default image out of the assets on first use, so the watermark can be
            // built from a file path. With no context or a failed copy, changeWatermark finds no
            // file and removes the watermark instead.
            String path = PathUtils.getWatermark("watermark.png");
            if (!FileUtils.isExist(path) && getContext() != null) {
                CoreUtils.assetRes2File(getContext().getAssets(), "watermark.png", path);
            }
            changeWatermark(path);
            mLlAlpha.setVisibility(View.INVISIBLE);
            setSelected(mIvNone, false);
            setSelected(mIvDefault, true);
            setSelected(mIvLocal, false);
            mIvLocal.setVisibility(View.INVISIBLE);
            if (mWatermarkListener != null) {
                mWatermarkListener.onChange(true);
            }
        });

        mIvLocal = $(R.id.btnLocal);
        mIvLocal.setOnClickListener(view -> {
            // A local thumbnail with no stored path hides itself and the alpha row instead of
            // applying anything.
            if (TextUtils.isEmpty(mLocalPath)) {
                mIvLocal.setVisibility(View.INVISIBLE);
                mLlAlpha.setVisibility(View.INVISIBLE);
            } else {
                localWatermark(mLocalPath);
            }
        });
    }


    /**
     * A path that does not exist is ignored with no UI change. After changeWatermark, the path
     * check confirms that the image was really applied; it fails if there is no listener or the
     * build threw. If the same image was already applied, changeWatermark returns early, but the
     * check passes and the UI is still reselected.
     */
    private void localWatermark(String path) {
        if (!FileUtils.isExist(path)) {
            return;
        }
        changeWatermark(path);
        if (mWaterInfo == null || !path.equals(mWaterInfo.getMediaObject().getMediaPath())) {
            return;
        }
        mLocalPath = path;
        // Starts the custom image at the slider's current opacity: after deleteWatermark the bar
        // is at 100, giving 1.0.
        mAlpha = barAlpha.getProgress() / (barAlpha.getMax() + 0.0f);
        mWaterInfo.getMediaObject().setAlpha(mAlpha);
        mListener.getEditor().refresh();
        mLlAlpha.setVisibility(View.VISIBLE);
        mIvLocal.setVisibility(View.VISIBLE);
        GlideUtils.setCover(Glide.with(this), mIvLocal, mLocalPath);
        setSelected(mIvNone, false);
        setSelected(mIvDefault, false);
        setSelected(mIvLocal, true);
        if (mWatermarkListener != null) {
            mWatermarkListener.onChange(true);
        }
    }

    /**
     * Step flag for the param handler: true until the first watermark change after the fragment is
     * shown. After that change, setWatermark calls, including the one on confirm, pass false.
     */
    private boolean mIsStep = true;

    /**
     * A missing or null path removes the watermark, and mWaterInfo ends null. Otherwise a new
     * watermark replaces the current one, unless it already uses the same path, there is no
     * listener, or it cannot be built; those early returns also skip the onChange call at the end.
     */
    private void changeWatermark(String path) {
        if (!FileUtils.isExist(path)) {
            if (mListener != null) {
                mListener.getParamHandler().setWatermark(null, mIsStep);
                // Runs while mWaterInfo still holds the old watermark, since it is only nulled
                // after this block.
                DataManager.removeWatermark(mListener.getEditorVideo(), mWaterInfo);
                mListener.getEditor().refresh();
                if (mIsStep) {
                    mIsStep = false;
                }
            }
            if (mWatermarkListener != null) {
                mWatermarkListener.onChange(true);
            }
            mWaterInfo = null;
            return;
        }
        try {
            if ((mWaterInfo != null) && (mWaterInfo.getMediaObject().getMediaPath().equals(path)))
                return;
            if (mListener == null)
                return;
            MediaObject mediaObject = new MediaObject(path);
            mediaObject.setClearImageDefaultAnimation(true);
            FrameLayout container = mListener.getContainer();
            // Container aspect ratio: 1080 by 1920 gives 0.5625. It is passed with the video
            // duration and mAlpha to build the watermark's layout.
            float scale = container.getWidth() * 1.0f / container.getHeight();
            CollageInfo info = WatermarkManager.getInstance().getWatermark(path, scale, Utils.ms2s(mListener.getDuration()), mAlpha);
            // The old watermark is removed only after the new one has been built, so an
            // InvalidArgumentException while building leaves the current one in place.
            if (mListener != null)
                DataManager.removeWatermark(mListener.getEditorVideo(), mWaterInfo);
            mWaterInfo = info;
            if (mListener != null) {
                mListener.getParamHandler().setWatermark(mWaterInfo, mIsStep);
                DataManager.updateWatermark(mListener.getEditorVideo(), mWaterInfo);
                mListener.getEditor().refresh();
                if (mIsStep) {
                    mIsStep = false;
                }
                // Saves a draft after each watermark that is applied; removal does not reach this.
                mListener.getParamHandler().onSaveDraft(10);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return;
        }
        if (mWatermarkListener != null) {
            mWatermarkListener.onChange(true);
        }
    }

    /**
     * Selection is shown only by stroke color, orange or transparent, and needs mContext and the
     * bound views.
     */
    private void setSelected(ShapeableImageView view, boolean selected) {
        view.setStrokeColor(selected ? AppCompatResources.getColorStateList(mContext, R.color.main_orange) : AppCompatResources.getColorStateList(mContext, R.color.transparent));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, mIsStep is reset and the UI is rebuilt from the
        // param handler's watermark, which may have changed while it was hidden.
        if (!hidden) {
            mIsStep = true;
            if (mListener.getParamHandler().getWatermark() == null) {
                mLlAlpha.setVisibility(View.INVISIBLE);
                setSelected(mIvNone, true);
                setSelected(mIvDefault, false);
                setSelected(mIvLocal, false);
                // Also clears the watermark in the editor and passes the fresh step flag with it,
                // so mIsStep is already false afterwards.
                changeWatermark(null);
                mIvLocal.setVisibility(View.INVISIBLE);
            } else {
                mWaterInfo = mListener.getParamHandler().getWatermark();
                mAlpha = mWaterInfo.getMediaObject().getAlpha();
                barAlpha.setProgress((int) (mAlpha * 100));
                String path = mWaterInfo.getMediaObject().getMediaPath();
                final File file = new File(path);
                if (("watermark.png").equals(file.getName())) {
                    mIvLocal.setVisibility(View.INVISIBLE);
                    mLocalPath = null;
                    setSelected(mIvNone, false);
                    setSelected(mIvDefault, true);
                    setSelected(mIvLocal, false);
                    if (mWatermarkListener != null) {
                        mWatermarkListener.onChange(true);
                    }
                } else {
                    mIvLocal.setVisibility(View.VISIBLE);
                    mLocalPath = path;
                    setSelected(mIvNone, false);
                    setSelected(mIvDefault, false);
                    setSelected(mIvLocal, true);
                    GlideUtils.setCover(Glide.with(this), mIvLocal, mLocalPath);
                    if (mWatermarkListener != null) {
                        mWatermarkListener.onChange(true);
                    }
                    mLlAlpha.setVisibility(View.VISIBLE);
                }
            }

            // For a custom image the listener is notified again after the UI is restored; the
            // default image skips this repeat.
            if (mWatermarkListener != null) {
                if (mWaterInfo != null) {
                    mAlpha = mWaterInfo.getMediaObject().getAlpha();
                    String path = mWaterInfo.getMediaObject().getMediaPath();
                    final File file = new File(path);
                    if (!("watermark.png").equals(file.getName())) {
                        mWatermarkListener.onChange(true);
                    }
                }
            }
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.getParamHandler().setWatermark(mWaterInfo, mIsStep);
        }
        if (mWatermarkListener != null) {
            mWatermarkListener.onSure();
        }
        return -1;
    }

    /**
     * Every call in this class passes true to onChange.
     */
    public interface OnWatermarkListener {
        void onChange(boolean enable);

        void onSure();
    }

    private ActivityResultLauncher<String> mPaymentContracts;

    /**
     * Stays 0 until a gated button launches the payment flow; it then holds the action to resume.
     */
    private int paymentMode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 6231) {
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                deleteWatermark();
            }
        } else if (requestCode == 6232) {
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
            }

        }
    }
}
