/*
 * Keeps one pooled record per view holder with its pre- and post-layout info and a bit set of
 * flags. The record methods create or reuse an entry and set a bit. popInfo consumes one kind of
 * info and frees the entry once neither the pre nor the post bit is left. removeViewHolder drops a
 * holder outright. Records come from a static pool shared by every instance.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/*
 * Keeps the pre- and post-layout animation info recorded for each view holder.
 */
public class ViewHolderInfoStore {
  /**
   * Every value here came from ItemInfo.obtain and goes back through ItemInfo.recycle when its
   * entry is removed.
   */
  public final ArrayMap<RecyclerView.w, ItemInfo> infoMap = new ArrayMap();
  public final LongSparseArray<RecyclerView.w> disappearingHolders =
      new LongSparseArray(10);

  private static final int FLAG_POST = 8;
  private static final int FLAG_PRE = 4;
  /**
   * Equals FLAG_PRE | FLAG_POST, that is 4 | 8, and tests whether either kind of info is still
   * unread.
   */
  private static final int FLAG_PRE_AND_POST = 12;
  /**
   * A bit of its own, so it can sit on an entry with or without pre or post info.
   */
  private static final int FLAG_DISAPPEARED = 1;

  /**
   * Reuses the holder's entry when one exists, so pre and post info collect in one record. A
   * second call replaces the earlier post info.
   */
  public void recordPostInfo(RecyclerView.w viewHolder,
                             RecyclerView.f.c info) {
    ItemInfo itemInfo = infoMap.get(viewHolder);
    if (itemInfo == null) {
      itemInfo = ItemInfo.obtain();
      infoMap.put(viewHolder, itemInfo);
    }
    itemInfo.postInfo = info;
    itemInfo.flags |= FLAG_POST;
  }

  public boolean isDisappearing(RecyclerView.w vh) {
    final ItemInfo info = infoMap.get(vh);
    return info != null && (info.flags & FLAG_DISAPPEARED) != 0;
  }

  public void removeFromDisappearedInLayout(RecyclerView.w vh) {
    final ItemInfo info = infoMap.get(vh);
    if (info == null) return;
    // Only the disappeared bit is cleared. The entry stays in the map even when no bits remain.
    info.flags &= ~FLAG_DISAPPEARED;
  }

  /**
   * Returns null when the holder has no entry or its bit for the flag is clear. The bit is cleared
   * before the info is read, so a second call for the same flag returns null. A flag other than
   * PRE or POST throws, but only once an entry with a matching bit is found.
   */
  public final RecyclerView.f.c popInfo(RecyclerView.w vh,
                                        int flag) {
    final int index = infoMap.indexOfKey(vh);
    if (index < 0) {
      return null;
    }
    final ItemInfo info = infoMap.valueAt(index);
    if (info == null || (info.flags & flag) == 0) {
      return null;
    }
    info.flags &= ~flag;
    final RecyclerView.f.c result;
    if (flag == FLAG_PRE) {
      result = info.preInfo;
    } else if (flag == FLAG_POST) {
      result = info.postInfo;
    } else {
      throw new IllegalArgumentException("Must provide flag PRE or POST");
    }
    // If we won't be reporting any more information for this ViewHolder,
    // remove it from the list.
    if ((info.flags & FLAG_PRE_AND_POST) == 0) {
      // The index is still valid because the map has not changed since indexOfKey.
      infoMap.removeAt(index);
      ItemInfo.recycle(info);
    }
    return result;
  }

  public void onDetach() {
    // Drain the shared pool of recycled records.
    while (ItemInfo.sPool.acquire() != null) {
    }
  }

  public void recordPreInfo(
      RecyclerView.w vh, RecyclerView.f.c info) {
    ItemInfo itemInfo = infoMap.get(vh);
    if (itemInfo == null) {
      itemInfo = ItemInfo.obtain();
      infoMap.put(vh, itemInfo);
    }
    itemInfo.preInfo = info;
    itemInfo.flags |= FLAG_PRE;
  }

  /**
   * Creates an entry when needed, so a holder can be marked before any info is recorded for it.
   */
  public void markDisappearing(RecyclerView.w vh) {
    ItemInfo itemInfo = infoMap.get(vh);
    if (itemInfo == null) {
      itemInfo = ItemInfo.obtain();
      infoMap.put(vh, itemInfo);
    }
    itemInfo.flags |= FLAG_DISAPPEARED;
  }

  public void removeViewHolder(RecyclerView.w vh) {
    // Scans from the end and clears only the first match it finds. The slot is overwritten with
    // DELETED and the garbage flag is set, so LongSparseArray compacts it on a later access.
    for (int i = disappearingHolders.size() - 1; i >= 0; i--) {
      if (vh == disappearingHolders.valueAt(i)) {
        // Mark the slot as deleted; the array is compacted lazily.
        Object[] values = disappearingHolders.values;
        if (values[i] != LongSparseArray.DELETED) {
          values[i] = LongSparseArray.DELETED;
          disappearingHolders.garbage = true;
        }
        break;
      }
    }
    // The Object cast selects the remove-by-key overload. The removed record goes back to the
    // pool.
    final ItemInfo info = infoMap.remove((Object) vh);
    if (info != null) {
      ItemInfo.recycle(info);
    }
  }

  public interface InfoListener {
  }

  /**
   * Mutable record reused through sPool, so its fields must be reset before reuse.
   */
  public static class ItemInfo {
    public int flags;
    public RecyclerView.f.c preInfo;
    public RecyclerView.f.c postInfo;

    public ItemInfo() {
    }

    /**
     * Fields are cleared before release so the next obtain never sees the previous holder's info.
     */
    public static void recycle(ItemInfo info) {
      info.flags = 0;
      info.preInfo = null;
      info.postInfo = null;
      sPool.release(info);
    }

    /**
     * Holds at most 20 spare records.
     */
    public static SimplePool<ItemInfo> sPool = new SimplePool(20);

    /**
     * Falls back to a new instance when the pool is empty.
     */
    public static ItemInfo obtain() {
      ItemInfo instance = sPool.acquire();
      if (instance == null) return new ItemInfo();
      return instance;
    }
  }
}
