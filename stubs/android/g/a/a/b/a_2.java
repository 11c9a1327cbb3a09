// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b;

import android.database.Cursor;

/**
 * A blocked number.
 */
public class a_2 {

    public final String number;

    public a_2(Cursor cursor) {
        number = cursor.getString(cursor.getColumnIndexOrThrow(g.a.a.b.g.a_2.NUMBER));
    }
}
