// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models;

import android.database.Cursor;

import net.frju.androidquery.database.Query;
import net.frju.androidquery.models.schema.ContactDataColumns;
import net.frju.androidquery.models.schema.Providers;
import net.frju.androidquery.models.schema.RawContactColumns;
import net.frju.androidquery.query.Select;
import net.frju.androidquery.query.Where;

/**
 * A raw contact; loadData() loads its data rows into data.
 */
public class RawContact {

    public final long id;
    public ContactData[] data;

    public RawContact(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(RawContactColumns.ID));
    }

    public void loadData() {
        Where ofRawContact = Where.field(ContactDataColumns.RAW_CONTACT_ID).isEqualTo(id);
        data = Query.getModels(new Select(new Where[]{ofRawContact}, null, null, null, null),
                ContactData.class, Providers.registry.getProvider(ContactData.class));
    }
}
