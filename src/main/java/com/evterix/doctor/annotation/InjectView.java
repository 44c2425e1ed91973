/*
 * Runtime-retained field annotation holding a required int id with no default, readable by
 * reflection at runtime.
 */
package com.evterix.doctor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * layout文件控件自动注入
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int id();
}
