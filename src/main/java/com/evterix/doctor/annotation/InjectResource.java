/*
 * Runtime-retained annotation for fields, parameters and methods whose id defaults to -1 when a
 * use leaves it out.
 */
package com.evterix.doctor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 资源自动注入
 */
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectResource {
    int id() default -1;
}
