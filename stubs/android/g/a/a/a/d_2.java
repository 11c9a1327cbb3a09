// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.a;

import android.database.Cursor;

import java.lang.reflect.Array;

/**
 * Turns every row of a query into a model of the wrapper's class, through its Cursor constructor.
 */
public class d_2 {

    @SuppressWarnings("unchecked")
    public <T> T[] b(g.a.a.c.b.a_2<T> rows) {
        T[] models = (T[]) Array.newInstance(rows.a, rows.getCount());
        rows.moveToPosition(-1);
        try {
            for (int i = 0; rows.moveToNext(); i++) {
                models[i] = rows.a.getConstructor(Cursor.class).newInstance(rows);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + rows.a.getName(), e);
        }
        return models;
    }
}
