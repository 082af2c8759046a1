/*
 * Reports that the word at a list position was checked.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import com.pelvovik.model.WordBaseExt;

public interface Callback {
    void onCheck(int position, WordBaseExt item);

}
