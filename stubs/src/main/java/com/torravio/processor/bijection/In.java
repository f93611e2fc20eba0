// Stand-in for the platform's In: marks a command field the start fills from the Detail before running it.
package com.torravio.processor.bijection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface In {

	/** Name of the field in the Detail (or in the record of the table given by alias). */
	String name();

	/** Alias of the table whose record holds the field; empty for a field of the Detail. */
	String alias() default "";

	/** Number of that table's record. */
	int record() default 0;

	boolean required() default true;
}
