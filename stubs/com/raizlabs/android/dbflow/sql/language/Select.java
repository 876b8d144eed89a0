// Stand-in for DBFlow 4's Select (com.raizlabs.android.dbflow), which is not served here: a SELECT
// of whole rows (or of their count) from one table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String head;

    public Select() {
        this("SELECT * FROM ");
    }

    Select(String head) {
        this.head = head;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, head);
    }
}
