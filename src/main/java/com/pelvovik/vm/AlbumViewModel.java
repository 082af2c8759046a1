/*
 * Builds the folder lists for a media picker in three flavours, chosen by an integer type: 0 for
 * all media, 1 for videos only and 2 for photos only. load decides whether a type needs scanning,
 * and loadDirectoryInfoList dispatches to one of three scanners. Each scanner runs on a pool
 * thread, groups the media store by bucket, counts valid items per folder, prepends an aggregate
 * entry, sorts by count and posts to mLiveDirectoryLiveData. Every scanner reads the public
 * bExitScanning flag between folders and items, so setting it ends a scan early but still posts
 * the partial result. Observers read the matching getter after each post.
 */
package com.pelvovik.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.model.DirectoryInfo;
import com.pelvovik.utils.FileUtils;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class AlbumViewModel extends ViewModel {
    /**
     * 正在遍历数据，还没结束
     */
    public volatile boolean bExitScanning = false;
    /**
     * 文件夹
     */
    public String[] mName = new String[3];

    /**
     * Type of the last load request; starts at 0.
     */
    private int mStatue = 0;

    private ArrayList<DirectoryInfo> mAllDirectoryInfos = new ArrayList<>();

    private ArrayList<DirectoryInfo> mVideoDirectoryInfos = new ArrayList<>();

    private ArrayList<DirectoryInfo> mPhotoDirectoryInfos = new ArrayList<>();

    private MutableLiveData<String> mLiveDirectoryLiveData = new MutableLiveData<>();

    public ArrayList<DirectoryInfo> getAllDirectoryInfos() {
        return mAllDirectoryInfos;
    }

    public ArrayList<DirectoryInfo> getVideoDirectoryInfos() {
        return mVideoDirectoryInfos;
    }

    public ArrayList<DirectoryInfo> getPhotoDirectoryInfos() {
        return mPhotoDirectoryInfos;
    }

    public MutableLiveData<String> getLiveDirectoryLiveData() {
        return mLiveDirectoryLiveData;
    }

    public void init(Context context) {
        mName[0] = context.getString(R.string.camera_roll);
        mName[1] = context.getString(R.string.allvideo);
        mName[2] = context.getString(R.string.allphoto);
    }

    public int getStatue() {
        return mStatue;
    }

    public void setStatue(int _statue) {
        mStatue = _statue;
    }

    /**
     * 根据类型，检测数据是否已经加载过
     */
    public void load(Context context, int statue) {
        // A request for the type that is already current only re-posts an empty string, so
        // observers refresh from the existing list.
        if (statue == getStatue()) {
            getLiveDirectoryLiveData().postValue("");
        } else {
            setStatue(statue);
            // A new type is scanned only when its list is still empty; a list filled earlier is
            // reused with just a notification. For example, once videos have been scanned,
            // switching away and back to type 1 posts without a new scan.
            if (statue == 0 && getAllDirectoryInfos().size() <= 0) {
                loadDirectoryInfoList(context, statue);
            } else if (statue == 1 && getVideoDirectoryInfos().size() <= 0) {
                loadDirectoryInfoList(context, statue);
            } else if (statue == 2 && getPhotoDirectoryInfos().size() <= 0) {
                loadDirectoryInfoList(context, statue);
            } else {
                getLiveDirectoryLiveData().postValue("");
            }
        }
    }

    /**
     * 加载文件夹信息
     */
    public void loadDirectoryInfoList(Context context, int statue) {
        // Values other than 0, 1 or 2 do nothing and post nothing.
        if (statue == 0) {
            loadAllDirectoryInfo(context);
        } else if (statue == 1) {
            loadVideoDirectoryInfo(context);
        } else if (statue == 2) {
            loadPhotoDirectoryInfo(context);
        }
    }

    //按数量从多到少排序
    private static final Comparator<DirectoryInfo> imageComparator = (o1, o2) -> {
        final int l = Integer.parseInt(o1.getSize());
        final int r = Integer.parseInt(o2.getSize());
        if (l > r) {
            return -1;
        } else if (l == r) {
            return 0;
        } else {
            return 1;
        }
    };

    /**
     * 加载照片文件夹信息
     */
    private void loadPhotoDirectoryInfo(Context context) {
        // A missing list or a pending stop request skips the scan, leaving both the list and the
        // LiveData untouched.
        if (mPhotoDirectoryInfos == null || bExitScanning)
            return;
        // The scan runs off the calling thread. Locking the list keeps two scans of the same type
        // from interleaving their clear and add calls.
        ThreadPoolUtils.executeEx(() -> {
            synchronized (mPhotoDirectoryInfos) {
            mPhotoDirectoryInfos.clear();
            // This query only supplies the map from bucket id to name; each bucket is then queried
            // on its own.
            ImageManager.ImageListParam imageListParam = ImageManager.allPhotos(true, true);
            IImageList imageList = ImageManager.makeImageList(context.getContentResolver(), imageListParam);
            int count = 0;
            IImage first = null;
            final Map<String, String> ids = imageList.getBucketIds();
            for (Map.Entry<String, String> stringStringEntry : ids.entrySet()) {
                if (bExitScanning) {
                    break;
                }
                String key = stringStringEntry.getKey();
                // Entries with a null bucket id are skipped.
                if (key == null) {
                    continue;
                }
                String value = stringStringEntry.getValue();
                ImageManager.ImageListParam param = ImageManager.allPhotos(true);
                param.mBucketId = key;
                IImageList list = ImageManager.makeImageList(context.getContentResolver(), param);
                if (list == null) {
                    continue;
                }
                int bucketCount = list.getCount();
                //文件夹封面：最后一张有效的图片
                IImage cover = null;
                int validCount = 0;
                for (int index = 0; index < bucketCount && !bExitScanning; index++) {
                    IImage iImage = list.getImageAt(index);
                    if (!iImage.isValid()) {
                        continue;
                    }
                    validCount++;
                    if (first == null) {
                        first = iImage;
                    }
                    cover = iImage;
                }

                // Folders with no valid image get no entry, but their list is still closed below.
                if (validCount > 0) {
                    count += validCount;
                    mPhotoDirectoryInfos.add(new DirectoryInfo(key, value, String.valueOf(validCount), cover));
                }
                list.close();
            }

            // The aggregate entry uses id "0" and the sum of all per-folder counts, e.g. folders
            // of 5 and 12 give 17. With no folders it has count 0 and a null cover.
            DirectoryInfo directoryInfo = new DirectoryInfo("0", context.getString(R.string.allphoto),
                    String.valueOf(count), first);
            mPhotoDirectoryInfos.add(0, directoryInfo);
            imageList.close();

            // The aggregate total is never smaller than any folder count, and the sort is stable,
            // so the aggregate entry inserted at index 0 stays first.
            Collections.sort(mPhotoDirectoryInfos, imageComparator);
            // postValue is needed because this runs on a pool thread. The posted text is only the
            // list hash; observers read the list itself through its getter.
            mLiveDirectoryLiveData.postValue("" + mPhotoDirectoryInfos.hashCode());
            }
        });
    }

    /**
     * 加载视频文件夹信息
     */
    private void loadVideoDirectoryInfo(Context context) {
        if (mVideoDirectoryInfos == null || bExitScanning)
            return;
        ThreadPoolUtils.executeEx(() -> {
            synchronized (mVideoDirectoryInfos) {
            mVideoDirectoryInfos.clear();
            ImageManager.ImageListParam videoListParam = ImageManager.allVideos(true, true);
            IImageList videoList = ImageManager.makeImageList(context.getContentResolver(), videoListParam);
            final Map<String, String> ids = videoList.getBucketIds();
            IVideo videoFirst = null;
            int count = 0;
            for (Map.Entry<String, String> stringStringEntry : ids.entrySet()) {
                if (bExitScanning) {
                    break;
                }
                String key = stringStringEntry.getKey();
                if (key == null) {
                    continue;
                }
                String value = stringStringEntry.getValue();
                // The same param object is reused with its bucket id overwritten for each folder,
                // so each per-folder query is the video query narrowed to that bucket.
                videoListParam.mBucketId = key;
                IImageList imageList = ImageManager.makeImageList(context.getContentResolver(), videoListParam);
                if (imageList == null) {
                    continue;
                }
                int imageCount = imageList.getCount();
                //文件夹封面：最后一个有效的视频
                IVideo cover = null;
                int validCount = 0;
                for (int i = 0; i < imageCount && !bExitScanning; i++) {
                    // Items are cast to IVideo, so the video query must yield only IVideo items or
                    // the cast throws.
                    IVideo iImage = (IVideo) imageList.getImageAt(i);
                    //过滤无法识别
                    if (iImage == null || !iImage.isValid()
                            || iImage.getId() <= 0
                            || iImage.getDuration() < 10
                            || !FileUtils.isExist(iImage.getDataPath())) {
                        continue;
                    }
                    validCount++;
                    if (videoFirst == null) {
                        videoFirst = iImage;
                    }
                    cover = iImage;
                }
                if (validCount > 0) {
                    count += validCount;
                    mVideoDirectoryInfos.add(new DirectoryInfo(key, value, String.valueOf(validCount), cover));
                }
                imageList.close();
            }


            // As with photos, this entry carries the total count, and its cover is the first valid
            // video found in any folder.
            DirectoryInfo directoryInfo = new DirectoryInfo("0", context.getString(R.string.allvideo), String.valueOf(count), videoFirst);
            mVideoDirectoryInfos.add(0, directoryInfo);
            videoList.close();

            Collections.sort(mVideoDirectoryInfos, imageComparator);
            mLiveDirectoryLiveData.postValue("" + mVideoDirectoryInfos.hashCode());
            }
        });

    }

    /**
     * 加载文件夹信息
     */
    private void loadAllDirectoryInfo(Context context) {
        if (mAllDirectoryInfos == null || bExitScanning)
            return;
        ThreadPoolUtils.executeEx(() -> {
            synchronized (mAllDirectoryInfos) {
            mAllDirectoryInfos.clear();
            ImageManager.ImageListParam imageListParam = ImageManager.allMedia(true, true);
            IImageList imageList = ImageManager.makeImageList(context.getContentResolver(), imageListParam);
            int count = 0;
            IImage first = null;
            final Map<String, String> ids = imageList.getBucketIds();
            for (Map.Entry<String, String> stringStringEntry : ids.entrySet()) {
                if (bExitScanning) {
                    break;
                }
                String key = stringStringEntry.getKey();
                if (key == null) {
                    continue;
                }
                String value = stringStringEntry.getValue();
                // The all-media param is reused the same way, narrowed to one bucket per pass.
                imageListParam.mBucketId = key;
                IImageList list = ImageManager.makeImageList(context.getContentResolver(), imageListParam);
                if (list == null) {
                    continue;
                }
                int bucketCount = list.getCount();
                //文件夹封面：最后一个有效的媒体
                IImage cover = null;
                int validCount = 0;
                for (int index = 0; index < bucketCount && !bExitScanning; index++) {
                    IImage image = list.getImageAt(index);
                    // Any valid item counts, except that videos also need a duration of at least
                    // 10. Shorter clips are therefore left out of both the folder count and the
                    // total, while images have no duration check.
                    if (image.isValid()) {
                        if (image instanceof IVideo) {//当前是一个视频 超过最大录制时间，但是可以改成循环使用，不在这里被过滤
                            IVideo iVideo = (IVideo) image;
                            if (iVideo.getDuration() < 10) {
                                continue;
                            }
                        }
                        validCount++;
                        if (first == null) {
                            first = image;
                        }
                        cover = image;
                    }
                }

                if (validCount > 0) {
                    count += validCount;
                    mAllDirectoryInfos.add(new DirectoryInfo(key, value, String.valueOf(validCount), cover));
                }
                list.close();
            }

            DirectoryInfo directoryInfo = new DirectoryInfo("0", context.getString(R.string.camera_roll),
                    String.valueOf(count), first);
            mAllDirectoryInfos.add(0, directoryInfo);
            imageList.close();

            Collections.sort(mAllDirectoryInfos, imageComparator);
            mLiveDirectoryLiveData.postValue("" + mAllDirectoryInfos.hashCode());
            }
        });
    }
}
