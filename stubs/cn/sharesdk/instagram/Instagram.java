// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.instagram;

/** The platform's name for ShareSDK.getPlatform. */
public class Instagram {
    public static final String NAME = "Instagram";
}
