/*
 * Drives the background-removal panel of a live room, switching between a green-screen cut mode
 * (0) and a picked-colour cut mode (1) and writing slider values into the view model's chroma
 * settings. The constructor binds views, wires click and seek-bar listeners, then restores the
 * panel from the stored cut mode. Green mode edits threshold and shadow of getChromaGreen through
 * two dedicated seek bars. Colour mode shares one seek bar, mSBar, whose meaning follows sBarType,
 * plus a colour picker supplied by the Callback. Every user change ends with refreshChroma, and
 * checkSegment reports to the callback whether green (true) or colour (false) settings are being
 * edited.
 */
package com.pelvovik.demo.live.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.ExtSeekBar2;

class GreenHandler {
    /**
     * Values of sBarType; each selects which chroma-colour parameter mSBar reads and writes:
     * threshold, shadow or threshold3.
     */
    public static final int MODE_STRENGTH = 0;
    public static final int MODE_SHADOW = 1;
    public static final int MODE_FACTOR = 2;
    /**
     * Current target of mSBar; it starts at strength and is changed only by onColorShadow,
     * onColorStrength and onColorFactor.
     */
    private int sBarType = MODE_STRENGTH;

    private View mView;
    private LiveRoomViewModel mViewModel;
    private static final String TAG = "GreenHandler";

    /**
     * The unchecked cast lets callers assign the result to any View subtype; a wrong id or type
     * fails with ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) mView.findViewById(id);
    }

    /**
     * Implemented by the host: checkSegment receives true when green-screen settings are edited
     * and false for colour settings, and getColorPickerView provides the picker this handler shows
     * and hides.
     */
    public interface Callback {
        void checkSegment(boolean green);

        ColorpickerView getColorPickerView();
    }

    /**
     * Item
     * 1. 抠绿幕
     * 2. 抠色
     * <p/>
     */
    private SeekBar sbarGreenStrength, sbarGreenShadow;
    private View llGreenCurtain;
    private View llColor;
    private TextView tvColor, tvStrength, tvShadow, tvFactor;
    private ExtSeekBar2 mSBar;
    private RadioButton mGreenCurtain;

    private RadioButton mPickColor;
    private ColorpickerView mColorpickerView;

    private Callback mCallback;

