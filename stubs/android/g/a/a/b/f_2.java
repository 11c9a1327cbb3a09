// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

/**
 * A data row of a raw contact: its kind a, its value b, and for a name the family name c and the
 * given name d.
 */
public class f_2 {

    /**
     * The kinds of data row, by mime type; OTHER for any kind not listed.
     */
    public enum a_2 {
        OTHER(null),
        NAME(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
        PHONE(CommonDataKinds.Phone.CONTENT_ITEM_TYPE),
        EMAIL(CommonDataKinds.Email.CONTENT_ITEM_TYPE),
        POSTAL_ADDRESS(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE),
        ORGANIZATION(CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

        public final String mimeType;

        a_2(String mimeType) {
            this.mimeType = mimeType;
        }

        public static a_2 of(String mimeType) {
            for (a_2 type : values()) {
                if (type.mimeType != null && type.mimeType.equals(mimeType)) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    public final a_2 a;
    public final String b;
    public final String c;
    public final String d;

    public f_2(Cursor cursor) {
        a = a_2.of(cursor.getString(cursor.getColumnIndexOrThrow(g.a.a.b.g.e_2.MIMETYPE)));
        b = cursor.getString(cursor.getColumnIndexOrThrow(g.a.a.b.g.e_2.DATA1));
        // StructuredName keeps the given name in data2 and the family name in data3.
        c = cursor.getString(cursor.getColumnIndexOrThrow(g.a.a.b.g.e_2.DATA3));
        d = cursor.getString(cursor.getColumnIndexOrThrow(g.a.a.b.g.e_2.DATA2));
    }
}
