/*
 * Describes one media file on the camera's web server, built from a path and a byte-size string.
 * setResourceUrl prefixes the path with HOST, derives the type from the extension, takes the file
 * name from the last path segment, and picks a thumbnail URL. In the four-argument constructor,
 * setThumbUrl and setResourceType run after setResourceUrl, so they replace the derived values.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.text.TextUtils;

import java.io.File;

public class AFileModel {

	private String name;

	/** 资源大小 byte */
	private long size;
	/** 资源地址 */
	private String resourceUrl;
	/** 缩略图地址 */
	private String thumbUrl;
	/** 资源类型 0=图片；1=视频；-1=未知 */
	private int resourceType;

	public AFileModel(String pfsize, String url, String fileUrl, int type) {
		setSize(pfsize);
		setResourceUrl(url);
		setThumbUrl(fileUrl);
		setResourceType(type);
	}

	public AFileModel(String pfsize, String url) {
		setSize(pfsize);
		setResourceUrl(url);
	}

	public String getName() {
		return name;
	}

	/**
	 * Takes the name up to the first underscore and formats it; an empty name, or one without an
	 * underscore (substring throws), falls back to the fixed default string.
	 */
	public String getTime() {
		String time = "20170717";
		try {
			String name = getName();
			if (!TextUtils.isEmpty(name)) {
				time = name.substring(0, name.indexOf("_"));
				return formatDateStr(time);
			}
		} catch (Exception e) {
		}

		return formatDateStr(time);
	}

	private static String formatDateStr(String str) {
		try {
			StringBuilder builder = new StringBuilder(str);
			int l = builder.length();
			// For example "12345678" becomes "1234-56-78", and the six-character "123456" becomes
			// "1234-5-6".
			if (l == 8 ){
				builder.insert(4, "-").insert(7, "-");
			}else if (l == 7 || l == 6){
				builder.insert(4, "-").insert(6, "-");
			}
			str = builder.toString();
		} catch (Exception e) {
		}
		return str;
	}

	public long getSize() {
		return size;
	}

	/**
	 * A null or unparsable string leaves size unchanged, so it stays 0 after construction.
	 */
	public void setSize(String pfsize) {
		try {
			size = Long.valueOf(pfsize);
		} catch (Exception e) {
		}

	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	private static final String VIDEO_THUMB = AFileModel.HOST
			+ "/mnt/extsd/video/.thumb/%s.bmp";

	public void setResourceUrl(String path) {
		this.resourceUrl = HOST + path;
		int type = getResourceType(path);
		setResourceType(type);
		name = new File(path).getName();
		// A video's thumbnail is a bitmap named after the file without its extension. An image is
		// its own thumbnail, and an unknown type keeps the earlier thumbUrl.
		if (type == AFileModel.TYPE_VIDEO) {
			setThumbUrl(String.format(VIDEO_THUMB, getFileNameNoSuff(path)));
		} else if (type == AFileModel.TYPE_IMAGE) {
			setThumbUrl(this.resourceUrl);
		}
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int type) {
		this.resourceType = type;
	}

	@Override
	public String toString() {
		return String.format(
				"size:%s | resourceUrl:%s | thumbUrl:%s resourceType:%s", size,
				resourceUrl, thumbUrl, resourceType);
	}
	public static final int TYPE_NONE = -1;
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_VIDEO = 1;

	public static final String PHOTO = "jpg/JPG/jpeg/JPEG/png/PNG";
	public static final String VIDEO = "mp4/MP4";
	public static final String HOST = "http://192.168.100.1";

	/** 路径中的文件名，不带后缀 */
	private static String getFileNameNoSuff(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return "";

		try {
			// Without a dot, lastIndexOf gives -1 and substring throws, so "" is returned.
			return filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.lastIndexOf("."));
		} catch (Exception e) {
		}
		return "";
	}

	/** 判断类型 */
	private static int getResourceType(String path) {
		if (TextUtils.isEmpty(path))
			return -1;

		int type = TYPE_NONE;
		String suff = getSuff(path);

		// The suffix is matched as a substring of the slash-separated list text, so the case must
		// match a listed spelling.
		if (PHOTO.indexOf(suff) >= 0) {
			type = TYPE_IMAGE;
		} else if (VIDEO.indexOf(suff) >= 0) {
			type = TYPE_VIDEO;
		}
		return type;
	}

	private static String getSuff(String path) {
		try {
			// Without a dot, lastIndexOf gives -1, so the whole path is returned.
			return path.substring(path.lastIndexOf(".") + 1);
		} catch (Exception e) {
		}
		return "";
	}

}
