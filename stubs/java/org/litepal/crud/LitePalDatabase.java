/*
 * Part of the org.litepal stand-in (LitePal ORM is served by no registry): the SQLite database and
 * the mapping of model classes to tables. A model's columns are its non-static fields of the types
 * the app's models have (strings, booleans), named in lower case, plus an "id" primary key that
 * LitePalSupport keeps. Not a LitePal class of its own.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class LitePalDatabase {

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> checkedTables = new HashSet<>();

    private LitePalDatabase() {
    }

    public static synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        checkedTables.clear();
        // Name and version are fixed here and onCreate and onUpgrade do nothing, while LitePal
        // reads them and the model list from litepal.xml and alters tables when the version rises.
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    /**
     * The database, with the model's table created if missing.
     */
    public static synchronized SQLiteDatabase tableFor(Class<?> modelClass) {
        SQLiteDatabase db = database();
        if (checkedTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(columnName(field))
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /**
     * Inserts the model, or updates its row when it was saved before; returns the row id.
     */
    static long save(LitePalSupport model, long id) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = tableFor(modelClass);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(modelClass)) {
                Object value = field.get(model);
                if (value instanceof Boolean) {
                    values.put(columnName(field), (Boolean) value ? 1 : 0);
                } else {
                    values.put(columnName(field), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = modelClass.getSimpleName();
        if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return id;
        }
        return db.insert(table, null, values);
    }

    public static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        SQLiteDatabase db = tableFor(modelClass);
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor c = db.query(modelClass.getSimpleName(), null, where, args, null, null, "id")) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            int idIndex = c.getColumnIndex("id");
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = c.getColumnIndex(columnName(field));
                    if (field.getType() == String.class) {
                        field.set(model, c.getString(index));
                    } else {
                        field.set(model, c.getInt(index) != 0);
                    }
                }
                ((LitePalSupport) model).baseObjId = c.getLong(idIndex);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> t = field.getType();
            // Only String and boolean fields become columns here, while LitePal also maps numeric,
            // char and Date fields.
            if (!Modifier.isStatic(field.getModifiers()) && (t == String.class || t == boolean.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }
}
