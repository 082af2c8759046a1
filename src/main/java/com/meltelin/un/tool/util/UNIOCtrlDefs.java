/*
 * Payload layouts for camera messages. The comBindViewContent methods and toBytes build outgoing
 * payloads; constructors and getPath decode incoming ones. All rely on fixed for padding text
 * fields, text for reading them back and Packet for the ints. Decoding tolerates null or short
 * data: missing ints read as 0 through Packet, and text starting past the end reads as empty.
 * Encoders size their output from the size constants, so changing one changes the layout in both
 * directions.
 */
package com.meltelin.un.tool.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Payload layouts of the AllWinner camera messages. Every int is 4 bytes little-endian; text
 * fields are fixed-size, zero-padded UTF-8.
 */
public class UNIOCtrlDefs {

    /**
     * Pads with zeros or cuts at the byte level. Example: a 5-byte value fills 5 bytes, then 27
     * zeros in a 32-byte field; a 40-byte value keeps its first 32 bytes. A cut can split a
     * multi-byte UTF-8 character. A value that fills the whole field leaves no terminating zero.
     */
    private static byte[] fixed(byte[] src, int size) {
        byte[] out = new byte[size];
        if (src != null) {
            System.arraycopy(src, 0, out, 0, Math.min(src.length, size));
        }
        return out;
    }

    /**
     * Stops at the first zero byte, the field's end or the array's end, whichever is first, then
     * trims spaces. Example: "cam1" followed by zeros reads as "cam1". This is why a field filled
     * by fixed with no terminator still reads back correctly.
     */
    private static String text(byte[] data, int offset, int size) {
        if (data == null || offset >= data.length) {
            return "";
        }
        int end = Math.min(data.length, offset + size);
        int stop = offset;
        while (stop < end && data[stop] != 0) {
            stop++;
        }
        return new String(data, offset, stop - offset, StandardCharsets.UTF_8).trim();
    }

    /**
     * Answer to a device search: uid[20], ip[16], port (40 bytes).
     */
    public static class LanSearchInfo {
        public static final int UID_SIZE = 20;
        public static final int IP_SIZE = 16;
        /**
         * 20 + 16 + 4 = 40 bytes.
         */
        public static final int TOTAL_SIZE = UID_SIZE + IP_SIZE + 4;
        private final String uid;
        private final String ip;
        private final int port;

        /**
         * offset is the start of one 40-byte record within data; the uid starts at offset, the ip
         * at offset+20 and the port at offset+36.
         */
        public LanSearchInfo(byte[] data, int offset) {
            uid = text(data, offset, UID_SIZE);
            ip = text(data, offset + UID_SIZE, IP_SIZE);
            port = Packet.byteArrayToInt_Little(data, offset + UID_SIZE + IP_SIZE);
        }

        public String getUid() {
            return uid;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public static byte[] comBindViewContent(String uid, String ip, int port) {
            byte[] out = new byte[TOTAL_SIZE];
            // The uid goes at 0, the ip at 20 and the port at 36, matching the constructor's
            // offsets.
            System.arraycopy(fixed(uid.getBytes(StandardCharsets.UTF_8), UID_SIZE), 0, out, 0, UID_SIZE);
            System.arraycopy(fixed(ip.getBytes(StandardCharsets.UTF_8), IP_SIZE), 0, out, UID_SIZE, IP_SIZE);
            Packet.putInt_Little(out, UID_SIZE + IP_SIZE, port);
            return out;
        }
    }

    /**
     * Result of a command: one int, 0 for success.
     */
    public static class AW_cdr_cmd_resp {
        public final int value;

        /**
         * A missing or short payload reads as -1 (failed).
         */
        public AW_cdr_cmd_resp(byte[] data) {
            // Packet would return 0, meaning success, for a short array, so the explicit length
            // check is what makes a short reply read as failed.
            value = data != null && data.length >= 4 ? Packet.byteArrayToInt_Little(data, 0) : -1;
        }

        public static byte[] comBindViewContent(int value) {
            return Packet.intToByteArray_Little(value);
        }
    }

