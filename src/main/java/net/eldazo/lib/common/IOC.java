/*
 * Runtime-retained field annotation carrying a view id and a click flag that defaults to false.
 */
package net.eldazo.lib.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IOC自定义注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IOC {
	int id();

	boolean click() default false;
}
