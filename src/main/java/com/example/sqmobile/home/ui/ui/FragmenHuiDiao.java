/*
 * Callback interface that passes a single int position to its implementer through onhuidiaoClick.
 */
package com.example.sqmobile.home.ui.ui;

public interface FragmenHuiDiao {
    void onhuidiaoClick(int position);
}
