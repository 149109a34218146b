/*
 * Runtime-visible parameter annotation giving a parameter's name, its converter class and a
 * default value.
 */
package com.rallano.kk.lib.d.annotation;

import com.rallano.kk.lib.d.convert.StringConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识参数值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamValue {
    String name();
    
    /**
     * Defaults to StringConverter, which passes the raw string through.
     */
    Class converter() default StringConverter.class;

    String defaultValue() default "";

}
