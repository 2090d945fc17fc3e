package com.torvodor.app.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "deletedNotes")
public class DeletedNoteEntity {

  @DatabaseField(generatedId = true, columnName = "Id")
  public int deletionId;

  /**
   * The column holds only the note id. Deleting the note row deletes this row by cascade, which
   * needs foreign_keys enabled on the connection.
   */
  @DatabaseField(foreign = true,
                 columnDefinition = "integer REFERENCES 'notes'('Id') ON DELETE CASCADE")
  public NoteEntity note;

  public DeletedNoteEntity() {
    //All persisted classes must define a no-arg constructor with at least package visibility.
  }

  public DeletedNoteEntity(NoteEntity noteToDelete) {
    this.note = noteToDelete;
  }

  public NoteEntity getNote() {
    return note;
  }
}
