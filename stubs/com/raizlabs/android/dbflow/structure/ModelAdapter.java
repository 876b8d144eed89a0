// Stand-in for DBFlow 4's ModelAdapter (com.raizlabs.android.dbflow), which is not served here:
// the base of the generated *_Table classes. A table class gives its SQL, binds a model to it and
// loads a model from a cursor; writes go through the ModelSaver it creates.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public boolean save(T model) {
        return getModelSaver().save(model);
    }

    public boolean update(T model) {
        return getModelSaver().update(model);
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model);
    }

    private synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    /** A plain saver; tables with an AUTOINCREMENT key return an AutoIncrementModelSaver. */
    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    /** INSERT whose placeholders bindToInsertStatement fills from position 1 + start. */
    public abstract String getInsertStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /** INSERT of every column, key included, filled by bindToStatement. */
    public abstract String getCompiledStatementQuery();

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getUpdateStatementQuery();

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract String getDeleteStatementQuery();

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    // Used by AutoIncrementModelSaver only; tables with such a key override them.
    public void updateAutoIncrement(T model, Number id) {
        throw new UnsupportedOperationException(getTableName() + " has no AUTOINCREMENT key");
    }

    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no AUTOINCREMENT key");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no AUTOINCREMENT key");
    }

    // Generated for Message_Hotmail_Table; nothing here reads them through the base class.
    public Property getProperty(String columnName) {
        throw new UnsupportedOperationException();
    }

    public IProperty[] getAllColumnProperties() {
        throw new UnsupportedOperationException();
    }

    public void bindToInsertValues(ContentValues values, T model) {
        throw new UnsupportedOperationException();
    }

    public void bindToContentValues(ContentValues values, T model) {
        throw new UnsupportedOperationException();
    }
}
