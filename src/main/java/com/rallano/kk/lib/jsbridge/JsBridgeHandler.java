package com.rallano.kk.lib.jsbridge;

import com.rallano.kk.lib.commandrouter.CommandTarget;

/**
 * Base of the handlers of kk:// commands from pages and web pages. A handler is named with @Named
 * (the URL host) and its commands are public methods tagged with @MethodTags (the URL path; the
 * method name when no tag is given), taking the PageContextProvider first and then @ParamValue
 * parameters from the URL query. CommandRouter makes one instance of each handler.
 */
public abstract class JsBridgeHandler implements CommandTarget {
}
