/*
 * Base for runnables that do one piece of work and record its outcome in a shared result object.
 * The three factories pick a concrete subclass by id, by name, or by name plus a flag. run() calls
 * the subclass's doWork() and records success, or wraps anything thrown as a failure.
 * cancelWorkChain marks an item and everything that depends on it as cancelled, then passes the
 * starting id to RBa and to each entry in QBa.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;
import java.util.UUID;

public abstract class BaseWorkRunnable implements Runnable {
  public final En result = new En();

  public static BaseWorkRunnable createForId(final UUID id,
      final Un workStorage) {
    return new vp(workStorage, id);
  }

  public static BaseWorkRunnable createForName(String name,
      Un workStorage) {
    return new wp(workStorage, name);
  }

  public static BaseWorkRunnable createForNameWithFlag(String name,
      Un workStorage, boolean includeContentUris) {
    return new xp(workStorage, name, includeContentUris);
  }

  public void cancelWorkChain(
      Un workStorage,
      String id) {
    WorkDatabase workDatabase = workStorage.OBa;
    gp workSpecDao = workDatabase.Fq();
    Ko dependencyDao = workDatabase.zq();

    // Breadth-first walk where each id's dependents are queued, so the whole chain below the
    // starting id is visited; items already succeeded or failed keep their state.
    LinkedList<String> idsToProcess = new LinkedList<>();
    idsToProcess.add(id);
    while (!idsToProcess.isEmpty()) {
      String currentId = idsToProcess.remove();
      qp workSpecDaoImpl = (qp) workSpecDao;
      xn state = workSpecDaoImpl.Ca(currentId);
      if (state != xn.SUCCEEDED
          && state != xn.FAILED) {
        workSpecDaoImpl.a(xn.CANCELLED, currentId);
      }
      idsToProcess.addAll(((Mo) dependencyDao).va(currentId));
    }

    workStorage.RBa.oa(id);
    for (Gn scheduler : workStorage.QBa) {
      scheduler.h(id);
    }
  }

  public abstract void doWork();

  @Override
  public void run() {
    try {
      doWork();
      result.a(tn.SUCCESS);
    } catch (Throwable throwable) {
      result.a(new tn.a.a_2(throwable));
    }
  }

  public void cleanUp(Un workStorage) {
    Hn.a(workStorage.Axa,
        workStorage.OBa,
        workStorage.QBa);
  }
}
