/*
 * Lets a live-room user add stickers and subtitles, then edit the chosen subtitle's style, bubble,
 * animation, position and flower text. A two-page ViewPager2 (sticker list, subtitle list) routes
 * each pick into addSticker or addSubtitle. Those methods create or update the current StickerInfo
 * or WordInfoExt and publish it to the activity-scoped LiveRoomViewModel. Once a subtitle exists,
 * the layout swaps the tabs and pager for a horizontal sub-menu and a child-fragment container.
 * There, lazily built editor fragments write into the subtitle's CaptionItem and call refresh.
 * addSticker and addSubtitle use the listener from setResourceListener without a null check, so it
 * has to be set before any pick; setCurrent picks the edited item and onBackPressed or
 * hideSubttleFragment clear it.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.SubtitleHandler;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleBubbleFragment;
import com.pelvovik.fragment.subtitle.SubtitleFlowerFragment;
import com.pelvovik.fragment.subtitle.SubtitlePositionFragment;
import com.pelvovik.fragment.subtitle.SubtitleStyleFragment;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.caption.BackgroundConfig;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.GlowConfig;

import java.io.File;
import java.util.ArrayList;

public class StickerAndSubtitleFragment extends BaseFragment {

    /**
     * Host activity, cast in onAttach; onBackPressed reports confirmation through its onSure.
     */
    private OnRecorderFragmentListener mListener;
    /**
     * Subtitle editor menu buttons; onClickMenu checks one of them, gives it mLineDrawable as
     * bottom drawable and gives the other four mLineNoneDrawable.
     */
    private RadioButton mRbBubble, mRbAnim, mRbStyle, mRbPosition, mRbFlowerText;
    private Drawable mLineDrawable;
    private Drawable mLineNoneDrawable;
    private RadioGroup mRgMenu;
    /**
     * Supplies the playback view, the VirtualVideo, the preview size and the subtitle handler that
     * adding and exporting need.
     */
    private OnResourceListener mResourceListener;

    private LiveRoomViewModel mViewModel;
    /**
     * Subtitle being edited; its nullness decides which layout showMenu displays and whether
     * onClickMenu allows any menu but style.
     */
    private WordInfoExt mSubtitleInfo;
    /**
     * Sticker being edited; setCurrent keeps it null whenever a subtitle is given.
     */
    private StickerInfo mStickerInfo;

    private UIConfiguration mUiConfiguration;
    private ViewPager2 mViewPager;
    private MyAdapter myAdapter;

    public static StickerAndSubtitleFragment newInstance() {

        return new StickerAndSubtitleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement
        // OnRecorderFragmentListener.
        mListener = (OnRecorderFragmentListener) context;
    }

    private void initSubtitleMenu() {
        Context ctx = getContext();
        if (ctx != null) {
            // Bounds are set by hand because setCompoundDrawables draws with the drawable's
            // current bounds, which would otherwise leave the underline zero-sized.
            mLineDrawable = ContextCompat.getDrawable(ctx, com.pelvovik.R.drawable.prompt_line);
            mLineNoneDrawable = ContextCompat.getDrawable(ctx, com.pelvovik.R.drawable.prompt_line_none);
            if (mLineDrawable != null) {
                mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
            }
            if (mLineNoneDrawable != null) {
                mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());
            }
        }
        mRbBubble = $(R.id.menu_bubble);
        mRbAnim = $(R.id.menu_anim);
        mRbStyle = $(R.id.menu_style);
        mRbPosition = $(R.id.menu_position);
        mRbFlowerText = $(R.id.menu_flower_text);
        // Style starts checked, matching the menu onClickMenu falls back to when no subtitle
        // exists.
        mRbStyle.setChecked(true);
        mRbBubble.setOnClickListener(v -> onClickMenu(R.id.menu_bubble));
        mRbAnim.setOnClickListener(v -> onClickMenu(R.id.menu_anim));
        mRbStyle.setOnClickListener(v -> onClickMenu(R.id.menu_style));
        mRbPosition.setOnClickListener(v -> onClickMenu(R.id.menu_position));
        mRbFlowerText.setOnClickListener(v -> onClickMenu(R.id.menu_flower_text));
    }

    private void initMenu() {
        mRgMenu = $(R.id.rgMenu);
        // Each tab jumps to its pager page (0 sticker, 1 subtitle) only when that page is not
        // already current.
        View btnSticker = mRgMenu.findViewById(R.id.btnSticker);
        btnSticker.setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0, true);
            }
        });
        View btnSubtitle = mRgMenu.findViewById(R.id.btnSubtitle);
        btnSubtitle.setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1, true);
            }
        });
    }

    @Override
    public void initView(View root) {
        // The confirm button goes through onBackPressed, so it notifies the host and clears the
        // current sticker and subtitle.
        $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
        mUiConfiguration = SdkEntry.getSdkService().getUIConfig();
        FragmentActivity currentActivity = getActivity();
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity.
        mViewModel = new ViewModelProvider(currentActivity).get(LiveRoomViewModel.class);
        // The page callback registered in initPager reads mRgMenu, which initMenu assigns right
        // after.
        initPager(currentActivity);
        initMenu();
        initSubtitleMenu();
    }

    private void initPager(FragmentActivity context) {
        if (context != null) {
            myAdapter = new MyAdapter(context);
            mViewPager = $(R.id.viewPager);
            mViewPager.setAdapter(myAdapter);
            // The limit equals the page count (2), so neither list page is destroyed when the user
            // swipes between them.
            mViewPager.setOffscreenPageLimit(myAdapter.getItemCount());
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Page 0 marks the sticker tab selected; any other page marks the subtitle
                    // tab, keeping tab state in step with swipes too.
                    if (position == 0) {
                        mRgMenu.findViewById(R.id.btnSticker).setSelected(true);
                        mRgMenu.findViewById(R.id.btnSubtitle).setSelected(false);
                    } else {
                        mRgMenu.findViewById(R.id.btnSticker).setSelected(false);
                        mRgMenu.findViewById(R.id.btnSubtitle).setSelected(true);
                    }
                }
            });
        }
    }

    /**
     * 切换字幕编辑菜单，没有字幕时只显示样式
     */
    private void onClickMenu(int id) {
        // Without a subtitle every menu request is redirected to style, so bubble, anim, position
        // and flower editors never open with a null subtitle.
        if (mSubtitleInfo == null) {
            id = R.id.menu_style;
        }
        // Every branch follows the same pattern: check its button, underline it, clear the other
        // four underlines, then show its editor fragment.
        if (id == R.id.menu_bubble) {
            mRbBubble.setChecked(true);
            mRbBubble.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuBubble();
        } else if (id == R.id.menu_anim) {
            mRbAnim.setChecked(true);
            mRbAnim.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuAnim();
        } else if (id == R.id.menu_style) {
            mRbStyle.setChecked(true);
            mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuStyle();
        } else if (id == R.id.menu_position) {
            mRbPosition.setChecked(true);
            mRbPosition.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuPosition();
        } else if (id == R.id.menu_flower_text) {
            mRbFlowerText.setChecked(true);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuFlower();
        }
    }

    /**
     * Editor child fragments, each created on first use and reused afterwards; changeFragment
     * shows one at a time in the R.id.fragment container.
     */
    private SubtitleStyleFragment mStyleFragment;
    private SubtitleBubbleFragment mBubbleFragment;
    private SubtitleAnimFragment mAnimFragment;
    private SubtitlePositionFragment mPositionFragment;
    private SubtitleFlowerFragment mFlowerFragment;

    /**
     * 样式
     */
    private void menuStyle() {
        if (mStyleFragment == null) {
            // Most callbacks below write one field into the subtitle's CaptionItem and then call
            // refresh; they dereference mSubtitleInfo directly, so they rely on a subtitle being
            // current.
            mStyleFragment = SubtitleStyleFragment.newInstance(true, true, false);
            mStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {
                @Override
                public FrameLayout getContainer() {
                    return null;
                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return null;
                }

                @Override
                public float getCurrentTime() {
                    return 0;
                }

                @Override
                public void onStrawColor() {

                }

                @Override
                public void onSwatchesColor(int color) {

                }

                @Override
                public void onHideColorStraw() {

                }

                @Override
                public void onBold(boolean bold) {
                    mSubtitleInfo.getCaptionItem().setBold(bold);
                    refresh();
                }

                @Override
                public void onItalic(boolean italic) {
                    mSubtitleInfo.getCaptionItem().setItalic(italic);
                    refresh();
                }

                @Override
                public void onUnderline(boolean underline) {
                    mSubtitleInfo.getCaptionItem().setUnderline(underline);
                    refresh();
                }

                @Override
                public void onColor(int color) {
                    mSubtitleInfo.getCaptionItem().setTextColor(color);
                    refresh();
                }

                @Override
                public void onStroke(int color, float width) {
                    // A stroke colour of 0 means no outline: the outline is switched off and its
                    // stored colour and width are left as they were.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setOutline(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setOutline(true);
                        mSubtitleInfo.getCaptionItem().setOutlineColor(color);
                        mSubtitleInfo.getCaptionItem().setOutlineWidth(width);
                    }
                    refresh();
                }

                @Override
                public void onShadow(int color, float x, float y, float blur, float alpha) {
                    // As with stroke, colour 0 turns the shadow off; otherwise colour, offsets and
                    // blur are set together and alpha separately.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setShadow(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setShadow(color, x, y, blur);
                        mSubtitleInfo.getCaptionItem().setShadowAlpha(alpha);
                    }
                    refresh();
                }

                @Override
                public void onAlpha(float alpha) {
                    mSubtitleInfo.getCaptionItem().setAlpha(alpha);
                    // One alpha value drives both the text and its outline.
                    mSubtitleInfo.getCaptionItem().setOutLineAlpha(alpha);
                    refresh();
                }

                @Override
                public void onLabel(BackgroundConfig label) {
                    mSubtitleInfo.getCaptionItem().setBackground(label);
                    refresh();
                }

                @Override
                public void onGlow(GlowConfig glow) {
                    mSubtitleInfo.getCaptionItem().setGlowConfig(glow);
                    refresh();
                }

                @Override
                public void onCurved(float arc) {
                    mSubtitleInfo.getCaptionItem().setCurvedDegree(arc);
                    refresh();
                }

                @Override
                public void onPreset(PresetStyle preset) {
                    CaptionItem item = mSubtitleInfo.getCaptionItem();
                    item.setBold(preset.isBold());
                    item.setItalic(preset.isItalic());
                    item.setTextColor(preset.getTextColor());

                    item.setAlpha(preset.getAlpha());
                    // The preset label value is used as the caption background colour.
                    item.setBackgroundColor(preset.getLabel());
                    if (preset.getStrokeColor() == 0) {
                        item.setOutline(false);
                    } else {
                        item.setOutline(true);
                        item.setOutlineColor(preset.getStrokeColor());
                        // Stroke value is scaled down by five, e.g. a preset stroke of 10 gives an
                        // outline width of 2.0; outline alpha follows the preset alpha.
                        item.setOutlineWidth(preset.getStrokeValue() / 5.0f);
                        item.setOutLineAlpha(preset.getAlpha());
                    }
                    if (preset.getShadowColor() == 0)
                        item.setShadow(false);
                    else {
                        // The single shadow value serves as both x and y offset, with blur fixed
                        // at 0.
                        item.setShadow(preset.getShadowColor(), preset.getShadowValue(), preset.getShadowValue(), 0);
                    }
                    // refreshEffect runs after every preset field is set, before the view is
                    // redrawn and republished.
                    item.refreshEffect();
                    refresh();
                }

                @Override
                public void onAlign(int v, int h, int align) {
                    // Only the horizontal value and align reach setAlignment; v is not used here.
                    mSubtitleInfo.getCaptionItem().setAlignment(h, align);
                    refresh();
                }

                @Override
                public void onSpacing(float wordSpacing, float lineSpacing) {
                    CaptionItem captionItem = mSubtitleInfo.getCaptionItem();
                    captionItem.setLineSpacing(lineSpacing);
                    captionItem.setWordKerning(wordSpacing);
                    // Spacing only remeasures the subtitle; unlike refresh, it does not republish
                    // it to the view model.
                    mSubtitleInfo.refreshMeasuring();
                }

                @Override
                public boolean isFlower() {
                    return mSubtitleInfo.getFlower() != null;
                }

                @Override
                public void setTextSize(float v) {
                    // Text size redraws with refresh(false) directly and also skips the view model
                    // update.
                    mSubtitleInfo.getCaptionItem().setFontSize(v);
                    mSubtitleInfo.refresh(false);
                }
            });
        }
        // reset runs on every visit so the style editor reflects the current subtitle rather than
        // the one it was created for.
        mStyleFragment.reset(mSubtitleInfo);
        changeFragment(mStyleFragment);
    }

    private void menuFlower() {
        if (mFlowerFragment == null) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance();
            // The chosen flower text is stored on the subtitle; isFlower in the style listener
            // reads it back.
            mFlowerFragment.setListener(flower -> {
                mSubtitleInfo.setFlower(flower);
                refresh();
            });
        }
        // Selection is resynced on every visit to the subtitle's current flower.
        mFlowerFragment.setCheck(mSubtitleInfo.getFlower());
        changeFragment(mFlowerFragment);
    }

    /**
     * 气泡
     */
    private void menuBubble() {
        if (mBubbleFragment == null) {
            // Resource URLs and minimum version come from the SDK UI configuration read in
            // initView.
            mBubbleFragment = SubtitleBubbleFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl, mUiConfiguration.mMinVerSub);
            mBubbleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public boolean onSelect(String category, StyleInfo info) {
                    // A bubble flagged onlyOne is refused, returning false without applying it,
                    // when the subtitle text already contains a line break.
                    boolean exist = mSubtitleInfo.getText().contains("\n");
                    if (info.onlyOne && exist) {
                        return false;
                    }
                    addSubtitle(info);
                    return true;
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        // Highlights the bubble currently applied to the subtitle by its category and resource id.
        mBubbleFragment.resetSelect(mSubtitleInfo.getBubbleCategory(), mSubtitleInfo.getBubbleResourceId());
        changeFragment(mBubbleFragment);
    }

    /**
     * 位置
     */
    private void menuPosition() {
        if (mPositionFragment == null) {
            mPositionFragment = SubtitlePositionFragment.newInstance();
            mPositionFragment.setListener(new SubtitlePositionFragment.PositionListener() {
                @Override
                public void onChangePosition(int position) {
                    // getFixCenter turns the chosen preset position into a new rect from the
                    // current one; refreshShow applies it before the redraw.
                    RectF old = mSubtitleInfo.getShowRectF();
                    old = mPositionFragment.getFixCenter(old, position);
                    mSubtitleInfo.refreshShow(old);
                    refresh();
                }

                @Override
                public void onMove(float x, float y) {
                    RectF rectF = mSubtitleInfo.getShowRectF();
                    // The rect is shifted in place by the drag delta, in the same units
                    // getShowRectF returns, and then reapplied.
                    rectF.offset(x, y);
                    mSubtitleInfo.refreshShow(rectF);
                    refresh();
                }
            });
        }
        changeFragment(mPositionFragment);
    }

    /**
     * 动画
     */
    private void menuAnim() {
        if (mAnimFragment == null) {
            mAnimFragment = SubtitleAnimFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl);
            // Called once, when the fragment is first built.
            mAnimFragment.excludeOut();
            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                @Override
                public void changKokColor(int color) {
                    mSubtitleInfo.setKokColor(color);
                    refresh();
                }

                @Override
                public void previewAnim(int resetIn, AnimInfo in, AnimInfo addp, AnimInfo out) {
                    if (mSubtitleInfo == null)
                        return;
                    // Start becomes the playhead in seconds plus 0.5, times 1000 and truncated,
                    // e.g. 2.3 s gives 2800 ms; the end is kept.
                    mSubtitleInfo.setTimeline((int) (1000f * (mResourceListener.getVirtualVideoView().getCurrentPosition() + 0.5f)), mSubtitleInfo.getEnd());
                    // The chosen in, loop and out animations are applied to the caption at its own
                    // index.
                    mSubtitleInfo.setAnim(mSubtitleInfo.getCaption().getIndex(), in, addp, out, true);

                    refresh();
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public VirtualVideoView getEditor() {
                    return mResourceListener.getVirtualVideoView();
                }

                @Override
                public Object getData() {
                    // When both exist, the subtitle is returned ahead of the sticker.
                    if (mSubtitleInfo != null)
                        return mSubtitleInfo;
                    else if (mStickerInfo != null)
                        return mStickerInfo;
                    return null;
                }

            });
        }
        // setInfo runs on each visit so the animation editor works on the current subtitle.
        mAnimFragment.setInfo(mSubtitleInfo);
        changeFragment(mAnimFragment);
    }

    /**
     * Redraws the subtitle and republishes it through the view model so observers see the change;
     * does nothing when no subtitle is current.
     */
    private void refresh() {
        if (mSubtitleInfo != null) {
            mSubtitleInfo.refresh(false);
            mViewModel.setCurrentWord(mSubtitleInfo);
        }
    }

    /**
     * A non-null word always wins and the sticker argument is discarded; with a null word only the
     * sticker is kept.
     */
    public void setCurrent(WordInfoExt word, StickerInfo info) {
        if (word == null) {
            mSubtitleInfo = null;
            mStickerInfo = info;
        } else {
            mSubtitleInfo = word;
            mStickerInfo = null;
        }
    }

    /**
     * 添加贴纸
     */
    private void addSticker(StyleInfo info) {
        // A sticker resource needs a config.json in its local folder; without it a format error
        // toast is shown and nothing changes.
        File file = new File(info.mlocalpath, "config.json");
        if (!FileUtils.isExist(file)) {
            onToast(getString(com.pelvovik.R.string.error_format));
            return;
        }
        boolean isAdd = false;
        // With no current sticker a new one is made, running from the playhead in ms to the full
        // duration, with a random id; otherwise the existing sticker keeps its timeline and id and
        // only its style fields change.
        if (mStickerInfo == null) {
            mStickerInfo = new StickerInfo();
            mStickerInfo.setTimelineRange(Utils.s2ms(mResourceListener.getVirtualVideoView().getCurrentPosition()), mViewModel.getDuration());
            mStickerInfo.setId(Utils.getRandomId());
            isAdd = true;
        }
        mStickerInfo.setStyleId(info.pid);
        mStickerInfo.setCategory(info.category, info.icon);
        mStickerInfo.setResourceId(info.resourceId);

        // Reshapes the original rect to the resource's aspect ratio, keeping its centre and
        // longest side; e.g. a 100x60 rect centred at (50,30) with a 200x100 source (asp 2)
        // becomes 100x50, i.e. (0,5,100,55).
        if (info.srcWidth > 0 && info.srcHeight > 0) {
            RectF rectf = mStickerInfo.getRectOriginal();
            if (rectf != null && !rectf.isEmpty()) {
                double asp = info.srcWidth / info.srcHeight;
                float max = Math.max(rectf.width(), rectf.height());
                PointF center = new PointF(rectf.centerX(), rectf.centerY());
                float w, h;
                if (asp > 1) {
                    w = max;
                    h = (float) (max / asp);
                } else {
                    h = max;
                    w = (float) (max * asp);
                }
                w = w / 2;
                h = h / 2;
                float l = center.x - w;
                float t = center.y - h;
                float r = center.x + w;
                float b = center.y + h;
                rectf.set(l, t, r, b);
            }
        }
        // The display scale is set only for a new sticker: the resource's preset when it has one,
        // else the default from getCustomSize.
        if (isAdd) {
            if (info.isSetSizeW()) {//预设了裁切框
                mStickerInfo.setDisf(info.disf);
            } else {
                mStickerInfo.setDisf(getCustomSize());
            }
        }
        // The sticker is exported into the video before the view model is told about it.
        bindLiteList(mStickerInfo);
        mViewModel.addSticker(mStickerInfo);
        mViewModel.setCurrentSticker(mStickerInfo);
    }

    /**
     * 添加字幕
     */
    private void addSubtitle(StyleInfo info) {
        SubtitleHandler subtitleHandler = mResourceListener.getSubtitleHandler();
        // A first subtitle is created with the hint text, a timeline from the playhead to the full
        // duration, and is registered with the handler and measured. Style is then selected, which
        // now passes onClickMenu's null check.
        if (mSubtitleInfo == null) {
            mSubtitleInfo = new WordInfoExt();
            mSubtitleInfo.setVirtualVideo(mResourceListener.getVirtualVideo(), mResourceListener.getVirtualVideoView());
            mSubtitleInfo.initDefault(getString(R.string.sub_hint));
            mSubtitleInfo.setTimeline(Utils.s2ms(mResourceListener.getVirtualVideoView().getCurrentPosition()), mViewModel.getDuration());
            subtitleHandler.editWordExt(mSubtitleInfo);
            mSubtitleInfo.refreshMeasuring();
            onClickMenu(R.id.menu_style);
        }
        // The bubble is applied to the new or existing subtitle alike.
        mSubtitleInfo.setBubble(info, true);
        // Auto-sized captions are rebuilt by refresh(true); fixed-size ones are handed to the
        // handler's receiver through cutoverCaption.
        if (mSubtitleInfo.getCaption().isAutoSize()) {
            mSubtitleInfo.refresh(true);
        } else {
            mSubtitleInfo.getCaption().cutoverCaption(subtitleHandler.getReceiver());
        }
        mViewModel.addSubtitle(mSubtitleInfo);
        mViewModel.setCurrentWord(mSubtitleInfo);
        // mSubtitleInfo is non-null here, so showMenu switches to the subtitle editor layout.
        showMenu();
    }

    /**
     * 删除旧的贴纸对象后重新导出
     */
    private void bindLiteList(StickerInfo info) {
        // Without a sticker or a resource listener the export is skipped silently.
        if (info != null && mResourceListener != null) {
            int width = mResourceListener.getWidth();
            int height = mResourceListener.getHeight();
            // The float cast keeps the fraction, e.g. 720 by 1280 gives 0.5625 instead of 0.
            info.setPreviewAsp(width / (float) height);
            info.setParent((float) width, (float) height);
            VirtualVideo vv = mResourceListener.getVirtualVideo();
            // Old objects of this sticker are removed from the video first, so a restyled sticker
            // is not rendered twice.
            info.removeListLiteObject(vv);//优先删除
            StickerExportHandler handler = new StickerExportHandler(getContext(), info, width, height);
            handler.export(vv);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_sticker_subtitle;
    }

    @Override
    public int onBackPressed() {
        // The host is notified first, then both current items are cleared so the next open starts
        // with nothing selected; always returns 0.
        mListener.onSure();
        mStickerInfo = null;
        mSubtitleInfo = null;
        return 0;
    }

    /**
     * Holds two fragments built once in the constructor; createFragment hands back those same
     * instances instead of new ones.
     */
    private class MyAdapter extends FragmentStateAdapter {
        private final ArrayList<com.pelvovik.fragment.edit.BaseFragment> mFragmentList = new ArrayList<>();

        public MyAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            StickerFragment stickerFragment = StickerFragment.newInstance(
                    mUiConfiguration.mResTypeUrl, mUiConfiguration.stickerUrl, mUiConfiguration.mMinVerSticker);
            // Sticker picks go to addSticker, subtitle picks to addSubtitle; the success and
            // failure callbacks do nothing.
            stickerFragment.setListener(info -> addSticker(info));
            SubtitleFragment subtitleFragment = SubtitleFragment.newInstance(
                    mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl, mUiConfiguration.mMinVerSub);
            subtitleFragment.setListener(new SubtitleFragment.BubbleListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onSelect(StyleInfo info) {
                    addSubtitle(info);
                }
            });
            mFragmentList.add(stickerFragment);
            mFragmentList.add(subtitleFragment);
        }

        @Override
        public Fragment createFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }

        /**
         * Forwards a hidden-state change to every page fragment.
         */
        public void onhide(boolean hidden) {
            int len = mFragmentList.size();
            for (int i = 0; i < len; i++) {
                Fragment fragment = mFragmentList.get(i);
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    private void showMenu() {
        // With no subtitle the sticker/subtitle tabs and pager show; with one, the subtitle
        // sub-menu and editor container show instead.
        if (mSubtitleInfo == null) {//贴纸
            mRgMenu.setVisibility(View.VISIBLE);
            $(R.id.hsMenu).setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            $(R.id.fragment).setVisibility(View.GONE);
        } else {//字幕
            mRgMenu.setVisibility(View.GONE);
            $(R.id.hsMenu).setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            $(R.id.fragment).setVisibility(View.VISIBLE);
        }
    }

    public boolean hideSubttleFragment() {
        // Returns whether the editor container was visible before, then restores the list layout
        // and clears both current items.
        boolean visible = $(R.id.fragment).getVisibility() == View.VISIBLE;
        mRgMenu.setVisibility(View.VISIBLE);
        $(R.id.hsMenu).setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        $(R.id.fragment).setVisibility(View.GONE);
        mSubtitleInfo = null;
        mStickerInfo = null;
        return visible;
    }

    /**
     * 新贴纸默认的显示比例
     */
    private float getCustomSize() {
        return 0.7473684f;
    }

    protected void onToast(String toast) {
        // Shows an auto-hiding dialog with an empty title and the message.
        SysAlertDialog.showAutoHideDialog(getContext(), "", toast, 0);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showMenu();
            myAdapter.onhide(hidden);
        }
    }

    public void setResourceListener(OnResourceListener resourceListener) {
        mResourceListener = resourceListener;
    }

    /**
     * Editor child fragment currently shown, hidden by the next changeFragment call.
     */
    private com.pelvovik.fragment.edit.BaseFragment mCurrentFragment;

    private void changeFragment(com.pelvovik.fragment.edit.BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // One transaction hides the previous editor, adds the new one if needed and shows it.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            // A fragment not yet added is put into the R.id.fragment container; one already added
            // is only shown again.
            fragmentTransaction.remove(fragment).add(R.id.fragment, fragment);
        }
        // commitAllowingStateLoss lets the switch run even after state is saved, at the price of
        // the change possibly being lost on restore.
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
        // The container is made visible here because showMenu and hideSubttleFragment can leave it
        // gone.
        mRoot.findViewById(R.id.fragment).setVisibility(View.VISIBLE);
        this.mCurrentFragment = fragment;
    }

    /**
     * Implemented by the host to hand this fragment the video objects, preview size and subtitle
     * handler it works with.
     */
    public interface OnResourceListener {
        SubtitleHandler getSubtitleHandler();

        int getWidth();

        int getHeight();

        VirtualVideoView getVirtualVideoView();

        VirtualVideo getVirtualVideo();

        void onVideoPause();

        void onVideoStart();
    }
}
