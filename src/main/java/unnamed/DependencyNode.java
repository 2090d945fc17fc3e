/*
 * Graph node for a resolved type with edges both ways; isReady is true once its dependencies set
 * is empty.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class DependencyNode {
  public final ResolvedType<?> descriptor;
  public final Set<DependencyNode> dependents = new HashSet<>();
  public final Set<DependencyNode> dependencies = new HashSet<>();

  public DependencyNode(ResolvedType<?> descriptor2) {
    this.descriptor = descriptor2;
  }

  public boolean isReady() {
    return this.dependencies.isEmpty();
  }
}
