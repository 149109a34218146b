package com.rallano.kk.lib.page.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Id of the view group at the bottom of the page that holds its panel.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BottomLayoutId {
	int value() default 0;
	int id() default 0;
}
