/*
 * Static helpers around the native library. They pick and load the shared-library variant for the
 * device CPU, create WhisperContext instances from a file, stream or asset, and decode WAV audio
 * into the float samples transcribeData takes. initWhisperLib must run before any create method,
 * because each one calls native WhisperLib methods. Each create method throws on a zero native
 * handle rather than returning null.
 */
package com.pelvovik.whisper;

import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class WhisperUtils {
    private static final String LOG_TAG = "LibWhisper";

    public static WhisperContext createContextFromFile(String filePath) {
        long ptr = WhisperLib.initContext(filePath);
        // A zero handle means native init failed; throwing here means a WhisperContext is never
        // built around 0.
        if (ptr == 0) {
            throw new RuntimeException("Couldn't create context with path " + filePath);
        }
        return new WhisperContext(ptr);
    }

    public static WhisperContext createContextFromInputStream(InputStream stream) {
        long ptr = WhisperLib.initContextFromInputStream(stream);
        if (ptr == 0) {
            throw new RuntimeException("Couldn't create context from input stream");
        }
        return new WhisperContext(ptr);
    }

    public static WhisperContext createContextFromAsset(AssetManager assetManager, String assetPath) {
        long ptr = WhisperLib.initContextFromAsset(assetManager, assetPath);
        if (ptr == 0) {
            throw new RuntimeException("Couldn't create context from asset " + assetPath);
        }
        return new WhisperContext(ptr);
    }

    public static String getSystemInfo() {
        return WhisperLib.getSystemInfo();
    }

    /**
     * The choice uses only the primary ABI. armeabi-v7a with "vfpv4" in cpuinfo loads
     * whisper_vfpv4, and arm64-v8a with "fphp" loads whisper_v8fp16_va. Any other ABI, a missing
     * flag or unreadable cpuinfo loads plain whisper.
     */
    public static void initWhisperLib() {
        Log.d(LOG_TAG, "Primary ABI: " + Build.SUPPORTED_ABIS[0]);

        boolean loadVfpv4 = false;
        boolean loadV8fp16 = false;
        if (isArmEabiV7a()) {
            // check /proc/cpuinfo for vfpv4 support
            String cpuInfo = cpuInfo();
            Log.d(LOG_TAG, "CPU info:" + cpuInfo);
            if (cpuInfo != null && cpuInfo.contains("vfpv4")) {
                Log.d(LOG_TAG, "CPU supports vfpv4");
                loadVfpv4 = true;
            }
        } else if (isArmEabiV8a()) {
            // check /proc/cpuinfo for fp16 arithmetic support
            String cpuInfo = cpuInfo();
            Log.d(LOG_TAG, "CPU info:" + cpuInfo);
            if (cpuInfo != null && cpuInfo.contains("fphp")) {
                Log.d(LOG_TAG, "CPU supports fp16 arithmetic");
                loadV8fp16 = true;
            }
        }

        if (loadVfpv4) {
            Log.d(LOG_TAG, "Loading libwhisper_vfpv4.so");
            System.loadLibrary("whisper_vfpv4");
        } else if (loadV8fp16) {
            Log.d(LOG_TAG, "Loading libwhisper_v8fp16_va.so");
            System.loadLibrary("whisper_v8fp16_va");
        } else {
            Log.d(LOG_TAG, "Loading libwhisper.so");
            System.loadLibrary("whisper");
        }
    }

    private static boolean isArmEabiV7a() {
        return "armeabi-v7a".equals(Build.SUPPORTED_ABIS[0]);
    }

    private static boolean isArmEabiV8a() {
        return "arm64-v8a".equals(Build.SUPPORTED_ABIS[0]);
    }

    private static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return android.os.Process.is64Bit();
        } else {
            String arch = System.getProperty("os.arch");
            return arch != null && arch.contains("64");
        }
    }

    /**
     * Lines are joined with no separator; the contains checks in initWhisperLib still find flags
     * that sit within one line.
     */
    private static String cpuInfo() {
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();
        } catch (IOException e) {
            Log.w(LOG_TAG, "Couldn't read /proc/cpuinfo", e);
            return null;
        }
    }

    /**
     * Reads the whole file into memory and treats every byte after offset 44 as 16-bit
     * little-endian samples. Header fields such as channels, sample rate and bit depth are not
     * checked, so the file must already be in the format the model expects. A file shorter than 44
     * bytes makes position() throw IllegalArgumentException.
     */
    public static float[] decodeWaveFile(File file) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (InputStream is = new FileInputStream(file)) {
            final byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
        }
        final ByteBuffer buf = ByteBuffer.wrap(baos.toByteArray());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // skip the 44-byte wav header
        ((Buffer) buf).position(44);
        // The short view's limit is the remaining bytes divided by two, so an odd trailing byte is
        // dropped.
        final ShortBuffer sbuf = buf.asShortBuffer();
        final short[] shorts = new short[sbuf.limit()];
        sbuf.get(shorts);
        final float[] data = new float[shorts.length];
        for (int i = 0; i < data.length; i++) {
            // Dividing by 32767 turns 16384 into about 0.50002 and -32768 into about -1.00003; the
            // clamp below then sets the latter to -1.
            data[i] = shorts[i] / 32767.0f;

            // clamp the data
            if (data[i] < -1f) data[i] = -1f;
            else if (data[i] > 1f) data[i] = 1f;
        }

        return data;
    }
}
