// Stand-in for DBFlow 4's Operator (com.raizlabs.android.dbflow), which is not served here: one
// column compared with (or, in an UPDATE's SET, given) one bound value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column).append(operation).append('?');
        args.add(value);
    }
}
