/*
 * Keeps the selected proportion mode and turns it into a preview aspect ratio of width over
 * height. The mode starts at -2, which maps to 9:16.
 */
package com.pelvovik.demo.text.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ProportionFragmentViewModel extends ViewModel {
    private MutableLiveData<Integer> mProportionMode;

    public ProportionFragmentViewModel() {
        mProportionMode = new MutableLiveData<>(-2);
    }

    public MutableLiveData<Integer> getProportionMode() {
        return mProportionMode;
    }

    /**
     * Checks the mode against fixed codes. Codes 7 and 10 give 1.85 and 2.35. Any code not listed
     * falls back to 9/16 = 0.5625.
     */
    public float getPreviewAsp() {
        int mode = mProportionMode.getValue();

        float preViewAsp = 9.0f / 16;
        if (mode == -2) {//9:16
            preViewAsp = 9.0f / 16;
        } else if (mode == -1) {//16:9
            preViewAsp = 16.0f / 9;
        } else if (mode == 2) {//1:1
            preViewAsp = 1.0f;
        } else if (mode == 5) {//6:7
            preViewAsp = 6.0f / 7;
        } else if (mode == 6) {//4:5
            preViewAsp = 0.8f;
        } else if (mode == 3) {//4:3
            preViewAsp = 4.0f / 3;
        } else if (mode == 4) {//3:4
            preViewAsp = 0.75f;
        } else if (mode == 7) {
            preViewAsp = 1.85f;
        } else if (mode == 8) {//2:1
            preViewAsp = 2.0f;
        } else if (mode == 9) {//2:3
            preViewAsp = 2.0f / 3;
        } else if (mode == 10) {
            preViewAsp = 2.35f;
        } else if (mode == 11) {//3:2
            preViewAsp = 1.5f;
        } else if (mode == 12) {//3:5
            preViewAsp = 3.0f / 5;
        } else if (mode == 13) {//5:7
            preViewAsp = 5.0f / 7;
        } else if (mode == 14) {//5:8
            preViewAsp = 0.625f;
        }
        return preViewAsp;
    }
}
