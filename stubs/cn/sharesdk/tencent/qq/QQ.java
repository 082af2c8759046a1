// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.tencent.qq;

/** The platform's name for ShareSDK.getPlatform. */
public class QQ {
    public static final String NAME = "QQ";
}
