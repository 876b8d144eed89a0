// Stand-in for DBFlow 4's ModelSaver (com.raizlabs.android.dbflow), which is not served here:
// writes one model through its adapter's statements.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Sends no model-change notifications and saves no foreign-key models, unlike DBFlow's ModelSaver.
 */
public class ModelSaver<T> {
    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    protected DatabaseWrapper getWritableDatabase() {
        return modelAdapter.getDatabaseDefinition().getWritableDatabase();
    }

    public synchronized boolean save(T model) {
        // An update that changes no row returns false here, while DBFlow's save then tries an
        // insert.
        return modelAdapter.exists(model, getWritableDatabase()) ? update(model) : insert(model) > -1;
    }

    /** Returns the new row's id. */
    public synchronized long insert(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public synchronized boolean update(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean delete(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
