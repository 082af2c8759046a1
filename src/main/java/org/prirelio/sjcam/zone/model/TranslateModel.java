/*
 * Holds a translation reply and turns it into an error code and one result string. getDstValue
 * joins the dst of each trans_result entry in list order.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

public class TranslateModel {

    private String from;
    private String to;
    private List<TransResultBean> trans_result;
    private String error_code;

    /**
     * Returns error_code as an int, or 0 when the code is empty, null or not a number. A missing
     * code therefore reads the same as a literal 0.
     */
    public int getErrorCode() {
        if (TextUtils.isEmpty(error_code)) return 0;
        try {
            return Integer.valueOf(error_code);
        } catch (Exception e) {
            return 0;
        }
    }
    /*
    * 返回翻译结果，多条结果以换行分隔
    * */
    public String getDstValue() {
        if (trans_result == null || trans_result.size() < 1) return "";
        StringBuilder b = new StringBuilder();
        for (int index = 0; index < trans_result.size(); index++) {
            b.append(trans_result.get(index).dst);
            // The separator goes only between entries, so results "a" and "b" give "a\r\nb". A
            // null dst is appended as "null".
            if (index + 1 < trans_result.size()) {
                b.append("\r\n");
            }
        }
        for (TransResultBean transResultBean : trans_result) {
        }
        return b.toString();
    }

    public static class TransResultBean {
        public String src;
        public String dst;
    }


}
