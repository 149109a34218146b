package com.rallano.kk.lib.page.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout resource that the page inflates as its root view; read by PageViewInjector.
 * The members are alternative spellings of the same id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutId {
	int value() default 0;
	int id() default 0;
	int layout() default 0;
}
