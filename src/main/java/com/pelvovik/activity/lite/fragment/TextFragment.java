/*
 * Edits one on-video text caption. The input field, font list, colour picker, alignment and style
 * buttons are bound to a TextFragmentViewModel shared with the activity, and the font, alignment,
 * colour and style observers write the chosen value into the current WordInfoExt and refresh it.
 * initWordExt runs when the view is created and each time the fragment is shown again. It either
 * builds a new caption that spans the whole timeline and registers it with the param handler, or
 * takes the one passed to editText and moves it back on screen. A layout listener on the activity
 * content view moves the bottom bar when the keyboard shows and confirms the edit when it hides.
 * Confirming removes the listeners and deletes the caption's PIP if its text is blank.
 */
package com.pelvovik.activity.lite.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.lite.helper.onSubLayoutListener;
import com.pelvovik.activity.lite.model.EditLiteActivityViewModel;
import com.pelvovik.adapter.FontAdapter;
import com.pelvovik.databinding.VemultitrackLiteFragmentTextBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FontInfo;
import com.pelvovik.model.ICategoryApi;
import com.dalrivio.publik.model.TtfInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.InputUtls;

public class TextFragment extends BaseFragment {

    private onSubLayoutListener mOnSubLayoutListener;
    private View mTreeView;
    /**
     * Caption passed in through editText for editing. When null, initWordExt creates a new caption
     * instead. onBackPressed clears it, so the next show starts a fresh caption unless editText is
     * called again.
     */
    private WordInfoExt mEdit;
    /**
     * Caption currently being edited, either mEdit or a newly built one. Every style, font and
     * alignment handler does nothing while this is null.
     */
    private WordInfoExt mWordInfoExt;
    /**
     * Scoped to the activity, so the font list, colours, alignment and style outlive this
     * fragment's view, and loadFont can reuse an already loaded list.
     */
    private TextFragmentViewModel mViewModel;
    private EditLiteActivityViewModel mEditLiteActivityViewModel;
    private VemultitrackLiteFragmentTextBinding mBinding;
    private VideoHandlerListener mListener;
    private FontAdapter mFontNewAdapter;

    public static TextFragment newInstance() {
        Bundle args = new Bundle();
        TextFragment fragment = new TextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; otherwise this cast throws
        // ClassCastException during attach.
        mListener = (VideoHandlerListener) context;
    }

    /**
     * Only takes effect if called before the next restoreText and initWordExt, which both read
     * mEdit.
     */
    public void editText(WordInfoExt wordInfoExt) {
        mEdit = wordInfoExt;
    }

    /**
     * Puts the caption's text into the field with the caret at the end. With no caption or null
     * text, the field is emptied.
     */
    private void restoreText() {
        String s = mEdit == null ? null : mEdit.getText();
        if (s != null) {
            mBinding.edText.setText(mEdit.getText());
            mBinding.edText.setSelection(mEdit.getText().length());
        } else {
            mBinding.edText.setText("");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackLiteFragmentTextBinding.inflate(inflater, container, false);

        mViewModel = new ViewModelProvider(requireActivity()).get(TextFragmentViewModel.class);
        mEditLiteActivityViewModel = new ViewModelProvider(requireActivity()).get(EditLiteActivityViewModel.class);
        // The listener is passed on before any caption is edited, because setWordExtProgress reads
        // the container size through it.
        mViewModel.setVideoHandlerListener(mListener);
        initLayout();
        // Runs before onViewCreated attaches mTextWatcher, so filling the field here does not
        // write back into a caption.
        restoreText();

        mFontNewAdapter = new FontAdapter(requireActivity(), Glide.with(this));
        mBinding.rvFontData.setAdapter(mFontNewAdapter);
        // A tapped font is scrolled into view and stored in liveFont; the liveFont observer then
        // applies it to the caption.
        mFontNewAdapter.setOnItemClickListener((OnItemClickListener<TtfInfo>) (position, data) -> {
            mBinding.rvFontData.scrollToPosition(position);
            mViewModel.getLiveFont().setValue(data);
        });
        mViewModel.loadFont(requireContext());

        // Cycles view start, then view end, then center, then back to view start.
        mBinding.ivTextAlgin.setOnClickListener(v -> mViewModel.nextAlign());
        // An empty listener still makes the view clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        mBinding.layout_2.setOnClickListener(v -> {
        });
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removing before adding keeps the watcher from being registered twice, since
        // onHiddenChanged adds it as well.
        mBinding.edText.removeTextChangedListener(mTextWatcher);
        mBinding.edText.addTextChangedListener(mTextWatcher);
        mViewModel.getLiveFontList().observe(getViewLifecycleOwner(), listInfos -> {
            if (mFontNewAdapter != null) {
                mFontNewAdapter.addAll(listInfos, 0);
            }
        });
        InputUtls.showInput(mBinding.edText);
        mBinding.tvSure.setOnClickListener(v -> sure());

