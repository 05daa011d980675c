/*
 * Stand-in for org.litepal.FluentQuery (LitePal ORM), which no registry serves: the WHERE clause
 * of LitePal.where(...) run against a model's table by find(Class).
 */
package org.litepal;

import org.litepal.crud.LitePalDatabase;

import java.util.Arrays;
import java.util.List;

/**
 * Only find over a WHERE clause here; LitePal's FluentQuery also has select, order, limit and
 * offset.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDatabase.query(modelClass, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }
}
