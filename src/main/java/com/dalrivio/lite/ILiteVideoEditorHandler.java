package com.dalrivio.lite;

import com.alvaza.models.Scene;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.model.particle.AETemplateInfo;

import java.util.List;

/**
 * Host of the lite tools' panels: the editor handler plus its clips, the selected one and the AE
 * template in use.
 */
public interface ILiteVideoEditorHandler extends IVideoEditorHandler {

    List<Scene> getSceneList();

    Scene getCurrenScene();

    int getCurrentIndex();

    /**
     * Player position in milliseconds.
     */
    int getPlayerProgress();

    void setAETemplateInfo(AETemplateInfo info);

    /**
     * Plays a part of the video: from position until duration (milliseconds), then back to
     * startTime (when not negative).
     */
    void onPreview(int startTime, int position, int duration);
}
