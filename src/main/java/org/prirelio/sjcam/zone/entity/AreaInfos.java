/*
 * Holds a list of area entries, each with a public code and two private names. getArea returns the
 * first name when CountryUtils reports "cn" and the second name for any other code.
 */
package org.prirelio.sjcam.zone.entity;

import android.text.TextUtils;

import java.util.List;

import org.prirelio.sjcam.zone.utils.CountryUtils;

public class AreaInfos {

    public List<AreaListBean> areaList;

    public static class AreaListBean {

        public String areaCode;
        private String areaName;
        private String areaNameE;

        public String getArea() {
            if (TextUtils.equals("cn", CountryUtils.getCountryCode())) {
                return areaName;
            } else {
                return areaNameE;
            }
        }
    }
}
