/*
 * Base for mapper configuration objects, pairing a SharedSettings instance with an int bitmask of
 * ConfigFeature flags that isEnabled tests. Class descriptions come from the shared adapter
 * factory's lookup, then from its cache, and are built and cached only on a miss. findFormat and
 * findMergedFormat cast this to ContextResolver, so any subclass that calls them must also be a
 * ContextResolver.
 */
package unnamed;

import java.io.Serializable;

public abstract class MapperConfigBase<T extends MapperConfigBase<T>> implements ResolverHolder.ClassResolver, Serializable {

    public static final JsonFormat2.Value EMPTY_FORMAT;

    public final SharedSettings config;
    public final int features;

    static {
        // Loads PropertyInclusion.Value before the default format is read
        PropertyInclusion.Value emptyInclusion = PropertyInclusion.Value.EMPTY;
        EMPTY_FORMAT = JsonFormat2.Value.EMPTY;
    }

    /**
     * ORs together getCount of each constant whose isReady is true; ready constants with counts 1
     * and 4 yield 5, and an enum with no ready constants yields 0.
     */
    public static <F extends Enum<F> & Countable> int collectEnumFeatures(Class<F> clz) {
        int flags = 0;
        for (F feature : clz.getEnumConstants()) {
            if (feature.isReady()) {
                flags |= feature.getCount();
            }
        }
        return flags;
    }

    public final AnnotatedMember getJavaType(Class<?> type) {
        return config.typeResolver.resolve(type);
    }

    public ConverterBase introspectBeanDescription(Class<?> forClass) {
        AnnotatedMember classDef = config.typeResolver.resolve(forClass);
        return findOrCreateBeanDesc(classDef);
    }

    /**
     * Without USE_ANNOTATIONS the configured filter is bypassed in favour of
     * DefaultAnnotationFilter.INSTANCE.
     */
    public AnnotationFilter getAnnotationIntrospector() {
        return isEnabled(ConfigFeature.USE_ANNOTATIONS)
                ? config.annotationFilter : DefaultAnnotationFilter.INSTANCE;
    }

    public final boolean canOverrideAccessModifiers() {
        return isEnabled(ConfigFeature.CAN_OVERRIDE_ACCESS_MODIFIERS);
    }

    public final boolean isAnnotationProcessingEnabled() {
        return isEnabled(ConfigFeature.USE_ANNOTATIONS);
    }


    public final boolean sortPropertiesAlphabetically() {
        return isEnabled(ConfigFeature.SORT_PROPERTIES_ALPHABETICALLY);
    }


    /**
     * True when any bit of the feature's mask is set; with features 6 (binary 110) and a mask of
     * 2, the AND gives 2, so the feature is enabled.
     */
    public final boolean isEnabled(ConfigFeature f) {
        return (features & f.mask) != 0;
    }

    public EncodableString constructRootName(String str) {
        return new SerializedString(str);
    }

    public MapperConfigBase(SharedSettings b, int features) {
        this.config = b;
        this.features = features;
    }

    /**
     * Shares the source's settings object but takes the new feature bits instead of the source's.
     */
    public MapperConfigBase(MapperConfigBase<T> src, int features) {
        this.config = src.config;
        this.features = features;
    }

    public abstract JsonFormat2.Value getDefaultPropertyFormat(Class<?> baseType);
    public abstract PropertyOverride findClassDescription(Class<?> forType);

    public ConverterBase findOrCreateBeanDesc(AnnotatedMember forType) {

        // Uses the cached description or creates and caches a new one
        BasicAdapterFactory xFactory = (BasicAdapterFactory) config.adapterFactory;

        // Checked in order: lookup, then adapterCache entries, then a newly built ClassDescription
        // that is put in the cache, so the next call for the same type finds it there.
        ClassDescription converter = xFactory.lookup(forType);
        if (converter == null) {
            converter = xFactory.adapterCache.entries.get(forType);
            if (converter == null) {
                converter = ClassDescription.create(this, forType, AnnotationResolver.create(this, forType, this));
                xFactory.adapterCache.put(forType, converter);
            }
        }
        return converter;
    }

    public abstract PropertyInclusion.Value findDefaultFormat(Class<?> baseType);

    public PropertyInclusion.Value findFormat(Class<?> baseType, PropertyInclusion.Value defFormat) {

        ContextResolver c = (ContextResolver) this;

        PropertyOverride override = c.overrides.findOverride(baseType);

        PropertyInclusion.Value format;

        // A type without an override falls back to ContextResolver.EMPTY_OVERRIDE, and if its
        // getterVisibility is null the caller's defFormat is returned.
        if (override == null) {
            override = ContextResolver.EMPTY_OVERRIDE;
        }
        format = override.getterVisibility;

        return format != null ? format : defFormat;
    }

    public abstract PropertyInclusion.Value findDefaultMergedFormat(Class<?> forType, Class<?> defaultFallback);

    public PropertyInclusion.Value findMergedFormat(Class<?> forType, Class<?> defaultFallback, PropertyInclusion.Value defValue) {

        ContextResolver c = (ContextResolver) this;

        PropertyOverride override = c.overrides.findOverride(forType);

        PropertyInclusion.Value format;

        if (override == null) {
            override = ContextResolver.EMPTY_OVERRIDE;
        }
        // Takes getterVisibility from the forType override but setterVisibility from the
        // defaultFallback override, and passes both with defValue to
        // PropertyInclusion.Value.merge.
        format = override.getterVisibility;

        PropertyOverride override1 = c.overrides.findOverride(defaultFallback);

        PropertyInclusion.Value format1;

        if (override1 == null) {
            override1 = ContextResolver.EMPTY_OVERRIDE;
        }
        format1 = override1.setterVisibility;

        return PropertyInclusion.Value.merge(defValue, format, format1);
    }
}
