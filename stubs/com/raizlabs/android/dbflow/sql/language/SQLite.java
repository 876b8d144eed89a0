// Stand-in for DBFlow 4's SQLite (com.raizlabs.android.dbflow), which is not served here: the
// starts of the query builders.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*) FROM ");
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> Where<T> update(Class<T> table) {
        return new Where<>(table, "UPDATE ");
    }
}
