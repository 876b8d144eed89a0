// Stand-in for DBFlow 4's FlowManager (com.raizlabs.android.dbflow), which is not served here: it
// holds the app's context and its one database definition, and finds each model's adapter.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    private static Context context;
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    /**
     * Binds the database to the application context. A second call with the same context and the
     * same kind of database keeps the open one; another context (a new process or test) closes it
     * and starts from the one given.
     */
    public static synchronized void init(Context context, DatabaseDefinition database) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == FlowManager.context && FlowManager.database != null
                && FlowManager.database.getClass() == database.getClass()) {
            return;
        }
        if (FlowManager.database != null) {
            FlowManager.database.close();
        }
        FlowManager.context = app;
        FlowManager.database = database;
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return database.getModelAdapterForTable(table);
    }
}
