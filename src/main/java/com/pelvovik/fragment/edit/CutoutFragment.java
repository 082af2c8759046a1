/*
 * Edits a chroma-key cutout on one MediaObject in one of two modes: a fixed green screen with one
 * threshold slider, or a picked colour whose strength, shadow and, on deluxe configs, repair
 * factor share a single slider. User moves of a slider update float fields in the 0 to 1 range and
 * call cutout, which builds a new VisualFilterConfig.ChromaKey and sets it on the media object.
 * The host must call setObject and setIHideColorCallback before the fragment is shown, since init
 * reads the object's current key and the posted setup calls the callback without a null check.
 * Picked colours arrive from the host through setColor.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

/**
 * 抠图
 */
public class CutoutFragment extends BaseFragment {

    /**
     * Values for sBarType, choosing which parameter the shared mSBar slider edits.
     */
    public static final int MODE_STRENGTH = 0;
    public static final int MODE_SHADOW = 1;
    public static final int MODE_FACTOR = 2;

    /**
     * Key colour for colour mode; -1 before any key is read, 0 after reset, otherwise a colour
     * from setColor or from an existing key.
     */
    private int mColor = -1;
    private ExtSeekBar2 mSBar, mSbGreen;
    private RadioButton mGreenCurtain, mPickColor;
    private TextView tvColor, tvStrength, tvShadow, tvFactor;
    private LinearLayout llGreenCurtain, llColor;
    private VideoHandlerListener mListener;
    private MediaObject mMediaObject;
    private float mStrengthValue, mShadowValue, mFactorValue;
    private float mGreenCurtainValue;
    private IHideColorCallback mIHideColorCallback;
    /**
     * Values for mMode; a key whose colour equals Color.GREEN is read back in init as green-screen
     * mode.
     */
    private final int MODE_SCREEN = 1;
    private final int MODE_COLOR = 2;
    private int mMode = MODE_COLOR;
    private int sBarType = MODE_STRENGTH;
    private TextView mTvReset;
    /**
     * Read from the UI config each time the view is built: isPad picks the layout, useMod4 picks
     * mask mode 4 over 3 and shows the factor tab.
     */
    private boolean isPad = false;
    private boolean useMod4 = false;

