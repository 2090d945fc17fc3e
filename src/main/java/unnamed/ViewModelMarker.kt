/*
 * Marker interface with no members; it only makes its implementers GraphData.
 */
package unnamed

interface ViewModelMarker : GraphData
