/*
 * Pairs an argument value with the parameter type used to look up the method, so a null value
 * still has a type.
 */
package com.rallano.kk.utils;

/**
 * 反射调用时使用到的实体
 * 
 */
final class ReflectArg {
    private final Class type;
    private final Object value;

    public ReflectArg(Object value, Class type) {
        this.value = value;
        this.type = type;
    }

    Object getValue() {
        return value;
    }

    Class getType() {
        return type;
    }
}
