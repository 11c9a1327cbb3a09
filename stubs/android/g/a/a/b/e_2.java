// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b;

import android.database.Cursor;

/**
 * A raw contact; a() loads its data rows into b.
 */
public class e_2 {

    public final long id;
    public f_2[] b;

    public e_2(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(g.a.a.b.g.d_2.ID));
    }

    public void a() {
        g.a.a.c.a.f_2 ofRawContact = g.a.a.c.a.f_2.a(g.a.a.b.g.e_2.RAW_CONTACT_ID).a(id);
        b = g.a.a.a.e_2.b(new g.a.a.c.b.b_2(new g.a.a.c.a.f_2[]{ofRawContact}, null, null, null, null),
                f_2.class, g.a.a.b.g.c_2.a.a(f_2.class));
    }
}
