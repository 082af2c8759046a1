// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.twitter;

/** The platform's name for ShareSDK.getPlatform. */
public class Twitter {
    public static final String NAME = "Twitter";
}
