/*
 * Scans storage into shared static lists of MediaInfo, split by photo or video and by folder.
 * initData runs the steps in a fixed order: it loads the raw scans, splits the general scan by
 * type, appends panorama items, filters phone photos, then builds the fun and combined lists. Each
 * builder clears its public list and refills it in place, so callers that hold a reference see the
 * new contents.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MediaAllFile;

public class MediaHelper {

    /**
     * Raw scan results set by getData: the general media list, then the SJCAM/fun and
     * SJCAM/panoram scans, each built from the two paths getSdPath and getSdPath2 give for that
     * folder.
     */
    private static List<MediaInfo> mMediaList;
    private static List<MediaInfo> funs;
    private static List<MediaInfo> panoram;

    public static ArrayList<MediaInfo> mMediaInfoVideo = new ArrayList<>();
    public static ArrayList<MediaInfo> mMediaInfoPhoto = new ArrayList<>();

    public static ArrayList<MediaInfo> funs_photo = new ArrayList<>();
    public static ArrayList<MediaInfo> funs_video = new ArrayList<>();
    public static ArrayList<MediaInfo> panoram_photo = new ArrayList<>();
    public static ArrayList<MediaInfo> panoram_video = new ArrayList<>();
    public static ArrayList<MediaInfo> panorams = new ArrayList<>();
    public static ArrayList<MediaInfo> xjResouse = new ArrayList<>();
    public static ArrayList<MediaInfo> mobilePhotos = new ArrayList<>();

    /**
     * getLocalData must come before getXJpanorams, or its clearing would wipe out the appended
     * panorama items, and getMobilePhotos must follow both so the photo list it filters is
     * complete.
     */
    public static void initData() {
        getData();
        getLocalData();
        getXJpanorams();
        getXJphotos();
        getXJVideos();
        getMobilePhotos();
        getXJResouse();
    }


    private static void getData() {
        mMediaList = MediaAllFile.getMediaList();
        funs = MediaAllFile.getMediaList4Path(FileUtils.getSdPath("SJCAM/fun"), FileUtils.getSdPath2("SJCAM/fun"));
        panoram = MediaAllFile.getMediaList4Path(FileUtils.getSdPath("SJCAM/panoram"), FileUtils.getSdPath2("SJCAM/panoram"));
    }

    /**
     * Reads mMediaList as the last getData call left it, so it must run after getData; an empty
     * scan leaves both lists empty and unsorted.
     */
    public static void getLocalData() {
        mMediaInfoPhoto.clear();
        mMediaInfoVideo.clear();
        if (!ListUtils.isEmpty(mMediaList)) {
            for (int i = 0; i < mMediaList.size(); i++) {
                // Type 1 goes to video and type 0 to photo; photos under SJCAM/TMP are dropped,
                // and any other type value is ignored.
                if (mMediaList.get(i).getType() == 1) {
                    mMediaInfoVideo.add(mMediaList.get(i));
                } else if (mMediaList.get(i).getType() == 0) {
                    if (!mMediaList.get(i).getPath().startsWith(FileUtils.getSdPath("SJCAM/TMP"))) {
                        mMediaInfoPhoto.add(mMediaList.get(i));
                    }
                }
            }
            Collections.sort(mMediaInfoPhoto);
            Collections.sort(mMediaInfoVideo);
        }
    }

    /**
     * Keeps only photos outside the fun, panoram and TMP folders, so the panorama photos that
     * getXJpanorams just appended are filtered out again.
     */
    private static List<MediaInfo> getMobilePhotos() {
        mobilePhotos.clear();
        if (!ListUtils.isEmpty(mMediaInfoPhoto)) {//手机拍照图片
            for (int i = 0; i < mMediaInfoPhoto.size(); i++) {
                final String path = mMediaInfoPhoto.get(i).getPath();
                if (path.startsWith(FileUtils.getSdPath("SJCAM/fun"))) {
                } else if (path.startsWith(FileUtils.getSdPath("SJCAM/panoram"))) {
                } else if (path.startsWith(FileUtils.getSdPath("SJCAM/TMP"))) {
                } else {
                    mobilePhotos.add(mMediaInfoPhoto.get(i));
                }
            }
        }
        Collections.sort(mobilePhotos);
        return mobilePhotos;
    }

    /**
     * Concatenates the fun scan and then the panoram scan, unsorted and with duplicates kept; both
     * lists must already be loaded by getData.
     */
    public static List<MediaInfo> getXJResouse() {
        xjResouse.clear();
        xjResouse.addAll(funs);
        xjResouse.addAll(panoram);
        return xjResouse;
    }

    public static List<MediaInfo> getXJphotos() {
        funs_photo.clear();
        if (!ListUtils.isEmpty(funs)) {
            for (int i = 0; i < funs.size(); i++) {
                final String path = funs.get(i).getPath();
                if (path.startsWith(FileUtils.getSdPath("SJCAM/fun"))) {
                    // The extension test ignores case, so IMG_01.JPG counts; fun files that are
                    // neither .jpg nor .mp4 land in neither list.
                    if (path.toLowerCase().endsWith(".jpg")) {
                        funs_photo.add(funs.get(i));
                    }
                }
            }
        }
        Collections.sort(funs_photo);
        return funs_photo;
    }

    public static List<MediaInfo> getXJVideos() {
        funs_video.clear();
        if (!ListUtils.isEmpty(funs)) {
            for (int i = 0; i < funs.size(); i++) {
                final String path = funs.get(i).getPath();
                if (path.startsWith(FileUtils.getSdPath("SJCAM/fun"))) {
                    if (path.toLowerCase().endsWith(".mp4")) {
                        funs_video.add(funs.get(i));
                    }
                }
            }
        }
        Collections.sort(funs_video);
        return funs_video;
    }

    public static List<MediaInfo> getXJpanorams() {
        panoram_photo.clear();
        panoram_video.clear();
        panorams.clear();
        if (!ListUtils.isEmpty(panoram)) {
            for (int i = 0; i < panoram.size(); i++) {
                final String path = panoram.get(i).getPath();
                if (path.startsWith(FileUtils.getSdPath("SJCAM/panoram"))) {
                    if (path.toLowerCase().endsWith(".jpg")) {
                        // Panorama items are appended after the entries getLocalData sorted, and
                        // those shared lists are not sorted again here.
                        mMediaInfoPhoto.add(panoram.get(i));
                        panoram_photo.add(panoram.get(i));
                    } else {
                        // Any non-.jpg file under panoram counts as a video, whatever its
                        // extension.
                        mMediaInfoVideo.add(panoram.get(i));
                        panoram_video.add(panoram.get(i));
                    }
                    panorams.add(panoram.get(i));
                }
            }
        }
        // Sorts and returns the raw panoram scan itself, not the panorams list built above.
        Collections.sort(panoram);
        return panoram;
    }
}
