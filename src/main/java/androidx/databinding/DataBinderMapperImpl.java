package androidx.databinding;

/**
 * What the data-binding build step generates for an app: the mapper DataBindingUtil loads by this
 * name, merging the app's own layouts' mapper (which brings in the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new unnamed.DataBinderMapperImpl());
    }
}
