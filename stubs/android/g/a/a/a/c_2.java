// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.a;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * A content provider of model rows: which table each model lives in, and how rows become models.
 */
public abstract class c_2 {

    public final ContentResolver contentResolver;
    private final d_2 converter = new d_2();

    protected c_2(Context context) {
        contentResolver = context.getContentResolver();
    }

    public abstract Uri uriOf(Class<?> model);

    public d_2 b() {
        return converter;
    }
}
