package com.pelvovik.fragment.subtitle.tts;

import android.text.TextUtils;

import java.io.File;

/**
 * A copywriting material for the TTS studio: its id, name and the address of its text file. The
 * text is filled in once the file has been downloaded (localPath) and read.
 */
public class ItemText {
    private String id;
    private String name;
    private String file;//文案文件地址
    private String localPath;//下载后的本地文件
    private String text;//文案内容

    public ItemText(String id, String name, String file) {
        this.id = id;
        this.name = name;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Address of the text file, also the key of its local copy
     */
    public String getFile() {
        return file;
    }

    /**
     * Download address; null when there is none
     */
    public String getUrl() {
        return TextUtils.isEmpty(file) ? null : file;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * @return true when the text file has been downloaded
     */
    public boolean isExistFile() {
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
