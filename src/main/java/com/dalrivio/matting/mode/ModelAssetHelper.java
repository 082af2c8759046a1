/*
 * Finds or fetches the two files of a matting model for a given type. checkModel records the type,
 * and the context when given, and returns paths only when both files exist in that type's folder.
 * startDownload uses the recorded type: it fetches the weights and then the description, each into
 * a ".part" file that is renamed when finished, and then prepares the native libraries through
 * SoHelper before calling complete. Progress runs 0 to 0.45 for the weights, 0.45 to 0.9 for the
 * description and 0.9 to 1 for the libraries. cancel sets a flag that each step checks, and stops
 * the running download or library preparation.
 */
package com.dalrivio.matting.mode;

import android.content.Context;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.matting.so.SoHelper;

import java.io.File;

/**
 * The matting models: each type (a matting mode other than 0) is a weights file ("bin") and a
 * network description ("param"), kept under matting/model_&lt;type&gt;/ of the workspace's asset folder. A missing
 * model is downloaded (weights, then description) from the model server, then the native
 * libraries are prepared.
 */
public class ModelAssetHelper {

    /**
     * The server base can be replaced through the "zone.model.url" system property, and the model
     * version folder is appended to it.
     */
    private final String BASE_URL = System.getProperty("zone.model.url", "https://downloads.example/ai/model/") + "VEMatting_1.0/";
    private static final String BIN = "model.bin";
    private static final String PARAM = "model.param";

    public interface IModel {
        String getLocalBin();

        String getLocalParam();
    }

    public interface Callback {
        void begin();

        void failed();

        /**
         * @param rate 0..1
         */
        void progress(float rate);

        void complete(String bin, String param);
    }

    /**
     * Set by checkModel(Context, int) or startDownload; with only checkModel(int) called it stays
     * null, and only the workspace asset path can locate models.
     */
    private Context mContext;
    /**
     * Read later by startDownload and its success callback, so checkModel must run first; until
     * then the type is 0.
     */
    private int mType;
    private DownLoadUtils mDownLoad;
    private SoHelper mSoHelper;
    /**
     * volatile because cancel and the download callbacks may run on different threads.
     */
    private volatile boolean mCancelled;

    /**
     * Folder of a model: in the SDK workspace's asset folder, or (workspace not set up) in the
     * app's files; null when neither is known.
     */
    private static File modelDir(Context context, int type) {
        File base = null;
        String asset = PathUtils.getRdAssetPath();
        if (asset != null) {
            base = new File(asset, "matting");
        } else if (context != null) {
            base = new File(context.getFilesDir(), "matting");
        }
        return base == null ? null : new File(base, "model_" + type);
    }

    /**
     * The model of type when it is on the device; null otherwise (then startDownload fetches it).
     */
    public IModel checkModel(int type) {
        // Remembered so a following startDownload fetches this same type.
        mType = type;
        return localModel(mContext, type);
    }

    public IModel checkModel(Context context, int type) {
        // The application context is kept so the helper holds no Activity.
        mContext = context.getApplicationContext();
        return checkModel(type);
    }

    private IModel localModel(Context context, int type) {
        File dir = modelDir(context, type);
        if (dir == null) {
            return null;
        }
        final File bin = new File(dir, BIN);
        final File param = new File(dir, PARAM);
        // Both files must exist; a folder holding only the weights (e.g. after a stopped download)
        // counts as missing, and startDownload then skips the weights file that is already there.
        if (!bin.exists() || !param.exists()) {
            return null;
        }
        return new IModel() {
            @Override
            public String getLocalBin() {
                return bin.getAbsolutePath();
            }

            @Override
            public String getLocalParam() {
                return param.getAbsolutePath();
            }
        };
    }

    /**
     * Downloads the model of the last checked type, then prepares the native libraries.
     */
    public void startDownload(Context context, Callback callback) {
        mContext = context.getApplicationContext();
        mCancelled = false;
        final File dir = modelDir(context, mType);
        // Creates the folder when needed; on failure only failed is called, never begin.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            callback.failed();
            return;
        }
        callback.begin();
        final String prefix = BASE_URL + "model_" + mType + "/";
        // The description download runs only from the weights step's continuation, so the steps
        // never overlap.
        download(context, prefix + BIN, new File(dir, BIN), 0f, 0.45f, callback, () ->
                download(context, prefix + PARAM, new File(dir, PARAM), 0.45f, 0.9f, callback, () -> {
                    mSoHelper = new SoHelper();
                    mSoHelper.prepare(context, new SoHelper.Callback() {
                        @Override
                        public void failed() {
                            callback.failed();
                        }

                        @Override
                        public void loading(float progress) {
                            // Library progress fills the last tenth; e.g. 0.5 gives 0.95.
                            callback.progress(0.9f + 0.1f * Math.min(1f, progress));
                        }

                        @Override
                        public void onSuccess() {
                            // The files are checked again on disk, so complete is only called with
                            // two existing paths.
                            IModel model = localModel(context, mType);
                            if (model == null) {
                                callback.failed();
                            } else {
                                callback.complete(model.getLocalBin(), model.getLocalParam());
                            }
                        }
                    });
                }));
    }

    private void download(Context context, String url, File target, float from, float to,
                          Callback callback, Runnable next) {
        // Checked before each step, so a cancel between the two downloads still ends the chain
        // with failed.
        if (mCancelled) {
            callback.failed();
            return;
        }
        // A finished file is not fetched again; progress jumps to the end of its share.
        if (target.exists()) {
            callback.progress(to);
            next.run();
            return;
        }
        // Writing to ".part" and renaming on success keeps a half-written file from passing the
        // existence check in localModel.
        File part = new File(target.getAbsolutePath() + ".part");
        // The task id is taken from the URL's hash.
        mDownLoad = new DownLoadUtils(context, url.hashCode(), url, part.getAbsolutePath());
        mDownLoad.DownFile(new IDownFileListener() {
            @Override
            public void Canceled(long downTaskId) {
                part.delete();
                callback.failed();
            }

            @Override
            public void onProgress(long downTaskId, int percent) {
                // Percent is capped at 100; e.g. the weights at 50 % give 0 + 0.45 x 0.5 = 0.225.
                callback.progress(from + (to - from) * Math.min(100, percent) / 100f);
            }

            @Override
            public void Finished(long downTaskId, String downedFileUrl) {
                // A cancel that lands while the transfer finishes still discards the file; a
                // failed rename also ends in failed.
                if (mCancelled || !part.renameTo(target)) {
                    part.delete();
                    callback.failed();
                    return;
                }
                next.run();
            }
        });
    }

    /**
     * Stops a running download; its callback reports failed.
     */
    public void cancel() {
        // The flag is set first, so a Finished callback already on its way discards its file.
        mCancelled = true;
        if (mDownLoad != null) {
            mDownLoad.setCancel();
        }
        if (mSoHelper != null) {
            mSoHelper.cancel();
        }
    }
}
