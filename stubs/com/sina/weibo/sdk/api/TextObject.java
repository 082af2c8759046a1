// Stand-in for the Weibo share SDK (the served version lacks WbShareHandler and has another WbShareCallback): only the members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
