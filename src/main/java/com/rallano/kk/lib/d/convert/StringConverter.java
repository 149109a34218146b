/*
 * Returns the source string unchanged, including null, whatever the target type.
 */
package com.rallano.kk.lib.d.convert;

public class StringConverter extends AbstractConverter {
    @Override
    public Object convert(String srcValue, Class targetType) {
        return srcValue;
    }
}
