// Stand-in for DBFlow 4's BaseModel (com.raizlabs.android.dbflow), which is not served here: a
// model that writes itself through its table's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
    /** Updates the row with this model's key, or inserts it when there is none. */
    public boolean save() {
        return adapter().save(this);
    }

    /** Overwrites the row with this model's key; false when there is no such row. */
    public boolean update() {
        return adapter().update(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
