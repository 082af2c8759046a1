package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.widget.FrameLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.publik.model.particle.AETemplateInfo;

/**
 * Host of the older editor's panels (VideoEditActivityV2): its player and the video behind it,
 * playback control in milliseconds, and the changes the panels ask for (proportion, background,
 * filter, music).
 */
public interface IVideoEditorHandler {

    VirtualVideoView getEditor();

    VirtualVideo getEditorVideo();

    /**
     * Video used for snapshots (thumbnails), apart from the playing one.
     */
    VirtualVideo getSnapshotEditor();

    FrameLayout getSubEditorParent();

    void registerEditorPostionListener(EditorPreivewPositionListener listener);

    void unregisterEditorProgressListener(EditorPreivewPositionListener listener);

    void cancelLoading();

    boolean isMediaMute();

    /**
     * true updates only the music in place; false rebuilds the whole video.
     */
    void reload(boolean onlyMusic);

    void removeMvMusic(boolean remove);

    void onProportionChanged(float proportion);

    void onBackgroundModeChanged(boolean hasBackground);

    void onBackgroundColorChanged(int color);

    void changeFilterType(int lastFilterIndex, int filterType);

    void changeFilterLookup(VisualFilterConfig config, int lookupIndex);

    int getCurrentLookupIndex();

    void changeAnimation(int animationType);

    void setAETemplateInfo(AETemplateInfo info);

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    void seekTo(int msec);

    int getDuration();

    int getCurrentPosition();

    void onSure();

    void onBack();

    /**
     * Told of the player's position (ms) while it plays, of its end and of a new build.
     */
    interface EditorPreivewPositionListener {
        void onEditorGetPosition(int position, int duration);

        void onEditorPreviewComplete();

        void onEditorPrepred();
    }
}