    /**
     * A setting value: one int.
     */
    public static class AW_cdr_set_cmd {
        public static byte[] comBindViewContent(int value) {
            return Packet.intToByteArray_Little(value);
        }

        public static int getTotalSize() {
            return 4;
        }
    }

    /**
     * Wi-Fi name and password: ssid[32], password[64], confirm[64].
     */
    public static class AW_cdr_wifi_setting {
        public static final int SSID_SIZE = 32;
        public static final int PASSWORD_SIZE = 64;

        /**
         * The fields sit at offsets 0, 32 and 96, giving 160 bytes in total, the value of
         * getTotalSize.
         */
        public static byte[] comBindViewContent(byte[] ssid, byte[] password, byte[] confirm) {
            byte[] out = new byte[getTotalSize()];
            System.arraycopy(fixed(ssid, SSID_SIZE), 0, out, 0, SSID_SIZE);
            System.arraycopy(fixed(password, PASSWORD_SIZE), 0, out, SSID_SIZE, PASSWORD_SIZE);
            System.arraycopy(fixed(confirm, PASSWORD_SIZE), 0, out, SSID_SIZE + PASSWORD_SIZE, PASSWORD_SIZE);
            return out;
        }

        public static int getTotalSize() {
            return SSID_SIZE + PASSWORD_SIZE * 2;
        }
    }

    /**
     * A file path on the camera: path[256].
     */
    public static class AW_cdr_get_thumbnail {
        public static final int PATH_SIZE = 256;

        public static byte[] comBindViewContent(byte[] path) {
            // A path of 256 bytes or more fills the field with no terminating zero.
            return fixed(path, PATH_SIZE);
        }

        public static int getTotalSize() {
            return PATH_SIZE;
        }
    }

    /**
     * A file path on the camera to act on (delete): path[256].
     */
    public static class AW_cdr_handle_file {
        public static final int PATH_SIZE = 256;

        public static byte[] comBindViewContent(byte[] path) {
            return fixed(path, PATH_SIZE);
        }

        public static int getTotalSize() {
            return PATH_SIZE;
        }

        public static String getPath(byte[] data) {
            // Reads only up to the first zero byte within the 256-byte field.
            return text(data, 0, PATH_SIZE);
        }
    }

    /**
     * Clock: year, month (1-12), day, hour, minute, second.
     */
    public static class AW_cdr_set_time {
        public static byte[] comBindViewContent(int year, int month, int day, int hour, int minute, int second) {
            byte[] out = new byte[getTotalSize()];
            int[] values = {year, month, day, hour, minute, second};
            for (int i = 0; i < values.length; i++) {
                // Writes year, month, day, hour, minute and second at offsets 0, 4, 8, 12, 16 and
                // 20, filling all 24 bytes.
                Packet.putInt_Little(out, i * 4, values[i]);
            }
            return out;
        }

        public static int getTotalSize() {
            return 24;
        }
    }

    /**
     * One page of the file list: total pages, this page's index, then the entries as text
     * ("path:name;path:name;...").
     */
    public static class AW_cdr_get_file_list {
        public final int totalCnt;
        public final int currentIndex;
        public final byte[] filelist;

        public AW_cdr_get_file_list(byte[] data) {
            // Null or short data gives 0 for both counts.
            totalCnt = Packet.byteArrayToInt_Little(data, 0);
            currentIndex = Packet.byteArrayToInt_Little(data, 4);
            // Eight bytes or fewer give an empty list; the entry text is kept as raw bytes and is
            // not split here.
            filelist = data != null && data.length > 8 ? Arrays.copyOfRange(data, 8, data.length) : new byte[0];
        }

        public static byte[] comBindViewContent(int totalCnt, int currentIndex, String entries) {
            byte[] text = entries.getBytes(StandardCharsets.UTF_8);
            // Not padded: the payload is 8 bytes plus the entries' UTF-8 length.
            byte[] out = new byte[8 + text.length];
            Packet.putInt_Little(out, 0, totalCnt);
            Packet.putInt_Little(out, 4, currentIndex);
            System.arraycopy(text, 0, out, 8, text.length);
            return out;
        }
    }

