/*
 * Contract between the camera menu and its host: action callbacks for the menu controls, plus
 * queries for preview layout, touch view, recorded clip count and camera mode.
 */
package com.dalrivio.camera.listener;

import android.view.MotionEvent;

import com.alvaza.Music;
import com.dalrivio.camera.fragment.MusicCallback;
import com.dalrivio.camera.ui.GlTouchView;

public interface CameraMenuListener extends MusicCallback {

    boolean exitChildFragment();

    void onCountDown(int timer);

    void onDelete();

    void onRectOrPhoto(int rate);

    void onSetting();

    int getCameraPreviewBottom();

    GlTouchView getTouchView();

    boolean onRecorder(MotionEvent event);

    void onFlip();

    void onEffects();

    void onFilter();

    void onCancel();

    int getVideoList();

    void onAlbum();

    void onComplete();

    void onParticle();

    void onBeautify();

    void onSticker();

    void onTemplate();

    void onMusic(boolean isExport);


    /**
     * Redeclares the inherited MusicCallback method; it is told apart from onMusic(boolean) by
     * parameter type.
     */
    @Override
    void onMusic(Music music);

    void onSpeed(double speed);

    int getCameraOnlyMode();
}