    /**
     * The colour picker is fetched from the callback and switched to live use before any view
     * lookup, so the callback must be non-null.
     */
    public GreenHandler(View view, LiveRoomViewModel viewModel, Callback callback1) {
        mView = view;
        mCallback = callback1;
        mViewModel = viewModel;
        this.mColorpickerView = mCallback.getColorPickerView();
        this.mColorpickerView.setLive(true);
        sbarGreenStrength = findView(R.id.sbar_green_strength);
        sbarGreenShadow = findView(R.id.sbar_green_shadow);
        mGreenCurtain = findView(R.id.btnGreenCurtain);
        mPickColor = findView(R.id.btnPickColor);

        llGreenCurtain = findView(R.id.greenLayout);
        llColor = findView(R.id.chromaLayout);
        tvColor = findView(R.id.tvColor);
        tvStrength = findView(R.id.tvStrength);
        tvShadow = findView(R.id.tvShadow);
        tvFactor = findView(R.id.tvFactor);
        mGreenCurtain.setOnClickListener(view1 -> {
            onGreen();
        });
        mPickColor.setOnClickListener(view1 -> {
            onColor();
        });
        // Selecting green screen shows the green layout, turns segmentation on if it is off,
        // stores cut mode 0, turns off picker zoom and reloads the green sliders from the stored
        // values.
        findView(R.id.btnGreenCurtain).setOnClickListener(v -> {
            findView(R.id.greenLayout).setVisibility(View.VISIBLE);
            findView(R.id.chromaLayout).setVisibility(View.GONE);
            boolean isShow = mViewModel.getSegmentLiveData().getValue();
            if (!isShow) {
                mViewModel.setSegment(true);
            }
            mViewModel.getLiveRoomData().changeCutMode(0);
            mColorpickerView.setShowZoom(false);
            onGreen();
            refreshChroma();
        });
        // Selecting pick-colour stores cut mode 1. mSBar is assigned further down in this
        // constructor, but this lambda only reads it on a click, after construction. If no slider
        // is showing, the picker opens so a colour can be chosen first.
        findView(R.id.btnPickColor).setOnClickListener(v -> {
            findView(R.id.greenLayout).setVisibility(View.GONE);
            findView(R.id.chromaLayout).setVisibility(View.VISIBLE);
            boolean isShow = mViewModel.getSegmentLiveData().getValue();
            if (!isShow) {
                mViewModel.setSegment(true);
            }
            mViewModel.getLiveRoomData().changeCutMode(1);
            refreshChroma();
            if (mSBar.getVisibility() != View.VISIBLE) {
                onColorPicker();
            }

        });
        tvStrength.setOnClickListener(v -> {
            onColorStrength();
        });
        tvShadow.setOnClickListener(v -> {
            onColorShadow();
        });

        tvFactor.setOnClickListener(v -> {
            onColorFactor();
        });

        mSBar = findView(R.id.sbPickColor);
        mSBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps the integer progress to 0..1: with max 100, progress 30 gives 0.3,
                    // which is stored in the parameter chosen by sBarType.
                    float progress0 = progress * 1.0f / seekBar.getMax();
                    if (sBarType == MODE_STRENGTH) {
                        mViewModel.getLiveRoomData().getChromaColor().setThreshold(progress0);
                    } else if (sBarType == MODE_SHADOW) {
                        mViewModel.getLiveRoomData().getChromaColor().setShadow(progress0);
                    } else if (sBarType == MODE_FACTOR) {
                        mViewModel.getLiveRoomData().getChromaColor().setThreshold3(progress0);
                    }
                    callback1.checkSegment(false);
                    refreshChroma();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbarGreenStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Green sliders write straight into getChromaGreen; checkSegment(true) runs
                    // first so the host knows green settings are in use.
                    callback1.checkSegment(true);
                    float progress0 = progress * 1.0f / seekBar.getMax();
                    mViewModel.getLiveRoomData().getChromaGreen().setThreshold(progress0);
                    refreshChroma();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbarGreenShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    callback1.checkSegment(true);
                    float progress0 = progress * 1.0f / seekBar.getMax();
                    mViewModel.getLiveRoomData().getChromaGreen().setShadow(progress0);
                    refreshChroma();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvColor.setOnClickListener(v -> {
            onColorPicker();
        });
        // Restores the panel from the stored cut mode: 0 reopens green, and 1 reopens colour with
        // the sub-mode matching sBarType. Any other value leaves the panel as laid out.
        int cutMode = mViewModel.getLiveRoomData().getCutMode();
        if (cutMode == 0) {
            onGreen();
        } else if (cutMode == 1) {
            onColor();
            if (sBarType == MODE_FACTOR) {
                onColorFactor();
            } else if (sBarType == MODE_SHADOW) {
                onColorShadow();
            } else {
                onColorStrength();
            }

        }
    }

    /**
     * Each sub-mode method clears all tab highlights, sets sBarType, highlights its own tab, shows
     * the shared slider and reloads its position. sBarType must change before setColorProgress so
     * the slider shows the right parameter.
     */
    private void onColorShadow() {
        setSelected();
        sBarType = MODE_SHADOW;
        tvShadow.setSelected(true);
        mSBar.setVisibility(View.VISIBLE);
        setColorProgress();
    }

    private void onColorStrength() {
        setSelected();
        sBarType = MODE_STRENGTH;
        tvStrength.setSelected(true);
        mSBar.setVisibility(View.VISIBLE);
        setColorProgress();
    }

    private void onColorFactor() {
        setSelected();
        sBarType = MODE_FACTOR;
        tvFactor.setSelected(true);
        mSBar.setVisibility(View.VISIBLE);
        setColorProgress();
    }

    /**
     * Switches to colour mode without choosing a sub-mode: the slider stays invisible, but its
     * progress is still loaded for the current sBarType.
     */
    public void onColor() {
        onColorClick();
        setColorProgress();
    }

