/*
 * Holds the id, name, avatar and gender of a Weibo user.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

public class WeiboUserInfo {

    public long id;
    public String name;
    public String avatar_hd;
    public String gender;

    /**
     * Maps "m" to 1 and "f" to 2; anything else, null included, gives 3.
     */
    public int getGender(){
        if(TextUtils.equals("m",gender)){
            return 1;
        }else if(TextUtils.equals("f",gender)){
            return 2;
        }
        return 3;
    }

}
