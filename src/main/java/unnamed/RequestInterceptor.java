package unnamed;

import okhttp3.Interceptor;

/**
 * An HTTP interceptor the app module provides; it is tagged Marker so the component can hand it
 * on where a tagged value is taken.
 */
public interface RequestInterceptor extends Interceptor, Marker {
}
