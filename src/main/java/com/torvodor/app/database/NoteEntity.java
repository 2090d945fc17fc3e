/*
 * Represents a user note about food, exercise, insulin or free text, stored in the notes table by
 * ORMLite and passed between Android components as a Parcelable. A note can also wrap a real-time
 * glucose reading or a manual blood glucose reading, and then takes its timestamp and zone from
 * that source. Identity rests solely on noteId, and the has* checks decide whether a note carries
 * any user data.
 */
package com.torvodor.app.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import unnamed.CarbUnit;
import unnamed.EnumIdType;
import unnamed.ExerciseIntensity;
import unnamed.GlucoseReading2;
import unnamed.MealType;
import unnamed.NoteEntityCreator;
import kotlin.text.StringsKt;
import unnamed.ZonedTimestamped;

@DatabaseTable(tableName = "notes")
public class NoteEntity implements Parcelable, ZonedTimestamped {
  @DatabaseField(generatedId = true, columnName = "Id")
  public int noteId;

  @DatabaseField
  public boolean isAssociatedToScan = false;
  
  @DatabaseField(columnName = "timestampUTC")
  public long timestampUTC;

  @DatabaseField
  public String timeZoneLocal;

  @DatabaseField
  public ExerciseIntensity exerciseIntensity;

  @DatabaseField
  public int exerciseMinutes;

  @DatabaseField
  public Float servingSize;

  @DatabaseField(persisterClass = EnumIdType.class)
  public CarbUnit carbUnit;

  /**
   * Number of carbs associated with this note, in the unit given by carbUnit.
   * @see #carbUnit
   */
  @DatabaseField
  public Double foodCarbs;

  @DatabaseField
  public MealType foodType;

  @DatabaseField
  public String comment;

  @DatabaseField
  public Double fastInsulinDose;

  @DatabaseField
  public Double slowInsulinDose;

  @DatabaseField(columnName = "deleted")
  public boolean deleted;

  /**
   * These three fields have no DatabaseField annotation, so ORMLite does not store them; of the
   * three, only realTimeGlucose goes into the parcel.
   */
  public ManualBgEntity manualBg;
  public GlucoseReading2<DateTime> realTimeGlucose;
  public DateTime dateTime;

  public NoteEntity() {
  }

  public NoteEntity(GlucoseReading2<DateTime> realTimeGlucose) {
    this.timeZoneLocal = realTimeGlucose.timeZone.getID();
    this.timestampUTC = realTimeGlucose.timestampLocal.getMillis();
    this.realTimeGlucose = realTimeGlucose;
  }

  public NoteEntity(ManualBgEntity manualBg) {
    // Shifting the manual reading's id left by 20 bits gives it a separate numeric range, so id 3
    // becomes 3145728, and equals and hashCode then use that value.
    this.noteId = manualBg.getId() << 20; // TODO: Find a better way to create unique NoteIds for a separate table
    this.timestampUTC = manualBg.getTimestampUtc().getMillis();
    this.timeZoneLocal = manualBg.getTimeZone().getID();
    this.manualBg = manualBg;
  }

  @Override
  public boolean equals(Object o) {
    // Two notes are equal when their noteId matches, even if other fields differ, so unsaved notes
    // that still hold id 0 all compare equal.
    return o != null && o instanceof NoteEntity && ((NoteEntity) o).noteId == this.noteId;
  }

  @Override
  public int hashCode() {
    return noteId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The order of writes here must match the reads in the Parcel constructor field by field, or
    // every later value is read into the wrong field.
    out.writeParcelable(realTimeGlucose, flags);
    out.writeInt(noteId);
    out.writeLong(timestampUTC);
    out.writeString(timeZoneLocal);
    out.writeValue(foodType);
    out.writeValue(foodCarbs);
    // A null unit is written as -1 and read back through CarbUnit.fromNumber.
    if (this.carbUnit != null)
      out.writeInt(this.carbUnit.value);
    else
      out.writeInt(-1);
    out.writeValue(exerciseIntensity);
    out.writeInt(exerciseMinutes);
    out.writeString(comment);
    out.writeValue(fastInsulinDose);
    out.writeValue(slowInsulinDose);
    out.writeInt(isAssociatedToScan ? 1 : 0);
    out.writeValue(servingSize);
  }

  public NoteEntity(Parcel in) {
    realTimeGlucose = in.readParcelable(GlucoseReading2.class.getClassLoader());
    noteId = in.readInt();
    timestampUTC = in.readLong();
    timeZoneLocal = in.readString();
    foodType = (MealType) in.readValue(MealType.class.getClassLoader());
    foodCarbs = (Double) in.readValue(Double.class.getClassLoader());
    carbUnit = CarbUnit.fromNumber(in.readInt());
    exerciseIntensity = (ExerciseIntensity) in.readValue(ExerciseIntensity.class.getClassLoader());
    exerciseMinutes = in.readInt();
    comment = in.readString();
    fastInsulinDose = (Double) in.readValue(Double.class.getClassLoader());
    slowInsulinDose = (Double) in.readValue(Double.class.getClassLoader());
    isAssociatedToScan = in.readInt() == 1;
    servingSize = (Float) in.readValue(Float.class.getClassLoader());
  }

  public static final Parcelable.Creator<NoteEntity> CREATOR = new NoteEntityCreator();

  public boolean hasData() {
    // Carbs or serving size alone do not count as data, because hasFood looks only at foodType.
    return hasComment() || hasFood() || hasExercise() || hasFastInsulin() || hasSlowInsulin();
  }

  @Override
  public DateTime getDateTime() {
    // Computed once from the stored millis and zone ID and then cached, so timestampUTC and
    // timeZoneLocal must be set before the first call.
    if (dateTime == null) {
      dateTime = new DateTime(timestampUTC).withZone(DateTimeZone.forID(timeZoneLocal));
    }

    return dateTime;
  }

  public int countInsulinDoses() {
    // Returns 0, 1 or 2, counting each fast or slow dose that is present, including a dose of 0.0.
    return (hasFastInsulin() ? 1 : 0) + (hasSlowInsulin() ? 1 : 0);
  }

  public boolean hasComment() {
    // A comment holding only whitespace counts as no comment.
    return this.comment != null && !StringsKt.isBlank(this.comment);
  }

  public boolean hasExercise() {
    return this.exerciseIntensity != null;
  }

  public boolean hasFood() {
    return this.foodType != null;
  }

  public boolean hasFastInsulin() {
    return this.fastInsulinDose != null;
  }

  public boolean hasSlowInsulin() {
    return this.slowInsulinDose != null;
  }
}
