/*
 * Plain data holder of fourteen public string fields describing one user's profile, with no
 * methods. Every field stays null until it is assigned.
 */
package org.prirelio.sjcam.zone.entity;

public class BaiduOauthLoginInfo {

    public String portrait;
    public String userdetail;
    public String birthday;
    public String marriage;
    public String sex;
    public String blood;
    public String constellation;
    public String figure;
    public String education;
    public String trade;
    public String job;
    public String is_BindView_mobile;
    public String userid;
    public String username;
}
