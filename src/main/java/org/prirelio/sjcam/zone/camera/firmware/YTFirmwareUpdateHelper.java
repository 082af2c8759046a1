/*
 * Manages firmware kept by the app: files in the ytfirmware cache folder, and firmware metadata
 * saved as JSON in a private SharedPreferences file keyed by firmware version. Static methods find
 * files by the "<model without underscores>_<version>_" prefix that the download service writes,
 * and compare version strings. Instance methods store, read and list the saved FirmwareModel
 * entries. checkFirmwareUpdate joins the two: it takes a version from a file name, checks it
 * against the current version, and looks up the saved entry by that version to build a
 * FirmwareInfoModel. getAllFirmwareInfo marks each saved entry with whether its file is present.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.prirelio.sjcam.zone.model.FirmwareInfoModel;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public  class YTFirmwareUpdateHelper {

    private static final String YTFIRMWAREINFO = "ytfirmwareInfo";
    /**
     * Keys are firmware_version strings and values are Gson JSON of FirmwareModel. putFirmwareInfo
     * writes them; getFirmwareInfo and getAllFirmwareInfo read them.
     */
    private final SharedPreferences mFirwmwarePreferences;
    private final Context mContext;
    private final File mFile;
    private final Gson mGson;
    private static final String DIR = "firmware";
    private static final String YTDIR = "ytfirmware";


    public YTFirmwareUpdateHelper(Context context) {
        mFirwmwarePreferences = context.getSharedPreferences(YTFIRMWAREINFO, Context.MODE_PRIVATE);
        // The same folder the download service writes to; it is created here if absent, so later
        // listFiles calls on mFile return an array.
        mFile = new File(context.getExternalCacheDir(), YTDIR);
        if(!mFile.exists()){
            mFile.mkdirs();
        }
        mContext = context;
        mGson = new Gson();
    }

    /**
     * 判断固件文件是否下载完成
     */
    public static boolean firmwareFileExists(Context context, String cameraModel, String version) {
        // Expects file names of the form "<model without underscores>_<version>_<fileName>", as
        // built by YTFirmwareDownloadService and getFirmwareFilePath. For example, "SJ_8", "1.2" gives
        // the prefix "SJ8_1.2_".
        // The model passed in keeps its underscores for the SJCAMSJ8PRO test.
        File[] files = new File(context.getExternalCacheDir(), YTDIR).listFiles();
        // listFiles gives null for a missing folder, and both that and an empty folder mean false.
        if(files == null || files.length <= 0){
            return false;
        }
        if(TextUtils.isEmpty(cameraModel) || TextUtils.isEmpty(version)){
            return false;
        }
        String replace = cameraModel.replace("_", "");
        String match = String.format("%s_%s_", replace, version);
        for(File item : files){
            String name = item.getName();
            if(TextUtils.isEmpty(name)){
                continue;
            }
            if(!name.startsWith(match)){
                continue;
            }
            // The extension test is case-insensitive, so "SJ8_1.2_FW.BIN" matches. A name with the
            // right prefix but another extension keeps the loop going.
            if(name.toLowerCase().endsWith(".bin")){
                return true;
            }
            // Only the exact string "SJCAMSJ8PRO" also accepts .zip. "SJCAM_SJ8PRO" gives the same
            // prefix after stripping underscores, but it skips this case.
            if("SJCAMSJ8PRO".equals(cameraModel)) {
                if (name.toLowerCase().endsWith(".zip")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断固件文件是否存在
     */
    public static boolean firmwareFileExists(Context context, FirmwareModel firmwareModel){
        // Like the overload above, this one matches the "<model>_<version>_" prefix that
        // YTFirmwareDownloadService gives its files, but whatever the file extension.
        File[] files = new File(context.getExternalCacheDir(), YTDIR).listFiles();
        // firmwareModel is read before any check, so it must not be null.
        String cameraModel = firmwareModel.firmware_model;
        if(files == null || files.length <= 0){
            return false;
        }
        if(TextUtils.isEmpty(cameraModel) || TextUtils.isEmpty(firmwareModel.getVersion())){
            return false;
        }
        String match = String.format("%s_%s_", cameraModel.replace("_", ""), firmwareModel.getVersion());
        for(File item : files){
            String name = item.getName();
            if(TextUtils.isEmpty(name)){
                continue;
            }
            if(!name.startsWith(match)){
                continue;
            }
            // The first name with the prefix returns true. Only the name is checked, not the size
            // or the hash.
            return true;
        }
        return false;
    }

    public static File getFirmwarePath(Context context, String modelName) {
        File[] files = new File(context.getExternalCacheDir(), YTDIR).listFiles();
        if(files == null || files.length <= 0){
            return null;
        }
        if(TextUtils.isEmpty(modelName)){
            return null;
        }
        for (File file : files) {
            String name = file.getName();
            if(TextUtils.isEmpty(name)){
                continue;
            }
        }
        return null;
    }

    /**
     * 得到固件名字
     */
    public static String getFirmwareFilePath(Context context, String cameraModel, String version, String fileName){
        // The folder is created even when the arguments are rejected below.
        File file = new File(context.getExternalCacheDir(), YTDIR);
        if(!file.exists()){
            file.mkdirs();
        }
        if(TextUtils.isEmpty(cameraModel) || TextUtils.isEmpty(version) || TextUtils.isEmpty(fileName)){
            return null;
        }
        // Uses '_' as the separator, as YTFirmwareDownloadService does, so checkFirmwareUpdate can
        // split the name back apart. Returns null on an empty field or on a name that resolves
        // outside the folder.
        String name = String.format("%s_%s_%s", cameraModel.replace("_", ""), version, fileName);
        try {
            String basePath = file.getCanonicalPath();
            String targetPath = new File(file, name).getCanonicalPath();
            // The same containment check as the download service's buildLocalPath, including the
            // trailing separator that keeps sibling folders out.
            if(!targetPath.startsWith(basePath + File.separator)){
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath() + "/" + name;
    }

    /**
     * Strict form: an equal version returns false.
     */
    public static boolean checkUpdate(String versionOld, String versionNew){
        return checkUpdate(versionOld, versionNew, false);
    }

    /**
     * Compares dot-separated parts after lowercasing and dropping one leading "v"; numeric parts
     * compare as numbers. For example, "v1.9" against "V1.10" compares "1.10" with "1.9" and treats
     * 1.10 as higher. With equals set, an identical version also returns true.
     */
    public static boolean checkUpdate(String versionOld, String versionNew, boolean equals) {
        LogUtils.d("checkUpdate:" + versionOld + "|" + versionNew);
        // Empty or null on either side means no update, even with equals set.
        if (TextUtils.isEmpty(versionOld) || TextUtils.isEmpty(versionNew)) {
            return false;
        }
        // Lowercasing lets "V" and "v" be stripped alike, and makes non-numeric parts compare
        // case-insensitively.
        String startVersion = versionNew.toLowerCase();
        String oldVersion = versionOld.toLowerCase();
        // Only one leading "v" is removed, so "vv1" keeps "v1".
        if (oldVersion.startsWith("v")) {
            oldVersion = oldVersion.substring(1);
        }
        if (startVersion.startsWith("v")) {
            startVersion = startVersion.substring(1);
        }
        /**
         * 新的低于旧的
         * 新的==旧的
         * 新的高于旧的
         */
        int compareTo = compareVersionParts(startVersion, oldVersion);
        // A positive result means the new version is higher. With equals, zero also passes; for
        // example, "1.2" and "1.2.0" compare as equal.
        if(equals){
            if(compareTo >= 0){
                return true;
            }
        }else{
            if(compareTo > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns negative, zero or positive, like compareTo. Missing trailing parts count as "0", so
     * "1.2" equals "1.2.0". Pairs that are both all digits compare as BigInteger, so "10" beats
     * "9" and long runs cannot overflow. Any other pair compares as plain strings, so "10a" sorts
     * before "9". A bare "v", stripped to "", compares "" with "1" as strings and sorts below it.
     */
    private static int compareVersionParts(String a, String b) {
        // split drops trailing empty strings, so "1.2." has the same two parts as "1.2".
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public void putFirmwareInfo(FirmwareModel firwmwareItemModel){
        if(firwmwareItemModel == null){
            return;
        }
        // The entry is keyed by version, so saving another model with the same version string
        // replaces the earlier entry.
        String model = firwmwareItemModel.firmware_model;
        removeOldFirmwareFile(model);
        String s = mGson.toJson(firwmwareItemModel);
        // commit writes synchronously, so the entry is stored when this returns, and the calling
        // thread waits for it.
        mFirwmwarePreferences.edit().putString(firwmwareItemModel.firmware_version, s).commit();
    }

    /**
     * Same effect as clearFirmwareInfo: every saved entry is removed.
     */
    public void removeAllFirmware(){
        mFirwmwarePreferences.edit().clear().commit();
    }

    /**
     * Returns null for a missing or empty entry, and also when Gson fails to parse it.
     */
    public FirmwareModel getFirmwareInfo(String versionKey){
        String cache = mFirwmwarePreferences.getString(versionKey, null);
        if(!TextUtils.isEmpty(cache)){
            FirmwareModel firwmwareItemModel = null;
            try {
                firwmwareItemModel = mGson.fromJson(cache, FirmwareModel.class);
            } catch (Exception e) {
            }
            return firwmwareItemModel;
        }
        return null;
    }

    /**
     * 检查固件升级情况
     * @param currentVersion 当前的版本号
     * @return
     */
    public FirmwareInfoModel checkFirmwareUpdate(String modelName, String currentVersion) {
        File firmwarePath = getFirmwarePath(mContext, modelName);
        if(firmwarePath == null){
            return null;
        }
        String name = firmwarePath.getName();
        if(TextUtils.isEmpty(name)){
            return null;
        }
        // split[1] is the version part of "<model>_<version>_<fileName>".
        String[] split = name.split("_");
        // The model part has its underscores stripped when written, so split[1] is the whole
        // version unless the version itself contains '_'.
        if(split == null || split.length < 2){
            return null;
        }
        // Returns null unless the file's version is strictly higher. For example, "SJ8_1.3_fw.bin"
        // with a current "1.2" passes, and entry "1.3" is read next.
        if(!checkUpdate(currentVersion, split[1])){
            return null;
        }
        // The stored info is looked up by the version parsed from the file name.
        FirmwareModel firmwareInfo = getFirmwareInfo(split[1]);
        if(firmwareInfo == null){
            return null;
        }
        FirmwareInfoModel firmwareInfoModel = new FirmwareInfoModel();
        firmwareInfoModel.desc = firmwareInfo.getDesc();
        firmwareInfoModel.path = firmwarePath.getAbsolutePath();
        firmwareInfoModel.md5 = firmwareInfo.getHash();
        // size is read from the file on disk; desc, md5, version and fileName come from the saved
        // entry.
        firmwareInfoModel.size = firmwarePath.length();
        firmwareInfoModel.version = firmwareInfo.getVersion();
        firmwareInfoModel.fileName = firmwareInfo.getFileName();
        return firmwareInfoModel;
    }

    public void clearFirmwareInfo() {
        mFirwmwarePreferences.edit().clear().commit();
    }

    /**
     * Removes the entry stored under the given key; putFirmwareInfo uses firmware_version as that
     * key.
     */
    public void removeFirmwareInfo(String model) {
        mFirwmwarePreferences.edit().remove(model).commit();
    }

    /**
     * Returns the number of saved entries, or 0 when there are none.
     */
    public int getFirmware() {
        Map<String, ?> all = mFirwmwarePreferences.getAll();
        if(all == null || all.size() == 0){
            return 0;
        }
        return all.size();
    }

    /**
     * Returns null, not an empty list, when nothing is saved or nothing has a value. Any
     * exception, such as a non-String value or bad JSON, also returns null and discards entries
     * already read.
     */
    public List<FirmwareModel> getAllFirmwareInfo() {
        List<FirmwareModel> list = null;
        try {
            Map<String, ?> all = mFirwmwarePreferences.getAll();
            if(all == null || all.size() == 0){
                return list;
            }
            List<FirmwareModel> models = new ArrayList<>();
            Set<? extends Map.Entry<String, ?>> entries = all.entrySet();
            for(Map.Entry<String, ?> item : entries){
                String value = ((String) item.getValue());
                if(TextUtils.isEmpty(value)){
                    continue;
                }
                FirmwareModel model = null;
                model = mGson.fromJson(value, FirmwareModel.class);
                boolean exists = firmwareFileExists(mContext, model);
                // progress is 100 when a file with the model's and version's prefix exists, otherwise 0.
                model.progress = exists ? 100 : 0;
                models.add(model);
            }
            if(models.size() > 0){
                list = models;
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 得到下载的本地路径
     */
    public String getFirmwareFileLocalPath(String cameraModel, String version, String fileName){
        return mFile.getAbsolutePath() + "/" + cameraModel + "_" + version + fileName;
    }

    public void removeOldFirmwareFile(String cameraModel){
        File[] files = mFile.listFiles();
        if(files == null || files.length <= 0){
            return;
        }
        if(TextUtils.isEmpty(cameraModel)){
            return;
        }
        for (File item : files) {
            String name = item.getName();
            if(TextUtils.isEmpty(name)){
                continue;
            }
        }

    }

}
