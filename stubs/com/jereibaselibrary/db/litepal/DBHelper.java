// Replacement for the maker's base library (com.jereibaselibrary.db.litepal.DBHelper), written from this project's callers.
package com.jereibaselibrary.db.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jereibaselibrary.application.JrApp;

/**
 * Stores model objects in the app's SQLite database {@value #DB_NAME}: one row per object, holding
 * its class name, its "id" value (when the object has one) and the object as Gson JSON.
 */
public class DBHelper {

    static final String DB_NAME = "jr_base_models.db";
    private static final String TABLE = "models";
    private static final String COL_CLASS = "class_name";
    private static final String COL_MODEL_ID = "model_id";
    private static final String COL_JSON = "json";

    private static final Gson GSON = new Gson();
    private static OpenHelper openHelper;
    private static Context openHelperContext;

    private final SQLiteOpenHelper helper;

    private DBHelper(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** A helper over the running application's database. */
    public static synchronized DBHelper newInstance() {
        JrApp app = JrApp.getContext();
        if (app == null) {
            throw new IllegalStateException("JrApp has not been created yet");
        }
        if (openHelper == null || openHelperContext != app) {
            openHelper = new OpenHelper(app);
            openHelperContext = app;
        }
        return new DBHelper(openHelper);
    }

    /** Removes every stored object of the class. */
    public void delete(Class<?> cls) {
        helper.getWritableDatabase().delete(TABLE, COL_CLASS + " = ?", new String[]{cls.getName()});
    }

    /**
     * Stores the object. If it has an "id" and an object of its class with that id is stored, that row
     * is replaced; otherwise a new row is added.
     */
    public void saveOrUpdate(Object model) {
        if (model == null) {
            return;
        }
        JsonElement tree = GSON.toJsonTree(model);
        String modelId = idOf(tree);
        ContentValues values = new ContentValues();
        values.put(COL_CLASS, model.getClass().getName());
        values.put(COL_MODEL_ID, modelId);
        values.put(COL_JSON, GSON.toJson(tree));
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int updated = 0;
            if (modelId != null) {
                updated = db.update(TABLE, values, COL_CLASS + " = ? AND " + COL_MODEL_ID + " = ?",
                        new String[]{model.getClass().getName(), modelId});
            }
            if (updated == 0) {
                db.insertOrThrow(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The first stored object of the class, or null. Callers pass no condition ("" or nothing); any
     * other condition is refused, because this store does not query inside the stored objects.
     */
    public <T> T findObject(Class<T> cls, String... conditions) {
        if (conditions != null && conditions.length > 0 && conditions[0] != null
                && conditions[0].trim().length() > 0) {
            throw new IllegalArgumentException("conditions are not supported: " + conditions[0]);
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COL_JSON},
                COL_CLASS + " = ?", new String[]{cls.getName()}, null, null, "_id ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return GSON.fromJson(cursor.getString(0), cls);
        } finally {
            cursor.close();
        }
    }

    private static String idOf(JsonElement tree) {
        if (!tree.isJsonObject()) {
            return null;
        }
        JsonObject object = tree.getAsJsonObject();
        JsonElement id = object.get("id");
        if (id == null || !id.isJsonPrimitive()) {
            return null;
        }
        return id.getAsString();
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_CLASS + " TEXT NOT NULL, " + COL_MODEL_ID + " TEXT, " + COL_JSON + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
