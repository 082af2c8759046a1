/*
 * Builds a subtitle style panel with six tabs (text, stroke, shadow, label, alignment, spacing)
 * and reports every edit through a StyleListener. The tabs share one colour strip and one
 * percentage slider. The fragment keeps its own copy of each style value in fields:
 * reset(WordInfoExt) loads them from a caption item and preset() loads them from a built-in
 * PresetStyle, while switchUi() and resetUi() push them back onto the controls. User input flows
 * the other way: a control writes the field chosen by the current tab and calls the matching
 * listener method at once. Views must be bound in onCreateView before reset can apply a caption;
 * an earlier call only stores it for the reset that init posts.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.subtitle.adapter.PresetAdapter;
import com.pelvovik.model.PresetStyle;
import com.dalrivio.publik.model.WordInfoExt;
import com.dalrivio.publik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.ExtSeekBar3;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the editable style state of one caption; mStatue decides which of these fields the shared
 * colour view and main slider edit.
 */
public class SubtitleStyleFragment extends BaseFragment {
    /**
     * Smallest non-zero value used here: it becomes the shadow distance when a shadow colour is
     * picked with no distance or radius, and it is handed to both spacing bars through
     * setLeftValue.
     */
    private static final float LEFT_VALUE = 0.1f;
    private RadioButton mRbText, mRbStroke, mRbShadow, mRbLabel, mRbAlign, mRbSpacing;
    private ImageView mBtnColorNone, mBtnBold, mBtnItalic, mUnderline;
    private LinearLayout mLlBoldItalic, mLlSeekBar, mLlWordSize, mLlShadow, mLlSpacing, mLlColor;
    private HorizontalScrollView mHsvColor;
    private StyleListener mListener;
    private TextView mTvSeekBarValue, mTvRadius, mTvDistance, mTvAngle, mTvAlpha, mTvLineSpacing, mTvWordKerning;
    private ColorDragView mColorView;
    private RecyclerView mRvPreset;
    private ExtSeekBar2 mSeekBar, mSbWordSize, mBarRadius, mBarDistance, mBarAngle, mBarAlpha;
    private ExtSeekBar3 mBarLineSpacing, mBarWordKerning;
    /**
     * Active tab, read by the colour view, the none button and the main slider. Only TEXT, STROKE,
     * SHADOW and LABEL are handled there, so colour picks made on the other tabs change no field.
     */
    private MenuType mStatue = MenuType.TEXT;
    /**
     * Id of the checked tab button. switchUi does nothing when asked for the same id, so callers
     * set this to 0 to force a full rebuild.
     */
    private int mCurrentId;
    /**
     * Marker drawn below the checked tab button; its bounds are set once in init.
     */
    private Drawable mDrawable;
    /**
     * Colours are kept per tab; 0 is what the none button stores.
     */
    private int mTextColor;
    private int mStrokeColor;
    private int mShadowColor;
    private float mShadowRadius;
    private float mShadowDistance;
    private float mShadowAngle;
    private float mShadowAlpha;
    /**
     * Stroke width as a fraction of the main slider; for example, progress 30 gives 0.3.
     */
    private float mStrokeValue;
    /**
     * Spacing values run from -1 to 1. Slider progress 0..10 maps to -1..0, and progress above 10
     * maps upward from 0 in steps of 1/90.
     */
    private float mLineSpacing;
    private float mWordKerning;
    private int mLabelColor;

    /**
     * Text opacity from the main slider on the text tab; 1 corresponds to progress 100.
     */
    private float mAlphaValue = 1f;
    private boolean mIsBold = false, mIsItalic = false, mIsUnderline = false;
    /**
     * Presets in the same order as the adapter items, so a click position indexes this list
     * directly.
     */
    private ArrayList<PresetStyle> mPresetStyles;
    /**
     * Caption being edited. It may be stored before the views exist and is applied later by the
     * reset that init posts.
     */
    private WordInfoExt mWordInfoExt;

    public static SubtitleStyleFragment newInstance() {
        return new SubtitleStyleFragment();
    }

