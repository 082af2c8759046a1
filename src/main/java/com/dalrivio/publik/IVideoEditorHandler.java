package com.dalrivio.publik;

import android.widget.FrameLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.VisualFilterConfig;

/**
 * Host of the editor panels (speed, filter, capture, subtitles...): its player and preview, the
 * changes the panels ask for, and the panels' confirm / cancel.
 */
public interface IVideoEditorHandler extends IVideoMusicEditor {

    VirtualVideoView getEditor();

    /**
     * Video used for snapshots (thumbnails), apart from the one playing.
     */
    VirtualVideo getSnapshotEditor();

    /**
     * Container over the preview where panels put their own views.
     */
    FrameLayout getSubEditorParent();

    void registerEditorPositionListener(EditorPreviewPositionListener listener);

    void unregisterEditorProgressListener(EditorPreviewPositionListener listener);

    void cancelLoading();

    void changeAnimation(int position);

    void changeFilterLookup(VisualFilterConfig lookup, int index, String name);

    int getCurrentLookupIndex();

    void onBackgroundColorChanged(int color);

    void onBackgroundModeChanged(boolean isBlur);

    void onProportionChanged(float proportion);

    /**
     * The panel's change is kept.
     */
    void onSure();

    /**
     * The panel's change is dropped.
     */
    void cancel();

    /**
     * The panel is left.
     */
    void onBack();

    /**
     * Progress of the host's player, told to the panels.
     */
    interface EditorPreviewPositionListener {

        void onEditorGetPosition(int position, int duration);

        void onEditorPreviewComplete();

        void onEditorPrepared();
    }
}
