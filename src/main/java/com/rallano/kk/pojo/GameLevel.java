package com.rallano.kk.pojo;

import java.io.Serializable;

/**
 * The user's game level, read from and written to UserInfo's "gameLevel" JSON object.
 */
public class GameLevel implements Serializable {

    public String name;
    public int level;
    public String imgUrl;
    public String description;
}
