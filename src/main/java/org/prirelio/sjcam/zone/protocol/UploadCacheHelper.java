/*
 * Stores pending upload jobs as JSON files under the app's external cache directory so they can be
 * read back and retried later. Each job pairs a publish model with an upload token model. Jobs are
 * grouped in one subdirectory per content, and each job file is named by its token key plus
 * ".cache". The cache methods write these files, getCaches and getCache parse them back with Gson,
 * and removeCache, removeAll and clearCache delete one file, one group or the whole tree. The
 * constructor creates the root directory, and every path is built from it.
 */
package org.prirelio.sjcam.zone.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.model.PublishModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MD5Utils;
import org.prirelio.sjcam.zone.utils.Tools;

public class UploadCacheHelper {

    private static final String SUFFIX = ".cache";

    private final String UPLOADCACHE = "uploadCache";
    List<UploadCacheModel> uploadCacheModels = new ArrayList<>();
    private final File uploadCache;
    private final String outCachePath;

    /**
     * Creates the root directory if it is absent. outCachePath ends in a separator, so it names
     * the same directory as uploadCache and can be used as a parent path.
     */
    public UploadCacheHelper(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        uploadCache = new File(externalCacheDir, UPLOADCACHE);
        if (!uploadCache.exists()) {
            uploadCache.mkdirs();
        }
        outCachePath = uploadCache.getAbsolutePath() + "/";
    }

    /**
     * Returns true when the root holds at least one entry, whether a file or a group directory. A
     * missing root or a null listing counts as empty.
     */
    public boolean checkCache() {
        File file = new File(outCachePath);
        if (!file.exists()) {
            return false;
        }
        String[] list = file.list();
        return null != list && list.length > 0;
    }

    public void clearCache() {
        deleteFile(new File(outCachePath));
    }

