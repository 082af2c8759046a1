/*
 * Reads /proc/cpuinfo at most once per process, under the class lock, to find a CPU name, and
 * caches it in a static field that getCpuName returns. It falls back to the board's hardware name
 * when no usable name is found. isX86CPU looks only at the ABI list and does not use the cache.
 */
package com.alvaza.base.lib.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the CPU, read once from /proc/cpuinfo.
 */
public class CpuInfoReader {
    private static String cpuName;
    private static boolean read;

    /** Reads /proc/cpuinfo (once). */
    public static synchronized void readCpuAllInfo() {
        if (read) {
            return;
        }
        // Set before reading, so a failed read is not retried: later calls return at once, even
        // after an IOException.
        read = true;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                // A Hardware line ends the scan; a model name line is kept but can be replaced by
                // a later line with either key.
                if (key.equalsIgnoreCase("Hardware") || key.equalsIgnoreCase("model name")) {
                    cpuName = line.substring(colon + 1).trim();
                    if (key.equalsIgnoreCase("Hardware")) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            cpuName = null;
        }
        if (cpuName == null || cpuName.isEmpty()) {
            cpuName = Build.HARDWARE;
        }
    }

    /** The CPU's name (e.g. "Kirin 980"), or the board's hardware name. */
    public static String getCpuName() {
        readCpuAllInfo();
        return cpuName;
    }

    /** Whether the device's main ABI is an x86 one. */
    public static boolean isX86CPU() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0].startsWith("x86");
    }
}
