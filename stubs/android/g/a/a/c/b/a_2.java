// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.c.b;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The rows of a query with the model class they hold and the converter that reads them.
 */
public class a_2<T> extends CursorWrapper {

    public final Class<T> a;
    public final g.a.a.a.d_2 b;

    public a_2(Class<T> model, g.a.a.a.d_2 converter, Cursor cursor) {
        super(cursor);
        this.a = model;
        this.b = converter;
    }
}
