/*
 * Returns false for null or empty input, otherwise Boolean.parseBoolean, so only "true" in any
 * letter case gives true.
 */
package com.rallano.kk.lib.d.convert;

public class BooleanConverter extends AbstractConverter {
    @Override
    public Object convert(String srcValue, Class targetType) {
        return !(srcValue == null || srcValue.length() == 0)
                   && Boolean.parseBoolean(srcValue);
    }
}
