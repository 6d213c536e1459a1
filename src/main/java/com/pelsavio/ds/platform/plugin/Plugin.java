package com.pelsavio.ds.platform.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a plugin class: its ID and version, the lowest platform version it runs on and the IDs
 * of the plugins it needs (comma-separated).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {

	String pluginID();

	String pluginVersion();

	String minimumVersion();

	String requires() default "";
}
