package org.prirelio.sjcam.zone.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone dialing codes the sign-in and sign-up screens offer: from the app's assets
 * (area_code.json, {"areaList":[{"code":"CN","tel":"86"},...]}) or, without that file, the built-in
 * table below. Names are shown in the device's language.
 */
public class AreaCodeInfos {

    public static final String FILE_NAME = "area_code.json";

    private static final String[][] BUILT_IN = {
            {"CN", "86"}, {"HK", "852"}, {"MO", "853"}, {"TW", "886"}, {"US", "1"}, {"CA", "1"},
            {"GB", "44"}, {"DE", "49"}, {"FR", "33"}, {"IT", "39"}, {"ES", "34"}, {"PT", "351"},
            {"NL", "31"}, {"BE", "32"}, {"CH", "41"}, {"AT", "43"}, {"SE", "46"}, {"NO", "47"},
            {"DK", "45"}, {"FI", "358"}, {"PL", "48"}, {"CZ", "420"}, {"RU", "7"}, {"UA", "380"},
            {"TR", "90"}, {"IL", "972"}, {"AE", "971"}, {"SA", "966"}, {"IN", "91"}, {"JP", "81"},
            {"KR", "82"}, {"SG", "65"}, {"MY", "60"}, {"TH", "66"}, {"VN", "84"}, {"ID", "62"},
            {"PH", "63"}, {"AU", "61"}, {"NZ", "64"}, {"BR", "55"}, {"MX", "52"}, {"AR", "54"},
            {"CL", "56"}, {"ZA", "27"}, {"EG", "20"}
    };

    public List<AreaListBean> areaList;

    public static class AreaListBean implements Serializable {
        private String code;
        private String tel;
        private String name;

        public AreaListBean() {
        }

        public AreaListBean(String code, String tel) {
            this.code = code;
            this.tel = tel;
        }

        /** The ISO country code, e.g. "CN". */
        public String getCode() {
            return code;
        }

        /** The short name shown before the dialing code ("CN+86"): the ISO country code. */
        public String getShortName() {
            return code;
        }

        /** The dialing code without "+", e.g. "86". */
        public String getTel() {
            return tel;
        }

        public String getName() {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            return CountryUtils.getArea(code);
        }
    }

    /**
     * The list of the assets file, else the built-in one.
     */
    public static List<AreaListBean> load(Context context) {
        try {
            String json = Tools.inputStreamToString(context.getAssets().open(FILE_NAME));
            AreaCodeInfos infos = new Gson().fromJson(json, AreaCodeInfos.class);
            if (infos != null && infos.areaList != null && !infos.areaList.isEmpty()) {
                return infos.areaList;
            }
        } catch (Exception ignored) {
            // no assets file: the built-in table is used
        }
        List<AreaListBean> list = new ArrayList<>();
        for (String[] row : BUILT_IN) {
            list.add(new AreaListBean(row[0], row[1]));
        }
        return list;
    }

    /**
     * The dialing code of the device's country, or "86" when it is not in the list.
     */
    public static String defaultTel(Context context) {
        String country = Locale.getDefault().getCountry();
        for (AreaListBean bean : load(context)) {
            if (bean.getCode() != null && bean.getCode().equalsIgnoreCase(country)) {
                return bean.getTel();
            }
        }
        return "86";
    }
}
