/*
 * Builds a cold, zipped Observable that loads one chart window of historic glucose, realtime
 * glucose and notes, plus a flag for whether any data exists before the window, and packs them
 * into a HistoryCallback. Each source maps the same single ChartRequest, so nothing is queried
 * until subscription, and subscribeOn puts that work on the io scheduler. The constructor fills
 * two EventLists and sorts notes by data source, and maxValueInRange scans one list for its peak
 * inside the request's start and end times.
 */
package unnamed;

import static unnamed.ReadingScope.ONLY_SELECTED;

import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.NoteEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.joda.time.DateTime;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableZip;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class HistoryCallback {

  /**
   * The HistoricMode's includes methods and its ordinal decide which sources run real queries and
   * which emit fixed empty or false values; the result emits one HistoryCallback once all four
   * sources have emitted.
   */
  public static Observable<HistoryCallback> load(Marker2 marker, AppDatabase database, ChartRequest displayRequest, HistoricMode mode, DataSource source) {
    Logger.tree.i("Getting Loader for %s from %s to %s", mode, displayRequest.getStartTime(), displayRequest.getEndTime());
    // One-item source shared by every branch below; each map reruns its query on every
    // subscription.
    final Observable<ChartRequest> requestObservable = Observable.just(displayRequest);
    mode.includesHistoric();
    Observable<List<GlucoseRecord2<DateTime>>> historicObservable = requestObservable
            .map((ChartRequest params) -> {
                  List<GlucoseRecord2<DateTime>> glucoseRecord2s;
                  Logger.tree.i("Loading historic glucose from %s to %s", params.getHistoricStart(), params.getHistoricEnd());
                  // A null historic start means no lower bound: every reading before the historic
                  // end is loaded, with Integer.MAX_VALUE as the count limit.
                  if (params.getHistoricStart() != null) {
                    glucoseRecord2s = ((SensorRepository.Impl) marker).getHistoricReadingsBetween(params.getHistoricStart(), params.getHistoricEnd(), params.getFilter(), ONLY_SELECTED);
                  } else {
                    glucoseRecord2s = ((SensorRepository.Impl) marker).getHistoricReadingsBefore(params.getHistoricEnd(), params.getFilter(), Integer.MAX_VALUE, ONLY_SELECTED);
                  }
                  Logger.tree.i("Loaded %d historic glucose readings", glucoseRecord2s.size());
                  return glucoseRecord2s;
                }
            );

    Observable<List<GlucoseReading2<DateTime>>> realtimeObservable;
    if (mode.includesRealtime()) {
      realtimeObservable = requestObservable
              .map((ChartRequest params) -> {
                        Logger.tree.i("Loading realtime glucose from %s to %s", params.getRealtimeStart(), params.getRealtimeEnd());
                        List<GlucoseReading2<DateTime>> glucoseRecord2s;
                        // Open-ended ranges: a null start loads all readings before the end, a
                        // null end loads all after the start, and only both set uses the between
                        // query.
                        if (params.getRealtimeStart() == null || params.getRealtimeEnd() == null) {
                          if (params.getRealtimeStart() == null) {
                            glucoseRecord2s = ((SensorRepository.Impl) marker).getRealTimeReadingsBefore(params.getRealtimeEnd(), params.getFilter(), Integer.MAX_VALUE, ONLY_SELECTED);
                          } else {
                            glucoseRecord2s = ((SensorRepository.Impl) marker).getRealTimeReadingsAfter(params.getRealtimeStart(), params.getFilter(), Integer.MAX_VALUE, ONLY_SELECTED);
                          }
                        } else {
                          glucoseRecord2s = ((SensorRepository.Impl) marker).getRealTimeReadingsBetween(params.getRealtimeStart(), params.getRealtimeEnd(), params.getFilter(), ONLY_SELECTED);
                        }
                        Logger.tree.i("Loaded %d realtime glucose readings", glucoseRecord2s.size());
                        return glucoseRecord2s;
                      }
              );
    } else if (mode.ordinal() != 0 &&
            mode.ordinal() != 1 &&
            mode.ordinal() != 2 &&
            mode.ordinal() != 4 &&
            mode.ordinal() != 5) {
      // Reached when realtime is not included and the mode ordinal is none of 0, 1, 2, 4 or 5:
      // only the single latest realtime reading before the realtime end is loaded, while modes
      // with those ordinals get an empty list.
      realtimeObservable = requestObservable
              .map((ChartRequest params) -> {
                        Logger.tree.i("Loading last realtime glucose before %s", params.getRealtimeEnd());
                        List<GlucoseReading2<DateTime>> glucoseReading2s = ((SensorRepository.Impl) marker).getRealTimeReadingsBefore(params.getRealtimeEnd(), params.getFilter(), 1, ONLY_SELECTED);
                        Logger.tree.i("Loaded %d realtime glucose readings", glucoseReading2s.size());
                        return glucoseReading2s;
                      }
              );
    } else {
      // Raw cast lets the shared immutable empty list fit the typed Observable.
      realtimeObservable = Observable.just((List) Collections.EMPTY_LIST);
    }

    Observable<List<NoteEntity>> notesObservable;
    if (mode.includesNotes()) {
      notesObservable = requestObservable
              .map((ChartRequest request) -> {
                        Logger.tree.i("Loading notes from %s to %s", request.getStartTime(), request.getEndTime());
                        List<NoteEntity> noteEntities = new ArrayList<>();

                        // A SQLException is logged and swallowed, leaving the empty ArrayList
                        // created above, so the chart still loads without notes.
                        try {
                          if (request.getStartTime() == null || request.getEndTime() == null) {
                            if (request.getStartTime() == null) {
                              noteEntities = ((AppDatabaseImpl) database).getNotesReadingsBefore2(request.getEndTime(), request.getFilter(), Integer.MAX_VALUE);
                            } else {
                              noteEntities = ((AppDatabaseImpl) database).getNotesReadingsAfter2(request.getStartTime(), request.getFilter(), Integer.MAX_VALUE);
                            }
                          } else {
                            noteEntities = ((AppDatabaseImpl) database).getNotesReadings(request.getStartTime(), request.getEndTime(), request.getFilter());
                          }
                        } catch (SQLException exception) {
                          Logger.tree.e(exception.getMessage());
                        }

                        Logger.tree.i("Loaded %d notes", noteEntities.size());
                        return noteEntities;
                      }
              );
    } else {
      notesObservable = Observable.just((List) Collections.EMPTY_LIST);
    }

    Observable<Boolean> checkLastReadingsObservable;
    // The earlier-data check runs only for mode ordinals other than 0 to 3; those modes get a
    // constant false.
    if (mode.ordinal() != 0 &&
            mode.ordinal() != 1 &&
            mode.ordinal() != 2 &&
            mode.ordinal() != 3) {
      Observable<Boolean> lastHistoricReadingObservable;

      // Each probe asks for at most one record before the request start and maps the result to
      // whether anything came back.
      lastHistoricReadingObservable = requestObservable
              .map((ChartRequest displayRequest1) -> ((SensorRepository.Impl) marker).getHistoricReadingsBefore(displayRequest1.getStartTime(), displayRequest1.getFilter(), 1, ONLY_SELECTED))
              .map(ListChecks::hasAny);

      Observable<Boolean> lastRealtimeReadingObservable;

      lastRealtimeReadingObservable = requestObservable
              .map((ChartRequest displayRequest1) -> ((SensorRepository.Impl) marker).getRealTimeReadingsBefore(displayRequest1.getStartTime(), displayRequest1.getFilter(), 1, ONLY_SELECTED))
              .map(ListChecks::hasAny);

      Observable<Boolean> lastNoteObservable;

      // Any exception while reading notes counts as no earlier note instead of failing the zip.
      lastNoteObservable = requestObservable.map((ChartRequest displayRequest1) -> {
        AppDatabaseImpl databaseImpl = (AppDatabaseImpl) database;
        try {
          return databaseImpl.getNotesReadingsBefore2(displayRequest1.getStartTime(), displayRequest1.getFilter(), 1);
        } catch (Exception exception) {
        }

        return (List) new ArrayList<NoteEntity>();
      }).map(ListChecks::hasAny);

      Observable[] lastReadingObservables = new Observable[3];
      mode.includesHistoric();
      lastReadingObservables[0] = lastHistoricReadingObservable;
      // Kinds the mode excludes report false, so only included data can make the flag true;
      // historic is always probed in this branch.
      lastReadingObservables[1] = !mode.includesRealtime() ? Observable.just(false) : lastRealtimeReadingObservable;
      lastReadingObservables[2] = !mode.includesNotes() ? Observable.just(false) : lastNoteObservable;
      // Combines the three probes through RxExtensions.anyTrue into the Boolean zipped as the
      // fourth value.
      checkLastReadingsObservable = RxExtensions.anyTrue(lastReadingObservables);
    } else {
      checkLastReadingsObservable = Observable.just(false);
    }

    // Each set of four emitted values becomes one HistoryCallback tied to the original
    // displayRequest and source.
    Function4<List<GlucoseRecord2<DateTime>>, List<GlucoseReading2<DateTime>>, List<NoteEntity>, Boolean, HistoryCallback> function =
            (historicData, realTimeData, noteList, hasEarlierData) -> new HistoryCallback(displayRequest, historicData, realTimeData, noteList, hasEarlierData, source);

    // zips the four sources into one loader
    ObjectHelper.requireNonNull(historicObservable, "source1 is null");
    ObjectHelper.requireNonNull(realtimeObservable, "source2 is null");
    ObjectHelper.requireNonNull(notesObservable, "source3 is null");
    ObjectHelper.requireNonNull(checkLastReadingsObservable, "source4 is null");
    Function zipper = Functions.toFunction(function);
    // Each zip source is buffered up to Observable.bufferSize() items; the checks throw
    // NullPointerException or IllegalArgumentException before the zip is assembled.
    int bufferSize = Observable.bufferSize();
    // Order must match the Function4 parameters: historic, realtime, notes, then the
    // earlier-data flag.
    ObservableSource[] sources = {historicObservable, realtimeObservable, notesObservable, checkLastReadingsObservable};
    Observable<HistoryCallback> zippedObservable;
    if (sources.length == 0) {
      zippedObservable = Observable.empty();
    } else {
      ObjectHelper.requireNonNull(zipper, "zipper is null");
      ObjectHelper.verifyPositive(bufferSize, "bufferSize");
      // onAssembly lets any installed RxJava assembly hook wrap the zip; delayError is false, so
      // an error from any source ends the stream at once.
      zippedObservable = RxJavaPlugins.onAssembly(new ObservableZip(sources, null, zipper, bufferSize, false));
    }

    // doOnNext runs before subscribers see the loader, and subscribeOn moves subscription, and
    // with it every blocking query above, onto the io scheduler.
    Observable<HistoryCallback> requestMergeHistoryResponseObservable = zippedObservable
            .doOnNext((HistoryCallback loader) -> {
                  // Notes are linked only when realtime readings and notes were both fully loaded;
                  // otherwise at least one list is a fixed or single-reading result.
                  if (mode.includesRealtime() && mode.includesNotes()) {
                    CoroutineBuilders.linkNotes(loader.notes, loader.realtimeGlucose, false);
                  }

                  Logger.tree.v("Finished loading data for %s to %s", displayRequest.getStartTime(), displayRequest.getEndTime());
                }
        )
        .subscribeOn(Schedulers.io());

    Logger.tree.i("Finished creating loader for %s", mode);

    return requestMergeHistoryResponseObservable;
  }

  public final ChartRequest loaderParams;
  /**
   * Filled once in the constructor, then read by maxValueInRange and by linkNotes.
   */
  public final EventList realtimeGlucose = new EventList();
  public final EventList historicGlucose = new EventList();
  /**
   * Sorted notes whose ordering comes from NoteSorting and depends on the DataSource.
   */
  public final SortedSet<NoteEntity> notes;

  public HistoryCallback(ChartRequest params, List<GlucoseRecord2<DateTime>> historicData,
                  List<GlucoseReading2<DateTime>> realTimeData, List<NoteEntity> noteList,
                  boolean syncData, DataSource source) {
    this.loaderParams = params;

    realtimeGlucose.addAll(realTimeData);
    historicGlucose.addAll(historicData);


    // LOCAL data uses sortLocalNotes; any other source, including null, uses sortNotes.
    if (source == DataSource.LOCAL) {
      notes = NoteSorting.sortLocalNotes(noteList);
    } else {
      notes = NoteSorting.sortNotes(noteList);
    }

    Math.max(maxValueInRange(historicGlucose), maxValueInRange(realtimeGlucose));
  }

  /**
   * Returns the largest glucose value whose timestamp lies within the request's start and end,
   * both inclusive; max starts at 0, so an empty list or no reading in range yields 0. Example:
   * range 10:00 to 11:00 with readings 120 at 10:00 and 180 at 11:05 gives 120.
   */
  public final double maxValueInRange(EventList glucoseList) {
    double max = 0;
    DateTime minTime = loaderParams.getStartTime();
    DateTime maxTime = loaderParams.getEndTime();
    Iterator iterator = glucoseList.iterator();

    while (true) {
      DateTime measurementTime;
      while (iterator.hasNext()) {
        // Elements are cast to GlucoseReading, so the list must hold only such readings.
        GlucoseReading<DateTime> reading = (GlucoseReading) iterator.next();
        measurementTime = (DateTime) reading.getTimestampUTC();
        if (!measurementTime.isBefore(minTime) && !measurementTime.isAfter(maxTime)) {
          max = Math.max(max, reading.getGlucoseValue());
        }
      }

      return max;
    }
  }
}
