// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.models;

import android.content.Context;
import android.net.Uri;
import android.provider.BlockedNumberContract;

import net.frju.androidquery.database.ContentDatabaseProvider;

/**
 * The device's blocked numbers.
 */
public class BlockedNumberContentDatabaseProvider extends ContentDatabaseProvider {

    public BlockedNumberContentDatabaseProvider(Context context) {
        super(context);
    }

    @Override
    public Uri uriOf(Class<?> model) {
        return BlockedNumberContract.BlockedNumbers.CONTENT_URI;
    }
}
