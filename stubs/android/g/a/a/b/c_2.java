// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b;

import android.database.Cursor;

/**
 * A contact; a() loads its raw contacts into b.
 */
public class c_2 {

    public final long id;
    public e_2[] b;

    public c_2(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(g.a.a.b.g.b_2.ID));
    }

    public void a() {
        g.a.a.c.a.f_2 ofContact = g.a.a.c.a.f_2.a(g.a.a.b.g.d_2.CONTACT_ID).a(id);
        b = g.a.a.a.e_2.b(new g.a.a.c.b.b_2(new g.a.a.c.a.f_2[]{ofContact}, null, null, null, null),
                e_2.class, g.a.a.b.g.c_2.a.a(e_2.class));
    }
}
