// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b.g;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of which provider serves each model class; App fills it at start.
 */
public class c_2 {

    public static a_2 a;

    public static class a_2 {
        public static Map<Class<?>, Object> a = new HashMap<>();

        public g.a.a.a.c_2 a(Class<?> model) {
            return (g.a.a.a.c_2) a.get(model);
        }
    }
}
