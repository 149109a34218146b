package com.rallano.kk.lib.command;

import android.net.Uri;
import android.webkit.WebView;

import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.command.config.DefaultCommandConfig;
import com.rallano.kk.lib.commandrouter.CommandContext;
import com.rallano.kk.lib.commandrouter.CommandHandlerException;
import com.rallano.kk.lib.commandrouter.CommandInvalidException;
import com.rallano.kk.lib.commandrouter.CommandRouterException;
import com.rallano.kk.lib.commandrouter.CommandTarget;
import com.rallano.kk.lib.d.annotation.ParamValue;
import com.rallano.kk.lib.d.convert.Converter;
import com.rallano.kk.lib.d.convert.StringConverter;
import com.rallano.kk.lib.d.invoke.InvokeException;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Runs kk:// commands, e.g. kk://page/goto?target=x&id=1: the host names the handler, the path
 * the command, and the query gives the @ParamValue parameters, converted to their types. The
 * handler method gets the PageContextProvider of the page or web view that sent the command.
 */
public class CommandRouter {

    private final DefaultCommandConfig config;
    private final Map<String, Map<String, Method>> routes;
    private final Map<String, CommandTarget> targets;

    CommandRouter(DefaultCommandConfig config, Map<String, Map<String, Method>> routes,
            Map<String, CommandTarget> targets) {
        this.config = config;
        this.routes = routes;
        this.targets = targets;
    }

    /**
     * Runs the command for provider and returns what its handler returned (null for void). An
     * unknown command or a failing handler throws a CommandRouterException.
     */
    public Object route(PageContextProvider provider, String url) {
        CommandContext context = new CommandContext(url);
        Uri uri = Uri.parse(url);
        if (!config.getScheme().equals(uri.getScheme())) {
            throw new CommandRouterException("not a command", context);
        }
        String command = uri.getPath() != null && uri.getPath().startsWith("/")
                ? uri.getPath().substring(1) : uri.getPath();
        Map<String, Method> methods = routes.get(uri.getHost());
        Method method = methods != null ? methods.get(command) : null;
        if (method == null) {
            throw new CommandRouterException("no handler", context);
        }
        CommandTarget target = targets.get(uri.getHost());
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            ParamValue param = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof ParamValue) {
                    param = (ParamValue) a;
                }
            }
            if (param == null) {
                if (!types[i].isAssignableFrom(PageContextProvider.class)) {
                    throw new CommandInvalidException("parameter " + i + " has no @ParamValue", target, method);
                }
                args[i] = provider;
                continue;
            }
            String value = uri.getQueryParameter(param.name());
            if (value == null) {
                value = param.defaultValue();
            }
            args[i] = converterFor(param, types[i], target, method).convert(value, types[i]);
        }
        try {
            return new MethodInvoker(method).invoke(target, args).getValue();
        } catch (InvokeException e) {
            throw new CommandHandlerException(e, context);
        }
    }

    private Converter converterFor(ParamValue param, Class<?> type, CommandTarget target, Method method) {
        Converter converter = null;
        if (param.converter() != StringConverter.class) {
            try {
                converter = (Converter) param.converter().newInstance();
            } catch (Exception e) {
                throw new CommandInvalidException("bad converter", e, target, method);
            }
        } else {
            converter = config.getConverter(type);
        }
        if (converter == null) {
            throw new CommandInvalidException("no converter for " + type, target, method);
        }
        return converter;
    }

    /**
     * Runs a command sent by a web page; the web view is the PageContextProvider. Failures are
     * logged and give null.
     */
    public Object callNative(WebView view, String url) {
        try {
            return route((PageContextProvider) view, url);
        } catch (RuntimeException e) {
            Logger.warn("command failed: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Runs a command for the page activity. Failures are logged and give null.
     */
    public Object openUrl(final PageActivity activity, String url) {
        try {
            return route(new PageContextProvider() {
                public PageActivity getPageContext() {
                    return activity;
                }
            }, url);
        } catch (RuntimeException e) {
            Logger.warn("command failed: %s", e.getMessage());
            return null;
        }
    }
}
