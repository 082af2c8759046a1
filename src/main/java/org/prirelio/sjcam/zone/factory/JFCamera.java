/*
 * Keeps one shared camera state for the app: the connected camera's info model, the menu category
 * and setting-item lists and current selections that other code stores and reads back, and the
 * hardware type detected from the Wi-Fi gateway address. isConnection classifies the gateway and
 * caches the result in mCameraType; getType and the isXxxCamera checks re-run it on every call,
 * while getCamType only reads the cache. Model-and-firmware checks such as isNewUi and
 * isSupportZoom read the stored CameraInfoModel, so setCameraInfoModel must be called before
 * either can return true. Static helpers tag video files with a five-byte trailer, detect that
 * trailer or an EXIF model tag, and compare firmware version strings.
 */
package org.prirelio.sjcam.zone.factory;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;

public class JFCamera {
    /**
     * Hardware families that isConnection can assign to mCameraType; NOT marks a network that is
     * not recognised as a camera.
     */
    public interface Type {
        int AMB = 1;
        int LY = 2;
        int NOT = 3;
        int ALLWINNER = 4;
        int ALLWINNER_HTTP = 5;
        int ALLWINNER_V5 = 6;
        int HISILICON = 7;
    }

    public interface Model {
        int PHOTO = 0;
        int VIDEO = 1;
        int PLAY_BACK = 2;
        int INTERVAL_VIDEO = 3;
        int INTERVAL_PHOTO = 4;
    }

    /**
     * Numbered separately from Model: the values are not contiguous, and CAPTURE shares 0 with
     * Model.PHOTO, so codes from the two sets must not be mixed.
     */
    public interface CamMode {
        int CAPTURE = 0;
        int RECORD = 1;
        int RECORD_SLOW = 3;
        int CAPTURE_TIMELAPSE = 4;
        int PLAYBACK = 0x0b;
    }

    /**
     * Single shared instance, created lazily by getCamera.
     */
    private static JFCamera mCamera = null;
    private final Context mContext;
    private CameraInfoModel mCameraInfoModel;
    /**
     * The category and setting-item lists and current selections are plain holders filled through
     * the setters; the class stores the given references without copying or checking them, and
     * they stay null until set.
     */
    private List<CameraModelCategory> mSettingCategory;

    private List<CameraModelCategory> totalCategorys;  //总的照相，录像，设置菜单列表

    private List<CameraModelCategory> videlCategorys;  //录像菜单列表内部

    private List<CameraModelCategory> photoCategorys; //照相菜单列表内部

    private List<JFCameraSettingItem> mSettingItems;
    private List<JFCameraSettingItem> totalSettingItems;
    private CameraModelCategory cuttentModelCategory;
    private CameraModelCategory currentPhotoCategory;
    private CameraModelCategory currentVideoCategory;
    private CameraModelCategory currentSettingCategory;

    /**
     * Last result of isConnection; until detection first runs it holds the int default 0, which
     * matches no Type.
     */
    private int mCameraType;
    private int mRecordTime;
    /**
     * Five-byte trailers that markVideo and markVideoA50 append and that isSJ360Video and
     * isA50Video look for; both must stay five bytes because the readers always take exactly the
     * last five.
     */
    private static final String MARK = "SJ360";
    private static final String MARK_A50 = "SJA50";
    private boolean jumpCheckFmUpdate;
    private boolean isVerticalVideoOpen = false;
    private int netId;

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public List<CameraModelCategory> getTotalCategorys() {
        return totalCategorys;
    }

    public void setTotalCategorys(List<CameraModelCategory> totalCategorys) {
        this.totalCategorys = totalCategorys;
    }

    public List<CameraModelCategory> getVidelCategorys() {
        return videlCategorys;
    }

    public void setVidelCategorys(List<CameraModelCategory> videlCategorys) {
        this.videlCategorys = videlCategorys;
    }

    public List<CameraModelCategory> getPhotoCategorys() {
        return photoCategorys;
    }

