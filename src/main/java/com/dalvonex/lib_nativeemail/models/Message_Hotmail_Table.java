/*
 * Maps Message_Hotmail objects to and from one SQLite table through DBFlow's ModelAdapter
 * contract. Static Property fields name each column for building queries, and getProperty turns a
 * column name back into one of them. Writes fill either ContentValues or positional statement
 * parameters in a fixed column order that must match the SQL strings the query getters return;
 * reads come back through loadFromCursor. The integer id column is an auto-increment primary key:
 * the plain insert leaves it out, the saver writes the new row id back through
 * updateAutoIncrement, and exists, update and delete all match rows on it. Boolean fields are
 * stored as INTEGER columns holding 1 or 0.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DBFlow's save, load and delete paths call these methods. The column order in
 * ALL_COLUMN_PROPERTIES, the creation, insert and update SQL, the bind methods and loadFromCursor
 * must stay in step, so adding, removing or reordering a column means changing all of them
 * together.
 */
public final class Message_Hotmail_Table extends ModelAdapter<Message_Hotmail> {
    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<>(Message_Hotmail.class, "id");

    public static final Property<String> Email = new Property<>(Message_Hotmail.class, "Email");

    public static final Property<String> UID = new Property<>(Message_Hotmail.class, "UID");

    public static final Property<String> message_id = new Property<>(Message_Hotmail.class, "message_id");

    public static final Property<String> createdDateTime = new Property<>(Message_Hotmail.class, "createdDateTime");

    public static final Property<String> lastModifiedDateTime = new Property<>(Message_Hotmail.class, "lastModifiedDateTime");

    public static final Property<String> changeKey = new Property<>(Message_Hotmail.class, "changeKey");

    public static final Property<String> receivedDateTime = new Property<>(Message_Hotmail.class, "receivedDateTime");

    public static final Property<String> sentDateTime = new Property<>(Message_Hotmail.class, "sentDateTime");

    /**
     * Declared as Boolean but stored in an INTEGER column as 1 or 0; isRead, isDraft and hasImages
     * follow the same rule.
     */
    public static final Property<Boolean> hasAttachments = new Property<>(Message_Hotmail.class, "hasAttachments");

    public static final Property<String> internetMessageId = new Property<>(Message_Hotmail.class, "internetMessageId");

    public static final Property<String> subject = new Property<>(Message_Hotmail.class, "subject");

    public static final Property<String> bodyPreview = new Property<>(Message_Hotmail.class, "bodyPreview");

    public static final Property<String> importance = new Property<>(Message_Hotmail.class, "importance");

    public static final Property<String> parentFolderId = new Property<>(Message_Hotmail.class, "parentFolderId");

    public static final Property<String> conversationId = new Property<>(Message_Hotmail.class, "conversationId");

    public static final Property<String> conversationIndex = new Property<>(Message_Hotmail.class, "conversationIndex");

    public static final Property<Boolean> isRead = new Property<>(Message_Hotmail.class, "isRead");

    public static final Property<Boolean> isDraft = new Property<>(Message_Hotmail.class, "isDraft");

    public static final Property<String> webLink = new Property<>(Message_Hotmail.class, "webLink");

    public static final Property<String> body_contentType = new Property<>(Message_Hotmail.class, "body_contentType");

    public static final Property<String> body_content = new Property<>(Message_Hotmail.class, "body_content");

    public static final Property<String> fromname = new Property<>(Message_Hotmail.class, "fromname");

    public static final Property<String> fromemail = new Property<>(Message_Hotmail.class, "fromemail");

    public static final Property<String> replyTo = new Property<>(Message_Hotmail.class, "replyTo");

    /**
     * The color and type columns are INTEGER and are always bound as numbers, so they never hold
     * NULL when written through this adapter.
     */
    public static final Property<Integer> color = new Property<>(Message_Hotmail.class, "color");

    public static final Property<Integer> type = new Property<>(Message_Hotmail.class, "type");

    public static final Property<Boolean> hasImages = new Property<>(Message_Hotmail.class, "hasImages");

