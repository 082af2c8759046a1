/*
 * Scans a directory on a background pool thread and posts its playable videos, newest first, to a
 * LiveData that starts as null. Each non-hidden regular file with a positive duration becomes a
 * RecordVideoInfo with its name, path, modification time, duration and a human-readable size.
 * Directories and zero-duration files are skipped. If the directory cannot be listed, nothing is
 * posted and observers keep the previous value.
 */
package com.sr.uisdk.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sr.uisdk.bean.RecordVideoInfo;
import com.sr.uisdk.utils.Utils;
import com.sr.uisdk.utils.VideoUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoLibraryFragmentViewModel extends ViewModel {
    /**
     * Sorts by create time in descending order, so the most recently modified file comes first.
     */
    private final Comparator<RecordVideoInfo> imageComparator = (arg0, arg1) -> Long.compare(arg1.getCreateTime(), arg0.getCreateTime());

    private FileFilter mFileFilter = file -> !file.isHidden();

    private MutableLiveData<List<RecordVideoInfo>> mListLiveData = new MutableLiveData<>(null);

    public MutableLiveData<List<RecordVideoInfo>> getListLiveData() {
        return mListLiveData;
    }

    public void load(String dir) {
        ThreadPoolUtils.executeEx(() -> {
            File f = new File(dir);
            final File[] fs = f.listFiles(mFileFilter);
            if (fs != null) {
                ArrayList<RecordVideoInfo> listItems = new ArrayList<>();

                for (File temp : fs) {
                    RecordVideoInfo item = new RecordVideoInfo();
                    if (!temp.isDirectory()) {
                        float itemDuration = VideoUtils.getMusicItemDuration(temp.getAbsolutePath());
                        if (itemDuration > 0) {
                            item.setDirectory(false);
                            item.setName(Utils.getFileName(temp.getAbsolutePath()));
                            item.setPath(temp.getAbsolutePath());
                            item.setCreateTime(temp.lastModified());
                            // The int cast truncates the float duration toward zero.
                            item.setDuration((int) itemDuration);

                            item.setSize(sizeValueToString(temp.length(), null));

                            listItems.add(item);
                        }
                    }
                }

                Collections.sort(listItems, imageComparator);

                mListLiveData.postValue(listItems);
            }
        });
    }

    /**
     * Divides by 1024 while the value exceeds 900, stepping the unit up from none to PB. It then
     * picks decimals by magnitude: two below 1, one below 10, none otherwise. For 1,000,000 bytes:
     * 976.56 KB, then 0.954 MB, giving "0.95MB"; 500 bytes give "500" with no unit.
     */
    private String sizeValueToString(long size, StringBuilder result) {
        String st = "";
        float value = size;
        if (result == null)
            result = new StringBuilder(32);
        if (value > 900F) {
            value /= 1024F;
            st = "KB";
        }
        if (value > 900F) {
            value /= 1024F;
            st = "MB";
        }
        if (value > 900F) {
            value /= 1024F;
            st = "GB";
        }
        if (value > 900F) {
            value /= 1024F;
            st = "TB";
        }
        if (value > 900F) {
            value /= 1024F;
            st = "PB";
        }
        String t;
        if (value < 1F)
            t = String.format("%.2f", value);
        else if (value < 10F)
            t = String.format("%.1f", value);
        else if (value < 100F)
            t = String.format("%.0f", value);
        else
            t = String.format("%.0f", value);

        result.append(t);
        result.append(st);
        return result.toString();
    }
}
