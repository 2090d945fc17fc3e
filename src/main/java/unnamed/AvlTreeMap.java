/*
 * Sorted map kept as an AVL tree, whose entries are also threaded on a circular doubly linked list
 * through the sentinel header, so lookups follow the comparator while iteration follows insertion
 * order. findOrCreateNode walks down from root, attaches a new leaf, appends it just before header
 * on the list and calls rebalance up the parent chain. removeNode unlinks a node from the list,
 * splices it out of the tree and rebalances from the spliced point. The map, its two set views and
 * their iterators share size and modCount, and iterators fail fast when modCount moves under them.
 * Serialization substitutes a LinkedHashMap copy.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public final class AvlTreeMap<K, V> extends AbstractMap<K, V>
        implements Serializable {

    /**
     * Compared by identity in findOrCreateNode: when the map's comparator is this exact instance,
     * keys are compared through their own compareTo instead.
     */
    public static final Comparator<Comparable> NATURAL_ORDER = new NaturalOrderComparator();

    /**
     * Null exactly when the map is empty.
     */
    public Node<K, V> root;
    public Comparator<? super K> comparator;
    public int size = 0;
    /**
     * Incremented on each insert, removal and clear; replacing the value of an existing key leaves
     * it alone, so open iterators stay valid across such a put.
     */
    public int modCount = 0;

    // Used to preserve iteration order
    public final Node<K, V> header = new Node<K, V>();

    /**
     * Both views are created on first request and cached, so repeated calls return the same live
     * view.
     */
    public EntrySet entrySet;
    public KeySet keySet;

    @SuppressWarnings("unchecked")
    public AvlTreeMap() {
        this.comparator = (Comparator<? super K>) NATURAL_ORDER;
    }


    /**
     * Drops the whole tree at once; pointing header at itself empties the insertion list, so
     * iterators created afterwards see no elements.
     */
    public void clear() {
        root = null;
        size = 0;
        modCount++;

        // Clear iteration order
        Node<K, V> header = this.header;
        header.next = header.prev = header;
    }

    public boolean containsKey(Object key) {
        return findNode(key) != null;
    }

    public Set<Map.Entry<K, V>> entrySet() {
        EntrySet result = entrySet;
        if (result == null) {
            entrySet = result = new EntrySet();
        }
        return result;
    }

    /**
     * A null key yields null, and a key of the wrong type yields null instead of throwing: the
     * unchecked cast does not fail, but the comparison inside findOrCreateNode raises the
     * ClassCastException caught here. This is what lets get, containsKey and remove accept any
     * Object.
     */
    @SuppressWarnings("unchecked")
    public Node<K, V> findNode(Object key) {
        try {
            return key != null ? findOrCreateNode((K) key, false) : null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * On an exact match the existing node is returned whatever create says. Otherwise the loop
     * leaves nearest on the last node visited and comparison telling which side is free. Example
     * with root 10 and right child 20, inserting 15: 15 against 10 is positive, so it moves to 20;
     * 15 against 20 is negative and 20.left is null, so the new node becomes 20's left child.
     */
    public Node<K, V> findOrCreateNode(K key, boolean create) {
        Comparator<? super K> comparator = this.comparator;
        Node<K, V> created = null;
        Node<K, V> nearest = root;
        int comparison = 0;
        if (nearest != null) {
            // Under natural ordering the key is cast to Comparable once, so a non-Comparable key
            // throws ClassCastException here before any comparison.
            Comparable<Object> comparableKey = comparator == NATURAL_ORDER ? (Comparable<Object>) key : null;
            while (true) {
                comparison = comparableKey != null ? comparableKey.compareTo(nearest.key) : comparator.compare(key, nearest.key);
                if (comparison == 0) {
                    return nearest;
                }
                Node<K, V> child = comparison < 0 ? nearest.left : nearest.right;
                if (child == null) {
                    break;
                }
                nearest = child;
            }
        }

        if (!create) {
            return null;
        }

        Node<K, V> header = this.header;
        if (nearest != null) {
            // Passing header as next and header.prev as prev makes the Node constructor splice the
            // new node in at the tail of the insertion list.
            created = new Node<K, V>(nearest, key, header, header.prev);
            if (comparison < 0) {
                nearest.left = created;
            } else {
                nearest.right = created;
            }
            // Rebalancing starts at the new leaf's parent, because only that node's ancestors can
            // have changed height.
            rebalance(nearest, true);
        } else {
            // With an empty tree no comparison runs, so this check alone stops a non-Comparable
            // first key from being stored under natural ordering.
            if (comparator == NATURAL_ORDER && !(key instanceof Comparable)) {
                throw new ClassCastException(key.getClass().getName() + " is not Comparable");
            }
            created = new Node<K, V>(nearest, key, header, header.prev);
            this.root = created;
        }
        // Reached only when a node was created, so size and modCount count real insertions.
        size++;
        modCount++;
        return created;
    }

    public V get(Object key) {
        Node<K, V> node = findNode(key);
        return node != null ? node.value : null;
    }

    public Set<K> keySet() {
        KeySet result = keySet;
        return (result != null) ? result : (keySet = new KeySet());
    }

    /**
     * A new node starts with a null value, so put returns null for a new key and the previous
     * value for an existing one.
     */
    public V put(K key, V value) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        Node<K, V> created = findOrCreateNode(key, true);
        V result = created.value;
        created.value = value;
        return result;
    }

    public V remove(Object key) {
        Node<K, V> node = findNode(key);
        if (node != null) {
            removeNode(node, true);
        }
        // removeNode does not clear the node's value, so the removed value can still be read and
        // returned after the removal.
        return node != null ? node.value : null;
    }

    public int size() {
        return size;
    }

    /**
     * Walks from the given node toward the root, recomputing heights, with an empty subtree
     * counted as 0 and a leaf as 1. A difference of 2 on either side triggers a single or double
     * rotation. After an insert, one rotation or a node whose height did not grow ends the walk;
     * after a removal, the walk goes on while heights keep changing.
     */
    public final void rebalance(Node<K, V> unbalanced, boolean insert) {
        for (Node<K, V> node = unbalanced; node != null; node = node.parent) {
            Node<K, V> left = node.left;
            Node<K, V> right = node.right;
            int leftHeight = left != null ? left.height : 0;
            int rightHeight = right != null ? right.height : 0;

            int delta = leftHeight - rightHeight;
            // Right subtree is at least two levels taller, so right is non-null here.
            if (delta == -2) {
                Node<K, V> rightLeft = right.left;
                Node<K, V> rightRight = right.right;
                int rightRightHeight = rightRight != null ? rightRight.height : 0;
                int rightLeftHeight = rightLeft != null ? rightLeft.height : 0;

                int rightDelta = rightLeftHeight - rightRightHeight;
                // A right child with balanced subtrees only occurs after a removal, where one left
                // rotation is enough. Example: node with no left child and right child 20 whose
                // only child is 30 on the right: delta is -2, rightDelta is -1, so rotateLeft
                // lifts 20.
                if (rightDelta == -1 || (rightDelta == 0 && !insert)) {
                    rotateLeft(node); // AVL right right
                } else {
                    rotateRight(right); // AVL right left
                    rotateLeft(node);
                }
                if (insert) {
                    break; // no further rotations will be necessary
                }

            } else if (delta == 2) {
                Node<K, V> leftLeft = left.left;
                Node<K, V> leftRight = left.right;
                int leftRightHeight = leftRight != null ? leftRight.height : 0;
                int leftLeftHeight = leftLeft != null ? leftLeft.height : 0;

                int leftDelta = leftLeftHeight - leftRightHeight;
                // Mirror of the right-heavy case: leftDelta 1, or 0 after a removal, takes a
                // single right rotation, and any other value takes a double rotation.
                if (leftDelta == 1 || (leftDelta == 0 && !insert)) {
                    rotateRight(node); // AVL left left
                } else {
                    rotateLeft(left); // AVL left right
                    rotateRight(node);
                }
                if (insert) {
                    break; // no further rotations will be necessary

                }
            } else if (delta == 0) {
                node.height = leftHeight + 1; // leftHeight == rightHeight
                if (insert) {
                    break; // the insert caused balance, so rebalancing is done!

                }
            } else {
                node.height = Math.max(leftHeight, rightHeight) + 1;
                if (!insert) {
                    break; // height unchanged after a removal, so rebalancing is done
                }
            }
        }
    }

    /**
     * An entry matches only when its key is present and the stored value equals the entry's value,
     * with two nulls counting as equal.
     */
    public Node<K, V> findMatchingNode(Entry<?, ?> entry) {
        Node<K, V> node = findNode(entry.getKey());
        boolean found = false;
        if (node != null) {
            V value = node.value;
            Object entryValue = entry.getValue();
            found = value == entryValue || (value != null && value.equals(entryValue));
        }
        return found ? node : null;
    }

    /**
     * Puts child into parent's slot under the grandparent, or makes it the root field when parent
     * was the root, and detaches parent upward. Parent's own left and right links are left
     * untouched for the caller to reset.
     */
    public final void replaceChild(Node<K, V> parent, Node<K, V> child) {
        Node<K, V> grandparent = parent.parent;
        parent.parent = null;
        if (child != null) {
            child.parent = grandparent;
        }
        if (grandparent != null) {
            if (grandparent.left == parent) {
                grandparent.left = child;
            } else {
                grandparent.right = child;
            }
        } else {
            root = child;
        }
    }

    /**
     * Requires a non-null right child, which is lifted into the node's place; its former left
     * subtree becomes the node's right subtree. The parameter shadows the root field, which
     * replaceChild updates.
     */
    public final void rotateLeft(Node<K, V> root) {

        Node<K, V> x = root.left;
        Node<K, V> x1 = root.right;
        Node<K, V> y1 = x1.left;
        Node<K, V> y = x1.right;

        root.right = y1;
        if (y1 != null) {
            y1.parent = root;
        }

        replaceChild(root, x1);

        x1.left = root;
        root.parent = x1;

        // The lowered node's height is computed first because the lifted node's height depends on
        // it.
        root.height = Math.max(x != null ? x.height : 0, y1 != null ? y1.height : 0) + 1;
        x1.height = Math.max(root.height, y != null ? y.height : 0) + 1;
    }

    /**
     * Mirror of rotateLeft: requires a non-null left child, which is lifted, and its former right
     * subtree becomes the node's left subtree.
     */
    public final void rotateRight(Node<K, V> root) {

        Node<K, V> x = root.left;
        Node<K, V> x1 = root.right;
        Node<K, V> z = x.left;
        Node<K, V> y = x.right;

        root.left = y;
        if (y != null) {
            y.parent = root;
        }

        replaceChild(root, x);

        x.right = root;
        root.parent = x;

        root.height = Math.max(x1 != null ? x1.height : 0, y != null ? y.height : 0) + 1;
        x.height = Math.max(root.height, z != null ? z.height : 0) + 1;
    }

    /**
     * The unlink flag is false only for the recursive call on a replacement node, which stays in
     * the map and must keep its place in the insertion order.
     */
    public void removeNode(Node<K, V> node, boolean unlink) {
        if (unlink) {
            Node<K, V> prev = node.prev;
            prev.next = node.next;
            node.next.prev = prev;
        }

        Node<K, V> left = node.left;
        Node<K, V> right = node.right;
        Node<K, V> rebalance = node.parent;

        if (left != null && right != null) {
            // the nearest node from the taller subtree takes the removed node's place
            Node<K, V> successor;
            // The replacement comes from the taller side: the rightmost node of the left subtree
            // or the leftmost node of the right subtree. Either has at most one child, so its own
            // removal takes one of the simple branches below.
            if (left.height > right.height) {
                successor = left;
                while (successor.right != null) {
                    successor = successor.right;
                }
            } else {
                successor = right;
                while (successor.left != null) {
                    successor = successor.left;
                }
            }
            // The recursive call rebalances and decrements size once, so this branch returns
            // without doing either again.
            removeNode(successor, false); // takes care of rebalancing and the size change
            int leftHeight = 0;
            // Children are read again because rotations during the recursive removal can change
            // which nodes hang under the removed node.
            left = node.left;
            if (left != null) {
                leftHeight = left.height;
                successor.left = left;
                left.parent = successor;
                node.left = null;
            }
            int rightHeight = 0;
            right = node.right;
            if (right != null) {
                rightHeight = right.height;
                successor.right = right;
                right.parent = successor;
                node.right = null;
            }
            successor.height = Math.max(leftHeight, rightHeight) + 1;
            replaceChild(node, successor);
            return;

        } else if (left != null) {
            replaceChild(node, left);
            node.left = null;
        } else if (right != null) {
            replaceChild(node, right);
            node.right = null;
        } else {
            replaceChild(node, null);
        }

        // A null parent (the root was removed) is fine, since rebalance's loop then does nothing.
        rebalance(rebalance, false);

        size--;
        modCount++;
    }

    /**
     * Serialized as a LinkedHashMap, which keeps the insertion order of the entries.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new LinkedHashMap<K, V>(this);
    }


    /**
     * Tree node and insertion-list link in one object; header is the only node built with the
     * no-argument constructor, whose null key and self-links mark an empty list.
     */
    static final class Node<K, V> implements Entry<K, V> {
        public final K key;
        public V value;
        public Node<K, V> left;
        public Node<K, V> right;
        public Node<K, V> parent;
        public Node<K, V> prev;
        public Node<K, V> next;

        public int height;

        public Node() {
            this.key = null;
            this.prev = this;
            this.next = this;
        }

        /**
         * Building a node also splices it between prev and next, so creation and list insertion
         * cannot be separated.
         */
        public Node(Node<K, V> parent, K key, Node<K, V> next, Node<K, V> prev) {
            this.parent = parent;
            this.key = key;
            this.height = 1;
            this.next = next;
            this.prev = prev;
            prev.next = this;
            next.prev = this;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Entry) {
                Entry other = (Entry) o;
                return (key == null ? other.getKey() == null : key.equals(other.getKey()))
                        && (value == null ? other.getValue() == null : value.equals(other.getValue()));
            }
            return false;
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }

        /**
         * The XOR of key and value hashes, together with equals, follows the Map.Entry contract,
         * so nodes compare equal to other maps' entries.
         */
        @Override
        public int hashCode() {
            return (key == null ? 0 : key.hashCode())
                    ^ (value == null ? 0 : value.hashCode());
        }

        public V setValue(V value) {
            V oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * Reads header.next and modCount when created and then follows next links, so entries come out
     * in insertion order.
     */
    abstract class NodeIterator<T> implements Iterator<T> {
        public Node<K, V> next = header.next;
        public Node<K, V> lastReturned = null;
        public int expectedModCount = modCount;

        public final boolean hasNext() {
            return next != header;
        }

        public final Node<K, V> nextNode() {
            Node<K, V> e = next;
            if (e == header) {
                throw new NoSuchElementException();
            }
            // The end-of-list check runs first, so a modification discovered at the end raises
            // NoSuchElementException rather than ConcurrentModificationException.
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            // Advancing before returning keeps iteration going after remove, since removeNode
            // unlinks through the neighbours and does not reset the removed node's own next link.
            next = e.next;
            return lastReturned = e;
        }

        /**
         * Clearing lastReturned allows one remove per next, and resyncing expectedModCount keeps
         * the iterator's own removal from tripping the concurrent-modification check.
         */
        public final void remove() {
            if (lastReturned == null) {
                throw new IllegalStateException();
            }
            removeNode(lastReturned, true);
            lastReturned = null;
            expectedModCount = modCount;
        }
    }

    /**
     * Iterates the entry set in insertion order.
     */
    final class EntryIterator extends NodeIterator<Entry<K, V>> {
        EntryIterator(EntrySet entries) {
        }

        @Override
        public Entry<K, V> next() {
            // Returns the live node, so setValue on the entry writes straight into the map.
            return nextNode();
        }
    }

    /**
     * Iterates the key set in insertion order.
     */
    final class KeyIterator extends NodeIterator<K> {
        KeyIterator(KeySet keys) {
        }

        @Override
        public K next() {
            return nextNode().key;
        }
    }

    class EntrySet extends AbstractSet<Entry<K, V>> {
        @Override
        public int size() {
            return size;
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean contains(Object o) {
            // Requires both key and value to match, by way of findMatchingNode.
            return o instanceof Entry && findMatchingNode((Entry<K, V>) o) != null;
        }

        @Override
        public Iterator<Entry<K, V>> iterator() {
            return new EntryIterator(this);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean remove(Object o) {
            if (!(o instanceof Entry)) {
                return false;
            }
            Node<K, V> node = findMatchingNode((Entry<K, V>) o);
            if (node == null) {
                return false;
            }
            removeNode(node, true);
            return true;
        }

        @Override
        public void clear() {
            AvlTreeMap.this.clear();
        }
    }

    final class KeySet extends AbstractSet<K> {
        @Override
        public int size() {
            return size;
        }

        @Override
        public Iterator<K> iterator() {
            return new KeyIterator(this);
        }

        @Override
        public boolean contains(Object o) {
            return findNode(o) != null;
        }

        /**
         * Returns true only when the key was present and its node removed.
         */
        @Override
        public boolean remove(Object key) {
            Node<K, V> node = findNode(key);
            if (node != null) {
                removeNode(node, true);
            }
            return node != null;
        }

        @Override
        public void clear() {
            AvlTreeMap.this.clear();
        }
    }
}
