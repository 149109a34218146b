/*
 * Serializable value object for one online user, filled from the list JSON.
 */
package com.rallano.kk.service.floatwindow.group;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int userId;
    public String nickName;
    public String logoUrl;
    public String signature;
}
