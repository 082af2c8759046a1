package com.dalrivio.camera.model;

import com.alvaza.models.UniformParam;

/**
 * One adjustable value of an effect (its mark, shown title and value); the matting demo's
 * AdjustMenu under the recorder's package.
 */
public class AdjustMenu extends com.dalrivio.lite.demo.matting.AdjustMenu {

    public AdjustMenu(String mark, String title, float value) {
        super(mark, title, value);
    }

    public AdjustMenu(UniformParam param, String title) {
        super(param, title);
    }
}
