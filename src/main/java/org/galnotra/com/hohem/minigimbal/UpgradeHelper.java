/*
 * Prepares a gimbal firmware image and feeds it to the gimbal in frames, with dialogs for
 * confirming, tracking and finishing the upgrade. Building an UpgradeHelper creates the three
 * dialogs. Confirming calls doUpdate, which first loads the image through getFromRes and
 * readOriginal2Hex if no version is held yet, then resends a 10-byte upgrade request every 2
 * seconds. readOriginal2Hex runs on its own thread: it reads a 32-byte trailer holding three part
 * sizes and a version, and loads the three parts into static arrays. The static uIViewHandler then
 * reacts to gimbal replies: one code stops the resend timer, and another asks for a frame, which
 * sendData slices out and sends on a new thread; these steps share state through static fields, so
 * one upgrade at a time uses them.
 */
package org.galnotra.com.hohem.minigimbal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hoho.android.usbserial.util.HexDump;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareUpdateHelper;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.utils.FileUtils;

public class UpgradeHelper {
    public static final String YTDIR = "ytfirmware";
    public static String mPath = "";
    public static byte[] sendFileData = null;
    /**
     * Number of 1056-byte frames per part, set in readOriginal2Hex as size / 1056 + 1 with integer
     * division and stored as a byte; they are sent in request bytes 7 to 9.
     */
    public static byte FM_NUM_1; // 固件1数据包个数
    public static byte FM_NUM_2; // 固件2数据包个数
    public static byte FM_NUM_3; // 固件3数据包个数
    /**
     * Four version bytes from trailer offsets 28 to 31; null until a valid image is read, which
     * doUpdate takes as its cue to load the file first.
     */
    public static byte[] FM_VERSION; // 固件版本号

    /**
     * Trailer from the end of the image: bytes 0-4 are a marker, little-endian part sizes sit at
     * 8, 12 and 16, and the version at 28-31.
     */
    public static byte[] byteEnd = new byte[32];  //云台末尾的32字节
    /**
     * The three parts in file order: F1 starts at offset 0, F2 at firmware_No1 and F3 at
     * firmware_No1 + firmware_No2.
     */
    public static byte[] byteF1;
    public static byte[] byteF2;
    public static byte[] byteF3;
    /**
     * Part sizes in bytes; their sum must not exceed the file length or loading stops.
     */
    public static int firmware_No1;
    public static int firmware_No2;
    public static int firmware_No3;
    public static float firmwareSize;
    public String firmware_HohemFlag;

    public int firmwareVersion;


    /**
     * Dialogs and their views are static so the static uIViewHandler can show and update them;
     * each new UpgradeHelper replaces them.
     */
    public static Dialog updateDialog;  // 确定升级选择框
    private TextView btnCancel; // 取消按钮
    private TextView btnSure;

    public static Dialog sendFileDialog; // 发送文件选择框
    private static ProgressBar mProgress;
    private int mProgressStatus = 0;


    private static TextView tv_update_tips;

    private TextView tv_msg; // 进度条中的提示信息

    public static Dialog finishDialog; // 更新结束选择框
    private TextView btn;

    private File mFile;


    private static TextView mProgressPercent;


    private FirmwareModel firmwareModel;

    private OnFirmCheckDoneListener onFirmCheckDoneListener;

    /**
     * Also refreshes the progress dialog's message; the model's firmware_version is read later,
     * when the finish button clears the stored firmware info.
     */
    public void setFirmwareModel(FirmwareModel firmwareModel) {
        this.firmwareModel = firmwareModel;
        if (tv_msg != null) {
            tv_msg.setText(firmwareModel.getDesc());
        }
    }

    public void setOnFirmCheckDoneListener(OnFirmCheckDoneListener onFirmCheckDoneListener) {
        this.onFirmCheckDoneListener = onFirmCheckDoneListener;
    }

    public interface OnFirmCheckDoneListener {
        void firmCheckDone();
    }


    private final Context mContext;
    private final YTFirmwareUpdateHelper ytFirmwareUpdateHelper;

