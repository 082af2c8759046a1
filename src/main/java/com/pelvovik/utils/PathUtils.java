/*
 * Lays out the app's working folder tree and hands out file paths inside it for media, downloads,
 * templates, drafts and temporary output. initialize must run first: it picks the root, creates
 * each subfolder through checkPath and stores each path in a static field that the getters and
 * path builders later read. Before it runs, or when no root can be found, those fields stay null.
 * checkPath decides media visibility, adding a .nomedia marker to private folders and removing it
 * from public ones under the shared Music and DCIM folders. Generated names come from a prefix
 * plus a one-second timestamp, a hashCode or an MD5 of a key, and many builders return canonical
 * paths through getFilePath.
 */
package com.pelvovik.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alvaza.base.http.MD5;
import com.alvaza.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

/**
 * 文件管理
 */
public class PathUtils {
    public final static String TEMP = "temp";
    public final static String ROOTNAME = "ve";
    /**
     * Name prefixes for short-lived files in the temp folder; clearTemp deletes temp entries whose
     * names start with any of these, and also names starting with cover or, ignoring case, temp.
     */
    private static final String TEMP_THUMBNAIL = "Temp_thumbnail_";
    private static final String TEMP_WORD = "word_";
    private static final String TEMP_RECORDVIDEO = "record_";
    private static final String TEMP_RECORDING = "recording_";
    public static final String CACHE_MEDIA = "cache_media_";
    private static final String DIR_TEMPLATE_MIME = "mime";
    private static final String DIR_TEMPLATE_DOWN = "down";
    /**
     * Each of the following paths is assigned only inside initialize and stays null until it has
     * run; the getters below return them unchanged.
     */
    private static String m_sRdRootPath;
    private static String m_sRdTempPath;
    private static String m_sRdVideoPath;
    private static String m_sRdImagePath;
    private static String m_sRdTtfPath;
    private static String m_sRdStickerPath;
    private static String m_sRdCoverTemplatePath;
    private static String m_sRdAssetPath;
    private static String m_sRdDownLoad;
    private static String m_sRdThumbNail;
    private static String m_sRdSubPath;
    private static String m_sRdFilter;
    private static String m_sRdTansition;
    private static String m_sRdMusic;
    private static String m_sRdMask;
    private static String m_sRdAnim;
    private static String m_sRdAnimPaint;
    private static String m_sRdEffects;
    private static String m_sRdDraft;
    private static String m_sRdImportPath;
    private static String m_sRdTemplate;
    private static String m_sRdFlower;
    private static String m_sParticle;
    private static String m_sTheme;
    private static String m_sRdText;
    private static String m_sAudioPath;
    private static String m_sAudioTextPath;
    private static String m_sExportTextPath;
    private static String m_sRdStickerLocal;
    private static String m_sMagnifier;
    private static String m_sDoodle;


    /**
     * Sets up the folder tree under the given root, or under the app-specific external folder
     * named ROOTNAME when file is null. A non-null root is checked against the parents of
     * getExternalFilesDir(null) and getFilesDir(). Only a root outside both needs
     * WRITE_EXTERNAL_STORAGE, and without that grant the method throws IllegalAccessError before
     * creating anything. If no root can be resolved it returns early and leaves every path field
     * null.
     */
    public static void initialize(Context context, File file) {
        if (file != null) {
            boolean isPer = true;
            File externalFilesDir = context.getExternalFilesDir(null);
            // The parent of the app's external files folder is the package's own external folder,
            // so any root beneath it, such as its files or cache folders, counts as private.
            if (null != externalFilesDir && file.getAbsolutePath().startsWith(externalFilesDir.getParent())) {
                isPer = false;
            }
            File filesDir = context.getFilesDir();
            // Same test for internal storage: the parent of getFilesDir() is the app's data
            // folder.
            if (null != filesDir && file.getAbsolutePath().startsWith(filesDir.getParent())) {
                isPer = false;
            }
            // 应用私有目录之外需要写存储权限
            if (isPer) {
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    throw new IllegalAccessError("Can`t get WRITE_EXTERNAL_STORAGE permission. " + file.getAbsolutePath());
                }
            }
        }
        // No permission check applies to this fallback, because it lies inside the app's own
        // external folder.
        if (file == null) {
            file = context.getExternalFilesDir(ROOTNAME);
        }

        if (file == null) {
            return;
        }
        // The root itself gets a .nomedia marker, like every private subfolder below.
        checkPath(file);
        m_sRdRootPath = file.toString();

