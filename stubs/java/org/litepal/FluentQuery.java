/*
 * Stand-in for org.litepal.FluentQuery (LitePal ORM), which no registry serves: the WHERE clause
 * of LitePal.where(...) run against a model's table by find(Class).
 */
package org.litepal;

import org.litepal.crud.LitePalDatabase;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        this.where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        this.args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDatabase.query(modelClass, where, args);
    }
}
