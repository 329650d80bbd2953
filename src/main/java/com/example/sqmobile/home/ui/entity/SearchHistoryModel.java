package com.example.sqmobile.home.ui.entity;

/**
 * One saved search keyword from {@code data} of ec/vehicle/doAppSearchHistory.do: {@code {searchName}}.
 */
public class SearchHistoryModel {

    private String searchName;

    public String getSearchName() {
        return searchName;
    }
}
