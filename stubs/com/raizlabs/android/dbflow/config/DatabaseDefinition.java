// Stand-in for DBFlow 4's DatabaseDefinition (com.raizlabs.android.dbflow), which is not served
// here: a subclass names the database and registers its tables' adapters; the file is opened with
// SQLiteOpenHelper on first use, and a new file gets every table's creation query.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private SQLiteOpenHelper helper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) modelAdapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException(table.getName() + " is not a table of " + getDatabaseName());
        }
        return adapter;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : modelAdapters.values()) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Creation queries are IF NOT EXISTS: a newer version adds its new tables.
                    onCreate(db);
                }
            };
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
