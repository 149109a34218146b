/*
 * Plain value holder for one selectable game, with its display name, launcher icon, Android
 * package name and numeric id. Its setters are filled either from the installed-package lookup in
 * GameListPage or from a search result.
 */
package com.rallano.kk.pages.group;

import android.graphics.drawable.Drawable;

public class GameItem {
    private String name;
    private Drawable icon;
    private String packageName;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