    public void setPhotoCategorys(List<CameraModelCategory> photoCategorys) {
        this.photoCategorys = photoCategorys;
    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from building two instances.
     */
    public static JFCamera getCamera() {
        if (mCamera == null) {
            synchronized (JFCamera.class) {
                if (mCamera == null) {
                    mCamera = new JFCamera();
                }
            }
        }
        return mCamera;
    }

    /**
     * Keeps the context from UIUtils so that isConnection can check Wi-Fi without a
     * caller-supplied context.
     */
    private JFCamera() {
        mContext = UIUtils.getContext();
    }

    public boolean isNewUi() {
        boolean isSpecial = false;
        // Without a stored info model the answer is false. Otherwise it is true when the model
        // string matches any listed family: a few by exact equality, most by substring, the SJ8PRO
        // entry only above a firmware threshold, plus the firmware rules in isNewSJ8_PLUS and
        // isNewSJ6.
        if (mCameraInfoModel != null) {
            String model = mCameraInfoModel.getCameraModel();
            String fm = mCameraInfoModel.getFirVersion();
            // Versions compare part by part after lowercasing, numerically where possible:
            // "v1.2.10" is above "v1.2.9".
            isSpecial = (model.contains(AmbaCamera.SJCAMSJ8PRO) && compareFwVersion(fm.toLowerCase(), "v1.2.9") > 0) ||
                    (TextUtils.equals(model, AmbaCamera.SJCAMSJ9PRO)) ||
                    TextUtils.equals(model, LYCamera.SJ9_683) || TextUtils.equals(model, "ambarellaPro")
                    ||TextUtils.equals(model, LYCamera.SJ4000X) ||isNewSJ8_PLUS() ||
                    model.contains(LYCamera.A20) ||model.contains(AmbaCamera.SJCAMSJ10PRO) ||
                    model.contains(AmbaCamera.SJCAMSJ10PRODUALSCR) ||
                    model.contains(AmbaCamera.SJCAMSJ8PRODUALSCR) || model.contains(LYCamera.C100) ||
                    model.contains(LYCamera.C100_4653) || model.contains(LYCamera.C100_PLUS) ||
                    model.contains(LYCamera.C100_PLUS_4653)||model.contains(AmbaCamera.SJCAMSJ8KPRO)
                    ||model.contains(LYCamera.SJ10X)||model.contains(LYCamera.SJ10)||model.contains(LYCamera.SJ8KPRO)
                    ||model.contains(LYCamera.C200)  ||model.contains(LYCamera.A50) ||
                     model.contains(LYCamera.SJ8_DUALSCREEN) || model.contains(LYCamera.SJ10_DUALSCREEN)||
                            model.contains(LYCamera.SJ10X_335)||model.contains("V536-CDR") ||
                    isNewSJ6(mCameraInfoModel.getCameraModel(), mCameraInfoModel.getFirVersion())
                    || model.contains(LYCamera.SJ11)|| model.contains(LYCamera.C300)  ||
                    model.contains(LYCamera.C200_PRO) ||model.contains(LYCamera.C110) ||model.contains(LYCamera.C110_PRO)
                    || model.contains(LYCamera.SJ20) || model.contains(LYCamera.SJ6PRO580) || model.contains(LYCamera.C400)||model.contains(LYCamera.SJ6Ultra);
        }
        return isSpecial;
    }

    public boolean isSupportZoom() {
        // A subset of the new-UI cameras; passing isNewUi also guarantees that mCameraInfoModel is
        // set. The SJ8PRO bar is higher here: for an SJ8PRO model matching no other entry,
        // firmware "v1.3.0" gives isNewUi true (above v1.2.9) but zoom false, because
        // compareFwVersion returns 0, not a positive value.
        if (isNewUi()) {
            return (mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRO) &&
                    compareFwVersion(mCameraInfoModel.getFirVersion().toLowerCase(), "v1.3.0") > 0) ||
                    (TextUtils.equals(mCameraInfoModel.getCameraModel(), AmbaCamera.SJCAMSJ9PRO)) ||
                    TextUtils.equals(mCameraInfoModel.getCameraModel(), LYCamera.SJ9_683) ||
                    isNewSJ8_PLUS() ||
                    mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRO) ||
                    mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRODUALSCR) ||
                    mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRODUALSCR) ||
                    mCameraInfoModel.getCameraModel().contains(LYCamera.SJ11) ||
                    mCameraInfoModel.getCameraModel().contains(LYCamera.C300) ||
                    mCameraInfoModel.getCameraModel().contains(LYCamera.C200_PRO) ||
                    mCameraInfoModel.getCameraModel().contains(LYCamera.C110) ||
                    mCameraInfoModel.getCameraModel().contains(LYCamera.C110_PRO) ||
                    mCameraInfoModel.getCameraModel().contains(LYCamera.SJ20) ||
                    mCameraInfoModel.getCameraModel().contains(LYCamera.SJ6PRO580);
        }
        return false;
    }

    /**
     * 683 SJ8+ 新ui区分 以版本号大小及固件日期判断
     */
    public boolean isNewSJ8_PLUS() {
        // The empty defaults make the method return false when no info model is stored, since ""
        // contains no model tag.
        String model = "", fm = "",data = "";

        if(mCameraInfoModel != null) {
            model = mCameraInfoModel.getCameraModel();
            fm = mCameraInfoModel.getFirVersion();
            data = mCameraInfoModel.getData();
        }
        if (model.contains("683-SJ8+")) {
            // Firmware above v1.0.8 always qualifies: "V1.0.9" lowercases to "v1.0.9" and compares
            // greater. Exactly v1.0.8 qualifies only with the one fixed build-date string, which
            // contains two spaces. Anything lower gives false.
            if (compareFwVersion(fm.toLowerCase(), "v1.0.8") > 0) {
                return true;
            } else if (compareFwVersion(fm.toLowerCase(), "v1.0.8")==0) {
                return TextUtils.equals(data, "May  8 2019");
            }
        }
        return false;
    }

    /**
     * Same rule as the instance method but on the values passed in; all three must be non-null,
     * since contains and toLowerCase are called on them directly.
     */
    public static boolean isNewSJ8_PLUS(String model,String fm,String data) {
        if (model.contains("683-SJ8+")) {
            if (compareFwVersion(fm.toLowerCase(), "v1.0.8") > 0) {
                return true;
            } else if (compareFwVersion(fm.toLowerCase(), "v1.0.8")==0) {
                return TextUtils.equals(data, "May  8 2019");
            }
        }
        return false;
    }

    /**
     * Plain lexicographic String comparison rather than compareFwVersion: "v1.5.6" is greater
     * because '6' exceeds '5' at the first differing character, while "v1.5.10" is smaller because
     * '1' is below '5'.
     */
    public static boolean isNewSJ6(String camModel, String firVersion) {
        return camModel.contains("660-SJ6_206V01_IPS") && firVersion.toLowerCase().compareTo("v1.5.5S") > 0;
    }

    /**
     * False when no info model is stored; otherwise the model's own panorama flag.
     */
    public boolean isVrCamera() {
        if (mCameraInfoModel != null) {
            return mCameraInfoModel.isPanoram360();
        }
        return false;
    }

    public void setCameraInfoModel(CameraInfoModel model) {
        mCameraInfoModel = model;
    }

    public CameraInfoModel getCameraInfoModel() {
        return mCameraInfoModel;
    }

    /**
     * 是否连接到相机wifi
     */
    public static boolean isConnectionCameraWifi(Context context) {
        // Accepts the same five gateway addresses that isConnection classifies and otherwise falls
        // back to the SSID-based test; unlike isConnection it sets no camera type.
        boolean r = false;
        if (NetUtils.isWifiOpened(context)) {
            String cameraIp = NetUtils.getWifiRemoteIp(context);
            AppLog.e("获取网络", "当前连接wifi的网关地址:" + cameraIp);
            if (TextUtils.equals(cameraIp, "192.168.42.1")) {
                r = true;
            } else if (TextUtils.equals(cameraIp, "192.168.1.254")) {
                r = true;
            } else if (TextUtils.equals(cameraIp, "192.168.100.1")) {
                r = true;
            } else if (TextUtils.equals(cameraIp, "192.168.10.1") || TextUtils.equals(cameraIp, "192.168.0.1")) {
                r = true;
            } else {
                r = isSj6WifiConnect(context);
            }
        }
        return r;
    }

    /**
     * Needs both one of the two listed gateways and an SSID containing one of the two listed tags;
     * it does not check that Wi-Fi is on, which isConnectionCameraWifi does before calling it.
     */
    public static boolean isSj6WifiConnect(Context context) {
        String cameraIp = NetUtils.getWifiRemoteIp(context);
        String name = NetUtils.getCurrentWifiSSID(context);
        if (("192.168.1.1".equals(cameraIp)||"192.168.101.1".equals(cameraIp)) &&(name.contains("SJ6") || name.contains("C200"))) {
            return true;
        }
        return false;
    }


    /**
     * Side effect: sets mCameraType from the gateway address (192.168.10.1 is the AllWinner HTTP
     * V536 family, 192.168.0.1 the HiSilicon one), or to NOT when Wi-Fi is off or the
     * address is not listed. Networks accepted only by isSj6WifiConnect are not recognised here
     * and end up as NOT.
     */
    public boolean isConnection() {
        boolean r = false;
        if (NetUtils.isWifiOpened(mContext)) {
            String cameraIp = NetUtils.getWifiRemoteIp(mContext);
            MLog.logE("网络连接", "===IP===" + cameraIp);
            if (TextUtils.equals(cameraIp, "192.168.42.1")) {
                r = true;
                mCameraType = Type.AMB;
            } else if (TextUtils.equals(cameraIp, "192.168.1.254")) {
                r = true;
                mCameraType = Type.LY;
            } else if (TextUtils.equals(cameraIp, "192.168.100.1")) {
                r = true;
                mCameraType = Type.ALLWINNER;
            } else if (TextUtils.equals(cameraIp, "192.168.10.1")) {
                r = true;
                mCameraType = Type.ALLWINNER_HTTP;
            } else if (TextUtils.equals(cameraIp, "192.168.0.1")) {
                r = true;
                mCameraType = Type.HISILICON;
            }
        }
        // Resetting here stops a type detected on an earlier network from surviving a later failed
        // check.
        if (r == false) {
            mCameraType = Type.NOT;
        }
        return r;
    }

    public void setJumpCheckFmUpdate(boolean vale) {
        jumpCheckFmUpdate = vale;
    }

    public boolean isJumpCheckFmUpdate() {
        return jumpCheckFmUpdate;
    }

    /**
     * Re-detects on every call, so it yields only AMB, LY, ALLWINNER, ALLWINNER_HTTP, HISILICON or NOT. getCamType returns
     * the last detected value without touching Wi-Fi.
     */
    public int getType() {
        isConnection();
        return mCameraType;
    }

    public int getCamType() {
        return mCameraType;
    }

    /**
     * Each of these type checks goes through getType, so it re-reads the Wi-Fi gateway and may
     * overwrite mCameraType.
     */
    public boolean isAmbCamera() {
        return getType() == Type.AMB;
    }

    public boolean isLyCamera() {
        return getType() == Type.LY;
    }

    public boolean isAllWinner() {
        return getType() == Type.ALLWINNER;
    }

    public boolean isAllWinnerV5() {
        return getType() == Type.ALLWINNER_V5;
    }

    /**
     * Returns the model string, not a firmware version; empty when no info model is set.
     */
    public String getCameraVersion() {
        return mCameraInfoModel == null ? "" : mCameraInfoModel.getCameraModel();
    }

    public void setSettingItems(List<JFCameraSettingItem> items) {
        mSettingItems = items;
    }

    public List<JFCameraSettingItem> getSettingItems() {
        return mSettingItems;
    }

    public void setSettingCategory(List<CameraModelCategory> category) {
        mSettingCategory = category;
    }

    public CameraModelCategory getCurrentModelCategory() {
        return cuttentModelCategory;
    }

    public void setCurrentModelCategory(CameraModelCategory c) {
        cuttentModelCategory = c;
    }

    public CameraModelCategory getCurrentPhotoCategory() {
        return currentPhotoCategory;
    }

    public void setCurrentPhotoCategory(CameraModelCategory currentPhotoCategory) {
        this.currentPhotoCategory = currentPhotoCategory;
    }

    public CameraModelCategory getCurrentVideoCategory() {
        return currentVideoCategory;
    }

    public void setCurrentVideoCategory(CameraModelCategory currentVideoCategory) {
        this.currentVideoCategory = currentVideoCategory;
    }

    public CameraModelCategory getCurrentSettingCategory() {
        return currentSettingCategory;
    }

    public void setCurrentSettingCategory(CameraModelCategory currentSettingCategory) {
        this.currentSettingCategory = currentSettingCategory;
    }


    public List<CameraModelCategory> getSettingCategory() {
        return mSettingCategory;
    }

    public List<JFCameraSettingItem> getTotalSettingItems() {
        return totalSettingItems;
    }

    public void setTotalSettingItems(List<JFCameraSettingItem> totalSettingItems) {
        this.totalSettingItems = totalSettingItems;
    }

    public boolean isVerticalVideoOpen() {
        return isVerticalVideoOpen;
    }

    public void setVerticalVideoOpen(boolean verticalVideoOpen) {
        isVerticalVideoOpen = verticalVideoOpen;
    }

    /**
     * Reads only the last five bytes and compares them with MARK, decoding them with the platform
     * default charset. For a file shorter than five bytes, seek gets a negative offset and throws;
     * the catch turns that, a missing file or any other error into false.
     */
    public static boolean isSJ360Video(String file) {
        boolean is360 = false;
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(file, "r");
            r.seek(r.length() - 5);
            byte buf[] = new byte[5];
            r.read(buf);
            is360 = TextUtils.equals(MARK, new String(buf));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return is360;
    }

    /**
     * Same trailer test as isSJ360Video but with MARK_A50; because both marks are five bytes long,
     * a file can end in at most one of them.
     */
    public static boolean isA50Video(String file) {
        boolean is = false;
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(file, "r");
            r.seek(r.length() - 5);
            byte buf[] = new byte[5];
            r.read(buf);
            is = TextUtils.equals(MARK_A50, new String(buf));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return is;
    }

    public static boolean isSJ360Photo(String file) {
        // Only files whose suffix ends in "jpg", in any letter case, are examined. The EXIF Model
        // attribute must then equal MARK exactly, and read errors give false.
        if (!FileUtils.getFileSuffixes(file).toLowerCase().endsWith("jpg")) return false;
        try {
            ExifInterface e = new ExifInterface(file);
            String model = e.getAttribute("Model");
            return TextUtils.equals(MARK, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends MARK after the current last byte and leaves the media data unchanged, so
     * isSJ360Video then reports true. Calling it twice appends the mark twice; the check still
     * passes because it reads only the final five bytes. Errors are printed and swallowed, so the
     * caller cannot tell whether the mark was written.
     */
    public static void markVideo(String file) {
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(file, "rw");
            long position = r.length();
            r.seek(position);
            r.write(MARK.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same append as markVideo but with MARK_A50; when a file gets both marks, only the last one
     * appended is detected.
     */
    public static void markVideoA50(String file) {
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(file, "rw");
            long position = r.length();
            r.seek(position);
            r.write(MARK_A50.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares firmware versions part by part after a leading "v", as numbers where both parts are
     * numbers, for example "v1.10" above "v1.9".
     */
    public static int compareFwVersion(String a, String b) {
        // Only a lowercase leading "v" is stripped, which is why callers lowercase the firmware
        // string first.
        String[] x = a.replaceFirst("^v", "").split("\\.");
        String[] y = b.replaceFirst("^v", "").split("\\.");
        // Missing parts count as "0", so "v1.2" equals "v1.2.0". A part that is not a whole
        // number, such as "5s", falls back to String comparison, so "5s" sorts above "5" and "10s"
        // below "9s". Only the sign of the result is meaningful.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Compares firmware versions by their digits only, part by part as numbers, for example
     * "V1.10.0" above "v1.9.0".
     */
    public static int compareVersion(String a, String b) {
        // Every character other than a digit or a dot is dropped first, so prefixes and letters,
        // including a trailing "S", are ignored: "v1.5.5S" compares equal to "1.5.5".
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            // Leading zeros are removed and missing parts become empty, so "0", "00" and an absent
            // part all read as zero. A longer digit run is larger and equal lengths compare
            // character by character, so "10" beats "9" by length with no limit on number size.
            // The result is a length or character difference, so only its sign matters.
            String p = k < x.length ? x[k].replaceFirst("^0+", "") : "";
            String q = k < y.length ? y[k].replaceFirst("^0+", "") : "";
            int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }
}
