package com.example.sqmobile.home.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.sqmobile.home.ui.entity.ModelItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of menu tiles as JSON under a key of the SharedPreferences file named in the
 * constructor (one file per user).
 */
public class ListDataSave {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /** Replaces the list stored under tag (a null list stores an empty one). */
    public void setDataList(String tag, List<ModelItem> dataList) {
        List<ModelItem> list = dataList == null ? new ArrayList<ModelItem>() : dataList;
        preferences.edit().putString(tag, gson.toJson(list)).commit();
    }

    /** The list stored under tag; an empty list when nothing (readable) is stored. */
    public List<ModelItem> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            return new ArrayList<ModelItem>();
        }
        try {
            List<ModelItem> list = gson.fromJson(json, new TypeToken<List<ModelItem>>() { }.getType());
            return list == null ? new ArrayList<ModelItem>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<ModelItem>();
        }
    }
}
