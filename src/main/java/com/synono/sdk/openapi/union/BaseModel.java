/*
 * Stores models as JSON in one SQLite table, with rows told apart by a type string and an optional
 * key. Each static method opens a fresh helper and closes it when done, and all of them share the
 * class lock, so calls within one process run one at a time. save writes the row id back into
 * baseObjId, and findAll restores it, so a model that was read and then saved again updates its
 * own row.
 */
package com.synono.sdk.openapi.union;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.synono.sdk.openapi.base.open.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A model kept in the SDK's local database: one row per model, its fields as JSON, the row id as
 * its baseObjId. A model may also carry a key (such as a user id) that finds its row again.
 */
public abstract class BaseModel {
    private static final String TABLE = "jy_sdk_model";

    /**
     * Package-private so the static methods can set it; zero or less means the model has no row
     * yet.
     */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the model, or updates its row (found by baseObjId, else by key). */
    static synchronized void save(String type, String key, Object model) {
        try (Store store = new Store(AppUtils.getContext())) {
            SQLiteDatabase db = store.getWritableDatabase();
            // Objects that do not extend BaseModel carry no id, so only their key can find their
            // row.
            long id = model instanceof BaseModel ? ((BaseModel) model).baseObjId : 0;
            if (id <= 0 && !TextUtils.isEmpty(key)) {
                try (Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE + " WHERE type = ? AND model_key = ?", new String[]{type, key})) {
                    // No matching row leaves id at 0, which means an insert follows.
                    id = cursor.moveToFirst() ? cursor.getLong(0) : 0;
                }
            }
            ContentValues values = new ContentValues();
            values.put("type", type);
            // A null key is stored as an empty string, which keeps the NOT NULL column satisfied
            // and is never used for lookups, since they require a non-empty key.
            values.put("model_key", key == null ? "" : key);
            values.put("data", JSON.toJSONString(model));
            // When the update matches no row, for example because row 7 was deleted, a new row is
            // inserted instead with a fresh id such as 12, and that id is then written back to the
            // model.
            if (id <= 0 || db.update(TABLE, values, "id = ? AND type = ?", new String[]{String.valueOf(id), type}) == 0) {
                // insertOrThrow passes a database error on to the caller rather than returning -1.
                id = db.insertOrThrow(TABLE, null, values);
            }
            if (model instanceof BaseModel) {
                ((BaseModel) model).baseObjId = id;
            }
        }
    }

    /** Deletes the model's row (by key when it has one, else by baseObjId). */
    static synchronized void delete(String type, String key, Object model) {
        try (Store store = new Store(AppUtils.getContext())) {
            SQLiteDatabase db = store.getWritableDatabase();
            if (!TextUtils.isEmpty(key)) {
                // Every row of this type that has the key is deleted, not only the model's own.
                db.delete(TABLE, "type = ? AND model_key = ?", new String[]{type, key});
            } else if (model instanceof BaseModel) {
                db.delete(TABLE, "type = ? AND id = ?", new String[]{type, String.valueOf(((BaseModel) model).baseObjId)});
            }
        }
    }

    /** Every model of a type, oldest first. */
    static synchronized <T> List<T> findAll(String type, Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Store store = new Store(AppUtils.getContext());
             Cursor cursor = store.getReadableDatabase().rawQuery("SELECT id, data FROM " + TABLE + " WHERE type = ? ORDER BY id", new String[]{type})) {
            while (cursor.moveToNext()) {
                // Each row is parsed into the requested class; the id is restored only when that
                // class extends BaseModel.
                T model = JSON.parseObject(cursor.getString(1), modelClass);
                if (model instanceof BaseModel) {
                    ((BaseModel) model).baseObjId = cursor.getLong(0);
                }
                list.add(model);
            }
        }
        return list;
    }

    private static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            // Version 1 of the database file; the schema is created only when the file does not
            // exist yet.
            super(context, "jy_sdk_store.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, model_key TEXT NOT NULL, data TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