    private void setGreenProgress() {
        // Reverse of the listener mapping: a threshold of 0.3 with max 100 sets progress 30. The
        // cast truncates, so 0.299 gives 29.
        sbarGreenStrength.setProgress((int) (mViewModel.getLiveRoomData().getChromaGreen().getThreshold() * sbarGreenStrength.getMax()));
        sbarGreenShadow.setProgress((int) (mViewModel.getLiveRoomData().getChromaGreen().getShadow() * sbarGreenShadow.getMax()));
    }

    public void onGreen() {
        onGreenClick();
        setGreenProgress();
    }

    private void changeColor(int color) {
        mViewModel.getLiveRoomData().getChromaColor().setColor(color);
        refreshChroma();
    }

    /**
     * Opens the colour picker: the camera frame flag goes true while picking, the slider is hidden
     * but keeps its layout space, and the colour tab is highlighted.
     */
    private void onColorPicker() {
        mViewModel.getCameraFrame().setValue(true);
        setSelected();
        mSBar.setVisibility(View.INVISIBLE);
        tvColor.setSelected(true);
        mColorpickerView.setVisibility(View.VISIBLE);
        mColorpickerView.setListener(new ColorpickerView.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                // A colour value of 0 is ignored, so the stored chroma colour only changes for
                // non-zero picks.
                if (color != 0)
                    changeColor(color);
            }

            @Override
            public void hide(boolean hide) {
                // Hiding the picker clears the camera frame flag, and showing it sets the flag.
                mViewModel.getCameraFrame().setValue(!hide);
            }
        });
        // Zoom is enabled in a posted task, so it runs after the picker's visibility change has
        // been handled on the UI thread.
        mColorpickerView.post(() -> {
            mColorpickerView.setShowZoom(true);
        });
        mCallback.checkSegment(false);
    }

    private void onColorClick() {
        mCallback.checkSegment(false);
        mViewModel.getLiveRoomData().changeCutMode(1);
        llGreenCurtain.setVisibility(View.GONE);
        llColor.setVisibility(View.VISIBLE);
        mSBar.setVisibility(View.INVISIBLE);
        // Clearing the camera frame and hiding the picker are posted, so they run after the
        // current work on the UI thread instead of immediately.
        mColorpickerView.post(() -> {
            mViewModel.getCameraFrame().setValue(false);
            mColorpickerView.setVisibility(View.GONE);
        });
    }

    /**
     * 绿幕
     */
    private void onGreenClick() {
        // Same teardown as onColorClick but for cut mode 0. tvColor ends up highlighted, because
        // setSelected clears every tab first.
        mCallback.checkSegment(true);
        mViewModel.getLiveRoomData().changeCutMode(0);
        llGreenCurtain.setVisibility(View.VISIBLE);
        llColor.setVisibility(View.GONE);
        setSelected();
        tvColor.setSelected(true);
        mSBar.setVisibility(View.INVISIBLE);
        mColorpickerView.post(() -> {
            mViewModel.getCameraFrame().setValue(false);
            mColorpickerView.setVisibility(View.GONE);
        });
    }

    /**
     * The null check lets the host call this at any time; it hides only the picker and leaves the
     * camera frame flag as it is.
     */
    public void gone() {
        if (mColorpickerView != null) mColorpickerView.setVisibility(View.GONE);
    }

    /**
     * An sBarType outside the three modes leaves the slider position unchanged.
     */
    private void setColorProgress() {
        if (sBarType == MODE_STRENGTH) {
            mSBar.setProgress((int) (mViewModel.getLiveRoomData().getChromaColor().getThreshold() * mSBar.getMax()));
        } else if (sBarType == MODE_SHADOW) {
            mSBar.setProgress((int) (mViewModel.getLiveRoomData().getChromaColor().getShadow() * mSBar.getMax()));
        } else if (sBarType == MODE_FACTOR) {
            mSBar.setProgress((int) (mViewModel.getLiveRoomData().getChromaColor().getThreshold3() * mSBar.getMax()));
        }
    }

    /**
     * Clears the highlight on all four tabs before a caller sets one again.
     */
    private void setSelected() {
        tvColor.setSelected(false);
        tvStrength.setSelected(false);
        tvShadow.setSelected(false);
        tvFactor.setSelected(false);
    }

    /**
     * Every edit goes through here so the live room data re-applies the chroma settings.
     */
    private void refreshChroma() {
        mViewModel.getLiveRoomData().refreshChroma();
    }
}
