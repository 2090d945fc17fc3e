/*
 * Declares a listener type for ViewModelMarker values that adds no members of its own.
 */
package unnamed

interface AccountResultCallback : TypedListener<ViewModelMarker>
