package io.github.lanmeria.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请使用该注解接收来自前端提交的json格式数据体
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ApiBody {

    /**
     * 接口是否必须传递数据体
     * @return
     */
    boolean required() default true;
}
