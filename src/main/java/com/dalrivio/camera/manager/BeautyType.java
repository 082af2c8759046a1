/*
 * Integer codes naming the beauty and face-shaping adjustments, with none as 0 and the adjustments
 * numbered 1 through 17, grouped on an annotation so they can tag int values.
 */
package com.dalrivio.camera.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of class files, and the constants are compile-time
 * ints, so each use is inlined as a plain number.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BeautyType {

    /**** 磨皮 ****/
    int beauty = 1;
    /**** 瘦脸 ****/
    int thin_face = 2;
    /**** 小脸 ****/
    int small_face = 3;
    /**** 窄脸 ****/
    int narrow_face = 4;
    /**** 眼角上扬 ****/
    int eyetail_elevation = 5;
    /**** 眼睛间距 ****/
    int binocular_spacing = 6;
    /**** 眼睛高度 ****/
    int eye_height = 7;
    /**** 眼睛大小 ****/
    int eye_size = 8;
    /**** 眉尾高度 ****/
    int eyebrow_tail_elevation = 9;
    /**** 眉毛间距 ****/
    int eyebrow_spacing = 10;
    /**** 眉毛高度 ****/
    int eyebrow_height = 11;
    /**** 眉毛粗细 ****/
    int eyebrow_thickness = 12;
    /**** 鼻宽 ****/
    int nose_width = 13;
    /**** 鼻长 ****/
    int nose_height = 14;
    /**** 嘴巴大小 ****/
    int small_mouth = 15;
    /**** 美白 ****/
    int whitening = 16;
    /**** 红润 ****/
    int ruddy = 17;

    /**** 无 ****/
    int none = 0;

}
