/*
 * Meta-annotation, discarded by the compiler, for declaring annotations that list their allowed
 * long constants in value, which is empty by default.
 */
package org.prirelio.sjcam.zone.utils.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 仅在源码中保留的注解，用于在编译的时候检查取值
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface IntDef {
    long[] value() default {};

    boolean flag() default false;//是否使用位运算（进制）
}