    /**
     * Deletes depth first: children go before their directory, because File.delete does not remove
     * a directory that still has entries.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.deleteFile(files[i]);
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Finds the group directory the same way cache does: by id when it is non-empty, otherwise by
     * the MD5 of key. It returns null when the group has no files. Empty or unparsable files are
     * skipped, so the result can be an empty list.
     */
    public List<UploadCacheModel> getCaches(String id, String key) {
        File file;
        if (!TextUtils.isEmpty(id)) {
            file = new File(uploadCache + File.separator + id);
        } else {
            file = new File(uploadCache + File.separator + MD5Utils.md5(key));
        }
        // The directory is created even on a read. Looking up an unknown group therefore leaves an
        // empty directory behind, and checkCache then reports it as a cached entry.
        if (!file.exists()) {
            file.mkdirs();
        }
        file.getAbsolutePath();
        if (!file.exists()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        Gson gson = new Gson();
        List<UploadCacheModel> list = new ArrayList<>();
        for (File f : files) {
            String file1Str = Tools.filePathToString(f.getAbsolutePath());
            if (TextUtils.isEmpty(file1Str)) {
                continue;
            }
            try {
                UploadCacheModel m = gson.fromJson(file1Str, UploadCacheModel.class);
                if(m != null)
                {
                    list.add(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * contentId is used as the directory name exactly as given. For a group stored under the MD5
     * of a key, the caller must pass that hash.
     */
    public void removeCache(String contentId, String fileKey) {
        File file = new File(uploadCache + File.separator + contentId + File.separator + fileKey + SUFFIX);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The parameters come in the order key, then contentId, which is the reverse of getCaches. An
     * empty contentId selects the directory named by MD5(key), as cache does.
     */
    public void removeAll(String key, String contentId) {
        File file;
        if (!TextUtils.isEmpty(contentId)) {
            file = new File(outCachePath, contentId);
        } else {
            file = new File(outCachePath, MD5Utils.md5(key));
        }
        deleteFile(file);
    }

    /**
     * Returns one inner list per group directory, or null when the root has no entries. Plain
     * files in the root are skipped, because listFiles returns null for anything that is not a
     * directory.
     */
    public List<List<UploadCacheModel>> getCache() {
        File file = new File(outCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String cachePath2 = file.getAbsolutePath() + File.separator;
        File[] files = file.listFiles();
        if (!ListUtils.isEmpty(files)) {
            List<List<UploadCacheModel>> cacheTasklist = new ArrayList<>();
            for (File f : files) {
                if (!f.exists()) {
                    continue;
                }
                File[] listFiles = f.listFiles();
                if (listFiles == null) {
                    continue;
                }
                List<UploadCacheModel> list = new ArrayList<>();
                for (File file1 : listFiles) {
                    try {
                        String file1Str = Tools.filePathToString(file1.getPath());
                        // Each file is parsed with a fresh Gson. A file whose read or parse throws
                        // is left out, and a group whose files all fail still adds an empty list.
                        list.add(new Gson().fromJson(file1Str, UploadCacheModel.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cacheTasklist.add(list);
            }
            return cacheTasklist;
        }
        return null;
    }


    /**
     * 缓存
     */
    public void cache(PublishModel publishModel, UploadTokenModel tokenModel) {
        // For example, a token with content_guid_str "c1" and key "k1" is written to
        // uploadCache/c1/k1.cache. With an empty guid, the directory name becomes MD5("k1")
        // instead. Caching the same key again overwrites the file.
        if (null == publishModel || null == tokenModel)
            return;
        File file;
        if (!TextUtils.isEmpty(tokenModel.content_guid_str)) {
            file = new File(uploadCache + File.separator + tokenModel.content_guid_str);
        } else {
            file = new File(uploadCache + File.separator + MD5Utils.md5(tokenModel.key));
        }

        if (!file.exists()) {
            file.mkdirs();
        }
        String cachePath2 = file.getAbsolutePath() + File.separator;
        UploadCacheModel uploadCacheModel = new UploadCacheModel(publishModel, tokenModel);
        Gson gson = new Gson();
        String temp = gson.toJson(uploadCacheModel);
        if (TextUtils.isEmpty(temp))
            return;
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates any earlier file. The JSON bytes use the platform default
            // charset, and the finally block closes the stream even when the write throws.
            out = new FileOutputStream(cachePath2 + tokenModel.key + SUFFIX);
            out.write(temp.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缓存
     */
    public void cache2(List<PublishModel> publishModelList, List<UploadTokenModel> tokenModelList) {
        // The lists are paired by index, so tokenModelList needs at least as many entries as
        // publishModelList, or get(i) throws. All jobs go into the one directory named by the
        // first token's content_guid_str, with no MD5 fallback.
        if (ListUtils.isEmpty(publishModelList) || ListUtils.isEmpty(tokenModelList)) {
            return;
        }
        File file = new File(uploadCache + File.separator + tokenModelList.get(0).content_guid_str);
        if (!file.exists()) {
            file.mkdirs();
        }
        String cachePath2 = file.getAbsolutePath() + File.separator;

        for (int i = 0; i < publishModelList.size(); i++) {
            UploadCacheModel uploadCacheModel = new UploadCacheModel(publishModelList.get(i), tokenModelList.get(i));
            Gson gson = new Gson();
            String temp = gson.toJson(uploadCacheModel);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cachePath2 + tokenModelList.get(i).key + SUFFIX);
                out.write(temp.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * This is the unit written to each file. Gson maps the fields publishModel and tokenModel by
     * name, so renaming them stops existing cache files from being read back into these fields.
     */
    public static class UploadCacheModel {
        PublishModel publishModel;
        UploadTokenModel tokenModel;

        public UploadCacheModel(PublishModel publishModel, UploadTokenModel tokenModel) {
            this.publishModel = publishModel;
            this.tokenModel = tokenModel;
        }
    }

    /**
     * Holds a batch of cached jobs with counters for retry times, total, success and backCount.
     * The class only stores these values through its setters and computes nothing itself.
     */
    public static class CacheModel {
        //重试次数
        private int retryTimes;

        private List<UploadCacheModel> list;
        private int total;
        private int success;
        private int backCount;

        public int getRetryTimes() {
            return retryTimes;
        }

        public void setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
        }

        public List<UploadCacheModel> getList() {
            return list;
        }

        public void setList(List<UploadCacheModel> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public int getBackCount() {
            return backCount;
        }

        public void setBackCount(int backCount) {
            this.backCount = backCount;
        }
    }
}
