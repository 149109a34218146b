package com.rallano.kk.lib.command;

import com.rallano.kk.lib.command.config.DefaultCommandConfig;
import com.rallano.kk.lib.commandrouter.CommandInvalidException;
import com.rallano.kk.lib.commandrouter.CommandTarget;
import com.rallano.kk.lib.d.annotation.MethodTags;
import com.rallano.kk.lib.d.annotation.Named;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the command handlers, by class name, and builds a CommandRouter over them.
 */
public class CommandRouterBuilder {

    private DefaultCommandConfig config;
    private final Map<String, Map<String, Method>> routes = new HashMap<String, Map<String, Method>>();
    private final Map<String, CommandTarget> targets = new HashMap<String, CommandTarget>();

    public CommandRouterBuilder setConfig(DefaultCommandConfig config) {
        this.config = config;
        return this;
    }

    /** Uses a DefaultCommandConfig when none was set. */
    public CommandRouterBuilder useDefaults() {
        if (config == null) {
            config = new DefaultCommandConfig();
        }
        return this;
    }

    /**
     * Adds the handler class: its @Named value is the URL host, each @MethodTags tag (or the method
     * name) a URL path.
     */
    public CommandRouterBuilder addHandler(String className) {
        CommandTarget target;
        try {
            target = (CommandTarget) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new CommandInvalidException("cannot create handler " + className, e, null, null);
        }
        Named named = target.getClass().getAnnotation(Named.class);
        if (named == null) {
            throw new CommandInvalidException("handler without @Named", target, null);
        }
        Map<String, Method> methods = new HashMap<String, Method>();
        for (Method method : target.getClass().getMethods()) {
            MethodTags tags = method.getAnnotation(MethodTags.class);
            if (tags != null) {
                if (tags.values().length == 0) {
                    methods.put(method.getName(), method);
                }
                for (String tag : tags.values()) {
                    methods.put(tag, method);
                }
            }
        }
        routes.put(named.value(), methods);
        targets.put(named.value(), target);
        return this;
    }

    public CommandRouter build() {
        useDefaults();
        return new CommandRouter(config, routes, targets);
    }
}
