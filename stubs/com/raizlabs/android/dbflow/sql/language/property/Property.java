// Stand-in for DBFlow 4's Property (com.raizlabs.android.dbflow), which is not served here: a
// column of a table adapter, from which conditions, assignments and orderings are made.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

public class Property<T> implements IProperty {
    private final String column;

    /** The table is the one the query names in from() or update(). */
    public Property(Class<?> table, String columnName) {
        this.column = QueryBuilder.quoteIfNeeded(columnName);
    }

    /** column = value: a condition in where() and and(), an assignment in set(). */
    public Operator eq(T value) {
        return new Operator(column, "=", value);
    }

    public Operator like(String pattern) {
        return new Operator(column, " LIKE ", pattern);
    }

    public OrderBy desc() {
        return new OrderBy(column + " DESC");
    }
}