    /**
     * Builds all dialogs at once, so the context must be able to host dialogs and, for the finish
     * button's cast, must be an Activity.
     */
    public UpgradeHelper(Context context) {
        mContext = context;
        ytFirmwareUpdateHelper = new YTFirmwareUpdateHelper(context);
        initView();
    }

    private void initView() {
        updateDialog = new Dialog(mContext, R.style.calib_dialog);
        updateDialog.setContentView(R.layout.dialog_update);
        updateDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = updateDialog.getWindow();
        btnCancel = dialogWindow.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        btnSure = dialogWindow.findViewById(com.dalrivio.camera.R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the request loop before dismissing; doUpdate may return without sending
                // anything when no valid image is found.
                doUpdate();
                updateDialog.dismiss();
            }
        });


        sendFileDialog = new Dialog(mContext, R.style.calib_dialog);
        sendFileDialog.setContentView(R.layout.dialog_update_progress);
        sendFileDialog.setCancelable(false);
        sendFileDialog.setTitle(R.string.update_now);
        dialogWindow = sendFileDialog.getWindow();
        mProgress = dialogWindow.findViewById(R.id.progress);
        tv_msg = dialogWindow.findViewById(R.id.tv_msg);

        mProgressPercent = dialogWindow.findViewById(R.id.progress_percent);
        tv_update_tips = dialogWindow.findViewById(R.id.tv_uptate_tips);

        mProgress.setMax(100);
        mProgress.setProgress(0);

        finishDialog = new Dialog(mContext, R.style.style_dialog);
        finishDialog.setContentView(R.layout.dialog_finished);
        finishDialog.setCancelable(false);
        dialogWindow = finishDialog.getWindow();
        TextView textinfo = dialogWindow.findViewById(R.id.textinfo);
        textinfo.setText(R.string.update_sucess);
        btn = dialogWindow.findViewById(R.id.btnfinish);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishDialog.dismiss();
                // Sets state 21 and deletes the image just flashed along with its stored version
                // record: the bundled copy when isReset, otherwise the downloaded file. It then
                // clears the cached version and closes the activity.
                DataUtils.setmState(21);
                if (isReset) {
                    deleteFirm(LOCALFIRMNAME);
                    ytFirmwareUpdateHelper.removeFirmwareInfo(LOVALFIRMVER);
                } else {
                    deleteFirm(firmwareName);
                    ytFirmwareUpdateHelper.removeFirmwareInfo(firmwareModel.firmware_version);
                }
                DataUtils.setFirmwareVersion("");
                ((Activity) mContext).finish();

            }
        });
    }


    private void deleteFirm(String fileName) {
        // Only files directly under the ytfirmware cache directory are removed; a missing file is
        // ignored.
        mFile = new File(mContext.getExternalCacheDir(), YTDIR);
        File delFile = new File(mFile, fileName);
        if (delFile.exists()) {
            delFile.delete();
        }
    }

    private void deleteFirmware() {
        mFile = new File(mContext.getExternalCacheDir(), YTDIR);
        deleteFile(mFile);
    }

    /**
     * Deletes children before the directory itself, since a non-empty directory cannot be deleted.
     */
    private void deleteFile(File file) {
        //file.isDirectory()是检测是否为文件夹，是：递归调用自身，找到最后的一个文件。进行删除。
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else {
            //如果不是文件夹，就执行删除操作。
            if (file.exists()) {
                file.delete();
            }
        }
    }


    public String firmwareName;

    // 固件文件准备 升级处理
    public String LOCALFIRMNAME = "sjHGS_V1.008_t2_20181029.3vast";
    /**
     * Version record removed together with LOCALFIRMNAME when a reset upgrade finishes.
     */
    private final String LOVALFIRMVER = "1.008";


    // updata button
    public void getFromRes() {
        // For a reset, the bundled image is copied out of the assets first so that it is among the
        // files found below.
        if (isReset) {
            FileUtils.copyFilesFromAssets(mContext, LOCALFIRMNAME);
        }
        mFile = new File(mContext.getExternalCacheDir(), YTDIR);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        // Takes the name returned by getFileName; with several files, the pick depends on the
        // listing order.
        firmwareName = getFileName(mFile.listFiles());
        if (!TextUtils.isEmpty(firmwareName)) {
            mPath = mFile.getAbsolutePath() + File.separator + firmwareName;
            // Reading runs on a background thread, so the static firmware fields are filled only
            // after this returns; OnFirmCheckDoneListener signals completion.
            readOriginal2Hex(mPath);
        }
    }

    /**
     * 每2秒重发升级请求的Timer
     */
    public static Timer requestTimer = new Timer();

    /**
     * 云台升级Request
     */
    byte[] requestData = new byte[10];

    private void doUpdate() {
        // A null version means no image has been read; after getFromRes the check is repeated, and
        // the method stops if the version is still null.
        if (FM_VERSION == null) {
            getFromRes();
            if (FM_VERSION == null) {
                return;
            }
        }
        // Once the gimbal has accepted the request (what -32), no further request is scheduled
        // until a frame request (-29) clears the flag.
        if (beginSendData) {

        } else {
            mProgressStatus = 0;

            // Request layout: three fixed header bytes, the four version bytes at 3-6 and the
            // three frame counts at 7-9; the copy relies on FM_VERSION being exactly four bytes
            // long.
            requestData[0] = (byte) 0x80;
            requestData[1] = (byte) 0xe0;
            requestData[2] = (byte) 0x93;
            System.arraycopy(FM_VERSION, 0, requestData, 3, FM_VERSION.length);
            requestData[7] = FM_NUM_1;
            requestData[8] = FM_NUM_2;
            requestData[9] = FM_NUM_3;
            System.out.println("ll---miniGimbal----" + HexDump.toHexString(requestData));
            // The handler cancels and nulls the timer on acceptance, and a cancelled Timer cannot
            // take new tasks, so a fresh one is made here.
            if (requestTimer == null) {
                requestTimer = new Timer();
            }
            // Sends at once, then every 2000 ms until the -32 reply cancels the timer.
            requestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    /**发送升级请求 0x80 0xe0 0x93*/
                    DataSendBase.dataHGS_Command(requestData);
                }
            }, 0, 2000);
        }

    }


    /**
     * 读取源文件，读取hex文件
     *
     * @param path
     */
    private void readOriginal2Hex(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("ll---miniGimbal---- file = " + path);
                    //打开文件 open file
                    RandomAccessFile raf = new RandomAccessFile(path, "r");
                    System.out.println("ll---miniGimbal---- filesize = " + raf.length());

                    // read F1 F2 F3
                    raf.seek(raf.length() - 32);
                    // Fills byteEnd from the trailer positioned by the seek above; a file under 32
                    // bytes makes that seek offset negative, which throws an IOException caught
                    // below.
                    for (int i = 0; i < byteEnd.length; i++) {
                        byteEnd[i] = raf.readByte();
                    }
                    System.out.println("ll---miniGimbal----" + "bytesLen:" + byteEnd.length + "  bytes:" + HexDump.toHexString(byteEnd));
                    // recvToGimbal decodes each size little-endian, e.g. bytes 10 27 00 00 give
                    // 0x10 + 0x27 * 256 = 10000.
                    firmware_No1 = recvToGimbal(8, byteEnd);
                    firmware_No2 = recvToGimbal(12, byteEnd);
                    firmware_No3 = recvToGimbal(16, byteEnd);
                    // A top size byte of 0x80 or more wraps the int negative. Negative sizes, or a
                    // total beyond the file length, stop loading; FM_VERSION keeps its old value
                    // and the listener is not called.
                    if (firmware_No1 < 0 || firmware_No2 < 0 || firmware_No3 < 0
                            || (long) firmware_No1 + firmware_No2 + firmware_No3 > raf.length()) {
                        System.out.println("ll---miniGimbal---- invalid firmware sizes");
                        raf.close();
                        return;
                    }
                    // The int division truncates before Math.ceil, so the count is size / 1056 +
                    // 1. For example, 2500 bytes give 2 + 1 = 3 frames of 1056, 1056 and 388
                    // bytes, while exactly 2112 bytes give 3 frames with a last frame of 0 bytes.
                    FM_NUM_1 = (byte) (Math.ceil(firmware_No1 / 1056) + 1);
                    FM_NUM_2 = (byte) (Math.ceil(firmware_No2 / 1056) + 1);
                    FM_NUM_3 = (byte) (Math.ceil(firmware_No3 / 1056) + 1);

                    // read firmware version
                    try {
                        // The four version bytes are turned into hex text and parsed as decimal,
                        // e.g. 00 01 00 08 gives "00010008" = 10008; a hex letter throws and
                        // firmwareVersion keeps its old value.
                        firmwareVersion = Integer.parseInt(HexDump.toHexString(byteEnd, 28, 4));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    System.out.println("ll---miniGimbal----" + "firmwareVersion:" + firmwareVersion);

                    String firmwareR = HexDump.toHexString(byteEnd, 28, 4);
                    // Turns the same hex text back into four bytes for the request.
                    FM_VERSION = hexString2Bytes(firmwareR);

                    // read hohem
                    if (HexDump.toHexString(byteEnd, 0, 5).equals("686F68656D")) {
                        firmware_HohemFlag = "hohem";
                        byteF1 = new byte[firmware_No1];
                        byteF2 = new byte[firmware_No2];
                        byteF3 = new byte[firmware_No3];
                    } else {
                        // Not a hohem firmware: nothing is read, and doUpdate stops on the null version.
                        FM_VERSION = null;
                        byteF1 = byteF2 = byteF3 = new byte[0];
                    }
                    System.out.println("ll---miniGimbal----" + "==" + HexDump.toHexString(byteEnd, 0, 5));

                    // read F1
                    raf.seek(0);
                    // Each part is read byte by byte from its offset; readByte throws an
                    // EOFException if the file ends early, caught below as an IOException.
                    for (int i = 0; i < byteF1.length; i++) {
                        byteF1[i] = raf.readByte();
                    }
                    System.out.println("ll---miniGimbal----" + "bytesLen:" + byteF1.length + "  bytes:" + HexDump.toHexString(byteF1));

                    // read F2
                    raf.seek(firmware_No1);
                    for (int i = 0; i < byteF2.length; i++) {
                        byteF2[i] = raf.readByte();
                    }
                    System.out.println("ll---miniGimbal----" + "bytesLen:" + byteF2.length + "  bytes:" + HexDump.toHexString(byteF2));

                    // read F3
                    raf.seek(firmware_No1 + firmware_No2);
                    for (int i = 0; i < byteF3.length; i++) {
                        byteF3[i] = raf.readByte();
                    }
                    System.out.println("ll---miniGimbal----" + "bytesLen:" + byteF3.length + "  bytes:" + HexDump.toHexString(byteF3));

                    //关闭文件 close file
                    raf.close();

                    // Runs on this background thread, and also after a non-matching marker, when
                    // the part arrays are empty.
                    if (onFirmCheckDoneListener != null) {
                        onFirmCheckDoneListener.firmCheckDone();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /*
     * Read a little-endian value from data
     * starting from start, 4 bytes
     * */
    private int recvToGimbal(int start, byte[] data) {
        // Each byte goes to two hex digits and back to get its unsigned value 0-255, weighted by
        // 1, 256, 65536 and 16777216.
        return Integer.parseInt(HexDump.toHexString(data[start]), 16) + Integer.parseInt(HexDump.toHexString(data[start + 1]), 16) * 256
                + Integer.parseInt(HexDump.toHexString(data[start + 2]), 16) * 65536 + Integer.parseInt(HexDump.toHexString(data[start + 3]), 16) * 16777216;
    }

    /*
     * Convert from hex string to byte data
     * */
    private byte[] hexString2Bytes(String source) {
        // Two characters per byte, e.g. "0A10" gives 0x0A, 0x10; an odd trailing character is
        // dropped.
        byte[] sourceBytes = new byte[source.length() / 2];
        for (int i = 0; i < sourceBytes.length; i++) {
            sourceBytes[i] = (Integer.valueOf(source.substring(i * 2, i * 2 + 2), 16)).byteValue();
        }
        return sourceBytes;
    }

    /**
     * Returns the name of the last plain file in the listing, or null for an empty or unreadable
     * directory; subdirectories are walked, but names found there are not returned.
     */
    private String getFileName(File[] files) {
        String data = null;
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    Log.i("zeng", "若是文件目录。继续读1" + f.getName() + f.getPath());
                    getFileName(f.listFiles());
                    Log.i("zeng", "若是文件目录。继续读2" + f.getName() + f.getPath());
                } else {
                    data = f.getName();
                }
            }
        }
        return data;
    }

    /*
    按云台请求的帧发送固件数据包
     */
    static int bLength = 0;
    public static long hasSendCapacityKB = 0L;

    private static boolean frameInRange(byte[] src, int frame, int len) {
        // The long product keeps frame * 1056 from overflowing; the slice from frame * 1056 to
        // frame * 1056 + len must fit in the array.
        return src != null && frame >= 0 && len >= 0 && (long) frame * 1056 + len <= src.length;
    }

    /**
     * who selects the part (1-3) and frame its index. Frames below count - 1 take a full 1056
     * bytes, frame count - 1 takes the remainder, and a frame equal to the count sends an empty
     * end frame. The slice goes into the static sendFileData for the send thread, and an
     * out-of-range slice returns without sending.
     */
    static void sendData(int who, int frame) {
        if (who == 1) {
            if (frame < FM_NUM_1 - 1) {
                bLength = 1056;
                if (!frameInRange(byteF1, frame, bLength)) {
                    return;
                }
                sendFileData = new byte[bLength];
                System.arraycopy(byteF1, frame * 1056, sendFileData, 0, bLength);
            } else if (frame == FM_NUM_1 - 1) {
                bLength = byteF1.length % 1056;
                if (!frameInRange(byteF1, frame, bLength)) {
                    return;
                }
                sendFileData = new byte[bLength];
                System.arraycopy(byteF1, frame * 1056, sendFileData, 0, bLength);
            } else if (frame == FM_NUM_1) {
                bLength = 0;
            }
            // hasSendCapacityKB counts frames, not kilobytes: the frame index plus the frame
            // counts of the earlier parts.
            hasSendCapacityKB = frame;
        }

        if (who == 2) {
            if (frame < FM_NUM_2 - 1) {
                bLength = 1056;
                if (!frameInRange(byteF2, frame, bLength)) {
                    return;
                }
                sendFileData = new byte[bLength];
                System.arraycopy(byteF2, frame * 1056, sendFileData, 0, bLength);
            } else if (frame == FM_NUM_2 - 1) {
                bLength = byteF2.length % 1056;
                if (!frameInRange(byteF2, frame, bLength)) {
                    return;
                }
                sendFileData = new byte[bLength];
                System.arraycopy(byteF2, frame * 1056, sendFileData, 0, bLength);
            } else if (frame == FM_NUM_2) {
                bLength = 0;
            }
            // e.g. part 2, frame 1 with FM_NUM_1 = 3 gives 3 + 1 = 4 frames sent.
            hasSendCapacityKB = FM_NUM_1 + frame;
        }

        if (who == 3) {
            if (frame < FM_NUM_3 - 1) {
                bLength = 1056;
                if (!frameInRange(byteF3, frame, bLength)) {
                    return;
                }
                sendFileData = new byte[bLength];
                System.arraycopy(byteF3, frame * 1056, sendFileData, 0, bLength);
            } else if (frame == FM_NUM_3 - 1) {
                bLength = byteF3.length % 1056;
                if (!frameInRange(byteF3, frame, bLength)) {
                    return;
                }
                sendFileData = new byte[bLength];
                System.arraycopy(byteF3, frame * 1056, sendFileData, 0, bLength);
            } else if (frame == FM_NUM_3) {
                bLength = 0;
            }
            hasSendCapacityKB = FM_NUM_1 + FM_NUM_2 + frame;
        }
        System.out.println("ll---miniGimbal----ID = " + who + " frame = " + (byte) frame);
        // bLength is passed by value, but the thread reads the shared sendFileData only when it
        // runs.
        new Thread(new SendVastFileThread(who, frame, bLength)).start();
    }

    /**
     * Packet layout: part id, 0xe3, frame low byte, two little-endian length bytes, then the data;
     * e.g. 388 bytes give the length bytes 0x84 0x01.
     */
    static class SendVastFileThread implements Constants, Runnable {
        int who, frame, bLength;

        SendVastFileThread(int who, int frame, int bLength) {
            this.who = who;
            this.frame = frame;
            this.bLength = bLength;
        }


        @Override
        public void run() {
            try {
                // A zero length sends only the five-byte header, which ends a part.
                if (bLength > 0) {
                    byte[] dataBuff = new byte[bLength + 5];
                    dataBuff[0] = (byte) who;
                    dataBuff[1] = (byte) 0xe3;
                    dataBuff[2] = (byte) frame;
                    dataBuff[3] = (byte) (bLength & 0xff);
                    dataBuff[4] = (byte) (bLength >> 8);
                    System.arraycopy(sendFileData, 0, dataBuff, 5, bLength);
                    DataSendBase.dataHGS_Command(dataBuff);
                } else {
                    byte[] data = {(byte) who, (byte) 0xe3, (byte) frame, (byte) 0x00, (byte) 0x00};
                    DataSendBase.dataHGS_Command(data);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set when the gimbal accepts the request and cleared on the first frame request; doUpdate
     * does nothing while it is set.
     */
    private static boolean beginSendData = false;
    private static int anFrame = 0;
    private static int anInt = 0;
    /**
     * Selects the bundled image instead of a downloaded one and hides the extra tip in the
     * progress dialog.
     */
    public static boolean isReset = false;


    /**
     * Dispatches gimbal replies on msg.what; for -29, arg1 carries the part id and arg2 the frame.
     */
    static Handler uIViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -100: // device sn
                    Bundle data = new Bundle();
                    data = msg.getData();
                    String appinfo = data.getString("sn");
                    break;
                case 239: // request error
                    System.out.println("update request error ");
                    break;
                case -32: // request accepted, stop resending it
                    beginSendData = true;
                    if (requestTimer != null) {
                        requestTimer.cancel();
                        requestTimer = null;
                    }
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    break;
                case -29: // gimbal asks for frame arg2 of firmware arg1
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }

                    // The progress dialog is shown on the first frame request, with the tip hidden
                    // for reset upgrades.
                    if (sendFileDialog != null && !sendFileDialog.isShowing()) {
                        if (isReset) {
                            tv_update_tips.setVisibility(View.GONE);
                        } else {
                            tv_update_tips.setVisibility(View.VISIBLE);
                        }
                        sendFileDialog.show();
                    }
                    if (beginSendData) {
                        beginSendData = false;
                    }

                    int upid = msg.arg1;
                    int upframe = msg.arg2;

                    System.out.println("ll- id= " + upid + "frame= " + upframe);
                    sendData(upid, upframe);

                    // Progress is frames sent over total frames: with counts 3, 3, 3, part 2 frame
                    // 1 gives 4 / 9 * 100 = 44%. The end frame of part 3 makes the count equal the
                    // total, so that call skips this block.
                    if (hasSendCapacityKB < FM_NUM_1 + FM_NUM_2 + FM_NUM_3) {
                        float has_sent = hasSendCapacityKB;
                        float progress = ((has_sent) / (FM_NUM_1 + FM_NUM_2 + FM_NUM_3)) * 100F;
                        System.out.println("ll--get data " + (int) progress);
                        mProgress.setProgress((int) progress);
                        mProgressPercent.setText ((int) progress + "%");
                        if ((int) progress > 99 && upframe == FM_NUM_3) {
                            sendFileDialog.setTitle(R.string.update_sucess);
                            mProgress.setProgress(100);
                            mProgressPercent.setText ((int) progress + "%");
                        }
                    }

                    // The end frame of part 3 finishes the upgrade; the one-second sleep runs on
                    // the handler's thread before the finish dialog replaces the progress dialog.
                    if (upid == 3 && upframe == FM_NUM_3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sendFileDialog.dismiss();
                        finishDialog.show();

                    }
                    break;
                case 52:
                    int id52 = msg.arg1;
                    int frame52 = msg.arg2;
                    break;

                case 999:
                    String ackData = msg.getData().getString("data");
                    System.out.println("ll---miniGimbal----get " + ackData);
                    break;

            }
        }
    };

}
