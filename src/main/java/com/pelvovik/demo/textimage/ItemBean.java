/*
 * Holds one text item for ExtRunnable. Index and content are fixed at construction, while bg and
 * soundPath are filled by ExtRunnable's doAudioComplete and left null when the image or the speech
 * could not be produced. Scene, result text and sound info are plain slots set by the caller.
 */
package com.pelvovik.demo.textimage;

import com.pelvovik.whisper.ResultText;
import com.alvaza.models.Scene;

public class ItemBean {
    private String content;
    /**
     * Passed to Callback.onEnd when ExtRunnable finishes, so the caller can tell which item
     * completed.
     */
    private int index;
    /**
     * Path of the downloaded background image, or null when no photo was found, the download was
     * canceled or the item only needed audio.
     */
    private String bg;
    private String soundPath;
    private Scene mScene;
    private ResultText mResultText;
    private ExtSoundInfo mSoundInfo;

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public ItemBean(int index, String content) {
        this.index = index;
        this.content = content;
    }

    public void setScene(Scene mScene) {
        this.mScene = mScene;
    }

    public void setResultText(ResultText mResultText) {
        this.mResultText = mResultText;
    }

    public void setSoundInfo(ExtSoundInfo soundInfo) {
        this.mSoundInfo = soundInfo;
    }

    public Scene getScene() {
        return mScene;
    }

    public ResultText getResultText() {
        return mResultText;
    }

    public ExtSoundInfo getSoundInfo() {
        return mSoundInfo;
    }

    @Override
    public String toString() {
        return "ItemBean{" +
                "content='" + content + '\'' +
                ", index=" + index +
                ", bg='" + bg + '\'' +
                ", soundPath='" + soundPath + '\'' +
                ", mScene=" + mScene +
                ", mResultText=" + mResultText +
                ", mSoundInfo=" + mSoundInfo +
                '}';
    }
}
