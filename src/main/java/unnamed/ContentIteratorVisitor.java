/*
 * Callback contract that receives a ListIterator over NamedNode items to walk through.
 */
package unnamed;

import java.util.ListIterator;

public interface ContentIteratorVisitor {

    void visit(ListIterator<NamedNode> iteratorV2);
}
