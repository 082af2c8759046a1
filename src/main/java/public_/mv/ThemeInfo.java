/*
 * Holds one theme's folder, frame size, frame rate and its lists of medias, titles, tracks,
 * effects and musics, and flattens them into a single list of M objects in toMediaObjects. Most
 * list getters create an empty list on first call so loaders can append to them. toMediaObjects
 * reads the fields directly, so a list that was never requested is simply skipped. The icon path
 * is derived from the folder and cached until setFolder clears it.
 */
package public_.mv;

import android.util.Log;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeInfo {
    private String folder;
    private String iconPath;
    private String previewPath;
    private long id;
    private String title;
    private ArrayList<ThemeMediaInfo> medias;

    private ArrayList<ThemeTitles> titles;
    private ArrayList<ThemeEffectInfo> effects;
    private ArrayList<ThemeTrack> tracks;
    private ArrayList<ThemeMusicInfo> musics;
    private ArrayList<String> tags;

    private int width;
    private int height;
    /**
     * Stays at 30 unless setFrameRate is called.
     */
    private int frameRate = 30;

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Caches the absolute path of icon.png inside the folder on first call; it reflects whatever
     * folder is set at that moment.
     */
    public String getIcon() {
        if (iconPath == null) {
            iconPath = new File(getFolder(), "icon.png").getAbsolutePath();
        }
        return iconPath;
    }

    public ArrayList<ThemeMediaInfo> getMedias() {
        if (medias == null) {
            medias = new ArrayList<>();
        }
        return medias;
    }


    public int getHeight() {
        return height;
    }

    public String getFolder() {
        return folder;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public List<ThemeMusicInfo> getMusics() {
        if (musics == null) {
            musics = new ArrayList<>();
        }
        return musics;
    }

    public String getTitle() {
        return title;
    }

    public List<ThemeTitles> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    /**
     * Unlike the other list getters, this one returns null until setTags has been called.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public List<ThemeTrack> getTracks() {
        if (tracks == null) {
            tracks = new ArrayList<>();
        }
        return tracks;
    }

    public List<ThemeEffectInfo> getEffects() {
        if (effects == null) {
            effects = new ArrayList<>();
        }
        return effects;
    }


    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFolder(String folder) {
        this.folder = folder;
        // Clears the cached icon path so that the next getIcon call rebuilds it from the new
        // folder.
        iconPath = null;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // 创建媒体内容
    public ArrayList<M> toMediaObjects(boolean noAnimationItem, boolean isVideoMuted, int volume) {
        // The result order is fixed: visible medias, titles, track animations, non-buildin
        // effects, then musics. Failed conversions are dropped, and each is logged except those
        // from tracks and musics.
        ArrayList<M> result = new ArrayList<>();

        if (medias != null) {
            // Counted medias are tallied first because every z-order depends on that total.
            int totalZOrder = 0;
            for (ThemeMediaInfo pobj : medias)
                if (pobj.isCounted())
                    totalZOrder++;
            int zorder = 0;
            for (ThemeMediaInfo pobj : medias) {
                M temp = pobj.toMediaObject();
                if (temp != null) {
                    // counted items get consecutive negative z-orders, lowest first
                    if (pobj.isCounted()) {
                        // With three counted items the total is 3 and zorder runs 0, -1, -2,
                        // giving z-orders -3, -2 and -1.
                        temp.setZOrder(-totalZOrder - zorder);
                        zorder--;
                    }
                    // A hidden media still takes up a z-order slot; it is just left out of the
                    // result.
                    if (!pobj.isHidden()){
                        result.add(temp);
                    }
                } else {
                    Log.e("ThemeInfo", "Theme image video:" + pobj.toString() + ",toMediaObjects failed");
                }
            }
        }

        if (titles != null) {
            int totalZOrder = 0;
            int zorder = 0;
            // Only layer-0 titles are counted and renumbered, using the same scheme as medias;
            // titles on other layers keep the z-order they came with.
            for (ThemeTitles pobj : titles)
                if (pobj.getLayer() == 0)
                    totalZOrder++;
            for (ThemeTitles pobj : titles) {
                M temp = pobj.toMediaObject();
                if (temp != null) {
                    if (pobj.getLayer() == 0) {
                        temp.setZOrder(-totalZOrder - zorder);
                        zorder--;
                    }
                    result.add(temp);
                } else {
                    Log.e("ThemeInfo", "Theme title:" + pobj.toString() + ",toMediaObjects failed");
                }
            }
        }

        if (tracks != null && tracks.size() > 0) {
            for (ThemeTrack pobj : tracks) {
                // The track receives this theme so it can look up the buildin effect's order as
                // its level.
                List<M> temp = pobj.toAnimations(this);
                if (temp != null)
                    result.addAll(temp);
            }
        }

        if (effects != null) {
            for (ThemeEffectInfo pobj : effects) {
                M temp = null;
                String s = pobj.getType();
                // Buildin effects produce no object here; ThemeTrack uses only their order.
                if ("buildin".equalsIgnoreCase(s))
                    continue;
                // When animation items are not wanted, the effect's full variant is built instead.
                if (noAnimationItem) {
                    temp = pobj.toMediaObjectFull(this);
                } else {
                    temp = pobj.toMediaObject(this);
                }
                if (temp != null) {
                    result.add(temp);
                } else {
                    Log.e("ThemeInfo", "Theme effect:" + pobj + ",toMediaObjects failed");
                }
            }
        }

        // A music that yields null is dropped without any log entry.
        if (musics != null && musics.size() > 0) {
            for (ThemeMusicInfo pobj : musics) {
                M temp = pobj.toAudioObject(this);
                if (temp != null) {
                    if (temp instanceof AudioObject) {
                        AudioObject pao = (AudioObject) temp;
                        // Replaces the default volume of 50 set in ThemeMusicInfo: the volume
                        // becomes 0 when the video is muted, otherwise the volume argument.
                        pao.setVolume(isVideoMuted ? 0 : volume);
                    }
                    result.add(temp);
                }
            }
        }
        return result;

    }
}
