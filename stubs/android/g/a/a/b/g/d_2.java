// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b.g;

import android.provider.ContactsContract;

/**
 * The columns a raw contact (g.a.a.b.e_2) is read from.
 */
public final class d_2 {
    public static final String ID = ContactsContract.RawContacts._ID;
    public static final String CONTACT_ID = ContactsContract.RawContacts.CONTACT_ID;
}
