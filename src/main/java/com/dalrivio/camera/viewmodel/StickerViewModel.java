/*
 * Extends the like model with _TYPE 2 and manages the active sticker. setSticker takes the
 * previous sticker off the BeautyModel, then resolves one for a local path through a per-path
 * cache and ProcessSticker, applies it and posts it. Template archives are unzipped into a cache
 * folder named from the URL's hash, and checkDir finds the folder that holds a config.json inside
 * such a tree.
 */
package com.dalrivio.camera.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.infer.bean.Sticker;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BeautyModel;
import com.dalrivio.camera.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class StickerViewModel extends BaseLikeViewModel {
    private static final String TAG = "StickerViewModel";
    private MutableLiveData<AETemplateInfo>
            mTemplateInfoMutableLiveData = new MutableLiveData<>(null);
    /**
     * Cache of resolved stickers keyed by path. Only non-null results are stored, so a path that
     * fails is processed again on the next call.
     */
    private HashMap<String, Sticker> mMap = new HashMap<>();
    private Sticker mSticker;
    private BeautyModel mBeautyModel;

    public StickerViewModel(@NonNull Application application) {
        super(application);
        _TYPE = 2;
    }

    public void setBeautyModel(BeautyModel beautyModel) {
        mBeautyModel = beautyModel;
    }

    public MutableLiveData<AETemplateInfo> getTemplateInfoMutableLiveData() {
        return mTemplateInfoMutableLiveData;
    }

    private MutableLiveData<Sticker> mLiveSticker = new MutableLiveData<>();

    public void setSticker(String url) {
        // The old sticker comes off the BeautyModel first, so a failed lookup below leaves no
        // sticker applied.
        if (null != mSticker) {
            if (null != mBeautyModel)
                mBeautyModel.removeSticker(mSticker);
            mSticker = null;
        }
        // An empty or missing path clears the sticker: the BeautyModel gets addSticker(null) and
        // observers receive null.
        if (TextUtils.isEmpty(url) || !FileUtils.isExist(url)) {
            if (null != mBeautyModel)
                mBeautyModel.addSticker(null);
            mSticker = null;
            getStickerNew().postValue(null);
            return;
        }
        Sticker sticker;
        sticker = mMap.get(url);
        if (null == sticker) {
            sticker = ProcessSticker.process(url);
            if (null != sticker) {
                mMap.put(url, sticker);
            }
        }
        if (null != sticker) {
            if (null != mBeautyModel)
                mBeautyModel.addSticker(sticker);
            mSticker = sticker;
        }
        // When no sticker resolves, nothing is posted, so observers keep the previous value even
        // though it was removed above.
        if(null != sticker){
            getStickerNew().postValue(sticker);
        }
    }

    public MutableLiveData<Sticker> getStickerNew() {
        return mLiveSticker;
    }

    public void setItem(AETemplateInfo item, File file) {
        File cache = getItemDir(item.getUrl());
        // On IOException the data path is left unchanged and the error is only printed.
        try {
            item.setDataPath(FileUtils.unzip(file, cache));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public File getItemDir(String url) {
        // The same URL always maps to the same folder. A negative hash such as -5 gives the name
        // "-5", and different URLs with equal hashes share a folder.
        String path = Integer.toString(url.hashCode());
        return new File(PathUtils.getCameraSticker(), path);
    }

    public static String checkDir(File filterFolder) {
        if (filterFolder.isDirectory()) {
            File[] listFile = filterFolder.listFiles();
            if (null != listFile) {
                int length = listFile.length;
                if (length >= 1) {
                    // A lone subfolder is followed down, so an archive wrapped in one top folder
                    // still resolves. A level with several entries, or with a single file, ends
                    // the descent.
                    if (length == 1 && listFile[0].isDirectory()) {
                        return checkDir(listFile[0]);
                    }
                    for (int cnt = 0; cnt < length; cnt++) {
                        if (listFile[cnt].getName().endsWith("config.json")) {
                            return filterFolder.getAbsolutePath();
                        }
                    }
                }
            }
        }
        return null;
    }
}
