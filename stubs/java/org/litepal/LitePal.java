/*
 * Stand-in for org.litepal.LitePal (LitePal ORM), which no registry serves. Real storage on
 * Android's SQLite: one table per model class, named as the class's simple name, created on first
 * use; see LitePalDatabase. Values always go in as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;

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
     * Deletes every row; returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass) {
        // No conditions here; LitePal's deleteAll also takes WHERE conditions after the class.
        return LitePalDatabase.tableFor(modelClass).delete(modelClass.getSimpleName(), null, null);
    }

    /**
     * sql[0] is the statement with ? placeholders, the rest are its values.
     */
    public static Cursor findBySQL(String... sql) {
        return LitePalDatabase.database().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are its values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Every row, in id order.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        // No ids parameter, unlike LitePal's findAll.
        return LitePalDatabase.query(modelClass, null, null);
    }
}
