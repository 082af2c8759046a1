/*
 * Wraps one music track (name, local file path, remote url, cover, duration, collected flag) and
 * builds the engine's Music object from the local file only when it is first needed. It also
 * implements Parcelable so the wrapper can be passed between Android components, with the read
 * order in the Parcel constructor mirroring writeToParcel.
 */
package com.dalrivio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.helper.PathUtils;

import java.io.File;

/**
 * 音乐wrapper
 */
public class MusicData implements Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected MusicData(Parcel in) {
        music = in.readParcelable(Music.class.getClassLoader());
        name = in.readString();
        localPath = in.readString();
        url = in.readString();
        cover = in.readString();
        duration = in.readLong();
        // The boolean travels as a single byte, and any nonzero value reads back as true.
        isCollected = in.readByte() != 0;
    }

    public static final Creator<MusicData> CREATOR = new Creator<MusicData>() {
        @Override
        public MusicData createFromParcel(Parcel in) {
            return new MusicData(in);
        }

        @Override
        public MusicData[] newArray(int size) {
            return new MusicData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(music, flags);
        dest.writeString(name);
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeLong(duration);
        dest.writeByte((byte) (isCollected ? 1 : 0));
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isExists(){
        return FileUtils.isExist(localPath);
    }

    public String getLocalPath(){
        return localPath;
    }

    public void setLocalPath(String path){
        localPath = path;
        // Dropping the cached Music makes the next getMusic rebuild it from the new path instead
        // of returning one built from the old file.
        music = null;
    }

    public String getMusicUrl(){
        return url;
    }

    public Music getMusic(){
        // The Music is built lazily and only once the file exists on disk, so a url-based item
        // returns null until its file has been saved to localPath.
        if (music == null && isExists())
            music = VirtualVideo.createMusic(localPath);
        return music;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private Music music;
    private String name;
    private String localPath;
    private String url;
    private String cover;
    private long duration;
    private boolean isCollected = false;

    public MusicData(Music d){
        music = d;
        // The name is left null here; only the path comes from the Music.
        localPath = d.getMusicPath();
    }

    public MusicData(String path){
        localPath = path;
        music = VirtualVideo.createMusic(path);
        // The name is the last path segment, e.g. "/sdcard/a/song.mp3" gives "song.mp3".
        name = new File(path).getName();
    }

    public MusicData(String url, String name) {
        this.url = url;
        this.name = name;
        // The local path is derived from the url, so isExists reports whether this track has
        // already been saved there; music stays null until getMusic finds the file.
        localPath = PathUtils.getMusicPath(url);
    }

    @Override
    public String toString() {
        return "MusicData{" +
                "music=" + music +
                ", name='" + name + '\'' +
                ", localPath='" + localPath + '\'' +
                ", urlPath='" + url + '\'' +
                ", cover='" + cover + '\'' +
                ", duration=" + duration +
                ", isCollected=" + isCollected +
                '}';
    }
}
