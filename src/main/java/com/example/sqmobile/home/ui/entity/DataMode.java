package com.example.sqmobile.home.ui.entity;

/**
 * A plain outcome from {@code data}: {@code {status}}.
 */
public class DataMode {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
