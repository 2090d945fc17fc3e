/*
 * Maps one row of the appError table: a generated id, a required error code and a required
 * timestamp, which AppDatabaseImpl.saveAppError sets to the current time before inserting.
 */
package com.torvodor.app.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "appError")
public class AppErrorEntity {

  @DatabaseField(generatedId = true, columnName = "id")
  public int id;

  @DatabaseField(canBeNull = false, columnName = "errorCode")
  public int errorCode;

  @DatabaseField(canBeNull = false, columnName = "dateTime")
  public DateTime dateTime;

  public int getId() {
    return id;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public DateTime getDateTime() {
    return dateTime;
  }
}
