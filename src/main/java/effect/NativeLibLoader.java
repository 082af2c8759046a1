/*
 * Loads the three engine native libraries once per process. Without a usable library directory it
 * uses the normal system lookup. With one, it resolves jni/<abi>/lib<name>.so under that directory
 * for the CPU and process width, prepends the file's folder to the app class loader's native
 * search directories, and then loads the file by absolute path. The loaded flag is set only after
 * all three loads return.
 */
package effect;

import android.content.Context;
import android.os.Build;

import com.alvaza.base.lib.utils.CpuInfoReader;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class NativeLibLoader {
    /**
     * Set by init and read by each loadLibrary call in the same init.
     */
    private static File libDir;
    static boolean loaded;

    private static void loadLibrary(Context context, String name) {
        String path;
        // A missing or absent directory falls back to System.loadLibrary with the bare name.
        if (libDir == null || !libDir.exists()) {
            System.loadLibrary(name);
            return;
        }
        // x86 is checked first; an x86 device uses jni/x86, or jni/x86_64 in a 64-bit process. An arm64 process loading
        // "AlvaZa" gets libDir/jni/arm64-v8a/libAlvaZa.so.
        if (CpuInfoReader.isX86CPU()) {
            path = String.format("jni/%s/lib%s.so", new Object[]{is64Bit(context) ? "x86_64" : "x86", name});
        } else {
            if (is64Bit(context)) {
                path = "arm64-v8a";
            } else {
                path = "armeabi-v7a";
            }
            path = String.format("jni/%s/lib%s.so", new Object[]{path, name});
        }
        File file = new File(libDir, path);
        addNativeLibDir(context, file.getParentFile());
        System.load(file.getAbsolutePath());
    }

    /**
     * Libraries load in a fixed order. If one throws, loaded stays false and a later call starts
     * over from the first library.
     */
    public static void init(Context context, File file) {
        if (!loaded) {
            libDir = file;
            loadLibrary(context, "VEBase");
            loadLibrary(context, "AlvaZa");
            loadLibrary(context, "AlvaZaImpl");
            loaded = true;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    // Puts the directory first in the class loader's native library search path
    private static void addNativeLibDir(Context context, File file) {
        // Reaches the class loader's internal path list by reflection. Any failure is swallowed,
        // and System.load is still attempted with the absolute path.
        try {
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
            Field declaredField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(pathClassLoader);
            Field dirsField = obj.getClass().getDeclaredField("nativeLibraryDirectories");
            dirsField.setAccessible(true);
            ArrayList arrayList = (ArrayList) dirsField.get(obj);
            ArrayList newDirs;
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        // A directory already in the list is not added again.
                        if (isSameFile((File) it.next(), file)) {
                            return;
                        }
                    } else {
                        // Writes back a cloned list with the new directory at index 0 instead of
                        // editing the existing list in place.
                        newDirs = (ArrayList) arrayList.clone();
                        break;
                    }
                }
            } else {
                newDirs = new ArrayList();
            }
            newDirs.add(0, file);
            dirsField.set(obj, newDirs);
        } catch (Exception ignored) {
        }
    }

    private static boolean isSameFile(File file, File file2) {
        // Two null files count as the same.
        return file == file2 || (file != null && file.equals(file2));
    }

    private static boolean is64Bit(Context context) {
        // Reports the current process's width, not the device's, which picks 32-bit libraries in a
        // 32-bit process on a 64-bit device.
        return android.os.Process.is64Bit();
    }

    /**
     * Checks only the device's primary ABI string for "arm64".
     */
    private static boolean isArm64() {
        String abi;
        if (Build.SUPPORTED_ABIS.length > 0) {
            abi = Build.SUPPORTED_ABIS[0];
        } else {
            abi = null;
        }
        return abi != null && abi.contains("arm64");
    }
}
