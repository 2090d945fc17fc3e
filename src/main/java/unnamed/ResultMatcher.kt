/*
 * Declares an empty marker type that is contravariant in a ResultModel of ResultElement.
 */
package unnamed

interface ResultMatcher<in RM : ResultModel<ResultElement>> {}
