// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models.schema;

import android.provider.ContactsContract;

/**
 * The columns a contact (net.frju.androidquery.models.Contact) is read from.
 */
public final class ContactColumns {
    public static final String ID = ContactsContract.Contacts._ID;
}
