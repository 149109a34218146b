package com.rallano.kk.lib.command;

import com.rallano.kk.lib.d.invoke.InvokeException;
import com.rallano.kk.lib.d.invoke.Invoker;
import com.rallano.kk.lib.dispatch.InvokeResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes one handler method by reflection.
 */
class MethodInvoker extends Invoker {

    final Method method;

    MethodInvoker(Method method) {
        this.method = method;
    }

    @Override
    public InvokeResult invoke(final Object target, final Object... input) {
        try {
            return new InvokeResult(method.invoke(target, input));
        } catch (InvocationTargetException e) {
            throw new InvokeException(method.getName(), e.getCause(), input);
        } catch (IllegalAccessException e) {
            throw new InvokeException(method.getName(), e, input);
        }
    }
}
