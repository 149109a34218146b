package com.rallano.kk.pojo;

/**
 * Has no members of its own. The constant enums are the separate AppConstants$ types.
 */
public class AppConstants {
}
