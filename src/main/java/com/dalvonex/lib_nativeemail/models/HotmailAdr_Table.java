/*
 * DBFlow calls this adapter to turn HotmailAdr objects into SQLite rows and back. Inserts, updates
 * and deletes each pair a fixed SQL string with a bind method that fills its ? slots from the
 * model's getters. loadFromCursor copies a query row back through the setters, and
 * getPrimaryConditionClause supplies the UID match that exists uses. The six columns appear in the
 * same order in the create, insert and update text.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps HotmailAdr objects to the `HotmailAdr` SQLite table, keyed by `UID`. The column order of the
 * queries and of the bind methods must stay in step.
 */
public final class HotmailAdr_Table extends ModelAdapter<HotmailAdr> {
    /**
     * The static Property fields name the table's columns for DBFlow query building, so code can
     * write conditions such as UID.eq(value) instead of raw column strings.
     */
    public static final Property<String> EmailType = new Property<>(HotmailAdr.class, "EmailType");

    /**
     * Declared Boolean but stored in an INTEGER column holding 1 or 0, as bindToInsertStatement
     * writes it.
     */
    public static final Property<Boolean> Default = new Property<>(HotmailAdr.class, "Default");

    public static final Property<String> Email = new Property<>(HotmailAdr.class, "Email");

    /**
     * Primary Key
     */
    public static final Property<String> UID = new Property<>(HotmailAdr.class, "UID");

    public static final Property<String> pageno = new Property<>(HotmailAdr.class, "pageno");

    public static final Property<String> NextPageToken = new Property<>(HotmailAdr.class, "NextPageToken");

    public HotmailAdr_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HotmailAdr> getModelClass() {
        return HotmailAdr.class;
    }

    @Override
    public final HotmailAdr newInstance() {
        return new HotmailAdr();
    }

    @Override
    public final String getTableName() {
        return "`HotmailAdr`";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Compiled statements reuse the insert text, so they are filled by the same positions 1 to
        // 6 of bindToInsertStatement.
        return getInsertStatementQuery();
    }

    @Override
    public final String getCreationQuery() {
        // `Default` is a keyword, so every name stays backtick-quoted.
        return "CREATE TABLE IF NOT EXISTS `HotmailAdr`(`EmailType` TEXT, `Default` INTEGER, `Email` TEXT, `UID` TEXT, `pageno` TEXT, `NextPageToken` TEXT, PRIMARY KEY(`UID`))";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `HotmailAdr`(`EmailType`,`Default`,`Email`,`UID`,`pageno`,`NextPageToken`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final boolean exists(HotmailAdr model, DatabaseWrapper wrapper) {
        // Counts the rows that match getPrimaryConditionClause, that is the model's UID, and
        // reports whether that count is above zero.
        return SQLite.selectCountOf()
                .from(HotmailAdr.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, HotmailAdr model, int start) {
        // start shifts every position: with start 0, EmailType fills slot 1 and NextPageToken slot
        // 6. Getters that return null bind SQL NULL.
        statement.bindStringOrNull(1 + start, model.getEmailType());
        statement.bindLong(2 + start, model.isDefault() ? 1L : 0L);
        statement.bindStringOrNull(3 + start, model.getEmail());
        statement.bindStringOrNull(4 + start, model.getUID());
        statement.bindStringOrNull(5 + start, model.getPageno());
        statement.bindStringOrNull(6 + start, model.getNextPageToken());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, HotmailAdr model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Positions 1 to 6 are the SET values, position 7 the WHERE `UID`.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, HotmailAdr model) {
        bindToInsertStatement(statement, model, 0);
        // The update text has seven slots, and this binds the model's current UID into the last.
        // The row changed is therefore the one whose key equals the UID the model holds now.
        statement.bindStringOrNull(7, model.getUID());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, HotmailAdr model) {
        statement.bindStringOrNull(1, model.getUID());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `HotmailAdr` WHERE `UID`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `HotmailAdr` SET `EmailType`=?,`Default`=?,`Email`=?,`UID`=?,`pageno`=?,`NextPageToken`=? WHERE `UID`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, HotmailAdr model) {
        model.setEmailType(cursor.getStringOrDefault("EmailType"));
        // A missing column (index -1) or a NULL value leaves Default false rather than failing the
        // read.
        int index_Default = cursor.getColumnIndex("Default");
        if (index_Default != -1 && !cursor.isNull(index_Default)) {
            model.setDefault(cursor.getBoolean(index_Default));
        } else {
            model.setDefault(false);
        }
        model.setEmail(cursor.getStringOrDefault("Email"));
        model.setUID(cursor.getStringOrDefault("UID"));
        model.setPageno(cursor.getStringOrDefault("pageno"));
        model.setNextPageToken(cursor.getStringOrDefault("NextPageToken"));
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HotmailAdr model) {
        // Single-key match on UID, used by exists.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(UID.eq(model.getUID()));
        return clause;
    }
}
