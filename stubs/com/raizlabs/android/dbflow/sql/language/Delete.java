// Stand-in for DBFlow 4's Delete (com.raizlabs.android.dbflow), which is not served here: a DELETE
// from one table.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, "DELETE FROM ");
    }
}
