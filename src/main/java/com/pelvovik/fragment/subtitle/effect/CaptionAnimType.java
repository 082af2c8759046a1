/*
 * Int constants for caption animation kinds, annotated with IntDef so lint can check that ints
 * marked with this annotation take only these four values.
 */
package com.pelvovik.fragment.subtitle.effect;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({CaptionAnimType.ANIM_TYPE_OTHER, CaptionAnimType.ANIM_TYPE_REPEAT, CaptionAnimType.ANIM_TYPE_TRANSITION, CaptionAnimType.ANIM_TYPE_KTV})
@Retention(RetentionPolicy.CLASS)
public @interface CaptionAnimType {

    int ANIM_TYPE_OTHER = 0;

    int ANIM_TYPE_REPEAT = 1;

    int ANIM_TYPE_TRANSITION = 2;

    int ANIM_TYPE_KTV = 3;
}
