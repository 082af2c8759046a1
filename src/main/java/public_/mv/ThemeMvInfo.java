/*
 * Presents a ThemeInfo through the MVInfo interface, with a key, a name and head and last
 * durations. The icon comes from the theme and the id from the key's hash. The aspect ratio is
 * probed from the theme's effect files and cached.
 */
package public_.mv;

import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VideoConfig;

import java.util.List;

public class ThemeMvInfo implements MVInfo {
    private String key;
    private ThemeInfo theme;
    private String name;
     private float headDuration = 0f;
    private float lastDuration = 0;
    /**
     * -1 marks a ratio that has not been found yet.
     */
    private float aspectRatioCache = -1f;


    public  String getKey() {
        return key;
    }


    public void setLastDuration(float lastDuration) {
        this.lastDuration = lastDuration;
    }

    @Override
    public float getAspectRatio() {
        // Only a ratio actually found is cached. The 1.0 fallback is not stored, so a theme with
        // no matching effect repeats the scan on every call.
        if (aspectRatioCache != -1f) {
            return aspectRatioCache;
        }
        if (theme != null) {
            // The first effect whose file exists, has a positive probed duration and is of kind
            // mask or screen decides the ratio; all other effects are passed over.
            List<ThemeEffectInfo> temp = theme.getEffects();
            if (temp != null) {
                for (int i = 0; i < temp.size(); i++) {
                    ThemeEffectInfo einfo = temp.get(i);
                    final String path = einfo.getPath();
                    if (FileUtils.isExist(path)) {
                        VideoConfig config = new VideoConfig();
                        float duration = BaseVirtual.getMediaInfo(path, config);
                        if (duration > 0) {
                            String kind = einfo.getKind();
                            if (TextUtils.equals("mask", kind)) {
                                // For a mask only half the width counts, so 1440x720 gives 720 /
                                // 720 = 1.0.
                                aspectRatioCache = config.getVideoWidth() / 2.0f / (float) config.getVideoHeight();
                                return aspectRatioCache;
                            } else if (TextUtils.equals("screen", kind)) {
                                // For a screen the full width counts, so 1280x720 gives about
                                // 1.78.
                                aspectRatioCache = (float) config.getVideoWidth() / (float) config.getVideoHeight();
                                return aspectRatioCache;
                            }
                        }
                    }
                }
            }
        }
        return 1.0f;
    }

    @Override
    public float getHeadDuration() {
        return headDuration;
    }


    @Override
    public String getIcon() {
        return theme != null ? theme.getIcon() : null;
    }

    @Override
    public int getId() {
        // A null or empty key gives -1; any other key gives its String hash. The id may therefore
        // be negative, and keys with equal hashes share an id.
        if (TextUtils.isEmpty(key)) {
            return -1;
        } else {
            return key.hashCode();
        }
    }

    @Override
    public float getLastDuration() {
        return lastDuration;
    }

    @Override
    public String getName() {
        return name;
    }




    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadDuration(float headDuration) {
        this.headDuration = headDuration;
    }

    public ThemeInfo getTheme() {
        return theme;
    }

    public void setTheme(ThemeInfo theme) {
        this.theme = theme;
    }

}
