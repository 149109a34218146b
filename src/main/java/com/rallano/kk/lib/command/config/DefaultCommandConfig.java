package com.rallano.kk.lib.command.config;

import com.rallano.kk.lib.d.convert.BooleanConverter;
import com.rallano.kk.lib.d.convert.Converter;
import com.rallano.kk.lib.d.convert.FloatConverter;
import com.rallano.kk.lib.d.convert.IntConverter;
import com.rallano.kk.lib.d.convert.LongConverter;
import com.rallano.kk.lib.d.convert.StringConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the command router: the URL scheme of commands ("kk") and the converter that turns
 * a query value into each parameter type.
 */
public class DefaultCommandConfig {

    private final Map<Class<?>, Converter> converters = new HashMap<Class<?>, Converter>();

    public DefaultCommandConfig() {
        Converter intConverter = new IntConverter();
        Converter longConverter = new LongConverter();
        Converter floatConverter = new FloatConverter();
        Converter booleanConverter = new BooleanConverter();
        converters.put(int.class, intConverter);
        converters.put(Integer.class, intConverter);
        converters.put(long.class, longConverter);
        converters.put(Long.class, longConverter);
        converters.put(float.class, floatConverter);
        converters.put(Float.class, floatConverter);
        converters.put(boolean.class, booleanConverter);
        converters.put(Boolean.class, booleanConverter);
        converters.put(String.class, new StringConverter());
    }

    public String getScheme() {
        return "kk";
    }

    /** The converter for values of the type, or null when there is none. */
    public Converter getConverter(Class<?> type) {
        return converters.get(type);
    }
}
