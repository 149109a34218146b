/*
 * Which categories a fetch requests: host, module, or both.
 */
package com.rallano.kk.common.config;

public enum ConfigType {
	HOST_CONFIGURE,
	MODULE_CONFIGURE,
	ALL_CONFIGURE
}
