/*
 * Edits the look of one caption: a row of radio tabs (text, stroke, shadow, label, align, bold,
 * glow, curved) each shows its own panel, and every change is pushed out at once through
 * StyleListener callbacks. Values are cached in fields first: reset and resetStyle load them from
 * the caption's CaptionItem (or an edited label child style), switchUi shows the chosen panel and
 * copies the cached values into the shared widgets, and resetUi refreshes bars and buttons. Label,
 * glow and curved panels are driven by StyleHandler, which calls back through the StyleCallback
 * methods at the bottom. The view model must be resolved and the views bound before any reset can
 * take effect, so onCreateView does both before init.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.helper.PresetRVHandler;
import com.pelvovik.fragment.subtitle.style.MenuType;
import com.pelvovik.fragment.subtitle.style.StyleHandler;
import com.pelvovik.fragment.subtitle.vm.SubtitleTextFragmentViewModel;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.ExtSeekBar3;
import com.pelvovik.ui.StrawColorView;
import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.BackgroundConfig;
import com.alvaza.models.caption.BaseCaptionTextStyle;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.GlowConfig;

import java.util.Locale;

public class SubtitleStyleFragment extends BaseFragment implements StyleHandler.StyleCallback {
    /**
     * Argument keys written by newInstance and read back in onAttach; a missing key reads as
     * false.
     */
    private static final String PARAM_HIDE_COLOR_STRAW = "_hide_color_straw";
    private static final String PARAM_HIDE_SWATCHES = "_hide_swatches";
    private static final String PARAM_HIDE_CURVED = "_hide_curved";
    /**
     * The tab currently shown. The palette, straw swatch, none button and shared seek bar all
     * decide from this which cached value to change and which callback to fire, so it must be set
     * (through applyItemRB) before any of them is used.
     */
    private MenuType mStatue = MenuType.TEXT;
    private RadioButton mRbText;
    private RadioButton mRbStroke;
    private RadioButton mRbShadow;
    private RadioButton mRbLabel;
    private RadioButton mRbAlign;
    private RadioButton mRbBold;
    private RadioButton mRbGlow;
    private RadioButton mRbCurved;
    private ImageView mBtnColorNone;
    private ImageView mColorStraw;
    private ColorDragView mColorView;
    private HorizontalScrollView mHsvColor;
    private LinearLayout mLlSeekBar, mLlColorSelect, mLlColor, mLlAlign, mLlBoldItalic, mLlShadow, mLlWordSize;
    private TextView mTvSeekBarValue;
    private ExtSeekBar2 mSeekBar;
    private ExtSeekBar2 mSbWordSize;
    private TextView tvWordSize ;
    private TextView mTvLineSpacing, mTvWordKerning;
    private ExtSeekBar3 mBarLineSpacing, mBarWordKerning;
    private StrawColorView mStarawColor;
    /**
     * Bold, italic and underline flags: toggled by the buttons, loaded from the style in
     * initLabelParam, and mirrored into the buttons' selected state by resetUi.
     */
    private boolean mIsBold = false;
    private boolean mIsItalic = false;
    private boolean mIsUnderline = false;

    private ImageView mBtnBold, mBtnItalic, mUnderline;

    /**
     * The caption being edited; it stays null until reset is called, and resetValue reads it
     * without a null check, so reset guards the call.
     */
    private WordBaseExt mWordInfoExt;

    private StyleHandler mStyleHandler;
    private StyleListener mListener;
    /**
     * Preset index passed to PresetRVHandler when it is created; setStyleLastCheck may set it
     * before the view exists.
     */
    private int mStyleId = 0;
    private SubtitleTextFragmentViewModel mViewModel;
    private Drawable mDrawable;
    /**
     * Chooses between the pad and phone layouts in onCreateView.
     */
    private boolean isPad = false;
    private boolean bHideCurved = false, bHideColorStraw = false, bHideSwatches = false;

    /**
     * Clears the straw button's selected look, for use by the host once picking ends.
     */
    public void setStarawBg() {
        if (mColorStraw != null)
            mColorStraw.setSelected(false);
    }

    public MenuType getStatue() {
        return mStatue;
    }

    /**
     * Id of the tab last shown by switchUi, or 0 when none; preset and resetStyle use it to reopen
     * the same tab after reloading values.
     */
    private int mCurrentId;

    private PresetRVHandler mPresetRVHandler;

    /**
     * Runs once, after initView, from onCreateView. It marks the text tab with the indicator
     * drawable, builds the preset list before reset because resetValue calls
     * mPresetRVHandler.setChecked, and replays a caption that was handed in before the views
     * existed.
     */
    private void init() {
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.prompt_point_white, null);
        if (mDrawable != null) {
            // setCompoundDrawables draws a drawable only with bounds already set, so the bounds
            // are fixed here from its minimum size.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        }
        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);

        mCurrentId = R.id.rb_text;
        initPreset();
        reset(mWordInfoExt);
        // With a caption loaded, the palette scrolls to the text color and the straw swatch is
        // given the same color.
        if (mWordInfoExt != null) {
            smoothScrollTo(mTextColor);
            mStarawColor.setColor(mTextColor);
        }
    }

    /**
     * Used as the size of the negative part of the line spacing bar (progress 0 maps to -0.1), as
     * that bar's left value, and as the shadow distance forced in when a shadow color is picked
     * while distance and radius are both near zero.
     */
    public final static float LEFT_VALUE = 0.1f;
    /**
     * Same role as LEFT_VALUE for the word kerning bar, so kerning can go down to -0.1.
     */
    public final static float TEXT_KERNING_MIN_ABS = 0.1f;

    /**
     * The three flags go into the arguments Bundle so onAttach can read them; the second and third
     * arguments hide the swatches button and the curved tab, not show them.
     */
    public static SubtitleStyleFragment newInstance(boolean bHideColorStraw, boolean bSwatches, boolean bCurved) {
        SubtitleStyleFragment value = new SubtitleStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_HIDE_COLOR_STRAW, bHideColorStraw);
        bundle.putBoolean(PARAM_HIDE_SWATCHES, bSwatches);
        bundle.putBoolean(PARAM_HIDE_CURVED, bCurved);
        value.setArguments(bundle);
        return value;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            bHideColorStraw = getArguments().getBoolean(PARAM_HIDE_COLOR_STRAW, false);
            bHideSwatches = getArguments().getBoolean(PARAM_HIDE_SWATCHES, false);
            bHideCurved = getArguments().getBoolean(PARAM_HIDE_CURVED, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        // The view model is taken from the parent fragment when nested, else from the activity, so
        // this fragment shares it with whatever else uses that scope; resetValue reads its
        // mLabelStyleHandler.
        if (getParentFragment()==null) {
            mViewModel = new ViewModelProvider(requireActivity()).get(SubtitleTextFragmentViewModel.class);
        } else {
            mViewModel = new ViewModelProvider(requireParentFragment()).get(SubtitleTextFragmentViewModel.class);
        }

        if(isPad){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_style, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_style, container, false);
        }
        // The handler must exist before initView, which ends by calling its initBGModeUI.
        mStyleHandler = new StyleHandler(mRoot, this);
        if (bHideCurved)
            $(R.id.rb_curved).setVisibility(View.GONE);
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the style has no flower (null style or null getFlower), stroke and shadow tabs are
        // marked selected, which their click handlers treat as permission to open.
        mViewModel.getLiveCaptionItemStyle().observe(getViewLifecycleOwner(), captionItemStyle -> {
            checkSelected(captionItemStyle == null || captionItemStyle.getFlower() == null);
        });
    }

    /**
     * Binds views and installs listeners panel by panel; listeners only reach into other panels'
     * views when fired, so the order here matters only for the handler call at the end.
     */
    private void initView() {
        tvWordSize = $(R.id.tv_word_size);
        initAlign();
        initMenu();
        initBoldItalic();
        initBar();
        initColor();
        initShadow();
        initSpacing();
        mStyleHandler.initBGModeUI();
    }

    private void initBar() {
        mLlSeekBar = $(R.id.ll_seekbar);
        mLlWordSize = $(R.id.ll_word_size);
        mTvSeekBarValue = $(R.id.tv_bar_value);
        mSeekBar = $(R.id.seekbar);
        mSbWordSize = $(R.id.sbWordSize);
        mSeekBar.setHidePrompt();
        // One bar serves two tabs: on the text tab it is alpha, on the stroke tab stroke width,
        // both as progress/100 (progress 35 gives 0.35). Programmatic setProgress in switchUi only
        // refreshes the label, because the body below runs for user moves.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvSeekBarValue.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    // Stroke color is re-read on each move: from the straw swatch when no palette
                    // entry is selected (index -1), else from the palette.
                    if (mColorView.getIndex() == -1) {
                        mStrokeColor = mStarawColor.getColor();
                    } else {
                        mStrokeColor = mColorView.getColor();
                    }
                    float value = progress / 100f;
                    if (mStatue == MenuType.STROKE) {
                        mStrokeValue = value;
                        // A width of 0 is sent as 0.0001, so dragging to zero gives a nonzero
                        // stroke value.
                        mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
                        if (mListener != null)
                            mListener.onStroke(mStrokeColor, mStrokeValue);
                    } else if (mStatue == MenuType.TEXT) {
                        mAlphaValue = value;
                        if (mListener != null) {
                            mListener.onAlpha(mAlphaValue);
                        }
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

        // Word size slider; it is enabled for one bubble resource only (see switchUi). Progress 0
        // is pushed back to 1, so setTextSize never receives 0.
        mSbWordSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    if(progress == 0){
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
    }

    private void initBoldItalic() {
        mLlBoldItalic = $(R.id.ll_bold_italic);
        mLlAlign = $(R.id.ll_align);
        mBtnBold = $(R.id.btn_bold);
        mBtnItalic = $(R.id.btn_italic);
        mUnderline = $(R.id.btn_underline);
        // Each style button flips its own flag, shows it as the selected state and reports the new
        // value.
        mBtnBold.setOnClickListener(v -> {
            mIsBold = !mIsBold;
            mBtnBold.setSelected(mIsBold);
            if (mListener != null) {
                mListener.onBold(mIsBold);
            }
        });
        mBtnItalic.setOnClickListener(v -> {
            mIsItalic = !mIsItalic;
            mBtnItalic.setSelected(mIsItalic);
            if (mListener != null) {
                mListener.onItalic(mIsItalic);
            }
        });
        mUnderline.setOnClickListener(v -> {
            mIsUnderline = !mIsUnderline;
            mUnderline.setSelected(mIsUnderline);
            if (mListener != null) {
                mListener.onUnderline(mIsUnderline);
            }
        });
    }

    /**
     * Leaves at most one of the six alignment buttons selected; passing null clears all of them.
     */
    private void checkAlign(ImageView view) {
        ivAlignLeft.setSelected(view == ivAlignLeft);
        ivAlignCenter.setSelected(view == ivAlignCenter);
        ivAlignRight.setSelected(view == ivAlignRight);
        ivAlignUp.setSelected(view == ivAlignUp);
        ivAlignMiddle.setSelected(view == ivAlignMiddle);
        ivAlignDown.setSelected(view == ivAlignDown);
    }

    private ImageView ivAlignLeft, ivAlignCenter, ivAlignRight;
    private ImageView ivAlignUp, ivAlignMiddle, ivAlignDown;
    /**
     * Alignment button last chosen: 0–2 horizontal left/center/right, 3–5 vertical up/middle/down,
     * -1 none. Set by the clicks below and by resetValue from the caption, then replayed by
     * resetUi.
     */
    private int mAlignMenu = -1;

    private void initAlign() {
        ivAlignLeft = $(R.id.iv_align_left);
        // onAlign arguments: the first is 0 for the horizontal buttons and 1 for the vertical
        // ones; horizontal buttons vary the second (0, 1, 2) with the third fixed at 1, vertical
        // buttons vary the third (0, 1, 2) with the second fixed at 1. resetValue maps
        // alignmentHor and alignmentVer back with the same numbers.
        ivAlignLeft.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onAlign(0, 0, 1);
            mAlignMenu = 0;
            checkAlign(ivAlignLeft);
        });
        ivAlignCenter = $(R.id.iv_align_center);
        ivAlignCenter.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onAlign(0, 1, 1);
            mAlignMenu = 1;
            checkAlign(ivAlignCenter);
        });
        ivAlignRight = $(R.id.iv_align_right);
        ivAlignRight.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onAlign(0, 2, 1);
            mAlignMenu = 2;
            checkAlign(ivAlignRight);
        });
        ivAlignUp = $(R.id.iv_align_up);
        ivAlignUp.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onAlign(1, 1, 0);
            mAlignMenu = 3;
            checkAlign(ivAlignUp);
        });
        ivAlignMiddle = $(R.id.iv_align_middle);
        ivAlignMiddle.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onAlign(1, 1, 1);
            mAlignMenu = 4;
            checkAlign(ivAlignMiddle);
        });
        ivAlignDown = $(R.id.iv_align_down);
        ivAlignDown.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onAlign(1, 1, 2);
            mAlignMenu = 5;
            checkAlign(ivAlignDown);
        });
    }

    private TextView mTvRadius, mTvDistance, mTvAngle, mTvAlpha;
    private ExtSeekBar2 mBarRadius, mBarDistance, mBarAngle, mBarAlpha;
    /**
     * Shadow values as fractions of bar progress/100. Each onShadow call sends all four with the
     * current color, so moving one bar resends the others unchanged.
     */
    private float mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha;
    private void initShadow() {
        mLlShadow = $(R.id.ll_shadow);
        mTvRadius = $(R.id.tv_radius);
        mBarRadius = $(R.id.bar_radius);
        mBarRadius.setHidePrompt();
        mBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label tracks every progress change; only user moves update the field and
                // fire onShadow (progress 40 sends radius 0.4).
                mTvRadius.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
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
        mBarDistance.setHidePrompt();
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
        mBarAngle.setHidePrompt();
        // Angle is also stored as progress/100 and shown as a percentage, like the other shadow
        // bars.
        mBarAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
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
        mBarAlpha.setHidePrompt();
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
    }

    /**
     * Re-checks the radio button for mStatue. After a refused tab click the group has already
     * checked the clicked button, so this puts the check back on the tab that is still shown.
     */
    private void restoreLastMenu() {
        if (mStatue == MenuType.TEXT) {
            mRbText.setChecked(true);
        } else if (mStatue == MenuType.STROKE) {
            mRbStroke.setChecked(true);
        } else if (mStatue == MenuType.SHADOW) {
            mRbShadow.setChecked(true);
        } else if (mStatue == MenuType.LABEL) {
            mRbLabel.setChecked(true);
        } else if (mStatue == MenuType.ALIGN) {
            mRbAlign.setChecked(true);
        } else if (mStatue == MenuType.BOLD) {
            mRbBold.setChecked(true);
        } else if (mStatue == MenuType.CURVED) {
            mRbCurved.setChecked(true);
        } else if (mStatue == MenuType.GLOW) {
            mRbGlow.setChecked(true);
        }
    }

    /**
     * Text, glow and bold tabs open at once. Curved, stroke, shadow, label and align open only
     * when their selected flag is set (by checkSelected and checkBGCurved); otherwise, 100 ms
     * later, the clicked button is unchecked and the last tab restored, and a toast explains.
     */
    private void initMenu() {
        mRbText = $(R.id.rb_text);
        mRbStroke = $(R.id.rb_stroke);
        mRbShadow = $(R.id.rb_shadow);
        mRbLabel = $(R.id.rb_label);
        mRbAlign = $(R.id.rb_align);
        mRbBold = $(R.id.rb_bold);
        mRbGlow = $(R.id.rb_glow);
        mRbCurved = $(R.id.rb_curved);
        mRbText.setOnClickListener(view -> switchUi(view.getId()));
        mRbGlow.setOnClickListener(view -> switchUi(view.getId()));
        // Curved is marked selected by checkBGCurved only when there is no background and the
        // caption is not a text template.
        mRbCurved.setOnClickListener(view -> {
            if (!mRbCurved.isSelected()) {
                mRoot.postDelayed(() -> {
                    mRbCurved.setChecked(false);
                    restoreLastMenu();
                }, 100);
                onToast(R.string.vemultitrack_cannot_curved);
                return;
            }
            switchUi(view.getId());
        });
        mRbStroke.setOnClickListener(view -> {
            if (!mRbStroke.isSelected()) {
                mRoot.postDelayed(() -> {
                    mRbStroke.setChecked(false);
                    restoreLastMenu();
                }, 100);
                onToast(R.string.vemultitrack_flower_cannot_edit);
                return;
            }
            switchUi(R.id.rb_stroke);
        });
        mRbShadow.setOnClickListener(view -> {
            if (!mRbShadow.isSelected()) {
                mRoot.postDelayed(() -> {
                    mRbShadow.setChecked(false);
                    restoreLastMenu();
                }, 100);
                onToast(R.string.vemultitrack_flower_cannot_edit);
                return;
            }
            switchUi(R.id.rb_shadow);
        });
        mRbLabel.setOnClickListener(view -> {
            if (!mRbLabel.isSelected()) {
                mRoot.postDelayed(() -> {
                    mRbLabel.setChecked(false);
                    restoreLastMenu();
                }, 100);
                onToast(R.string.vemultitrack_flower_cannot_edit);
                return;
            }
            switchUi(R.id.rb_label);
        });
        mRbAlign.setOnClickListener(view -> {
            if (!mRbAlign.isSelected()) {
                mRoot.postDelayed(() -> {
                    mRbAlign.setChecked(false);
                    restoreLastMenu();
                }, 100);
                onToast(R.string.vemultitrack_flower_cannot_edit);
                return;
            }
            switchUi(R.id.rb_align);

        });
        mRbBold.setOnClickListener(view -> switchUi(R.id.rb_bold));
    }

    private ImageView mColorSwatches;

    /**
     * Three color sources feed the tabs: the straw swatch holding a picked color, the palette, and
     * the none button (color 0). Each writes the field for the current mStatue and fires that
     * tab's callback.
     */
    private void initColor() {
        mBtnColorNone = $(R.id.btn_color_none);
        mColorStraw = $(R.id.color_straw);
        mColorSwatches = $(R.id.color_swatches);
        mStarawColor = $(R.id.staraw_color);
        mLlColorSelect = $(R.id.ll_color_select);
        // Starts picking: marks the straw button, asks the host to begin, reveals the swatch row
        // and clears the swatch's own selection until a color is tapped.
        mColorStraw.setOnClickListener(view -> {
            mColorStraw.setSelected(true);
            mListener.onStrawColor();
            mLlColorSelect.setVisibility(View.VISIBLE);
            mStarawColor.setShowSelect(false);
        });
        // Hands the host the straw color when the swatch row is visible, or -2 when it is hidden.
        mColorSwatches.setOnClickListener(view -> {
            if (mLlColorSelect.getVisibility() == View.VISIBLE) {
                mSwatcheColor = mStarawColor.getColor();
            } else
                mSwatcheColor = -2;
            mListener.onSwatchesColor(mSwatcheColor);
            mColorStraw.setSelected(false);
        });
        mColorStraw.setVisibility(bHideColorStraw ? View.GONE : View.VISIBLE);
        mColorSwatches.setVisibility(bHideSwatches ? View.GONE : View.VISIBLE);
        // Tapping the swatch applies its color to the current tab and clears the palette selection
        // with -2, so only one source looks selected.
        mStarawColor.setOnClickListener(view -> {
           mStarawColor.setShowSelect(true);
            mColorView.setSelectColor(-2);
            if (mStatue == MenuType.TEXT) {
                mTextColor = mStarawColor.getColor();
                if (mListener != null)
                    mListener.onColor(mTextColor);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = mStarawColor.getColor();
                if (mListener != null)
                    mListener.onStroke(mStrokeColor, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = mStarawColor.getColor();
                if (mListener != null){
                    // A colored shadow with distance and radius both under 0.001 gets distance 0.1
                    // (bar progress 10), so the shadow has an offset when it is sent.
                    if(mShadowDistance < 0.001f && mShadowRadius < 0.001f){
                        mShadowDistance = LEFT_VALUE;
                        mBarDistance.setProgress((int)(mShadowDistance * 100));
                    }
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            } else if (mStatue == MenuType.LABEL) {
                applyLabel(mStarawColor.getColor());
            } else if (mStatue == MenuType.GLOW) {
                applyGlow(mStarawColor.getColor());
            }
        });
        mLlColor = $(R.id.ll_color);
        // Sets the current tab's color to 0. The label case is absent; switchUi hides this button
        // on the label and text tabs.
        mBtnColorNone.setOnClickListener(view -> {
            mColorStraw.setSelected(false);
            mStarawColor.setShowSelect(false);
            if (mStatue == MenuType.TEXT) {
                mTextColor = 0;
                if (mListener != null)
                    mListener.onColor(0);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = 0;
                if (mListener != null)
                    mListener.onStroke(0, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = 0;
                if (mListener != null)
                    mListener.onShadow(0, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
            } else if (mStatue == MenuType.GLOW) {
                applyGlow(0);
            }
            mColorView.setSelectColor(0);
        });
        mHsvColor = $(R.id.hsv_color);
        mColorView = $(R.id.color);
        mColorView.setShowSelect(true);
        // Palette choice: hides the straw swatch selection, tells the host to stop picking, then
        // routes the color by tab like the swatch does.
        mColorView.setColorChangedListener((color, index) -> {
            mStarawColor.setShowSelect(false);
            mListener.onHideColorStraw();
            if (mStatue == MenuType.TEXT) {
                mTextColor = color;
                if (mListener != null)
                    mListener.onColor(mTextColor);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = color;
                if (mListener != null)
                    mListener.onStroke(mStrokeColor, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = color;
                if (mListener != null) {
                    if(mShadowDistance < 0.001f && mShadowRadius < 0.001f){
                        mShadowDistance = LEFT_VALUE;
                        mBarDistance.setProgress((int)(mShadowDistance * 100));
                    }
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            } else if (mStatue == MenuType.LABEL) {
                applyLabel(color);
            } else if (mStatue == MenuType.GLOW) {
                applyGlow(color);
            }
        });
    }

    /**
     * 滚动到指定位置
     *
     * @param index
     */
    private void smoothScrollTo(int index) {
        // The argument is a color, not an index. setSelectColor returns the scroll offset of a
        // matching palette entry; when none matches (getIndex is -1) the color goes to the straw
        // swatch instead, with the row shown unless the color is 0.
        int x = mColorView.setSelectColor(index);
        if (mColorView.getIndex() == -1) {
            mHsvColor.smoothScrollTo(0, 0);
            mStarawColor.setShowSelect(true);
            mStarawColor.setColor(index);
            if (index != 0)
                mLlColorSelect.setVisibility(View.VISIBLE);
            else
                mLlColorSelect.setVisibility(View.GONE);
        } else {
            mHsvColor.smoothScrollTo(x, 0);
            mStarawColor.setShowSelect(false);
        }
    }

    /**
     * 发光
     *
     * @param color
     */
    private void applyGlow(int color) {
        // The color is kept even without a glow config; with a config, color 0 switches off use of
        // the set color. The config, possibly null, is then sent.
        mGlowColor = color;
        if (mGlowConfig != null) {
            mGlowConfig.setColor(color);
            mGlowConfig.setUseSetColor(color != 0);
        }
        if (mListener != null)
            mListener.onGlow(mGlowConfig);
    }

    /**
     * 应用标签
     *
     * @param color
     */
    private void applyLabel(int color) {
        // Stores the label color, writes it into the background config when one exists, then sends
        // the config.
        mLabelColor = color;
        if (mBackgroundConfig != null)
            mBackgroundConfig.setColor(color);
        applyLabel();
    }

    /**
     * Bar progress maps piecewise: above 10 it is (p-10)/90, so 55 gives 0.5 and 100 gives 1.0; at
     * 10 or below it is (p-10)/10×0.1, so 5 gives -0.05 and 0 gives -0.1. Progress 10 is zero
     * spacing.
     */
    private void initSpacing() {
        mTvLineSpacing = $(R.id.tv_line_spacing);
        mBarLineSpacing = $(R.id.bar_line_spacing);
        mBarLineSpacing.setLeftValue(LEFT_VALUE);
        mBarLineSpacing.setIsShowPrompt(false);
        mBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10) {
                    mLineSpacing = (progress - 10f) / 90f;
                } else {
                    mLineSpacing = (progress - 10f) / 10 * LEFT_VALUE;
                }
                // The label shows the truncated percentage, e.g. -0.05 shows as "-5%". The field
                // is recomputed even for programmatic progress changes; only user moves are
                // reported.
                mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
                if (fromUser)
                    mListener.onSpacing(mWordKerning, mLineSpacing);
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
        mBarWordKerning.setIsShowPrompt(false);
        mBarWordKerning.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as line spacing, with TEXT_KERNING_MIN_ABS as the negative scale.
                if (progress > 10) {
                    mWordKerning = (progress - 10f) / 90f;
                } else {
                    mWordKerning = (progress - 10f) / 10f * TEXT_KERNING_MIN_ABS;
                }
                mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
                if (fromUser)
                    mListener.onSpacing(mWordKerning, mLineSpacing);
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
     * Resets every tab's indicator and hides all panels, shows the color row and none button,
     * empties the handler's panels, then shows the chosen tab's panel and loads its cached values
     * into the shared widgets. Progress set here fires listeners with fromUser false, so no
     * callbacks go out.
     */
    private void switchUi(int id) {
        mListener.onHideColorStraw();
        mCurrentId = id;
        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlign.setCompoundDrawables(null, null, null, null);
        mRbBold.setCompoundDrawables(null, null, null, null);
        mRbGlow.setCompoundDrawables(null, null, null, null);
        mRbCurved.setCompoundDrawables(null, null, null, null);
        mLlSeekBar.setVisibility(View.GONE);
        mLlWordSize.setVisibility(View.GONE);
        mBtnColorNone.setVisibility(View.VISIBLE);
        mLlBoldItalic.setVisibility(View.GONE);
        mLlColor.setVisibility(View.VISIBLE);
        mLlAlign.setVisibility(View.GONE);
        mLlShadow.setVisibility(View.GONE);
        mStyleHandler.goneAll();
        if (id == R.id.rb_text) {
            applyItemRB(mRbText, MenuType.TEXT);
            mBtnColorNone.setVisibility(View.GONE);
            smoothScrollTo(mTextColor);
            mLlSeekBar.setVisibility(View.VISIBLE);
            mLlWordSize.setVisibility(View.VISIBLE);
            // Alpha 0.8 becomes progress 80.
            mSeekBar.setProgress((int) (mAlphaValue * 100));
            mSeekBar.setEnabled(true);
            mSeekBar.invalidate();
            if(mWordInfoExt != null){
                // The word size slider is enabled and set from the caption font size only for this
                // one bubble resource id; otherwise it is disabled at 0.
                if("1007864".equals(mWordInfoExt.getBubbleResourceId())){
                    mSbWordSize.setEnabled(true);
                    mSbWordSize.setProgress((int)mWordInfoExt.getCaptionItem().getFontSize());
                    tvWordSize.setSelected(true);
                }else{
                    tvWordSize.setSelected(false);
                    mSbWordSize.setEnabled(false);
                    mSbWordSize.setProgress(0);
                }
            }
        } else if (id == R.id.rb_stroke) {
            applyItemRB(mRbStroke, MenuType.STROKE);
            mBtnColorNone.setVisibility(View.VISIBLE);
            mLlSeekBar.setVisibility(View.VISIBLE);
                    mSeekBar.setProgress((int) (mStrokeValue * 100));
            smoothScrollTo(mStrokeColor);

            mSeekBar.setEnabled(true);
            mSeekBar.invalidate();
        } else if (id == R.id.rb_glow) {
            applyItemRB(mRbGlow, MenuType.GLOW);
            smoothScrollTo(mGlowColor);
            mBtnColorNone.setVisibility(View.VISIBLE);
            mStyleHandler.onGlow();
            // The color row is shown only when a glow config exists (mode not -1).
            mLlColor.setVisibility(getGlowMode() != -1 ? View.VISIBLE : View.GONE);
        } else if (id == R.id.rb_shadow) {
            applyItemRB(mRbShadow, MenuType.SHADOW);
            mBtnColorNone.setVisibility(View.VISIBLE);
            mLlShadow.setVisibility(View.VISIBLE);
            smoothScrollTo(mShadowColor);
        } else if (id == R.id.rb_label) {
            applyItemRB(mRbLabel, MenuType.LABEL);
            smoothScrollTo(mLabelColor);
            mBtnColorNone.setVisibility(View.GONE);
            mStyleHandler.onBG(mWordInfoExt);
            // The color row is shown only when a background config exists.
            mLlColor.setVisibility(getBGMode() != -1 ? View.VISIBLE : View.GONE);
        } else if (id == R.id.rb_curved) {
            mLlColor.setVisibility(View.GONE);
            mBtnColorNone.setVisibility(View.GONE);
            applyItemRB(mRbCurved, MenuType.CURVED);
            mStyleHandler.onCurved();
        } else if (id == R.id.rb_align) {
            applyItemRB(mRbAlign, MenuType.ALIGN);
            mLlAlign.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.GONE);
            // resetUi is posted, so it runs after the current UI work and refreshes the panel from
            // cached values.
            mLlAlign.post(this::resetUi);
        } else if (id == R.id.rb_bold) {
            applyItemRB(mRbBold, MenuType.BOLD);
            mLlColor.setVisibility(View.GONE);
            mLlBoldItalic.setVisibility(View.VISIBLE);
            mLlBoldItalic.post(this::resetUi);
        }
    }

    /**
     * Sets mStatue, which all later color routing reads, then checks the button and puts the
     * indicator under it.
     */
    private void applyItemRB(RadioButton rb, MenuType statue) {
        mStatue = statue;
        rb.setChecked(true);
        rb.setCompoundDrawables(null, null, null, mDrawable);
    }

    /**
     * Preset taps go to preset; mStyleId gives the initially checked entry.
     */
    private void initPreset() {
        mPresetRVHandler = new PresetRVHandler($(R.id.rv_preset), style -> preset(style));
        mPresetRVHandler.init(this, true, mStyleId);
    }

    /**
     * Before the view exists this only stores the id; afterwards it also moves the list check,
     * with negatives clamped to 0.
     */
    public void setStyleLastCheck(int styleId) {
        mStyleId = styleId;
        if (mPresetRVHandler != null)
            mPresetRVHandler.setLastCheck(Math.max(0, mStyleId));
    }

    /**
     * 预设
     *
     * @param style
     */
    private void preset(PresetStyle style) {
        // The host applies the preset first; the cached fields are then overwritten from it, with
        // shadow radius and angle reset to 0 and shadow alpha to 1, so the panels show the
        // preset's values.
        mListener.onHideColorStraw();
        if (mListener != null) {
            mListener.onPreset(style);
            mTextColor = style.getTextColor();
            mStrokeColor = style.getStrokeColor();
            mStrokeValue = style.getStrokeValue();
            mShadowColor = style.getShadowColor();
            mShadowDistance = style.getShadowValue();
            mShadowRadius = 0f;
            mShadowAngle = 0f;
            mShadowAlpha = 1f;
            mLabelColor = style.getLabel();
            mAlphaValue = style.getAlpha();
            mIsBold = style.isBold();
            mIsItalic = style.isItalic();
            // Reopens the tab that was showing (or text if none) so the shared widgets pick up the
            // new values.
            int currentId = mCurrentId;
            if (currentId == 0) {
                switchUi(R.id.rb_text);
            } else {
                mCurrentId = 0;
                switchUi(currentId);
            }
            // Stroke is sent again with the preset width, 0 replaced by 0.0001 as in the seek bar.
            mStrokeValue = style.getStrokeValue();
            mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
            if (mListener != null) {
                mListener.onStroke(mStrokeColor, mStrokeValue);
            }
        }
    }

    public void setListener(StyleListener listener) {
        mListener = listener;
    }

    /**
     * Loads the defaults of a new WordInfoExt into the panels.
     */
    public void reset() {
        reset(new WordInfoExt());
    }

    /**
     * Copies cached values into bars and buttons; it returns early before the views are bound.
     * When progress actually changes, setSpacingValue fires the spacing listeners, which recompute
     * the fields from the integer progress: 0.333 becomes progress 39 and then (39-10)/90 ≈ 0.322.
     */
    private void resetUi() {
        if (mBarLineSpacing == null) return;
        if(mWordInfoExt != null){
            mSbWordSize.setProgress((int)mWordInfoExt.getCaptionItem().getFontSize());
        }
        mBtnBold.setSelected(mIsBold);
        mBtnItalic.setSelected(mIsItalic);
        mUnderline.setSelected(mIsUnderline);
        setShadowLayoutValue();
        setSpacingValue();
        if (mStatue == MenuType.TEXT) {
            resetTextAlpha();
        }
        if (mAlignMenu == 5) {
            checkAlign(ivAlignDown);
        } else if (mAlignMenu == 4) {
            checkAlign(ivAlignMiddle);
        } else if (mAlignMenu == 3) {
            checkAlign(ivAlignUp);
        } else if (mAlignMenu == 2) {
            checkAlign(ivAlignRight);
        } else if (mAlignMenu == 1) {
            checkAlign(ivAlignCenter);
        } else if (mAlignMenu == 0) {
            checkAlign(ivAlignLeft);
        } else {
            checkAlign(null);
        }
    }

    /**
     * Shadow fields become progress and text, e.g. radius 0.25 gives 25 and "25%". The shadow
     * listeners only update labels here since fromUser is false.
     */
    private void setShadowLayoutValue() {
        mBarRadius.setProgress((int) (mShadowRadius * 100));
        mTvRadius.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowRadius * 100)));
        mBarDistance.setProgress((int) (mShadowDistance * 100));
        mTvDistance.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowDistance * 100)));
        mBarAngle.setProgress((int) (mShadowAngle * 100));
        mTvAngle.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAngle * 100)));
        mBarAlpha.setProgress((int) (mShadowAlpha * 100));
        mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAlpha * 100)));
    }

    /**
     * Inverse of the bar mapping: 0.5 gives 10+45 = 55, -0.05 gives 10-5 = 5; the int cast
     * truncates toward zero.
     */
    private void setSpacingValue() {
        if (mLineSpacing >= 0) {
            mBarLineSpacing.setProgress((int) (10 + mLineSpacing * 90));
        } else {
            mBarLineSpacing.setProgress((int) (10 + mLineSpacing / LEFT_VALUE * 10));
        }
        mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        if (mWordKerning >= 0) {
            mBarWordKerning.setProgress((int) (10 + mWordKerning * 90));
        } else {
            mBarWordKerning.setProgress((int) (10 + mWordKerning / TEXT_KERNING_MIN_ABS * 10));
        }
        mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
    }

    /**
     * The caption is stored even when the views are not ready yet, so init can replay it; the load
     * itself runs only once views exist, and always reopens the text tab.
     */
    public void reset(WordBaseExt wordInfoExt) {
        mWordInfoExt = wordInfoExt;
        if (wordInfoExt == null || mRbText == null) {
            Log.e(TAG, "reset: " + wordInfoExt);
            return;
        }
        resetValue(0);
    }

    /**
     * Reloads from the caption but keeps the tab that is currently shown.
     */
    public void resetStyle() {
        Log.e(TAG, "reset2: " + mCurrentId);
        resetValue(mCurrentId);
    }

    /**
     * Label color: from the background config, else the caption's background color.
     */
    private int mLabelColor;
    private BackgroundConfig mBackgroundConfig;
    private int mGlowColor;
    private GlowConfig mGlowConfig;
    private float mLineSpacing;
    private float mWordKerning;
    /**
     * Holds -2 until the swatches button reports a straw color.
     */
    private int mSwatcheColor = -2;
    /**
     * NaN means no curve; checkBGCurved treats any other value, 0 included, as curved.
     */
    private float mCurvedValue = Float.NaN;

    /**
     * Loads all cached values from the caption item. When the view model's label handler edits a
     * child style and the caption has label styles, the basic values come from that child style;
     * otherwise from the caption item. Background, glow, curve and spacing are always read from
     * the caption item.
     */
    private void resetValue(int id) {
        if (mRbText == null) return;
        CaptionItem captionItem = mWordInfoExt.getCaption().getCaptionItem();
        if (captionItem == null) {
            Log.e(TAG, "reset: captionItem is null");
            return;
        }
        BaseCaptionTextStyle style;
        if (mViewModel.mLabelStyleHandler!=null && mViewModel.mLabelStyleHandler.isEditChildStyle()) {
            if (mWordInfoExt.getCaptionItem().getLabelStyleList().size() > 0) {
                style = mViewModel.mLabelStyleHandler.getEditLabelStyle();
                initLabelParam(style);
            } else {
                style = captionItem;
                initLabelParam(captionItem);
            }
        } else {
            style = captionItem;
            initLabelParam(captionItem);
        }

        mBackgroundConfig = captionItem.getBackground();
        mLabelColor = mBackgroundConfig == null ? captionItem.getBackgroundColor() : mBackgroundConfig.getColor();

        mGlowConfig = captionItem.getGlowConfig();
        mGlowColor = mGlowConfig == null ? Color.TRANSPARENT : mGlowConfig.getColor();

        mCurvedValue = captionItem.getCurvedDegree();

        // Spacing below -0.1 is clamped to -0.1, the value at bar progress 0; e.g. -0.3 becomes
        // -0.1.
        mLineSpacing = Math.max(-0.1f, captionItem.getLineSpacing());
        mWordKerning = Math.max(-0.1f, captionItem.getWordKerning());
        int styleId = mWordInfoExt.getStyleId();
        // Style ids start at 1 while list rows start at 0: id 3 checks row 2, and 0 or less clears
        // the check.
        if (styleId > 0) {
            mPresetRVHandler.setChecked(styleId - 1);
        } else {
            mPresetRVHandler.setChecked(-1);
        }
        // Vertical captions map alignmentVer 0/1/2 to buttons 3/4/5, horizontal ones alignmentHor
        // 0/1/2 to 0/1/2; any other value selects none.
        if (captionItem.getVertical() == 1) {
            // 方向：垂直
            int ver = captionItem.getAlignmentVer();
            if (ver == 2) {
                mAlignMenu = 5;
            } else if (ver == 1) {
                mAlignMenu = 4;
            } else if (ver == 0) {
                mAlignMenu = 3;
            } else {
                mAlignMenu = -1;
            }
        } else {
            // 方向：水平
            int hor = captionItem.getAlignmentHor();
            if (hor == 2) {
                mAlignMenu = 2;
            } else if (hor == 1) {
                mAlignMenu = 1;
            } else if (hor == 0) {
                mAlignMenu = 0;
            } else {
                mAlignMenu = -1;
            }
        }

        // mCurrentId is cleared first; switchUi sets it again. An id of 0 opens the text tab.
        mCurrentId = 0;
        if (id == 0) {
            mRbText.setChecked(true);
            switchUi(R.id.rb_text);
        } else {
            switchUi(id);
        }
        // Stroke and shadow may be opened only when the chosen style has no effect config; curved,
        // label and align rights follow from checkBGCurved; resetUi runs last so the widgets show
        // the values loaded above.
        checkSelected(style.getEffectConfig() == null);
        checkBGCurved();
        resetUi();
    }

    /**
     * 设置吸灌颜色
     *
     * @param showSelect
     * @param color
     */
    public void setStarawColor(boolean showSelect, int color) {
        // Shows a picked color in the straw swatch and clears the palette selection, but applies
        // nothing; the color reaches the caption when the swatch is tapped.
        if (showSelect) {
            mLlColorSelect.setVisibility(View.VISIBLE);
            mStarawColor.setColor(color);
            mStarawColor.setShowSelect(true);
            mColorView.setSelectColor(-2);
        } else {
            mLlColorSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Setters only update the cached field; the panel shows it on the next switchUi.
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    /**
     * Implemented by the host that owns the caption; every setter callback carries complete values
     * (the whole shadow tuple, stroke color with width), so the host need not merge partial
     * changes.
     */
    public interface StyleListener {
        FrameLayout getContainer();

        VirtualVideo getVirtualVideo();

        float getCurrentTime();

        void onHideColorStraw();

        /**
         * 切换预设
         *
         * @param style
         */
        void onPreset(PresetStyle style);

        /**
         * 对齐
         *
         * @param align_h
         * @param type1
         * @param type2
         */
        void onAlign(int align_h, int type1, int type2);

        /**
         * 字体
         *
         * @param bold
         */
        void onBold(boolean bold);

        /**
         * 斜体
         *
         * @param italic
         */
        void onItalic(boolean italic);


        /**
         * 下划线
         *
         * @param underline
         */
        void onUnderline(boolean underline);

        /**
         * 透明度
         *
         * @param alpha
         */
        void onAlpha(float alpha);

        /**
         * 阴影
         *
         * @param color  阴影颜色
         * @param radius 阴影模糊
         * @param dx     x偏移量
         * @param w      角度
         */
        void onShadow(int color, float radius, float dx, float w, float alpha);

        /**
         * 添加了吸灌点击事件
         */
        void onStrawColor();

        /**
         * 添加了色板的颜色监听事件
         *
         * @param swatcheColor
         */
        void onSwatchesColor(int swatcheColor);


        /**
         * 发光
         * null 为清除
         *
         * @param config
         */
        void onGlow(GlowConfig config);

        /**
         * 描边
         *
         * @param color
         */
        void onStroke(int color, float strokeValue);

        /**
         * 曲线
         *
         * @param value
         */
        void onCurved(float value);

        /**
         * 标签
         *
         * @param config
         */
        void onLabel(BackgroundConfig config);

        /**
         * 字间距
         *
         * @param kerning
         * @param lineSpacing
         */
        void onSpacing(float kerning, float lineSpacing);

        /**
         * 获得是流花效果
         *
         * @return
         */
        boolean isFlower();

        /**
         * 设置文字颜色
         * @param color
         */
        void onColor(int color);

        /**
         * Receives the word size slider progress, 1 or more.
         */
        void setTextSize(float cur);
    }

    /**
     * Here "selected" means the stroke and shadow tabs may be opened; their click handlers refuse
     * when it is false.
     */
    public void checkSelected(boolean selected) {
        Log.e(TAG, "checkSelected: " + selected);
        mRbStroke.setSelected(selected);
        mRbShadow.setSelected(selected);
    }

    /**
     * Curved may be opened only with no background and a caption that is absent or not a text
     * template. Any curve value other than NaN (0 included) blocks the label and align tabs and
     * disables underline.
     */
    private void checkBGCurved() {
        if (mBackgroundConfig == null) {
            if (mWordInfoExt == null || !mWordInfoExt.isTextTemplate()) {
                mRbCurved.setSelected(true);
            } else {
                mRbCurved.setSelected(false);
            }
        } else {
            mRbCurved.setSelected(false);
        }

        if (!Float.isNaN(mCurvedValue)) {
            mRbLabel.setSelected(false);
            mRbAlign.setSelected(false);
            mUnderline.setEnabled(false);
        } else {
            mRbLabel.setSelected(true);
            mRbAlign.setSelected(true);
            mUnderline.setEnabled(true);
        }
    }

    /**
     * 设置标签颜色
     *
     * @param backgroundConfig
     */
    public void setLabelColor(BackgroundConfig backgroundConfig) {
        // A null config clears the background but keeps the previous label color.
        mBackgroundConfig = backgroundConfig;
        if (mBackgroundConfig != null)
            mLabelColor = mBackgroundConfig.getColor();
        checkBGCurved();
    }

    public void setGlow(GlowConfig glowConfig) {
        mGlowConfig = glowConfig;
        // Without a config the glow color falls back to black here, whereas resetValue uses
        // transparent.
        mGlowColor = mGlowConfig == null ? Color.BLACK : mGlowConfig.getColor();
        checkBGCurved();
    }

    /************************************* 标签 *****************************************/

    @Override
    public int getBGMode() {
        // -1 means no background; StyleHandler and switchUi use this to pick the mode and show the
        // color row.
        if(mBackgroundConfig==null) return -1;
        return mBackgroundConfig.getType();
    }

    @Override
    public void setBGMode(int type) {
        // -1 removes the background. Any other type creates the config (and lets the handler set
        // it up) or changes its type; a label color of 0 becomes black, and the palette and config
        // both take that color before the config is sent and the curved rules rechecked.
        if(type == -1){
            mBackgroundConfig = null;
        } else {
            if(mBackgroundConfig==null){
                mBackgroundConfig = new BackgroundConfig(type);
                mStyleHandler.initBack(mBackgroundConfig);
            } else
                mBackgroundConfig.setType(type);
            if (mLabelColor == 0)
                mLabelColor = Color.BLACK;
            mColorView.setSelectColor(mLabelColor);
            mBackgroundConfig.setColor(mLabelColor);
        }
        mLlColor.setVisibility(mBackgroundConfig==null ? View.GONE : View.VISIBLE);
        applyLabel();
        checkBGCurved();
    }

    @Override
    public BackgroundConfig getBG() {
        return mBackgroundConfig;
    }

    /**
     * Sends the current background config, possibly null after setBGMode(-1).
     */
    @Override
    public void applyLabel() {
        if (mListener != null)
            mListener.onLabel(mBackgroundConfig);
    }

    @Override
    public int getGlowMode() {
        if(mGlowConfig==null) return -1;
        return mGlowConfig.getMode();
    }

    /**
     * -1 removes the glow; a new config starts with use of the set color off, so a color applies
     * only after applyGlow with a nonzero color. The color row follows whether a config exists.
     */
    @Override
    public void setGlowMode(int type) {
        if(type == -1){
            mGlowConfig = null;
        } else {
            if(mGlowConfig==null) {
                mGlowConfig = new GlowConfig(type);
                mGlowConfig.setUseSetColor(false);
            }
            else
                mGlowConfig.setMode(type);
        }
        mLlColor.setVisibility(mGlowConfig==null ? View.GONE : View.VISIBLE);
        mListener.onGlow(mGlowConfig);
    }

    /**
     * Called by StyleHandler; the value is stored, sent, and the label, align and underline rights
     * re-evaluated.
     */
    @Override
    public void setCurved(float value) {
        mCurvedValue = value;
        mListener.onCurved(value);
        checkBGCurved();
    }

    @Override
    public float getCurvedValue() {
        return mCurvedValue;
    }



    private void resetTextAlpha() {
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * Copies text, stroke, shadow, alpha and bold/italic/underline values from a style; null
     * leaves the fields unchanged.
     */
    private void initLabelParam(BaseCaptionTextStyle effectInfo) {
        if (effectInfo == null) return;
        mIsBold = effectInfo.isBold();
        mIsItalic = effectInfo.isItalic();
        mIsUnderline = effectInfo.isUnderline();
        mAlphaValue = effectInfo.getAlpha();
        mShadowColor = effectInfo.getShadowColor();
        mShadowRadius = effectInfo.getShadowRadius();
        mShadowDistance = effectInfo.getShadowDistance();
        mShadowAngle = effectInfo.getShadowAngle();
        mShadowAlpha = effectInfo.getShadowAlpha();
        mStrokeColor = effectInfo.getOutlineColor();
        mStrokeValue = effectInfo.getOutlineWidth();
        mTextColor = effectInfo.getTextColor();
    }

    /**
     * Color 0 is what the none button writes for each of these; mAlphaValue starts fully opaque at
     * 1.0.
     */
    private int mTextColor, mStrokeColor, mShadowColor;
    private float mAlphaValue = 1.0f;
    private float mStrokeValue;

}
