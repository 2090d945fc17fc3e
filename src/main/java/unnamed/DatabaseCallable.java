/*
 * A Callable that returns the active timers from the database, casting the held interface to its
 * implementation class to run the query.
 */
package unnamed;

import com.torvodor.app.database.AppDatabaseImpl;

import java.util.concurrent.Callable;

public final class DatabaseCallable implements Callable {
  private final AppDatabase database;

  public DatabaseCallable(AppDatabase appDatabase) {
    this.database = appDatabase;
  }

  @Override public final Object call() throws Exception {
    return ((AppDatabaseImpl) this.database).getActiveTimers();
  }
}
