package io.github.lanmeria.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 访问该接口所需的权限
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiPermission {

    /**
     * 权限列表
     */
    String[] value();

    /**
     * 对待多个参数的判断模式
     */
    String mode() default "and";
}
