/*
 * Sorts a list of readings into 24 buckets by hour of day, rounding each reading to the nearest
 * hour, and records how many calendar days the readings cover. distributeByHour rebuilds every
 * bucket on each call, and get wraps its index into 0 to 23.
 */
package unnamed;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class HourlyBuckets extends ArrayList {

  public final int bucketCapacity;
  public int dayCount;

  public HourlyBuckets(int bucketCapacity) {
    super(24);
    this.bucketCapacity = bucketCapacity;
  }


  public void distributeByHour(EventList eventList) {
    clear();
    // Fresh buckets on each call, so a second call does not add to counts from the first.
    for (int i = 0; i < 24; i++) {
      add(new HourBucket(bucketCapacity));
    }
    // The loop still widens this range, so the list need not be in time order.
    LocalDate earliestDay = eventList.first().getTime().toLocalDate();
    LocalDate latestDay = eventList.last().getTime().toLocalDate();

    for (GlucoseReading<DateTime> event : eventList) {
      DateTime t = event.getTime();
      int hod = t.getHourOfDay();
      // Readings in the second half of an hour count towards the next hour.
      if (t.getMinuteOfHour() >= 30) hod++;
      ((HourBucket)super.get(hod % 24 % 24)).addReading(event);
      LocalDate localDate = t.toLocalDate();
      if (localDate.isBefore(earliestDay)) earliestDay = localDate;
      else if (localDate.isAfter(latestDay)) latestDay = localDate;
    }
    // Counts both end days: readings from the 3rd to the 5th give 2 days between, plus 1, so 3.
    int numDays = Days.daysBetween(earliestDay, latestDay).getDays() + 1;
    dayCount = numDays;
  }

  @Override
  public Object get(int hourOfDay) {
    // An index of 25 returns hour 1; a negative index stays negative after %, and ArrayList
    // rejects it.
    return (HourBucket) super.get(hourOfDay % 24);
  }
}
