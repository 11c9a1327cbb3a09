// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.database;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * A content provider of model rows: which table each model lives in, and how rows become models.
 */
public abstract class ContentDatabaseProvider {

    public final ContentResolver contentResolver;
    private final ModelConverter converter = new ModelConverter();

    protected ContentDatabaseProvider(Context context) {
        contentResolver = context.getContentResolver();
    }

    public abstract Uri uriOf(Class<?> model);

    public ModelConverter getModelConverter() {
        return converter;
    }
}
