/*
 * Keeps local firmware state for cameras in three SharedPreferences stores and two directories
 * under the app files dir. The stores map a camera model to its last seen version, to the main
 * firmware info as JSON, and to the handler firmware info as JSON. The directories hold firmware
 * files named "<model without underscores>#<version>#...". The static lookups find these files by
 * name prefix and extension, checkUpdate compares version strings, and filter allows only listed
 * models at or above a minimum version. checkFirmwareUpdate joins a found file, filter, a version
 * comparison and the stored JSON into one FirmwareInfoModel, while putCameraInfo clears the stored
 * package when a camera reports a newer version.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.CameraModel;
import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * Lazily created singleton whose constructor reads AppInit.mContext, so that context must already
 * be set before the first getInstance call.
 */
public class FirmwareUpdateHelper {
    /**
     * Camera model mapped to the version string last passed to putCameraInfo.
     */
    private final SharedPreferences mCameraInfoPreferences;
    /**
     * Model (as firmware_model, underscores kept) mapped to a Gson-serialised FirmwareModel for
     * the main firmware package.
     */
    private final SharedPreferences mFirwmwarePreferences;

    /**
     * Same layout as the main store, but for the handler firmware package.
     */
    private final SharedPreferences mHandlerFirmWarePreferences;
    private final Gson mGson;

    /**
     * Captured once at construction; the static helpers call AppInit.getContext() instead.
     */
    private Context mContext = AppInit.mContext;

    private final File mFile;
    //相机内板固件升级文件存放目录
    public static final String HANDLER_DIR = "handler_firmware";
    private final File mHandlerFile;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static FirmwareUpdateHelper mInstance;
    /**
     * These strings are the preference file names on disk; changing one makes the helper read a
     * new, empty store.
     */
    private static final String CAMERAINFO = "camaerInfo";
    // 内板固件升级文件记录
    private static final String HANDLERFIRMWAREINFO = "handlerFirmwareInfo";
    private static final String FIRMWAREINFO = "firmwareInfo";
    private static final String DIR = "firmware";

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FirmwareUpdateHelper getInstance() {
        if (mInstance == null) {
            synchronized (FirmwareUpdateHelper.class) {
                if (mInstance == null) {
                    mInstance = new FirmwareUpdateHelper();
                }
            }
        }
        return mInstance;
    }

    private FirmwareUpdateHelper() {
        mCameraInfoPreferences = mContext.getSharedPreferences(CAMERAINFO, Context.MODE_MULTI_PROCESS);
        mFirwmwarePreferences = mContext.getSharedPreferences(FIRMWAREINFO, Context.MODE_MULTI_PROCESS);
        mHandlerFirmWarePreferences = mContext.getSharedPreferences(HANDLERFIRMWAREINFO, Context.MODE_MULTI_PROCESS);
        //外板固件存放目录
        mFile = new File(mContext.getFilesDir(), DIR);
        //内板固件存放目录
        mHandlerFile = new File(mContext.getFilesDir(), HANDLER_DIR);
        // The directories are created up front so paths built from mFile point at an existing
        // folder; every lookup below also handles a null listing.
        if (!mFile.exists()) {
            mFile.mkdirs();
        }

        if (!mHandlerFile.exists()) {
            mHandlerFile.mkdirs();
        }

        mGson = new Gson();

    }

