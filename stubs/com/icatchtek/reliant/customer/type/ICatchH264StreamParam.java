// Stand-in for the iCatch camera SDK (vendor, not served by any registry): only the members this app calls.
package com.icatchtek.reliant.customer.type;

public class ICatchH264StreamParam extends ICatchStreamParam {
    public ICatchH264StreamParam(int width, int height, int frameRate) {
        this(width, height, frameRate, 5000000);
    }

    public ICatchH264StreamParam(int width, int height, int frameRate, int bitRate) {
        super("H264", width, height, frameRate, bitRate);
    }
}