    /**
     * Each recipient column holds a single string; this adapter stores and reads it unchanged and
     * does not split it.
     */
    public static final Property<String> toRecipients_CommaSeperate = new Property<>(Message_Hotmail.class, "toRecipients_CommaSeperate");

    public static final Property<String> ccRecipients_CommaSeperate = new Property<>(Message_Hotmail.class, "ccRecipients_CommaSeperate");

    public static final Property<String> bccRecipients_CommaSeperate = new Property<>(Message_Hotmail.class, "bccRecipients_CommaSeperate");

    /**
     * Lists every column in table order, with id first, the same order the creation and compiled
     * insert queries use; getAllColumnProperties returns this same array instance to every caller.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, Email, UID, message_id, createdDateTime, lastModifiedDateTime, changeKey, receivedDateTime, sentDateTime, hasAttachments, internetMessageId, subject, bodyPreview, importance, parentFolderId, conversationId, conversationIndex, isRead, isDraft, webLink, body_contentType, body_content, fromname, fromemail, replyTo, color, type, hasImages, toRecipients_CommaSeperate, ccRecipients_CommaSeperate, bccRecipients_CommaSeperate};

    /**
     * The database definition goes to the superclass, which ties this adapter to that database.
     */
    public Message_Hotmail_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Message_Hotmail> getModelClass() {
        return Message_Hotmail.class;
    }

    @Override
    public final Message_Hotmail newInstance() {
        return new Message_Hotmail();
    }

    @Override
    public final String getTableName() {
        // The name is returned already quoted with backticks, in the same form the SQL strings
        // below use.
        return "`Message_Hotmail`";
    }

