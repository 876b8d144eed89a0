// Stand-in for DBFlow 4's DatabaseWrapper (com.raizlabs.android.dbflow), which is not served here:
// the open SQLiteDatabase, with every value bound as a parameter.
package com.raizlabs.android.dbflow.structure.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /** Runs a statement that returns no rows; a Boolean is bound as 1 or 0. */
    public void execSQL(String sql, Object[] args) {
        database.execSQL(sql, args);
    }

    /** Runs a query with its arguments bound by type, so numbers and booleans compare as numbers. */
    public FlowCursor rawQuery(String sql, Object[] args) {
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null));
    }
}
