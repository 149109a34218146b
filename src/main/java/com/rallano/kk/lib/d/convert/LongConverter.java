/*
 * Parses a string into a long, ignoring targetType; null or empty gives 0L, and malformed or
 * out-of-range text throws ConvertException.
 */
package com.rallano.kk.lib.d.convert;

public class LongConverter extends AbstractConverter {
    @Override
    public Object convert(String srcValue, Class targetType) {
        if (srcValue == null || srcValue.length() == 0)
            return 0L;
        
        long value;
        try {
            value = Long.parseLong(srcValue);
        } catch (NumberFormatException e) {
            throw new ConvertException(srcValue, e);
        }
        return value;
    }
}
