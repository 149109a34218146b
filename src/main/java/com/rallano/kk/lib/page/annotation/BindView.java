package com.rallano.kk.lib.page.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view with the given id in the page layout. A listener type that the page implements is set on the view through its set<Listener> method.
 * The members are alternative spellings of the same id and listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	int value() default 0;
	int id() default 0;
	int tagId() default 0;
	Class<?> listener() default Void.class;
	Class<?>[] listeners() default {};
	Class<?> listenerClass() default Void.class;
	Class<?> onClickListener() default Void.class;
	Class<?> clickListener() default Void.class;
	Class<?> click() default Void.class;
	Class<?> onClick() default Void.class;
	Class<?> listenerType() default Void.class;
}
