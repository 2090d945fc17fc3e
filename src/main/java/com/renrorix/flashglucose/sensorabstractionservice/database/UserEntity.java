package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.WritableEntity;

/**
 * Class that represents a user
 */
@DatabaseTable(tableName = "users")
public class UserEntity extends WritableEntity
{
    /**
     * Assigned by ORMLite when the row is created and 0 before that. equals and hashCode use it
     * alone.
     */
    @DatabaseField(generatedId = true, columnName = "userId")
    public int userId;

    /**
     * Unique, so the database rejects a second user with the same name.
     */
    @DatabaseField(canBeNull = false, columnName = "name", unique = true, index = true)
    public String name;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public UserEntity()
    {
    }

    /**
     * Public constructor
     * @param name user name
     */
    public UserEntity(String name)
    {
        // name must be non-null, because the column forbids null and writeFields passes it to
        // writeUTF.
        this.name = name;

        onFieldsChanged();
    }

    /**
     * Gets the identifier
     * @return identifier
     */
    public int getId()
    {
        return userId;
    }

    /**
     * Gets the user name
     * @return user name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Overrides the default hashCode method to include important fields
     * @return value of hashCode
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + userId;

        return result;
    }

    /**
     * Overrides the default equals method to include important fields
     * @param obj the object to compare this instance to
     * @return true if the fields of the two objects are equal
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (UserEntity.class != obj.getClass())
        {
            return false;
        }

        UserEntity other = (UserEntity)obj;

        if (userId != other.userId)
        {
            return false;
        }

        return true;
    }

    /**
     * Writes all fields to the stream.
     * @param out DataOutputStream to which to write data
     */
    @Override
    public final void writeFields(DataOutputStream out) throws IOException
    {
        // Only the name is written, not userId, so the output does not depend on the generated id.
        out.writeUTF(name);
    }
}
