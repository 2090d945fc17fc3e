/*
 * Ordering and equality shared by value nodes: nodes sort first by type order, which is 23 here,
 * and then by their wrapped values.
 */
package unnamed;

public abstract class ComparableValue implements ComparableNode {

    @Override // java.lang.Comparable
    public int compareTo(Object other) {
        // If the other node's typeOrder is also 23, the difference is 0 and the wrapped values
        // decide. Otherwise the type order alone decides. Both objects must be ValueNodes or the
        // casts throw.
        TypedNode otherNode = (TypedNode) other;
        int typeDifference = IntUtils.compare(23, otherNode.typeOrder());
        return typeDifference != 0 ? typeDifference : ((ValueNode) this).getValue().compareTo(((ValueNode) otherNode).getValue());
    }

    public boolean equals(Object o) {
        if (o instanceof ComparableNode) {
            return ((ValueNode) this).getValue().equals(((ValueNode) o).getValue());
        }
        return false;
    }

    public int hashCode() {
        return ((ValueNode) this).getValue().hashCode();
    }

    public int typeOrder() {
        return 23;
    }
}
