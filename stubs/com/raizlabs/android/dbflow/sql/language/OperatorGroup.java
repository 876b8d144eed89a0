// Stand-in for DBFlow 4's OperatorGroup (com.raizlabs.android.dbflow), which is not served here:
// conditions joined with AND, in parentheses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins only with AND and has no or(), unlike DBFlow's OperatorGroup.
 */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> operators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator operator) {
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append('(');
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            operators.get(i).appendTo(sql, args);
        }
        sql.append(')');
    }
}
