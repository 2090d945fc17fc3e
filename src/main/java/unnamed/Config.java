/*
 * Each typed getter goes through value(), which pairs the key and default with a stateless adapter
 * that reads the type from the file and writes it to an editor. Every value it builds gets the
 * same keyChanges stream. That stream is shared, so the file has one change listener while any
 * value stream is subscribed and none otherwise. The number and boolean adapters swap a null
 * default for zero or false, while the enum and date adapters store text and return the default
 * when the key is absent.
 */
package unnamed;

import android.content.SharedPreferences;

import io.reactivex.Observable;

import org.joda.time.LocalDate;

/**
 * Typed access to one SharedPreferences file: each getter returns the stored value of a key as a
 * {@link PreferenceValue}, which {@link PreferenceAdapter} wraps into the app's Preference2. All the
 * values of one Config share a single listener on the file for their change streams.
 */
public final class Config {

    /**
     * The file every value built here reads and writes; it is passed on to each
     * SharedPreferenceValue.
     */
    public final SharedPreferences preferences;

    /** The keys changed in the file, for as long as one value stream is subscribed. */
    public final Observable<String> keyChanges;

    public Config(final SharedPreferences preferences) {
        this.preferences = preferences;
        // share() registers the listener when the first subscriber arrives and cancels it when the
        // last one disposes; a later subscriber registers a fresh listener, and changes made
        // between subscriptions are not replayed.
        this.keyChanges = Observable.<String>create(emitter -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener = (changed, key) -> {
                // A cleared file reports a null key, which a stream cannot carry.
                if (key != null) {
                    emitter.onNext(key);
                }
            };
            // Disposing the shared stream runs this, detaching the listener from the file.
            emitter.setCancellable(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener));
            preferences.registerOnSharedPreferenceChangeListener(listener);
        }).share();
    }

    /**
     * Each call builds a new Config with its own change stream, so values from two Configs on one
     * file register two listeners.
     */
    public static Config from(SharedPreferences preferences) {
        return new Config(preferences);
    }

    public PreferenceValue<Boolean> getBoolean(String key, Boolean defaultValue) {
        return value(key, defaultValue, BOOLEAN);
    }

    public PreferenceValue<Float> getFloat(String key, Float defaultValue) {
        return value(key, defaultValue, FLOAT);
    }

    public PreferenceValue<Integer> getInteger(String key, Integer defaultValue) {
        return value(key, defaultValue, INTEGER);
    }

    public PreferenceValue<Long> getLong(String key, Long defaultValue) {
        return value(key, defaultValue, LONG);
    }

    public PreferenceValue<String> getString(String key, String defaultValue) {
        return value(key, defaultValue, STRING);
    }

    /** A string value whose default is the empty string. */
    public PreferenceValue<String> getString(String key) {
        return value(key, "", STRING);
    }

    /** An enum value, stored as its constant name. */
    public <E extends Enum<E>> PreferenceValue<E> getEnum(String key, E defaultValue, final Class<E> type) {
        // A new adapter per call captures the enum class, so Enum.valueOf can resolve the stored
        // name.
        return value(key, defaultValue, new SharedPreferenceValue.Adapter<E>() {
            @Override
            public E read(SharedPreferences preferences, String k, E fallback) {
                String name = preferences.getString(k, null);
                if (name == null) {
                    return fallback;
                }
                // Stored text that names no constant of type, for example after a constant is
                // renamed, makes valueOf throw; that read then gives the fallback.
                try {
                    return Enum.valueOf(type, name);
                } catch (IllegalArgumentException e) {
                    return fallback;
                }
            }

            @Override
            public void write(SharedPreferences.Editor editor, String k, E value) {
                editor.putString(k, value.name());
            }
        });
    }

    /** A date, stored as its ISO text (yyyy-MM-dd). */
    public PreferenceValue<LocalDate> getLocalDate(String key, LocalDate defaultValue) {
        return value(key, defaultValue, LOCAL_DATE);
    }

    /**
     * Every getter ends here; each call returns a new SharedPreferenceValue, and all of them share
     * keyChanges.
     */
    private <T> PreferenceValue<T> value(String key, T defaultValue, SharedPreferenceValue.Adapter<T> adapter) {
        return new SharedPreferenceValue<>(preferences, key, defaultValue, adapter, keyChanges);
    }

    /**
     * The adapters hold no state, so one instance of each serves every Config.
     */
    private static final SharedPreferenceValue.Adapter<Boolean> BOOLEAN = new SharedPreferenceValue.Adapter<Boolean>() {
        @Override
        public Boolean read(SharedPreferences preferences, String key, Boolean defaultValue) {
            // A null default reads as false, since getBoolean takes a primitive; a stored value
            // still wins.
            return preferences.getBoolean(key, defaultValue != null && defaultValue);
        }

        @Override
        public void write(SharedPreferences.Editor editor, String key, Boolean value) {
            editor.putBoolean(key, value);
        }
    };

    private static final SharedPreferenceValue.Adapter<Float> FLOAT = new SharedPreferenceValue.Adapter<Float>() {
        @Override
        public Float read(SharedPreferences preferences, String key, Float defaultValue) {
            // As with the other number adapters, a null default is passed to the file as zero,
            // e.g. getFloat(key, null) on an absent key reads 0f.
            return preferences.getFloat(key, defaultValue == null ? 0f : defaultValue);
        }

        @Override
        public void write(SharedPreferences.Editor editor, String key, Float value) {
            editor.putFloat(key, value);
        }
    };

    private static final SharedPreferenceValue.Adapter<Integer> INTEGER = new SharedPreferenceValue.Adapter<Integer>() {
        @Override
        public Integer read(SharedPreferences preferences, String key, Integer defaultValue) {
            return preferences.getInt(key, defaultValue == null ? 0 : defaultValue);
        }

        @Override
        public void write(SharedPreferences.Editor editor, String key, Integer value) {
            editor.putInt(key, value);
        }
    };

    private static final SharedPreferenceValue.Adapter<Long> LONG = new SharedPreferenceValue.Adapter<Long>() {
        @Override
        public Long read(SharedPreferences preferences, String key, Long defaultValue) {
            return preferences.getLong(key, defaultValue == null ? 0L : defaultValue);
        }

        @Override
        public void write(SharedPreferences.Editor editor, String key, Long value) {
            editor.putLong(key, value);
        }
    };

    private static final SharedPreferenceValue.Adapter<String> STRING = new SharedPreferenceValue.Adapter<String>() {
        @Override
        public String read(SharedPreferences preferences, String key, String defaultValue) {
            // No substitution here: a null default gives null for an absent key.
            return preferences.getString(key, defaultValue);
        }

        @Override
        public void write(SharedPreferences.Editor editor, String key, String value) {
            editor.putString(key, value);
        }
    };

    private static final SharedPreferenceValue.Adapter<LocalDate> LOCAL_DATE = new SharedPreferenceValue.Adapter<LocalDate>() {
        @Override
        public LocalDate read(SharedPreferences preferences, String key, LocalDate defaultValue) {
            // An absent key gives the default unparsed; stored text must be ISO yyyy-MM-dd or
            // LocalDate.parse throws, unlike the enum adapter's fallback.
            String text = preferences.getString(key, null);
            return text == null ? defaultValue : LocalDate.parse(text);
        }

        @Override
        public void write(SharedPreferences.Editor editor, String key, LocalDate value) {
            // toString gives the same ISO form that read parses back.
            editor.putString(key, value.toString());
        }
    };
}
