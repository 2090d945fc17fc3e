/*
 * Runtime annotation that names properties to skip and sets flags for unknown properties and for
 * getter or setter access, together with Value, an immutable holder of the same settings.
 * Value.from turns an annotation into a Value, and create reuses the shared EMPTY whenever the
 * settings match it. merge combines a base with overrides: it returns one side unchanged where it
 * can, and otherwise the union of names with each flag ORed. Equality and hashing compare
 * settings, not identity.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonIgnoreProperties {
    String[] value() default {};

    boolean ignoreUnknown() default false;

    boolean allowGetters() default false;

    boolean allowSetters() default false;

    class Value implements AnnotationKey<JsonIgnoreProperties>, Serializable {
        /**
         * EMPTY has merge set to true, so create returns this same object for any equivalent
         * settings, and merge treats it as overrides that change nothing.
         */
        public final static Value EMPTY = new Value(
                Collections.<String>emptySet(),
                false, false, false, true);
        public final Set<String> ignoredProps;
        public final boolean ignoreUnknownFlag;
        public final boolean allowGetterFlag;
        public final boolean allowSetterFlag;
        public final boolean merge;

        public Value(Set<String> ignoreProps,
                     boolean ignoreUnknown, boolean allowGetters, boolean allowSetters, boolean merge) {
            // A null set becomes the empty set, so later code can call methods on ignoredProps
            // without null checks.
            if (ignoreProps == null) {
                ignoredProps = Collections.emptySet();
            } else {
                ignoredProps = ignoreProps;
            }
            ignoreUnknownFlag = ignoreUnknown;
            allowGetterFlag = allowGetters;
            allowSetterFlag = allowSetters;
            this.merge = merge;
        }

        public static Value from(JsonIgnoreProperties src) {
            // A missing annotation maps to EMPTY. Any annotation yields merge false, so in merge
            // its Value replaces a base instead of combining with it.
            if (src == null) {
                return EMPTY;
            }
            String[] ignored = src.value();
            Set<String> ign;
            // An empty array shares the immutable empty set. Duplicate names in the array collapse
            // into one set entry.
            if (ignored == null || ignored.length == 0) {
                ign = Collections.emptySet();
            } else {
                ign = new HashSet<String>(ignored.length);
                for (String prop : ignored) {
                    ign.add(prop);
                }
            }
            return Value.create(ign, src.ignoreUnknown(), src.allowGetters(), src.allowSetters(),
                    false);
        }

        public static Value create(Set<String> ignoredProps,
                                   boolean ignoreUnknown, boolean allowGetters, boolean allowSetters,
                                   boolean merge) {
            // Only the combination of no flags, merge true and no names reuses EMPTY. For example,
            // create(empty, false, false, false, false) still builds a new Value because merge is
            // false.
            if (((!ignoreUnknown) && (!allowGetters) && (!allowSetters) && merge)
                    && ((ignoredProps == null) || (ignoredProps.size() == 0))) {
                return EMPTY;
            }

            return new Value(ignoredProps, ignoreUnknown, allowGetters, allowSetters, merge);
        }

        public static Value merge(Value base, Value overrides) {
            // A null base yields overrides as they are, even when overrides is also null.
            if (base == null) {
                return overrides;
            }
            if (overrides == null || (overrides == EMPTY)) {
                return base;
            }

            // Overrides that do not merge win outright, and the base is discarded.
            if (!overrides.merge) {
                return overrides;
            }
            // Equal settings need no new object, so the base is returned.
            if (!sameSettings(base, overrides)) {
                Set<String> ignored = base.ignoredProps;
                Set<String> otherIgnored = overrides.ignoredProps;
                // Reuses whichever set is non-empty and copies into a new set only when both have
                // names, so neither input's set is modified. For example, base {a} and overrides
                // {b} give {a, b}.
                if (ignored.isEmpty()) {
                    ignored = otherIgnored;
                } else if (!otherIgnored.isEmpty()) {
                    ignored = new HashSet<String>(ignored.size() + otherIgnored.size());
                    ignored.addAll(base.ignoredProps);
                    ignored.addAll(otherIgnored);
                }
                // Flags combine by OR, so a flag set on either side stays set, and the combined
                // Value is created with merge true.
                return create(ignored,
                        base.ignoreUnknownFlag || overrides.ignoreUnknownFlag,
                        base.allowGetterFlag || overrides.allowGetterFlag,
                        base.allowSetterFlag || overrides.allowSetterFlag,
                        true);
            }
            return base;
        }

        public Set<String> getIgnoredProps() {
            return ignoredProps;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null) return false;
            // The exact class check means a subclass instance never equals a Value.
            if (o.getClass() != Value.class) return false;
            return sameSettings(this, (Value) o);
        }

        @Override
        public int hashCode() {
            // Adds the set size to a distinct constant for each flag state, so equal settings give
            // equal hashes. For example, EMPTY hashes to 0 - 3 - 7 - 11 + 11 = -10.
            return ignoredProps.size()
                    + (ignoreUnknownFlag ? 1 : -3)
                    + (allowGetterFlag ? 3 : -7)
                    + (allowSetterFlag ? 7 : -11)
                    + (merge ? 11 : -13);
        }

        @Override
        public String toString() {
            return String.format("JsonIgnoreProperties.Value(ignored=%s,ignoreUnknown=%s,allowGetters=%s,allowSetters=%s,merge=%s)",
                    ignoredProps, ignoreUnknownFlag, allowGetterFlag, allowSetterFlag, merge);
        }

        /**
         * Compares all five fields, with the names compared by set equality, so order never
         * matters.
         */
        public static boolean sameSettings(Value s1, Value s2) {
            return
                    (s1.ignoreUnknownFlag == s2.ignoreUnknownFlag)
                            && (s1.merge == s2.merge)
                            && (s1.allowGetterFlag == s2.allowGetterFlag)
                            && (s1.allowSetterFlag == s2.allowSetterFlag)
                            && (s1.ignoredProps.equals(s2.ignoredProps));
        }
    }
}
