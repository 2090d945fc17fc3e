package unnamed;

import static unnamed.SelectionMode.ONLY_SELECTED;

import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.NoteEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.joda.time.DateTime;

/**
 * Result of one chart load: the request, historic and realtime glucose, sorted notes. load() zips
 * four streams that all map the same single request, so each emits one item and the zip emits one
 * HistoryCallback.
 */
public class HistoryCallback {

  public static RxStream<HistoryCallback> load(Marker2 marker, AppDatabase database, ChartRequest displayRequest, HistoricMode mode, DataSource source) {
    Logger.tree.i("Getting Loader for %s from %s to %s", mode, displayRequest.getStartTime(), displayRequest.getEndTime());
    final RxStream<ChartRequest> requestObservable = RxStream.of(displayRequest);
    mode.includesHistoric();
    RxStream<List<GlucoseRecord2<DateTime>>> historicObservable = requestObservable
            .map((ChartRequest params) -> {
                  List<GlucoseRecord2<DateTime>> glucoseRecord2s;
                  Logger.tree.i("Loading historic glucose from %s to %s", params.getHistoricStart(), params.getHistoricEnd());
                  // A null historic start means no lower bound: every reading up to the end,
                  // uncapped through Integer.MAX_VALUE.
                  if (params.getHistoricStart() != null) {
                    glucoseRecord2s = ((GlucoseRepository.Impl) marker).getHistoricBetween(params.getHistoricStart(), params.getHistoricEnd(), params.getFilter(), ONLY_SELECTED);
                  } else {
                    glucoseRecord2s = ((GlucoseRepository.Impl) marker).getHistoricBefore(params.getHistoricEnd(), params.getFilter(), Integer.MAX_VALUE, ONLY_SELECTED);
                  }
                  Logger.tree.i("Loaded %d historic glucose readings", glucoseRecord2s.size());
                  return glucoseRecord2s;
                }
            );

    RxStream<List<GlucoseReading2<DateTime>>> realtimeObservable;
    if (mode.includesRealtime()) {
      realtimeObservable = requestObservable
              .map((ChartRequest params) -> {
                        Logger.tree.i("Loading realtime glucose from %s to %s", params.getRealtimeStart(), params.getRealtimeEnd());
                        List<GlucoseReading2<DateTime>> glucoseRecord2s;
                        // Null start gives everything before the end; otherwise a null end gives
                        // everything after the start; with both set the range is bounded.
                        if (params.getRealtimeStart() == null || params.getRealtimeEnd() == null) {
                          if (params.getRealtimeStart() == null) {
                            glucoseRecord2s = ((GlucoseRepository.Impl) marker).getRealtimeBefore(params.getRealtimeEnd(), params.getFilter(), Integer.MAX_VALUE, ONLY_SELECTED);
                          } else {
                            glucoseRecord2s = ((GlucoseRepository.Impl) marker).getRealtimeAfter(params.getRealtimeStart(), params.getFilter(), Integer.MAX_VALUE, ONLY_SELECTED);
                          }
                        } else {
                          glucoseRecord2s = ((GlucoseRepository.Impl) marker).getRealtimeBetween(params.getRealtimeStart(), params.getRealtimeEnd(), params.getFilter(), ONLY_SELECTED);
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
      realtimeObservable = requestObservable
              .map((ChartRequest params) -> {
                        Logger.tree.i("Loading last realtime glucose before %s", params.getRealtimeEnd());
                        List<GlucoseReading2<DateTime>> glucoseReading2s = ((GlucoseRepository.Impl) marker).getRealtimeBefore(params.getRealtimeEnd(), params.getFilter(), 1, ONLY_SELECTED);
                        Logger.tree.i("Loaded %d realtime glucose readings", glucoseReading2s.size());
                        return glucoseReading2s;
                      }
              );
    } else {
      // An empty list keeps the realtime slot filled so the zip still emits.
      realtimeObservable = RxStream.of((List) Collections.EMPTY_LIST);
    }

    RxStream<List<NoteEntity>> notesObservable;
    if (mode.includesNotes()) {
      notesObservable = requestObservable
              .map((ChartRequest request) -> {
                        Logger.tree.i("Loading notes from %s to %s", request.getStartTime(), request.getEndTime());
                        List<NoteEntity> noteEntities = new ArrayList<>();

                        try {
                          // Same null rules as realtime, applied to the overall start and end.
                          if (request.getStartTime() == null || request.getEndTime() == null) {
                            if (request.getStartTime() == null) {
                              noteEntities = ((AppDatabaseImpl) database).getNotesBefore(request.getEndTime(), request.getFilter(), Integer.MAX_VALUE);
                            } else {
                              noteEntities = ((AppDatabaseImpl) database).getNotesAfter(request.getStartTime(), request.getFilter(), Integer.MAX_VALUE);
                            }
                          } else {
                            noteEntities = ((AppDatabaseImpl) database).getNotesBetween(request.getStartTime(), request.getEndTime(), request.getFilter());
                          }
                        } catch (SQLException exception) {
                          Logger.tree.e(exception.getMessage());
                        }

                        Logger.tree.i("Loaded %d notes", noteEntities.size());
                        return noteEntities;
                      }
              );
    } else {
      notesObservable = RxStream.of((List) Collections.EMPTY_LIST);
    }

    RxStream<Boolean> checkLastReadingsObservable;
    // Ordinals 0 to 3 skip the earlier-data probes and report false. This also depends on the
    // HistoricMode constant order.
    if (mode.ordinal() != 0 &&
            mode.ordinal() != 1 &&
            mode.ordinal() != 2 &&
            mode.ordinal() != 3) {
      RxStream<Boolean> lastHistoricReadingObservable;

      // Each probe asks for at most one record before the start time; hasAny turns that into
      // whether anything earlier exists.
      lastHistoricReadingObservable = requestObservable
              .map((ChartRequest displayRequest1) -> ((GlucoseRepository.Impl) marker).getHistoricBefore(displayRequest1.getStartTime(), displayRequest1.getFilter(), 1, ONLY_SELECTED))
              .map(ListChecks::hasAny);

      RxStream<Boolean> lastRealtimeReadingObservable;

      lastRealtimeReadingObservable = requestObservable
              .map((ChartRequest displayRequest1) -> ((GlucoseRepository.Impl) marker).getRealtimeBefore(displayRequest1.getStartTime(), displayRequest1.getFilter(), 1, ONLY_SELECTED))
              .map(ListChecks::hasAny);

      RxStream<Boolean> lastNoteObservable;

      // A failing notes query counts as having no earlier notes.
      lastNoteObservable = requestObservable.map((ChartRequest displayRequest1) -> {
        AppDatabaseImpl databaseImpl = (AppDatabaseImpl) database;
        try {
          return databaseImpl.getNotesBefore(displayRequest1.getStartTime(), displayRequest1.getFilter(), 1);
        } catch (Exception exception) {
        }

        return (List) new ArrayList<NoteEntity>();
      }).map(ListChecks::hasAny);

      RxStream[] lastReadingObservables = new RxStream[3];
      mode.includesHistoric();
      lastReadingObservables[0] = lastHistoricReadingObservable;
      // Historic always counts toward the flag; realtime and notes count only when the mode loads
      // them.
      lastReadingObservables[1] = !mode.includesRealtime() ? RxStream.of(false) : lastRealtimeReadingObservable;
      lastReadingObservables[2] = !mode.includesNotes() ? RxStream.of(false) : lastNoteObservable;
      checkLastReadingsObservable = CoroutineBuilders.combineFlags(lastReadingObservables);
    } else {
      checkLastReadingsObservable = RxStream.of(false);
    }

    QuadFunction<List<GlucoseRecord2<DateTime>>, List<GlucoseReading2<DateTime>>, List<NoteEntity>, Boolean, HistoryCallback> function =
            (historicData, realTimeData, noteList, hasEarlierData) -> new HistoryCallback(displayRequest, historicData, realTimeData, noteList, hasEarlierData, source);

    // zips the four sources into one loader
    ObjectChecks.requireNonNull(historicObservable, "source1 is null");
    ObjectChecks.requireNonNull(realtimeObservable, "source2 is null");
    ObjectChecks.requireNonNull(notesObservable, "source3 is null");
    ObjectChecks.requireNonNull(checkLastReadingsObservable, "source4 is null");
    Mapper zipper = FunctionAdapters.toArrayFunction(function);
    int bufferSize = FlowDefaults.bufferSize();
    // Order must match the QuadFunction parameters: historic, realtime, notes, then the
    // earlier-data flag.
    RxSource[] sources = {historicObservable, realtimeObservable, notesObservable, checkLastReadingsObservable};
    RxStream<HistoryCallback> zippedObservable;
    if (sources.length == 0) {
      zippedObservable = RxStream.empty();
    } else {
      ObjectChecks.requireNonNull(zipper, "zipper is null");
      ObjectChecks.verifyPositive(bufferSize, "bufferSize");
      zippedObservable = CoroutineBuilders.assemble(new ZipOperator(sources, null, zipper, bufferSize, false));
    }

    // All loading and linking run on the background scheduler.
    RxStream<HistoryCallback> requestMergeHistoryResponseObservable = zippedObservable
            .onEach((HistoryCallback loader) -> {
                  // Notes are linked to realtime readings only when both were loaded.
                  if (mode.includesRealtime() && mode.includesNotes()) {
                    CoroutineBuilders.linkNotes(loader.notes, loader.realtimeGlucose, false);
                  }

                  Logger.tree.v("Finished loading data for %s to %s", displayRequest.getStartTime(), displayRequest.getEndTime());
                }
        )
        .runOn(RxSchedulers.background());

    Logger.tree.i("Finished creating loader for %s", mode);

    return requestMergeHistoryResponseObservable;
  }

  public final ChartRequest loaderParams;
  public final EventList realtimeGlucose = new EventList();
  public final EventList historicGlucose = new EventList();
  public final SortedSet<NoteEntity> notes;

  public HistoryCallback(ChartRequest params, List<GlucoseRecord2<DateTime>> historicData,
                  List<GlucoseReading2<DateTime>> realTimeData, List<NoteEntity> noteList,
                  boolean syncData, DataSource source) {
    this.loaderParams = params;

    realtimeGlucose.addAll(realTimeData);
    historicGlucose.addAll(historicData);


    // LOCAL notes use their own sort order; every other source uses sortNotes.
    if (source == DataSource.LOCAL) {
      notes = NoteSorting.sortLocalNotes(noteList);
    } else {
      notes = NoteSorting.sortNotes(noteList);
    }

    Math.max(maxValueInRange(historicGlucose), maxValueInRange(realtimeGlucose));
  }

  /**
   * Largest value among readings timed within start..end, both ends inclusive; 0 when none match.
   * Example: 5.0 at the start and 9.0 after the end gives 5.0.
   */
  public final double maxValueInRange(EventList glucoseList) {
    double max = 0;
    DateTime minTime = loaderParams.getStartTime();
    DateTime maxTime = loaderParams.getEndTime();
    Iterator iterator = glucoseList.iterator();

    while (true) {
      DateTime measurementTime;
      while (iterator.hasNext()) {
        GlucoseReading<DateTime> reading = (GlucoseReading) iterator.next();
        measurementTime = (DateTime) reading.getTime();
        if (!measurementTime.isBefore(minTime) && !measurementTime.isAfter(maxTime)) {
          max = Math.max(max, reading.getValue());
        }
      }

      return max;
    }
  }
}
