/*
 * Keeps camera parameter JSON files named sensor$version.json and chooses which copy to return.
 * Downloaded files live in a private app directory. get prefers an exact synced match, otherwise a
 * bundled copy under assets/cparams that matches exactly or sorts newer than the nearest synced
 * file, and reads the synced file last. checkUpdate asks the server for files changed since the
 * stored sync time, downloads each path and queues the writes on a single-thread executor so they
 * run one at a time.
 */
package org.prirelio.sjcam.zone.camera.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class CamParamsFile {
    private final Context mContext;
    private final File mRootDir;
    private final SharedPreferences mPreferences;
    private ExecutorService mExecutor;
    private static final String DEFAULT_TIME = "1462464000";


    private static final String DIR_NAME = "CamParamsFile";
    private static final String PARAM_NAME = "camera_params_v2";
    private static final String KEY_LAST_CHECK_TIME = "check_time";
    /**
     * 10 * 60 * 1000 = 600000 ms; checkUpdate returns early if the last non-empty list fetch was
     * more recent.
     */
    private static final int CHECK_TIME = 10 * 60 * 1000;
    /**
     * Holds the sync time in seconds, stored only after every file of one sync arrived.
     */
    private static final String KEY_CHECK_TIME = "cm_param_time";
    private static final String ASSETS_DIR = "cparams";

    public CamParamsFile(Context context) {
        mContext = context;
        mRootDir = context.getDir(DIR_NAME, Context.MODE_PRIVATE);

        mPreferences = context.getSharedPreferences(PARAM_NAME, Context.MODE_PRIVATE);

        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Keeps only the last path segment as the file name, e.g. "x/y/imx$1.2.json" becomes
     * "imx$1.2.json", which get later builds from sensor and version.
     */
    public void put(String url, String content) {
        putByName(new File(url).getName(), content);
    }

    public void putByName(String fileName, String content) {
        if (!TextUtils.isEmpty(fileName) && content != null) {
            writeStr(fileName, content);
        }
    }


    public String get(String sensor, String firVersion) {

        if (TextUtils.isEmpty(sensor)) {
            return null;
        }

        // A leading v or V is dropped, so "V1.2" and "1.2" build the same name; a null version
        // formats as the text null.
        if (!TextUtils.isEmpty(firVersion) && (firVersion.startsWith("v") || firVersion.startsWith("V"))) {
            firVersion = firVersion.substring(1);
        }

        //无固件版本信息时，返回按 sensor$0 前缀匹配到的文件名
        String firmNameSysc = getCamParams(sensor, firVersion);

        String fileName = String.format("%s$%s.json", sensor, firVersion);

        LogUtils.d("get---->>>" + fileName + "|" + firmNameSysc);

        // The synced file is used directly only when its name equals the wanted one ignoring case;
        // for a nearest match or none, bundled assets are tried first, and the synced file is read
        // only if they give nothing.
        if (firmNameSysc == null || icCompareTo(fileName, firmNameSysc) != 0) {//不匹配就去自带中获取
            String forAssets = getForAssets(sensor, fileName, firmNameSysc);

            if (!TextUtils.isEmpty(forAssets)) {
                LogUtils.d("get---->>>自带");
                fromAsstes = true;
                return forAssets;
            }
        }

        fromAsstes = false;
        LogUtils.d("get---->>>服务器");
        // readStr returns null when no synced file was found.
        return readStr(firmNameSysc);
    }

    /**
     * Assets only: passing null as the synced name lets any nearest asset pass the newer-than
     * check.
     */
    public String getA(String sensor, String firVersion) {
        if (!TextUtils.isEmpty(firVersion) && (firVersion.startsWith("v") || firVersion.startsWith("V"))) {
            firVersion = firVersion.substring(1);
        }

        String fileName = String.format("%s$%s.json", sensor, firVersion);

        LogUtils.d("getA--->>" + fileName);

        return getForAssets(sensor, fileName, null);
    }

    private boolean fromAsstes;

    public boolean isFromAsstes() {
        return fromAsstes;
    }

    /**
     * The exact asset name is tried first; if opening it throws, the nearest asset for the sensor
     * from getRecent is returned only when its name sorts after firmNameSysc. Since icCompareTo
     * ranks null lowest, with nothing synced any nearest asset is used.
     */
    private String getForAssets(String sensor, String curFileName, String firmNameSysc) {
        AssetManager assets = mContext.getAssets();
        String sysFileName = curFileName;

        try {
            return readStr(null, assets.open(ASSETS_DIR + "/" + sysFileName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //自带中没有完全匹配的文件，取最接近的
        try {
            String[] strings = assets.list(ASSETS_DIR);
            String reFileName = getRecent(strings, sensor, curFileName);
            if (TextUtils.isEmpty(reFileName)) return null;

            //reFileName:自带参数文件名
            //firmNameSysc:服务器已同步参数文件名
            //自带参数比已同步参数新时才使用
            if (icCompareTo(reFileName, firmNameSysc) > 0)
                return readStr(null, assets.open(ASSETS_DIR + "/" + reFileName));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a synced file name, not content: the exact name if that file exists, else for an
     * empty version the first listed file starting with sensor$0, else getRecent over all
     * non-empty synced files, or null if none are listed.
     */
    private String getCamParams(String sensor, String firVersion) {
        String fileNmae = String.format("%s$%s.json", sensor, firVersion);
        LogUtils.e("filename name: " + fileNmae);
        File file = new File(mRootDir, fileNmae);
        if (file.exists()) {
            return file.getName();
        } else {
            String[] list = getAllParamsFile();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    LogUtils.e("filename: " + list[i]);
                }

                if (TextUtils.isEmpty(firVersion)) {//没有固件版本，取第一个以 sensor$0 开头的文件

                    String s = String.format("%s$0", sensor);//如：Sensor$0
                    for (String str : list) {
                        if (s == null || !str.toLowerCase().startsWith(s.toLowerCase())) {

                        } else {
                            return str;
                        }
                    }
                }

                return getRecent(list, sensor, fileNmae);
            }
        }
        return null;
    }

    /**
     * Among names starting with sensor$ ignoring case, picks the largest one below curName.
     * Example: given imx$1.2.json, imx$1.5.json, imx$2.0.json and curName imx$1.8.json it returns
     * imx$1.5.json; for curName imx$1.0.json none is smaller, so the second loop returns the last
     * matching entry in array order, imx$2.0.json here. Order is by string, so imx$10.json sorts
     * before imx$9.json.
     */
    private String getRecent(String[] all, String sensor, String curName) {
        String str = null;
        if (all != null && all.length != 0) {
            String head = String.format("%s$", sensor).toLowerCase();
            for (String tep : all) {
                if (tep.toLowerCase().startsWith(head) && icCompareTo(tep, curName) < 0
                        && (str == null || icCompareTo(tep, str) > 0)) {
                    str = tep;
                }
            }
            //没有比当前文件名小的，就取最后一个同前缀的文件
            if (str == null) {
                for (String tep : all) {
                    if (tep.toLowerCase().startsWith(head)) {
                        str = tep;
                    }
                }
            }
        }
        return str;
    }

    /**
     * Case-insensitive string order where null sorts before any string and two nulls are equal.
     */
    private int icCompareTo(String o1, String o2) {
        if (o1 == null && o2 == null) return 0;
        if (o1 == null) return -1;
        if (o2 == null) return 1;
        return o1.toLowerCase().compareTo(o2.toLowerCase());
    }

    private String[] getAllParamsFile() {

        File[] files = mRootDir.listFiles();
        if (files != null && files.length > 0) {
            List<String> list = new ArrayList<>();
            File tep;
            String name;
            for (int i = 0; i < files.length; i++) {
                tep = files[i];
                // Zero-length files are skipped, so an empty file never counts as a synced match.
                if (tep == null || !tep.exists() || tep.length() <= 0) {
                    continue;
                }
                name = tep.getName();
                if (!TextUtils.isEmpty(name)) list.add(name);
            }
            Object[] objects = list.toArray();
            String[] strings = new String[objects.length];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = (String) objects[i];
            }
            return strings;
        }
        return null;
    }

    /**
     * Overwrites mRootDir/fileName as UTF-8; on a write error the partial file is deleted, and a
     * set listener hears the name either way.
     */
    private void writeStr(String fileName, String data) {
        OutputStreamWriter writer = null;
        String path = mRootDir.getAbsolutePath() + "/" + fileName;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
            writer.write(data);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeStream(writer);
            new File(path).delete();
        } finally {
            closeStream(writer);
            if (mOnWriteFinishListener != null) mOnWriteFinishListener.writeFinish(fileName);
        }
    }

    /**
     * Reads del when given, else fileName under mRootDir, as UTF-8 in 1024-char chunks; any error
     * gives null, and the finally block closes both streams, a passed-in one too.
     */
    private String readStr(String fileName, InputStream del) {
        if (TextUtils.isEmpty(fileName) && del == null) {
            return null;
        }
        InputStream is = null;
        InputStreamReader isr = null;
        try {
            String path = mRootDir.getAbsolutePath() + "/" + fileName;
            is = del == null ? new FileInputStream(path) : del;
            isr = new InputStreamReader(is, StandardCharsets.UTF_8);
            char[] buf = new char[1024];
            StringBuilder сBuilder = new StringBuilder();

            int len;
            while ((len = isr.read(buf)) > 0) {
                сBuilder.append(buf, 0, len);
            }
            return сBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeStream(is);
            closeStream(isr);
        }
    }

    private String readStr(String fileName) {
        return readStr(fileName, null);
    }

    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs put on the single-thread executor, off the caller's thread; empty content is dropped
     * before writing.
     */
    public void writeTask(final String url, final String content) {
        if (mExecutor == null || TextUtils.isEmpty(content)) return;

        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                put(url, content);
            }
        });
    }

    public void checkUpdate() {
        // Zero is the default when nothing is stored, so the very first call always goes on to the
        // network.
        long time = System.currentTimeMillis() - mPreferences.getLong(KEY_LAST_CHECK_TIME, 0);
        if (time < CHECK_TIME) {
            LogUtils.d("距离上次更新时间<" + CHECK_TIME + " --->不用更新");
            return;
        }
        String last = mPreferences.getString(KEY_CHECK_TIME, DEFAULT_TIME);


        SNetWorkRequest<List<CamParamsModel>> netWork = new SNetWorkRequest<>(new SNetListener<List<CamParamsModel>>() {
            @Override
            public void onResponse(List<CamParamsModel> response) {
                LogUtils.e(String.valueOf(response));
                LogUtils.d("相机参数获取>>checkParamsNew>>成功>>");

                if (response == null || response.size() == 0) {
                    return;
                }
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis());
                // Seconds at the time the list arrived; stored after all downloads succeed and
                // sent as synctime on the next check.
                final String syncTime = "" + System.currentTimeMillis() / 1000;

                edit.commit();

                // Each entry, including null or path-less ones, calls syncDone once. Example: with
                // 3 entries and one download error, pending still reaches 0 but failed is true, so
                // KEY_CHECK_TIME keeps its old value and the next sync asks again from that time.
                final AtomicInteger pending = new AtomicInteger(response.size());
                final AtomicBoolean failed = new AtomicBoolean(false);
                for (CamParamsModel model : response) {
                    if (model == null) {
                        syncDone(pending, failed, syncTime);
                        continue;
                    }
                    final String path = model.getPath();
                    if (TextUtils.isEmpty(path)) {
                        syncDone(pending, failed, syncTime);
                        continue;
                    }

                    new SNetWorkRequest<String>(new SNetListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (TextUtils.isEmpty(response)) failed.set(true);
                            writeTask(path, response);
                            syncDone(pending, failed, syncTime);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            failed.set(true);
                            syncDone(pending, failed, syncTime);
                        }
                    }).url(path).unSign().send();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("checkParamsNew相机参数获取失败");
            }
        }).url("api/drivernew/sync")
                .addParam("synctime", last);
        netWork.send();

    }

    private void syncDone(AtomicInteger pending, AtomicBoolean failed, String syncTime) {
        // Only the call that takes pending to zero can store the time, and only if nothing failed.
        if (pending.decrementAndGet() == 0 && !failed.get()) {
            mPreferences.edit().putString(KEY_CHECK_TIME, syncTime).commit();
        }
    }

    public interface OnWriteFinishListener {
        void writeFinish(String fileName);
    }

    public OnWriteFinishListener mOnWriteFinishListener;

    public void setOnWriteFinishListener(OnWriteFinishListener listener) {
        this.mOnWriteFinishListener = listener;
    }
}
