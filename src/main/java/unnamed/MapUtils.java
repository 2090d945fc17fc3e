package unnamed;

import java.util.Map;

/**
 * Utilities to work with maps.
 */
public final class MapUtils {

  static {
    new MapUtils();
  }

  public static boolean isNullOrEmpty(Map map) {
    return null == map || map.isEmpty();
  }
}
