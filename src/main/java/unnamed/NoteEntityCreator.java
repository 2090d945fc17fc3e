/*
 * Parcelable creator for NoteEntity: createFromParcel hands the parcel to NoteEntity's Parcel
 * constructor, and newArray gives an array of nulls of the asked size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvodor.app.database.NoteEntity;

/**
 * Rebuilds NoteEntity objects from a Parcel.
 */
public final class NoteEntityCreator implements Parcelable.Creator<NoteEntity>
{
    @Override
    public NoteEntity createFromParcel(Parcel parcel)
    {
        return new NoteEntity(parcel);
    }

    @Override
    public NoteEntity[] newArray(int size)
    {
        return new NoteEntity[size];
    }
}
