package unnamed;

/**
 * A sensor database row that carries a check value of its own fields. After loading one, the
 * database compares the stored check value with one computed from the loaded fields, so a row
 * changed outside the app is found (SasDatabase.prepareEntity).
 */
public interface PersistentEntity
{
    /**
     * @return the check value computed from the entity's fields as they are now
     */
    long computeCrc();

    /**
     * @return the check value stored with the row
     */
    long getStoredCrc();
}
