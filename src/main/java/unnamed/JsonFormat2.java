/*
 * Format settings for a JSON property, kept in two forms: an annotation and a resolved Value that
 * can be merged. Feature flags are stored in Features as two int masks, one for enabled and one
 * for disabled, indexed by each Feature's ordinal. Value.withOverrides layers a given Value over
 * this one, field by field. An override wins unless it is missing (null, empty or ANY), and the
 * two feature masks are combined bitwise. Locale and time zone strings equal to "##default" or
 * empty become null. The TimeZone object is resolved lazily from its id and is left out of
 * serialization.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Annotation for configuring the format of a JSON property: pattern, shape,
 * locale, time zone, leniency and per-property feature overrides.
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonFormat2 {
    // Each constant's ordinal is its bit position in the Features masks, so inserting or
    // reordering constants changes what existing masks mean. The seven constants use bits 0 to 6.
    enum Feature {
        ACCEPT_SINGLE_VALUE_AS_ARRAY,

        ACCEPT_CASE_INSENSITIVE_PROPERTIES,

        WRITE_DATE_TIMESTAMPS_AS_NANOSECONDS,

        WRITE_DATES_WITH_ZONE_ID,

        WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED,

        WRITE_SORTED_MAP_ENTRIES,

        ADJUST_DATES_TO_CONTEXT_TIME_ZONE;

    }

    enum Shape
    {
        /**
         * Default value; treated as "no shape given" when merging.
         */
        ANY,

        NATURAL,

        SCALAR,

        ARRAY,

        OBJECT,

        NUMBER,

        NUMBER_FLOAT,

        NUMBER_INT,

        STRING,

        BOOLEAN;

        /**
         * Whether this shape is one of the numeric shapes.
         */
        public boolean isNumeric() {
            // Only NUMBER, NUMBER_INT and NUMBER_FLOAT count; NATURAL, SCALAR and the others
            // return false.
            return (this == NUMBER) || (this == NUMBER_INT) || (this == NUMBER_FLOAT);
        }
    }

    // An empty pattern means none, and withOverrides treats an empty or null pattern as missing.
    String pattern() default "";

    /**
     * Logical shape to use when encoding values.
     * See {@link Shape} for details.
     */
    Shape shape() default Shape.ANY;

    /**
     * Locale to use; "##default" means none.
     */
    String locale() default "##default";

    /**
     * Time zone id to use; "##default" means none.
     */
    String timezone() default "##default";

    OptionalBoolean lenient() default OptionalBoolean.DEFAULT;

    /**
     * Features to enable for the property.
     */
    Feature[] with() default {};

    /**
     * Features to disable for the property.
     */
    Feature[] without() default {};


    /**
     * Resolved form of the annotation, with support for merging overrides.
     */
    class Value
        implements
            AnnotationKey<JsonFormat2>,
            Serializable
    {
        /**
         * withOverrides compares against this instance by identity. A different Value that merely
         * equals EMPTY is therefore merged field by field, not skipped.
         */
        public static final Value EMPTY = new Value();

        public final String pattern;

        public final Shape shape;

        public final Locale locale;

        /**
         * Resolved time zone; null until resolved or if none is set.
         */
        public transient TimeZone timeZone;

        /**
         * Original time zone id.
         */
        public final String timeZoneStr;

        /**
         * Never null after construction, because both full constructors replace a null with
         * Features.EMPTY.
         */
        public final Features features;

        /**
         * null means leniency is unset, so merging falls back to the other side.
         */
        public final Boolean lenient;

        /**
         * The empty locale and time zone strings map to null in the six-argument constructor, so
         * this value has no locale and no zone.
         */
        public Value() {
            this("", Shape.ANY, "", "", Features.EMPTY, null);
        }

        /**
         * Merges overrides onto base; either may be null.
         */
        public static Value merge(Value base, Value overrides) {
            // When base is null, overrides is returned as it is, and it may itself be null.
            if (base == null) {
                return overrides;
            }
            return base.withOverrides(overrides);
        }

        public final Value withOverrides(Value given)
        {
            // Returning this when given is null, EMPTY or the same object avoids allocating a new
            // Value.
            if ((given == null) || (given == EMPTY) || (given == this)) {
                return this;
            }
            if (this == EMPTY) {
                return given;
            }
            // values of the overrides win unless they are missing
            String pattern = given.pattern;
            if ((pattern == null) || pattern.isEmpty()) {
                pattern = this.pattern;
            }
            Shape shape = given.shape;
            if (shape == Shape.ANY) {
                shape = this.shape;
            }
            Locale l = given.locale;
            if (l == null) {
                l = this.locale;
            }

            // features are combined bit by bit
            Features currFeatures = this.features;
            if (currFeatures == null) {
                currFeatures = given.features;
            } else {
                Features givenFeatures = given.features;
                if (givenFeatures != null) {
                    int enabled = givenFeatures.enabledBits;
                    int disabled = givenFeatures.disabledBits;
                    if (enabled != 0 || disabled != 0) {
                        // If this side has no bits at all, the given Features instance is reused
                        // instead of copied.
                        if (currFeatures.enabledBits == 0 && currFeatures.disabledBits == 0) {
                            currFeatures = givenFeatures;
                        } else {
                            // otherwise the given bits override the current ones
                            int newEnabled = currFeatures.enabledBits;
                            // Example: current enabled 0b0011 and disabled 0b0100, given enabled
                            // 0b0100 and disabled 0b0001. New enabled is (0011 & ~0001) | 0100 =
                            // 0110. New disabled is (0100 & ~0100) | 0001 = 0001. A bit is never
                            // left set in both masks by this step.
                            newEnabled = (newEnabled & ~disabled) | enabled;
                            int newDisabled = currFeatures.disabledBits;
                            newDisabled = (newDisabled & ~enabled) | disabled;
                            // A new Features is built only when a mask actually changed; otherwise
                            // the current instance is kept.
                            if (newEnabled != currFeatures.enabledBits
                                    || newDisabled != currFeatures.disabledBits) {
                                currFeatures = new Features(newEnabled, newDisabled);
                            }
                        }
                    }
                }
            }
            // lenient
            Boolean lenient = given.lenient;
            if (lenient == null) {
                lenient = this.lenient;
            }
            String tzStr = given.timeZoneStr;
            final TimeZone tz;
            // The zone id and the resolved zone are taken together from the same side, so they
            // stay consistent. A non-empty given id brings its timeZone along even when that is
            // still null; getTimeZone resolves it later.
            if (tzStr != null && !tzStr.isEmpty()) {
                tz = given.timeZone;
            } else {
                tzStr = this.timeZoneStr;
                tz = this.timeZone;
            }
            return new Value(pattern, shape, l, tzStr, tz, currFeatures, lenient);
        }

        public Value(String p, Shape sh, String localeStr, String tzStr,
                Features features,
                Boolean lenient)
        {
            // Null, empty or "##default" locale and zone strings become null. A locale string is
            // passed whole as the language argument of Locale, not split at separators. The
            // resolved TimeZone starts as null.
            this(p, sh,
                    ((localeStr == null) || (localeStr.length() == 0)
                            || "##default".equals(localeStr)) ? null
                    : new Locale(localeStr),
                    ((tzStr == null) || (tzStr.length() == 0)
                            || "##default".equals(tzStr)) ?
                            null : tzStr,
                    null,
                    features,
                    lenient);
        }

        public Value(String p, Shape sh, Locale l, String tzStr, TimeZone tz,
                Features features,
                Boolean lenient)
        {
            pattern = p;
            // A null shape becomes ANY and null features become EMPTY. Pattern, locale, zone and
            // lenient are stored as given, with null meaning unset.
            shape = (sh == null) ? Shape.ANY : sh;
            locale = l;
            timeZone = tz;
            timeZoneStr = tzStr;
            this.features = (features == null) ? Features.EMPTY : features;
            this.lenient = lenient;
        }

        /**
         * Two nulls are equal; null and non-null are not.
         */
        public static <T> boolean nullSafeEquals(T val1, T val2) {
            if (val1 == null) {
                return val2 == null;
            }
            if (val2 == null) {
                return false;
            }
            return val1.equals(val2);
        }

        public boolean hasLocale() {
            return locale != null;
        }

        public boolean hasTimeZone() {
            // True when either a resolved zone or a non-empty zone id is present, even if that
            // zone has not been resolved yet.
            return (timeZone != null) || (timeZoneStr != null && !timeZoneStr.isEmpty());
        }

        /**
         * Returns TRUE, FALSE or null (not specified), as computed by Features.stateOf.
         */
        public Boolean getFeature(Feature f) {
            return features.stateOf(f);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null) return false;
            // Requires the exact class, so no subclass instance ever equals a Value.
            if (o.getClass() != Value.class) {
                return false;
            }
            Value other = (Value) o;
            return (shape == other.shape)
                    && features.equals(other.features)
                    && nullSafeEquals(lenient, other.lenient)
                    && nullSafeEquals(timeZoneStr, other.timeZoneStr)
                    && nullSafeEquals(pattern, other.pattern)
                    && nullSafeEquals(timeZone, other.timeZone)
                    && nullSafeEquals(locale, other.locale)
                    ;
        }

        /**
         * The result is cached in the transient timeZone field, so after deserialization it is
         * rebuilt from timeZoneStr on first use. TimeZone.getTimeZone yields GMT for an id it does
         * not recognize.
         */
        public TimeZone getTimeZone() {
            TimeZone tz = this.timeZone;
            if (tz == null) {
                // resolved lazily from the stored id
                String str = timeZoneStr;
                if (str == null) {
                    return null;
                }
                tz = TimeZone.getTimeZone(str);
                timeZone = tz;
            }
            return tz;
        }

        @Override
        public int hashCode() {
            // The resolved timeZone is left out of the hash. Equal values still hash alike,
            // because every field used here is also compared in equals.
            int hash = (timeZoneStr ==  null) ? 1 :  timeZoneStr.hashCode();
            if (pattern != null) {
                hash ^= pattern.hashCode();
            }
            hash += shape.hashCode();
            if (lenient != null) hash ^= lenient.hashCode();
            if (locale != null) hash += locale.hashCode();
            // Features are folded in as the sum of their two masks, matching Features.hashCode.
            return hash ^ (features.disabledBits + features.enabledBits);
        }

        @Override
        public String toString() {
            // Features are not included in this text.
            return String.format("JsonFormat.Value(pattern=%s,shape=%s,lenient=%s,locale=%s,timezone=%s)",
                    pattern, shape, lenient, locale, timeZoneStr);
        }
    }

    class Features {
        public static final Features EMPTY = new Features(0, 0);

        // bits of enabled features, indexed by ordinal
        public final int enabledBits;
        // bits of disabled features, indexed by ordinal
        public final int disabledBits;

        /**
         * The first argument is the enabled mask and the second is the disabled mask.
         */
        public Features(int one, int two)
        {
            enabledBits = one;
            disabledBits = two;
        }

        /**
         * Example: with = {ACCEPT_SINGLE_VALUE_AS_ARRAY, WRITE_SORTED_MAP_ENTRIES}, ordinals 0 and
         * 5, gives e = 1 | 32 = 33. A feature listed in both with and without sets its bit in both
         * masks.
         */
        public static Features fromAnnotation(JsonFormat2 annotation) {
            Feature[] enabled = annotation.with();
            Feature[] disabled = annotation.without();
            int e = 0, d = 0;
            for (Feature f : enabled) {
                e |= (1 << f.ordinal());
            }
            for (Feature f : disabled) {
                d |= (1 << f.ordinal());
            }
            return new Features(e, d);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null) return false;
            if (o.getClass() != Features.class) {
                return false;
            }
            Features other = (Features) o;

            if (other.enabledBits != this.enabledBits) return false;
            if (other.disabledBits != this.disabledBits) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // The sum collides across masks, so enabled 1 with disabled 2 hashes like enabled 2
            // with disabled 1. equals still tells them apart.
            return this.disabledBits + this.enabledBits;
        }

        /**
         * The disabled mask is checked first, so a feature set in both masks reports FALSE. It
         * returns null when the feature is in neither mask.
         */
        public Boolean stateOf(Feature f) {
            int mask = (1 << f.ordinal());
            if ((disabledBits & mask) != 0) {
                return Boolean.FALSE;
            }
            if ((mask & enabledBits) != 0) {
                return Boolean.TRUE;
            }
            return null;
        }
    }
}
