/*
 * Uses the same model and firmware grouping as ParamCompatInterceptor, with
 * JFCamera.compareVersion, but makes fewer edits. SJ7STAR only gains the 960P option and the fixed
 * language list, and SJ5000X from V1.5.3 only has its "2002" list changed. onParams is the single
 * entry point, and tvMode is captured from SCameraInfo at construction.
 */
package org.prirelio.sjcam.zone.camera;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.prirelio.sjcam.zone.camera.params.ParamInterceptor;
import org.prirelio.sjcam.zone.camera.params.ParamSubItem;
import org.prirelio.sjcam.zone.factory.JFCamera;

/**
 * Edits a setting's option list in place, based on camera model and firmware version. Versions
 * are compared number by number, so "V1.10.0" sorts after "V1.4.5" and "v1.15" after "1.13".
 */
public class ResolutionInterceptor extends ParamInterceptor {
    private final  int tvMode;
    public ResolutionInterceptor(SCameraInfo cameraInfo) {
        super(cameraInfo.getCameraVersion(),cameraInfo.getFwVersion());
        this.tvMode = cameraInfo.getTvMode();
    }
    @Override
    public boolean onParams(ParamSubItem subItem) {
        if (subItem == null) return false;
        try {
            final String cameraModel = getCameraModel();
            final String firVersion = getFirVersion();
            if (TextUtils.isEmpty(firVersion) || TextUtils.isEmpty(cameraModel)) return false;

            boolean rc660Vesion;
            boolean needPalRes;   //是否补充1080P 50fps/25fps选项
            boolean sj5000xVersion =false;
            if(TextUtils.equals("660-SJ6", cameraModel)
                    || (TextUtils.equals("660-SJ6_A", cameraModel) && JFCamera.compareVersion(firVersion, "V1.4.3") >= 0)){
                rc660Vesion = JFCamera.compareVersion(firVersion, "V1.4.5") >= 0;
                needPalRes = true;
            } else {
                // An SJ6_A below V1.4.3 reaches this branch but matches neither model, so it gets
                // no edits.
                rc660Vesion = TextUtils.equals("660-SJ5000X",cameraModel) && JFCamera.compareVersion(firVersion, "V1.5.0") >= 0
                        || TextUtils.equals("660-M20", cameraModel) && JFCamera.compareVersion(firVersion, "V1.3.0") >= 0;
                needPalRes = rc660Vesion;
            }

            if(TextUtils.equals("660-SJ5000X",cameraModel)){
                sj5000xVersion = JFCamera.compareVersion(firVersion, "V1.5.3")>=0;
            }

            // Applies to SJ7STAR firmware without "B", for example "1.13".
            if(!rc660Vesion && !sj5000xVersion
                    && firVersion.indexOf("B") < 0
                    && TextUtils.equals("SJCAMSJCAMSJ7STAR",cameraModel)){
                // Returns right after the insert, so a video_resolution list never reaches the
                // language check. Index 16 needs at least 16 entries; otherwise the caught
                // exception makes the result false.
                if(JFCamera.compareVersion(firVersion, "1.13") >= 0
                        && TextUtils.equals(subItem.getCmd(),"video_resolution")){
                    List<String> params = subItem.getParams();
                    if(params!=null && !params.contains("960P 60fps 4:3")){
                        params.add(16, "960P 60fps 4:3");
                    }
                    return  true;
                }
                //固件低于1.19时使用固定的语言列表
                if(JFCamera.compareVersion(firVersion, "1.19") < 0 ){
                    List<String> params = subItem.getParams();
                    // Only lists longer than 16 are replaced, by this fixed 16-entry list.
                    if(params != null && TextUtils.equals(subItem.getCmd(), "language") && params.size()>16 ){
                        List<String> langs = Arrays.asList("English",
                                "简体中文",
                                "繁體中文",
                                "русский", // 俄罗斯
                                "Deutsch",     //德国
                                "Italiano",    //意大利
                                "Francais",    //法国
                                "한국어",       //韩国
                                "日本語",       //日本
                                "português", //葡萄牙语
                                "español", // 西班牙语
                                "عربية ",   //阿拉伯

                                "Polski",  //波兰
                                "Indonesia", //印度尼西亚
                                "Nederlands", //荷兰
                                "Svensk"   //瑞典
                        );
                        if(langs != null && langs.size()>0){
                            params.clear();
                            params.addAll(langs);
                        }
                        return  true;
                    }
                }
            }
            // An SJ5000X from V1.5.3 also has rc660Vesion true, so a non-null "2002" list loses
            // index 6. With tvMode 2, its first two entries become the 1080P 50fps and 25fps
            // options. Other commands for this model return false unchanged.
            if(sj5000xVersion){
                List<String> rfMaps = subItem.getParams();
                if(TextUtils.equals(subItem.getCmd(),"2002")){
                    if(rfMaps != null && rc660Vesion){
                        rfMaps.remove(6);
                    }
                    if(this.tvMode == 2){
                        rfMaps.set(0,"1080P 50fps");//1080P/50fps
                        rfMaps.set(1,"1080P 25fps");//1080P/25fps
                    }
                    return  true;
                }
                return  false;
            }

            // SJ5000X from V1.5.0 up to before V1.5.3 also gets here, together with SJ6, SJ6_A
            // from V1.4.3 and M20 from V1.3.0.
            if(needPalRes){
                List<String> rfMaps = subItem.getParams();
                if(TextUtils.equals(subItem.getCmd(),"2002")){
                    if(rfMaps != null && rc660Vesion){
                        rfMaps.remove(6);
                    }
                    if(!rfMaps.contains("1080P 50fps")){
                        rfMaps.add("1080P 50fps");//1080P/50fps
                    }
                    if(!rfMaps.contains("1080P 25fps")){
                        rfMaps.add("1080P 25fps");//1080P/25fps
                    }
                    return  true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
