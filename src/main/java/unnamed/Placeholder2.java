/*
 * Declares another empty public class with no members at all.
 */
package unnamed;

public class Placeholder2 {}
