// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
package cn.sharesdk.wechat.utils;

/** App data carried by a WeChat message. */
public class WXAppExtendObject {
    public String extInfo;
    public String filePath;
}
