// Stand-in for DBFlow 4's AutoIncrementModelSaver (com.raizlabs.android.dbflow), which is not
// served here: a model without a key yet (0 or null) is inserted without it, and gets the key
// SQLite assigns; a model with one is inserted under that key.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    public synchronized long insert(T model) {
        ModelAdapter<T> adapter = getModelAdapter();
        Number id = adapter.getAutoIncrementingId(model);
        if (id == null || id.longValue() == 0) {
            long rowId = super.insert(model);
            if (rowId > -1) {
                adapter.updateAutoIncrement(model, rowId);
            }
            return rowId;
        }
        DatabaseStatement statement = getWritableDatabase().compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
