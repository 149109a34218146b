/*
 * Runtime-visible method annotation carrying a list of string tags, which is empty when none are
 * given.
 */
package com.rallano.kk.lib.d.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识方法的标注
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodTags {
    String[] values() default {};
}
