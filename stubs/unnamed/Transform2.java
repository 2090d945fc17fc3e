// Stand-in for an internal supertype (no served library holds it under this name): TypedContinuation only extends it and uses no member of it, so it declares none.
package unnamed;

public interface Transform2<R> {
}
