/*
 * DBFlow uses this adapter to store Label_Hotmail folders as SQLite rows and read them back. Each
 * write path pairs a fixed SQL string with a bind method that fills its ? slots in column order
 * from the model's getters. loadFromCursor reverses this through the setters, and
 * getPrimaryConditionClause supplies the label_id match that exists relies on. Eleven columns
 * appear in the same order in the create, insert and update text.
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
 * Maps Label_Hotmail objects to the `Label_Hotmail` SQLite table, keyed by `label_id`. The column
 * order of the queries and of the bind methods must stay in step.
 */
public final class Label_Hotmail_Table extends ModelAdapter<Label_Hotmail> {
    /**
     * Primary Key
     */
    public static final Property<String> label_id = new Property<>(Label_Hotmail.class, "label_id");

    /**
     * Each Property names one column for DBFlow queries, such as label_id.eq(id) in
     * getPrimaryConditionClause.
     */
    public static final Property<String> displayName = new Property<>(Label_Hotmail.class, "displayName");

    public static final Property<String> parentFolderId = new Property<>(Label_Hotmail.class, "parentFolderId");

    public static final Property<String> childFolderCount = new Property<>(Label_Hotmail.class, "childFolderCount");

    /**
     * The counts and the size are TEXT columns, so SQL compares them as text: ordering by
     * unreadItemCount puts "10" before "9".
     */
    public static final Property<String> unreadItemCount = new Property<>(Label_Hotmail.class, "unreadItemCount");

    public static final Property<String> totalItemCount = new Property<>(Label_Hotmail.class, "totalItemCount");

    public static final Property<String> sizeInBytes = new Property<>(Label_Hotmail.class, "sizeInBytes");

    public static final Property<String> Email = new Property<>(Label_Hotmail.class, "Email");

    public static final Property<String> UID = new Property<>(Label_Hotmail.class, "UID");

    /**
     * sortorder is an INTEGER column, so it orders numerically. selected is stored as 1 or 0.
     */
    public static final Property<Integer> sortorder = new Property<>(Label_Hotmail.class, "sortorder");

    public static final Property<Boolean> selected = new Property<>(Label_Hotmail.class, "selected");

    public Label_Hotmail_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Label_Hotmail> getModelClass() {
        return Label_Hotmail.class;
    }

    @Override
    public final Label_Hotmail newInstance() {
        return new Label_Hotmail();
    }

    @Override
    public final String getTableName() {
        return "`Label_Hotmail`";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Compiled statements use the insert text, so they are filled by positions 1 to 11 of
        // bindToInsertStatement.
        return getInsertStatementQuery();
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Label_Hotmail`(`label_id` TEXT, `displayName` TEXT, `parentFolderId` TEXT, `childFolderCount` TEXT, `unreadItemCount` TEXT, `totalItemCount` TEXT, `sizeInBytes` TEXT, `Email` TEXT, `UID` TEXT, `sortorder` INTEGER, `selected` INTEGER, PRIMARY KEY(`label_id`))";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Label_Hotmail`(`label_id`,`displayName`,`parentFolderId`,`childFolderCount`,`unreadItemCount`,`totalItemCount`,`sizeInBytes`,`Email`,`UID`,`sortorder`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final boolean exists(Label_Hotmail model, DatabaseWrapper wrapper) {
        // True when at least one row carries this model's label_id, as counted through
        // getPrimaryConditionClause.
        return SQLite.selectCountOf()
                .from(Label_Hotmail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Label_Hotmail model, int start) {
        // With start 0, label_id fills slot 1 and selected fills slot 11. A non-zero start shifts
        // all of them, and null strings bind SQL NULL.
        statement.bindStringOrNull(1 + start, model.getLabel_id());
        statement.bindStringOrNull(2 + start, model.getDisplayName());
        statement.bindStringOrNull(3 + start, model.getParentFolderId());
        statement.bindStringOrNull(4 + start, model.getChildFolderCount());
        statement.bindStringOrNull(5 + start, model.getUnreadItemCount());
        statement.bindStringOrNull(6 + start, model.getTotalItemCount());
        statement.bindStringOrNull(7 + start, model.getSizeInBytes());
        statement.bindStringOrNull(8 + start, model.getEmail());
        statement.bindStringOrNull(9 + start, model.getUID());
        // The int widens to long without change.
        statement.bindLong(10 + start, model.getSortorder());
        // true becomes 1 and false becomes 0, matching what loadFromCursor reads back.
        statement.bindLong(11 + start, model.isSelected() ? 1L : 0L);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Label_Hotmail model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Positions 1 to 11 are the SET values, position 12 the WHERE `label_id`.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Label_Hotmail model) {
        bindToInsertStatement(statement, model, 0);
        // Slot 12 is the WHERE key, bound from the label_id the model holds now. Because label_id
        // is also among the SET values, the row matched is the one that already carries that id.
        statement.bindStringOrNull(12, model.getLabel_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Label_Hotmail model) {
        // Binds only the key, which fills the single slot of the delete text.
        statement.bindStringOrNull(1, model.getLabel_id());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Label_Hotmail` WHERE `label_id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Label_Hotmail` SET `label_id`=?,`displayName`=?,`parentFolderId`=?,`childFolderCount`=?,`unreadItemCount`=?,`totalItemCount`=?,`sizeInBytes`=?,`Email`=?,`UID`=?,`sortorder`=?,`selected`=? WHERE `label_id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Label_Hotmail model) {
        // String columns go through getStringOrDefault, which yields null for an absent or NULL
        // column.
        model.setLabel_id(cursor.getStringOrDefault("label_id"));
        model.setDisplayName(cursor.getStringOrDefault("displayName"));
        model.setParentFolderId(cursor.getStringOrDefault("parentFolderId"));
        model.setChildFolderCount(cursor.getStringOrDefault("childFolderCount"));
        model.setUnreadItemCount(cursor.getStringOrDefault("unreadItemCount"));
        model.setTotalItemCount(cursor.getStringOrDefault("totalItemCount"));
        model.setSizeInBytes(cursor.getStringOrDefault("sizeInBytes"));
        model.setEmail(cursor.getStringOrDefault("Email"));
        model.setUID(cursor.getStringOrDefault("UID"));
        // getIntOrDefault gives 0 when the column is absent or NULL, so such a folder sorts with
        // sortorder 0.
        model.setSortorder(cursor.getIntOrDefault("sortorder"));
        // Looked up by hand so that an absent column (index -1) or a NULL cell falls back to false
        // instead of reaching getBoolean.
        int index_selected = cursor.getColumnIndex("selected");
        if (index_selected != -1 && !cursor.isNull(index_selected)) {
            model.setSelected(cursor.getBoolean(index_selected));
        } else {
            model.setSelected(false);
        }
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Label_Hotmail model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(label_id.eq(model.getLabel_id()));
        return clause;
    }
}
