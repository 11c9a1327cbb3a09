// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models;

import android.database.Cursor;

import net.frju.androidquery.models.schema.BlockedNumberColumns;

/**
 * A blocked number.
 */
public class BlockedNumber {

    public final String number;

    public BlockedNumber(Cursor cursor) {
        number = cursor.getString(cursor.getColumnIndexOrThrow(BlockedNumberColumns.NUMBER));
    }
}
