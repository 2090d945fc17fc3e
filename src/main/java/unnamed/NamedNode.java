/*
 * Contract for nodes that have a name and fill two caller-supplied node lists.
 */
package unnamed;

import java.util.List;

public interface NamedNode {

  String getName();

  void collectInto(List<NamedNode> mergeableParents, List<NamedNode> mergeablePathResultNodes);

}
