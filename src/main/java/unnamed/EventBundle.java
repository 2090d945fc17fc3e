package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

/**
 * Parcelable wrapper around a {@link Bundle} of event parameters.
 */
public final class EventBundle extends AbstractSafeParcelable implements Iterable<String> {
    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EventBundle> CREATOR = new EventBundleCreator();
    public final Bundle bundle;

    public EventBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the live bundle, not a copy as copyBundle does.
     */
    public static Bundle getBundle(EventBundle eventBundle) {
        return eventBundle.bundle;
    }

    /**
     * Gets a copy of the underlying Bundle.
     */
    public final Bundle copyBundle() {
        // The Bundle copy constructor is shallow: it makes a new map that holds the same value
        // objects.
        return new Bundle(this.bundle);
    }

    @Override
    public final Iterator<String> iterator() {
        return new EventBundleIterator(this);
    }

    /**
     * Get an Object value for the supplied key.
     *
     * @param key the key to use for fetching.
     * @return returns an Object instance for the supplied key or null.
     */
    public final Object get(String key) {
        return this.bundle.get(key);
    }

    /**
     * Get a Long value for the supplied key.
     *
     * @param key The key to use for fetching
     * @return Long value for the supplied key
     */
    public final Long getLong(String key) {
        // Bundle.getLong returns 0 for a missing key or a value of another type, so this never
        // returns null.
        return this.bundle.getLong(key);
    }

    /**
     * Get a Double value for the supplied key.
     *
     * @param key The key to use for fetching
     * @return Double value for the supplied key
     */
    public final Double getDouble(String key) {
        // Returns 0.0 for a missing key or a value of another type, never null.
        return this.bundle.getDouble(key);
    }

    /**
     * Get a String value for the supplied key.
     *
     * @param key The key to use for fetching
     * @return String value for the supplied key or null
     */
    public final String getString(String key) {
        // Returns null for a missing key.
        return this.bundle.getString(key);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = JsonUtils.beginObjectHeader(parcel);
        // Writes a copy of the bundle as field 2 between the header calls. The reading side must
        // use the same field id.
        JsonUtils.writeBundle(parcel, 2, this.copyBundle(), false);
        JsonUtils.finishObjectHeader(parcel, headerPosition);
    }
}
