// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.b;

import android.content.Context;
import android.net.Uri;
import android.provider.BlockedNumberContract;

/**
 * The device's blocked numbers.
 */
public class b_2 extends g.a.a.a.c_2 {

    public b_2(Context context) {
        super(context);
    }

    @Override
    public Uri uriOf(Class<?> model) {
        return BlockedNumberContract.BlockedNumbers.CONTENT_URI;
    }
}
