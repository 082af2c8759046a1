/*
 * Edits the text caption attached to a mask. The UI has an alignment panel, line spacing and
 * kerning sliders, a text input strip, and font and animation sub-panels that are built on first
 * use; every change is written into the mask's CaptionExtObject, which is obtained through
 * OnTextListener. The listener must be set before the fragment is shown, because resetData returns
 * early without it and every click handler dereferences it. resetData creates a caption when the
 * mask has none, loads its text and spacing into the widgets and installs the drag handler's
 * keyboard listener; it runs at creation and each time the fragment is shown again. onBackPressed
 * detaches that listener, saves and unregisters the caption, and returns control to the host
 * through cancel.
 */
package com.pelvovik.fragment.mask;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleFontFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ExtSeekBar3;
import com.pelvovik.utils.KeyboardUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MaskObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.Locale;

public class TextFragment extends BaseFragment {
    private TextView mBtnKeyframe, mBtnAlign, mBtnFont, mBtnAnim;

    private LinearLayout mLlInput;
    private TextView mTvSubtitle;
    private ImageView mIvClear;

    private FragmentContainerView mContainerView;
    /**
     * Sub-panel currently shown in the R.id.fragment container, or null while the alignment panel
     * is active; the keyboard listener reads it to reselect the matching tab when input closes.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Slider values in the range -1 to 1, decoded from seek bar progress; they reach the caption
     * only through changeParam.
     */
    private float mLineSpacing, mWordKerning;
    private TextView mTvLineSpacing, mTvWordKerning;
    private ExtSeekBar3 mBarLineSpacing, mBarWordKerning;

    public static TextFragment newInstance() {
        TextFragment fr = new TextFragment();
        return fr;
    }

    private SubtitleFontFragment mFontFragment;
    private SubtitleAnimFragment mAnimFragment;
    private AnimPaintFragment mAnimPaintFragment;

    private static final float LEFT_VALUE = 0.1f;

    /**
     * Host callbacks that supply the player, the edited mask and the drag handler. getTime must
     * return at least two values, which addTextMask uses as the start and end of a new caption.
     */
    interface OnTextListener {
        VirtualVideoView getVirtualView();

        MaskObject getMaskObject();

        EditDragHandler getDrag();

        void onPreview();

        void onVideoPause();

        void cancel();

        void refresh();

        int[] getTime();
        VirtualVideo getVirtualVideo();
    }

    /**
     * Stays null until setListener is called; only resetData checks for null, so the handlers
     * assume it is set.
     */
    private OnTextListener mListener;

