/*
 * Hides the soft keyboard by calling non-public InputMethodManager methods through reflection. The
 * calls go through a general invokeMethod helper that takes parameter types and values as
 * ReflectArg pairs.
 */
package com.rallano.kk.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

import java.lang.reflect.Method;

public class InputMethodHelper {
    /**
     * <p>
     * 隐藏软键盘焦点
     * </p>
     */
    public static void hideSoftInput(Context context, IBinder windowToken) {
        Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If either method cannot be found or throws, invokeMethod swallows the error and the step
        // is skipped silently.
        invokeMethod(imm, "windowDismissed", new ReflectArg(windowToken, IBinder.class));
        // The parameter type is given explicitly, so a null value still selects the right method.
        invokeMethod(imm, "startGettingWindowFocus", new ReflectArg(null, View.class));
    }

    /**
     * 通过反射动态调用对象的某个方法，可以用来调用私有方法
     * 
     * @param obj 被调用方法的对象
     * @param method 方法名
     * @param args {@link ReflectArg} 方法参数, 格式为 {@link ReflectArg}数组
     */
    public static void invokeMethod(Object obj, String method, ReflectArg ... args) {
        if (obj != null) {
            try {
                // A null args array is treated as a call to a method with no parameters.
                Class[] types = args == null ? new Class[0] : new Class[args.length];
                Object[] values = args == null ? new Object[0] : new Object[args.length];

                if (args != null) {
                    for (int i = 0, count = types.length; i < count; i++) {
                        ReflectArg arg = args[i];
                        types[i] = arg.getType();
                        values[i] = arg.getValue();
                    }
                }

                // getDeclaredMethod looks only at the object's own runtime class, not its
                // superclasses. setAccessible makes private methods callable, and any failure is
                // swallowed below.
                Method m = obj.getClass().getDeclaredMethod(method, types);
                m.setAccessible(true);
                m.invoke(obj, values);

            } catch (Throwable ignored) {
                
            }
        }
    }
}
