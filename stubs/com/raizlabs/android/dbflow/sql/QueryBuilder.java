// Stand-in for DBFlow 4's QueryBuilder (com.raizlabs.android.dbflow), which is not served here:
// only the backtick quoting of names that the table adapters use.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {
    private QueryBuilder() {
    }

    /** Wraps a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") && name.length() > 1 ? name : "`" + name + "`";
    }
}
