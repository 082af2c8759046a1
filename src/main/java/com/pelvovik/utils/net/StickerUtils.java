/*
 * Holds two in-memory sticker lists: custom stickers from LocalStickerData and downloaded ones
 * from StickerData. initDown rebuilds both and, once per install flag, moves matching WordData
 * entries into the custom list and database. getStyleInfo searches the custom list before the
 * downloaded one. Static helpers fill a StyleInfo's frames and duration from APNG/PNG or video
 * files, and media2Sticker turns a picture or video into a custom sticker folder with a
 * config.json. The lists are plain ArrayLists, and only putStyleInfo is synchronized.
 */
package com.pelvovik.utils.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.database.LocalStickerData;
import com.pelvovik.database.StickerData;
import com.pelvovik.database.WordData;
import com.pelvovik.model.ApngInfo;
import com.pelvovik.model.FrameInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.TimeArray;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.apng.animation.apng.decode.APNGParser;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.helper.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerUtils {
	private static final String TAG = "StickerUtils";
	private final ArrayList<StyleInfo> mStyleList = new ArrayList<StyleInfo>();
	private final ArrayList<StyleInfo> mStyleDownList = new ArrayList<StyleInfo>();

	private static StickerUtils instance;
	public static final String FILE_GIF = "gif";
	public static final String FILE_APNG = "apng";
	public static final String FILE_WEBP = "webp";
	public static final String FILE_WEBM = "webm";
	public static final String FILE_MP4 = "mp4";
	/**
	 * Prefix shared by the custom sticker folder name, resourceId and category in media2Sticker.
	 */
	public static final String LOCAL_STICKER = "custom_";//自定义标识

	public static StickerUtils getInstance() {
		if (instance == null) {
			instance = new StickerUtils();
		}
		return instance;
	}

	private StickerUtils() {

	}

	/**
	 * Both lists are cleared and reloaded, so calling this again drops anything added with
	 * putStyleInfo or appendDownload.
	 */
	public void initDown(boolean needAnimFirst) {

		mStyleDownList.clear();
		ArrayList<StyleInfo> list = StickerData.getInstance().getAll(needAnimFirst);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			StyleInfo info = list.get(i);
			if (!TextUtils.isEmpty(info.mlocalpath)) {
				File destDir = new File(info.mlocalpath);
				CommonStyleUtils.checkStyle(destDir, info);
			}
			// Every downloaded entry is tagged STYPE.special, whether or not it has a local path.
			info.st = CommonStyleUtils.STYPE.special;
			mStyleDownList.add(info);
		}

		mStyleList.clear();
        ArrayList<StyleInfo> localList = LocalStickerData.getInstance().getAll();

		for (int i = 0, len = localList.size(); i < len; i++) {
			StyleInfo info = localList.get(i);
			if (!TextUtils.isEmpty(info.mlocalpath)) {
				File destDir = new File(info.mlocalpath);
				CommonStyleUtils.checkStyle(destDir, info);
			}
			mStyleList.add(info);
		}
        // The migration runs only while the AppConfiguration flag is unset, and the flag is set
        // afterwards, so later calls skip it.
        if (!AppConfiguration.isFixTemplateStickerDb()) {
            fixTemplateStickerDbImp();
            AppConfiguration.fixTemplateStickerDb();
        }
	}

	// 修复:将WordData中的贴纸迁移到LocalStickerData
	private void fixTemplateStickerDbImp() {
		ArrayList<StyleInfo> list = WordData.getInstance().getAll();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			StyleInfo info = list.get(i);
			// Only entries whose local path contains "/file/Sticker/" are moved; all others stay
			// in WordData.
			if (!TextUtils.isEmpty(info.mlocalpath) && info.mlocalpath.contains("/file/Sticker/")) {
				File destDir = new File(info.mlocalpath);
				CommonStyleUtils.checkStyle(destDir, info);
				// 添加
				mStyleList.add(info);
				// 从WordData中删除
				WordData.getInstance().delete(info.mlocalpath);
				LocalStickerData.getInstance().replace(info);
				// After removing the current element, i and size are both decremented so the loop
				// does not skip the item that moves into slot i. Example: with size 3 and a
				// removal at i=1, i becomes 0 and then 1, which now holds the old third item.
				list.remove(info);
				i--;
				size--;

			}
		}
	}

	public StyleInfo getStyleInfo(int pid, String rid) {
		StyleInfo info = null;
		// Any exception during lookup is printed and treated as not found, so the result is null.
		try {
			if (mStyleList.size() != 0) {
				info = getStyleInfo(mStyleList, pid, rid);
			}
			if (info == null && mStyleDownList.size() != 0) {
				info = getStyleInfo(mStyleDownList, pid, rid);
			}
			if (info != null) {
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized void putStyleInfo(StyleInfo info) {
		int i = 0;
		// Entries are matched by pid only; the first match is replaced in place.
		for (i = 0; i < mStyleList.size(); i++) {
			if (info.pid == mStyleList.get(i).pid) {
				mStyleList.set(i, info);
				break;
			}
		}
		// i equals the list size only when the loop found no pid match, which is the append case.
		if (i >= mStyleList.size()) {
			mStyleList.add(info);
		}
	}

	public ArrayList<StyleInfo> getStyleInfoList() {
		// Returns the live list itself, so changes by the caller alter this instance's state.
		return mStyleList;
	}

	public ArrayList<StyleInfo> getDBStyleInfoList() {
		return mStyleDownList;
	}

	public void recycle() {
		mStyleDownList.clear();
		mStyleList.clear();
	}

	private StyleInfo getStyleInfo(ArrayList<StyleInfo> styles, int pid, String rid) {
		int size = styles.size();
		for (int i = 0; i < size; i++) {
			StyleInfo info = styles.get(i);

			// For each entry, pid is tested first; a resource id match counts only for a non-empty
			// rid and an existing local path. The earliest entry meeting either test wins.
			if (info.pid == pid) {
				return info;
			}
			if (!TextUtils.isEmpty(rid) && rid.equals(info.resourceId) && FileUtils.isExist(info.mlocalpath)) {

				return info;
			}
		}
		return null;
	}

	public static void initApng(String fileName, File filedest, StyleInfo info) {
		// Prefers fileName.png and falls back to fileName.apng. If neither exists, info is left
		// fully unchanged, including its frames.
		File f = new File(filedest, fileName + ".png");
		if (!f.exists()) {
			f = new File(filedest, fileName + ".apng");
		}

		if (!f.exists()) {
			return;
		}

		info.frameArray.clear();

		if (APNGParser.isAPNG(f.getAbsolutePath())) {

			ApngInfo apngInfo = ApngInfo.createApng(f, fileName);
			// Frames are spaced by one item duration converted to milliseconds. Example: 0.1 s
			// gives 100 ms, and 5 frames get times 0, 100, 200, 300 and 400 with du = 500.
			int fetchFrameTime = MiscUtils.s2ms(apngInfo.getItemDuration());
			int count = apngInfo.getFrameList().size();

			for (int i = 0; i < count; i++) {
				int offsetTime = fetchFrameTime * i;
				FrameInfo mCurFrameInfo = new FrameInfo();
				mCurFrameInfo.time = offsetTime;
				mCurFrameInfo.pic = apngInfo.getFrameList().get(i);
				info.frameArray.put(offsetTime, mCurFrameInfo);
			}
			info.du = count * fetchFrameTime;
		} else {
			// A non-animated image is copied to fileName0.png and used as one frame at time 0 with
			// a fixed 200 ms duration.
			File png0 = new File(filedest, fileName + 0 + ".png");
			FileUtils.syncCopyFile(f, png0, null);
			FrameInfo mCurFrameInfo = new FrameInfo();
			mCurFrameInfo.time = 0;
			mCurFrameInfo.pic = PathUtils.getFilePath(png0);
			info.frameArray.put(0, mCurFrameInfo);
			info.du = 200;
		}


		// A default play range of 0 to du is added only when no time ranges exist yet.
		if (info.timeArrays.isEmpty()) {
			info.timeArrays.add(new TimeArray(0, info.du));
		}

	}

	public static void initStickerVideo(String fileName, File filedest, StyleInfo info) {

		String type = "mp4";
		// fileType 2 selects webm; any other value selects mp4.
		if (info.fileType == 2) {
			type = "webm";
		}
		File video = new File(filedest, fileName + "." + type);
		File png0 = new File(filedest, fileName + 0 + "." + type);
		if (!video.exists() && !png0.exists()) {
			Log.e(TAG, "initStickerVideo: file not found");
			return;
		}
		// Either fileName.ext or fileName0.ext is enough; the 0-suffixed copy is created when
		// missing and is what the frame points to.
		if (!png0.exists()) {
			com.alvaza.base.lib.utils.FileUtils.syncCopyFile(video, png0, null);
		}
		info.frameArray.clear();


		try {
			MediaObject object = new MediaObject(png0.getAbsolutePath());
			FrameInfo mCurFrameInfo = new FrameInfo();
			mCurFrameInfo.time = 0;
			mCurFrameInfo.pic = object.getMediaPath();
			info.frameArray.put(0, mCurFrameInfo);
			// The duration in seconds is scaled to milliseconds and truncated, e.g. 2.5 s gives
			// 2500.
			info.du = (int) (object.getDuration() * 1000);
			if (info.timeArrays.isEmpty()) {
				info.timeArrays.add(new TimeArray(0, info.du));
			}

		} catch (InvalidArgumentException e) {
			e.printStackTrace();
		}


	}

	public static void readSize(StyleInfo info) {
		// Size comes from the media at index 0 of frameArray; w and h stay unchanged if it is
		// missing or cannot be opened.
		if (info.frameArray.size() > 0) {
			String mediaPath = info.frameArray.valueAt(0).pic;
			if (FileUtils.isExist(mediaPath)) {
				try {
					MediaObject mediaObject = new MediaObject(mediaPath);
					info.w = mediaObject.getWidth();
					info.h = mediaObject.getHeight();
				} catch (InvalidArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static boolean isGif(File file) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			byte[] bytes = new byte[6];
			inputStream.read(bytes);
			inputStream.close();
			// Accepts only the six-byte headers GIF87a and GIF89a. A file shorter than six bytes
			// leaves zeros in the buffer and fails the check.
			if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == '8' && (bytes[4] == '7' || bytes[4] == '9') && bytes[5] == 'a') {
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void appendDownload(final StyleInfo info) {
		// Appends without a duplicate check.
		mStyleDownList.add(info);
	}

	/**
	 * 图片转贴纸
	 */
	public StyleInfo media2Sticker(final Context context, MediaObject mediaObject, File parentDir) {
		String absolutePath = parentDir.getPath();
		// The folder name comes from mediaObject.hashCode(), and all files go into its "file"
		// subfolder.
		String styleId =  LOCAL_STICKER + mediaObject.hashCode();
		String mainPath = PathUtils.getFilePath(absolutePath, styleId);
		File mainDir = new File(mainPath);
		File fileSubDir = new File(mainDir, "file");
		PathUtils.checkPath(fileSubDir);
		String mediaPath = UriUtils.getAbsolutePath(context, mediaObject.getMediaPath());
		File mediaFile = new File(mediaPath);
		String fileName = mediaFile.getName();
		// The file name must contain a dot; otherwise lastIndexOf returns -1 and substring throws.
		fileName = fileName.substring(0, fileName.lastIndexOf(".")); // 去除后缀
		String compressPath = null;
		if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE || mediaObject.isMotionImage()) {
			String type;
			boolean isApng = false;
			if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				// 从路径取文件名
				String photoName = mediaFile.getName();
				type = photoName.substring(photoName.lastIndexOf(".") + 1);
			} else {
				String photoName = mediaFile.getName();
				//刚好是APNG的
				isApng = APNGParser.isAPNG(mediaFile.getAbsolutePath());
				type = photoName.substring(photoName.lastIndexOf(".") + 1);
			}
			File toFile;
			// Videos and APNG files keep their original name, while other motion images are copied
			// as fileName0.<ext>.
			if (mediaObject.getMediaType() ==  MediaType.MEDIA_VIDEO_TYPE || isApng) {
				toFile = new File(fileSubDir, mediaFile.getName());
			} else {
				toFile = new File(fileSubDir, fileName + "0" + "." + type);
			}
			com.alvaza.base.lib.utils.FileUtils.syncCopyFile(mediaFile, toFile, null);

		} else {
			File toFile;
			int maxBitmap = 3686400;
			int mediaBitmap = mediaObject.getWidth() * mediaObject.getHeight();
			// 像素过大时缩小
			if (mediaBitmap > maxBitmap) {
				Bitmap bitmap2 = MiscUtils.getBitmapByMedia(mediaObject, 1280);
				if (bitmap2 != null) {
					String tempPath = PathUtils.getTempFileNameForSdcard("sticker", "png");
					try {
						BitmapUtils.saveBitmapToFile(bitmap2, true, 100, tempPath);
						mediaFile = new File(tempPath);
						mediaObject = new MediaObject(mediaFile.getAbsolutePath());
					} catch (InvalidArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					toFile = new File(fileSubDir, mediaFile.getName());
					com.alvaza.base.lib.utils.FileUtils.syncCopyFile(mediaFile, toFile, null);
					bitmap2.recycle();
					compressPath = tempPath;
				}
			}
			// Still images always end up as fileName0.png, named from the original file even after
			// rescaling.
			toFile = new File(fileSubDir, fileName + "0" + ".png");
			com.alvaza.base.lib.utils.FileUtils.syncCopyFile(mediaFile, toFile, null);
		}

		JSONObject infoJson = new JSONObject();
		try {
			infoJson.put("ver", 1);
			infoJson.put("name", fileName);
			infoJson.put("width", mediaObject.getWidth());
			infoJson.put("height", mediaObject.getHeight());
			infoJson.put("centerX", 0.5);
			infoJson.put("centerY", 0.5);
			float w, h;
			// Compares the media's aspect ratio with the preview's and checks the dominant side.
			// Example: 1920x1080 (about 1.78) against a narrower preview tests the width, and
			// since 1920 >= 720, rectW is set to 0.6.
			w = mediaObject.getWidth() * 1f / mediaObject.getHeight();
			h = (float) (CommonStyleUtils.previewWidth * 1.0 / CommonStyleUtils.previewHeight);
			if (w > h) {
				if (mediaObject.getWidth() >= 720) {
					infoJson.put("rectW", 0.6f);
				}

			} else {
				if (mediaObject.getHeight() >= 720) {
					infoJson.put("rectW", 0.6f);
				}

			}
			if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				// Only .webm and .mp4 video paths get a type key; other video extensions get
				// neither.
				if (mediaObject.getMediaPath().toLowerCase().endsWith(FILE_WEBM)) {
					infoJson.put("webm", 1);
				} else if (mediaObject.getMediaPath().toLowerCase().endsWith(FILE_MP4)) {
					infoJson.put("mp4", 1);
				}

			} else if (mediaObject.isMotionImage()) {
				boolean isApng = APNGParser.isAPNG(mediaFile.getAbsolutePath());
				infoJson.put(isApng ? FILE_APNG : FILE_GIF, 1);

			}
			// The config always lists one frame, with time 0 and pic 0.
			JSONArray subArray = null;
			try {
				JSONObject object = new JSONObject();
				try {
					object.put("time", 0);
					object.put("pic", 0);
					subArray = new JSONArray().put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			infoJson.put("frameArray", subArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		File jsonFile = new File(fileSubDir, "config.json");

		FileUtils.writeText2File(infoJson.toString(), jsonFile);

		StyleInfo info = new StyleInfo(true, false);
		info.mlocalpath = fileSubDir.getAbsolutePath();
		// The StyleInfo is filled by reading back the config.json just written, then its fields
		// are set after that.
		CommonStyleUtils.getConfig(jsonFile, info);
		info.isdownloaded = true;
		info.icon = mediaPath;
		// Uses mediaObject.hashCode() again, and mediaObject may have been replaced by the
		// rescaled image, so this id can differ from the folder name.
		info.resourceId = LOCAL_STICKER + mediaObject.hashCode();
		info.caption = mediaPath;
		info.category = LOCAL_STICKER;
		// The temporary rescaled PNG is deleted after it has been copied into the sticker folder.
		if (!TextUtils.isEmpty(compressPath) && !TextUtils.equals(compressPath, mediaPath)) {
			//删除压缩文件
			new File(compressPath).delete();
		}
		return info;
	}

}