    public static CutoutFragment newInstance() {
        CutoutFragment fragment = new CutoutFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        useMod4 = SdkEntry.getSdkService().getUIConfig().isDeluxe();

        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_cutout, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_cutout, container, false);
            // Only the phone layout gets the top menu adjustment.
            fixMenuTopLayout();
        }
        // initView must run first, since the block posted by init uses the buttons, text views and
        // sliders it looks up.
        initView();
        init();
        return mRoot;
    }


    private void resetValue() {
        // Every parameter defaults to 0.2, which a slider max of 100 shows as progress 20.
        mStrengthValue = 0.2F;
        mShadowValue = 0.2F;
        mFactorValue = 0.2F;
        mGreenCurtainValue = 0.2F;
    }

    private void init() {
        // Defaults are applied first so any value not carried by an existing key stays at 0.2.
        resetValue();
        if (mMediaObject != null) {
            // Colour mode maps threshold, shadow and threshold3 to strength, shadow and factor,
            // while green mode reuses threshold as the green value.
            VisualFilterConfig.ChromaKey chromaKey = mMediaObject.getChromaKey();
            if (chromaKey != null) {
                mColor = chromaKey.getColor();
                if (mColor == Color.GREEN) {
                    mMode = MODE_SCREEN;
                } else {
                    mMode = MODE_COLOR;
                }

                if (mMode == MODE_COLOR) {
                    mStrengthValue = chromaKey.getThreshold();
                    mShadowValue = chromaKey.getShadow();
                    mFactorValue = chromaKey.getThreshold3();
                } else {
                    mGreenCurtainValue = chromaKey.getThreshold();
                }
            }
        }

        // Posted to run after the current UI message. Without a key the block calls reset, which
        // clears any key on the object; then the radio button matching mMode is checked and its
        // panel shown, colour mode also opening the picker.
        mPickColor.post(() -> {
            setSelected();
            if (mMediaObject != null && mMediaObject.getChromaKey() != null) {
                setProgress();
            } else {
                reset();
            }
            if (mMode == MODE_SCREEN) {
                mGreenCurtain.setChecked(true);
                onGreenClick();
            } else {
                mPickColor.setChecked(true);
                onColorClick();
                onColorPicker();
                tvColor.setSelected(true);
            }
        });
    }

    private void onColorClick() {
        llGreenCurtain.setVisibility(View.GONE);
        llColor.setVisibility(View.VISIBLE);
        // onHide(false) lets the host show the colour picker; the shared slider stays hidden until
        // a strength, shadow or factor tab is chosen.
        mIHideColorCallback.onHide(false);
        mSBar.setVisibility(View.INVISIBLE);
    }

    private void onGreenClick() {
        llGreenCurtain.setVisibility(View.VISIBLE);
        llColor.setVisibility(View.GONE);
        setSelected();
        mIHideColorCallback.onHide(true);
        mSBar.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_cutout_title);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mGreenCurtain = (RadioButton) $(R.id.btnGreenCurtain);
        mPickColor = (RadioButton) $(R.id.btnPickColor);

        llGreenCurtain = (LinearLayout) $(R.id.llGreenCurtain);
        llColor = (LinearLayout) $(R.id.llColor);
        tvColor = (TextView) $(R.id.tvColor);
        tvStrength = (TextView) $(R.id.tvStrength);
        tvShadow = (TextView) $(R.id.tvShadow);
        tvFactor = (TextView) $(R.id.tvFactor);

        // Switching mode by radio tap discards the current key and values through reset, so the
        // previous mode's settings do not carry over.
        mGreenCurtain.setOnClickListener((v) -> {
            mMode = MODE_SCREEN;
            onGreenClick();
            reset();
        });

        mPickColor.setOnClickListener((v) -> {
            mMode = MODE_COLOR;
            onColorClick();
            reset();
        });

        // Toggles the picker: a selected colour tab hides it, otherwise the other tabs are cleared
        // and the picker shown again.
        tvColor.setOnClickListener((v) -> {
            if (tvColor.isSelected()) {
                this.mIHideColorCallback.onHide(true);
                tvColor.setSelected(false);
            } else {
                onColorPicker();
                tvColor.setSelected(true);
            }
        });

        // Each parameter tab clears the others, hides the picker, points the shared slider at its
        // value through sBarType and loads that value into it.
        tvStrength.setOnClickListener((v) -> {
            setSelected();
            sBarType = MODE_STRENGTH;
            mIHideColorCallback.onHide(true);
            tvStrength.setSelected(true);
            mSBar.setVisibility(View.VISIBLE);
            setProgress();
        });

        tvShadow.setOnClickListener((v) -> {
            setSelected();
            sBarType = MODE_SHADOW;
            mIHideColorCallback.onHide(true);
            tvShadow.setSelected(true);
            mSBar.setVisibility(View.VISIBLE);
            setProgress();
        });

        tvFactor.setOnClickListener((v) -> {
            setSelected();
            sBarType = MODE_FACTOR;
            mIHideColorCallback.onHide(true);
            tvFactor.setSelected(true);
            mSBar.setVisibility(View.VISIBLE);
            setProgress();
        });
        //第四套 专业版才有多一个修复系数
        if (useMod4) {
            tvFactor.setVisibility(View.VISIBLE);
        } else {
            tvFactor.setVisibility(View.GONE);
        }

        mSBar = (ExtSeekBar2) $(R.id.sbPickColor);
        mSbGreen = (ExtSeekBar2) $(R.id.sbGreenCurtain);
        // Progress becomes a fraction of the max, so 35 of 100 gives 0.35. Only user changes call
        // cutout, so setProgress updates these fields without reapplying the key.
        mSBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (sBarType == MODE_STRENGTH) {
                    mStrengthValue = progress / (seekBar.getMax() * 1.0F);
                } else if (sBarType == MODE_SHADOW) {
                    mShadowValue = progress / (seekBar.getMax() * 1.0F);
                } else if (sBarType == MODE_FACTOR) {
                    mFactorValue = progress / (seekBar.getMax() * 1.0F);
                }
                if (fromUser) {
                    if (mListener != null) {
                        cutout();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding 0.0F forces float division, as the multiply by 1.0F does above; an int
                // divide would give 0 for any progress below the max.
                mGreenCurtainValue = progress / (seekBar.getMax() + 0.0F);
                if (fromUser) {
                    if (mListener != null) {
                        cutout();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mTvReset = (TextView) $(R.id.btnApplyAll);
        mTvReset.setText(R.string.reset);
        // On pad layouts the button keeps the visibility the layout defines.
        if (!isPad) {
            mTvReset.setVisibility(View.VISIBLE);
        }
        mTvReset.setOnClickListener((v) -> reset());
    }

    private void reset() {
        // Also drops the key from the media object and puts both sliders back to their defaults.
        mColor = 0;
        removeCutout();
        resetValue();
        setProgress();
    }

    private void onColorPicker() {
        setSelected();
        mIHideColorCallback.onHide(false);
        mSBar.setVisibility(View.INVISIBLE);
    }

    private void setSelected() {
        tvColor.setSelected(false);
        tvStrength.setSelected(false);
        tvShadow.setSelected(false);
        tvFactor.setSelected(false);
    }

    private void removeCutout() {
        if (mMediaObject == null) {
            return;
        }
        mMediaObject.setChromaKey(null);
    }

    private void setProgress() {
        if (sBarType == MODE_STRENGTH) {
            // Only the value chosen by sBarType goes into the shared slider, while the green
            // slider always gets its own; the cast truncates, so 0.357 at a max of 100 gives 35.
            mSBar.setProgress((int) (mStrengthValue * mSBar.getMax()));
        } else if (sBarType == MODE_SHADOW) {
            mSBar.setProgress((int) (mShadowValue * mSBar.getMax()));
        } else if (sBarType == MODE_FACTOR) {
            mSBar.setProgress((int) (mFactorValue * mSBar.getMax()));
        }
        mSbGreen.setProgress((int) (mGreenCurtainValue * mSbGreen.getMax()));
    }

    private void cutout() {
        //专业版使用第四套抠图模式，否则使用第三套
        int maskMode = useMod4 ? 4 : 3;

        // A new key is built on every change rather than editing the existing one; colour mode
        // passes all three user values.
        VisualFilterConfig.ChromaKey chromaKey;
        if (mMode == MODE_COLOR) {
            chromaKey = new VisualFilterConfig.ChromaKey(mColor);
            chromaKey.setMode(maskMode);
            chromaKey.setThreshold(mStrengthValue);
            chromaKey.setShadow(mShadowValue);
            chromaKey.setThreshold3(mFactorValue);
        } else {
            chromaKey = new VisualFilterConfig.ChromaKey(Color.GREEN);
            chromaKey.setMode(maskMode);
            if (maskMode == 4) {
                //第四套模式，绿幕使用固定的阴影和修复系数
                chromaKey.setThreshold(mGreenCurtainValue);
                chromaKey.setShadow(1.0F);
                chromaKey.setThreshold3(0.2F);
            } else {
                chromaKey.setThreshold(mGreenCurtainValue);
                chromaKey.setShadow(0.2F);
            }
        }
        changeFilter(chromaKey);
    }

    private void changeFilter(VisualFilterConfig.ChromaKey chromaKey) {
        // Without a media object the key is dropped with no effect.
        if (mMediaObject == null) {
            return;
        }
        mMediaObject.setChromaKey(chromaKey);
    }

    /**
     * Applies at once with the current mode, so in green mode the colour is stored but the key
     * still uses Color.GREEN.
     */
    public void setColor(int color) {
        mColor = color;
        cutout();
    }

    public void setObject(MediaObject object) {
        // Must be set before the fragment is shown, since init reads this object's current key.
        mMediaObject = object;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each reshow reruns init, reloading mode and values from the object's current key, or
        // resetting when it has none.
        if (!hidden) {
            init();
        }
    }

    @Override
    public int onBackPressed() {
        // Closing goes through the host's onSure(false); any key already applied stays on the
        // object.
        mListener.onSure(false);
        return -1;
    }

    public interface IHideColorCallback {
        void onHide(boolean hide);
    }

    public void setIHideColorCallback(IHideColorCallback iHideColorCallback) {
        mIHideColorCallback = iHideColorCallback;
    }
}
