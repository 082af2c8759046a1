/*
 * Lists media files on the camera. It fetches the camera's HTTP directory page and turns each
 * table row into a FileBean. getFileList picks the folder URL from the camera model and media
 * type, then fetches the page with getHtmlBody on a new thread. It parses the page with
 * getFileListNew and passes the result to the caller's callback. Voice recordings need one extra
 * step: while no voice folder is known, the DCIM root page is fetched, the folder name is cached
 * in the static TYPE_AUDIO, and getFileList calls itself with that name.
 */
package org.prirelio.sjcam.zone.camera;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LYCameraFileList {

    public interface OnFileListCallBack {
        void onFileListCallBack(List<FileBean> list);
    }

    private static final String LY_MEDIA_PARSER = "<tr><td><a href=\"(.*?)\"><b>(.*?)</b></a><td align=right>(.*?)<td align=right>(.*?)<td align=right><a href=";

    private OnFileListCallBack mFileListCallBack;

    private OkHttpClient mHttpClient;

    public static final String TYPE_MOVIE = "MOVIE";

	public static final String TYPE_EVENT = "EVENT";

	public static final String TYPE_PHOTO = "PHOTO";

	/** 语音目录 **/
	public static String TYPE_AUDIO = "";
    /**
     * Drops the last character of LY_HOST, because each literal path appended to HOST in this
     * class starts with "/".
     */
    private static final String HOST = LYCamera.LY_HOST.substring(0, LYCamera.LY_HOST.length() - 1);
	 
	/**
	 * Work runs on a new thread, so the callback fires on that worker thread and not the main
	 * thread. Each run reports to the callback passed with its own call. It receives null when
	 * the page can't be read or no voice folder is found.
	 */
	public void getFileList(final String camera, final String type, final OnFileListCallBack callback) {

        this.mFileListCallBack = callback;        
		new Thread(new Runnable() {
			
			@Override
			public void run() {
                // 获取文件目录
                String url = "";
				// A P500_660 given a type other than MOVIE, PHOTO or EVENT leaves url empty.
				if(camera.contains("M20Air")){
                    url = HOST + "/M20/" + type + "/";
                } else if (LYCamera.P500_660.equals(camera)) {
                    if (type.equals(TYPE_MOVIE) || type.equals(TYPE_PHOTO)) {
                        url = HOST + "/DCIM/NORMAL/" + type + "/";
                    } else if (type.equals(TYPE_EVENT)) {
                        url = HOST + "/DCIM/EVENT/";
                    }
                } else {
                    url = HOST + "/DCIM/" + type + "/";
                }
                
				// isAudioTypeNull is true only when type is "" and no voice folder has been found
				// yet, so in that case the DCIM root is fetched instead of a media folder.
				String html_url = isAudioTypeNull(type) ? (HOST + "/DCIM/") : url;
                long start = System.currentTimeMillis();
				String html = getHtmlBody(html_url);
				LogUtils.e("progress :" + (System.currentTimeMillis() - start));
                if (isAudioTypeNull(type)) {// 无音频录音目录
					int index = -1;
					if (!TextUtils.isEmpty(html))
                        index = html.indexOf("VOICE");

					if (index != -1) {
						// Takes the three characters before "VOICE" as the prefix, so a listing
						// containing "100VOICE" yields "100VOICE". The name is stored before the
						// recursive call, which starts its own thread. From then on
						// isAudioTypeNull is false for every type while the field holds it.
						String VOICE = html.substring(index - 3, index) + "VOICE";
						TYPE_AUDIO = VOICE;
						getFileList(camera,VOICE, callback);
					} else {
                        if (null != callback)
                            callback.onFileListCallBack(null);
                    }
                } else {
                    // A null or empty page gives the callback null, while a page with no file rows
                    // gives an empty list.
                    List<FileBean> list = null;
                    if (!TextUtils.isEmpty(html)) {
                        list = getFileListNew(html);
                    }
                    if (null != callback)
                        callback.onFileListCallBack(list);
                }
			};
		}).start();
	}

	/** 解析相机目录网页中的文件列表 **/
	private List<FileBean> getFileListNew (String html){
		List<FileBean> list = new ArrayList<FileBean>();
		long start = System.currentTimeMillis();
		if (TextUtils.isEmpty(html)) {
			return list;
		}
		try {
			Document doc = Jsoup.parse(html);
			Elements trs = doc.select("tr");
			// Rows with no cells or no link are skipped. Every other row must have at least three
			// cells; otherwise the exception ends the loop, and the rows gathered so far are
			// returned.
			for (Element tr : trs) {
				Elements tds = tr.select("td");
				// 有对应的数据
				if (ListUtils.isEmpty(tds)
						|| !tds.toString().contains("href")) {
					continue;
				}
				FileBean fileBean = new FileBean();
				Element el0 = tds.get(0);
				Element el1 = tds.get(1);
				Element el2 = tds.get(2);

				// The first cell's link gives both the display name and the relative path; the
				// second and third cells give size and time as text.
				String name = el0.select("a[href]").get(0).text();
				String url = el0.select("a[href]").get(0).attr("href");
				String len = el1.text();
				String time = el2.text();
				fileBean.setFpath(HOST+url, true,false);
				fileBean.setName(name);
				fileBean.setSize(len);
				fileBean.setTime(time);

				if (!name.toLowerCase().endsWith(".wav")) {
					fileBean.setTime2();
				}

				// Names ending in "raw" are left out of the list; the check ignores case and needs
				// no dot.
				if (!name.toLowerCase().endsWith("raw")) {
					list.add(fileBean);
				}
			}
		} catch (Exception e) {// 解析出错
			LogUtils.e(e.getMessage());
			e.printStackTrace();
		}
		LogUtils.e("progress 2:" + (System.currentTimeMillis() - start));
		return list;
	}
    private Boolean isAudioTypeNull(String type){
        return TYPE_AUDIO.equals(type) && (TextUtils.isEmpty(TYPE_AUDIO));
    }
	
	/**
	 * Regex-based parse of the same page. Newlines are stripped so that one row fits on one line.
	 * Each LY_MEDIA_PARSER match then gives path, name, size and time from groups 1 to 4. An
	 * exception stops matching and returns the files found so far.
	 */
	private List<FileBean> parser (String html) {
		List<FileBean> list = new ArrayList<FileBean>();
		try {
			String new_html = html.replaceAll("\n", "");
			Pattern pattern = Pattern.compile(LY_MEDIA_PARSER);
			Matcher matcher = pattern.matcher(new_html);
			while (matcher.find()) {
				MatchResult matchResult = matcher.toMatchResult();
				String path = matchResult.group(1);
				path = HOST + path;
				FileBean fileBean = new FileBean();
				fileBean.setFpath(path, true,false);
				fileBean.setName(matchResult.group(2));// 文件名
				fileBean.setSize(matchResult.group(3));// 文件大小
				fileBean.setTime(matchResult.group(4));// 文件修改时间
				list.add(fileBean);
				LogUtils.d("file:%s|%s|%s|%s", path, fileBean.getName(), fileBean.getSize(), fileBean.getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the whole body with the platform default charset in 8 KB chunks. Any failure,
	 * including an error status that makes getInputStream throw, is logged and gives null. The
	 * reader and connection are released in both cases.
	 */
	private String getHtmlBody(String url) {
		LogUtils.d("load DCIM " + url);
        HttpURLConnection connection = null;
        InputStreamReader in = null;
		try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = new InputStreamReader(connection.getInputStream());
            int bufferSize = 8 * 1024;
            char[] buf = new char[bufferSize];
            StringBuilder builder = new StringBuilder();
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                builder.append(buf, 0, len);
            }
            return builder.toString();
        } catch (Exception e) {
			LogUtils.e(url + ":" + e.getMessage());
			e.printStackTrace();
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(null != connection){
                connection.disconnect();
            }
		}
    }
	
}
