/*
 * Maps Message objects to and from rows of the `Message` SQLite table for the DBFlow library. It
 * declares one typed Property per column and turns a model into ContentValues or bound statement
 * parameters for insert, update and delete. It also fills a model back from a cursor row. The SQL
 * text from each query method and the matching bind method must list columns in the same order,
 * because parameters are bound by position. The `id` column is an autoincrement primary key:
 * inserts leave it out, the saver writes the new key back through updateAutoIncrement, and update,
 * delete and existence checks all match rows by it.
 */
package com.dalvonex.lib_nativeemail.models;

import android.content.ContentValues;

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

public final class Message_Table extends ModelAdapter<Message> {
  /**
   * Each Property pairs a column name with Message.class so queries can build typed conditions, as
   * getPrimaryConditionClause does with id.eq(...).
   */
  public static final Property<Integer> id =
      new Property<Integer>(Message.class, "id");

  public static final Property<String> Email =
      new Property<String>(Message.class, "Email");

  public static final Property<String> message_id =
      new Property<String>(Message.class, "message_id");

  public static final Property<String> labelsJson =
      new Property<String>(Message.class, "labelsJson");

  public static final Property<String> snippet =
      new Property<String>(Message.class, "snippet");

  public static final Property<String> mimetype =
      new Property<String>(Message.class, "mimetype");

  public static final Property<String> headersJson =
      new Property<String>(Message.class, "headersJson");

  public static final Property<String> parentPartJson =
      new Property<String>(Message.class, "parentPartJson");

  public static final Property<String> partsJson =
      new Property<String>(Message.class, "partsJson");

  public static final Property<String> from =
      new Property<String>(Message.class, "from");

  public static final Property<String> subject =
      new Property<String>(Message.class, "subject");

  public static final Property<Long> timestamp =
      new Property<Long>(Message.class, "timestamp");

  public static final Property<Integer> color =
      new Property<Integer>(Message.class, "color");

  public static final Property<Integer> type =
      new Property<Integer>(Message.class, "type");

  public static final Property<Boolean> isImportant =
      new Property<Boolean>(Message.class, "isImportant");

  public static final Property<Boolean> isRead =
      new Property<Boolean>(Message.class, "isRead");

  public static final Property<String> picture =
      new Property<String>(Message.class, "picture");

  public static final Property<String> pageToken =
      new Property<String>(Message.class, "pageToken");

  public static final Property<String> Threadid =
      new Property<String>(Message.class, "Threadid");

  public static final Property<Boolean> hasImages =
      new Property<Boolean>(Message.class, "hasImages");

  public static final Property<String> toRecipients_CommaSeperate =
      new Property<String>(Message.class, "toRecipients_CommaSeperate");

  public static final Property<String> ccRecipients_CommaSeperate =
      new Property<String>(Message.class, "ccRecipients_CommaSeperate");

  public static final Property<String> bccRecipients_CommaSeperate =
      new Property<String>(Message.class, "bccRecipients_CommaSeperate");

