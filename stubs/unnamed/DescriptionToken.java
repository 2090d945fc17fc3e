// Stand-in for an internal of the Play services object helpers (no served library holds it under this name): the constructor token ObjectDescription takes and ignores; no member of it is used.
package unnamed;

/**
 * Token that marks ObjectDescription's constructor as internal.
 */
public final class DescriptionToken {
}
