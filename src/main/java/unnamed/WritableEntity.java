package unnamed;

import com.j256.ormlite.field.DatabaseField;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Base of the sensor database entities. Each entity writes its stored fields to a stream in a
 * fixed order (writeFields); onFieldsChanged, called after every change, keeps a CRC-32 of those
 * bytes in the CRC column, so a row changed outside the entity can be told by computeCrc() no
 * longer matching crc. Entities loaded by ORMLite keep the stored crc until they change.
 */
public abstract class WritableEntity implements PersistentEntity
{
    /**
     * CRC-32 of the bytes writeFields wrote at the last change.
     */
    @DatabaseField(canBeNull = false, columnName = "CRC")
    public long crc;

    /**
     * Writes all stored fields to the stream, in a fixed order.
     * @param out DataOutputStream to which to write data
     */
    public abstract void writeFields(DataOutputStream out) throws IOException;

    /**
     * Computes the CRC-32 of the fields as they are now.
     * @return CRC-32 of the bytes writeFields writes
     */
    public final long computeCrc()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try (DataOutputStream out = new DataOutputStream(bytes))
        {
            writeFields(out);
        }
        catch (IOException e)
        {
            // A ByteArrayOutputStream does not fail, so this is only reached through a bug in a
            // writeFields implementation.
            throw new IllegalStateException(e);
        }

        CRC32 crc32 = new CRC32();
        crc32.update(bytes.toByteArray());

        return crc32.getValue();
    }

    @Override
    public final long getStoredCrc()
    {
        return crc;
    }

    /**
     * Called by every constructor and setter that changes a stored field; updates crc.
     */
    protected final void onFieldsChanged()
    {
        crc = computeCrc();
    }
}
