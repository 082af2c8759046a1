/*
 * An Android fragment for editing three colour adjustments: tone separation (a tint and strength
 * for highlights or shadows), per-colour hue/saturation/brightness, and RGB point curves. Only one
 * of the three panels is visible at a time. The host hands in the three config objects through
 * setHsl, setRgb and setShadow. UI listeners change those objects in place and pass the same
 * object back through OnToningListener after each change. The setters must run before the view is
 * built, because showing a panel reads the matching config, and onBackPressed drops all three
 * references.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.toning.ColorDragViewNew;
import com.pelvovik.model.toning.ToneSeparationView;
import com.pelvovik.model.toning.ToningCurveView;
import com.pelvovik.model.toning.ToningSeekBar;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.VisualFilterConfig;

import java.util.List;

/**
 * 描述      ：调色
 */
public class ToningFragmentNew extends BaseFragment {
    public final static String TAG = "ToningFragmentNew";
    public static final String MODE = "mode";
    /**
     * Panel modes, stored in mStatue and passed through the MODE argument.
     */
    public static final int TONE_SEPARATION = 1, HSL = 2, CURVE = 3;

    /**
     * The panel currently shown. modeMenuStatue and onReset branch on this value, and it defaults
     * to HSL when no argument is given.
     */
    private int mStatue = ToningFragmentNew.HSL;
    private boolean isPad = false;
    /**
     * The colour chip selected in the HSL panel. It is matched by exact ARGB value to choose which
     * Hsl channel is read or written.
     */
    private int hslColorCheck = Color.RED;

