/*
 * Marks methods with a runtime-retained annotation, so reflection and aspects can see it while the
 * program runs; its one attribute holds a column name.
 */
package io.gitee.pkmer.aop.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动为存在user_id进行过滤的方法加入登录用户
 *
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented

public @interface AddUserIdFilterCondition {
    // Used when the annotation is written without an argument.
    String value() default "user_id";
}
