package com.rallano.kk.lib.page.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout resource that the page inflates as its root view; read by PageViewInjector.
 * value, layout, layoutId and resId are alternative spellings of the layout id; contentId, extendInput and
 * topArea name views of the layout that hold the page content, its extended input and its top area.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageLayout {
	int value() default 0;
	int layout() default 0;
	int layoutId() default 0;
	int contentId() default 0;
	int resId() default 0;
	int extendInput() default 0;
	int topArea() default 0;
}
