/*
 * Open subclass of TSa with no members of its own, left open for further subclassing.
 */
package unnamed

open class USa : TSa()
