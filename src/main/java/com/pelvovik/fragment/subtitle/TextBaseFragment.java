/*
 * Runs the editor panel for one caption (a WordBaseExt). It creates a new caption or loads an
 * existing one, mirrors an EditText into the caption's text, and hosts child fragments for style,
 * font, flower text and text templates, which it swaps in with changeFragment. Each edit goes
 * through onSaveStep, which records one step per editing pass. The change is then applied by the
 * LabelStyleHandler, either to the whole caption or to a selected span, followed by refresh and a
 * throttled onSaveDraft. A global-layout listener tracks the soft keyboard to resize the input bar
 * and move the text container. onBackPressed commits or discards the caption and returns control
 * to the VideoHandlerListener.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.bean.BubbleBean;
import com.pelvovik.fragment.subtitle.helper.callback.SubApplyCallback;
import com.pelvovik.fragment.subtitle.helper.callback.TextChangeCallback;
import com.pelvovik.fragment.subtitle.style.StyleHandler;
import com.pelvovik.fragment.subtitle.template.SubtitleTextTemplateFragment;
import com.pelvovik.fragment.subtitle.vm.SubtitleTextFragmentViewModel;
import com.pelvovik.handler.WordListUnifiedHelper2;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.KeyboardListener;
import com.pelvovik.listener.OnSubGlobalLayoutListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.dialog.SubSelectTextDialog;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.KeyboardUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.BackgroundConfig;
import com.alvaza.models.caption.BaseCaptionTextStyle;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;
import com.alvaza.models.caption.GlowConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for the subtitle editors. It implements the template, bubble and label-style
 * callbacks, so child fragments and LabelStyleHandler report back to it. Subclasses supply the
 * bean factories, the extra menus and the colour handling through the abstract hooks.
 */
public abstract class TextBaseFragment extends BaseFragment implements SubtitleTextTemplateFragment.Callback, SubtitleBubbleFragment.BubbleCallback, LabelStyleHandler.Callback {
    /**
     * Argument keys read in onAttach. In cover mode the host context is not cast to
     * VideoHandlerListener, so the listener must then come from setListener.
     */
    static final String MODE_COVER = "mode_cover";
    static final String MODE_BOOK = "mode_book";

    /**
     * Default caption length in milliseconds. startEdit ends a new caption this long after its
     * start, clamped to the timeline. Pip captions pass this value itself as the second timeline
     * argument instead of start plus this value.
     */
    private static final int DEFAULT_TIME = 3000;
    /**
     * MenuType ordinals exposed as ints for callers that identify menus by number.
     */
    public static final int STYLE = MenuType.STYLE.ordinal();
    public static final int FLOWER_TEXT = MenuType.FLOWER.ordinal();
    public static final int TEXT_TEMPLATE = MenuType.TEXT_TEMPLATE.ordinal();

    /**
     * Created in onCreateView. It carries the LabelStyleHandler and the live data posted for the
     * bubble, template and caption-item-style selections.
     */
    SubtitleTextFragmentViewModel mViewModel;
    VideoHandlerListener mListener;
    /**
     * Changes both the timeline given to new captions in startEdit and how onBackPressed adds a
     * new caption to the param handler.
     */
    boolean mIsPipText = false;

    /**
     * Caption being edited. It is null between sessions: startEdit creates one when it is null,
     * and onBackPressed, deleteWordNewInfo and onSure (on pad) set it back to null.
     */
    WordBaseExt mCurrentInfo;
    /**
     * Menu to reopen. onShowMenu and onHide use it to restore the panel after the keyboard closes
     * or the fragment is shown again.
     */
    MenuType mMenuType = MenuType.STYLE;

    private ImageView ivSwText;
    private ImageView ivSure;

    /**
     * Font resource addresses and minimum version from the UI configuration, handed to
     * SubtitleFontFragment when it is first created.
     */
    String mTypeUrl;
    String mDataUrl;
    int mMinVer;
    /**
     * isPadCover is set through setPadCover and must be set before onCreateView. onCreateView uses
     * it to decide enableInputListener on pad, and initView uses it to choose which confirm button
     * is visible.
     */
    boolean isCover = false;
    boolean isBook = false;
    boolean isPadCover = false;

    /**
     * Supplied by the host through setDragHandler. onSwText and most style callbacks dereference
     * it without a null check, so it has to be set before the editor view is shown.
     */
    EditDragHandler mDragHandler;

    /**
     * Child fragment currently shown in the fragment container. changeFragment hides it before
     * showing the next one.
     */
    private BaseFragment mCurrentFragment;
    /**
     * mLlText is the host container that setInputHeight moves with the keyboard. mLlWordEdit is
     * the input bar whose height follows the line count. mTreeView is the activity content view
     * whose layout changes reveal the keyboard.
     */
    private ViewGroup mLlText;
    private View mLlWordEdit;
    private View mTreeView;
    SubtitleStyleFragment mStyleFragment;
    SubtitleFlowerFragment mFlowerFragment;
    private SubtitleFontFragment mFontFragment;

    /**
     * Rebuilt on each controlKeyboardLayout call and set to null by removeInputListener, so at
     * most one instance is registered at a time.
     */
    private OnSubGlobalLayoutListener mGlobalLayoutListener;

    private RadioButton mRbStyle, mRbFont, mRbFlowerText;
    RadioButton mRbTextTemplate;

    private RelativeLayout mLlSubtitle;
    private LinearLayout mLlLock;

    /**
     * Caption text when editing began. onBackPressed compares it with the final text to decide
     * whether to fire the text-change callback.
     */
    private String mSrcText;
    /**
     * Set together by setAIStyle. When enableAiStyle is on, every style change is copied to
     * mApplyAllList and the input bar is hidden. bIsEffectColor sends colour picks to the subclass
     * hooks instead of the style fragment.
     */
    private List<WordBaseExt> mApplyAllList;
    boolean enableAiStyle;
    boolean enableEditImportantStyle;
    boolean bIsEffectColor = false;

    CustomLoadingView mLoadingView;
    private TextChangeCallback mTextChangeCallback;

    /**
     * mDifference is the extra space below the input bar once the keyboard is up. mDefaultY is the
     * resting Y of the text container, captured once. mCurrentY is the keyboard top recorded in
     * onShow.
     */
    private int mDifference = 0;
    private int mDefaultY = 0;
    private int mCurrentY = 0;

