/*
 * Parses a string into an int, ignoring targetType; null or empty gives 0, and text such as "1.5"
 * or "2147483648" throws ConvertException.
 */
package com.rallano.kk.lib.d.convert;

/**
 * 整型转换器
 */
public class IntConverter extends AbstractConverter {
    @Override
    public Object convert(String srcValue, Class targetType) {
        if (srcValue == null || srcValue.length() == 0)
            return 0;
        
        int value;
        try {
            value = Integer.parseInt(srcValue);
        } catch (NumberFormatException e) {
            throw new ConvertException(srcValue, e);
        }
        return value;
    }
}
