// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.database;

import android.database.Cursor;

import net.frju.androidquery.query.ModelCursor;

import java.lang.reflect.Array;

/**
 * Turns every row of a query into a model of the wrapper's class, through its Cursor constructor.
 */
public class ModelConverter {

    @SuppressWarnings("unchecked")
    public <T> T[] toModels(ModelCursor<T> rows) {
        T[] models = (T[]) Array.newInstance(rows.modelClass, rows.getCount());
        rows.moveToPosition(-1);
        try {
            for (int i = 0; rows.moveToNext(); i++) {
                models[i] = rows.modelClass.getConstructor(Cursor.class).newInstance(rows);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + rows.modelClass.getName(), e);
        }
        return models;
    }
}
