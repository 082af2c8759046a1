/*
 * Collects image, video and audio entries from the device's external MediaStore into one shared
 * static list, keeping only entries whose file exists and is non-empty. getMediaList() rebuilds
 * that list by clearing it, running the private per-type query three times and sorting the result.
 * getAllMediaList and getMediaList4Path only read the list, so they reflect the most recent
 * rebuild. A separate static slot holds a list handed in by a caller.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class MediaAllFile {
	/**
	 * Filled only by getMediaList(int) and cleared at the start of each getMediaList() rebuild;
	 * callers receive this same instance, so a later rebuild changes lists they already hold.
	 */
	public static List<MediaInfo> mVideoList = new ArrayList<>();
	public static List<MediaInfo> mTmpDatas;

	/**
	 * Keeps the reference as given and replaces any earlier one.
	 */
	public static void putTmpData(List<MediaInfo> mTmpDatas){
		MediaAllFile.mTmpDatas=mTmpDatas;
	}

	public static List<MediaInfo> getmTmpDatas(){
		return mTmpDatas;
	}
	
	public static List<MediaInfo> getMediaList() {
		mVideoList.clear();
		// 0：图片，1：视频，2：音频
		getMediaList(0);
		getMediaList(1);
		getMediaList(2);
		// The order comes from MediaInfo's own comparison, across all three kinds together.
		Collections.sort(mVideoList);
		return mVideoList;
	}
	
	public static List<MediaInfo> getAllMediaList() {
		return mVideoList;
	}
	
	/**
	 * 
	 * @param FilePath1 list指定的路径
	 * @param FilePath2 第二个路径，可为空
	 */
	public static List<MediaInfo> getMediaList4Path(String FilePath1, String FilePath2) {
		// Each entry is matched on its parent directory: "/sdcard/DCIM/a.jpg" gives
		// "/sdcard/DCIM". When FilePath2 is null or empty, only FilePath1 can match.
		List<MediaInfo> mPathList = new ArrayList<>();
		for (MediaInfo info : mVideoList) {
			String fullPath = new File(info.path.getPath()).getParentFile()
					.toString();
			if (TextUtils.isEmpty(FilePath2)) {
				if (StrUtils.equalsIgnoreCase(fullPath, FilePath1)) {
					mPathList.add(info);
				} 
			} else if (StrUtils.equalsIgnoreCase(fullPath, FilePath1)
					|| StrUtils.equalsIgnoreCase(fullPath,FilePath2)) {
				mPathList.add(info);
			} 
		}
		return mPathList;
	}

	/**
	 * Runs one MediaStore query. Type 1 is video, 2 is audio, and 0 or any other value is images.
	 * Matching rows are appended to mVideoList without clearing it.
	 */
	private static void getMediaList(int type) {
		ContentResolver cr = UIUtils.getContext().getContentResolver();
		Uri EXTERNAL_CONTENT_URI;

		String[] columnsImage = { ImageColumns._ID, ImageColumns.DATA,
				ImageColumns.DATE_ADDED, ImageColumns.WIDTH,
				ImageColumns.HEIGHT, };
		String[] columnsVidoe = { VideoColumns._ID, VideoColumns.DATA,
				VideoColumns.DATE_ADDED, VideoColumns.DURATION, };
		String[] columnsAudio = { MediaColumns._ID, MediaColumns.DATA,
				MediaColumns.DATE_ADDED, };

		// Columns start as the image set, so the image case only has to pick the URI.
		String[] columns = columnsImage;
		switch (type) {
		case 1:
			EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			columns = columnsVidoe;
			break;
		case 2:
			EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			columns = columnsAudio;
			break;
		case 0:
		default:
			EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			break;
		}
		Uri FILES_CONTENT_URI = MediaStore.Files
				.getContentUri("external");
		
		Cursor cursor = cr.query(EXTERNAL_CONTENT_URI, columns, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				MediaInfo info = new MediaInfo();
				// DATA and DATE_ADDED are the shared MediaColumns names, so these lookups work for
				// all three column sets.
				info.path = toUri(cursor
						.getString(cursor.getColumnIndexOrThrow(ImageColumns.DATA)));
				info.date = cursor.getLong(cursor
						.getColumnIndexOrThrow(ImageColumns.DATE_ADDED));
				// Every entry gets type 1, whichever kind of media it is.
				info.setType(1);
				if(type==1){
					// Position 3 is DURATION in the video column array; in the image array,
					// positions 3 and 4 are WIDTH and HEIGHT.
					info.duration = cursor.getLong(3);// duration
					LogUtils.d("duration:" + info.duration);
				}else if(type==0){
					int w = cursor.getInt(3);// width
					int h = cursor.getInt(4);// height
					// Skipping a zero size avoids dividing by zero. For example, 1920x1080 gives a
					// scale of about 1.78.
					if(w>0&&h>0)
					info.scale = (float) w / h;
				}
				// Rows whose file is missing or zero bytes long are dropped.
				if(FileUtils.fileExists(info.path.getPath())){
					File file = new File(info.path.getPath());
					if(file.length()>0){
						mVideoList.add(info);
					}
				}
			} while (cursor.moveToNext());
		}
		if(cursor!=null){
			cursor.close();
		}
	}

	private static Uri toUri(String path) {
		return new Uri.Builder().scheme("file").authority("").path(path).build();
	}

}
