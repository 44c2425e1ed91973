/*
 * Runtime-retained type annotation holding one required int id, which every use must supply since
 * it has no default.
 */
package com.evterix.doctor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * activity或者fragment的自动加载布局
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayout {
    int id();
}
