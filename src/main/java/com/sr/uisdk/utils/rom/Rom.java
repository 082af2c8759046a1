package com.sr.uisdk.utils.rom;

/**
 * Which vendor ROM the device runs.
 */
public class Rom {

    public static boolean isVivo() {
        return RomUtils.isManufacturer("vivo");
    }

    public static boolean isMiui() {
        return RomUtils.isManufacturer("xiaomi", "redmi");
    }
}
