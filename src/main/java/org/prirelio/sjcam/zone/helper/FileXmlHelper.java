/*
 * Parses an XML file listing into FileBean objects with a pull parser. Each File start tag begins
 * a new bean. The text of the NAME, FPATH, SIZE, TIMECODE, TIME and ATTR elements fills its
 * fields. The closing File tag keeps the bean only if its path is non-null and contains neither
 * ".Trashes" nor "~". On any exception the stack trace is printed and the list built so far is
 * returned.
 */
package org.prirelio.sjcam.zone.helper;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.entity.FileBean;
import org.xmlpull.v1.XmlPullParser;

public class FileXmlHelper {
    /**
     *  分析xml
     */
    public  List<FileBean> parseFileBean(String xml){
        // Stays null until the START_DOCUMENT event, so a null xml or a failure in setInput makes
        // the method return null.
        List<FileBean> fileBeanList = null;
        FileBean fileBean = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            // getBytes uses the default charset, which is UTF-8 on Android, and so matches the
            // encoding given to the parser.
            pullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT){
                switch (type){
                    case XmlPullParser.START_DOCUMENT:
                        fileBeanList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("File")){
                            //开始文件标签
                            fileBean = new FileBean();
                        }else if (pullParser.getName().equals("NAME")){
                            // nextText reads the element's text and leaves the parser on that
                            // element's end tag, so the END_TAG case then sees NAME, not File.
                            fileBean.setName(pullParser.nextText());
                        }else if (pullParser.getName().equals("FPATH")){
                            fileBean.setFpath(pullParser.nextText(),true,false);

                        }else if (pullParser.getName().equals("SIZE")){
                            fileBean.setSize(pullParser.nextText());
                        }else if (pullParser.getName().equals("TIMECODE")){
                            fileBean.setTimecode(pullParser.nextText());
                        }else if (pullParser.getName().equals("TIME")){
                            fileBean.setTime(pullParser.nextText());
                        }else if (pullParser.getName().equals("ATTR")){
                            fileBean.setAttr(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG://3
                        if (pullParser.getName().equals("File")){
                            String fPath = fileBean.getPath();
                            //将不规范的文件过滤出去
                            if (fPath != null && fPath.indexOf(".Trashes") == -1 && fPath.indexOf("~") == -1){
                                fileBeanList.add(fileBean);
                            }
                            // Cleared so that fields outside a File element do not write into the
                            // bean just stored.
                            fileBean = null;
                        }
                        break;
                }
                //准备下一个事件
                type = pullParser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return fileBeanList;
    }

    private static final String TAG_FAILURE = ".Trashes";
}
