package app.prefs.secure.store;

/**
 * A store of string values by key (PreferenceStore is the app's).
 */
public interface KeyValueStore {

    void putString2(String key, String value);

    String getString(String key);

    void remove(String key);
}
