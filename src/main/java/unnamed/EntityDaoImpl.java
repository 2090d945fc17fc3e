/*
 * Holds a LocalDatabase and an insert adapter for EntityRecord rows that works over that same
 * database.
 */
package unnamed;

public final class EntityDaoImpl implements EntityDao {

  public final LocalDatabase database;

  public final InsertAdapter<EntityRecord> insertAdapter;

  public EntityDaoImpl(LocalDatabase __db) {
    this.database = __db;
    // The adapter receives both this DAO and the database, so it is bound to this instance.
    this.insertAdapter = new EntityInsertAdapter(this, __db);
  }
}
