package com.rallano.kk.lib.d.convert;

/**
 * 统一的类型转换机制
 */
public abstract class AbstractConverter implements Converter {

}
