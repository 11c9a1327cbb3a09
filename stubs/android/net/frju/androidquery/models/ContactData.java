// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

import net.frju.androidquery.models.schema.ContactDataColumns;

/**
 * A data row of a raw contact: its type, its value, and for a name the family name and the given
 * name.
 */
public class ContactData {

    /**
     * The kinds of data row, by mime type; OTHER for any kind not listed.
     */
    public enum Type {
        OTHER(null),
        NAME(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
        PHONE(CommonDataKinds.Phone.CONTENT_ITEM_TYPE),
        EMAIL(CommonDataKinds.Email.CONTENT_ITEM_TYPE),
        POSTAL_ADDRESS(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE),
        ORGANIZATION(CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

        public final String mimeType;

        Type(String mimeType) {
            this.mimeType = mimeType;
        }

        public static Type of(String mimeType) {
            for (Type type : values()) {
                if (type.mimeType != null && type.mimeType.equals(mimeType)) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    public final Type type;
    public final String value;
    public final String familyName;
    public final String givenName;

    public ContactData(Cursor cursor) {
        type = Type.of(cursor.getString(cursor.getColumnIndexOrThrow(ContactDataColumns.MIMETYPE)));
        value = cursor.getString(cursor.getColumnIndexOrThrow(ContactDataColumns.DATA1));
        // StructuredName keeps the given name in data2 and the family name in data3.
        familyName = cursor.getString(cursor.getColumnIndexOrThrow(ContactDataColumns.DATA3));
        givenName = cursor.getString(cursor.getColumnIndexOrThrow(ContactDataColumns.DATA2));
    }
}
