package com.rallano.kk.common.action.store;

/**
 * ActionSource的数据源
 */
public interface ActionSource {

}
