package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.rd.lib.utils.FileUtils;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.SdkEntry;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model.AETextMediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The quick templates of the older editor. Each template (QuikTemplate) may come with files in the
 * app's assets under "quik/": its AE title package (name.zip, unpacked per proportion into
 * "1x1", "16x9" and "9x16" folders), its music (name.mp3) and, for Light, its blend video
 * (light.mp4). The files are copied or unpacked into the cache the first time they are needed.
 */
public class QuikHandler {

    /**
     * The template styles; NONE plays the clips as they are.
     */
    public enum QuikTemplate {
        NONE, Action, Boxed, Flick, Jolly, Light, Grammy, Lapse, Over, Slice, Serene, Sunny
    }

    private static final String ASSET_DIR = "quik";

    /**
     * One template as shown in the template list, with the parts it adds to the video and the title
     * texts (one entry per AE layer) once they are made.
     */
    public static class EffectInfo {
        public final QuikTemplate mQuikTemplate;
        public final String name;
        /**
         * The AE title package in the assets, empty when the template has no title.
         */
        public String aeZipName;
        public String musicPath;
        /**
         * Part of the music used, in seconds; end 0 plays it to its end.
         */
        public float start;
        public float end;
        public String blendPath;
        private boolean piantou;
        private boolean hideAE;
        private List<AETextMediaInfo> mAETextMediaList;

        public EffectInfo(QuikTemplate template, String name) {
            mQuikTemplate = template;
            this.name = name;
        }

        /**
         * Whether the title is played as an opening scene before the clips.
         */
        public boolean isPiantou() {
            return piantou && !TextUtils.isEmpty(aeZipName);
        }

        public void setPiantou(boolean piantou) {
            this.piantou = piantou;
        }

        public boolean isHideAE() {
            return hideAE;
        }

        public void setHideAE(boolean hideAE) {
            this.hideAE = hideAE;
        }

        public List<AETextMediaInfo> getAETextMediaList() {
            return mAETextMediaList;
        }

        public void setAETextMediaList(List<AETextMediaInfo> list) {
            mAETextMediaList = list;
        }
    }

    private final List<EffectInfo> mList = new ArrayList<>();
    private Context mContext;

    /**
     * Builds the template list: NONE first, then every other style; a style's title package is
     * used when the assets hold it.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mList.clear();
        List<String> assets = listAssets();
        for (QuikTemplate template : QuikTemplate.values()) {
            EffectInfo info = new EffectInfo(template, template.name());
            String zip = template.name().toLowerCase() + ".zip";
            if (template != QuikTemplate.NONE && assets.contains(zip)) {
                info.aeZipName = ASSET_DIR + "/" + zip;
                // Action and Jolly put their title over the clips; the others open with it.
                info.setPiantou(template != QuikTemplate.Action && template != QuikTemplate.Jolly);
            }
            mList.add(info);
        }
    }

    /**
     * Copies each template's music (and Light's blend video) from the assets into the cache.
     */
    public void initAssetMusic(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        List<String> assets = listAssets();
        for (EffectInfo info : mList) {
            String music = info.mQuikTemplate.name().toLowerCase() + ".mp3";
            if (assets.contains(music)) {
                info.musicPath = copyAsset(ASSET_DIR + "/" + music);
            }
            if (info.mQuikTemplate == QuikTemplate.Light && assets.contains("light.mp4")) {
                info.blendPath = copyAsset(ASSET_DIR + "/light.mp4");
            }
        }
    }

    /**
     * Copies the ending videos (ending_16x9.mp4, ending_9x16.mp4, ending_1x1.mp4) into the cache and
     * gives them to SdkEntry.
     */
    public void initEnddingPath() {
        List<String> assets = listAssets();
        SdkEntry.setEnddingPath(assets.contains("ending_16x9.mp4") ? copyAsset(ASSET_DIR + "/ending_16x9.mp4") : null,
                assets.contains("ending_9x16.mp4") ? copyAsset(ASSET_DIR + "/ending_9x16.mp4") : null,
                assets.contains("ending_1x1.mp4") ? copyAsset(ASSET_DIR + "/ending_1x1.mp4") : null);
    }

    public List<EffectInfo> getList() {
        return mList;
    }

    /**
     * Puts info in the list in place of the entry of the same template.
     */
    public void updateItem(EffectInfo info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).mQuikTemplate == info.mQuikTemplate) {
                mList.set(i, info);
                return;
            }
        }
    }

    /**
     * Folder of the template's title for the proportion, unpacked from its package; null when the
     * template has no title or it cannot be unpacked.
     */
    public String initAEDir(EffectInfo info, float proportion) {
        if (info == null || TextUtils.isEmpty(info.aeZipName) || mContext == null) {
            return null;
        }
        File dir = new File(mContext.getCacheDir(), ASSET_DIR + "/" + info.mQuikTemplate.name().toLowerCase());
        if (!dir.exists() || dir.list() == null || dir.list().length == 0) {
            if (!unzipAsset(info.aeZipName, dir)) {
                return null;
            }
        }
        String suffix = proportion > 1 ? "16x9" : (proportion > 0 && proportion < 1 ? "9x16" : "1x1");
        File sub = new File(dir, suffix);
        return sub.isDirectory() ? sub.getAbsolutePath() : dir.getAbsolutePath();
    }

    /**
     * Lays out the template's clips: Boxed and Flick show each clip inside a white frame (Boxed
     * with the wider border), the others fill the frame.
     */
    public void setQuikTemplate(Scene scene, VirtualVideo virtualVideo, QuikTemplate template, float proportion,
                                Context context) {
        if (scene == null || template == null) {
            return;
        }
        float inset = template == QuikTemplate.Boxed ? 0.1f : (template == QuikTemplate.Flick ? 0.05f : 0);
        for (MediaObject mediaObject : scene.getAllMedia()) {
            if (inset > 0) {
                mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                mediaObject.setShowRectF(new RectF(inset, inset, 1 - inset, 1 - inset));
            } else if (template != QuikTemplate.NONE) {
                mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            }
        }
    }

    private List<String> listAssets() {
        if (mContext == null) {
            return new ArrayList<>();
        }
        try {
            String[] names = mContext.getAssets().list(ASSET_DIR);
            return names == null ? new ArrayList<>() : Arrays.asList(names);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private String copyAsset(String assetPath) {
        File out = new File(mContext.getCacheDir(), assetPath);
        if (out.exists() && out.length() > 0) {
            return out.getAbsolutePath();
        }
        out.getParentFile().mkdirs();
        File tmp = new File(out.getPath() + ".tmp");
        try (InputStream in = mContext.getAssets().open(assetPath); OutputStream os = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return null;
        }
        if (!tmp.renameTo(out)) {
            tmp.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    private boolean unzipAsset(String assetPath, File dir) {
        dir.mkdirs();
        try (ZipInputStream zin = new ZipInputStream(mContext.getAssets().open(assetPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String root = dir.getCanonicalPath() + File.separator;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.deleteAll(dir);
            return false;
        }
    }
}