    /**
     * The mode is put in the arguments Bundle so that onAttach restores it into mStatue.
     */
    public static ToningFragmentNew newInstance(int mode) {
        ToningFragmentNew frag = new ToningFragmentNew();
        Bundle b = new Bundle();
        b.putInt(MODE, mode);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, and 0 matches no mode, so every
            // panel would stay hidden.
            mStatue = getArguments().getInt(MODE);
        }
    }

    /**
     * Switches panels on a fragment whose view already exists, since modeMenuStatue works on the
     * inflated views.
     */
    public void setMenuStatue(int position) {
        mStatue = position;
        modeMenuStatue(position);
    }

    /**
     * Hides all three panels first so that exactly one is left visible. A value other than 1, 2 or
     * 3 leaves all of them hidden and the title unchanged.
     */
    private void modeMenuStatue(int statue) {
        $(R.id.llToneSeparation).setVisibility(View.GONE);
        $(R.id.llHsl).setVisibility(View.GONE);
        $(R.id.llCurve).setVisibility(View.GONE);
        if (statue == TONE_SEPARATION) {
            $(R.id.llToneSeparation).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tvTitle)).setText(com.dalrivio.camera.R.string.filter_config_tone_separation);
            // Posted rather than called directly, so restoring the tab state runs later on the UI
            // thread's queue, after this setup call has returned.
            tvHighlightTone.post(new Runnable() {
                @Override
                public void run() {
                    updateHighlight(true);
                }
            });
        } else if (statue == HSL) {//HSL
            $(R.id.llHsl).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tvTitle)).setText(com.dalrivio.camera.R.string.filter_config_hsl);
            sbarHue.post(() -> {
                updateHslSeekBar();
            });
        } else if (statue == CURVE) {//曲线
            $(R.id.llCurve).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tvTitle)).setText(com.dalrivio.camera.R.string.filter_config_curve);
            // The curve view is filled at once from mRgb, so mRgb must already be set when this
            // panel is shown.
            updateCurveView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The pad and phone layouts must both contain every view id this class uses.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_toning_new,
                    container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_toning_new,
                    container, false);
        }
        initView();

        return mRoot;
    }

    /**
     * All three panels are wired before modeMenuStatue runs, because whichever branch it takes
     * uses tvHighlightTone, sbarHue or toningCurveView.
     */
    private void initView() {
        initTab();
        initToneSeparation();
        initHsl();
        initCurve();
        modeMenuStatue(mStatue);
    }

    //调色
    private void initTab() {
        ((TextView) $(R.id.btnApplyAll)).setOnClickListener(v -> {
            // Resets only the panel named by mStatue.
            onReset();
        });
        $(R.id.packUp).setOnClickListener(v -> {
            // The configs are cleared through onBackPressed before the host is told to collapse.
            onBackPressed();
            if (mOnToningListener != null)
                mOnToningListener.packUp();
        });
        // An empty click listener makes the panel consume taps, so they do not fall through to
        // views behind it.
        $(R.id.llToning).setOnClickListener(v -> {

        });
    }

    //色调分离
    private ToneSeparationView mToneSeparationView;
    private ExtSeekBar2 mExtSeekBar2;
    private RadioButton tvHighlightTone, tvShadowTone;
    /**
     * The swatch colour currently selected for the active tab. updateToneSeparation maps it to a
     * mode index.
     */
    private int mToneSeparationColor = Color.RED;
    /**
     * Chooses whether writes go to the light fields or the shadow fields of mShadow.
     */
    private boolean isHighlight = true;

    private void initToneSeparation() {
        mToneSeparationView = $(R.id.toneSeparationView);
        // Picking a new swatch starts its strength at zero and saves it at once.
        mToneSeparationView.setColorChangedListener((color, index) -> {
            mToneSeparationColor = color;
            // A progress set from code reports fromUser as false, so the explicit
            // updateToneSeparation call below does the write.
            mExtSeekBar2.setProgress(0);
            updateToneSeparation();
        });

        mExtSeekBar2 = $(R.id.sb_bar);
        tvHighlightTone = $(R.id.tvHighlightTone);
        tvShadowTone = $(R.id.tvShadowTone);
        tvHighlightTone.setChecked(true);
        tvShadowTone.setChecked(false);
        tvHighlightTone.setOnClickListener(v -> {
            updateHighlight(true);
        });
        tvShadowTone.setOnClickListener(v -> {
            updateHighlight(false);
        });

        mExtSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back. updateHighlight sets progress from mShadow before
                // the tab's color is restored, and the color listener and reset store themselves.
                if (fromUser) {
                    updateToneSeparation();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves once more when the drag ends.
                updateToneSeparation();
            }
        });
    }

    /**
     * Loads the saved mode and strength for the chosen tab into the swatch view and the bar. For
     * example, a stored value of 0.35 becomes progress 35. This matches the progress/max read in
     * updateToneSeparation when the bar's max is 100.
     */
    private void updateHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
        int index;
        float value;
        if (isHighlight) {
            tvHighlightTone.setChecked(true);
            tvShadowTone.setChecked(false);
            index = mShadow.getLightMode();
            value = mShadow.getLightValue();
        } else {
            tvHighlightTone.setChecked(false);
            tvShadowTone.setChecked(true);
            index = mShadow.getShadowMode();
            value = mShadow.getShadowValue();
        }
        mExtSeekBar2.setProgress((int) (value * 100));
        mToneSeparationView.setIndex(index);
        // The colour is read back after setIndex, so later writes use the colour restored for this
        // tab rather than the previous one.
        mToneSeparationColor = mToneSeparationView.getColor();
    }

    private void updateToneSeparation() {
        // The strength is the fraction of the bar; for example, progress 35 of 100 gives 0.35.
        float value = mExtSeekBar2.getProgress() * 1f / mExtSeekBar2.getMax();
        // The index stays -1 when the colour matches none of the six swatches, and -1 is then
        // written as the mode.
        int index = -1;
        if (mToneSeparationColor == Color.RED) {
            index = 0;
        } else if (mToneSeparationColor == Color.parseColor("#F5BB40")) {
            index = 1;
        } else if (mToneSeparationColor == Color.YELLOW) {
            index = 2;
        } else if (mToneSeparationColor == Color.GREEN) {
            index = 3;
        } else if (mToneSeparationColor == Color.BLUE) {
            index = 4;
        } else if (mToneSeparationColor == Color.parseColor("#884898")) {
            index = 5;
        }
        // mShadow is changed in place, and the host receives the same object.
        if (isHighlight) {
            mShadow.setLightMode(index);
            mShadow.setLightValue(value);
        } else {
            mShadow.setShadowMode(index);
            mShadow.setShadowValue(value);
        }
        if (mOnToningListener != null)
            mOnToningListener.updateHighLightShadow(mShadow);
    }

    private ToningSeekBar sbarHue, sbarSaturation, sbarBrightness;
    private ColorDragViewNew colorDragView;

    private void initHsl() {
        colorDragView = $(R.id.colorDragView);
        sbarHue = $(R.id.sbarHue);
        sbarSaturation = $(R.id.sbarSaturation);
        sbarBrightness = $(R.id.sbarBrightness);
        sbarHue.setDefaultValue(100);
        sbarSaturation.setDefaultValue(100);
        sbarBrightness.setDefaultValue(100);
        // Selecting a chip only reloads the bars from mHsl; it writes nothing.
        colorDragView.setColorChangedListener((color, index) -> {
            hslColorCheck = color;
            updateHslSeekBar();
        });

        sbarHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updateHsl();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateHsl();
            }
        });
        sbarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged: 11 " + progress + " " + seekBar.getMax());
                if (fromUser) {
                    updateHsl();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateHsl();
            }
        });

        sbarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged:22  " + progress + " " + seekBar.getMax());
                if (fromUser) {
                    updateHsl();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateHsl();
            }
        });
    }

    /**
     * Reads the selected colour's RectF, where left holds hue, top holds saturation and right
     * holds brightness, each in [-1,1]. It turns each value into a bar position with (v+1)*max/2.
     * When no chip colour matches, the new empty RectF holds zeros, which puts every bar at its
     * midpoint.
     */
    public void updateHslSeekBar() {
        RectF rectF = new RectF();
        if (hslColorCheck == Color.RED) {
            rectF = mHsl.getRed();
        } else if (hslColorCheck == Color.parseColor("#F5BB40")) {
            rectF = mHsl.getOrange();
        } else if (hslColorCheck == Color.YELLOW) {
            rectF = mHsl.getYellow();
        } else if (hslColorCheck == Color.GREEN) {
            rectF = mHsl.getGreen();
        } else if (hslColorCheck == Color.BLUE) {
            rectF = mHsl.getBlue();
        } else if (hslColorCheck == Color.parseColor("#8E49DA")) {
            rectF = mHsl.getPurple();
        } else if (hslColorCheck == Color.MAGENTA) {
            rectF = mHsl.getMagenta();
        }

        // For example, with max 200 and a hue of -0.5: (0.5)*200/2 = 50.
        float progressH = (rectF.left + 1) * sbarHue.getMax() / 2.0f;
        float progressS = (rectF.top + 1) * sbarSaturation.getMax() / 2.0f;
        float progressB = (rectF.right + 1) * sbarBrightness.getMax() / 2.0f;
        sbarHue.setProgress((int) progressH);
        sbarSaturation.setProgress((int) progressS);
        sbarBrightness.setProgress((int) progressB);
    }

    /**
     * The inverse of updateHslSeekBar: progress*2/max-1, so 50 of 200 gives -0.5 and the midpoint
     * gives 0. Only the selected colour's channel is written. The listener is called with no null
     * check, so it must be set before any HSL change.
     */
    private void updateHsl() {
        /**
         * 色调（hue）、饱和度（saturation）和亮度（brightness）
         * 取值范围为 [-1,1]
         */
        float hue = sbarHue.getProgress() * 2.0f / sbarHue.getMax() - 1;
        float sat = sbarSaturation.getProgress() * 2.0f / sbarSaturation.getMax() - 1;
        float bri = sbarBrightness.getProgress() * 2.0f / sbarBrightness.getMax() - 1;

        if (hslColorCheck == Color.RED) {
            mHsl.setRed(hue, sat, bri);
        } else if (hslColorCheck == Color.parseColor("#F5BB40")) {
            mHsl.setOrange(hue, sat, bri);
        } else if (hslColorCheck == Color.YELLOW) {
            mHsl.setYellow(hue, sat, bri);
        } else if (hslColorCheck == Color.GREEN) {
            mHsl.setGreen(hue, sat, bri);
        } else if (hslColorCheck == Color.BLUE) {
            mHsl.setBlue(hue, sat, bri);
        } else if (hslColorCheck == Color.parseColor("#8E49DA")) {
            mHsl.setPurple(hue, sat, bri);
        } else if (hslColorCheck == Color.MAGENTA) {
            mHsl.setMagenta(hue, sat, bri);
        }
        mOnToningListener.updateHsl(mHsl);
    }

    //曲线
    private ToningCurveView toningCurveView;

    private void initCurve() {
        toningCurveView = $(R.id.curveView);
        // The view reports the colour of the curve that was edited, together with its current
        // points.
        toningCurveView.setToningCurveColorLinstener((color, pointList) -> {
            updateCurve(color, pointList);
        });
    }

    /**
     * Copies the points into an array for the RGB setters. Yellow stands for the brightness curve.
     * Any other colour stores nothing, but the host is still notified.
     */
    private void updateCurve(int color, List<PointF> pointList) {

        PointF[] objects = new PointF[pointList.size()];
        pointList.toArray(objects);

        if (color == Color.RED) {
            mRgb.setRedPoints(objects);
        } else if (color == Color.GREEN) {
            mRgb.setGreenPoints(objects);
        } else if (color == Color.BLUE) {
            mRgb.setBluePoints(objects);
        } else if (color == Color.YELLOW) {
            mRgb.setBrightPoints(objects);
        }
        mOnToningListener.updateRgb(mRgb);

    }

    /**
     * Hands the stored bright, red, green and blue point lists to the view in that order, so it
     * shows the saved curves.
     */
    private void updateCurveView() {
        List<PointF> mBrightPointList = mRgb.getBrightPoints();
        List<PointF> mRedPointList = mRgb.getRedPoints();
        List<PointF> mGreenPointList = mRgb.getGreenPoints();
        List<PointF> mBluePointList = mRgb.getBluePoints();
        toningCurveView.restoreData(mBrightPointList, mRedPointList, mGreenPointList, mBluePointList);
    }

    /**
     * Resets only the visible panel. Tone separation sets the strength of the active tab to zero
     * and saves it. HSL moves the bars to the midpoint and sets all seven channels to 0, which is
     * the value the midpoint maps to. Curves clears all four point sets and resets the view. Each
     * branch then notifies the host.
     */
    private void onReset() {
        if (mStatue == TONE_SEPARATION) {//TONE_SEPARATION
            mExtSeekBar2.setProgress(0);
            updateToneSeparation();
        } else if (mStatue == HSL) {//hsl
            sbarHue.setProgress(sbarHue.getMax() / 2);
            sbarSaturation.setProgress(sbarHue.getMax() / 2);
            sbarBrightness.setProgress(sbarHue.getMax() / 2);
            mHsl.setRed(0, 0, 0);
            mHsl.setOrange(0, 0, 0);
            mHsl.setYellow(0, 0, 0);
            mHsl.setGreen(0, 0, 0);
            mHsl.setBlue(0, 0, 0);
            mHsl.setPurple(0, 0, 0);
            mHsl.setMagenta(0, 0, 0);
            mOnToningListener.updateHsl(mHsl);
        } else if (mStatue == CURVE) {//曲线
            mRgb.setRedPoints(null);
            mRgb.setGreenPoints(null);
            mRgb.setBluePoints(null);
            mRgb.setBrightPoints(null);
            toningCurveView.onReset();
            mOnToningListener.updateRgb(mRgb);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Drops the three config references and calls setBgRect on the curve view. Any later panel
     * refresh needs the setters to be called again first.
     */
    @Override
    public int onBackPressed() {
        mHsl = null;
        mRgb = null;
        mShadow = null;
        toningCurveView.setBgRect();
        return -1;
    }

    /**
     * Callbacks through which the host receives the same config objects the fragment has just
     * changed, plus the collapse request from packUp.
     */
    public interface OnToningListener {
        void updateHsl(VisualFilterConfig.Hsl mHsl);

        void updateRgb(VisualFilterConfig.RGB mRgb);

        void updateHighLightShadow(VisualFilterConfig.HighLightShadow mShadow);

        void packUp();
    }

    private VisualFilterConfig.Hsl mHsl;
    private VisualFilterConfig.RGB mRgb;
    private VisualFilterConfig.HighLightShadow mShadow;

    /**
     * Keeps the object passed in, so edits here appear in the caller's object; null is replaced
     * with a new default config.
     */
    public void setHsl(VisualFilterConfig.Hsl mHsl) {
        this.mHsl = mHsl;
        if (mHsl == null)
            this.mHsl = new VisualFilterConfig.Hsl();
    }

    public void setRgb(VisualFilterConfig.RGB mRgb) {
        this.mRgb = mRgb;
        if (mRgb == null)
            this.mRgb = new VisualFilterConfig.RGB();
    }

    public void setShadow(VisualFilterConfig.HighLightShadow mShadow) {
        this.mShadow = mShadow;
        if (mShadow == null)
            this.mShadow = new VisualFilterConfig.HighLightShadow();
    }

    /**
     * Null-checked only in the tone separation and collapse paths; the HSL and curve paths call it
     * directly.
     */
    private OnToningListener mOnToningListener;

    public void setOnToningListener(OnToningListener mOnToningListener) {
        this.mOnToningListener = mOnToningListener;
    }
}
