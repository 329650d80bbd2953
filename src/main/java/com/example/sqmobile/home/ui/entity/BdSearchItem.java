/*
 * Holds two strings, recommed_content and search_content, each reached through a plain getter and
 * setter with no checks; both read null until set.
 */
package com.example.sqmobile.home.ui.entity;

public class BdSearchItem {
    private String recommed_content;
    private String search_content;

    public String getRecommed_content() {
        return recommed_content;
    }

    public void setRecommed_content(String recommed_content) {
        this.recommed_content = recommed_content;
    }

    public String getSearch_content() {
        return search_content;
    }

    public void setSearch_content(String search_content) {
        this.search_content = search_content;
    }

}
