/*
 * Lets the user restyle a single caption and returns it to the caller. The caption arrives through
 * the launching Intent and is shown over a one-scene black preview sized to the requested aspect
 * ratio. The caption can then be changed through four bottom menus (style/color, animation, font,
 * flower) and a keyboard editor. Every menu listener writes into the shared mWordInfoExt caption
 * item and then calls refresh so the preview redraws. The order in init matters: views and the
 * player listener are set up before the video is loaded, and the player-prepared callback binds
 * the caption to the player. Confirming returns the edited caption under PARAM_INFO; going back
 * either closes the color picker overlay or leaves without setting a result.
 */
package com.pelvovik.demo.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.text.helper.EditWordHandler;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.fragment.subtitle.SubtitleFlowerFragment;
import com.pelvovik.fragment.subtitle.SubtitleFontFragment;
import com.pelvovik.fragment.subtitle.SubtitleStyleFragment;
import com.pelvovik.fragment.subtitle.style.MenuType;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.BackgroundConfig;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.GlowConfig;

/**
 * 字幕样式设置
 */
public class SubtitleEditActivity extends BaseActivity {

    private static final String TAG = "SubtitleEditActivity";

    /**
     * The same key is used to read the incoming caption in init and to return the edited caption
     * in onSure, so the caller reads the result back under this key.
     */
    public static final String PARAM_INFO = "wordInfo";
    /**
     * The ratio is treated as width over height when loadVideo sizes the background: 0.5625 gives
     * a 360x640 bitmap.
     */
    private static final String PARAM_ASP = "asp"; //预览比例

    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;

    /**
     * The single caption being edited; every listener mutates it and onSure returns it.
     */
    private WordInfoExt mWordInfoExt;

    private EditWordHandler mWordHandler;
    private RadioGroup mRadioGroup;

    /**
     * The menu currently shown in menuContainer. The click methods compare against it so they
     * don't show a menu twice, and onHideKeyboard uses it to re-check the matching radio button.
     */
    private BaseFragment mCurrentFragment;
    /**
     * The menu fragments are created lazily on first click and kept, so their state survives
     * switching tabs.
     */
    private SubtitleFontFragment mFontFragment;
    private SubtitleAnimFragment mAnimFragment;
    private SubtitleFlowerFragment mFlowerFragment;
    private SubtitleStyleFragment mSubtitleStyleFragment;
    /**
     * The color picker overlay; onBackPressed sets it back to null when it closes, so the next
     * onSwatches builds a fresh one.
     */
    private SubtitleColorFragment mColorFragment;

    /**
     * Stays 1 when the launching Intent carries no ratio.
     */
    private float mPreviewAsp = 1f; //预览比例