    /**
     * initView runs first because init and initAlign use the fields it fills; init then posts the
     * first reset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_style, container, false);
        initView();
        init();
        initAlign();
        return mRoot;
    }

    /**
     * Each alignment button sends an (h, v) pair. Left, centre and right send (0,0), (1,1) and
     * (2,2); up, middle and down keep h at -1 and send v as 0, 1 and 2.
     */
    private void initAlign() {
        $(R.id.iv_align_left).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(0, 0);
        });
        $(R.id.iv_align_center).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(1, 1);
        });
        $(R.id.iv_align_right).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(2, 2);
        });
        $(R.id.iv_align_up).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(-1, 0);
        });
        $(R.id.iv_align_middle).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(-1, 1);
        });
        $(R.id.iv_align_down).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(-1, 2);
        });
    }

    /**
     * Marks the text tab active without going through switchUi, then builds the presets. Finally
     * it posts reset so that it runs on a later turn of the UI message queue with whatever caption
     * was stored earlier.
     */
    private void init() {
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.vepub_prompt_point_white, null);
        if (mDrawable != null) {
            // setCompoundDrawables does not draw a drawable without bounds, so the minimum size is
            // applied here.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        }
        // mCurrentId is set to match the checked tab, so a later tap on text does nothing until
        // another tab has been chosen.
        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);
        mCurrentId = R.id.rb_text;
        initPreset();
        mRbText.post(() -> reset(mWordInfoExt));
    }

    /**
     * Binds every control and wires its listener. Each listener writes the field picked by mStatue
     * and forwards every value its listener method takes, so stroke and shadow calls resend their
     * other parameters along with the changed one.
     */
    private void initView() {
        mRbText = $(R.id.rb_text);
        mRbStroke = $(R.id.rb_stroke);
        mRbShadow = $(R.id.rb_shadow);
        mRbLabel = $(R.id.rb_label);
        mRbAlign = $(R.id.rb_align);
        mRbSpacing = $(R.id.rb_spacing);

        mRbText.setOnClickListener(v -> switchUi(R.id.rb_text));
        mRbStroke.setOnClickListener(v -> switchUi(R.id.rb_stroke));
        mRbShadow.setOnClickListener(v -> switchUi(R.id.rb_shadow));
        mRbLabel.setOnClickListener(v -> switchUi(R.id.rb_label));
        mRbAlign.setOnClickListener(v -> switchUi(R.id.rb_align));
        mRbSpacing.setOnClickListener(v -> switchUi(R.id.rb_spacing));
        mBtnColorNone = $(R.id.btn_color_none);
        mLlColor = $(R.id.ll_color);
        // Clears the current tab's colour to 0 and resends it; stroke width and shadow geometry go
        // along unchanged. The colour view is reset to 0 whatever the tab is.
        mBtnColorNone.setOnClickListener(v -> {
            if (mStatue == MenuType.TEXT) {
                mTextColor = 0;
                if (mListener != null) mListener.onColor(mTextColor);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = 0;
                if (mListener != null) mListener.onStroke(mStrokeColor, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = 0;
                if (mListener != null)
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = 0;
                if (mListener != null) mListener.onLabel(mLabelColor);
            }
            mColorView.setColor(0);
        });
        mLlBoldItalic = $(R.id.ll_bold_italic);
        mBtnBold = $(R.id.btn_bold);
        mBtnItalic = $(R.id.btn_italic);
        mUnderline = $(R.id.btn_underline);
        mBtnBold.setOnClickListener(v -> {
            // The assignment inside the call flips the flag first, so the button and the listener
            // both receive the new state.
            mBtnBold.setSelected(mIsBold = !mIsBold);
            if (mListener != null) mListener.onBold(mIsBold);
        });
        mBtnItalic.setOnClickListener(v -> {
            mBtnItalic.setSelected(mIsItalic = !mIsItalic);
            if (mListener != null) mListener.onItalic(mIsItalic);
        });
        mUnderline.setOnClickListener(v -> {
            mUnderline.setSelected(mIsUnderline = !mIsUnderline);
            if (mListener != null) mListener.onUnderline(mIsUnderline);
        });
        mLlSeekBar = $(R.id.ll_seekbar);
        mLlWordSize = $(R.id.ll_word_size);
        mTvSeekBarValue = $(R.id.tv_bar_value);
        mSeekBar = $(R.id.seekbar);
        mSbWordSize = $(R.id.sbWordSize);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is updated on every progress change; fields and the listener change
                // only when fromUser is true.
                mTvSeekBarValue.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    // Progress is read as a percentage: 45 becomes 0.45, used either as stroke
                    // width or as text alpha.
                    float value = (progress / 100f);
                    if (mStatue == MenuType.STROKE) {
                        mStrokeValue = value;
                        // A drag to 0 is stored as 0.0001, so this slider never reports a stroke
                        // width of exactly zero.
                        mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
                        if (mListener != null) mListener.onStroke(mStrokeColor, mStrokeValue);
                    } else if (mStatue == MenuType.TEXT) {
                        mAlphaValue = value;
                        if (mListener != null)
                            mListener.onAlpha(mAlphaValue);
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

        mSbWordSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 0 is pushed back to 1 on the bar itself, so setTextSize never
                    // receives 0 from a drag.
                    if (progress == 0) {
                        mSbWordSize.setProgress(1);
                        progress = 1;
                    }
                    mListener.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mHsvColor = $(R.id.hsv_color);
        mColorView = $(R.id.color);
        // At this point mTextColor has not yet been loaded from a caption; the real colour is
        // applied when reset runs switchUi.
        mColorView.setColor(mTextColor);

        // Scrolls the strip to the x offset the colour view reports for its current colour.
        mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
        mColorView.setColorChangedListener((color, isLast) -> {
            if (mStatue == MenuType.TEXT) {
                mTextColor = color;
                if (mListener != null) mListener.onColor(mTextColor);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = color;
                if (mListener != null) mListener.onStroke(mStrokeColor, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = color;
                if (mListener != null) {
                    // If a shadow colour is picked while distance and radius are both under 0.001,
                    // distance is raised to 0.1 and the bar set to 10 before the listener call.
                    // The new colour therefore arrives with a non-zero offset.
                    if (mShadowDistance < 0.001f && mShadowRadius < 0.001f) {
                        mShadowDistance = LEFT_VALUE;
                        mBarDistance.setProgress((int) (100 * LEFT_VALUE));
                    }
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = color;
                if (mListener != null) mListener.onLabel(mLabelColor);
            }
        });
        mRvPreset = $(R.id.rv_preset);
        mLlShadow = $(R.id.ll_shadow);
        mTvRadius = $(R.id.tv_radius);
        mBarRadius = $(R.id.bar_radius);
        mBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvRadius.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    // Each shadow bar maps progress to a fraction and sends all five shadow
                    // values; for example, progress 35 gives a radius of 0.35.
                    mShadowRadius = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvDistance = $(R.id.tv_distance);
        mBarDistance = $(R.id.bar_distance);
        mBarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvDistance.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    mShadowDistance = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvAngle = $(R.id.tv_angle);
        mBarAngle = $(R.id.bar_angle);
        mBarAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Angle is stored as progress/100 like the other shadow bars, so progress 50
                    // becomes 0.5.
                    mShadowAngle = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
                mTvAngle.setText(String.format(Locale.CHINA, "%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvAlpha = $(R.id.tv_alpha);
        mBarAlpha = $(R.id.bar_alpha);
        mBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mShadowAlpha = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
                mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mLlSpacing = $(R.id.ll_spacing);
        mTvLineSpacing = $(R.id.tv_line_spacing);
        mBarLineSpacing = $(R.id.bar_line_spacing);
        // Both spacing bars share a scale split at progress 10, where the value is 0.
        mBarLineSpacing.setLeftValue(LEFT_VALUE);
        mBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Above 10, the remaining 90 steps cover 0 to 1: progress 55 gives 45/90 = 0.5,
                // shown as 50%. At 10 or below, the first 10 steps cover -1 to 0: progress 5 gives
                // -0.5, shown as -50%.
                if (progress > 10) {
                    mLineSpacing = (progress - 10) / 90f;
                } else {
                    mLineSpacing = (progress - 10) / 10f;
                }
                mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
                // Unlike the shadow bars, the field is recomputed on every progress change, but
                // only user drags reach the listener. The listener gets kerning and line spacing
                // together.
                if (fromUser) {
                    mListener.onSpacing(mWordKerning, mLineSpacing);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvWordKerning = $(R.id.tv_wordKerning);
        mBarWordKerning = $(R.id.bar_wordKerning);
        mBarWordKerning.setLeftValue(LEFT_VALUE);
        mBarWordKerning.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same split scale as line spacing: progress 100 gives 1 and progress 0 gives -1.
                if (progress > 10) {
                    mWordKerning = (progress - 10) / 90f;
                } else {
                    mWordKerning = (progress - 10) / 10f;
                }
                mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
                if (fromUser) {
                    mListener.onSpacing(mWordKerning, mLineSpacing);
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
     * Skips the tab already shown. Otherwise it clears every tab marker and returns all panels to
     * a default state, with the colour row and none button visible and everything else hidden.
     * Then it turns on what the chosen tab needs.
     */
    private void switchUi(int resId) {
        if (mCurrentId == resId) return;
        mCurrentId = resId;
        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlign.setCompoundDrawables(null, null, null, null);
        mRbSpacing.setCompoundDrawables(null, null, null, null);
        mLlSeekBar.setVisibility(View.GONE);
        mLlWordSize.setVisibility(View.GONE);
        mBtnColorNone.setVisibility(View.VISIBLE);
        mLlBoldItalic.setVisibility(View.GONE);
        mLlColor.setVisibility(View.VISIBLE);
        mLlSpacing.setVisibility(View.GONE);
        mLlShadow.setVisibility(View.GONE);

        if (resId == R.id.rb_text) {
            mStatue = MenuType.TEXT;
            mRbText.setChecked(true);
            mRbText.setCompoundDrawables(null, null, null, mDrawable);
            // The none button is hidden on this tab, leaving the colour strip as the only way to
            // change the text colour here.
            mBtnColorNone.setVisibility(View.GONE);
            mColorView.setColor(mTextColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);

            mLlSeekBar.setVisibility(View.VISIBLE);
            mLlWordSize.setVisibility(View.VISIBLE);
            // Sliders show the stored fraction as a percentage; for example, alpha 0.8 becomes
            // progress 80.
            mSeekBar.setProgress((int) (mAlphaValue * 100));
            // mListener is used here without a null check, so the listener must be set before this
            // tab is opened through switchUi. When isFlower returns true, the slider is disabled.
            mSeekBar.setEnabled(!mListener.isFlower());


            if (mWordInfoExt != null) {
                // The caption's font size is written into the word-size bar as its progress,
                // truncated to an int.
                mSbWordSize.setProgress((int) mWordInfoExt.getCaptionItem().getFontSize());
            }

            mSeekBar.invalidate();

        } else if (resId == R.id.rb_stroke) {
            mStatue = MenuType.STROKE;
            mRbStroke.setChecked(true);
            mRbStroke.setCompoundDrawables(null, null, null, mDrawable);
            mLlSeekBar.setVisibility(View.VISIBLE);
            // The same main slider serves this tab but now shows the stroke width.
            mSeekBar.setProgress((int) (mStrokeValue * 100));
            mColorView.setColor(mStrokeColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
            mSeekBar.setEnabled(!mListener.isFlower());
            mSeekBar.invalidate();
        } else if (resId == R.id.rb_shadow) {
            mStatue = MenuType.SHADOW;
            mRbShadow.setChecked(true);
            mRbShadow.setCompoundDrawables(null, null, null, mDrawable);
            // The shadow tab uses its own four bars instead of the main slider.
            mLlShadow.setVisibility(View.VISIBLE);
            mColorView.setColor(mShadowColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
        } else if (resId == R.id.rb_label) {
            mStatue = MenuType.LABEL;
            mRbLabel.setChecked(true);
            mRbLabel.setCompoundDrawables(null, null, null, mDrawable);
            mColorView.setColor(mLabelColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
        } else if (resId == R.id.rb_align) {
            mStatue = MenuType.ALIGN;
            mRbAlign.setChecked(true);
            mRbAlign.setCompoundDrawables(null, null, null, mDrawable);
            // Shows the bold/italic row and hides the colour row.
            mLlBoldItalic.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.GONE);
        } else if (resId == R.id.rb_spacing) {
            mStatue = MenuType.SPACING;
            mRbSpacing.setChecked(true);
            mRbSpacing.setCompoundDrawables(null, null, null, mDrawable);
            mLlBoldItalic.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);
            mLlSpacing.setVisibility(View.VISIBLE);
            // resetUi is posted so the spacing bars are set on a later turn of the queue, after
            // the panel is made visible.
            mLlSpacing.post(() -> resetUi());
        }
    }

    /**
     * Presets appear as a single-row horizontal grid of thumbnails; a click hands its position to
     * preset.
     */
    private void initPreset() {
        mRvPreset.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
        PresetAdapter adapter = new PresetAdapter(mContext, Glide.with(this));
        mRvPreset.setAdapter(adapter);
        adapter.setOnItemClickListener((position, data) -> preset(position));
        mPresetStyles = new ArrayList<>();

        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_1, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 2, 1));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_2, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 2, 2));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_3, Color.parseColor("#f8dd4a"), Color.parseColor("#000000"), 2, 3));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_4, Color.parseColor("#ffffff"), Color.parseColor("#ed7667"), 5, 4));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_5, Color.parseColor("#c1dcf8"), Color.parseColor("#000000"), 5, 5));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_6, Color.parseColor("#ac5125"), Color.parseColor("#ffffff"), 5, 6));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_7, Color.parseColor("#efe1ac"), Color.parseColor("#4a4238"), 5, 7));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_8, Color.parseColor("#ecc5bc"), Color.parseColor("#510b06"), 5, 8));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_9, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 9));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_10, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 10));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_11, Color.parseColor("#000000"), Color.parseColor("#ffde00"), 11));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_12, Color.parseColor("#ffffff"), Color.parseColor("#a74f59"), 12));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_13, Color.parseColor("#69f0ae"), Color.parseColor("#000000"), 13));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_14, Color.parseColor("#ffd9e8"), Color.parseColor("#ff619d"), 5, 14));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_15, Color.parseColor("#c0f1f5"), Color.parseColor("#037cff"), 5, 15));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_16, Color.parseColor("#c3cf47"), Color.parseColor("#3c5c37"), 5, 16));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_17, Color.parseColor("#90c2cd"), Color.parseColor("#465773"), 5, 17));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_18, Color.parseColor("#fffff0"), Color.parseColor("#ff1837"), 5, 18));

        // The list is handed to the adapter only after it is filled, so adapter position i matches
        // mPresetStyles index i.
        adapter.addAll(mPresetStyles, -1);
    }

    /**
     * Ignores positions outside the list and does nothing without a listener. The listener
     * receives the preset first; then the local fields are overwritten from it, with shadow radius
     * and angle reset to 0 and shadow alpha to 1. Underline, line spacing and kerning keep their
     * previous values.
     */
    private void preset(int position) {
        if (position >= 0 && position < mPresetStyles.size()) {
            if (mListener != null) {
                PresetStyle style = mPresetStyles.get(position);
                mListener.onPreset(style);
                mTextColor = style.getTextColor();
                mStrokeColor = style.getStrokeColor();
                mStrokeValue = style.getStrokeValue();
                mShadowColor = style.getShadowColor();
                mShadowDistance = style.getShadowValue();
                mShadowRadius = 0;
                mShadowAngle = 0;
                mShadowAlpha = 1;
                mLabelColor = style.getLabel();
                mAlphaValue = style.getAlpha();
                mIsBold = style.isBold();
                mIsItalic = style.isItalic();
                // A zero id means no tab is recorded, so the text tab is opened instead.
                int currentId = mCurrentId;
                if (currentId == 0) {
                    switchUi(R.id.rb_text);
                } else {
                    // clear the current id so switchUi refreshes the same tab
                    mCurrentId = 0;
                    switchUi(currentId);
                }
                // resetUi also runs so controls on panels that are not shown, such as the shadow
                // bars and the bold and italic buttons, match the preset.
                resetUi();
            }
        }
    }

    /**
     * Copies every stored value onto its control and label. It returns at once while the views are
     * unbound, which absorbs calls made before onCreateView.
     */
    private void resetUi() {
        Log.e(TAG, "resetUi: " + mBarLineSpacing);
        if (mBarLineSpacing == null) return;
        if (mWordInfoExt != null) {
            mSbWordSize.setProgress((int) mWordInfoExt.getCaptionItem().getFontSize());
        }
        // 初始即bold, italic, UnderLine样式
        mBtnBold.setSelected(mIsBold);
        mBtnItalic.setSelected(mIsItalic);
        mUnderline.setSelected(mIsUnderline);
        // Each shadow fraction becomes a whole percentage; for example, radius 0.256 sets progress
        // 25 and shows 25%.
        mBarRadius.setProgress((int) (mShadowRadius * 100));
        mTvRadius.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowRadius * 100)));
        mBarDistance.setProgress((int) (mShadowDistance * 100));
        mTvDistance.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowDistance * 100)));
        mBarAngle.setProgress((int) (mShadowAngle * 100));
        mTvAngle.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAngle * 100)));
        mBarAlpha.setProgress((int) (mShadowAlpha * 100));
        mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAlpha * 100)));
        // Inverse of the bar's split scale: 0.5 gives 0.5*90+10 = 55, -0.5 gives -0.5*10+10 = 5,
        // and 0 gives 10.
        if (mLineSpacing >= 0) {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 90 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        } else {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 10 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        }
        // Kerning uses the same inverse mapping onto its bar.
        if (mWordKerning >= 0) {
            mBarWordKerning.setProgress((int) (mWordKerning * 90 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        } else {
            mBarWordKerning.setProgress((int) (mWordKerning * 10 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        }

    }

    public void setListener(StyleListener listener) {
        this.mListener = listener;
    }

    /**
     * Sends a newly constructed WordInfoExt through reset(WordInfoExt).
     */
    public void reset() {
        Log.e(TAG, "reset:》》》》》》》》》》》 " + this);
        reset(new WordInfoExt());
    }

    /**
     * With no caption or no views yet, the argument is only remembered, and a null clears it, for
     * the reset that init posts. Otherwise a null CaptionItem leaves everything as it was. A valid
     * one is copied field by field, then mCurrentId is cleared so switchUi rebuilds the text tab,
     * and resetUi refreshes the remaining controls.
     */
    public void reset(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null || mRbText == null) {
            mWordInfoExt = wordInfoExt;
            return;
        }
        CaptionItem captionItem = wordInfoExt.getCaption().getCaptionItem();
        if (captionItem == null) {
            return;
        }
        mWordInfoExt = wordInfoExt;
        // Every style field is replaced here, including underline, which presets leave alone.
        mIsBold = captionItem.isBold();
        mIsItalic = captionItem.isItalic();
        mIsUnderline = captionItem.isUnderline();
        mLabelColor = captionItem.getBackgroundColor();
        mAlphaValue = captionItem.getAlpha();
        mShadowColor = captionItem.getShadowColor();
        mShadowRadius = captionItem.getShadowRadius();
        mShadowDistance = captionItem.getShadowDistance();
        mShadowAngle = captionItem.getShadowAngle();
        mShadowAlpha = captionItem.getShadowAlpha();
        mStrokeColor = captionItem.getOutlineColor();
        mStrokeValue = captionItem.getOutlineWidth();
        mTextColor = captionItem.getTextColor();
        mLineSpacing = captionItem.getLineSpacing();
        mWordKerning = captionItem.getWordKerning();

        mCurrentId = 0;
        mRbText.setChecked(true);
        switchUi(R.id.rb_text);
        resetUi();
    }

    @Override
    public int onBackPressed() {
        return -1;
    }


    /**
     * One value per tab button; switchUi sets it.
     */
    private enum MenuType {TEXT, STROKE, SHADOW, LABEL, ALIGN, SPACING}

    /**
     * Receives each style change made in this panel; slider values arrive as fractions of 100.
     */
    public interface StyleListener {
        void onColor(@ColorInt int color);

        /**
         * value is the stroke width fraction from the main slider, at least 0.0001 when it comes
         * from a drag.
         */
        void onStroke(@ColorInt int color, float value);

        /**
         * Radius, distance, angle and alpha come from their bars as progress/100. The one
         * exception is the 0.1 distance set when a colour is picked with no shadow.
         */
        void onShadow(@ColorInt int color, float radius, float distance, float angle, float alpha);

        void onLabel(@ColorInt int color);

        void onItalic(boolean isItalic);

        void onBold(boolean isBold);

        /**
         * The pairs sent by initAlign are either h in 0..2 with v equal to h, or h of -1 with v in
         * 0..2.
         */
        void onAlign(int h, int v);

        /**
         * Called before the fragment copies the preset into its own fields.
         */
        void onPreset(PresetStyle style);

        void onUnderline(boolean isUnderline);

        void onAlpha(float alphaValue);

        /**
         * Both values lie on the split scale from -1 to 1.
         */
        void onSpacing(float wordKerning, float lineSpacing);

        /**
         * Receives the word-size bar progress, which is at least 1 for drags.
         */
        void setTextSize(float size);

        /**
         * Queried when the text or stroke tab is opened; true disables the main slider.
         */
        boolean isFlower();
    }
}
