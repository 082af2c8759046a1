/*
 * Binds the glow, background and curve panels of a subtitle style view to a StyleCallback that
 * owns the actual caption state. The constructor looks up every view under the given root and
 * attaches listeners. Clicks on a mode button call the callback's setter, then postRefresh
 * re-reads the callback's state after 50 ms and repaints the selection and seek bars. Seek bar
 * drags by the user write directly into the callback's BackgroundConfig or curve value. The static
 * helpers reset or copy caption styling independently of any instance.
 */
package com.pelvovik.fragment.subtitle.style;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.model.WordBaseExt;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.caption.BackgroundConfig;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.GlowConfig;
import com.dalrivio.camera.ui.ExtSeekBar3;

import java.util.Locale;

public class StyleHandler {

    /**
     * Background modes passed to and read from the callback; the UI treats any value other than
     * BG_WHOLE or BG_PARAGRAPH as BG_NONE.
     */
    public static final int BG_NONE = -1;
    public static final int BG_WHOLE = 0;
    public static final int BG_PARAGRAPH = 1;
    /**
     * Glow modes; as with the background, an unknown value from the callback shows as GLOW_NONE.
     */
    public static final int GLOW_NONE = -1;
    public static final int GLOW_1 = 0;
    public static final int GLOW_2 = 1;
    private static final String TAG = "StyleHandler";
    private ViewGroup mLlGlow, mLlBG, mLlBGConfig,mLlCurved;
    private ShapeableImageView rbCurvedNone,rbCurved1;
    private ShapeableImageView rbBGNone, rbBGWhole, rbBGParagraph;
    private ShapeableImageView rbGlowNone, rbGlow1, rbGlow2;
    private SeekBar sBarBGAlpha;
    private SeekBar sBarBGRound;
    private SeekBar sBarSizeY;
    private ExtSeekBar3 sBarOffsetY;
    private SeekBar sBarSizeX;
    private ExtSeekBar3 sBarOffsetX;
    private ExtSeekBar3 mSeekBar3;
    private ViewGroup mAdvBGConfig;
    private ViewGroup curvedBarLayout;
    private View mRoot;
    private StyleCallback mCallback;
    private TextView tvCurved;
    /**
     * Fraction of the seek bar range that marks zero for the signed bars (curve and offsets); with
     * 0.5, progress 50 maps to 0.
     */
    private float LEFT_VALUE = 0.5f;

    /**
     * Posts the delayed refreshes after mode clicks, on the looper of the thread that built this
     * handler.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private boolean enableBGAdvConfig = true;

    /**
     * Zeroes the extra size and both offsets of a background, leaving its alpha and roundness as
     * they were.
     */
    public static void normalBG(BackgroundConfig backgroundConfig) {
        backgroundConfig.setAdditionalSizeY(0);
        backgroundConfig.setAdditionalSizeX(0);
        backgroundConfig.setOffSetY(0);
        backgroundConfig.setOffSetX(0);
    }

    /**
     * Carries styling from src's caption to dst's; nothing happens if either caption is null.
     */
    public static void copyLastInfo(WordBaseExt dst, WordBaseExt src) {

        CaptionItem srcCaption = src.getCaptionItem();
        CaptionItem dstCaption = dst.getCaptionItem();
        if (dstCaption != null && srcCaption != null) {
            BackgroundConfig backgroundConfig = srcCaption.getBackground();
            // Background and glow are replaced through copy(), and a null in src clears dst's
            // value.
            dstCaption.setBackground(backgroundConfig != null ? backgroundConfig.copy() : null);

            GlowConfig glowConfig = srcCaption.getGlowConfig();
            dstCaption.setGlowConfig(glowConfig != null ? glowConfig.copy() : null);

            // Shadow and outline are copied only when enabled in src, so a disabled src leaves
            // dst's own shadow or outline in place.
            if (srcCaption.isShadow()) {
                dstCaption.setShadowAlpha(srcCaption.getShadowAlpha());
                dstCaption.setShadow(srcCaption.getShadowColor(), srcCaption.getShadowRadius(), srcCaption.getShadowDistance(), srcCaption.getShadowAngle());
            }

            dstCaption.setBold(srcCaption.isBold());

            dstCaption.setItalic(srcCaption.isItalic());

            dstCaption.setUnderline(srcCaption.isUnderline());
            /**描边**/
            if (srcCaption.isOutline()) {
                dstCaption.setOutline(srcCaption.isOutline());
                dstCaption.setOutlineColor(srcCaption.getOutlineColor());
                dstCaption.setOutlineWidth(srcCaption.getOutlineWidth());
                dstCaption.setOutLineAlpha(srcCaption.getOutLineAlpha());
            }
            dstCaption.setVertical(srcCaption.getVertical());
            dstCaption.setAlignment(srcCaption.getAlignmentHor(), srcCaption.getAlignmentVer());
            dstCaption.setCurvedDegree(srcCaption.getCurvedDegree());

            // Label styles are always cleared rather than copied.
            dstCaption.setLabelStyleList(null);

        }
    }

