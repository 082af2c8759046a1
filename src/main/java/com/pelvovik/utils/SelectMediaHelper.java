/*
 * Offers init, which ignores its listener and returns null.
 */
package com.pelvovik.utils;

import com.pelvovik.base.BaseFragment;
import com.pelvovik.listener.ItemBookListener;

public class SelectMediaHelper {

    public BaseFragment init(ItemBookListener itemBookListener) {
        return null;
    }


}
