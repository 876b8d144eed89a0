// Stand-in for DBFlow 4's From, Set and Where builders (com.raizlabs.android.dbflow), which are not
// served here: one builder for a SELECT, DELETE or UPDATE on one table. It writes the SQL with "?"
// for every value and runs it with the values bound.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final String head;
    private final List<SQLOperator> sets = new ArrayList<>();
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();

    Where(Class<T> table, String head) {
        this.table = table;
        this.head = head;
    }

    /** The assignments of an UPDATE. */
    public Where<T> set(SQLOperator... values) {
        for (SQLOperator value : values) {
            sets.add(value);
        }
        return this;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public List<T> queryList() {
        return query("");
    }

    /** The first row, or null when none matches. */
    public T querySingle() {
        List<T> list = query(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs the UPDATE or DELETE. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, "");
        adapter().getDatabaseDefinition().getWritableDatabase().execSQL(sql, args.toArray());
    }

    /** For a count from selectCountOf(): whether it is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        try (FlowCursor cursor = wrapper.rawQuery(toSql(args, ""), args.toArray())) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    private List<T> query(String tail) {
        ModelAdapter<T> adapter = adapter();
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, tail);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = adapter.getDatabaseDefinition().getWritableDatabase().rawQuery(sql, args.toArray())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    private String toSql(List<Object> args, String tail) {
        StringBuilder sql = new StringBuilder(head).append(adapter().getTableName());
        for (int i = 0; i < sets.size(); i++) {
            sql.append(i == 0 ? " SET " : ",");
            sets.get(i).appendTo(sql, args);
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i));
        }
        return sql.append(tail).toString();
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }
}
