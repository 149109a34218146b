package com.rallano.kk.account;

/**
 * 占位
 */
public class Placeholder {
}
