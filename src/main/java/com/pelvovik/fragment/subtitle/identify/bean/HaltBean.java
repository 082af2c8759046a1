/*
 * Holds one silence-gap or filler-word entry that loadAll builds: a start time, a type label, and
 * a display message.
 */
package com.pelvovik.fragment.subtitle.identify.bean;

/**
 * 时间静默间隔 | Invalid marker
 */
public class HaltBean {
    public HaltBean(int start, String type, String msg) {
        this.start = start;
        this.type = type;
        this.msg = msg;
    }

    public int start;
    public String type;
    public String msg;
}
