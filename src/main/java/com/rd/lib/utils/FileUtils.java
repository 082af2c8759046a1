package com.rd.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

/**
 * 文件操作
 */

public class FileUtils {
    /**
     * 文件是否存在
     *
     * @param fullpath 全路径 (完整文件名路径)
     */
    public static boolean isExist(String fullpath) {
        // A null Context means any path starting with "asset" always yields false here, because
        // the asset branch needs a Context to open the stream.
        return isExist(null, fullpath);
    }

    /**
     * 判断assets文件是否存在(以asset://开头)
     */
    public static boolean isExist(Context context, String fullpath) {
        // Stays false for an empty or null path, and for an asset path when context is null.
        boolean result = false;
        if (!TextUtils.isEmpty(fullpath)) {
            if (!fullpath.startsWith("asset")) {
                result = isExist(new File(fullpath));
            } else {
                String assets = fullpath.replaceFirst("assets://", "").replaceFirst("asset://", "");
                if (context != null) {
                    InputStream stream = null;
                    try {
                        // An asset counts as present if it can be opened; unlike the File check,
                        // its length is not tested, so an empty asset still returns true.
                        stream = context.getAssets().open(assets);
                    } catch (Exception e) {
                    } finally {
                        // Set in finally so that a failed open, which leaves stream null, yields
                        // false without any exception escaping.
                        result = stream != null;
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 文件是否存在
     */
    public static boolean isExist(File file) {
        // Only an existing file with a positive length counts; an existing zero-length file is
        // deleted as a side effect and false is returned.
        if (null != file && file.exists()) {
            if (file.length() > 0) {
                return true;
            }
            file.delete();
        }
        return false;
    }


    /**
     * 读取文本文件
     */
    public static String readTxtFile(String fullpath) {
        return readTxtFile(null, fullpath);
    }


    /**
     * 读取文本文件 (支持asset://)
     */
    public static String readTxtFile(Context context, String fullpath) {
        if (TextUtils.isEmpty(fullpath)) {
            return null;
        }
        if (fullpath.toLowerCase().startsWith("asset://".toLowerCase()) && context != null) {
            try {
                // Any IOException from opening the asset is printed and turns into null.
                InputStream stream = context.getAssets().open(fullpath.replace("asset://", ""));
                return readStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return readTxtFile(new File(fullpath));
        }
    }

    /**
     * 读取文本文件
     */
    public static String readTxtFile(File file) {
        String result = null;
        // Missing or zero-length files return null without opening a stream, so an empty file
        // yields null rather than "".
        if (file != null && file.exists() && file.length() != 0) {
            try {
                InputStream is = new FileInputStream(file);
                result = readStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取文件流
     */
    private static String readStream(InputStream is) {
        if (is == null) {
            return null;
        }
        String s = null;
        InputStreamReader in = null;
        BufferedReader buffer = null;
        try {
            in = new InputStreamReader(is, "UTF-8");
            // Text is decoded as UTF-8 and read line by line, so "\r\n" and "\n" both become "\n"
            // in the result.
            buffer = new BufferedReader(in);
            StringBuffer result = new StringBuffer();
            String line;
            while ((line = buffer.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
            in.close();
            buffer.close();
            // The trim drops the trailing "\n" added after the last line, along with any leading
            // or trailing whitespace in the file itself.
            s = result.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffer != null)
                    buffer.close();
                if (in != null)
                    in.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
        return s;
    }


    /**
     * 建造一个文件 (包含目录)
     *
     * @param fullpath 全路径(完整文件名路径)
     */
    public static File buildFile(String fullpath, boolean isdir) {
        // A null path string makes the File constructor throw before the null check in the File
        // overload is reached.
        return buildFile(new File(fullpath), isdir);
    }

    /**
     * 建造一个文件 (包含目录)
     */
    public static File buildFile(File fullpathFile, boolean isDir) {
        if (null == fullpathFile) {
            return null;
        }
        if (isDir) {
            File dir = fullpathFile;
            dir.mkdirs();
        } else {
            // For a file, its parent must be non-null; a bare relative name such as "a.txt" has no
            // parent, and getParentFile() then throws. The file itself is not created, only its
            // folders.
            if (!fullpathFile.getParentFile().exists()) {
                fullpathFile.getParentFile().mkdirs();
                // A ".nomedia" marker is dropped only into a parent folder this call had to
                // create; failure to create it is ignored.
                File file = new File(fullpathFile.getParentFile(), ".nomedia");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                    }
                }
                // Only when the parent was created is the returned File rebuilt from the absolute
                // path; otherwise the argument is returned unchanged.
                fullpathFile = new File(fullpathFile.getAbsolutePath());
            }

        }
        return fullpathFile;
    }



    /**
     * 解压方法
     *
     * @param srcFile 被解压文件
     * @param dstFile 解压到目录 (如果没有使用zip文件的同名文件夹)
     * @return 解压内容的公共目录，没有则为解压目录
     * @throws IOException
     */
    public static String unzip(File srcFile, File dstFile) throws IOException {
        InputStream is = null;
        BufferedOutputStream bos = null;
        String result = null;
        ZipFile zf = null;
        try {
            // With no target folder, the zip's own path minus its last extension is used, e.g.
            // "/sdcard/pack.zip" becomes "/sdcard/pack". A path with no "." makes substring throw.
            if (dstFile == null) {
                //默认解压zip文件同目录同名文件夹
                String onlyPath = srcFile.getAbsolutePath();
                dstFile = new File(onlyPath.substring(0, onlyPath.lastIndexOf(".")));
            }
            zf = new ZipFile(srcFile);
            Enumeration entries = zf.entries();
            if (entries != null) {
                ArrayList<String> myDirPath = new ArrayList<String>();
                // Evaluates to "_macosx"; any extracted path containing it in any case is still
                // written but is not recorded as a content folder.
                String macosxPath = "_MACOSX".toLowerCase();
                // Resolved once so that each entry's canonical path can be compared against it by
                // prefix.
                String canonicalDstFilePath = dstFile.getCanonicalPath();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String zipName = entry.getName();
                    // An entry whose name contains "../" is logged and skipped without being
                    // written.
                    if (zipName.contains("../")) {
                        Log.e("FileUtils", "unzip:  SecurityException  zipName: " + zipName);
                        continue;
                    }
                    File targetFile = new File(dstFile, zipName);
                    //只是为了检查绝对路径
                    String targetCanonicalPath = targetFile.getCanonicalPath();
                    // The entry's canonical path must still start with the target's canonical path.
                    // Entries that resolve elsewhere, e.g. through a symlink, are skipped.
                    if (!targetCanonicalPath.startsWith(canonicalDstFilePath)) {
                        // Skipped entries are only logged; extraction continues with the next
                        // entry.
                        Log.e("FileUtils", "unzip:  SecurityException : " + targetFile.getAbsolutePath());
                        continue;
                    }
                    //如果是目录需要先创建
                    if (entry.isDirectory()) {
                        // Directory entries just create folders and are never added to myDirPath,
                        // so an archive holding only folders leads to the fallback result.
                        buildFile(targetFile, true);
                    } else {
                        File aimFile = buildFile(targetFile, false);
                        // An existing file at this path is overwritten. bos and is are reassigned
                        // per entry, so the finally block only closes the last pair.
                        bos = new BufferedOutputStream(new FileOutputStream(aimFile));
                        is = zf.getInputStream(entry);
                        byte[] buffer = new byte[4096];
                        int count;
                        // Copies until read returns -1. A 10000-byte entry is written as 4096,
                        // 4096 and 1808 bytes.
                        while ((count = is.read(buffer, 0, buffer.length)) >= 0) {
                            bos.write(buffer, 0, count);
                        }
                        bos.flush();
                        bos.close();
                        is.close();
                        //添加父目录
                        String myPath = targetFile.getAbsolutePath();
                        // Each recorded parent carries a trailing "/" and is added once, so
                        // myDirPath holds the distinct folders that received files.
                        if (!myPath.toLowerCase().contains(macosxPath)) {
                            String parentPath = aimFile.getParent() + "/";
                            if (!myDirPath.contains(parentPath)) {
                                myDirPath.add(parentPath);
                            }
                        }
                    }
                }
                //检查目录
                String thePath = null;
                // With one folder, that folder is the answer. With several, the common substring
                // is folded across all of them. For "/x/out/a/" and "/x/out/b/" this gives
                // "/x/out/".
                final int firstLevelDirCount = myDirPath.size();
                if (firstLevelDirCount >= 2) {
                    String commStr = myDirPath.get(0);
                    for (int i = 1; i < firstLevelDirCount; i++) {
                        String tempStr = myDirPath.get(i);
                        // The common substring need not be a path prefix or a full folder name.
                        // For example, "/x/out/ab/" and "/x/out/ac/" give "/x/out/a".
                        commStr = getCommonStr(commStr, tempStr);
                    }
                    if (!TextUtils.isEmpty(commStr)) {
                        thePath = commStr;
                    }
                } else if (firstLevelDirCount == 1) {
                    String theParentPath = myDirPath.get(0);
                    thePath = theParentPath;
                }
                if (!TextUtils.isEmpty(thePath)) {
                    File parentFile = new File(thePath);
                    // A result that is not an existing folder, such as "/x/out/a", is cut back to
                    // its parent with "/" appended, giving "/x/out/".
                    if (!parentFile.isDirectory()) {
                        thePath = parentFile.getParent() + "/";
                    }
                }
                myDirPath.clear();
                result = thePath;
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (zf != null) {
                zf.close();
            }
        }
        // When no files were recorded, or the common string came out empty, the target folder
        // itself is returned.
        if (TextUtils.isEmpty(result)) {//不存在合理的common目录直接返回同名文件夹
            result = dstFile.getAbsolutePath();
        }
        Log.i("FileUtils", "unzip:dst->" + result);
        return result;
    }


    /**
     * 解压方法
     *
     * @param zipFilePath       需要解压的文件路径
     * @param dstFileParentPath 解压目标文件的父路径，传null时解压到同目录下的zip同名文件夹下
     * @throws IOException
     */
    public static String unzip(String zipFilePath, String dstFileParentPath) throws IOException {
        // Only absolute zip paths starting with "/" are accepted; anything else returns null
        // without touching the disk.
        if (TextUtils.isEmpty(zipFilePath) || !zipFilePath.startsWith("/")) {
            return null;
        }
        File srcFile = new File(zipFilePath);
        File dstFile = null;
        // A missing or relative target path becomes null, which makes the File overload use the
        // zip's name-stripped folder.
        if (!TextUtils.isEmpty(dstFileParentPath) && dstFileParentPath.startsWith("/")) {
            dstFile = new File(dstFileParentPath);
        }
        return unzip(srcFile, dstFile);
    }

    /**
     * 获取两个字符串的最长公共子串
     */
    public static String getCommonStr(String strA, String strB) {
        // When both strings have the same length, strB is the one searched within strA.
        String minStr = strA.length() >= strB.length() ? strB : strA;
        String maxStr = strA.length() >= strB.length() ? strA : strB;
        String result = "";
        int comLen = minStr.length();
        // Brute force over every substring of the shorter string: "start = i++" moves start
        // forward by one each round, and i then sits one past it. A null argument throws; an empty
        // one gives "".
        for (int start = 0, i = start + 1; start < comLen; start = i++) {
            for (int j = i; j <= comLen; j++) {
                String sub = minStr.substring(start, j); //指定子字符串是否在此字符串中出现过
                // Only a strictly longer match replaces the result, so among equal-length matches
                // the first found in minStr wins.
                if (maxStr.contains(sub) && sub.length() > result.length()) {
                    result = minStr.substring(start, j);
                }
            }
        }
        return result;
    }

    /**
     * 用于递归删除文件夹下所有文件
     */
    public static void deleteAll(File file) {
        if (file != null && file.exists()) {
            try {
                if (file.isFile() || (file.list() != null && file.list().length == 0)) {// 如果文件是一个文件或者是一个空目录时，则可以执行删除。如果文件对象是文件夹，则递归进行删除。因为在递归的底层，必然是一个个空的文件夹或者一个个文件，所以只有进行这样的操作才能够保证递归的过程中被删除的是文件而不是有内容的文件夹。
                    file.delete();
                } else {
                    // A non-empty folder has its children removed first and is then deleted
                    // itself. Any exception is printed and swallowed, so a partial delete is
                    // silent.
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file1 : files) {
                            deleteAll(file1);
                        }
                    }
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除
     */
    public static void deleteAll(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            deleteAll(new File(filePath));
        }
    }

    /**
     * 文字记录到文件
     */
    public static boolean writeText2File(String text, String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        return writeText2File(text, new File(file));
    }

    /**
     * 文字写到文件
     */
    public static boolean writeText2File(String text, File file) {
        try {
            // Any existing content is truncated. A null text throws NullPointerException, which is
            // not caught here, while IO failures give false.
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(text.getBytes("UTF-8"));
            } finally {
                outputStream.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取外部文件夹路径
     */
    public static File getExternalFilesDirEx(Context context, String path) {
        File fileDir = null;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; when storage is not mounted, the
        // app-specific folder is not even tried.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            fileDir = context.getExternalFilesDir(path);
        }
        // Falls back to the path under the external storage root, which is returned without being
        // created or checked.
        if (fileDir == null || !fileDir.isDirectory()) {
            fileDir = new File(Environment.getExternalStorageDirectory(), path);
        }
        return fileDir;
    }

    /**
     * Progress runs from 0 to 100 through export.onProgress. IO failures are printed and reported
     * through onError, and both streams are closed in finally.
     */
    @Deprecated
    public static void copyFile(final File src, final File dst, IExport export) {
        boolean hasExport = export != null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            byte[] buffer = new byte[4096];
            int byteread;
            int lastProgress = 0;
            if (hasExport) {
                export.onProgress(0);
            }
            // available() taken before reading serves as the total size for the percentage.
            long availableByte = inputStream.available();
            long readByte = 0;
            while ((byteread = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteread);
                if (hasExport) {
                    readByte += byteread;
                    // Percentage of bytes copied, truncated. After 4096 of 10000 bytes this gives
                    // (int) 40.96, which is 40.
                    int progress = (int) ((0.0F + readByte) / availableByte * 100);
                    // Only rising values below 100 are sent, so the final 100 is always the one
                    // sent after the loop.
                    if (progress > lastProgress && progress < 100) {
                        export.onProgress(progress);
                        lastProgress = progress;
                    }
                }

            }
            if (hasExport) {
                export.onProgress(100);
            }
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (hasExport) {
                export.onError();
            }
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }


    /**
     * Copies on the calling thread in per-mille steps, 0 to 1000. Nothing happens, and no callback
     * fires, if src or dst is null or src does not exist.
     */
    public static void syncCopyFile(File src, File dst, IExport2 export) {
        if (src != null && dst != null && src.exists()) {
            boolean isCancel = false;
            boolean hasExport = export != null;
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(src);
                outputStream = new FileOutputStream(dst);
                byte[] buffer = new byte[4096];
                int byteread;
                double lastProgress = 0;
                if (hasExport) {
                    export.onProgress(0, 1000);
                }
                // available() on the open stream stands in for the file size, so progress is
                // readByte scaled to 1000. After 4096 of 10000 bytes it is 409.
                long availableByte = inputStream.available();
                long readByte = 0;
                while ((byteread = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteread);
                    if (hasExport) {
                        readByte += byteread;
                        int progress = (int) ((0.0F + readByte) / availableByte * 1000);
                        // A random threshold of up to 3 above the last value thins the callbacks,
                        // and values of 1000 are held back for the closing call.
                        if (progress > lastProgress + Math.random() * 3 && progress < 1000) {
                            lastProgress = progress;
                            isCancel = export.onProgress(progress, 1000);
                            if (isCancel) {
                                break;
                            }
                        }
                    }

                }

                // On cancel the partly written dst is deleted and no final 1000 is sent. Otherwise
                // 1000/1000 marks completion.
                if (isCancel) {
                    deleteAll(dst);
                } else {
                    if (hasExport) {
                        export.onProgress(1000, 1000);
                    }
                }
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (hasExport) {
                    export.onError();
                }
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Runs the copy in onBackground through ThreadPoolUtils.executeEx, and shares isCancel,
     * isError and readProgress between the callbacks of the anonymous runnable. The null and
     * existence checks on src and dst match those of syncCopyFile.
     */
    public static void AsyncCopyFile(final File src, final File dst, IExport2 export) {
        if (src != null && dst != null && src.exists()) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                boolean isCancel = false;
                boolean isError = false;
                boolean hasExport = export != null;
                int readProgress = 0;

                @Override
                public void onprogressUpdate(int progress) {
                    // A true return from the listener is recorded as a cancel request. The copy
                    // loop only reads that flag right after publishing a progress value.
                    if (hasExport && export.onProgress(progress, 1000)) {
                        isCancel = true;
                    }
                }

                @Override
                public void onBackground() {
                    FileInputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = new FileInputStream(src);
                        outputStream = new FileOutputStream(dst);
                        byte[] buffer = new byte[4096];
                        int byteread;
                        int lastProgress = 0;
                        long availableByte = inputStream.available();
                        long readByte = 0;
                        while ((byteread = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, byteread);
                            if (hasExport) {
                                readByte += byteread;
                                // Same per-mille scaling and random throttle as syncCopyFile. Each
                                // value passed to publishProgress is kept in readProgress.
                                readProgress = (int) ((0.0F + readByte) / availableByte * 1000);
                                if (readProgress > lastProgress + Math.random() * 3 && readProgress < 1000) {
                                    lastProgress = readProgress;
                                    publishProgress(readProgress);
                                    // Stops copying as soon as a cancel has been recorded. The
                                    // bytes already written stay in dst until onEnd removes them.
                                    if (isCancel) {
                                        break;
                                    }
                                }
                            }

                        }
                        inputStream.close();
                        outputStream.close();


                    } catch (IOException e) {
                        e.printStackTrace();
                        isError = true;
                    } finally {
                        FileUtils.closeQuietly(inputStream);
                        FileUtils.closeQuietly(outputStream);
                    }

                }

                @Override
                public void onStart() {
                    if (hasExport) {
                        export.onProgress(0, 1000);
                    }
                }

                @Override
                public void onEnd() {
                    // An error takes precedence over a cancel. A cancelled copy deletes dst, and
                    // only an uninterrupted one reports 1000/1000.
                    if (isError) {
                        if (hasExport) {
                            export.onError();
                        }
                    } else {
                        if (isCancel) {
                            FileUtils.deleteAll(dst);
                        } else {
                            if (hasExport) {
                                export.onProgress(1000, 1000);
                            }
                        }
                    }
                }
            });
        }

    }


    /**
     * Close failures are swallowed; the copy methods use this in finally after the normal close
     * calls.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Progress listener for copyFile, which reports a percentage from 0 to 100 and signals IO
     * failure through onError.
     */
    @Deprecated
    public interface IExport {
        void onProgress(int i);

        void onError();
    }

    public interface IExport2 {
        /**
         * Returning true asks the copy to stop; the copy methods in this class always pass 1000 as
         * total.
         */
        boolean onProgress(int currentProgress, int total);

        void onError();
    }
}