    /**
     * Maps a 0..100 progress to a signed factor around the LEFT_VALUE midpoint, so each half of
     * the bar spans 0..1 on its side. With mid 50, progress 75 gives (75-50)/50 = 0.5, progress 20
     * gives (20-50)/50 = -0.6, and 0 and 100 give -1 and 1. It is the inverse of the progress
     * formulas in initCurvedModeUI and initBGModeUI.
     */
    private float getFactor(int progress) {
        float mid = LEFT_VALUE * 100;
        float factor;
        if (progress > mid) {
            factor = (progress - mid) / (100 - mid);
        } else {
            factor = (progress - mid) / mid;
        }
        return factor;
    }

    private void initCurved() {
        mLlCurved =  $(R.id.curvedLayout);
        curvedBarLayout =  $(R.id.curvedBarLayout);
        rbCurvedNone =  $(R.id.rbCurvedNone);
        rbCurved1 =  $(R.id.rbCurved1);
        mSeekBar3 = $(R.id.barCurved);
        // Tells the custom bar where its zero point sits, matching the mid used by getFactor.
        mSeekBar3.setLeftValue(LEFT_VALUE);
        tvCurved =  $(R.id.tv_Curved);

        mSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float factor = getFactor(progress);
                // The label shows the factor as a whole percent, so 0.37 displays as "37%", and it
                // updates on every change, including programmatic ones.
                tvCurved.setText(String.format(Locale.CHINA, "%d%%", (int) (100*factor)));
                // Only user drags write back, and only while curving is on; programmatic
                // setProgress from initCurvedModeUI therefore never pushes a value into the
                // callback.
                if (fromUser && rbCurved1.isSelected()) {
                    mCallback.setCurved(factor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Turning curving off stores NaN as the callback's curve value, which initCurvedModeUI
        // reads as "no curve".
        rbCurvedNone.setOnClickListener(v -> {
            curvedBarLayout.setVisibility(View.GONE);
            mCallback.setCurved(Float.NaN);
            // Refresh after the callback has applied the change, so the buttons reflect the stored
            // state.
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });
        rbCurved1.setOnClickListener(v -> {
            float factor;
            // With no stored curve yet, the bar is preset to 55% of its max. With a max of 100
            // this gives progress 55 and a factor of 0.1. Otherwise the current bar position is
            // reused.
            if (Float.isNaN(mCallback.getCurvedValue()))
            {
                int progress= (int) (mSeekBar3.getMax() * 0.55f);
                mSeekBar3.setProgress(progress);
                factor=getFactor(progress);
            }
            else
            {
                factor=getFactor(mSeekBar3.getProgress());
            }
            curvedBarLayout.setVisibility(View.VISIBLE);
            mCallback.setCurved(factor);
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });

    }

    /**
     * Looks up the background panel views, wires the three mode buttons and attaches writers for
     * alpha, roundness, extra size and offset.
     */
    private void initBG() {
        mAdvBGConfig = $(R.id.bgAdvConfig);
        mLlBG = $(R.id.bgLayout);
        mLlBGConfig = $(R.id.bgConfigLayout);
        rbBGNone = $(R.id.rbBGNone);
        rbBGWhole = $(R.id.rbBWhole);
        rbBGParagraph = $(R.id.rbBGParagraph);

        rbBGNone.setOnClickListener(v -> {
            mCallback.setBGMode(BG_NONE);
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });
        rbBGWhole.setOnClickListener(v -> {
            mCallback.setBGMode(BG_WHOLE);
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });
        rbBGParagraph.setOnClickListener(v -> {
            mCallback.setBGMode(BG_PARAGRAPH);
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });

        sBarBGAlpha = $(R.id.bar_alpha_bg);
        sBarBGRound = $(R.id.bar_config_round);
        sBarSizeY = $(R.id.bar_config_size_y);
        sBarSizeX = $(R.id.bar_config_size_x);
        sBarOffsetY = $(R.id.bar_config_offset_y);
        sBarOffsetX = $(R.id.bar_config_offset_x);
        // The offset bars get a 16 dp internal margin and the same zero point as getFactor.
        int margin = CoreUtils.dpToPixel(16);
        sBarOffsetY.setInternalMargin(margin);
        sBarOffsetX.setInternalMargin(margin);
        sBarOffsetY.setLeftValue(LEFT_VALUE);
        sBarOffsetX.setLeftValue(LEFT_VALUE);
        sBarBGAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each background bar writes only on user drags, and only when the callback
                // already holds a BackgroundConfig. After writing, applyLabel lets the callback
                // re-render.
                if (fromUser) {
                    BackgroundConfig bG = mCallback.getBG();
                    if (bG != null) {
                        // Alpha, roundness and extra size store progress/100. With a 0..100 bar
                        // this is 0..1, and it is reversed in initBGModeUI via getMax.
                        bG.setAlpha(progress / 100f);
                        mCallback.applyLabel();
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
        sBarBGRound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    BackgroundConfig bG = mCallback.getBG();
                    if (bG != null) {
                        bG.setRoundFactor(progress / 100f);
                        mCallback.applyLabel();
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
        sBarSizeY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    BackgroundConfig bG = mCallback.getBG();
                    if (bG != null) {
                        bG.setAdditionalSizeY(progress / 100f);
                        mCallback.applyLabel();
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
        sBarSizeX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    BackgroundConfig bG = mCallback.getBG();
                    if (bG != null) {
                        bG.setAdditionalSizeX(progress / 100f);
                        mCallback.applyLabel();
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
        sBarOffsetY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    BackgroundConfig bG = mCallback.getBG();
                    if (bG != null) {
                        // Offsets are signed: the progress goes through getFactor, so progress 25
                        // stores -0.5.
                        float offsetY = getFactor(progress);
                        bG.setOffSetY(offsetY);
                        mCallback.applyLabel();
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
        sBarOffsetX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    BackgroundConfig bG = mCallback.getBG();
                    if (bG != null) {
                        float offsetX = getFactor(progress);
                        bG.setOffSetX(offsetX);
                        mCallback.applyLabel();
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
    }

    /**
     * Repaints the state of all three panels from the callback. It must run only after the
     * constructor has bound every view.
     */
    private void postRefresh() {
        initBGModeUI();
        initGlowModeUI();
        initCurvedModeUI();
    }

    private void initCurvedModeUI()
    {
        float curveValue = mCallback.getCurvedValue();
        // NaN, or a value outside -1..1, is shown as "no curve" with the bar reset to its
        // midpoint. The stored value itself is not changed.
        if (Float.isNaN(curveValue)||(curveValue<-1||curveValue>1)) {
            selectedCurvedMode(rbCurvedNone);
            curvedBarLayout.setVisibility(View.GONE);
            float mid = LEFT_VALUE * 100;
            mSeekBar3.setProgress((int) (0 * mid + mid));
            tvCurved.setText(String.format(Locale.CHINA, "%d%%", 0));
        } else {
            curvedBarLayout.setVisibility(View.VISIBLE);
            selectedCurvedMode(rbCurved1);
            float mid = LEFT_VALUE * 100;
            // Inverse of getFactor: with mid 50, a curve of 0.5 gives progress (50*0.5+50) = 75,
            // and -0.4 gives (-0.4*50+50) = 30. The (int) cast truncates, so a round trip can
            // drift by one step.
            if (curveValue >= 0f) {
                mSeekBar3.setProgress((int) ((100 - mid) * curveValue + mid));
                tvCurved.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * curveValue)));
            } else {
                mSeekBar3.setProgress((int) (curveValue * mid + mid));
                tvCurved.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * curveValue)));
            }
        }
    }
    public void initBGModeUI() {
        int bGMode = mCallback.getBGMode();
        if (bGMode == BG_WHOLE) {
            selectedBGMode(rbBGWhole);
        } else if (bGMode == BG_PARAGRAPH) {
            selectedBGMode(rbBGParagraph);
        } else {
            selectedBGMode(rbBGNone);
        }
        BackgroundConfig bG = mCallback.getBG();
        // Fractions are scaled by each bar's own max here, while the listeners divide by a fixed
        // 100, so the two agree only for bars whose max is 100.
        if (bG != null) {
            sBarBGAlpha.setProgress((int) (bG.getAlpha() * sBarBGAlpha.getMax()));
            sBarBGRound.setProgress((int) (bG.getRoundFactor() * sBarBGRound.getMax()));
            sBarSizeY.setProgress((int) (bG.getAdditionalSizeY() * sBarSizeY.getMax()));
            sBarSizeX.setProgress((int) (bG.getAdditionalSizeX() * sBarSizeX.getMax()));

            float mid = LEFT_VALUE * 100;
            float offSetY = bG.getOffSetY();
            if (offSetY >= 0f) {
                sBarOffsetY.setProgress((int) ((100 - mid) * offSetY + mid));
            } else {
                sBarOffsetY.setProgress((int) (offSetY * mid + mid));
            }

            mid = LEFT_VALUE * 100;
            float offSetX = bG.getOffSetX();
            if (offSetX >= 0f) {
                sBarOffsetX.setProgress((int) ((100 - mid) * offSetX + mid));
            } else {
                sBarOffsetX.setProgress((int) (offSetX * mid + mid));
            }
        } else {
            sBarBGAlpha.setProgress(100);
            sBarBGRound.setProgress(40);
            sBarSizeY.setProgress(20);
            sBarSizeX.setProgress(20);
            sBarOffsetY.setProgress(sBarOffsetY.getMax() / 2);
            sBarOffsetX.setProgress(sBarOffsetX.getMax() / 2);
        }
        // The advanced rows (size and offset) are hidden unless enableBGAdvConfig is set.
        mAdvBGConfig.setVisibility(enableBGAdvConfig ? View.VISIBLE : View.GONE);
    }

    public void initGlowModeUI() {
        int glowMode = mCallback.getGlowMode();
        if (glowMode == GLOW_1) {
            selectedGlowMode(rbGlow1);
        } else if (glowMode == GLOW_2) {
            selectedGlowMode(rbGlow2);
        } else {
            selectedGlowMode(rbGlowNone);
        }
    }

    /**
     * Marks exactly one background button as selected.
     */
    private void selectedBGMode(ImageView background_id) {
        rbBGWhole.setSelected(background_id == rbBGWhole);
        rbBGParagraph.setSelected(background_id == rbBGParagraph);
        rbBGNone.setSelected(background_id == rbBGNone);

        // The config rows appear only while the background panel is visible and a real mode is
        // chosen, so selecting a mode while the panel is hidden keeps them hidden.
        if (mLlBG.getVisibility() == View.VISIBLE) {
            mLlBGConfig.setVisibility(background_id == rbBGNone ? View.GONE : View.VISIBLE);
        } else {
            mLlBGConfig.setVisibility(View.GONE);
        }

    }

    private void selectedCurvedMode(ImageView curved_id) {
        rbCurvedNone.setSelected(curved_id == rbCurvedNone);
        rbCurved1.setSelected(curved_id == rbCurved1);

    }


    private void selectedGlowMode(ImageView border_id) {
        rbGlow1.setSelected(border_id == rbGlow1);
        rbGlow2.setSelected(border_id == rbGlow2);
        rbGlowNone.setSelected(border_id == rbGlowNone);
    }

    /**
     * Generic view lookup under mRoot; the result is cast unchecked to the caller's expected type.
     */
    public <T extends View> T $(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * mRoot must be assigned before the init methods, since every lookup goes through it. The
     * callback must be non-null, as the listeners call it without checks.
     */
    public StyleHandler(View root, StyleCallback callback) {
        mRoot = root;
        mCallback = callback;
        initGlow();
        initBG();
        initCurved();
    }

    private void initGlow() {
        mLlGlow = $(R.id.glowLayout);
        rbGlowNone = $(R.id.rbGlowNone);
        rbGlow1 = $(R.id.rbGlow1);
        rbGlow2 = $(R.id.rbGlow2);
        // Each glow button stores its mode in the callback, then schedules the same delayed
        // refresh as the background buttons.
        rbGlowNone.setOnClickListener(v -> {
            mCallback.setGlowMode(GLOW_NONE);
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });
        rbGlow1.setOnClickListener(v -> {
            mCallback.setGlowMode(GLOW_1);
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });
        rbGlow2.setOnClickListener(v -> {
            mCallback.setGlowMode(GLOW_2);
            mHandler.postDelayed(() -> {
                StyleHandler.this.postRefresh();
            }, 50);
        });

    }

    /**
     * Hides every panel, including the background config rows, which selectedBGMode would
     * otherwise leave showing.
     */
    public void goneAll() {
        mLlGlow.setVisibility(View.GONE);
        mLlBG.setVisibility(View.GONE);
        mLlBGConfig.setVisibility(View.GONE);
        mLlCurved.setVisibility(View.GONE);
    }

    /**
     * Shows the background panel and enables its advanced rows before refreshing, so
     * selectedBGMode sees the panel as visible. The wordInfo argument is not read.
     */
    public void onBG(WordBaseExt wordInfo) {
        enableBGAdvConfig = true;
        mLlBG.setVisibility(View.VISIBLE);
        postRefresh();
    }


    public void onGlow() {
        mLlGlow.setVisibility(View.VISIBLE)
        ;
        postRefresh();
    }

    public void onCurved() {
        mLlCurved.setVisibility(View.VISIBLE);
        postRefresh();
    }

    /**
     * Copies the current bar positions into a config, as progress/100 or via getFactor, for
     * example when a background is created. Size and offset are copied only when the advanced rows
     * are enabled, and a null config is ignored.
     */
    public void initBack(BackgroundConfig backgroundConfig) {
        if (backgroundConfig != null) {
            backgroundConfig.setAlpha(sBarBGAlpha.getProgress() / 100f);
            backgroundConfig.setRoundFactor(sBarBGRound.getProgress() / 100f);
            if (enableBGAdvConfig) {
                backgroundConfig.setAdditionalSizeY(sBarSizeY.getProgress() / 100f);
                backgroundConfig.setAdditionalSizeX(sBarSizeX.getProgress() / 100f);
                backgroundConfig.setOffSetY(getFactor(sBarOffsetY.getProgress()));
                backgroundConfig.setOffSetX(getFactor(sBarOffsetX.getProgress()));
            }
        }
    }

    /**
     * Owner of the caption state. The getters are read on every refresh, and getBG may return null
     * when no background exists.
     */
    public interface StyleCallback {
        void setBGMode(int bgMode);

        void applyLabel();

        int getBGMode();

        int getGlowMode();

        void setGlowMode(int glowMode);

        /**
         * NaN means no curve; otherwise the value is expected to lie in -1..1, as produced by
         * getFactor.
         */
        float getCurvedValue();
        void setCurved(float curved);

        BackgroundConfig getBG();
    }
}
