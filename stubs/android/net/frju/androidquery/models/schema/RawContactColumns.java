// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models.schema;

import android.provider.ContactsContract;

/**
 * The columns a raw contact (net.frju.androidquery.models.RawContact) is read from.
 */
public final class RawContactColumns {
    public static final String ID = ContactsContract.RawContacts._ID;
    public static final String CONTACT_ID = ContactsContract.RawContacts.CONTACT_ID;
}
