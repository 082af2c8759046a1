// Stand-in for the AllWinner camera's native link (UNJni, a device link not available here): a simulated camera that answers the messages the app's driver sends.
package com.meltelin.un.tool.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;

import com.meltelin.un.tool.video.UNVideoViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The calls the app makes to the camera link. Replies come back through {@link v} on the link's
 * own thread: a search answers 12322, a connect 12289 (or 12290 for a wrong password), and each
 * command answers with its type plus one.
 */
public class UNJni {
    private static final String DEVICE_UID = "AWSTANDIN00000000001";
    private static final String DEVICE_IP = "192.168.100.1";
    private static final String DEVICE_PASSWORD = "12345";
    /**
     * The camera's firmware string, "model-version" (AllWinnerConfigModel splits it): a model that the
     * connect router (ConnectCameraFragment) sends to this family's control screen.
     */
    private static final String firmware = "SJ4000S-V1.0.0";
    private static final int SID = 0;

    private static HandlerThread thread;
    private static Handler handler;
    private static boolean connected;
    private static boolean recording;
    private static final Map<Integer, Integer> settings = new LinkedHashMap<>();
    /**
     * Files on the simulated card, as "path:name" entries.
     */
    private static final Map<String, String> files = new LinkedHashMap<>();

    public static synchronized int jni_initNetClient() {
        if (thread == null) {
            thread = new HandlerThread("AllWinnerLink");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return 0;
    }

    public static synchronized int jni_deInitNetClient() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
        connected = false;
        return 0;
    }

    public static void setServiceCallbackListener(v.RPJniCallbackListener listener) {
        v.setJniCallbackListener(listener);
    }

    public static int jni_searchDevice() {
        if (handler == null) {
            return -1;
        }
        // A search in this stub answers at once with one fixed device and address, while the real
        // link looks for cameras on the local network.
        reply(12322, UNIOCtrlDefs.LanSearchInfo.comBindViewContent(DEVICE_UID, DEVICE_IP, 80));
        return 0;
    }

    public static int jni_connectDevice(String uid, String password) {
        if (handler == null || !DEVICE_UID.equals(uid)) {
            return -1;
        }
        if (!DEVICE_PASSWORD.equals(password)) {
            reply(12290, null);
            return -2;
        }
        connected = true;
        reply(12289, null);
        reply(41050, null);
        return SID;
    }

    public static int jni_disConnectDevice(int sid) {
        connected = false;
        return 0;
    }

    public static int jni_startIpcamStream(UNVideoViewHelper helper, int sid) {
        if (!connected || helper == null) {
            return -1;
        }
        helper.onStreamStart();
        // This stub hands the helper one 16x9 dark gray frame and nothing after it, where the real
        // link delivers the camera's video frames.
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        helper.onFrame(frame);
        return 0;
    }

    public static int jni_stopIpcamStream(int sid) {
        return 0;
    }

    /**
     * Commands in this stub never leave the app: it answers them from its own maps, where the real
     * link sends them to the camera.
     */
    public static int jni_awSendIOCtrl(int sid, int type, byte[] data, int size) {
        if (!connected) {
            return -1;
        }
        int value = Packet.byteArrayToInt_Little(data, 0);
        switch (type) {
            case 41012: // all settings
                reply(type + 1, netConfig().toBytes());
                break;
            case 41002: // memory card
                // The card figures are fixed in this stub rather than reported by a camera.
                reply(type + 1, UNIOCtrlDefs.AW_cdr_tf_capacity.comBindViewContent(30000, 28000));
                break;
            case 41022: // recording state: recording flag, seconds left
                byte[] state = new byte[8];
                Packet.putInt_Little(state, 0, recording ? 1 : 0);
                reply(type + 1, state);
                break;
            case 41072: // battery level 0-4 (other values mean charging)
                reply(type + 1, Packet.intToByteArray_Little(4));
                break;
            case 40997: // file list, one page
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String> e : files.entrySet()) {
                    list.append(e.getKey()).append(':').append(e.getValue()).append(';');
                }
                reply(type + 1, UNIOCtrlDefs.AW_cdr_get_file_list.comBindViewContent(1, 0, list.toString()));
                break;
            case 41018: // record on/off
            case 41030: // time-lapse record on/off
                recording = value == 1;
                if (!recording) {
                    String name = "VID_" + System.currentTimeMillis() + ".mp4";
                    files.put("/mnt/sdcard/video/" + name, name);
                }
                ok(type);
                break;
            case 41016: // photo
                String photo = "IMG_" + System.currentTimeMillis() + ".jpg";
                files.put("/mnt/sdcard/photo/" + photo, photo);
                ok(type);
                break;
            case 41004: // delete a file
                files.remove(UNIOCtrlDefs.AW_cdr_handle_file.getPath(data));
                ok(type);
                break;
            case 41044: // reset
                settings.clear();
                ok(type);
                break;
            case 40991: // format card
                files.clear();
                ok(type);
                break;
            case 40977: // clock
            case 41009: // Wi-Fi
            case 41032: // thumbnail
                ok(type);
                break;
            default: // a setting
                if (data != null && size >= 4) {
                    settings.put(type, value);
                }
                ok(type);
                break;
        }
        return 0;
    }

    private static UNIOCtrlDefs.AW_cdr_net_config netConfig() {
        UNIOCtrlDefs.AW_cdr_net_config c = new UNIOCtrlDefs.AW_cdr_net_config();
        c.record_quality = get(40961);
        c.record_duration = get(40963);
        c.record_delayp = get(41028);
        c.record_slowp = get(41034);
        c.record_sound = get(40973);
        c.photo_quality = get(40965);
        c.photo_timetakephotos = get(41036);
        c.photo_automatictakephotos = get(41038);
        c.photo_motiontakephotos = get(41048);
        c.exposure = get(40969);
        c.white_balance = get(40967);
        c.image_rotation = get(41046);
        c.led_freq = get(41040);
        c.led_on_off = get(41042);
        c.watermark = get(40989);
        c.record_switch = recording ? 1 : 0;
        c.firmware_version = firmware.getBytes(StandardCharsets.UTF_8);
        return c;
    }

    private static int get(int key) {
        Integer value = settings.get(key);
        return value != null ? value : 0;
    }

    private static void ok(int type) {
        reply(type + 1, UNIOCtrlDefs.AW_cdr_cmd_resp.comBindViewContent(0));
    }

    private static void reply(int type, byte[] payload) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        final byte[] uid = DEVICE_UID.getBytes(StandardCharsets.UTF_8);
        h.post(() -> v.callbackMsgRtn(SID, uid, type, payload, payload != null ? payload.length : 0));
    }
}
