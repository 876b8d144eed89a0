// Stand-in for DBFlow 4's IProperty (com.raizlabs.android.dbflow), which is not served here: the
// type of a table adapter's column list.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
