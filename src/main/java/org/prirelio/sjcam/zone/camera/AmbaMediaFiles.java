/*
 * Builds FileBean lists for the media stored on the camera from two sources. getFiles fetches HTML
 * directory pages over HTTP on a new thread and pulls entries out with a regex; on A12 firmware it
 * treats each top-level entry as a folder, fetches it and combines the results. getFileSJ8Pro
 * instead parses one JSON page of comma-separated entries on the caller's thread. On the last page
 * it appends a "get_file_finish" marker entry. Both paths deliver their list through the single
 * callback set by addCallBack.
 */
package org.prirelio.sjcam.zone.camera;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析媒体类
 */

public class AmbaMediaFiles {

    /**
     * Captures three groups per link: the href, the size number and the unit. parser removes
     * newlines first, because "." does not match a newline.
     */
    private static final String AMBA_MEDIA_PARSER = "class=\"link\" href=\"(.*?)\".*?<span class=\"size\">(.*?)</span><span class=\"unit\">(.*?)</span>";
    private static final String AMBA7_URL = AmbaCamera.AMB_HTTP_URL + "/DCIM/100MEDIA/";
    private static final String AMBA12_URL = AmbaCamera.AMB_HTTP_URL + "/SD/AMBA/";

    private String mMediaUrl;
    private AmbMediaFilesCallBack mCallBack;

    private static final String SJ8_PRO_URL = AmbaCamera.AMB_HTTP_URL + "/SD/DCIM/100MEDIA/";
    /**
     * Base URL for streaming a video entry; the stream suffix from the JSON entry is appended to
     * it.
     */
    private static final String SJ8_PRO_URL_ONLINE = "rtsp://192.168.42.1/tmp/SD0/DCIM/100MEDIA/";

    public AmbaMediaFiles() {
    }

    public AmbaMediaFiles(AmbMediaFilesCallBack callBack) {
        addCallBack(callBack);
    }

