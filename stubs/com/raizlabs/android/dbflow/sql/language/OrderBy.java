// Stand-in for DBFlow 4's OrderBy (com.raizlabs.android.dbflow), which is not served here: one
// term of an ORDER BY.
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
    private final String term;

    public OrderBy(String term) {
        this.term = term;
    }

    @Override
    public String toString() {
        return term;
    }
}