        // LiveData delivers the current value only once the view lifecycle starts, which is after
        // initWordExt has set mWordInfoExt. So the stored font, alignment, colour and style all
        // reach the caption.
        mViewModel.getLiveFont().observe(getViewLifecycleOwner(), ttfInfo -> {
            if (mWordInfoExt == null) return;

            if (ttfInfo != null) {
                // The font is wrapped as a FontInfo whose category carries url, icon, code and the
                // id as a string. A null value clears the caption's font.
                ICategoryApi iCategoryApi = new ICategoryApi(ttfInfo.url, ttfInfo.icon, ttfInfo.code);
                iCategoryApi.setId("" + ttfInfo.id);
                FontInfo fontInfo = new FontInfo("0", iCategoryApi);
                fontInfo.setLocalPath(ttfInfo.local_path);
                mWordInfoExt.setFontInfo(fontInfo);
            } else {
                mWordInfoExt.setFontInfo(null);
            }
            // Flags the receiver so that the next label status update recomputes the caption size.
            mViewModel.onChanged();
            mWordInfoExt.refresh(false);
        });

        mViewModel.getLiveTextAlign().observe(getViewLifecycleOwner(), align -> {
            if (align == null) return;
            int id;
            // Maps the alignment to onAlign's first argument: center gives 1, view end gives 2,
            // anything else gives 0. The second argument is always 1.
            if (align == TextView.TEXT_ALIGNMENT_CENTER) {
                id = R.drawable.vemultitrack_lite_text_center;
                onAlign(1, 1);
            } else if (align == TextView.TEXT_ALIGNMENT_VIEW_END) {
                id = R.drawable.vemultitrack_lite_text_right;
                onAlign(2, 1);
            } else {
                id = R.drawable.vemultitrack_lite_text_left;
                onAlign(0, 1);
            }
            mBinding.ivTextAlgin.setImageResource(id);
            if (mWordInfoExt != null)
                applyStyle(mWordInfoExt);
        });
        mViewModel.getLiveMenuMode().observe(getViewLifecycleOwner(), integer -> {
            // MENU_FONT shows the font list and hides the colour panel, MENU_COLOR does the
            // reverse, and any other value leaves both unchanged.
            if (integer == TextFragmentViewModel.MENU_FONT) {
                mBinding.colorLayout.setVisibility(View.GONE);
                mBinding.rvFontData.setVisibility(View.VISIBLE);
            } else if (integer == TextFragmentViewModel.MENU_COLOR) {
                mBinding.colorLayout.setVisibility(View.VISIBLE);
                mBinding.rvFontData.setVisibility(View.GONE);
            }
        });
        mBinding.ivTextColor.setOnClickListener(v -> {
            // Unboxing relies on the mode never being null; it starts as MENU_FONT and is only
            // ever set to MENU_FONT or MENU_COLOR.
            int value = mViewModel.getLiveMenuMode().getValue();
            mViewModel.getLiveMenuMode().postValue(value == TextFragmentViewModel.MENU_FONT ? TextFragmentViewModel.MENU_COLOR : TextFragmentViewModel.MENU_FONT);
        });
        mBinding.colorClose.setOnClickListener(v -> {
            mViewModel.getLiveMenuMode().postValue(TextFragmentViewModel.MENU_FONT);
        });
        mViewModel.getLiveTextColor().observe(getViewLifecycleOwner(), color -> {
            if (color != null) {
                mBinding.colorDragView.setSelectColor(color);
                if (mWordInfoExt != null)
                    applyStyle(mWordInfoExt);
            }
        });
        mBinding.colorDragView.setShowSelect(true);
        // In styles 2 and 3 the picked colour becomes the background colour; otherwise it becomes
        // the text colour. applyStyle reads whichever one was set.
        mBinding.colorDragView.setColorChangedListener((currentColorBorder, alpha) -> {
            Integer style = mViewModel.getLiveStyle().getValue();
            if (style == TextFragmentViewModel.STYLE_TEXT_2 || style == TextFragmentViewModel.STYLE_TEXT_3) {
                mViewModel.getLiveBGColor().setValue(currentColorBorder);
            } else {
                mViewModel.getLiveTextColor().setValue(currentColorBorder);
            }
            refreshTextStyle();
            if (mWordInfoExt != null)
                applyStyle(mWordInfoExt);
        });
        mBinding.ivTextStyle.setOnClickListener(v -> {
            mViewModel.updateTextStyle();
        });
        mViewModel.getLiveStyle().observe(getViewLifecycleOwner(), integer -> {
            refreshTextStyle();
        });
        mBinding.ivTextTts.setOnClickListener(v -> {
            // Confirms the edit, then posts the caption to the activity. The posted value is null
            // if the text was blank and the caption was deleted.
            WordInfoExt wordInfoExt = sure();
            mEditLiteActivityViewModel.getLiveAction().postValue(wordInfoExt);
        });
        // Runs last, so every observer and listener is already in place when the caption is set.
        initWordExt();

    }

    private void onAlign(int align, int alignBottom) {
        if (mWordInfoExt != null) {
            mWordInfoExt.getCaptionItem().setAlignment(align, alignBottom);
            mWordInfoExt.refresh(false);
        }
    }

    /**
     * onBackPressed runs first, detaching listeners and unregistering the receiver. Text that is
     * empty or only whitespace then deletes the caption's PIP and returns null. For example, the
     * single space stored for a cleared field trims to empty and is deleted.
     */
    private WordInfoExt sure() {
        onBackPressed();
        String text = mWordInfoExt.getText();
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            mListener.getEditorVideo().deletePIP(mWordInfoExt.getPip(), true);
            mWordInfoExt = null;
            return null;
        }
        return mWordInfoExt;
    }

    private void initWordExt() {
        // Pauses playback while the caption is being edited.
        mListener.getEditor().pause();

        RectF rectFDefault = new RectF();
        // Default box as fractions of the preview: about 0.1 to 0.9 across and 0.1 to 0.3 down. It
        // is also written to the static WordInfoExt.mDefaultShowRectF, which every instance
        // shares.
        rectFDefault.set(0.099999994f, 0.1f, 0.9f, 0.3f);
        WordInfoExt.mDefaultShowRectF.set(rectFDefault);
        // A new caption auto-wraps, runs from 0 to the full duration and starts with a single
        // space. Its font size is the preview width divided by 15, so a 1080 px preview gives 72.
        // It is registered with the param handler.
        if (mEdit == null) {
            mWordInfoExt = new WordInfoExt();
            mWordInfoExt.setId(Utils.getId());
            mWordInfoExt.getCaption().setAutoWrap(true);
            mWordInfoExt.setIsExtractWord(false);
            mWordInfoExt.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            mWordInfoExt.setTimeline(0, mListener.getDuration());
            mWordInfoExt.initDefault(" ", new RectF(rectFDefault), new RectF(rectFDefault), 1.0f);
            mWordInfoExt.getCaptionItem().setFontSize(mListener.getEditor().getPreviewWidth() / 15.0f);
            mWordInfoExt.getCaption().getCaptionItem().setShowRect(rectFDefault);
            mWordInfoExt.getCaption().setOriginalRectF(rectFDefault, rectFDefault);
            mWordInfoExt.refreshMeasuring();
            mWordInfoExt.bMeasureImmediately = false;
            mListener.getParamHandler().addWordNewInfo(mWordInfoExt, true);
        } else {
            mWordInfoExt = mEdit;
        }
        // Attaches the view model's size receiver to this caption, unless the caption auto-sizes.
        mViewModel.editWord(mWordInfoExt);
        if (mEdit == null) {
            mWordInfoExt.measureImmediately();
        } else {
            // An existing caption is pulled back into view. For example, a box from 0.7 to 0.9
            // down has centerY 0.8 and height 0.2, so it shifts by 0.1 + 0.1 - 0.8 = -0.6 and ends
            // at 0.1 to 0.3.
            RectF rect = new RectF(mEdit.getShowRectF());
            boolean bRefresh = false;
            if (rect.centerY() > 0.5f) {
                bRefresh = true;
                rect.offset(0, 0.1f + rect.height() / 2 - rect.centerY());
            }
            // A box spilling past either side is centred horizontally. For example, -0.1 to 0.5
            // has centerX 0.2, shifts by 0.3 and ends at 0.2 to 0.8.
            if (rect.left < 0 || rect.right > 1.0f) {
                bRefresh = true;
                rect.offset(0.5f - rect.centerX(), 0);
            }
            if (bRefresh)
                mWordInfoExt.setShowRectF(rect);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field is stored as a single space, which sure() still treats as blank.
            boolean isClear = s.length() <= 0;
            if (mWordInfoExt != null) {
                if (isClear) {
                    mWordInfoExt.setText(" ");
                } else {
                    String toString = s.toString();
                    mWordInfoExt.setText(toString);
                }
                // The receiver is flagged before measuring so that the resulting label update
                // refreshes the caption size.
                mViewModel.onChanged();
                mWordInfoExt.refreshMeasuring();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Style 2 draws black text on the background colour. Style 3 does the same with the background
     * alpha set to 127 of 255. Style 4 uses the text colour with a black outline of width 0.4. Any
     * other style uses the text colour with a transparent background and no outline.
     */
    private void applyStyle(WordInfoExt wordInfoExt) {
        Integer style = mViewModel.getLiveStyle().getValue();
        if (style == TextFragmentViewModel.STYLE_TEXT_2) {
            wordInfoExt.getCaption().getCaptionItem().setTextColor(Color.BLACK);
            wordInfoExt.getCaption().getCaptionItem().setBackgroundColor(mViewModel.getLiveBGColor().getValue());
        } else if (style == TextFragmentViewModel.STYLE_TEXT_3) {
            wordInfoExt.getCaption().getCaptionItem().setTextColor(Color.BLACK);
            wordInfoExt.getCaption().getCaptionItem().setBackgroundColor(ColorUtils.setAlphaComponent(mViewModel.getLiveBGColor().getValue(), 127));
        } else if (style == TextFragmentViewModel.STYLE_TEXT_4) {
            wordInfoExt.getCaption().getCaptionItem().setTextColor(mViewModel.getLiveTextColor().getValue());
            wordInfoExt.getCaption().getCaptionItem().setOutline(true);
            wordInfoExt.getCaption().getCaptionItem().setOutlineColor(Color.BLACK);
            wordInfoExt.getCaption().getCaptionItem().setOutlineWidth(0.4f);
        } else {
            wordInfoExt.getCaption().getCaptionItem().setTextColor(mViewModel.getLiveTextColor().getValue());
            wordInfoExt.getCaption().getCaptionItem().setBackgroundColor(Color.TRANSPARENT);
            wordInfoExt.getCaption().getCaptionItem().setOutline(false);
        }
        // The receiver is flagged, then the effect is rebuilt before the caption is refreshed.
        mViewModel.onChanged();
        wordInfoExt.getCaption().getCaptionItem().refreshEffect();

        wordInfoExt.refresh(false);
    }

    /**
     * Sets the style button icon to match the current style, then reapplies the style to the
     * caption.
     */
    private void refreshTextStyle() {
        Integer style = mViewModel.getLiveStyle().getValue();
        if (style == TextFragmentViewModel.STYLE_TEXT_2) {
            mBinding.ivTextStyle.setImageResource(R.drawable.vemultitrack_lite_text_style_2);
        } else if (style == TextFragmentViewModel.STYLE_TEXT_3) {
            mBinding.ivTextStyle.setImageResource(R.drawable.vemultitrack_lite_text_style_3);
        } else if (style == TextFragmentViewModel.STYLE_TEXT_4) {
            mBinding.ivTextStyle.setImageResource(R.drawable.vemultitrack_lite_text_style_4);
        } else {
            mBinding.ivTextStyle.setImageResource(R.drawable.vemultitrack_lite_text_style_1);
        }
        if (mWordInfoExt != null)
            applyStyle(mWordInfoExt);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only detaches listeners and the keyboard. Showing again reattaches them, reloads
        // the text, asks for the keyboard after 100 ms, and reruns initWordExt, so a new or newly
        // given caption is prepared.
        if (hidden) {
            clearWater();
        } else {
            mBinding.edText.removeTextChangedListener(mTextWatcher);
            mBinding.edText.addTextChangedListener(mTextWatcher);
            restoreText();
            if (mOnSubLayoutListener != null) {
                mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSubLayoutListener);
                mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mOnSubLayoutListener);
            }
            if (null != mBinding) {
                mBinding.edText.postDelayed(() -> InputUtls.showInput(mBinding.edText), 100);
            }
            initWordExt();
        }
    }

    private void initLayout() {
        // Watches layout changes of the activity content root through onSubLayoutListener.
        mTreeView = requireActivity().findViewById(android.R.id.content);
        mOnSubLayoutListener = new onSubLayoutListener(mTreeView, new onSubLayoutListener.Callback() {
            @Override
            public void show(int keyboardHeight) {
                // Move the bottom bar so it sits right above the soft keyboard
                mBinding.bottom.setY(keyboardHeight - mBinding.bottom.getHeight());
            }

            @Override
            public void hide() {
                // Hiding the keyboard confirms the edit, the same as tapping tvSure.
                sure();
            }
        });
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mOnSubLayoutListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearWater uses the binding, so it must run before the binding is set to null.
        clearWater();
        mBinding = null;
    }

    @Override
    public int onBackPressed() {
        // Order: detach listeners and hide the keyboard, unregister the caption receiver on both
        // the caption and the view model, report onSure(true), then forget mEdit.
        clearWater();
        if (mWordInfoExt != null) {
            mWordInfoExt.unRegisteredCaption();
        }
        mViewModel.unRegisteredCaption();
        mListener.onSure(true);
        mEdit = null;
        return super.onBackPressed();
    }

    /**
     * Removes and resets the keyboard layout listener, then removes the text watcher and hides the
     * keyboard. The view steps are skipped when the binding is null.
     */
    private void clearWater() {
        if (mOnSubLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSubLayoutListener);
            mOnSubLayoutListener.reset();
        }
        if (null != mBinding) {
            mBinding.edText.removeTextChangedListener(mTextWatcher);
            InputUtls.hideKeyboard(mBinding.edText);
        }
    }
}
