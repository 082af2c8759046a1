/*
 * Drives the editor's level 2 and level 3 menu bar from one inflated layout, making visible only
 * the container mapped to mCurrentMenu. Button clicks go from bindClicks through the host editor's
 * onLevelMenu, or straight, into onMenu. onMenu hands each id to the first handler group that
 * knows it, and from there to the OnEditMenuListener. The editor steers navigation with
 * onClickMenu, onClickModeLevel2 and onClickModeLevel3, whose edit modes modeToMenu, menuToMode
 * and menu3ToMode translate to and from menu numbers. mCurrentMenu, mCurrentLevel, mSpecialMark
 * and mDelCopyMode hold the navigation state that onCancelThree, resetOriginal and onBackPressed
 * read to step back. setListener must be called before buttons or the back key do anything, and
 * the host activity must implement VideoHandlerListener.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

/**
 * 编辑页的二级、三级菜单。按钮点击经 {@link #onMenu(int)} 转给 {@link OnEditMenuListener}。
 * <p>
 * Level 2 menus are numbered as the editor calls them: 1 clip, 2 audio, 3 text and sticker,
 * 4 picture-in-picture, 5 effect, 6 filter, 7 background, 8 proportion, 9 mosaic, 10 doodle,
 * 11 watermark, 12 particle, 13 magnifier, 14 caption. Level 3 menus use the numbers 101 and up.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Level 3 menu numbers start above 100 so showMenu and onCancelThree can tell them from level
     * 2 numbers. 101 to 104 return to the clip or picture-in-picture menu, and the others return
     * through menu3ToMode.
     */
    private static final int MENU3_SPEED = 101;
    private static final int MENU3_VOLUME = 102;
    private static final int MENU3_EDIT = 103;
    private static final int MENU3_MORPH = 104;
    private static final int MENU3_AUDIO = 105;
    private static final int MENU3_PIP = 106;
    private static final int MENU3_EFFECT = 107;
    private static final int MENU3_FILTER = 108;
    private static final int MENU3_TEXT = 109;
    private static final int MENU3_STICKER = 110;
    private static final int MENU3_TEXT_TEMPLATE = 111;
    private static final int MENU3_CAPTION = 112;
    private static final int MENU3_MAGNIFIER = 113;
    private static final int MENU3_PARTICLE = 114;
    /**
     * Shared by the items of edit modes 9, 12 and 999; mDelCopyMode records which mode opened it.
     */
    private static final int MENU3_DEL_COPY = 115;

    /** Menu number to its container id. */
    private final SparseIntArray mMenuViews = new SparseIntArray();
    /** Proportion button id to its aspect ratio. */
    private final SparseArray<Float> mProportions = new SparseArray<>();

    private OnEditMenuListener mListener;
    private VideoHandlerListener mHandleListener;
    /**
     * 0 is the home state, where showMenu shows no container; values above 100 are level 3 menus.
     */
    private int mCurrentMenu = 0;
    /**
     * 1 is home, 2 a level 2 menu, and 3 and 4 are deeper levels; it picks the visible back button
     * and what onBackPressed does.
     */
    private int mCurrentLevel = 1;
    /** Edit mode of the menu left when the clip menu was opened over it; 0 when none. */
    private int mSpecialMark = 0;
    /** Edit mode of the item that opened the delete and copy menu. */
    private int mDelCopyMode = 1;
    /**
     * Kept so that each opening of the clip menu, and setTransitionBtn, keep the ending's hidden
     * buttons hidden.
     */
    private boolean mIsEnding = false;

    /**
     * Menus 10, 12 and 13 get no container here, so showing one of them hides every container.
     * Menus 9 and 11 share the same container.
     */
    public EditMenuFragment() {
        mMenuViews.put(1, R.id.ll_menu_edit);
        mMenuViews.put(2, R.id.ll_menu_audio);
        mMenuViews.put(3, R.id.ll_menu_text);
        mMenuViews.put(4, R.id.ll_menu_pip);
        mMenuViews.put(5, R.id.ll_menu_effect);
        mMenuViews.put(6, R.id.ll_menu_filter);
        mMenuViews.put(7, R.id.ll_menu_background);
        mMenuViews.put(8, R.id.ll_menu_proportion);
        mMenuViews.put(9, R.id.ll_menu_watermark);
        mMenuViews.put(11, R.id.ll_menu_watermark);
        mMenuViews.put(14, R.id.ll_menu_caption);
        mMenuViews.put(MENU3_SPEED, R.id.ll_menu3_speed);
        mMenuViews.put(MENU3_VOLUME, R.id.ll_menu3_volume);
        mMenuViews.put(MENU3_EDIT, R.id.ll_menu3_edit);
        mMenuViews.put(MENU3_MORPH, R.id.ll_menu3_morph);
        mMenuViews.put(MENU3_AUDIO, R.id.ll_menu3_audio);
        mMenuViews.put(MENU3_PIP, R.id.ll_menu3_pip);
        mMenuViews.put(MENU3_EFFECT, R.id.ll_menu3_effect);
        mMenuViews.put(MENU3_FILTER, R.id.ll_menu3_filter);
        mMenuViews.put(MENU3_TEXT, R.id.ll_menu3_text);
        mMenuViews.put(MENU3_STICKER, R.id.ll_menu3_sticker);
        mMenuViews.put(MENU3_TEXT_TEMPLATE, R.id.ll_menu3_text_template);
        mMenuViews.put(MENU3_CAPTION, R.id.ll_menu3_caption);
        mMenuViews.put(MENU3_MAGNIFIER, R.id.ll_menu3_magnifier);
        mMenuViews.put(MENU3_PARTICLE, R.id.ll_menu3_particle);
        mMenuViews.put(MENU3_DEL_COPY, R.id.ll_menu3_del_copy);

        // 0 stands for the original ratio. setAsp matches these floats with a 0.001 tolerance, so
        // a ratio computed elsewhere, such as 1.7777778 for 16 / 9f, still finds its button.
        mProportions.put(R.id.btn_original, 0f);
        mProportions.put(R.id.btn_1_1, 1f);
        mProportions.put(R.id.btn_16_9, 16 / 9f);
        mProportions.put(R.id.btn_9_16, 9 / 16f);
        mProportions.put(R.id.btn_4_3, 4 / 3f);
        mProportions.put(R.id.btn_3_4, 3 / 4f);
        mProportions.put(R.id.btn_3_2, 3 / 2f);
        mProportions.put(R.id.btn_2_3, 2 / 3f);
        mProportions.put(R.id.btn_2_1, 2f);
        mProportions.put(R.id.btn_4_5, 4 / 5f);
        mProportions.put(R.id.btn_3_5, 3 / 5f);
        mProportions.put(R.id.btn_5_7, 5 / 7f);
        mProportions.put(R.id.btn_5_8, 5 / 8f);
        mProportions.put(R.id.btn_6_7, 6 / 7f);
        mProportions.put(R.id.btn_185_1, 1.85f);
        mProportions.put(R.id.btn_235_1, 2.35f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement VideoHandlerListener makes this cast throw
        // ClassCastException.
        mHandleListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout holds every menu for phone and pad.
        mRoot = inflater.inflate(R.layout.fragment_pad_menu_edit, container, false);
        // Listeners are bound once per inflated view, before any menu is shown.
        bindClicks(mRoot);
        // Shows whatever menu the fields already hold, so a recreated view returns to the same
        // menu. On first creation mCurrentMenu is 0 and every container stays hidden.
        showMenu();
        // The view is made at the editor's onStart, before its timeline is built; the clip's
        // volume is shown by switchScene and fresh once it is.
        fixAITextState();
        return mRoot;
    }

    /**
     * Every button of the menus goes through the editor's onLevelMenu, which pauses the player
     * and comes back to {@link #onMenu(int)}; the back buttons are handled here.
     */
    private void bindClicks(View view) {
        // Plain groups are walked, not made clickable. A HorizontalEditMenuView is not walked and
        // instead falls through to receive a click listener of its own.
        if (view instanceof ViewGroup && !(view instanceof com.pelvovik.ui.HorizontalEditMenuView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
            // rl_volume is the one group that is also clickable; onClickAudio maps it to onVolume.
            if (view.getId() != R.id.rl_volume) {
                return;
            }
        }
        int id = view.getId();
        // The three back buttons bypass the editor and go to onClick.
        if (id == R.id.rb_cancel_2 || id == R.id.rb_cancel_3 || id == R.id.rb_cancel_4) {
            view.setOnClickListener(this);
        } else if (id != View.NO_ID && id != R.id.tv_volume) {
            view.setOnClickListener(v -> {
                // Any other host skips onLevelMenu, and the click reaches onMenu directly.
                if (getActivity() instanceof AbstractEditActivity) {
                    ((AbstractEditActivity) getActivity()).onLevelMenu(v);
                } else {
                    onMenu(v.getId());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Back clicks that arrive before setListener are dropped.
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rb_cancel_2) {
            mListener.onCancel();
        } else if (id == R.id.rb_cancel_3) {
            // The menu steps back first, so the listener already sees this fragment at level 2.
            onCancelThree();
            mListener.onCancelThree();
        } else if (id == R.id.rb_cancel_4) {
            mListener.onCancelFour();
        }
    }

    public void setListener(OnEditMenuListener listener) {
        mListener = listener;
    }

    /**
     * A button of the menus: opens a level 3 menu or hands the action to the listener.
     */
    public void onMenu(int id) {
        // With no listener every button is ignored, including the ones that would only open a
        // level 3 menu.
        if (mListener == null) {
            return;
        }
        // First match wins; an id none of the groups knows is ignored.
        if (!onSubMenu(id) && !onProportionClick(id) && !onClickClip(id) && !onClickAudio(id)
                && !onClickText(id) && !onClickPip(id)) {
            // The result is unused because no group follows this one; an id that no group knows
            // does nothing.
            onClickCommon(id);
        }
    }

    private boolean onSubMenu(int id) {
        // These branches only switch menus; the listener is consulted for nothing but the morph
        // state.
        if (id == R.id.btn_speed || id == R.id.btn_pip_speed) {
            onClickMenu(MENU3_SPEED, 3);
        } else if (id == R.id.btn_volume) {
            onClickMenu(MENU3_VOLUME, 3);
            // Refreshes the number and the mute state for the clip now selected.
            setVolume();
        } else if (id == R.id.btn_edit) {
            onClickMenu(MENU3_EDIT, 3);
        } else if (id == R.id.btn_morph || id == R.id.btn_pip_morph) {
            onClickMenu(MENU3_MORPH, 3);
            // Syncs the morph buttons and the statue button with the current clip.
            morph(mListener.isMorph());
        } else if (id == R.id.btn_background) {
            // Background opens at level 2, because onClickMenu only raises menu 1 to level 3.
            onClickMenu(7);
        } else {
            return false;
        }
        return true;
    }

    private boolean onProportionClick(int id) {
        // SparseArray.get returns null for an id that is not a proportion button, which passes the
        // id on to the next group.
        Float asp = mProportions.get(id);
        if (asp == null) {
            return false;
        }
        mListener.onProportion(asp);
        // Selects the pressed ratio and clears the others; for example, 1f selects only btn_1_1.
        setAsp(asp);
        return true;
    }

    private boolean onClickClip(int id) {
        // Several ids share one action, so the same listener call serves buttons in different
        // menus, such as btn_audio_speed and the clip's conventional speed.
        if (id == R.id.btn_speed_conventional || id == R.id.btn_audio_speed) {
            mListener.onSpeedConventional();
        } else if (id == R.id.btn_speed_curve) {
            mListener.onSpeedCurve();
        } else if (id == R.id.btn_edit_rotate) {
            mListener.onRotate();
        } else if (id == R.id.btn_edit_mirror_h || id == R.id.btn_sticker_mirror) {
            mListener.onMirrorH();
        } else if (id == R.id.btn_edit_mirror_v) {
            mListener.onMirrorV();
        } else if (id == R.id.btn_edit_crop) {
            mListener.onCrop();
        } else if (id == R.id.btn_morph_add) {
            // onMorph receives 1 from btn_morph_add and 2 from btn_morph_statue; morph shows the
            // statue button only while morph is on.
            mListener.onMorph(1);
        } else if (id == R.id.btn_morph_statue) {
            mListener.onMorph(2);
        } else if (id == R.id.btn_transition) {
            mListener.onTransition();
        } else if (id == R.id.btn_freeze || id == R.id.btn_pip_freeze) {
            mListener.onFreeze();
        } else if (id == R.id.btn_shake || id == R.id.btn_pip_shake) {
            mListener.onAntiShake();
        } else if (id == R.id.btn_upside_down || id == R.id.btn_pip_upside_down) {
            mListener.onUpsideDown();
        } else if (id == R.id.btn_switch_pip) {
            mListener.onSwitchPIP();
        } else if (id == R.id.btn_pip_switch) {
            mListener.onSwitchSpindle();
        } else if (id == R.id.btn_picture_duration || id == R.id.btn_pip_picture_duration) {
            mListener.onPictureDuration();
        } else if (id == R.id.btn_canvas_blurry) {
            mListener.onCanvasBlurry();
        } else if (id == R.id.btn_canvas_color) {
            mListener.onCanvasColor();
        } else if (id == R.id.btn_canvas_style) {
            mListener.onCanvasStyle();
        } else if (id == R.id.btn_replace || id == R.id.btn_pip_replace || id == R.id.btn_text_template_replace) {
            mListener.onReplace();
        } else if (id == R.id.btn_panorama || id == R.id.btn_pip_panorama) {
            mListener.onPanorama();
        } else if (id == R.id.btn_shelter_from) {
            mListener.onShelterFrom();
        } else if (id == R.id.btn_watermark) {
            mListener.onDeleteWatermark();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickAudio(int id) {
        if (id == R.id.btn_music_many) {
            mListener.onMusicMany();
        } else if (id == R.id.btn_sound_effects) {
            mListener.onSoundEffects();
        } else if (id == R.id.btn_audio) {
            mListener.onAudio();
        } else if (id == R.id.btn_kadian || id == R.id.btn_audio_planted_point) {
            mListener.onKadian();
        } else if (id == R.id.btn_extract_music) {
            mListener.onExtractMusic();
        } else if (id == R.id.btn_sound_changer || id == R.id.btn_voice_change || id == R.id.btn_audio_change
                || id == R.id.btn_volume_voice) {
            mListener.onVoiceChanger();
        } else if (id == R.id.btn_audio_volume || id == R.id.btn_voice_volume || id == R.id.btn_volume_volume
                || id == R.id.btn_pip_volume || id == R.id.btn_sticker_volume || id == R.id.rl_volume) {
            mListener.onVolume();
        } else if (id == R.id.btn_volume_mute) {
            mListener.onMute();
            // The listener changes the mute first, so the label and the mute button then read the
            // new mix factor.
            setVolume();
        } else if (id == R.id.btn_audio_dilute) {
            mListener.onAudioDilute();
        } else if (id == R.id.btn_audio_equalizer || id == R.id.btn_equalizer || id == R.id.btn_pip_equalizer) {
            mListener.onEqualizer();
        } else if (id == R.id.btn_audio_noise || id == R.id.btn_noise || id == R.id.btn_pip_noise) {
            mListener.onNoise();
        } else if (id == R.id.btn_audio_separate || id == R.id.btn_pip_audio_separate) {
            mListener.audioSeparate();
        } else if (id == R.id.btn_pip_recorder) {
            mListener.onRecorder();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickText(int id) {
        if (id == R.id.btn_new_text || id == R.id.btn_new_text_add) {
            mListener.onNewText();
        } else if (id == R.id.btn_text) {
            mListener.onText();
        } else if (id == R.id.btn_edit_add_text) {
            mListener.onPIPText();
        } else if (id == R.id.btn_text_align) {
            mListener.onTextAlign();
        } else if (id == R.id.btn_text_style) {
            mListener.onTextStyle();
        } else if (id == R.id.btn_text_color) {
            mListener.onTextColor();
        } else if (id == R.id.btn_text_anim) {
            mListener.onTextAnim(true);
        } else if (id == R.id.btn_text_flower) {
            mListener.onTextFlower();
        } else if (id == R.id.btn_text_template) {
            mListener.onTextTemplate();
        } else if (id == R.id.btn_text_to_speech) {
            mListener.onTextToSpeech();
        } else if (id == R.id.btn_text_template_text_to_speech) {
            mListener.onTemplateTextToSpeech();
        } else if (id == R.id.btn_text_batch_edit) {
            mListener.onBatchEdit();
        } else if (id == R.id.btn_text_unified_setting) {
            // Marked selected before the listener runs; setUnifiedSettingBtn clears the mark
            // again.
            $(R.id.btn_text_unified_setting).setSelected(true);
            mListener.onUnifiedSetting(0);
        } else if (id == R.id.btn_subtitle_file) {
            mListener.onSubtitleFile();
        } else if (id == R.id.btn_subtitle_template || id == R.id.btn_subtitle_template_add) {
            mListener.onSubtitleTemplate();
        } else if (id == R.id.btn_identify_subtitles) {
            mListener.onIdentifySubtitles();
        } else if (id == R.id.btn_identify_lyrics) {
            mListener.onIdentifyLyrics();
        } else if (id == R.id.btn_new_caption) {
            mListener.onNewCaption();
        } else if (id == R.id.btn_new_caption_ai || id == R.id.btn_caption_identify_subtitles) {
            mListener.onIdentifyCaption();
        } else if (id == R.id.btn_caption_identify_lyrics) {
            mListener.onIdentifyLyricsCaption();
        } else if (id == R.id.btn_caption_edit) {
            mListener.onCaptionEdit();
        } else if (id == R.id.btn_caption_style) {
            mListener.onCaptionStyle();
        } else if (id == R.id.btn_caption_file) {
            mListener.onCaptionFile();
        } else if (id == R.id.btn_sticker || id == R.id.btn_sticker_add) {
            mListener.onNewSticker();
        } else if (id == R.id.btn_sticker_anim) {
            mListener.onAnim();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickPip(int id) {
        if (id == R.id.btn_new_pip || id == R.id.btn_new_pip_add) {
            mListener.onNewPIP();
        } else if (id == R.id.btn_pip_edit || id == R.id.btn_edit3 || id == R.id.btn_effect_edit
                || id == R.id.btn_sticker_edit || id == R.id.btn_magnifier_edit) {
            mListener.onEdit();
        } else if (id == R.id.btn_pip_filter || id == R.id.btn_filter3) {
            mListener.onFilter();
        } else if (id == R.id.btn_pip_anim) {
            mListener.onPipAnim();
        } else if (id == R.id.btn_anim) {
            mListener.onMediaAnim();
        } else if (id == R.id.btn_pip_mask || id == R.id.btn_mask) {
            mListener.onMask();
        } else if (id == R.id.btn_pip_mixed) {
            mListener.onMixedMode();
        } else if (id == R.id.btn_pip_alpha || id == R.id.btn_alpha || id == R.id.btn_sticker_alpha) {
            mListener.onAlpha();
        } else if (id == R.id.btn_pip_blurry || id == R.id.btn_blurry) {
            mListener.onBlurry();
        } else if (id == R.id.btn_pip_keying || id == R.id.btn_keying || id == R.id.btn_cutout) {
            mListener.onCutout();
        } else if (id == R.id.btn_matting) {
            mListener.onMatting();
        } else if (id == R.id.btn_pip_magnifier) {
            mListener.onMagnifier();
        } else if (id == R.id.btn_beauty || id == R.id.btn_pip_beauty || id == R.id.btn_new_beauty) {
            // Tells the listener whether the media being edited is a picture, judged by
            // isCurrentImage for the current menu.
            mListener.onBeauty(isCurrentImage());
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickCommon(int id) {
        if (id == R.id.btn_add3) {
            mListener.onAdd3();
        } else if (id == R.id.btn_split || id == R.id.btn_split3 || id == R.id.btn_audio_split
                || id == R.id.btn_pip_split || id == R.id.btn_effect_split || id == R.id.btn_filter3_split
                || id == R.id.btn_magnifier_split || id == R.id.btn_sticker_split || id == R.id.btn_text_split
                || id == R.id.btn_text_template_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_copy || id == R.id.btn_copy3 || id == R.id.btn_audio_copy
                || id == R.id.btn_pip_copy || id == R.id.btn_effect_copy || id == R.id.btn_filter3_copy
                || id == R.id.btn_magnifier_copy || id == R.id.btn_sticker_copy || id == R.id.btn_text_copy
                || id == R.id.btn_text_template_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_delete || id == R.id.btn_delete3 || id == R.id.btn_audio_delete
                || id == R.id.btn_pip_delete || id == R.id.btn_effect_delete || id == R.id.btn_filter3_delete
                || id == R.id.btn_magnifier_delete || id == R.id.btn_sticker_delete || id == R.id.btn_text_delete
                || id == R.id.btn_text_template_delete || id == R.id.btn_particle_delete3 || id == R.id.btn_caption_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_level3 || id == R.id.btn_pip_level || id == R.id.btn_effect_level
                || id == R.id.btn_filter3_level || id == R.id.btn_magnifier_level || id == R.id.btn_sticker_level
                || id == R.id.btn_text_level || id == R.id.btn_template_level || id == R.id.btn_particle_level) {
            mListener.onLevel();
        } else if (id == R.id.btn_rect_adjust || id == R.id.btn_item_rect_adjust || id == R.id.btn_pip_rect_adjust
                || id == R.id.btn_sticker_rect_adjust || id == R.id.btn_text_rect_adjust
                || id == R.id.btn_text_template_rect_adjust) {
            mListener.onRectAdjust();
        } else if (id == R.id.btn_track || id == R.id.btn_sticker_track || id == R.id.btn_text_track
                || id == R.id.btn_magnifier_track) {
            mListener.onTrack();
        } else if (id == R.id.btn_adjust || id == R.id.btn_adjust3 || id == R.id.btn_pip_adjust) {
            mListener.onAdjust();
        } else if (id == R.id.btn_effect_adjust) {
            mListener.onAdjustParam();
        } else if (id == R.id.btn_new_adjust || id == R.id.btn_new_adjust_add) {
            mListener.onNewAdjust();
        } else if (id == R.id.btn_effect_role) {
            mListener.onRole();
        } else if (id == R.id.btn_effects || id == R.id.btn_effects_add || id == R.id.btn_new_senses) {
            mListener.onNewEffect();
        } else if (id == R.id.btn_filter || id == R.id.btn_new_filter || id == R.id.btn_new_filter_add) {
            mListener.onNewFilter();
        } else if (id == R.id.btn_doodle) {
            mListener.onDoodle();
        } else if (id == R.id.btn_graffiti) {
            mListener.onNewDoodle();
        } else if (id == R.id.btn_magnifier_add) {
            mListener.onNewMagnifier();
        } else if (id == R.id.btn_particle) {
            mListener.particle();
        } else if (id == R.id.btn_mosaic) {
            mListener.onMosaic();
        } else {
            return false;
        }
        return true;
    }

    private boolean isCurrentImage() {
        MediaObject media = null;
        // Menu 4 and MENU3_PIP edit a picture-in-picture item, so the selected collage's media is
        // checked; elsewhere, the current scene's first media is checked.
        if (mCurrentMenu == 4 || mCurrentMenu == MENU3_PIP) {
            CollageInfo collageInfo = mListener.getCurrentCollage();
            media = collageInfo == null ? null : collageInfo.getMediaObject();
        } else if (mHandleListener != null && mHandleListener.getCurrentScene() != null) {
            media = mHandleListener.getCurrentScene().getAllMedia().get(0);
        }
        // Missing media counts as not a picture, so onBeauty then receives false.
        return media != null && media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }

    /**
     * Shows the current menu's container and hides the others.
     */
    private void showMenu() {
        if (mRoot == null) {
            return;
        }
        // 0 when the menu has no container, as for home (0) or menus 10, 12 and 13; the loop then
        // hides everything and nothing is shown.
        int current = mMenuViews.get(mCurrentMenu, 0);
        for (int i = 0; i < mMenuViews.size(); i++) {
            int viewId = mMenuViews.valueAt(i);
            View view = $(viewId);
            // Comparing container ids, not menu numbers, keeps menus 9 and 11 from hiding the
            // container they share.
            if (view != null && viewId != current) {
                view.setVisibility(View.GONE);
            }
        }
        if (current != 0 && $(current) != null) {
            $(current).setVisibility(View.VISIBLE);
        }
    }

    private void setVisible(int id, boolean visible) {
        // Calls made before onCreateView, or with an id that the layout lacks, change nothing.
        View view = mRoot == null ? null : $(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setSelected(int id, boolean selected) {
        View view = mRoot == null ? null : $(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void onClickMenu(int id) {
        // The clip menu opened over another second-level menu goes to level 3 and remembers that
        // menu, so resetOriginal can return to it.
        if (id == 1 && mCurrentMenu != 0 && mCurrentMenu != 1 && mCurrentMenu < 100) {
            // An existing mark is kept, not overwritten by a later menu, so resetOriginal returns
            // to the first one marked.
            if (mSpecialMark == 0) {
                mSpecialMark = menuToMode(mCurrentMenu);
            }
            onClickMenu(id, 3);
            return;
        }
        onClickMenu(id, 2);
    }

    /**
     * Shows a menu and the back button of the given level.
     */
    public void onClickMenu(int mode, int level) {
        mCurrentMenu = mode;
        mCurrentLevel = level;
        showMenu();
        // Levels 1 and 2 share rb_cancel_2; for any level value, exactly one of the three back
        // buttons ends up visible.
        setVisible(R.id.rb_cancel_2, level != 3 && level != 4);
        setVisible(R.id.rb_cancel_3, level == 3);
        setVisible(R.id.rb_cancel_4, level == 4);
        // Every opening of the clip menu re-applies the ending's hiding, the transition button and
        // the volume of the current clip.
        if (mode == 1) {
            editEnding(mIsEnding);
            setTransitionBtn();
            setVolume();
        }
    }

    public void onCancelThree() {
        // Called by both rb_cancel_3 and onBackPressed; at any other level the menu stays as it
        // is.
        if (mCurrentLevel != 3) {
            return;
        }
        mCurrentLevel = 2;
        if (mCurrentMenu == MENU3_SPEED || mCurrentMenu == MENU3_VOLUME || mCurrentMenu == MENU3_EDIT
                || mCurrentMenu == MENU3_MORPH) {
            // The clip's level 3 menus also serve picture-in-picture through btn_pip_speed and
            // btn_pip_morph, so the edit mode chooses between menus 4 and 1.
            mCurrentMenu = isPipMenu() ? 4 : 1;
        } else if (mCurrentMenu == MENU3_DEL_COPY) {
            // Example: a mode 12 item returns to menu 10, and a mode 9 or 999 item returns to menu
            // 9.
            mCurrentMenu = modeToMenu(mDelCopyMode);
        } else if (mCurrentMenu > 100) {
            // Other level 3 menus go back through their edit mode: MENU3_CAPTION (112) gives mode
            // 21 and then menu 14, MENU3_STICKER (110) gives mode 3 and then menu 3.
            mCurrentMenu = modeToMenu(menu3ToMode(mCurrentMenu));
        }
        // A clip menu raised to level 3 keeps mCurrentMenu 1 and returns here at level 2;
        // mSpecialMark is left for resetOriginal.
        onClickMenu(mCurrentMenu, 2);
    }

    private boolean isPipMenu() {
        // Edit mode 5 is the picture-in-picture mode, the one modeToMenu sends to menu 4.
        return mHandleListener != null && mHandleListener.getParamHandler() != null
                && mHandleListener.getParamHandler().getEditMode() == 5;
    }

    /**
     * Edit mode (of the editor's data) to its second-level menu.
     */
    private static int modeToMenu(int mode) {
        // Modes 3, 30, 31, 3001, 3002 and 3003 all reach the text and sticker menu, and modes 9
        // and 999 both reach menu 9.
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 8;
            case 4:
                return 2;
            case 3:
            case 30:
            case 31:
            case 3001:
            case 3002:
            case 3003:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 9:
            case 999:
                return 9;
            case 12:
                return 10;
            case 16:
                return 12;
            case 20:
                return 13;
            case 21:
                return 14;
            // 0 means the mode has no level 2 menu; onClickModeLevel2 ignores it.
            default:
                return 0;
        }
    }

    /**
     * For menus 2, 3, 4, 5, 6, 8, 9, 10, 12, 13 and 14, modeToMenu(menuToMode(m)) gives m back.
     * Menus without a case, such as 1, 7 and 11, give mode 1.
     */
    private static int menuToMode(int menu) {
        switch (menu) {
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 8:
                return 2;
            case 9:
                return 9;
            case 10:
                return 12;
            case 12:
                return 16;
            case 13:
                return 20;
            case 14:
                return 21;
            default:
                return 1;
        }
    }

    /**
     * Unlisted numbers give 1, the mode that modeToMenu sends to the clip menu.
     */
    private static int menu3ToMode(int menu3) {
        switch (menu3) {
            case MENU3_AUDIO:
                return 4;
            case MENU3_PIP:
                return 5;
            case MENU3_EFFECT:
                return 6;
            case MENU3_FILTER:
                return 7;
            case MENU3_TEXT:
            case MENU3_STICKER:
            case MENU3_TEXT_TEMPLATE:
                return 3;
            case MENU3_CAPTION:
                return 21;
            case MENU3_MAGNIFIER:
                return 20;
            case MENU3_PARTICLE:
                return 16;
            default:
                return 1;
        }
    }

    public void onClickModeLevel2(int mode) {
        int menu = modeToMenu(mode);
        // Goes through the one-argument onClickMenu, so mode 1 while another level 2 menu is open
        // raises the clip menu to level 3.
        if (menu > 0) {
            onClickMenu(menu);
        }
    }

    /**
     * An item of the given edit mode and type was selected: its own menu at level 3.
     */
    public void onClickModeLevel3(int mode, int type) {
        int menu3;
        if (mode == 3) {
            // Example: type 31 opens the sticker menu, type 3003 the text template menu, and any
            // other type the text menu.
            menu3 = type == 31 ? MENU3_STICKER : type == 3003 ? MENU3_TEXT_TEMPLATE : MENU3_TEXT;
        } else if (mode == 4) {
            menu3 = MENU3_AUDIO;
        } else if (mode == 5) {
            menu3 = MENU3_PIP;
        } else if (mode == 6) {
            menu3 = MENU3_EFFECT;
        } else if (mode == 7) {
            menu3 = MENU3_FILTER;
        } else if (mode == 9 || mode == 12 || mode == 999) {
            menu3 = MENU3_DEL_COPY;
            // Remembered so that onCancelThree returns to this item's own level 2 menu.
            mDelCopyMode = mode;
            // Shown again here because hideOsdEditBtn may have hidden btn_edit3 for an earlier
            // item.
            setVisible(R.id.btn_edit3, true);
            // a mosaic or a de-watermark area can be tracked (MOInfo), a doodle can't
            setVisible(R.id.btn_track, mode != 12);
        } else if (mode == 16) {
            menu3 = MENU3_PARTICLE;
        } else if (mode == 20) {
            menu3 = MENU3_MAGNIFIER;
        } else if (mode == 21) {
            menu3 = MENU3_CAPTION;
        } else {
            // Any other mode leaves the menu unchanged.
            return;
        }
        onClickMenu(menu3, 3);
        // Restores the three buttons that editShelterFromSticker hides; this runs after
        // onClickMenu has shown the sticker menu.
        if (mode == 3 && type == 31) {
            setVisible(R.id.btn_sticker_anim, true);
            setVisible(R.id.btn_sticker_track, true);
            setVisible(R.id.btn_sticker_mirror, true);
        }
    }

    public void menu3Audio(boolean kadianVisibility) {
        setVisible(R.id.btn_audio_planted_point, kadianVisibility);
    }

    /**
     * Batch editing and the unified setting apply only to words made by recognition.
     */
    public void menu3Text(boolean isExtractWord) {
        setVisible(R.id.btn_text_batch_edit, isExtractWord);
        setVisible(R.id.btn_text_unified_setting, isExtractWord);
    }

    public void menu3Caption() {
        onClickMenu(MENU3_CAPTION, 3);
    }

    /**
     * The sticker menu for a shelter sticker: it has no animation, tracking or mirror.
     */
    public void editShelterFromSticker(int index) {
        // The menu is shown first and its buttons hidden after; the next normal sticker shows them
        // again through onClickModeLevel3.
        onClickMenu(MENU3_STICKER, 3);
        setVisible(R.id.btn_sticker_anim, false);
        setVisible(R.id.btn_sticker_track, false);
        setVisible(R.id.btn_sticker_mirror, false);
    }

    public void hideOsdEditBtn() {
        setVisible(R.id.btn_edit3, false);
    }

    /**
     * Picture-in-picture buttons that fit the media: sound and speed for videos, duration for
     * pictures.
     */
    public void editPIPEnabled(CollageInfo collageInfo) {
        if (collageInfo == null || collageInfo.getMediaObject() == null) {
            return;
        }
        // Any media type other than a picture counts as a video here.
        boolean video = collageInfo.getMediaObject().getMediaType() != MediaType.MEDIA_IMAGE_TYPE;
        setVisible(R.id.btn_pip_speed, video);
        setVisible(R.id.btn_pip_volume, video);
        setVisible(R.id.btn_pip_audio_separate, video);
        setVisible(R.id.btn_pip_noise, video);
        setVisible(R.id.btn_pip_equalizer, video);
        setVisible(R.id.btn_pip_freeze, video);
        setVisible(R.id.btn_pip_shake, video);
        setVisible(R.id.btn_pip_picture_duration, !video);
    }

    /**
     * The ending clip only keeps the buttons that make sense for a still ending.
     */
    public void editEnding(boolean isEnding) {
        mIsEnding = isEnding;
        // These buttons come back as soon as editEnding(false) runs, and opening the clip menu
        // calls it with the stored flag.
        int[] ids = {R.id.btn_speed, R.id.btn_volume, R.id.btn_split, R.id.btn_copy, R.id.btn_freeze,
                R.id.btn_shake, R.id.btn_switch_pip, R.id.btn_extract_music, R.id.btn_audio_separate,
                R.id.btn_voice_change, R.id.btn_noise, R.id.btn_transition};
        for (int id : ids) {
            setVisible(id, !isEnding);
        }
        // The loop has just made freeze and shake visible; a picture clip hides them again and
        // shows its duration button instead.
        if (!isEnding) {
            boolean image = mHandleListener != null && mHandleListener.getCurrentScene() != null
                    && mHandleListener.getCurrentScene().getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
            setVisible(R.id.btn_picture_duration, image);
            setVisible(R.id.btn_freeze, !image);
            setVisible(R.id.btn_shake, !image);
        }
    }

    public void morph(boolean isMorph) {
        setSelected(R.id.btn_morph, isMorph);
        setSelected(R.id.btn_pip_morph, isMorph);
        // The statue button shows only while morph is on.
        setVisible(R.id.btn_morph_statue, isMorph);
    }

    public void setTextBind(boolean bind) {
        setSelected(R.id.btn_text_binding, bind);
    }

    public void setTextTemplateBind(boolean bind) {
        setSelected(R.id.btn_text_template_binding, bind);
    }

    public void setUnifiedSettingBtn() {
        setSelected(R.id.btn_text_unified_setting, false);
    }

    /**
     * Transitions need a following clip.
     */
    public void setTransitionBtn() {
        if (mHandleListener != null && !mIsEnding) {
            // Example: with 3 scenes, indexes 0 and 1 show the button and index 2, the last, hides
            // it. Skipped for the ending so that editEnding's hiding stays.
            setVisible(R.id.btn_transition, mHandleListener.getCurrentIndex() < mHandleListener.getSceneNum() - 1);
        }
    }

    public void setAsp(float asp) {
        for (int i = 0; i < mProportions.size(); i++) {
            // For a known ratio exactly one button is selected, e.g. 1.85f selects btn_185_1 only;
            // a ratio without a button clears them all.
            setSelected(mProportions.keyAt(i), Math.abs(mProportions.valueAt(i) - asp) < 0.001f);
        }
    }

    /**
     * The recognition buttons follow the editor's setting.
     */
    public void fixAITextState() {
        if (mHandleListener == null || mHandleListener.getParamHandler() == null) {
            return;
        }
        EditDataHandler handler = mHandleListener.getParamHandler();
        // hide overrides both per-kind settings, while the caption button follows hide alone.
        boolean hide = handler.isHideAIIdentify();
        setVisible(R.id.btn_identify_subtitles, !hide && handler.isShowAISubtitle());
        setVisible(R.id.btn_identify_lyrics, !hide && handler.isShowAILyrics());
        setVisible(R.id.btn_new_caption_ai, !hide);
    }

    public void fresh() {
        fixAITextState();
        setVolume();
    }

    /**
     * Shows the volume of the current clip and the mute state.
     */
    public void setVolume() {
        if (mRoot == null || mHandleListener == null) {
            return;
        }
        Scene scene = mHandleListener.getCurrentScene();
        if (scene == null || scene.getAllMedia().isEmpty()) {
            return;
        }
        // The first media's mix factor is shown as the clip volume; for example, 0 shows "0" and
        // selects the mute button.
        int volume = scene.getAllMedia().get(0).getMixFactor();
        View tvVolume = $(R.id.tv_volume);
        if (tvVolume instanceof TextView) {
            ((TextView) tvVolume).setText(String.valueOf(volume));
        }
        setSelected(R.id.btn_volume_mute, volume <= 0);
    }

    @Override
    public void switchScene() {
        super.switchScene();
        setVolume();
        setTransitionBtn();
        // The morph selection is re-read only while the clip menu is shown.
        if (mListener != null && mCurrentMenu == 1) {
            morph(mListener.isMorph());
        }
    }

    public void onGetCurrentPosition(float currentPosition) {
        if (mListener != null) {
            mListener.onGetCurrentPosition(currentPosition);
        }
    }

    /**
     * @param position the playhead in ms; the panels take seconds, as the player reports them
     */
    public void onGetPosition(int position) {
        // Example: 2500 ms becomes 2.5f.
        onGetCurrentPosition(position / 1000f);
    }

    public boolean isSpecialMark() {
        // True while a clip menu opened over another menu is still waiting to return to it.
        return mSpecialMark > 0;
    }

    public int getSpecialMark() {
        return mSpecialMark;
    }

    /**
     * @return the edit mode of the menu to return to, or 0 for the home menu
     */
    public int resetOriginal() {
        // Example: text menu, then the clip menu at level 3; the mark 3 is cleared, the level
        // drops to 2, and menu 3 reopens, returning 3.
        if (mSpecialMark > 0) {
            int mode = mSpecialMark;
            mSpecialMark = 0;
            // Only levels above 2 step down, so a mark set at level 2 reopens its menu at level 2.
            if (mCurrentLevel > 2) {
                mCurrentLevel -= 1;
            }
            onClickMenu(modeToMenu(mode), mCurrentLevel);
            return mode;
        }
        // Without a mark the bar goes home, with no menu shown and level 1; the back buttons stay
        // as they were.
        mCurrentMenu = 0;
        mCurrentLevel = 1;
        showMenu();
        return 0;
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public void setCurrentLevel(int level) {
        mCurrentLevel = level;
        // Only level 1 resets the menu; other levels change only what back and resetOriginal do.
        if (level == 1) {
            mCurrentMenu = 0;
            showMenu();
        }
    }

    @Override
    public int onBackPressed() {
        // Returns -1 whether or not a listener is set, after handling back here.
        if (mListener == null) {
            return -1;
        }
        if (mCurrentLevel == 4) {
            mListener.onCancelFour();
        } else if (mCurrentLevel == 3) {
            onCancelThree();
            mListener.onCancelThree();
        } else {
            // Levels 1 and 2 both close through onCancel.
            mListener.onCancel();
        }
        return -1;
    }
}
