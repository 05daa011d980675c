/*
 * Merges the app's own mapper into the root binding mapper that layout lookups go through.
 */
package androidx.databinding;

/**
 * DataBindingUtil creates this exact class, which the databinding compiler normally generates in
 * the app. It registers the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dy.gt.DataBinderMapperImpl());
    }
}
