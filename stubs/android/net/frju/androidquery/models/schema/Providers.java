// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models.schema;

import net.frju.androidquery.database.ContentDatabaseProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of which provider serves each model class; App fills it at start.
 */
public class Providers {

    public static Registry registry;

    public static class Registry {
        public static Map<Class<?>, Object> providers = new HashMap<>();

        public ContentDatabaseProvider getProvider(Class<?> model) {
            return (ContentDatabaseProvider) providers.get(model);
        }
    }
}
