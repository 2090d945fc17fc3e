/*
 * Concrete subclass of BaseAdapter2 that adds and overrides nothing.
 */
package unnamed;

public class LegacyBase extends BaseAdapter2 { }