    /**
     * Looper-bound handler. It runs the debounced MSG_PARAMS layout pass and also executes the
     * delayed input, hint and onSwText runnables posted elsewhere in this class.
     */
    private Handler mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Visible height is screen height minus the keyboard top. For example, a 2400 px
            // screen with the keyboard top at 1500 gives 900. With a 300 px bar, mDifference is
            // 600, and the lock row's bottom margin becomes 620.
            if (msg.what == MSG_PARAMS) {
                ViewGroup.LayoutParams params = mLlSubtitle.getLayoutParams();
                if (mGlobalLayoutListener.getCurrentY() != 0) {
                    int height = CoreUtils.getMetrics(getContext()).heightPixels - mGlobalLayoutListener.getCurrentY();
                    mDifference = height - params.height;
                    if (null != mLlLock) {
                        RelativeLayout.LayoutParams lockParams = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                        lockParams.bottomMargin = mDifference + 20;
                        mLlLock.setLayoutParams(lockParams);
                    }
                    setInputHeight(true);
                }
            }
            return false;
        }
    });

    /**
     * Takes a boxed Boolean and unboxes it into the field, so a null argument throws.
     */
    public void setPipText(Boolean isPipText) {
        this.mIsPipText = isPipText;
    }

    /**
     * Reads the resource addresses from the SDK UI configuration. When arguments are present and
     * the panel is not in cover mode, it casts the host context to VideoHandlerListener. That cast
     * throws if the context does not implement the interface. It also builds the keyframe handler
     * around that listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UIConfiguration uiConfiguration = SdkEntry.getSdkService().getUIConfig();
        mTypeUrl = uiConfiguration.mResTypeUrl;
        mDataUrl = uiConfiguration.subUrl;
        mMinVer = uiConfiguration.mMinVerSub;
        Bundle bundle = getArguments();
        if (null != bundle) {
            isCover = bundle.getBoolean(MODE_COVER);
            isBook = bundle.getBoolean(MODE_BOOK);
            if (!this.isCover) {
                this.mListener = (VideoHandlerListener) context;
                this.mKeyframeHandler = new EditKeyframeHandler(this.mListener);
            }
        }
    }

    /**
     * Replaces the listener and rebuilds the keyframe handler so both point at the same
     * VideoHandlerListener. This is the only way to get a listener when onAttach skipped the cast.
     */
    public void setListener(VideoHandlerListener listener) {
        this.mListener = listener;
        this.mKeyframeHandler = new EditKeyframeHandler(this.mListener);
    }

    ApplyAllHandler mApplyAllHandler;
    EditKeyframeHandler mKeyframeHandler;
    TextColorpickerView mTextColorpickerView;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView ivSelectText;

    /**
     * Scrolls the menu bar so the chosen menu button is centred. It does nothing before
     * onCreateView has found the scroll view.
     */
    void autoCenter(View view) {
        if (null != mHorizontalScrollView) {
            Utils.autoCenter(view, mHorizontalScrollView);
        }
    }

    /**
     * Loads the caption into the label handler and switches to child-style mode, then asks the
     * handler to open a label for the span. The returned style may cover a different range than
     * requested; if so, that range is selected in the field and highlighted with the translucent
     * shadow colour. Style, font and flower menus keep the open page and only reset the style
     * fragment; any other menu switches to flower text. A null style leaves everything unchanged.
     */
    private void openSelectMode(int startSelection, int endSelection) {
        mLabelStyleHandler.setWordInfo(mCurrentInfo);
        editChildStyle(true);
        CaptionTextStyle captionTextStyle = mLabelStyleHandler.openLabel(startSelection, endSelection);
        Log.e(TAG, "openSelectMode: " + mMenuType + captionTextStyle);
        if (null != captionTextStyle) {
            reSelect(captionTextStyle.getStart(), captionTextStyle.getEnd());
            mCurrentInfo.getCaptionItem().select(captionTextStyle.getStart(), captionTextStyle.getEnd(), nSelectColorShadow);
            if (mMenuType == MenuType.STYLE || mMenuType == MenuType.FONT || mMenuType == MenuType.FLOWER) {
                if (null != mStyleFragment) {
                    mStyleFragment.resetStyle();
                }
            } else {
                onClickMenu(R.id.menu_flower_text);
            }
            refresh();
        }
    }

    /**
     * Acts only while in child-style mode. Clearing focus fires the focus listener set in
     * onCreateView, which leaves child-style mode and removes the highlight.
     */
    void closeSelectMode() {
        if (mLabelStyleHandler.isEditChildStyle()) {
            mEtSubtitle.clearFocus();
            if (null != mStyleFragment) {
                mStyleFragment.resetStyle();
            }
        }
    }

    private EditText mEtSubtitle;
    private LabelStyleHandler mLabelStyleHandler;

    /**
     * Order matters. The label handler must exist before init, and initViewStub runs before the
     * ApplyAllHandler and the view lookups. initView must come before init, because
     * restoreSelection checks the radio buttons it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(SubtitleTextFragmentViewModel.class);
        mLabelStyleHandler = new LabelStyleHandler(this);
        mViewModel.mLabelStyleHandler = mLabelStyleHandler;
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        nSelectColorShadow = ContextCompat.getColor(getContext(), R.color.transparent_black_30);
        // On pad the keyboard-driven layout listener is enabled only for cover editing; on phone
        // it is always enabled.
        if (isPad) {
            enableInputListener = isPadCover;
        } else {
            enableInputListener = true;
        }
        mRoot = inflater.inflate(isPad ? R.layout.fragment_edit_pad_subtitle_new : R.layout.fragment_edit_subtitle_new,
                container, false);
        initViewStub();
        mApplyAllHandler = new ApplyAllHandler(mRoot);
        // enableAiStyle comes from setAIStyle, so that call must happen before the view is created
        // for the input bar to be hidden.
        if (enableAiStyle) {
            $(R.id.thelocation).setVisibility(View.GONE);
        }
        mHorizontalScrollView = $(R.id.menuBar);
        ivSelectText = $(R.id.ivTextSelect);
        initView();
        init();
        // Opens a dialog for picking a span of the current text. The listener is attached after
        // create but only runs after show, so the captured dialog is already set. Only ranges with
        // start < end and start >= 0 open select mode, so an empty pick such as 3..3 is ignored.
        ivSelectText.setOnClickListener(v -> {
            hideInput();
            SubSelectTextDialog.Builder builder = new SubSelectTextDialog.Builder(getContext());
            builder.setText(mEtSubtitle.getText().toString());
            SubSelectTextDialog dialog = builder.create();
            builder.setListener((start, end) -> {
                Log.e(TAG, "onCreateView: " + start + "<>" + end);
                dialog.dismiss();
                if (start < end && start >= 0) {
                    openSelectMode(start, end);
                }
            });
            dialog.show();
        });
        // When the field loses focus, child-style mode ends and any span highlight is removed from
        // the caption.
        mEtSubtitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideFloatMenu();
                exitSelectMode();
            }
        });
        restoreImportant();
        return mRoot;
    }

    /**
     * Clears mIsRestoreSelection so restoreSelection runs, and restoreSelection sets it back to
     * true. startEdit and the menu are posted so they run once the root view has been attached.
     */
    private void init() {
        mIsRestoreSelection = false;
        restoreSelection();
        mRoot.post(() -> {
            startEdit();
            onShowMenu();
        });
    }

    private String getDefaultHint() {
        return getString(R.string.sub_hint);
    }

    /**
     * A caption can hold several items, and index chooses which one the field edits; the switch
     * button shows only when there is more than one. The watcher is muted while the text is set
     * programmatically. The default hint never appears as real text: a non-template caption whose
     * text equals the hint shows an empty field. An empty text falls back to the caption's own
     * hint text, unless that is also the default hint.
     */
    private void onSwText(int index, WordBaseExt info) {
        if (null != ivSwText) {
            ivSwText.setVisibility(info.getCaption().getCaptionAll().size() > 1 ? View.VISIBLE : View.GONE);
        }
        info.getCaption().setIndex(index);
        mDragHandler.mDragView.setOtherIndex(info.getCaption().getIndex());
        mIsChangedByInputManager = false;
        String text = info.getCaption().getText();
        String hint = getDefaultHint();
        if (!info.isTextTemplate() && TextUtils.equals(hint, text)) {
            text = "";
        }
        if (TextUtils.isEmpty(text)) {
            String temp = info.getHintText();
            text = !TextUtils.equals(hint, temp) ? temp : "";
        }
        mEtSubtitle.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mEtSubtitle.setSelection(text.length());
        } else {
            ivSelectText.setVisibility(View.GONE);
        }
        mEtSubtitle.setHint(hint);
        mIsChangedByInputManager = true;
        mViewModel.getLiveCaptionItemStyle().postValue(mCurrentInfo.getCaptionItemStyle());
    }

    /**
     * Guarded because onSwText and the focus listener can run before onCreateView has created the
     * label handler.
     */
    private void editChildStyle(boolean edit) {
        if (null != mLabelStyleHandler) {
            mLabelStyleHandler.setEditChildStyle(edit);
        }
    }

    /**
     * initViewAbstract runs first so subclass views exist before the shared lookups. The activity
     * content view is captured for keyboard tracking.
     */
    private void initView() {
        initViewAbstract();

        if (null != getActivity()) {
            mTreeView = getActivity().findViewById(android.R.id.content);
        }
        mLlSubtitle = $(R.id.ll_subtitle);
        mLlWordEdit = $(R.id.thelocation);
        mEtSubtitle = $(R.id.subtitle_et);
        ivSwText = $(R.id.ivSw);
        // Cycles through the caption's items. With three items at index 2, the next index 3 wraps
        // to 0. With one item or none, the button just hides itself.
        ivSwText.setOnClickListener(v -> {
            ArrayList<CaptionItem> all = mCurrentInfo.getCaption().getCaptionAll();
            if (null == all || all.size() <= 1) {
                ivSwText.setVisibility(View.GONE);
            } else {
                int index = mCurrentInfo.getCaption().getIndex() + 1;
                if (index >= all.size()) {
                    index = 0;
                }
                onSwText(index, mCurrentInfo);
            }
        });
        // Only asks for the keyboard when it is not already up, so tapping while typing does not
        // repost the focus runnable.
        mEtSubtitle.setOnClickListener(v -> {
            if (!KeyboardUtils.isKeyboardUp(getActivity())) {
                showInputImp();
            }
        });
        ivSure = $(R.id.subtitle_save);
        // With the keyboard open, the same button just closes it; otherwise it finishes editing
        // through onBackPressed.
        ivSure.setOnClickListener(v -> {
            if (mShowKey) {
                hideInput();
            } else {
                onBackPressed();
            }
        });
        $(R.id.tv_complete).setOnClickListener(v -> {
            onBackPressed();
        });
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        // Both prompt drawables get bounds equal to their minimum size, because a Drawable draws
        // nothing useful until setBounds has been called.
        mLineDrawable = ContextCompat.getDrawable(mContext, R.drawable.prompt_line);
        mLineNoneDrawable = ContextCompat.getDrawable(mContext, R.drawable.prompt_line_none);
        if (null != mLineDrawable) {
            mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
        }
        if (null != mLineNoneDrawable) {
            mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());
        }
        // Subclasses return the radio buttons, so the layout they inflate must contain these four
        // ids.
        mRbTextTemplate = findMenu(R.id.menu_text_template);
        mRbFlowerText = findMenu(R.id.menu_flower_text);
        mRbStyle = findMenu(R.id.menu_style);
        mRbFont = findMenu(R.id.menu_font);
        mRbStyle.setChecked(true);
        mRbStyle.setOnClickListener(v -> {
            onClickMenu(R.id.menu_style);
        });
        mRbTextTemplate.setOnClickListener(v -> {
            onClickMenu(R.id.menu_text_template);
        });
        mRbFlowerText.setOnClickListener(v -> {
            onClickMenu(R.id.menu_flower_text);
        });
        mRbFont.setOnClickListener(v -> {
            onClickMenu(R.id.menu_font);
        });
        // Pad cover editing shows a text completion button in place of the save icon; both buttons
        // end in onBackPressed when the keyboard is down.
        if (isPadCover) {
            $(R.id.tv_complete).setVisibility(View.VISIBLE);
            $(R.id.subtitle_save).setVisibility(View.GONE);
        } else {
            $(R.id.tv_complete).setVisibility(View.GONE);
            $(R.id.subtitle_save).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the selection before requesting focus so the span is already marked when the field
     * gains focus.
     */
    private void reSelect(int start, int end) {
        mEtSubtitle.setSelection(start, end);
        mEtSubtitle.setTextIsSelectable(true);
        mEtSubtitle.setFocusable(true);
        mEtSubtitle.requestFocus();
    }

    /**
     * Maps the remembered menu type back to its button id. The bubble, animation, position and
     * mask ids are not handled here and fall through to onClickMenuOther in the subclass.
     */
    private void onShowMenu() {
        if (mMenuType == MenuType.BUBBLE) {
            onClickMenu(R.id.menu_bubble);
        } else if (mMenuType == MenuType.ANIM) {
            onClickMenu(R.id.menu_anim);
        } else if (mMenuType == MenuType.STYLE) {
            onClickMenu(R.id.menu_style);
        } else if (mMenuType == MenuType.POSITION) {
            onClickMenu(R.id.menu_position);
        } else if (mMenuType == MenuType.FLOWER) {
            onClickMenu(R.id.menu_flower_text);
        } else if (mMenuType == MenuType.FONT) {
            onClickMenu(R.id.menu_font);
        } else if (mMenuType == MenuType.MASK) {
            onClickMenu(R.id.menu_mask);
        } else if (mMenuType == MenuType.TEXT_TEMPLATE) {
            onClickMenu(R.id.menu_text_template);
        } else {
            Log.e(TAG, "onShowMenu: other: " + mMenuType);
        }
    }


    /**
     * Always hides the colour picker and keyboard first. Without a caption, every menu except text
     * templates is redirected to style, so the other menu builders can assume mCurrentInfo is
     * non-null. In menu mode 3003 each branch also resets the apply-all bar's remembered
     * visibility.
     */
    void onClickMenu(int id) {
        setHideTextColorpickerView();
        if (mShowKey) {
            hideInput();
        }
        if (mCurrentInfo == null && id != R.id.menu_text_template) {
            id = R.id.menu_style;
        }
        if (id == R.id.menu_style) {
            mRbStyle.setChecked(true);
            menuStyle();
            autoCenter(mRbStyle);
            if (getMenuMode() == 3003) {
                mApplyAllHandler.resetLastVisible();
            }
        } else if (id == R.id.menu_text_template) {
            // Span selection and child-style mode are closed before templates open, so the
            // template page never starts with a label span active.
            closeSelectMode();
            exitSelectMode();
            mRbTextTemplate.setChecked(true);
            menuTextTemplate();
            autoCenter(mRbTextTemplate);
            if (getMenuMode() == 3003) {
                mApplyAllHandler.resetLastVisible();
            }
        } else if (id == R.id.menu_flower_text) {
            mRbFlowerText.setChecked(true);
            menuFlower();
            autoCenter(mRbFlowerText);
            if (getMenuMode() == 3003) {
                mApplyAllHandler.resetLastVisible();
            }
        } else if (id == R.id.menu_font) {
            mRbFont.setChecked(true);
            menuFont();
            autoCenter(mRbFont);
            if (getMenuMode() == 3003) {
                mApplyAllHandler.resetLastVisible();
            }
        } else {
            onClickMenuOther(id);
        }
    }

    abstract <T extends View> T findMenu(int id);

    abstract void onClickMenuOther(int id);

    /**
     * A step is recorded before the change. The colour goes through the label handler, so it
     * applies to the selected span in child-style mode. refresh is a no-op when there is no
     * caption.
     */
    public void textColorImp(int color) {
        onSaveStep();
        if (null != mCurrentInfo) {
            mLabelStyleHandler.setTextColor(color);
        }
        refresh();
    }

    /**
     * A colour of 0 turns the outline off; any other colour enables it with that colour and width.
     */
    public void textStrokeImp(int color, float value) {
        onSaveStep();
        if (color == 0) {
            mLabelStyleHandler.setOutline(false);
        } else {
            mLabelStyleHandler.setOutline(true);
            mLabelStyleHandler.setOutlineColor(color);
            mLabelStyleHandler.setOutlineWidth(value);
        }
        refresh();
    }

    /**
     * The style fragment and its listener are created only once. Later visits just reset it to the
     * current caption. Each callback follows the same order: record a step, mutate through the
     * label handler or caption item, refresh, then copy to the apply-all list.
     */
    private void menuStyle() {
        mMenuType = MenuType.STYLE;
        if (null == mStyleFragment) {
            mStyleFragment = SubtitleStyleFragment.newInstance(false, false, false);
            mStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {
                @Override
                public void onBold(boolean bold) {
                    onSaveStep();
                    mLabelStyleHandler.setBold(bold);
                    refresh();
                    checkImportantApplyAll();
                }

                @Override
                public void onItalic(boolean italic) {
                    onSaveStep();
                    mLabelStyleHandler.setItalic(italic);
                    refresh();
                    checkImportantApplyAll();
                }

                @Override
                public void onUnderline(boolean underline) {
                    onSaveStep();
                    mLabelStyleHandler.setUnderline(underline);
                    refresh();
                    checkImportantApplyAll();
                }

                @Override
                public void onColor(int color) {
                    textColorImp(color);
                    checkImportantApplyAll();
                }

                @Override
                public void onStroke(int color, float value) {
                    textStrokeImp(color, value);
                    checkImportantApplyAll();
                }

                @Override
                public void onShadow(int color, float radius, float distance, float angle, float alpha) {
                    onSaveStep();
                    if (color == 0) {
                        mLabelStyleHandler.setShadow(false);
                    } else {
                        mLabelStyleHandler.setShadow(color, radius, distance, angle);
                        mLabelStyleHandler.setShadowAlpha(alpha);
                    }
                    refresh();
                    checkImportantApplyAll();
                }

                // The same alpha is applied to the text and its outline. If the caption has
                // keyframe animation, a keyframe is added for it again through the keyframe
                // handler.
                @Override
                public void onAlpha(float alpha) {
                    onSaveStep();
                    mLabelStyleHandler.setAlpha(alpha);
                    mLabelStyleHandler.setOutLineAlpha(alpha);
                    List<AnimationObject> keyFrameAnimateList = mCurrentInfo.getCaption().getKeyFrameAnimateList();
                    if (null != keyFrameAnimateList && !keyFrameAnimateList.isEmpty()
                            && mKeyframeHandler != null) {
                        mKeyframeHandler.addKeyframeWordExt(mCurrentInfo, true);
                    }
                    refresh();
                    checkImportantApplyAll();
                }

                // After the background changes, the caption is unregistered and registered again
                // with the drag handler before refreshing.
                @Override
                public void onLabel(BackgroundConfig label) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setBackground(label);
                    mDragHandler.unRegisteredCaption();
                    mDragHandler.registeredCaption();
                    refresh();
                    checkImportantApplyAll();
                }

                @Override
                public void onGlow(GlowConfig glow) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setGlowConfig(glow);
                    refresh();
                    checkImportantApplyAll();
                }

                // Curvature needs a full caption refresh and an editor refresh rather than the
                // plain refresh. The second refresh flag is true only for captions that are not
                // auto-sized. The draft is then saved directly.
                @Override
                public void onCurved(float value) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setCurvedDegree(value);
                    mCurrentInfo.getCaption().refresh(true, !mCurrentInfo.getCaption().isAutoSize());
                    mDragHandler.unRegisteredCaption();
                    mDragHandler.registeredCaption();
                    mListener.getEditor().refresh();
                    onSaveDraft();
                    checkImportantApplyAll();
                }

                // Bold, italic, colour and alpha always follow the preset. The style id is stored
                // on the caption, or on the label being edited in child-style mode. The preset's
                // label colour is applied only while the curve degree is NaN, which is the value
                // startEdit resets copies to. Stroke width is the preset value divided by 5, so 10
                // gives 2.0. The shadow uses the shadow value for both radius and distance at
                // angle 0.
                @Override
                public void onPreset(PresetStyle presetStyle) {
                    onSaveStep();
                    CaptionItem captionItem = mCurrentInfo.getCaptionItem();
                    mLabelStyleHandler.setBold(presetStyle.isBold());
                    if (!mLabelStyleHandler.isEditChildStyle()) {
                        mCurrentInfo.setStyleId(presetStyle.getId());
                    } else {
                        LabelStyleHandler.init(mLabelStyleHandler.getEditLabelStyle()).mPresetStyleId = presetStyle.getId();
                    }
                    mLabelStyleHandler.setItalic(presetStyle.isItalic());
                    mLabelStyleHandler.setTextColor(presetStyle.getTextColor());
                    mLabelStyleHandler.setAlpha(presetStyle.getAlpha());
                    if (Float.isNaN(captionItem.getCurvedDegree())) {
                        int label = presetStyle.getLabel();
                        if (label != 0) {
                            BackgroundConfig b = captionItem.getBackground();
                            if (b == null) b = new BackgroundConfig(0);
                            b.setColor(label);
                            captionItem.setBackground(b);
                            if (null != mStyleFragment) {
                                mStyleFragment.setLabelColor(b);
                            }
                        }
                    }
                    if (presetStyle.getStrokeColor() == 0) {
                        mLabelStyleHandler.setOutline(false);
                    } else {
                        mLabelStyleHandler.setOutline(true);
                        mLabelStyleHandler.setOutlineColor(presetStyle.getStrokeColor());
                        mLabelStyleHandler.setOutlineWidth(presetStyle.getStrokeValue() / 5f);
                        mLabelStyleHandler.setOutLineAlpha(presetStyle.getAlpha());
                    }
                    if (presetStyle.getShadowColor() == 0) {
                        mLabelStyleHandler.setShadow(false);
                    } else {
                        mLabelStyleHandler.setShadow(presetStyle.getShadowColor(), presetStyle.getShadowValue(), presetStyle.getShadowValue(), 0);
                    }
                    mLabelStyleHandler.refreshEffect();

                    refresh();
                    checkImportantApplyAll();
                }

                @Override
                public void onAlign(int align, int alignH, int alignV) {
                    onAlignImp(align, alignH, alignV);
                    checkImportantApplyAll();
                }

                @Override
                public void onSpacing(float wordKerning, float lineSpacing) {
                    onSpacingImp(wordKerning, lineSpacing);
                    checkImportantApplyAll();
                }

                // Reports whether the current caption has a flower effect; returns false when
                // there is no caption.
                @Override
                public boolean isFlower() {
                    if (null == mCurrentInfo) {
                        return false;
                    }
                    Flower flower = mCurrentInfo.getFlower();
                    if (null != flower) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void onStrawColor() {
                    onStraw();
                }

                // Clears bIsEffectColor so the swatch result is routed to the style fragment
                // rather than the effect hook.
                @Override
                public void onSwatchesColor(int color) {
                    mTextColorpickerView.setVisibility(View.GONE);
                    bIsEffectColor = false;
                    onSwatches(color);
                }

                @Override
                public FrameLayout getContainer() {
                    return mListener.getContainer();
                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public float getCurrentTime() {
                    return Utils.ms2s(mListener.getCurrentPosition());
                }

                @Override
                public void onHideColorStraw() {
                    setHideTextColorpickerView();
                }

                // Re-registers with the drag handler before the size change. A keyframe is added
                // again when the caption is keyframe-animated.
                @Override
                public void setTextSize(float size) {
                    onSaveStep();
                    mDragHandler.unRegisteredCaption();
                    mDragHandler.registeredCaption();
                    mLabelStyleHandler.setTextSize(size);
                    List<AnimationObject> animList = mCurrentInfo.getCaption().getKeyFrameAnimateList();
                    if (null != animList && !animList.isEmpty()
                            && mKeyframeHandler != null) {
                        mKeyframeHandler.addKeyframeWordExt(mCurrentInfo, true);
                    }
                    refresh();
                    checkImportantApplyAll();
                }
            });
        }
        // Resyncs the fragment with the caption on every visit. -1 marks no preset as checked when
        // there is no caption.
        mStyleFragment.reset(mCurrentInfo);
        if (null == mCurrentInfo) {
            mStyleFragment.setStyleLastCheck(-1);
        } else {
            mStyleFragment.setStyleLastCheck(mCurrentInfo.getStyleId());
        }
        changeFragment(mStyleFragment);
    }

    /**
     * Spacing changes are remeasured through refreshMeasuring rather than refresh, after the
     * caption is registered again with the drag handler.
     */
    void onSpacingImp(float wordKerning, float lineSpacing) {
        onSaveStep();
        mDragHandler.unRegisteredCaption();
        mDragHandler.registeredCaption();
        CaptionItem captionItem = mCurrentInfo.getCaptionItem();
        captionItem.setLineSpacing(lineSpacing);
        captionItem.setWordKerning(wordKerning);
        mCurrentInfo.refreshMeasuring();
    }

    /**
     * Only a change of vertical orientation needs the full caption rebuild, drag re-registration,
     * editor refresh and draft. For example, going from 0 to 1 rebuilds, while changing only
     * alignH or alignV with the same orientation just refreshes.
     */
    void onAlignImp(int align, int alignH, int alignV) {
        onSaveStep();
        int preAlign = mCurrentInfo.getCaptionItem().getVertical();
        mCurrentInfo.getCaptionItem().setVertical(align);
        mCurrentInfo.getCaptionItem().setAlignment(alignH, alignV);
        if (preAlign != align) {
            mCurrentInfo.getCaption().refresh(true, !mCurrentInfo.getCaption().isAutoSize());
            mDragHandler.unRegisteredCaption();
            mDragHandler.registeredCaption();
            mListener.getEditor().refresh();
            onSaveDraft();
        } else {
            refresh();
        }
    }

    /**
     * Callback, drag handler and listener are set again on every visit, so the fragment always
     * uses the current ones. The caption's template category and resource id, or nulls without a
     * caption, are posted for the fragment to highlight.
     */
    private void menuTextTemplate() {
        mMenuType = MenuType.TEXT_TEMPLATE;
        if (null == mSubtitleTextTemplateFragment) {
            mSubtitleTextTemplateFragment = SubtitleTextTemplateFragment.newInstance();
        }
        mSubtitleTextTemplateFragment.setCallback(this);
        mSubtitleTextTemplateFragment.setDragHandler(mDragHandler);
        mSubtitleTextTemplateFragment.setListener(mListener);
        BubbleBean bubbleBean;
        if (mCurrentInfo != null) {
            bubbleBean = new BubbleBean(mCurrentInfo.getTemplateCategory(), mCurrentInfo.getTemplateResourceId());
        } else {
            bubbleBean = new BubbleBean(null, null);
        }
        mViewModel.getTextTemplateLiveData().postValue(bubbleBean);
        changeFragment(mSubtitleTextTemplateFragment);
    }

    /**
     * The colour fragment is added into the overlay container once; later calls only update its
     * extracted colour. Every call hides the editor and shows the overlay, and onSure or
     * onBackPressed reverses that. bIsEffectColor decides whether the confirmed colour goes to
     * moveColor or the style fragment.
     */
    public void onSwatches(int color) {
        if (null == mColorFragment) {
            mColorFragment = SubtitleColorFragment.newInstance(color);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.ll_fragment, mColorFragment)
                    .show(mColorFragment)
                    .commitAllowingStateLoss();
            mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {
                @Override
                public void onSure(boolean isStrawColor, int color) {
                    Log.e(TAG, "onSure: " + isStrawColor + " " + color);
                    if (bIsEffectColor) {
                        moveColor(isStrawColor, color);
                    } else {
                        mStyleFragment.setStarawColor(isStrawColor, color);
                    }
                    $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }

                @Override
                public void onSubtitleColor(int color) {
                    Log.e(TAG, "onSubtitleColor: " + color);
                    setSubtitleColor(color);
                }
            });
        } else {
            mColorFragment.setExtractColorViewColor(color);
        }
        $(R.id.ll_subtitle_edit).setVisibility(View.GONE);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    abstract void moveColor(boolean isStrawColor, int color);

    /**
     * The subclass gets first refusal: a true return from applySetSubtitleColor ends here.
     * Otherwise the colour goes to whichever tab the style fragment shows. Stroke and shadow keep
     * their current width, radius, distance, angle and alpha and only swap the colour, and 0 turns
     * them off. Missing background or glow configs are created with 0 first. The apply-all copy
     * runs even when no tab matched.
     */
    private void setSubtitleColor(int color) {
        if (applySetSubtitleColor(color)) {
            return;
        }
        com.pelvovik.fragment.subtitle.style.MenuType menuType = mStyleFragment.getStatue();
        if (menuType == com.pelvovik.fragment.subtitle.style.MenuType.TEXT) {
            mStyleFragment.setTextColor(color);
            onSaveStep();
            if (null != mCurrentInfo) {
                mCurrentInfo.getCaptionItem().setTextColor(color);
            }
            refresh();
        } else if (menuType == com.pelvovik.fragment.subtitle.style.MenuType.STROKE) {
            mStyleFragment.setStrokeColor(color);
            onSaveStep();
            if (color == 0) {
                mCurrentInfo.getCaptionItem().setOutline(false);
            } else {
                mCurrentInfo.getCaptionItem().setOutline(true);
                mCurrentInfo.getCaptionItem().setOutlineColor(color);
                mCurrentInfo.getCaptionItem().setOutlineWidth(mCurrentInfo.getCaptionItem().getOutlineWidth());
            }
            refresh();
        } else if (menuType == com.pelvovik.fragment.subtitle.style.MenuType.SHADOW) {
            mStyleFragment.setShadowColor(color);
            onSaveStep();
            if (color == 0) {
                mCurrentInfo.getCaptionItem().setShadow(false);
            } else {
                mCurrentInfo.getCaptionItem().setShadow(color, mCurrentInfo.getCaptionItem().getShadowRadius(), mCurrentInfo.getCaptionItem().getShadowDistance(), mCurrentInfo.getCaptionItem().getShadowAngle());
                mCurrentInfo.getCaptionItem().setShadowAlpha(mCurrentInfo.getCaptionItem().getShadowAlpha());
            }
            refresh();
        } else if (menuType == com.pelvovik.fragment.subtitle.style.MenuType.LABEL) {
            onSaveStep();
            BackgroundConfig backgroundCaption = mCurrentInfo.getCaptionItem().getBackground();
            if (backgroundCaption == null) {
                backgroundCaption = new BackgroundConfig(0);
            }
            backgroundCaption.setColor(color);
            mStyleFragment.setLabelColor(backgroundCaption);
            mCurrentInfo.getCaptionItem().setBackground(backgroundCaption);
            refresh();
        } else if (menuType == com.pelvovik.fragment.subtitle.style.MenuType.GLOW) {
            onSaveStep();
            GlowConfig g = mCurrentInfo.getCaptionItem().getGlowConfig();
            if (g == null) {
                g = new GlowConfig(0);
            }
            g.setColor(color);
            g.setUseSetColor(true);
            mCurrentInfo.getCaptionItem().setGlowConfig(g);
            mStyleFragment.setGlow(g);
            refresh();
        }
        checkImportantApplyAll();
    }

    abstract boolean applySetSubtitleColor(int color);

    abstract void applyColorPickerEnd(int color);

    /**
     * Must be called before the picker is used: onBackPressed and the straw flow dereference the
     * view without checks. onColorSelected previews colours while dragging, and onUp commits the
     * final one.
     */
    public void setTextColorpickerView(TextColorpickerView mTextColorpickerView) {
        this.mTextColorpickerView = mTextColorpickerView;
        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onDown() {

            }

            // On release the picker hides. Effect colours go to applyColorPickerEnd; otherwise the
            // straw button background is reset and the colour is applied and shown as the straw
            // colour.
            @Override
            public void onUp() {
                mTextColorpickerView.setVisibility(View.GONE);
                if (bIsEffectColor) {
                    applyColorPickerEnd(mTextColorpickerView.getColor());
                } else {
                    mStyleFragment.setStarawBg();
                    int temp = mTextColorpickerView.getColor();
                    setSubtitleColor(temp);
                    mStyleFragment.setStarawColor(true, temp);
                }
            }

            @Override
            public void onColorSelected(int color) {
                setSubtitleColor(color);
                if (!bIsEffectColor) {
                    mStyleFragment.setStarawColor(true, color);
                }
            }


        });
    }

    /**
     * Hides the picker only once the style fragment exists, and resets the straw button's
     * background.
     */
    private void setHideTextColorpickerView() {
        if (null != mStyleFragment) {
            mTextColorpickerView.setVisibility(View.GONE);
            mStyleFragment.setStarawBg();
        }
    }

    /**
     * The view model captures a frame asynchronously. The callback returns early if the listener
     * is gone or no bitmap arrived. The picker then covers the whole frame, with the rectangle
     * 0..1 in normalised units, at the container's size, and its initial colour is applied
     * straight away.
     */
    public void onStraw() {
        mViewModel.onStraw(getContext(), mListener, originalBitmap -> {
            if (null == mListener || null == originalBitmap) {
                return;
            }
            mTextColorpickerView.setVisibility(View.VISIBLE);
            mTextColorpickerView.setOriginalDrawable(originalBitmap, 0, new RectF(0, 0, 1, 1), mListener.getContainer().getWidth(), mListener.getContainer().getHeight());
            setSubtitleColor(mTextColorpickerView.getColor());
            mStyleFragment.setStarawColor(true, mTextColorpickerView.getColor());
        });
    }

    /**
     * Reached only through onClickMenu, which sends a caption-less call to style, so mCurrentInfo
     * is non-null when setCheck reads its flower. Picking a flower goes through the label handler
     * so it can target a span.
     */
    private void menuFlower() {
        mMenuType = MenuType.FLOWER;
        if (null == mFlowerFragment) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance();
            mFlowerFragment.setListener(flower -> {
                onSaveStep();
                if (mLabelStyleHandler != null) {
                    mLabelStyleHandler.setFlower(flower);
                } else {
                    mCurrentInfo.setFlower(flower);
                }
                refresh();
                checkImportantApplyAll();
            });
        }
        mFlowerFragment.setCheck(mCurrentInfo.getFlower());
        changeFragment(mFlowerFragment);
    }

    /**
     * After a font change, an auto-sized caption is refreshed and repositioned for the current
     * playback time. A fixed-size caption is instead cut over with the drag handler's receiver.
     * The draft is saved either way.
     */
    private void menuFont() {
        mMenuType = MenuType.FONT;
        if (null == mFontFragment) {
            mFontFragment = SubtitleFontFragment.newInstance(mTypeUrl, mDataUrl, mMinVer);
            mFontFragment.setListener(fontInfo -> {
                onSaveStep();
                mLabelStyleHandler.setFont(fontInfo);
                if (mCurrentInfo.getCaption().isAutoSize()) {
                    mCurrentInfo.refresh(false);
                    mDragHandler.onGetPosition(mListener.getCurrentPosition());
                } else {
                    mCurrentInfo.getCaption().cutoverCaption(mDragHandler.getReceiver());
                }
                onSaveDraft();
            });
        }
        mFontFragment.setCheck(mCurrentInfo.getFontInfo());
        changeFragment(mFontFragment);
    }

    /**
     * Starts an editing session. Without a caption, a new one is built. It is copied from
     * mLastItemWord when that is a non-template caption and the template menu is not open; the
     * copy has spacing, curve, labels and keyframes reset and gets a fresh id. Otherwise initBean
     * creates a centred default. An existing caption is kept, and only the apply-all bar and drag
     * edit control are updated.
     */
    private void startEdit() {
        if (null == mCurrentInfo) {
            mSrcText = null;
            mIsEdit = false;
            boolean copy = false;
            if (null != mLastItemWord && !mLastItemWord.isTextTemplate() && mMenuType != MenuType.TEXT_TEMPLATE) {
                copy = true;
                mCurrentInfo = copyLast();
                mCurrentInfo.getCaptionItem().setWordKerning(0);
                mCurrentInfo.getCaptionItem().setLineSpacing(0);
                mCurrentInfo.getCaptionItem().setCurvedDegree(Float.NaN);
                mCurrentInfo.getCaptionItem().setLabelStyleList(null);
                mCurrentInfo.setId(Utils.getRandomId());
                mCurrentInfo.getCaption().setKeyAnimate(null);
            } else {
                mCurrentInfo = initBean();
                mCurrentInfo.getCaption().setEnableCenterPosition(true);
            }
            mCurrentInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            // Starts 50 ms before the playhead, floored at 0. For example, playhead 10000,
            // duration 12000 and theme tail 1000 give start 9950 and end min(12950, 11000) =
            // 11000; a playhead of 20 gives start 0.
            int time = Math.max(mListener.getCurrentPosition() - 50, 0);
            int endtime = Math.min(time + DEFAULT_TIME, mListener.getDuration() - mListener.getParamHandler().getThemeLast());
            if (copy) {
                mCurrentInfo.setText(getDefaultHint());
            } else {
                // In this branch mLastItemWord is cleared after its style is copied, so the check
                // below treats it as no previous caption.
                mCurrentInfo.initDefault(getDefaultHint());
                mCurrentInfo.refreshMeasuring();
                if (null != mLastItemWord) {
                    StyleHandler.copyLastInfo(mCurrentInfo, mLastItemWord);
                    mLastItemWord = null;
                }
            }
            if (mIsPipText) {
                mCurrentInfo.setTimeline(time, DEFAULT_TIME);
            } else {
                mCurrentInfo.setTimeline(time, endtime);
            }
            // On pad, a new caption joins the timeline and is selected immediately. That is why
            // onBackPressed skips adding it again on pad.
            if (isPad) {
                mListener.getParamHandler().addWordNewInfo(mCurrentInfo, true);
                mListener.onEditSelectData(mCurrentInfo.getId());
            }
            if (null != mDragHandler) {
                mDragHandler.editWordNew(mCurrentInfo);
            }
            // Bound listeners clear the flower from a fresh caption. A copied caption gets its
            // hint and text reset to the default hint 500 ms later, after the copy has been
            // measured once.
            if (null == mLastItemWord) {
                if (mListener.isBind()) {
                    mCurrentInfo.setFlower(null);
                }
                mCurrentInfo.refreshMeasuring();
            } else {
                mCurrentInfo.refreshMeasuring();
                mHandler.postDelayed(() -> {
                    mCurrentInfo.getCaptionItem().setHintContent(getDefaultHint());
                    mCurrentInfo.getCaptionItem().setTextContent(getDefaultHint());
                    mCurrentInfo.refreshMeasuring();
                }, 500);
            }
            // New captions open the keyboard unless the template menu is active. mDraftTime is set
            // to 0 so the following onSaveDraft passes the 3000 ms throttle at once.
            if (mMenuType != MenuType.TEXT_TEMPLATE) {
                mKeyBoard = true;
            }
            mDraftTime = 0;
            onSaveDraft();
            mApplyAllHandler.check(mListener.getParamHandler(), 1, mApplyAllHandler != null, getMenuMode() == 3003);
        } else {
            mApplyAllHandler.check(mListener.getParamHandler(), 2, mApplyAllHandler != null, getMenuMode() == 3003);
            goneDragMenu();
        }
        mLabelStyleHandler.setWordInfo(mCurrentInfo);
        if (null != mStyleFragment) {
            mStyleFragment.setStyleLastCheck(mCurrentInfo.getStyleId());
        }
        // The watcher is removed before being added, so repeated sessions never attach it twice.
        // With enableAiStyle on, neither the watcher nor keyboard tracking is installed.
        if (!enableAiStyle) {
            mIsChangedByInputManager = true;
            controlKeyboardLayout();
            mEtSubtitle.removeTextChangedListener(mTextWatcher);
            mEtSubtitle.addTextChangedListener(mTextWatcher);
        }
        if (mKeyBoard) {
            mKeyBoard = false;
            showInputImp();
        }
        // Every session begins on the caption's first item.
        onSwText(0, mCurrentInfo);
    }

    /**
     * True while text changes come from the user. onSwText and onSelect set it to false around
     * programmatic text so the watcher neither applies nor saves them.
     */
    private boolean mIsChangedByInputManager = true;
    /**
     * Makes the field focusable, focuses it and shows the keyboard. showInputImp posts it 100 ms
     * later, after pending layout.
     */
    private final Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            mEtSubtitle.setFocusable(true);
            mEtSubtitle.setFocusableInTouchMode(true);
            mEtSubtitle.requestFocus();
            InputUtls.showInput(mEtSubtitle);
        }
    };

    /**
     * Empty input on a template caption stays empty. Other captions take the field's hint as both
     * hint and content, so something is still drawn. Emptying the text also drops all label spans
     * and hides the select-text button. The label handler is told about every change before
     * remeasuring.
     */
    private void applyText(String text) {
        boolean isEmpty = text.isEmpty();
        if (isEmpty) {
            if (mCurrentInfo.isTextTemplate()) {
                mCurrentInfo.getCaptionItem().setTextContent("");
            } else {
                String hint = mEtSubtitle.getHint().toString();
                mCurrentInfo.getCaptionItem().setHintContent(hint);
                mCurrentInfo.getCaptionItem().setTextContent(hint);
            }
            mCurrentInfo.getCaptionItem().setLabelStyleList(null);
            ivSelectText.setVisibility(View.GONE);
        } else {
            mCurrentInfo.setText(text);
        }
        mLabelStyleHandler.textChanged();
        mCurrentInfo.refreshMeasuring();
    }

    /**
     * Keeps the caption in step with the field. Programmatic changes are ignored while
     * mIsChangedByInputManager is false.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null == mCurrentInfo) {
                return;
            }
            String text = s.toString();
            boolean hasNewLine = text.contains("\n");
            // Captions marked onlyone reject line breaks. If the user types Enter in "Hello", the
            // field is reset to "Hello" with the cursor at the end and a toast is shown. That
            // nested setText re-enters this method with "Hello", which is then applied normally.
            // When the caption text is empty, the change is simply dropped.
            if (mCurrentInfo.onlyone && hasNewLine) {
                String temp = mCurrentInfo.getText();
                if (!TextUtils.isEmpty(temp)) {
                    if (mIsChangedByInputManager) {
                        if (!temp.equals(text)) {
                            if (null != mEtSubtitle) {
                                mEtSubtitle.setText(temp);
                                mEtSubtitle.setSelection(temp.length());
                            }
                            mCurrentInfo.refreshMeasuring();
                            onToast(getString(mCurrentInfo.isTextTemplate() ? R.string.vemultitrack_wrap_text_template : R.string.vemultitrack_wrap_text));
                        }
                    }
                }
                return;
            }

            if (mIsChangedByInputManager) {
                applyText(text);
                onSaveDraft();
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Line count may have changed, so the input bar height is recomputed.
            if (mIsChangedByInputManager) {
                setInputHeight(true);
            }
        }
    };

    /**
     * Marks selection as restored and syncs every child page with the caption. Without a caption,
     * the menu type is forced to style unless templates are open, pages are cleared, and null
     * selections are posted. With a caption, pages are reset to it and its bubble and template ids
     * are posted.
     */
    private void restoreSelection() {
        mIsRestoreSelection = true;
        if (null == mCurrentInfo) {
            if (mMenuType != MenuType.TEXT_TEMPLATE) {
                mMenuType = MenuType.STYLE;
            }
            if (null != mStyleFragment) {
                mStyleFragment.reset();
            }
            if (null != mFlowerFragment) {
                mFlowerFragment.setCheck(null);
            }
            restoreSelectionAbstract();

            mViewModel.getBubbleLiveData().postValue(null);
            mViewModel.getTextTemplateLiveData().postValue(null);
            if (mMenuType != MenuType.TEXT_TEMPLATE) {
                mRbStyle.setChecked(true);
            } else {
                mRbTextTemplate.setChecked(true);
            }
        } else {
            if (null != mStyleFragment) {
                mStyleFragment.reset(mCurrentInfo);
            }
            if (null != mFlowerFragment) {
                mFlowerFragment.setCheck(mCurrentInfo.getFlower());
            }
            restoreSelectionAbstract();

            mViewModel.getBubbleLiveData().postValue(new BubbleBean(mCurrentInfo.getBubbleResourceId(), mCurrentInfo.getBubbleResourceId()));
            mViewModel.getTextTemplateLiveData().postValue(new BubbleBean(mCurrentInfo.getTemplateCategory(), mCurrentInfo.getTemplateResourceId()));
        }
    }

    abstract void initViewAbstract();

    abstract int getMenuMode();

    abstract void restoreSelectionAbstract();

    abstract void initViewStub();

    /**
     * 仅刷新
     */
    void refresh() {
        // Refreshes the caption and then asks for a throttled draft save; it does nothing when
        // there is no caption.
        if (null != mCurrentInfo) {
            mCurrentInfo.refresh(false);
            onSaveDraft();
        }
    }

    /**
     * 保存草稿
     */
    private void onSaveDraft() {
        // Throttled to one save per 3000 ms. After mDraftTime is set to 0, a call at t=0 saves, a
        // call at t=2000 is skipped and a call at t=3500 saves. Skipped changes are written only
        // by a later call.
        long last = System.currentTimeMillis() - mDraftTime;
        if (last > 3000) {
            mDraftTime = System.currentTimeMillis();
            mListener.getParamHandler().onSaveDraft(getMenuMode());
        }
    }

    //保存步骤
    private boolean mIsSaveStep = false;

    /**
     * Records at most one step per editing pass: later calls are ignored until onHiddenChanged or
     * the pad path of setCurrentInfo clears the flag. All edits in one pass therefore share a
     * single step.
     */
    void onSaveStep() {
        if (mIsSaveStep)
            return;
        mIsSaveStep = true;
        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_cover), getMenuMode());
    }

    private boolean isPad = false;
    private boolean mIsEdit = false;
    private boolean mKeyBoard = false;
    private long mDraftTime = 0;


    abstract WordBaseExt initBean();

    abstract WordBaseExt copyLast();

    abstract WordBaseExt copyCurrent();

    /**
     * Stores the caption to edit, its starting text, the menu to open and whether to raise the
     * keyboard, and marks the session as an edit. On phone the session starts later, when the
     * fragment is shown. On pad, whose view must already exist, it restarts immediately unless a
     * selection is already restored, and reopens any important label style.
     */
    public void setCurrentInfo(final WordBaseExt bean, final MenuType type, boolean isKeyboard) {
        mCurrentInfo = bean;
        mSrcText = bean != null ? bean.getCaption().getText() : null;
        mMenuType = type;
        mKeyBoard = isKeyboard;
        mIsEdit = true;
        if (null != mCurrentInfo) {
            if (isPad) {
                mEtSubtitle.setText(mCurrentInfo.getText());
                if (!mIsRestoreSelection) {
                    mIsSaveStep = false;
                    restoreSelection();
                    startEdit();
                    onShowMenu();
                }
                restoreImportant();
            }
        }
    }

    /**
     * When important-style editing is enabled, reopens the first label span for editing;
     * mCurrentInfo must be non-null here.
     */
    private void restoreImportant() {
        if (mLabelStyleHandler != null && enableEditImportantStyle) {
            List<CaptionTextStyle> list = mCurrentInfo.getCaptionItem().getLabelStyleList();
            if (list != null && !list.isEmpty()) {
                CaptionTextStyle labelStyle = list.get(0);
                mLabelStyleHandler.reEditLabelStyle(labelStyle);
            }
        }
    }

    /**
     * Must be called before onCreateView, which reads isPadCover to configure input tracking and
     * buttons.
     */
    public void setPadCover() {
        isPadCover = true;
    }

    /**
     * Without these containers, controlKeyboardLayout returns early and no keyboard tracking
     * happens.
     */
    public void setLlText(ViewGroup llText, LinearLayout llLock) {
        this.mLlText = llText;
        this.mLlLock = llLock;
    }

    private boolean enableInputListener;

    /**
     * 设置拖动管理器
     *
     * @param dragHandler
     */
    public void setDragHandler(EditDragHandler dragHandler) {
        // This is the handler whose drag view onSwText and goneDragMenu use.
        this.mDragHandler = dragHandler;
    }

    public void setTextChangeListener(TextChangeCallback callback) {
        this.mTextChangeCallback = callback;
    }

    public void setSubApplyCallback(SubApplyCallback callback) {
        this.mSubApplyCallback = callback;
    }

    /**
     * Returns 1 and stays open when the colour overlay was showing and only needed closing.
     * Otherwise it finishes the session and returns -1. The apply-all state is captured before the
     * UI is torn down, because it is used after mCurrentInfo has been committed.
     */
    @Override
    public int onBackPressed() {
        mLastItemWord = null;
        mTextColorpickerView.setVisibility(View.GONE);
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
            return 1;
        }
        boolean applyAll = false;
        if (null != mApplyAllHandler && mApplyAllHandler.isApplyAll()) {
            applyAll = true;
        }
        mIsRestoreSelection = false;
        hideInput();
        boolean isBind = false;
        if (null != mCurrentInfo) {
            // A copy of the finished caption seeds the next new caption in startEdit, unless a
            // branch below clears it.
            mLastItemWord = copyCurrent();
            //如果是子画面编辑字幕就在这里就添加
            if (mIsPipText) {
                if (!mIsEdit) {
                    mListener.getParamHandler().addWordNewInfo(mCurrentInfo, false);
                }
            } else {
                //如果是pad的封面则不用走这步，因为上面已经添加了
                if (!isPad && !mIsEdit) {
                    mListener.getParamHandler().addWordNewInfo(mCurrentInfo, true);
                }
            }
            String text = mCurrentInfo.getCaption().getText();
            String hint = getString(R.string.sub_hint);
            // Empty or hint-only captions are deleted on pad. An edited caption that became empty
            // gets the hint as its content. A new non-template caption left empty is deleted. A
            // new caption under a bound listener is moved to the current scene with the scene's
            // index times.
            if (isPad && (hint.equals(text) || TextUtils.isEmpty(text))) {
                mLastItemWord = null;
                deleteWordNewInfo();
            } else if (mIsEdit) {
                if (TextUtils.isEmpty(text)) {
                    mCurrentInfo.getCaption().getCaptionItem().setHintContent(hint);
                    mCurrentInfo.refreshMeasuring();
                    mListener.getEditor().refresh();
                }
                // The text-change callback fires only for edited CV captions whose text changed to
                // something non-empty.
                if (mTextChangeCallback != null && mIsEdit && mCurrentInfo.isCV() && !TextUtils.equals(text, mSrcText) && !TextUtils.isEmpty(text)) {
                    mTextChangeCallback.onTextChanged(mCurrentInfo);
                }
                restoreDragMenu();
            } else {
                if (!mCurrentInfo.isTextTemplate() && (hint.equals(text) || TextUtils.isEmpty(text))) {
                    mLastItemWord = null;
                    deleteWordNewInfo();
                } else {
                    if (mListener.isBind()) {
                        isBind = true;
                        mLastItemWord = null;
                        Scene scene = mListener.getCurrentScene();
                        mCurrentInfo.setApplyScene(scene, true);
                        int[] times = mListener.getIndexTime();
                        mCurrentInfo.setTimeline(times[0], times[1]);
                        restoreDragMenu();
                    }
                }
            }
        }
        removeInputListener();
        resetInputHeight();
        hideFloatMenu();
        exitSelectMode();
        // On phone, the lock row's extra bottom margin from keyboard tracking is removed.
        if (!isPad) {
            mDifference = 0;
            if (null != mLlLock) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                params.bottomMargin = 0;
                mLlLock.setLayoutParams(params);
            }
        }
        // A pending batch edit takes the place of the normal onSure notification, once. Both batch
        // fields are cleared below.
        if (mIsBacthEdit && mOnBatchEdit != null) {
            mOnBatchEdit.onBatch();
        } else {
            mListener.onSure(false);
        }
        if (isBind) {
            mListener.onRefresh(true);
        }
        if (!isPad) {
            if (null != mCurrentInfo) {
                mListener.onSelectData(mCurrentInfo.getId());
            } else {
                mListener.onSelectData(-1);
            }
        }
        mIsBacthEdit = false;
        mOnBatchEdit = null;
        mShowKey = false;
        if (applyAll && null != mSubApplyCallback) {
            mSubApplyCallback.applyAll(mCurrentInfo);
        }
        mCurrentInfo = null;
        return -1;
    }

    /**
     * The drag handler saves before removal. The caption is then removed from the param handler, a
     * delete step is recorded, and the draft is saved at once, bypassing the throttle. The editor
     * is refreshed and the session is cleared even when there was no caption.
     */
    public void deleteWordNewInfo() {
        mLastItemWord = null;
        mDragHandler.onSave();
        if (null != mCurrentInfo) {
            mListener.getParamHandler().deleteWordNewInfo(mCurrentInfo);
            mListener.getParamHandler().onDeleteStep();
            mListener.getParamHandler().onSaveDraft(getMenuMode());
            mCurrentInfo.getCaption().removeListLiteObject();
        }
        mListener.getEditor().refresh();
        mCurrentInfo = null;
    }

    /**
     * Copy of the last finished caption used to style the next new one. It is cleared on deletion,
     * on bound commits and at the start of onBackPressed.
     */
    WordBaseExt mLastItemWord;

    /**
     * Becoming visible restarts a full session with a fresh step flag. Becoming hidden resets the
     * save icon, stops keyboard tracking and clears any span selection.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsSaveStep = false;
            restoreSelection();
            startEdit();
            onShowMenu();
            if (null != mApplyAllHandler) {
                mApplyAllHandler.reset();
            }
        } else {
            ivSure.setImageResource(R.drawable.vemultitrack_sub_sure);
            removeInputListener();
            hideFloatMenu();
            exitSelectMode();
        }
    }

    /**
     * Drops every pending message and runnable (input focus, delayed hint reset, delayed onSwText)
     * so none runs after destruction. It then releases the child fragment references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mCurrentInfo = null;
        mStyleFragment = null;
        mFlowerFragment = null;
        mFontFragment = null;
        mColorFragment = null;
        mSubtitleTextTemplateFragment = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeInputListener();
    }

    /**
     * Installs a fresh listener each time, so only one is ever registered. onShow and onHide
     * ignore repeats through mShowKey. The first listener's default Y is stored and pushed into
     * later ones, so every session returns the container to the same resting position.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (null == mTreeView || null == mLlText || null == mLlWordEdit) {
            return;
        }
        mGlobalLayoutListener = new OnSubGlobalLayoutListener(mTreeView, mLlText, mLlWordEdit,
                getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.input_edit_parent_height), enableInputListener);
        mGlobalLayoutListener.setHideWordEditor(false);
        mGlobalLayoutListener.setListener(new KeyboardListener() {
            @Override
            public void onShow() {
                if (mShowKey) {
                    return;
                }
                Log.e(TAG, "onShow: " + this);
                mCurrentY = mGlobalLayoutListener.getCurrentY();
                mShowKey = true;
                ivSure.setImageResource(R.drawable.vemultitrack_input_close);
                mDragHandler.registeredCaption();
                setInputHeight(true);
                hideFloatMenu();
                exitSelectMode();
                View btnReset = getActivity().findViewById(R.id.btn_reset);
                if (null != btnReset) {
                    btnReset.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHide() {
                if (!mShowKey) {
                    return;
                }
                Log.e(TAG, "onHide: " + this);
                ivSure.setImageResource(R.drawable.vemultitrack_sub_sure);
                hideInput();
                mShowKey = false;
                setInputHeight(false);
                onShowMenu();
                View btnReset = getActivity().findViewById(R.id.btn_reset);
                if (null != btnReset) {
                    btnReset.setVisibility(View.VISIBLE);
                }
            }

            // When the visible height exceeds the bar height, a keyboard is treated as present.
            // The layout pass is then debounced through MSG_PARAMS, so only the last change within
            // 100 ms is handled.
            @Override
            public void onChange() {
                ViewGroup.LayoutParams params = mLlSubtitle.getLayoutParams();
                if (0 != mGlobalLayoutListener.getCurrentY()) {
                    int screenHeight = CoreUtils.getMetrics(getContext()).heightPixels;
                    int height = screenHeight - mGlobalLayoutListener.getCurrentY();
                    boolean hasKeyboard = height > params.height;
                    if (hasKeyboard) {
                        if (null != mHandler) {
                            mHandler.removeMessages(MSG_PARAMS);
                            mHandler.sendEmptyMessageDelayed(MSG_PARAMS, 100);
                        }
                    }
                }
            }
        });
        if (mDefaultY <= 0) {
            mDefaultY = mGlobalLayoutListener.getDefaultY();
        } else {
            mGlobalLayoutListener.setDefaultY(mDefaultY);
        }
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Unregisters the listener, lets it restore the UI it moved, and drops it so later calls do
     * nothing.
     */
    private void removeInputListener() {
        if (null != mTreeView && null != mGlobalLayoutListener) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener.resetUI();
            mGlobalLayoutListener = null;
        }
    }


    @Deprecated
    public static final float DEFAULT_DISF = 1.0f;
    /**
     * Message code used only to identify the debounced keyboard layout message in mHandler.
     */
    private final int MSG_PARAMS = 5703;

    private Drawable mLineDrawable, mLineNoneDrawable;

    private boolean mShowKey = false;
    private int nSelectColorShadow;

    /**
     * The bar grows by 18 dp per extra line, capped at two extra lines: 1 line stays normal, 2 add
     * 18 dp, 3 or more add 36 dp. With a 150 px normal height at 3x density (18 dp = 54 px), three
     * lines give 258 px. A keyboard top of 1400 then places the container at 1400 - 258 + 150 =
     * 1292. Hiding, and every pad call, restores the default height and the stored Y.
     */
    private void setInputHeight(boolean show) {
        int normalHeight = getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.input_edit_parent_height);
        int dp18 = CoreUtils.dip2px(mContext, 18);
        if (!show || isPad) {
            resetInputHeight();
            if (mLlText.getY() != mDefaultY) {
                if (mDefaultY != 0) {
                    mLlText.setY(mDefaultY);
                }
            }
        } else {
            // Posted so getLineCount reflects the text after the pending layout.
            this.mEtSubtitle.post(() -> {
                int count = mEtSubtitle.getLineCount();
                int lineHeight = normalHeight;
                if (count > 2) {
                    lineHeight = normalHeight + dp18 * 2;
                } else if (count > 1) {
                    int dif = count - 1;
                    lineHeight = normalHeight + dif * dp18;
                }
                ViewGroup.LayoutParams params = mLlWordEdit.getLayoutParams();
                if (params.height != lineHeight) {
                    params.height = lineHeight;
                    mLlWordEdit.setLayoutParams(params);
                }
                int dif = mCurrentY - lineHeight;
                int y = dif + normalHeight;
                mLlText.setY(y);
            });


        }
    }

    /**
     * Restores the bar to its normal height; it does nothing before the bar has been found.
     */
    private void resetInputHeight() {
        if (null != mLlWordEdit) {
            int normalHeight = getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.input_edit_parent_height);
            ViewGroup.LayoutParams params = mLlWordEdit.getLayoutParams();
            params.height = normalHeight;
            mLlWordEdit.setLayoutParams(params);
        }
    }

    public void showInput() {
        goneDragMenu();
        showInputImp();
    }

    /**
     * Pending requests are removed first, so a burst of calls shows the keyboard once, 100 ms
     * after the last call.
     */
    private void showInputImp() {
        mHandler.removeCallbacks(mInputRunnable);
        mHandler.postDelayed(mInputRunnable, 100);
    }

    private void hideInput() {
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    private void hideFloatMenu() {
        editChildStyle(false);
    }

    /**
     * Clears the highlight only when a non-empty span is selected, which avoids a refresh and
     * draft when nothing is highlighted.
     */
    private void exitSelectMode() {
        Log.e(TAG, "exitSelectMode: " + mCurrentInfo);
        if (null != mCurrentInfo && null != mCurrentInfo.getCaptionItem()) {
            if (mCurrentInfo.getCaptionItem().getSelectStart() < mCurrentInfo.getCaptionItem().getSelectEnd()) {
                mCurrentInfo.getCaptionItem().select(0, 0, 0);
                refresh();
            }
        }
    }

    /**
     * Fragment切换
     *
     * @param fragment
     */
    void changeFragment(BaseFragment fragment) {
        // A null fragment is ignored. A fragment not yet added is removed and then added to the
        // container; one already added is just shown. commitAllowingStateLoss lets the switch go
        // through even after the host state has been saved.
        if (null == fragment) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (null != mCurrentFragment) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.remove(fragment)
                    .add(R.id.fragment, fragment);
        }
        transaction.show(fragment)
                .commitAllowingStateLoss();
        mRoot.findViewById(R.id.fragment).setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        onSure();
    }

    /**
     * 页面消失的时候调用
     */
    public void onSure() {
        // Closes the keyboard on every call. Only on pad with a caption open does it delete an
        // empty or hint-only non-template caption, end the session and clear the selection.
        hideInput();
        if (null != mCurrentInfo && isPad) {
            if (!mCurrentInfo.isTextTemplate()) {
                String text = mCurrentInfo.getCaption().getText();
                String shint = getString(R.string.sub_hint);
                if (shint.equals(text) || TextUtils.isEmpty(text)) {
                    deleteWordNewInfo();
                    mListener.getParamHandler().onChange(true);
                }
            }
            mShowKey = false;
            mCurrentInfo = null;
            mIsRestoreSelection = false;
            mListener.onSelectData(-1);
        }
    }

    private SubtitleColorFragment mColorFragment;
    SubtitleTextTemplateFragment mSubtitleTextTemplateFragment;
    private SubApplyCallback mSubApplyCallback;

    /**
     * Set by the host before onBackPressed. When both the flag and the callback are present,
     * onBatch replaces onSure(false).
     */
    private boolean mIsBacthEdit = false;
    private OnBatchEdit mOnBatchEdit;

    public void setIsBacthEdit(boolean isbacthedit) {
        this.mIsBacthEdit = isbacthedit;
    }

    public void setOnBacthEdit(OnBatchEdit onBatchEdit) {
        this.mOnBatchEdit = onBatchEdit;
    }

    public interface OnBatchEdit {
        void onBatch();
    }

    /**
     * 还原拖动图层
     */
    private void restoreDragMenu() {
        // Turns the drag view's copy and edit controls back on after editing; goneDragMenu turns
        // editing off while the text panel is open.
        if (null == mDragHandler) {
            return;
        }
        EditDragView dragView = mDragHandler.getDragView();
        if (null != dragView) {
            dragView.setCtrCopy(true);
            dragView.setCtrEdit(true);
        }
    }


    private void goneDragMenu() {
        if (null == mDragHandler || null == mDragHandler.mDragView) {
            return;
        }
        mDragHandler.mDragView.setCtrEdit(false);
    }

    //=================================字幕模板============================

    /**
     * 字幕模板回调
     *
     * @param template
     */
    @Override
    public void apply(SubTemplateInfo template) {
        // A null template means none was applied, so only the switch button is hidden. Otherwise
        // the field reloads the caption's current item and the change is copied to the apply-all
        // list.
        if (null == template) {
            ivSwText.setVisibility(View.GONE);
        } else {
            onSwText(mCurrentInfo.getCaption().getIndex(), mCurrentInfo);
            checkImportantApplyAll();
        }
    }


    @Override
    public WordBaseExt getCurrent() {
        return mCurrentInfo;
    }

    /**
     * 选中气泡
     *
     * @param categoryResourceId
     * @param styleInfo
     * @return
     */
    @Override
    public boolean onSelect(final String categoryResourceId, final StyleInfo styleInfo) {
        // Clears the template highlight and marks the bubble, then returns false without changes
        // when there is no caption. It also returns false when a single-line bubble meets text
        // containing a line break. The watcher stays muted until onSwText reloads item 0 100 ms
        // later, so text typed in that window is not applied.
        mViewModel.getTextTemplateLiveData().postValue(new BubbleBean(null, null));
        mViewModel.getBubbleLiveData().postValue(new BubbleBean(categoryResourceId, styleInfo.resourceId));
        if (null == mCurrentInfo) {
            return false;
        }
        String text = mCurrentInfo.getText();
        if (null != text) {
            boolean isMore = text.contains("\n");
            if (styleInfo.onlyOne && isMore) {
                return false;
            }
        }
        onSaveStep();
        mDragHandler.unRegisteredCaption();
        ivSwText.setVisibility(View.GONE);
        WordListUnifiedHelper2.applyBubble(getContext(), mCurrentInfo, text, styleInfo);

        mIsChangedByInputManager = false;
        if (mCurrentInfo.getCaption().isAutoSize()) {
            mCurrentInfo.refresh(false);
            mDragHandler.onGetPosition(mListener.getCurrentPosition());
        } else {
            mCurrentInfo.getCaption().cutoverCaption(mDragHandler.getReceiver());
        }
        mListener.getEditor().refresh();
        onSaveDraft();
        checkImportantApplyAll();
        mHandler.postDelayed(() -> {
            onSwText(0, mCurrentInfo);
        }, 100);
        return true;
    }

    @Override
    public void afterApply(BaseCaptionTextStyle style) {
        if (null != style) {
            if (null != mStyleFragment) {
                mStyleFragment.checkSelected(null == style.getEffectConfig());
            }
        }
    }

    /**
     * Must be called before onCreateView for enableAiStyle to hide the input bar and skip
     * installing the text watcher.
     */
    public void setAIStyle(boolean hasStyle, boolean importantStyle, List<WordBaseExt> list) {
        this.enableAiStyle = hasStyle;
        this.enableEditImportantStyle = importantStyle;
        mApplyAllList = list;
    }

    /**
     * With AI style on, copies the current caption's label styling to every caption in the
     * apply-all list after each change.
     */
    void checkImportantApplyAll() {
        if (enableAiStyle) {
            WordListUnifiedHelper2.applyLabel2All(getContext(), mListener, mCurrentInfo, mApplyAllList);
        }
    }

}
