// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.wechat.moments;

/** The platform's name for ShareSDK.getPlatform. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
