/*
 * Unpacks a zip of native libraries into a private app folder, picks the subfolder that matches
 * the CPU or process ABI, and loads the wrapper library from it with System.load. Before loading,
 * reflection puts that subfolder at the front of the app class loader's native library search
 * list. The static sLibraryLoaded flag makes the work run once per process. It is set only after a
 * load succeeds, so a failed call can be retried.
 */
package com.dalrivio.matting.so;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alvaza.base.lib.utils.CpuInfoReader;
import com.pelvovik.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 自选库
 */

class LibsUtils {
    private static final String TAG = "LibsUtils";
    private static boolean sLibraryLoaded = false;

    public static void loadLibrary(Context context, String zipPath) throws IOException {
        // Any exception from unzip or load skips the flag assignment below, so the next call
        // starts again from scratch.
        if (!sLibraryLoaded) {
            File dir = context.getDir("VEMattingPlugin", Context.MODE_PRIVATE);
            dir.mkdirs();
            File temp = new File(dir, "1.0");
            // An earlier extraction is removed so each process unzips a fresh copy and never loads
            // a half-written folder.
            if (temp.exists()) {
                //防止异常
                FileUtils.deleteAll(temp);
            }
            // If deleteAll left the folder behind, unzip is skipped and the existing contents are
            // loaded as they are.
            if (!temp.exists()) {
                temp.mkdirs();
                FileUtils.unzip(context, zipPath, temp.getAbsolutePath());
            }
            loadLibrary(context, temp);
            sLibraryLoaded = true;
        }
    }

    private static void loadLibrary(Context context, File dir) throws IOException {
        loadLibraryInternal(context, dir, "VETNN_wrapper");
    }

    /**
     * Resolves to dir/<abi>/lib<libName>.so, for example dir/arm64-v8a/libVETNN_wrapper.so in a
     * 64-bit ARM process. The x86 check runs first, so x86 devices get the x86 folder whatever the
     * bitness.
     */
    private static File getLibraryPath(Context context, File dir, String libName) {
        File library;
        if (CpuInfoReader.isX86CPU()) {
            library = new File(dir, String.format("x86/lib%s.so", libName));
        } else {

            String name;
            // This uses the bitness of the process rather than the CPU, because a process can only
            // load libraries built for its own ABI. A 32-bit process on a 64-bit CPU therefore
            // gets armeabi-v7a.
            if (isART64(context)) {
                name = "arm64-v8a";
            } else {
                name = "armeabi-v7a";
            }
            library = new File(dir, String.format("%s/lib%s.so", name, libName));
            LogUtil.i(TAG, "getLibraryPath: " + name + " >" + isART64(context) + " >" + library);
        }
        return library;
    }

    private static void loadLibraryInternal(Context context, File dir, String libName) throws IOException {
        // With a null or missing folder, the loader falls back to System.loadLibrary, which
        // searches the app's normal library paths by name.
        if (dir != null && dir.exists()) {
            try {
                File library = getLibraryPath(context, dir, libName);
                // Registering the folder before loading lets later System.loadLibrary calls by
                // name find libraries in that folder too.
                appendNativeDir(context, library.getParentFile());
                System.load(library.getAbsolutePath());
                return;
            } catch (UnsatisfiedLinkError e) {
                // UnsatisfiedLinkError is wrapped so callers only handle the checked IOException.
                throw new IOException(e);
            }
        } else {
            System.loadLibrary(libName);
        }
    }

    /**
     * Any reflection failure, including a class loader that is not a PathClassLoader, is logged
     * and swallowed, and loading then goes ahead with the absolute path.
     */
    private static void appendNativeDir(Context context, File nativeDir) {
        try {
            final PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
            // 获取指定类 BaseDexClassLoader
            Class baseDexClLoader = Class.forName("dalvik.system.BaseDexClassLoader");
            // 获取指定类 BaseDexClassLoader 中的pathList对象
            // 注意该对象为包访问权限
            Field pathfield = baseDexClLoader.getDeclaredField("pathList");
            // 设置访问权限
            pathfield.setAccessible(true);
            // 获取 pathList
            Object pathList = pathfield.get(classLoader);
            // 获取pathList中的nativeLibraryDirectories,并设置访问权限
            Field fileFiled = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
            fileFiled.setAccessible(true);
            // 获取 nativeLibraryDirectories对象实例
            ArrayList<File> nativeLibraryDirectories = cast(fileFiled.get(pathList));
            // 合并原so库文件路径与新增的文件路径
            if (nativeLibraryDirectories != null) {
                // If the folder is already listed, nothing changes, so repeated calls add no
                // duplicates.
                for (File old : nativeLibraryDirectories) {
                    if (equalFile(old, nativeDir)) {
                        return;
                    }
                }
                // The clone is changed and then set back into the field, instead of changing the
                // original list in place.
                nativeLibraryDirectories = cast(nativeLibraryDirectories.clone());
            } else {
                nativeLibraryDirectories = new ArrayList<>();
            }
            // 将新增路径添加至首位
            nativeLibraryDirectories.add(0, nativeDir);
            //添加对象
            fileFiled.set(pathList, nativeLibraryDirectories);
        } catch (Exception e) {
            Log.w(TAG, "appendNativeDir: unable to register " + nativeDir, e);
        }
    }

    private static boolean equalFile(File first, File second) {
        // Checks == first, so two nulls count as equal and a null first argument never calls
        // equals.
        return first == second || first != null && first.equals(second);
    }

    /**
     * 判断是否是ART64
     */
    public static boolean isART64(Context context) {
        // The context is ignored; the result is the bitness of the current process.
        return android.os.Process.is64Bit();
    }

    /**
     * 判断有无64位CPU
     */
    private static boolean is64bitCPU() {
        String abi = null;
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis.length > 0) {
            abi = abis[0];
        }
        return (null != abi && abi.contains("arm64"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object obj) {
        return (T) obj;
    }
}
