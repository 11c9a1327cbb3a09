// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models;

import android.database.Cursor;

import net.frju.androidquery.database.Query;
import net.frju.androidquery.models.schema.ContactColumns;
import net.frju.androidquery.models.schema.Providers;
import net.frju.androidquery.models.schema.RawContactColumns;
import net.frju.androidquery.query.Select;
import net.frju.androidquery.query.Where;

/**
 * A contact; loadRawContacts() loads its raw contacts into rawContacts.
 */
public class Contact {

    public final long id;
    public RawContact[] rawContacts;

    public Contact(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactColumns.ID));
    }

    public void loadRawContacts() {
        Where ofContact = Where.field(RawContactColumns.CONTACT_ID).isEqualTo(id);
        rawContacts = Query.getModels(new Select(new Where[]{ofContact}, null, null, null, null),
                RawContact.class, Providers.registry.getProvider(RawContact.class));
    }
}