        File video = new File(m_sRdRootPath, "videos/");
        checkPath(video);
        m_sRdVideoPath = video.toString();
        // Screenshots go under the app's external DCIM folder rather than under the root, so their
        // location does not follow a custom root.
        File image = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "shotImages/");
        checkPath(image);
        m_sRdImagePath = image.toString();
        File temp = new File(m_sRdRootPath, "temp/");
        checkPath(temp);
        m_sRdTempPath = temp.toString();

        File ttf = new File(m_sRdRootPath, "asset/");
        checkPath(ttf);
        m_sRdAssetPath = ttf.toString();

        File download = new File(m_sRdRootPath, "download/");
        checkPath(download);
        m_sRdDownLoad = download.toString();

        File special = new File(m_sRdRootPath, "specail/");
        checkPath(special);
        m_sRdStickerPath = special.toString();

        File cover = new File(m_sRdRootPath, "cover_template/");/* 封面模板*/
        checkPath(cover);
        m_sRdCoverTemplatePath = cover.toString();

        File subtitle = new File(m_sRdRootPath, "subs/");
        checkPath(subtitle);
        m_sRdSubPath = subtitle.toString();

        File style = new File(m_sRdRootPath, "ttf/");
        checkPath(style);
        m_sRdTtfPath = style.toString();

        File f = new File(m_sRdRootPath, "filter/");
        checkPath(f);
        m_sRdFilter = f.toString();

        File t = new File(m_sRdRootPath, "transition/");/*转场*/
        checkPath(t);
        m_sRdTansition = t.toString();

        File m = new File(m_sRdRootPath, "music/");
        checkPath(m);
        m_sRdMusic = m.toString();

        File d = new File(m_sRdRootPath, "draft/");/*草稿目录*/
        checkPath(d);
        m_sRdDraft = d.toString();

        File tn = new File(m_sRdRootPath, "thumbnail/");
        checkPath(tn);
        m_sRdThumbNail = tn.toString();

        File mask = new File(m_sRdRootPath, "mask/");/* 遮罩 */
        checkPath(mask);
        m_sRdMask = mask.toString();

        File anim = new File(m_sRdRootPath, "anim/");/*动画*/
        checkPath(anim);
        m_sRdAnim = anim.toString();

        File animPaint = new File(m_sRdRootPath, "anim_paint/");/*动画*/
        checkPath(animPaint);
        m_sRdAnimPaint = animPaint.toString();

        File effects = new File(m_sRdRootPath, "effects/");/*特效*/
        checkPath(effects);
        m_sRdEffects = effects.toString();
        File compile = new File(m_sRdRootPath, "compress/");/*压缩路径*/
        checkPath(compile);
        m_sRdImportPath = compile.toString();
        File templates = new File(m_sRdRootPath, "template/");/*模板*/
        checkPath(templates);
        m_sRdTemplate = templates.toString();
        File flower = new File(m_sRdRootPath, "flower/");
        checkPath(flower);
        m_sRdFlower = flower.toString();
        File particle = new File(m_sRdRootPath, "particle/");/*粒子*/
        checkPath(particle);
        m_sParticle = particle.toString();
        File doodle = new File(m_sRdRootPath, "doodle/");/*涂鸦*/
        checkPath(doodle);
        m_sDoodle = doodle.toString();
        File theme = new File(m_sRdRootPath, "theme/");/*风格*/
        checkPath(theme);
        m_sTheme = theme.toString();
        File text = new File(m_sRdRootPath, "text/");/*文本*/
        checkPath(text);
        m_sRdText = text.toString();
        /*audio*/
        File audio = Environment.getExternalStoragePublicDirectory(getRelative_path() + "/audio");
        // The audio, text and export_text folders live in the shared Music/ve tree from
        // getRelative_path. They are created with bPublic true, so any .nomedia marker there is
        // removed and media scanning is not blocked.
        checkPath(audio, true);
        m_sAudioPath = audio.toString();
        /* 录音转的文本存放处 */
        File text_file = Environment.getExternalStoragePublicDirectory(getRelative_path() + "/text");
        checkPath(text_file, true);
        m_sAudioTextPath = text_file.toString();

        /* 导出时的带文本配置文件的存储处 */
        File export_path = Environment.getExternalStoragePublicDirectory(getRelative_path() + "/export_text");
        checkPath(export_path, true);
        m_sExportTextPath = export_path.toString();
        // Local stickers sit inside the temp folder, but the folder name sticker matches none of
        // the prefixes clearTemp looks for, so that cleanup leaves it alone.
        File file_sticker = new File(m_sRdRootPath, "temp/sticker/");
        checkPath(file_sticker);
        m_sRdStickerLocal = file_sticker.toString();

        File magnifier = new File(m_sRdRootPath, "magnifier/");
        checkPath(magnifier);
        m_sMagnifier = magnifier.toString();
    }

    /**
     * Relative path below shared storage, Environment.DIRECTORY_MUSIC plus ROOTNAME; initialize
     * and addAudioPath resolve it with getExternalStoragePublicDirectory.
     */
    public static String getRelative_path() {
        return Environment.DIRECTORY_MUSIC + "/" + ROOTNAME;
    }


    /**
     * Creates a public subfolder under the shared audio folder. Nested parts such as a/b are
     * created by mkdirs inside checkPath, and no .nomedia is left there.
     */
    public static void addAudioPath(String path) {
        File audioDir = Environment.getExternalStoragePublicDirectory(getRelative_path() + "/audio/" + path);
        checkPath(audioDir, true);
    }

    /**
     * 临时文件夹
     *
     * @return
     */
    public static String getRdTempPath() {
        return m_sRdTempPath;
    }

    /**
     * 视频文件
     *
     * @return
     */
    public static String getRdVideoPath() {
        return m_sRdVideoPath;
    }

    /**
     * 视频中截图生成的图片文件夹
     *
     * @return
     */
    public static String getRdImagePath() {
        return m_sRdImagePath;
    }

    /**
     * 字体文件夹
     *
     * @return
     */
    public static String getRdTtfPath() {
        return m_sRdTtfPath;
    }

    /**
     * 转场文件夹
     *
     * @return
     */
    public static String getRdTransitionPath() {
        return m_sRdTansition;
    }

    /**
     * 图片，画中画文件 mediaobjec
     *
     * @return
     */
    public static String getStickerPath() {
        return m_sRdStickerPath;
    }

    /**
     * 封面模板
     *
     * @return
     */
    public static String getRdCoverTemplatePath() {
        return m_sRdCoverTemplatePath;
    }

    /**
     * 水印+固定表情+字体文件
     *
     * @return
     */
    public static String getRdAssetPath() {
        return m_sRdAssetPath;
    }

    /**
     * 字幕文件
     *
     * @return
     */
    public static String getRdSubPath() {
        return m_sRdSubPath;
    }

    /**
     * 缩略图
     *
     * @return
     */
    public static String getRdThumbNail() {
        return m_sRdThumbNail;
    }

    /**
     * 滤镜
     *
     * @return
     */
    public static String getRdFilterPath() {
        return m_sRdFilter;
    }


    public static String getRdMusic() {
        return m_sRdMusic;
    }

    public static String getRdDownLoad() {
        return m_sRdDownLoad;
    }

    /**
     * 遮罩
     *
     * @return
     */
    public static String getRdMask() {
        return m_sRdMask;
    }

    /**
     * 动画文件夹
     *
     * @return
     */
    public static String getRdAnim() {
        return m_sRdAnim;
    }


    /**
     * 特效文件夹
     *
     * @return
     */
    public static String getRdEffects() {
        return m_sRdEffects;
    }

    public static String getDraftPath() {
        return m_sRdDraft;
    }

    /**
     * 导入视频压缩处理之后的视频路径
     *
     * @return
     */
    public static String getImportPath() {
        return m_sRdImportPath;
    }

    public static String getRdTemplate() {
        return m_sRdTemplate;
    }

    /*获取文本存放地址*/
    public static String getRdTextPath() {
        return m_sRdText;
    }

    public static String getAudioPath() {
        return m_sAudioPath;
    }

    public static String getAudioTextPath() {
        return m_sAudioTextPath;
    }

    public static String getExportTextPath() {
        return m_sExportTextPath;
    }

    /**
     * 删除文件
     *
     * @param sFilePath 文件地址
     */
    public static void deleteFile(String sFilePath) {
        // Only an existing regular file is removed; folders and missing paths are skipped
        // silently, and the delete result is ignored.
        if (TextUtils.isEmpty(sFilePath))
            return;
        File file = new File(sFilePath);
        if (file != null && file.isFile() && file.exists()) {
            file.delete();
        }
    }


    /**
     * Removes the .nomedia marker that checkPath places in private folders, so the media scanner
     * may index the folder again.
     */
    private static void deleteNoMedia(File folder) {
        File file = new File(folder, ".nomedia");
        if (file.exists())
            file.delete();
    }

    /**
     * 删除缓存文件
     */
    public static void clearTemp() {
        // Nothing to clean until initialize has set the temp path.
        if (TextUtils.isEmpty(m_sRdTempPath)) return;
        File file = new File(m_sRdTempPath);
        if (file != null && file.exists()) {
            // Only direct children are listed. Apart from the case-insensitive temp test, prefixes
            // match case-sensitively. For example, Temp_virtual_cover_... from getCoverPath and
            // cache_media_3_... from getCacheMediaPath both match, while a folder named sticker
            // does not. A matching folder is removed only if it is empty, since File.delete does
            // not recurse.
            File[] files = file.listFiles((dir, name) -> (name.startsWith(TEMP_THUMBNAIL) || name.startsWith(TEMP_WORD)
                    || name.startsWith(TEMP_RECORDVIDEO) || name.startsWith(TEMP_RECORDING) || name.startsWith(CACHE_MEDIA)
                    || name.startsWith("cover".toLowerCase()) || name.toLowerCase().startsWith("temp".toLowerCase())));

            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    public static void cleanTempFilesByPrefix(String startPrefix) {
        File[] files = null;
        // Unlike clearTemp this matches only the caller's prefix, case-sensitively, and needs
        // initialize to have set the temp path first.
        files = new File(PathUtils.getRdTempPath()).listFiles(
                (dir, name) -> name.startsWith(startPrefix));
        if (null != files && files.length > 0) {
            for (File file : files) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Moves a regular file into the folder toFile, keeping its name; toFile is created as a folder
     * when absent. The move is a single File.renameTo, so it returns false rather than copying
     * when the rename is refused, for example across storage volumes.
     */
    public static boolean moveFile(String fromFile, String toFile) {
        File from = new File(fromFile);
        if (!from.exists() || !from.isFile()) {
            return false;
        }
        File output = new File(toFile);
        if (!output.exists()) {
            output.mkdirs();
        }
        return from.renameTo(new File(toFile + File.separator + from.getName()));
    }

    /**
     * 移动整个文件夹的内容
     **/
    public static boolean fileMove(String oldPath, String toPath) {
        // Moves a folder tree by copying each file in 8 KB chunks and then deleting the source,
        // recursing into subfolders, so it also works across volumes. Returns false when oldPath
        // is not a folder, when a nested move fails, or when any exception occurs. In those cases
        // the files already moved stay at the destination.
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists() || !oldFile.isDirectory()) {
                return false;
            }
            File oldDir = new File(toPath);
            if (oldDir.exists()) {
                oldDir.delete();
            }
            oldDir.mkdirs();
            // list() returns null on an I/O error; the exception this causes in the loop is caught
            // below and reported as false.
            String[] files = oldFile.list();
            for (int i = 0; i < files.length; i++) {
                File old;
                // The separator check avoids a doubled separator when oldPath already ends with
                // one.
                if (oldPath.endsWith(File.separator)) {
                    old = new File(oldPath + files[i]);
                } else old = new File(oldPath + File.separator + files[i]);
                if (old.isFile()) {
                    try (FileInputStream fis = new FileInputStream(old);
                         FileOutputStream fos = new FileOutputStream(toPath + "/" + old.getName().toString())) {
                        byte[] buf = new byte[8192];
                        int len = 0;
                        while ((len = fis.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    }
                    // The source file is deleted only after its copy has been written and both
                    // streams have been closed by try-with-resources.
                    old.delete(); //删除原文件
                } else if (old.isDirectory()) {
                    if (!fileMove(oldPath + "/" + files[i], toPath + "/" + files[i])) {
                        return false;
                    }
                    // A subfolder is removed once its recursive move has emptied it.
                    old.delete(); //删除原文件夹
                }
            }
            // By now the source root should be empty, so it can be deleted.
            if (oldFile.exists()) {
                oldFile.delete();
            }
            return true;
        } catch (Exception e) {
            Log.w("PathUtils", "移动整个文件夹内容操作出错");
            return false;
        }
    }

    /**
     * Returns false without touching disk for an empty source or when both paths are equal
     * strings. Paths that differ only in form, such as a trailing slash, still reach renameTo.
     */
    public static boolean renameFile(String oldFile, String newDile) {
        if (TextUtils.isEmpty(oldFile))
            return false;
        if (oldFile.equals(newDile))
            return false;
        File fromFile = new File(oldFile);
        File toFile = new File(newDile);
        // renameTo replaces an existing target file; when it fails, the target is left as it was.
        return fromFile.renameTo(toFile);
    }

    public static void checkPath(File pathFile) {
        checkPath(pathFile, false);
    }

    /**
     * Ensures pathFile exists as a folder, creating missing parents, and then sets its media
     * visibility. With bPublic, a .nomedia marker is removed so gallery and music apps can see the
     * contents; otherwise an empty .nomedia file is created to hide them. Failures of mkdirs,
     * delete or createNewFile are not reported to the caller.
     */
    public static void checkPath(File pathFile, boolean bPublic) {
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File noMedia = new File(pathFile, ".nomedia");
        if (bPublic) {
            if (noMedia.exists()) {
                noMedia.delete();
            }
        } else {
            if (!noMedia.exists()) {
                try {
                    noMedia.createNewFile();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @param sPath 文件地址
     * @return 是否存在
     */
    public static boolean fileExists(String sPath) {
        // Empty or null paths count as missing.
        if (!TextUtils.isEmpty(sPath)) {
            File file = new File(sPath);
            return file.exists();
        }
        return false;
    }

    /**
     * 均衡器path = 水印文件夹路径+"/"+ pathKey.hashCode();
     *
     * @param pathKey 水印名字
     * @return
     */
    public static String getEqualizerPath(String pathKey) {
        // The key's String.hashCode becomes the file name. For example, the key ab gives 97*31+98
        // = 3105, so the result is 3105 in the asset folder; hash values can also be negative,
        // such as -123.
        return getFilePath(m_sRdAssetPath, String.valueOf(pathKey.hashCode()));
    }

    public static String getFlower(String name) {
        // An empty name falls back to flower plus Utils.getId(), and the hashCode of that key
        // names the entry in the flower folder.
        String code = !TextUtils.isEmpty(name) ? name : "flower" + Utils.getId();
        return getFilePath(m_sRdFlower, String.valueOf(code.hashCode()));
    }

    /**
     * @param uuid 传引地址
     * @return
     */
    public static String getFontPath(String uuid) {
        // Same hashing scheme with a .ttf suffix, so uuid ab resolves to 3105.ttf in the font
        // folder.
        String pathKey = (!TextUtils.isEmpty(uuid)) ? uuid : "font" + Utils.getId();
        return getFilePath(m_sRdTtfPath, pathKey.hashCode() + ".ttf");
    }

    /**
     * 获取下载的素材保存地址
     *
     * @return
     */
    public static String getDownTemplate() {
        // Folder path only; unlike the overload below, nothing is created here.
        return getFilePath(m_sRdTemplate, DIR_TEMPLATE_DOWN);
    }

    /**
     * 获取合并后的素材保存地址
     *
     * @return
     */
    public static String getMimeTemplate() {
        return getFilePath(m_sRdTemplate, DIR_TEMPLATE_MIME);
    }

    public static String getDownTemplate(String urlPath) {
        // Each URL maps to its own subfolder template/down/<hash>, created with a .nomedia marker,
        // so downloading the same URL again lands in the same folder.
        String sPath = TextUtils.isEmpty(urlPath) ? String.valueOf(Utils.getId()) : urlPath;
        File file = new File(m_sRdTemplate, DIR_TEMPLATE_DOWN + "/" + sPath.hashCode());
        checkPath(file);
        return getFilePath(file);
    }

    public static String getDownTemplateVideo(String urlPath) {
        String sPath = TextUtils.isEmpty(urlPath) ? String.valueOf(Utils.getId()) : urlPath;
        File file = new File(m_sRdTemplate, DIR_TEMPLATE_DOWN);
        checkPath(file);
        // The video goes directly into template/down as video_<hash>.mp4; the leading slash in the
        // child name does no harm because File joins it to the parent.
        return getFilePath(new File(file, "/" + "video_" + sPath.hashCode() + ".mp4"));
    }

    public static String getSaveTemplate(String templateName) {
        String sPath = TextUtils.isEmpty(templateName) ? String.valueOf(Utils.getId()) : templateName;
        // The folder name depends on both the template name and Utils.getId(), not on the name
        // alone.
        File file = new File(m_sRdTemplate, DIR_TEMPLATE_MIME + "/" + MD5.getMD5(sPath + Utils.getId()));
        checkPath(file);
        return getFilePath(file);
    }


    /***
     * 音乐地址
     * @param sPath 音乐名字
     * @return 音乐地址
     */
    public static String getMusicPath(String sPath) {
        // An empty name falls back to ROOTNAME. The MD5 of the name plus .mp3 gives the file name,
        // so the same track name maps to the same file.
        String name = (!TextUtils.isEmpty(sPath)) ? sPath : ROOTNAME;
        return getFilePath(m_sRdMusic, MD5.getMD5(name) + ".mp3");
    }


    /**
     * get gif 文件名
     */
    public static String createGifDisplayName() {
        return getDisplayName("GIF", "gif");
    }

    /**
     * get jpg 文件名
     */
    public static String createJPGDisplayName() {
        return getDisplayName("IMG", "jpg");
    }

    /**
     * 获取存放视频的文件保存路径
     *
     * @return 存取地址+视频名字
     */
    public static String getMp4FileNameForSdcard() {
        // Private videos folder under the root, kept hidden by .nomedia; getDstFilePath uses it on
        // Android Q and later regardless of the requested path.
        return getTempFileNameForSdcard(m_sRdVideoPath, "VIDEO", VIDEO_EXTENSION);
    }

    /**
     * 获取存放gif的文件保存路径
     *
     * @return 存取地址+gif名字
     */
    public static String getGIFFileNameForSdcard() {
        return getTempFileNameForSdcard(m_sRdVideoPath, "GIF", "gif");
    }

    /**
     * 获取存放视频的文件保存路径
     *
     * @return 存取地址+视频名字
     */
    private static String getMp4FileNameForDCIM() {
        // Public DCIM/ve folder; the true flag removes any .nomedia so the result shows up in
        // galleries.
        return getTempFileNameForSdcard(getVEDCIM(), "VIDEO", VIDEO_EXTENSION, true);
    }

    /**
     * 获取存放gif的文件保存路径
     *
     * @return 存取地址+gif名字
     */
    private static String getGIFFileNameForDCIM() {
        return getTempFileNameForSdcard(getVEDCIM(), "GIF", "gif", true);
    }

    /**
     * 获取存放MP3的文件保存路径
     *
     * @return 存取地址+音频名字
     */
    public static String getMp3(String path) {
        // A given folder is used as public output; otherwise DCIM/ve is used.
        if (!TextUtils.isEmpty(path)) {
            return getTempFileNameForSdcard(path, "AUDIO", "mp3", true);
        }
        return getTempFileNameForSdcard(getVEDCIM(), "AUDIO", "mp3", true);
    }

    /**
     * 获取存放GIF的文件保存路径
     *
     * @return 存取地址+gif名字
     */
    public static String getGIF(String path) {
        if (!TextUtils.isEmpty(path)) {
            return getTempFileNameForSdcard(path, "GIF", "gif", true);
        }
        return getTempFileNameForSdcard(getVEDCIM(), "GIF", "gif", true);
    }

    /**
     * 获取存放图片的文件保存路径
     *
     * @return 存取地址+图片名字
     */
    public static String getEditPicture() {
        return getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
    }

    //获取DCIM下的VE保存路径
    private static String getVEDCIM() {
        // Absolute shared DCIM/ve folder, canonicalized; getRerativePath returns the same location
        // in relative form.
        return getFilePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ROOTNAME));
    }

    /* android Q 适配 RelativePath */
    public static String getRerativePath() {
        return Environment.DIRECTORY_DCIM + "/" + ROOTNAME;
    }

    public static String getIMGFileNameForDCIM() {
        return getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
    }

    /**
     * 或取截图路径
     *
     * @param isPublish 是否公开
     * @return 截图地址+图片名字
     */
    public static String getShotPath(boolean isPublish) {
        // Public shots go to DCIM/ve and become visible; private ones go to the screenshot folder
        // from initialize, which keeps its .nomedia.
        if (isPublish) {
            return getIMGFileNameForDCIM();
        } else {
            return getTempFileNameForSdcard(getRdImagePath(), "IMG", "jpg");
        }
    }

    /**
     * Default extension for the DCIM and private video names; getVideoExtension supplies mov only
     * where a type is passed.
     */
    private static final String VIDEO_EXTENSION = "mp4";

    /**
     * get video 文件名
     */
    public static String createVideoDisplayName() {
        return createVideoDisplayName(0);
    }

    /**
     * get video 文件名
     */
    public static String createVideoDisplayName(int type) {
        return getDisplayName("VIDEO", getVideoExtension(type));
    }

    /**
     * 获取唯一文件名
     *
     * @param prefix    前缀
     * @param extension 扩展名
     */
    public static String getDisplayName(String prefix, String extension) {
        // Returns a name only, with no folder: the prefix, a timestamp at one-second resolution
        // and the extension, as in VIDEO_<stamp>.mp4. Two calls within the same second return the
        // same name.
        return String.format("%s_%s.%s", prefix,
                DateFormat.format("yyyyMMdd_kkmmss", new Date()), extension);
    }

    /**
     * 获取视频存储的地址
     *
     * @param path 存储目录
     * @param type 视频类型（1为mov，其他为mp4）
     * @return 存储地址+视频名字
     */
    public static String getDstFilePath(String path, int type) {
        // From Android Q on, path and type are ignored and the result is an mp4 in the private
        // videos folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMp4FileNameForSdcard();
        }

        // Before Q, a caller folder is made public and the file gets mov when type is 1, mp4
        // otherwise. With no folder the default is DCIM/ve as mp4, even for type 1.
        if (!TextUtils.isEmpty(path)) {
            return getTempFileNameForSdcard(path, "VIDEO", getVideoExtension(type), true);
        } else {
            return getMp4FileNameForDCIM();
        }
    }


    /**
     * video mp4 名字
     *
     * @param outPath
     * @return
     */
    public static String getDstFilePath(String outPath) {
        // Type 0, so the name always ends in mp4 when a folder is given.
        return getDstFilePath(outPath, 0);
    }

    /**
     * 获取GIF保存地址
     *
     * @param outPath
     * @return
     */
    public static String getGIFDstFilePath(String outPath) {
        // Same platform split as getDstFilePath: on Q and later outPath is ignored and the GIF
        // goes to the private videos folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getGIFFileNameForSdcard();
        }

        if (!TextUtils.isEmpty(outPath)) {
            return getTempFileNameForSdcard(outPath, "GIF", "gif", true);
        } else {
            return getGIFFileNameForDCIM();
        }
    }

    /**
     * 获取临时目录下的文件路径
     *
     * @param type   前缀
     * @param suffix 扩展名
     * @return
     */
    public static String getTempFileNameForSdcard(String type, String suffix) {
        String temp = null;
        temp = getTempFileNameForSdcard(m_sRdTempPath, type, suffix);
        // Names carry only a one-second timestamp, so a second request in the same second can find
        // the first file already present. It then switches to prefix_temp, and that name is
        // returned without a further existence check.
        if (FileUtils.isExist(temp)) {
            temp = getTempFileNameForSdcard(m_sRdTempPath, type + "_temp", suffix);
        }
        return temp;
    }

    /**
     * Uses the temp/sticker folder and, unlike the two-argument temp variant, does no existence
     * check.
     */
    public static String getTempStickerFileNameForSdcard(String type, String suffix) {
        String temp = null;
        temp = getTempFileNameForSdcard(m_sRdStickerLocal, type, suffix);
        return temp;
    }

    public static String getCoverPath() {
        // Names start with Temp_virtual_cover, which clearTemp's case-insensitive temp test
        // removes.
        return getTempFileNameForSdcard("Temp_virtual_cover", "png");
    }

    public static String getFacePath(String name) {
        // name is appended directly after temp_face, so the face x gives temp_facex_<stamp>.png.
        return getTempFileNameForSdcard("temp_face" + name, "png");
    }

    public static String getWatermark(String name) {
        return getFilePath(m_sRdAssetPath, name);
    }

    /**
     * 获取图片缓存
     *
     * @param pos
     * @return
     */
    public static String getCacheMediaPath(int pos, boolean needPng) {
        String extension = "jpg";
        if (needPng) {
            extension = "png";
        }
        // pos 3 with needPng gives cache_media_3_<stamp>.png in the temp folder, which clearTemp
        // matches by CACHE_MEDIA.
        return getTempFileNameForSdcard(CACHE_MEDIA + pos, extension);
    }

    public static String getDraftPath(String name) {
        // An empty name returns the draft root unchanged and not canonicalized; a name gets its
        // own hidden subfolder, created if missing.
        if (TextUtils.isEmpty(name)) {
            return m_sRdDraft;
        } else {
            File file = new File(m_sRdDraft, name);
            checkPath(file);
            return getFilePath(file);
        }
    }

    /**
     * 获取唯一文件地址
     *
     * @param path      存储地址
     * @param prefix    前缀
     * @param extension 扩展名
     */
    public static String getTempFileNameForSdcard(String path, String prefix,
                                                  String extension) {
        // Private by default, so the target folder gets a .nomedia marker.
        return getTempFileNameForSdcard(path, prefix, extension, false);
    }

    /**
     * 获取唯一文件地址
     *
     * @param base      存储地址
     * @param prefix    前缀
     * @param extension 扩展名
     * @param isPublish 是否可见
     */
    public static String getTempFileNameForSdcard(String base, String prefix,
                                                  String extension, boolean isPublish) {
        // The folder is created and its visibility set on every call, but the file itself is not
        // created; the caller writes it.
        File out = new File(base);
        checkPath(out, isPublish);
        String fileName = String.format("%s_%s.%s", prefix,
                DateFormat.format("yyyyMMdd_kkmmss", new Date()), extension);

        out = new File(out, fileName);
        return out.toString();
    }

    /**
     * 获取背景/圆角图片等存放地址
     *
     * @param name 背景图片名字
     * @return
     */
    public static String getBackgroundPath(String name) {
        // Uses the download folder but passes bPublic true, which deletes the .nomedia that
        // initialize put there. getDownLoadFileNameForSdcard and getMaterialPath call the private
        // variant and recreate it, so the marker reflects whichever ran last.
        File out = new File(getRdDownLoad());
        checkPath(out, true);
        out = new File(out, name + ".png");
        return out.toString();
    }

    /**
     * 获取路径
     *
     * @param prefix 前缀
     * @param name   文件名
     * @return
     */
    public static String getAssetFileNameForSdcard(String prefix, String name) {
        // Returns an empty string instead of null when initialize has not run or building the path
        // throws. A blank prefix leaves name as is; otherwise the result is prefix_name, so logo
        // and a.png give logo_a.png.
        try {
            if (getRdAssetPath() != null) {
                File out = new File(getRdAssetPath());
                checkPath(out);
                String fileName;
                if (TextUtils.isEmpty(prefix)) {
                    fileName = name;
                } else {
                    fileName = String.format("%s_%s", prefix, name);
                }
                out = new File(out, fileName);
                return out.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 遮罩
     *
     * @param id 遮罩id name
     * @return
     */
    public static String getMaskPath(String id) {
        // A non-empty id maps to its hashCode inside the mask folder; an empty id returns the mask
        // folder itself.
        if (!TextUtils.isEmpty(id)) {
            return getFilePath(m_sRdMask, String.valueOf(id.hashCode()));
        }
        return m_sRdMask;
    }

    /**
     * 遮罩
     *
     * @param filePath 文件名
     * @return
     */
    public static String getMaskMediaPath(String filePath) {
        // Unlike getMaskPath, the name is used as given, so it may include subfolders.
        if (!TextUtils.isEmpty(filePath)) {
            return getFilePath(m_sRdMask, filePath);
        }
        return m_sRdMask;
    }


    /**
     * 动画
     *
     * @param id 动画 id name 来源地址
     * @return
     */
    public static String getAnimPath(String id) {
        // The id is passed through MD5.getMD5 to name the entry in the anim folder; an empty id
        // returns the folder itself.
        if (!TextUtils.isEmpty(id)) {
            return getFilePath(m_sRdAnim, MD5.getMD5(id));
        }
        return m_sRdAnim;
    }

    /**
     * 动画
     *
     * @param id 动画 id name 来源地址
     * @return
     */
    public static String getAnimPaintPath(String id) {
        // Same scheme as getAnimPath, in the anim_paint folder.
        if (!TextUtils.isEmpty(id)) {
            return getFilePath(m_sRdAnimPaint, MD5.getMD5(id));
        }
        return m_sRdAnimPaint;
    }

    /**
     * 风格
     *
     * @param id theme id 来源地址
     * @return
     */
    public static String getThemePath(String id) {
        // Unlike the other id-keyed builders, an empty id does not yield the folder itself;
        // Utils.getUUID() is hashed instead.
        if (TextUtils.isEmpty(id)) {
            return getFilePath(m_sTheme, MD5.getMD5(Utils.getUUID()));
        } else {
            return getFilePath(m_sTheme, MD5.getMD5(id));
        }
    }

    /**
     * 粒子
     *
     * @param id 粒子 id name 来源地址
     * @return
     */
    public static String getParticlePath(String id) {
        // MD5 of the id inside the particle folder, or the folder itself for an empty id.
        if (!TextUtils.isEmpty(id)) {
            return getFilePath(m_sParticle, MD5.getMD5(id));
        }
        return m_sParticle;
    }

    public static String getDoodlePath(String id) {
        // Same empty-id rule as getParticlePath, in the doodle folder.
        if (!TextUtils.isEmpty(id)) {
            return getFilePath(m_sDoodle, MD5.getMD5(id));
        }
        return m_sDoodle;
    }


    /**
     * 下载地址
     *
     * @param prefix    前缀
     * @param extension 扩展
     * @return 地址
     */
    public static String getDownLoadFileNameForSdcard(String prefix, String extension) {
        File out = new File(getRdDownLoad());
        checkPath(out);
        // The underscore is kept even though nothing follows it: the prefix logo with png gives
        // logo_.png, so a repeated prefix and extension maps to the same file.
        String fileName = String.format("%s_.%s", prefix, extension);
        out = new File(out, fileName);
        return out.toString();
    }

    public static String getMaterialPath(String uuid) {
        File out = new File(getRdDownLoad());
        checkPath(out);
        String extension = ".png";
        // Any occurrence of mp4 anywhere in the key, case-sensitive, selects .mp4; everything else
        // is named .png.
        if (uuid.contains("mp4")) { //视频
            extension = ".mp4";
        }
        String fileName = String.format("%s%s", MD5.getMD5(uuid), extension);
        out = new File(out, fileName);
        return out.toString();
    }


    /**
     * 获取缩略图地址
     *
     * @param uuid 地址
     * @return
     */
    public static String getMediaNail(String uuid) {
        // The thumbnail name is the MD5 of the key plus .png. No folder check happens here;
        // initialize has already created the folder.
        File file = new File(m_sRdThumbNail, MD5.getMD5(uuid) + ".png");
        return getFilePath(file);
    }

    public static String getDownloadPath(String name) {
        File file = new File(m_sRdDownLoad, name);
        return getFilePath(file);
    }

    public static String getTemplatePath(String name) {
        // Resolves name under the temp folder from initialize, not under the template folder.
        File file = new File(m_sRdTempPath, name);
        return getFilePath(file);
    }

    public static String getAssetPath(String name) {
        File file = new File(m_sRdAssetPath, name);
        return getFilePath(file);
    }

    public static String getDownloadZip(String uuid) {
        // Only null is replaced by Utils.getUUID(); an empty string is kept and hashed like any
        // other key.
        String uuid2 = (uuid == null) ? Utils.getUUID() : uuid;
        File file = new File(m_sRdDownLoad, String.valueOf(uuid2.hashCode()) + ".zip");
        return getFilePath(file);
    }


    public static final String getMagnifier() {
        return m_sMagnifier;
    }

    public static String getMagnifierFile(String uuid) {
        // Built by plain concatenation, so unlike getFilePath output the result is not
        // canonicalized.
        return getMagnifier() + "/" + MD5.getMD5(uuid);
    }

    public static String getDoodleThumbnail(String outDir, int index) {
        // index 2 gives doodle_2.png inside outDir.
        return getFilePath(outDir, "doodle_" + index + ".png");
    }

    /**
     * @param path   父文件夹路径
     * @param prefix 子路径名称
     * @return 拼接后的规范路径字符串
     */
    public static String getFilePath(String path, String prefix) {
        // null when either part is empty; otherwise the canonical child path.
        return (TextUtils.isEmpty(path) || TextUtils.isEmpty(prefix)) ? null : getFilePath(new File(path, prefix));
    }

    /**
     * @param path 传入的路径
     * @return 规范路径字符串
     */
    public static String getFilePath(String path) {
        return (TextUtils.isEmpty(path)) ? null : getFilePath(new File(path));
    }


    /**
     * The canonical form resolves . and .. segments and symbolic links. An IOException yields
     * null, so callers must handle a null result.
     */
    public static String getFilePath(File file) {
        if (file == null) return null;
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {

        }
        return null;
    }

    /*安全路径获取*/
    public static String getFilePathSecure(File file) {
        // Like getFilePath, but on Android O and later the canonical path must lie under the root
        // from initialize, otherwise the result is null. Canonicalizing first means a path such as
        // root/../x is judged by where it really points.
        if (file == null) return null;
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isInSecureDir(Paths.get(path))) {
                return null;
            } else {
                return path;
            }
        }
        return path;

    }

    /**
     * 判断当前路径是不是安全目录
     *
     * @param path
     * @return
     */
    private static boolean isInSecureDir(Path path) {
        // Path.startsWith compares whole name elements, so /a/ve/x is inside /a/ve but /a/ve2 is
        // not. java.nio.file exists only from Android O, hence the version check here as well as
        // in the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return path.startsWith(m_sRdRootPath);
        }
        return true;
    }

    /*读取文件*/
    public static String readFile(String path, String keyword) {
        // Reads path directly when it is a file; otherwise treats it as a folder and reads the
        // first file whose name contains keyword.
        if (TextUtils.isEmpty(path)) return null;
        File f = new File(path);
        if (f.isFile()) {
            return com.alvaza.base.lib.utils.FileUtils.readTxtFile(f);
        }
        path = PathUtils.getConfigPath(path, keyword);
        if (path == null) {
            return null;
        }
        return com.alvaza.base.lib.utils.FileUtils.readTxtFile(path);
    }

    /**
     * 模糊查找文件路径
     *
     * @return
     */
    public static String getConfigPath(String path, String keyword) {
        if (TextUtils.isEmpty(path)) return null;
        // With no keyword the path is returned as is, even when it is a folder.
        if (TextUtils.isEmpty(keyword)) return path;
        File f = new File(path);
        if (f.isFile()) {
            return path;
        }
        return scanConfigPath(f, keyword, 0);
    }

    /**
     * Checks the files of a folder before descending into its subfolders, and stops at depth 3.
     * Starting at depth 0 from getConfigPath, files in the folder, its children and its
     * grandchildren are searched, but root/a/b/c/conf.json is not. Within one level, the first
     * match follows listFiles order, which the platform does not define.
     */
    private static String scanConfigPath(File f, String keyword, int depth) {
        if (f == null || TextUtils.isEmpty(keyword) || depth >= 3) {
            return null;
        }
        String path;
        if (f.isFile()) {
            if (isContains(f.getName(), keyword)) {
                return PathUtils.getFilePath(f);
            }
        } else {
            File[] files = f.listFiles();
            // An empty or unreadable folder ends this branch with no match.
            if (files == null || files.length <= 0)
                return null;

            for (File file : files) {
                if (file.isFile()) {
                    if (isContains(file.getName(), keyword)) {
                        return PathUtils.getFilePath(file);
                    }
                }
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    path = scanConfigPath(file, keyword, depth + 1);
                    if (!TextUtils.isEmpty(path)) {
                        return path;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 是否包含路径
     *
     * @param path
     * @param keywork
     * @return
     */
    private static boolean isContains(String path, String keywork) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(keywork))
            return false;

        // Lower-casing both sides makes the match case-insensitive, so Config.JSON contains
        // config.
        path = path.toLowerCase();
        keywork = keywork.toLowerCase();
        return path.contains(keywork);
    }

    public static String getVideoExtension(int type) {
        // Only 1 selects mov; 0 and every other value give mp4.
        return (type == 1 ? "mov" : "mp4");
    }

}
