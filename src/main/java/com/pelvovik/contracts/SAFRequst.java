/*
 * Input for SAFContract: the accepted MIME types and whether several documents may be picked.
 */
package com.pelvovik.contracts;

public class SAFRequst {
    String[] mime;
    boolean multiple;

    public SAFRequst(String[] mime, boolean multiple) {
        this.mime = mime;
        this.multiple = multiple;
    }
}
