/*
 * Bottom panel that edits the beauty, whitening and ruddy fields of the BeautyValue attached to a
 * MediaObject, using one seek bar and three buttons. setMediaObject must be called before the view
 * is created. It finds the frame listener and the value, and each user drag writes to both and
 * refreshes the media. Back with unsaved changes asks first. Otherwise it reports onCancel to the
 * listener.
 */
package com.dalrivio.lite.beauty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.models.BeautyValue;
import com.alvaza.models.MediaObject;
import com.dalrivio.lite.beauty.listener.ExtraPreviewFrameListenerNew;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.publik.utils.SysAlertDialog;

public class BeautyFragment extends BaseFragment {

    /**
     * Chooses which field the seek bar edits: 1 beauty, 16 whitening, 17 ruddy.
     */
    private int beautyType = 1;
    private MediaObject mMediaObject;
    private ExtSeekBar2 mSbDegree;
    private ExtraPreviewFrameListenerNew mExtraPreviewFrameListenerNew;
    public OnBeautyListener mListener;
    private BeautyValue mBeautyValue;


    public static BeautyFragment newInstance() {
        return new BeautyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_beauty, container, false);
        initView();
        return mRoot;
    }

    private void initView() {
        $(R.id.cbVolumeApplyToAll).setVisibility(View.GONE);
        $(R.id.layout).setOnClickListener(v -> {
        });
        mSbDegree = (ExtSeekBar2) $(R.id.sb_degree);
        ((TextView) $(R.id.tvBottomTitle)).setText(getString(com.dalrivio.camera.R.string.camare_fu_beauty));
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags write values. The setProgress calls from the type buttons arrive with
                // fromUser false, so switching type doesn't overwrite anything.
                if (fromUser) {
                    if (beautyType == 1) {
                        // Progress is stored divided by 100; for example, 40 becomes 0.4.
                        mBeautyValue.beauty = progress * 1.0f / 100;
                    } else if (beautyType == 16) {
                        mBeautyValue.whitening = progress * 1.0f / 100;
                    } else if (beautyType == 17) {
                        mBeautyValue.ruddy = progress * 1.0f / 100;
                    }
                    mExtraPreviewFrameListenerNew.setBeautyValue(mBeautyValue);
                    mMediaObject.setBeautyValue(mBeautyValue);
                    mMediaObject.refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        $(R.id.btn_beauty).setOnClickListener(v -> {
            beautyType = 1;
            // Restores the stored value scaled by the bar's max; for example, 0.4 with max 100
            // gives 40.
            mSbDegree.setProgress((int) (mBeautyValue.beauty * mSbDegree.getMax()));
        });
        $(R.id.btn_whitening).setOnClickListener(v -> {
            beautyType = 16;
            mSbDegree.setProgress((int) (mBeautyValue.whitening * mSbDegree.getMax()));
        });
        $(R.id.btn_ruddy).setOnClickListener(v -> {
            beautyType = 17;
            mSbDegree.setProgress((int) (mBeautyValue.ruddy * mSbDegree.getMax()));
        });
        $(R.id.ivCancel).setOnClickListener(v -> onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure();
            }
        });
        RadioButton radioButton = (RadioButton) $(R.id.btn_beauty);
        // Checking the beauty button and restoring its progress are posted so they run after the
        // views are set up.
        radioButton.post(() -> radioButton.setChecked(true));
        if (mBeautyValue != null) {
            mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeautyValue.beauty * mSbDegree.getMax())));
        }
    }

    @Override
    public int onBackPressed() {
        // Returns -1 and shows the discard dialog while changes exist; otherwise it notifies
        // onCancel and defers to the base class.
        if (mBeautyValue != null && mBeautyValue.isModify()) {
            onShowAlert();
            return -1;
        }
        mListener.onCancel();
        return super.onBackPressed();
    }

    private void onShowAlert() {
        // The button labelled cancel replaces the value with a fresh zeroed one, pushes it to the
        // listener and media, refreshes and reports onCancel. The sure button only dismisses the
        // dialog and keeps the edits.
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips), mContext.getString(R.string.cancel_all_changed), mContext.getString(R.string.cancel), (DialogInterface.OnClickListener) (dialog, which) -> {
            mBeautyValue = new BeautyValue();
            onInitialValue(mBeautyValue);
            mExtraPreviewFrameListenerNew.setBeautyValue(mBeautyValue);
            mMediaObject.setBeautyValue(mBeautyValue);
            mMediaObject.refresh();
            mListener.onCancel();
        }, mContext.getString(R.string.sure), (DialogInterface.OnClickListener) (dialog, which) -> dialog.dismiss(), false, null).show();
    }

    /**
     * Zeroes beauty, thin_face, eye_size and nose_width; whitening and ruddy keep their
     * constructed values.
     */
    private void onInitialValue(BeautyValue value) {
        if (value != null) {
            value.beauty = 0;
            value.thin_face = 0;
            value.eye_size = 0;
            value.nose_width = 0;
        }
    }

    public void setListener(OnBeautyListener listener) {
        mListener = listener;
    }

    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        // If the media's draw listener is not an ExtraPreviewFrameListenerNew, both the listener
        // and mBeautyValue stay unset.
        if (mMediaObject.getExtraDrawFrameListener() != null && mMediaObject.getExtraDrawFrameListener() instanceof ExtraPreviewFrameListenerNew) {
            mExtraPreviewFrameListenerNew = (ExtraPreviewFrameListenerNew) mMediaObject.getExtraDrawFrameListener();
            // Reuses the media's existing value so earlier edits are restored; otherwise a zeroed
            // value is created and attached.
            if (mMediaObject.getBeautyValue() != null) {
                mBeautyValue = mMediaObject.getBeautyValue();
            } else {
                mBeautyValue = new BeautyValue();
                onInitialValue(mBeautyValue);
                mMediaObject.setBeautyValue(mBeautyValue);
            }
        }
    }

    public interface OnBeautyListener {
        void onCancel();

        void onSure();
    }
}
