/*
 * Models one camera setting: its type code, title, command, current paramValue and a list of
 * options, each pairing a display value with a command. setListValue and setListCommand build or
 * update that list from plain string lists. getDefaultValue maps paramValue to its display value
 * and stores the match position in paramValueIndex, which getDefaultId then returns.
 * setShutterDefaultValue and setCmdAndValue work the other way, choosing an option by position and
 * copying its command into paramValue.
 */
package org.prirelio.sjcam.zone.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class JFCameraSettingItem implements Serializable {
    private final static long serialVersionUID = -52412471211235L;

    /**
     * Codes for the type field; getDefaultValue handles TIME_LENGTH and DEVICE_ID directly and
     * resolves every other code through the option list.
     */
    public interface Type {
        int CATEGORY = -1;
        int LIST = 0;
        int TOGGLE = 1;
        int SEEKBAR = 2;
        int TEXT = 3;
        int WIFISETTING = 4;
        int FORMATSDCARD = 5;
        int RESET = 6;
        int VERSIONSHOW = 7;
        int CAMERA_NAME = 8;
        int TIME_LENGTH = 9;
        int DEVICE_ID = 10;
        int OPERATION_NOT_SUPPORT = -8;
    }

    public int type;
    public int isQuickSettings; //是否作为快捷设置
    public boolean toggle;
    public int index; // 索引
    public String title;
    public List<Items> list;
    public String cmd;
    public String paramValue;// 返回值

    /**
     * Position in list of the option matching paramValue, written by getDefaultValue,
     * setShutterDefaultValue and setCmdAndValue.
     */
    public int paramValueIndex;

    /**
     * When no list exists, builds one whose commands are the positions, so ["Low","High"] gives
     * commands "0" and "1". When a list exists, it rewrites value and command only where both
     * lists have an index; extra existing items are kept unchanged and extra input is ignored.
     */
    public void setListValue(List<String> list) {
        if (list == null) return;
        if (this.list == null) {
            this.list = new ArrayList<>();
            int index = 0;
            for (String value : list) {
                Items items = new Items();
                items.value = value;
                items.command = index + "";
                this.list.add(items);
                index++;
            }
        } else {
            for (int i = 0; i < this.list.size(); i++) {
                if (i < list.size()) {
                    String value = list.get(i);
                    this.list.get(i).value = value;
                    this.list.get(i).command = i + "";
                }
            }
        }
    }


    /**
     * One selectable option: a display value and the command that paramValue is compared with.
     */
    public static class Items implements Serializable {


        private static final long serialVersionUID = -412471211235L;
        public String value;
        public String command;
        public boolean isDefault;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }
    }

    // List 类型设置默认值
    public String getDefaultValue() {
        // paramValue must hold an integer here, or Integer.parseInt throws NumberFormatException.
        if (type == Type.TIME_LENGTH) {
            return StrUtils.formatTime(Integer.parseInt(paramValue));
        }
        if (type == Type.DEVICE_ID) {
            return paramValue;
        }
        // Linear search by command: with paramValue "1" and commands "0","1", it sets the index to
        // 1 and returns the second value. If nothing matches it returns "" and leaves
        // paramValueIndex as it was. For these types list must be non-null.
        int i = 0;
        for (Items items : list) {
            if (TextUtils.equals(paramValue, items.command)) {
                paramValueIndex = i;
                return items.value;
            } else {
                i++;
            }
        }
        return "";
    }

    //获取默认Id
    public int getDefaultId() {
        // Called only for its side effect of updating paramValueIndex; for TIME_LENGTH and
        // DEVICE_ID no update happens, so the previous index is returned.
        getDefaultValue();
        return this.paramValueIndex;
    }

    //shutter默认显示第一个
    public void setShutterDefaultValue() {
        // An empty or null list leaves paramValue and the index unchanged.
        if (!ListUtils.isEmpty(list)) {
            this.paramValue = list.get(0).command;
            this.paramValueIndex = 0;
        }
    }

    public void setCmdAndValue(int index) {
        try {
            if (!ListUtils.isEmpty(list)) {
                // The index is stored before list.get, so an out-of-range index updates
                // paramValueIndex, then throws; the exception is printed and paramValue keeps its
                // old command.
                this.paramValueIndex = index;
                this.paramValue = list.get(index).command;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new list gets items with commands only, so their values stay null. An existing list has
     * its commands replaced by position, and items past the input's length are removed through the
     * iterator. A shorter existing list never grows: three items with two commands leaves two
     * items, but two items with three commands stays at two.
     */
    public void setListCommand(List<String> list) {
        if (list == null) return;
        if (this.list == null) {
            this.list = new ArrayList<>();
            for (String command : list) {
                Items items = new Items();
                items.command = command;
                this.list.add(items);
            }
        } else {
            int index = 0;
            ListIterator<Items> iterator = this.list.listIterator();
            while (iterator.hasNext()) {
                Items items = iterator.next();
                if (index < list.size()) {
                    items.command = list.get(index);
                } else {
                    iterator.remove();
                }
                index++;
            }
        }
    }

    public static String TIME_STAMP = "Time Stamp";
    public static String DISTORTION_CORRECTION = "Distortion Correction";
    public static String LOOP_RECORDING = "Loop Recording";
    public static String AUDIO = "Audio";
    public static String VIDEO_QUALITY = "Video Quality";
    public static String IMAGE_SIZE = "Image Size";
    public static String PHOTO_QUALITY = "Photo Quality";
    public static String COLOR_PROFILE = "Color Profile";
    public static String ISO = "ISO";
    public static String SHUTTER_SPEED = "Shutter Speed";
    public static String TIME_PHOTO_ISO = "Time photo ISO";
    public static String TIME_PHOTO_SHUTTER = "Time photo shutter";
    public static String RESOLUTION = "Resolution";//高分辨率视频设置
    /**
     * Unlike the other titles, this one holds a numeric string.
     */
    public static String RESOLUTION2 = "2002";//视频设置
    public static String BURST_ISO = "Burst ISO";
    public static String PHOTO_ISO = "Photo ISO";
    public static String GYRO_STABILIZER = "Gyro Stabilizer";

    public static String ENCODING = "Encoding";
    public static String RAW = "RAW";
    public static String VOLUME = "Volume";
    public static String ROTATE = "Rotate";
    public static String VIDEO_PHOTO_RESOLUTION = "Video_photo Resolution";
}