    public void setListener(OnTextListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_mask_text, container, false);
        // Runs after inflation so the lookups find the layout's views; init keeps resetData last
        // because it uses the widgets assigned by initSpacing and initInput.
        init();
        return mRoot;
    }

    private void init() {
        initView();
        initAlign();
        initSpacing();
        initInput();
        resetData();
    }

    private void initView() {
        mLlInput = $(R.id.llInput);

        mBtnKeyframe = $(R.id.btnKeyframe);
        // Text entry goes through the drag handler's input rather than a local edit field.
        mBtnKeyframe.setOnClickListener(v -> {
            showInput();
        });
        mBtnAlign = $(R.id.btnAlign);
        mBtnFont = $(R.id.btnFont);
        mBtnAnim = $(R.id.btnAnim);
        mContainerView = $(R.id.fragment);

        // Alignment is the default tab; its controls belong to this layout, so it needs no child
        // fragment.
        mBtnAlign.setSelected(true);

        // Each tab handler leaves exactly one of the three tabs selected and closes the keyboard
        // input before switching panels.
        mBtnAlign.setOnClickListener(v -> {
            mBtnAlign.setSelected(true);
            mBtnFont.setSelected(false);
            mBtnAnim.setSelected(false);
            hideInput();
            hideFragment();
        });

        mBtnFont.setOnClickListener(v -> {
            mBtnAlign.setSelected(false);
            mBtnFont.setSelected(true);
            mBtnAnim.setSelected(false);
            hideInput();
            // Built once and reused on later clicks. A null font clears the font file of the main
            // caption item, and re-measuring afterwards resizes the caption box to fit the new
            // glyphs.
            if (mFontFragment == null) {
                UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
                mFontFragment = SubtitleFontFragment.newInstance(configuration.mResTypeUrl, configuration.fontUrl, configuration.mMinVerSub);
                mFontFragment.setListener(fontInfo -> {
                    CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
                    if (fontInfo == null) {
                        captionExtObject.getCaptionItem().setFontFile(null);
                    } else {
                        captionExtObject.getCaptionItem().setFontFile(fontInfo.getLocalPath());
                    }
                    captionExtObject.refreshMeasuring();
                });
            }
            changeFragment(mFontFragment);
        });

        mBtnAnim.setOnClickListener(v -> {
            mBtnAlign.setSelected(false);
            mBtnFont.setSelected(false);
            mBtnAnim.setSelected(true);
            hideInput();

            if (mAnimFragment == null) {
                UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
                mAnimFragment = SubtitleAnimFragment.newInstance(configuration.mResTypeUrl, configuration.subUrl);
                // Names in this list are passed to setHideNameList, so the animation panel leaves
                // those entries out.
                ArrayList<String> hideList = new ArrayList<>();
                hideList.add("卡拉OK");
                mAnimFragment.setHideNameList(hideList);
                mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                    @Override
                    public void previewAnim(int group, AnimInfo info, AnimInfo info1, AnimInfo single) {
                        animInfo(info1, false);
                        if (info == null) animInfo(single, true);
                        else animInfo(info, true);
                        mListener.getMaskObject().getCaption().refresh(false, false);
                        mListener.onPreview();
                    }

                    // Applies to every non-null caption item, with kind 1 for in and 2 for out. A
                    // null animInfo resets the animation to id 0 with zero durations. A custom
                    // paint's animation id takes precedence over the base id. Returns quietly when
                    // the mask has no caption.
                    private void animInfo(AnimInfo animInfo, boolean in) {
                        CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
                        if (captionExtObject == null) {
                            return;
                        }
                        ArrayList<CaptionItem> list = captionExtObject.getCaptionAll();
                        if (list != null) {
                            for (CaptionItem captionItem : list) {
                                if (captionItem != null) {
                                    if (animInfo == null) {
                                        captionItem.setAnimation(in ? 1 : 2, 0, 0.f, 0.f, false);
                                    } else {
                                        int animId;
                                        if (animInfo.getCustomPaint() != null) {
                                            animId = animInfo.getCustomPaint().getAnimId();
                                        } else {
                                            animId = animInfo.getAnimId();
                                        }
                                        captionItem.setAnimation(in ? 1 : 2, animId, animInfo.getAnimDuration(), animInfo.getCycleDuration(), animInfo.mIsKok);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void changKokColor(int color) {
                        CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
                        ArrayList<CaptionItem> list = captionExtObject.getCaptionAll();
                        if (list != null) {
                            for (CaptionItem captionItem : list) {
                                if (captionItem != null) {
                                    captionItem.setKtvColor(color);
                                }
                            }
                        }
                        captionExtObject.refresh(false, false);
                        mListener.onPreview();
                    }

                    @Override
                    public void onVideoPause() {
                        mListener.onVideoPause();
                    }

                    @Override
                    public VirtualVideoView getEditor() {
                        return mListener.getVirtualView();
                    }

                    @Override
                    public Object getData() {
                        return mListener.getMaskObject().getCaption();
                    }
                });
                // A paint request opens the picker overlay for the chosen animation, and the
                // picked paints are forwarded back to mAnimFragment.
                mAnimFragment.setCallback(info -> changePaintImp(info, mAnimFragment));
            }
            changeFragment(mAnimFragment);
        });

        // Save leaves the editor through the same path as back.
        $(R.id.subtitle_save).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Creates a fresh picker on each call. onItem forwards paints to last, and getParent exposes
     * the animation being edited. onSure only hides the overlay container; the picker fragment
     * stays added until the next changeFragmentS call removes it.
     */
    private void changePaintImp(AnimInfo info, ChangePaintListener last) {
        mAnimPaintFragment = AnimPaintFragment.newInstance();
        mAnimPaintFragment.setCallback(new AnimPaintFragment.Callback() {

            @Override
            public void onItem(AnimPaint animPaint) {
                if (last != null) {
                    last.onPaint(animPaint);
                }
            }

            @Override
            public AnimInfo getParent() {
                return info;
            }

            @Override
            public void onSure() {
                mAnimPaintFragment = null;
                $(R.id.fragments).setVisibility(View.GONE);
            }
        });

        changeFragmentS(mAnimPaintFragment);
    }

    /**
     * Every alignment moves the show rect along one axis without resizing it; the offsets treat
     * the frame as 0 to 1. Example: a rect from 0.2 to 0.6 has centerX 0.4, so centring adds 0.1
     * and gives 0.3 to 0.7, while right-aligning adds 0.4 and gives 0.6 to 1.0. Each button then
     * calls changePosition so the drag overlay follows the rect.
     */
    private void initAlign() {
        $(R.id.btnAlignLeft).setOnClickListener(v -> {
            CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
            RectF rect = captionExtObject.getShowRectF();
            rect.offset(-rect.left, 0);
            captionExtObject.refreshShowRectF(rect, true);
            changePosition();
        });

        $(R.id.btnAlignCenterHor).setOnClickListener(v -> {
            CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
            RectF rect = captionExtObject.getShowRectF();
            rect.offset(0.5f - rect.centerX(), 0);
            captionExtObject.refreshShowRectF(rect, true);
            changePosition();
        });

        $(R.id.btnAlignRight).setOnClickListener(v -> {
            CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
            RectF rect = captionExtObject.getShowRectF();
            rect.offset(1.0f - rect.right, 0);
            captionExtObject.refreshShowRectF(rect, true);
            changePosition();
        });

        $(R.id.btnAlignTop).setOnClickListener(v -> {
            CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
            RectF rect = captionExtObject.getShowRectF();
            rect.offset(0, -rect.top);
            captionExtObject.refreshShowRectF(rect, true);
            changePosition();
        });

        $(R.id.btnAlignCenterVer).setOnClickListener(v -> {
            CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
            RectF rect = captionExtObject.getShowRectF();
            rect.offset(0, 0.5f - rect.centerY());
            captionExtObject.refreshShowRectF(rect, true);
            changePosition();
        });

        $(R.id.btnAlignBottom).setOnClickListener(v -> {
            CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
            RectF rect = captionExtObject.getShowRectF();
            rect.offset(0, 1.0f - rect.bottom);
            captionExtObject.refreshShowRectF(rect, true);
            changePosition();
        });
    }

    private void initSpacing() {
        mTvLineSpacing = $(R.id.tv_line_spacing);
        mBarLineSpacing = $(R.id.bar_line_spacing);
        mBarLineSpacing.setLeftValue(LEFT_VALUE);
        mBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 10 maps to -1 to 0 in steps of 0.1, and progress above 10 maps to
                // 0 to 1 over 90 steps. Example: progress 55 gives 45/90 = 0.5, shown as "50%";
                // progress 5 gives -0.5, shown as "-50%". The label truncates to a whole percent.
                if (progress > 10) {
                    mLineSpacing = (progress - 10) / 90.f;
                } else {
                    mLineSpacing = (progress - 10) / 10.f;
                }
                mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));

                // setProgress calls from resetData arrive with fromUser false, so loading values
                // refreshes the label without writing them back to the caption.
                if (fromUser) {
                    changeParam();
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
                // Uses the same two-slope mapping as line spacing, so 0 sits at progress 10.
                if (progress > 10) {
                    mWordKerning = (progress - 10) / 90.f;
                } else {
                    mWordKerning = (progress - 10) / 10.f;
                }
                mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));

                if (fromUser) {
                    changeParam();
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

    private void initInput() {
        mTvSubtitle = $(R.id.subtitle_et);
        mIvClear = $(R.id.ivClear);
        // Clears the field and the caption text together. changeParam is called to re-measure, and
        // it also rewrites both spacing values.
        mIvClear.setOnClickListener(v -> {
            mTvSubtitle.setText("");
            mIvClear.setVisibility(View.GONE);
            mListener.getMaskObject().getCaption().setText(null);
            changeParam();
        });

        mTvSubtitle.setOnClickListener(v -> {
            // Opens input only when the keyboard is down, so tapping while typing does not start
            // the mask input again.
            if (!KeyboardUtils.isKeyboardUp(getActivity())) {
                showInput();
            }
        });
    }

    private void resetData() {
        // Returns while the views are not yet created or no listener is set; onHiddenChanged can
        // call this in either state.
        if (mTvLineSpacing == null || mListener == null) {
            return;
        }
        MaskObject maskObject = mListener.getMaskObject();
        // A mask without a caption gets a default one from addTextMask, and the host refreshes
        // afterwards. The second null check covers the case where buildTextMask still leaves no
        // caption.
        if (maskObject.getCaption() == null) {
            WordInfoExt wordInfoExt = addTextMask();
            maskObject.buildTextMask(wordInfoExt.getCaption());
            mListener.refresh();
        }
        CaptionExtObject captionExtObject = maskObject.getCaption();
        if (captionExtObject == null)
            return;
        String text = captionExtObject.getText();
        mTvSubtitle.setText(text);
        if (TextUtils.isEmpty(text)) {
            mIvClear.setVisibility(View.GONE);
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }

        // This is the inverse of the slider mapping. Example: spacing 0.5 gives 0.5*90+10 = 55,
        // and -0.5 gives -0.5*10+10 = 5. The int cast truncates toward zero.
        mLineSpacing = captionExtObject.getCaptionItem().getLineSpacing();
        mWordKerning = captionExtObject.getCaptionItem().getWordKerning();
        if (mLineSpacing >= 0) {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 90 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        } else {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 10 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        }
        if (mWordKerning >= 0) {
            mBarWordKerning.setProgress((int) (mWordKerning * 90 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        } else {
            mBarWordKerning.setProgress((int) (mWordKerning * 10 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        }

        // Posted so that editing starts on the drag handler after the current UI work has
        // finished.
        mTvSubtitle.post(() -> mListener.getDrag().editMaskObject(maskObject));
        // The text is reloaded from the caption on every keyboard change, because typing goes
        // through the drag handler. While the keyboard is up, the strip turns INVISIBLE, which
        // keeps its space, and only the keyframe button is selected. When it closes, the tab
        // matching mCurrentFragment is reselected, or alignment when no panel is shown.
        mListener.getDrag().setKeyListener(new EditDragHandler.OnKeyboardListener() {
            @Override
            public void onChange(boolean isShow) {
                mTvSubtitle.setText(maskObject.getCaption().getText());
                if (isShow) {
                    mLlInput.setVisibility(View.INVISIBLE);
                    mBtnKeyframe.setSelected(true);

                    mBtnAlign.setSelected(false);
                    mBtnFont.setSelected(false);
                    mBtnAnim.setSelected(false);
                } else {
                    mLlInput.setVisibility(View.VISIBLE);
                    mBtnKeyframe.setSelected(false);
                    if (mCurrentFragment instanceof SubtitleFontFragment) {
                        mBtnFont.setSelected(true);
                    } else if (mCurrentFragment instanceof SubtitleAnimFragment) {
                        mBtnAnim.setSelected(true);
                    } else {
                        mBtnAlign.setSelected(true);
                    }
                }
            }

            @Override
            public void onDelete() {
                mListener.getDrag().onSave();
                mListener.getDrag().unRegisteredCaption();
                captionExtObject.removeListLiteObject();
                maskObject.buildTextMask(null);
                onBackPressed();
            }
        });
    }

    /**
     * Binds the new caption to the host's video and view and fills it with the hint string as
     * default text. It marks the caption as a mask caption, sets its timeline from getTime()[0] to
     * getTime()[1] and measures it so the box has a size before it is attached.
     */
    private WordInfoExt addTextMask() {
        WordInfoExt wordInfoExt = new WordInfoExt();
        wordInfoExt.setVirtualVideo(mListener.getVirtualVideo(), mListener.getVirtualView());
        int[] time = mListener.getTime();
        String track_name = getString(R.string.sub_hint);
        wordInfoExt.initDefault(track_name);
        wordInfoExt.getCaption().getCaptionItem().setMask(true);
        wordInfoExt.setTimeline(time[0], time[1]);
        wordInfoExt.refreshMeasuring();
        return wordInfoExt;
    }

    private void changePosition() {
        // Pushes the updated mask to the drag handler so the on-screen frame matches the moved
        // rect.
        EditDragHandler drag = mListener.getDrag();
        drag.freshMask(mListener.getMaskObject());
    }

    private void changeParam() {
        // Writes both spacing values even when only one slider moved, then re-measures so the box
        // fits the new layout.
        CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
        CaptionItem captionItem = captionExtObject.getCaptionItem();
        captionItem.setLineSpacing(mLineSpacing);
        captionItem.setWordKerning(mWordKerning);
        captionExtObject.refreshMeasuring();
    }

    public void showInput() {
        EditDragHandler drag = mListener.getDrag();
        drag.onMaskInput();
    }

    private void hideInput() {
        EditDragHandler drag = mListener.getDrag();
        drag.hideInput();
    }

    /**
     * Hides the current panel. The new one is then added if it is not yet attached, or otherwise
     * shown. When the current panel is passed in, it is hidden and then shown again, because the
     * transactions run in order. commitAllowingStateLoss keeps these commits from throwing after
     * the activity state has been saved.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (mCurrentFragment != null) {
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (!fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        mContainerView.setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }

    /**
     * Overlay container used for the paint picker. Each call removes the fragment already in the
     * overlay and adds the given one, so a new instance replaces any earlier one.
     */
    private void changeFragmentS(BaseFragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        Fragment old = fm.findFragmentById(R.id.fragments);
        if (old != null && old != fragment) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        fm.beginTransaction().add(R.id.fragments, fragment).show(fragment).commitAllowingStateLoss();
        // The overlay stays visible until the picker's onSure hides it.
        $(R.id.fragments).setVisibility(View.VISIBLE);
    }

    /**
     * Clearing mCurrentFragment makes the keyboard listener reselect the alignment tab when input
     * closes.
     */
    private void hideFragment() {
        if (mCurrentFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mContainerView.setVisibility(View.GONE);
        mCurrentFragment = null;
    }

    @Override
    public int onBackPressed() {
        hideInput();
        mListener.getDrag().setKeyListener(null);
        mListener.getDrag().onSave();
        mListener.getDrag().unRegisteredCaption();
        mListener.cancel();
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            resetData();
    }
}
