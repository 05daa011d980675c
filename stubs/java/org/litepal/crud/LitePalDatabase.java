/*
 * Part of the org.litepal stand-in (LitePal ORM is served by no registry): the SQLite database and
 * the mapping of model classes to tables. A model's columns are its non-static, non-transient
 * fields of plain types (strings, numbers, booleans), named in lower case, plus an "id" primary key
 * that LitePalSupport keeps. Not a LitePal class of its own.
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

    private static final String DB_NAME = "litepal.db";
    private static final int DB_VERSION = 1;

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> checkedTables = new HashSet<>();

    private LitePalDatabase() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null) {
            helper.close();
        }
        checkedTables.clear();
        helper = new SQLiteOpenHelper(app, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /**
     * The database, with the model's table created or given its missing columns.
     */
    public static synchronized SQLiteDatabase tableFor(Class<?> modelClass) {
        SQLiteDatabase db = database();
        if (checkedTables.contains(modelClass)) {
            return db;
        }
        String table = modelClass.getSimpleName();
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(quote(columnName(field))).append(' ').append(sqlType(field));
            }
            db.execSQL(sql.append(')').toString());
        } else {
            for (Field field : columns(modelClass)) {
                if (!existing.contains(columnName(field))) {
                    db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(columnName(field))
                            + ' ' + sqlType(field));
                }
            }
        }
        checkedTables.add(modelClass);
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
                put(values, columnName(field), field.get(model));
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
            constructor.setAccessible(true);
            int idIndex = c.getColumnIndex("id");
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = c.getColumnIndex(columnName(field));
                    if (index >= 0 && !c.isNull(index)) {
                        field.set(model, read(c, index, field.getType()));
                    }
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = c.getLong(idIndex);
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field) == null || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Field field) {
        Class<?> t = field.getType();
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor c, int index, Class<?> t) {
        if (t == String.class) {
            return c.getString(index);
        }
        if (t == char.class || t == Character.class) {
            String s = c.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(index) != 0;
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(index);
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(index);
        }
        return c.getDouble(index);
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
