/*
 * Builds a set of storage credentials from one Base64 string that decodes to a JSON object,
 * reading six string keys into fields exposed by getters. Any decode or parse failure is caught
 * and printed, and fields not yet read stay null. A key missing from the JSON comes back as an
 * empty string, because optString is used.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

public class S3Token {

    private String token;
    private String AK;
    private String Bucket;
    private String SK;
    private String AWSRegion;
    private String folder;
    public S3Token(String base64Info){
        try {
           byte[] info= Base64.decode(base64Info, Base64.NO_WRAP);
            // new String uses the platform default charset, which is UTF-8 on Android.
            String dInfo=new String(info);

            JSONObject object=new JSONObject(dInfo);

            AK=object.optString("AK");
            SK=object.optString("SK");
            Bucket=object.optString("Bucket");
            AWSRegion=object.optString("AWSRegion");
            folder=object.optString("Folder");
            token=object.optString("SessionToken");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFolder() {
        return folder;
    }

    public String getAK() {
        return AK;
    }

    public String getSK() {
        return SK;
    }

    public String getBucket() {
        return Bucket;
    }

    public String getToken() {
        return token;
    }

    // lower-cases the region and inserts dashes after the 2nd and before the last character
    public String getAWSRegion() {
        if (!TextUtils.isEmpty(AWSRegion)&&AWSRegion.length()>2){
            String lower=AWSRegion.toLowerCase();
            StringBuilder sb=new  StringBuilder(lower);
            // For example, "ABCDE" becomes "abcde", then "ab-cde" after the first insert, then
            // "ab-cd-e" after the second.
            sb.insert(2,"-");
            sb.insert(sb.length()-1,"-");
            return sb.toString();
        }
        return AWSRegion;
    }
}
