// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The device's contacts: contacts, their raw contacts and their data rows.
 */
public class d_2 extends g.a.a.a.c_2 {

    public d_2(Context context) {
        super(context);
    }

    @Override
    public Uri uriOf(Class<?> model) {
        if (model == c_2.class) {
            return ContactsContract.Contacts.CONTENT_URI;
        } else if (model == e_2.class) {
            return ContactsContract.RawContacts.CONTENT_URI;
        }
        return ContactsContract.Data.CONTENT_URI;
    }
}