    @Override
    public final Property getProperty(String columnName) {
        // Wraps a bare name in backticks so that both subject and `subject` reach the same case
        // below; matching is case sensitive, so a name that differs only in case falls through to
        // the exception.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`Email`": {
                return Email;
            }
            case "`UID`": {
                return UID;
            }
            case "`message_id`": {
                return message_id;
            }
            case "`createdDateTime`": {
                return createdDateTime;
            }
            case "`lastModifiedDateTime`": {
                return lastModifiedDateTime;
            }
            case "`changeKey`": {
                return changeKey;
            }
            case "`receivedDateTime`": {
                return receivedDateTime;
            }
            case "`sentDateTime`": {
                return sentDateTime;
            }
            case "`hasAttachments`": {
                return hasAttachments;
            }
            case "`internetMessageId`": {
                return internetMessageId;
            }
            case "`subject`": {
                return subject;
            }
            case "`bodyPreview`": {
                return bodyPreview;
            }
            case "`importance`": {
                return importance;
            }
            case "`parentFolderId`": {
                return parentFolderId;
            }
            case "`conversationId`": {
                return conversationId;
            }
            case "`conversationIndex`": {
                return conversationIndex;
            }
            case "`isRead`": {
                return isRead;
            }
            case "`isDraft`": {
                return isDraft;
            }
            case "`webLink`": {
                return webLink;
            }
            case "`body_contentType`": {
                return body_contentType;
            }
            case "`body_content`": {
                return body_content;
            }
            case "`fromname`": {
                return fromname;
            }
            case "`fromemail`": {
                return fromemail;
            }
            case "`replyTo`": {
                return replyTo;
            }
            case "`color`": {
                return color;
            }
            case "`type`": {
                return type;
            }
            case "`hasImages`": {
                return hasImages;
            }
            case "`toRecipients_CommaSeperate`": {
                return toRecipients_CommaSeperate;
            }
            case "`ccRecipients_CommaSeperate`": {
                return ccRecipients_CommaSeperate;
            }
            case "`bccRecipients_CommaSeperate`": {
                return bccRecipients_CommaSeperate;
            }
            default:
                // An unknown column name throws instead of returning null, so a caller passing
                // another table's column fails at once.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Message_Hotmail model, Number id) {
        // The new row id arrives as a Number and is narrowed with intValue; a value above
        // Integer.MAX_VALUE wraps, for example 2147483648 becomes -2147483648.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(Message_Hotmail model) {
        // Returns the int id boxed as a Number, which is 0 for a model that has not had an id set
        // through updateAutoIncrement or loadFromCursor.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // The column name here is unquoted, unlike the backtick-quoted names in the SQL strings.
        return "id";
    }

    @Override
    public final ModelSaver<Message_Hotmail> createSingleModelSaver() {
        // Uses the auto-increment saver, which stores the row id returned by an insert on the
        // model through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Carries 31 placeholders with id as the first, so the caller supplies the id itself;
        // bindToStatement fills it by binding id at 1 and the other 30 columns at 2 to 31.
        return "INSERT INTO `Message_Hotmail`(`id`,`Email`,`UID`,`message_id`,`createdDateTime`,`lastModifiedDateTime`,`changeKey`,`receivedDateTime`,`sentDateTime`,`hasAttachments`,`internetMessageId`,`subject`,`bodyPreview`,`importance`,`parentFolderId`,`conversationId`,`conversationIndex`,`isRead`,`isDraft`,`webLink`,`body_contentType`,`body_content`,`fromname`,`fromemail`,`replyTo`,`color`,`type`,`hasImages`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless; apart from id no column has a NOT NULL
        // constraint, so a null string from the model is stored as NULL.
        return "CREATE TABLE IF NOT EXISTS `Message_Hotmail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Email` TEXT, `UID` TEXT, `message_id` TEXT, `createdDateTime` TEXT, `lastModifiedDateTime` TEXT, `changeKey` TEXT, `receivedDateTime` TEXT, `sentDateTime` TEXT, `hasAttachments` INTEGER, `internetMessageId` TEXT, `subject` TEXT, `bodyPreview` TEXT, `importance` TEXT, `parentFolderId` TEXT, `conversationId` TEXT, `conversationIndex` TEXT, `isRead` INTEGER, `isDraft` INTEGER, `webLink` TEXT, `body_contentType` TEXT, `body_content` TEXT, `fromname` TEXT, `fromemail` TEXT, `replyTo` TEXT, `color` INTEGER, `type` INTEGER, `hasImages` INTEGER, `toRecipients_CommaSeperate` TEXT, `ccRecipients_CommaSeperate` TEXT, `bccRecipients_CommaSeperate` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id and has 30 placeholders, so SQLite assigns the next AUTOINCREMENT value;
        // bindToInsertStatement with a start of 0 fills Email at 1 through
        // bccRecipients_CommaSeperate at 30.
        return "INSERT INTO `Message_Hotmail`(`Email`,`UID`,`message_id`,`createdDateTime`,`lastModifiedDateTime`,`changeKey`,`receivedDateTime`,`sentDateTime`,`hasAttachments`,`internetMessageId`,`subject`,`bodyPreview`,`importance`,`parentFolderId`,`conversationId`,`conversationIndex`,`isRead`,`isDraft`,`webLink`,`body_contentType`,`body_content`,`fromname`,`fromemail`,`replyTo`,`color`,`type`,`hasImages`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final boolean exists(Message_Hotmail model, DatabaseWrapper wrapper) {
        // Short-circuits on the id: a model with id 0 returns false without touching the database;
        // otherwise it counts rows matching getPrimaryConditionClause, so id 7 is true only if a
        // row with id 7 is present.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(Message_Hotmail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(android.content.ContentValues values, Message_Hotmail model) {
        // Keys are backtick-quoted column names; id is left out so an insert built from these
        // values lets SQLite assign it.
        values.put("`Email`", model.getEmail());
        values.put("`UID`", model.getUID());
        values.put("`message_id`", model.getMessage_id());
        values.put("`createdDateTime`", model.getCreatedDateTime());
        values.put("`lastModifiedDateTime`", model.getLastModifiedDateTime());
        values.put("`changeKey`", model.getChangeKey());
        values.put("`receivedDateTime`", model.getReceivedDateTime());
        values.put("`sentDateTime`", model.getSentDateTime());
        // Boolean fields become 1 for true and 0 for false, the encoding loadFromCursor reads
        // back.
        values.put("`hasAttachments`", model.isHasAttachments() ? 1 : 0);
        values.put("`internetMessageId`", model.getInternetMessageId());
        values.put("`subject`", model.getSubject());
        values.put("`bodyPreview`", model.getBodyPreview());
        values.put("`importance`", model.getImportance());
        values.put("`parentFolderId`", model.getParentFolderId());
        values.put("`conversationId`", model.getConversationId());
        values.put("`conversationIndex`", model.getConversationIndex());
        values.put("`isRead`", model.isRead() ? 1 : 0);
        values.put("`isDraft`", model.isDraft() ? 1 : 0);
        values.put("`webLink`", model.getWebLink());
        values.put("`body_contentType`", model.getBody_contentType());
        values.put("`body_content`", model.getBody_content());
        values.put("`fromname`", model.getFromname());
        values.put("`fromemail`", model.getFromemail());
        values.put("`replyTo`", model.getReplyTo());
        values.put("`color`", model.getColor());
        values.put("`type`", model.getType());
        values.put("`hasImages`", model.isHasImages() ? 1 : 0);
        values.put("`toRecipients_CommaSeperate`", model.getToRecipients_CommaSeperate());
        values.put("`ccRecipients_CommaSeperate`", model.getCcRecipients_CommaSeperate());
        values.put("`bccRecipients_CommaSeperate`", model.getBccRecipients_CommaSeperate());
    }

    @Override
    public final void bindToContentValues(android.content.ContentValues values, Message_Hotmail model) {
        // Puts id first and then reuses the insert values, for writes that must carry an explicit
        // id.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Message_Hotmail model, int start) {
        // Every index is offset by start: with start 0 Email binds to 1 as in the insert query,
        // and with start 1 from bindToStatement it binds to 2 after the id. bindStringOrNull binds
        // SQL NULL when the getter returns null.
        statement.bindStringOrNull(1 + start, model.getEmail());
        statement.bindStringOrNull(2 + start, model.getUID());
        statement.bindStringOrNull(3 + start, model.getMessage_id());
        statement.bindStringOrNull(4 + start, model.getCreatedDateTime());
        statement.bindStringOrNull(5 + start, model.getLastModifiedDateTime());
        statement.bindStringOrNull(6 + start, model.getChangeKey());
        statement.bindStringOrNull(7 + start, model.getReceivedDateTime());
        statement.bindStringOrNull(8 + start, model.getSentDateTime());
        // Booleans are bound as 1L or 0L, matching the encoding in bindToInsertValues.
        statement.bindLong(9 + start, model.isHasAttachments() ? 1L : 0L);
        statement.bindStringOrNull(10 + start, model.getInternetMessageId());
        statement.bindStringOrNull(11 + start, model.getSubject());
        statement.bindStringOrNull(12 + start, model.getBodyPreview());
        statement.bindStringOrNull(13 + start, model.getImportance());
        statement.bindStringOrNull(14 + start, model.getParentFolderId());
        statement.bindStringOrNull(15 + start, model.getConversationId());
        statement.bindStringOrNull(16 + start, model.getConversationIndex());
        statement.bindLong(17 + start, model.isRead() ? 1L : 0L);
        statement.bindLong(18 + start, model.isDraft() ? 1L : 0L);
        statement.bindStringOrNull(19 + start, model.getWebLink());
        statement.bindStringOrNull(20 + start, model.getBody_contentType());
        statement.bindStringOrNull(21 + start, model.getBody_content());
        statement.bindStringOrNull(22 + start, model.getFromname());
        statement.bindStringOrNull(23 + start, model.getFromemail());
        statement.bindStringOrNull(24 + start, model.getReplyTo());
        // Color and type are bound with bindLong, so each is widened to a long.
        statement.bindLong(25 + start, model.getColor());
        statement.bindLong(26 + start, model.getType());
        statement.bindLong(27 + start, model.isHasImages() ? 1L : 0L);
        statement.bindStringOrNull(28 + start, model.getToRecipients_CommaSeperate());
        statement.bindStringOrNull(29 + start, model.getCcRecipients_CommaSeperate());
        statement.bindStringOrNull(30 + start, model.getBccRecipients_CommaSeperate());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Message_Hotmail model) {
        // Binding id at 1 and passing start 1 shifts every other column one slot up, matching the
        // 31 placeholders of the compiled statement.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Message_Hotmail model) {
        // The update query has 32 parameters: 31 SET values beginning with id, then id again at 32
        // for the WHERE clause, so the row is found by the model's id and its id is rewritten to
        // that same value.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getEmail());
        statement.bindStringOrNull(3, model.getUID());
        statement.bindStringOrNull(4, model.getMessage_id());
        statement.bindStringOrNull(5, model.getCreatedDateTime());
        statement.bindStringOrNull(6, model.getLastModifiedDateTime());
        statement.bindStringOrNull(7, model.getChangeKey());
        statement.bindStringOrNull(8, model.getReceivedDateTime());
        statement.bindStringOrNull(9, model.getSentDateTime());
        // Numbering here is fixed rather than offset, one higher than bindToInsertStatement at
        // start 0, because id occupies slot 1.
        statement.bindLong(10, model.isHasAttachments() ? 1L : 0L);
        statement.bindStringOrNull(11, model.getInternetMessageId());
        statement.bindStringOrNull(12, model.getSubject());
        statement.bindStringOrNull(13, model.getBodyPreview());
        statement.bindStringOrNull(14, model.getImportance());
        statement.bindStringOrNull(15, model.getParentFolderId());
        statement.bindStringOrNull(16, model.getConversationId());
        statement.bindStringOrNull(17, model.getConversationIndex());
        statement.bindLong(18, model.isRead() ? 1L : 0L);
        statement.bindLong(19, model.isDraft() ? 1L : 0L);
        statement.bindStringOrNull(20, model.getWebLink());
        statement.bindStringOrNull(21, model.getBody_contentType());
        statement.bindStringOrNull(22, model.getBody_content());
        statement.bindStringOrNull(23, model.getFromname());
        statement.bindStringOrNull(24, model.getFromemail());
        statement.bindStringOrNull(25, model.getReplyTo());
        statement.bindLong(26, model.getColor());
        statement.bindLong(27, model.getType());
        statement.bindLong(28, model.isHasImages() ? 1L : 0L);
        statement.bindStringOrNull(29, model.getToRecipients_CommaSeperate());
        statement.bindStringOrNull(30, model.getCcRecipients_CommaSeperate());
        statement.bindStringOrNull(31, model.getBccRecipients_CommaSeperate());
        // This second id fills the WHERE `id`=? at the end of the update query.
        statement.bindLong(32, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Message_Hotmail model) {
        // The id is the only parameter of the delete query, so a model whose id matches no row
        // deletes nothing.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes by primary key alone, so the other field values of the model play no part.
        return "DELETE FROM `Message_Hotmail` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Every column, id included, is set from the model, so an update replaces the whole row
        // rather than only the fields that changed.
        return "UPDATE `Message_Hotmail` SET `id`=?,`Email`=?,`UID`=?,`message_id`=?,`createdDateTime`=?,`lastModifiedDateTime`=?,`changeKey`=?,`receivedDateTime`=?,`sentDateTime`=?,`hasAttachments`=?,`internetMessageId`=?,`subject`=?,`bodyPreview`=?,`importance`=?,`parentFolderId`=?,`conversationId`=?,`conversationIndex`=?,`isRead`=?,`isDraft`=?,`webLink`=?,`body_contentType`=?,`body_content`=?,`fromname`=?,`fromemail`=?,`replyTo`=?,`color`=?,`type`=?,`hasImages`=?,`toRecipients_CommaSeperate`=?,`ccRecipients_CommaSeperate`=?,`bccRecipients_CommaSeperate`=? WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Message_Hotmail model) {
        // getIntOrDefault and getStringOrDefault fall back to 0 and null when a column is absent
        // from the cursor or holds NULL, so a query projecting only some columns still loads
        // without throwing.
        model.setId(cursor.getIntOrDefault("id"));
        model.setEmail(cursor.getStringOrDefault("Email"));
        model.setUID(cursor.getStringOrDefault("UID"));
        model.setMessage_id(cursor.getStringOrDefault("message_id"));
        model.setCreatedDateTime(cursor.getStringOrDefault("createdDateTime"));
        model.setLastModifiedDateTime(cursor.getStringOrDefault("lastModifiedDateTime"));
        model.setChangeKey(cursor.getStringOrDefault("changeKey"));
        model.setReceivedDateTime(cursor.getStringOrDefault("receivedDateTime"));
        model.setSentDateTime(cursor.getStringOrDefault("sentDateTime"));
        // Booleans are checked by hand: getColumnIndex gives -1 when the column is not in the
        // cursor, and both that case and a NULL value leave the field false.
        int index_hasAttachments = cursor.getColumnIndex("hasAttachments");
        if (index_hasAttachments != -1 && !cursor.isNull(index_hasAttachments)) {
            model.setHasAttachments(cursor.getBoolean(index_hasAttachments));
        } else {
            model.setHasAttachments(false);
        }
        model.setInternetMessageId(cursor.getStringOrDefault("internetMessageId"));
        model.setSubject(cursor.getStringOrDefault("subject"));
        model.setBodyPreview(cursor.getStringOrDefault("bodyPreview"));
        model.setImportance(cursor.getStringOrDefault("importance"));
        model.setParentFolderId(cursor.getStringOrDefault("parentFolderId"));
        model.setConversationId(cursor.getStringOrDefault("conversationId"));
        model.setConversationIndex(cursor.getStringOrDefault("conversationIndex"));
        // Same absent-or-NULL rule as hasAttachments, passed to setRead.
        int index_isRead = cursor.getColumnIndex("isRead");
        if (index_isRead != -1 && !cursor.isNull(index_isRead)) {
            model.setRead(cursor.getBoolean(index_isRead));
        } else {
            model.setRead(false);
        }
        // Same absent-or-NULL rule, passed to setDraft.
        int index_isDraft = cursor.getColumnIndex("isDraft");
        if (index_isDraft != -1 && !cursor.isNull(index_isDraft)) {
            model.setDraft(cursor.getBoolean(index_isDraft));
        } else {
            model.setDraft(false);
        }
        model.setWebLink(cursor.getStringOrDefault("webLink"));
        model.setBody_contentType(cursor.getStringOrDefault("body_contentType"));
        model.setBody_content(cursor.getStringOrDefault("body_content"));
        model.setFromname(cursor.getStringOrDefault("fromname"));
        model.setFromemail(cursor.getStringOrDefault("fromemail"));
        model.setReplyTo(cursor.getStringOrDefault("replyTo"));
        // Color and type read as 0 when their column is absent or NULL.
        model.setColor(cursor.getIntOrDefault("color"));
        model.setType(cursor.getIntOrDefault("type"));
        // Same absent-or-NULL rule for hasImages, which then reads as false.
        int index_hasImages = cursor.getColumnIndex("hasImages");
        if (index_hasImages != -1 && !cursor.isNull(index_hasImages)) {
            model.setHasImages(cursor.getBoolean(index_hasImages));
        } else {
            model.setHasImages(false);
        }
        model.setToRecipients_CommaSeperate(cursor.getStringOrDefault("toRecipients_CommaSeperate"));
        model.setCcRecipients_CommaSeperate(cursor.getStringOrDefault("ccRecipients_CommaSeperate"));
        model.setBccRecipients_CommaSeperate(cursor.getStringOrDefault("bccRecipients_CommaSeperate"));
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Message_Hotmail model) {
        // Builds a condition with a single equality on id; exists uses it to count the matching
        // row, so it must name the same key the delete and update queries use.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }
}
