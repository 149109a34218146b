/*
 * Parses a string into a float, ignoring targetType; null or empty gives 0F, and unparseable text
 * throws ConvertException wrapping the NumberFormatException.
 */
package com.rallano.kk.lib.d.convert;

/**
 * 浮点数转换器
 */
public class FloatConverter extends AbstractConverter {
    @Override
    public Object convert(String srcValue, Class targetType) {
        if (srcValue == null || srcValue.length() == 0)
            return 0F;
        
        float value;
        try {
            value = Float.parseFloat(srcValue);
        } catch (NumberFormatException e) {
            throw new ConvertException(srcValue, e);
        }
        return value;
    }
}