  /**
   * Holds 23 entries, id first, in the same order as the columns of getCreationQuery and
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,Email,message_id,labelsJson,snippet,mimetype,headersJson,parentPartJson,partsJson,from,subject,timestamp,color,type,isImportant,isRead,picture,pageToken,Threadid,hasImages,toRecipients_CommaSeperate,ccRecipients_CommaSeperate,bccRecipients_CommaSeperate};

  public Message_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Message> getModelClass() {
    return Message.class;
  }

  @Override
  public final Message newInstance() {
    return new Message();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks, so both "from" and "`from`" reach the "`from`" case. A name
    // the switch does not know throws IllegalArgumentException instead of returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`Email`": {
        return Email;
      }
      case "`message_id`": {
        return message_id;
      }
      case "`labelsJson`": {
        return labelsJson;
      }
      case "`snippet`": {
        return snippet;
      }
      case "`mimetype`": {
        return mimetype;
      }
      case "`headersJson`": {
        return headersJson;
      }
      case "`parentPartJson`": {
        return parentPartJson;
      }
      case "`partsJson`": {
        return partsJson;
      }
      case "`from`": {
        return from;
      }
      case "`subject`": {
        return subject;
      }
      case "`timestamp`": {
        return timestamp;
      }
      case "`color`": {
        return color;
      }
      case "`type`": {
        return type;
      }
      case "`isImportant`": {
        return isImportant;
      }
      case "`isRead`": {
        return isRead;
      }
      case "`picture`": {
        return picture;
      }
      case "`pageToken`": {
        return pageToken;
      }
      case "`Threadid`": {
        return Threadid;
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
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Message model, Number id) {
    // Receives the key SQLite assigned on insert and narrows it with intValue, because the model
    // stores its id as an int.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Message model) {
    // exists() treats a value of 0 or less from this getter as a model that has no row yet.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Returned without backticks, unlike the quoted names used by getTableName and the bind
    // methods.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    // Quoted with backticks, like every column name in the query strings below.
    return "`Message`";
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Message model) {
    // Leaves `id` out so that AUTOINCREMENT picks the key. Backticks keep names such as `from`, an
    // SQL keyword, usable as column names.
    contentValues.put("`Email`", model.getEmail());
    contentValues.put("`message_id`", model.getMessage_id());
    contentValues.put("`labelsJson`", model.getLabelsJson());
    contentValues.put("`snippet`", model.getSnippet());
    contentValues.put("`mimetype`", model.getMimetype());
    contentValues.put("`headersJson`", model.getHeadersJson());
    contentValues.put("`parentPartJson`", model.getParentPartJson());
    contentValues.put("`partsJson`", model.getPartsJson());
    contentValues.put("`from`", model.getFrom());
    contentValues.put("`subject`", model.getSubject());
    contentValues.put("`timestamp`", model.getTimestamp());
    contentValues.put("`color`", model.getColor());
    contentValues.put("`type`", model.getType());
    // The three boolean fields are stored as 1 or 0 because their columns are declared INTEGER;
    // loadFromCursor turns them back into booleans.
    contentValues.put("`isImportant`", model.isImportant() ? 1 : 0);
    contentValues.put("`isRead`", model.isRead() ? 1 : 0);
    contentValues.put("`picture`", model.getPicture());
    contentValues.put("`pageToken`", model.getPageToken());
    contentValues.put("`Threadid`", model.getThreadid());
    contentValues.put("`hasImages`", model.isHasImages() ? 1 : 0);
    contentValues.put("`toRecipients_CommaSeperate`", model.getToRecipients_CommaSeperate());
    contentValues.put("`ccRecipients_CommaSeperate`", model.getCcRecipients_CommaSeperate());
    contentValues.put("`bccRecipients_CommaSeperate`", model.getBccRecipients_CommaSeperate());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Message model) {
    // Adds id first and then reuses the insert values, giving all 23 columns.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sql, Message model, int start) {
    // Each position is offset by start. With start 0, Email is parameter 1, matching the 22
    // placeholders of getInsertStatementQuery. bindToStatement passes 1, so Email lands on 2 after
    // id. bindStringOrNull binds SQL NULL when a getter returns null.
    sql.bindStringOrNull(1 + start, model.getEmail());
    sql.bindStringOrNull(2 + start, model.getMessage_id());
    sql.bindStringOrNull(3 + start, model.getLabelsJson());
    sql.bindStringOrNull(4 + start, model.getSnippet());
    sql.bindStringOrNull(5 + start, model.getMimetype());
    sql.bindStringOrNull(6 + start, model.getHeadersJson());
    sql.bindStringOrNull(7 + start, model.getParentPartJson());
    sql.bindStringOrNull(8 + start, model.getPartsJson());
    sql.bindStringOrNull(9 + start, model.getFrom());
    sql.bindStringOrNull(10 + start, model.getSubject());
    // timestamp, color and type are bound with bindLong; the int getters widen to long without
    // loss.
    sql.bindLong(11 + start, model.getTimestamp());
    sql.bindLong(12 + start, model.getColor());
    sql.bindLong(13 + start, model.getType());
    sql.bindLong(14 + start, model.isImportant() ? 1L : 0L);
    sql.bindLong(15 + start, model.isRead() ? 1L : 0L);
    sql.bindStringOrNull(16 + start, model.getPicture());
    sql.bindStringOrNull(17 + start, model.getPageToken());
    sql.bindStringOrNull(18 + start, model.getThreadid());
    sql.bindLong(19 + start, model.isHasImages() ? 1L : 0L);
    sql.bindStringOrNull(20 + start, model.getToRecipients_CommaSeperate());
    sql.bindStringOrNull(21 + start, model.getCcRecipients_CommaSeperate());
    sql.bindStringOrNull(22 + start, model.getBccRecipients_CommaSeperate());
  }

  @Override
  public final void bindToStatement(DatabaseStatement sql, Message model) {
    // Parameter 1 is the id for the compiled insert, which names the id column explicitly; the
    // remaining 22 follow from bindToInsertStatement with start 1.
    sql.bindLong(1 , model.getId());
    bindToInsertStatement(sql, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sql, Message model) {
    // Parameters 1 to 23 fill the SET list of getUpdateStatementQuery, including id itself, and
    // parameter 24 fills WHERE `id`=?. Both come from getId, so a model with id 7 rewrites its own
    // row: SET `id`=7 ... WHERE `id`=7.
    sql.bindLong(1 , model.getId());
    sql.bindStringOrNull(2 , model.getEmail());
    sql.bindStringOrNull(3 , model.getMessage_id());
    sql.bindStringOrNull(4 , model.getLabelsJson());
    sql.bindStringOrNull(5 , model.getSnippet());
    sql.bindStringOrNull(6 , model.getMimetype());
    sql.bindStringOrNull(7 , model.getHeadersJson());
    sql.bindStringOrNull(8 , model.getParentPartJson());
    sql.bindStringOrNull(9 , model.getPartsJson());
    sql.bindStringOrNull(10 , model.getFrom());
    sql.bindStringOrNull(11 , model.getSubject());
    sql.bindLong(12 , model.getTimestamp());
    sql.bindLong(13 , model.getColor());
    sql.bindLong(14 , model.getType());
    sql.bindLong(15 , model.isImportant() ? 1L : 0L);
    sql.bindLong(16 , model.isRead() ? 1L : 0L);
    sql.bindStringOrNull(17 , model.getPicture());
    sql.bindStringOrNull(18 , model.getPageToken());
    sql.bindStringOrNull(19 , model.getThreadid());
    sql.bindLong(20 , model.isHasImages() ? 1L : 0L);
    sql.bindStringOrNull(21 , model.getToRecipients_CommaSeperate());
    sql.bindStringOrNull(22 , model.getCcRecipients_CommaSeperate());
    sql.bindStringOrNull(23 , model.getBccRecipients_CommaSeperate());
    // This trailing parameter must stay last, because the WHERE placeholder follows all 23 SET
    // placeholders.
    sql.bindLong(24 , model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sql, Message model) {
    // The only parameter of DELETE ... WHERE `id`=?.
    sql.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Message model) {
    // Reads columns by name, so the cursor may order them freely or omit some; the OrDefault
    // getters return a default value when a column is absent or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setEmail(cursor.getStringOrDefault("Email"));
    model.setMessage_id(cursor.getStringOrDefault("message_id"));
    model.setLabelsJson(cursor.getStringOrDefault("labelsJson"));
    model.setSnippet(cursor.getStringOrDefault("snippet"));
    model.setMimetype(cursor.getStringOrDefault("mimetype"));
    model.setHeadersJson(cursor.getStringOrDefault("headersJson"));
    model.setParentPartJson(cursor.getStringOrDefault("parentPartJson"));
    model.setPartsJson(cursor.getStringOrDefault("partsJson"));
    model.setFrom(cursor.getStringOrDefault("from"));
    model.setSubject(cursor.getStringOrDefault("subject"));
    model.setTimestamp(cursor.getLongOrDefault("timestamp"));
    model.setColor(cursor.getIntOrDefault("color"));
    model.setType(cursor.getIntOrDefault("type"));
    // The booleans are read by hand. A missing column (index -1) or a NULL value sets false;
    // otherwise getBoolean turns the stored integer into a boolean.
    int index_isImportant = cursor.getColumnIndex("isImportant");
    if(index_isImportant != -1 && !cursor.isNull(index_isImportant)) {
      model.setImportant(cursor.getBoolean(index_isImportant));
    } else {
      model.setImportant(false);
    }
    // Same fallback as isImportant: the field is false when the column is absent or NULL.
    int index_isRead = cursor.getColumnIndex("isRead");
    if(index_isRead != -1 && !cursor.isNull(index_isRead)) {
      model.setRead(cursor.getBoolean(index_isRead));
    } else {
      model.setRead(false);
    }
    model.setPicture(cursor.getStringOrDefault("picture"));
    model.setPageToken(cursor.getStringOrDefault("pageToken"));
    model.setThreadid(cursor.getStringOrDefault("Threadid"));
    // Same fallback again for hasImages: the field is false when the column is absent or NULL.
    int index_hasImages = cursor.getColumnIndex("hasImages");
    if(index_hasImages != -1 && !cursor.isNull(index_hasImages)) {
      model.setHasImages(cursor.getBoolean(index_hasImages));
    } else {
      model.setHasImages(false);
    }
    model.setToRecipients_CommaSeperate(cursor.getStringOrDefault("toRecipients_CommaSeperate"));
    model.setCcRecipients_CommaSeperate(cursor.getStringOrDefault("ccRecipients_CommaSeperate"));
    model.setBccRecipients_CommaSeperate(cursor.getStringOrDefault("bccRecipients_CommaSeperate"));
  }

  @Override
  public final boolean exists(Message model, DatabaseWrapper wrapper) {
    // Short-circuits: an id of 0 or less returns false without any query. Otherwise it counts the
    // rows matching the primary-key clause through the given wrapper.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Message.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Message model) {
    // The key is the id column alone, so the clause reduces to `id` equal to the model's id.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has 22 placeholders and no id; their order matches bindToInsertStatement when start is 0.
    return "INSERT INTO `Message`(`Email`,`message_id`,`labelsJson`,`snippet`,`mimetype`,`headersJson`,`parentPartJson`,`partsJson`,`from`,`subject`,`timestamp`,`color`,`type`,`isImportant`,`isRead`,`picture`,`pageToken`,`Threadid`,`hasImages`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 24 placeholders: 23 SET values starting with id, then the WHERE id, bound in that order
    // by bindToUpdateStatement.
    return "UPDATE `Message` SET `id`=?,`Email`=?,`message_id`=?,`labelsJson`=?,`snippet`=?,`mimetype`=?,`headersJson`=?,`parentPartJson`=?,`partsJson`=?,`from`=?,`subject`=?,`timestamp`=?,`color`=?,`type`=?,`isImportant`=?,`isRead`=?,`picture`=?,`pageToken`=?,`Threadid`=?,`hasImages`=?,`toRecipients_CommaSeperate`=?,`ccRecipients_CommaSeperate`=?,`bccRecipients_CommaSeperate`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Matches the single parameter bound by bindToDeleteStatement.
    return "DELETE FROM `Message` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on a database that already holds the table without raising an
    // error. The INTEGER columns here are why the bind methods store booleans as 1 or 0.
    return "CREATE TABLE IF NOT EXISTS `Message`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Email` TEXT, `message_id` TEXT, `labelsJson` TEXT, `snippet` TEXT, `mimetype` TEXT, `headersJson` TEXT, `parentPartJson` TEXT, `partsJson` TEXT, `from` TEXT, `subject` TEXT, `timestamp` INTEGER, `color` INTEGER, `type` INTEGER, `isImportant` INTEGER, `isRead` INTEGER, `picture` TEXT, `pageToken` TEXT, `Threadid` TEXT, `hasImages` INTEGER, `toRecipients_CommaSeperate` TEXT, `ccRecipients_CommaSeperate` TEXT, `bccRecipients_CommaSeperate` TEXT)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Like the insert query but with id first and 23 placeholders, lining up with bindToStatement.
    return "INSERT INTO `Message`(`id`,`Email`,`message_id`,`labelsJson`,`snippet`,`mimetype`,`headersJson`,`parentPartJson`,`partsJson`,`from`,`subject`,`timestamp`,`color`,`type`,`isImportant`,`isRead`,`picture`,`pageToken`,`Threadid`,`hasImages`,`toRecipients_CommaSeperate`,`ccRecipients_CommaSeperate`,`bccRecipients_CommaSeperate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final ModelSaver<Message> createSingleModelSaver() {
    // Uses the autoincrement saver, which pairs with getAutoIncrementingId and updateAutoIncrement
    // to read and write back the row key.
    return new AutoIncrementModelSaver<Message>();
  }
}
