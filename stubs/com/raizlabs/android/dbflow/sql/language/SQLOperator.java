// Stand-in for DBFlow 4's SQLOperator (com.raizlabs.android.dbflow), which is not served here: a
// condition or assignment that writes its SQL with "?" and adds its values to the arguments.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}
