/*
 * Four field kinds; only the two vector kinds pass true for isList.
 */
package unnamed;

public enum FieldKind {
  SCALAR(false),

  VECTOR(true),

  PACKED_VECTOR(true),

  MAP(false);

  FieldKind(boolean isList) {
  }
}
