/*
 * Holds two fixed deep-link URIs and opens any URL with an ACTION_VIEW intent, reporting as a
 * boolean whether the start succeeded.
 */
package org.prirelio.sjcam.zone.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 外部跳转helper
 */

public class ExAppJumpHelper {
    /**
     * A custom-scheme URI whose query is percent-encoded; it is meant to be passed unchanged to
     * jumpToWeb.
     */
    public static final String TB_SHOP_URL = "taobao://shop.m.taobao.com/shop/shop_index.htm?source=sb&appkey=YOUR_APP_KEY&smbSid=YOUR_SESSION_ID&shop_id=000000000&point=%7B%22ap%5Furi%22%3A%22sb%5Fredirect%5Fmanual%22%2C%22from%22%3A%22%22%2C%22h5%5Fuid%22%3A%22%22%2C%22page%22%3A%22mainShop%22%2C%22url%22%3A%22https%3A%2F%2Fshop.example%2F%22%7D";

    public static final String JD_SHOP_URL = "openapp.jdmobile://virtual?params=%7B%22M%5FsourceFrom%22%3A%22dp%22%2C%22SE%22%3A%7B%22mt%5Fsubsite%22%3A%22%22%2C%22unpl%22%3A%22%22%7D%2C%22category%22%3A%22jump%22%2C%22des%22%3A%22jshopMain%22%2C%22m%5Fparam%22%3A%7B%22event%5Fseries%22%3A%7B%7D%2C%22m%5Fsource%22%3A%220%22%2C%22mt%5Fsubsite%22%3A%22%22%2C%22mt%5Fxid%22%3A%22%22%2C%22pc%5Fsource%22%3A%22%22%2C%22psq%22%3A2%2C%22ucp%22%3A%22-%22%2C%22umd%22%3A%22none%22%2C%22unpl%22%3A%22%22%2C%22usc%22%3A%22direct%22%2C%22utr%22%3A%22-%22%7D%2C%22msf%5Ftype%22%3A%22click%22%2C%22shopId%22%3A%22000000%22%2C%22sourceType%22%3A%22M%5FsourceFrom%22%2C%22sourceValue%22%3A%22dp%22%7D";

    /**
     * Returns false, after printing the stack trace, when Uri.parse or startActivity throws, for
     * example ActivityNotFoundException when no installed app handles the scheme. Otherwise it
     * returns true. Success means only that the intent was started.
     */
    public static boolean jumpToWeb(Context context, String url) {
        boolean flag = true;
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }
}
