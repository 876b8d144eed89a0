// Stand-in for DBFlow 4's FlowCursor (com.raizlabs.android.dbflow), which is not served here: a
// cursor whose by-name getters give the type's default for a missing or NULL column.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index == -1 || isNull(index) ? 0 : getInt(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) != 0;
    }
}
