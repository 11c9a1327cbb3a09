// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b.g;

import android.provider.BlockedNumberContract;

/**
 * The columns a blocked number (g.a.a.b.a_2) is read from.
 */
public final class a_2 {
    public static final String NUMBER = BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER;
}