    /**
     * Memory card: total and remaining size in MB.
     */
    public static class AW_cdr_tf_capacity {
        public final int total;
        public final int remain;

        public AW_cdr_tf_capacity(byte[] data) {
            // Missing ints in a short payload read as 0 MB.
            total = Packet.byteArrayToInt_Little(data, 0);
            remain = Packet.byteArrayToInt_Little(data, 4);
        }

        public static byte[] comBindViewContent(int total, int remain) {
            byte[] out = new byte[8];
            Packet.putInt_Little(out, 0, total);
            Packet.putInt_Little(out, 4, remain);
            return out;
        }
    }

    /**
     * All settings of the camera: sixteen ints in the order of {@link #FIELD_COUNT} below, then
     * firmware_version[32] ("model-version").
     */
    public static class AW_cdr_net_config {
        public static final int FIELD_COUNT = 16;
        public static final int FIRMWARE_SIZE = 32;
        /**
         * 16 × 4 + 32 = 96 bytes.
         */
        public static final int TOTAL_SIZE = FIELD_COUNT * 4 + FIRMWARE_SIZE;

        public int record_quality;
        public int record_duration;
        public int record_delayp;
        public int record_slowp;
        public int record_sound;
        public int photo_quality;
        public int photo_timetakephotos;
        public int photo_automatictakephotos;
        public int photo_motiontakephotos;
        public int exposure;
        public int white_balance;
        public int image_rotation;
        public int led_freq;
        public int led_on_off;
        public int watermark;
        public int record_switch;
        /**
         * Starts as 32 zero bytes, so toBytes works on an instance made with the empty
         * constructor.
         */
        public byte[] firmware_version = new byte[FIRMWARE_SIZE];

        public AW_cdr_net_config() {
        }

        /**
         * Reads the ints at i·4. A payload shorter than 64 bytes leaves the fields it lacks at 0;
         * the firmware bytes are copied only when data runs past byte 64, and are padded or cut to
         * 32.
         */
        public AW_cdr_net_config(byte[] data) {
            int[] v = new int[FIELD_COUNT];
            for (int i = 0; i < FIELD_COUNT; i++) {
                v[i] = Packet.byteArrayToInt_Little(data, i * 4);
            }
            record_quality = v[0];
            record_duration = v[1];
            record_delayp = v[2];
            record_slowp = v[3];
            record_sound = v[4];
            photo_quality = v[5];
            photo_timetakephotos = v[6];
            photo_automatictakephotos = v[7];
            photo_motiontakephotos = v[8];
            exposure = v[9];
            white_balance = v[10];
            image_rotation = v[11];
            led_freq = v[12];
            led_on_off = v[13];
            watermark = v[14];
            record_switch = v[15];
            if (data != null && data.length > FIELD_COUNT * 4) {
                firmware_version = fixed(Arrays.copyOfRange(data, FIELD_COUNT * 4, data.length), FIRMWARE_SIZE);
            }
        }

        public byte[] toBytes() {
            // This order must match the index mapping in the constructor; reordering one without
            // the other breaks a decode-then-encode round trip.
            int[] v = {record_quality, record_duration, record_delayp, record_slowp, record_sound,
                    photo_quality, photo_timetakephotos, photo_automatictakephotos, photo_motiontakephotos,
                    exposure, white_balance, image_rotation, led_freq, led_on_off, watermark, record_switch};
            byte[] out = new byte[TOTAL_SIZE];
            for (int i = 0; i < FIELD_COUNT; i++) {
                Packet.putInt_Little(out, i * 4, v[i]);
            }
            // fixed keeps the field at 32 bytes even if firmware_version has been replaced with an
            // array of another length.
            System.arraycopy(fixed(firmware_version, FIRMWARE_SIZE), 0, out, FIELD_COUNT * 4, FIRMWARE_SIZE);
            return out;
        }
    }
}
