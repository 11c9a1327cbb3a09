// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models.schema;

import android.provider.ContactsContract;

/**
 * The columns a data row (net.frju.androidquery.models.ContactData) is read from.
 */
public final class ContactDataColumns {
    public static final String RAW_CONTACT_ID = ContactsContract.Data.RAW_CONTACT_ID;
    public static final String MIMETYPE = ContactsContract.Data.MIMETYPE;
    public static final String DATA1 = ContactsContract.Data.DATA1;
    public static final String DATA2 = ContactsContract.Data.DATA2;
    public static final String DATA3 = ContactsContract.Data.DATA3;
}
