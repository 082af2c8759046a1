/*
 * Holds one method per edit menu action, each implemented by the menu's host. Only three methods
 * return a value: getCurrent, getCurrentCollage and isMorph. All the others are void actions, and
 * most of them take no arguments, so an implementation works from its own state.
 */
package com.pelvovik.listener;

import com.pelvovik.model.CollageInfo;

public interface OnEditMenuListener {

    void onTextAnim( boolean isText);

    void onHideFragment();
    /**切割*/
    void onSplit();

    void onAdd3();

    void onCancelThree();

    void onFilter();

    void onAnim();

    void onEdit();

    void onCancel();

    void onCancelFour();

    void onCaptionEdit();

    void onCopy();

    void onDelete();

    void onSpeedConventional();

    void onSpeedCurve();

    void onAudioDilute();

    void onEqualizer();

    void onVolume();

    void onMute();

    void onPictureDuration();

    void onText();

    void onNewText();

    void onPIPText();

    void onTextAlign();

    void onNewCaption();

    void onTextStyle();

    void onCaptionStyle();

    void onTextColor();

    void onNewEffect();

    void onNewFilter();

    void onNewDoodle();

    void onNewSticker();

    void onNewMagnifier();

    void onNewPIP();

    void onNewAdjust();

    void onDoodle();

    /**
     * Takes a float time that the implementer applies as an offset; the unit is agreed outside
     * this interface.
     */
    void offsetTime(float msTime);

    void audioSeparate();

    void onLevel();

    void onVoiceChanger();

    void onSoundEffects();

    void onAudio();

    void onTextToSpeech();

    void onTemplateTextToSpeech();

    void onTextFlower();

    void onTextTemplate();

    void onGetCurrentPosition(float msTime);

    void onCaptionFile();

    void onSubtitleFile();

    void onRole();

    void onSubtitleTemplate();

    void onRecorder();

    void onIdentifySubtitles();

    void onIdentifyCaption();

    void onIdentifyLyrics();

    void onMusicMany();

    void onMediaAnim();

    void onPipAnim();

    void onIdentifyLyricsCaption();

    void onExtractMusic();

    void onKadian();

    /**
     * Returns Object, so callers must check the type and cast it themselves.
     */
    Object getCurrent();

    void onMatting();

    void onUnifiedSetting(int pos);

    CollageInfo getCurrentCollage();

    void onCanvasBlurry();

    void onCanvasColor();

    void onCanvasStyle();

    void onMask(); //遮罩

    void onProportion(float proportion);

    void onMirrorH();

    void onMirrorV();

    void onCrop();

    void onBlurry(); //模糊

    void onDeleteWatermark();

    void onAntiShake(); //防抖

    void onAlpha();

    void onCutout();

    void onAdjust();

    void onAdjustParam();

    void onMixedMode();

    void onRotate();

    void onShelterFrom();

    void onBatchEdit();

    void onBlur();

    void onMosaic();

    void onReplace();

    void particle();

    void onMagnifier();

    void onBeauty(boolean isImage);

    void onNoise();

    /**
     * The int type picks the variant; this interface fixes no values for it.
     */
    void onMorph(int type);

    void onSwitchPIP();

    /**
     * A query rather than an action: it reports state and triggers nothing.
     */
    boolean isMorph();

    void onUpsideDown();

    void setPopupHide();

    void onRectAdjust();

    void onCorrection();

    void onTrack();

    void onPanorama();

    //转场
    void onTransition();

    /** 冻结 */
    void onFreeze();

    void onSegmentPerson();

    void onSwitchSpindle();

    /**
     * Unlike the other actions, this one takes a SegmentReverseCallBack, so a result can come back
     * after the call returns.
     */
    void onSegmentReverse(SegmentReverseCallBack callBack);
}
