package com.rallano.kk.pojo;

import java.io.Serializable;

/**
 * The user's platform level, read from and written to UserInfo's "platformLevel" JSON object.
 */
public class PlatformLevel implements Serializable {

    public String name;
    public int level;
    public String imgUrl;
    public String description;
}