    /**
     * Matches names starting with "<module without underscores>#<version>#". For example,
     * "660-SJ6_A" with "v1.4.6" gives "660-SJ6A#v1.4.6#". Any module accepts .bin, the five listed
     * models also accept .zip, and "SJ7" also accepts .img. The version must match exactly,
     * including case.
     */
    public static boolean firmwareFileExists(Context context, String module, String version) {
        File[] files = new File(AppInit.getContext().getFilesDir(), DIR).listFiles();
        if (files != null && files.length > 0 && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(version)) {
            String prefix = String.format("%s#%s#", module.replace("_", ""), version);
            for (File file : files) {
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.startsWith(prefix)) {
                    if (name.toLowerCase().endsWith(".bin")) {
                        return true;
                    } else if ("SJCAMSJ8PRO".equals(module) || "SJCAMSJ9PRO".equals(module) || "SJCAMSJ10PRO".equals(module) || "SJCAMSJ8KPRO".equals(module) || "SJCAMSJ10ProDualSCR".equals(module)) {
                        if (name.toLowerCase().endsWith(".zip")) {
                            return true;
                        }
                    }
                    // SJ7使用img固件，其他机型使用bin
                    else if ("SJ7".equals(module)) {
                        if (name.toLowerCase().endsWith(".img")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Like the main firmware check, underscores are dropped from the module; unlike it, no
     * extension is required.
     */
    public static boolean firmwareHandlerFileExists(String module, String version) {
        // A null version is formatted as the text "null", so the prefix becomes "<module>#null#".
        File[] files = new File(AppInit.getContext().getFilesDir(), HANDLER_DIR).listFiles();
        if (files != null && files.length > 0 && !TextUtils.isEmpty(module)) {
            String prefix = String.format("%s#%s#", module.replace("_", ""), version);
            for (File file : files) {
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any version matches here, and the first matching entry in listing order is returned. The
     * four PRO models accept any extension, SJ10ProDualSCR needs .zip, SJ7 needs .img and all
     * others need .bin. This differs from firmwareFileExists, where the PRO models need .bin or
     * .zip.
     */
    public static File getFirmwarePath(String module) {
        File[] files = new File(AppInit.getContext().getFilesDir(), DIR).listFiles();
        if (files != null && files.length > 0 && !TextUtils.isEmpty(module)) {
            String prefix = String.format("%s#", module.replace("_", ""));
            for (File file : files) {
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.startsWith(prefix)) {
                    if (name.toLowerCase().endsWith(".bin") || "SJCAMSJ8PRO".equals(module) || "SJCAMSJ9PRO".equals(module) || "SJCAMSJ10PRO".equals(module) || "SJCAMSJ8KPRO".equals(module)) {
                        return file;
                    } else if ("SJCAMSJ10ProDualSCR".equals(module)) {
                        if (name.toLowerCase().endsWith(".zip")) {
                            return file;
                        }
                    }
                    // SJ7使用img固件
                    else if ("SJ7".equals(module)) {
                        if (name.toLowerCase().endsWith(".img")) {
                            return file;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Handler lookup by "<module>#" prefix; only .bin files are returned, and the first match
     * wins.
     */
    public static File getHandlerFirmwareFilePath(String module) {
        File[] files = new File(AppInit.getContext().getFilesDir(), HANDLER_DIR).listFiles();
        if (files != null && files.length > 0 && !TextUtils.isEmpty(module)) {
            module = module.replace("_", "");
            String prefix = String.format("%s#", module);
            for (File file : files) {
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.startsWith(prefix)) {
                    if (name.toLowerCase().endsWith(".bin")) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /**
     * containSame is false, so only a strictly newer newVersion returns true.
     */
    public static boolean checkUpdate(String version, String newVersion) {
        return checkUpdate(version, newVersion, false);
    }

    /**
     * 检测版本更新
     *
     * @param version     当前版本
     * @param newVersion  最新版本
     * @param containSame 是否包含相同版本
     * @return true:更新；false:不更新
     */
    public static boolean checkUpdate(String version, String newVersion, boolean containSame) {
        LogUtils.d("checkUpdate:" + version + "|" + newVersion);
        // An empty or null version on either side never counts as an update.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        newVersion = newVersion.toLowerCase();
        version = version.toLowerCase();
        if (version.startsWith("v")) {
            version = version.substring(1);
        }
        if (newVersion.startsWith("v")) {
            newVersion = newVersion.substring(1);
        }
        // Dot-separated parts are compared by their leading numbers after lowercasing and removing
        // one leading "v", so "v1.10" against "1.9" gives a positive result and "1.10" is newer.
        int start = compareVersion(newVersion, version);
        // Only the sign of the comparison is used; its size is a length or character difference
        // with no meaning of its own.
        return containSame ? start >= 0 : start > 0;
    }

    /**
     * For each shared dot part, the regex drops leading zeros and keeps only the leading digit
     * run. A longer digit run is greater, and equal lengths compare as text, which matches numeric
     * order. If the digits tie, the raw parts break the tie, so "1.5.2-s" against "1.5.2" gives
     * "2-s" against "2", which is positive. If every shared part is equal, the version with more
     * parts is greater, so "1.4" is older than "1.4.6".
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            String p = x[i].replaceFirst("^0*(\\d*).*$", "$1");
            String q = y[i].replaceFirst("^0*(\\d*).*$", "$1");
            if (p.length() != q.length()) {
                return p.length() - q.length();
            }
            int c = p.compareTo(q);
            if (c == 0) {
                c = x[i].compareTo(y[i]);
            }
            if (c != 0) {
                return c;
            }
        }
        return x.length - y.length;
    }

    /**
     * removeOldFirmwareFile first clears both stored infos for this model and deletes one old .bin
     * or .zip package. The new JSON is then written with commit, which is synchronous, so the size
     * logged just after already includes it.
     */
    public void putFirmwareInfo(FirmwareModel firmwareInfo) {
        if (firmwareInfo == null) {
            return;
        }
        removeOldFirmwareFile(firmwareInfo.firmware_model);
        mFirwmwarePreferences.edit().putString(firmwareInfo.firmware_model, mGson.toJson(firmwareInfo)).commit();
        AppLog.e("固件刷新","存入后台返回的数据到SP======"+mFirwmwarePreferences.getAll().size());
    }

    public void putHandlerFirmwareInfo(FirmwareModel firmwareInfo) {
        if (firmwareInfo == null) {
            return;
        }
        // Unlike the main variant, this overwrites the handler entry without deleting any old
        // handler file.
        mHandlerFirmWarePreferences.edit().putString(firmwareInfo.firmware_model, mGson.toJson(firmwareInfo)).commit();
    }


    /**
     * Returns null when the entry is missing or empty, or when Gson fails to parse it.
     */
    public FirmwareModel getFirmwareInfo(String module) {
        String firmware = mFirwmwarePreferences.getString(module, null);
        if (!TextUtils.isEmpty(firmware)) {
            try {
                return mGson.fromJson(firmware, FirmwareModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public FirmwareModel getHandlerFirmwareInfo(String module) {
        String handlerfirmware = mHandlerFirmWarePreferences.getString(module, null);
        if (!TextUtils.isEmpty(handlerfirmware)) {
            try {
                return mGson.fromJson(handlerfirmware, FirmwareModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查找最新的外部固件包信息
     */
    public FirmwareInfoModel checkFirmwareUpdate(String module, String version) {
        //find file
        File file = getFirmwarePath(module);
        // Proceeds only if a package file exists, the camera passes filter, the file's version is
        // strictly newer than the camera's, and stored info exists. Path and size come from the
        // file, and the other fields come from the stored JSON. For example,
        // "SJCAMSJ8PRO#v1.2.0#a.zip" against camera "v1.1.0" yields a model.
        if (file != null) {
            String name = file.getName();
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            if (!filter(module, version)) {
                return null;
            }
            String[] names = name.split("#");
            // A name with nothing after its first "#", such as "SJ7#", splits into one element and
            // has no version field.
            if (names == null || names.length < 2) {
                return null;
            }
            String newFirmwareVersion = names[1];
            if (!checkUpdate(version, newFirmwareVersion)) {
                return null;
            }
            FirmwareModel firmwareInfo = getFirmwareInfo(module);
            if (firmwareInfo != null) {
                FirmwareInfoModel firmwareUpdateModel = new FirmwareInfoModel();
                firmwareUpdateModel.desc = firmwareInfo.getDesc();
                firmwareUpdateModel.path = file.getAbsolutePath();
                firmwareUpdateModel.md5 = firmwareInfo.getHash();
                firmwareUpdateModel.size = file.length();
                firmwareUpdateModel.version = firmwareInfo.getVersion();
                firmwareUpdateModel.fileName = firmwareInfo.getFileName();
                return firmwareUpdateModel;
            }
        }
        return null;
    }

    // 检查外板和内板固件是否要升级
    public List<FirmwareInfoModel> checkHandlerFirmwareUpdate(String module, String version) {
        // Builds the main entry as checkFirmwareUpdate does, but any rejection returns null for
        // the whole call. The result is also null when no handler file exists, even if a main
        // entry was built.
        List<FirmwareInfoModel> firmwareInfoModelList = new ArrayList<>();
        //find file
        File file = getFirmwarePath(module);
        if (file != null) {
            String name = file.getName();
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            if (!filter(module, version)) {
                return null;
            }
            String[] names = name.split("#");
            if (names == null || names.length < 2) {
                return null;
            }
            String newFirmwareVersion = names[1];
            if (!checkUpdate(version, newFirmwareVersion)) {
                return null;
            }
            FirmwareModel firmwareInfo = getFirmwareInfo(module);
            if (firmwareInfo != null) {
                FirmwareInfoModel firmwareUpdateModel = new FirmwareInfoModel();
                firmwareUpdateModel.desc = firmwareInfo.getDesc();
                firmwareUpdateModel.path = file.getAbsolutePath();
                firmwareUpdateModel.md5 = firmwareInfo.getHash();
                firmwareUpdateModel.size = file.length();
                firmwareUpdateModel.version = firmwareInfo.getVersion();
                firmwareUpdateModel.fileName = firmwareInfo.getFileName();
                firmwareInfoModelList.add(firmwareUpdateModel);
            }
        }

        File file2 = getHandlerFirmwareFilePath(module);
        if (file2 != null) {
            String name = file2.getName();
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            if (!filter(module, version)) {
                return null;
            }
            String[] names = name.split("#");
            if (names == null || names.length < 2) {
                return null;
            }
            String newFirmwareVersion = names[1];
            // The handler file's version is compared against the same camera version as the main
            // package.
            if (!checkUpdate(version, newFirmwareVersion)) {
                return null;
            }
            FirmwareModel handlerFirmwareInfo = getHandlerFirmwareInfo(module);
            if (handlerFirmwareInfo != null) {
                FirmwareInfoModel firmwareUpdateModel = new FirmwareInfoModel();
                firmwareUpdateModel.desc = handlerFirmwareInfo.getDesc();
                firmwareUpdateModel.path = file2.getAbsolutePath();
                firmwareUpdateModel.md5 = handlerFirmwareInfo.getHash();
                firmwareUpdateModel.size = file2.length();
                firmwareUpdateModel.version = handlerFirmwareInfo.getVersion();
                firmwareUpdateModel.fileName = handlerFirmwareInfo.getFileName();
                firmwareInfoModelList.add(firmwareUpdateModel);
            }
            return firmwareInfoModelList;
        } else {
            return null;
        }
    }

    public void removeFirmwareInfo(String module) {
        AppLog.e("固件刷新","removeFirmwareInfo========="+module);
        // apply updates the in-memory store at once and writes to disk in the background.
        mFirwmwarePreferences.edit().remove(module).apply();
    }

    public void removeHandlerFirmwareInfo(String module) {
        mHandlerFirmWarePreferences.edit().remove(module).apply();
    }

    /**
     * Number of models with stored main firmware info; 0 when the store is empty.
     */
    public int getFirmware(){
        Map<String, ?> allVersions = mFirwmwarePreferences.getAll();
        if (allVersions == null || allVersions.isEmpty()) {
            return 0;
        }
        return allVersions.size();
    }

    /**
     * Each entry gets progress 100 when a file matching its model and JSON version exists, and 0
     * otherwise. null is returned when nothing parses to a non-empty list. Any exception while
     * parsing or casting discards the whole list and returns null.
     */
    public List<FirmwareModel> getAllFirmwareInfo() {
        try {
            Map<String, ?> allVersions = mFirwmwarePreferences.getAll();
            if (allVersions == null || allVersions.isEmpty()) {
                AppLog.e("固件刷新","获取所有固件getAllFirmwareInfo====null");
                return null;
            }
            List<FirmwareModel> firmwareInfos = new ArrayList<>();
            for (Map.Entry<String, ?> item : allVersions.entrySet()) {
                String firmwareJson = (String) item.getValue();
                if (!TextUtils.isEmpty(firmwareJson)) {
                    FirmwareModel firmwareInfo = mGson.fromJson(firmwareJson, FirmwareModel.class);
                    int progress = FirmwareUpdateHelper.firmwareFileExists(mContext, firmwareInfo.firmware_model, firmwareInfo.getVersion()) ? 100 : 0;
                    firmwareInfo.progress = progress;
                    firmwareInfos.add(firmwareInfo);
                }
            }
            if (firmwareInfos.isEmpty()) {
                firmwareInfos = null;
            }
            return firmwareInfos;
        } catch (Exception e) {
            AppLog.e("固件刷新","获取所有固件异常===="+e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 写入相机信息以及标识
     */
    public void putCameraInfo(CameraModel cameraModel) {
        // A null model is ignored; otherwise its model and version fields are forwarded.
        if (cameraModel == null) {
            return;
        }
        putCameraInfo(cameraModel.model, cameraModel.version);
    }

    /**
     * Only models passing filter are recorded. If a version was stored before and the new one is
     * strictly newer, the model's package file and stored infos are cleared, so
     * checkFirmwareUpdate finds nothing until new info and a new file are stored.
     */
    public void putCameraInfo(String module, String version) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(version)) {
            if (!filter(module, version)) {
                return;
            }
            String cameraVersion = mCameraInfoPreferences.getString(module, null);
            if (!TextUtils.isEmpty(cameraVersion)) {
                if (checkUpdate(cameraVersion, version)) {
                    removeOldFirmwareFile(module);
                    removeFirmwareInfo(module);
                    AppLog.e("固件刷新","putCameraInfo=========removeFirmwareInfo");
                }
            }
            // The reported version is stored even when it is equal to or older than the previous
            // one.
            mCameraInfoPreferences.edit().putString(module, version).apply();
        }

    }

    public String getCameraVersion(String module) {
        if (module == null) {
            return null;
        }
        return mCameraInfoPreferences.getString(module, null);
    }

    /**
     * Removes the recorded version and deletes the first file getFirmwarePath finds for the model;
     * the stored firmware info is left in place.
     */
    public void removeCameraInfo(String module) {
        AppLog.e("固件刷新","removeCameraInfo========="+module);
        mCameraInfoPreferences.edit().remove(module).apply();
        File path = getFirmwarePath(module);
        if(path != null && path.exists()){
            path.delete();
        }
    }

    /**
     * Lists only the cameras that have no firmware file whose name carries their recorded version,
     * and returns null when there are none or on any error.
     */
    public List<CameraModel> getAllCameraInfo() {
        try {
            Map<String, ?> allCameraInfo = mCameraInfoPreferences.getAll();
            if (allCameraInfo == null || allCameraInfo.isEmpty()) {
                return null;
            }
            List<CameraModel> cameraModels = new ArrayList<>();
            for (Map.Entry<String, ?> entry : allCameraInfo.entrySet()) {
                CameraModel cameraModel = new CameraModel(entry.getKey(), (String) entry.getValue());
                if (!FirmwareUpdateHelper.firmwareFileExists(mContext, cameraModel.model, cameraModel.version)) {
                    cameraModels.add(cameraModel);
                }
            }
            return cameraModels.isEmpty() ? null : cameraModels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plain concatenation with no separator before url. For example, model "660-M20", version
     * "v1.3.1" and url "/a.bin" give "<files dir>/firmware/660-M20_v1.3.1/a.bin".
     */
    public String getFirmwareFileLocalPath(String model, String version, String url) {
        return mFile.getAbsolutePath() + "/" + model + "_" + version + url;

    }

    /**
     * Both stored infos are cleared even when the directory is empty. Afterwards only the first
     * .bin or .zip file with the "<model>#" prefix is deleted, and the loop stops there, so .img
     * files and any further matches stay.
     */
    public void removeOldFirmwareFile(String newModel) {
        AppLog.e("固件刷新","removeOldFirmwareFile=========removeFirmwareInfo");
        // 更新删除外部固件配置
        removeFirmwareInfo(newModel);
        // 更新删除内部固件配置
        removeHandlerFirmwareInfo(newModel);

        File[] files = mFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        if (!TextUtils.isEmpty(newModel)) {
            newModel = newModel.replace("_", "");
            String prefix = String.format("%s#", newModel);
            for (File file : files) {
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.startsWith(prefix) && name.toLowerCase().endsWith(".bin")) {
                    file.delete();
                    return;
                } else if (name.startsWith(prefix) && name.toLowerCase().endsWith(".zip")) {
                    file.delete();
                    return;
                }
            }
        }
    }

    /**
     * Clears only the handler info, then deletes at most one matching .bin or .zip file from the
     * handler directory.
     */
    public void removeOldHandlerFirmwareFile(String newModel) {
        AppLog.e("固件刷新","removeOldHandlerFirmwareFile=========removeFirmwareInfo");
        // 更新删除内部固件配置
        removeHandlerFirmwareInfo(newModel);

        File[] files = mHandlerFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        if (!TextUtils.isEmpty(newModel)) {
            newModel = newModel.replace("_", "");
            String prefix = String.format("%s#", newModel);
            for (File file : files) {
                String name = file.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.startsWith(prefix) && name.toLowerCase().endsWith(".bin")) {
                    file.delete();
                    return;
                } else if (name.startsWith(prefix) && name.toLowerCase().endsWith(".zip")) {
                    file.delete();
                    return;
                }
            }
        }
    }

    /**
     * 过滤不支持更新的信息
     */
    public static boolean filter(String module, String version) {
        // Keys are matched exactly, with underscores and case kept, unlike the underscore-free
        // file names. An unlisted model is rejected. A listed one passes when its version is at or
        // above the mapped minimum, so "660-SJ6_A" passes at "v1.4.7" and "v1.4.6" and fails at
        // "v1.4.5". The table is rebuilt on each call.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
            return false;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("655-M10WIFI", "v1.8");
        map.put("655-SJ4000WIFI", "v1.8");
        map.put("655-SJ4000WIFI_SQ", "v1.8");
        map.put("655-SJ5000WIFI", "v1.9");
        map.put("660-M10+", "v2.7");
        map.put("660-M20", "v1.3.1");
        map.put("660-SJ4000+", "v3.3");
        map.put("660-SJ5000X", "v1.5.2-S");
        map.put("660-SJ6_A", "v1.4.6");
        map.put("660-SJ6_B", "v1.2.4");
        map.put("660-SJ6_C", "v1.2.3");
        map.put("660-SJ6_SHX", "V1.5.0");
        map.put("660-SJ360", "1.4");
        map.put("SJCAMSJCAMSJ7STAR", "1.15");
        map.put("SJCAMSJ7Korean", "1.19K");
        map.put("SJCAMSJ7Poland", "1.19P");
        map.put("SJCAMSJ7Spain", "1.19S");
        map.put("SJCAMSJ7Turkey", "1.19T");
        map.put("658-A10", "V1.0.0");
        map.put("658-SJ8AIR", "V1.0.0");
        map.put("SJCAMSJ8PRO", "V1.0.0");
        map.put("658-M20Air", "V1.0");
        map.put("683-SJ8+", "V1.0.0");
        map.put("SJCAMSJ9PRO", "v1.0.0");
        map.put("SJCAMSJ10PRO", "v1.0.0");
        map.put("SJCAMSJ8KPRO", "v1.0.0");
        map.put("660-SJ4000X", "v1.0.0");
        map.put("660-SJA20", "v1.0.0");
        map.put("672-C100", "v1.0.0");
        map.put("660-SJ10X", "v1.0.0");
        map.put("660-C200", "v1.0.0");
        map.put("SJCAMSJ10ProDualSCR", "v0.0.0");
        // 580-C300
        map.put("580-C300", "v1.2.6");
        map.put("580-SJ10_580", "v1.2.5");
        map.put("580-SJ20_580", "v1.1.3");
        map.put("SJ67", "v1.0");
        map.put("580-C110 plus", "V1.1.2");
        map.put("568-C400", "V1.0.0");

        String newVersion = map.get(module);
        if (!TextUtils.isEmpty(newVersion)) {
            // The arguments are swapped on purpose, so the camera version is compared against the
            // minimum and an equal version counts as passing.
            return checkUpdate(newVersion, version, true);
        } else {
            return false;
        }
    }
}
