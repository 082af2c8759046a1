/*
 * Chooses a per-device scale size for video encoding. The size is first reset to (0, 0), then
 * replaced by any entry in a fixed table whose SDK level, manufacturer, model and product all
 * match the running device.
 */
package effect;

import android.os.Build;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.VideoEncodeConfig;

import java.util.ArrayList;

public class DeviceSizeOverrides {
    /**
     * Holds one entry, filled once by the static initializer. When several entries match, the last
     * one wins.
     */
    private static ArrayList<DeviceConfig> DEVICE_OVERRIDES = new ArrayList<>();

    static {
        DEVICE_OVERRIDES.add(new DeviceConfig(1, 512, "Xiaomi", "MI 9", "cepheus", 28));
    }

    /**
     * 按设备（厂商、型号、产品名、SDK版本）匹配设置尺寸参数，未匹配时为 (0, 0)
     *
     * @param encodeConfig 编码参数
     */
    public static void applyDeviceOverrides(VideoEncodeConfig encodeConfig) {
        encodeConfig.setScaleSize(0, 0);
        for (DeviceConfig device : DEVICE_OVERRIDES) {
            // Text fields are compared case-insensitively, while the SDK level must match exactly.
            if (Build.VERSION.SDK_INT == device.sdkVersion
                    && TextUtils.equals(device.manufacturer.toLowerCase(), Build.MANUFACTURER.toLowerCase())
                    && TextUtils.equals(device.model.toLowerCase(), Build.MODEL.toLowerCase())
                    && TextUtils.equals(device.product.toLowerCase(), Build.PRODUCT.toLowerCase())
            ) {
                encodeConfig.setScaleSize(device.width, device.height);
            }
        }
    }

    private static class DeviceConfig {
        public final int sdkVersion;
        public final String manufacturer;
        public final String model;
        public final String product;
        public final int width;
        public final int height;

        /**
         * The size comes first and the SDK level last, unlike the field order.
         */
        public DeviceConfig(int width, int height, String manufacturer, String model, String product, int sdkVersion) {
            this.width = width;
            this.height = height;
            this.model = model;
            this.manufacturer = manufacturer;
            this.product = product;
            this.sdkVersion = sdkVersion;
        }
    }
}