    /**
     * Holds only one callback; each call replaces the previous one.
     */
    public void addCallBack(AmbMediaFilesCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @param isA12 是否 A12 固件
     */
    public void getFiles(final boolean isA12) {
        // The callback runs on this worker thread, not the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String camMediaUrl = "";
                if (isA12) {
                    camMediaUrl = AMBA12_URL;
                } else {
                    camMediaUrl = AMBA7_URL;
                }
                String reqResult = request(camMediaUrl);
                List<FileBean> fetchList = parser(reqResult, camMediaUrl, isA12);
                List<FileBean> retList = new ArrayList<>();
                // On A12 the first page lists folders. Each folder's own page is fetched and
                // parsed, and the files are combined into one list.
                if (isA12) {
                    for (FileBean fileBean : fetchList) {
                        String path = fileBean.getFpath();
                        reqResult = request(fileBean.getFpath());
                        retList.addAll(parser(reqResult, path, isA12));
                    }
                } else
                    retList.addAll(fetchList);

                if (mCallBack != null)
                    mCallBack.onCallBack(retList);
            }
        }).start();
    }

    /**
     * @param strJson 拉取到多媒体库的文件列表信息
     */
    public void getFileSJ8Pro(String strJson) {

        // Even empty input reports an empty list, so the caller always gets a reply.
        List<FileBean> retList = new ArrayList<>();
        if (TextUtils.isEmpty(strJson)) {
            mCallBack.onCallBack(retList);
            return;
        }

        try {
            // Drops a leading byte order mark. Otherwise it would sit before the opening brace and
            // JSONObject would fail to parse.
            if (strJson.startsWith("\uFEFF")) {
                strJson = strJson.substring(1);
            }

            JSONObject object = new JSONObject(strJson);
            JSONArray jsonArray = object.getJSONArray("param");

            // Pages are zero-based. A missing "param", "index" or "total" key throws
            // JSONException, which is handled below.
            int index = object.getInt("index");
            int total = object.getInt("total");

            for (int i = 0; i < jsonArray.length(); i++) {
                FileBean fileBean = new FileBean();
                String element = jsonArray.getString(i);

                // Each entry is expected as name,thumbSuffix,streamSuffix,size. Entries with fewer
                // than four fields or a size that is not numeric are skipped.
                String[] strArray = element.split(",");
                if (strArray.length < 4)
                    continue;
                long size;
                try {
                    size = Long.parseLong(strArray[3]);
                } catch (NumberFormatException e) {
                    continue;
                }
                String fileName = strArray[0];
                String prefixName;
                if (fileName.endsWith("MP4")) {
                    // replace removes every "MP4". For example, "A0001.MP4" becomes "A0001." and
                    // the thumbnail suffix is then appended to that prefix.
                    prefixName = fileName.replace("MP4", "");
                    if (!TextUtils.isEmpty(strArray[1])) {
                        fileBean.setThumbUrl(SJ8_PRO_URL + prefixName + strArray[1]);
                    }
                    if (!TextUtils.isEmpty(strArray[2])) {
                        fileBean.setOnLinePath(SJ8_PRO_URL_ONLINE + prefixName + strArray[2]);
                    }
                } else {
                    // Other files, such as photos, use their own URL as the thumbnail.
                    fileBean.setThumbUrl(SJ8_PRO_URL + fileName);
                }

                fileBean.setName(strArray[0]);
                fileBean.setSize(FileUtils.parseFileSize(size));

                fileBean.setFpath(SJ8_PRO_URL + fileBean.getName(), true, true);

                fileBean.setAmba(true);
                fileBean.setTime2();
                fileBean.setSj8FileSize(size);
                if (size > 0) //大于0添加为有效数据
                    retList.add(fileBean);
            }

            // On the last page, for example index 2 with total 3, a sentinel named
            // "get_file_finish" with size 0 is appended. It marks the listing as complete.
            if (index + 1 == total) {
                FileBean fileBean = new FileBean();
                fileBean.setThumbUrl(SJ8_PRO_URL);
                fileBean.setOnLinePath(SJ8_PRO_URL_ONLINE);
                fileBean.setName("get_file_finish");
                fileBean.setSize("0");

                fileBean.setFpath(SJ8_PRO_URL + fileBean.getName(), true, true);

                fileBean.setAmba(true);
                fileBean.setTime2();
                fileBean.setSj8FileSize(0);
                retList.add(fileBean);
            }

            if (mCallBack != null)
                mCallBack.onCallBack(retList);

        } catch (JSONException e) {
            e.printStackTrace();
            // Entries parsed before the JSON error are still delivered.
            mCallBack.onCallBack(retList);
        }
    }

    /**
     * Returns the body text read so far. On any failure it returns an empty string and does not
     * throw, so parser then finds no matches.
     */
    private String request(String url) {
        StringBuilder reqResult = new StringBuilder();
        InputStreamReader in = null;
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();

            connection.connect(); // 创建连接

            in = new InputStreamReader(connection.getInputStream());

            char buffer[] = new char[1024];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) { // 循环读取流
                reqResult.append(buffer, 0, len);
            }

            connection.disconnect();// 断开连接

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close(); // 关闭流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return reqResult.toString();
    }

    /**
     * @param url 视频url
     * @return 文件修改时间
     */
    private String getFilModifiedTime(String url) {
        long modifiedTime = 0;
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();

            connection.connect(); // 创建连接

            // getLastModified returns 0 when the header is missing. On an exception modifiedTime
            // also stays 0.
            modifiedTime = connection.getLastModified();

            connection.disconnect();// 断开连接

        } catch (Exception e) {
            e.printStackTrace();
        }

        long timeZone = TimeZone.getDefault().getRawOffset(); // 得到系统时区
        // Subtracting the raw offset and then formatting in the default zone prints the header
        // time as a UTC wall-clock reading. For example, with a +8h zone and a time of 0, the
        // result is "1970-01-01 00:00:00".
        modifiedTime = modifiedTime - timeZone;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(modifiedTime));
    }

    private List<FileBean> parser(String html, String parent, boolean isA12) {
        html = html.replaceAll("\n", "");
        Pattern suffix = Pattern.compile(AMBA_MEDIA_PARSER);
        Matcher matcher = suffix.matcher(html);
        List<FileBean> retList = new ArrayList<>();
        while (matcher.find()) {
            MatchResult group = matcher.toMatchResult();
            String name = group.group(1);
            String fpath = parent + name;

            if (isA12)
                getFileTime(fpath, name);
            else
                getFilModifiedTime(fpath);

            FileBean fileBean = new FileBean();
            fileBean.setFpath(fpath, true, true);
            // A12 entries get no thumbnail here.
            if (!isA12) fileBean.setThumbUrl(fpath);
            fileBean.setName(name);
            // The number and unit are joined as captured. For example, "12" and "MB" give "12MB".
            fileBean.setSize(group.group(2) + group.group(3));
            fileBean.setTime2();
            fileBean.setAmba(true);

            retList.add(fileBean);
        }

        return retList;
    }

    /**
     * @param path 文件路径
     * @param name 文件名
     * @return 返回文件拍摄时间
     */
    private String getFileTime(String path, String name) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name))
            return "";
        name = name.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".mp4")) {
            int index = path.indexOf("A/");
            try {
                String str = path.substring(index + 2, index + 8);
                String sub = name.substring(0, 7);
                str = "20" + str.substring(0, 2) + "-" + str.substring(2, 4) + "-" + str.substring(4, 6); //年月日
                sub = sub.substring(0, 2) + ":" + sub.substring(2, 4) + ":" + sub.substring(4, 6); //时分秒
                return str + " " + sub;
            } catch (Exception e) {
                // A path or name too short for these substrings throws here, and the HTTP
                // Last-Modified time is used instead.
                return getFilModifiedTime(path);
            }
        }
        return "";
    }


    public interface AmbMediaFilesCallBack {
        void onCallBack(List<FileBean> fileList);
    }
}
