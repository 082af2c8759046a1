// Stand-in for the iCatch camera SDK (vendor, not served by any registry): only the members this app calls.
package com.icatchtek.reliant.customer.type;

public class ICatchJPEGStreamParam extends ICatchStreamParam {
    public ICatchJPEGStreamParam(int width, int height, int frameRate, int bitRate) {
        super("MJPG", width, height, frameRate, bitRate);
    }
}
