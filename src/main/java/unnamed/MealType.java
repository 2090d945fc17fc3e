package unnamed;

/**
 * The meal a food note belongs to. NONE means food without a meal. Uploads map the ordinal to a
 * meal name (1 breakfast to 4 snack) and the notes screen lists the constants in this order, so
 * the order is fixed.
 */
public enum MealType {
    NONE,
    BREAKFAST,
    LUNCH,
    DINNER,
    SNACK
}
