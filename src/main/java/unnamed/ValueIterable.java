/*
 * Entry view over a SortedEntryMap whose iterator returns a new MapEntryIterator over that map on
 * every call.
 */
package unnamed;

import java.util.Iterator;

public final class ValueIterable extends EntrySetView {
   public final SortedEntryMap map;

   public ValueIterable(SortedEntryMap map, AccessTag tag) {
      super(map, null);
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new MapEntryIterator(this.map, null);
   }
}
