package com.rallano.kk.lib.page.annotation;

import com.rallano.kk.lib.page.anim.PageAnimator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Default page animator of a PageActivity; it needs a public no-arg constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnimatorBinding {
	Class<? extends PageAnimator> value();
}
