package com.sec.freshfood.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 作用（什么时候用） / 的等级 / 要处理的东西（在上面标记这个注解可以告诉系统或者干什么事情）
// Retention：什么时候用
@Retention(RetentionPolicy.RUNTIME)
// Target： / 的等级 （类级别）
@Target(ElementType.TYPE)
public @interface ModelPanel {
    // 是否需要登录
    boolean needLogin() default false;
}
