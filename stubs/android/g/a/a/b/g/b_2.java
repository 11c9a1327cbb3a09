// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b.g;

import android.provider.ContactsContract;

/**
 * The columns a contact (g.a.a.b.c_2) is read from.
 */
public final class b_2 {
    public static final String ID = ContactsContract.Contacts._ID;
}
