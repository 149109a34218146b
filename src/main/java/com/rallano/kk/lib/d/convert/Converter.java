/*
 * Contract for turning a string value into an object of a target type.
 */
package com.rallano.kk.lib.d.convert;

public interface Converter {
    /**
     * 进行类型转换
     */
    Object convert(String srcValue, Class targetType);
}
