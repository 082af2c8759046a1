// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.wechat.friends;

/** The platform's name for ShareSDK.getPlatform. */
public class Wechat {
    public static final String NAME = "Wechat";
}
