// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b.g;

import android.provider.ContactsContract;

/**
 * The columns a data row (g.a.a.b.f_2) is read from.
 */
public final class e_2 {
    public static final String RAW_CONTACT_ID = ContactsContract.Data.RAW_CONTACT_ID;
    public static final String MIMETYPE = ContactsContract.Data.MIMETYPE;
    public static final String DATA1 = ContactsContract.Data.DATA1;
    public static final String DATA2 = ContactsContract.Data.DATA2;
    public static final String DATA3 = ContactsContract.Data.DATA3;
}
