/*
 * Stand-in for org.litepal.LitePal (LitePal ORM), which no registry serves. Real storage on
 * Android's SQLite: one table per model class, named as the class's simple name, created (or
 * widened by new columns) on first use; see LitePalDatabase. Values always go in as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalDatabase;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    /**
     * Must run once (the Application does it) before any other call.
     */
    public static void initialize(Context context) {
        LitePalDatabase.init(context);
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are its values; no
     * conditions deletes every row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = LitePalDatabase.tableFor(modelClass);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db.delete(modelClass.getSimpleName(), where, args);
    }

    /**
     * sql[0] is the statement with ? placeholders, the rest are its values.
     */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        String[] args = Arrays.copyOfRange(sql, 1, sql.length);
        return LitePalDatabase.database().rawQuery(sql[0], args);
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are its values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Every row when no ids are given, else the rows with those ids; in id order.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return LitePalDatabase.query(modelClass, null, null);
        }
        StringBuilder where = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(")");
        return LitePalDatabase.query(modelClass, where.toString(), args);
    }
}
