// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import net.frju.androidquery.database.ContentDatabaseProvider;

/**
 * The device's contacts: contacts, their raw contacts and their data rows.
 */
public class ContactContentDatabaseProvider extends ContentDatabaseProvider {

    public ContactContentDatabaseProvider(Context context) {
        super(context);
    }

    @Override
    public Uri uriOf(Class<?> model) {
        if (model == Contact.class) {
            return ContactsContract.Contacts.CONTENT_URI;
        } else if (model == RawContact.class) {
            return ContactsContract.RawContacts.CONTENT_URI;
        }
        return ContactsContract.Data.CONTENT_URI;
    }
}
