package com.rallano.kk.lib.commandrouter;

/**
 * A command handler: a class named with @Named whose @MethodTags methods the router calls.
 */
public interface CommandTarget {
}
