/*
 * Holds the imported audio list for one source type and adds new imports to it. load reads on a
 * pool thread and posts the result. Type 4 means songs scanned from the device MediaStore; any
 * other type reads ImportData rows of that type. addItem probes a file, stores it under the
 * current type and reloads, so setType must be called before either method.
 */
package com.dalrivio.music.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.AudioConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.bean.MusicData;
import com.dalrivio.helper.UriUtils;
import com.dalrivio.music.database.ImportData;
import com.dalrivio.music.utils.AudioUtils;

import java.io.File;
import java.util.List;

public class ImportViewModel extends ViewModel {
    private final MutableLiveData<List<MusicData>> mLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MusicData>> getLiveData() {
        return mLiveData;
    }

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void load(Context context) {
        ThreadPoolUtils.executeEx(() -> {
            // The type is read when the task runs, not when load is called.
            if (type == 4) {
                mLiveData.postValue(AudioUtils.getAllSongs(context));
            } else {
                List<MusicData> all = ImportData.getInstance().getAll(type);
                mLiveData.postValue(all);
            }
        });
    }

    public void addItem(Context context, String data) {
        String path = UriUtils.getAbsolutePath(context, data);
        // The MusicData keeps the original data string, while the probe and the name use the
        // resolved absolute path.
        final MusicData md = new MusicData(data);
        // The probe runs on the calling thread.
        float mediaInfo = VirtualAudio.getMediaInfo(path, new AudioConfig());
        String name = new File(path).getName();
        // Only the last extension is cut, so "song.live.mp3" becomes "song.live"; a name without a
        // dot is kept whole.
        if (name.contains("."))
            name = name.substring(0, name.lastIndexOf("."));
        md.setName(name);
        // The probed value is converted from seconds to milliseconds.
        md.setDuration(MiscUtils.s2ms(mediaInfo));
        ImportData.getInstance().add(md, type);
        //刷新
        load(context);
    }

}
