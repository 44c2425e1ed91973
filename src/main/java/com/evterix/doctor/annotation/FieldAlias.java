/*
 * Runtime-retained field annotation with one required name string, readable through reflection
 * while the app runs.
 */
package com.evterix.doctor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类中的字段对应网路数据的字段别名
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldAlias {
    String name();
}
