package com.example.sqmobile.home.ui.entity;

/**
 * A home-menu tile: a drawable id and a name. Stored per user as JSON by ListDataSave.
 */
public class ModelItem {

    private int icon;
    private String name;

    public ModelItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
