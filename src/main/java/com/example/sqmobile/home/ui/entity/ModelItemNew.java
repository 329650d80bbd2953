package com.example.sqmobile.home.ui.entity;

/**
 * A service tile: a drawable id, a name and a one-line title under it.
 */
public class ModelItemNew {

    private int icon;
    private String name;
    private String title;

    public ModelItemNew(int icon, String name, String title) {
        this.icon = icon;
        this.name = name;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
