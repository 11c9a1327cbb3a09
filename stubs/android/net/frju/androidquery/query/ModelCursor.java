// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.query;

import android.database.Cursor;
import android.database.CursorWrapper;

import net.frju.androidquery.database.ModelConverter;

/**
 * The rows of a query with the model class they hold and the converter that reads them.
 */
public class ModelCursor<T> extends CursorWrapper {

    public final Class<T> modelClass;
    public final ModelConverter converter;

    public ModelCursor(Class<T> model, ModelConverter converter, Cursor cursor) {
        super(cursor);
        this.modelClass = model;
        this.converter = converter;
    }
}
