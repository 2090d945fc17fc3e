/*
 * Operations on map fields backed by LiteMapField, whose mutable flag is switched off to freeze
 * it. Merges copy a frozen destination before writing, and new fields start as mutable copies of
 * the shared EMPTY map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Helper operations on lite map fields.
 */
public final class MapSchema implements MapFieldOps {

  @Override
  public Object forMapData(Object mapData) {
    // Returns the same object after the cast, so a non-LiteMapField throws ClassCastException.
    return (LiteMapField) mapData;
  }

  @Override
  public boolean isImmutable(Object mapData) {
    return !((LiteMapField) mapData).mutable;
  }

  @Override
  public Map<?, ?> toMap(Object mapData) {
    return (LiteMapField) mapData;
  }

  @Override
  public Object toImmutable(Object mapData) {
    ((LiteMapField) mapData).mutable = false;
    return mapData;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public int getSerializedSize(int number, Object mapField, Object metadata) {
    LiteMapField map = (LiteMapField) mapField;
    MapEntryInfo forMap = (MapEntryInfo) metadata;

    // An empty map adds nothing to the size.
    if (map.isEmpty()) {
      return 0;
    }
    Iterator iterator = map.entrySet().iterator();
    if (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      entry.getKey();
      entry.getValue();
      throw new NoSuchMethodError();
    }
    return 0;
  }

  public Object mergeFrom(Object destMapField, Object sourceMapField) {
    LiteMapField destMapData = (LiteMapField) destMapField;
    LiteMapField sourceMapData = (LiteMapField) sourceMapField;
    // An empty source returns the destination unchanged.
    if (!sourceMapData.isEmpty()) {
      // A frozen destination is copied before the merge, so the result may be a new object and
      // callers must use the returned value.
      if (!destMapData.mutable) {
        destMapData = destMapData.mutableCopy();
      }
      destMapData.mergeFrom(sourceMapData);
    }
    return destMapData;
  }

  @Override
  public KeyValueHolder<?, ?> forMapMetadata(Object mapData) {
    MapEntryInfo metadata = (MapEntryInfo) mapData;
    throw new NoSuchMethodError();
  }

  @Override
  public Object newMapField(Object mapDefaultEntry) {
    // Each call gets its own mutable copy, leaving the shared EMPTY map untouched.
    return LiteMapField.EMPTY.mutableCopy();
  }
}
