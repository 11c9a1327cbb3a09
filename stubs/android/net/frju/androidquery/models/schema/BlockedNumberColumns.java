// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models.schema;

import android.provider.BlockedNumberContract;

/**
 * The columns a blocked number (net.frju.androidquery.models.BlockedNumber) is read from.
 */
public final class BlockedNumberColumns {
    public static final String NUMBER = BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER;
}