    /**
     * The caption is read back with getParcelableExtra, so it travels as a Parcelable extra.
     */
    public static Intent newInstance(Context context, WordInfoExt wordInfo, float asp) {
        Intent intent = new Intent(context, SubtitleEditActivity.class);
        intent.putExtra(PARAM_INFO, wordInfo);
        intent.putExtra(PARAM_ASP, asp);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vemultitrack_activity_text_anim_edit_text_layout);
        mRadioGroup = $(R.id.menu);
        // init may finish the activity early, before any views or the handler are set up.
        init();

    }

    private void init() {

        mWordInfoExt = getIntent().getParcelableExtra(PARAM_INFO);
        // Without a caption there is nothing to edit, so the activity finishes and returns before
        // creating the handler, leaving mWordHandler null.
        if (mWordInfoExt == null) {
            finish();
            return;
        }

        mPreviewAsp = getIntent().getFloatExtra(PARAM_ASP, 1f);

        // The preview timeline is fixed to 0–3000 ms; loadVideo takes the background length from
        // the caption's duration.
        mWordInfoExt.setTimeline(0, 3 * 1000);
        mWordInfoExt.getCaption().setKeyAnimate(null);

        // The click lambdas in initView read mWordHandler only when tapped, so creating the
        // handler afterwards is fine. initVideo must run before loadVideo, which uses
        // mVirtualVideo and the view.
        initView();
        initVideo();

        // The handler is attached to the root layout and asks this listener for the preview view
        // when it needs it.
        mWordHandler = new EditWordHandler(this, $(R.id.ll_root), new EditWordHandler.OnWordListener() {
            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public void onHideKeyboard() {

                // When the keyboard closes, the radio button of the menu still on screen is
                // checked again; the style menu maps to btnColor.
                if (mCurrentFragment instanceof SubtitleStyleFragment) {
                    mRadioGroup.check(R.id.btnColor);
                } else if (mCurrentFragment instanceof SubtitleAnimFragment) {
                    mRadioGroup.check(R.id.btnAnim);
                } else if (mCurrentFragment instanceof SubtitleFontFragment) {
                    mRadioGroup.check(R.id.btnFont);
                } else if (mCurrentFragment instanceof SubtitleFlowerFragment) {
                    mRadioGroup.check(R.id.btnFlower);
                }

                // Input listening is removed once the keyboard hides.
                mWordHandler.removeInputListener();
            }

            @Override
            public void onShowKeyboard() {

            }
        });

        // Order: build the player, position it at 1 s (inside the 0–3000 ms timeline), then show
        // the style menu. mCurrentFragment is still null at this point, so clickColor does not
        // return early.
        loadVideo();
        seekTo(1000);
        clickColor();

    }

    private void initView() {
        // Cancel goes through onBackPressed so that an open color overlay is closed first.
        $(R.id.btn_sure).setOnClickListener(v -> onSure());
        $(R.id.btn_cancel).setOnClickListener(v -> onBackPressed());
        $(R.id.btnKeyboard).setOnClickListener(v -> mWordHandler.editWordExt(mWordInfoExt));
        $(R.id.btnColor).setOnClickListener(v -> clickColor());
        $(R.id.btnAnim).setOnClickListener(v -> clickAnim());
        $(R.id.btnFont).setOnClickListener(v -> clickFont());
        $(R.id.btnFlower).setOnClickListener(v -> clickFlower());
    }


    private void initVideo() {
        mVirtualVideoView = $(R.id.epvPreview);
        mVirtualVideo = new VirtualVideo();

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Runs when the player is ready. It attaches the caption to the video and the
                // view, centers it at the normalized point (0.5, 0.5), registers it with the
                // handler for on-screen editing, and measures it.
                mWordInfoExt.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                mWordInfoExt.getCaption().setCenter(new PointF(0.5f, 0.5f));
                mWordHandler.registeredCaption(mWordInfoExt);
                mWordInfoExt.refreshMeasuring();
                // A caption with empty text opens the keyboard editor automatically, posted on the
                // view with a 400 ms delay.
                if (TextUtils.isEmpty(mWordInfoExt.getCaptionItem().getTextContent())) {
                    mVirtualVideoView.postDelayed(() -> mWordHandler.editWordExt(mWordInfoExt), 400);
                }
            }

            @Override
            public void onGetCurrentPosition(float curPos) {
            }

            @Override
            public void onPlayerCompletion() {
                // Playback pauses at the end instead of continuing.
                videoPause();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                // The toast shows "error" followed by the error code; the method returns false.
                onToast("error" + what);
                return false;
            }
        });
    }

    private void loadVideo() {
        // Both the video and the view are reset before rebuilding, so the setup starts from an
        // empty state.
        mVirtualVideo.reset();
        mVirtualVideoView.reset();
        mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);

        try {
            // Width is fixed at 360 and height is 360 divided by the ratio, truncated by the int
            // cast: a ratio of 1 gives 360x360, and 0.75 gives 360x480.
            Bitmap bitmap = Bitmap.createBitmap(360, (int) (360 / mPreviewAsp), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(ContextCompat.getColor(this, R.color.black));
            MediaObject object = new MediaObject(bitmap);
            // Turns off the default image animation, so the black frame stays static behind the
            // caption.
            object.setClearImageDefaultAnimation(true);
            // The caption duration is in milliseconds and is converted to seconds for the media.
            object.setIntrinsicDuration(Utils.ms2s(mWordInfoExt.getDuration()));
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(object);
            mVirtualVideo.addScene(scene);
            bitmap.recycle();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // The caption is added after the scene, as a sub template of the same video.
        mVirtualVideo.addSubTemplate(mWordInfoExt.getCaption());

        try {
            mVirtualVideoView.setViewBackgroundColor(ContextCompat.getColor(this, R.color.vemultitrack_main_bg_color));
            // Binding the video to the view can throw InvalidStateException, which is shown as a
            // toast instead of crashing.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            onToast(e.toString());
        }
    }

    /**
     * Shows the style menu, or returns if it is already current. On first use it creates the
     * fragment and wires every style callback to the caption item of mWordInfoExt, then resets the
     * fragment from the caption.
     */
    private void clickColor() {
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleStyleFragment) {
            return;
        }
        if (mSubtitleStyleFragment == null) {
            mSubtitleStyleFragment = SubtitleStyleFragment.newInstance(true, false, true);
            mSubtitleStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {

                @Override
                public void onBold(boolean value) {
                    mWordInfoExt.getCaptionItem().setBold(value);
                    refresh();
                }

                @Override
                public void onItalic(boolean value) {
                    mWordInfoExt.getCaptionItem().setItalic(value);
                    refresh();
                }

                @Override
                public void onUnderline(boolean value) {
                    mWordInfoExt.getCaptionItem().setUnderline(value);
                    refresh();
                }

                @Override
                public void onColor(int textColor) {
                    mWordInfoExt.getCaptionItem().setTextColor(textColor);
                    refresh();
                }

                @Override
                public void onStroke(int color, float width) {
                    // A stroke color of 0 turns the outline off; the width is then ignored.
                    if (color == 0) {
                        mWordInfoExt.getCaptionItem().setOutline(false);
                    } else {
                        mWordInfoExt.getCaptionItem().setOutline(true);
                        mWordInfoExt.getCaptionItem().setOutlineColor(color);
                        mWordInfoExt.getCaptionItem().setOutlineWidth(width);
                    }
                    refresh();
                }

                @Override
                public void onShadow(int color, float radius, float distance, float angle, float alpha) {
                    // A shadow color of 0 turns the shadow off. Otherwise color, radius, distance
                    // and angle are set together and alpha is set separately.
                    if (color == 0) {
                        mWordInfoExt.getCaptionItem().setShadow(false);
                    } else {
                        mWordInfoExt.getCaptionItem().setShadow(color, radius, distance, angle);
                        mWordInfoExt.getCaptionItem().setShadowAlpha(alpha);
                    }
                    refresh();
                }

                @Override
                public void onAlpha(float value) {
                    // One alpha value is applied to both the text and its outline.
                    mWordInfoExt.getCaptionItem().setAlpha(value);
                    mWordInfoExt.getCaptionItem().setOutLineAlpha(value);
                    refresh();
                }

                @Override
                public void onLabel(BackgroundConfig BackgroundConfig) {
                    mWordInfoExt.getCaptionItem().setBackground(BackgroundConfig);
                    refresh();
                }

                @Override
                public void onGlow(GlowConfig GlowConfig) {
                    mWordInfoExt.getCaptionItem().setGlowConfig(GlowConfig);
                    refresh();
                }

                @Override
                public void onCurved(float value) {
                    // Curving changes the caption's shape, so instead of a plain refresh it is
                    // refreshed with a flag that depends on auto-size. It is then unregistered and
                    // registered again with the handler, and the view is refreshed.
                    mWordInfoExt.getCaptionItem().setCurvedDegree(value);
                    mWordInfoExt.getCaption().refresh(true, !mWordInfoExt.getCaption().isAutoSize());
                    mWordHandler.unRegisteredCaption(mWordInfoExt);
                    mWordHandler.registeredCaption(mWordInfoExt);
                    mVirtualVideoView.refresh();
                }

                @Override
                public void onAlign(int vertical, int horizontal, int horizontal2) {
                    // Only a change of vertical alignment takes the heavier re-register path; a
                    // horizontal-only change uses a plain refresh.
                    int oldVertical = mWordInfoExt.getCaptionItem().getVertical();
                    mWordInfoExt.getCaptionItem().setVertical(vertical);
                    mWordInfoExt.getCaptionItem().setAlignment(horizontal, horizontal2);
                    if (oldVertical != vertical) {
                        mWordInfoExt.getCaption().refresh(true, !mWordInfoExt.getCaption().isAutoSize());
                        mWordHandler.unRegisteredCaption(mWordInfoExt);
                        mWordHandler.registeredCaption(mWordInfoExt);
                        mVirtualVideoView.refresh();
                    } else {
                        refresh();
                    }
                }

                @Override
                public void onPreset(PresetStyle style) {
                    // The preset fields are copied onto the caption item. Label, stroke and shadow
                    // are switched by whether their color is 0.
                    mWordInfoExt.setStyleId(style.getId());
                    CaptionItem captionItem = mWordInfoExt.getCaptionItem();
                    captionItem.setBold(style.isBold());
                    captionItem.setItalic(style.isItalic());
                    captionItem.setTextColor(style.getTextColor());
                    captionItem.setAlpha(style.getAlpha());
                    int label = style.getLabel();
                    // A label of 0 leaves the existing background untouched. Otherwise the
                    // background is reused, or created when absent, and mirrored back to the style
                    // fragment.
                    if (label != 0) {
                        BackgroundConfig BackgroundConfig = captionItem.getBackground();
                        if (BackgroundConfig == null) {
                            BackgroundConfig = new BackgroundConfig(0);
                        }
                        BackgroundConfig.setColor(label);
                        captionItem.setBackground(BackgroundConfig);
                        if (mSubtitleStyleFragment != null) {
                            mSubtitleStyleFragment.setLabelColor(BackgroundConfig);
                        }
                    }

                    if (style.getStrokeColor() == 0) {
                        captionItem.setOutline(false);
                    } else {
                        captionItem.setOutline(true);
                        captionItem.setOutlineColor(style.getStrokeColor());
                        // The preset stroke value is divided by 5: a value of 10 gives an outline
                        // width of 2.0.
                        captionItem.setOutlineWidth(style.getStrokeValue() / 5.0f);
                    }

                    if (style.getShadowColor() == 0) {
                        captionItem.setShadow(false);
                    } else {
                        // The preset shadow value is used for both radius and distance, with angle
                        // 0.
                        captionItem.setShadow(style.getShadowColor(), style.getShadowValue(), style.getShadowValue(), 0);
                    }
                    captionItem.refreshEffect();
                    refresh();
                }

                @Override
                public void onSpacing(float align, float horizontal2) {
                    // The caption is re-registered with the handler before the spacing changes. It
                    // is then re-measured with refreshMeasuring instead of refresh.
                    mWordHandler.unRegisteredCaption(mWordInfoExt);
                    mWordHandler.registeredCaption(mWordInfoExt);

                    CaptionItem captionItem = mWordInfoExt.getCaptionItem();
                    captionItem.setLineSpacing(horizontal2);
                    captionItem.setWordKerning(align);
                    mWordInfoExt.refreshMeasuring();
                }

                @Override
                public boolean isFlower() {
                    // Tells the style fragment whether a flower is currently applied to the
                    // caption.
                    return mWordInfoExt.getFlower() != null;
                }

                @Override
                public void onSwatchesColor(int color) {
                    onSwatches(color);
                }

                @Override
                public float getCurrentTime() {
                    // The current time is always reported as 0.
                    return 0;
                }

                @Override
                public void onHideColorStraw() {

                }

                @Override
                public FrameLayout getContainer() {
                    // No container is supplied to the style fragment.
                    return null;
                }

                @Override
                public void onStrawColor() {

                }

                @Override
                public com.alvaza.VirtualVideo getVirtualVideo() {
                    return mVirtualVideo;
                }

                @Override
                public void setTextSize(float value) {
                    // Font size changes are applied with the same refresh(false) that refresh()
                    // uses.
                    mWordInfoExt.getCaptionItem().setFontSize(value);
                    mWordInfoExt.refresh(false);
                }
            });
            mSubtitleStyleFragment.reset(mWordInfoExt);
        }
        changeFragment(mSubtitleStyleFragment);


    }


    /**
     * Opens the color picker in ll_fragment and hides sure and cancel, so the overlay is closed
     * only through its own confirm or back. The picker starts from the given color.
     */
    private void onSwatches(int defaultColor) {

        $(R.id.btn_cancel).setVisibility(View.INVISIBLE);
        $(R.id.btn_sure).setVisibility(View.INVISIBLE);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(defaultColor);
        }

        mColorFragment.setExtractColorViewColor(defaultColor);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment, mColorFragment).
                show(mColorFragment).commitAllowingStateLoss();
        mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {
            @Override
            public void onSure(boolean isShow, int color) {
                // Confirming passes the picked color back to the style fragment and then closes
                // the overlay through onBackPressed.
                mSubtitleStyleFragment.setStarawColor(isShow, color);
                onBackPressed();
            }

            @Override
            public void onSubtitleColor(int color) {
                // Each color picked while the overlay is open is applied to the caption
                // immediately.
                setSubtitleColor(color);
            }
        });

    }

    /**
     * Routes a picked color by the style fragment's current menu (text, stroke, shadow, label or
     * glow); any other menu type does nothing. For stroke and shadow the existing width, radius,
     * distance, angle and alpha are reused, so only the color changes.
     */
    private void setSubtitleColor(int color) {
        MenuType statue = mSubtitleStyleFragment.getStatue();
        if (statue == MenuType.TEXT) { // 填色
            mSubtitleStyleFragment.setTextColor(color);
            if (mWordInfoExt != null) {
                mWordInfoExt.getCaptionItem().setTextColor(color);
            }
            refresh();
        } else if (statue == MenuType.STROKE) { // 描边
            mSubtitleStyleFragment.setStrokeColor(color);

            // A color of 0 turns the outline off, as in onStroke.
            if (color == 0) {
                mWordInfoExt.getCaptionItem().setOutline(false);
            } else {
                mWordInfoExt.getCaptionItem().setOutline(true);
                mWordInfoExt.getCaptionItem().setOutlineColor(color);
                mWordInfoExt.getCaptionItem().setOutlineWidth(mWordInfoExt.getCaptionItem().getOutlineWidth());
            }
            refresh();
        } else if (statue == MenuType.SHADOW) { // 阴影
            mSubtitleStyleFragment.setShadowColor(color);
            if (color == 0) {
                mWordInfoExt.getCaptionItem().setShadow(false);
            } else {
                mWordInfoExt.getCaptionItem().setShadow(color, mWordInfoExt.getCaptionItem().getShadowRadius(), mWordInfoExt.getCaptionItem().getShadowDistance(), mWordInfoExt.getCaptionItem().getShadowAngle());
                mWordInfoExt.getCaptionItem().setShadowAlpha(mWordInfoExt.getCaptionItem().getShadowAlpha());
            }
            refresh();
        } else if (statue == MenuType.LABEL) { // 标签
            BackgroundConfig BackgroundConfig = mWordInfoExt.getCaptionItem().getBackground();
            // A caption without a background gets a new BackgroundConfig(0), which is then colored
            // and stored.
            if (BackgroundConfig == null) {
                BackgroundConfig = new BackgroundConfig(0);
            }
            BackgroundConfig.setColor(color);
            mWordInfoExt.getCaptionItem().setBackground(BackgroundConfig);
            mSubtitleStyleFragment.setLabelColor(BackgroundConfig);
            refresh();
        } else if (statue == MenuType.GLOW) {
            GlowConfig glowConfig = mWordInfoExt.getCaptionItem().getGlowConfig();
            // Glow works the same way: created when absent, colored, flagged with
            // setUseSetColor(true), stored, and mirrored to the fragment.
            if (glowConfig == null) {
                glowConfig = new GlowConfig(0);
            }
            glowConfig.setColor(color);
            glowConfig.setUseSetColor(true);
            mWordInfoExt.getCaptionItem().setGlowConfig(glowConfig);
            mSubtitleStyleFragment.setGlow(glowConfig);
            refresh();
        }
    }

    /**
     * The font menu is built once from the SDK UI configuration URLs. A selection stores the font
     * info, refreshes the caption and redraws the view.
     */
    private void clickFont() {
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleFontFragment) {
            return;
        }
        if (mFontFragment == null) {
            final UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            mFontFragment = SubtitleFontFragment.newInstance(uiConfig.mResTypeUrl,uiConfig.subUrl,uiConfig.mMinVerSub);
            mFontFragment.setListener(fontInfo -> {
                mWordInfoExt.setFontInfo(fontInfo);
                refresh();
                mVirtualVideoView.refresh();
            });
        }
        changeFragment(mFontFragment);
    }

    /**
     * The animation menu is built once from the UI configuration. Its callbacks change the karaoke
     * color, expose the caption and the view, and preview animations.
     */
    private void clickAnim() {
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleAnimFragment) {
            return;
        }
        if (mAnimFragment == null) {

            final UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();

            mAnimFragment = SubtitleAnimFragment.newInstance(uiConfig.mResTypeUrl,uiConfig.filterUrl);
            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                @Override
                public void changKokColor(int color) {
                    mWordInfoExt.setKokColor(color);
                    refresh();
                }

                @Override
                public VirtualVideoView getEditor() {
                    return mVirtualVideoView;
                }

                @Override
                public Object getData() {
                    return mWordInfoExt;
                }

                @Override
                public void previewAnim(int position, AnimInfo inAnim, AnimInfo outAnim, AnimInfo loopAnim) {
                    // The in, out and loop animations are applied at the caption's own index. The
                    // caption is then refreshed, seeked to 50 ms and played, so the preview runs
                    // from near the start until onPlayerCompletion pauses it.
                    mWordInfoExt.setAnim(mWordInfoExt.getCaption().getIndex(), inAnim, outAnim, loopAnim, true);
                    mWordInfoExt.refresh(true);
                    seekTo(50);
                    videoPlay();
                }

                @Override
                public void onVideoPause() {
                    videoPause();
                }
            });
        }
        changeFragment(mAnimFragment);
    }

    /**
     * The flower menu stores the chosen item on the caption and redraws both the caption and the
     * view.
     */
    private void clickFlower() {
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleFlowerFragment) {
            return;
        }
        if (mFlowerFragment == null) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance();
            mFlowerFragment.setListener(item -> {
                mWordInfoExt.setFlower(item);
                refresh();
                mVirtualVideoView.refresh();
            });
        }
        changeFragment(mFlowerFragment);
    }

    /**
     * Swaps the bottom menu. A null fragment is ignored. The current menu is hidden, the new one
     * is added to menuContainer only if it is not added yet, and it is then shown and recorded as
     * current.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.remove(fragment).add(R.id.menuContainer, fragment);
        }
        transaction.show(fragment).commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    /**
     * All style changes go through refresh(false); nothing happens when there is no caption.
     */
    private void refresh() {
        if (mWordInfoExt != null) {
            mWordInfoExt.refresh(false);
        }
    }

    private void videoPlay() {
        mVirtualVideoView.start();
    }

    private void videoPause() {
        mVirtualVideoView.pause();
    }

    /**
     * Positions are given in milliseconds and converted to seconds for the player.
     */
    private void seekTo(int value) {
        mVirtualVideoView.seekTo(Utils.ms2s(value));
    }


    /**
     * The handler is closed before the caption is returned with RESULT_OK under PARAM_INFO.
     */
    private void onSure() {
        mWordHandler.close();
        Intent data = new Intent();
        data.putExtra(PARAM_INFO, mWordInfoExt);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity pauses.
        videoPause();
    }

    @Override
    public void onBackPressed() {
        // While the color overlay is visible, back only closes it. It removes and forgets the
        // color fragment, restores sure and cancel, and hides the overlay container.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            if (mColorFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mColorFragment).commitAllowingStateLoss();
                mColorFragment = null;
            }
            $(R.id.btn_cancel).setVisibility(View.VISIBLE);
            $(R.id.btn_sure).setVisibility(View.VISIBLE);
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return;
        }

        // Otherwise the handler is closed and the default back handling runs.
        mWordHandler.close();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the handler is never created when init() finished early without a word info
        if (mWordHandler != null) {
            // The caption is unregistered from the handler when the activity is destroyed.
            mWordHandler.unRegisteredCaption(mWordInfoExt);
        }
    }
}
