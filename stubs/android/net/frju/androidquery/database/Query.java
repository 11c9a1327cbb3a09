// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import net.frju.androidquery.query.ModelCursor;
import net.frju.androidquery.query.OrderBy;
import net.frju.androidquery.query.Select;
import net.frju.androidquery.query.Where;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a select on a provider.
 */
public class Query {

    /**
     * The rows of model that match select, in its order; log writes the query to the device log.
     */
    public static Cursor getCursor(Select select, Class<?> model, ContentDatabaseProvider provider, boolean log) {
        List<String> conditions = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (select.where != null) {
            for (Where where : select.where) {
                conditions.add(where.column + " = ?");
                args.add(where.value);
            }
        }
        List<String> orders = new ArrayList<>();
        if (select.orderBy != null) {
            for (OrderBy order : select.orderBy) {
                orders.add(order.column + " COLLATE " + order.collate.name() + " " + order.order.name());
            }
        }
        String sortOrder = orders.isEmpty() ? null : TextUtils.join(", ", orders);
        if (select.limit != null) {
            sortOrder = (sortOrder == null ? "_id" : sortOrder) + " LIMIT " + select.limit
                    + (select.offset != null ? " OFFSET " + select.offset : "");
        }
        String selection = conditions.isEmpty() ? null : TextUtils.join(" AND ", conditions);
        if (log) {
            Log.d("androidquery", model.getSimpleName() + ": " + selection + " " + args + " " + sortOrder);
        }
        return provider.contentResolver.query(provider.uriOf(model), select.columns, selection,
                args.toArray(new String[0]), sortOrder);
    }

    /**
     * The models of the rows that match select.
     */
    public static <T> T[] getModels(Select select, Class<T> model, ContentDatabaseProvider provider) {
        try (ModelCursor<T> rows = new ModelCursor<>(model, provider.getModelConverter(), getCursor(select, model, provider, false))) {
            return rows.converter.toModels(rows);
        }
    }
}
