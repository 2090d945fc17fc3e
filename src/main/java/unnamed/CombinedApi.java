package unnamed;

/**
 * Combines three interfaces and declares no members of its own.
 */
public interface CombinedApi extends ApiOne,
    ApiTwo,
    ApiThree<Object> {
  }
