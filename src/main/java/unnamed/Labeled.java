/*
 * Interface declaring nothing beyond what BaseContract already provides.
 */
package unnamed;

public interface Labeled extends BaseContract {}
