/*
 * Defines string constants that name effect categories, plus an empty Effect annotation with
 * source retention, which the compiler discards so it never reaches runtime.
 */
package com.pelvovik.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EffectType {
    public static final String ZHUANCHANG="转场";
    public static final String FENPING="分屏";
    public static final String DONGGAN="动感";
    public static final String TIME="时间";
    public static final String MAGNIFIER="放大镜";
    public static final String DINGGE="定格";
    @Retention(RetentionPolicy.SOURCE)
    public @interface Effect{

    }
}
